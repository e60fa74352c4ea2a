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
    HistoryTrendIndicator chart = owner.owner;
    // A changed fuquan mode needs the rows again; other settings (indicator and MA periods) only
    // change what is computed from the loaded rows.
    if (chart.savedFuquanMode != chart.appContext.fuquanMode) {
      chart.requestData(false);
    } else {
      chart.refreshLayout();
    }
    // The period title is blank for the charts that show none.
    chart.drawTableText(chart.buffer, chart.priceRect, chart.dataRows,
        chart.appContext.isCreateCode(chart.selectedIndex3) ? "" : chart.periodNames[chart.periodIndex]);
    chart.bitmapView.redraw();

    ((PhoneViewGroup) chart.appContext.toViewGroup(chart.view)).setActivityResultHandler((ActivityResultCallback) null);
  }
}
