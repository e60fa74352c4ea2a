/*
 * On any touch, refreshes the panel's stock code hint with a fixed source tag, then returns false
 * so the edit field still handles the touch as usual.
 */
package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

class StockCodeTouchListener implements View.OnTouchListener {
    final TradeOrderView panel;

    StockCodeTouchListener(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        panel.refreshStockCodeHint("m_stockcodeEditText.setOnTouchListener");
        return false;
    }
}
