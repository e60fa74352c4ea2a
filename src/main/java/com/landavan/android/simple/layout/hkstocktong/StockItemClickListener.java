/*
 * Turns a tapped view's string tag into a KeyButton with an empty first argument and a new
 * PageConfig, and hands it to the order panel's onCommand; a null view is ignored.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;

class StockItemClickListener implements View.OnClickListener {

    final HkBuyOrSellPanel owner;

    StockItemClickListener(final HkBuyOrSellPanel hkbuyorsellpanel) {
        super();
        owner = hkbuyorsellpanel;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            String s = (String) view.getTag();
            KeyButton keybutton = new KeyButton("", s, new PageConfig(), 0);
            owner.onCommand(keybutton);
        }
    }
}
