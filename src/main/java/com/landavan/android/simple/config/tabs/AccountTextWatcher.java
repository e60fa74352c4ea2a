/*
 * Reacts to each edit of the search view's input by reading the whole field rather than the
 * changed slice. Non-empty text either runs a search or, when it starts with a dot, is matched
 * case-insensitively against three commands, and any non-empty text hides the promo layout. Empty
 * text resets the query, results and history, shows the promo layout and requests data again.
 */
package com.landavan.android.simple.config.tabs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

class AccountTextWatcher implements TextWatcher {
	final StockSearchView searchView;
	
	AccountTextWatcher(StockSearchView stockSearchView) {
		searchView = stockSearchView;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself, so the s argument and the change offsets go unused.
		String keyword = searchView.searchInput.getText().toString();
		if ( !QuoteUtils.isEmptyString(keyword)) {
			// Keywords starting with "." open hidden pages or show system info
			if (keyword.startsWith(".")) {
				if (keyword.toLowerCase().equals("..Ajax".toLowerCase())) {
					searchView.setItemChecked(1625, true);
				} else if (keyword.toLowerCase().equals(".zztzt".toLowerCase())) {
					searchView.setItemChecked(1626, true);
				} else if (keyword.toLowerCase().equals(".sys".toLowerCase())) {
					// The report joins the channel source, the app name and the unique id, with
					// CRLF before the id, and is sent with 0.
					String content = "CFrom="+searchView.globals.channelFrom+";TFrom="+AppController.appState.appName+"\r\nUnique:"+AppController.uniqueId;
					searchView.sendTextMessage(content, 0);
				}
			} else {
				searchView.onSearchTextChanged(searchView.searchInput, false);
			}
			searchView.promoLayout.setVisibility(View.GONE);
		} else {
			if ( !QuoteUtils.isEmptyString(keyword) || !QuoteUtils.isEmptyString(searchView.query)) {
				searchView.results = null;
				searchView.query = "";
				searchView.history.clear();
				searchView.promoLayout.setVisibility(View.VISIBLE);
				searchView.requestData(false);
			}
		}
	}
}
