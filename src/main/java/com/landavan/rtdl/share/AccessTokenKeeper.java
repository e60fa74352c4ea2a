/*
 * Keeps a Weibo token in SharedPreferences as uid, token string and absolute expiry time in
 * milliseconds, and rebuilds it by turning the stored expiry back into seconds remaining.
 */
package com.landavan.rtdl.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存和读取新浪微博的授权信息（Oauth2AccessToken）
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	/**
	 * 保存授权信息；为null时什么也不做。
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND).edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 读取保存的授权信息；从未保存过时得到一个无效的授权。
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Bundle values = new Bundle();
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
			values.putString(KEY_UID, pref.getString(KEY_UID, ""));
			values.putString(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, ""));
			// Absolute expiry becomes remaining seconds for "expires_in"; an expiry two hours
			// ahead gives "7200", while nothing saved means expiry 0 and a large negative value.
			long remain = (pref.getLong(KEY_EXPIRES_TIME, 0) - System.currentTimeMillis()) / 1000L;
			values.putString("expires_in", String.valueOf(remain));
		}
		return Oauth2AccessToken.parseAccessToken(values);
	}
}
