/*
 * Stand-in for the side menu library's click callback.
 */
package com.velbevan.ribbonmenu;

public interface iRibbonMenuCallback {

	void RibbonMenuItemClick(int itemId);
}
