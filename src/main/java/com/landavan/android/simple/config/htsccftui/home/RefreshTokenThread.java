/*
 * Requests new tokens on its own thread using the user id, the refresh token and the device id.
 * AuthXmlParser starts it when start-auth reports error -202. The reply reaches RefreshXmlParser
 * through RefreshResponseCallback, which updates UserSession, or clears it on error.
 */
package com.landavan.android.simple.config.htsccftui.home;

import com.landavan.android.simple.app.AppController;
import com.landavan.common.request.ProgressRequest;
import com.landavan.weakaccount.data.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * HomePageLayout 的 Thread 子类。
 * 发送 /uc/refresh_token 请求刷新认证 token。
 */
public class RefreshTokenThread extends Thread {
    final HomePageLayout activity;

    public RefreshTokenThread(HomePageLayout layout) {
        activity = layout;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("path", "/uc/refresh_token");
        params.put("uid", UserSession.getUserId());
        params.put("rtoken", UserSession.getRToken());
        params.put("deviceId",
                AppController.uniqueId);

        // This uses the same request code as AuthStartThread; the path parameter tells the two
        // requests apart.
        ProgressRequest.sendRequest(27006, params,
                true, new RefreshResponseCallback(this));
    }
}
