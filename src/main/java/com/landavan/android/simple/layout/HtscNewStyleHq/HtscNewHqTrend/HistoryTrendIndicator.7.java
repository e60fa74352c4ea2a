package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

/**
 * Lays out bar x positions and fills per-bar indicator values and y coordinates into indicator and
 * pixelCoords. In the fill methods b is the first bar to output and tRow is how many bars to
 * output. Output slot 0 is bar b. touchX serves as the total number of data bars.
 */
public class HistoryTrendIndicator extends TrendPanel {

    protected String titleText = "";
    public TrendIndexBuffer alignedData;
    public TrendValueBuffer indicator;
    public int barGap = 0;
    public int gapRight = 0;
    public PixelCoords pixelCoords;
    public TrendRenderBuffer trendData;

    public void setBarGap(int gap) {
        barGap = gap;
    }

    public void layoutBars(PageConfig config, int pageOffset, int touchCount, int unit) {
        // scrollOffset holds how many bars fit in the panel. With fewer data bars than that, the
        // layout starts at the first bar, placed at the left edge.
        scrollOffset = getVisibleCount("");
        Logger.log("wn", "m_nPageSize:" + scrollOffset);
        if (touchX < scrollOffset) {
            pageOffset = 0;
            touchCount = config.left + unit / 2;
        }
        // Two spare slots beyond the visible count.
        pixelCoords = new PixelCoords(visibleCount() + 2);
        int stride = unit + barGap;
        // Keeps the anchored bar's center at least half a unit inside the left edge.
        if (touchCount < config.left + unit / 2) {
            touchCount = config.left + unit / 2;
        }
        // bars to the left of the touched one
        int leftGap = (touchCount - config.left - unit / 2) / stride;
        // Example: left 10, unit 8, barGap 2 and touchCount 54 give stride 10 and leftGap 4, so
        // barX[4] is 54 and barX[0] is 14.
        pixelCoords.barX[leftGap] = touchCount;
        for (int j = leftGap - 1; j >= 0; j--) {
            pixelCoords.barX[j] = pixelCoords.barX[j + 1] - stride;
        }
        // This clamp comes after barX[leftGap] is set, so it only changes how many bars fit on the
        // right.
        if (touchCount > config.right - unit / 2) {
            touchCount = config.right - unit / 2;
        }
        // bars to the right of the touched one
        pendingRow = (config.right - (int) Math.ceil(unit / 2) - touchCount) / stride;
        // Math.ceil gets the already truncated unit / 2. pendingRow turns from the bar count right
        // of the anchor into the total bar count, capped at the number of data bars. Continuing
        // the example with right 310: (310 - 4 - 54) / 10 is 25, for 30 bars in all.
        if (leftGap + pendingRow + 1 > touchX) {
            pendingRow = touchX;
        } else {
            pendingRow += leftGap + 1;
        }
        Logger.log("wn", "m_nKLineCount:" + pendingRow);
        int k;
        int i = k = leftGap + 1;
        for (; k < pendingRow; k++) {
            pixelCoords.barX[k] = pixelCoords.barX[k - 1] + stride;
        }
        // anchorIndex is the data index of barX[0]. It is kept within 0 and touchX - pendingRow,
        // so the last placed bar is at most the last data bar.
        anchorIndex = pageOffset - leftGap;
        if (anchorIndex < 0) {
            anchorIndex = 0;
        }
        if (anchorIndex > touchX - pendingRow) {
            anchorIndex = touchX - pendingRow;
        }
        pixelCoords.barCount = pendingRow;
        // k - i is the number of bars placed right of the anchor, so selectedRow is the data index
        // of the last placed bar, capped at the last data bar.
        selectedRow = pageOffset + (k - i);
        if (selectedRow > touchX - 1) {
            selectedRow = touchX - 1;
        }
        // x of the rightmost placed bar.
        gapRight = pixelCoords.barX[(k - 1)];
    }

