/*
 * Click listener with the same effect as TrendPanelClickListener: each click calls the owner's
 * markMessageRead.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.View;

class TrendPanelTapListener implements View.OnClickListener {
    final HqTrendLayout owner;
    TrendPanelTapListener(HqTrendLayout owner) { this.owner = owner; }
    @Override
    public void onClick(View view) { owner.markMessageRead(); }
}
