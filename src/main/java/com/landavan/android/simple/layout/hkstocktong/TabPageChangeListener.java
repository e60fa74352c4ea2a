/*
 * Keeps HqStockTabLayout in step with the pager's selected page. It records the new index, then
 * either refreshes the combination page or shows a tip and focuses the page. It then stops the
 * other pages' timers, starts the current one and restyles the titles.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.support.v4.view.ViewPager;

import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.tool.Logger;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final HqStockTabLayout owner;

	public TabPageChangeListener(HqStockTabLayout layout) {
	
		this.owner = layout;
		
	}
	@Override
	public void onPageSelected(int arg0) {
		owner.currentIndex = arg0;
		if (arg0 == 2) {
			if (owner.combPage != null)
				owner.combPage.webView.loadUrl("javascript:refresh();");
			
			Logger.info("hqcomb", "刷新了组合界面 in MyOnPageChangeListener");
		}
		else {
			owner.showTipForTab(arg0);
			
			((LayoutBase)owner.pages.get(owner.currentIndex)).onFocusChanged(true);
		}
	
		// Cancelling before onRefreshNewest leaves only the selected page's timer running.
		for (int i = 0; i < owner.pages.size(); i++) {
			if (i != owner.currentIndex) {
				((LayoutBase)owner.pages.get(i)).cancelTimer();
			}
		}

		owner.onRefreshNewest();

		owner.setTabStyle(owner.currentIndex);
		
		System.gc();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Logger.debug("hqpager", "onPageScrolled"+arg0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Logger.debug("hqpager", "onPageScrollStateChanged"+arg0);
	}

}
