/*
 * Shows the user's exercise set totals as a line chart image loaded into a WebView and, on a
 * second tab, as a history list with the last set first. onCreate reads the saved application
 * model, drops one set in updateRecords, reads the screen size and calls loadChart, which joins
 * the totals, computes the axis range with setChartRange and builds the chart URL. The WebView
 * client hides the progress area when a page finishes; on error it hides the WebView and opens the
 * base class's retry dialog, and a retry sets isRetrying so the next finished page shows the
 * WebView again. While the screen is resumed, a timer refreshes the ad banner every minute.
 */
package com.telsafen.fitnessgym;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.model.ChartHistoryData;
import com.telsafen.fitnessgym.model.ExerciseModel;
import com.telsafen.fitnessgym.model.ExerciseSetModel;
import com.telsafen.fitnessgym.ui.ChartHistoryAdapter;
import com.telsafen.fitnessgym.utils.Logcat;
import com.telsafen.fitnessgym.utils.UsageTracker;
import com.telsafen.fitnessgym.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChartActivity extends BaseChartActivity {

	private static final String TAG = "ChartActivity";

	private ApplicationModel mAppModel;

	private ChartHistoryAdapter mAdapter;
	/**
	 * Sets keyed by number; every loop here reads keys 1 to size, so a key outside that run is
	 * never charted or listed.
	 */
	private LinkedHashMap<Integer, ExerciseSetModel> mExercises;
	private boolean failedToLoad = false;
	private int minRange;
	private int maxRange;
	private DateFormat dateFormat;
	private long startTime;
	private long endTime;
	private int mScreenHeight;
	private int mScreenWidth;
	/**
	 * Static so BaseChartActivity can check it before showing its dialog; true from onCreate until
	 * onDestroy.
	 */
	protected static boolean activityActive = false;

	private LinearLayout mProgressArea;
	private LinearLayout mParentAdView;
	private Timer autoUpdate;

	private WebView mWebview;
	private Button mBtnGraph;
	private Button mBtnList;
	private ListView mListview;

	/**
	 * Listener for switching activity tabs GRAPH | LIST
	 */
	private View.OnClickListener mTabsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.chart_tab_graph) {
				if (!mBtnGraph.isSelected()) {
					mBtnGraph.setSelected(true);
					mBtnList.setSelected(false);
					showViewById(R.id.chart_layout_graph, true);
					hideViewById(R.id.chart_layout_list, true);
				}

			} else if (v.getId() == R.id.chart_tab_list) {
				if (!mBtnList.isSelected()) {
					mBtnList.setSelected(true);
					mBtnGraph.setSelected(false);
					// The history list is built only when the list tab is first opened.
					initialiseListAdapter();
					showViewById(R.id.chart_layout_list, true);
					hideViewById(R.id.chart_layout_graph, true);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		disableTitleBar();
		activityActive = true;
		setContentView(R.layout.chart);

		/* get saved model for application */
		mAppModel = getSavedApplicationModel(this);

		// Must run after the model is read, since it takes the set map from it, and before
		// loadChart, which reads mExercises.
		updateRecords();

		/* initialise view */
		mProgressArea = (LinearLayout) findViewById(R.id.chart_progress_area);
		mParentAdView = (LinearLayout) findViewById(R.id.ad_layout);

		mBtnGraph = (Button) findViewById(R.id.chart_tab_graph);
		mBtnList = (Button) findViewById(R.id.chart_tab_list);
		mListview = (ListView) findViewById(R.id.chart_progress_list);
		mBtnGraph.setSelected(true);

		final LinearLayout headerBtn = (LinearLayout) findViewById(R.id.header_menu_btn);
		headerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/* Chart */
		mWebview = (WebView) findViewById(R.id.webview);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setSupportZoom(true);
		// The client is set before the first load so the finish and error callbacks of that load
		// reach WebViewClientHelper.
		mWebview.setWebViewClient(new WebViewClientHelper());

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		mScreenHeight = displaymetrics.heightPixels;
		// loadChart sizes the chart image from these values, so they are read before the first
		// load.
		mScreenWidth = displaymetrics.widthPixels;

		// load chart for first time
		loadChart();

		mBtnGraph.setOnClickListener(mTabsClickListener);
		mBtnList.setOnClickListener(mTabsClickListener);

		/* track user view on screen */
		UsageTracker.getInstance(this).trackPageView(TAG);

	}

	/*
	 * (non-Javadoc)
	 * @see com.telsafen.fitnessgym.BaseActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		/* set ads */
		autoUpdate = new Timer();
		// Timer tasks run on a background thread, hence runOnUiThread for the banner; a delay of 0
		// adds the first banner as soon as the screen resumes.
		autoUpdate.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						Logcat.LogError(TAG, "Running Timer");
						addAppAdBanner(mParentAdView, mAppModel.isUserPremium(), false);
					}
				});
			}
		}, 0, Utils.MINUTE_MILLIS); // 60 seconds
	}

	/*
	 * (non-Javadoc)
	 * @see com.telsafen.fitnessgym.BaseActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (autoUpdate != null) {
			// A cancelled Timer cannot be scheduled again, which is why onResume creates a new one
			// each time.
			autoUpdate.cancel();
		}
	}

	private void updateRecords() {
		/* get exercise model */
		ExerciseModel exerciseModel = mAppModel.getExerciseModel();
		mExercises = exerciseModel.getExerciseSet();

		/* remove the last item set */
		if (mExercises.size() > 0) {
			// Removes the entry whose key equals the entry count; with keys 1 to n this drops key
			// n, so with five sets keys 1 to 4 remain.
			mExercises.remove(mExercises.size());
		}
	}

	/**
	 * Creates a new instance of the adapter for the History ListView
	 */
	private void initialiseListAdapter() {
		if (mAdapter == null) {
			List<ChartHistoryData> data = new ArrayList<ChartHistoryData>();
			for (int i = 1; i < mExercises.size() + 1; i++) {
				ExerciseSetModel model = mExercises.get(i);
				if (model != null) {
					ChartHistoryData item = new ChartHistoryData(model.getExcerciseSetsFormatted(), model.getTotalExercise());
					data.add(item);
				}
			}
			// Reversed so the highest key comes first; the adapter is kept, so later tab switches
			// reuse it without rebuilding.
			Collections.reverse(data);
			mAdapter = new ChartHistoryAdapter(this, data);
			mListview.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onDestroy() {
		Logcat.Log(TAG, "onDestroy");
		activityActive = false;
		super.onDestroy();
	}

	private void hideWebview() {
		mWebview.setVisibility(View.INVISIBLE);
	}

	private void showWebview() {
		mWebview.setVisibility(View.VISIBLE);
	}


	@Override
	public void loadChart() {

		StringBuilder dataString = new StringBuilder();
		// For totals 10, 20 and 15 under keys 1 to 3 this builds "10,20,15," and the trailing
		// comma is cut below; an empty map gives an empty data string.
		for (int i = 1; i < mExercises.size() + 1; i++) {
			ExerciseSetModel model = mExercises.get(i);
			if (model != null) {
				dataString.append(model.getTotalExercise() + COMMA);
			}
		}

		/* remove the last character, the COMMA */
		if (dataString.length() > 0) {
			dataString.deleteCharAt(dataString.length() - 1);
		}

		setChartRange();

		// exercise label
		getString(R.string.chart_exercise_web);
		String fitnessTitleWeb = getString(R.string.chart_fitness_total_web);

		// set the chart image width and height
		int h = mScreenHeight;
		// Height keeps two thirds of the screen, capped at 400; width keeps two thirds of the
		// screen width less 10, at least 300. On a 720 by 1280 portrait screen h = 1280 - 426 =
		// 854, capped to 400, and w = 710 - 236 = 474.
		h = h - (h / 3);
		int w = mScreenWidth - 10;
		w = w - (w / 3);
		if (w < 300)
			w = 300;

		if (h > 400)
			h = 400;

		// The totals go into chd, the computed range into the axis ranges and chds scaling, and w
		// by h into chs; the legend text comes from chart_fitness_total_web.
		String url = "http://chart.apis.google.com/chart?chtt=&cht=lc&chts=000000,16&chco=224499&chxt=x,y,r&chxl=0:||||2:|&chxr=1," + minRange + ","
				+ maxRange + "|2," + minRange + "," + maxRange + "&chds=" + minRange + "," + maxRange + "&chd=t:" + dataString.toString() + "&chs="
				+ w + "x" + h + "&chm=o,00BD00,0,-1,5&chls=2&chdl=" + fitnessTitleWeb + "&chdlp=b&chma=10,10,10,10&chxtc=1,10|2,-480";

		Logcat.LogInfo(TAG, "Data String: " + dataString.toString());
		Logcat.Log(TAG, "url length " + url.length());
		Logcat.Log(TAG, "loading chart... ");
		Logcat.LogInfo(TAG, "screen height " + mScreenHeight + ", screen width " + mScreenWidth);

		mWebview.loadUrl(url);

	}

	private void showProgressBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressArea.setVisibility(View.VISIBLE);
			}
		});
	}

	private void hideProgressBar() {

		// Posted to the UI thread so the progress area can be hidden from any caller's thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressArea.setVisibility(View.GONE);
			}
		});
	}

	private class WebViewClientHelper extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every followed link in this same WebView and returns true, so navigation never
			// leaves the screen.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Logcat.Log(TAG, "chart has finished loading");
			// After a retry the WebView is still hidden from the failed load, so it is made
			// visible again and the flag cleared.
			if (isRetrying) {
				isRetrying = false;
				failedToLoad = false;
				showWebview();
			}

			failedToLoad = false;
			hideProgressBar();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The WebView stays hidden until a later load finishes with isRetrying set, which only
			// the dialog's Retry button sets.
			hideWebview();
			failedToLoad = true;
			Logcat.LogError(TAG, "error loading the chart " + errorCode);
			Logcat.LogError(TAG, description);

			hideProgressBar();

			/* show page failed to load and give user a retry option */
			showPageFailedToLoadMessage();

		}
	}

	private void setChartRange() {

		// Starts afresh on every load, so a retry does not pad the last range once more.
		minRange = 0;
		maxRange = 0;
		if (mExercises.size() > 0) {
			// The range spans the smallest and largest totals over all sets, so no point falls
			// outside the axes.
			ExerciseSetModel minModel = mExercises.get(1);
			// Starts from keys 1 and size; if either is missing, a null candidate is replaced by
			// the first value the loop meets.
			ExerciseSetModel maxModel = mExercises.get(mExercises.size());
			for (ExerciseSetModel model : mExercises.values()) {
				if (minModel == null || model.getTotalExercise() < minModel.getTotalExercise()) {
					minModel = model;
				}
				if (maxModel == null || model.getTotalExercise() > maxModel.getTotalExercise()) {
					maxModel = model;
				}
			}

			// With an empty map both stay 0, so the padding below gives a range of 0 to 10.
			if (minModel != null && maxModel != null) {
				minRange = minModel.getTotalExercise();
				maxRange = maxModel.getTotalExercise();
			}
		}

		// Pads 10 below and 10 above with 0 as the floor: totals from 12 to 40 give 2 to 50, and a
		// lowest total of 7 gives 0.
		if (minRange >= 10) {
			minRange -= 10;
		} else {
			minRange = 0;
		}
		maxRange += 10;

		Log.d(TAG, "chart range is " + minRange + "x" + maxRange);
	}

	private String getChartTimeline() {

		// The formatter is made once and reused; the result reads "From  dd/MM/yyyy  To
		// dd/MM/yyyy" built from startTime and endTime as epoch milliseconds.
		if (dateFormat == null)
			dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date startDate = new Date(startTime);
		Date endDate = new Date(endTime);

		String startS = dateFormat.format(startDate);
		String endS = dateFormat.format(endDate);

		String text = "From  " + startS + "  To  " + endS;

		return text;

	}

}
