/*
 * Stand-in for the social service's comment view: a header (tapping it opens the entity through
 * the registered entity loader), the entity's comments and a box to post one.
 */
package com.socialize.ui.comment;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.socialize.SocialStore;
import com.socialize.Socialize;
import com.socialize.entity.Comment;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;

import java.util.List;

/**
 * Comments live in local preferences through SocialStore. Header text and count settings take
 * effect only on the next load(). Posting trims the text, ignores blank input, stores it, then
 * calls onPostComment, reloads the list and calls onReload; onError is never called here.
 */
public class CommentListView extends LinearLayout {

	private final Entity mEntity;
	private final OnCommentViewActionListener mListener;
	private final TextView mHeader;
	private final LinearLayout mList;
	private String mHeaderText;
	private boolean mShowCount;

	public CommentListView(final Activity context, final Entity entity, OnCommentViewActionListener listener) {
		super(context);
		mEntity = entity;
		mListener = listener;
		mHeaderText = entity.getName();
		setOrientation(VERTICAL);

		mHeader = new TextView(context);
		mHeader.setBackgroundColor(0xFF2E7D32);
		mHeader.setTextColor(0xFFFFFFFF);
		mHeader.setPadding(24, 24, 24, 24);
		mHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SocializeEntityLoader loader = Socialize.getSocialize().getEntityLoader();
				if (loader != null && loader.canLoad(context, entity)) {
					loader.loadEntity(context, entity);
				}
			}
		});
		addView(mHeader);

		ScrollView scrollView = new ScrollView(context);
		mList = new LinearLayout(context);
		mList.setOrientation(VERTICAL);
		scrollView.addView(mList);
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		final EditText box = new EditText(context);
		box.setHint("Comment");
		addView(box);
		Button post = new Button(context);
		post.setText("Post");
		post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = box.getText().toString().trim();
				if (text.length() > 0) {
					box.setText("");
					mListener.onPostComment(SocialStore.addComment(mEntity, text));
					load();
					mListener.onReload(CommentListView.this);
				}
			}
		});
		addView(post);
	}

	public void setCustomHeaderText(String headerText) {
		mHeaderText = headerText;
	}

	public void setShowCommentCountInHeader(boolean showCount) {
		mShowCount = showCount;
	}

	/** Shows the stored comments, newest last. */
	public void load() {
		List<Comment> comments = SocialStore.comments(mEntity);
		mHeader.setText(mShowCount ? mHeaderText + " (" + comments.size() + ")" : mHeaderText);
		mList.removeAllViews();
		mListener.onCommentList(this, comments, 0, comments.size());
		for (Comment comment : comments) {
			CommentListItem item = new CommentListItem(getContext());
			mListener.onBeforeSetComment(comment, item);
			item.setText(comment.getText());
			mListener.onAfterSetComment(comment, item);
			mList.addView(item);
		}
		mListener.onRender(this);
	}
}
