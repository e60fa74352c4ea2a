package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

/**
 * Fills the two-row info bar (titles and values) and the colour of each column from the data at
 * the cursor position currentIndex.
 */
public class HistoryTrendIndicator extends TrendPanel {
    public PixelCoords pixelCoords;// 像素坐标对象
    public TrendValueBuffer indicator;// 指标数据包装对象
    public TrendIndexBuffer alignedData;// 趋势线数据对象
    public TrendRenderBuffer trendData;// 行情数据对象

    /**
     * 根据当前光标位置填写信息栏各列的标题、数值和颜色
     */
    public void fillRows() {
        // With no data the info bar keeps whatever it showed last.
        if (trendData == null) {
            return;
        }
        // Any exception, including an index outside a buffer, is logged and swallowed. Cells
        // written before the failure keep their new text, and the rest keep their previous
        // contents.
        try{
            // The pixel index is the cursor's offset from anchorIndex. An offset at or past the
            // end of xPositions falls back to the last x coordinate, so the cursor line stays on
            // the chart.
            if((currentIndex - anchorIndex)>= pixelCoords.xPositions.length) {//越界时取最后一个坐标
                plotLeft = pixelCoords.xPositions[pixelCoords.xPositions.length -1];
            }else{
                plotLeft = pixelCoords.xPositions[(currentIndex - anchorIndex)];//摇杆当前位置的x坐标
            }

            // In detailed mode the bar shows time and value columns only. The extended variant
            // adds a third percentage column.
            if(globals.isDetailed(selectedIndex3)){

                // The label and colour arrays are built only while dataRows is null. The column
                // layout chosen on the first call is therefore kept on later calls until dataRows
                // is cleared. textColors always has three entries here, even for the two-column
                // layout.
                if (dataRows == null) {
                    if(globals.isExtended(selectedIndex3)){
                        dataRows = new String[][]{{"时间", "万份", "七日"}, {"", "", ""}};
                    }else{
                        dataRows = new String[][]{{"时间", "净值"}, {"", ""}};

                    }
                    // 初始化文本颜色数组
                    textColors = new int[]{
                            0xFFBBBBBB,
                            backgroundColor,
                            0xFFBBBBBB
                    };
                }
                // The time is written into the title row, and the value cell below it is blanked.
                dataRows[0][0] = trendData.openBuffer[currentIndex]+"";//时间
                dataRows[1][0] = "";

                dataRows[1][1] = QuoteUtils.formatDecimal(trendData.prevCloseBuffer[currentIndex],priceScale, decimalDigits);//净值
                if(globals.isExtended(selectedIndex3)){
                    // The third column uses 2 decimals and a "%" suffix regardless of
                    // decimalDigits.
                    dataRows[1][2] = QuoteUtils.formatDecimal(trendData.amountBuffer[currentIndex],priceScale,2)+"%";//七日年化
                }
            }else{
                //计算涨跌额和涨跌幅
                long currentRise = 0,currentRisePrices = 0;
                // Change and percent change against the previous point come from volumeBuffer when
                // it has a non-zero earlier entry, and otherwise from prevCloseBuffer. The
                // non-zero check on the earlier entry keeps the division from dividing by zero.
                // When neither source applies, both values get the sentinel -1000 *
                // powersOfTen[priceScale], which later shows as "--".
                if(trendData.volumeBuffer.length > 1 && currentIndex > 0 && trendData.volumeBuffer.length > currentIndex && trendData.volumeBuffer[currentIndex-1] != 0){
                    currentRise  =  currentIndex >= 1  ?  trendData.volumeBuffer[currentIndex]  -  trendData.volumeBuffer[currentIndex-1] : -1000L * QuoteUtils.powersOfTen[priceScale];
                    // The percent change is kept on the same scale as prices: diff * 100 *
                    // powersOfTen[priceScale] / previous. For example, previous 2000 and current
                    // 2100 give 100 * 100 * p / 2000 = 5p, which formats as 5 at priceScale. Long
                    // division truncates toward zero.
                    currentRisePrices  = currentIndex >= 1   ?  (trendData.volumeBuffer[currentIndex]   - trendData.volumeBuffer[currentIndex-1]) * 100L * QuoteUtils.powersOfTen[priceScale]/  trendData.volumeBuffer[currentIndex-1] : -1000L * QuoteUtils.powersOfTen[priceScale];
                }else if(trendData.prevCloseBuffer.length > 1 && currentIndex > 0 && trendData.prevCloseBuffer[currentIndex-1] != 0){
                    currentRise  =  currentIndex >= 1  ?  trendData.prevCloseBuffer[currentIndex]  -  trendData.prevCloseBuffer[currentIndex-1] : -1000L * QuoteUtils.powersOfTen[priceScale];
                    currentRisePrices  = currentIndex >= 1   ?  (trendData.prevCloseBuffer[currentIndex]   - trendData.prevCloseBuffer[currentIndex-1]) * 100L * QuoteUtils.powersOfTen[priceScale]/  trendData.prevCloseBuffer[currentIndex-1] : -1000L * QuoteUtils.powersOfTen[priceScale];
                }else{
                    currentRise = -1000L * QuoteUtils.powersOfTen[priceScale];
                    currentRisePrices = -1000L * QuoteUtils.powersOfTen[priceScale];
                }

                // Reference price for the colour tests below: the previous entry of
                // prevCloseBuffer, or the same entry when currentIndex is 0 or the buffer holds
                // one value. For example, currentIndex 5 compares against entry 4, and
                // currentIndex 0 compares against entry 0.
                long prevClose = trendData.prevCloseBuffer[currentIndex - (trendData.prevCloseBuffer.length == 1?0:(currentIndex == 0?0:1))];
                if (dataRows == null) {
                    // There are 14 columns. Row 0 holds titles and row 1 holds values. The first
                    // seven are fixed, and the rest are addressed from rowCounts[0]
                    // (moving-average block) and rowCounts[0] + rowCounts[1] (indicator block).
                    // Those offsets must stay below 14 minus the number of cells each block
                    // writes.
                    dataRows = new String[2][14];
                    dataRows[0] = new String[]{"时", "开", "高", "低", "收", "涨", "幅", "", "", "", "", "", "", ""};//指标内容为相对位置
                    dataRows[1] = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};


                    textColors = new int[14];
                }
                // Columns 0 to 4 show, in order: openBuffer as text, highBuffer, lowBuffer,
                // closeBuffer and prevCloseBuffer at the cursor.
                dataRows[1][0] = trendData.openBuffer[currentIndex] + "";
                // The time value is normalised to 8 characters. A 7-character value gets one
                // leading zero. A longer value keeps only its last 8 characters, so a 10-character
                // value drops its first two.
                if (dataRows[1][0].length() < 8) {//不足8位时前补0
                    dataRows[1][0] = "0" + dataRows[1][0];
                } else if (dataRows[1][0].length() > 8) {//超过8位时取后8位
                    dataRows[1][0] = dataRows[1][0].substring(dataRows[1][0].length() - 8, dataRows[1][0].length());
                }
                dataRows[1][1] = QuoteUtils.formatValue(trendData.highBuffer[currentIndex],priceScale, decimalDigits);
                dataRows[1][2] = QuoteUtils.formatValue(trendData.lowBuffer[currentIndex],priceScale, decimalDigits);
                dataRows[1][3] = QuoteUtils.formatValue(trendData.closeBuffer[currentIndex],priceScale, decimalDigits);
                dataRows[1][4] = QuoteUtils.formatValue(trendData.prevCloseBuffer[currentIndex],priceScale, decimalDigits);

                // Any value not strictly greater than the sentinel shows as "--". This covers the
                // "no previous point" case from above.
                dataRows[1][5] = currentRise > -1000L * QuoteUtils.powersOfTen[priceScale] ? QuoteUtils.formatValue(currentRise, priceScale, decimalDigits) : "--";
                dataRows[1][6] = currentRisePrices > -1000L * QuoteUtils.powersOfTen[priceScale] ? QuoteUtils.formatValue(currentRisePrices,  priceScale, decimalDigits) + "%" : "--";

                textColors[0] = backgroundColor;
                // A price equal to the reference counts as a rise and takes the rise colour.
                textColors[1] = trendData.highBuffer[currentIndex] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                textColors[2] = trendData.lowBuffer[currentIndex] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                textColors[3] = trendData.closeBuffer[currentIndex] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                textColors[4] = trendData.prevCloseBuffer[currentIndex] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                // Only a strictly positive percent change uses the rise colour. Zero and the
                // sentinel both get the fall colour, and the percent column copies the change
                // column's colour.
                textColors[5] = currentRisePrices > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                textColors[6] = textColors[5];
                //均线
                dataRows[0][rowCounts[0]] = currentIndex >= QuoteUtils.parseIntOrDefault(globals.maParams[2][2]) - 1 ? "MA" + globals.maParams[2][2] : "";
                dataRows[0][rowCounts[0] + 1] = currentIndex >= QuoteUtils.parseIntOrDefault(globals.maParams[2][3]) - 1 ? "MA" + globals.maParams[2][3] : "";
                dataRows[0][rowCounts[0] + 2] = currentIndex >= QuoteUtils.parseIntOrDefault(globals.maParams[2][4]) - 1 ? "MA" + globals.maParams[2][4] : "";
                dataRows[0][rowCounts[0] + 3] = currentIndex >= QuoteUtils.parseIntOrDefault(globals.maParams[2][5]) - 1 ? "MA" + globals.maParams[2][5] : "";
                dataRows[0][rowCounts[0] + 4] = currentIndex >= QuoteUtils.parseIntOrDefault(globals.maParams[2][6]) - 1 ? "MA" + globals.maParams[2][6] : "";
                if (globals.maParams[2].length > 5) {
                    dataRows[0][rowCounts[0] + 3] = currentIndex >= QuoteUtils.parseIntOrDefault(globals.maParams[2][5]) - 1 ? "MA" + globals.maParams[2][5] : "";
                }
                // Indicator and aligned arrays are indexed by currentIndex - anchorIndex, the
                // offset inside the visible window. trendData buffers are indexed by the absolute
                // currentIndex. Mixing the two shifts every value.
                dataRows[1][rowCounts[0]] = !dataRows[0][rowCounts[0]].equals("") ? QuoteUtils.formatValue(indicator.volumeValues[currentIndex - anchorIndex],  priceScale, decimalDigits) : "";
                dataRows[1][rowCounts[0] + 1] = !dataRows[0][rowCounts[0] + 1].equals("") ? QuoteUtils.formatValue(indicator.netValues[currentIndex - anchorIndex],  priceScale, decimalDigits) : "";
                dataRows[1][rowCounts[0] + 2] = !dataRows[0][rowCounts[0] + 2].equals("") ? QuoteUtils.formatValue(indicator.sumValues[currentIndex - anchorIndex],  priceScale, decimalDigits) : "";
                dataRows[1][rowCounts[0] + 3] = !dataRows[0][rowCounts[0] + 3].equals("") ? QuoteUtils.formatValue(indicator.inflowValues[currentIndex - anchorIndex],  priceScale, decimalDigits) : "";
                dataRows[1][rowCounts[0] + 4] = !dataRows[0][rowCounts[0] + 4].equals("") ? QuoteUtils.formatValue(indicator.outflowValues[currentIndex - anchorIndex],  priceScale, decimalDigits) : "";
                textColors[rowCounts[0]] = lineColor;
                textColors[rowCounts[0] + 1] = dividerColor;
                textColors[rowCounts[0] + 2] = labelColor;
                textColors[rowCounts[0] + 3] = axisColor;
                textColors[rowCounts[0] + 4] = textColor;
                // In display mode 1 the first four MA columns are relabelled with the trend-line
                // values from alignedData, and the fourth is left blank. The fifth MA column keeps
                // what was written above.
                if (globals.displayMode == 1) {// 显示模式为1时改为趋势线标签
                    dataRows[0][rowCounts[0]] = currentIndex >= QuoteUtils.parseIntOrDefault(globals.maParams[2][2]) - 1 ? "下趋" : "";
                    dataRows[0][rowCounts[0] + 1] = currentIndex >= QuoteUtils.parseIntOrDefault(globals.maParams[2][3]) - 1 ? "上趋" : "";
                    dataRows[0][rowCounts[0] + 2] = currentIndex >= QuoteUtils.parseIntOrDefault(globals.maParams[2][4]) - 1 ? "参考介入" : "";
                    // The fourth slot is always blank in this mode, so its value is always empty.
                    dataRows[0][rowCounts[0] + 3] = "";
                    dataRows[1][rowCounts[0]] = !dataRows[0][rowCounts[0]].equals("") ? QuoteUtils.formatValue(alignedData.openValues[currentIndex - anchorIndex], priceScale, decimalDigits) : "";
                    dataRows[1][rowCounts[0] + 1] = !dataRows[0][rowCounts[0] + 1].equals("") ? QuoteUtils.formatValue(alignedData.highValues[currentIndex - anchorIndex], priceScale, decimalDigits) : "";
                    dataRows[1][rowCounts[0] + 2] = !dataRows[0][rowCounts[0] + 2].equals("") ? QuoteUtils.formatValue(alignedData.lowValues[currentIndex - anchorIndex], priceScale, decimalDigits) : "";
                    dataRows[1][rowCounts[0] + 3] = !dataRows[0][rowCounts[0] + 3].equals("") ? "" : "";
                    textColors[rowCounts[0]] = blueColor;
                    textColors[rowCounts[0] + 1] = upTrendColor;
                    textColors[rowCounts[0] + 2] = entryLineColor;
                    textColors[rowCounts[0] + 3] = negativeColor;
                }
                //指标
                dataRows[0][rowCounts[0] + rowCounts[1]] = "";
                dataRows[0][rowCounts[0] + rowCounts[1] + 1] = "";
                dataRows[0][rowCounts[0] + rowCounts[1] + 2] = "";
                dataRows[1][rowCounts[0] + rowCounts[1]] = "";
                // Indicator values are shown unless the panel is both landscape and pressed. In
                // that state the first indicator column instead shows sumBuffer at the cursor as a
                // percentage under a blank title.
                if (!isLandscape ||  !isPressed) {
                    switch (globals.indicatorType) {
                        case 3:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[3][2]) - 1) ? "MA" + globals.maParams[3][2] : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1]].equals(""))) {
                                // Volume moving averages are formatted with formatAmount at scale
                                // 0 and 2 decimals, not at priceScale like the price columns.
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatAmount(indicator.deltaValues[currentIndex - anchorIndex],0,2);
                                textColors[rowCounts[0] + rowCounts[1]] = lineColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[3][3]) - 1) ? "MA" + globals.maParams[3][3] : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatAmount(indicator.extraValues1[currentIndex - anchorIndex],0,2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 2] = currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[3][4]) - 1) ? "MA" + globals.maParams[3][4] : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 2].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 2] = QuoteUtils.formatAmount(indicator.extraValues2[currentIndex - anchorIndex],0,2);
                                textColors[rowCounts[0] + rowCounts[1] + 2] = labelColor;
                            }
                            break;
                        case 4:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "MACD" + formatIndicatorParams(globals.indicatorType);
                            // MACD and its DIF and DEA lines are shown from index 1 onward, with
                            // no period threshold.
                            if (currentIndex >= 1) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                // MACD takes the rise colour for zero or positive values and
                                // negativeColor below zero.
                                textColors[rowCounts[0] + rowCounts[1]] = indicator.ratioValues[currentIndex - anchorIndex] >= 0 ? QuoteUtils.colorRise : negativeColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = currentIndex >= 1 ? "DIF" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.extraValues1[currentIndex - anchorIndex],priceScale,2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 2] = currentIndex >= 1 ? "DEA" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 2].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 2] = QuoteUtils.formatDecimal(indicator.deltaValues[currentIndex - anchorIndex],priceScale,2);
                                textColors[rowCounts[0] + rowCounts[1] + 2] = labelColor;
                            }
                            break;
                        case 5:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "DMI" + formatIndicatorParams(globals.indicatorType);
                            // All four DMI lines share the single period maParams[5][2] as their
                            // start threshold.
                            if (currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[5][2]) - 1)) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " DI1";
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[5][2]) - 1) ? "DI2" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 2] = currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[5][2]) - 1) ? "ADX" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 2].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 2] = QuoteUtils.formatDecimal(indicator.extraValues1[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 2] = blueColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 3] = currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[5][2]) - 1) ? "ADXR" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 3].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 3] = QuoteUtils.formatDecimal(indicator.extraValues2[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 3] = lineColor;
                            }
                            break;
                        case 6:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "DMA" + formatIndicatorParams(globals.indicatorType);
                            if (currentIndex >= ((QuoteUtils.parseIntOrDefault(globals.maParams[6][3]) - 1))) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " DMA";
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            // The AMA line exists only after both periods have elapsed:
                            // maParams[6][2] + maParams[6][3] - 2. For example, 10 and 10 first
                            // show at index 18.
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = currentIndex >= ((QuoteUtils.parseIntOrDefault(globals.maParams[6][2]) + (QuoteUtils.parseIntOrDefault(globals.maParams[6][3])) - 2)) ? "AMA" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            break;
                        case 7:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "TRIX" + formatIndicatorParams(globals.indicatorType);
                            if (currentIndex >= 1) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " TRIX";
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[7][3]) - 1) ? "TRMA" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            break;
                        case 8:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "BRAR" + formatIndicatorParams(globals.indicatorType);
                            // This case uses a strict comparison, so values first appear one index
                            // later than the ">=" cases. For example, a period of 26 starts at
                            // index 26.
                            if (currentIndex  > (QuoteUtils.parseIntOrDefault(globals.maParams[8][2]) - 1)) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " AR";
                                // AR and BR are multiplied by 100 before formatting, so a stored
                                // value r shows as 100·r. The same scaling is applied to RSI, WR,
                                // KDJ and PSY.
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = currentIndex  > (QuoteUtils.parseIntOrDefault(globals.maParams[8][2]) - 1) ? "BR" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[currentIndex - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            break;
                        case 9:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "VR" + formatIndicatorParams(globals.indicatorType);
                            if (currentIndex > (QuoteUtils.parseIntOrDefault(globals.maParams[9][2]) - 1)) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 10:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "OBV";
                            // OBV uses a fixed start at index 1 and has no parameter suffix in its
                            // title.
                            if (currentIndex >= 1) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 11:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "ASI";
                            if (currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[11][2]) - 1)) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 12:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "EMV" + formatIndicatorParams(globals.indicatorType);
                            if (currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[12][2]) - 1)) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " EMV";
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            // MAEMV needs both periods, so it starts at maParams[12][2] +
                            // maParams[12][3] - 2. For example, 14 and 9 first show at index 21.
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[12][2]) + (QuoteUtils.parseIntOrDefault(globals.maParams[12][3])) - 2) ? "MAEMV" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            break;
                        case 13:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "WVAD" + formatIndicatorParams(globals.indicatorType);
                            if (currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[13][2]) - 1)) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 14:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "RSI" + formatIndicatorParams(globals.indicatorType);
                            if (currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[14][2]) - 1)) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " RSI" + globals.maParams[14][2];
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[14][3]) - 1) ? "RSI" + globals.maParams[14][3] : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[currentIndex - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            break;
                        case 15:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "WR" + formatIndicatorParams(globals.indicatorType);
                            if (currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[15][2]) - 1)) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 16:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "KDJ" + formatIndicatorParams(globals.indicatorType);
                            if (currentIndex >= 1) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " K";
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = currentIndex >= 1 ? "D" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[currentIndex - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 2] = currentIndex >= 1 ? "J" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 2].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 2] = QuoteUtils.formatDecimal(indicator.extraValues1[currentIndex - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 2] = lineColor;
                            }
                            break;
                        case 17:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "CCI" + formatIndicatorParams(globals.indicatorType);
                            if (currentIndex >= QuoteUtils.parseIntOrDefault(globals.maParams[17][2]) - 1) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 18:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "ROC" + formatIndicatorParams(globals.indicatorType);
                            if (currentIndex > QuoteUtils.parseIntOrDefault(globals.maParams[18][2]) - 1) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 19:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "BOLL" + formatIndicatorParams(globals.indicatorType);
                            // The " MID" suffix appears at period - 1, but the value cells start
                            // one index later at period. At index period - 1 the title shows with
                            // an empty value cell. The UP and LOW titles are written only together
                            // with their values.
                            dataRows[0][rowCounts[0] + rowCounts[1]] += currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[19][2]) - 1) ? " MID" : "";
                            if (currentIndex >= QuoteUtils.parseIntOrDefault(globals.maParams[19][2])) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;

                                dataRows[0][rowCounts[0] + rowCounts[1] + 1] = "UP";
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;

                                dataRows[0][rowCounts[0] + rowCounts[1] + 2] = "LOW";
                                dataRows[1][rowCounts[0] + rowCounts[1] + 2] = QuoteUtils.formatDecimal(indicator.extraValues1[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 2] = blueColor;
                            }
                            break;
                        case 20:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "BIAS" + formatIndicatorParams(globals.indicatorType);
                            if (currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[20][2]) - 1)) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " BIAS" + globals.maParams[20][2];
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[20][3]) - 1) ? "BIAS" + globals.maParams[20][3] : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 2] = currentIndex >= (QuoteUtils.parseIntOrDefault(globals.maParams[20][4]) - 1) ? "BIAS" + globals.maParams[20][4] : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 2].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 2] = QuoteUtils.formatDecimal(indicator.extraValues1[currentIndex - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 2] = blueColor;
                            }
                            break;
                        case 21:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "PSY" + formatIndicatorParams(globals.indicatorType);
                            if (currentIndex >= 1) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[currentIndex - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        default:
                            break;
                    }
                }else{
                    dataRows[0][rowCounts[0] + rowCounts[1]] = " ";
                    dataRows[1][rowCounts[0] + rowCounts[1]] = trendData.sumBuffer[currentIndex] +"%";
                    // This chained assignment gives both the first indicator column and the next
                    // one backgroundColor.
                    textColors[rowCounts[0] + rowCounts[1] + 1] =   textColors[rowCounts[0] + rowCounts[1]] = backgroundColor;
                }

            }

        }catch (Exception e){
            // Logging is the only reaction to a failure. The caller gets no signal that the rows
            // are incomplete.
            Logger.log("error",Logger.getStackTrace(e));
        }
    }
}
