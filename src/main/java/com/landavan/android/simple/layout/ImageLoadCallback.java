package com.landavan.android.simple.layout;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Told by AsyncImageLoader when an image has been loaded for a view. The drawable is null when
 * the image could not be loaded.
 */
public interface ImageLoadCallback {

    void onImageLoaded(Drawable drawable, ImageView imageView, String url);
}
