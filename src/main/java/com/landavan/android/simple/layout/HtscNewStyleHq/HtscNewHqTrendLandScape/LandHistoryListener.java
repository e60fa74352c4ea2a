package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.tool.Logger;

import java.text.ParseException;

/**
 * Routes chart events for the landscape history screen to the owning activity. The history view
 * and trend panel are each null-checked because either may be absent.
 */
class LandHistoryListener implements KLineEventListener {

  final HtscNewHqLandHistoryActivity activity;

  LandHistoryListener(HtscNewHqLandHistoryActivity act) {
    activity = act;

  }

  @Override
  public void refresh() {
    // Ends the busy state and clears the panel message after new data arrives, so the panel stops
    // showing a loading state.
    if (activity.historyView != null) {
      activity.historyView.onRefreshNewest();
      activity.historyView.sendQuoteRefresh(activity.quoteData);
    }

    if (activity.trendPanel != null) {
      activity.trendPanel.setBusy(false);
      activity.trendPanel.showMessage("", 0);
      activity.trendPanel.invalidate();
    }

  }

  @Override
  public void updateStock(QuoteData quoteData) {

  }

  @Override
  public void setStock(QuoteData quoteData) {
    // Stored before forwarding, so a later refresh sends this same quote.
    activity.quoteData = quoteData;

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
      activity.trendPanel.updateCursor(cursor, pointTop);
      activity.trendPanel.setBusy(true);
      activity.trendPanel.setTitle(timeString);
      // A cursor 2dp below the bar height flips the panel below the cursor, e.g. pointTop 30,
      // padding 4, viewHeight 40: 26 < 40, so pageTop = charHeight + 34.
      activity.trendPanel.setDateParts(quoteData.getTradeDate(), cursor);
      int padding = activity.dpToPx(2);
      int originTop = pointTop - padding;
      int powerBarHeight = activity.trendController.viewHeight;
      int pageTop;

      // Move the panel below the cursor when it would not fit above it
      if (originTop < powerBarHeight) {
        pageTop = AppController.getInstance().getCharHeight() + pointTop + padding;
      } else {
        pageTop = originTop;
      }
      activity.trendPanel.setPageTop(pageTop);

      activity.trendPanel.invalidate();
    }
  }

  @Override
  public void setPeriod(int period) {
  }

  @Override
  public void setTitle(String date) {
    Logger.log("zll", "setHistoryDate date = " + date);
    // The date needs at least eight characters in yyyyMMdd order; the text becomes yyyy-MM-dd
    // before the weekday is added.
    if (!QuoteUtils.isEmptyString(date)) {
      activity.stockCodeText =
          new StringBuilder(String.valueOf(date.substring(0, 4))).append("-").append(date.substring(4, 6)).append("-")
              .append(date.substring(6, 8)).toString();

      try {
        // If parsing fails, stockCodeText keeps the dashed form and the history view is not
        // updated.
        activity.stockCodeText = new StringBuilder(String.valueOf(activity.stockCodeText)).append(" ")
            .append(AppController.getWeekdayName(activity.dateFormat.parse(activity.stockCodeText))).toString();
        activity.historyView.setDateParts(activity.stockCodeText);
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
