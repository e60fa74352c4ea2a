/*
 * Serves as the ResponseListener that AccountInfoThread hands to its HttpRequest, keeping a
 * reference back to the thread that created it.
 */
package com.landavan.android.simple.config.tabs;

import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

class AccountInfoResponseListener implements ResponseListener {
	final AccountInfoThread owner;

	AccountInfoResponseListener(AccountInfoThread accountinfothread) {
		owner = accountinfothread;
	}

	public void OnAns(Object obj, ResponseData responsedata,
			ResponseData responsedata1) {
	}

	public void OnError(Object obj, ResponseData responsedata, String s) {
	}
}
