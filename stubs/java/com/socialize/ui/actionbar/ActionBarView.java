/*
 * Stand-in for the social service's action bar: a row with a Share and a Comment button.
 */
package com.socialize.ui.actionbar;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.socialize.ui.actionbar.OnActionBarEventListener.ActionBarEvent;

/**
 * One button per ActionBarEvent; clicks before a listener is set are dropped, and onClick's return
 * is ignored.
 */
public class ActionBarView extends LinearLayout {

	private OnActionBarEventListener mListener;

	public ActionBarView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xFF37474F);
		for (final ActionBarEvent event : ActionBarEvent.values()) {
			Button button = new Button(context);
			button.setText(event == ActionBarEvent.SHARE ? "Share" : "Comment");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onClick(ActionBarView.this, event);
					}
				}
			});
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setOnActionBarEventListener(OnActionBarEventListener listener) {
		mListener = listener;
	}
}
