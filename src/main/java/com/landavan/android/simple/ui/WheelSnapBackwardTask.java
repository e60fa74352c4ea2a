/*
 * Snaps the wheel back by the remainder to the item boundary above, e.g. 130 with remainder 10
 * lands on 120, then selects index plus wheel.offset.
 */
package com.landavan.android.simple.ui;

class WheelSnapBackwardTask implements Runnable {
	
	final WheelSnapTask owner;
	
	private final int offset;
	private final int index;
	
	WheelSnapBackwardTask(WheelSnapTask owner, int offset, int index) {
		this.owner = owner;
		this.offset = offset;
		this.index = index;
	}
	
	@Override
	public void run() {
		owner.wheel.smoothScrollTo(0, owner.wheel.lastScrollY - offset);
		owner.wheel.selectedIndex = index + owner.wheel.offset;
		owner.wheel.notifySelected();
	}
}
