/*
 * Loads remote images as Drawables, returning a still-live soft-referenced copy from a URL-keyed
 * cache when there is one. Otherwise load starts an ImageLoadThread, which is given this loader
 * and an ImageLoadHandler carrying the callback, view and URL, and returns null at once.
 * fetchDrawable does the blocking network read and decode.
 */
package com.landavan.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.landavan.android.simple.tool.Logger;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {

    HashMap cache = new HashMap();

    public AsyncImageLoader() {
    }

    public Drawable load(String imageUrl, ImageView imageView, ImageLoadCallback callback) {
        // A key can map to a reference the garbage collector has cleared, so a null get falls
        // through to a fresh load instead of counting as a hit.
        if (cache.containsKey(imageUrl)) {
            SoftReference rsf = (SoftReference) cache.get(imageUrl);
            Drawable draw = (Drawable) rsf.get();
            if (draw != null)
                return draw;
        }
        ImageLoadHandler handler = new ImageLoadHandler(this, callback, imageView, imageUrl);
        ImageLoadThread loadingThread = new ImageLoadThread(this, imageUrl, handler);
        loadingThread.start();
        return null;
    }

    /**
     * Errors while opening or closing the stream are logged, not thrown; the stream is closed
     * after decoding.
     */
    public static Drawable fetchDrawable(String urlString) {
        InputStream imageContext = null;
        try {
            URL url = new URL(urlString);
            imageContext = (InputStream) url.getContent();
        } catch (Exception e) {
            Logger.error("error", Logger.getStackTrace(e));
        }
        Drawable drawable = Drawable.createFromStream(imageContext, "src");
        if (imageContext != null) {
            try {
                imageContext.close();
            } catch (Exception e) {
                Logger.error("error", Logger.getStackTrace(e));
            }
        }
        return drawable;
    }

}
