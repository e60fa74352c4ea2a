/*
 * Runs on the UI thread to show the web activity's shared spinner dialog, creating it the first
 * time and reusing it on later calls until the stop step clears it.
 */
package com.landavan.android.simple.config.tabs;

import android.app.ProgressDialog;

/**
 * 启动进度条
 * 
 */
class StartProgressRunnable implements Runnable {

	final WebProgressListener	listener;

	StartProgressRunnable(WebProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.activity.waitDialog == null) {
			listener.activity.waitDialog = new ProgressDialog(listener.activity);
			listener.activity.waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		listener.activity.waitDialog.setMessage("正在请求...");
		listener.activity.waitDialog.setCancelable(true);
		listener.activity.waitDialog.setCanceledOnTouchOutside(false);
		// A dialog that is already showing is dismissed before show, so each start shows it again
		// with the current message.
		if (listener.activity.waitDialog.isShowing()) {
			listener.activity.waitDialog.dismiss();
		}
		listener.activity.waitDialog.show();
	}
}
