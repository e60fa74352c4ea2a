/*
 * Forwards every non-null click to the owner's applyViewAction with code 1 and empty text, passing
 * the clicked view.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class ButtonTagClickListener implements View.OnClickListener {

	final TradeFundPanel owner;

	ButtonTagClickListener(TradeFundPanel i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			owner.applyViewAction(v, 1, "");
		}
	}
}
