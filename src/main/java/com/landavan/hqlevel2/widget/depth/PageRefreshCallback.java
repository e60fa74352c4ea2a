/*
 * Turns a click on the pager into a request for the WudangLayoutListener to show the big layout
 * for the current page index, and does nothing when no listener is set.
 */
package com.landavan.hqlevel2.widget.depth;

import com.landavan.hqlevel2.widget.ClickCallback;

class PageRefreshCallback implements ClickCallback {
    final LevelTwoPager pager;

    PageRefreshCallback(LevelTwoPager p) {
        this.pager = p;
    }

    @Override
    public void onClick() {
        if (this.pager.pageCallback != null) {
            this.pager.pageCallback.setShowBigWudangLayout(true, this.pager.pager.getCurrentItem());
        }
    }
}
