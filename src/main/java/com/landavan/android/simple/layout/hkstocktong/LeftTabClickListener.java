/*
 * Tapping the left title switches to the market tab (index 0). It restyles the titles, moves the
 * pager, shows search, hides the create action and logs a click event; tapping while already on
 * tab 0 does nothing.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class LeftTabClickListener implements View.OnClickListener {
	final HqStockTabLayout owner;

	LeftTabClickListener(HqStockTabLayout layout) {
		this.owner = layout;
	}

	public void onClick(View v) {
		if (owner.currentIndex == 0) {
			return;
		}

		owner.currentIndex = 0;
		owner.setTabStyle(owner.currentIndex);
		owner.isKeyAllowed(owner.currentIndex);
		owner.searchIcon.setVisibility(View.VISIBLE);
		owner.rightTitleView.setVisibility(View.GONE);
		owner.tracker.onEvent("click", "hangqing.sc", "行情.市场", "sc", "市场");
	}
}
