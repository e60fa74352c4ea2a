/*
 * On click, records the clicked view on the sector panel and opens the industry page for
 * hotBoardList at position 0.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class StockClickListener implements View.OnClickListener {
    final HotSectorPanel owner;

    StockClickListener(HotSectorPanel hotBoardPanel) {
        this.owner = hotBoardPanel;
    }

    @Override
    public void onClick(View v) {
        this.owner.clickedView = v;
        this.owner.openIndustryPage(this.owner.hotBoardList, 0);
    }
}
