/*
 * Handles the avatar upload reply. On success, the BINDATA text goes to HeadUploadParseCallback as
 * XML. On error, the message is stored in the picker and code 3 is posted to show the failure tip.
 */
package com.landavan.android.simple.layout.teleconference;

import app.ajax.core.ResponseData;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ResultCallback;

class HeadUploadCallback implements ResultCallback {
	@Override
	public void onSuccess(ResponseData responseData) {
		XmlParserTool.parseResponse(responseData.getString("BINDATA"),
				new HeadUploadParseCallback(this));
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		owner.errorMessage = errorMsg;
		owner.messageHandler.sendEmptyMessage(3);
	}

	HeadUploadCallback(HeadPickerLayout layout) {
        owner = layout;
    }

	final HeadPickerLayout owner;
}
