package com.landavan.android.simple.app;

import android.view.View;

/**
 * Closes the owner's popup window, which must be set before the click.
 */
class HideDialogListener implements View.OnClickListener {
	final AppController owner;

	HideDialogListener(AppController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		this.owner.popupWindow.dismiss();
	}
}
