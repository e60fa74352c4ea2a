/*
 * Handles a finger lift on the count decrease control: while the count field is enabled it moves
 * focus to the given layout, hides the keyboard, refreshes the stock code hint and then calls
 * doDownCount().
 */
package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class CountTouchListener implements View.OnTouchListener {
    final TradeOrderView panel;
    private final LinearLayout layout;

    CountTouchListener(TradeOrderView tradeOrderView, LinearLayout linearlayout) {
        this.panel = tradeOrderView;
        this.layout = linearlayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (panel.countEdit.isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            layout.setFocusable(true);
            layout.setFocusableInTouchMode(true);
            layout.requestFocus();
            panel.globals.hideKeyboard();
            panel.refreshStockCodeHint("countSublayout.setOnClickListener");

            panel.doDownCount();
        }

        // Returning true consumes every event, so only ACTION_UP triggers the step and the view's
        // own click handling does not run.
        return true;
    }

}
