/*
 * Any click asks the owner to reload its data with quiet off.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final TradeFundPanel owner;

	RefreshClickListener(TradeFundPanel i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void onClick(View v) {
		owner.requestData(false);
	}
}
