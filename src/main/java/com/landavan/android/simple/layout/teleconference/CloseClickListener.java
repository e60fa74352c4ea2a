/*
 * Closes the stock search screen on click by finishing it directly, with no result set and no
 * keyboard check.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final StockSearchActivity activity;

	CloseClickListener(StockSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
