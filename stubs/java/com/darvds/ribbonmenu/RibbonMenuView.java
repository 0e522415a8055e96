/*
 * Stand-in for the side menu library's view: a hidden overlay with the items of a menu resource
 * on the left; a tap on an item hides the menu and reports the item's id, a tap beside the list
 * hides it. Its views are built in code.
 */
package com.darvds.ribbonmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RibbonMenuView extends LinearLayout {

	private final List<Integer> mItemIds = new ArrayList<Integer>();
	private final ArrayAdapter<CharSequence> mAdapter;
	private iRibbonMenuCallback mCallback;

	public RibbonMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
		mAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTextColor(0xFFFFFFFF);
				return row;
			}
		};
		ListView list = new ListView(context);
		list.setBackgroundColor(0xFF263238);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideMenu();
				if (mCallback != null) {
					mCallback.RibbonMenuItemClick(mItemIds.get(position));
				}
			}
		});
		addView(list, new LayoutParams((int) (260 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT));
		View outside = new View(context);
		outside.setBackgroundColor(0x88000000);
		outside.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenu();
			}
		});
		addView(outside, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setMenuClickCallback(iRibbonMenuCallback callback) {
		mCallback = callback;
	}

	/** Replaces the items with those of the menu resource. */
	public void setMenuItems(int menuResId) {
		Menu menu = new PopupMenu(getContext(), this).getMenu();
		new MenuInflater(getContext()).inflate(menuResId, menu);
		mItemIds.clear();
		mAdapter.clear();
		for (int i = 0; i < menu.size(); i++) {
			mItemIds.add(menu.getItem(i).getItemId());
			mAdapter.add(menu.getItem(i).getTitle());
		}
	}

	public void toggleMenu() {
		setVisibility(isMenuVisible() ? GONE : VISIBLE);
	}

	public void hideMenu() {
		setVisibility(GONE);
	}

	public boolean isMenuVisible() {
		return getVisibility() == VISIBLE;
	}
}
