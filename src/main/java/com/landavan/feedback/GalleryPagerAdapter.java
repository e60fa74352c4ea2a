/*
 * Supplies ViewPager pages from the gallery activity's imageViews list, using each view as its own
 * page key. getItemPosition returns POSITION_NONE, so a data-set change makes the pager rebuild
 * every page and pick up views appended since.
 */
package com.landavan.feedback;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GalleryPagerAdapter extends PagerAdapter {
   final HtscGalleryActivity activity;

   GalleryPagerAdapter(HtscGalleryActivity activity) {
      this.activity = activity;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View)object);
   }

   @Override
   public int getCount() {
      return this.activity.imageViews.size();
   }

   @Override
   public int getItemPosition(Object object) {
      // -2 is PagerAdapter.POSITION_NONE. After notifyDataSetChanged the pager drops and
      // re-instantiates every page instead of keeping existing ones.
      return -2;
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      boolean isSame;
      if(view == object) {
         isSame = true;
      } else {
         isSame = false;
      }

      return isSame;
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      container.addView((View)this.activity.imageViews.get(position));
      // The returned view is the page key, which isViewFromObject checks by identity and
      // destroyItem casts back to a View.
      return this.activity.imageViews.get(position);
   }
}
