/*
 * Validates the nickname length after each edit. It sets the owner's nicknameValid flag and shows
 * or hides its warning text.
 */
package com.landavan.weakaccount.layout;

import android.text.Editable;
import android.text.TextWatcher;

class NicknameWatcher implements TextWatcher {
	final RegisterGuideView owner;

	NicknameWatcher(RegisterGuideView owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		// A 17-character entry marks the nickname invalid and shows the warning (0 is
		// View.VISIBLE). A 16-character entry is accepted and the warning is set to 8, View.GONE.
		if (s.length() > 16) {
			owner.nicknameValid = false;
			owner.warningText.setText("  昵称长度不能超过16个字符");
			owner.warningText.setVisibility(0);
		} else {
			owner.nicknameValid = true;
			owner.warningText.setVisibility(8);
		}
	}
}
