/*
 * Applies the option picked in a TradeSettingPopup to the owning TradeSettingView, saves it in
 * tradeSettings, then dismisses the popup; the mode given at construction picks which setting
 * changes.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.view.View;
import android.widget.AdapterView;

import com.landavan.android.simple.app.QuoteUtils;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	private final String mode;

	SettingItemClickListener(TradeSettingPopup settingPopup, String stationTYPE) {
		popup = settingPopup;
		mode = stationTYPE;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Any mode other than exactly "addonce", including null, takes the else branch.
		if ("addonce".equals(mode)) {
			popup.owner.addOnceDefaultIndex = position;
			popup.owner.isKeyAllowed(popup.owner.addOnceDefaultIndex);
			// Saves the option value at that position, so position must be a valid index into
			// addOnceOptions.
			popup.owner.globals.tradeSettings.setAddCountOnce(
					popup.owner.addOnceOptions[popup.owner.addOnceDefaultIndex]);
			popup.owner.addOnceSelect.setImageResource(QuoteUtils
					.getDrawableId(popup.owner.getContext(),
							"tzt_jybuyorsell_setting"));
		} else {
			popup.owner.hqViewPageDefaultIndex = position;
			popup.owner.showHqViewPageValue(popup.owner.hqViewPageDefaultIndex);
			// Saves the index itself as text, for example position 2 becomes "2".
			popup.owner.globals.tradeSettings.setBuyOrSellDefault(""+popup.owner.hqViewPageDefaultIndex);
			popup.owner.hqViewPageSelect.setImageResource(QuoteUtils
					.getDrawableId(popup.owner.getContext(),
							"tzt_jybuyorsell_setting"));
		}
		popup.dismiss();
	}

	final TradeSettingPopup popup;
}
