/*
 * Passes a login request result on to WeakLoginLayout's handler. Success hands the BinData text,
 * or an empty string when it is absent, to XmlParserTool with a LoginXmlCallback. A failure posts
 * code 104019 carrying the error text.
 */
package com.landavan.android.simple.config.tabs;

import app.ajax.core.ResponseData;

import android.os.Message;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ResultCallback;

class LoginRequestCallback implements ResultCallback
{
	final WeakLoginLayout parent;
	LoginRequestCallback(WeakLoginLayout aa)
	{
		parent=aa;
	}
	@Override
	public void onSuccess(ResponseData responseData) {
		String binData = responseData.getString("BinData", "");
		XmlParserTool.parseResponse(binData, new LoginXmlCallback(this));
	}
	@Override
	public void onError(int statusCode, String error) {
		Message msg = new Message();
		msg.what = 104019;
		msg.obj = error;
		parent.messageHandler.sendMessage(msg);
	}
}
