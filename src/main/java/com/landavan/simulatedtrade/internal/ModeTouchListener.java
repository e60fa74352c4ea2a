/*
 * On touch, opens the position picker for the current trade type, loading its rows first when
 * needed. Returning false lets other handlers see the touch.
 */
package com.landavan.simulatedtrade.internal;

import android.view.MotionEvent;
import android.view.View;

class ModeTouchListener implements View.OnTouchListener {
    final JyBuyOrSellView outer;

    ModeTouchListener(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (outer.tradeType) {
            case 81001: {
                // For 81001, the rows come from loadRecent5Stock, loaded only while holdingRows is
                // null, with stock index 0 and name index 1.
                if (outer.holdingRows == null)
                    outer.holdingRows = outer.loadRecent5Stock();
                if (outer.holdingRows != null) {
                    outer.stockIndex = 0;
                    outer.stockNameIndex = 1;
                    outer.showPositionPicker(117);
                }
                break;
            }

            case 81002: {
                // For 81002, the shared stock table and its saved row and column selection are
                // reused. Without a table, queryHoldings is called and no picker opens yet.
                if (outer.appConfig.stockTable != null) {
                    outer.holdingRows = outer.appConfig.stockTable;
                    outer.stockIndex = (outer.appConfig.rowSelection);
                    outer.stockNameIndex = (outer.appConfig.colSelection);
                    outer.showPositionPicker(117);
                } else
                    outer.queryHoldings();
                break;
            }
        }
        return false;
    }
}
