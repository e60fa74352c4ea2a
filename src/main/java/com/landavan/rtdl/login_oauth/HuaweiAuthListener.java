/*
 * Turns the HUAWEI ID result map into the login result. An empty or missing accesstoken ends in
 * setResultError. Otherwise setResultSuccess gets type huawei, userName, an empty image URL, the
 * token and userID.
 */
package com.landavan.rtdl.login_oauth;

import android.text.TextUtils;

import com.landavan.android.simple.tool.Logger;

import java.util.HashMap;

class HuaweiAuthListener implements com.huawei.hwid.openapi.out.IHwIDCallBack{
	
	final HtscOauthActivity activity;
	HuaweiAuthListener(HtscOauthActivity activity){
		this.activity = activity;
	}
	@Override
	public void onUserInfo(HashMap hashMap) {
		Logger.debug(HtscOauthActivity.TAG, "onUserInfo:"+hashMap);
		if(TextUtils.isEmpty((String)hashMap.get("accesstoken"))){
			activity.setResultError();
			return;
		}
		activity.setResultSuccess("huawei", (String)hashMap.get("userName"), "",(String) hashMap.get("accesstoken"),(String) hashMap.get("userID"));
	}

}
