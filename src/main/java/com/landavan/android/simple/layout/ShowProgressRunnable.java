/*
 * Shows the page's spinner dialog while the video screen starts; it is posted to the UI thread
 * because dialogs must be built and shown there.
 */
package com.landavan.android.simple.layout;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {
    final AudioListenerImpl owner;

    ShowProgressRunnable(AudioListenerImpl audioListenerImpl) {
        owner = audioListenerImpl;
    }

    public void run() {
        // The dialog is created once and reused by later runs, which only reset its message and
        // flags before showing it.
        if (owner.page.progressDialog == null) {
            owner.page.progressDialog = new ProgressDialog(owner.page.activity);
            owner.page.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        owner.page.progressDialog.setMessage("启动视频中...");
        owner.page.progressDialog.setCancelable(true);
        owner.page.progressDialog.setCanceledOnTouchOutside(false);
        owner.page.progressDialog.show();
    }
}
