/*
 * Click handler that opens a MessageDialog listing the owner's adjustOptions, tagged 11, titled
 * "ex-rights and adjustment settings" and sent to owner.selfRef, then calls refresh2.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

class RestoreRightsClickListener implements View.OnClickListener {
	final QuoteSettingsView owner;
	
	RestoreRightsClickListener(QuoteSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		new MessageDialog(AppController.currentActivity, owner.selfRef, 11, "除复权设置", owner.adjustOptions);
		owner.refresh2();
	}
}
