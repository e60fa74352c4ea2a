/*
 * On pull-to-refresh, asks the panel for fresh data. It then starts a RefreshRunnable thread that
 * shows and then clears the refresh result.
 */
package com.landavan.android.simple.layout.hkstocktong;

import com.landavan.android.simple.widget.OnRefreshListener;

class RefreshCallback implements OnRefreshListener {
	final StockListPanel owner;

	RefreshCallback(StockListPanel owner) {
		this.owner = owner;
	}
	@Override
	public void onRefresh() {
		owner.requestData(true);
		new Thread(new RefreshRunnable(this)).start();
	}
}
