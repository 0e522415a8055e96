/*
 * Stand-in for the social service's action bar options.
 */
package com.socialize.ui.actionbar;

public class ActionBarOptions {

	private boolean mAddScrollView = true;

	public void setAddScrollView(boolean addScrollView) {
		mAddScrollView = addScrollView;
	}

	public boolean isAddScrollView() {
		return mAddScrollView;
	}
}
