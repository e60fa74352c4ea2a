/*
 * Fetches the current account's foreign flag on a background thread. It sends the account,
 * channel, app name and session token to QuoteUtils.indexCache under function 5880, and
 * ForeignFlagResponseListener updates AppController.currentIndex from the reply.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;

import app.ajax.core.HttpRequest;

public class ForeignFlagThread extends Thread {

	public void run() {
		HttpRequest httprequest = new HttpRequest(QuoteUtils.indexCache, 5880,
				new ForeignFlagResponseListener(this));
		httprequest.addParam("account",
				AppController.currentPage.clientNo);
		httprequest.addParam("CFrom", AppController.getInstance().channelFrom);
		httprequest.addParam("TFROM", AppController.appState.appName);
		httprequest.addParam("token", LinkRequest.token);
		httprequest.send();
	}
}
