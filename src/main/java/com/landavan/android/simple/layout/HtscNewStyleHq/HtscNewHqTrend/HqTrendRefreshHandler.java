package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.ActionCallback;

class HqTrendRefreshHandler implements ActionCallback {

  HqTrendRefreshHandler(TrendTouchListener owner) {
    this.owner = owner;
  }
  final TrendTouchListener owner;

  @Override
  public void execute() {
    owner.owner.refreshTrend();

    // mode may still be unset when this runs, so it is refreshed only once it exists.
    if(owner.owner.mode != null) {
      owner.owner.mode.refresh();
    }
  }
}
