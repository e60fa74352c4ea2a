/*
 * Click handler that forwards every click to the owning TradeOrderPanel's decreaseVolume, with no
 * enabled check.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class ThirdActionListener implements View.OnClickListener {
    final TradeOrderPanel owner;

    ThirdActionListener(TradeOrderPanel owner1) {
        owner = owner1;
    }

    public void onClick(View view) {
        owner.decreaseVolume();
    }
}
