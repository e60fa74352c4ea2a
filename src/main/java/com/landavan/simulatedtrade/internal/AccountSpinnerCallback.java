/*
 * Passes the account popup's selection on to JyBuyOrSellView.onSelectItem, reaching it through the
 * touch listener that opened the popup.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.common.widget.OnSizeChangedListener;

class AccountSpinnerCallback implements OnSizeChangedListener {
    final AccountSpinnerTouchListener outer;

    AccountSpinnerCallback(AccountSpinnerTouchListener outer) { this.outer = outer; }

    @Override
    public void onSizeChanged(int oldw, int oldh) {
        outer.outer.onSelectItem(oldw, oldh);
    }
}
