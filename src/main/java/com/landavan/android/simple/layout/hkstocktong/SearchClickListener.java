/*
 * Tapping the title search icon calls setItemChecked(1107, true) on the owning tab layout.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final HqStockTabLayout owner;

	SearchClickListener(HqStockTabLayout layout) {
		this.owner = layout;
	}

	public void onClick(View v) {
		owner.setItemChecked(1107, true);
	}
}
