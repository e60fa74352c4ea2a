/*
 * Handles a click on PasswordSettingView's jiaoyi row. It calls QuoteUtils.writeSetting with key
 * xiugaimima_flag and value "2", then passes code 70002 to the owner's setItemChecked.
 */
package com.landavan.rtdl.mime.settings;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class TradeModeClickListener implements View.OnClickListener {
	final PasswordSettingView owner;

	TradeModeClickListener(PasswordSettingView settingView) {
		this.owner = settingView;
	}

	@Override
	public void onClick(View view) {
		QuoteUtils.writeSetting("xiugaimima_flag", "2");
		this.owner.setItemChecked(70002, true);
	}
}
