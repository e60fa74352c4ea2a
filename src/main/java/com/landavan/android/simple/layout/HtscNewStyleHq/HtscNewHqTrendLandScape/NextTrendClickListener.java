/*
 * Click handler that moves the owning history activity's trend chart to the next date; clicks do
 * nothing while the activity's trend controller is null.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.view.View;

import com.landavan.android.simple.tool.Logger;

class NextTrendClickListener implements View.OnClickListener {

  final HtscNewHqLandHistoryActivity owner;

  NextTrendClickListener(HtscNewHqLandHistoryActivity act) {
    owner = act;
  }

  @Override
  public void onClick(View v) {
    if (owner.trendController != null) {
      owner.trendController.showNextDate();
      Logger.log("zll", "m_vTrend.toNextTrend();");
    }
  }
}
