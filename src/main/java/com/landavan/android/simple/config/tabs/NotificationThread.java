/*
 * Asks the server for notifications on a background thread. It sends the client number, a hub path
 * and function id, channel, app name, device id, token and mobile code to QuoteUtils.priceCache
 * under 27007, and NotificationResponseListener handles the reply.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;

import app.ajax.core.HttpRequest;

public class NotificationThread extends Thread {

	public void run() {
		HttpRequest httprequest = new HttpRequest(QuoteUtils.priceCache, 27007,
				new NotificationResponseListener(this));
		// currentPage must be set before run(), or reading clientNo throws NullPointerException.
		httprequest.addParam("clientNo",
				AppController.currentPage.clientNo);
		httprequest.addParam("path", "htsc_hub/notification");
		httprequest.addParam("funcId", "101117");
		httprequest.addParam("CFrom", AppController.getInstance().channelFrom);
		httprequest.addParam("TFROM", AppController.appState.appName);
		httprequest.addParam("uniqueid", AppController.uniqueId);
		httprequest.addParam("token", LinkRequest.token);
		httprequest.addParam("MobileCode", AppController.mobileCode);
		httprequest.send();
	}
}
