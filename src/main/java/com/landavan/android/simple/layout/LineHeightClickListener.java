/*
 * Click handler that turns each of the owner's periodOptions into a string and opens a
 * MessageDialog titled "line height setting", tagged 5 and sent to owner.selfRef, then calls
 * refresh2.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

class LineHeightClickListener implements View.OnClickListener {
	final QuoteSettingsView owner;
	LineHeightClickListener(QuoteSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String[] items = new String[owner.periodOptions.length];
		for (int i = 0; i < owner.periodOptions.length; i++) {
			items[i] = "" + owner.periodOptions[i];
		}
		new MessageDialog(AppController.currentActivity, owner.selfRef, 5, "行高设置", items);
		owner.refresh2();
	}
}
