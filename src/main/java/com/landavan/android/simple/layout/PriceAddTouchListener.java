/*
 * Handles a finger lift on the price increase control: while the price field is enabled it calls
 * doUpPrice() and then moves focus to the given layout, hides the keyboard and refreshes the stock
 * code hint. Here the price step runs before the focus change.
 */
package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class PriceAddTouchListener implements View.OnTouchListener {
    final TradeOrderView panel;
    private final LinearLayout layout;

    PriceAddTouchListener(TradeOrderView tradeOrderView,
                          LinearLayout linearlayout) {
        this.panel = tradeOrderView;
        this.layout = linearlayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (panel.priceEdit.isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            // Any exception from doUpPrice() is dropped, so the focus change and hint refresh
            // still run.
            try {
                panel.doUpPrice();
            } catch (Exception e) {
            }
            layout.setFocusable(true);
            layout.setFocusableInTouchMode(true);
            layout.requestFocus();
            panel.globals.hideKeyboard();
            panel.refreshStockCodeHint("PriceAddlayout.setOnClickListener");
        }
        // Every touch event is consumed, whether or not it changed the price.
        return true;
    }
}
