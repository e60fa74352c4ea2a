package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.graphics.Paint;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.CanvasPainter;
import java.util.Vector;

/**
 * Draws the history trend panel: candles with optional gradient overlays and labels, step bars,
 * band lines, bars from a zero line, a polyline, and circle markers whose bounds are kept on page
 * 1606. It also routes keys to back, page opening and zoom.
 */
public class HistoryTrendIndicator extends TrendPanel {

    public boolean hasData2 = false;
    public TrendRenderBuffer trendData;
    public TrendIndexBuffer alignedData;

    public int barWidthLevel = 2;
    public int[] barOffsets;
    /**
     * Bounds of the circle markers from the latest draw on page 1606, each paired with its
     * openBuffer value.
     */
    private Vector<TimeLabel> markers = new Vector<>();

    /**
     * 画蜡烛图
     *
     * @param yRange 纵轴的数值区间，用于换算像素高度
     */
    public void drawCandles(CanvasPainter canvas, PageConfig region, TrendValueBuffer data, int[] xPos, long yRange,
            int dataIndex, int lineWidth, int upColor, int downColor) {
        if (data == null) {
            return;
        }
        // A zero range would divide by zero when scaleHeight is computed.
        if (yRange == 0) {
            return;
        }

        int yScale = levelForVolume(region.getHeight(), yRange) + priceScale;
        // The scale is kept multiplied by 10^yScale so the integer division does not truncate to
        // zero. With height 200, yRange 5000 and yScale 3, scaleHeight is 1000*200/5000 = 40. A
        // value 2500 above lastSeenPrice then lands 40*2500/1000 = 100 px above the baseline.
        int scaleHeight = (int) (QuoteUtils.powersOfTen[yScale] * region.getHeight() / yRange);
        int baselineY = region.top + region.getHeight();
        int halfWidth = 0;

        // With lineWidth 1, halfWidth stays 0. Otherwise the body starts halfWidth left of center
        // and is lineWidth + 1 wide: lineWidth 5 gives a 6 px body from centerX - 2.
        if (lineWidth == 1) {
        } else {
            halfWidth = lineWidth / 2;
        }
        restorePaint();

        // On page 1606 the marker bounds are rebuilt on every draw, so entries from the previous
        // draw do not remain.
        if (globals.pageId == 1606) {
            markers.clear();
        }

        // j is the absolute bar index. trendData.colors, labels and openBuffer are read at j,
        // while data, xPos and alignedData arrays are read at j - dataIndex. The trendData arrays
        // therefore need at least dataIndex + xPos.length entries, and the others need
        // xPos.length.
        for (int j = dataIndex; j < xPos.length + dataIndex; j++) {
            int highY = (int) (baselineY - scaleHeight * (data.highValues[j - dataIndex] - lastSeenPrice)
                    / QuoteUtils.powersOfTen[yScale]);
            int lowY = (int) (baselineY - scaleHeight * (data.lowValues[j - dataIndex] - lastSeenPrice)
                    / QuoteUtils.powersOfTen[yScale]);
            int closeY = (int) (baselineY - scaleHeight * (data.closeValues[j - dataIndex] - lastSeenPrice)
                    / QuoteUtils.powersOfTen[yScale]);
            int prevCloseY = (int) (baselineY - scaleHeight * (data.prevCloseValues[j - dataIndex] - lastSeenPrice)
                    / QuoteUtils.powersOfTen[yScale]);
            int centerX = xPos[j - dataIndex];

            // In landscape the per-bar color from trendData.colors is used for wick and body.
            // upColor and downColor apply only in portrait.
            if (isLandscape) {
                canvas.setColor(trendData.colors[j]);
            }
            // Screen y grows downward. When prevCloseValues exceeds highValues, prevCloseY lies
            // above highY and the body spans prevCloseY down to highY.
            if (data.prevCloseValues[j - dataIndex] > data.highValues[j - dataIndex]) {
                int bodyHeight = 0;

                // A body thinner than 2 px is forced to 2 px and moved up one pixel, so flat bars
                // stay visible.
                if (highY - prevCloseY < 2) {
                    bodyHeight = 2;
                    prevCloseY--;
                } else {
                    bodyHeight = highY - prevCloseY;
                }
                // 画min和max
                if (!isLandscape) {
                    canvas.setColor(upColor);
                }

                canvas.drawLine(this.offsetX + centerX, lowY + this.offsetY, this.offsetX + centerX,
                        prevCloseY + this.offsetY);
                canvas.drawLine(this.offsetX + centerX, highY - 1 + this.offsetY, this.offsetX + centerX,
                        closeY + this.offsetY);
                // 画开盘和收盘
                canvas.strokeRectInset(xPos[j - dataIndex] - halfWidth + this.offsetX, prevCloseY + this.offsetY,
                        lineWidth + 1, bodyHeight);

                int rx = xPos[j - dataIndex] - halfWidth + this.offsetX;
                int rWidth = lineWidth + 1;
                // 在K线实体上叠加渐变色块和文字标记
                if (globals.candleMarkMode == 1) {
                    // Each overlay is six rectangles drawn over one another. Number k (2 to 6)
                    // starts rWidth*k/20 in from rx and is rWidth*k/10 narrower, so each one sits
                    // inside the last. With rWidth 11, k = 2 gives offset 1 and width 9, k = 6
                    // gives offset 3 and width 5, and the first is 10 wide from rx. The drawing
                    // order decides which color shows in the middle.
                    if (alignedData != null && alignedData.extraValues3 != null
                            && alignedData.extraValues3[j - dataIndex] > 0) {
                        canvas.setColor(toColor(255, 51, 0));
                        // In both branches extraValues3 and extraValues5 fill the half of the body
                        // at the highY end, and extraValues4 fills the half at the prevCloseY end.
                        // Since 3 and 5 use the same rectangles and 5 is drawn later, 5 hides 3
                        // when both are positive.
                        canvas.strokeRect(rx, highY - 1 + this.offsetY - bodyHeight / 2, rWidth - rWidth / 10,
                                bodyHeight / 2);
                        canvas.setColor(toColor(255, 102, 0));
                        canvas.strokeRect(rWidth * 2 / 20 + rx, highY - 1 + this.offsetY - bodyHeight / 2,
                                rWidth - rWidth * 2 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(255, 153, 0));
                        canvas.strokeRect(rWidth * 3 / 20 + rx, highY - 1 + this.offsetY - bodyHeight / 2,
                                rWidth - rWidth * 3 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(255, 187, 0));
                        canvas.strokeRect(rWidth * 4 / 20 + rx, highY - 1 + this.offsetY - bodyHeight / 2,
                                rWidth - rWidth * 4 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(255, 221, 0));
                        canvas.strokeRect(rWidth * 5 / 20 + rx, highY - 1 + this.offsetY - bodyHeight / 2,
                                rWidth - rWidth * 5 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(255, 255, 0));
                        canvas.strokeRect(rWidth * 6 / 20 + rx, highY - 1 + this.offsetY - bodyHeight / 2,
                                rWidth - rWidth * 6 / 10, bodyHeight / 2);
                    }

                    if (alignedData != null && alignedData.extraValues4 != null
                            && alignedData.extraValues4[j - dataIndex] > 0) {
                        canvas.setColor(toColor(0, 68, 255));
                        canvas.strokeRect(rx, prevCloseY + this.offsetY, rWidth - rWidth / 10, bodyHeight / 2);
                        canvas.setColor(toColor(0, 119, 255));
                        canvas.strokeRect(rWidth * 2 / 20 + rx, prevCloseY + this.offsetY, rWidth - rWidth * 2 / 10,
                                bodyHeight / 2);
                        canvas.setColor(toColor(17, 153, 255));
                        canvas.strokeRect(rWidth * 3 / 20 + rx, prevCloseY + this.offsetY, rWidth - rWidth * 3 / 10,
                                bodyHeight / 2);
                        canvas.setColor(toColor(34, 187, 255));
                        canvas.strokeRect(rWidth * 4 / 20 + rx, prevCloseY + this.offsetY, rWidth - rWidth * 4 / 10,
                                bodyHeight / 2);
                        canvas.setColor(toColor(51, 221, 255));
                        canvas.strokeRect(rWidth * 5 / 20 + rx, prevCloseY + this.offsetY, rWidth - rWidth * 5 / 10,
                                bodyHeight / 2);
                        canvas.setColor(toColor(51, 255, 255));
                        canvas.strokeRect(rWidth * 6 / 20 + rx, prevCloseY + this.offsetY, rWidth - rWidth * 6 / 10,
                                bodyHeight / 2);
                    }

                    if (alignedData != null && alignedData.extraValues5 != null
                            && alignedData.extraValues5[j - dataIndex] > 0) {
                        canvas.setColor(toColor(0, 0, 85));
                        canvas.strokeRect(rx, highY - 1 + this.offsetY - bodyHeight / 2, rWidth - rWidth / 10,
                                bodyHeight / 2);
                        canvas.setColor(toColor(0, 0, 119));
                        canvas.strokeRect(rWidth * 2 / 20 + rx, highY - 1 + this.offsetY - bodyHeight / 2,
                                rWidth - rWidth * 2 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(0, 0, 153));
                        canvas.strokeRect(rWidth * 3 / 20 + rx, highY - 1 + this.offsetY - bodyHeight / 2,
                                rWidth - rWidth * 3 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(0, 0, 187));
                        canvas.strokeRect(rWidth * 4 / 20 + rx, highY - 1 + this.offsetY - bodyHeight / 2,
                                rWidth - rWidth * 4 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(0, 0, 221));
                        canvas.strokeRect(rWidth * 5 / 20 + rx, highY - 1 + this.offsetY - bodyHeight / 2,
                                rWidth - rWidth * 5 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(0, 0, 255));
                        canvas.strokeRect(rWidth * 6 / 20 + rx, highY - 1 + this.offsetY - bodyHeight / 2,
                                rWidth - rWidth * 6 / 10, bodyHeight / 2);
                    }

                    if (alignedData != null && alignedData.closeValues != null
                            && alignedData.closeValues[j - dataIndex] > 0) {
                        canvas.setColor(toColor(255, 25, 0));
                        canvas.drawLabel("↑", offsetX + centerX - measureText("↑") / 2.0f,
                                highY - 1 + this.offsetY + 5);
                    }
                    if (alignedData != null && alignedData.amountValues != null
                            && alignedData.amountValues[j - dataIndex] > 0 && alignedData != null
                            && alignedData.ratioValues != null) {
                        canvas.setColor(toColor(255, 25, 0));
                        String str = QuoteUtils.formatDecimal(
                                alignedData.ratioValues[j - dataIndex], priceScale, 2);

                        canvas.drawLabel(
                                str,
                                this.offsetX + centerX
                                        - measureText(QuoteUtils.formatDecimal(
                                                alignedData.ratioValues[j - dataIndex],
                                                priceScale, 2)) / 2.0f, highY - 1
                                        + this.offsetY + 5 + bodyHeight / 2);
                    }
                }

            } else {
                int bodyHeight;
                // The same 2 px minimum applies here, with highY as the top edge.
                if (prevCloseY - highY < 2) {
                    bodyHeight = 2;
                    highY--;
                } else {
                    bodyHeight = prevCloseY - highY;
                }
                // 画min和max
                if (!isLandscape) {
                    // A flat body (prevClose equal to high) takes its color from the move since
                    // the previous bar: upColor if higher, downColor if lower, backgroundColor if
                    // unchanged. Bars at local index 0 and 1 always get backgroundColor.
                    if (data.prevCloseValues[j - dataIndex] == data.highValues[j - dataIndex]) {
                        if (j - dataIndex > 1) {
                            if (data.prevCloseValues[j - dataIndex] > data.prevCloseValues[j
                                    - dataIndex - 1]) {
                                canvas.setColor(upColor);
                            } else if (data.prevCloseValues[j - dataIndex] < data.prevCloseValues[j
                                    - dataIndex - 1]) {
                                canvas.setColor(downColor);
                            } else {
                                canvas.setColor(backgroundColor);
                            }
                        } else {
                            canvas.setColor(backgroundColor);
                        }
                    } else {
                        canvas.setColor(downColor);
                    }
                }

                canvas.drawLine(this.offsetX + centerX, lowY + this.offsetY, this.offsetX + centerX,
                        closeY + this.offsetY);

                // 画开盘和收盘
                canvas.strokeRect(xPos[j - dataIndex] - halfWidth + this.offsetX - 1, highY + this.offsetY,
                        lineWidth + 1, bodyHeight);

                int rx = xPos[j - dataIndex] - halfWidth + this.offsetX;
                int rWidth = lineWidth + 1;
                // 在K线实体上叠加渐变色块和文字标记
                if (globals.candleMarkMode == 1) {
                    if (alignedData != null && alignedData.extraValues3 != null
                            && alignedData.extraValues3[j - dataIndex] > 0) {
                        canvas.setColor(toColor(255, 51, 0));
                        canvas.strokeRect(rx, highY - 1 + this.offsetY, rWidth - rWidth / 10, bodyHeight / 2);
                        canvas.setColor(toColor(255, 102, 0));
                        canvas.strokeRect(rWidth * 2 / 20 + rx, highY - 1 + this.offsetY,
                                rWidth - rWidth * 2 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(255, 153, 0));
                        canvas.strokeRect(rWidth * 3 / 20 + rx, highY - 1 + this.offsetY,
                                rWidth - rWidth * 3 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(255, 187, 0));
                        canvas.strokeRect(rWidth * 4 / 20 + rx, highY - 1 + this.offsetY,
                                rWidth - rWidth * 4 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(255, 221, 0));
                        canvas.strokeRect(rWidth * 5 / 20 + rx, highY - 1 + this.offsetY,
                                rWidth - rWidth * 5 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(255, 255, 0));
                        canvas.strokeRect(rWidth * 6 / 20 + rx, highY - 1 + this.offsetY,
                                rWidth - rWidth * 6 / 10, bodyHeight / 2);
                    }

                    if (alignedData != null && alignedData.extraValues4 != null
                            && alignedData.extraValues4[j - dataIndex] > 0) {
                        canvas.setColor(toColor(0, 68, 255));
                        canvas.strokeRect(rx, prevCloseY - bodyHeight / 2 + this.offsetY, rWidth - rWidth / 10,
                                bodyHeight / 2);
                        canvas.setColor(toColor(0, 119, 255));
                        canvas.strokeRect(rWidth * 2 / 20 + rx, prevCloseY - bodyHeight / 2 + this.offsetY,
                                rWidth - rWidth * 2 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(17, 153, 255));
                        canvas.strokeRect(rWidth * 3 / 20 + rx, prevCloseY - bodyHeight / 2 + this.offsetY,
                                rWidth - rWidth * 3 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(34, 187, 255));
                        canvas.strokeRect(rWidth * 4 / 20 + rx, prevCloseY - bodyHeight / 2 + this.offsetY,
                                rWidth - rWidth * 4 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(51, 221, 255));
                        canvas.strokeRect(rWidth * 5 / 20 + rx, prevCloseY - bodyHeight / 2 + this.offsetY,
                                rWidth - rWidth * 5 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(51, 255, 255));
                        canvas.strokeRect(rWidth * 6 / 20 + rx, prevCloseY - bodyHeight / 2 + this.offsetY,
                                rWidth - rWidth * 6 / 10, bodyHeight / 2);
                    }

                    if (alignedData != null && alignedData.extraValues5 != null
                            && alignedData.extraValues5[j - dataIndex] > 0) {
                        canvas.setColor(toColor(0, 0, 85));
                        canvas.strokeRect(rx, highY - 1 + this.offsetY, rWidth - rWidth / 10, bodyHeight / 2);
                        canvas.setColor(toColor(0, 0, 119));
                        canvas.strokeRect(rWidth * 2 / 20 + rx, highY - 1 + this.offsetY,
                                rWidth - rWidth * 2 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(0, 0, 153));
                        canvas.strokeRect(rWidth * 3 / 20 + rx, highY - 1 + this.offsetY,
                                rWidth - rWidth * 3 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(0, 0, 187));
                        canvas.strokeRect(rWidth * 4 / 20 + rx, highY - 1 + this.offsetY,
                                rWidth - rWidth * 4 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(0, 0, 221));
                        canvas.strokeRect(rWidth * 5 / 20 + rx, highY - 1 + this.offsetY,
                                rWidth - rWidth * 5 / 10, bodyHeight / 2);
                        canvas.setColor(toColor(0, 0, 255));
                        canvas.strokeRect(rWidth * 6 / 20 + rx, highY - 1 + this.offsetY,
                                rWidth - rWidth * 6 / 10, bodyHeight / 2);
                    }

                    if (alignedData != null && alignedData.highValues != null
                            && alignedData.highValues[j - dataIndex] > 0) {
                        canvas.setColor(toColor(0, 255, 0));
                        canvas.drawLabel("↓", offsetX + centerX - measureText("↑") / 2.0f,
                                lowY - bodyHeight / 2 + 5);
                    }
                    if (alignedData != null && alignedData.prevCloseValues != null
                            && alignedData.prevCloseValues[j - dataIndex] > 0 && alignedData != null
                            && alignedData.inflowValues != null) {
                        canvas.setColor(toColor(0, 255, 0));
                        canvas.drawLabel(
                                QuoteUtils.formatDecimal(alignedData.inflowValues[j - dataIndex],
                                        priceScale, 2),
                                this.offsetX + centerX
                                        - measureText(QuoteUtils
                                                .formatDecimal(
                                                        alignedData.inflowValues[j - dataIndex],
                                                        priceScale, 2)) / 2.0f, lowY + this.offsetY
                                        - 1 - bodyHeight + 10);
                    }

                }
            }

            // 最后一根K线上的星形标记
            if (globals.candleMarkMode == 1 && j == xPos.length + dataIndex - 1) {
                // This reads the last entry of outflowValues and sumValues, not this bar's entry.
                // The hollow star wins when both are positive, and an empty string is drawn when
                // neither is.
                canvas.setColor(upColor);
                String str = "";
                if (alignedData != null && alignedData.outflowValues != null
                        && alignedData.outflowValues[alignedData.outflowValues.length - 1] > 0) {
                    str = "☆";
                } else if (alignedData != null && alignedData.sumValues != null
                        && alignedData.sumValues[alignedData.sumValues.length - 1] > 0) {
                    str = "★";
                }
                canvas.drawLabel(str, offsetX + centerX - measureText(str) / 2.0f, closeY + this.offsetY);

            }

            // Labels hold rows separated by '\r'. Empty labels, labels with no '\r', and labels
            // that splitRows returns null for are all skipped.
            if (globals.pageId == 1606) {
                if (trendData.labels == null) {
                    continue;
                }
                String label = trendData.labels[j];
                int count = LinkRequest.countChar(label, '\r');

                if (QuoteUtils.isEmptyString(label) || count <= 0) {
                    continue;
                }

                String[][] parts = LinkRequest.splitRows(label, count);
                if (parts == null) {
                    continue;
                }

                // 每行为“类型, 价格”，在对应价格处画出圆形标记并记录其区域
                for (int k = 0; k < parts.length; k++) {
                    // The row price is parsed as a decimal and scaled by 10^priceScale to match
                    // the integer data. With priceScale 2, "12.34" becomes 1234 before the same
                    // mapping as the candles.
                    int baseY = (int) (baselineY - scaleHeight * (QuoteUtils.parseFloatOrDefault(parts[k][1])
                            * QuoteUtils.powersOfTen[priceScale] - lastSeenPrice)
                            / QuoteUtils.powersOfTen[yScale]);
                    // The marker radius is (lineWidth + 6) / 2, which is 5 for lineWidth 5. Each
                    // marker's bounds are stored in markers together with openBuffer[j].
                    markers.add(new TimeLabel(this, trendData.openBuffer[j], drawMarker(canvas,
                            QuoteUtils.parseIntOrDefault(parts[k][0]), centerX, baseY
                                    + this.offsetY, (lineWidth + 4 + 2) / 2)));
                }
            }
        }
    }

