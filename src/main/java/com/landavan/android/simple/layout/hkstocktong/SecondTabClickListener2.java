/*
 * On click, records the view as the owner's clickedView and opens entry 1 of the owner's
 * indexList.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class SecondTabClickListener2 implements View.OnClickListener {
	final MarketOverviewView owner;

	SecondTabClickListener2(MarketOverviewView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View event) {
		owner.clickedView = event;
		owner.openStockAt(owner.indexList, 1);
	}
}
