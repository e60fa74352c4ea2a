package com.landavan.android.simple.ui;

/**
 * Runnable for scrolling to an Item in the wheel.
 */
class WheelScrollToItemTask implements Runnable {
	final WheelView wheel;
	private final int position;
	
	WheelScrollToItemTask(WheelView wheel, int position) {
		this.wheel = wheel;
		this.position = position;
	}
	
	@Override
	public void run() {
		// Items are itemHeight apart, so position 3 at height 40 scrolls to y 120. This task does
		// not change selectedIndex.
		wheel.smoothScrollTo(0, position * wheel.itemHeight);
	}
}
