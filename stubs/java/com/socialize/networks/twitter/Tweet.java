/*
 * Stand-in for the social service's tweet.
 */
package com.socialize.networks.twitter;

public class Tweet {

	String mText;

	public void setText(String text) {
		mText = text;
	}
}
