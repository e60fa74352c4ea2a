/*
 * Landscape five-day trend chart built on HqTrendView. layoutRects divides getWidth() less gaps
 * into five equal rows, four for the price area and one for the lower area, and sets left and
 * right edges per request.pageId; page 1023 reserves a left margin for price labels and a right
 * margin for percentages. The draw methods place price labels with matching percentages beside the
 * price area and axis labels beside the lower area, and dispatchRow forwards cursor moves to the
 * style config.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HtscNewHqBitmap;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendView;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.tool.CanvasPainter;

public class LandTrend5DayView extends HqTrendView {

  private int choosenSpacing = 0;
  /**
   * Outer label margin, 10dp on page 1023 and 5dp elsewhere; it is the plot's left edge on pages
   * other than 1023 and 1627.
   */
  private int choosenAxisMargin = 0;

  public LandTrend5DayView(Activity activity, View parentView, HtscNewHqBitmap view,
      int viewHeight, PageConfig pageConfig, StockItem item, KLineEventListener listener) {
    super(activity, parentView, view, viewHeight, pageConfig, item, listener);
    finished = true;

    if (request.pageId == 1023) {
      choosenAxisMargin = appContext.dpToPixels(10);
    } else {
      choosenAxisMargin = appContext.dpToPixels(5);
    }

    choosenSpacing = appContext.dpToPixels(5);
  }

  @Override
  public void layoutRects()
  {
    int powerBarHeight = appContext.dpToPixels(5);
    int bottomGap = appContext.dpToPixels(5);
    int charHeight = appContext.getScreenLeft();
    int heightPer5;
    int textMargin;
    int left;

    // With width 500, charHeight 20 and both 5dp gaps at 10px, page 1023 gets rows of
    // (500-20-10-10)/5 = 92, so the price area spans 0 to 368.
    if (request.pageId == 1627) {
      heightPer5 = (this.getWidth() - bottomGap - powerBarHeight) / 5;
      textMargin = this.getAvailableHeight();
      left = 0;
    } else if (request.pageId == 1023) {
      heightPer5 = (this.getWidth() - charHeight - bottomGap - powerBarHeight) / 5;
      textMargin = this.getAvailableHeight() - this.getPercentLabelWidth();
      left = getLeftMargin();
      this.hqStyle.setLabelAlign(left, Paint.Align.RIGHT);
    } else if (request.pageId == 1603) {
      heightPer5 = (this.getWidth() - charHeight - bottomGap - powerBarHeight) / 5;
      textMargin = this.getAvailableHeight() - choosenAxisMargin;
      left = choosenAxisMargin;
      this.hqStyle.setLabelAlign(left, Paint.Align.LEFT);
    } else {
      heightPer5 = (this.getWidth() - powerBarHeight) / 5;
      textMargin = this.getAvailableHeight() - choosenAxisMargin;
      left = choosenAxisMargin;
      this.hqStyle.setLabelAlign(left, Paint.Align.LEFT);
    }
    this.topRect = new PageConfig(left, 0, textMargin, heightPer5 * 4 + 0);
    this.owner = 0 + charHeight;
    int volumeTop = heightPer5 * 4 + 0;
    // Page 1023 shifts the lower area down by a gap and a text line, making room for the main
    // label set below at topRect.bottom plus a line and 5dp.
    if (request.pageId == 1023) {
      volumeTop += bottomGap + charHeight;
    }
    this.middleRect = new PageConfig(left, volumeTop, textMargin, heightPer5 + volumeTop);
    // bottomRect is the same object as middleRect.
    this.bottomRect = this.middleRect;
    this.hqStyle.reset();
    this.hqStyle.clearLines();
    this.hqStyle.addVerticalLine(0, this.middleRect.bottom);
    this.hqStyle.addHorizontalLine(left, textMargin);
    if (request.pageId == 1023) {
      this.hqStyle.setMainLabel("", 0, this.topRect.bottom + charHeight + appContext.dpToPixels(5), -1,
          this.topRect.left, this.topRect.right);
    } else {
      this.hqStyle.setMainLabel("", 0, this.middleRect.bottom + charHeight + appContext.dpToPixels(5), -1,
          this.topRect.left, this.topRect.right);
    }
  }


  @Override
  public int getLeftMargin() {
    // priceLabels must hold at least eight entries.
    int maxWidth = 0;
    // The widest of priceLabels 0 to 7 sets the margin; a widest label of 40px gives 40 plus
    // choosenAxisMargin and choosenSpacing.
    for (int i = 0; i < 8; ++i) {
      int nextWidth = (int) measureText(this.priceLabels[i]);
      if (maxWidth < nextWidth) maxWidth = nextWidth;
    }
    return choosenAxisMargin + choosenSpacing + maxWidth;
  }

  public int getPercentLabelWidth() {
    String percentText = null;
    try {
      double high = Double.parseDouble(this.priceLabels[0]);
      double low = Double.parseDouble(this.priceLabels[2]);
      if (low > 0.0) {
        // The leading minus matches the bottom percentage label, which carries one; high 10.5 and
        // low 10.0 pass 0.5*100000/10 = 5000 to formatDecimal.
        percentText = "-" + QuoteUtils.formatDecimal((long) ((high - low) * 100000.0D / low), 3, 2) + "%";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return (int) measureText(percentText) + this.choosenSpacing * 2;
  }


  @Override

  protected void dispatchRow(QuoteData quote, ChartLayout layout, int top, int bottom,
                   String label) {
    // Without a style config cursor events are dropped; page 1023 reports Horizontal5DayTrend, all
    // others HorizontalTrend.
    if (this.styleConfig == null) return;

    ChartLayout chartLayout = ChartLayout.HorizontalTrend;
    if (request.pageId == 1023) {
      chartLayout = ChartLayout.Horizontal5DayTrend;
    }

    styleConfig.setStockWithOptions(quote, chartLayout, top, bottom, label);
  }

  @Override
  public void drawPriceLabels(CanvasPainter painter, PageConfig pageConfig, Paint.Align align) {
    String[] labelValues = this.priceLabels;

    // Rows are the top, quarter, middle, three-quarter and bottom lines; pages 1003 and 1603 draw
    // only rows 0, 2 and 4, page 1023 draws all five, and other pages draw none.
    boolean shouldRenderNumber[] = {true, false, true, false, true};
    boolean[] shouldRenderAll = {true, true, true, true, true};
    int[] anchorY = new int[5];

    String[] percentValues = {"--", "--", "--", "--", "--"};

    // Rows 0 and 1 move down and rows 3 and 4 move up by variance+1 pixels, keeping the edge
    // labels away from the area's borders.
    int variance = 10;
    int rowHeight = appContext.getScreenLeft();
    int rowStep = (pageConfig.height()) / 4;

    anchorY[0] = pageConfig.top + rowHeight + appContext.dpToPixels(1) + variance + 1;
    anchorY[1] = pageConfig.top + rowStep + rowHeight / 2 + appContext.dpToPixels(1) + variance + 1;
    anchorY[2] = pageConfig.top + rowStep * 2 + rowHeight / 2 + appContext.dpToPixels(1);
    anchorY[3] = pageConfig.top + rowStep * 3 + rowHeight / 2 + appContext.dpToPixels(1) - variance - 1;
    anchorY[4] = pageConfig.bottom - appContext.dpToPixels(1) - variance - 1;

    try {
      double high = Double.parseDouble(this.priceLabels[0]);
      double low = Double.parseDouble(this.priceLabels[2]);
      // Percentages are relative to the middle label: with the scaled value 5000 from high 10.5
      // and low 10.0, row 1 gets half of it, 2500, row 2 gets 0.00%, and rows 3 and 4 mirror rows
      // 1 and 0 with a minus. A non-positive or unparsable middle price leaves every row at --.
      if (low > 0d) {
        percentValues[0] = QuoteUtils.formatDecimal((long) ((high - low) * 100000.0D / low), 3, 2) + "%";
        percentValues[1] = QuoteUtils.formatDecimal((long) ((high - low) * 100000.0D / low / 2d), 3, 2) + "%";
        percentValues[2] = "0.00%";
        percentValues[3] = "-" + percentValues[1];
        percentValues[4] = "-" + percentValues[0];
      }
    } catch (Exception e) {
      e.printStackTrace();
    }


    for (int i = 0; i < anchorY.length; i++) {
      if (labelValues[i] == null) continue;


      // Page 1023 draws percentages right-aligned at getAvailableHeight() minus spacing, inside
      // the right margin that layoutRects reserved with getPercentLabelWidth.
      if (request.pageId == 1023 && shouldRenderAll[i]) {
        painter.setColor(Color.rgb(101, 101, 101));
        painter.drawText(this.priceLabels[i], pageConfig.left - choosenSpacing, anchorY[i], Paint.Align.RIGHT);
        this.hqStyle.setLabelAlign(pageConfig.left - choosenSpacing, Paint.Align.RIGHT);
        painter.drawText(percentValues[i], getAvailableHeight() - choosenSpacing, anchorY[i], Paint.Align.RIGHT);
      } else if ((request.pageId == 1003 || request.pageId == 1603) && shouldRenderNumber[i]) {
        painter.setColor(Color.rgb(167, 167, 167));
        painter.drawText(labelValues[i], pageConfig.left + 1, anchorY[i], Paint.Align.LEFT);
        painter.drawText(percentValues[i], pageConfig.right - 1, anchorY[i], Paint.Align.RIGHT);
      }

    }
  }

  @Override
  public void drawAxisLabels(CanvasPainter painter, PageConfig pageConfig, Paint.Align align) {
    String[] styleText = this.priceLabels;
    int rowHeight = appContext.getScreenLeft();

    painter.setColor(Color.rgb(101, 101, 101));
    // Only indices 5 and 7 are drawn, at the top and bottom of the given area.
    for (int index = 5; index < 8; index++) {
      int anchorY;
      if (index == 5)
      {
        anchorY = pageConfig.top + rowHeight + appContext.dpToPixels(1) + 1;
      } else if (index == 6)
      {
        continue;
      } else
      {
        anchorY = pageConfig.bottom - appContext.dpToPixels(1) - 1;
      }

      if (styleText[index] == null) continue;

      painter.drawText(this.priceLabels[index], pageConfig.left - choosenSpacing, anchorY, align);
    }

  }
}
