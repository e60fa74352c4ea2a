/*
 * Any click toggles the owner panel through togglePanel.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener {

	final TradeFundPanel owner;

	PanelToggleClickListener(TradeFundPanel i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void onClick(View v) {
		owner.togglePanel();
	}
}
