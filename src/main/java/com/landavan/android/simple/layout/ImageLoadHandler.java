/*
 * Handler tied to one image view and URL. When a message arrives, its obj is passed with that view
 * and URL to the stored callback.
 */
package com.landavan.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadHandler extends Handler
{

    ImageLoadHandler(AsyncImageLoader asyncimageloader, ImageLoadCallback imageloadcallback, ImageView imageview, String s)
    {
        loader = asyncimageloader;
        callback = imageloadcallback;
        imageView = imageview;
        url = s;
    }

    public void handleMessage(Message message)
    {
        // message.obj must be a Drawable or null, or the cast throws ClassCastException.
        callback.onImageLoaded((Drawable)message.obj, imageView, url);
    }

    final AsyncImageLoader loader;
    private final ImageLoadCallback callback;
    private final ImageView imageView;
    private final String url;
}
