/*
 * Holds a rectangle, the owning indicator and a time value as decimal text, so 930 gives "930".
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.base.PageConfig;

class TimeLabel {
   final HistoryTrendIndicator owner;
   protected PageConfig rect;
   protected String text;

   public TimeLabel(HistoryTrendIndicator ind, long time, PageConfig rect) {
      this.owner = ind;
      this.rect = rect;
      this.text = new StringBuilder(String.valueOf(time)).toString();
   }
}
