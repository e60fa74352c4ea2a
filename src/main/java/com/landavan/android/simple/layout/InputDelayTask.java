package com.landavan.android.simple.layout;

import java.util.TimerTask;

/**
 * Runs 500 ms after the margin order's price field was left: the lookup is sent again with the
 * typed price (priceInputPending is set).
 */
class InputDelayTask extends TimerTask {
	final TradeFundBase owner;

	InputDelayTask(TradeFundBase owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.requestData(true);
	}
}
