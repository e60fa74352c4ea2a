/*
 * Handles a click on PasswordSettingView's shoushi row by passing code 2062 to the owner's
 * setItemChecked, without writing a setting first.
 */
package com.landavan.rtdl.mime.settings;

import android.view.View;

class FingerprintClickListener implements View.OnClickListener {
	final PasswordSettingView owner;

	FingerprintClickListener(PasswordSettingView settingView) {
		this.owner = settingView;
	}

	@Override
	public void onClick(View view) {
		this.owner.setItemChecked(2062, true);
	}
}
