/*
 * Handles the title bar's back button: hides the soft keyboard for the form's window, then calls
 * the view's onBack, so the keyboard is gone before the page leaves.
 */
package com.landavan.rtdl.mime.settings;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {

	final ChangePasswordView owner;

	HideKeyboardClickListener(ChangePasswordView aView) {
		owner = aView;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(owner.itemView.getWindowToken(), 0);
		owner.onBack();
	}
}
