/*
 * Shows the reply failure toast, with the sad image and the error text that ReplyResultCallback
 * stored in replyMessage; it is queued on the UI thread.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import com.landavan.R;
import com.landavan.android.simple.layout.teleconference.NicknameFailedToast;

class ReplyFailRunnable implements Runnable {
    final ReplyResultCallback owner;

    ReplyFailRunnable(ReplyResultCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        new NicknameFailedToast(owner.owner.getContext()).showFailure(R.drawable.teleconference_sad, owner.owner.replyMessage);
    }
}
