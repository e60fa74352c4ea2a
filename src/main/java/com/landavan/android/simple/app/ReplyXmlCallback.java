/*
 * Turns the parsed reply XML into UI feedback. Any flag start tag, whatever its attributes, posts
 * the success handler. A parse error posts a failure toast carrying the error message.
 */
package com.landavan.android.simple.app;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.util.ResponseCallback;

class ReplyXmlCallback implements ResponseCallback {
    final ReplyCallback owner;

    ReplyXmlCallback(ReplyCallback r) {
        owner = r;
    }

    @Override
    public void onStartTag(String tag, XmlPullParser parser) {
        if (tag.equals("flag")) {
            AppController.currentActivity.runOnUiThread(new ReplySuccessHandler(this));
        }
    }

    @Override
    public void onEndTag(String tag) {
    }

    @Override
    public void onError(String name, String message) {
        AppController.currentActivity.runOnUiThread(new ReplyFailToast(this, message));
    }
}
