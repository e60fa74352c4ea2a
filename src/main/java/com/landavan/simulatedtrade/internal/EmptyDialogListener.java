/*
 * Implements all three dialog callbacks as no-ops, so closing a dialog that uses it changes
 * nothing in the trade view.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.common.widget.CommonDialogCallback;

class EmptyDialogListener implements CommonDialogCallback {

	final JyBuyOrSellView tradeView;

	EmptyDialogListener(JyBuyOrSellView view) {
		tradeView = view;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onDismiss() {
	}
}
