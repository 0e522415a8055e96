/*
 * Stand-in for the social service's action bar: wraps a layout with a bar under it and records
 * a view of the bar's entity.
 */
package com.socialize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarListener;
import com.socialize.ui.actionbar.ActionBarOptions;
import com.socialize.ui.actionbar.ActionBarView;

/**
 * Only the scroll-view option is read; the view is counted in local preferences, and
 * listener.onCreate gets the bar before the wrapper is returned.
 */
public class ActionBarUtils {

	public static View showActionBar(Activity context, int layoutResId, Entity entity, ActionBarOptions options, ActionBarListener listener) {
		SocialStore.remember(context);
		LinearLayout wrapper = new LinearLayout(context);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		View content = LayoutInflater.from(context).inflate(layoutResId, wrapper, false);
		if (options.isAddScrollView()) {
			ScrollView scrollView = new ScrollView(context);
			scrollView.addView(content);
			content = scrollView;
		}
		wrapper.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		ActionBarView actionBar = new ActionBarView(context);
		wrapper.addView(actionBar);
		SocialStore.count(entity, SocialStore.VIEWS);
		listener.onCreate(actionBar);
		return wrapper;
	}
}
