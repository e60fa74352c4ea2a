/*
 * Toggles the owner's mask frame when the bottom layout is tapped: VISIBLE becomes GONE and GONE
 * becomes VISIBLE, while INVISIBLE is left unchanged.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;

class MaskToggleClickListener implements View.OnClickListener {
	final UserStockView owner;

	MaskToggleClickListener(UserStockView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.maskFrame.getVisibility() == View.VISIBLE) {
			owner.maskFrame.setVisibility(View.GONE);
		} else if (owner.maskFrame.getVisibility() == View.GONE) {
			owner.maskFrame.setVisibility(View.VISIBLE);
		}
	}
};
