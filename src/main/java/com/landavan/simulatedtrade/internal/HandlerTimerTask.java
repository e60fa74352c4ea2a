/*
 * Timer task that posts message 561 to the trade view's handler on each run, where it becomes a
 * cancelOrder call on the handler's thread.
 */
package com.landavan.simulatedtrade.internal;

import android.os.Message;

import java.util.TimerTask;

class HandlerTimerTask extends TimerTask {

	final JyBuyOrSellView tradeView;

	HandlerTimerTask(JyBuyOrSellView view) {
		super();
		tradeView = view;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 561;
		// If the handler is not set, the run is skipped without posting anything.
		if (tradeView.handler != null) {
			tradeView.handler.sendMessage(message);
		}
	}
}
