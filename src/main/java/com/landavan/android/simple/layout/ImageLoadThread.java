/*
 * Fetches the drawable for one URL on its own thread, stores it in the loader's cache under that
 * URL, and sends it to the given Handler as a message with what 0 and the drawable as obj.
 */
package com.landavan.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageLoadThread extends Thread {
    final AsyncImageLoader cache;
    private final String url;
    private final Handler handler;

    ImageLoadThread(AsyncImageLoader loader, String s,
                    Handler resultHandler) {
        this.cache = loader;
        this.url = s;
        this.handler = resultHandler;
    }

    @Override
    public void run() {
        String s = this.url;
        Drawable drawable = AsyncImageLoader.fetchDrawable(s);
        // A SoftReference lets the garbage collector reclaim the image under memory pressure, so
        // readers of the cache must handle a cleared reference.
        cache.cache.put(s, new SoftReference(drawable));
        Message message = handler.obtainMessage(0, drawable);
        handler.sendMessage(message);
    }
}
