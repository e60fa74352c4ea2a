/*
 * Submit button of PhoneVerifyView. An empty code shows a prompt. Otherwise the code goes into
 * globals.accountInfo.verifyCode, which PasswordSetView later sends, and setItemChecked(2064,
 * true) is called.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class PhoneVerifySubmitListener implements View.OnClickListener {
	final PhoneVerifyView owner;

	PhoneVerifySubmitListener(PhoneVerifyView p) {
		owner = p;
	}

	public void onClick(View v) {
	    String t = owner.codeInput.getText().toString();
        if(QuoteUtils.isEmptyString(t)) {
            owner.showDialog2(941, "提示信息", "请输入验证码", 3);
        } else {
            owner.globals.accountInfo.verifyCode = t;
            owner.setItemChecked(2064, true);
        }
	}
}
