/*
 * Passes the checked id straight to viewPager.setCurrentItem, so each button's id must equal the
 * position of its page.
 */
package com.landavan.android.simple.layout;

import android.widget.RadioGroup;

class PageCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final TradeOrderView panel;

    PageCheckedListener(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        panel.viewPager.setCurrentItem(i);
    }
}
