/*
 * Sends the notification request on its own thread and records when it was sent. The id parameter
 * is the last push id that HomeMessageHandler case 103 stored in rbMsgId, so each request carries
 * the previous notice's id. NotifyResponseCallback handles the reply.
 */
package com.landavan.android.simple.config.htsccftui.home;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

import app.ajax.core.HttpRequest;

import java.util.Date;

/**
 * HomePageLayout 的 Thread 子类。
 * 发送通知请求（funcId=101119），并记录 Send101119 时间戳。
 */
public class NotifyRequestThread extends Thread {
    final HomePageLayout activity;

    public NotifyRequestThread(HomePageLayout layout) {
        activity = layout;
    }

    @Override
    public void run() {
        HttpRequest request = new HttpRequest(
                QuoteUtils.priceCache,
                27007, new NotifyResponseCallback(this));

        String id = "0";
        // If reading or writing prefs fails, or the stored id is empty, the request uses id 0.
        try {
            if (activity.prefs == null)
                activity.prefs = new SharedPrenfenceUtil(activity.getContext());
            Date dt = new Date(System.currentTimeMillis());
            // The send time in milliseconds is stored under Send101119 before the request goes
            // out, even if the send later fails.
            activity.prefs.putLongValue("Send101119", dt.getTime());
            id = activity.prefs.getStringValues("rbMsgId");
            if (QuoteUtils.isEmptyString(id))
                id = "0";
        } catch (Exception error) {
            id = "0";
        }

        Logger.log("WBDDD", id);
        // The remaining parameters come from shared AppController, app state and LinkRequest
        // statics, read at the moment this thread runs.
        request.addParam("id", id);
        request.addParam("path", "example_hub/notification");
        request.addParam("funcId", "101119");
        String tmpStr = AppController.getInstance().channelFrom;
        request.addParam("CFrom", tmpStr);
        request.addParam("TFROM",
                AppController.appState.appName);
        request.addParam("vversion", AppController.getInstance().versionName);
        request.addParam("uniqueid", AppController.uniqueId);

        request.addParam("token",
                LinkRequest.token);

        request.addParam("MobileCode", AppController.mobileCode);

        // The request is sent only after every parameter has been added.
        request.send();
    }
}
