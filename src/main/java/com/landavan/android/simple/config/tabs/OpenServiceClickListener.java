/*
 * Opens the service screen from the login page: a click asks the app navigator for the intent with
 * id 10320, marks it with type "2", and starts it from the current activity.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Intent;
import android.view.View;

import com.landavan.android.simple.app.AppController;

class OpenServiceClickListener implements View.OnClickListener {
	final LoginPage owner;

	OpenServiceClickListener(LoginPage loginpage) {
		owner = loginpage;
	}

	public void onClick(View view) {
		Intent intent;
		// Without a navigator the click does nothing.
		if (AppController.appState.getNavigator() != null) {
			intent = AppController.appState.getNavigator()
					.createIntent(10320, null);
			intent.putExtra("type", "2");
			if (intent != null) {
				AppController.currentActivity.startActivity(intent);
			}
		}
		return;
	}
}
