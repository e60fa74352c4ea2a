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

/**
 * Landscape multi-day trend chart whose layout and axis labels depend on the function id.
 */
public class LandTrend5DayView extends HqTrendView {

  private int choosenSpacing = 0;
  private int choosenAxisMargin = 0;

  public LandTrend5DayView(Activity activity, View parentView, HtscNewHqBitmap view,
      int viewHeight, PageConfig pageConfig, StockItem item, KLineEventListener listener) {
    super(activity, parentView, view, viewHeight, pageConfig, item, listener);
    finished = true;

    if (chartConfig.functionId == 1023) {
      choosenAxisMargin = screen.dpToPx(10);
    } else {
      choosenAxisMargin = screen.dpToPx(5);
    }

    choosenSpacing = screen.dpToPx(5);
  }

  @Override
  public void layoutRects()
  {
    int powerBarHeight = this.screen.dpToPx(5);
    int bottomGap = this.screen.dpToPx(5);
    calculateLabels();
    int charHeight = this.screen.getLineHeight();
    int heightPer5;
    int textMargin;
    int left;

    // Id 1627 uses the full width without side labels. Id 1023 reserves room for value labels at
    // left and percent labels at right.
    if (chartConfig.functionId == 1627) {
      heightPer5 = (this.getChartHeight() - bottomGap - powerBarHeight) / 5;
      textMargin = this.getChartWidth();
      left = 0;
    } else if (chartConfig.functionId == 1023) {
      heightPer5 = (this.getChartHeight() - charHeight - bottomGap - powerBarHeight) / 5;
      textMargin = this.getChartWidth() - this.getPercentLabelWidth();
      left = getLeftMargin();
      this.painter.setLabelAnchor(left, Paint.Align.RIGHT);
    } else if (chartConfig.functionId == 1603) {
      heightPer5 = (this.getChartHeight() - charHeight - bottomGap - powerBarHeight) / 5;
      textMargin = this.getChartWidth() - choosenAxisMargin;
      left = choosenAxisMargin;
      this.painter.setLabelAnchor(left, Paint.Align.LEFT);
    } else {
      heightPer5 = (this.getChartHeight() - powerBarHeight) / 5;
      textMargin = this.getChartWidth() - choosenAxisMargin;
      left = choosenAxisMargin;
      this.painter.setLabelAnchor(left, Paint.Align.LEFT);
    }
    this.priceRect = new PageConfig(left, 0, textMargin, heightPer5 * 4 + 0);
    this.titleHeight = 0 + charHeight;
    int volumeTop = heightPer5 * 4 + 0;
    if (chartConfig.functionId == 1023) {
      volumeTop += bottomGap + charHeight;
    }
    this.volumeRect = new PageConfig(left, volumeTop, textMargin, heightPer5 + volumeTop);
    this.activeRect = this.volumeRect;
    this.painter.clear();
    this.painter.setVerticalBounds(0, this.volumeRect.bottom);
    this.painter.setHorizontalBounds(left, textMargin);
    // The text row goes under the price area for id 1023, under the volume area otherwise.
    if (chartConfig.functionId == 1023) {
      this.painter.setText("", 0, this.priceRect.bottom + charHeight + this.screen.dpToPx(5), -1,
          this.priceRect.left, this.priceRect.right);
    } else {
      this.painter.setText("", 0, this.volumeRect.bottom + charHeight + this.screen.dpToPx(5), -1,
          this.priceRect.left, this.priceRect.right);
    }
  }


  @Override
  public int getLeftMargin() {
    // axisLabels must hold at least eight entries.
    calculateLabels();
    int maxWidth = 0;
    for (int i = 0; i < 8; ++i) {
      int nextWidth = (int) measureText(this.axisLabels[i]);
      if (maxWidth < nextWidth) maxWidth = nextWidth;
    }
    return choosenAxisMargin + choosenSpacing + maxWidth;
  }