    // 画圆形标记，返回标记所占的区域
    private PageConfig drawMarker(CanvasPainter canvas2, int type, int x, int y, int radius) {
        // Types 1 and 2 draw an outer ring at radius + 2, a disk at radius and a 2 px center dot.
        // Type 3 draws only an outer outline, and only when showReportMarks is set, switching the
        // style back to FILL afterwards. Any other type draws nothing but still returns bounds.
        preparePaint();

        if (type == 1) {
            canvas2.setColor(-256);
            canvas2.drawCircle(x, y, radius + 2, 170);
            canvas2.setColor(16711731);
            canvas2.drawCircle(x, y, radius, 170);
            canvas2.setColor(16737894);
            canvas2.drawCircle(x, y, 2, 255);
        } else if (type == 2) {
            canvas2.setColor(-256);
            canvas2.drawCircle(x, y, radius + 2, 170);
            canvas2.setColor(39219);
            canvas2.drawCircle(x, y, radius, 170);
            canvas2.setColor(65382);
            canvas2.drawCircle(x, y, 2, 255);
        } else if (type == 3) {
            if (globals.showReportMarks) {
                canvas2.paint.setStyle(Paint.Style.STROKE);

                canvas2.setColor(-256);
                canvas2.drawCircle(x, y, radius + 2, 170);

                canvas2.paint.setStyle(Paint.Style.FILL);
            }
        }
        restorePaint();
        // The bounds cover radius only, not the outer ring at radius + 2.
        return new PageConfig(x - radius, y - radius, x + radius, y
                + radius);
    }

