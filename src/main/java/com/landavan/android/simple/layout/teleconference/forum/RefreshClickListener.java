package com.landavan.android.simple.layout.teleconference.forum;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final TeleForumLayout activity;
	
	RefreshClickListener(TeleForumLayout activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The title back button leaves the forum page.
		activity.onBack();
	}

}
