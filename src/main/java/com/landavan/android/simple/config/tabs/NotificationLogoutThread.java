/*
 * Sends the notification logout request on its own thread as request 27007 with loginType 0,
 * taking the user id from AppController.currentTitle2 rather than from the session.
 */
package com.landavan.android.simple.config.tabs;

import java.util.HashMap;
import java.util.Map;

import com.landavan.android.simple.app.AppController;
import com.landavan.common.request.ProgressRequest;

public class NotificationLogoutThread extends Thread {

	@Override
	public void run() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("path", "htsc_hub/notification");// 消息推送的path
		params.put("funcId", "200027");// 消息推送的funcId
		params.put("userId", AppController.currentTitle2);
		params.put("uniqueid",
				AppController.uniqueId);
		params.put("vversion",
				AppController.getInstance().sysVer);
		// 0：登出；1:登录
		params.put("loginType", "0");
		// Cleared after its value is copied into the map, so the request still carries the old id
		// while any later read sees an empty string.
		AppController.currentTitle2 = "";
		ProgressRequest.sendRequest(27007, params, true,
				new NotificationLogoutCallback(this));

	}
}
