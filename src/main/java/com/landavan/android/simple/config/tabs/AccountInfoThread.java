/*
 * Sends one account-info request on its own thread. run() builds an HttpRequest against
 * QuoteUtils.indexCache with function number 44800, fills it from shared AppController and
 * LinkRequest state, and sends it, with replies going to an AccountInfoResponseListener.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;

import app.ajax.core.HttpRequest;

public class AccountInfoThread extends Thread {

	public void run() {
		// AppController.currentPage is read for the account and branch, so it must be set before
		// the thread runs, or run() throws NullPointerException.
		HttpRequest httprequest = new HttpRequest(QuoteUtils.indexCache, 44800,
				new AccountInfoResponseListener(this));
		httprequest
				.addParam("account", AppController.currentPage.clientNo);
		httprequest.addParam("uniqueid", AppController.uniqueId);
		httprequest.addParam("khbranch", AppController.currentPage.branchCode);
		httprequest.addParam("version", AppController.getInstance().versionName);
		httprequest.addParam("CFrom", AppController.getInstance().channelFrom);
		httprequest.addParam("TFROM", AppController.appState.appName);
		httprequest.addParam("token", LinkRequest.token);
		httprequest.addParam("MobileCode", AppController.mobileCode);
		httprequest.send();
	}
}
