/*
 * Delayed runnable posted by PullRefreshListener that ends the refresh state of the owner's scroll
 * view, or does nothing when that view is null.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class RefreshDelayTask implements Runnable {
    final PullRefreshListener refresher;

    RefreshDelayTask(PullRefreshListener listener) {
        refresher = listener;
    }

    @Override
    public void run() {
        if (refresher.owner.pullScrollView != null) {
            refresher.owner.pullScrollView.onRefreshComplete();
        }
    }
}
