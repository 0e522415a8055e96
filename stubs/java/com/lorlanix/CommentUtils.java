/*
 * Stand-in for the social service's comment screen, shown here as a full-screen dialog.
 */
package com.lorlanix;

import android.app.Activity;
import android.app.Dialog;

import com.lorlanix.entity.Entity;
import com.lorlanix.ui.comment.CommentListView;
import com.lorlanix.ui.comment.OnCommentViewActionListener;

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
