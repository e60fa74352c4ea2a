/*
 * Each run starts a new NotifyRequestThread for the layout, so the notification request runs off
 * the posting thread.
 */
package com.landavan.android.simple.config.htsccftui.home;

/**
 * HomePageLayout 的 Runnable 子类。
 * 启动通知请求线程。
 */
class StartNotifyRunnable implements Runnable {
    final HomePageLayout activity;

    StartNotifyRunnable(HomePageLayout layout) {
        activity = layout;
    }

    @Override
    public void run() {
        new NotifyRequestThread(activity).start();
    }
}
