/*
 * Blocks its thread for about three seconds in total: after 1 s it asks the owner TrendBaseView to
 * apply the web view height, using the force flag and index captured at construction, then waits 2
 * s more and applies it again.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.tool.web.TztWebView;

/**
 * Delayed-refresh Runnable: refreshes after 1 s and again 2 s later.
 */
class DelayedRefreshTask implements Runnable {

	private final TztWebView webView;
	private final boolean    force;
	private final int        landscapeMinuteMaxIndex;

	/** The parent view (accesses queueRefresh). */
	final TrendBaseView owner;

	DelayedRefreshTask(TrendBaseView owner, TztWebView wv, boolean force, int landscapeMinuteMaxIndex) {
		this.owner                  = owner;
		this.webView                = wv;
		this.force                  = force;
		this.landscapeMinuteMaxIndex = landscapeMinuteMaxIndex;
	}

	@Override
	public void run() {
		// An interrupt only cuts a wait short, because it is swallowed, so both applyWebHeight
		// calls still happen.
		try { Thread.sleep(1000); } catch (InterruptedException ignored) { }
		owner.applyWebHeight(webView, force, landscapeMinuteMaxIndex);
		try { Thread.sleep(2000); } catch (InterruptedException ignored) { }
		owner.applyWebHeight(webView, force, landscapeMinuteMaxIndex);
	}
}
