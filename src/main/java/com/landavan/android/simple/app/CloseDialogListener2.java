/*
 * Click listener that dismisses the host controller's popupWindow, whatever view was clicked.
 */
package com.landavan.android.simple.app;

import android.view.View;

class CloseDialogListener2 implements View.OnClickListener {

	final AppController host;

	CloseDialogListener2(AppController appController) {
		this.host = appController;
	}

	@Override
	public void onClick(View view) {
		host.popupWindow.dismiss();
	}
}
