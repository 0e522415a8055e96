/*
 * Stand-in for the social service's Twitter posting (see NetworkPoster).
 */
package com.lorlanix.networks.twitter;

import android.app.Activity;

import com.lorlanix.networks.NetworkPoster;
import com.lorlanix.networks.SocialNetwork;
import com.lorlanix.networks.SocialNetworkListener;

import java.util.Collections;

public class TwitterUtils {

	public static void tweet(Activity context, Tweet tweet, SocialNetworkListener listener) {
		NetworkPoster.post(context, SocialNetwork.TWITTER, "statuses/update", Collections.<String, Object>singletonMap("status", tweet.mText), listener);
	}
}
