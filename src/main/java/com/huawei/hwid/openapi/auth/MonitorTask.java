/*
 * Timer task that, on each tick, posts a timeout check to the owner's handler so the check runs
 * there.
 */
package com.huawei.hwid.openapi.auth;

import java.util.TimerTask;

class MonitorTask extends TimerTask {
    final WebViewMonitor monitor;

    MonitorTask(WebViewMonitor webViewMonitor) {
        monitor = webViewMonitor;
    }

    @Override
    public void run() {
        monitor.owner.handler.post(new TimeoutCheck(this));
    }
}
