/*
 * Tapping the right title switches to the combination tab (index 2). showTipForTab does nothing
 * for this index, and setTabStyle sets the search and create-action visibility.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class RightTabClickListener implements View.OnClickListener {
	final HqStockTabLayout owner;

	RightTabClickListener(HqStockTabLayout layout) {
		this.owner = layout;
	}

	public void onClick(View v) {
		if (owner.currentIndex == 2) {
			return;
		}
		owner.currentIndex = 2;
		owner.setTabStyle(owner.currentIndex);
		owner.showTipForTab(owner.currentIndex);
		owner.isKeyAllowed(owner.currentIndex);
	}
}
