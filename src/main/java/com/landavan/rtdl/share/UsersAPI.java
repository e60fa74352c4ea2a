/*
 * Fetches a Weibo user's profile: show starts a ShowTask on a new thread, which makes the GET
 * through GetPostUtils and posts the outcome to a main-looper Handler, so RequestListener
 * callbacks run on the UI thread.
 */
package com.landavan.rtdl.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 新浪微博用户接口（users/show），结果在主线程回调
 */
public class UsersAPI {
	private static final String API_SERVER = "https://api.weibo.com/2/users/show.json";

	private final Context context;
	private final String appKey;
	private final Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.context = context;
		this.appKey = appKey;
		this.accessToken = accessToken;
	}

	/**
	 * 按uid取用户信息，成功时把JSON交给onComplete，失败时回调onWeiboException。
	 */
	public void show(final long uid, final RequestListener listener) {
		// Created per call on the main looper, so the callback lands on the UI thread whichever
		// thread calls show.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new ShowTask(this, uid, listener, handler)).start();
	}

	static class ShowTask implements Runnable {
		final UsersAPI api;
		final long uid;
		final RequestListener listener;
		final Handler handler;

		ShowTask(UsersAPI api, long uid, RequestListener listener, Handler handler) {
			this.api = api;
			this.uid = uid;
			this.listener = listener;
			this.handler = handler;
		}

		public void run() {
			// The uid is a number, while the app key and token go into the query as they are; any
			// failure, including a non-200 reply, comes back as null.
			final String response = GetPostUtils.sendGet(API_SERVER, "source=" + api.appKey + "&uid=" + uid
					+ "&access_token=" + api.accessToken.getToken());
			handler.post(new Runnable() {
				public void run() {
					if (response == null) {
						listener.onWeiboException(new WeiboException("users/show failed"));
					} else {
						listener.onComplete(response);
					}
				}
			});
		}
	}
}