    /**
     * Draws one bar per entry up to pendingRow, from y_values down to the region bottom. y_values
     * is clamped in place, so the caller's array is changed. Every array needs at least pendingRow
     * entries.
     */
    public void drawStepLines(CanvasPainter canvas, PageConfig region, int[] x_values,
            int[] y_values, long[] values, long[] threshold, int color, int lineWidth, int color2, int color3) {

        canvas.replaceStrokeWidth(globals.strokeWidth());
        canvas.setAntiAlias(true);

        int bottomY = region.top + region.getHeight() - 1;
        int halfWidth = 0;
        if (lineWidth == 1) {

        } else {
            halfWidth = lineWidth / 2;
        }

        for (int idx = 0; idx < pendingRow; idx++) {
            // An entry whose y is 0 is not drawn.
            if (y_values[idx] == 0) {
                continue;
            }
            // Below the threshold takes color2 and above it takes color3. On an equal value the
            // previous threshold decides: color3 if below it, color2 if above it. If the value
            // equals that too, or idx is 0, the color from the previous entry is kept.
            if (values[idx] <= threshold[idx]) {
                if (values[idx] < threshold[idx]) {
                    canvas.setColor(color2);
                } else if (idx > 0) {
                    if (values[idx] < threshold[idx - 1]) {
                        canvas.setColor(color3);
                    } else if (values[idx] > threshold[idx - 1]) {
                        canvas.setColor(color2);
                    }
                }
                // Clamping y to top + 1 .. bottomY - 2 keeps each bar inside the region and at
                // least 2 px tall, or 3 px on the needsRefresh path.
                if (y_values[idx] > bottomY - 2) {
                    y_values[idx] = bottomY - 2;
                }
                if (y_values[idx] < region.top + 1) {
                    y_values[idx] = region.top + 1;
                }
                if (needsRefresh) {
                    canvas.strokeRectInset(x_values[idx] + this.offsetX - halfWidth - 1, y_values[idx]
                            + this.offsetY, lineWidth + 1, bottomY + 1 - y_values[idx]);
                } else {
                    canvas.strokeRect(x_values[idx] + this.offsetX - halfWidth, y_values[idx] + this.offsetY,
                            lineWidth + 1, bottomY - y_values[idx]);
                }
            } else {
                canvas.setColor(color3);
                if (y_values[idx] > bottomY - 2) {
                    y_values[idx] = bottomY - 2;
                }
                if (y_values[idx] < region.top + 1) {
                    y_values[idx] = region.top + 1;
                }
                canvas.strokeRect(x_values[idx] + this.offsetX - halfWidth - 1, y_values[idx]
                        + this.offsetY, lineWidth + 1, bottomY - y_values[idx]);
            }
        }

    }


