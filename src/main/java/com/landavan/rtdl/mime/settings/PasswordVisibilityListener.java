/*
 * Switches the old, new and confirm fields together between plain text and masked password input
 * whenever the show-password checkbox changes, so the three fields always share one mode.
 */
package com.landavan.rtdl.mime.settings;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final ChangePasswordView owner;

	PasswordVisibilityListener(ChangePasswordView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the checkbox itself rather than the isChecked argument; both give the same state.
		if (owner.showPasswordCheck.isChecked()) {
			owner.oldPassword.setInputType(InputType.TYPE_CLASS_TEXT);
			owner.newPassword.setInputType(InputType.TYPE_CLASS_TEXT);
			owner.confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
		} else {
			owner.oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			owner.newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			owner.confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// After the input type changes, each cursor is put after the last character so typing
		// carries on at the end of what was entered.
		Editable editable = owner.oldPassword.getText();
		Selection.setSelection(editable, editable.length());
		Editable editable2 = owner.newPassword.getText();
		Selection.setSelection(editable2, editable2.length());
		Editable editable3 = owner.confirmPassword.getText();
		Selection.setSelection(editable3, editable3.length());
	}
}
