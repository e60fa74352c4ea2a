/*
 * Handler that logs each message it receives and then asks its restart activity to restart the
 * main activity, whatever the message holds.
 */
package com.landavan.android.simple.app;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.tool.Logger;

class RestartHandler extends Handler {

	public void handleMessage(Message msg) {
		Logger.info("tztRestartActivity", "handleMessage()");
		activity.restartMainActivity();
	}

	final tztRestartActivity activity;

	RestartHandler(tztRestartActivity restartActivity) {
		super();
		activity = restartActivity;
	}
}
