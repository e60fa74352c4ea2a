/*
 * Sends a row click to the panel's onItemSelected, using the clicked view's tag text as the code.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final StockListPanel owner;

	ItemClickListener(StockListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View voonClickView) {
		owner.clickedView = voonClickView;
		// The view needs a non-null tag, because calling toString() on a null tag throws.
		owner.onItemSelected(voonClickView, voonClickView.getTag().toString());
	}
}
