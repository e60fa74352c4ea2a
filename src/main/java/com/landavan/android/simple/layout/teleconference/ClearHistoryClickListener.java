/*
 * Forwards a click on the footer row that StockSearchActivity builds to its clearHistory method,
 * which wipes stored and shown history.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {

	final StockSearchActivity activity;

	ClearHistoryClickListener(StockSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearHistory();
	}

}
