/*
 * Submit button of TradePasswordView. It requires the trade password, and requires the dynamic
 * password only while the checkbox is checked. It then stores both in globals.accountInfo, where
 * PasswordSetView's request reads them, and calls setItemChecked(2065, true).
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class TradePasswordSubmitListener implements android.view.View.OnClickListener {
	final TradePasswordView owner;

	TradePasswordSubmitListener(TradePasswordView p) {
		owner = p;
	}

	public void onClick(View v) {
		if (QuoteUtils.isEmptyString(owner.passwordInput.getText().toString())) {
			owner.showDialog2(941, "提示信息", "请输入交易密码", 3);
		} else if (owner.dynamicCheckBox.isChecked()) {
			if (QuoteUtils.isEmptyString(owner.dynamicPasswordInput.getText().toString())) {
				owner.showDialog2(941, "提示信息", "请输入动态口令", 3);
			} else {
				owner.globals.accountInfo.tradePassword = owner.passwordInput.getText().toString();
				owner.globals.accountInfo.dynamicPassword = owner.dynamicPasswordInput.getText().toString();
				owner.setItemChecked(2065, true);
			}
		} else {
			// Unchecked: the dynamic field is hidden, but its text, possibly empty or typed before
			// unchecking, is still stored.
			owner.globals.accountInfo.tradePassword = owner.passwordInput.getText().toString();
			owner.globals.accountInfo.dynamicPassword = owner.dynamicPasswordInput.getText().toString();
			owner.setItemChecked(2065, true);
		}
	}
}
