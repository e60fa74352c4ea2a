/*
 * Touch listener that returns false for every event. Each touch stays unconsumed, so the view's
 * own touch handling still receives it.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class PassTouchListener implements View.OnTouchListener {
    final HqTrendLayout owner;
    PassTouchListener(HqTrendLayout owner) { this.owner = owner; }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent e) { return false; }
}
