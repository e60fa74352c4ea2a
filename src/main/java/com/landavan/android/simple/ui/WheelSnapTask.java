/*
 * Detects when the wheel stops by comparing getScrollY with lastScrollY; while it moves, the
 * position is recorded and scrollCheckTask is re-posted after scrollDelay.
 */
package com.landavan.android.simple.ui;

/**
 * TaskRunnable for snapping.
 */
class WheelSnapTask implements Runnable {
	final WheelView wheel;

	WheelSnapTask(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		int scrollY = wheel.getScrollY();
		if (wheel.lastScrollY - scrollY == 0) {
			int itemHeight = wheel.itemHeight;
			int page = wheel.lastScrollY / itemHeight;
			final int mod = wheel.lastScrollY % itemHeight;
			if (mod == 0) {
				wheel.selectedIndex = page + wheel.offset;

				wheel.notifySelected();
			} else {
				// A remainder above half an item snaps forward: with itemHeight 40, position 150
				// goes forward while 130 goes back.
				if (mod > itemHeight / 2) {
					wheel.post(new WheelSnapForwardTask(this, mod, page));
				} else {
					wheel.post(new WheelSnapBackwardTask(this, mod, page));
				}
			}
		} else {
			wheel.lastScrollY = wheel.getScrollY();
			wheel.postDelayed(wheel.scrollCheckTask, wheel.scrollDelay);
		}
	}
}
