/*
 * Records the x coordinate of every touch on the list in the owner's touchX and never consumes the
 * event.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements android.view.View.OnTouchListener {
	final HkStockIndexView owner;
	TouchListener(HkStockIndexView indexView) {
		this.owner=indexView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.touchX = (int) event.getX();
		return false;
	}
}