    private void computeCurveCoords(TrendIndexBuffer buffer, PageConfig po, int b, int tRow, long volValue) {
        // A zero volValue would divide by zero when building the scale.
        if ((volValue == 0L) || (buffer == null) || (alignedData == null)) {
            return;
        }
        int level = levelForVolume(po.height(), volValue);
        int barH = priceScale + level;
        // volValue is the value span and lastSeenPrice its bottom. Scaling by powersOfTen[barH]
        // keeps integer precision, and y = bottom - height * (value - lastSeenPrice) / volValue.
        // With height 200 and volValue 1000, a value 250 above lastSeenPrice sits 50 pixels above
        // the bottom.
        int lowVolume = (int) (po.height() * QuoteUtils.powersOfTen[barH] / volValue);
        int top = po.top;
        int startY = po.height() + top;
        for (int i = 0; i < buffer.highValues.length; i++) {
            int endVolume = (int) (startY - lowVolume * ((buffer.highValues[i] - lastSeenPrice)) / QuoteUtils.powersOfTen[barH]);
            int topY = (int) (startY - lowVolume * ((buffer.openValues[i] - lastSeenPrice)) / QuoteUtils.powersOfTen[barH]);
            // highValues go to colorIndexes and openValues to typeIndexes, both as y coordinates.
            buffer.colorIndexes[i] = endVolume;
            buffer.typeIndexes[i] = topY;
        }
    }

    private void fillCandleCoords(TrendRenderBuffer fd, PageConfig po, int b, int tRow, long volValue, boolean clearPending) {
        if ((volValue == 0L) || (fd == null)) {
            return;
        }
        // Same value-to-y scale as computeCurveCoords.
        int barH = levelForVolume(po.height(), volValue) + priceScale;
        int lowVolume = (int) (po.height() * QuoteUtils.powersOfTen[barH] / volValue);
        int startY = po.top + po.height();
        int topY = 0;
        for (int i = b; i < b + tRow; i++) {
            int endY;
            // Holds only when lastSeenVolume <= value <= lastSeenPrice. updateYRange widens
            // lastSeenVolume as a maximum and lastSeenPrice as a minimum. In this branch topY is
            // left as it was.
            if ((fd.prevCloseBuffer[i] <= lastSeenPrice) && (fd.prevCloseBuffer[i] >= lastSeenVolume)) {
                endY = 0;
            } else {
                endY = (int) (startY - lowVolume * (fd.prevCloseBuffer[i] - lastSeenPrice) / QuoteUtils.powersOfTen[barH]);
                topY = (int) (startY - lowVolume * (fd.amountBuffer[i] - lastSeenPrice) / QuoteUtils.powersOfTen[barH]);
            }
            // volValue is not needed after lowVolume, so it is reused as scratch.
            volValue = fd.prevCloseBuffer[i];
            indicator.volumeValues[(i - b)] = volValue;
            volValue = fd.amountBuffer[i];
            indicator.netValues[(i - b)] = volValue;
            pixelCoords.lineY1[(i - b)] = endY;
            pixelCoords.lineY2[(i - b)] = topY;
        }
    }

