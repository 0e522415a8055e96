/*
 * Stand-in for the AppBrain ad service that AppBrain.getAds() returns: no interstitial is ever
 * shown.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AdService {

	public boolean showInterstitial(Context context) {
		Log.i("AppBrain", "showInterstitial: no ads served");
		// Always false here; the real service returns true when it shows an interstitial.
		return false;
	}
}
