/*
 * Watchdog for page loads in a web view. startMonitor replaces any running timer with one that
 * first fires after 15 seconds, and onPageFinished cancels it, so a page that finishes in time
 * never times out. If the check still sees progress below 100, onTimeout sends a what 1 message
 * with a timeout result to the owner's handler, unless the owner is already marked handled.
 */
package com.huawei.hwid.openapi.auth;

import android.os.Message;
import android.webkit.WebView;

import com.huawei.hwid.openapi.common.BundleHelper;
import com.huawei.hwid.openapi.quicklogin.util.log.HwLogger;

import java.util.Timer;

class WebViewMonitor {
    private Timer timer;
    WebView webView;
    final CertificateCallback owner;

    public WebViewMonitor(CertificateCallback certificateCallback) {
        owner = certificateCallback;
        timer = null;
        webView = null;
    }

    public void startMonitor(WebView view) {
        HwLogger.debug("WebViewMonitor", "onPageStart");
        try {
            cancelTimer();
            timer = new Timer();
            webView = view;
            MonitorTask webViewTask = new MonitorTask(this);
            // Delay is 15000 ms, then the task repeats every 1 ms until onTimeout or another call
            // cancels the timer.
            timer.schedule(webViewTask, 15000L, 1L);
        } catch (Exception e) {
            HwLogger.error("WebViewMonitor", e.toString(), e);
            cancelTimer();
        }
    }

    public void onPageFinished(WebView view) {
        HwLogger.debug("WebViewMonitor", "onPageFinished");
        cancelTimer();
    }

    public void cancelTimer() {
        HwLogger.debug("WebViewMonitor", "cancel");
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    final void onTimeout() {
        try {
            cancelTimer();
            if (!owner.handled) {
                Message msg = new Message();
                msg.what = 1;
                msg.setData(BundleHelper.timeoutResult());
                owner.handler.sendMessage(msg);
            }
        } catch (Throwable e) {
            HwLogger.error("WebViewMonitor", e.toString(), e);
        }
    }
}
