/*
 * Runnable that reloads both embedded web views of the owner, the F10 view and the bottom view.
 * Each one is null-checked on its own, so a missing view does not stop the other from reloading.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class RefreshViewsTask implements Runnable {
    final HqTrendLayout owner;

    RefreshViewsTask(HqTrendLayout layout) {
        owner = layout;
    }

    @Override
    public void run() {
        if (owner.f10WebView != null) {
            owner.f10WebView.reloadWebView();
        }
        if (owner.bottomPankouView != null) {
            owner.bottomPankouView.reloadWebView();
        }
    }
}
