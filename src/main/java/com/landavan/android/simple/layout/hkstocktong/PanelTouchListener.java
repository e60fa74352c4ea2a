/*
 * Records the x coordinate of each touch on the owner so GroupClickListener can tell which part of
 * a header was tapped.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
	final IndustryRankPanel owner;

	PanelTouchListener(IndustryRankPanel owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		owner.lastIndex = (int) event.getX();
		// Returning false lets the touch continue to the list's normal click handling.
		return false;
	}
}
