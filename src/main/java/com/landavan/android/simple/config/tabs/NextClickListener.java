/*
 * Forwards a click on the login page's next control to LoginPage.finishLogin, which does the work.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final LoginPage owner;

	NextClickListener(LoginPage loginpage) {
		owner = loginpage;
	}

	public void onClick(View view) {
		owner.finishLogin();
	}
}
