package com.landavan.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class AccountInputWatcher implements TextWatcher {

	final TradeFundActivity owner;

	private final EditText input;

	AccountInputWatcher(TradeFundActivity i_owner, EditText i_input) {
		this.owner = i_owner;
		this.input = i_input;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than s.
		String myString = input.getText().toString();
		// Only a value of six or more characters that differs from fundCode replaces fundCode,
		// clears companyCode and resets the panel. refresh2 runs on every change.
		if (myString.length() >= 6) {
			if (!myString.equals(owner.fundCode)) {
				owner.fundCode = myString;
				owner.companyCode = "";
				owner.globals.hideKeyboard();
				owner.applyViewAction(input, 1, "");
			}
		}

		owner.refresh2();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
