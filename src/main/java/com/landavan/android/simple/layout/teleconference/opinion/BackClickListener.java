/*
 * Forwards a click on the attached view to the owning OpinionListView's onBack.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final OpinionListView owner;

	BackClickListener(OpinionListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onBack();
	}
}
