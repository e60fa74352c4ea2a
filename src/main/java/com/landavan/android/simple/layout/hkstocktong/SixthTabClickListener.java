package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class SixthTabClickListener implements View.OnClickListener{
	final IndustryRankPanel owner;

	SixthTabClickListener(IndustryRankPanel owner) {
		this.owner = owner;
	}

	/**
	 * Stores the tapped view, then opens hotSectorList as industry page 5.
	 */
	public void onClick(View v) {
		owner.clickedView = v;
		owner.openIndustryPage(owner.hotSectorList, 5);
	}
}
