/*
 * Handles the bind or unbind reply. A non-empty body is logged and parsed by BindResponseListener,
 * which also receives the mode. A failure runs an OwnerMessageToast with the error text on the UI
 * thread.
 */
package com.landavan.rtdl.login_oauth;

import android.text.TextUtils;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.request.ResultCallback;
import com.landavan.android.simple.util.XmlParserTool;

class BindResultCallback implements ResultCallback {
	
	final HtscOauthBindActivity activity;
	/**
	 * Holds the mode passed from bindAccount, "1" for bind or "2" for unbind.
	 */
	private final String type;
	BindResultCallback(HtscOauthBindActivity activity,String type){
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onSuccess(ResponseData data) {
		String response = ProgressRequest.getBinData(data);
		if(!TextUtils.isEmpty(response)){
			Logger.info("HtscOauthBindActivity", "requestBindOrUnBind:\n"+response);
			XmlParserTool.parseResponse(response, new BindResponseListener(this, type));
		}
	}
	
	@Override
	public void onError(int arg0, String errMsg) {
		activity.runOnUiThread(new OwnerMessageToast(this, errMsg));
	}
}
