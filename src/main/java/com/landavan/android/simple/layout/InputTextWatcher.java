package com.landavan.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.base.tztEditText;

/**
 * Text watcher of the margin order's fields: a complete six-digit code that differs from the
 * current one starts the lookup, a shorter code clears the form.
 */
class InputTextWatcher implements TextWatcher {
	final TradeFundBase owner;
	private final tztEditText input;

	InputTextWatcher(TradeFundBase owner, tztEditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (input != owner.stockCodeEdit)
			return;
		String code = input.getText().toString().trim();
		if (code.length() == 6) {
			if (!code.equals(owner.stockCode)) {
				owner.stockCode = code;
				owner.requestData(false);
			}
		} else if (code.length() < 6 && owner.stockCode.length() > 0) {
			owner.onEnd();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
