/*
 * Stores the x position of each touch on the owner as startIndex, which GroupClickListener3
 * compares with the content width.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

class TouchPositionListener implements View.OnTouchListener{
	final MarketOverviewView owner;
	TouchPositionListener(MarketOverviewView owner){
		this.owner=owner;
	}
	@Override
	public boolean onTouch(View v, final MotionEvent event) {
		owner.startIndex = (int) event.getX();
		 // Returning false lets the view still handle the touch, so the later click still arrives.
		 return false;
	}
}
