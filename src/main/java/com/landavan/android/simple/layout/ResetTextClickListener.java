/*
 * On click, writes panel.availableAmount into the quantity field and calls refresh2(); nothing
 * happens while quantityEdit is null.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class ResetTextClickListener implements View.OnClickListener {
    final TradeOrderPanel panel;

    ResetTextClickListener(TradeOrderPanel tradeOrderPanel) {
        this.panel = tradeOrderPanel;
    }

    @Override
    public void onClick(View v) {
        if (panel.quantityEdit != null) {
            panel.quantityEdit.setText(panel.availableAmount);
            panel.refresh2();
        }
    }
}
