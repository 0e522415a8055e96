package com.telsafen.fitnesssquats;

import android.app.Application;

import com.telsafen.fitnessgym.FitnessEntityLoader;
import com.telsafen.fitnessgym.utils.Logcat;
import com.appbrain.AppBrain;
import com.socialize.Socialize;

public class MainApplication extends Application {

    public static final String MARKET_KEY = "YOUR_MARKET_PUBLIC_KEY";

	@Override
	public void onCreate() {
		super.onCreate();
        Logcat.Log("MainApplication", "onCreate");
        // The ad SDK is initialized once per process here, before any activity starts.
        AppBrain.initApp(this);
        // Entities opened from the social views (e.g. a comment view's header) come back here.
        Socialize.getSocialize().setEntityLoader(new FitnessEntityLoader());
	}

}
