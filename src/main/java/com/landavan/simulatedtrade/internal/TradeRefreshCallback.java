package com.landavan.simulatedtrade.internal;

import com.landavan.common.request.ResultCallback;

import protocol.ProtocolState;

class TradeRefreshCallback implements ResultCallback {

	final JyBuyOrSellView tradeView;

	TradeRefreshCallback(JyBuyOrSellView view) {
		tradeView = view;
	}

	@Override
	public void onSuccess(ProtocolState obj) {
		// A failed request leaves the current stock indexes as they were.
		tradeView.handleStockIndexes(obj);
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
	}
}
