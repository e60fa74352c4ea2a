/*
 * On confirmation, starts a request with quiet cleared. Page 4091 uses action 7104 with the extra
 * trailing 1, page 12318 uses action 5014, and other pages do nothing. Cancelling does nothing.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.tool.ActionCallback;

class ConfirmActionHandler implements ActionCallback {

	final TradeFundPanel owner;

	ConfirmActionHandler(TradeFundPanel i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void onConfirm() {
		if (owner.state.pageId == 4091) {
			int v_actionId = 7104;

			LinkRequest v_request = new LinkRequest(v_actionId, 1, owner, 1);
			v_request.quiet = false;
			v_request.start();
		} else if (owner.state.pageId == 12318) {
			LinkRequest v_request = new LinkRequest(5014, 1, owner);
			v_request.quiet = false;
			v_request.start();
		}
	}

	@Override
	public void onCancel() {

	}
}
