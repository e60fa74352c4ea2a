/*
 * Forwards every click to the owning CommentaryMeView's onBack; CommentaryMeView attaches it to
 * its back button.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.view.View;

class CommentaryClickListener implements View.OnClickListener {
	final CommentaryMeView owner;

	CommentaryClickListener(CommentaryMeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onBack();
	}
}
