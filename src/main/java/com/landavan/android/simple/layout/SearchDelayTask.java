/*
 * Delayed TimerTask that sends one action 32 request for its StockSearchView, quiet when
 * forceRefresh is set.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.LinkRequest;

import java.util.TimerTask;

class SearchDelayTask extends TimerTask{ 
	final StockSearchView owner;
	private final boolean forceRefresh;
	
	SearchDelayTask(StockSearchView stockSearchView, boolean refresh){
		
		owner = stockSearchView;
		forceRefresh = refresh;
	}
	
	@Override
	public void run(){
		
		// Skips the request when the last touch came under 500 ms after a click and under 500 ms
		// ago.
		if(owner.searchEdit.lastTouchTime - owner.searchEdit.lastClickTime >= 500L || (System.currentTimeMillis() - owner.searchEdit.lastTouchTime >= 500L)){
			
			LinkRequest request = null;
			request = new LinkRequest(32, 0, owner);
			if (request != null){
				
				request.quiet = forceRefresh;
				request.start();
			}
		}
	}
	
 
}
