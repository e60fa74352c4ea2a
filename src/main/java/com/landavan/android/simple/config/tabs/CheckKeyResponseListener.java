/*
 * Handles the reply to CheckKeyThread's request by storing the returned CheckKEY value in the
 * shared AppController instance.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.app.AppController;

import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

class CheckKeyResponseListener implements ResponseListener {
	final CheckKeyThread owner;

	CheckKeyResponseListener(CheckKeyThread checkkeythread) {
		owner = checkkeythread;
	}

	public void OnAns(Object obj, ResponseData responsedata,
			ResponseData responsedata1) {
		// Each answer overwrites lastCode, while OnError leaves the previous value in place.
		AppController.getInstance().lastCode = responsedata1
				.getString("CheckKEY");
	}

	public void OnError(Object obj, ResponseData responsedata, String s) {
	}
}
