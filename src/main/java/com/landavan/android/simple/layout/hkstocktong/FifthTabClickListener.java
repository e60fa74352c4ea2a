/*
 * Stores the tapped view on the IndustryRankPanel, then opens its industry page on the hot-sector
 * list at index 4.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class FifthTabClickListener implements View.OnClickListener{
	final IndustryRankPanel owner;

	FifthTabClickListener(IndustryRankPanel owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.clickedView = v;
		owner.openIndustryPage(owner.hotSectorList, 4);
	}
}