    // Moving averages of the close for each configured period
    private void fillMaLines(TrendRenderBuffer fd, PageConfig po, int b, int tRow, long volValue) {
        // Each enabled period in indexParams[2], from index 2 on, takes the next of up to five
        // lines. A sixth is computed but stored nowhere. "-1" and periods below 1 are skipped and
        // take no line.
        if ((volValue == 0L) || (fd == null)) {
            return;
        }
        int barH = levelForVolume(po.height(), volValue) + priceScale;
        int lowVolume = (int) (po.height() * QuoteUtils.powersOfTen[barH] / volValue);
        int lineKind = 0;
        int lowY = po.top + po.height();
        for (int p = 2; p <= TrendIndexSettings.indexParams[2].length - 1; p++) {
            if (!TrendIndexSettings.indexParams[2][p].equals("-1")) {
                int nPeriod = QuoteUtils.parseIntOrDefault(TrendIndexSettings.indexParams[2][p]);
                if (nPeriod < 1) {
                    continue;
                }
                // Starts nPeriod - 1 bars before b so the first output already has a full window.
                // Near the data start it starts at bar 0.
                int periodStartIndex = b - nPeriod >= 0 ? b - (nPeriod - 1) : 0;
                int startY = 0;
                int k = 0;
                long dMASum = 0L;
                for (int index = periodStartIndex; index < b + tRow; index++) {
                    k++;
                    dMASum += fd.prevCloseBuffer[index];
                    long dMA = 0L;
                    if (k < nPeriod) {
                        // Counts warm-up bars from b on, so the first full average lands in its
                        // own bar's slot. Example: b 2 and nPeriod 5 skip slots 0 and 1 and write
                        // bar 4 to slot 2.
                        if (b + index < nPeriod - 1) {
                            startY++;
                        }
                        continue;
                    }
                    if (k == nPeriod) {
                        dMA = dMASum / nPeriod;
                    } else if (k > nPeriod) {
                        // Sliding window: the bar that left the window is dropped.
                        dMASum -= fd.prevCloseBuffer[(index - nPeriod)];
                        dMA = dMASum / nPeriod;
                    }
                    int iVolume = (dMA <= lastSeenPrice) && (dMA >= lastSeenVolume) ? 0 : (int) (lowY - lowVolume * (dMA - lastSeenPrice) / QuoteUtils.powersOfTen[barH]);
                    // 0 also marks points that fall outside the panel.
                    if (iVolume < po.top) {
                        iVolume = 0;
                    } else if (iVolume > po.bottom) {
                        iVolume = 0;
                    }
                    switch (lineKind) {
                        case 0:
                            indicator.volumeValues[startY] = dMA;
                            pixelCoords.lineY1[startY] = iVolume;
                            break;
                        case 1:
                            indicator.netValues[startY] = dMA;
                            pixelCoords.lineY2[startY] = iVolume;
                            break;
                        case 2:
                            indicator.sumValues[startY] = dMA;
                            pixelCoords.lineY3[startY] = iVolume;
                            break;
                        case 3:
                            indicator.inflowValues[startY] = dMA;
                            pixelCoords.lineY4[startY] = iVolume;
                            break;
                        case 4:
                            indicator.outflowValues[startY] = dMA;
                            pixelCoords.lineY5[startY] = iVolume;
                            break;
                    }
                    startY++;
                }
                lineKind++;
            }
        }
    }

    // Volume bars and their moving averages
    private void fillVolumeLines(TrendRenderBuffer fd, PageConfig po, int b, int tRow, long volValue) {
        if ((volValue == 0L) || (fd == null)) {
            return;
        }
        // Volume bars measure from zero, without the lastSeenPrice offset.
        int barH = levelForVolume(po.height(), volValue) + priceScale;
        int lowVolume = (int) (po.height() * QuoteUtils.powersOfTen[barH] / volValue);
        int startY = po.top + po.height();
        int row = 0;
        int vol_hvs_lastclose = 0;
        for (int j = b; j < b + tRow; j++) {
            indicator.ratioValues[row] = fd.amountBuffer[j];
            pixelCoords.volumeBarY[row] = (int) (startY - lowVolume * fd.amountBuffer[j] / QuoteUtils.powersOfTen[barH]);
            row++;
        }
        int lineKind = 1;
        for (int p = 2; p <= 4; p++) {
            if (TrendIndexSettings.indexParams[3][p].equals("-1")) {
                continue;
            }
            int nPeriod = QuoteUtils.parseIntOrDefault(TrendIndexSettings.indexParams[3][p]);
            int k = 0;
            long dMASum = 0L;
            vol_hvs_lastclose = 0;
            int periodStartIndex = b - nPeriod >= 0 ? b - (nPeriod - 1) : 0;
            for (int index = periodStartIndex; index < b + tRow; index++) {
                k++;
                dMASum += fd.amountBuffer[index];
                long dMA = 0L;
                // A period of 0 or less produces no values for that line.
                if ((k < nPeriod) || (nPeriod <= 0)) {
                    if (index + b < nPeriod - 1) {
                        vol_hvs_lastclose++;
                    }
                    continue;
                }
                if (k == nPeriod) {
                    dMA = dMASum / nPeriod;
                } else if (k > nPeriod) {
                    dMASum -= fd.amountBuffer[(index - nPeriod)];
                    dMA = dMASum / nPeriod;
                }
                int iVolume = (int) (startY - lowVolume * dMA / QuoteUtils.powersOfTen[barH]);
                switch (lineKind) {
                    case 1:
                        indicator.deltaValues[vol_hvs_lastclose] = dMA;
                        pixelCoords.volumeLineY1[vol_hvs_lastclose] = iVolume;
                        break;
                    case 2:
                        indicator.extraValues1[vol_hvs_lastclose] = dMA;
                        pixelCoords.volumeLineY2[vol_hvs_lastclose] = iVolume;
                        break;
                    case 3:
                        indicator.extraValues2[vol_hvs_lastclose] = dMA;
                        pixelCoords.volumeLineY3[vol_hvs_lastclose] = iVolume;
                        break;
                }
                vol_hvs_lastclose++;
            }
            lineKind++;
        }
    }

