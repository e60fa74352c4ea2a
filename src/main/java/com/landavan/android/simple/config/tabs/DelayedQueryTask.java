/*
 * Runs on the shared timer 500 ms after requestData schedules it. Unless the user touched the
 * search box within 500 ms of a click and that touch was under 500 ms ago, it starts an action-32
 * request whose quiet flag is the one given.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.app.LinkRequest;

import java.util.TimerTask;

class DelayedQueryTask extends TimerTask {
	final StockSearchView owner;
	private final boolean forceRefresh;

	DelayedQueryTask(StockSearchView sender, boolean quiet) {
		this.owner = sender;
		this.forceRefresh = quiet;
	}

	@Override
	public void run() {
		if ((this.owner.searchInput.lastTouchTime - this.owner.searchInput.lastClickTime < 500L)
				&& (System.currentTimeMillis() - this.owner.searchInput.lastTouchTime < 500L)) {
			return;
		}

		LinkRequest sender = new LinkRequest(32, 0, this.owner);
		if (sender != null) {
			sender.quiet = this.forceRefresh;
			sender.start();
		}
	}
}
