package com.landavan.android.simple.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the progress bar on the UI thread whenever a message arrives.
 */
class ProgressHandler extends Handler {
	final ProgressBar bar;

	ProgressHandler(ProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public void handleMessage(Message msg) {
		bar.invalidate();
	}
}
