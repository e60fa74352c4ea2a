/*
 * Records the X of each touch on the list into owner.touchX for the group click listener.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

class IndexTouchListener implements View.OnTouchListener {
    final IndexExpandableView owner;

    IndexTouchListener(IndexExpandableView indexExpandableView) {
        this.owner = indexExpandableView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.owner.touchX = ((int) event.getX());
        // Returning false lets the list still scroll and handle clicks.
        return false;
    }
}
