/*
 * Runnable that turns pulling back on for the owner's scroll view, undoing the disable that
 * PullRefreshListener applies when a refresh starts.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class ShowHeaderTask implements Runnable {
    final HqTrendLayout owner;

    ShowHeaderTask(HqTrendLayout layout) {
        owner = layout;
    }

    @Override
    public void run() {
        owner.pullScrollView.setPullEnabled(true);
    }
}
