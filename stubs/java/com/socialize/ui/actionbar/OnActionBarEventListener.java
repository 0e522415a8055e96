/*
 * Stand-in for the social service's action bar events. The stand-in's bar has Share and Comment
 * and reports their clicks.
 */
package com.socialize.ui.actionbar;

import com.socialize.entity.Entity;
import com.socialize.entity.Like;
import com.socialize.entity.Share;

public interface OnActionBarEventListener {

	enum ActionBarEvent {
		SHARE, COMMENT
	}

	void onLoadFail(Exception error);

	void onLoad(ActionBarView actionBar);

	void onPostUnlike(ActionBarView actionBar);

	void onPostShare(ActionBarView actionBar, Share share);

	void onPostLike(ActionBarView actionBar, Like like);

	void onUpdate(ActionBarView actionBar);

	void onGetLike(ActionBarView actionBar, Like like);

	void onGetEntity(ActionBarView actionBar, Entity entity);

	boolean onClick(ActionBarView actionBar, ActionBarEvent evt);
}
