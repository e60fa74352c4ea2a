/*
 * Item-click listener that calls setShowBigWudangLayout(true, 3) on the owner's callback, which
 * only loadData assigns, so loadData must run before any click.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view;

import android.view.View;
import android.widget.AdapterView;

class BigSellItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	
	final BigBuySellView owner;

	BigSellItemClickListener(BigBuySellView buysellview) {
		owner = buysellview;
	}

	@Override
	public void onItemClick(AdapterView AdapterView, View view, int i, long l) {
		owner.callback.setShowBigWudangLayout(true, 3);
	}
}
