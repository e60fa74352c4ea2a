/*
 * Resets the panel's refresh header. RefreshRunnable posts it to the UI thread after the success
 * display.
 */
package com.landavan.android.simple.layout.hkstocktong;

class HideProgressRunnable implements Runnable {
	final RefreshRunnable parent;
	
	HideProgressRunnable(RefreshRunnable parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.parent.owner.refreshIndicator.resetHeader();
	}
	
}
