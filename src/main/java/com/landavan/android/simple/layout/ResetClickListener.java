/*
 * Click handler whose only action is to forward the click to the owner's onBack.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	final QuoteSettingsView owner;
	ResetClickListener(QuoteSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.onBack();
	}
}