    // One step of an exponential moving average
    private final long emaStep(long date, long cur, long prev) {
        // EMA with weight 2 / (cur + 1); integer division truncates. Example: date 110, cur 12 and
        // prev 100 give (220 + 1100) / 13 = 101.
        return (2L * date + (cur - 1L) * prev) / (cur + 1L);
    }

    // MACD: difference of two EMAs, its signal line and the histogram
    private void fillSmoothedLines(TrendRenderBuffer fd, int b, int tRow, int[] periods) {
        // periods holds the short EMA, long EMA and signal periods, so exactly three are required.
        if ((fd == null) || (periods == null)) {
            return;
        }
        if (periods.length != 3) {
            return;
        }
        long EMA1 = 0L;
        long EMA2 = 0L;
        long DEA = 0L;
        int k = 0;
        // Runs from bar 0 even when b is later, so the averages are warmed up. Only bars from b on
        // are stored.
        for (int page = 0; page < touchX; page++) {
            if (page > 0) {
                EMA1 = emaStep(fd.prevCloseBuffer[page], periods[0], EMA1);
                EMA2 = emaStep(fd.prevCloseBuffer[page], periods[1], EMA2);
                DEA = emaStep(EMA1 - EMA2, periods[2], DEA);
            } else {
                // Seeding with the bar's own value gives EMA1 and EMA2 equal to the first close
                // and DEA equal to 0, since emaStep(x, n, x) is x.
                EMA1 = emaStep(fd.prevCloseBuffer[page], periods[0], fd.prevCloseBuffer[page]);
                EMA2 = emaStep(fd.prevCloseBuffer[page], periods[1], fd.prevCloseBuffer[page]);
                DEA = emaStep(EMA1 - EMA2, periods[2], EMA1 - EMA2);
            }
            if (page >= b) {
                indicator.extraValues1[k] = (EMA1 - EMA2);
                indicator.deltaValues[k] = DEA;
                // Reads the two values just stored, so they must be written first.
                indicator.ratioValues[k] = (2L * (indicator.extraValues1[k] - indicator.deltaValues[k]));
                k++;
                if (k >= tRow) {
                    break;
                }
            }
        }
    }

    // Weighted smoothing: (weight * value + (period - weight) * previous) / period
    private final long weightedAverage(long value, long period, long weight, long prevSmoothed) {
        // With weight 1 and period 3, value 90 and previous 60 give (90 + 120) / 3 = 70.
        return (weight * value + (period - weight) * prevSmoothed) / period;
    }

