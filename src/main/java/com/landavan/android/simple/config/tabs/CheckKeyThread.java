/*
 * Requests the key check for the current client on a background thread, sending only the account
 * number to QuoteUtils.priceCache under function 41080; CheckKeyResponseListener stores the
 * answer.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

import app.ajax.core.HttpRequest;

public class CheckKeyThread extends Thread {

	public void run() {
		HttpRequest httprequest = new HttpRequest(QuoteUtils.priceCache, 41080,
				new CheckKeyResponseListener(this));
		httprequest.addParam("Account",
				AppController.currentPage.clientNo);
		httprequest.send();
	}
}
