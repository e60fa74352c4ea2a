/*
 * Runs a local stock lookup for one keyword on the activity's executor, capped at 100 matches, and
 * posts the list to the UI handler as message 1.
 */
package com.landavan.android.simple.layout.teleconference;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

import java.util.LinkedList;

class SearchTask implements Runnable {

	final StockSearchActivity activity;

	String keyword;
	
	public SearchTask(StockSearchActivity activity, String kw){
		this.activity = activity;
		keyword = kw;
	}

	@Override
	public void run() {
		LinkedList list = new LinkedList();
		if(!QuoteUtils.isEmptyString(keyword) && AppController.getInstance().dateHelper != null){
			list = AppController.getInstance().dateHelper.queryStocks(keyword, 100);
		}
		else{
			list.clear();
		}
		
		// Drops the result if the user has typed on since scheduling, so only the search for the
		// latest text updates the list.
		if(keyword == null || !keyword.equals(activity.searchText)){
			return;
		}
		activity.resultHandler.sendMessage(activity.resultHandler.obtainMessage(1, list));
	}
	
}
