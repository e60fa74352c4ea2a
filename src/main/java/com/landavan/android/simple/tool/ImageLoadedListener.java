package com.landavan.android.simple.tool;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.landavan.android.simple.layout.ImageLoadCallback;

/**
 * Image-load callback for one row that caches the loaded drawable in the adapter and shows it on
 * the target view.
 */
class ImageLoadedListener implements ImageLoadCallback {
    final QuoteListAdapter adapter;
    private final int position;

    ImageLoadedListener(QuoteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onImageLoaded(Drawable d, ImageView iv, String url) {
        // The drawable is stored at the row's position, so drawables must be at least position + 1
        // long, and it is then applied as the view's background.
        adapter.drawables[position] = d;
        iv.setBackgroundDrawable(adapter.drawables[position]);
    }
}
