/*
 * On click, records the view as the owner's clickedView and opens entry 2 of the owner's
 * indexList.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class ThirdTabClickListener2 implements View.OnClickListener {
	final MarketOverviewView owner;

	ThirdTabClickListener2(MarketOverviewView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View event) {
		owner.clickedView = event;
		owner.openStockAt(owner.indexList, 2);
	}
}
