package com.landavan.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class PasswordInputWatcher implements TextWatcher {

	final TradeFundPanel owner;

	private final EditText input;

	PasswordInputWatcher(TradeFundPanel i_owner, EditText i_input) {
		this.owner = i_owner;
		this.input = i_input;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String v_str = input.getText().toString();
		// Six or more characters that differ from lastPassword store the new value and reset the
		// panel. refresh2 runs after every change regardless.
		if (v_str.length() >= 6) {
			if (!v_str.equals(owner.lastPassword)) {
				owner.lastPassword = v_str;
				owner.resetState();
				owner.applyViewAction(input, 1, "");
			}
		}

		owner.refresh2();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
