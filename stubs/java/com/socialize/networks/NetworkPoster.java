/*
 * Stand-in for the social networks' posting (no network can be reached here): a signed-in post
 * runs onBeforePost, is logged with android.util.Log under the network's name and answered
 * through onAfterPost; without sign-in the listener gets onNetworkError.
 */
package com.socialize.networks;

import android.app.Activity;
import android.util.Log;

import com.socialize.SocialStore;
import com.socialize.error.SocializeException;

import org.json.JSONObject;

import java.util.Map;

public class NetworkPoster {

	public static void post(final Activity context, final SocialNetwork network, String path, Map<String, Object> values, final SocialNetworkListener listener) {
		SocialStore.remember(context);
		final PostData postData = new PostData(path, values);
		SocialStore.post(new Runnable() {
			@Override
			public void run() {
				if (!SocialStore.isSignedIn(network.name())) {
					listener.onNetworkError(context, network, new SocializeException("Not signed in to " + network, 401));
				} else if (!listener.onBeforePost(context, network, postData)) {
					Log.i(network.name(), "POST " + postData.getPath() + " " + postData.getPostValues());
					listener.onAfterPost(context, network, new JSONObject(postData.getPostValues()));
				}
			}
		});
	}
}
