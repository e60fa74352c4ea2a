package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.tool.Logger;

/**
 * Trend panel for one history period that builds the quote fields for the selected bar and hands
 * them to the listener.
 */
public class HistoryTrendIndicator extends TrendPanel {
    public int periodIndex;
    public long totalVolume;
    public HistoryTrendData trendData;
    private String dateText = "";

    private void updateLabels() {
        if (trendData != null && trendData.openBuffer != null) {
            // Both ends are capped at touchX, so the right index never passes it. It must be at
            // least 1, since the second label reads rightIdx - 1.
            int leftIdx = scrollOffset > touchX ? touchX : scrollOffset;
            int rightIdx = leftIdx + anchorIndex > touchX ? touchX : leftIdx + anchorIndex;
            this.volumeRatios = new int[1];
            this.volumeRatios[0] = rightIdx;
            indicatorLabels = new String[2];
            indicatorLabels[0] = new StringBuilder(String.valueOf(trendData.openBuffer[anchorIndex])).toString();
            // Only one zero is prepended, so a seven-digit value such as 1234567 becomes 01234567.
            // Values longer than eight keep their last eight digits.
            if (this.indicatorLabels[0].length() < 8) {
                this.indicatorLabels[0] = "0" + this.indicatorLabels[0];
            } else if (this.indicatorLabels[0].length() > 8) {
                this.indicatorLabels[0] = this.indicatorLabels[0].substring(this.indicatorLabels[0].length() - 8, this.indicatorLabels[0].length());
            }
            indicatorLabels[1] = new StringBuilder(String.valueOf(trendData.openBuffer[rightIdx - 1])).toString();
            if (this.indicatorLabels[1].length() < 8) {
                this.indicatorLabels[1] = "0" + this.indicatorLabels[1];
            } else if (this.indicatorLabels[1].length() > 8) {
                this.indicatorLabels[1] = this.indicatorLabels[1].substring(this.indicatorLabels[1].length() - 8, this.indicatorLabels[1].length());
            }
        }
    }

    @Override
    public void onCommand(KeyButton keyButton) {
        if (keyButton.value == 1119) {
            // Flips the mode. Landscape survives only when hasData is set, and the period resets
            // to 0 on entry.
            this.isLandscape = isLandscape ? false : true;
            if (isLandscape) {
                this.periodIndex = 0;
                isLandscape = hasData;
                if (hasData) {
                    drawChart();
                    fillRows();
                }
            }
            // Mirrors the flag as 1 or 0 so the protocol side sees the same mode.
            globals.landscapeMode = isLandscape ? 1 : 0;
            this.bitmapView.refresh();
            return;
        }
        super.onCommand(keyButton);
    }

    public void updateBounds() {
        // The margin is left at both top and bottom. With row height 20 and bottom edge 400, the
        // rect spans 40 to 360. drawRect shares the same object.
        int topMargin = getRowHeight() * 2;
        int sectionHeight = getBottomEdge() - topMargin * 2;
        int left = getLeftEdge();
        int right = getRightEdge() - 1;
        this.priceRect = null;
        this.priceRect = new PageConfig(left, topMargin, right, sectionHeight + topMargin);
        this.drawRect = this.priceRect;
    }

    private int clampedScrollOffset() {
        return scrollOffset > touchX ? touchX : scrollOffset;
    }

