package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.ActionCallback;

class HqTrendRefreshHandler implements ActionCallback {

  HqTrendRefreshHandler(TrendTouchListener owner) {
    this.owner = owner;
  }
  final TrendTouchListener owner;

  @Override
  public void execute() {
    // The indicator chosen in popup 1702 is computed and drawn.
    owner.owner.drawChart();
    owner.owner.bitmapView.redraw();

    // hqStyle may still be unset when this runs, so it is refreshed only once it exists.
    if(owner.owner.hqStyle != null) {
      owner.owner.hqStyle.invalidate();
    }
  }
}
