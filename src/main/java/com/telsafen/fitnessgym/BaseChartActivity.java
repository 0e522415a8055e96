/*
 * Shared base for chart screens: it holds chart constants and a failed-load dialog whose Retry
 * button sets isRetrying and calls loadChart, which a subclass overrides to rebuild its chart.
 */
package com.telsafen.fitnessgym;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telsafen.fitnessgym.utils.Logcat;

public class BaseChartActivity extends BaseActivity {

	private static final String TAG = "BaseChartActivity";

	/**
	 * Set by the Retry button and read by a subclass when the page finishes, so it can undo what
	 * the failure handling hid.
	 */
	public boolean isRetrying = false;

	static final long SIX_MONTHS = 15768000000L;
	static final long TWO_MONTHS = 5256000000L;
	static final long FOUR_WEEKS = 2419200000L;
	static final long TWO_WEEKS = 1209600000L;
	static final long SEVEN_DAYS = 604800000L;
	public static final String CHARTS_BASE_URL = "http://chart.apis.google.com/chart?";
	public static final String COMMA = ",";
	public static final String CHART_SIZE_URL = "chs=";
	public static final String CHART_3D_URL = "cht=p3";

	protected void showPageFailedToLoadMessage() {
		// The dialog is built only while ChartActivity is between onCreate and onDestroy.
		if (ChartActivity.activityActive) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(getResources().getString(R.string.failed_load));
			builder.setMessage(getString(R.string.chart_failed_load))
					.setPositiveButton(getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Logcat.Log(TAG, "retrying");
							isRetrying = true;
							loadChart();
						}
					}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// cancel
						}
					});

			builder.show();
		}
	}

	/**
	 * Empty hook that Retry calls, so retry reloads nothing unless a subclass overrides it.
	 */
	public void loadChart() {

	}
}
