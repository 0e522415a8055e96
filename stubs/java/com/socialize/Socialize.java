/*
 * Stand-in for the social service's entry point: sign-in state (a plain stand-in, signed in to a
 * network once the user ticks it in the share dialog) and the registered entity loader.
 */
package com.socialize;

import android.app.Activity;
import android.os.Bundle;

import com.socialize.auth.AuthProviderType;
import com.socialize.ui.SocializeEntityLoader;

public class Socialize {

	private static final Socialize INSTANCE = new Socialize();

	private SocializeEntityLoader mEntityLoader;

	public static void onCreate(Activity context, Bundle savedInstanceState) {
		SocialStore.remember(context);
	}

	public static Socialize getSocialize() {
		return INSTANCE;
	}

	public boolean isAuthenticated(AuthProviderType type) {
		return SocialStore.isSignedIn(type.name());
	}

	public void setEntityLoader(SocializeEntityLoader entityLoader) {
		mEntityLoader = entityLoader;
	}

	public SocializeEntityLoader getEntityLoader() {
		return mEntityLoader;
	}
}
