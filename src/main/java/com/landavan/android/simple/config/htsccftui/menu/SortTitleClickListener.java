/*
 * Click listener for the back arrow in StockSortView's title bar. A click calls the view's onBack.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;

class SortTitleClickListener implements View.OnClickListener {

    final StockSortView sortView;

    SortTitleClickListener(StockSortView sortView) {
        this.sortView = sortView;
    }

    @Override
    public void onClick(View view) {
        sortView.onBack();
    }
}
