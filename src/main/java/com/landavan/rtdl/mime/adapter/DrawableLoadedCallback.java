/*
 * Receives an async image result and puts it into the target ImageView. A null drawable leaves the
 * view as it was, and the adapter has already cleared it.
 */
package com.landavan.rtdl.mime.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.landavan.android.simple.layout.ImageLoadCallback;

class DrawableLoadedCallback  implements ImageLoadCallback {
	final LoginIndexAdapter adapter;

	DrawableLoadedCallback(LoginIndexAdapter loginIndexAdapter) {
		this.adapter = loginIndexAdapter;
	}

	@Override
	public void onImageLoaded(Drawable drawable, ImageView imageView, String url) {
		if (drawable != null)
			imageView.setImageDrawable(drawable);
	}
}
