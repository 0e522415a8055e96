/*
 * Stand-in for the AppBrain ad SDK's entry point: no ads are served here.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {

	private static final AdService ADS = new AdService();

	public static void initApp(Context context) {
		Log.i("AppBrain", "initApp " + context.getPackageName());
	}

	public static void init(Context context) {
		Log.i("AppBrain", "init " + context.getClass().getSimpleName());
	}

	public static AdService getAds() {
		return ADS;
	}
}
