/*
 * Stand-in for the social service's comment.
 */
package com.socialize.entity;

public class Comment {

	private final String mText;

	public Comment(String text) {
		mText = text;
	}

	public String getText() {
		return mText;
	}
}
