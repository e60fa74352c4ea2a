/*
 * Passes a tap on the setting-detail row to TradeSettingView.setItemChecked with the fixed id 2161
 * and true. The tapped view is ignored.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.view.View;

class SettingDetailClickListener
implements View.OnClickListener {
	final TradeSettingView settingView;

	SettingDetailClickListener(TradeSettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onClick(View view) {
		this.settingView.setItemChecked(2161, true);
	}
}
