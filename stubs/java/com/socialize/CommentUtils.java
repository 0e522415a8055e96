/*
 * Stand-in for the social service's comment screen, shown here as a full-screen dialog.
 */
package com.socialize;

import android.app.Activity;
import android.app.Dialog;

import com.socialize.entity.Entity;
import com.socialize.ui.comment.CommentListView;
import com.socialize.ui.comment.OnCommentViewActionListener;

/**
 * onCreate runs before load, so listener settings reach the first render.
 */
public class CommentUtils {

	public static void showCommentView(Activity context, Entity entity, OnCommentViewActionListener listener) {
		SocialStore.remember(context);
		Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar);
		CommentListView view = new CommentListView(context, entity, listener);
		listener.onCreate(view);
		view.load();
		dialog.setContentView(view);
		dialog.show();
	}
}
