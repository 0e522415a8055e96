/*
 * Stand-in for the social service's entity stats.
 */
package com.socialize.entity;

/**
 * The total is the plain sum of the four counts.
 */
public class EntityStats {

	private final int mViews, mLikes, mShares, mComments;

	public EntityStats(int views, int likes, int shares, int comments) {
		mViews = views;
		mLikes = likes;
		mShares = shares;
		mComments = comments;
	}

	public Integer getViews() {
		return mViews;
	}

	public Integer getLikes() {
		return mLikes;
	}

	public Integer getShares() {
		return mShares;
	}

	public Integer getComments() {
		return mComments;
	}

	public Integer getTotalActivityCount() {
		return mViews + mLikes + mShares + mComments;
	}
}
