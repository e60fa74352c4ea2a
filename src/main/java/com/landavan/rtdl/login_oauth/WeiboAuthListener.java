package com.landavan.rtdl.login_oauth;

import android.os.Bundle;

import com.landavan.android.simple.config.tabs.WeakLoginLayout;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.share.AccessTokenKeeper;
import com.landavan.rtdl.share.ShareParams;
import com.landavan.rtdl.share.UsersAPI;

/**
 * Every callback except a successful Weibo authorization ends in setResultError.
 */
class WeiboAuthListener implements com.sina.weibo.sdk.a.c_2 {

	final HtscOauthActivity activity;
	WeiboAuthListener(HtscOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.setResultError();
	}

	@Override
	public void a(Bundle values) {
		com.sina.weibo.sdk.a.b_2 accessToken = com.sina.weibo.sdk.a.b_2.a(values);
		Logger.info(HtscOauthActivity.TAG, new StringBuilder(String.valueOf(accessToken.a())).toString());
		if (accessToken.a()) {
			//保存Token并获取用户信息
			AccessTokenKeeper.writeAccessToken(activity, accessToken);
			Logger.info(WeakLoginLayout.TAG, "获得Token");
			UsersAPI usersAPI = new UsersAPI(activity, ShareParams.APP_KEY, accessToken);
			// The value must parse as a decimal long; anything else throws NumberFormatException
			// out of this callback.
			long uid = Long.parseLong(accessToken.b());
			usersAPI.show(uid, new WeiboUserInfoListener(this, accessToken));

		} else {
			// The code extra is only logged and defaults to "" when absent.
			String code = values.getString("code", "");
			activity.setResultError();
			Logger.info(HtscOauthActivity.TAG, code);
		}
	}

	@Override
	public void a(com.sina.weibo.sdk.c.c_2 arg0) {
		activity.setResultError();
	}
}
