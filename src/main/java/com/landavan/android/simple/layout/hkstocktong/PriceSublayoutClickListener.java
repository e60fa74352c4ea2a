/*
 * Handles a tap on the price-decrease area of HkBuyOrSellPanel. If the price field is enabled,
 * focus moves onto the layout given to the listener, the stock code is refreshed and the price is
 * lowered; any exception from the decrease is ignored.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 价格减布局点击监听器
 */
class PriceSublayoutClickListener implements View.OnClickListener {

    final HkBuyOrSellPanel owner;
    private final LinearLayout sublayout;

    PriceSublayoutClickListener(HkBuyOrSellPanel owner, LinearLayout sublayout) {
        this.owner = owner;
        this.sublayout = sublayout;
    }

    @Override
    public void onClick(View v) {
        if (owner.priceEdit.isEnabled()) {
            sublayout.setFocusable(true);
            sublayout.setFocusableInTouchMode(true);
            sublayout.requestFocus();
            owner.refreshStockCode("PriceSublayout.setOnClickListener");
            try {
                owner.decreasePrice();
            } catch (Exception e) {
            }
        }
    }
}
