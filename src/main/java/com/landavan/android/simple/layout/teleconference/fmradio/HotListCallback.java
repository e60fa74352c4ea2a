/*
 * Receives the response to the hot-posts request and feeds its "BinData" payload to HotListParser.
 * When the payload is empty or the request fails, message 13 is not posted, so this response never
 * sets hotLoaded.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.text.TextUtils;

import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class HotListCallback implements ResultCallback {
    final TopicPostsView owner;
    
    HotListCallback(TopicPostsView topicPostsView) {
    	owner = topicPostsView;
    }
    
    

	@Override
	public void onSuccess(ResponseData responseData) {
		String binData = responseData.getString("BinData");
		if(!TextUtils.isEmpty(binData)) {
			XmlParserTool.parseResponse(binData, new HotListParser(this));
		}
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		Logger.log("fmtopic", "请求最热失败：" + errorMessage);
	}
}
