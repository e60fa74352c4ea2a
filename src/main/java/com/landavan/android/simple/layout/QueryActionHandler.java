package com.landavan.android.simple.layout;

import com.landavan.android.simple.tool.ActionCallback;

/**
 * On confirmation, submits action 415 for page 4003 and action 416 otherwise, with the second
 * argument 1.
 */
class QueryActionHandler implements ActionCallback {

	final TradeFundBase owner;

	QueryActionHandler(TradeFundBase i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void onConfirm() {
		// 416 is the default, so the 4004 branch below gives the same result as any other page.
		int v_actionId = 416;

		if (owner.state.pageId == 4003) {
			v_actionId = 415;
		} else if (owner.state.pageId == 4004) {
			v_actionId = 416;
		}

		owner.submitRequest(v_actionId, 1);
	}

	@Override
	public void onCancel() {

	}
}
