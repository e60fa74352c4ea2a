/*
 * Runs on the UI thread after a reply succeeds: it sends message 4374 to each of the two refresh
 * handlers that is set, then shows a short success toast.
 */
package com.landavan.android.simple.app;

import android.widget.Toast;

import com.landavan.android.simple.layout.teleconference.adapter.StockDetailView;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

class ReplySuccessHandler implements Runnable {
    final ReplyXmlCallback owner;

    ReplySuccessHandler(ReplyXmlCallback r) {
        owner = r;
    }

    @Override
    public void run() {
        // A null handler is skipped, so the toast shows even when neither handler is set.
        if (ApplicationGlobal.PointContentHandler != null) {
            ApplicationGlobal.PointContentHandler.sendEmptyMessage(4374);
        }
        if (StockDetailView.refreshHandler != null) {
            StockDetailView.refreshHandler.sendEmptyMessage(4374);
        }
        Toast.makeText(AppController.currentActivity, "回复成功", 0).show();
    }
}