    // KDJ stochastic lines
    private void fillStochasticLines(TrendRenderBuffer fd, int b, int tRow, int[] periods) {
        // periods holds the window, K smoothing and D smoothing periods. The last two must be
        // nonzero.
        if (fd == null) {
            return;
        }
        long RSV = 0L;
        long highValue = 0L;
        long lowValue = 0L;
        long K = 0L;
        long D = 0L;
        long J = 0L;
        int k = 0;
        // Here lowBuffer is scanned for the window maximum and closeBuffer for the minimum, while
        // prevCloseBuffer supplies the current value.
        for (int page = 0; page < touchX; page++) {
            if (page == 0) {
                if (fd.lowBuffer[page] != fd.closeBuffer[page]) {
                    // RSV is scaled by powersOfTen[priceScale]. An empty range gives 0 instead of
                    // a division by zero.
                    RSV = (fd.prevCloseBuffer[page] - fd.closeBuffer[page]) * QuoteUtils.powersOfTen[priceScale] / (fd.lowBuffer[page] - fd.closeBuffer[page]);
                } else {
                    RSV = 0L;
                }
                // K and D start from 0, so the first K is RSV / periods[1].
                K = weightedAverage(RSV, periods[1], 1L, 0L);
                D = weightedAverage(K, periods[2], 1L, 0L);
                J = (3L * K - 2L * D);
            } else {
                // Until a full window exists, the window starts at bar 0.
                if (page <= periods[0] - 1) {
                    for (int nPosIndex = 0; nPosIndex <= page; nPosIndex++) {
                        if (nPosIndex == 0) {
                            highValue = fd.lowBuffer[nPosIndex];
                            lowValue = fd.closeBuffer[nPosIndex];
                        } else {
                            if (highValue < fd.lowBuffer[nPosIndex]) {
                                highValue = fd.lowBuffer[nPosIndex];
                            }
                            if (lowValue > fd.closeBuffer[nPosIndex]) {
                                lowValue = fd.closeBuffer[nPosIndex];
                            }
                        }
                    }
                    if (highValue != lowValue) {
                        RSV = (fd.prevCloseBuffer[page] - lowValue) * QuoteUtils.powersOfTen[priceScale] / (highValue - lowValue);
                    } else {
                        RSV = 0L;
                    }
                    K = weightedAverage(RSV, periods[1], 1L, K);
                    D = weightedAverage(K, periods[2], 1L, D);
                    J = (3L * K - 2L * D);
                } else {
                    for (int nPosIndex = page + 1 - periods[0]; nPosIndex <= page; nPosIndex++) {
                        if (nPosIndex == page + 1 - periods[0]) {
                            highValue = fd.lowBuffer[nPosIndex];
                            lowValue = fd.closeBuffer[nPosIndex];
                        } else {
                            if (highValue < fd.lowBuffer[nPosIndex]) {
                                highValue = fd.lowBuffer[nPosIndex];
                            }
                            if (lowValue > fd.closeBuffer[nPosIndex]) {
                                lowValue = fd.closeBuffer[nPosIndex];
                            }
                        }
                    }
                    if (highValue != lowValue) {
                        RSV = (fd.prevCloseBuffer[page] - lowValue) * QuoteUtils.powersOfTen[priceScale] / (highValue - lowValue);
                    } else {
                        RSV = 0L;
                    }
                    K = weightedAverage(RSV, periods[1], 1L, K);
                    D = weightedAverage(K, periods[2], 1L, D);
                    J = (3L * K - 2L * D);
                }
            }
            if (page >= b) {
                indicator.ratioValues[k] = K;
                indicator.deltaValues[k] = D;
                indicator.extraValues1[k] = J;
                k++;
                if (k >= tRow) {
                    break;
                }
            }
        }
    }

