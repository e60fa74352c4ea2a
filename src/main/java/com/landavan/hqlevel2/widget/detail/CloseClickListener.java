/*
 * Handles a click on the close image by telling the wudang listener to hide the big layout,
 * passing the current page index.
 */
package com.landavan.hqlevel2.widget.detail;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final LevelTwoDetailPager owner;

    CloseClickListener(LevelTwoDetailPager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.wudangLayoutListener.setShowBigWudangLayout(false, owner.pager.getCurrentItem());
    }
}
