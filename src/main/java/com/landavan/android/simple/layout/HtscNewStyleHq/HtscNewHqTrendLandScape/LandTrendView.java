/*
 * Landscape history trend chart on HistoryTrendIndicator that adds touch input: one-finger drags
 * pan around an anchor bar or, at the oldest bar, request earlier data, while pinches go to
 * TrendScaleListener. It also sizes the left price margin from the widest label, computes how many
 * bars fit, forwards cursor moves with a HorizontalDayTech or HorizontalTech layout, and draws up
 * to five right-aligned price labels left of the chart.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HtscNewHqBitmap;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HistoryTrendIndicator;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

public class LandTrendView extends HistoryTrendIndicator {


  private int textInset = 0;
  private int axisPadding = 0;
  /**
   * Set once a drag moves over 10dp from touch-down; cleared on up, cancel or an edge load.
   */
  private boolean panStarted = false;
  /**
   * Set when a drag at the oldest bar starts a request; blocks drag handling until the finger
   * lifts.
   */
  private boolean edgeDragging = false;
  private ScaleGestureDetector scaleDetector;
  /**
   * True from a second finger down until up or cancel, so a pinch never pans.
   */
  private boolean multiTouch;
  private int lastTouchX2;
  float pinchSpan;

  public LandTrendView(Activity activity, View parentView, HtscNewHqBitmap view, int viewHeight,
      PageConfig pageConfig, StockItem item, KLineEventListener listener) {
    super(activity, parentView, view, viewHeight, pageConfig, item, listener);
    this.scaleDetector = new ScaleGestureDetector(activity.getApplicationContext(),
        new TrendScaleListener(this));

    defaultColor = Color.rgb(101, 101, 101);
    lightColor = Color.rgb(101, 101, 101);
    finished = true;

    barWidthLevel = 5;

    this.axisPadding = screen.dpToPx(10);
    this.textInset = screen.dpToPx(5);

  }

  @Override
  public void drawTitle(CanvasPainter painter, PageConfig pageConfig, String text) {
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    switch (event.getActionMasked()) {

      case MotionEvent.ACTION_DOWN:
        if (touchEnabled) {
          onTouchDown((int) event.getX(), (int) event.getY());
        }
        touchDownX = (int) event.getX();
        lastTouchX2 = (int) event.getX();
        // The parent may not intercept the rest of the gesture, so horizontal moves stay with the
        // chart.
        bitmapView.getParent().requestDisallowInterceptTouchEvent(true);
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        multiTouch = true;
        break;

      case MotionEvent.ACTION_MOVE:
        // deltaX is measured from the previous move event, not from touch-down.
        deltaX = (int) (event.getX() - lastTouchX2);
        lastTouchX2 = (int) event.getX();

        if (!edgeDragging && !multiTouch && !touchTracker.isTracking() && !scaling) {
          handleDrag(lastTouchX2);
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Lifting the finger or a cancel clears all gesture state, which re-enables dragging
        // after an edge load.
        deltaX = 0;

        multiTouch = false;
        panStarted = false;
        edgeDragging = false;
        break;

    }

    touchTracker.track(event);
    return scaleDetector.onTouchEvent(event);
  }


  private void handleDrag(int x) {
    // Drags are ignored while history loads, or with a negative delta when endIndex is already the
    // last bar.
    if (loadingHistory || (deltaX < 0 && endIndex == dataCount - 1)) return;

    // Dragging right at the oldest bar requests earlier data
    if (deltaX > 0 && startIndex == 0) {
      if (requesting) return;

      // The request starts past the loaded count and asks for one screen of bars: chart width 600,
      // margin 60 and bar width 6 give 90; previousCount keeps the old count.
      requestStart = dataCount + 1;
      requestCount = (getChartWidth() - margin()) / getBarWidth();
      requestEnd = requestStart + requestCount;
      previousCount = dataCount;

      requestData(false);

      panStarted = false;
      loadingHistory = true;
      edgeDragging = true;
      return;
    }

    // Until the 10dp threshold is passed, moves only arm the pan, fixing the anchor bar at the
    // touch-down x.
    if (!panStarted) {
      if (Math.abs(x - touchDownX) > screen.dpToPx(10)) {
        panStarted = true;
        anchorIndex = getIndexAt(touchDownX);
        anchorX = touchDownX;
      }
      return;
    }

    // Moves outside the chart rect are ignored; others become the anchor x before reset redraws.
    if (x <= chartRect.left || x >= chartRect.right) return;

    anchorX = x;
    reset();
  }

  @Override
  public void reset() {

    // Clearing requesting lets a later edge drag ask for more data; load errors are only logged,
    // and the redraw still runs.
    requesting = false;

    visibleCount = getVisibleCount("");

    super.reset();

    try {
      initData();
      Logger.log("showTime", "iniData(),t=" + System.currentTimeMillis());
      if (screen.isAllowed(chartConfig.functionId, dataType))
        loadExtraData();
    } catch (Exception ex) {
      Logger.log("showTime", "initData Error");
      Logger.log("error", Logger.getStackTrace(ex));
    }

    refreshing = false;
    bitmapView.redraw();
  }

  @Override
  public int margin() {
    // calculateLabels refreshes priceLabels before measuring. Small screens measure up to eight
    // labels, others five; on a large screen where all are 0.00, referenceLabel's width also
    // counts.
    calculateLabels();

    int maxWidth = 0;
    boolean hasNonZero = false;
    int labelCount =
        Math.min(screen.isSmallScreen(stockType) ? 8 : 5, priceLabels.length);

    for (int i = 0; i < labelCount; i++) {
      if (!priceLabels[i].equals("0.00")) hasNonZero = true;

      int w = (int) measureText(priceLabels[i]);
      if (maxWidth < w) maxWidth = w;
    }

    if (!screen.isSmallScreen(stockType) && !hasNonZero) {
      int maxText = (int) measureText(referenceLabel);
      if (maxText > maxWidth) maxWidth = maxText;
    }

    return axisPadding + textInset + maxWidth;
  }

  @Override
  protected void notifyCursorChanged(QuoteData quote, ChartLayout layout,
      int cursor, int pointTop, String timeString) {
    if (eventListener == null) return;


    ChartLayout arg = (chartConfig.functionId == 1004)
        ? ChartLayout.HorizontalDayTech
        : ChartLayout.HorizontalTech;

    eventListener.setStockWithOptions(quote, arg, cursor, cursorY, timeString);
  }

  @Override
  public int getVisibleCount(String unused) {
    // With chart width 600, margin 60, right margin 0 and bar width 6: 1 + 541/6 = 91 bars.
    return 1 + (getChartWidth() - margin() + 1 - getRightMargin()) / getBarWidth();
  }

  @Override
  public void drawLeftAxis(CanvasPainter painter, PageConfig pageConfig, Paint.Align align) {
    String[] labelValues = priceLabels;
    int[] pointList = new int[5];
    int rowHeight = screen.getLineHeight();
    int rowStep = (pageConfig.height()) / 4;

    if (rowHeight * 2 * 4 < pageConfig.height()) {
    }

    for (int i = 0; i < pointList.length; i++) {
      int baseY;

      // Row 0 sits one line below the top, row 4 on the bottom edge and rows 1 to 3 at quarter
      // steps plus half a line; a height of 200 gives steps of 50.
      if (i == 0) {
        baseY = pageConfig.top + screen.dpToPx(1) + rowHeight;
      } else if (i == 4) {
        baseY = pageConfig.bottom - screen.dpToPx(1);
      } else {
        baseY = pageConfig.top + (rowStep * i) + rowHeight / 2 + screen.dpToPx(1);
      }

      pointList[i] = baseY;
    }

    for (int i = 0; i < pointList.length; i++) {
      if (labelValues[i] == null) continue;

      painter.setColor(defaultColor);
      painter.drawText(labelValues[i], pageConfig.left - textInset, pointList[i] + textOffset, Paint.Align.RIGHT);
      this.painter.setLabelAnchor(pageConfig.left - textInset, Paint.Align.RIGHT);
    }
  }


}
