/*
 * Feeds a RecyclerView of thumbnails from the activity's previewBitmaps, one plain ImageView per
 * row. Each bound row gets a click listener that passes its position on to the activity's handler.
 */
package com.landavan.feedback;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

class GalleryThumbAdapter extends RecyclerView.Adapter {
   final HtscGalleryActivity activity;

   GalleryThumbAdapter(HtscGalleryActivity activity) {
      this.activity = activity;
   }

   @Override
   public int getItemCount() {
      return this.activity.previewBitmaps.size();
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createHolder(parent, viewType);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindHolder((ImageViewHolder)holder, position);
   }

   public void bindHolder(ImageViewHolder holder, int position) {
      holder.imageView.setImageBitmap((Bitmap)this.activity.previewBitmaps.get(position));
      // A new listener is made on every bind, so a recycled holder reports the position it now
      // shows, not the one it was created for.
      holder.imageView.setOnClickListener(new ThumbClickListener(this, position));
   }

   public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
      // viewType is ignored because every row is the same plain ImageView, created with the
      // activity as its context.
      return new ImageViewHolder(this, new ImageView(this.activity));
   }
}
