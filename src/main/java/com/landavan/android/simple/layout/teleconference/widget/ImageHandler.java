/*
 * Handler that sets the drawable carried in a message's obj field on its view, running on the
 * thread whose looper it was created on.
 */
package com.landavan.android.simple.layout.teleconference.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
    final AsyncImageView view;

    ImageHandler(AsyncImageView view) {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.setImageDrawable((Drawable) msg.obj);
    }
}
