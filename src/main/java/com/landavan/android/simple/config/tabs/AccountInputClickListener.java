/*
 * Reruns the search view's text-changed handling on a click, passing its current search input and
 * false.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

class AccountInputClickListener implements View.OnClickListener {
	
	final StockSearchView searchView;
	
	AccountInputClickListener(StockSearchView stockSearchView) {
		searchView = stockSearchView;
	}
	
	@Override
	public void onClick(View v) {
		searchView.onSearchTextChanged(searchView.searchInput, false);
	}
}
