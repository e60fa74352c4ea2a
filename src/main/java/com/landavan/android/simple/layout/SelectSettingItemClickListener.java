/*
 * Click handler that opens a MessageDialog listing the owner's settingNames, tagged 12, titled
 * "choose setting item" and sent to owner.selfRef, then calls refresh2.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

class SelectSettingItemClickListener implements View.OnClickListener {
	final QuoteSettingsView owner;
	SelectSettingItemClickListener(QuoteSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		new MessageDialog(AppController.currentActivity, owner.selfRef, 12, "选择设置项", owner.settingNames);
		owner.refresh2();
	}
}
