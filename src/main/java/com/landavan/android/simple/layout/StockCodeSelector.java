package com.landavan.android.simple.layout;

import com.landavan.android.simple.tool.ActionCallback;

/**
 * Picker on the margin order's code field (pages 4002, 4005 and 4006): asks for the holdings
 * (action 403), which onSelect lists for choosing.
 */
class StockCodeSelector implements ActionCallback {
	final TradeFundBase owner;

	StockCodeSelector(TradeFundBase owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.submitRequest(403, 1);
	}

	@Override
	public void onCancel() {
	}
}
