/*
 * Interprets the reply response. An error stores its message on the view, logs it and queues
 * ReplyFailRunnable. A flag element with code "0" queues ReplySuccessRunnable. Both go through the
 * current activity's runOnUiThread because toasts and list refreshes must run on the UI thread.
 * Any other code gives no feedback.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.tool.Logger;

class ReplyResultCallback implements ResponseCallback {
    final PostDetailView owner;

    ReplyResultCallback(PostDetailView view) {
        this.owner = view;
    }

    @Override
    public void onError(String body, String msg) {
        owner.replyMessage = msg;
        Logger.log("wn", owner.replyMessage);
        AppController.currentActivity.runOnUiThread(new ReplyFailRunnable(this));
    }

    @Override
    public void onEndTag(String name) {
    }

    @Override
    public void onStartTag(String name, XmlPullParser xml) {
        if (name.equals("flag") && "0".equals(xml.getAttributeValue(null, "code")))
            AppController.currentActivity.runOnUiThread(new ReplySuccessRunnable(this));
    }
}
