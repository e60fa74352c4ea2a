/*
 * Applies a chosen entrust mode: the second argument becomes both orderTypeIndex and priceType,
 * and the order type is updated for the current market. orderTypeChanging is cleared between those
 * two steps.
 */
package com.landavan.simulatedtrade.internal;

import com.landavan.common.widget.OnSizeChangedListener;

class EntrustSpinnerCallback implements OnSizeChangedListener {
    final EntrustSpinnerTouchListener outer;

    EntrustSpinnerCallback(EntrustSpinnerTouchListener outer) { this.outer = outer; }

    @Override
    public void onSizeChanged(int w, int h) {
        outer.outer.orderTypeIndex = (h);
        outer.outer.updateOrderType(outer.outer.marketCode);
        outer.outer.orderTypeChanging = false;
        outer.outer.priceType = (h);
    }
}
