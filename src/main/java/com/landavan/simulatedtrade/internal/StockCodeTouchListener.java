/*
 * Logs each touch on the stock code field and updates the code filter, returning false so the
 * field's own touch handling still runs.
 */
package com.landavan.simulatedtrade.internal;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.tool.Logger;

class StockCodeTouchListener implements View.OnTouchListener {
    final JyBuyOrSellView outer;

    StockCodeTouchListener(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.debug("tztkeyBoard", "onTouch out---" + event.getAction());
        outer.updateCodeFilter("m_stockcodeEditText.setOnTouchListener");
        return false;
    }
}
