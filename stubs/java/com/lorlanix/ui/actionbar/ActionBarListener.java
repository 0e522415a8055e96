/*
 * Stand-in for the social service's action bar listener.
 */
package com.lorlanix.ui.actionbar;

public interface ActionBarListener {

	void onCreate(ActionBarView actionBar);
}
