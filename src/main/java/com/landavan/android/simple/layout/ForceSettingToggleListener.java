/*
 * Click handler that flips the owner's refreshEnabled flag and then sets the switch icon and
 * refreshRow from the new value. For example, false becomes true, giving the on drawable and a
 * visible row, while true gives the off drawable and hides the row; refresh2 then redraws.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class ForceSettingToggleListener implements View.OnClickListener {
	final QuoteSettingsView owner;
	ForceSettingToggleListener(QuoteSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.refreshEnabled = !owner.refreshEnabled;

		if (owner.refreshEnabled) {
			owner.refreshSwitch.setImageResource(QuoteUtils.getDrawableId(owner.getContext(), "tzt_forsesetting_on"));
			owner.refreshRow.setVisibility(View.VISIBLE);
		} else {
			owner.refreshSwitch.setImageResource(QuoteUtils.getDrawableId(owner.getContext(), "tzt_forsesetting_off"));
			owner.refreshRow.setVisibility(View.GONE);
		}		
		owner.refresh2();
	}
}
