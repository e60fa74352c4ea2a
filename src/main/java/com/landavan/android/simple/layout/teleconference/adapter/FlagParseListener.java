/*
 * Handles the post-response XML. A flag start tag shows a success toast and reloads the stock bar.
 * A parse error shows a failure toast with the error description. Both results touch views, so
 * they are posted to the current activity with runOnUiThread.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.util.ResponseCallback;

class FlagParseListener implements ResponseCallback {
	final BinDataLoader owner;

	FlagParseListener(BinDataLoader loader) {
		owner = loader;
	}

	@Override
	public void onStartTag(String tagName, XmlPullParser parser) {
        if ("flag".equals(tagName)) {
        	AppController.currentActivity.runOnUiThread(new ShowPostSuccess(this));
        }
	}

	@Override
	public void onError(String tagName, String errorDescription) {
		AppController.currentActivity.runOnUiThread(new ShowSadToast(this,errorDescription));
	}

	@Override
	public void onEndTag(String tagName) {
		
	}

}
