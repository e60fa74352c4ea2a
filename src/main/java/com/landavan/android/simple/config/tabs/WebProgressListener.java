/*
 * Progress callbacks from the web view: request progress shows and hides the spinner through
 * runnables run on the UI thread, page start hides the keyboard, and page stop copies the title
 * into the title bar.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.tool.web.TztWebViewProgressListener;

/**
 * 网页进度处理(显示进度对话框)
 */
class WebProgressListener implements TztWebViewProgressListener {

	final HtWebKaiHuActivity	activity;

	WebProgressListener(HtWebKaiHuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void StartProgress() {
		activity.runOnUiThread(new StartProgressRunnable(this));
	}

	@Override
	public void StopProgress() {
		activity.runOnUiThread(new StopProgressRunnable(this));
	}

	@Override
	public void StartPageProgress() {
		activity.hideKeyboard();
	}

	@Override
	public void StopPageProgress() {
		activity.titleView.setText(activity.webView.getTitle());
	}
}
