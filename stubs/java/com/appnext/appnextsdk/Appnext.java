/*
 * Stand-in for the Appnext SDK: no ads are served here, so showing the bubble reports noAds()
 * and the bubble never shows.
 */
package com.appnext.appnextsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Appnext {

	private String mAppId;
	private NoAdsInterface mNoAdsInterface;

	public Appnext(Context context) {
	}

	public void setAppID(String appId) {
		mAppId = appId;
	}

	public void setNoAdsInterface(NoAdsInterface noAdsInterface) {
		mNoAdsInterface = noAdsInterface;
	}

	public void cacheAd() {
		Log.i("Appnext", "cacheAd " + mAppId + ": no ads served");
	}

	public void showBubble() {
		Log.i("Appnext", "showBubble " + mAppId + ": no ads served");
		if (mNoAdsInterface != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mNoAdsInterface.noAds();
				}
			});
		}
	}

	public boolean isBubbleVisible() {
		return false;
	}

	public void hideBubble() {
	}
}
