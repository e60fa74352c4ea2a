/*
 * Relays chart events to the landscape history activity and its views. Cursor moves send the quote
 * to the history view and place the trend panel's locked crosshair label, refresh unlocks the
 * panel and resends the stored quote, setStock stores the quote on the activity, and setTitle
 * turns a yyyyMMdd date into dashed form with a weekday for the history view. Each view is
 * null-checked before use; the remaining callbacks do nothing.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.tool.Logger;

import java.text.ParseException;

class LandHistoryListener implements KLineEventListener {

  final HtscNewHqLandHistoryActivity activity;

  LandHistoryListener(HtscNewHqLandHistoryActivity act) {
    activity = act;

  }

  @Override
  public void refresh() {
    if (activity.historyView != null) {
      activity.historyView.onRefreshNewest();
      activity.historyView.sendQuoteRefresh(activity.stockData);
    }

    if (activity.trendPanel != null) {
      // Unlocking and clearing the main label undoes what setStockWithOptions sets while a cursor
      // is shown.
      activity.trendPanel.setLocked(false);
      activity.trendPanel.updateMainLabel("", 0);
      activity.trendPanel.invalidate();
    }

  }

  @Override
  public void updateStock(QuoteData quoteData) {

  }

  @Override
  public void setStock(QuoteData quoteData) {
    // setStock leaves the trend panel alone, so a lock set by a cursor move stays until refresh.
    activity.stockData = quoteData;

    if (activity.historyView != null) {
      activity.historyView.sendQuoteUpdate(quoteData);
    }
  }

  @Override
  public void setStockWithOptions(QuoteData quoteData, ChartLayout layout, int cursor,
      int pointTop, String timeString) {
    if (activity.historyView != null) {
      activity.historyView.sendQuoteUpdate(quoteData);
    }

    if (activity.trendPanel != null) {
      activity.trendPanel.setCrossPoint(cursor, pointTop);
      activity.trendPanel.setLocked(true);
      activity.trendPanel.setLabel(timeString);
      // A cursor 2dp below the bar height flips the panel below the cursor, e.g. pointTop 30,
      // padding 4, chart top 40: 26 < 40, so pageTop = charHeight + 34.
      activity.trendPanel.updateMainLabel(quoteData.getTradeDate(), cursor);
      int padding = activity.dpToPx(2);
      int originTop = pointTop - padding;
      int powerBarHeight = activity.trendController.page.top;
      int pageTop;

      // Move the panel below the cursor when it would not fit above it
      if (originTop < powerBarHeight) {
        pageTop = AppController.getInstance().getCharHeight() + pointTop + padding;
      } else {
        pageTop = originTop;
      }
      activity.trendPanel.setLabelY(pageTop);

      activity.trendPanel.invalidate();
    }
  }

  @Override
  public void setPeriod(int period) {
  }

  @Override
  public void setTitle(String date) {
    Logger.log("zll", "setHistoryDate date = " + date);
    // The date needs at least eight characters in yyyyMMdd order, since characters 0 to 8 are cut
    // into yyyy-MM-dd.
    if (!QuoteUtils.isEmptyString(date)) {
      activity.stockCodeText =
          new StringBuilder(String.valueOf(date.substring(0, 4))).append("-").append(date.substring(4, 6)).append("-")
              .append(date.substring(6, 8)).toString();

      try {
        // The dashed text is parsed back with sdf so the weekday name can be appended after a
        // space.
        activity.stockCodeText = new StringBuilder(String.valueOf(activity.stockCodeText)).append(" ")
            .append(AppController.getWeekdayName(activity.sdf.parse(activity.stockCodeText))).toString();
        if (activity.historyView != null) {
          activity.historyView.setDateParts(activity.stockCodeText);
        }
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void load() {
  }

  @Override
  public void onClose() {
  }
}
