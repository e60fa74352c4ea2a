/*
 * Runs on the UI thread when request loading stops: copies the page title into the title bar and
 * dismisses the spinner if it is showing.
 */
package com.landavan.android.simple.config.tabs;

/**
 * 停止进度条
 * 
 */
class StopProgressRunnable implements Runnable {

	final WebProgressListener	listener;

	StopProgressRunnable(WebProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.titleView.setText(listener.activity.webView.getTitle());
		if (listener.activity.waitDialog != null && listener.activity.waitDialog.isShowing()) {
			listener.activity.waitDialog.dismiss();
			// Clearing the field makes the next start build a fresh dialog.
			listener.activity.waitDialog = null;
		}
	}
}