    public void fillRow(int xPos, int yPos) {
        long dayChangeAmount;
        long dayChangePct;
        // -1000 * 10^priceScale marks "no value" and shows as "--". Reference prices are
        // preferred, then close prices, and the previous value must be nonzero to divide. The
        // percentage keeps the price scale: with scale 2, a move from 1000 to 1050 gives 100 * 50
        // * 100 / 1000 = 500.
        if (trendData.referencePrices.length > 1 && selectedRow > 0 && trendData.referencePrices.length > selectedRow && trendData.referencePrices[selectedRow - 1] != 0) {
            dayChangeAmount = selectedRow >= 1 ? trendData.referencePrices[selectedRow] - trendData.referencePrices[selectedRow - 1] : -1000L * QuoteUtils.powersOfTen[priceScale];
            dayChangePct = selectedRow >= 1 ? (100L * (trendData.referencePrices[selectedRow] - trendData.referencePrices[selectedRow - 1])) * QuoteUtils.powersOfTen[priceScale] / trendData.referencePrices[selectedRow - 1] : -1000L * QuoteUtils.powersOfTen[priceScale];
        } else if (trendData.closePrices.length <= 1 || selectedRow <= 0 || trendData.closePrices[selectedRow - 1] == 0) {
            dayChangePct = -1000L * QuoteUtils.powersOfTen[priceScale];
            dayChangeAmount = dayChangePct;
        } else {
            dayChangeAmount = selectedRow >= 1 ? trendData.closePrices[selectedRow] - trendData.closePrices[selectedRow - 1] : -1000L * QuoteUtils.powersOfTen[priceScale];
            dayChangePct = selectedRow >= 1 ? (100L * (trendData.closePrices[selectedRow] - trendData.closePrices[selectedRow - 1])) * QuoteUtils.powersOfTen[priceScale] / trendData.closePrices[selectedRow - 1] : -1000L * QuoteUtils.powersOfTen[priceScale];
        }
        String datePart = new StringBuilder(String.valueOf(trendData.openBuffer[selectedRow])).toString();
        if (datePart.length() < 8) {
            datePart = "0" + datePart;
        } else if (datePart.length() > 8) {
            datePart = datePart.substring(datePart.length() - 8, datePart.length());
        }
        // The bar compares against the previous close. For the first row, or a single-row series,
        // it compares against its own close.
        long prevClose = trendData.closePrices[selectedRow - (trendData.closePrices.length != 1 && selectedRow != 0 ? 1 : 0)];
        QuoteData quoteData = new QuoteData();
        String currentPriceStr = null;
        try {
            String tradePart;
            // Intraday periods show date and time; the others show the calendar date.
            if (this.periodIndex > 0 && this.periodIndex <= 4 || this.periodIndex == 10) {
                int totalLength = datePart.length();
                // The last six digits are split into pairs, so "12345678" becomes "12-34  56:78".
                tradePart = new StringBuilder(String.valueOf(datePart.substring(0, totalLength - 6))).append("-").append(datePart.substring(totalLength - 6, totalLength - 4)).append("  ").append(datePart.substring(totalLength - 4, totalLength - 2)).append(":").append(datePart.substring(totalLength - 2, totalLength)).toString();
            } else {
                // The value is read as four, two and two digits, so "12345678" gives "56-78" and
                // "1234-56-78".
                dateText = new StringBuilder(String.valueOf(datePart.substring(4, 6))).append("-").append(datePart.substring(6, 8)).toString();
                tradePart = new StringBuilder(String.valueOf(datePart.substring(0, 4))).append("-").append(dateText).toString();
            }
            quoteData.setDateTime(tradePart);
            String str = tradePart.replaceAll("-", "/");
            if (globals.currentPageId == 1004) {
                quoteData.setShortDate(this.dateText);
            } else {
                quoteData.setShortDate(str);
            }
            quoteData.setDateColor(backgroundColor);
            quoteData.setOpenText(QuoteUtils.formatValue(trendData.openPrices[selectedRow], priceScale, decimalDigits));
            quoteData.setOpenColor(trendData.openPrices[selectedRow] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            currentPriceStr = QuoteUtils.formatValue(trendData.closePrices[selectedRow], priceScale, decimalDigits);
            quoteData.setCloseText(currentPriceStr);
            quoteData.setCloseColor(trendData.closePrices[selectedRow] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            quoteData.setPrevCloseText(QuoteUtils.formatValue(prevClose, priceScale, decimalDigits));
            quoteData.setPrevCloseColor(backgroundColor);
            quoteData.setChangeText(dayChangeAmount > -1000L * QuoteUtils.powersOfTen[priceScale] ? QuoteUtils.formatValue(dayChangeAmount, priceScale, decimalDigits) : "--");
            // Color follows the percentage sign, so zero change takes the fall color.
            quoteData.setChangeColor(dayChangePct > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            quoteData.setChangePercentText(dayChangePct > -1000L * QuoteUtils.powersOfTen[priceScale] ? new StringBuilder(String.valueOf(QuoteUtils.formatValue(dayChangePct, priceScale, decimalDigits))).append("%").toString() : "--");
            quoteData.setChangePercentColor(dayChangePct > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            quoteData.setHighText(QuoteUtils.formatValue(trendData.highPrices[selectedRow], priceScale, decimalDigits));
            quoteData.setHighColor(trendData.highPrices[selectedRow] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            quoteData.setLowText(QuoteUtils.formatValue(trendData.lowPrices[selectedRow], priceScale, decimalDigits));
            quoteData.setLowColor(trendData.lowPrices[selectedRow] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            // Volume share scaled by 10^4 before formatting with four decimals. Shows "--" when
            // totalVolume is 0.
            quoteData.setTurnoverText(totalVolume > 0 ? new StringBuilder(String.valueOf(QuoteUtils.formatDecimal((trendData.volumes[selectedRow] * 10000L) / totalVolume, 4, decimalDigits))).append("%").toString() : "--");
            quoteData.setTurnoverColor(backgroundColor);
            quoteData.setVolumeText(QuoteUtils.formatVolume(trendData.volumes[selectedRow]));
            quoteData.setVolumeColor(backgroundColor);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        dispatchRow(quoteData, globals.currentPageId == 1004 ? ChartLayout.VerticalTech : ChartLayout.Vertical, plotLeft, touchY, currentPriceStr);
    }

    protected void dispatchRow(QuoteData quoteData, ChartLayout chartLayout, int originalPageX, int originalPageY, String currentPriceStr) {
        // Without a listener the row is dropped.
        if (listener != null) {
            listener.dispatchRow(quoteData, chartLayout, originalPageX, touchY, currentPriceStr);
        }
    }
}
