/*
 * Click handler that lists the owner's intervalOptions with a seconds suffix (an option of 3 shows
 * as 3秒) in a MessageDialog titled "quote refresh interval", tagged 1 and sent to owner.selfRef,
 * then calls refresh2.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

class RefreshIntervalClickListener implements View.OnClickListener {
	final QuoteSettingsView owner;
	RefreshIntervalClickListener(QuoteSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String[] items = new String[owner.intervalOptions.length];
		for (int i = 0; i < owner.intervalOptions.length; i++) {
			items[i] = owner.intervalOptions[i] + "秒";
		}
		new MessageDialog(AppController.currentActivity, owner.selfRef, 1, "行情刷新间隔", items);
		owner.refresh2();
	}
}
