/*
 * Click handler that raises the owning TradeOrderPanel's price. It does so only while priceEdit is
 * enabled; otherwise the click does nothing.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class SecondaryActionListener implements View.OnClickListener {
    final TradeOrderPanel owner;

    SecondaryActionListener(TradeOrderPanel owner1) {
        owner = owner1;
    }

    public void onClick(View view) {
        if (owner.priceEdit.isEnabled())
            owner.increasePrice();
    }
}
