/*
 * On the release of a touch, calls adjustPrice(false) when the price field is enabled, then moves
 * focus to the minus control and resets the input state.
 */
package com.landavan.simulatedtrade.internal;

import android.view.MotionEvent;
import android.view.View;

class PriceSubTouchListener implements View.OnTouchListener {
    final JyBuyOrSellView outer;

    PriceSubTouchListener(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (outer.priceEdit.isEnabled()) {
            // 价格减

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Any exception from adjustPrice is ignored, so the focus and state updates still
                // run.
                try {
                    outer.adjustPrice(false);
                } catch (Exception e) {
                }
                outer.subPriceText.setFocusable(true);
                outer.subPriceText.setFocusableInTouchMode(true);
                outer.subPriceText.requestFocus();
                // 回归初始化
                outer.resetAppState();

                outer.updateCodeFilter("PriceSublayout.setOnClickListener");
            }
        }
        // Every touch is consumed, whether the field is enabled or not.
        return true;
    }
}
