/*
 * Scroll callback that switches the owner's split title on or off as the data view scrolls out of
 * or back into sight. It also starts a one-time load of the F10 web view once that view is halfway
 * visible. Nothing happens when the data view is null or isNotBiaodiPermit is set. isLevel2Split
 * is flipped, and updateTitle called, only when the scroll crosses the threshold.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.OnScrollListener;
import com.landavan.android.simple.tool.Logger;

class ScrollChangeListener implements OnScrollListener {
    final HqTrendLayout owner;

    ScrollChangeListener(HqTrendLayout hqTrendLayout) {
        owner = hqTrendLayout;
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        if (owner.dataView != null && !owner.isNotBiaodiPermit) {
            // t is the vertical scroll offset. The threshold is the data view height minus its
            // header height, for example 800 - 120 = 680. An offset up to 680 counts as the data
            // view still in sight and clears the split.
            if (t <= owner.dataView.getHeight() - owner.dataView.getHeaderHeight()) {
                if (owner.isLevel2Split) {
                    // When the bellow view is shown for level 2, the flag stays as it is and the
                    // method returns early, which also skips the F10 load check below.
                    if (!(owner.isBellowShown && owner.isLevel2)) {
                        owner.isLevel2Split = false;
                        owner.updateTitle();
                    } else {
                        Logger.debug(HqTrendLayout.TAG, "onScrollChanged bShowTitleHq level2 return");
                        return;
                    }
                }
            } else if (!owner.isLevel2Split) {
                if (!(owner.isBellowShown && owner.isLevel2)) {
                    owner.isLevel2Split = true;
                    owner.updateTitle();
                } else {
                    Logger.debug(HqTrendLayout.TAG, "onScrollChanged !bShowTitleHq level2 return");
                    return;
                }
            }
            // Load the F10 view once it is scrolled at least halfway into sight
            if (owner.f10WebView != null && !owner.isHidden && t > owner.pullBounds.getHeight() - (owner.f10WebView.getHeight() / 2)) {
                // Setting isHidden first keeps later scrolls from calling loadTagUrl again.
                owner.isHidden = true;
                owner.f10WebView.loadTagUrl();
            }
        }
    }
}
