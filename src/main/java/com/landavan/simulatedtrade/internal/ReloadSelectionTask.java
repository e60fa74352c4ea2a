/*
 * Updates the order-type selection for marketCode. When marketCode is set and no type list exists
 * yet, the list is simply built. Otherwise, if the selected type's column-1 value differs from the
 * orderType captured at construction, the selection goes back to index 0, the list is rebuilt and
 * orderTypeChanging is cleared.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.android.simple.app.QuoteUtils;

class ReloadSelectionTask implements Runnable {

	final JyBuyOrSellView tradeView;
	private final String orderType;

	ReloadSelectionTask(JyBuyOrSellView view, String s) {
		tradeView = view;
		orderType = s;
	}

	@Override
	public void run() {
		if (!QuoteUtils.isEmptyString(tradeView.marketCode) && tradeView.orderTypes == null) {
			tradeView.updateOrderType(tradeView.marketCode);
		} else if (!orderType.equals(tradeView.orderTypes[tradeView.orderTypeIndex][1])) {
			tradeView.orderTypeIndex = 0;
			tradeView.updateOrderType(tradeView.marketCode);
			tradeView.orderTypeChanging = false;
		}
	}
}
