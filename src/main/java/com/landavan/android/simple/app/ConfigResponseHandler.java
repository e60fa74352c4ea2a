/*
 * Callback for the config request: on success it hands the reply's BinData text to
 * ConfigXmlHandler for parsing, and it ignores errors.
 */
package com.landavan.android.simple.app;

import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class ConfigResponseHandler implements ResultCallback {

	ConfigResponseHandler() {
	}

	@Override
	public void onSuccess(ResponseData data) {
		com.landavan.android.simple.util.XmlParserTool.parseResponse(data.getString("BinData"), new ConfigXmlHandler(this));
	}

	@Override
	public void onError(int code, String msg) {
	}
}
