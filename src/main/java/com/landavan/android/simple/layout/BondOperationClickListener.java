/*
 * On click, creates a MessageDialog for panel.selfRef with code 928, a fixed title and two fixed
 * choice strings, then clears the controller's pending result.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

class BondOperationClickListener implements View.OnClickListener {
    final TradeOrderView panel;

    BondOperationClickListener(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }

    @Override
    public void onClick(View v) {
        String items[] = new String[2];
        items[0] = "\u503A\u5238\u8F6C\u80A1";
        items[1] = "\u503A\u5238\u56DE\u552E";
        new MessageDialog(AppController.currentActivity, panel.selfRef, 928, "\u9009\u62E9\u64CD\u4F5C", items);
        AppController.clearPendingResult();
    }
}
