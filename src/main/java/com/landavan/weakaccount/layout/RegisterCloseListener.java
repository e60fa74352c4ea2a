/*
 * Click handler for the register screen's close control. It sends the owning view back.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

class RegisterCloseListener implements View.OnClickListener {
	final RegisterGuideView owner;

	RegisterCloseListener(RegisterGuideView control) {
		owner = control;
	}

	@Override
	public void onClick(View view) {
		owner.onBack();
	}
}
