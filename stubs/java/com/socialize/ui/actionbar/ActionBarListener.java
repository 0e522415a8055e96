/*
 * Stand-in for the social service's action bar listener.
 */
package com.socialize.ui.actionbar;

public interface ActionBarListener {

	void onCreate(ActionBarView actionBar);
}