    /**
     * x and y act as the top and bottom values of the scale, and equal values return early before
     * range is used as a divisor. Each bar runs from the zero line to its value.
     */
    public void drawLineSegments(CanvasPainter canvas, PageConfig region, int[] x_values,
            long[] values, int x, int y, int fgColor, int bgColor) {
        if (x == y) {
            return;
        }
        int top = region.top;
        int bottomY = region.getHeight() + top;
        int range = x - y;
        levelForVolume(region.getHeight(), (long) range);
        // 零值所在的纵坐标
        int zeroY = bottomY - (0 - y) * region.getHeight() / range;
        // With height 100, y -50 and x 150, range is 200 and zeroY = bottomY - 50*100/200 =
        // bottomY - 25. When y is positive, zero lies below the region and the line is pinned to
        // bottomY.
        if (zeroY > bottomY) {
            zeroY = bottomY;
        }

        canvas.replaceStrokeWidth(globals.strokeWidth());
        canvas.setAntiAlias(true);
        for (int idx = 0; idx < pendingRow; idx++) {
            int barY = (int) (bottomY - ((values[idx] - y)) * region.getHeight() / range);
            // Zero counts as non-negative and takes fgColor.
            if (values[idx] >= 0) {
                canvas.setColor(fgColor);
            } else {
                canvas.setColor(bgColor);
            }
            canvas.drawLine(x_values[idx] + this.offsetX, zeroY + this.offsetY, x_values[idx] + this.offsetX,
                    barY + this.offsetY);
        }
    }

