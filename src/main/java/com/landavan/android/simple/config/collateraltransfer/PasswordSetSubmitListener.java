/*
 * Submit button of PasswordSetView: sends the change request only when onRefreshNewest accepts
 * both fields; on rejection that method has already shown a prompt.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;

class PasswordSetSubmitListener implements View.OnClickListener {
	final PasswordSetView	owner;

	PasswordSetSubmitListener(PasswordSetView p) {
		owner = p;
	}

	public void onClick(View v) {
		boolean b = owner.onRefreshNewest();
		if (b) {
			owner.requestData(false);
		}
	}
}
