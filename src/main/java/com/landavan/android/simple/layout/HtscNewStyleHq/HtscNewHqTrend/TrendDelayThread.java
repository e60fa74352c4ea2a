/*
 * Background thread that waits about two seconds, then turns off the shared AppController
 * dismissOnTouch flag.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.AppController;

class TrendDelayThread extends Thread {
    final HtscNewHqTrendActivity activity;

    TrendDelayThread(HtscNewHqTrendActivity htscNewHqTrendActivity) {
        super();
        activity = htscNewHqTrendActivity;
    }

    @Override
    public void run() {
        // An interrupt only ends the wait early; the flag is still cleared afterwards.
        try {
            sleep(2000L);
        } catch (InterruptedException interruptedexception) {
        }
        AppController.getInstance().dismissOnTouch = false;
    }
}
