/*
 * Reacts to a tap on the quote-page row of a TradeSettingView. It highlights the row, sets its
 * marker to the on image, and opens the option popup with hqViewPageOptions and the saved default
 * index.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class HqViewPageClickListener
implements View.OnClickListener
{
	final TradeSettingView settingView;

	HqViewPageClickListener(TradeSettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onClick(View arg0)
	{
		// The row stays at -460552 until the popup's dismiss listener sets it back to -1.
		this.settingView.hqViewPageView.setBackgroundColor(-460552);
		this.settingView.hqViewPageSelect.setImageResource(QuoteUtils.getDrawableId(this.settingView.getContext(), "tzt_jybuyorsell_setting_on"));

		this.settingView.showOptionPopup(this.settingView.hqViewPageView, this.settingView.hqViewPageOptions, this.settingView.hqViewPageDefaultIndex);
	}
}
