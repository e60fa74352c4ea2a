/*
 * Callback for the security list dialog that handler case 562 opens after setting busy. Picking
 * row i takes the account type from gridRows[i][2], resolves the account for it, clears busy and
 * requests order info again. Dismissing clears busy and calls resetIfValid(0, 0, 0).
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.common.widget.ListDialogCallback;

class CouponPickListener implements ListDialogCallback {

	final TradeMessageHandler handler;

	CouponPickListener(TradeMessageHandler trademessagehandler) {
		super();
		handler = trademessagehandler;
	}

	@Override
	public void onDismiss() {
		handler.tradeView.busy = false;
		handler.tradeView.resetIfValid(0, 0, 0);
	}

	@Override
	public void onItemSelected(int i) {
		handler.tradeView.wtAccountType = handler.tradeView.gridRows[i][2];
		handler.tradeView.wtAccount = handler.tradeView.getAccountByType(handler.tradeView.wtAccountType);
		handler.tradeView.busy = false;
		handler.tradeView.requestOrderInfo(false, true);
	}
}
