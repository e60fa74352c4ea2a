/*
 * Click handler that lowers the owning TradeOrderPanel's price. It does so only while priceEdit is
 * enabled; otherwise the click does nothing.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class PrimaryActionListener implements View.OnClickListener {
    final TradeOrderPanel owner;

    PrimaryActionListener(TradeOrderPanel owner1) {
        owner = owner1;
    }

    public void onClick(View view) {
        if (owner.priceEdit.isEnabled())
            owner.decreasePrice();
    }
}
