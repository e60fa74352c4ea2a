/*
 * Stores the tapped view on the IndustryRankPanel, then opens its industry page on the hot-sector
 * list at index 2.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener{
	final IndustryRankPanel owner;

	ThirdTabClickListener(IndustryRankPanel owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.clickedView = v;
		owner.openIndustryPage(owner.hotSectorList, 2);
	}
}
