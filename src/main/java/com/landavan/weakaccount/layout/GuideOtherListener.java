/*
 * Click handler for the guide's alternate option. It logs the current user out through
 * AppController, then makes the same setItemChecked call as the confirm handler.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;

class GuideOtherListener implements View.OnClickListener {
	final WeakAccountGuideView owner;

	GuideOtherListener(WeakAccountGuideView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AppController.logoutUser();
		owner.setItemChecked(10092, false);
	}
}
