/*
 * Stand-in for the social service's Facebook posting (see NetworkPoster).
 */
package com.socialize.networks.facebook;

import android.app.Activity;

import com.socialize.networks.NetworkPoster;
import com.socialize.networks.SocialNetwork;
import com.socialize.networks.SocialNetworkListener;

import java.util.Map;

/**
 * Nothing reaches Facebook; NetworkPoster logs the post instead.
 */
public class FacebookUtils {

	public static void post(Activity context, String graphPath, Map<String, Object> postData, SocialNetworkListener listener) {
		NetworkPoster.post(context, SocialNetwork.FACEBOOK, graphPath, postData, listener);
	}
}
