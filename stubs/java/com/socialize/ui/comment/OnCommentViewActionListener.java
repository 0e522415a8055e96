/*
 * Stand-in for the social service's comment view listener.
 */
package com.socialize.ui.comment;

import com.socialize.entity.Comment;
import com.socialize.error.SocializeException;

import java.util.List;

/**
 * In these stubs every method except onError gets called.
 */
public interface OnCommentViewActionListener {

	void onError(SocializeException error);

	void onRender(CommentListView view);

	void onReload(CommentListView view);

	void onPostComment(Comment comment);

	void onCreate(CommentListView view);

	void onCommentList(CommentListView view, List<Comment> comments, int start, int end);

	void onBeforeSetComment(Comment comment, CommentListItem item);

	void onAfterSetComment(Comment comment, CommentListItem item);
}
