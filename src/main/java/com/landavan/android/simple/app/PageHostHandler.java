/*
 * Runs the page layout step after PageLayoutThread has measured the container and posted a
 * message. It fills in the screen metrics if they are unset, and lays out the page at the bounds
 * size, using page type 2004 when none is set. It then clears the layout thread, loads settings,
 * possibly loads skin images, and calls stopEngine.
 */
package com.landavan.android.simple.app;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.base.PageConfig;

class PageHostHandler extends Handler {
	final ActivityPageHost host;

	PageHostHandler(ActivityPageHost host) {
		this.host = host;
	}

	@Override
	public void handleMessage(Message message) {
		if (this.host.pageView == null) {
			return;
		}
		if (this.host.state.screenHeight == 0) {
			this.host.state.updateScreenMetrics(AppController.currentActivity, this.host.bounds);
		}
		this.host.state.initScreenState();

		if (this.host.pageType <= 0) {
			this.host.pageType = 2004;
		}

		this.host.pageView.initLayout(new PageConfig(0, 0, this.host.bounds.getWidth(), this.host.bounds.getHeight()),
				this.host.pageType);
		this.host.layoutThread = null;
		AppController.loadSystemSettings();
		if ((AppController.appState.tabCount != 2900) && (QuoteUtils.quoteStyle == null))
			this.host.state.loadSkinImages();
		this.host.stopEngine();
	}
}
