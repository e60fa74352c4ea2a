/*
 * Popup list shown by SpinnerDropdown. The constructor finds the ListView in the inflated layout,
 * attaches a SpinnerAdapter and a PopupItemClickListener, and makes the window focusable and
 * closable by touches outside it. handleAction acts on the action string for a row: "sel" reports
 * the position to the dropdown's host through onScrolled with the dropdown's requestId and then
 * closes the popup, and "del" removes that row from the dropdown's items and refreshes the
 * adapter.
 */
package com.landavan.android.simple.tool;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.landavan.android.simple.app.QuoteUtils;

class DropdownPopupWindow extends PopupWindow {
	final SpinnerDropdown dropdown;
	private ListView listView;
	BaseAdapter adapter;

	public void handleAction(View v, int position, String action) {
		// An action that QuoteUtils.isEmptyString reports as empty does nothing.
		if (QuoteUtils.isEmptyString(action)) {
			return;
		}
		// Matching is case-insensitive, so "SEL" also selects.
		if ("sel".equals(action.toLowerCase())) {
			/* 当条目被选择的回调 */
			dropdown.host.onScrolled(dropdown.requestId,position);
			this.dismiss();
		} else if ("del".equals(action.toLowerCase())) {
			// position must be a valid index into dropdown.items, the list the popup was built
			// from, or remove throws.
			dropdown.items.remove(position);
			adapter.notifyDataSetChanged();
		}
	}

	public DropdownPopupWindow(SpinnerDropdown dropdown, View view, int width,
			int height) {
		super(view, dropdown.anchorConfig.getWidth(), dropdown.anchorConfig.getHeight());
		this.dropdown = dropdown;
		listView = (ListView) view.findViewById(QuoteUtils.getViewId(this.dropdown.host
				.getContext(), "tzt_widgetspinner_listview"));
		listView.setDivider(this.dropdown.host.getContext().getResources()
				.getDrawable(QuoteUtils.getDrawableId(this.dropdown.host.getContext(), "tzt_widgetspinner_divider_white")));
		this.adapter = new SpinnerAdapter(this);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(new PopupItemClickListener(this));
		this.setFocusable(true);
		// PopupWindow dismisses on outside touches only when it has a background; showPopup later
		// replaces this one with the border drawable.
		this.setBackgroundDrawable(new BitmapDrawable());// sets popup bg
		this.setOutsideTouchable(true);// makes touching
												// outside the popup focus
												// other controls
		this.setTouchable(true);
		// update applies the focus and touch settings changed above to the window.
		this.update();
	}
}
