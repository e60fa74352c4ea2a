/*
 * Click handler that forwards every click to the owning TradeOrderPanel's increaseVolume, with no
 * enabled check.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class FourthActionListener implements View.OnClickListener {
    final TradeOrderPanel owner;

    FourthActionListener(TradeOrderPanel owner1) {
        owner = owner1;
    }

    public void onClick(View view) {
        owner.increaseVolume();
    }
}
