/*
 * Shows host.reportFailMessage with the sad icon in a NicknameFailedToast, reading the field when
 * it runs on the UI thread.
 */
package com.landavan.android.simple.app;

import com.landavan.R;
import com.landavan.android.simple.layout.teleconference.NicknameFailedToast;

class ReportFailToast implements Runnable {
    final ReportCallback owner;

    ReportFailToast(ReportCallback r) {
        owner = r;
    }

    @Override
    public void run() {
        new NicknameFailedToast(AppController.currentActivity).showFailure(R.drawable.teleconference_sad, owner.host.reportFailMessage);
    }
}
