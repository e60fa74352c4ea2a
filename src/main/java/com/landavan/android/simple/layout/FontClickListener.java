/*
 * Click handler that turns each of the owner's fontSizeOptions into a string and opens a
 * MessageDialog titled "general font", tagged 2 and sent to owner.selfRef, then calls the owner's
 * refresh2.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

class FontClickListener implements View.OnClickListener {
	final QuoteSettingsView owner;
	FontClickListener(QuoteSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String[] items = new String[owner.fontSizeOptions.length];
		for (int i = 0; i < owner.fontSizeOptions.length; i++) {
			items[i] = "" + owner.fontSizeOptions[i];
		}
		new MessageDialog(AppController.currentActivity, owner.selfRef, 2, "通用字体", items);
		owner.refresh2();
	}
}