    // Relative strength of rises against falls for two periods
    private void fillAdxLines(TrendRenderBuffer fd, int b, int tRow, int[] periods) {
        if (fd == null) {
            return;
        }
        // The extra power of ten lets (x + 5) / 10 below round half up to the scale of
        // powersOfTen[priceScale].
        int roundFactor = (int) QuoteUtils.powersOfTen[(priceScale + 1)];
        long PDM1 = 0L;
        long MDM1 = 0L;
        long PDM2 = 0L;
        long MDM2 = 0L;
        long PDI1 = 0L;
        long MDI1 = 0L;
        long PDI2 = 0L;
        long MDI2 = 0L;
        int k = 0;
        // Values are written on every bar, but k only advances from b on. Earlier bars therefore
        // overwrite slot 0, and bar b's values end up there.
        for (int page = 0; page < touchX; page++) {
            if (page == 0) {
                indicator.ratioValues[k] = 0L;
                indicator.deltaValues[k] = 0L;
            } else {
                // Before a full period, rises and falls are summed and the output is 0.
                if (page < periods[0]) {
                    if (fd.prevCloseBuffer[page] > fd.prevCloseBuffer[(page - 1)]) {
                        PDM1 += fd.prevCloseBuffer[page] - fd.prevCloseBuffer[(page - 1)];
                    } else if (fd.prevCloseBuffer[page] < fd.prevCloseBuffer[(page - 1)]) {
                        MDM1 += fd.prevCloseBuffer[(page - 1)] - fd.prevCloseBuffer[page];
                    }
                    indicator.ratioValues[k] = 0L;
                } else if (page == periods[0]) {
                    if (fd.prevCloseBuffer[page] > fd.prevCloseBuffer[(page - 1)]) {
                        PDM1 += fd.prevCloseBuffer[page] - fd.prevCloseBuffer[(page - 1)];
                    } else if (fd.prevCloseBuffer[page] < fd.prevCloseBuffer[(page - 1)]) {
                        MDM1 += fd.prevCloseBuffer[(page - 1)] - fd.prevCloseBuffer[page];
                    }
                    // The factor 10 keeps one extra digit through the smoothing below. Example:
                    // period 6 with rises 30 and falls 10 gives PDI1 50 and MDI1 16, and the share
                    // is 30 of 40.
                    PDI1 = 10L * PDM1 / periods[0];
                    MDI1 = 10L * MDM1 / periods[0];
                    if (PDI1 + MDI1 != 0L) {
                        indicator.ratioValues[k] = ((roundFactor * PDM1 / (PDM1 + MDM1) + 5L) / 10L);
                    } else {
                        indicator.ratioValues[k] = 0L;
                    }
                } else {
                    // After the first period, each side is smoothed as (prev * (n - 1) + 10 *
                    // move) / n. A side with no move on this bar decays.
                    if (fd.prevCloseBuffer[page] > fd.prevCloseBuffer[(page - 1)]) {
                        PDI1 = (PDI1 * (periods[0] - 1) + 10L * (fd.prevCloseBuffer[page] - fd.prevCloseBuffer[(page - 1)]));
                        MDI1 *= (periods[0] - 1);
                    } else if (fd.prevCloseBuffer[page] < fd.prevCloseBuffer[(page - 1)]) {
                        PDI1 *= (periods[0] - 1);
                        MDI1 = (MDI1 * (periods[0] - 1) + 10L * (fd.prevCloseBuffer[(page - 1)] - fd.prevCloseBuffer[page]));
                    } else {
                        PDI1 *= (periods[0] - 1);
                        MDI1 *= (periods[0] - 1);
                    }
                    PDI1 /= periods[0];
                    MDI1 /= periods[0];
                    if (PDI1 + MDI1 != 0L) {
                        indicator.ratioValues[k] = ((roundFactor * PDI1 / (PDI1 + MDI1) + 5L) / 10L);
                    } else {
                        indicator.ratioValues[k] = 0L;
                    }
                }
                // Same for the second period, written into deltaValues.
                if (page < periods[1]) {
                    if (fd.prevCloseBuffer[page] > fd.prevCloseBuffer[(page - 1)]) {
                        PDM2 += fd.prevCloseBuffer[page] - fd.prevCloseBuffer[(page - 1)];
                    } else if (fd.prevCloseBuffer[page] < fd.prevCloseBuffer[(page - 1)]) {
                        MDM2 += fd.prevCloseBuffer[(page - 1)] - fd.prevCloseBuffer[page];
                    }
                    indicator.deltaValues[k] = 0L;
                } else if (page == periods[1]) {
                    if (fd.prevCloseBuffer[page] > fd.prevCloseBuffer[(page - 1)]) {
                        PDM2 += fd.prevCloseBuffer[page] - fd.prevCloseBuffer[(page - 1)];
                    } else if (fd.prevCloseBuffer[page] < fd.prevCloseBuffer[(page - 1)]) {
                        MDM2 += fd.prevCloseBuffer[(page - 1)] - fd.prevCloseBuffer[page];
                    }
                    PDI2 = 10L * PDM2 / periods[1];
                    MDI2 = 10L * MDM2 / periods[1];
                    if (PDI2 + MDI2 != 0L) {
                        indicator.deltaValues[k] = ((roundFactor * PDM2 / (PDM2 + MDM2) + 5L) / 10L);
                    } else {
                        indicator.deltaValues[k] = 0L;
                    }
                } else {
                    if (fd.prevCloseBuffer[page] > fd.prevCloseBuffer[(page - 1)]) {
                        PDI2 = (PDI2 * (periods[1] - 1) + 10L * (fd.prevCloseBuffer[page] - fd.prevCloseBuffer[(page - 1)]));
                        MDI2 *= (periods[1] - 1);
                    } else if (fd.prevCloseBuffer[page] < fd.prevCloseBuffer[(page - 1)]) {
                        PDI2 *= (periods[1] - 1);
                        MDI2 = (MDI2 * (periods[1] - 1) + 10L * (fd.prevCloseBuffer[(page - 1)] - fd.prevCloseBuffer[page]));
                    } else {
                        PDI2 *= (periods[1] - 1);
                        MDI2 *= (periods[1] - 1);
                    }
                    PDI2 /= periods[1];
                    MDI2 /= periods[1];
                    if (PDI2 + MDI2 != 0L) {
                        indicator.deltaValues[k] = ((roundFactor * PDI2 / (PDI2 + MDI2) + 5L) / 10L);
                    } else {
                        indicator.deltaValues[k] = 0L;
                    }
                }
            }
            if (page >= b) {
                k++;
                if (k >= tRow) {
                    break;
                }
            }
        }
    }

