/*
 * Forwards every click to the owning HqTrendView3's onItemClick, passing the clicked view
 * unchanged.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.View;

class TrendClickListener implements android.view.View.OnClickListener {
    TrendClickListener(HqTrendView3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.onItemClick(view);
    }

    final HqTrendView3 owner;
}
