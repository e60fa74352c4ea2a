/*
 * Mirrors the dynamic checkbox onto the login page. The checked state goes to isExpanded and to
 * globals.indexD as 1 or 0, the dynamic password is cleared either way, and the box background and
 * the dynamic layout's visibility follow the state.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;
import android.widget.CompoundButton;

import com.landavan.android.simple.app.QuoteUtils;

class WarningCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final LoginPage page;
	
	WarningCheckedListener(LoginPage loginPage) {
		page = loginPage;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		page.isExpanded = isChecked;
		if (isChecked) {
			page.globals.indexD = 1;
			page.dynamicPwdEdit.setText("");
			page.dynamicCheckBox.setBackgroundResource(QuoteUtils.getDrawableId(page.getContext(), "warnning_on"));
			page.dynamicLayout.setVisibility(View.VISIBLE);
		} else {
			page.globals.indexD = 0;
			page.dynamicPwdEdit.setText("");
			page.dynamicCheckBox.setBackgroundResource(QuoteUtils.getDrawableId(page.getContext(), "warnning_off"));
			page.dynamicLayout.setVisibility(View.GONE);
		}
	}
}
