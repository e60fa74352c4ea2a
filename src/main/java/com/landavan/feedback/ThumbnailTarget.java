/*
 * Receives one Picasso-loaded image and turns it into the gallery activity's shared lists. From
 * each bitmap it builds a small and a large rounded copy, puts one of them in previewBitmaps
 * depending on activity.position, and appends a full-screen page view to imageViews. It then
 * notifies whichever adapters exist and calls showInitialImage. A failed load changes nothing, so
 * the lists only grow by loaded images, in the order their callbacks arrive.
 */
package com.landavan.feedback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.landavan.android.simple.app.AppController;
import com.landavan.common.share.BitmapUtil;

class ThumbnailTarget implements Target {
   final HtscGalleryActivity activity;
   private final int height;
   private final int width;
   private final ViewGroup.LayoutParams layoutParams;

   ThumbnailTarget(HtscGalleryActivity activity, int height, int width, ViewGroup.LayoutParams layoutParams) {
      this.activity = activity;
      this.height = height;
      this.width = width;
      this.layoutParams = layoutParams;
   }

   @Override
   public void onBitmapFailed(Drawable errorDrawable) {}

   @Override
   public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      if(bitmap != null) {
         // The width argument keeps the aspect ratio for the given height. For example, an 800 x
         // 600 bitmap with height 120 gives 800 * 120 / 600 = 160. The corners are rounded by 4
         // dp.
         Bitmap smallBitmap = BitmapUtil.applyCornerRadius(BitmapUtil.scaleBitmap(bitmap, bitmap.getWidth() * this.height / bitmap.getHeight(), this.height), AppController.getInstance().dpToPixels(4));
         if(smallBitmap != null) {
            this.activity.smallBitmaps.add(smallBitmap);
         }

         // When activity.position is 0 the preview strip uses the large copies instead of the
         // small ones.
         if(this.activity.position != 0) {
            this.activity.previewBitmaps.add(smallBitmap);
         }

         Bitmap largeBitmap = BitmapUtil.applyCornerRadius(BitmapUtil.scaleBitmap(bitmap, bitmap.getWidth() * this.width / bitmap.getHeight(), this.width), AppController.getInstance().dpToPixels(4));
         if(largeBitmap != null) {
            this.activity.largeBitmaps.add(largeBitmap);
         }

         if(this.activity.position == 0) {
            this.activity.previewBitmaps.add(largeBitmap);
         }

         // Each loaded image adds exactly one pager page, scaled by the activity and sized with
         // the layout params given at construction.
         ImageView pageView = new ImageView(this.activity);
         pageView.setLayoutParams(this.layoutParams);
         pageView.setImageBitmap(this.activity.scaleToScreen(bitmap));
         this.activity.imageViews.add(pageView);
         // Either adapter may not exist yet, so each is notified only if present.
         if(this.activity.previewAdapter != null) {
            this.activity.previewAdapter.notifyDataSetChanged();
         }

         if(this.activity.pagerAdapter != null) {
            this.activity.pagerAdapter.notifyDataSetChanged();
         }

         this.activity.showInitialImage();
      }

   }

   @Override
   public void onPrepareLoad(Drawable placeHolderDrawable) {}
}
