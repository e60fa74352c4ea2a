/*
 * Hides amountText once more than 1000 ms have passed since lastClickTime, and otherwise
 * reschedules itself through scheduleRefresh. For a click at t, a run at t+600 reschedules and a
 * run at t+1200 hides the text. If amountText is null, the task stops.
 */
package com.landavan.simulatedtrade.internal;

import android.view.View;

class RefreshTimerTask implements Runnable {

	final JyBuyOrSellView tradeView;

	RefreshTimerTask(JyBuyOrSellView view) {
		tradeView = view;
	}

	@Override
	public void run() {
		if (tradeView.amountText == null) {
			return;
		}
		if (System.currentTimeMillis() - tradeView.lastClickTime > 1000L) {
			tradeView.amountText.setVisibility(View.GONE);
		} else {
			tradeView.scheduleRefresh();
		}
	}
}
