/*
 * Runs the host's updateAccountIcon whenever it is executed.
 */
package com.landavan.android.simple.layout;

class ReloadRunnable implements Runnable {
	final TradeOrderView host;

	ReloadRunnable(final TradeOrderView host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.updateAccountIcon();
	}

}
