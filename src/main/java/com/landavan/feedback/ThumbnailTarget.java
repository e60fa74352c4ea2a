package com.landavan.feedback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.landavan.android.simple.app.AppController;
import com.landavan.common.share.BitmapUtil;

/**
 * Turns one received bitmap into a small thumbnail, a large thumbnail and a full-screen pager page
 * for the activity.
 */
class ThumbnailTarget implements Target {
   final HtscGalleryActivity activity;
   private final int height;
   private final int width;
   private final ViewGroup.LayoutParams layoutParams;

   ThumbnailTarget(HtscGalleryActivity var1, int var2, int var3, ViewGroup.LayoutParams var4) {
      this.activity = var1;
      this.height = var2;
      this.width = var3;
      this.layoutParams = var4;
   }

   @Override
   public void onBitmapFailed(Drawable var1) {}

   /**
    * A null bitmap is ignored, so no list grows and no adapter is refreshed.
    */
   @Override
   public void onBitmapLoaded(Bitmap var1, Picasso.LoadedFrom var2) {
      if(var1 != null) {
         // Keeps the aspect ratio at the target height: a 400x300 bitmap with height 90 becomes
         // 120x90, then gets 4dp rounded corners.
         Bitmap var3 = BitmapUtil.applyCornerRadius(BitmapUtil.scaleBitmap(var1, var1.getWidth() * this.height / var1.getHeight(), this.height), AppController.getInstance().dpToPixels(4));
         if(var3 != null) {
            this.activity.smallBitmaps.add(var3);
         }

         // At position 0 the preview list takes the large copy instead of the small one.
         if(this.activity.position != 0) {
            this.activity.previewBitmaps.add(var3);
         }

         // this.width is also used as a target height here.
         Bitmap var7 = BitmapUtil.applyCornerRadius(BitmapUtil.scaleBitmap(var1, var1.getWidth() * this.width / var1.getHeight(), this.width), AppController.getInstance().dpToPixels(4));
         if(var7 != null) {
            this.activity.largeBitmaps.add(var7);
         }

         if(this.activity.position == 0) {
            this.activity.previewBitmaps.add(var7);
         }

         ImageView var4 = new ImageView(this.activity);
         var4.setLayoutParams(this.layoutParams);
         var4.setImageBitmap(this.activity.scaleToScreen(var1));
         this.activity.imageViews.add(var4);
         // Either adapter may still be null; only the ones that exist are refreshed.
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
   public void onPrepareLoad(Drawable var1) {}
}
