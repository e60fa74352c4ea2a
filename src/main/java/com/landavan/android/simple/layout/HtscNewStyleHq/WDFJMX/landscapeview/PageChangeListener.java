package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.support.v4.view.ViewPager;

/**
 * Passes each selected page to the panel, together with the data the pages were built from.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PagerPanel panel;

	PageChangeListener(PagerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		panel.onPageSelected(position, panel.data);
	}
}
