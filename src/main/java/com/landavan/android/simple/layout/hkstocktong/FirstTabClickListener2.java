/*
 * On click, records the view as the owner's clickedView and opens entry 0 of the owner's
 * indexList.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class FirstTabClickListener2 implements View.OnClickListener {
	final MarketOverviewView owner;

	FirstTabClickListener2(MarketOverviewView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View event) {
		owner.clickedView = event;
		owner.openStockAt(owner.indexList, 0);
	}
}
