/*
 * Completes QQ login from the user-info reply. The nickname and figureurl_qq_1 values are joined
 * with the token and openId saved from authorization and passed to setResultSuccess as type qq.
 */
package com.landavan.rtdl.login_oauth;

import com.landavan.android.simple.tool.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class TencentUserInfoListener implements IUiListener {

	final TencentAuthListener listener;
	private final String token;
	private final String openId;
	
	TencentUserInfoListener(TencentAuthListener tencentAuthListener,
			String token, String openId) {
		this.listener = tencentAuthListener;
		this.token = token;
		this.openId = openId;
	}

	@Override
	public void onCancel() {
		listener.activity.setResultError();
	}

	@Override
	public void onComplete(Object arg0) {
		Logger.debug(HtscOauthActivity.TAG, arg0.toString());
		try {
			// getString throws JSONException when either key is missing, which leads to
			// setResultError instead of a partial result. Cancel and error do the same.
			JSONObject jsonObject = new JSONObject(arg0.toString());
			String name = jsonObject.getString("nickname");
			String imgUrl = jsonObject.getString("figureurl_qq_1");
			listener.activity.setResultSuccess("qq", name, imgUrl, token, openId);
		} catch (JSONException e) {
			listener.activity.setResultError();
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError err) {
		listener.activity.setResultError();
	}
}
