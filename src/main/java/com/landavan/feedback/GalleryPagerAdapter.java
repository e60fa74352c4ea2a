package com.landavan.feedback;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager over activity.imageViews, where each page object is the view itself.
 */
class GalleryPagerAdapter extends PagerAdapter {
   final HtscGalleryActivity activity;

   GalleryPagerAdapter(HtscGalleryActivity var1) {
      this.activity = var1;
   }

   @Override
   public void destroyItem(ViewGroup var1, int var2, Object var3) {
      // Only detaches the view; it stays in imageViews for reuse.
      var1.removeView((View)var3);
   }

   @Override
   public int getCount() {
      return this.activity.imageViews.size();
   }

   @Override
   public int getItemPosition(Object var1) {
      // -2 is POSITION_NONE, so notifyDataSetChanged rebuilds every page after an image is added.
      return -2;
   }

   @Override
   public boolean isViewFromObject(View var1, Object var2) {
      boolean var3;
      // An identity check is enough because instantiateItem returns the view it added.
      if(var1 == var2) {
         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   @Override
   public Object instantiateItem(ViewGroup var1, int var2) {
      var1.addView((View)this.activity.imageViews.get(var2));
      return this.activity.imageViews.get(var2);
   }
}
