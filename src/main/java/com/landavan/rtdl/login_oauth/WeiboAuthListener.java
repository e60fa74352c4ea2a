/*
 * Handles Weibo authorization. A valid token from the result bundle is saved with
 * AccessTokenKeeper and used to request the user's profile by uid, which WeiboUserInfoListener
 * completes. An invalid token logs the bundle's code value and fails, and cancel and SDK
 * exceptions fail too.
 */
package com.landavan.rtdl.login_oauth;

import android.os.Bundle;

import com.landavan.android.simple.config.tabs.WeakLoginLayout;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.share.AccessTokenKeeper;
import com.landavan.rtdl.share.ShareParams;
import com.landavan.rtdl.share.UsersAPI;

class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {

	final HtscOauthActivity activity;
	WeiboAuthListener(HtscOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.setResultError();
	}

	@Override
	public void onComplete(Bundle values) {
		com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
		Logger.info(HtscOauthActivity.TAG, new StringBuilder(String.valueOf(accessToken.isSessionValid())).toString());
		if (accessToken.isSessionValid()) {
			//保存Token并获取用户信息
			AccessTokenKeeper.writeAccessToken(activity, accessToken);
			Logger.info(WeakLoginLayout.TAG, "获得Token");
			UsersAPI usersAPI = new UsersAPI(activity, ShareParams.APP_KEY, accessToken);
			// UsersAPI.show is called with the uid as a long, parsed from the token's string uid.
			long uid = Long.parseLong(accessToken.getUid());
			usersAPI.show(uid, new WeiboUserInfoListener(this, accessToken));

		} else {
			// The code value defaults to "" when absent and is only logged.
			String code = values.getString("code", "");
			activity.setResultError();
			Logger.info(HtscOauthActivity.TAG, code);
		}
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException arg0) {
		activity.setResultError();
	}
}
