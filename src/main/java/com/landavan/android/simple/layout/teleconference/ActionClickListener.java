package com.landavan.android.simple.layout.teleconference;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final ProfileInfoLayout owner;

	ActionClickListener(ProfileInfoLayout owner) {
		this.owner = owner;
	}

	// 返回
	@Override
	public void onClick(View v) {
		// Back logic lives in the owner; this only forwards the click.
		owner.onBack();
	}
}
