package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;

/**
 * Turns a tap on either account field into action 1, which opens the picker or first queries the
 * accounts.
 */
class ViewClickListener implements View.OnClickListener {
	final CollateralTransferPage owner;
	
	ViewClickListener(CollateralTransferPage page) {
		this.owner = page;
	}

	@Override
	public void onClick(View view)
	{
		if (view != null) {
			this.owner.applyFieldAction(view, 1, "");
		}
	}
}
