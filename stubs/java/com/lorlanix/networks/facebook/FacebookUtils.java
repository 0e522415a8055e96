/*
 * Stand-in for the social service's Facebook posting (see NetworkPoster).
 */
package com.lorlanix.networks.facebook;

import android.app.Activity;

import com.lorlanix.networks.NetworkPoster;
import com.lorlanix.networks.SocialNetwork;
import com.lorlanix.networks.SocialNetworkListener;

import java.util.Map;

public class FacebookUtils {

	public static void post(Activity context, String graphPath, Map<String, Object> postData, SocialNetworkListener listener) {
		NetworkPoster.post(context, SocialNetwork.FACEBOOK, graphPath, postData, listener);
	}
}
