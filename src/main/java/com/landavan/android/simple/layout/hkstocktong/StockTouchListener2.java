/*
 * Records the X of every touch on the ranking list for the header-click check, returning false so
 * the list still handles it.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

 class StockTouchListener2 implements View.OnTouchListener {
	 final RiseFallRankView view;
	 StockTouchListener2(RiseFallRankView view) {
		 this.view = view;
	 }

	 @Override
	 public boolean onTouch(View touched, MotionEvent e) {
		 this.view.touchX = (int) e.getX();
		 return false;
	 }
 }
