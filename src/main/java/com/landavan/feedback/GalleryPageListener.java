package com.landavan.feedback;

import android.support.v4.view.ViewPager;

/**
 * Keeps the thumbnail strip in step with the pager by calling refreshPreviews on every page
 * change; scroll callbacks do nothing.
 */
class GalleryPageListener implements ViewPager.OnPageChangeListener {
   final HtscGalleryActivity activity;

   GalleryPageListener(HtscGalleryActivity var1) {
      this.activity = var1;
   }

   @Override
   public void onPageScrollStateChanged(int var1) {}

   @Override
   public void onPageScrolled(int var1, float var2, int var3) {}

   @Override
   public void onPageSelected(int var1) {
      this.activity.refreshPreviews();
   }
}
