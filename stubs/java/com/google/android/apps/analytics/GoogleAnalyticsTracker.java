/*
 * Stand-in for the Google Analytics tracker: queues page views and events and logs them on
 * dispatch(); nothing is sent anywhere.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * dispatch only logs and drops the queued hits, while the real tracker sends them to Google
 * Analytics.
 */
public class GoogleAnalyticsTracker {

	private static final String TAG = "GoogleAnalyticsTracker";
	private static GoogleAnalyticsTracker sInstance;

	private final List<String> mQueue = new ArrayList<String>();
	private String mAccountId;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (sInstance == null) {
			sInstance = new GoogleAnalyticsTracker();
		}
		return sInstance;
	}

	public synchronized void startNewSession(String accountId, Context context) {
		mAccountId = accountId;
		mQueue.clear();
	}

	public synchronized void trackPageView(String page) {
		mQueue.add("page " + page);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		mQueue.add("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public synchronized boolean dispatch() {
		for (String hit : mQueue) {
			Log.i(TAG, mAccountId + " " + hit);
		}
		boolean sent = !mQueue.isEmpty();
		mQueue.clear();
		return sent;
	}

	public synchronized void stopSession() {
		mQueue.clear();
		mAccountId = null;
	}
}
