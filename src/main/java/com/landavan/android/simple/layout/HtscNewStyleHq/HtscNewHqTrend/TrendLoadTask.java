/*
 * Runnable posted with a delay by TrendContainer.selectAction; it calls onLoadTag to load a web
 * tab's pending URL.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class TrendLoadTask implements Runnable {
    final TrendContainer owner;
    TrendLoadTask(TrendContainer owner) { this.owner = owner; }
    @Override public void run() { owner.onLoadTag(); }
}
