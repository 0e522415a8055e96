/*
 * Stand-in for the social service's Twitter posting (see NetworkPoster).
 */
package com.socialize.networks.twitter;

import android.app.Activity;

import com.socialize.networks.NetworkPoster;
import com.socialize.networks.SocialNetwork;
import com.socialize.networks.SocialNetworkListener;

import java.util.Collections;

/**
 * Tweet text goes to NetworkPoster as status, never Twitter.
 */
public class TwitterUtils {

	public static void tweet(Activity context, Tweet tweet, SocialNetworkListener listener) {
		NetworkPoster.post(context, SocialNetwork.TWITTER, "statuses/update", Collections.<String, Object>singletonMap("status", tweet.mText), listener);
	}
}
