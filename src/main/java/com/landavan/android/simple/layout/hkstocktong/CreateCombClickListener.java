/*
 * Clicking the right title action runs createComb() in the combination web page, but only if that
 * page was built.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class CreateCombClickListener implements View.OnClickListener {
	final HqStockTabLayout owner;

	CreateCombClickListener(HqStockTabLayout layout) {
		this.owner = layout;
	}

	public void onClick(View v) {
		if (owner.combPage != null) {
			owner.combPage.loadPage("javascript:createComb();");
		}
	}
}
