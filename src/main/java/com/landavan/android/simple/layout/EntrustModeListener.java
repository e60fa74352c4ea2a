/*
 * Click handler that lists the TradeOrderPanel's current price types in a picker. Clicks are
 * ignored while the panel is busy.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

class EntrustModeListener implements View.OnClickListener {
    final TradeOrderPanel owner;

    EntrustModeListener(TradeOrderPanel owner1) {
        owner = owner1;
    }

    public void onClick(View view) {
        if (!owner.busy) {
            // The flag is raised before the null check, so it stays set even when no dialog is
            // shown.
            owner.pendingAccountPick = true;
            if (owner.currentPriceTypes != null) {
                // Labels come from the first column of each price-type row.
                String[] as = new String[owner.currentPriceTypes.length];
                for (int i = 0; i < owner.currentPriceTypes.length; i++)
                    as[i] = owner.currentPriceTypes[i][0];

                // Uses the same dialog id, 936, as the account picker in AccountSelectListener.
                new MessageDialog(AppController.currentActivity, owner.selfRef, 936, "\u9009\u62E9\u59D4\u6258\u65B9\u5F0F", as);
                AppController.clearPendingResult();
                return;
            } else {
                // With no price types, it shows an empty message dialog under id 941.
                owner.showDialog2(941, "", "", 3);
                return;
            }
        }
    }
}
