/*
 * Switches the pager to the checked radio button, using the button id directly as the page
 * position.
 */
package com.landavan.simulatedtrade.internal;

import android.widget.RadioGroup;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final JyBuyOrSellView outer;

    TabCheckListener(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        outer.viewPager.setCurrentItem(checkedId);
    }
}
