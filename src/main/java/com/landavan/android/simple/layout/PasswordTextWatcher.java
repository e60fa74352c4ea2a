/*
 * Keeps ChangePasswordView's password fields numeric for certain tabCount values. After each
 * change it reads the field's whole text. Empty or numeric text is stored in the matching outer
 * field, and anything else is replaced by the last stored value. The old field is checked only for
 * 2700 and 2702, and the new and confirm fields also for 2100 and 2101, which is also when the
 * view is redrawn.
 */
package com.landavan.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.tztEditText;

class PasswordTextWatcher implements TextWatcher {

	final ChangePasswordView outer;

	private final tztEditText editText;

	PasswordTextWatcher(ChangePasswordView changePasswordView,
			tztEditText e) {
		super();
		this.outer = changePasswordView;
		this.editText = e;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String text = this.editText.getText().toString();

		if ((AppController.appState.tabCount == 2700 || AppController.appState.tabCount == 2702)
				&& this.editText == this.outer.oldInput) {
			// Example: with 12 stored, the user types a, giving 12a, which is not numeric, so the
			// field goes back to 12.
			if (!QuoteUtils.isEmptyString(text) && !QuoteUtils.isNumeric(text)) {
				this.outer.oldInput.setText(this.outer.password);
			} else {
				this.outer.password = text;
			}

		}
		if (AppController.appState.tabCount == 2700
				|| AppController.appState.tabCount == 2702
				|| AppController.appState.tabCount == 2100
				|| AppController.appState.tabCount == 2101) {

			if (this.editText == this.outer.newInput) {
				if (!QuoteUtils.isEmptyString(text)
						&& !QuoteUtils.isNumeric(text)) {
					this.outer.newInput.setText(this.outer.newPassword);
				} else {
					this.outer.newPassword = text;
				}
			} else if (this.editText == this.outer.confirmInput) {
				if (!QuoteUtils.isEmptyString(text)
						&& !QuoteUtils.isNumeric(text)) {
					this.outer.confirmInput
							.setText(this.outer.confirmPassword);
				} else {
					this.outer.confirmPassword = text;
				}
			}
			this.outer.refresh2();
		}
	}
}
