/*
 * Pull-to-refresh callback for the owner's scroll view. A pull turns off further pulls, sends a
 * fresh request through createReq and schedules the end of the refresh state.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.OnRefreshListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.PullToRefreshBase;

class PullRefreshListener implements OnRefreshListener {
    final HqTrendLayout owner;

    PullRefreshListener(HqTrendLayout hqTrendLayout) {
        owner = hqTrendLayout;
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        owner.pullScrollView.setPullEnabled(false);
        owner.createReq(true);
        // After 350 ms, RefreshDelayTask calls onRefreshComplete. Pulling is not turned back on
        // here.
        owner.postDelayed(new RefreshDelayTask(this), 350);
    }

    @Override
    public void onPullStart() {
    }
}
