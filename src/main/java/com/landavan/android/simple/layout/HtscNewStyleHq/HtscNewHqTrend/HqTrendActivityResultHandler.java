package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.content.Intent;

import com.landavan.android.simple.app.ActivityResultCallback;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.PhoneViewGroup;

/**
 * One-shot result callback for the trend page. After handling a single result it unregisters
 * itself from the frame, so it must be registered again for the next one.
 */
class HqTrendActivityResultHandler implements ActivityResultCallback {
 
  HqTrendActivityResultHandler(TrendTouchListener owner) {
    this.owner = owner;
  }
  final TrendTouchListener owner;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The trend is disabled only when the root layout is not the host's own view.
    if(owner.owner.rootLayout != owner.owner.host.hostView)
    owner.owner.setEnabled(false);
    owner.owner.getStockInfo();
    owner.owner.refreshTrend();
    // The two indicator series are recomputed only while the trend page is not showing.
    if (!owner.owner.host.isPageShown(owner.owner.pageName)) {
      HistoryTrendIndicator.access$4300(owner.owner, owner.owner.trendData, owner.owner.startIndex, owner.owner.endIndex);
      HistoryTrendIndicator.access$4400(owner.owner, owner.owner.trendData, owner.owner.pointCount,
          owner.owner.startIndex, owner.owner.endIndex, owner.owner.dataSize - owner.owner.dataOffset);
    }
    // The indicator title is blank while the current history page is showing.
    owner.owner.drawIndicatorTitle(owner.owner.trendView, owner.owner.pointCount, owner.owner.indicatorRect,
        (owner.owner.host.isPageShown(AppController.pageHistory.getCurrent())) 
        ? "" : owner.owner.indicatorNames[owner.owner.indicatorIndex]);
    owner.owner.mode.refresh();

    ((PhoneViewGroup) owner.owner.host.getFrame(owner.owner.frameId)).setActivityResultHandler((ActivityResultCallback) null);
  }
}