    public void drawBandLines(CanvasPainter canvas, PageConfig region, int[] x_values,
            TrendValueBuffer data, long[] values_open, long[] values_close, int lineWidth,
            int fgColor, int maxValue, int minValue, int upColor, int downColor) {
        // Equal bounds would make range zero and divide by zero.
        if (maxValue == minValue) {
            return;
        }
        int bottomY = region.top + region.getHeight();
        int range = maxValue - minValue;
        int scaleLevel = levelForVolume(region.getHeight(), (long) range) + priceScale;
        int scaleHeight = (int) (region.getHeight() * QuoteUtils.powersOfTen[scaleLevel] / range);
        int tickWidth = 0;
        if (lineWidth == 1) {
            tickWidth = 0;
        } else {
            // Ticks are lineWidth / 2 + 1 long, so 3 px for lineWidth 5. With lineWidth 1 they
            // have zero length.
            tickWidth = lineWidth / 2 + 1;
        }

        canvas.replaceStrokeWidth(globals.strokeWidth());
        canvas.setAntiAlias(true);
        for (int idx = 0; idx < pendingRow; idx++) {
            // Open equal to close counts as up.
            if (values_open[idx] <= values_close[idx]) {
                canvas.setColor(upColor);
            } else {
                canvas.setColor(downColor);
            }
            int y1 = (int) (bottomY - ((data.lowValues[idx] - minValue)) * scaleHeight
                    / QuoteUtils.powersOfTen[scaleLevel]);
            int y2 = (int) (bottomY - ((data.closeValues[idx] - minValue)) * scaleHeight
                    / QuoteUtils.powersOfTen[scaleLevel]);
            int y3 = (int) (bottomY - ((data.prevCloseValues[idx] - minValue)) * scaleHeight
                    / QuoteUtils.powersOfTen[scaleLevel]);
            int y4 = (int) (bottomY - ((data.highValues[idx] - minValue)) * scaleHeight
                    / QuoteUtils.powersOfTen[scaleLevel]);
            // 竖线，左侧短横线和右侧短横线
            canvas.drawLine(x_values[idx] + this.offsetX, y1 + this.offsetY, x_values[idx] + this.offsetX,
                    y2 + this.offsetY);
            // The left tick marks highValues and the right tick marks prevCloseValues, on a
            // vertical line from low to close.
            canvas.drawLine(x_values[idx] - tickWidth + this.offsetX, y4 + this.offsetY, x_values[idx] + this.offsetX,
                    y4 + this.offsetY);
            canvas.drawLine(x_values[idx] + this.offsetX, y3 + this.offsetY, x_values[idx] + tickWidth + this.offsetX,
                    y3 + this.offsetY);
        }
    }

