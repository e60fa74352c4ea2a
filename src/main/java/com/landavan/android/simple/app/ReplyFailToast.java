/*
 * Shows the parser's error text with the sad icon in a NicknameFailedToast. The text is fixed at
 * construction, and the owner reference is not used.
 */
package com.landavan.android.simple.app;

import com.landavan.R;
import com.landavan.android.simple.layout.teleconference.NicknameFailedToast;

class ReplyFailToast implements Runnable {
    final ReplyXmlCallback owner;
    private final String text;

    ReplyFailToast(ReplyXmlCallback r, String fail_text) {
        owner = r;
        this.text = fail_text;
    }

    @Override
    public void run() {
        new NicknameFailedToast(AppController.currentActivity).showFailure(R.drawable.teleconference_sad, this.text);
    }
}
