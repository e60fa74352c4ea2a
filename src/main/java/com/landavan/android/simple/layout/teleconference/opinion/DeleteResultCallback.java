/*
 * Reads the delete response. A flag element whose code attribute is "0" posts message 3 to the
 * view's handler, and any other code posts message 4, so DetailHandler shows the matching toast on
 * the handler's thread. Errors and end tags are ignored, so a failed request gives no feedback.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.util.ResponseCallback;

class DeleteResultCallback implements ResponseCallback {
    final PostDetailView owner;

    DeleteResultCallback(PostDetailView view) {
        this.owner = view;
    }

    @Override
    public void onError(String body, String msg) {
    }

    @Override
    public void onEndTag(String name) {
    }

    @Override
    public void onStartTag(String name, XmlPullParser xml) {
        if (name.equals("flag")) {
            if ("0".equals(xml.getAttributeValue(null, "code"))) {
                owner.handler19.sendEmptyMessage(3);
            } else {
                owner.handler19.sendEmptyMessage(4);
            }
        }
    }
}
