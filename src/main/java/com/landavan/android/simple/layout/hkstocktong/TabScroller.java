/*
 * A Scroller in which every scroll runs for scrollDuration, whatever duration is requested.
 * HqStockTabLayout sets it to 0 and puts it into its ViewPager.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class TabScroller extends Scroller {
	final HqStockTabLayout owner;
	/**
	 * Defaults to 0. A zero-length scroll is finished at once, so pages switch without animation.
	 */
	private int scrollDuration = 0; // 滑动速度 通过控制时间来控制滑动速度
	
	public TabScroller(HqStockTabLayout layout,Context context, Interpolator interpolator) {
	
		super(context, interpolator);
		owner = layout;
		
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// 时间控制
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// 时间控制
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	public void setScrollDuration(int duration) {
		scrollDuration = duration;
	}

}
