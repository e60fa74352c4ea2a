/*
 * Opens the stock chooser of a SubscribePanel on click, first fetching the list when none is
 * loaded.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class StockCodeClickListener implements View.OnClickListener{

	final SubscribePanel panel ;
	
	StockCodeClickListener(SubscribePanel panel){
		this.panel = panel;
	}
	
	public void onClick(View v) {
		// Clicks while a request runs are ignored.
		if(panel.busy) return;
		if(panel.stockItems == null || panel.stockItems.length < 1) {
			panel.stockListRequested = true;
			panel.requestData(false);
		}
		else
			panel.showStockDialog();
	}

}
