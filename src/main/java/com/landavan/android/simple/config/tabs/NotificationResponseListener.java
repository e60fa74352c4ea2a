/*
 * Picks notifications out of NotificationThread's reply. It finds the BinData field and parses it
 * as XML; when the flag child's code attribute is "0", it forwards the whole XML text to
 * ApplicationGlobal.rootHandler as message 101.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Message;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.XmlNode;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.util.Iterator;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

class NotificationResponseListener implements ResponseListener {
	final NotificationThread owner;

	NotificationResponseListener(NotificationThread notificationthread) {
		owner = notificationthread;
	}

	public void OnAns(Object obj, ResponseData responsedata,
			ResponseData responsedata1) {
		// Replies with a negative ErrorNo are dropped without posting anything.
		if (responsedata1.getInt("ErrorNo") < 0)
			return;
		Iterator iterator = responsedata1.fields.entrySet().iterator();
		do {
			if (!iterator.hasNext())
				break;
			KeyedData keyeddata = (KeyedData) ((java.util.Map.Entry) iterator
					.next()).getValue();
			if (keyeddata.key.equals("BinData")) {
				// The bytes are decoded with the platform default charset before logging and
				// parsing.
				String s = new String(keyeddata.data);
				Logger.log("WBDDD", s);
				XmlNode xmlnode = new XmlNode();
				xmlnode.parseString(s);
				XmlNode xmlnode1 = xmlnode.getChild("flag");
				if (xmlnode1 != null) {
					String s1 = xmlnode1.getAttribute("code");
					// Any code other than "0", or a missing flag element, posts nothing.
					if (!QuoteUtils.isEmptyString(s1) && s1.equals("0")) {
						Message message = new Message();
						message.what = 101;
						message.obj = s;
						// message.obj carries the raw XML string rather than the parsed node.
						ApplicationGlobal.rootHandler.sendMessage(message);
					}
				}
			}
		} while (true);
		return;
	}

	public void OnError(Object obj, ResponseData responsedata, String s) {
	}
}
