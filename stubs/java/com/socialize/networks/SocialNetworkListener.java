/*
 * Stand-in for the social service's posting listener. onBeforePost answers whether the caller
 * took the post over; false lets it go ahead.
 */
package com.socialize.networks;

import android.app.Activity;

import org.json.JSONObject;

public interface SocialNetworkListener {

	void onCancel();

	boolean onBeforePost(Activity parent, SocialNetwork socialNetwork, PostData postData);

	void onAfterPost(Activity parent, SocialNetwork socialNetwork, JSONObject responseObject);

	void onNetworkError(Activity context, SocialNetwork network, Exception error);
}
