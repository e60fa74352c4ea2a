/*
 * Sends the start-auth request on its own thread with the user id and token taken from
 * UserSession. The reply goes through AuthResponseCallback into AuthXmlParser, which starts
 * RefreshTokenThread when it gets error code -202.
 */
package com.landavan.android.simple.config.htsccftui.home;

import com.landavan.common.request.ProgressRequest;
import com.landavan.weakaccount.data.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * HomePageLayout 的 Thread 子类。
 * 发送 /uc/start_auth 请求。
 */
public class AuthStartThread extends Thread {
    final HomePageLayout activity;

    public AuthStartThread(HomePageLayout layout) {
        activity = layout;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("path", "/uc/start_auth");
        params.put("uid", UserSession.getUserId());
        params.put("wtoken", UserSession.getToken());

        // The callback keeps a reference to this thread, so the parser can reach the layout
        // through it.
        ProgressRequest.sendRequest(27006, params,
                true, new AuthResponseCallback(this));
    }
}
