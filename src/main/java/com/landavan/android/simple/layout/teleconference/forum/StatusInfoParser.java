/*
 * Reads the status attribute of the info element into the layout's status field. When info closes
 * it posts message 3, so ForumHandler shows the tips dialog if status is "1". Errors are only
 * logged.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.tool.Logger;

import org.xmlpull.v1.XmlPullParser;

class StatusInfoParser implements ResponseCallback {
	final TeleForumLayout activity;
	StatusInfoParser(TeleForumLayout activity) {
		this.activity = activity;
	}

	@Override
	public void onEndTag(String name) {
		if("info".equals(name)){
			activity.handler25.sendEmptyMessage(3);
		}
	}

	@Override
	public void onStartTag(String name, XmlPullParser parser) {
		if("info".equals(name)){
			activity.status = parser.getAttributeValue(null, "status"); 
		}
	}

	@Override
	public void onError(String errorCode, String errorMessage) {
		Logger.debug("forums", "onError errorMsg = " + errorMessage);
	}

	
}
