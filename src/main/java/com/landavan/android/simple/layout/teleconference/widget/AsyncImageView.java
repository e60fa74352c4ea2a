/*
 * Image view that shows a drawable from a URL, reusing the shared soft-reference cache when the
 * drawable is still held, otherwise downloading it on an ImageLoadThread. That thread caches the
 * result and posts it to an ImageHandler, which sets it on this view on the looper the handler was
 * built on, so loadImage must run on a thread with a Looper, normally the UI thread.
 */
package com.landavan.android.simple.layout.teleconference.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

public class AsyncImageView extends ImageView {

    /**
     * This constructor starts loading at once; the attribute constructor loads nothing until
     * loadImage is called.
     */
    public AsyncImageView(Context context, String sourceURI) {
        super(context);
        loadImage(sourceURI);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Try to load the image specified in the URI.
     * 
     * @param sourceURI
     *            the location of the image source.
     */
    @SuppressLint("HandlerLeak")
    @SuppressWarnings("rawtypes")
    public void loadImage(String sourceURI) {
        boolean stored = false;
        if (ApplicationGlobal.imageCache.containsKey(sourceURI)) {
            SoftReference softRef = (SoftReference) ApplicationGlobal.imageCache
                    .get(sourceURI);
            // An entry whose drawable was reclaimed by the garbage collector reads as null and
            // falls through to a fresh download.
            Drawable d = (Drawable) softRef.get();

            if (d != null) {
                setImageDrawable(d);
                stored = true;
            }
        }
        if (!stored) {
            Handler handler = new ImageHandler(this);
            new ImageLoadThread(this, sourceURI, handler).start();
        }
    }

    /**
     * Loads a drawable from the given URL; a failed download yields the
     * result of decoding a null stream.
     */
    public static Drawable fetchDrawable(String sourceURI) {
        InputStream is = null;
        try {
            URL url = new URL(sourceURI);
            is = (InputStream) url.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Drawable d = Drawable.createFromStream(is, "src");
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return d;
    }
}
