/*
 * After a successful reply, shows a "回复成功" toast and calls the view's onRefresh, which reloads
 * page 1 and replaces the list so the new reply can appear.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.widget.Toast;

import com.landavan.android.simple.app.AppController;

class ReplySuccessRunnable implements Runnable {
    final ReplyResultCallback owner;

    ReplySuccessRunnable(ReplyResultCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        Toast.makeText(AppController.currentActivity, "回复成功", Toast.LENGTH_SHORT).show();
        owner.owner.onRefresh();
    }
}
