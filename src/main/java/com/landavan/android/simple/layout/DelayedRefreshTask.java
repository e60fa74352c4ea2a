/*
 * Runs a quiet requestData on StockQueryListView, then removes its own pending callbacks from
 * outer.handler.
 */
package com.landavan.android.simple.layout;

class DelayedRefreshTask implements Runnable {

	final StockQueryListView outer;

	DelayedRefreshTask(StockQueryListView outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.requestData(true);
		outer.handler.removeCallbacks(this);

	}
}