    public void drawPolyline(CanvasPainter canvas, PageConfig region, int[] xPos,
            long[] data, int dataMax, int dataMin, int lineColor) {
        if (data == null || dataMax == dataMin) {
            return;
        }

        // The baseline sits 2 dp above the region bottom, and every point is clamped so it never
        // falls below it.
        int baselineY = region.top + region.getHeight() - globals.dip(2);
        int totalRange = dataMax - dataMin;
        int yScale = levelForVolume(region.getHeight() - globals.dip(2), totalRange) + priceScale;
        int scaleHeight = (int) (QuoteUtils.powersOfTen[yScale] * region.getHeight() / totalRange);

        canvas.setColor(lineColor);
        canvas.replaceStrokeWidth(globals.strokeWidth());
        canvas.setAntiAlias(true);

        // data needs at least one entry. The first point is clamped to region.top and later ones
        // to region.top + 1. With pendingRow of 1 or less, no line is drawn.
        int prevY = (int) (baselineY - scaleHeight * (data[0] - dataMin) / QuoteUtils.powersOfTen[yScale]);
        if (prevY > baselineY) {
            prevY = baselineY;
        } else if (prevY < region.top) {
            prevY = region.top;
        }

        for (int idx = 1; idx < this.pendingRow; idx++) {
            int currentY = (int) (baselineY - scaleHeight * (data[idx] - dataMin) / QuoteUtils.powersOfTen[yScale]);
            if (currentY > baselineY) {
                currentY = baselineY;
            } else if (currentY < region.top + 1) {
                currentY = region.top + 1;
            }

            canvas.drawLine(xPos[idx - 1] + this.offsetX, prevY + this.offsetY, xPos[idx] + this.offsetX,
                    currentY + this.offsetY);
            prevY = currentY;
        }
    }

