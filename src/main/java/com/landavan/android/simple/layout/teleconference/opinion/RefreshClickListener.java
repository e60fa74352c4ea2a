/*
 * On click, calls onBack on the owning SupportMeView; nothing is refreshed here.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {
	final SupportMeView owner;

	RefreshClickListener(SupportMeView supportMeView) {
		owner = supportMeView;
	}

	public void onClick(View v) {
		owner.onBack();
	}
}
