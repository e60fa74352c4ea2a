/*
 * Forwards page selection and scroll-state changes from the ViewPager to the owning
 * HtscHqLevelBasePager's abstract handlers; per-frame scroll offsets are ignored.
 */
package com.landavan.hqlevel2.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class PagerChangeListener implements OnPageChangeListener {

	final HtscHqLevelBasePager pager;
	
	public PagerChangeListener(HtscHqLevelBasePager pager) {
		this.pager = pager;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		pager.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int pos) {
		pager.onPageSelected(pos);
	}
}
