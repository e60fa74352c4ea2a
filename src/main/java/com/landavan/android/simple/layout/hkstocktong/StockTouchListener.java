/*
 * Stores the X coordinate of each touch on the sector panel into its selectedIndex field and
 * leaves the event unconsumed.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

// ============================================================================
// OnTouchListener / OnClickListener implementations
// ============================================================================

class StockTouchListener implements View.OnTouchListener {
    final HotSectorPanel owner;

    StockTouchListener(HotSectorPanel hotBoardPanel) {
        this.owner = hotBoardPanel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.owner.selectedIndex = ((int) event.getX());
        // Returning false lets the panel's own scrolling and clicks proceed after the position is
        // stored.
        return false;
    }
}
