/*
 * On any touch action, clears the stock code field through setStockCodeWidgetText and calls
 * onEnd() when the field has focus or holds at most six characters; every touch event is consumed.
 */
package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

class StockCodeClearTouchListener implements View.OnTouchListener {
    final TradeOrderView panel;

    StockCodeClearTouchListener(TradeOrderView tradeOrderView) {
                this.panel = tradeOrderView;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (panel.stockCodeEdit.hasFocus() || panel.stockCodeEdit.getText().toString().length() <= 6) {
            panel.setStockCodeWidgetText("");
            panel.onEnd();
        }
        return true;
    }
}
