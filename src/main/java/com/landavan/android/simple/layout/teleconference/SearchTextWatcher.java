/*
 * Reacts to each edit of the search box. Non-empty text hides the clear-history footer and becomes
 * the activity's searchText. Empty text brings history back. Six or more characters send a server
 * query, and QueryCallback turns its reply into results.
 */
package com.landavan.android.simple.layout.teleconference;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;

import app.ajax.core.HttpRequest;

class SearchTextWatcher implements TextWatcher {

	final StockSearchActivity activity;

	SearchTextWatcher(StockSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			activity.clearFooter.setVisibility(View.GONE);
			activity.searchText = s.toString();
			// Local searches run only up to five characters; from six on, only the server query
			// below runs, e.g. "60000" searches locally and "600000" queries the server.
			if(s.length() < 6){	
				activity.scheduleSearch(activity.searchText);
			}
		}
		else if(s.length() == 0){
			// Clearing the box reloads history into the list rather than starting a search.
			activity.searchText = s.toString();
			activity.refreshResults();
		}
		
		if (s.length() >= 6) {
			// 输入满 6 位时向服务器查询，结果由 QueryCallback 交给 resultHandler
			activity.searchCode = s.toString();
			HttpRequest http = new HttpRequest(QuoteUtils.priceCache, 0x20, new QueryCallback(this));
			http.addParam("StockCode", activity.searchCode);
			http.addParam("Account", "1");
			http.addParam("NewMarketNo", "0");
			http.addParam("MobileCode", AppController.getInstance().mobileCode);
			http.addParam("CFrom", AppController.getInstance().channelFrom);
			http.addParam("TFrom", AppController.getInstance().appState.appName);
			http.addParam("token", LinkRequest.token);
			http.addParam("MobileType", "3");
			http.send();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
