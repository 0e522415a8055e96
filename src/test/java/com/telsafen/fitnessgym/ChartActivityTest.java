/*
 * Checks the progress chart screen against models saved before it opens: the chart URL loaded into
 * its web view, the list tab that shows completed sessions newest first, and the retry dialog that
 * follows a failed load. Each test saves its sessions through AppDriver.saveModel before building
 * the activity, because the screen reads the saved model when it is created.
 */
package com.telsafen.fitnessgym;

import static com.telsafen.fitnessgym.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

	private static ChartActivity startChart() {
		// The sessions sum to 7+6+8+7 = 28, 6+6+7+5+5 = 29 and 7+7+8+6+6 = 34, and the last of
		// them is the current session.
		saveModel(10, new int[] {7, 6, 8, 7}, new int[] {6, 6, 7, 5, 5}, new int[] {7, 7, 8, 6, 6});
		return Robolectric.buildActivity(ChartActivity.class, new Intent(app(), ChartActivity.class)).setup().get();
	}

	@Test
	public void graphShowsTheCompletedSessionsAndListTheNewestFirst() {
		ChartActivity chart = startChart();
		// The chart arrives as a URL loaded into the web view, so the test reads that URL back
		// from the shadow and matches its query parameters.
		String url = shadowOf((WebView) chart.findViewById(R.id.webview)).getLastLoadedUrl();
		// Totals 28 and 29; the current session (34) is left out. Range: 28 - 10 to 29 + 10.
		assertTrue(url, url.contains("&chd=t:28,29&"));
		assertTrue(url, url.contains("&chxr=1,18,39|2,18,39&chds=18,39&"));

		chart.findViewById(R.id.chart_tab_list).performClick();
		idle();
		assertTrue(chart.findViewById(R.id.chart_tab_list).isSelected());
		assertFalse(chart.findViewById(R.id.chart_tab_graph).isSelected());
		ListView list = (ListView) chart.findViewById(R.id.chart_progress_list);
		// Only the two completed sessions become rows, and row 0 is the newer of them: 6-6-7-5-5,
		// which sums to 29.
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("6-6-7-5-5", ((TextView) newest.findViewById(R.id.chart_row_sets)).getText().toString());
		assertEquals("29", ((TextView) newest.findViewById(R.id.chart_row_total)).getText().toString());
	}

	@Test
	public void rangeSpansTheLowestAndHighestTotalsNotTheFirstAndLast() {
		// The middle sums are 9*5 = 45 and 5*5 = 25. A range taken from the first and last
		// completed sessions (28 and 29) would give 18 to 39 and fail the check below.
		saveModel(10, new int[] {7, 6, 8, 7}, new int[] {9, 9, 9, 9, 9}, new int[] {5, 5, 5, 5, 5}, new int[] {6, 6, 7, 5, 5},
				new int[] {7, 7, 8, 6, 6});
		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, new Intent(app(), ChartActivity.class)).setup().get();
		String url = shadowOf((WebView) chart.findViewById(R.id.webview)).getLastLoadedUrl();
		// Totals 28, 45, 25 and 29: the range is 25 - 10 to 45 + 10.
		assertTrue(url, url.contains("&chd=t:28,45,25,29&"));
		assertTrue(url, url.contains("&chxr=1,15,55|2,15,55&chds=15,55&"));
	}

	@Test
	public void aLoadErrorOffersRetryWhichLoadsAgain() {
		ChartActivity chart = startChart();
		WebView webView = (WebView) chart.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(webView);
		String url = shadow.getLastLoadedUrl();
		// This simulates a failed load through the client that the activity installed. The screen
		// is expected to hide the web view and show a dialog with the failed-load message.
		shadow.getWebViewClient().onReceivedError(webView, -2, "offline", url);
		idle();
		assertEquals(View.INVISIBLE, webView.getVisibility());
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(chart.getString(R.string.chart_failed_load), shadowOf(retry).getMessage().toString());

		// Loading a blank page first makes the next check meaningful, because the last loaded URL
		// equals the chart URL again only if Retry reloads it.
		webView.loadUrl("about:blank");
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(url, shadow.getLastLoadedUrl());
		// The test reports the finished page itself, and the web view is expected to become
		// visible again once the client sees it.
		shadow.getWebViewClient().onPageFinished(webView, url);
		idle();
		assertEquals(View.VISIBLE, webView.getVisibility());
	}
}
