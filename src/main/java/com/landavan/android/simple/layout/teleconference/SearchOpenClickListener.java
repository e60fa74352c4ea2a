/*
 * Opens StockSearchActivity with request code 0; the pick comes back through the standard activity
 * result as "code|name" under returnValue.
 */
package com.landavan.android.simple.layout.teleconference;

import android.content.Intent;
import android.view.View;

class SearchOpenClickListener implements View.OnClickListener {

	final PublishReplyActivity activity;

	SearchOpenClickListener(PublishReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,StockSearchActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
