package com.landavan.android.simple.ui;

import java.util.TimerTask;

/**
 * Periodic task that requests fresh data and restarts the scroll cycle.
 */
class RefreshTask extends TimerTask {
    final BroadcastForm form;

    RefreshTask(BroadcastForm form) {
        this.form = form;
    }

    @Override
    public void run() {
        // Data is requested only when more than refreshInterval seconds have passed since the last
        // request.
        if(System.currentTimeMillis()-form.lastRefreshTime > form.appContext.refreshInterval*1000) {
            form.lastRefreshTime = System.currentTimeMillis();
            form.requestData(true);
        }
        // The scroll thread is woken on every run, whether or not data was requested.
        form.scrollThread.wakeUp();
    }
}
