/*
 * Chooses a query action and a cache flag from the page id, then submits them. Unlisted pages use
 * 403 with the flag set.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class QueryClickListener implements View.OnClickListener {

	final TradeFundBase owner;

	QueryClickListener(TradeFundBase i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void onClick(View v) {
		int v_actionId = 403;
		boolean v_cachable = true;

		switch (owner.state.pageId) { // 功能号
		case 4003:
			v_actionId = 415;
			v_cachable = true;

			break;
		case 4004:
			v_actionId = 416;
			v_cachable = true;

			break;
		case 4025:
			owner.keepSelection = true;

			v_actionId = 408;
			v_cachable = true;

			break;
		case 4026:
			owner.keepSelection = true;

			// For example, page 4026 with bottomMargin 0 submits 117 with flag 0. With any other
			// bottomMargin it keeps 403 and flag 1.
			if (owner.bottomMargin == 0) {
				v_actionId = 117;
			}

			v_cachable = (owner.bottomMargin != 0);
			break;
		}

		owner.submitRequest(v_actionId, (v_cachable ? 1 : 0));
	}
}
