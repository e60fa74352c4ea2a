/*
 * Forwards a click on its view to PublishReplyActivity.onBackPressed, so the view acts as that
 * activity's Back handling.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final PublishReplyActivity activity;

	BackClickListener(PublishReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
