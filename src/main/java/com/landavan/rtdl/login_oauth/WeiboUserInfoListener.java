/*
 * Completes Weibo login from the profile reply. User.parse turns the JSON into a User, whose
 * screen_name, avatar_hd and id go with the saved access token into setResultSuccess as type
 * weibo.
 */
package com.landavan.rtdl.login_oauth;

import android.text.TextUtils;

import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.share.sina_model.User;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboUserInfoListener implements RequestListener {
	
	final WeiboAuthListener outer;
	WeiboUserInfoListener(WeiboAuthListener outer,com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken){
		this.outer = outer;
		this.accessToken = accessToken;
	}
	private final com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken;
	@Override
	public void onComplete(String response) {

		// An empty reply ends in setResultError. So does a reply for which User.parse returns
		// null, or an SDK exception.
		if (!TextUtils.isEmpty(response)) {
			// 调用 User#parse 将JSON串解析成User对象  
			Logger.info(HtscOauthActivity.TAG, response);
			User user = User.parse(response);
			if (user != null) {
				outer.activity.setResultSuccess("weibo",user.screen_name, user.avatar_hd,accessToken.getToken(), user.id);
			} else {
				Logger.info(HtscOauthActivity.TAG, response);
				outer.activity.setResultError();
			}
		} else {
			outer.activity.setResultError();
		}
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException arg0) {
		Logger.error(HtscOauthActivity.TAG, arg0.getMessage());
		outer.activity.setResultError();
	}
}
