/*
 * Listens for page changes in a ViewPager and asks the gallery activity to refresh its previews
 * each time a page becomes selected. Scroll events are ignored.
 */
package com.landavan.feedback;

import android.support.v4.view.ViewPager;

class GalleryPageListener implements ViewPager.OnPageChangeListener {
   final HtscGalleryActivity activity;

   GalleryPageListener(HtscGalleryActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPageScrollStateChanged(int state) {}

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

   @Override
   public void onPageSelected(int position) {
      this.activity.refreshPreviews();
   }
}
