/*
 * Handles a tap on the quantity-increase area of HkBuyOrSellPanel. If the quantity field is
 * enabled, focus moves onto the layout given to the listener, the stock code is refreshed and the
 * volume is raised; otherwise the tap is ignored.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 数量加布局点击监听器
 */
class CountAddlayoutClickListener implements View.OnClickListener {

    final HkBuyOrSellPanel owner;
    private final LinearLayout sublayout;

    CountAddlayoutClickListener(HkBuyOrSellPanel owner, LinearLayout sublayout) {
        this.owner = owner;
        this.sublayout = sublayout;
    }

    @Override
    public void onClick(View v) {
        if (owner.quantityEdit.isEnabled()) {
            sublayout.setFocusable(true);
            sublayout.setFocusableInTouchMode(true);
            sublayout.requestFocus();
            owner.refreshStockCode("countAddlayout.setOnClickListener");
            owner.increaseVolume();
        }
    }
}
