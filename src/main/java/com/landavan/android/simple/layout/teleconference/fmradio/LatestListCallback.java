/*
 * Passes the "BinData" payload of the latest-posts response to TopicPostsView.loadBinData, which
 * skips empty payloads. On error it only logs, so no message 12 is posted.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class LatestListCallback implements ResultCallback {
    final TopicPostsView owner;
    
    LatestListCallback(TopicPostsView topicPostsView) {
    	owner = topicPostsView;
    }
    
    

	@Override
	public void onSuccess(ResponseData responseData) {
		String binData = responseData.getString("BinData");
		owner.loadBinData(binData);
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		Logger.log("fmtopic", "请求最新失败：" + errorMessage);
	}
}
