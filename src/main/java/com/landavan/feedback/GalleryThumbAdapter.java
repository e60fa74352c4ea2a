package com.landavan.feedback;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Thumbnail strip backed by activity.previewBitmaps; tapping a thumbnail posts its position to
 * activity.handler.
 */
class GalleryThumbAdapter extends RecyclerView.Adapter {
   final HtscGalleryActivity activity;

   GalleryThumbAdapter(HtscGalleryActivity var1) {
      this.activity = var1;
   }

   @Override
   public int getItemCount() {
      return this.activity.previewBitmaps.size();
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup var1, int var2) {
      return this.createHolder(var1, var2);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder var1, int var2) {
      this.bindHolder((ImageViewHolder)var1, var2);
   }

   /**
    * The listener is rebuilt on every bind, so a recycled holder carries its current position.
    */
   public void bindHolder(ImageViewHolder var1, int var2) {
      var1.imageView.setImageBitmap((Bitmap)this.activity.previewBitmaps.get(var2));
      var1.imageView.setOnClickListener(new ThumbClickListener(this, var2));
   }

   public ImageViewHolder createHolder(ViewGroup var1, int var2) {
      return new ImageViewHolder(this, new ImageView(this.activity));
   }
}
