/*
 * Passes a tap on the toolbar's add icon to the host view group's handleEvent, as event 1107 with
 * the owner's state.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;

class AddStockClickListener implements View.OnClickListener {
	final UserStockView owner;

	AddStockClickListener(UserStockView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.globals.toViewGroup(owner.hostView).handleEvent(owner.state, null,
				1107, "", true, false);
	}
};
