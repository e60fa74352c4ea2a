/*
 * Click handler that offers a TradeOrderPanel a choice between two fixed operations. The chosen
 * item goes back to the panel through its selfRef under dialog id 928.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

/**
 * Opens a fixed two-option picker with id 928, then calls AppController.clearPendingResult.
 */
class ConvertOptionListener implements View.OnClickListener {
    final TradeOrderPanel owner;

    ConvertOptionListener(TradeOrderPanel owner1) {
        owner = owner1;
    }

    public void onClick(View view) {
        String[] as = {"\u503A\u5238\u8F6C\u80A1", "\u503A\u5238\u56DE\u552E"};
        new MessageDialog(AppController.currentActivity, owner.selfRef, 928, "\u9009\u62E9\u64CD\u4F5C", as);
        // Called after the dialog is created, in the same order the other pickers in this package
        // use.
        AppController.clearPendingResult();
    }
}
