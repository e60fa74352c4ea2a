/*
 * Asks PublishReplyActivity for its result intent and, if one comes back, returns it with
 * RESULT_OK and closes; a null intent keeps the screen open, and exceptions are only logged.
 */
package com.landavan.android.simple.layout.teleconference;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SubmitClickListener implements View.OnClickListener {

	final PublishReplyActivity activity;

	SubmitClickListener(PublishReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent result = activity.buildResult(false);
			if (result != null){
				activity.setResult(Activity.RESULT_OK, result);
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
