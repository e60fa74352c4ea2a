/*
 * Stores each touch's x coordinate on the page for GroupClickListener5. Returning false lets the
 * click still fire.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

class TouchXListener implements View.OnTouchListener {
    final HkStockListView page;

    TouchXListener(HkStockListView page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.page.selectedIndex = (int) event.getX();
        return false;
    }
}
