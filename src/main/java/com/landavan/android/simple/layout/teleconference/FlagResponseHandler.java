/*
 * Collects the result of an XML response for the owning ProfileInfoLayout. The code attribute of a
 * flag start tag goes into resultCode, and a reported error is logged and stored in errorMessage.
 * End tags are ignored.
 */
package com.landavan.android.simple.layout.teleconference;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.tool.Logger;

import org.xmlpull.v1.XmlPullParser;

class FlagResponseHandler implements ResponseCallback {
	final ProfileInfoLayout owner;

	FlagResponseHandler(ProfileInfoLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onEndTag(String tagname) {
	}

	@Override
	public void onStartTag(String tagname, XmlPullParser parser) {
		if ("flag".equals(tagname)) {
			owner.resultCode = parser.getAttributeValue(null, "code");
		}
	}

	@Override
	public void onError(String tagname, String errorMsg) {
		Logger.log("personinfo", "onError errorMsg = " + errorMsg);
		owner.errorMessage = errorMsg;
	}
}
