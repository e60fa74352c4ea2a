/*
 * On the release of a touch, calls adjustPrice(true) when the price field is enabled, then moves
 * focus to the plus control and resets the input state.
 */
package com.landavan.simulatedtrade.internal;

import android.view.MotionEvent;
import android.view.View;

class PriceAddTouchListener implements View.OnTouchListener {
    final JyBuyOrSellView outer;

    PriceAddTouchListener(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (outer.priceEdit.isEnabled()) {
            // 价格加

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Any exception from adjustPrice is ignored, so the focus and state updates still
                // run.
                try {
                    outer.adjustPrice(true);
                } catch (Exception e) {
                }

                outer.addPriceText.setFocusable(true);
                outer.addPriceText.setFocusableInTouchMode(true);
                outer.addPriceText.requestFocus();
                // 回归初始化
                outer.resetAppState();
                outer.updateCodeFilter("PriceAddlayout.setOnClickListener");
            }
        }
        // Every touch is consumed, whether the field is enabled or not.
        return true;
    }
}
