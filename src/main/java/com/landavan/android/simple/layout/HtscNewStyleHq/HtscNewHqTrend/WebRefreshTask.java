/*
 * Runnable that calls the panel's onLoadTag when run; selectAction posts it with a 100 ms delay.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class WebRefreshTask implements Runnable {

	final TrendPanelView trendView;

	/**
	 * Builds a new WebRefreshTask.
	 */
	WebRefreshTask(final TrendPanelView panel) {
		this.trendView = panel;
	}

	@Override
	public void run() {
		trendView.onLoadTag();
	}
	
}