  /**
   * Sized for the negative top percentage, the longest percent string, plus spacing on both sides.
   */
  public int getPercentLabelWidth() {
    String percentText = null;
    try {
      double high = Double.parseDouble(this.axisLabels[0]);
      double low = Double.parseDouble(this.axisLabels[2]);
      if (low > 0.0) {
        // The long is the percent scaled by 1000: high 10.50, low 10.00 gives 5000 for 5%.
        percentText = "-" + QuoteUtils.formatDecimal((long) ((high - low) * 100000.0D / low), 3, 2) + "%";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return (int) measureText(percentText) + this.choosenSpacing * 2;
  }


  @Override

  protected void notifyCursorChanged(QuoteData quote, ChartLayout layout, int timeStamp,
                   int currentYear, String monthText) {
    if (this.trendListener == null) return;

    ChartLayout chartLayout = ChartLayout.HorizontalTrend;
    if (chartConfig.functionId == 1023) {
      chartLayout = ChartLayout.Horizontal5DayTrend;
    }

    trendListener.setStockWithOptions(quote, chartLayout, timeStamp, pointY, monthText);
  }

  @Override
  public void drawLeftAxis(CanvasPainter painter, PageConfig pageConfig, Paint.Align align) {
    String[] labelValues = this.axisLabels;

    // Label 2 is the base row at 0.00%. Rows 3 and 4 mirror rows 1 and 0, and row 1 is half of row
    // 0.
    boolean shouldRenderNumber[] = {true, false, true, false, true};
    boolean[] shouldRenderAll = {true, true, true, true, true};
    int[] anchorY = new int[5];

    // Rows keep "--" when the labels do not parse or the base is not above zero.
    String[] percentValues = {"--", "--", "--", "--", "--"};

    // Pulls the outer four rows 11px toward the centre.
    int variance = 10;
    int rowHeight = screen.getLineHeight();
    int rowStep = (pageConfig.height()) / 4;

    anchorY[0] = pageConfig.top + rowHeight + screen.dpToPx(1) + variance + 1;
    anchorY[1] = pageConfig.top + rowStep + rowHeight / 2 + screen.dpToPx(1) + variance + 1;
    anchorY[2] = pageConfig.top + rowStep * 2 + rowHeight / 2 + screen.dpToPx(1);
    anchorY[3] = pageConfig.top + rowStep * 3 + rowHeight / 2 + screen.dpToPx(1) - variance - 1;
    anchorY[4] = pageConfig.bottom - screen.dpToPx(1) - variance - 1;

    try {
      double high = Double.parseDouble(this.axisLabels[0]);
      double low = Double.parseDouble(this.axisLabels[2]);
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


      // Id 1023 draws all five rows with percentages at the right edge. Ids 1003 and 1603 draw
      // rows 0, 2 and 4 inside the plot.
      if (chartConfig.functionId == 1023 && shouldRenderAll[i]) {
        painter.setColor(Color.rgb(101, 101, 101));
        painter.drawText(this.axisLabels[i], pageConfig.left - choosenSpacing, anchorY[i], Paint.Align.RIGHT);
        this.painter.setLabelAnchor(pageConfig.left - choosenSpacing, Paint.Align.RIGHT);
        painter.drawText(percentValues[i], getChartWidth() - choosenSpacing, anchorY[i], Paint.Align.RIGHT);
      } else if ((chartConfig.functionId == 1003 || chartConfig.functionId == 1603) && shouldRenderNumber[i]) {
        painter.setColor(Color.rgb(167, 167, 167));
        painter.drawText(labelValues[i], pageConfig.left + 1, anchorY[i], Paint.Align.LEFT);
        painter.drawText(percentValues[i], pageConfig.right - 1, anchorY[i] + textOffset, Paint.Align.RIGHT);
      }

    }
  }

  @Override
  public void drawLowerAxis(CanvasPainter painter, PageConfig pageConfig, Paint.Align align) {
    String[] styleText = this.axisLabels;
    int rowHeight = screen.getLineHeight();

    calculateLabels();
    painter.setColor(Color.rgb(101, 101, 101));
    // Labels 5 and 7 mark the top and bottom of the volume area; label 6 is never drawn.
    for (int index = 5; index < 8; index++) {
      int anchorY;
      if (index == 5)
      {
        anchorY = pageConfig.top + rowHeight + screen.dpToPx(1) + 1;
      } else if (index == 6)
      {
        continue;
      } else
      {
        anchorY = pageConfig.bottom - screen.dpToPx(1) - 1;
      }

      if (styleText[index] == null) continue;

      painter.drawText(this.axisLabels[index], pageConfig.left - choosenSpacing, anchorY + textOffset, align);
    }

  }
}
