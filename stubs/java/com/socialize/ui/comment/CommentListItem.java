/*
 * Stand-in for the social service's comment row.
 */
package com.socialize.ui.comment;

import android.content.Context;
import android.widget.TextView;

public class CommentListItem extends TextView {

	public CommentListItem(Context context) {
		super(context);
		setPadding(24, 16, 24, 16);
	}
}
