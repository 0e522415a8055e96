/*
 * Wraps a single analytics tracker in a lazily created singleton. The first getInstance starts a
 * session with the tracker ID from resources, and each tracked event or page view then starts a
 * background thread to dispatch it.
 */
package com.telsafen.fitnessgym.utils;

import android.content.Context;

import com.telsafen.fitnessgym.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class UsageTracker {

	private static UsageTracker mInstance;

	/**
	 * The field is static, so the session is shared process-wide. stopTrackerSession nulls it, and
	 * because only the constructor starts a session and the instance is kept, later tracking calls
	 * do nothing.
	 */
	private static GoogleAnalyticsTracker tracker;

	private UsageTracker() {
	}

	private UsageTracker(Context context) {
		startTrackerSession(context);
	}

	public static UsageTracker getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UsageTracker(context);
		}	
		return mInstance;
	}

	private static void startTrackerSession(Context context) {
		if (tracker == null) {
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.startNewSession(context.getString(R.string.google_analytics_tracker), context);
		}
	}

	public void trackEvent(String category, String action, String opt_label, int opt_value) {
		if (tracker != null) {
			tracker.trackEvent(category, action, opt_label, opt_value);
			dispatchEvents();
		}
	}
	
	public void trackPageView(String page) {
		if (tracker != null) {
			tracker.trackPageView(page);
			dispatchEvents();
		}
	}
	
	public void stopTrackerSession() {
		if (tracker != null) {
			tracker.stopSession();
			tracker = null;
		}
	}
	
	public void dispatchEvents() {
		
		Thread t = new Thread(new Runnable() {
			  @Override
			  public void run() {
					// Read once, so a stop between the check and the call cannot leave it null.
					GoogleAnalyticsTracker current = tracker;
					if (current != null) {
						current.dispatch();
					}
			  }
			});
		t.start();
	}
}
