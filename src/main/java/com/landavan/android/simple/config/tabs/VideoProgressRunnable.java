/*
 * Runs on the UI thread to show the activity's pauseDialog spinner while video starts, creating it
 * only on first use. Unlike the request spinner it is not dismissed first, and it can be cancelled
 * with back but not by a touch outside.
 */
package com.landavan.android.simple.config.tabs;

import android.app.ProgressDialog;

/**
 * 启动视频进度对话框
 * 
 */
class VideoProgressRunnable implements Runnable {

	final WebMediaListener	listener;

	VideoProgressRunnable(WebMediaListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.activity.pauseDialog == null) {
			listener.activity.pauseDialog = new ProgressDialog(
					listener.activity);
			listener.activity.pauseDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		listener.activity.pauseDialog.setMessage("启动视频中...");
		listener.activity.pauseDialog.setCancelable(true);
		listener.activity.pauseDialog.setCanceledOnTouchOutside(false);
		listener.activity.pauseDialog.show();
	}
}
