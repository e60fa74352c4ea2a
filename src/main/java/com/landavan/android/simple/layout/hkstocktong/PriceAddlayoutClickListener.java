/*
 * Handles a tap on the price-increase area of HkBuyOrSellPanel. If the price field is enabled,
 * focus moves onto the layout given to the listener, the stock code is refreshed and the price is
 * raised; any exception from the raise is ignored.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 价格加布局点击监听器
 */
class PriceAddlayoutClickListener implements View.OnClickListener {

    final HkBuyOrSellPanel owner;
    private final LinearLayout sublayout;

    PriceAddlayoutClickListener(HkBuyOrSellPanel owner, LinearLayout sublayout) {
        this.owner = owner;
        this.sublayout = sublayout;
    }

    @Override
    public void onClick(View v) {
        if (owner.priceEdit.isEnabled()) {
            sublayout.setFocusable(true);
            sublayout.setFocusableInTouchMode(true);
            sublayout.requestFocus();
            owner.refreshStockCode("PriceAddlayout.setOnClickListener");
            try {
                owner.increasePrice();
            } catch (Exception e) {
            }
        }
    }
}
