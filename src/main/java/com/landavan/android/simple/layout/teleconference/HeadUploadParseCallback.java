/*
 * Reacts to parse events of the upload reply: any flag element posts code 2 to the picker's
 * handler, whatever its content, and a parse error posts code 3 with its message.
 */
package com.landavan.android.simple.layout.teleconference;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.tool.Logger;

import org.xmlpull.v1.XmlPullParser;

class HeadUploadParseCallback implements ResponseCallback {
	@Override
	public void onEndTag(String tag) {

	}

	@Override
	public void onStartTag(String tag, XmlPullParser parser) {
		if ("flag".equals(tag)) {
			owner.owner.messageHandler
					.sendEmptyMessage(2);
		}
	}

	@Override
	public void onError(String errorCode, String errorMsg) {
		// Code -201 only calls AppController.runOnMainThread and shows no failure tip.
		if ("-201".equals(errorCode)) {
			AppController.runOnMainThread();
		} else {
			Logger.log("head", "onError errorMsg = " + errorMsg);
			owner.owner.errorMessage = errorMsg;
			owner.owner.messageHandler.sendEmptyMessage(3);
		}
	}

	HeadUploadParseCallback(HeadUploadCallback callback) {
        owner = callback;
    }

	final HeadUploadCallback owner;
}
