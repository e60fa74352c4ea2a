/*
 * Refreshes the panel's stock code on each touch of the code field, returning false so the field
 * still receives the touch.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

/**
 * 股票代码输入框触摸监听器
 */
class StockCodeTouchListener implements View.OnTouchListener {

    final HkBuyOrSellPanel owner;

    StockCodeTouchListener(HkBuyOrSellPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	owner.refreshStockCode("m_stockcodeEditText.setOnTouchListener");
        return false;
    }
}
