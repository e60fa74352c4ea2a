package com.landavan.common.share;

import android.text.TextUtils;

import com.landavan.rtdl.share.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the Weibo user profile using accessParams and stores its screen_name as shareChannelTag.
 */
class UserInfoTask implements Runnable {

	final UserInfoLoader _this;

	UserInfoTask(UserInfoLoader userinfoloader) {
		_this = userinfoloader;
	}

	@Override
	public void run() {
		String s = ShareHelper.httpGet(
				"https://api.weibo.com/2/users/show.json",
				ShareHelper.accessParams);
		// An empty response only shows a toast, and no callback is posted.
		if (TextUtils.isEmpty(s)) {
			Util.toastMessage(ShareHelper.activity, "分享失败：无法获取微博用户信息！");
		} else {
			try {
				JSONObject jsonobject = new JSONObject(s);
				// A missing or empty screen_name ends here without a callback, as does malformed
				// JSON, which also shows the toast.
				if (jsonobject.has("screen_name")
						&& !TextUtils.isEmpty(jsonobject.get("screen_name")
								.toString())) {
					ShareHelper.shareChannelTag = jsonobject.get("screen_name")
							.toString();
					// Posted only after shareChannelTag is set, so the callback can read it.
					ShareHelper.handler.post(new UserInfoCallback(this));
				}
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				// This thread has no looper for a toast, so it is shown on the UI thread.
				ShareHelper.activity.runOnUiThread(new Runnable() {
					public void run() {
						Util.toastMessage(ShareHelper.activity, "分享失败：无法获取微博用户信息！");
					}
				});
			}
		}
	}
}
