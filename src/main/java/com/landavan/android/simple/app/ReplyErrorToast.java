/*
 * Shows host.replyFailMessage as a short toast, reading the field at run time rather than when the
 * task was posted.
 */
package com.landavan.android.simple.app;

import android.widget.Toast;

class ReplyErrorToast implements Runnable {
    final ReplyCallback owner;

    ReplyErrorToast(ReplyCallback r) {
        owner = r;
    }

    @Override
    public void run() {
        Toast.makeText(AppController.currentActivity, owner.host.replyFailMessage, 0).show();
    }
}
