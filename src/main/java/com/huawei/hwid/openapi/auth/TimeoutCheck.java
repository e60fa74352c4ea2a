/*
 * Runnable posted by the monitor task that reports a timeout only if the monitored page has not
 * yet reached progress 100.
 */
package com.huawei.hwid.openapi.auth;

import com.huawei.hwid.openapi.quicklogin.util.log.HwLogger;

class TimeoutCheck implements Runnable {
    final MonitorTask task;

    TimeoutCheck(MonitorTask monitorTask) {
        task = monitorTask;
    }

    @Override
    public void run() {
        if (task.monitor.webView.getProgress() < 100) {
            HwLogger.debug("OpenSDKWebViewClient", "timeout...........");
            task.monitor.onTimeout();
        }
    }
}
