/*
 * Background thread that fetches one URL's drawable, stores it in the shared cache under that URL
 * as a soft reference, and then sends it to the handler for display. The cache is written before
 * the message is sent, so a later loadImage for the same URL can reuse the drawable.
 */
package com.landavan.android.simple.layout.teleconference.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.lang.ref.SoftReference;

class ImageLoadThread extends Thread {
    final AsyncImageView view;
    private final String url;
    private final Handler handler;

    ImageLoadThread(AsyncImageView view, String url, Handler handler) {
        super();
        this.view = view;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        String sourceUri = url;
        Drawable bmImg = AsyncImageView.fetchDrawable(sourceUri);
        ApplicationGlobal.imageCache.put(sourceUri,
                new SoftReference<Drawable>(bmImg));
        Message message = handler.obtainMessage(0, bmImg);
        handler.sendMessage(message);
    }
}
