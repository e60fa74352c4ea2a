/*
 * Receives the account-list reply and hands its XML to AccountListParser, which refills the
 * activity's shared accounts list. On request failure it posts message 256 to the activity's
 * handler.
 */
package com.landavan.rtdl.login_oauth;

import android.text.TextUtils;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.request.ResultCallback;
import com.landavan.android.simple.util.XmlParserTool;

class AccountListCallback implements ResultCallback {

	final HtscOauthBindActivity activity;
	AccountListCallback(HtscOauthBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseData data) {
		String list = ProgressRequest.getBinData(data);
		if(!TextUtils.isEmpty(list)){
			Logger.info("HtscOauthBindActivity", "list:\n"+list);
			// Clearing before parsing replaces the list instead of appending to it. An empty reply
			// body skips this step and leaves the old list and adapter untouched.
			activity.accounts.clear();
			XmlParserTool.parseResponse(list, new AccountListParser(this));
		}
	}
	@Override
	public void onError(int arg0, String errorInfo) {
		Logger.error("HtscOauthBindActivity", "GetListError-->"+errorInfo);
		activity.handler.sendEmptyMessage(256);
	}
}
