/*
 * Holds the single ImageView of a thumbnail row and makes it wrap its bitmap.
 */
package com.landavan.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class ImageViewHolder extends RecyclerView.ViewHolder {
   final GalleryThumbAdapter adapter;
   public ImageView imageView;

   public ImageViewHolder(GalleryThumbAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      this.imageView = (ImageView)view;
      // -2 is WRAP_CONTENT for both width and height.
      this.imageView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
   }
}
