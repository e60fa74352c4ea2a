/*
 * Touch listener that returns true for every event. The view it is set on consumes each touch, so
 * that view's own touch handling never runs.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final HqTrendLayout owner;
    ConsumeTouchListener(HqTrendLayout owner) { this.owner = owner; }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent e) { return true; }
}
