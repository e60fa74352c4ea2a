/*
 * Shows a fixed thanks-for-reporting text with the OK icon, using the same NicknameFailedToast
 * widget as the failure path.
 */
package com.landavan.android.simple.app;

import com.landavan.R;
import com.landavan.android.simple.layout.teleconference.NicknameFailedToast;

class ReportOkToast implements Runnable {
    final ReportCallback owner;

    ReportOkToast(ReportCallback r) {
        owner = r;
    }

    @Override
    public void run() {
        new NicknameFailedToast(AppController.currentActivity).showFailure(R.drawable.teleconference_toast_ok, "感谢您的举报");
    }
}
