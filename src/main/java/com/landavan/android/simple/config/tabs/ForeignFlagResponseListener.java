/*
 * Turns the reply to ForeignFlagThread's request into AppController.currentIndex. It scans the
 * reply fields for ForeignFlag, parses the value as an integer, clamps it to zero or above, and
 * forces 1 when the current page has foreignFlag set to 1.
 */
package com.landavan.android.simple.config.tabs;

import java.util.Iterator;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

class ForeignFlagResponseListener implements ResponseListener {
	final ForeignFlagThread owner;

	ForeignFlagResponseListener(ForeignFlagThread foreignflagthread) {
		owner = foreignflagthread;
	}

	public void OnAns(Object obj, ResponseData responsedata,
			ResponseData responsedata1) {
		// A reply with a negative ErrorNo leaves currentIndex unchanged.
		if (responsedata1.getInt("ErrorNo") < 0)
			return;
		Iterator iterator = responsedata1.fields.entrySet().iterator();
		do {
			if (!iterator.hasNext())
				break;
			KeyedData keyeddata = (KeyedData) ((java.util.Map.Entry) iterator
					.next()).getValue();
			// Every field is visited, so if several carry the ForeignFlag key, the last one
			// iterated wins.
			if (keyeddata.key.equals("ForeignFlag")) {
				String s = new String(keyeddata.data);
				if (!QuoteUtils.isEmptyString(s)) {
					// Examples: "2" with page foreignFlag 0 gives 2, "-3" gives 0, and any value
					// gives 1 when the page's foreignFlag is 1.
					AppController.currentIndex = QuoteUtils
							.parseIntOrDefault(s);
					if (AppController.currentIndex < 0)
						AppController.currentIndex = 0;
					if (AppController.currentPage != null
							&& AppController.currentPage.foreignFlag == 1)
						AppController.currentIndex = 1;
				}
			}
		} while (true);
	}

	public void OnError(Object obj, ResponseData responsedata, String s) {
	}
}
