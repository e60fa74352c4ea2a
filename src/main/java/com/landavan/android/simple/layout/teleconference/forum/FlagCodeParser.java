/*
 * Reads the result of a post submission. The code attribute of the flag element goes into
 * lastParam and any error message into tempText2. Message 4 in ForumHandler reads both to choose
 * between a failure toast and a reload.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.tool.Logger;

import org.xmlpull.v1.XmlPullParser;

class FlagCodeParser implements ResponseCallback {
	final TeleForumLayout activity;
	FlagCodeParser(TeleForumLayout activity) {
		this.activity = activity;
	}

	@Override
	public void onEndTag(String name) {
	}

	@Override
	public void onStartTag(String name, XmlPullParser parser) {
		Logger.debug("forums", "info = " + name);
		if("flag".equals(name)){
			activity.lastParam = parser.getAttributeValue(null, "code"); 
		}
	}

	@Override
	public void onError(String errorCode, String errorMessage) {
		Logger.debug("forums", "onError errorMsg = " + errorMessage);
		activity.tempText2 = errorMessage;
	}

	
}