    // Williams %R
    private void fillWilliamsLines(TrendRenderBuffer fd, int b, int tRow, int[] periods) {
        if (fd == null) {
            return;
        }
        // roundFactor needs priceScale - 2 to be a valid index. Output is a percentage times
        // powersOfTen[priceScale - 2].
        if (priceScale < 2) {
            return;
        }
        int roundFactor = (int) QuoteUtils.powersOfTen[(priceScale - 2)];
        long highValue = 0L;
        long lowValue = 0L;
        int k = 0;
        // Only the first period is used.
        for (int nLine = 0; nLine < 1; nLine++) {
            if (periods[nLine] <= 0) {
                for (int page = 0; page < touchX; page++) {
                    indicator.ratioValues[k] = 0L;
                }
            } else {
                for (int page = 0; page < touchX; page++) {
                    // Bars before the first full window give 0.
                    if (page >= periods[nLine] - 1) {
                        for (int nPosIndex = page + 1 - periods[nLine]; nPosIndex <= page; nPosIndex++) {
                            if (nPosIndex == page + 1 - periods[nLine]) {
                                highValue = fd.lowBuffer[nPosIndex];
                                lowValue = fd.closeBuffer[nPosIndex];
                            } else {
                                if (highValue < fd.lowBuffer[nPosIndex]) {
                                    highValue = fd.lowBuffer[nPosIndex];
                                }
                                if (lowValue > fd.closeBuffer[nPosIndex]) {
                                    lowValue = fd.closeBuffer[nPosIndex];
                                }
                            }
                        }
                        if (highValue != lowValue) {
                            indicator.ratioValues[k] = ((highValue - fd.prevCloseBuffer[page]) * 100L / (highValue - lowValue));
                        } else {
                            indicator.ratioValues[k] = 0L;
                        }
                    } else {
                        indicator.ratioValues[k] = 0L;
                    }
                    if (page >= b) {
                        // k stays 0 until b, so slot 0 is recomputed before it is scaled and no
                        // entry is scaled twice.
                        indicator.ratioValues[k] *= roundFactor;
                        k++;
                        if (k >= tRow) {
                            break;
                        }
                    }
                }
            }
        }
    }

