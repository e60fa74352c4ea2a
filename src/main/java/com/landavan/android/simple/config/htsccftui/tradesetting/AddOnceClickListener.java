/*
 * Reacts to a tap on the add-once row of a TradeSettingView. It highlights the row with the colour
 * -460552, switches the row's marker to the on image, and opens the option popup with that row's
 * options and preset index.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class AddOnceClickListener
implements View.OnClickListener
{
	final TradeSettingView settingView;

	AddOnceClickListener(TradeSettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onClick(View arg0)
	{
		// The highlight stays until SettingPopupDismissListener sets the background to -1 when the
		// popup closes.
		this.settingView.addOnceView.setBackgroundColor(-460552);
		this.settingView.addOnceSelect.setImageResource(QuoteUtils.getDrawableId(this.settingView.getContext(), "tzt_jybuyorsell_setting_on"));

		this.settingView.showOptionPopup(this.settingView.addOnceView, this.settingView.addOnceOptions, this.settingView.addOnceDefaultIndex);
	}
}
