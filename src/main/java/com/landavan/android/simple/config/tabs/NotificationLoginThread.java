/*
 * Registers the current user for notification pushes. run builds a map with path, funcId 200027,
 * the session user id, the device unique id, the system version and loginType 1. It sends the map
 * as request 27007, and NotificationLoginCallback receives the result; start must be called for
 * this to run on its own thread.
 */
package com.landavan.android.simple.config.tabs;

import java.util.HashMap;
import java.util.Map;

import com.landavan.android.simple.app.AppController;
import com.landavan.common.request.ProgressRequest;
import com.landavan.weakaccount.data.UserSession;

public class NotificationLoginThread extends Thread {

	@Override
	public void run() {
		
			Map<String, String> params = new HashMap<String, String>();
			params.put("path", "htsc_hub/notification");// 消息推送的path
			params.put("funcId", "200027");// 消息推送的funcId
			params.put("userId", UserSession.getUserId());
			params.put("uniqueid",
					AppController.uniqueId);
			params.put("vversion",
					AppController.getInstance().sysVer);
			// 0：登出；1:登录
			params.put("loginType", "1");
			ProgressRequest.sendRequest(27007, params, true,
					new NotificationLoginCallback(this));

	}
}
