/*
 * Handler on a TradeOrderPanel that reacts to two message codes. Code 561 re-requests data with
 * requestData(false). Code 562 builds a security picker from secondGrid and sets
 * awaitingAccountSelect before showing it. Every message, handled or not, is passed on to the base
 * Handler.
 */
package com.landavan.android.simple.layout;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

class SelectionHandler extends Handler {
    final TradeOrderPanel owner;

    SelectionHandler(TradeOrderPanel owner1) {
        owner = owner1;
    }

    public void handleMessage(Message message) {
        if (message.what == 561)
            owner.requestData(false);
        if (message.what == 562) {
            // Code 562 needs secondGrid to be non-null with at least two columns per row. Each
            // label is column 0, a space, then column 1; for example {"A1","B"} becomes "A1 B".
            String[] as = new String[owner.secondGrid.length];
            int i = 0;
            for (int j = owner.secondGrid.length; i < j; i++)
                as[i] = (new StringBuilder(String.valueOf(owner.secondGrid[i][0]))).append(" ").append(owner.secondGrid[i][1]).toString();

            owner.awaitingAccountSelect = true;
            // Uses dialog id 936, the same id as the other pickers.
            new MessageDialog(AppController.currentActivity, owner.selfRef, 936, "\u8BF7\u9009\u62E9\u8BC1\u5238", as);
            AppController.clearPendingResult();
        }
        super.handleMessage(message);
    }
}
