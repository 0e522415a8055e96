/*
 * Stand-in for the side menu library's click callback.
 */
package com.darvds.ribbonmenu;

public interface iRibbonMenuCallback {

	void RibbonMenuItemClick(int itemId);
}
