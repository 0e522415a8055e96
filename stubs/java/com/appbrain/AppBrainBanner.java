/*
 * Stand-in for the AppBrain banner view: it takes its place in the layout and stays empty, as
 * no ads are served here.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AppBrainBanner extends FrameLayout {

	private int mDesign;

	public AppBrainBanner(Context context) {
		super(context);
	}

	public void setDesign(int design) {
		mDesign = design;
	}

	public void requestAd() {
		Log.i("AppBrain", "requestAd (design " + mDesign + "): no ads served");
	}
}
