/*
 * Click handler for a TradeOrderPanel that offers the panel's account rows in a picker dialog. If
 * the panel holds no account rows, it shows a message dialog instead.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

class AccountSelectListener implements View.OnClickListener {
    final TradeOrderPanel owner;

    AccountSelectListener(TradeOrderPanel owner1) {
        owner = owner1;
    }

    public void onClick(View view) {
        if (owner.accountRows != null) {
            // Each picker label is the first column of one account row, so row order and label
            // order match.
            String[] as = new String[owner.accountRows.length];
            for (int i = 0; i < owner.accountRows.length; i++)
                as[i] = owner.accountRows[i][0];

            // The picker reports back to the panel through selfRef under dialog id 936.
            new MessageDialog(AppController.currentActivity, owner.selfRef, 936, "\u9009\u62E9\u8D26\u53F7", as);
            AppController.clearPendingResult();
            return;
        } else {
            // With no account rows, the panel shows a message under id 941 with style 3.
            owner.showDialog2(941, "", "\u65E0\u80A1\u4E1C\u8D26\u6237!", 3);
            return;
        }
    }
}
