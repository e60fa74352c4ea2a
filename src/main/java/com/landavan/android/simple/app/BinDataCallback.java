/*
 * Takes a response, reads its BinData string (empty when absent) and passes it to XmlParserTool
 * with a LevelParseCallback, which stores the parsed values in static fields. Errors are ignored.
 */
package com.landavan.android.simple.app;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class BinDataCallback
	implements ResultCallback
{
	final MainActivity activity;

	BinDataCallback(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseData responseData)
	{
		String levelInfo = responseData.getString("BinData", "");

		XmlParserTool.parseResponse(levelInfo, new LevelParseCallback(this));
	}

	@Override
	public void onError(int errorCode, String errorMessage)
	{
	}
}
