/*
 * Snaps forward to the next item boundary, lastScrollY minus remainder plus itemHeight, e.g. 150
 * minus 30 plus 40 gives 160, selecting the following index.
 */
package com.landavan.android.simple.ui;

class WheelSnapForwardTask implements Runnable {
	
	final WheelSnapTask owner;
	
	private final int offset;
	private final int index;
	
	WheelSnapForwardTask(WheelSnapTask owner, int offset, int index) {
		this.owner = owner;
		this.offset = offset;
		this.index = index;
	}
	
	@Override
	public void run() {
		owner.wheel.smoothScrollTo(0, owner.wheel.lastScrollY - offset + owner.wheel.itemHeight);
		owner.wheel.selectedIndex = index + owner.wheel.offset + 1;
		owner.wheel.notifySelected();
	}
}