    // Share of rising days within the period
    private void fillUpDayLines(TrendRenderBuffer fd, int b, int tRow, int[] periods) {
        if (fd == null) {
            return;
        }
        int roundFactor = (int) QuoteUtils.powersOfTen[priceScale];
        // k offsets i so that i == lineCount is bar b. Example: period 5 and b 10 give lineCount 4
        // and k 6. Then i 0 to 3 write nothing, and i 4 counts rises over bars 6 to 10 into slot
        // 0.
        int lineCount = periods[0] - 1;
        int col = 0;
        int k = b - lineCount;
        for (int i = 0; (i < lineCount + tRow) && (i < touchX) && (col < indicator.ratioValues.length); i++) {
            int iCount = 0;
            if (i >= lineCount) {
                for (int m = i - lineCount; m <= i; m++) {
                    // Bars with no previous bar, or past the end of the buffer, are not counted.
                    if (((k + m > 0) && (k + m < fd.prevCloseBuffer.length)) && (fd.prevCloseBuffer[(k + m)] > fd.prevCloseBuffer[(k + m - 1)])) {
                        iCount++;
                    }
                }
                indicator.ratioValues[col] = (iCount * roundFactor / periods[0]);
                col++;
            } else if (i + k < 0) {
                if (i == 0) {
                    iCount = 1;
                }
                for (int m = 1; m <= i; m++) {
                    if ((m < fd.prevCloseBuffer.length) && (fd.prevCloseBuffer[m] > fd.prevCloseBuffer[(m - 1)])) {
                        iCount++;
                    }
                }
                indicator.ratioValues[col] = (iCount * roundFactor / (i + 1));
                col++;
            }
        }
    }

    protected void updateTrendLabel() {
        // titleText shows the maximum of lowBuffer over the last showCount entries, or 0 when
        // trendData is null.
        int showCount = getVisibleCount("");
        long volMax = 0L;
        if (trendData != null) {
            for (int i = trendData.lowBuffer.length - 1; (i >= 0) && (i >= trendData.lowBuffer.length - showCount); i--) {
                if (trendData.lowBuffer[i] > volMax) {
                    volMax = trendData.lowBuffer[i];
                }
            }
        }
        titleText = QuoteUtils.formatDecimal(volMax, priceScale, decimalDigits);
    }

    // Widens the value range so that all moving averages fit
    private void updateYRange(TrendRenderBuffer fd, int b, int tRow) {
        // Uses the same periods and windows as fillMaLines. Its points fit the panel only if this
        // ran first with the same b and tRow. It only widens the range, so values from earlier
        // calls stay.
        if (fd == null) {
            return;
        }
        for (int p = 2; p <= TrendIndexSettings.indexParams[2].length - 1; p++) {
            if (!TrendIndexSettings.indexParams[2][p].equals("-1")) {
                int nPeriod = QuoteUtils.parseIntOrDefault(TrendIndexSettings.indexParams[2][p]);
                if (nPeriod < 1) {
                    continue;
                }
                long dMA = 0L;
                int k = 0;
                long dMASum = 0L;
                int periodStartIndex = b - nPeriod >= 0 ? b - (nPeriod - 1) : 0;
                for (int index = periodStartIndex; index < b + tRow; index++) {
                    k++;
                    dMASum += fd.prevCloseBuffer[index];
                    if (k < nPeriod) {
                        continue;
                    }
                    if (k == nPeriod) {
                        dMA = dMASum / nPeriod;
                    } else if (k > nPeriod) {
                        dMASum -= fd.prevCloseBuffer[(index - nPeriod)];
                        dMA = dMASum / nPeriod;
                    }
                    if (dMA > lastSeenVolume) {
                        lastSeenVolume = dMA;
                    }
                    if (dMA < lastSeenPrice) {
                        lastSeenPrice = dMA;
                    }
                }
            }
        }
    }
}
