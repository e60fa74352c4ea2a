/*
 * Handles the result of a Weibo OAuth login using static ShareHelper state. A valid token is saved
 * and confirmed by a toast. If the Weibo app is installed, AuthSuccessRunnable is posted to send
 * the share; otherwise a query string is built and tokenRunnable is posted. Failure, cancel and
 * exception each show a toast, finish ShareHelper.activity and set it to null, so that activity
 * must be set before any callback arrives.
 */
package com.landavan.common.share;

import android.os.Bundle;
import android.text.TextUtils;

import com.landavan.rtdl.share.AccessTokenKeeper;
import com.landavan.rtdl.share.Util;

class AuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {

	@Override
	public void onComplete(Bundle bundle) {
		ShareHelper.weiboToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(bundle);
		if (ShareHelper.weiboToken.isSessionValid()) {
			AccessTokenKeeper.writeAccessToken(ShareHelper.activity,
					ShareHelper.weiboToken);
			Util.toastMessage(ShareHelper.activity, "授权成功");
			if (ShareHelper.weiboApi.isWeiboAppInstalled())
				ShareHelper.handler
						.post(new AuthSuccessRunnable(this));
			else {
				// Produces "access_token=<token>&uid=<uid>". UserInfoTask passes this query to
				// httpGet for users/show.json.
				ShareHelper.accessParams = (new StringBuilder())
						.append("access_token=")
						.append(ShareHelper.weiboToken.getToken()).append("&uid=")
						.append(ShareHelper.weiboToken.getUid()).toString();
				ShareHelper.handler.post(ShareHelper.tokenRunnable);
			}
		} else {
			String s = bundle.getString("code");
			String s1 = "授权失败";
			// The returned "code" is appended to the failure message only when it is present and
			// non-empty.
			if (!TextUtils.isEmpty(s))
				s1 = (new StringBuilder()).append(s1)
						.append("\nObtained the code: ").append(s).toString();
			Util.toastMessage(ShareHelper.activity, s1);
			ShareHelper.activity.finish();
			ShareHelper.activity = null;
		}
	}

	@Override
	public void onCancel() {
		Util.toastMessage(ShareHelper.activity, "取消授权");
		ShareHelper.activity.finish();
		ShareHelper.activity = null;
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
		Util.toastMessage(ShareHelper.activity,
						(new StringBuilder()).append("Auth exception : ")
								.append(e.getMessage()).toString());
		ShareHelper.activity.finish();
		ShareHelper.activity = null;
	}

}
