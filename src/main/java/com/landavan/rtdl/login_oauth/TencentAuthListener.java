/*
 * Handles QQ authorization. The token, expiry and openid from the JSON result are stored on the
 * activity's Tencent instance. A valid session then triggers a user-info request answered by
 * TencentUserInfoListener. Cancel, error, a missing key or an invalid session all end in
 * setResultError.
 */
package com.landavan.rtdl.login_oauth;

import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class TencentAuthListener implements IUiListener {

	final HtscOauthActivity activity;
	TencentAuthListener(HtscOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.setResultError();
	}

	@Override
	public void onComplete(Object arg0) {
		try {
			JSONObject jsonObject = new JSONObject(arg0.toString());
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");                                                    
			// The values are stored only when all three are non-empty; otherwise the session check
			// below decides whether to go on.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				activity.mTencent.setAccessToken(token, expires);
				activity.mTencent.setOpenId(openId);
			}
			if(activity.mTencent != null && activity.mTencent.isSessionValid()){
				// The listener carries token and openId into the final setResultSuccess call.
				TencentUserInfoListener infoListener = new TencentUserInfoListener(this, token, openId);
				com.tencent.connect.UserInfo infoApi = new com.tencent.connect.UserInfo(activity, activity.mTencent.getQQToken());
				infoApi.getUserInfo(infoListener);
			}else{
				activity.setResultError();
			}
			
		} catch (JSONException e) {
			activity.setResultError();
		}
	}

	@Override
	public void onError(UiError err) {
		 activity.setResultError();
	}
}
