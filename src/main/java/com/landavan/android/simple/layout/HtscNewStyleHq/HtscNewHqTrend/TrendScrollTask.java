/*
 * Runnable that smoothly scrolls the owner's pull-to-refresh view to the stored coordinates,
 * casting its inner view to ScrollView. It does nothing when either view is missing.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.widget.ScrollView;

class TrendScrollTask implements Runnable {
    final HqTrendLayout owner;
    private final int scrollX, scrollY;
    TrendScrollTask(HqTrendLayout owner, int x, int y) { this.owner = owner; this.scrollX = x; this.scrollY = y; }
    @Override public void run() {
        if (owner.pullScrollView != null && owner.pullScrollView.getRefreshableView() != null) {
            ((ScrollView) owner.pullScrollView.getRefreshableView()).smoothScrollTo(scrollX, scrollY);
        }
    }
}
