/*
 * Keeps a KeyIndexTrendView's three-page header in step with its ViewPager. On each page selection
 * it records the index and stores a StockItem for that page's stock key in
 * AppController.pageHistory. For pages 0 to 2 it then points currentView at that page's view,
 * tells the view it has focus, shows only the matching indicator and colours only the matching
 * title as selected. The scroll callbacks do nothing.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.StockItem;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
	final KeyIndexTrendView owner;
	
	public PageChangeListener(KeyIndexTrendView o) {
		owner = o;
	}

	public void onPageScrollStateChanged(int index) {
		
	}

	public void onPageScrolled(int index, float arg1, int arg2) {
		
	}

	public void onPageSelected(int index) {
		
		// selectedIndex must be written first, because the next line reads it to pick the stock
		// key, so stockKeys needs an entry for every page index.
		owner.selectedIndex = index;
		AppController.pageHistory = new StockItem((String) owner.stockKeys.get(owner.selectedIndex),0);
		// Any index above 2 still updates selectedIndex and pageHistory but leaves currentView,
		// the indicators and the title colours as they were.
		if (index == 0){
			owner.currentView = owner.firstView;
			owner.firstView.onFocusChanged(true);
			owner.leftIndicator.setVisibility(View.VISIBLE);
			owner.centerIndicator.setVisibility(View.INVISIBLE);
			owner.rightIndicator.setVisibility(View.INVISIBLE);
			// Each branch uses the same pattern: only the title of the selected page gets the
			// selected colour, and the other two get the unselected one.
			owner.leftValue.setTextColor(owner.getResources().getColor(R.color.hq_shouye_viewpager_title_selected));
			owner.centerValue.setTextColor(owner.getResources().getColor(R.color.hq_shouye_viewpager_title_unselected));
			owner.rightValue.setTextColor(owner.getResources().getColor(R.color.hq_shouye_viewpager_title_unselected));
		}else if (index == 1){
			owner.currentView = owner.secondView;
			owner.secondView.onFocusChanged(true);
			owner.leftIndicator.setVisibility(View.INVISIBLE);
			owner.centerIndicator.setVisibility(View.VISIBLE);
			owner.rightIndicator.setVisibility(View.INVISIBLE);
			owner.leftValue.setTextColor(owner.getResources().getColor(R.color.hq_shouye_viewpager_title_unselected));
			owner.centerValue.setTextColor(owner.getResources().getColor(R.color.hq_shouye_viewpager_title_selected));
			owner.rightValue.setTextColor(owner.getResources().getColor(R.color.hq_shouye_viewpager_title_unselected));
		}else if (index == 2){
			owner.currentView = owner.thirdView;
			owner.thirdView.onFocusChanged(true);
			owner.leftIndicator.setVisibility(View.INVISIBLE);
			owner.centerIndicator.setVisibility(View.INVISIBLE);
			owner.rightIndicator.setVisibility(View.VISIBLE);
			owner.leftValue.setTextColor(owner.getResources().getColor(R.color.hq_shouye_viewpager_title_unselected));
			owner.centerValue.setTextColor(owner.getResources().getColor(R.color.hq_shouye_viewpager_title_unselected));
			owner.rightValue.setTextColor(owner.getResources().getColor(R.color.hq_shouye_viewpager_title_selected));
		}
	}

}
