package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
	final IndustryRankPanel owner;

	SecondTabClickListener(IndustryRankPanel owner) {
		this.owner = owner;
	}

	/**
	 * Stores the tapped view, then opens hotSectorList as industry page 1.
	 */
	public void onClick(View v) {
		owner.clickedView = v;
		owner.openIndustryPage(owner.hotSectorList, 1);
	}
}
