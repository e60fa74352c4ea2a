/*
 * Runnable posted by Level2DepthView that calls back into its owner to send the depth request.
 */
package com.landavan.hqlevel2.widget.detail;

class DepthRefreshTask implements Runnable {
	final Level2DepthView owner;

	DepthRefreshTask(Level2DepthView level2DepthView) {

		owner = level2DepthView;

	}

	@Override
	public void run() {
		owner.requestLevel2();
	}
}
