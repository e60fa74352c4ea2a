/*
 * Clicking the promo strip stores a server path under the PARAM_HTTPServer setting, then checks
 * item 1608 on the owning search view.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class PromoClickListener implements View.OnClickListener {
	final StockSearchView owner;

	PromoClickListener(StockSearchView sender) {
		this.owner = sender;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			QuoteUtils
					.writeSetting(
							"PARAM_HTTPServer",
							"/zlcftajax/mine/maisha/indexs.htm");
			this.owner.setItemChecked(1608, true);
		}
	}
}
