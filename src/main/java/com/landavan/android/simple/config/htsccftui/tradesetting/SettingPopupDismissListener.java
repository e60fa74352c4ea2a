/*
 * Reverses the highlight that a row's click listener applied once the option popup closes. The
 * anchor row's background goes back to -1, and the matching marker image goes back to the off
 * drawable.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.view.View;
import android.widget.PopupWindow;

import com.landavan.android.simple.app.QuoteUtils;

class SettingPopupDismissListener
implements PopupWindow.OnDismissListener {
	final TradeSettingView settingView;
	private final View anchorView;
	private final String menuId;

	SettingPopupDismissListener(TradeSettingView settingView, View anchorView, String menuId) {
		this.settingView = settingView;
		this.anchorView = anchorView;
		this.menuId = menuId;
	}

	@Override
	public void onDismiss() {
		this.anchorView.setBackgroundColor(-1);

		// Any menuId other than "addonce" resets the quote-page row's marker, so the menuId comes
		// from the tag of whichever row opened the popup.
		if ("addonce".equals(this.menuId))
		{
			this.settingView.addOnceSelect.setImageResource(QuoteUtils.getDrawableId(this.settingView.getContext(), "tzt_jybuyorsell_setting"));
		}
		else
		{
			this.settingView.hqViewPageSelect.setImageResource(QuoteUtils.getDrawableId(this.settingView.getContext(), "tzt_jybuyorsell_setting"));
		}
	}
}
