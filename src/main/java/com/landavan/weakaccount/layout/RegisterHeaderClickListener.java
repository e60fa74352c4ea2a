/*
 * Click handler for the register screen's head image. It hides the soft keyboard for this window,
 * then calls setItemChecked with a fixed id and true.
 */
package com.landavan.weakaccount.layout;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.landavan.android.simple.app.AppController;

class RegisterHeaderClickListener implements View.OnClickListener {
	final RegisterGuideView owner;

	RegisterHeaderClickListener(RegisterGuideView control) {
		owner = control;
	}

	@Override
	public void onClick(View arg0) {
		// 隐藏软键盘
		InputMethodManager imm = ((InputMethodManager) AppController.currentActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// Only hides the keyboard when the input service is available.
		if (imm != null) imm.hideSoftInputFromWindow(owner.getWindowToken(), 0);

		owner.setItemChecked(80100, true);
	}
}