    public void handleKey(int key, int event) {
        switch (key) {
            case 23:
                // The break after onBack keeps openPage from also running.
                if (globals.matchesMode(pageMode)) {
                    onBack();
                    break;
                }
                openPage(1002, false);
                break;
            case 19:
            case 20:
            case 1100:
            case 1101:
                changeZoom(key);
                break;
            case 4:
                // The first press of key 4 only clears hasData2. onBack runs only when hasData2 is
                // already false.
                if (hasData2) {
                    hasData2 = false;
                } else
                    onBack();
                return;
            default:
                return;
        }
    }

    public void changeZoom(int direction) {
        switch (direction) {
            case 19:
            case 1100:
                // barWidthLevel stays within 0..barOffsets.length - 1. At either end the method
                // returns before the gap is changed or reset runs.
                if (barWidthLevel >= barOffsets.length - 1)
                    return;
                barWidthLevel++;
                break;
            case 20:
            case 1101:
                if (barWidthLevel <= 0)
                    return;
                barWidthLevel--;
                break;
        }
        // The gap grows by one unit every three levels on top of 1 dp: levels 0–2 add 0 and 3–5
        // add 1. A direction matching no case leaves the level alone but still resets.
        setBarGap(globals.dip(1) + barWidthLevel / 3);
        // When the touch lies past scrollOffset + scrollMargin, selectedRow is raised to at least
        // touchX - scrollOffset before reset.
        if (touchX > scrollOffset + globals.scrollMargin
                && selectedRow < touchX - scrollOffset)
            selectedRow = touchX - scrollOffset;
        reset();
    }

}
