/*
 * On success, hands the response straight to handleStockIndexes on the thread the callback runs
 * on, with no handler hop; errors are ignored.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class TradeRefreshCallback implements ResultCallback {

	final JyBuyOrSellView tradeView;

	TradeRefreshCallback(JyBuyOrSellView view) {
		tradeView = view;
	}

	@Override
	public void onSuccess(ResponseData obj) {
		tradeView.handleStockIndexes(obj);
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
	}
}
