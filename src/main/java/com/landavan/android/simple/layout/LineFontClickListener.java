/*
 * Click handler that turns each of the owner's fontSizeOptions into a string and opens a
 * MessageDialog titled "quote font", tagged 3 and sent to owner.selfRef, then calls the owner's
 * refresh2.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

class LineFontClickListener implements View.OnClickListener {
	final QuoteSettingsView owner;
	LineFontClickListener(QuoteSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String[] items = new String[owner.fontSizeOptions.length];
		for (int i = 0; i < owner.fontSizeOptions.length; i++) {
			items[i] = "" + owner.fontSizeOptions[i];
		}
		new MessageDialog(AppController.currentActivity, owner.selfRef, 3, "行情字体", items);
		owner.refresh2();
	}
}
