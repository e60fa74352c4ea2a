/*
 * When the dialog is confirmed, this drops the cached holdingRows, clears the recent-stock list
 * and rebuilds the stock spinner from the emptied data. Cancel and dismiss do nothing.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.common.widget.CommonDialogCallback;

class DialogCloseListener implements CommonDialogCallback {

	final JyBuyOrSellView tradeView;

	DialogCloseListener(JyBuyOrSellView view) {
		tradeView = view;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		tradeView.holdingRows = null;
		tradeView.clearRecent5Stock();
		tradeView.updateStockSpinner();
	}

	@Override
	public void onDismiss() {
	}
}
