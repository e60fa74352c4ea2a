/*
 * Handles the reply to a login request. Success passes the BinData text, or an empty string, to
 * XmlParserTool with a WeakLoginXmlHandler that keeps the same login type. A request error posts
 * 104019 with the error text to the layout's handler.
 */
package com.landavan.android.simple.config.tabs;

import app.ajax.core.ResponseData;

import android.os.Message;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ResultCallback;

class WeakLoginCallback implements ResultCallback
{
	final WeakLoginLayout parent;
	private final int loginType;
	
	WeakLoginCallback(WeakLoginLayout aa, int type)
	{
		parent=aa;
		loginType = type;
	}
	@Override
	public void onSuccess(ResponseData responseData) {
		String binData = responseData.getString("BinData", "");
		XmlParserTool.parseResponse(binData, new WeakLoginXmlHandler(this, loginType));
	}

	@Override
	public void onError(int statusCode, String error) {
		Message msg = new Message();
		msg.what = 104019;
		msg.obj = error;
		parent.messageHandler.sendMessage(msg);
	}
}
