/*
 * Runnable posted with a delay when the depth tab is selected; it turns off the host panel's web
 * wrap-content mode.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class TrendPanelRefreshTask implements Runnable {
    final TrendContainer owner;
    TrendPanelRefreshTask(TrendContainer owner) { this.owner = owner; }
    @Override public void run() { owner.hostPanel.setWebWrapContent(false); }
}
