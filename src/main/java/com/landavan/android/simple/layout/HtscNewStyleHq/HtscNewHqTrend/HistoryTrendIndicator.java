/*
 * Draws a stock's K-line history as an upper price chart of candles or bars with moving averages,
 * and a lower chart with a switchable technical indicator, and handles the zoom, keys, touches and
 * server requests behind it. Requests leave through requestData or requestQuote, serialize fills
 * their parameters, and parse routes each answer; K-line rows are parsed off the UI thread by
 * parseResponse into trendData. refreshLayout then places the bars (layoutBars), copies the
 * visible window into indicator (prepareWindow), computes the chosen indicator (drawChart) and
 * sets the price axis. setBuffer paints from indicator, pixelCoords and the axis fields. The steps
 * share the loaded row count touchX, the first visible row anchorIndex, the visible count
 * pendingRow, the cursor row selectedRow, and appContext settings such as indicatorIndex and the
 * parameter table indicatorTexts.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape.HtscNewHqLandHistoryActivity;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape.HtscNewHqTrendLandScapeActivity;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineLabel;
import com.landavan.android.simple.layout.HtscNewStyleHq.gesture.TouchGestureDetector;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;
import java.util.Vector;

// K-line chart with a technical indicator sub-chart.
public class HistoryTrendIndicator extends TrendPanel {


	/**
	 * True while cursor mode is on: moveCursor puts up the history button through showCrosshair
	 * only then, handleClick acts only then, and the back key clears it instead of leaving the
	 * page. reload and resetState clear it as well.
	 */
	public boolean hasData2;

	/**
	 * Eight-byte value read from offset 10 of the response header. fillRow divides each bar's
	 * volume by it for the turnover column and shows "--" while it is 0.
	 */
	public long totalVolume;

	/**
	 * Rows of request 20181, 34 series per row, replaced on each answer. prepareWindow matches
	 * series1 against the visible dates to build alignedData from it.
	 */
	public LongSeriesSet hoverData;

	/**
	 * Rows of request 20182, three columns per row; parseLongBuffers only reads into a fresh set,
	 * so handleIndexDetail nulls it first.
	 */
	public LongBuffers crossData;

	/**
	 * hoverData lined up with the visible bars by date, rebuilt by prepareWindow when anchorY is
	 * 1. drawCandles reads its flag series for the candle marks, and setBuffer draws its
	 * typeIndexes and colorIndexes lines over the candles.
	 */
	public TrendIndexBuffer alignedData;

    /**
     * Every loaded row, oldest first, indexed 0 to touchX - 1. parseResponse fills openBuffer with
     * the row date and highBuffer, lowBuffer, closeBuffer and prevCloseBuffer with the values
     * fillRows labels open, high, low and close; amountBuffer holds the volume.
     */
    public TrendRenderBuffer trendData;

    /**
     * Copy of the visible window made by prepareWindow (entry 0 is row anchorIndex), plus the
     * indicator and moving-average series computed over it. It is null before the first layout and
     * after shiftBuffers or resetState.
     */
    public TrendValueBuffer indicator;

    /**
     * Pixel positions of the visible window: xPositions from layoutBars and the y series from the
     * fill methods. shiftBuffers and resetState drop it.
     */
    public PixelCoords pixelCoords;

	/**
	 * Set by requestData and cleared when the answer is handled or reset runs; handleKey skips its
	 * redraw while it is set.
	 */
	public boolean isLoading;

	/**
	 * Sent unchanged as the Direction parameter of every K-line request.
	 */
	public int direction;

	/**
	 * Told which row was picked when a cursor move on page 1606 lands on an event marker.
	 */
	public FormEvents chartHelper;

	/**
	 * True while the history button put up by showCrosshair is on screen: requestData does
	 * nothing, a touch-down goes to handleClick, and updateStyle takes the button down.
	 */
	protected boolean isRequested = false;


	public int lastIndex = 0;

	/**
	 * Largest magnitude among the level-2 values parsed so far, kept by updateMaxAbs.
	 */
	public long lastPrice = 0L;

	public int offset2 = 0;

	/**
	 * Names indexed by periodIndex. Slots 7 and 8 are rebuilt at draw time from the configured
	 * counts, e.g. rowCount 3 makes slot 8 read "3MIN"; slot 9 supplies only the "MIN" suffix for
	 * that.
	 */
	public String[] periodNames = { "日线", "5MIN", "15MIN", "30MIN", "60MIN", "周线", "月线", "", "", "MIN", "120MIN" };


	/**
	 * Index into barOffsets that picks the bar width; changeZoom moves it one step at a time
	 * between 0 and barOffsets.length - 1.
	 */
	public int barWidthLevel = 2;

	/**
	 * One TimeLabel per event marker drawn on page 1606, holding the row date and the marker's
	 * square. Each K-line draw on that page clears and refills it; checkMarkerHit searches it.
	 */
	private Vector markers = new Vector<>();

	/**
	 * Set once nextIndicator runs; onBack clears markers only after that.
	 */
	private boolean markersReady = false;

	public boolean isWeekly = false;

	/**
	 * Pixels between neighbouring bars; getBarPosition adds it to the bar width to get the stride.
	 */
	public int barGap = 0;

	/**
	 * x of the last placed bar, set at the end of layoutBars.
	 */
	public int gapRight = 0;

	/**
	 * One-shot request, used up by refreshLayout, to move anchorOffset by scrollX when scrollY is
	 * below the row count.
	 */
	protected boolean isLandscape2 = false;

	protected int scrollX = 0;

	protected int scrollY = 0;

	/**
	 * Highest lowBuffer value among the last visible rows, formatted by updateTrendLabel for
	 * create codes.
	 */
	protected String titleText = "";

	/**
	 * Short date of the cursor row, the fifth to eighth digits as "ef-gh", set by fillRow and
	 * shown instead of the full date on page 1004.
	 */
	private String dateText = "";

	/**
	 * Bar widths in pixels, one per zoom level, rising by 2 from the narrowest; the constructor
	 * fills it.
	 */
	public int[] barOffsets;

	/**
	 * K-line period as an index into periodNames; fillTechParams sends it as StockIndex, with 10
	 * going out as 8.
	 */
	public int periodIndex;

	/**
	 * Rows asked for per page; calcItemCount(0) makes it as many of the narrowest bars as fit plus
	 * the longest indicator period.
	 */
	public int maxCount;


	/**
	 * Gesture detector on the chart view; onTouchEvent passes events to it unless the history
	 * button takes a touch-down.
	 */
	protected TouchGestureDetector bitmapPainter;

	/**
	 * Slot of buttonRects that holds the history button's rectangle.
	 */
	private static final int BUTTON_HISTORY = 4;

	
	public TrendRenderBuffer sharedRenderBuffer;

	public TrendValueBuffer extendedRenderBuffer;

	/**
	 * Decimal places of the prices in the rows (header byte 1); values are scaled by
	 * 10^priceScale.
	 */
	public int priceScale;

	/**
	 * Bottom and top of the price scale of the visible bars, set by updateYRange.
	 */
	public long lastSeenPrice;

	/**
	 * Top of that scale. Every upper-chart y conversion divides by lastSeenVolume - lastSeenPrice,
	 * and a zero span makes drawKline and drawCandles draw nothing.
	 */
	public long lastSeenVolume;

	/**
	 * Highest high, lowest low and largest volume of the visible window, set by prepareWindow.
	 */
	public long maxPrice;

	/**
	 * refreshLayout later overwrites maxPrice and minPrice with the rounded axis bounds, and
	 * moveCursor places cursorY on those.
	 */
	public long minPrice;

	public long maxVolume;

	/**
	 * Close of the bar before the visible window.
	 */
	public long prevClose;

	/**
	 * The stock this chart shows.
	 */
	public StockItem stock;

	/**
	 * Row count before the current response; 0 means the next full response starts afresh.
	 */
	public int lastTouchX;

	/**
	 * Stock type from the first response; negative until it is known.
	 */
	public int stockType = -1;

	/**
	 * Row offset of the requested history page.
	 */
	public int startPos = 0;

	/**
	 * Width kept free for the price axis beside the bars.
	 */
	public int axisWidth = 0;

	/**
	 * Set while older rows are being appended to the loaded ones.
	 */
	public boolean appendMode = false;

	/**
	 * Set when the indicator line comes from server history values instead of local calculation.
	 */
	public boolean useHistory = false;

	/**
	 * Together with useHistory, makes drawChart take the indicator line from trendData.sumBuffer
	 * through fillIndicatorFromHistory instead of computing it.
	 */
	public boolean historyReady = false;

	/**
	 * 1 draws the event marks above the candles.
	 */
	public int candleMarkMode = 0;

	/**
	 * Draws the outline of report marks (type 3).
	 */
	public boolean showReportMarks = false;

	/**
	 * Bars a zoom may leave between the cursor and the right end before it moves the cursor.
	 */
	public int scrollMargin = 0;

	/**
	 * 1 while the percent scale of command 1119 is on, else 0.
	 */
	public int landscapeMode = 0;

	/**
	 * fuquanMode when KLineSettingsActivity was opened, to see on return whether it changed.
	 */
	public int savedFuquanMode = 0;


	/**
	 * Builds the bar-width table, picks the period from the page id, loads the indicator
	 * parameters and the page size, and sets the table layout by market type. resetState runs
	 * last, so the chart starts empty until requestData or setStock loads rows.
	 */
	public HistoryTrendIndicator(Activity activity, View view, HtscNewHqBitmap bitmap, int chartType, PageConfig config,
			StockItem stockItem, KLineEventListener listener) {
		super(activity, view, chartType, config, listener);
		bitmapView = bitmap;

		// One width per pixel of 6 dp: at 2 px per dp that is 12 levels of 5, 7, 9 up to 27 px,
		// and barGap becomes 2 + 2 / 4 = 2 px.
		int count = appContext.dpToPixels(6);
		barOffsets = new int[count];
		barOffsets[0] = appContext.dpToPixels(1) + 3;

		for (int j = 1; j < count; j++) {
			barOffsets[j] = barOffsets[j - 1] + 2;
		}
		barGap = appContext.dpToPixels(1) + barWidthLevel / 4;

		// The chart type is kept as the page id of this chart's request state, which the checks
		// below and in setBuffer read.
		this.request.pageId = chartType;
		switch (this.request.pageId) {
		case 1004:
		case 1604:
		case 1606: {
			// Pages 1004, 1604 and 1606 take the period saved under PARAM_TECH_TYPE, or 0 when
			// nothing is saved; page 1606 also starts at the middle zoom level, level 6 of 12 in
			// the example above.
			String id = QuoteUtils.readSetting("PARAM_TECH_TYPE", false);
			if (!id.equals(""))
				periodIndex = Integer.parseInt(id);
			else
				periodIndex = 0;
			if (this.request.pageId == 1606)
				barWidthLevel = barOffsets.length / 2;
			break;
		}
		// The other page ids fix the period slot: 1235 is 10 ("120MIN"), 1236 is 5, 1237 is 6,
		// 1238 is 9 ("MIN"), 1239 is 4 ("60MIN"), 1240 is 1 ("5MIN"), 1241 is 2 ("15MIN") and 1242
		// is 3 ("30MIN").
		case 1235:
			periodIndex = 10;
			break;
		case 1236:
			periodIndex = 5;
			break;
		case 1237:
			periodIndex = 6;
			break;
		case 1238:
			periodIndex = 9;
			break;
		case 1239:
			periodIndex = 4;
			break;
		case 1240:
			periodIndex = 1;
			break;
		case 1241:
			periodIndex = 2;
			break;
		case 1242:
			periodIndex = 3;
			break;
		default:
			periodIndex = 0;
			break;
		}

		// getZhibiao must run before calcItemCount(0), because it sets the phoneStatus that
		// calcItemCount adds to the page size.
		getZhibiao();
		maxCount = calcItemCount(0);

		// Five button slots; showCrosshair fills slot BUTTON_HISTORY with the history button.
		buttonRects = new PageConfig[5];
		selectedIndex3 = stockItem.getMarket();
		// rowCounts sets the table layout: fillRows puts moving-average labels from column
		// rowCounts[0] and indicator labels from rowCounts[0] + rowCounts[1], so ordinary codes
		// reserve five columns for averages. Codes where isCreateCode holds use the narrowest bars
		// and two or three value columns, three when isFinalCode also holds.
		if (appContext.isCreateCode(selectedIndex3)) {
			barWidthLevel = 0;
			if (appContext.isFinalCode(selectedIndex3)) {
				int[] counts = new int[2];
				counts[1] = 3;
				rowCounts = counts;
			} else {
				int[] counts = new int[2];
				counts[1] = 2;
				rowCounts = counts;
			}
		} else {
			int[] counts = new int[4];
			counts[1] = 5;
			counts[2] = 3;
			rowCounts = counts;
		}

		if (appContext.indicatorTexts == null) {
			appContext.indicatorTexts = QuoteUtils.parseCodeTable(AppController.getSystemSettings()
					.getValue("techsetindicate", 8));
		}

		appContext.anchorX = 0;
		stock = stockItem;
		stockCode = stockItem.getCode();
		selectedIndex3 = stockItem.getMarket();

		QuoteUtils.readSetting("PARAM_STOCKCODE", false);

		// Touches on the view go to a TrendTouchListener for this chart, with setTouchSlop at 10
		// dp.
		bitmapPainter = new TouchGestureDetector(bitmapView, new TrendTouchListener(this));
		bitmapPainter.setTouchSlop(appContext.dpToPixels(10));
		resetState();
	}


	/**
	 * Sends request 20181, whose parameters come from fillIndexParams and whose answer
	 * handleIndexData turns into hoverData. It starts the request with start() where requestData
	 * uses send(), and isRequested does not block it.
	 */
	public void requestQuote() {
		loading = true;
		LinkRequest request = new LinkRequest(20181, 0, this);
		if (request != null) {
			request.quiet = false;
			request.start();
		}
	}


	/**
	 * Drops all loaded rows and enables the view again, which parseResponse disables on page 1606.
	 */
	@Override
	public void onClose() {
		resetState();
		isVisible = true;
		bitmapView.setEnabled(true);
	}


	/**
	 * Returns the chart to empty: row buffers, scale bounds, indicator data and the shown quote
	 * are cleared, and maxCount is recomputed from the current view size. With trendData null the
	 * next parseResponse treats its rows as a first load.
	 */
	public void resetState() {
		lastTouchX = 0;
		maxVolume = 0L;
		lastSeenVolume = 0L;
		lastSeenPrice = 0L;

		appContext.currentCode = "";
		hoverData = null;
		crossData = null;
		trendData = null;
		hasData2 = false;
		maxCount = calcItemCount(0);
		indicator = null;
		initIndicatorLabels();
		pixelCoords = null;
		isLoading = false;

		quote = new QuoteData();
	}


	/**
	 * Failed packets are ignored here, so isLoading keeps whatever value it had.
	 */
	@Override
	public void onPacketError(LinkRequest result) {
	}


	// Widens the [max, min] range with the values of arr; a min of 0 counts as unset.
	private long[] mergeRange(long[] arr, long[] range) {
		if (arr == null)
			return null;

		// Example: {5, 3, 8} merged into {0, 0} gives {8, 3}; a fresh array is returned each time.
		long maxValue = range[0];
		long minValue = range[1];
		if (arr != null)
			for (int i = 0; i < arr.length; i++) {
				if (maxValue < arr[i])
					maxValue = arr[i];
				if (minValue > arr[i] || minValue == 0L)
					minValue = arr[i];
			}

		range = new long[2];
		range[0] = maxValue;
		range[1] = minValue;
		return range;
	}


	/**
	 * Max and min over the lower-chart series of the current indicator: ratioValues always, and
	 * deltaValues, extraValues1 and extraValues2 when columns 3, 4 and 5 of its parameter row hold
	 * 0 or more. Indicator 5 merges all four. setBuffer uses the result as the lower-chart scale.
	 */
	public long[] calcRange(TrendValueBuffer buffer) {
		if (buffer == null)
			return null;
		long[] range = new long[2];
		range = mergeRange(buffer.ratioValues, range);
		try {
			if (Integer.parseInt(appContext.indicatorTexts[appContext.indicatorIndex][3]) > -1) {
				range = mergeRange(buffer.deltaValues, range);
			}
			if (Integer.parseInt(appContext.indicatorTexts[appContext.indicatorIndex][4]) > -1) {
				range = mergeRange(buffer.extraValues1, range);
			}
			if (Integer.parseInt(appContext.indicatorTexts[appContext.indicatorIndex][5]) > -1) {
				range = mergeRange(buffer.extraValues2, range);
			}
			if (appContext.indicatorIndex == 5) {
				range = mergeRange(buffer.deltaValues, range);
				range = mergeRange(buffer.extraValues1, range);
				range = mergeRange(buffer.extraValues2, range);
			}
		} catch (IndexOutOfBoundsException e) {
			Logger.log("wn", e.toString());
		}

		return range;
	}


	/**
	 * Paints one frame. First it sets the lower-chart scale labels indicatorValues[5..7] and the
	 * scale bounds maxValue and minValue, then draws either the create-code line chart or the
	 * candles, moving averages and indicator lines, then the axes, dates and table text. Both
	 * bounds stay 0 in the first two branches, where the drawing does not use them, because
	 * drawPolyline returns at once for equal bounds.
	 */
	@Override
	public synchronized void setBuffer(CanvasPainter painter) {
		if (painter == null)
			return;

		int maxValue = 0;
		int minValue = 0;
		long[] range;
		try {
			// Percent mode, command 1119 with isLandscape as its flag, shows a fixed 100 %, 50 %,
			// 0 % scale while pressed.
			if (isLandscape && isPressed) {
				indicatorValues[5] = "100%";
				indicatorValues[6] = "50%";
				indicatorValues[7] = "0%";
				minValue = 0;
				maxValue = 0;
			} else if (appContext.indicatorIndex == 3) {
				// Indicator 3 scales from 0 to maxVolume, with the middle label at half.
				indicatorValues[5] = QuoteUtils.formatAmount(maxVolume, 0, 2);
				indicatorValues[6] = QuoteUtils.formatAmount(maxVolume / 2L, 0, 2);
				indicatorValues[7] = "0";
				minValue = 0;
				maxValue = 0;
			} else if (appContext.indicatorIndex != 16 && appContext.indicatorIndex != 14 && appContext.indicatorIndex != 15 && appContext.indicatorIndex != 21) {
				if (isLandscape && isPressed) {
					range = calcRange(indicator);
					maxValue = (int) range[0];
					minValue = (int) range[1];
					indicatorValues[5] = maxValue + "%";
					indicatorValues[6] = ((maxValue + minValue) / 2) + "%";
					indicatorValues[7] = minValue + "%";
				} else {
					range = calcRange(indicator);
					maxValue = (int) range[0];
					minValue = (int) range[1];
					indicatorValues[5] = QuoteUtils.formatDecimal(maxValue, priceScale, 2);
					indicatorValues[6] = QuoteUtils.formatDecimal((maxValue + minValue) / 2, priceScale, 2);
					indicatorValues[7] = QuoteUtils.formatDecimal(minValue, priceScale, 2);
				}
			} else {
				// Indicators 14, 15, 16 and 21 share a fixed scale: maxValue is one price unit,
				// 10^priceScale, and the labels show 100 times that, half of it and 0, the way
				// fillRows shows those values times 100.
				maxValue = (int) QuoteUtils.powersOfTen[priceScale];
				minValue = 0;
				indicatorValues[5] = QuoteUtils.formatDecimal(maxValue * 100, priceScale, 2);
				indicatorValues[6] = QuoteUtils.formatDecimal((maxValue + 0) / 2 * 100, priceScale, 2);
				indicatorValues[7] = QuoteUtils.formatDecimal(0, priceScale, 2);
				minValue = 0;
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}

		// Codes where isCreateCode holds draw a framed line chart of lineY1, plus lineY2 when
		// isFinalCode holds, then stop; refreshLayout fills both through fillCandleCoords. touchX
		// > 0 means rows are loaded.
		if (appContext.isCreateCode(selectedIndex3)) {
			beginFrame();
			drawFrame(painter);
			endFrame();

			drawAxisLabels(painter, priceRect, Paint.Align.RIGHT);
			drawDateLabels(painter, volumeRect, volumeRect.left);
			if (touchX > 0) {
				drawPolyline(painter, priceRect, pixelCoords.xPositions, pixelCoords.lineY1, backgroundColor);
				if (appContext.isFinalCode(selectedIndex3))
					drawPolyline(painter, priceRect, pixelCoords.xPositions, pixelCoords.lineY2, -4473925);
				drawTableText(painter, priceRect, dataRows, "");
			}
			return;
		}
		beginFrame();
		drawCursorLine(painter);
		drawUpperChart(painter, false);
		endFrame();

		// Slots 7 and 8 are blanked before drawLowerChart and rebuilt below before the top buttons
		// and the table use them.
		if (periodIndex == 7 || periodIndex == 8)
			periodNames[periodIndex] = "";
		// Pages 1604 and 1606 have no lower chart.
		if (this.request.pageId != 1604 && this.request.pageId != 1606) {
			drawLowerChart(painter, false);
		}

		if (touchX <= 0) {
			endFrame();
			drawAxisLabels(painter, priceRect, Paint.Align.RIGHT);
			drawDateLabels(painter, volumeRect, volumeRect.left);
		} else if (indicator != null) {

			// Span of the price scale, shared by every upper-chart call below.
			long gap = lastSeenVolume - lastSeenPrice;

			// Page 1607 draws only the lineY1 series; every other page draws bars and then the
			// overlays.
			switch (this.request.pageId) {
			case 1607:
				drawPolyline(painter, priceRect, pixelCoords.xPositions, pixelCoords.lineY1, dividerColor);
				break;

			default:
				// anchorY 1 switches to drawCandles with the two alignedData trend lines on top
				// and skips the moving averages. Otherwise drawKline is followed by up to five
				// moving-average lines, each drawn only when altDisplayMode is 1 and its
				// checkFlags entry is set.
				if (appContext.anchorY == 1) {
					drawCandles(painter, priceRect, indicator, pixelCoords.xPositions, gap, anchorIndex, barOffsets[barWidthLevel], riseColor, flatColor);
				} else {
					drawKline(painter, priceRect, indicator, pixelCoords.xPositions, gap, anchorIndex, barOffsets[barWidthLevel], riseColor, flatColor);
				}
				// overlay on candles
				if (appContext.anchorY == 1) {
					if (alignedData != null && alignedData.typeIndexes != null)
						drawPolyline(painter, priceRect, pixelCoords.xPositions, alignedData.typeIndexes, toColor(0, 255, 100));
					if (alignedData != null && alignedData.colorIndexes != null)
						drawPolyline(painter, priceRect, pixelCoords.xPositions, alignedData.colorIndexes, toColor(255, 25, 0));
					break;
				}
				if (appContext.altDisplayMode == 1) {
					if (appContext.checkFlags[4]) {
						drawPolyline(painter, priceRect, pixelCoords.xPositions, pixelCoords.lineY5, textColor);
					}
					if (appContext.checkFlags[3]) {
						drawPolyline(painter, priceRect, pixelCoords.xPositions, pixelCoords.lineY4, axisColor);
					}
					if (appContext.checkFlags[2]) {
						drawPolyline(painter, priceRect, pixelCoords.xPositions, pixelCoords.lineY3, labelColor);
					}
					if (appContext.checkFlags[1]) {
						drawPolyline(painter, priceRect, pixelCoords.xPositions, pixelCoords.lineY2, lineColor);
					}
					if (appContext.checkFlags[0]) {
						drawPolyline(painter, priceRect, pixelCoords.xPositions, pixelCoords.lineY1, dividerColor);
					}
				}
				break;
			}

			if (this.request.pageId != 1604 && this.request.pageId != 1606) {
				try {
					// Percent mode draws ratioValues on a fixed 0 to 100 scale; otherwise each
					// indicator draws its own series with the scale chosen above, each series in a
					// fixed colour slot.
					if (isLandscape && isPressed) {
						drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, 100, 0, backgroundColor);
					} else {
						switch (appContext.indicatorIndex) {
						// Volume: bars from volumeBarY coloured by comparing open with close, then
						// the three volume averages.
						case 3:
							drawStepLines(painter, volumeRect, pixelCoords.xPositions, pixelCoords.volumeBarY, indicator.openValues, indicator.closeValues, anchorIndex, barOffsets[barWidthLevel], riseColor, flatColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, pixelCoords.volumeLineY1, dividerColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, pixelCoords.volumeLineY2, lineColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, pixelCoords.volumeLineY3, labelColor);
							break;
						// MACD: histogram lines from the zero level coloured by sign, then DEA and
						// DIF as lines.
						case 4:
							drawLineSegments(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, QuoteUtils.colorRise, flatColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.deltaValues, maxValue, minValue, labelColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.extraValues1, maxValue, minValue, lineColor);
							break;
						case 5:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.deltaValues, maxValue, minValue, lineColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.extraValues1, maxValue, minValue, blueColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.extraValues2, maxValue, minValue, dividerColor);
							break;
						case 6:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.deltaValues, maxValue, minValue, lineColor);
							break;
						case 7:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.deltaValues, maxValue, minValue, lineColor);
							break;
						case 8:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.deltaValues, maxValue, minValue, lineColor);
							break;
						case 9:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 10:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 11:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 12:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.deltaValues, maxValue, minValue, lineColor);
							break;
						case 13:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 14:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.deltaValues, maxValue, minValue, lineColor);
							break;
						case 15:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 16:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.deltaValues, maxValue, minValue, lineColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.extraValues1, maxValue, minValue, dividerColor);
							break;
						case 17:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 18:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						// BOLL widens the scale to the price axis, so the bands and drawBandLines'
						// open and close ticks share the candles' scale.
						case 19:
							if (maxValue < lastSeenVolume) {
								maxValue = (int) lastSeenVolume;
							}
							if (minValue > lastSeenPrice || minValue == 0) {
								minValue = (int) lastSeenPrice;
							}
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.deltaValues, maxValue, minValue, lineColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.extraValues1, maxValue, minValue, blueColor);
							drawBandLines(painter, volumeRect, pixelCoords.xPositions, indicator, indicator.openValues, indicator.closeValues, barOffsets[barWidthLevel], anchorIndex, maxValue, minValue, riseColor,
									flatColor);
							break;
						case 20:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.deltaValues, maxValue, minValue, lineColor);
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.extraValues1, maxValue, minValue, blueColor);
							break;
						case 21:
							drawPolyline(painter, volumeRect, pixelCoords.xPositions, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						// An unknown index falls back to 3 and recomputes through drawChart; the
						// lower chart then stays empty for this frame.
						default:
							appContext.indicatorIndex = 3;
							drawChart();
							break;
						}
					}
				} catch (Exception e) {
				}
			}
			endFrame();
			// Axis labels go on the left here, unlike the right-aligned labels of the empty and
			// create-code charts.
			drawAxisLabels(painter, priceRect, Paint.Align.LEFT);
			if (this.request.pageId != 1604 && this.request.pageId != 1606) {
				drawDateLabels(painter, priceRect, priceRect.left);
			} else {
				drawDateLabels(painter, priceRect, priceRect.left);
			}
			if (this.request.pageId == 1606) {
				drawTableText(painter, priceRect, dataRows, "");
			} else {
				// Slot 7 becomes columnIndex plus the day name and slot 8 rowCount plus "MIN", the
				// same counts fillTechParams sends as Volume for these periods.
				if (periodIndex == 7)
					periodNames[periodIndex] = appContext.columnIndex + periodNames[0];
				else if (periodIndex == 8)
					periodNames[periodIndex] = appContext.rowCount + periodNames[9];
				if (this.request.pageId != 1606 && this.request.pageId != 1604)
					drawTopButtons(painter, volumeRect, periodNames[periodIndex]);
				// fillRows refreshes dataRows for selectedRow so the table shows the current
				// cursor row.
				fillRows();
				drawTableText(painter, priceRect, dataRows, appContext.isCreateCode(selectedIndex3) ? "" : periodNames[periodIndex]);
			}
		}
	}


	/**
	 * Outlines both chart areas and draws a line halfway between the bottoms of priceRect and
	 * volumeRect, everything shifted by offsetX and offsetY.
	 */
	public void drawFrame(CanvasPainter painter) {
		painter.setColor(QuoteUtils.colorLabel);

		painter.strokeRectInset(priceRect.left + offsetX, priceRect.top + offsetY, priceRect.getWidth() + 1, priceRect.getHeight() + 2);
		painter.strokeRectInset(volumeRect.left + offsetX, volumeRect.top + offsetY, volumeRect.getWidth() + 1, volumeRect.getHeight() + 2);

		int y = (priceRect.bottom + volumeRect.bottom) / 2 + 1;
		painter.drawLine((float) (volumeRect.left + offsetX), offsetY + y, (float) (volumeRect.left + offsetX + volumeRect.getWidth()), y + offsetY);
	}


	/**
	 * Joins consecutive pixel rows of arr at the x positions in pixels across the first pendingRow
	 * points, skipping any segment with an end of 0. A point above config.top is raised into the
	 * area, and the raised value is written back into arr.
	 */
	public void drawPolyline(CanvasPainter painter, PageConfig config, int[] pixels, int[] arr, int color) {
		painter.replaceStrokeWidth((float) appContext.getOneDp());
		painter.setAntiAlias(true);
		painter.clipRect(config.left, config.top, config.getWidth(), config.getHeight());
		painter.setColor(color);
		for (int i = 0; i < pendingRow - 1; i++) {
			int next = i + 1;
			// zero marks a missing point
			if (arr[i] != 0 && arr[next] != 0) {
				if (arr[i] < config.top) {
					arr[i] = config.top;
				}
				if (arr[next] < config.top) {
					arr[next] = config.top;
				}
				painter.drawLine((float) (pixels[i] + offsetX), arr[i] + offsetY, (float) (pixels[next] + offsetX), arr[next] + offsetY);
			}
		}
		painter.replaceStrokeWidth(0.0F);
		painter.setAntiAlias(false);
	}


	/**
	 * Draws pendingRow bars from buffer, entry 0 being row startIndex, each as a high-low line
	 * with an open-close body at least 2 px tall. A value's y is bottom - height * (value -
	 * lastSeenPrice) / range: height 200, range 1000 and a value 500 above lastSeenPrice land 100
	 * px above the bottom. In percent mode colours come from trendData.colors, otherwise from the
	 * rise and fall tests.
	 */
	public void drawKline(CanvasPainter painter, PageConfig config, TrendValueBuffer buffer, int[] pixels, long range, int startIndex,
			int barW, int riseColor, int flatColor) {
		if (buffer == null || range == 0L)
			return;
		// Multiplying by 10^levelIndex before dividing by range and dividing it out after keeps
		// the integer arithmetic precise when range exceeds the height.
		int levelIndex = levelForVolume(config.getHeight(), range) + priceScale;
		int chartHeight = (int) (config.getHeight() * QuoteUtils.powersOfTen[levelIndex] / range);
		int baseY = config.top + config.getHeight();
		int halfWidth;
		if (barW == 1)
			halfWidth = 0;
		else {
			halfWidth = barW / 2;
		}
		beginFrame();
		painter.replaceStrokeWidth(2.0F);
		if (this.request.pageId == 1606)
			markers.clear();
		for (int i = 0; i < pendingRow; i++) {
			int dataIndex = i + startIndex;
			int openY = (int) (baseY - chartHeight * (buffer.openValues[i] - lastSeenPrice) / QuoteUtils.powersOfTen[levelIndex]);
			int highY = (int) (baseY - chartHeight * (buffer.highValues[i] - lastSeenPrice) / QuoteUtils.powersOfTen[levelIndex]);
			int lowY = (int) (baseY - chartHeight * (buffer.lowValues[i] - lastSeenPrice) / QuoteUtils.powersOfTen[levelIndex]);
			int closeY = (int) (baseY - chartHeight * (buffer.closeValues[i] - lastSeenPrice) / QuoteUtils.powersOfTen[levelIndex]);
			int x = pixels[i];
			if (isLandscape)
				painter.setColor(trendData.colors[dataIndex]);
			// Rising bar: the close lies above the open on screen, so the body runs from closeY
			// down by h; a body under 2 px is drawn 2 px tall from one pixel higher.
			if (buffer.closeValues[i] > buffer.openValues[i]) {
				int h;
				if (openY - closeY < 2) {
					h = 2;
					closeY--;
				} else {
					h = openY - closeY;
				}
				if (!isLandscape)
					painter.setColor(riseColor);

				painter.drawLine((float) (offsetX + x + 1), highY + offsetY, (float) (offsetX + x + 1), offsetY + closeY);
				painter.drawLine((float) (offsetX + x + 1), openY + offsetY - 1, (float) (offsetX + x + 1), lowY + offsetY);

				// With needsRefresh and a zoom level above 0 the body is drawn with
				// strokeRectInset one pixel further left; otherwise with strokeRect.
				if (needsRefresh && barWidthLevel > 0) {
					painter.strokeRectInset(pixels[i] - halfWidth + offsetX - 1, closeY + offsetY, barW + 1, h);
				} else {
					painter.strokeRect(pixels[i] - halfWidth + offsetX, closeY + offsetY, barW + 1, h);
				}
			} else {
				// Falling or flat bar. A flat bar is coloured by its open against the previous
				// bar's close: riseColor above, flatColor below, the colour already set when
				// equal, and backgroundColor for the first bar.
				int h;
				if (closeY - openY < 2) {
					h = 2;
					openY--;
				} else {
					h = closeY - openY;
				}
				if (!isLandscape) {
					if (buffer.closeValues[i] == buffer.openValues[i]) {
						if (i > 0) {
							if (buffer.openValues[i] > buffer.closeValues[i - 1]) {
								painter.setColor(riseColor);
							} else if (buffer.openValues[i] < buffer.closeValues[i - 1]) {
								painter.setColor(flatColor);
							}
						} else {
							painter.setColor(backgroundColor);
						}
					} else {
						painter.setColor(flatColor);
					}
				}

				painter.drawLine((float) (offsetX + x), highY + offsetY, (float) (offsetX + x), lowY + offsetY);
				painter.strokeRect(pixels[i] - halfWidth + offsetX - 1, openY + offsetY, barW + 1, h);
			}

			// On page 1606 a row's label holds lines ending in '\r', each "type, price"; every
			// line becomes a marker at that price, and a TimeLabel keyed by the row date is kept
			// for checkMarkerHit.
			if (this.request.pageId == 1606 && trendData.labels != null) {
				String str = trendData.labels[dataIndex];
				int segmentCount = LinkRequest.countChar(str, 13);
				if (!QuoteUtils.isEmptyString(str) && segmentCount > 0) {
					String[][] arr = LinkRequest.splitRows(str, segmentCount);
					if (arr != null) {
						for (int m = 0; m < arr.length; m++) {
							// The price is a decimal string, so it is scaled by 10^priceScale
							// before the same y conversion as the bars.
							int labelY = (int) (baseY - chartHeight * (QuoteUtils.parseFloatOrDefault(arr[m][1])
									* QuoteUtils.powersOfTen[priceScale] - lastSeenPrice)
									/ QuoteUtils.powersOfTen[levelIndex]);
							markers.add(new TimeLabel(this, trendData.openBuffer[dataIndex],
									drawMarker(painter, QuoteUtils.parseIntOrDefault(arr[m][0]), x, labelY + offsetY,
									(barW + 6) / 2)));
						}
					}
				}
			}
		}
	}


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
        if (yRange == 0) {
            return;
        }

        int yScale = levelForVolume(region.getHeight(), yRange) + priceScale;
        int scaleHeight = (int) (QuoteUtils.powersOfTen[yScale] * region.getHeight() / yRange);
        int baselineY = region.top + region.getHeight();
        int halfWidth = 0;

        // A bar of width 1 has no half width, so body and wick share one column.
        if (lineWidth == 1) {
        } else {
            halfWidth = lineWidth / 2;
        }
        // endFrame resets the stroke width and turns antialiasing off, so candles are drawn with
        // hard edges, whereas drawKline turns antialiasing on.
        endFrame();

        if (this.request.pageId == 1606) {
            markers.clear();
        }

        // j is the absolute bar index. trendData.colors, labels and openBuffer are read at j,
        // while data, xPos and alignedData arrays are read at j - dataIndex. The trendData arrays
        // therefore need at least dataIndex + pendingRow entries, and the others need
        // pendingRow.
        for (int j = dataIndex; j < pendingRow + dataIndex; j++) {
            // Same fixed-point mapping as drawKline; here highY is the row of openValues, lowY of
            // highValues, closeY of lowValues and prevCloseY of closeValues.
            int highY = (int) (baselineY - scaleHeight * (data.openValues[j - dataIndex] - lastSeenPrice)
                    / QuoteUtils.powersOfTen[yScale]);
            int lowY = (int) (baselineY - scaleHeight * (data.highValues[j - dataIndex] - lastSeenPrice)
                    / QuoteUtils.powersOfTen[yScale]);
            int closeY = (int) (baselineY - scaleHeight * (data.lowValues[j - dataIndex] - lastSeenPrice)
                    / QuoteUtils.powersOfTen[yScale]);
            int prevCloseY = (int) (baselineY - scaleHeight * (data.closeValues[j - dataIndex] - lastSeenPrice)
                    / QuoteUtils.powersOfTen[yScale]);
            int centerX = xPos[j - dataIndex];

            if (isLandscape) {
                canvas.setColor(trendData.colors[j]);
            }
            // Screen y grows downward. When closeValues exceeds openValues, prevCloseY lies
            // above highY and the body spans prevCloseY down to highY.
            if (data.closeValues[j - dataIndex] > data.openValues[j - dataIndex]) {
                int bodyHeight = 0;

                // Rising bar: one wick from the high down to the close, one from the open down to
                // the low, and a body from the close down to the open, at least 2 px tall.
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
                if (candleMarkMode == 1) {
                    if (alignedData != null && alignedData.extraValues3 != null
                            && alignedData.extraValues3[j - dataIndex] > 0) {
                        canvas.setColor(toColor(255, 51, 0));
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
                // Falling or flat bar, with highY, the open, as the body top. A flat bar takes
                // riseColor or downColor from its close against the previous close,
                // backgroundColor when they are equal, and backgroundColor for the first two bars
                // of the window.
                int bodyHeight;
                if (prevCloseY - highY < 2) {
                    bodyHeight = 2;
                    highY--;
                } else {
                    bodyHeight = prevCloseY - highY;
                }
                // 画min和max
                if (!isLandscape) {
                    if (data.closeValues[j - dataIndex] == data.openValues[j - dataIndex]) {
                        if (j - dataIndex > 1) {
                            if (data.closeValues[j - dataIndex] > data.closeValues[j
                                    - dataIndex - 1]) {
                                canvas.setColor(upColor);
                            } else if (data.closeValues[j - dataIndex] < data.closeValues[j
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

                // A single wick from the high to the low covers both sides of a falling body.
                canvas.drawLine(this.offsetX + centerX, lowY + this.offsetY, this.offsetX + centerX,
                        closeY + this.offsetY);

                // 画开盘和收盘
                canvas.strokeRect(xPos[j - dataIndex] - halfWidth + this.offsetX - 1, highY + this.offsetY,
                        lineWidth + 1, bodyHeight);

                int rx = xPos[j - dataIndex] - halfWidth + this.offsetX;
                int rWidth = lineWidth + 1;
                // 在K线实体上叠加渐变色块和文字标记
                if (candleMarkMode == 1) {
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
                                lowY - bodyHeight / 2 + this.offsetY + 5);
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
            if (candleMarkMode == 1 && j == pendingRow + dataIndex - 1) {
                canvas.setColor(upColor);
                String str = "";
                // The last visible bar gets a hollow star when the last alignedData.outflowValues
                // entry is positive, else a filled one when the last sumValues entry is, drawn at
                // that bar's low.
                if (alignedData != null && alignedData.outflowValues != null
                        && alignedData.outflowValues[alignedData.outflowValues.length - 1] > 0) {
                    str = "☆";
                } else if (alignedData != null && alignedData.sumValues != null
                        && alignedData.sumValues[alignedData.sumValues.length - 1] > 0) {
                    str = "★";
                }
                canvas.drawLabel(str, offsetX + centerX - measureText(str) / 2.0f, closeY + this.offsetY);

            }

            // Page 1606 event markers, built as in drawKline; rows without label lines are
            // skipped.
            if (this.request.pageId == 1606) {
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
                    int baseY = (int) (baselineY - scaleHeight * (QuoteUtils.parseFloatOrDefault(parts[k][1])
                            * QuoteUtils.powersOfTen[priceScale] - lastSeenPrice)
                            / QuoteUtils.powersOfTen[yScale]);
                    markers.add(new TimeLabel(this, trendData.openBuffer[j], drawMarker(canvas,
                            QuoteUtils.parseIntOrDefault(parts[k][0]), centerX, baseY
                                    + this.offsetY, (lineWidth + 4 + 2) / 2)));
                }
            }
        }
    }


    // 画圆形标记，返回标记所占的区域
    private PageConfig drawMarker(CanvasPainter canvas2, int type, int x, int y, int radius) {
        beginFrame();

        // Types 1 and 2 draw three concentric circles of radius radius + 2, radius and 2 in their
        // own colours; type 3 draws only the outer circle, and only when showReportMarks is set;
        // other types draw nothing but still get a hit square.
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
            if (showReportMarks) {
                // The paint style is set to STROKE for the outline and set back to FILL after it.
                canvas2.paint.setStyle(Paint.Style.STROKE);

                canvas2.setColor(-256);
                canvas2.drawCircle(x, y, radius + 2, 170);

                canvas2.paint.setStyle(Paint.Style.FILL);
            }
        }
        endFrame();
        // Square of side 2 * radius around the centre, without the outer circle's extra 2 px.
        return new PageConfig(x - radius, y - radius, x + radius, y
                + radius);
    }


    /**
     * Draws pendingRow volume bars from y_values down to the bottom of region, coloured by
     * comparing values with threshold. setBuffer passes the open and close of each bar, so color2
     * marks a rise and color3 a fall.
     */
    public void drawStepLines(CanvasPainter canvas, PageConfig region, int[] x_values,
            int[] y_values, long[] values, long[] threshold, int color, int lineWidth, int color2, int color3) {

        canvas.replaceStrokeWidth((float) appContext.getOneDp());
        canvas.setAntiAlias(true);

        int bottomY = region.top + region.getHeight() - 1;
        int halfWidth = 0;
        if (lineWidth == 1) {

        } else {
            halfWidth = lineWidth / 2;
        }

        for (int idx = 0; idx < pendingRow; idx++) {
            // A pixel row of 0 marks a bar with no value.
            if (y_values[idx] == 0) {
                continue;
            }
            // Open below close takes color2; open equal to close compares with the previous close
            // and keeps the current colour when that is equal too; open above close takes color3.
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
                // Clamped into [region.top + 1, bottomY - 2] so even a zero-height bar shows 2 px;
                // the clamped value is written back into y_values.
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
     * Vertical lines from the zero level to each value, fgColor for values of 0 or more and
     * bgColor below. x is the top of the scale and y its bottom: with x 100, y -50, height 150 and
     * bottom 200, zero sits at 150 and a value of 100 at 50.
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
        // When the whole scale lies above 0, zero would fall below the area, so it is pinned to
        // the bottom.
        if (zeroY > bottomY) {
            zeroY = bottomY;
        }

        canvas.replaceStrokeWidth((float) appContext.getOneDp());
        canvas.setAntiAlias(true);
        for (int idx = 0; idx < pendingRow; idx++) {
            int barY = (int) (bottomY - ((values[idx] - y)) * region.getHeight() / range);
            if (values[idx] >= 0) {
                canvas.setColor(fgColor);
            } else {
                canvas.setColor(bgColor);
            }
            canvas.drawLine(x_values[idx] + this.offsetX, zeroY + this.offsetY, x_values[idx] + this.offsetX,
                    barY + this.offsetY);
        }
    }


    /**
     * Draws each bar as a high-low line with the open as a tick to the left and the close as a
     * tick to the right, on the maxValue to minValue scale in the same fixed point as drawKline.
     * upColor is used when the open is at or below the close, downColor otherwise.
     */
    public void drawBandLines(CanvasPainter canvas, PageConfig region, int[] x_values,
            TrendValueBuffer data, long[] values_open, long[] values_close, int lineWidth,
            int fgColor, int maxValue, int minValue, int upColor, int downColor) {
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
            // Ticks reach half the bar width plus one pixel; a bar of width 1 gets none.
            tickWidth = lineWidth / 2 + 1;
        }

        canvas.replaceStrokeWidth((float) appContext.getOneDp());
        canvas.setAntiAlias(true);
        for (int idx = 0; idx < pendingRow; idx++) {
            if (values_open[idx] <= values_close[idx]) {
                canvas.setColor(upColor);
            } else {
                canvas.setColor(downColor);
            }
            int y1 = (int) (bottomY - ((data.highValues[idx] - minValue)) * scaleHeight
                    / QuoteUtils.powersOfTen[scaleLevel]);
            int y2 = (int) (bottomY - ((data.lowValues[idx] - minValue)) * scaleHeight
                    / QuoteUtils.powersOfTen[scaleLevel]);
            int y3 = (int) (bottomY - ((data.closeValues[idx] - minValue)) * scaleHeight
                    / QuoteUtils.powersOfTen[scaleLevel]);
            int y4 = (int) (bottomY - ((data.openValues[idx] - minValue)) * scaleHeight
                    / QuoteUtils.powersOfTen[scaleLevel]);
            // 竖线，左侧短横线和右侧短横线
            canvas.drawLine(x_values[idx] + this.offsetX, y1 + this.offsetY, x_values[idx] + this.offsetX,
                    y2 + this.offsetY);
            // The left tick marks openValues and the right tick marks closeValues, on a
            // vertical line from low to close.
            canvas.drawLine(x_values[idx] - tickWidth + this.offsetX, y4 + this.offsetY, x_values[idx] + this.offsetX,
                    y4 + this.offsetY);
            canvas.drawLine(x_values[idx] + this.offsetX, y3 + this.offsetY, x_values[idx] + tickWidth + this.offsetX,
                    y3 + this.offsetY);
        }
    }


    /**
     * Joins data values across pendingRow points on the dataMax to dataMin scale; nothing is drawn
     * for null data or an empty scale. The baseline sits 2 dp above the area bottom while
     * scaleHeight still uses the full height, and every point is clamped between the area top and
     * that baseline.
     */
    public void drawPolyline(CanvasPainter canvas, PageConfig region, int[] xPos,
            long[] data, int dataMax, int dataMin, int lineColor) {
        if (data == null || dataMax == dataMin) {
            return;
        }

        int baselineY = region.top + region.getHeight() - appContext.dpToPixels(2);
        int totalRange = dataMax - dataMin;
        int yScale = levelForVolume(region.getHeight() - appContext.dpToPixels(2), totalRange) + priceScale;
        int scaleHeight = (int) (QuoteUtils.powersOfTen[yScale] * region.getHeight() / totalRange);

        canvas.setColor(lineColor);
        canvas.replaceStrokeWidth((float) appContext.getOneDp());
        canvas.setAntiAlias(true);

        // Example: height 100, baseline 98, range 200 and a value 100 above dataMin give y 98 -
        // 100 * 100 / 200 = 48.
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


    /**
     * Keys 19 and 1100 widen the bars and 20 and 1101 narrow them; 23 leaves page 1002 through
     * onBack or else calls setItemChecked(1002, false); 4 first closes cursor mode and backs out
     * only when it is already closed.
     */
    public void handleKey(int key, int event) {
        switch (key) {
            case 23:
                if (AppController.currentPageId == 1002) {
                    onBack();
                    break;
                }
                setItemChecked(1002, false);
                break;
            case 19:
            case 20:
            case 1100:
            case 1101:
                changeZoom(key);
                break;
            case 4:
                if (hasData2) {
                    hasData2 = false;
                } else
                    onBack();
                return;
            default:
                return;
        }
    }


    /**
     * Steps barWidthLevel, recomputes the gap, and has reset() lay the bars out again. When more
     * rows exist than a page plus scrollMargin, selectedRow is raised to at least touchX -
     * scrollOffset, the first row of the last full page: 300 rows at 60 per page keep it at 240 or
     * later.
     */
    public void changeZoom(int direction) {
        switch (direction) {
            case 19:
            case 1100:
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
        // The zoom gap is 1 dp plus barWidthLevel / 3, e.g. 2 + 7 / 3 = 4 px at level 7 with 2 px
        // per dp.
        setBarGap(appContext.dpToPixels(1) + barWidthLevel / 3);
        if (touchX > scrollOffset + scrollMargin
                && selectedRow < touchX - scrollOffset)
            selectedRow = touchX - scrollOffset;
        reset();
    }


	/**
	 * 取指标的参数
	 */
	private void getZhibiao() {
		// phoneStatus ends as the largest parameter of any indicator, or 25 when none is positive;
		// calcItemCount(0) adds it, so each page brings that many rows beyond the bars that fit.
		appContext.phoneStatus = 0;
		if (appContext.indicatorTexts == null)
			appContext.indicatorTexts = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue("techsetindicate", 8));

		for (int n = 0; n < appContext.indicatorTexts.length; n++)
		{// 取各指标参数中的最大值
			for (int t = 2; t < appContext.indicatorTexts[n].length; t++)
			{
				int indicatorparam = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[n][t]);
				if (appContext.phoneStatus < indicatorparam)
					appContext.phoneStatus = indicatorparam;

			}
		}
		if(appContext.phoneStatus == 0)
			appContext.phoneStatus = 25;

		try
		{
			// Row 0 column 2 is the count for period 7 and row 1 column 2 the count for period 8;
			// when a row is missing the old value stays.
			appContext.columnIndex = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[0][2]);
		} catch (Exception e)
		{// 取出错
		}
		try
		{
			appContext.rowCount = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[1][2]);
		} catch (Exception e)
		{// 取出错
		}
	}


	/**
	 * 切换到下一个指标
	 */
	public void nextIndicator()
	{
		// Moves to the next indicator; drawChart's default case wraps 22 back to 3. It also arms
		// onBack to clear the event markers.
		markersReady = true;
		appContext.indicatorIndex++;
		drawChart();
	}


	/**
	 * 处理菜单命令：小于100为K线周期，小于10000为指标，其余为复权及显示开关
	 */
	public void handleCommand(int command)
	{
		if (command >= 0)
		{
			// Period change: a full request for the new period, with server history values
			// switched off and appContext.periodOffset reset.
			if (command < 100)
			{
				this.periodIndex = command;
				int current = this.periodIndex;
				appContext.periodOffset = 0;
				useHistory = false;
				requestData(false);
			} else if (command < 10000)
			{
				// Indicator commands keep their last two digits, so 1016 selects indicator 16.
				appContext.indicatorIndex = command % 100;
				drawChart();
			} else if (command != 10001 && command != 10000 && command != 10002)
			{
				// 10101 toggles percent mode through command 1119, 10201 toggles altDisplayMode
				// (the moving-average lines) and 10301 toggles anchorY (candles with trend lines),
				// each followed by a new request; 10000 to 10002 set fuquanMode to 0, 1 or 2, sent
				// as BankDirection.
				if (command == 10101)
				{
					onCommand(new KeyButton("", "1119", null, 0));
					requestData(false);
				} else if (command == 10201)
				{
					appContext.altDisplayMode = (appContext.altDisplayMode + 1) % 2;
					requestData(false);
				} else if (command == 10301)
				{
					appContext.anchorY = (appContext.anchorY + 1) % 2;
					requestData(false);
				}
			} else
			{
				appContext.fuquanMode = command - 10000;
				requestData(false);
			}
			// Redraws after any non-negative command; negative commands do nothing at all.
			bitmapView.redraw();
		}
	}


	/**
	 * 返回 true 表示需要焦点
	 */
	public boolean needsFocus(int keyCode)
	{
		return true;
	}


	/**
	 * Runs keys that isKeyIgnored lets through and redraws unless a load is pending; the key
	 * counts as handled either way.
	 */
	public boolean handleKey(int keyCode)
	{

		if (!isKeyIgnored(keyCode))
		{
			handleKey(keyCode, 1);
			if (!this.isLoading)
				bitmapView.redraw();
		}

		return true;
	}


	public boolean isKeyIgnored(int keyCode)
	{

		// Every key except 4 is ignored until indicator data exists, and every key is ignored
		// while appState.pageMode is 1300.
		if ((indicator == null && (keyCode == 0 || (keyCode != 0 && keyCode != 4)))
				|| AppController.appState.pageMode == 1300)
		{

		} else
			return false;

		return true;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// While the history button is up, a touch-down is a click on it and is consumed; every
		// other event, including a touch-down without the button, falls through to the gesture
		// detector.
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			if (isRequested)
			{
				handleClick((int) event.getX(), (int) event.getY());
				return true;
			}
		default:
			return this.bitmapPainter.onTouchEvent(event);
		}

	}


	/**
	 * Maps a screen x to a row: left of the first bar gives anchorIndex, right of the last gives
	 * the last visible row, and bar i covers from its x minus half a bar to the next bar's x minus
	 * half a bar. With xPositions 10, 20, 30 and a 5 px bar (half 2), x 17 is row anchorIndex and
	 * x 19 is anchorIndex + 1. Without pixelCoords it returns 0.
	 */
	public int indexAtX(int x)
	{
		if (pixelCoords != null)
		{
			int distance = (barOffsets[barWidthLevel] == 1) ? 0 : (barOffsets[barWidthLevel] / 2);

			if (x <= (pixelCoords.xPositions[0] + distance))
				return anchorIndex;
			else if (x < (pixelCoords.xPositions[pendingRow - 1] - distance))
			{
				for (int i = 0; i < pendingRow; i++)
				{
					if (x >= (pixelCoords.xPositions[i] - distance) && x <= (pixelCoords.xPositions[i + 1] - distance))
						return anchorIndex + i;
				}
				return 0;
			} else
				return anchorIndex + pendingRow - 1;
		}
		return 0;
	}


	/**
	 * Moves the cursor to the bar under x: selects its row, puts cursorY at that row's close,
	 * refreshes table and header, tests event markers on page 1606, puts up the history button in
	 * cursor mode and draws the crosshair. Nothing happens without rows.
	 */
	public void moveCursor(int x, int y)
	{
		if (touchX > 0)
		{
			// Page 1004 does nothing until its lower chart area exists.
			if (this.request.pageId == 1004 && volumeRect == null)
				return;
			selectedRow = indexAtX(x);

			// maxPrice and minPrice are the axis bounds from refreshLayout here, so the cursor
			// sits on the candles' scale; a zero span puts cursorY at the area bottom.
			long miny = maxPrice - minPrice;

			int i = levelForVolume(priceRect.getHeight(), miny) + priceScale;

			int step = miny != 0 ? (int) (priceRect.getHeight() * com.landavan.android.simple.app.QuoteUtils.powersOfTen[i] / miny) : 0;

			cursorY = (int) (priceRect.top + priceRect.getHeight() - step * (trendData.prevCloseBuffer[selectedRow] - minPrice)
					/ com.landavan.android.simple.app.QuoteUtils.powersOfTen[i]);

			fillRows();
			// The touched bar's values and crosshair go to the listener (the header above the chart).
			fillRow(x, y);

			// Only page 1606 draws event markers, so only it tests them.
			if (this.request.pageId == 1606)
			{
				checkMarkerHit(x, y, selectedRow);
			}

			if (hasData2)
			{
				showCrosshair(x);
			}

			drawCursorInfo(priceRect, appContext.isCreateCode(selectedIndex3) ? "" : periodNames[periodIndex]);
		}
	}


	//K线图事件通知
	private void checkMarkerHit(int x, int y, int index)
	{

		boolean noMarker = true;
		TimeLabel markerEvents = null;
		// Iterates a copy, so a draw that clears or refills markers meanwhile cannot change the
		// list during the loop.
		Vector markerCopy = (Vector) markers.clone();
		for (int i = 0; i < markerCopy.size(); i++)
		{

			markerEvents = (TimeLabel) markerCopy.elementAt(i);
			// Marker text is the row date written as decimal digits, the same form compared here.
			if (markerEvents.text.equals(new StringBuilder(String.valueOf(trendData.openBuffer[index])).toString()))
			{
				if (x < markerEvents.rect.left || x > markerEvents.rect.right)
				{
					continue;
				}

				noMarker = false;
				break;
			}
		}

		if (!noMarker)
		{
			if (markerEvents != null)
				com.landavan.android.simple.app.QuoteUtils.writeSetting("PARAM_DATE", markerEvents.text);
			chartHelper.onSelectItem(index);
		}
	}


	/**
	 * Sends K-line request 64 with fillTechParams' parameters; parse hands the answer to a
	 * RefreshDataTask thread. Blocked while the history button is up or when checkFeatureAccess
	 * refuses the page. zoomIn becomes request.quiet: true asks only for the newest row to merge
	 * at the end, false for a full page that may be prepended.
	 */
	@Override
	public void requestData(boolean zoomIn)
	{

		if(isRequested)return;

		// checkFeatureAccess returning true stops the request before isLoading is set.
		if (AppController.checkFeatureAccess(this.request.pageId, appContext.toViewGroup(view)))
			return;
		isLoading = true;
		LinkRequest request = new LinkRequest(64, 0, this);
		if (request != null)
		{
			request.quiet = zoomIn;
			request.send();
		}
	}


	public void setStock(PageConfig pageConfig, String stockCode)
	{
		// A copy of the given page config replaces page; null keeps the current one.
		if(pageConfig != null)
			this.page = new PageConfig(pageConfig);

		// The same code calls resetState and reset without a new request; a different code is
		// stored, the state cleared, a full page requested and the title updated.
		if (!com.landavan.android.simple.app.QuoteUtils.isEmptyString(this.stockCode) && this.stockCode.equals(stockCode))
		{
			resetState();
			reset();
			bitmapView.redraw();
		}
		else
		{
			this.stockCode = stockCode;
			resetState();
			requestData(false);
			updateTitle();
			bitmapView.redraw();
		}
	}



	//改变histry数据指标
	private void fillIndicatorFromHistory(TrendRenderBuffer hstrnd, PageConfig customCanvas, int kAnyStart, int klinecount)
	{

		if (klinecount == 0)
		{
			return;
		}

		if (hstrnd == null)
		{
			return;
		}

		// One sumBuffer unit is height / 100 whole pixels: a 250 px area gives 2 px, so a value of
		// 40 sits 80 px above the bottom. indicator and pixelCoords must already exist when this
		// runs.
		int heightpixel = (customCanvas.getHeight() / 100);
		int yaxaBasePixel = customCanvas.top + customCanvas.getHeight();

		int m = 0;
		for (int i = kAnyStart; i < kAnyStart + klinecount; i++)
		{
			indicator.mainLine[m] = hstrnd.sumBuffer[i];
			pixelCoords.indicatorY[m] = (int) (yaxaBasePixel - heightpixel * hstrnd.sumBuffer[i]);
			m++;
		}

	}


	/**
	 * 按当前指标计算可见区域的指标数据
	 */
	public void drawChart()
	{
		if (indicator == null)
			return;

		// Fresh mainLine, signalLine and extraLine arrays on every call, sized to the window.
		int len = pendingRow;
		indicator.mainLine = new long[len];
		indicator.signalLine = new long[len];
		indicator.extraLine = new long[len];

		if (this.request.pageId != 1604 && this.request.pageId != 1606)
		{
			// Computes the chosen indicator over rows anchorIndex to anchorIndex + pendingRow - 1
			// into indicator, unless server history values are switched on and loaded.
			if (!(useHistory && historyReady))
			{
				switch (appContext.indicatorIndex)
				{
				case 3:
					// Volume uses maxVolume from prepareWindow as its scale.
					fillVolumeLines(trendData, volumeRect, anchorIndex, pendingRow, maxVolume);
					break;
				case 4:
					fillSmoothedLines(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 5:
					computeDmi(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 6:
					computeDma(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 7:
					computeTrix(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 8:
					computeAr(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 9:
					computeVr(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 10:
					computeObv(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 11:
					computeCr(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 12:
					computeDpo(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 13:
					computeEmv(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 14:
					fillAdxLines(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 15:
					fillWilliamsLines(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 16:
					fillStochasticLines(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 17:
					computeCci(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 18:
					computeRoc(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 19:
					fillBollinger(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 20:
					computeBias(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				case 21:
					fillUpDayLines(trendData, anchorIndex, pendingRow, parseLevelValues(appContext.indicatorIndex));
					break;
				default:
					// An unknown index becomes 3 and the recursive call then takes the volume
					// case.
					appContext.indicatorIndex = 3;
					drawChart();
					break;
				}
			} else
			{
				fillIndicatorFromHistory(trendData, volumeRect, anchorIndex, pendingRow);
			}
		}
		// The table follows the new values on every call, including pages 1604 and 1606.
		fillRows();
	}


	/**
	 * 截取可见区域的K线数据，计算价格与成交量的范围，并按日期对齐叠加数据
	 */
	private void prepareWindow()
	{
		if (trendData == null)
			return;

		if (trendData != null)
		{
			try
			{
				// Close of the row before the window, or of row 0 when the window starts there; an
				// out-of-range index is only logged.
				prevClose = trendData.prevCloseBuffer[anchorIndex - (anchorIndex > 0 ? 1 : 0)];
			} catch (Exception ex)
			{
				com.landavan.android.simple.tool.Logger.log("error", com.landavan.android.simple.tool.Logger.getStackTrace(ex));
			}
		}

		updateLabels();

		// Two spare entries beyond the window, which stay 0.
		indicator = new TrendValueBuffer(pendingRow + 2);
		boolean isStandard = appContext.isCreateCode(selectedIndex3);

			maxPrice = 0;
			minPrice = 0;
			maxVolume = 0;

		if (trendData != null)
		{

			// Walks the window, stopping at the last loaded row. Ordinary codes take the price
			// range from lowBuffer (the high) and closeBuffer (the low); create codes from
			// prevCloseBuffer and amountBuffer, the two lines they plot. A min of 0 counts as
			// unset.
			for (int i = anchorIndex, j = 0; i < anchorIndex + pendingRow && i < touchX; i++)
			{
				if (!isStandard)
				{
					if (trendData.lowBuffer[i] > maxPrice)
					{
						maxPrice = trendData.lowBuffer[i];
					}

					if (trendData.closeBuffer[i] < minPrice
							|| minPrice == 0)
					{
						minPrice = trendData.closeBuffer[i];
					}
				} else
				{

					if (trendData.prevCloseBuffer[i] > maxPrice)
					{
						maxPrice = trendData.prevCloseBuffer[i];
					}

					if (trendData.amountBuffer[i] > maxPrice)
					{
						maxPrice = trendData.amountBuffer[i];
					}

					if (trendData.prevCloseBuffer[i] < minPrice
							|| minPrice == 0)
					{
						minPrice = trendData.prevCloseBuffer[i];
					}

					if (trendData.amountBuffer[i] < minPrice
							|| minPrice == 0)
					{
						minPrice = trendData.amountBuffer[i];
					}
				}

				if (trendData.amountBuffer[i] > maxVolume)
				{
					maxVolume = trendData.amountBuffer[i];
				}

				// indicator receives each row in price order: date, open, high, low, close and
				// volume from the row's six columns.
				indicator.dateValues[j] = trendData.openBuffer[i];//date

				indicator.openValues[j] = trendData.highBuffer[i];//open

				indicator.highValues[j] = trendData.lowBuffer[i];

				indicator.lowValues[j] = trendData.closeBuffer[i];

				indicator.closeValues[j] = trendData.prevCloseBuffer[i];

				indicator.volumeValues[j] = trendData.amountBuffer[i];//volume
				j++;
			}
		}

		// Keeps a span of at least 4 units: max 1000 and min 998 make min 996.
		if (maxPrice < minPrice + 4)
			minPrice = maxPrice - 4;

		// anchorY 1 lines hoverData up with the window. k starts at the last series1 entry equal
		// to the first visible date and advances on each match; a visible date with no match gets
		// zeros, except closeValues and prevCloseValues, which repeat the last matched series5 and
		// series6 entries.
		if (appContext.anchorY == 1)
		{
			alignedData = null;
			alignedData = new TrendIndexBuffer(pendingRow);
			if (hoverData != null)
			{
				int k = 0;
				for (int i = 0; i < hoverData.series1.length; i++)
				{
					if (hoverData.series1[i] == indicator.dateValues[0])
					{
						k = i;
					}
				}
				try
				{

					for (int i = 0; i < indicator.dateValues.length; i++)
					{

						if (k < hoverData.series1.length && hoverData.series1[k] == indicator.dateValues[i])
						{
							alignedData.timeValues[i] = hoverData.series1[k];
							alignedData.openValues[i] = hoverData.series2[k];
							alignedData.highValues[i] = hoverData.series3[k];
							alignedData.lowValues[i] = hoverData.series4[k];
							alignedData.closeValues[i] = hoverData.series5[k];
							alignedData.prevCloseValues[i] = hoverData.series6[k];
							alignedData.amountValues[i] = hoverData.series7[k];
							alignedData.volumeValues[i] = hoverData.series8[k];
							alignedData.netValues[i] = hoverData.series9[k];
							alignedData.sumValues[i] = hoverData.series10[k];
							alignedData.inflowValues[i] = hoverData.series11[k];
							alignedData.outflowValues[i] = hoverData.series12[k];
							alignedData.ratioValues[i] = hoverData.series13[k];
							alignedData.deltaValues[i] = hoverData.series14[k];
							alignedData.extraValues1[i] = hoverData.series15[k];
							alignedData.extraValues2[i] = hoverData.series16[k];
							alignedData.extraValues3[i] = hoverData.series17[k];
							alignedData.extraValues4[i] = hoverData.series18[k];
							alignedData.extraValues5[i] = hoverData.series19[k];
							k++;
						} else
						{

							alignedData.timeValues[i] = 0;
							alignedData.openValues[i] = 0;
							alignedData.highValues[i] = 0;
							alignedData.lowValues[i] = 0;
							alignedData.closeValues[i] = hoverData.series5[(k - 1 >= 0 ? (k - 1) : 0)];
							alignedData.prevCloseValues[i] = hoverData.series6[(k - 1 >= 0 ? (k - 1) : 0)];
							alignedData.amountValues[i] = 0;
							alignedData.volumeValues[i] = 0;
							alignedData.netValues[i] = 0;
							alignedData.sumValues[i] = 0;
							alignedData.inflowValues[i] = 0;
							alignedData.outflowValues[i] = 0;
							alignedData.ratioValues[i] = 0;
							alignedData.extraValues4[i] = 0;
							alignedData.extraValues5[i] = 0;
							alignedData.deltaValues[i] = 0;
							alignedData.extraValues1[i] = 0;
							alignedData.extraValues2[i] = 0;
							alignedData.extraValues3[i] = 0;
						}

					}

					// Pixel rows of the two trend lines over the window's price span; any
					// exception in the alignment returns quietly.
					computeCurveCoords(alignedData, priceRect, anchorIndex,
							pendingRow, maxPrice - minPrice);

				} catch (Exception e)
				{
					return;
				}
			}
		}
	}


	/**
	 * Clears loading, runs the base reset, lays out again and then calls onDataChanged; errors are
	 * only logged.
	 */
	@Override
	public void reset()
	{
		isLoading = false;
		super.reset();

		try
		{
			refreshLayout();
			com.landavan.android.simple.tool.Logger.log("showTime", "iniData(),t=" + System.currentTimeMillis());
			// 请求数据的条件判断
			onDataChanged();
		} catch (Exception e)
		{
			com.landavan.android.simple.tool.Logger.log("showTime", "initData Error");
			com.landavan.android.simple.tool.Logger.log("error", com.landavan.android.simple.tool.Logger.getStackTrace(e));
		}

	}


	@Override
	public byte[] serialize(LinkRequest request)
	{
		// Picks the parameter builder by action: 10116 builds a contact request with "1007", 20181
		// and 20182 the index parameters, and any other action, such as 64, the K-line parameters.
		// fillIndexParams and fillTechParams return null, since their parameters travel on the
		// request.
		switch (request.action)
		{
		case 10116:
			return buildContactRequest(request, "1007");
		case 20181:
		case 20182:
			return fillIndexParams(request);
		default:
			return fillTechParams(request);
		}
	}


	@Override
	public synchronized void parse(LinkRequest request)
	{
		// Routes answers by action on the calling thread, except K-line answers, which are parsed
		// on a new thread through RefreshDataTask; a non-quiet K-line answer first clears
		// appendMode. Action 32 only ends loading.
		if (request.action == 10116)
		{
			onPacketDone(request);
		} else if (request.action == 32)
		{
			isLoading = false;
		} else if (request.action == 20181)
		{
			handleIndexData(request);
		} else if (request.action == 20182)
		{
			handleIndexDetail(request);
		} else
		{
			com.landavan.android.simple.tool.Logger.log("showTime", "getData(),t=" + System.currentTimeMillis());
			if (!request.quiet)
			{
				appendMode = false;
			}
			new Thread(new RefreshDataTask(this, request)).start();
		}
	}


	/**
	 * Rows for a request of the given kind. Kind 0 fits the narrowest bar plus one pixel into the
	 * extent from getAvailableHeight and adds phoneStatus: 720, axis 40 and margin 10 give 670 / 6
	 * = 111, plus 25 = 136. Kind 1 fits the current stride ten times over, kind 2 asks for one
	 * row, and any other kind counts one row per 2 px.
	 */
	public final int calcItemCount(int fetchType)
	{
		int colCount;

		if (fetchType == 0)
			colCount = (getAvailableHeight() - axisWidth - margin()) / (barOffsets[0] + 1) + appContext.phoneStatus;
		else if (fetchType == 1)
			colCount = (getAvailableHeight() - axisWidth - margin()) / getBarPosition();
		else if (fetchType == 2)
			colCount = 1;
		else
			colCount = (getAvailableHeight() - axisWidth - margin()) / 2;

			return fetchType == 1 ? colCount * 10 : colCount;
	}


	/**
	 * Bars that fit at the current zoom, margins on both sides: (720 - 2 * 10 - 40) / (9 + 2) + 1
	 * = 61.
	 */
	public int getVisibleCount(String stockCode)
	{
		return (getAvailableHeight() - margin() * 2 - axisWidth) / getBarPosition() + 1;
	}


	/**
	 * For Index
	 */
	private byte[] fillIndexParams(LinkRequest request)
	{

		// Same paging rule as fillTechParams: a quiet refresh with rows loaded and no append asks
		// for 1 row from position 0, anything else for maxCount rows from startPos. Nothing is
		// added without a stock code.
		if (!com.landavan.android.simple.app.QuoteUtils.isEmptyString(stockCode))
		{
			try
			{
				request.clearParams();
				request.addParam("StockCode", stockCode);
				if (request.quiet && touchX > 0
						&& !appendMode)
				{
					request.addParam("StartPos", "0");
					request.addParam("MaxCount", "" + calcItemCount(2));
				} else
				{
					request.addParam("StartPos", "" + startPos);
					request.addParam("MaxCount", "" + maxCount);
				}
			} catch (Exception e)
			{
				com.landavan.android.simple.tool.Logger.log("error", com.landavan.android.simple.tool.Logger.getStackTrace(e));
			}
		}
		return null;
	}


	/**
	 * 组装K线请求参数：周期、复权方向等
	 */
	private byte[] fillTechParams(LinkRequest request)
	{

		if (com.landavan.android.simple.app.QuoteUtils.isEmptyString(stockCode))
			return null;
		try
		{
			request.clearParams();

			request.addParam("StockCode", stockCode);

			if (request.quiet && touchX > 0 && !appendMode)
			{
				request.addParam("StartPos", "0");
				request.addParam("MaxCount", "" + calcItemCount(2));
			} else
			{
				request.addParam("StartPos", "" + startPos);
				request.addParam("MaxCount", "" + maxCount);
			}

			// Period 10 goes out as StockIndex 8 with Volume 120, periods 8 and 7 send rowCount
			// and columnIndex as Volume, and all others send 0; so "120MIN" uses the same form as
			// the configurable period 8.
			int _tempType = periodIndex;
			if (_tempType == 10)
			{
				_tempType = 8;
			}

			String _tempVolume;

			if (periodIndex == 8)
				_tempVolume = "" + appContext.rowCount;
			else if (periodIndex == 7)
				_tempVolume = "" + appContext.columnIndex;
			else
				_tempVolume = "0";
			request.addParam("StockIndex", "" + _tempType);
			request.addParam("Volume", periodIndex == 10 ? "120" : _tempVolume);
			request.addParam("Direction", "" + direction);
			// BankDirection carries fuquanMode from commands 10000 to 10002; title and yybcode
			// both report hasAccount as 1 or 0.
			request.addParam("BankDirection", "" + appContext.fuquanMode);
			request.addParam("level", "2");
			request.addParam("title", (AppController.hasAccount ? "1" : "0"));
			request.addParam("yybcode", (AppController.hasAccount ? "1" : "0"));
			request.addParam("AccountIndex", appContext.getNewHqFlag());
			request.addParam("NewMarketNo", "" + selectedIndex3);

			Logger.log("TechCanvas", "StockCode="+stockCode);
			Logger.log("TechCanvas", "StartPos="+startPos);
			Logger.log("TechCanvas", "MaxCount="+maxCount);
			Logger.log("TechCanvas", "StockIndex="+periodIndex);
			Logger.log("TechCanvas", "volume="+_tempVolume);
			Logger.log("TechCanvas", "Direction="+direction);
			Logger.log("TechCanvas", "BankDirection="+appContext.fuquanMode);
			Logger.log("TechCanvas", "Level="+"2");
			Logger.log("TechCanvas", "title="+(AppController.hasAccount ? "1" : "0"));
			Logger.log("TechCanvas", "yybcode="+(AppController.hasAccount ? "1" : "0"));

		} catch (Exception e)
		{
			com.landavan.android.simple.tool.Logger.log("error", com.landavan.android.simple.tool.Logger.getStackTrace(e));
		}

		return null;
	}


	/**
	 * 按涨跌取颜色：涨、跌各用其色，持平为灰色
	 */
	private long getChangeColor(long price)
	{

		// Sign of a level-2 value picks the rise colour, the fall colour, or a fixed colour for 0.
		long changeColor = -4473925;

		if (price > 0)
		{
			changeColor = QuoteUtils.colorRise;
		} else if (price < 0)
		{
			changeColor = QuoteUtils.colorFall;
		}

		return changeColor;
	}


	/**
	 * Keeps lastPrice as the largest magnitude seen: after -500 and 300 it is 500.
	 */
	private void updateMaxAbs(long value)
	{

		value = Math.abs(value);
		if (lastPrice < value)
		{
			lastPrice = value;
		}
	}

	/**
	 * Reads MaxCount rows of three 4-byte ints from the Base64 Grid field into a set sized to
	 * touchX. A read past the data or past touchX rows ends the loop silently, keeping the rows
	 * read so far. Returns true in every case.
	 */
	private boolean parseLongBuffers(LinkRequest event) {
		int count = event.answer.getInt("MaxCount"), packLen, offset = 0;
		byte[] pack;
		
		pack = event.answer.getBytes("Grid");
		if (pack != null)
			pack = Base64.decode(pack, 0, pack.length, 0);
		packLen = pack == null ? -1 : pack.length;
		if (packLen >= 0) {
			int n;
			try {
				// rows are only read into a freshly created buffer set
				if(crossData == null)
				{
					crossData = new LongBuffers(touchX);
					n = 0;
				}
				else{
					count = 0;
					n = 0;
				}
				for (; n < count; n++) {
					crossData.values1[n] = event.readInt(pack, offset, 4);
					offset += 4;
					crossData.values2[n] = event.readInt(pack, offset, 4);
					offset += 4;
					crossData.values3[n] = event.readInt(pack, offset, 4);
					offset += 4;
				}
			} catch (Exception err) {
			}
		}
		return true;
	}

	/**
	 * Same as parseLongBuffers with 34 ints, 136 bytes, per row. The set is sized to touchX, the
	 * loaded K-line row count, so rows beyond it end the read through the caught exception; K-line
	 * rows have to be loaded first.
	 */
	private boolean parseSeries(LinkRequest event) {
		int count = event.answer.getInt("MaxCount"), packLen, offset = 0;
		byte[] pack;
		
		pack = event.answer.getBytes("Grid");
		if (pack != null)
			pack = Base64.decode(pack, 0, pack.length, 0);
		packLen = pack == null ? -1 : pack.length;
		if (packLen >= 0) {
			int n;
			try {
				// rows are only read into a freshly created series set
				if(hoverData == null)
				{
					hoverData = new LongSeriesSet(touchX);
					n = 0;
				}
				else{
					count = 0;
					n = 0;
				}
				for (; n < count; n++) {
					hoverData.series1[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series2[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series3[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series4[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series5[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series6[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series7[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series8[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series9[n] = event.readInt(pack, offset, 4);
					offset += 4;
					
					hoverData.series10[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series11[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series12[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series13[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series14[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series15[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series16[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series17[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series18[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series19[n] = event.readInt(pack, offset, 4);
					offset += 4;
					
					hoverData.series20[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series21[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series22[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series23[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series24[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series25[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series26[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series27[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series28[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series29[n] = event.readInt(pack, offset, 4);
					offset += 4;
					
					hoverData.series30[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series31[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series32[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series33[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series34[n] = event.readInt(pack, offset, 4);
					offset += 4;
				}
			} catch (Exception err) {
			}
		}
		return true;
	}

	/**
	 * Merges a K-line answer into trendData; errorNo is the row count and must be positive, else
	 * false is returned. BinData gives the name and a header of scale and quote fields; Grid holds
	 * 24-byte rows of date, four prices and volume; AccountList, level2bin and Account add per-row
	 * columns. A first load, an older page (non-quiet, prepended) and a refresh (quiet, merged at
	 * the end) are told apart; duplicate dates and zero-price rows are dropped, and refreshLayout
	 * runs last.
	 */
	private boolean parseResponse(LinkRequest event) {
		int i = 0;
		int packLen;
		
		try {
			Logger.log("TechCanvas", "===getTechData().j.errorNo=" + event.errorNo);
			if (event.errorNo <= 0)
				return false;
			// A full answer while lastTouchX is 0 starts from empty, so its rows take the
			// first-load path.
			if (!event.quiet && lastTouchX == 0) {
				resetState();
			}
			
			// NewMarketNo decides the market tests, isCreateCode and isIndexMarket, used from here
			// on.
			selectedIndex3 = event.answer.getInt("NewMarketNo");
			
			// The stock type is kept from the first answer only.
			if(stockType < 0)
				stockType = event.answer.getInt("stocktype");
			quote = appContext.parseQuote(event, selectedIndex3);
			if (!isLoading && !event.quiet
					&& event.errorNo < maxCount
							- lastTouchX + 1)
				isLoading = true;
			QuoteUtils.writeSetting("PARAM_DATE_BEGIN", event.answer.getString("BeginDate"));
			QuoteUtils.writeSetting("PARAM_DATE_END", event.answer.getString("EndDate"));
			
			// the name comes first, a Base64 header follows after its terminator
			byte[] pack = event.answer.getBytes("BinData");
			packLen = pack == null ? -1 : pack.length;
			if (packLen > 0){
				// The name runs up to the separator found by indexOfSeparator; the bytes after it
				// are Base64.
				i = LinkRequest.indexOfSeparator(pack, 0);
				stockName = new String(pack, 0, i).trim();
				i++;
				
				pack = Base64.decode(pack, i, pack.length - i,
						Base64.DEFAULT);
				packLen = pack.length;
				if(packLen > 0)
				{
					// Header: byte 0 is the decimal digits, and the rest is read only when that is
					// 4 or less; byte 1 is priceScale, bytes 2 to 5 a price that can only raise
					// the top of the scale, bytes 10 to 17 totalVolume. Index markets read a price
					// at 26 and a percent at 30, create codes two percents with 2 decimals at 18
					// and 22.
					int digits = event.readInt(pack, 0, 1);
					if(digits <= 4){
						decimalDigits = digits;
						priceScale = event.readInt(pack, 1, 1);
						long price = event.readInt(pack, 2, 4);
						if(lastSeenVolume < price)
							lastSeenVolume = price;
						event.readInt(pack, 6, 4);
						totalVolume = event.readInt(pack, 10, 8); 
						
						if(appContext.isIndexMarket(selectedIndex3))
						{
							quote.setIndexPriceText(QuoteUtils.formatDecimal(event.readInt(pack, 26, 4), priceScale, decimalDigits));
							quote.setChangePercentText(QuoteUtils.formatDecimal(event.readInt(pack, 30, 4), priceScale, 2)+"%");
						}else if(appContext.isCreateCode(selectedIndex3))
						{
							int value = event.readInt(pack, 18, 4);
							quote.setChangePercent(QuoteUtils.formatDecimal(value, 2, 2)+"%");
							quote.setChangeColor(value > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall);
							
							value = event.readInt(pack, 22, 4);
							quote.setGrowthText(QuoteUtils.formatDecimal(value, 2, 2)+"%");
							quote.setGrowthColor(value > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall);
						}
					}
				}
			}
			// first row written from the grid
			int row = 0;
			// first row that receives the extra columns
			int m = 0;
			// row bound of the grid loop
			int end;
			int n;
			
			i = 0;
			// parse trend buffers
			pack = event.answer.getBytes("Grid");
			if (pack != null)
				pack = Base64.decode(pack, 0, pack.length, 0);
			packLen = pack == null ? -1 : pack.length;
			if (packLen < 0)
				return true;
			// Rows are 24 bytes, so the count is capped at what the data holds: 2400 bytes allow
			// 100 rows.
			if (event.errorNo > packLen / 24)
				event.errorNo = packLen / 24;
			Vector dates = new Vector();
			int[] times = new int[event.errorNo];
			// times holds each row's leading int, its date, for the overlap and duplicate checks
			// below.
			for (int m2 = 0; m2 < event.errorNo; m2++) {
				times[m2] = event.readInt(pack, i, 4);
				i += 24;
			}
			// First load: a row whose date equals the previous row's is a duplicate and is not
			// counted, and dates records its index. Dates 1, 2, 2, 3 give dates {"2"} and touchX
			// 3.
			if (trendData == null) {
				touchX = lastTouchX + event.errorNo;
				end = event.errorNo;
				for (int m2 = 1; m2 < event.errorNo; m2++) {
					if (times[m2] > 0 && times[m2 - 1] == times[m2])
						dates.add("" + m2);
				}
				touchX -= dates.size();
				
				trendData = new TrendRenderBuffer(touchX);
				i = 0;
				if(appContext.currentPageId == 1606)
				{
					bitmapView.setEnabled(false);
					row = 0;
					i = 0;
				}

				}else {
				// Older page: rows are kept up to the first one whose date equals the current
				// first row, and that count is prepended; when none matches every row is
				// prepended.
				if (!event.quiet) {
					for (int m2 = 0; m2 < event.errorNo; m2++) {
						if (times[m2] == trendData.openBuffer[0]) {
							event.errorNo = m2;
							 break;
						}
					}
					touchX += event.errorNo;
					m = 0;
					
					end = event.errorNo;
					for (int m2 = 1; m2 < event.errorNo; m2++) {
						if (times[m2] > 0 && times[m2 - 1] == times[m2])
							dates.add("" + m2);
					}
					touchX -= dates.size();
					i = 0;
					row = 0;
				} else {
					int first = -1;
					for (int m2 = 0; m2 < event.errorNo; m2++) {
						if (times[m2] == trendData.openBuffer[trendData.openBuffer.length - 1]) {
							if (first < 0) {
								event.errorNo -= m2;
								first = m2;
							}
						}
					}
					if (first < 0)
						return true;
					m = touchX - 1;
					touchX += event.errorNo - 1;
					end = touchX;
					for (int m2 = 1; m2 < event.errorNo; m2++) {
						if (times[m2 - 1] == times[m2])
							dates.add("" + m2);
					}
					touchX -= dates.size();
					i = first * 24;
					row = m;
				}
				// A prepend shifts the old rows right by the new count; a refresh keeps positions
				// and only grows the buffers. shiftBuffers runs only when the buffers are shorter
				// than the new row count.
				int shift;
				if (event.quiet)
					shift = 0;
				else
					shift = event.errorNo;
				if (shift >= 0 && trendData.openBuffer.length < touchX)
					shiftBuffers(shift, 0);
			}
			// Volumes are multiplied by the answer's Volume unit, at least 1.
			int i_unit = Math.max(1, event.answer.getInt("Volume"));
			// rows with a zero price, dropped after parsing
			int invalid = 0;
			// duplicate time rows skipped so far
			int skipped = 0;
			// Each row is written at row - skipped; when row is the next recorded duplicate,
			// skipped grows after the write, so the following row overwrites it. Dates 1, 2, 2, 3
			// end up as 1, 2, 3, keeping the first row of the pair.
			for (; row < end; row++) {
				trendData.openBuffer[row - skipped] = event.readInt(pack, i, 4);
				i += 4;
				trendData.highBuffer[row - skipped] = event.readInt(pack, i, 4);
				i += 4;
				trendData.lowBuffer[row - skipped] = event.readInt(pack, i, 4);
				i += 4;
				trendData.closeBuffer[row - skipped] = event.readInt(pack, i, 4);
				i += 4;
				trendData.prevCloseBuffer[row - skipped] = event.readInt(pack, i, 4);
				i += 4;
									
				trendData.amountBuffer[row - skipped] = event.toUnsigned(event.readInt(pack, i, 4))
						* i_unit;
				i += 4;
				// Rows with a zero in any price column are counted and removed after the extra
				// columns are read.
				if(trendData.highBuffer[row - skipped] == 0
						|| trendData.lowBuffer[row - skipped] == 0 
						|| trendData.closeBuffer[row - skipped] == 0 
						|| trendData.prevCloseBuffer[row - skipped] == 0)
				{
					invalid++;
				}
				if (row > 0 && dates.size() > skipped
						&& row == QuoteUtils.parseIntOrDefault((String) dates.elementAt(skipped))) {
					skipped++;
				}
			}
			// trim trailing empty rows
			int m2;
			// Unused slots at the end, with date 0, are cut off by copying into shorter buffers:
			// 105 slots with the last date at index 101 give touchX 102.
			for (m2 = trendData.openBuffer.length - 1; m2 >= 0; m2--) {
				if (trendData.openBuffer[m2] > 0)
					break;
			}
			if (trendData.openBuffer.length - 1 > m2) {
				touchX = m2 + 1;
				shiftBuffers(0,trendData.openBuffer.length - 1 - m2);
			}
			if (end > touchX)
				end = touchX;
				
			// Extra columns fill rows m to end - 1, the rows this answer wrote: AccountList gives
			// 4 bytes per row into volumeBuffer, level2bin 16 bytes per row when level is "2", and
			// Account 1 byte per row into colors.
			if (m < end) {
				selectedIndex3 = event.answer.getInt("NewMarketNo");
				if (appContext.isCreateCode(selectedIndex3)) {
					
					// Create codes switch to zoom level 2.
					this.barWidthLevel = 2;
					
				}

				pack = event.answer.getBytes("AccountList");
				if (pack != null)
					pack = Base64.decode(pack, 0, pack.length, 0);
				packLen = pack == null ? -1 : pack.length;
				n = 0;
				if(packLen > 0){
					for (m2 = m; m2 < end;) {
						trendData.volumeBuffer[m2] = event.readInt(pack, n, 4);
						n += 4;
						m2++;
					}
					
				}
				
				String  isSupport= event.answer.getString("level");
				pack = event.answer.getBytes("level2bin");
				if (pack != null)
					pack = Base64.decode(pack, 0, pack.length, 0);
				packLen = pack == null ? -1 : pack.length;
				n = 0;					
				// Each level-2 row gives four signed values; netBuffer is the sum of the first
				// two, and each value gets its sign colour.
				if(isSupport != null && isSupport.equals("2") && packLen > 0){
					for (m2 = m-1; m2 < end-1;) {
						m2++;
						trendData.inflowBuffer[m2] = event.readInt(pack, n, 4);
						n += 4;
						updateMaxAbs(trendData.inflowBuffer[m2]);
						
						trendData.outflowBuffer[m2] = event.readInt(pack, n, 4);
						n += 4;
						updateMaxAbs(trendData.outflowBuffer[m2]);
						
						trendData.ratioBuffer[m2] = event.readInt(pack, n, 4);
						n += 4;
						updateMaxAbs(trendData.ratioBuffer[m2]);
						
						trendData.deltaBuffer[m2] = event.readInt(pack, n, 4);
						n += 4;		
						updateMaxAbs(trendData.deltaBuffer[m2]);
						
						trendData.netBuffer[m2] = trendData.inflowBuffer[m2]+trendData.outflowBuffer[m2];
						trendData.topColors[m2] = getChangeColor(trendData.inflowBuffer[m2]);
						trendData.midColors[m2] = getChangeColor(trendData.outflowBuffer[m2]);
						trendData.lowColors[m2] = getChangeColor(trendData.ratioBuffer[m2]);
						trendData.fillColors[m2] = getChangeColor(trendData.deltaBuffer[m2]);
					}
				}
				
				pack = event.answer.getBytes("Account");
				if (pack != null)
					pack = Base64.decode(pack, 0, pack.length, 0);
				packLen = pack == null ? -1 : pack.length;
				n = 0;
				// Status 0 takes backgroundColor, 1 the rise colour, 2 a fixed colour and anything
				// else the fall colour. Percent mode depends on this column, so without it hasData
				// and isLandscape are cleared.
				if(packLen > 0){
					hasData = true;
					for (m2 = m; m2 < end;) {
						long status = event.readInt(pack, n, 1);
						n++;
						trendData.colors[m2++] = (status == 0) ? backgroundColor
								: (status == 1) ? QuoteUtils.colorRise
										: (status == 2) ? -4473925
												: QuoteUtils.colorFall;
								}
				}
				else{
					hasData = false;
					isLandscape = false;
				}
				
				isPressed = false;
			}
			// filter data
			if (invalid > 0) {
				TrendRenderBuffer filtered;
				filtered = new TrendRenderBuffer(touchX - invalid);
				m2 = 0;
				for (m = 0; m < touchX; m++) {				
					if (trendData.prevCloseBuffer[m] <= 0
							|| trendData.highBuffer[m] <= 0
							|| trendData.lowBuffer[m] <= 0
							|| trendData.closeBuffer[m] <= 0)
						continue;
					filtered.prevCloseBuffer[m2] = trendData.prevCloseBuffer[m];
					filtered.colors[m2] = trendData.colors[m];
					filtered.openBuffer[m2] = trendData.openBuffer[m];
					filtered.lowBuffer[m2] = trendData.lowBuffer[m];
					filtered.closeBuffer[m2] = trendData.closeBuffer[m];
					filtered.highBuffer[m2] = trendData.highBuffer[m];
					filtered.volumeBuffer[m2] = trendData.volumeBuffer[m];
					filtered.amountBuffer[m2] = trendData.amountBuffer[m];
					m2++;
				}
				trendData = filtered;
				touchX = m2;
			}
			// Lays out again with the merged rows; an exception anywhere above is logged and the
			// answer still counts as handled.
			refreshLayout();
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return true;
	}

	
	/**
	 * Replaces trendData with buffers of touchX rows and copies the old buffers' first length -
	 * gap entries to start at index i. A prepend uses (count, 0), growth (0, 0) and trimming (0,
	 * trailing gap); touchX must already cover i plus the copied rows or arraycopy throws.
	 * indicator and pixelCoords are dropped because their window no longer fits the rows, and
	 * selectedRow is kept within them.
	 */
	public void shiftBuffers(int i, int gap) {
		indicator = null;
		pixelCoords = null;
		TrendRenderBuffer previous = trendData;
		trendData = null;
		trendData = new TrendRenderBuffer(touchX);
		int n = previous.openBuffer.length - gap;
		System.arraycopy(previous.openBuffer, 0, trendData.openBuffer, i, n);
		previous.openBuffer = null;
		System.arraycopy(previous.highBuffer, 0, trendData.highBuffer, i, n);
		previous.highBuffer = null;
		System.arraycopy(previous.lowBuffer, 0, trendData.lowBuffer, i, n);
		previous.lowBuffer = null;
		System.arraycopy(previous.closeBuffer, 0, trendData.closeBuffer, i, n);
		previous.closeBuffer = null;
		System.arraycopy(previous.prevCloseBuffer, 0, trendData.prevCloseBuffer, i, n);
		previous.prevCloseBuffer = null;
		System.arraycopy(previous.amountBuffer, 0, trendData.amountBuffer, i, n);
		previous.amountBuffer = null;
		System.arraycopy(previous.sumBuffer, 0, trendData.sumBuffer, i, n);
		previous.sumBuffer = null;
		System.arraycopy(previous.volumeBuffer, 0, trendData.volumeBuffer, i, n);
		previous.volumeBuffer = null;
		System.arraycopy(previous.colors, 0, trendData.colors, i, n);
		previous.colors = null;
		
		System.arraycopy(previous.outflowBuffer, 0, trendData.outflowBuffer, i, n);
		previous.outflowBuffer = null;
		System.arraycopy(previous.deltaBuffer, 0, trendData.deltaBuffer, i, n);
		previous.deltaBuffer = null;
		System.arraycopy(previous.ratioBuffer, 0, trendData.ratioBuffer, i, n);
		previous.ratioBuffer = null;
		System.arraycopy(previous.inflowBuffer, 0, trendData.inflowBuffer, i, n);
		previous.inflowBuffer = null;
		System.arraycopy(previous.netBuffer, 0, trendData.netBuffer, i, n);
		previous.netBuffer = null;
		System.arraycopy(previous.topColors, 0, trendData.topColors, i, n);
		previous.topColors = null;
		
		System.arraycopy(previous.fillColors, 0, trendData.fillColors, i, n);
		previous.fillColors = null;
		
		System.arraycopy(previous.lowColors, 0, trendData.lowColors, i, n);
		previous.lowColors = null;
		
		System.arraycopy(previous.midColors, 0, trendData.midColors, i, n);
		previous.midColors = null;
		if (previous.labels != null)
			System.arraycopy(previous.labels, 0, trendData.labels, i, n);
		previous.labels = null;
		// The cursor row is pulled back onto the last row when the buffers shrank under it.
		if (selectedRow >= touchX - 1)
			selectedRow = touchX - 1;

	}


	public void refreshLayout() {
		// touchX is the row count. With no rows the bounds are reset and the listener is told, so
		// it drops its pending period request.
		if (touchX <= 0) {
			// Create codes size their single area with updateBounds; the others use layoutRects.
			if (appContext.isCreateCode(selectedIndex3))
				updateBounds();
			else
				layoutRects();
			if (listener != null)
				listener.load();
		} else {
			// indicatorValues[5..7] are the volume scale labels, maxVolume, half of it and 0, or
			// 100, 50 and 0 in percent mode; they are set again below after prepareWindow has
			// recomputed maxVolume.
			long avgPrice;
			
			long size = isLandscape && isPressed ? 100 : maxVolume;
			this.indicatorValues[5] = QuoteUtils
					.formatAmount(size, 0,2);
			size = isLandscape && isPressed ? 50
					: (maxVolume / 2);
			this.indicatorValues[6] = QuoteUtils
					.formatAmount(size, 0,2);
			this.indicatorValues[7] = (isLandscape && isPressed) ? "0"
					: "0";
			avgPrice = (lastSeenVolume - lastSeenPrice) / 4;
			try {
				if (appContext.isCreateCode(selectedIndex3))
					updateBounds();
				else
					layoutRects();

				// The bars are placed first, then the visible window is cut out of the rows, and
				// only then can the indicators be computed over that window.
				layoutBars(priceRect, anchorOffset,
						anchorLeft, barOffsets[barWidthLevel]);
				prepareWindow();
				drawChart();
				updateYRange(trendData, anchorIndex, pendingRow);
			} catch (Exception err) {
				Logger.log("error", Logger.getStackTrace(err));
			}
			
			size = isLandscape && isPressed ? 100 : maxVolume;
			this.indicatorValues[5] = QuoteUtils
					.formatAmount(size, 0,2);
			size = isLandscape && isPressed ? 50
					: (maxVolume / 2);
			this.indicatorValues[6] = QuoteUtils
					.formatAmount(size, 0,2);
			this.indicatorValues[7] = (isLandscape && isPressed) ? "0"
					: "0";
				
			// The price axis splits lastSeenPrice to lastSeenVolume into four steps, labels 0 to 4
			// from top to bottom. Integer division can shorten the top: 1000 to 1403 gives steps
			// of 100 and a top label of 1400, which also becomes maxPrice.
			avgPrice = (lastSeenVolume - lastSeenPrice) / 4;
			
			this.indicatorValues[0] = QuoteUtils
					.formatDecimal(lastSeenPrice + avgPrice * 4, priceScale, decimalDigits);
			this.indicatorValues[1] = QuoteUtils
					.formatDecimal(lastSeenPrice + avgPrice * 3, priceScale, decimalDigits);
			this.indicatorValues[2] = QuoteUtils
					.formatDecimal(lastSeenPrice + avgPrice * 2, priceScale, decimalDigits);
			this.indicatorValues[3] = QuoteUtils
					.formatDecimal(lastSeenPrice + avgPrice, priceScale, decimalDigits);
			this.indicatorValues[4] = QuoteUtils
					.formatDecimal(lastSeenPrice, priceScale, decimalDigits);
			// maxPrice and minPrice now hold the axis bounds for moveCursor, replacing the window
			// range prepareWindow set.
			maxPrice = avgPrice * 4 + lastSeenPrice;
			minPrice = lastSeenPrice;
			try {
				// A pending landscape scroll moves the anchor once and is then cleared.
				if (isLandscape2) {
					if (scrollY < touchX)
						anchorOffset += scrollX;
					isLandscape2 = false;
				}

				// Ordinary codes get their moving-average lines and table; create codes get their
				// two value lines and the title value.
				if (!appContext.isCreateCode(selectedIndex3)) {
					fillMaLines(trendData, priceRect, 
							anchorIndex,pendingRow,lastSeenVolume - lastSeenPrice);
					fillRows();
				} else {
					fillCandleCoords(trendData, priceRect, anchorIndex,pendingRow,
							lastSeenVolume - lastSeenPrice,appContext.isIndexMarket(selectedIndex3));
					updateTrendLabel();
				}

			} catch (Exception err) {
				Logger.log("error", Logger.getStackTrace(err));
			}
		}

	}

	/**
	 * Stride between bar centres, e.g. 9 + 2 = 11 px.
	 */
	public int getBarPosition() {
		return barOffsets[barWidthLevel] + barGap;
	}

	public int getBarBase() {
		return barOffsets[barWidthLevel];
	}

	/**
	 * Parameters of indicator i: the columns from 2 up to the first "-1". A row x, y, 12, 26, 9,
	 * -1 gives {12, 26, 9}; an index outside the table gives null.
	 */
	public int[] parseLevelValues(int i) {
		if (0 <= i && i <= appContext.indicatorTexts.length - 1) {
			int n = 2;
			for (; n < appContext.indicatorTexts[i].length; n++) {
				if (appContext.indicatorTexts[i][n].equals("-1"))
					break;
			}
			int[] levels = new int[n - 2];
			n = 2;
			while (n < levels.length + 2) {
				levels[n - 2] = QuoteUtils
						.parseIntOrDefault(appContext.indicatorTexts[i][n]);
				n++;
			}
			return levels;
		}
		return null;
	}

	/**
	 * {12, 26, 9} gives "(12,26,9)" and an empty set gives "()".
	 */
	public String formatLevelValues(int i) {
		String s = "(";
		int[] levels = parseLevelValues(i);
		for (int n = 0; n < levels.length; n++) {
			if (n == 0)
				s += levels[n];
			else
				s += "," + levels[n];
		}
		return s + ")";
	}


    /**
     * Labels the ends of the date axis: indicatorLabels[0] is the first visible row's date and [1]
     * the date of row rightIdx - 1, where rightIdx is the page size capped at touchX, plus
     * anchorIndex, capped again at touchX. Dates are cut to 8 characters: a 7-digit value gains
     * one leading 0, a longer one keeps its last 8 digits.
     */
    private void updateLabels() {
        if (trendData != null && trendData.openBuffer != null) {
            int leftIdx = scrollOffset > touchX ? touchX : scrollOffset;
            int rightIdx = leftIdx + anchorIndex > touchX ? touchX : leftIdx + anchorIndex;
            this.volumeLabels = new int[1];
            this.volumeLabels[0] = rightIdx;
            indicatorLabels = new String[2];
            indicatorLabels[0] = new StringBuilder(String.valueOf(trendData.openBuffer[anchorIndex])).toString();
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
        // Command 1119 toggles percent mode, which uses isLandscape as its flag. Turning it on
        // sets period 0 and stays on only when the Account colour column arrived (hasData), in
        // which case the indicator and table are recomputed. Other commands go to the base class.
        if (keyButton.value == 1119) {
            this.isLandscape = isLandscape ? false : true;
            if (isLandscape) {
                this.periodIndex = 0;
                isLandscape = hasData;
                if (hasData) {
                    drawChart();
                    fillRows();
                }
            }
            // Mirrors the flag as 1 or 0.
            landscapeMode = isLandscape ? 1 : 0;
            this.bitmapView.redraw();
            return;
        }
        super.onCommand(keyButton);
    }


    public void updateBounds() {
        // The margin is left at both top and bottom. With row height 20 and bottom edge 400, the
        // rect spans 40 to 360. Like layoutRects, the page's width gives the vertical extent and
        // its available height the horizontal one.
        int topMargin = rowHeight2 * 2;
        int sectionHeight = getWidth() - topMargin * 2;
        int left = margin();
        int right = getAvailableHeight() - margin() - 1;
        this.priceRect = null;
        this.priceRect = new PageConfig(left, topMargin, right, sectionHeight + topMargin);
    }


    /**
     * Page size capped at the row count.
     */
    private int clampedScrollOffset() {
        return scrollOffset > touchX ? touchX : scrollOffset;
    }


    /**
     * Builds the header quote for the cursor row and passes it to the listener. Change and percent
     * compare with the previous row, using volumeBuffer when its previous entry is non-zero and
     * the close otherwise; -1000 * 10^priceScale marks a missing value and shows "--". A close of
     * 1050 after 1000 at priceScale 2 gives change 50 and 100 * 50 * 100 / 1000 = 500, read as
     * 5.00 %.
     */
    public void fillRow(int xPos, int yPos) {
        long dayChangeAmount;
        long dayChangePct;
        if (trendData.volumeBuffer.length > 1 && selectedRow > 0 && trendData.volumeBuffer.length > selectedRow && trendData.volumeBuffer[selectedRow - 1] != 0) {
            dayChangeAmount = selectedRow >= 1 ? trendData.volumeBuffer[selectedRow] - trendData.volumeBuffer[selectedRow - 1] : -1000L * QuoteUtils.powersOfTen[priceScale];
            dayChangePct = selectedRow >= 1 ? (100L * (trendData.volumeBuffer[selectedRow] - trendData.volumeBuffer[selectedRow - 1])) * QuoteUtils.powersOfTen[priceScale] / trendData.volumeBuffer[selectedRow - 1] : -1000L * QuoteUtils.powersOfTen[priceScale];
        } else if (trendData.prevCloseBuffer.length <= 1 || selectedRow <= 0 || trendData.prevCloseBuffer[selectedRow - 1] == 0) {
            dayChangePct = -1000L * QuoteUtils.powersOfTen[priceScale];
            dayChangeAmount = dayChangePct;
        } else {
            dayChangeAmount = selectedRow >= 1 ? trendData.prevCloseBuffer[selectedRow] - trendData.prevCloseBuffer[selectedRow - 1] : -1000L * QuoteUtils.powersOfTen[priceScale];
            dayChangePct = selectedRow >= 1 ? (100L * (trendData.prevCloseBuffer[selectedRow] - trendData.prevCloseBuffer[selectedRow - 1])) * QuoteUtils.powersOfTen[priceScale] / trendData.prevCloseBuffer[selectedRow - 1] : -1000L * QuoteUtils.powersOfTen[priceScale];
        }
        String datePart = new StringBuilder(String.valueOf(trendData.openBuffer[selectedRow])).toString();
        if (datePart.length() < 8) {
            datePart = "0" + datePart;
        } else if (datePart.length() > 8) {
            datePart = datePart.substring(datePart.length() - 8, datePart.length());
        }
        // Reference close for the colours: the previous row's, or this row's for row 0 or a single
        // row.
        long prevClose = trendData.prevCloseBuffer[selectedRow - (trendData.prevCloseBuffer.length != 1 && selectedRow != 0 ? 1 : 0)];
        QuoteData quoteData = new QuoteData();
        String currentPriceStr = null;
        try {
            String tradePart;
            // Intraday periods show date and time; the others show the calendar date.
            if (this.periodIndex > 0 && this.periodIndex <= 4 || this.periodIndex == 10) {
                // The 8-digit value abcdefgh reads "ab-cd  ef:gh" for intraday periods and
                // "abcd-ef-gh" otherwise, with dateText set to "ef-gh".
                int totalLength = datePart.length();
                tradePart = new StringBuilder(String.valueOf(datePart.substring(0, totalLength - 6))).append("-").append(datePart.substring(totalLength - 6, totalLength - 4)).append("  ").append(datePart.substring(totalLength - 4, totalLength - 2)).append(":").append(datePart.substring(totalLength - 2, totalLength)).toString();
            } else {
                dateText = new StringBuilder(String.valueOf(datePart.substring(4, 6))).append("-").append(datePart.substring(6, 8)).toString();
                tradePart = new StringBuilder(String.valueOf(datePart.substring(0, 4))).append("-").append(dateText).toString();
            }
            quoteData.setDateTime(tradePart);
            // The landscape header reads the bar's date and close as its time and price.
            quoteData.setTime(tradePart);
            String str = tradePart.replaceAll("-", "/");
            // Page 1004 shows the short date; other pages show the full date with slashes.
            if (appContext.currentPageId == 1004) {
                quoteData.setShortDate(this.dateText);
            } else {
                quoteData.setShortDate(str);
            }
            quoteData.setDateColor(backgroundColor);
            quoteData.setOpenText(QuoteUtils.formatValue(trendData.highBuffer[selectedRow], priceScale, decimalDigits));
            quoteData.setOpenColor(trendData.highBuffer[selectedRow] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            currentPriceStr = QuoteUtils.formatValue(trendData.prevCloseBuffer[selectedRow], priceScale, decimalDigits);
            quoteData.setCloseText(currentPriceStr);
            quoteData.setPrice(currentPriceStr);
            quoteData.setCloseColor(trendData.prevCloseBuffer[selectedRow] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            quoteData.setPrevCloseText(QuoteUtils.formatValue(prevClose, priceScale, decimalDigits));
            quoteData.setPrevCloseColor(backgroundColor);
            quoteData.setChangeText(dayChangeAmount > -1000L * QuoteUtils.powersOfTen[priceScale] ? QuoteUtils.formatValue(dayChangeAmount, priceScale, decimalDigits) : "--");
            quoteData.setChangeColor(dayChangePct > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            quoteData.setChangePercentText(dayChangePct > -1000L * QuoteUtils.powersOfTen[priceScale] ? new StringBuilder(String.valueOf(QuoteUtils.formatValue(dayChangePct, priceScale, decimalDigits))).append("%").toString() : "--");
            quoteData.setChangePercentColor(dayChangePct > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            quoteData.setHighText(QuoteUtils.formatValue(trendData.lowBuffer[selectedRow], priceScale, decimalDigits));
            quoteData.setHighColor(trendData.lowBuffer[selectedRow] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            quoteData.setLowText(QuoteUtils.formatValue(trendData.closeBuffer[selectedRow], priceScale, decimalDigits));
            quoteData.setLowColor(trendData.closeBuffer[selectedRow] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            // Turnover is volume * 10000 / totalVolume shown with four decimals and a %, or "--"
            // while totalVolume is 0.
            quoteData.setTurnoverText(totalVolume > 0 ? new StringBuilder(String.valueOf(QuoteUtils.formatDecimal((trendData.amountBuffer[selectedRow] * 10000L) / totalVolume, 4, decimalDigits))).append("%").toString() : "--");
            quoteData.setTurnoverColor(backgroundColor);
            quoteData.setVolumeText(QuoteUtils.formatLongValue(trendData.amountBuffer[selectedRow]));
            quoteData.setVolumeColor(backgroundColor);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        dispatchRow(quoteData, appContext.currentPageId == 1004 ? ChartLayout.VerticalTech : ChartLayout.Vertical, cursorX, cursorY, currentPriceStr);
    }


    /**
     * Forwards the row to the listener when one is set; the y passed on is cursorY.
     */
    protected void dispatchRow(QuoteData quoteData, ChartLayout chartLayout, int originalPageX, int originalPageY, String currentPriceStr) {
        if (listener != null) {
            listener.setStockWithOptions(quoteData, chartLayout, originalPageX, cursorY, currentPriceStr);
        }
    }
// 行情数据对象

    /**
     * 根据当前光标位置填写信息栏各列的标题、数值和颜色
     */
    public void fillRows() {
        if (trendData == null) {
            return;
        }
        try{
            // cursorX is the x of the cursor row, or of the last placed bar when the row lies
            // beyond them.
            if((selectedRow - anchorIndex)>= pixelCoords.xPositions.length) {//越界时取最后一个坐标
                cursorX = pixelCoords.xPositions[pixelCoords.xPositions.length -1];
            }else{
                cursorX = pixelCoords.xPositions[(selectedRow - anchorIndex)];//摇杆当前位置的x坐标
            }

            // Create-code tables are built once with two or three columns and three colours; each
            // call only rewrites the value row.
            if(appContext.isCreateCode(selectedIndex3)){

                if (dataRows == null) {
                    if(appContext.isFinalCode(selectedIndex3)){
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
                dataRows[0][0] = trendData.openBuffer[selectedRow]+"";//时间
                dataRows[1][0] = "";

                dataRows[1][1] = QuoteUtils.formatDecimal(trendData.prevCloseBuffer[selectedRow],priceScale, decimalDigits);//净值
                if(appContext.isFinalCode(selectedIndex3)){
                    dataRows[1][2] = QuoteUtils.formatDecimal(trendData.amountBuffer[selectedRow],priceScale,2)+"%";//七日年化
                }
            }else{
                //计算涨跌额和涨跌幅
                long currentRise = 0,currentRisePrices = 0;
                if(trendData.volumeBuffer.length > 1 && selectedRow > 0 && trendData.volumeBuffer.length > selectedRow && trendData.volumeBuffer[selectedRow-1] != 0){
                    currentRise  =  selectedRow >= 1  ?  trendData.volumeBuffer[selectedRow]  -  trendData.volumeBuffer[selectedRow-1] : -1000L * QuoteUtils.powersOfTen[priceScale];
                    currentRisePrices  = selectedRow >= 1   ?  (trendData.volumeBuffer[selectedRow]   - trendData.volumeBuffer[selectedRow-1]) * 100L * QuoteUtils.powersOfTen[priceScale]/  trendData.volumeBuffer[selectedRow-1] : -1000L * QuoteUtils.powersOfTen[priceScale];
                }else if(trendData.prevCloseBuffer.length > 1 && selectedRow > 0 && trendData.prevCloseBuffer[selectedRow-1] != 0){
                    currentRise  =  selectedRow >= 1  ?  trendData.prevCloseBuffer[selectedRow]  -  trendData.prevCloseBuffer[selectedRow-1] : -1000L * QuoteUtils.powersOfTen[priceScale];
                    currentRisePrices  = selectedRow >= 1   ?  (trendData.prevCloseBuffer[selectedRow]   - trendData.prevCloseBuffer[selectedRow-1]) * 100L * QuoteUtils.powersOfTen[priceScale]/  trendData.prevCloseBuffer[selectedRow-1] : -1000L * QuoteUtils.powersOfTen[priceScale];
                }else{
                    currentRise = -1000L * QuoteUtils.powersOfTen[priceScale];
                    currentRisePrices = -1000L * QuoteUtils.powersOfTen[priceScale];
                }

                long prevClose = trendData.prevCloseBuffer[selectedRow - (trendData.prevCloseBuffer.length == 1?0:(selectedRow == 0?0:1))];
                // The ordinary table has 14 columns: seven fixed ones, then moving averages from
                // rowCounts[0] and indicator values from rowCounts[0] + rowCounts[1]; the arrays
                // are built once.
                if (dataRows == null) {
                    dataRows = new String[2][14];
                    dataRows[0] = new String[]{"时", "开", "高", "低", "收", "涨", "幅", "", "", "", "", "", "", ""};//指标内容为相对位置
                    dataRows[1] = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};


                    textColors = new int[14];
                }
                dataRows[1][0] = trendData.openBuffer[selectedRow] + "";
                if (dataRows[1][0].length() < 8) {//不足8位时前补0
                    dataRows[1][0] = "0" + dataRows[1][0];
                } else if (dataRows[1][0].length() > 8) {//超过8位时取后8位
                    dataRows[1][0] = dataRows[1][0].substring(dataRows[1][0].length() - 8, dataRows[1][0].length());
                }
                dataRows[1][1] = QuoteUtils.formatValue(trendData.highBuffer[selectedRow],priceScale, decimalDigits);
                dataRows[1][2] = QuoteUtils.formatValue(trendData.lowBuffer[selectedRow],priceScale, decimalDigits);
                dataRows[1][3] = QuoteUtils.formatValue(trendData.closeBuffer[selectedRow],priceScale, decimalDigits);
                dataRows[1][4] = QuoteUtils.formatValue(trendData.prevCloseBuffer[selectedRow],priceScale, decimalDigits);

                dataRows[1][5] = currentRise > -1000L * QuoteUtils.powersOfTen[priceScale] ? QuoteUtils.formatValue(currentRise, priceScale, decimalDigits) : "--";
                dataRows[1][6] = currentRisePrices > -1000L * QuoteUtils.powersOfTen[priceScale] ? QuoteUtils.formatValue(currentRisePrices,  priceScale, decimalDigits) + "%" : "--";

                textColors[0] = backgroundColor;
                textColors[1] = trendData.highBuffer[selectedRow] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                textColors[2] = trendData.lowBuffer[selectedRow] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                textColors[3] = trendData.closeBuffer[selectedRow] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                textColors[4] = trendData.prevCloseBuffer[selectedRow] >= prevClose ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                textColors[5] = currentRisePrices > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                textColors[6] = textColors[5];
                //均线
                dataRows[0][rowCounts[0]] = selectedRow >= QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][2]) - 1 ? "MA" + appContext.indicatorTexts[2][2] : "";
                dataRows[0][rowCounts[0] + 1] = selectedRow >= QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][3]) - 1 ? "MA" + appContext.indicatorTexts[2][3] : "";
                dataRows[0][rowCounts[0] + 2] = selectedRow >= QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][4]) - 1 ? "MA" + appContext.indicatorTexts[2][4] : "";
                dataRows[0][rowCounts[0] + 3] = selectedRow >= QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][5]) - 1 ? "MA" + appContext.indicatorTexts[2][5] : "";
                dataRows[0][rowCounts[0] + 4] = selectedRow >= QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][6]) - 1 ? "MA" + appContext.indicatorTexts[2][6] : "";
                if (appContext.indicatorTexts[2].length > 5) {
                    dataRows[0][rowCounts[0] + 3] = selectedRow >= QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][5]) - 1 ? "MA" + appContext.indicatorTexts[2][5] : "";
                }
                // A moving average shows only once the cursor row has enough earlier rows, so MA5
                // is blank for rows 0 to 3. Values come from the window at selectedRow -
                // anchorIndex, where fillMaLines stored them.
                dataRows[1][rowCounts[0]] = !dataRows[0][rowCounts[0]].equals("") ? QuoteUtils.formatValue(indicator.volumeValues[selectedRow - anchorIndex],  priceScale, decimalDigits) : "";
                dataRows[1][rowCounts[0] + 1] = !dataRows[0][rowCounts[0] + 1].equals("") ? QuoteUtils.formatValue(indicator.netValues[selectedRow - anchorIndex],  priceScale, decimalDigits) : "";
                dataRows[1][rowCounts[0] + 2] = !dataRows[0][rowCounts[0] + 2].equals("") ? QuoteUtils.formatValue(indicator.sumValues[selectedRow - anchorIndex],  priceScale, decimalDigits) : "";
                dataRows[1][rowCounts[0] + 3] = !dataRows[0][rowCounts[0] + 3].equals("") ? QuoteUtils.formatValue(indicator.inflowValues[selectedRow - anchorIndex],  priceScale, decimalDigits) : "";
                dataRows[1][rowCounts[0] + 4] = !dataRows[0][rowCounts[0] + 4].equals("") ? QuoteUtils.formatValue(indicator.outflowValues[selectedRow - anchorIndex],  priceScale, decimalDigits) : "";
                textColors[rowCounts[0]] = lineColor;
                textColors[rowCounts[0] + 1] = dividerColor;
                textColors[rowCounts[0] + 2] = labelColor;
                textColors[rowCounts[0] + 3] = axisColor;
                textColors[rowCounts[0] + 4] = textColor;
                if (appContext.anchorY == 1) {// 显示模式为1时改为趋势线标签
                    dataRows[0][rowCounts[0]] = selectedRow >= QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][2]) - 1 ? "下趋" : "";
                    dataRows[0][rowCounts[0] + 1] = selectedRow >= QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][3]) - 1 ? "上趋" : "";
                    dataRows[0][rowCounts[0] + 2] = selectedRow >= QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][4]) - 1 ? "参考介入" : "";
                    dataRows[0][rowCounts[0] + 3] = "";
                    dataRows[1][rowCounts[0]] = !dataRows[0][rowCounts[0]].equals("") ? QuoteUtils.formatValue(alignedData.openValues[selectedRow - anchorIndex], priceScale, decimalDigits) : "";
                    dataRows[1][rowCounts[0] + 1] = !dataRows[0][rowCounts[0] + 1].equals("") ? QuoteUtils.formatValue(alignedData.highValues[selectedRow - anchorIndex], priceScale, decimalDigits) : "";
                    dataRows[1][rowCounts[0] + 2] = !dataRows[0][rowCounts[0] + 2].equals("") ? QuoteUtils.formatValue(alignedData.lowValues[selectedRow - anchorIndex], priceScale, decimalDigits) : "";
                    dataRows[1][rowCounts[0] + 3] = !dataRows[0][rowCounts[0] + 3].equals("") ? "" : "";
                    textColors[rowCounts[0]] = blueColor;
                    textColors[rowCounts[0] + 1] = riseColor;
                    textColors[rowCounts[0] + 2] = labelColor;
                    textColors[rowCounts[0] + 3] = QuoteUtils.colorFall;
                }
                //指标
                dataRows[0][rowCounts[0] + rowCounts[1]] = "";
                dataRows[0][rowCounts[0] + rowCounts[1] + 1] = "";
                dataRows[0][rowCounts[0] + rowCounts[1] + 2] = "";
                dataRows[1][rowCounts[0] + rowCounts[1]] = "";
                // Each case labels up to four columns and formats the matching series. Series
                // stored as fractions of one price unit (BRAR, RSI, WR, KDJ, PSY) are multiplied
                // by 100 to read as percent: a K of 0.75 units at priceScale 2 shows 75.00. A
                // value stays blank until the cursor row has enough earlier rows for its period.
                if (!isLandscape ||  !isPressed) {
                    switch (appContext.indicatorIndex) {
                        case 3:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[3][2]) - 1) ? "MA" + appContext.indicatorTexts[3][2] : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1]].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatAmount(indicator.deltaValues[selectedRow - anchorIndex],0,2);
                                textColors[rowCounts[0] + rowCounts[1]] = lineColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[3][3]) - 1) ? "MA" + appContext.indicatorTexts[3][3] : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatAmount(indicator.extraValues1[selectedRow - anchorIndex],0,2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 2] = selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[3][4]) - 1) ? "MA" + appContext.indicatorTexts[3][4] : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 2].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 2] = QuoteUtils.formatAmount(indicator.extraValues2[selectedRow - anchorIndex],0,2);
                                textColors[rowCounts[0] + rowCounts[1] + 2] = labelColor;
                            }
                            break;
                        case 4:
                            // The MACD label carries its parameters, e.g. "MACD(12,26,9)", and its
                            // values show from row 1 on.
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "MACD" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow >= 1) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = indicator.ratioValues[selectedRow - anchorIndex] >= 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = selectedRow >= 1 ? "DIF" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.extraValues1[selectedRow - anchorIndex],priceScale,2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 2] = selectedRow >= 1 ? "DEA" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 2].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 2] = QuoteUtils.formatDecimal(indicator.deltaValues[selectedRow - anchorIndex],priceScale,2);
                                textColors[rowCounts[0] + rowCounts[1] + 2] = labelColor;
                            }
                            break;
                        case 5:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "DMI" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[5][2]) - 1)) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " DI1";
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[5][2]) - 1) ? "DI2" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 2] = selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[5][2]) - 1) ? "ADX" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 2].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 2] = QuoteUtils.formatDecimal(indicator.extraValues1[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 2] = blueColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 3] = selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[5][2]) - 1) ? "ADXR" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 3].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 3] = QuoteUtils.formatDecimal(indicator.extraValues2[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 3] = lineColor;
                            }
                            break;
                        case 6:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "DMA" + formatLevelValues(appContext.indicatorIndex);
                            // AMA needs short + long - 2 earlier rows, the same count computeDma
                            // zeroes.
                            if (selectedRow >= ((QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[6][3]) - 1))) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " DMA";
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = selectedRow >= ((QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[6][2]) + (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[6][3])) - 2)) ? "AMA" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            break;
                        case 7:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "TRIX" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow >= 1) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " TRIX";
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[7][3]) - 1) ? "TRMA" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            break;
                        case 8:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "BRAR" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow  > (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[8][2]) - 1)) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " AR";
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = selectedRow  > (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[8][2]) - 1) ? "BR" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[selectedRow - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            break;
                        case 9:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "VR" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow > (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[9][2]) - 1)) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 10:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "OBV";
                            if (selectedRow >= 1) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 11:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "ASI";
                            if (selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[11][2]) - 1)) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 12:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "EMV" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[12][2]) - 1)) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " EMV";
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[12][2]) + (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[12][3])) - 2) ? "MAEMV" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            break;
                        case 13:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "WVAD" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[13][2]) - 1)) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 14:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "RSI" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[14][2]) - 1)) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " RSI" + appContext.indicatorTexts[14][2];
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[14][3]) - 1) ? "RSI" + appContext.indicatorTexts[14][3] : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[selectedRow - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            break;
                        case 15:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "WR" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[15][2]) - 1)) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 16:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "KDJ" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow >= 1) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " K";
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = selectedRow >= 1 ? "D" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[selectedRow - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 2] = selectedRow >= 1 ? "J" : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 2].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 2] = QuoteUtils.formatDecimal(indicator.extraValues1[selectedRow - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 2] = lineColor;
                            }
                            break;
                        case 17:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "CCI" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow >= QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[17][2]) - 1) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 18:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "ROC" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow > QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[18][2]) - 1) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        case 19:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "BOLL" + formatLevelValues(appContext.indicatorIndex);
                            dataRows[0][rowCounts[0] + rowCounts[1]] += selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[19][2]) - 1) ? " MID" : "";
                            // BOLL values show from row period on, one row after the MID label
                            // appears.
                            if (selectedRow >= QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[19][2])) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;

                                dataRows[0][rowCounts[0] + rowCounts[1] + 1] = "UP";
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;

                                dataRows[0][rowCounts[0] + rowCounts[1] + 2] = "LOW";
                                dataRows[1][rowCounts[0] + rowCounts[1] + 2] = QuoteUtils.formatDecimal(indicator.extraValues1[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 2] = blueColor;
                            }
                            break;
                        case 20:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "BIAS" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[20][2]) - 1)) {
                                dataRows[0][rowCounts[0] + rowCounts[1]] += " BIAS" + appContext.indicatorTexts[20][2];
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 1] = selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[20][3]) - 1) ? "BIAS" + appContext.indicatorTexts[20][3] : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 1].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 1] = QuoteUtils.formatDecimal(indicator.deltaValues[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 1] = dividerColor;
                            }
                            dataRows[0][rowCounts[0] + rowCounts[1] + 2] = selectedRow >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[20][4]) - 1) ? "BIAS" + appContext.indicatorTexts[20][4] : "";
                            if (!(dataRows[0][rowCounts[0] + rowCounts[1] + 2].equals(""))) {
                                dataRows[1][rowCounts[0] + rowCounts[1] + 2] = QuoteUtils.formatDecimal(indicator.extraValues1[selectedRow - anchorIndex],priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1] + 2] = blueColor;
                            }
                            break;
                        case 21:
                            dataRows[0][rowCounts[0] + rowCounts[1]] = "PSY" + formatLevelValues(appContext.indicatorIndex);
                            if (selectedRow >= 1) {
                                dataRows[1][rowCounts[0] + rowCounts[1]] = QuoteUtils.formatDecimal(indicator.ratioValues[selectedRow - anchorIndex]*100L,priceScale, 2);
                                textColors[rowCounts[0] + rowCounts[1]] = labelColor;
                            }
                            break;
                        default:
                            break;
                    }
                }else{
                    // Percent mode shows the row's sumBuffer value with a % sign.
                    dataRows[0][rowCounts[0] + rowCounts[1]] = " ";
                    dataRows[1][rowCounts[0] + rowCounts[1]] = trendData.sumBuffer[selectedRow] +"%";
                    textColors[rowCounts[0] + rowCounts[1] + 1] =   textColors[rowCounts[0] + rowCounts[1]] = backgroundColor;
                }

            }

        }catch (Exception e){
            Logger.log("error",Logger.getStackTrace(e));
        }
    }


    public void setBarGap(int gap) {
        barGap = gap;
    }


    /**
     * Places bar x positions around touchCount, the x of the bar for row pageOffset: bars to its
     * left fill down to the area's left edge, bars to its right up to the right edge, limited to
     * the loaded rows, and anchorIndex becomes the row of the first bar. Example: left 0, right
     * 300, bar 9, gap 2 and touchCount 100 give 8 bars to the left (x 12 to 89), 17 to the right
     * and pendingRow 26.
     */
    public void layoutBars(PageConfig config, int pageOffset, int touchCount, int unit) {
        scrollOffset = getVisibleCount("");
        Logger.log("wn", "m_nPageSize:" + scrollOffset);
        // With fewer rows than a page, paging restarts at row 0 with the first bar at the left
        // edge.
        if (touchX < scrollOffset) {
            pageOffset = 0;
            touchCount = config.left + unit / 2;
        }
        // Two spare slots beyond the page size; indexAtX reads the slot after the last bar.
        pixelCoords = new PixelCoords(scrollOffset + 2);
        int stride = unit + barGap;
        if (touchCount < config.left + unit / 2) {
            touchCount = config.left + unit / 2;
        }
        // bars to the left of the touched one
        int leftGap = (touchCount - config.left - unit / 2) / stride;
        pixelCoords.xPositions[leftGap] = touchCount;
        for (int j = leftGap - 1; j >= 0; j--) {
            pixelCoords.xPositions[j] = pixelCoords.xPositions[j + 1] - stride;
        }
        if (touchCount > config.right - unit / 2) {
            touchCount = config.right - unit / 2;
        }
        // bars to the right of the touched one
        pendingRow = (config.right - (int) Math.ceil(unit / 2) - touchCount) / stride;
        // When the rows cannot fill both sides, every row is shown.
        if (leftGap + pendingRow + 1 > touchX) {
            pendingRow = touchX;
        } else {
            pendingRow += leftGap + 1;
        }
        Logger.log("wn", "m_nKLineCount:" + pendingRow);
        int k;
        int i = k = leftGap + 1;
        for (; k < pendingRow; k++) {
            pixelCoords.xPositions[k] = pixelCoords.xPositions[k - 1] + stride;
        }
        // anchorIndex is clamped to [0, touchX - pendingRow] so the window stays within the rows.
        anchorIndex = pageOffset - leftGap;
        if (anchorIndex < 0) {
            anchorIndex = 0;
        }
        if (anchorIndex > touchX - pendingRow) {
            anchorIndex = touchX - pendingRow;
        }
        pixelCoords.barCount = pendingRow;
        // selectedRow lands pendingRow - leftGap - 1 rows after pageOffset, the last placed bar
        // when anchorIndex was not clamped, and is capped at the last row.
        selectedRow = pageOffset + (k - i);
        if (selectedRow > touchX - 1) {
            selectedRow = touchX - 1;
        }
        gapRight = pixelCoords.xPositions[(k - 1)];
    }


    /**
     * Converts alignedData's highValues and openValues into pixel rows, colorIndexes and
     * typeIndexes, over the price area with volValue as the span and lastSeenPrice as its bottom;
     * the loop covers the whole buffer rather than tRow entries.
     */
    private void computeCurveCoords(TrendIndexBuffer buffer, PageConfig po, int b, int tRow, long volValue) {
        if ((volValue == 0L) || (buffer == null) || (alignedData == null)) {
            return;
        }
        int level = levelForVolume(po.height(), volValue);
        int barH = priceScale + level;
        int lowVolume = (int) (po.height() * QuoteUtils.powersOfTen[barH] / volValue);
        int top = po.top;
        int startY = po.height() + top;
        for (int i = 0; i < buffer.highValues.length; i++) {
            int endVolume = (int) (startY - lowVolume * ((buffer.highValues[i] - lastSeenPrice)) / QuoteUtils.powersOfTen[barH]);
            int topY = (int) (startY - lowVolume * ((buffer.openValues[i] - lastSeenPrice)) / QuoteUtils.powersOfTen[barH]);
            buffer.colorIndexes[i] = endVolume;
            buffer.typeIndexes[i] = topY;
        }
    }


    /**
     * Create-code lines: prevCloseBuffer into lineY1 and amountBuffer into lineY2 over the price
     * span, with the raw values copied into indicator.volumeValues and netValues. A value that
     * passes the range test gets lineY1 0, which drawPolyline skips, and lineY2 repeats the
     * previous point.
     */
    private void fillCandleCoords(TrendRenderBuffer fd, PageConfig po, int b, int tRow, long volValue, boolean clearPending) {
        if ((volValue == 0L) || (fd == null)) {
            return;
        }
        int barH = levelForVolume(po.height(), volValue) + priceScale;
        int lowVolume = (int) (po.height() * QuoteUtils.powersOfTen[barH] / volValue);
        int startY = po.top + po.height();
        int topY = 0;
        for (int i = b; i < b + tRow; i++) {
            int endY;
            if ((fd.prevCloseBuffer[i] <= lastSeenPrice) && (fd.prevCloseBuffer[i] >= lastSeenVolume)) {
                endY = 0;
            } else {
                endY = (int) (startY - lowVolume * (fd.prevCloseBuffer[i] - lastSeenPrice) / QuoteUtils.powersOfTen[barH]);
                topY = (int) (startY - lowVolume * (fd.amountBuffer[i] - lastSeenPrice) / QuoteUtils.powersOfTen[barH]);
            }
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
        if ((volValue == 0L) || (fd == null)) {
            return;
        }
        int barH = levelForVolume(po.height(), volValue) + priceScale;
        int lowVolume = (int) (po.height() * QuoteUtils.powersOfTen[barH] / volValue);
        int lineKind = 0;
        int lowY = po.top + po.height();
        // Each period column of row 2 other than "-1" takes the next line slot, so a disabled
        // column moves later periods up one slot; slots past the fifth are computed but stored
        // nowhere.
        for (int p = 2; p <= appContext.indicatorTexts[2].length - 1; p++) {
            if (!appContext.indicatorTexts[2][p].equals("-1")) {
                int nPeriod = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][p]);
                if (nPeriod < 1) {
                    continue;
                }
                // The running sum starts nPeriod - 1 rows before the window when that many exist,
                // so the first average lands in column 0; otherwise it starts at row 0 and startY
                // skips the columns with too few rows. With nPeriod 5, b 10 starts at row 6 and
                // fills from column 0; b 2 starts at row 0 and the first average, for row 4, lands
                // in column 2.
                int periodStartIndex = b - nPeriod >= 0 ? b - (nPeriod - 1) : 0;
                int startY = 0;
                int k = 0;
                long dMASum = 0L;
                for (int index = periodStartIndex; index < b + tRow; index++) {
                    k++;
                    dMASum += fd.prevCloseBuffer[index];
                    long dMA = 0L;
                    if (k < nPeriod) {
                        if (b + index < nPeriod - 1) {
                            startY++;
                        }
                        continue;
                    }
                    if (k == nPeriod) {
                        dMA = dMASum / nPeriod;
                    } else if (k > nPeriod) {
                        dMASum -= fd.prevCloseBuffer[(index - nPeriod)];
                        dMA = dMASum / nPeriod;
                    }
                    // Points outside the price area get pixel row 0, which drawPolyline treats as
                    // missing.
                    int iVolume = (dMA <= lastSeenPrice) && (dMA >= lastSeenVolume) ? 0 : (int) (lowY - lowVolume * (dMA - lastSeenPrice) / QuoteUtils.powersOfTen[barH]);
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
        int barH = levelForVolume(po.height(), volValue) + priceScale;
        int lowVolume = (int) (po.height() * QuoteUtils.powersOfTen[barH] / volValue);
        int startY = po.top + po.height();
        int row = 0;
        int vol_hvs_lastclose = 0;
        // Bars first: raw volume into ratioValues and its pixel row into volumeBarY, with zero
        // volume at the area bottom.
        for (int j = b; j < b + tRow; j++) {
            indicator.ratioValues[row] = fd.amountBuffer[j];
            pixelCoords.volumeBarY[row] = (int) (startY - lowVolume * fd.amountBuffer[j] / QuoteUtils.powersOfTen[barH]);
            row++;
        }
        int lineKind = 1;
        // Averages from columns 2 to 4 of row 3 go to slots 1 to 3, deltaValues, extraValues1 and
        // extraValues2. A "-1" column takes no slot, while a period of 0 or less fills nothing but
        // still takes one; column alignment follows fillMaLines.
        for (int p = 2; p <= 4; p++) {
            if (appContext.indicatorTexts[3][p].equals("-1")) {
                continue;
            }
            int nPeriod = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[3][p]);
            int k = 0;
            long dMASum = 0L;
            vol_hvs_lastclose = 0;
            int periodStartIndex = b - nPeriod >= 0 ? b - (nPeriod - 1) : 0;
            for (int index = periodStartIndex; index < b + tRow; index++) {
                k++;
                dMASum += fd.amountBuffer[index];
                long dMA = 0L;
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
        return (2L * date + (cur - 1L) * prev) / (cur + 1L);
    }


    // MACD: difference of two EMAs, its signal line and the histogram
    private void fillSmoothedLines(TrendRenderBuffer fd, int b, int tRow, int[] periods) {
        // Needs exactly three periods. The averages run from row 0 over every row so values at the
        // window are settled, row 0 seeding each with itself; from row b on, DIF goes to
        // extraValues1, DEA to deltaValues and 2 * (DIF - DEA) to ratioValues, so DIF 30 and DEA
        // 20 give 20.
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
        for (int page = 0; page < touchX; page++) {
            if (page > 0) {
                EMA1 = emaStep(fd.prevCloseBuffer[page], periods[0], EMA1);
                EMA2 = emaStep(fd.prevCloseBuffer[page], periods[1], EMA2);
                DEA = emaStep(EMA1 - EMA2, periods[2], DEA);
            } else {
                EMA1 = emaStep(fd.prevCloseBuffer[page], periods[0], fd.prevCloseBuffer[page]);
                EMA2 = emaStep(fd.prevCloseBuffer[page], periods[1], fd.prevCloseBuffer[page]);
                DEA = emaStep(EMA1 - EMA2, periods[2], EMA1 - EMA2);
            }
            if (page >= b) {
                indicator.extraValues1[k] = (EMA1 - EMA2);
                indicator.deltaValues[k] = DEA;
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
        return (weight * value + (period - weight) * prevSmoothed) / period;
    }


    // KDJ stochastic lines
    private void fillStochasticLines(TrendRenderBuffer fd, int b, int tRow, int[] periods) {
        if (fd == null) {
            return;
        }
        // RSV places the close between the highest lowBuffer (high) and lowest closeBuffer (low)
        // of the last periods[0] rows, in units of 10^priceScale: high 110, low 100 and close 107
        // at priceScale 2 give 70. K and D are weight-1 averages over periods[1] and periods[2]
        // starting from 0, and J = 3K - 2D. Early rows use every row so far.
        long RSV = 0L;
        long highValue = 0L;
        long lowValue = 0L;
        long K = 0L;
        long D = 0L;
        long J = 0L;
        int k = 0;
        for (int page = 0; page < touchX; page++) {
            if (page == 0) {
                if (fd.lowBuffer[page] != fd.closeBuffer[page]) {
                    RSV = (fd.prevCloseBuffer[page] - fd.closeBuffer[page]) * QuoteUtils.powersOfTen[priceScale] / (fd.lowBuffer[page] - fd.closeBuffer[page]);
                } else {
                    RSV = 0L;
                }
                K = weightedAverage(RSV, periods[1], 1L, 0L);
                D = weightedAverage(K, periods[2], 1L, 0L);
                J = (3L * K - 2L * D);
            } else {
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
        for (int page = 0; page < touchX; page++) {
            if (page == 0) {
                indicator.ratioValues[k] = 0L;
                indicator.deltaValues[k] = 0L;
            } else {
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
                    PDI1 = 10L * PDM1 / periods[0];
                    MDI1 = 10L * MDM1 / periods[0];
                    if (PDI1 + MDI1 != 0L) {
                        indicator.ratioValues[k] = ((roundFactor * PDM1 / (PDM1 + MDM1) + 5L) / 10L);
                    } else {
                        indicator.ratioValues[k] = 0L;
                    }
                } else {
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
            // Rows before b all write column 0, so it ends holding row b's values; later rows fill
            // the next columns.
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
        if (priceScale < 2) {
            return;
        }
        int roundFactor = (int) QuoteUtils.powersOfTen[(priceScale - 2)];
        long highValue = 0L;
        long lowValue = 0L;
        int k = 0;
        for (int nLine = 0; nLine < 1; nLine++) {
            if (periods[nLine] <= 0) {
                for (int page = 0; page < touchX; page++) {
                    indicator.ratioValues[k] = 0L;
                }
            } else {
                for (int page = 0; page < touchX; page++) {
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
                    // As in fillAdxLines, rows before b keep rewriting column 0.
                    if (page >= b) {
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
        // Value = rising closes among the periods[0] rows ending at each window row, times
        // 10^priceScale, divided by the period: 6 rises in 12 at priceScale 2 give 50, shown
        // 50.00. k is the row that i = 0 stands for; rows whose window reaches before row 0 count
        // over the rows that exist.
        int roundFactor = (int) QuoteUtils.powersOfTen[priceScale];
        int lineCount = periods[0] - 1;
        int col = 0;
        int k = b - lineCount;
        for (int i = 0; (i < lineCount + tRow) && (i < touchX) && (col < indicator.ratioValues.length); i++) {
            int iCount = 0;
            if (i >= lineCount) {
                for (int m = i - lineCount; m <= i; m++) {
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


    /**
     * Title value: highest lowBuffer entry among the last getVisibleCount rows, counted back from
     * the end of the buffer.
     */
    protected void updateTrendLabel() {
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
        if (fd == null) {
            return;
        }
        // Same windows and periods as fillMaLines; an average above the top or below the bottom
        // moves that bound, so the axis and the bars make room for the lines.
        for (int p = 2; p <= appContext.indicatorTexts[2].length - 1; p++) {
            if (!appContext.indicatorTexts[2][p].equals("-1")) {
                int nPeriod = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][p]);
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


	/**
	 * Opens the history detail while the history button is up: all dates joined by '|' and the
	 * cursor row go to settings, and pageHistory gets a new StockItem for the stock. The landscape
	 * history activity is started when the view belongs to the landscape trend activity; otherwise
	 * page 1603 is checked.
	 */
	protected void showDetail() {
		if (isRequested) {
			if (trendData != null) {
				String dateString = "";
				for (int i = 0; i < trendData.openBuffer.length; i++) {
					dateString += trendData.openBuffer[i] + "|";
				}
				QuoteUtils.writeSetting("PARAM_HISTORYTREND_DATES", dateString);
				QuoteUtils.writeSetting("PARAM_INFO_SELEETED", String.valueOf(selectedRow));
				AppController.pageHistory = new StockItem(stock.getName(),
						stock.getCode(), stock.getMarket());
				if (bitmapView.getContext() instanceof HtscNewHqTrendLandScapeActivity) {
					Intent intent = new Intent();
					intent.putExtra("stockCode", stock.getCode());
					intent.putExtra("stockName", stock.getName());
					intent.putExtra("stockType", stock.getMarket());
					intent.setClassName(AppController.currentActivity.getPackageName(),
							HtscNewHqLandHistoryActivity.class.getName());
					AppController.currentActivity.startActivity(intent);
				} else {
					setItemChecked(1603, true);
				}
			}
		}
	}


	/**
	 * CCI per window row: the typical price is the mean of the four price columns, and over
	 * parameters[0] rows its mean and mean absolute deviation give (tp - mean) / (0.015 *
	 * deviation), coded as * 1000 / (15 * deviation) and scaled by 10^priceScale. tp - mean 30 and
	 * deviation 20 at priceScale 2 give 10000, shown 100.00. Rows before the period, or with zero
	 * deviation, are 0.
	 */
	public void computeCci(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int bufferIndex = 0;
		int index = startIndex;
		try {
			for (; index < startIndex + endIndex && index < touchX; index++) {
				if (index < parameters[0] - 1) {
					indicator.ratioValues[bufferIndex] = 0L;
					bufferIndex++;
				} else {
					// average of the four prices of each bar in the window
					long sumTypical = 0L;
					for (int j = index + 1 - parameters[0]; j <= index; j++) {
						sumTypical += (buffer.prevCloseBuffer[j] + buffer.highBuffer[j]
								+ buffer.lowBuffer[j] + buffer.closeBuffer[j]) / 4L;
					}
					long avgTypical = sumTypical / parameters[0];

					long mad = 0L;
					for (int j = index + 1 - parameters[0]; j <= index; j++) {
						mad = (long) (mad + Math
								.abs(((double) buffer.prevCloseBuffer[j] + buffer.highBuffer[j]
										+ buffer.lowBuffer[j] + buffer.closeBuffer[j])
										/ 4.0 - avgTypical));
					}
					long meanDeviation = mad / parameters[0];
					if (meanDeviation > 0L) {
						indicator.ratioValues[bufferIndex] = (int) ((((double) buffer.prevCloseBuffer[index]
								+ buffer.highBuffer[index] + buffer.lowBuffer[index] + buffer.closeBuffer[index])
								/ 4.0 - avgTypical) * 1000.0 * QuoteUtils.powersOfTen[priceScale]
								/ (meanDeviation * 15L));
					} else {
						indicator.ratioValues[bufferIndex] = 0L;
					}
					bufferIndex++;
				}
			}
		} catch (NullPointerException e) {
		}

	}


	/**
	 * Rate of change of the close over parameters[0] rows as a percent scaled by 10^priceScale:
	 * 1100 against 1000 at priceScale 2 gives 1000, shown 10.00; rows before the period are 0.
	 */
	public void computeRoc(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int bufferIndex = 0;
		for (int index = startIndex; index < startIndex + endIndex && index < touchX; index++) {
			if (index < parameters[0]) {
				indicator.ratioValues[bufferIndex] = 0L;
			} else {
				indicator.ratioValues[bufferIndex] = QuoteUtils.powersOfTen[priceScale] * 100L
						* (buffer.prevCloseBuffer[index] - buffer.prevCloseBuffer[index - parameters[0]])
						/ buffer.prevCloseBuffer[index - parameters[0]];
			}
			bufferIndex++;
		}
	}


	/**
	 * DMI with parameters[0] as both the period and the smoothing period. Directional moves are
	 * lowBuffer rises (up) and closeBuffer falls (down), only the larger one kept; true range is
	 * the largest of high - low and the high and low gaps to the previous close. The arrays start
	 * three periods before the window, and rows at or before 0 count as zero.
	 */
	public void computeDmi(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int period = parameters[0];
		int smoothPeriod = parameters[0];

		int size = endIndex + period + smoothPeriod + smoothPeriod;
		long[] dmPlus = new long[size];
		long[] dmMinus = new long[size];
		long[] trueRange = new long[size];

		int index = startIndex - period - smoothPeriod - smoothPeriod;
		int bufferIndex = 0;

		// fill up dmPlus, dmMinus, trueRange
		while (index < startIndex + endIndex) {
			if (index <= 0) {
				dmPlus[bufferIndex] = 0L;
				dmMinus[bufferIndex] = 0L;
				trueRange[bufferIndex] = 0L;
			} else {
				dmPlus[bufferIndex] = buffer.lowBuffer[index] - buffer.lowBuffer[index - 1] > 0L ? buffer.lowBuffer[index]
						- buffer.lowBuffer[index - 1]
						: 0L;
				dmMinus[bufferIndex] = buffer.closeBuffer[index - 1] - buffer.closeBuffer[index] > 0L ? buffer.closeBuffer[index - 1]
						- buffer.closeBuffer[index]
						: 0L;

				if (dmPlus[bufferIndex] > dmMinus[bufferIndex]) {
					dmMinus[bufferIndex] = 0L;
				} else if (dmPlus[bufferIndex] < dmMinus[bufferIndex]) {
					dmPlus[bufferIndex] = 0L;
				} else {
					dmMinus[bufferIndex] = 0L;
					dmPlus[bufferIndex] = 0L;
				}

				long range = buffer.lowBuffer[index] - buffer.closeBuffer[index];
				long highGap = Math.abs(buffer.lowBuffer[index] - buffer.prevCloseBuffer[index - 1]);
				long lowGap = Math.abs(buffer.closeBuffer[index] - buffer.prevCloseBuffer[index - 1]);

				if (range >= highGap && range >= lowGap) {
					trueRange[bufferIndex] = range;
				} else if (highGap >= range && highGap >= lowGap) {
					trueRange[bufferIndex] = highGap;
				} else {
					trueRange[bufferIndex] = lowGap;
				}
			}

			index++;
			bufferIndex++;
		}
		int diSize = endIndex + smoothPeriod + smoothPeriod;
		long[] diPlus = new long[diSize];
		long[] diMinus = new long[diSize];

		long sumPlus = 0L, sumMinus = 0L, sumTR = 0L;
		for (int j = 0; j < period; j++) {
			sumPlus += (dmPlus[j] > dmMinus[j] ? dmPlus[j] : 0L);
			sumMinus += (dmMinus[j] > dmPlus[j] ? dmMinus[j] : 0L);
			sumTR += trueRange[j];
		}

		// Rolling sums over the period give DI+ and DI- as percent of the true range scaled by
		// 10^priceScale, written to ratioValues and deltaValues from two periods in.
		for (int i = 0; i < diSize; i++) {
			sumPlus = sumPlus + dmPlus[i + period] - dmPlus[i];
			sumMinus = sumMinus + dmMinus[i + period] - dmMinus[i];
			sumTR = sumTR + trueRange[i + period] - trueRange[i];
			diPlus[i] = (sumTR == 0L) ? 0L : 100L * sumPlus
					* QuoteUtils.powersOfTen[priceScale] / sumTR;
			diMinus[i] = (sumTR == 0L) ? 0L : 100L * sumMinus
					* QuoteUtils.powersOfTen[priceScale] / sumTR;

			if (i > smoothPeriod + smoothPeriod) {
				indicator.ratioValues[i - smoothPeriod - smoothPeriod] = diPlus[i];
				indicator.deltaValues[i - smoothPeriod - smoothPeriod] = diMinus[i];
			}
		}

		long[] dX = new long[endIndex + smoothPeriod];

		long sumDX = 0L;
		for (int i = 0; i < smoothPeriod; i++) {
			if (diMinus[i] + diPlus[i] != 0L) {
				sumDX += Math.abs(diMinus[i] - diPlus[i]) * 100L / (diMinus[i] + diPlus[i]);
			}
		}

		// DX = |DI- - DI+| * 100 / (DI- + DI+) scaled by 10^priceScale, averaged over smoothPeriod
		// into ADX (extraValues1); ADXR in extraValues2 is the mean of dX[i] and dX[i +
		// smoothPeriod].
		for (int i = 0; i < endIndex + smoothPeriod; i++) {
			long currentSum = diMinus[i + smoothPeriod] + diPlus[i + smoothPeriod];
			long oldMinus = diMinus[i];
			long oldSum = diPlus[i] + oldMinus;
			sumDX = (currentSum != 0L
					? Math.abs(diMinus[i + smoothPeriod] - diPlus[i + smoothPeriod]) * 100L
							* QuoteUtils.powersOfTen[priceScale] / currentSum
					: 0L) + sumDX - (oldSum != 0L
					? Math.abs(diMinus[i] - diPlus[i]) * 100L * QuoteUtils.powersOfTen[priceScale] / oldSum
					: 0L);

			dX[i] = sumDX / smoothPeriod;
			if (i > smoothPeriod) {
				indicator.extraValues1[i - smoothPeriod] = dX[i];
			}
		}

		for (int i = 0; i < endIndex; i++) {
			indicator.extraValues2[i] = (dX[i] + dX[i + smoothPeriod]) / 2L;
		}
	}


	/**
	 * DMA = short average - long average of the close, with parameters[0] and parameters[1] as the
	 * periods; AMA in deltaValues averages DMA over the short period. The series starts
	 * shortPeriod rows before the window so AMA has a full window at column 0. The sums are built
	 * in full at the first row with enough history and then rolled; rows before the long period
	 * are 0.
	 */
	public void computeDma(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int shortPeriod = parameters[0];
		int longPeriod = parameters[1];
		long[] difference = new long[endIndex + shortPeriod];
		int bufferIndex = 0;
		long shortSum = 0, longSum = 0;
		for (int index = startIndex - shortPeriod; index < startIndex + endIndex; index++) {
			if (index < longPeriod - 1) {
				difference[bufferIndex] = 0;
			} else {
				if (shortSum == 0 && longSum == 0) {
					for (int i = 0; i < shortPeriod; i++) {
						shortSum += buffer.prevCloseBuffer[index - i];
					}
					longSum = shortSum;
					for (int i = 0; i < longPeriod - shortPeriod; i++) {
						longSum += buffer.prevCloseBuffer[index - (shortPeriod + i)];
					}

				} else {
					shortSum = shortSum + buffer.prevCloseBuffer[index] - buffer.prevCloseBuffer[index - shortPeriod];
					longSum = longSum + buffer.prevCloseBuffer[index] - buffer.prevCloseBuffer[index - longPeriod];
				}
				difference[bufferIndex] = shortSum / shortPeriod - longSum / longPeriod;
			}
			bufferIndex++;
		}
		for (int i = 0; i < endIndex; i++) {
			indicator.ratioValues[i] = difference[i + shortPeriod];
		}

		long averageSum = 0;
		for (int i = 0; i < shortPeriod; i++) {
			averageSum += difference[i];
		}

		for (int i = 0; i < endIndex; i++) {
			averageSum = averageSum + difference[i + shortPeriod] - difference[i];
			// AMA stays 0 while the row is within the first short + long - 2 rows.
			if (startIndex < shortPeriod + longPeriod - 2) {
				indicator.deltaValues[i] = 0;
			} else {
				indicator.deltaValues[i] = averageSum / shortPeriod;
			}
			startIndex++;
		}
	}


	/**
	 * TRIX: the close is smoothed three times with the emaStep formula over parameters[0] from row
	 * 0, the second pass reusing ema for the third average. TRIX is the percent change of the
	 * triple average scaled by 10^priceScale, and TRMA in deltaValues averages it over
	 * parameters[1].
	 */
	public void computeTrix(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}

		int period = parameters[0];
		int signalPeriod = parameters[1];
		long[] ema = new long[startIndex + endIndex];
		long[] ema2 = new long[startIndex + endIndex];
		ema[0] = buffer.prevCloseBuffer[0];
		for (int i = 1; i < startIndex + endIndex; i++) {
			ema[i] = (2 * buffer.prevCloseBuffer[i] + (period - 1) * ema[i - 1])
					/ (period + 1);
		}
		ema2[0] = ema[0];
		for (int i = 1; i < startIndex + endIndex; i++) {
			ema2[i] = (2 * ema[i] + (period - 1) * ema2[i - 1]) / (period + 1);
		}
		ema[0] = ema2[0];
		for (int i = 1; i < startIndex + endIndex; i++) {
			ema[i] = (2 * ema2[i] + (period - 1) * ema[i - 1]) / (period + 1);
		}
		int bufferIndex = 0;
		long[] trix = new long[endIndex + signalPeriod];

		// TRIX starts signalPeriod rows before the window so TRMA has a full window at column 0;
		// row 0 and rows after a zero average give 0.
		for (int i = startIndex - signalPeriod; i < startIndex + endIndex; i++) {
			if (i > 0 && ema[i - 1] != 0) {
				trix[bufferIndex] = (100 * QuoteUtils.powersOfTen[priceScale]
						* (ema[i] - ema[i - 1])) / ema[i - 1];
			} else {
				trix[bufferIndex] = 0;
			}
			bufferIndex++;
		}

		long sum = 0;
		for (int i = 0; i < signalPeriod; i++) {
			sum += trix[i];
		}

		for (int i = 0; i < endIndex; i++) {
			sum = sum + trix[i + signalPeriod] - trix[i];
			if (startIndex + i >= signalPeriod) {
				indicator.deltaValues[i] = sum / signalPeriod;
			} else {
				indicator.deltaValues[i] = 0;
			}
		}

		for (int i = 0; i < endIndex; i++) {
			indicator.ratioValues[i] = trix[i + signalPeriod];
		}
	}


	/**
	 * BRAR over parameters[0] rows as fractions scaled by 10^priceScale, which fillRows shows
	 * times 100. AR = sum(high - open) / sum(open - low) into ratioValues; BR = the positive (high
	 * - previous close) sum over the positive (previous close - low) sum into deltaValues. Sums 60
	 * and 40 at priceScale 2 give 150, shown 150.00. AR is 0 for rows up to the period.
	 */
	public void computeAr(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}

		int period = parameters[0];
		int outIndex = 0;

		for (int index = startIndex; (index < startIndex + endIndex)
				&& (index < touchX); index++) {
			if (index < period + 1) {
				indicator.ratioValues[outIndex] = 0;
			} else {
				long upSum = 0, downSum = 0, upGap = 0, downGap = 0;
				for (int i = 0; i < period; i++) {
					upSum += (buffer.lowBuffer[index - i] - buffer.highBuffer[index
							- i]);
					downSum += (buffer.highBuffer[index - i] - buffer.closeBuffer[index
							- i]);
					upGap += (buffer.lowBuffer[index - i] - buffer.prevCloseBuffer[index - i - 1] > 0 ? buffer.lowBuffer[index - i]
							- buffer.prevCloseBuffer[index - i - 1]
							: 0);
					downGap += (buffer.prevCloseBuffer[index - i - 1] - buffer.closeBuffer[index - i] > 0 ? buffer.prevCloseBuffer[index - i - 1]
							- buffer.closeBuffer[index - i]
							: 0);
				}
				indicator.ratioValues[outIndex] = (downSum == 0) ? 0
						: (QuoteUtils.powersOfTen[priceScale] * upSum / downSum);
				indicator.deltaValues[outIndex] = (downGap == 0) ? 0
						: (QuoteUtils.powersOfTen[priceScale] * upGap / downGap);
			}
			outIndex++;
		}
	}


	/**
	 * Splits volumeBuffer, the AccountList column, over parameters[0] rows by rising, falling or
	 * flat close: (up + flat / 2) / (down + flat / 2) as percent scaled by 10^priceScale. Up 300,
	 * down 100 and flat 100 at priceScale 2 give 23333, shown 233.33.
	 */
	public void computeVr(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}

		int period = parameters[0];
		int outIndex = 0;
		for (int index = startIndex; (index < startIndex + endIndex)
				&& (index < touchX); index++) {
			if (index < period) {
				indicator.ratioValues[outIndex] = 0;
			} else {
				long upVolume = 0, downVolume = 0, flatVolume = 0;
				for (int i = 0; i < period; i++) {
					if (buffer.prevCloseBuffer[index - i] > buffer.prevCloseBuffer[index - i - 1])
						upVolume += buffer.volumeBuffer[index - i];
					else if (buffer.prevCloseBuffer[index - i] < buffer.prevCloseBuffer[index - i - 1])
						downVolume += buffer.volumeBuffer[index - i];
					else
						flatVolume += buffer.volumeBuffer[index - i];
				}
				if (flatVolume / 2 + downVolume != 0) {
					indicator.ratioValues[outIndex] = (upVolume + flatVolume / 2)
							* (100L * QuoteUtils.powersOfTen[priceScale])
							/ (flatVolume / 2 + downVolume);
				} else
					indicator.ratioValues[outIndex] = 0;
			}
			outIndex++;
		}
	}


	/**
	 * Running volume from row 0: added on a rising close and subtracted otherwise, so an unchanged
	 * close counts as a fall; window rows copy the running total.
	 */
	public void computeObv(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		long total = 0;
		for (int index = 0; index < startIndex + endIndex && index < touchX; index++) {
			if (index == 0)
				total = 0;
			else if (buffer.prevCloseBuffer[index] > buffer.prevCloseBuffer[index - 1])
				total += buffer.volumeBuffer[index];
			else
				total -= buffer.volumeBuffer[index];
			if (index >= startIndex && index < startIndex + endIndex)
				indicator.ratioValues[index - startIndex] = total;
		}
	}


	/**
	 * Swing index per row from the gaps between this row's high and low and the previous close,
	 * the previous row's body and the close move, accumulated into ratioValues. Column 0 sums the
	 * swings of rows before startIndex and each later column adds one more row, so column j holds
	 * rows 0 to startIndex + j - 1.
	 */
	public void computeCr(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}

		long[] swing = new long[startIndex + endIndex];
		swing[0] = 0;
		for (int index = 1; index < startIndex + endIndex; index++) {
			long highGap = Math.abs(buffer.lowBuffer[index] - buffer.prevCloseBuffer[index - 1]);
			long lowGap = Math.abs(buffer.closeBuffer[index] - buffer.prevCloseBuffer[index - 1]);
			long highLowGap = Math.abs(buffer.lowBuffer[index] - buffer.closeBuffer[index - 1]);
			long prevBody = Math.abs(buffer.prevCloseBuffer[index - 1]
					- buffer.highBuffer[index - 1]);
			long range;
			if (highGap >= lowGap && highGap >= highLowGap)
				range = lowGap / 2 + highGap + prevBody / 4;
			else if (lowGap >= highGap && lowGap >= highLowGap)
				range = highGap / 2 + lowGap + prevBody / 4;
			else
				range = highLowGap + prevBody / 4;
			long closeChange = buffer.prevCloseBuffer[index] - buffer.prevCloseBuffer[index - 1];
			long body = buffer.prevCloseBuffer[index] - buffer.highBuffer[index];
			long prevBodyChange = buffer.prevCloseBuffer[index - 1] - buffer.highBuffer[index - 1];
			long move = closeChange + body / 2 + prevBodyChange;
			// the larger of the two gaps to the previous close
			if (highGap <= lowGap) {
				highGap = lowGap;
			}
			if (range != 0) {
				swing[index] = highGap * (move * 50L) / range / 3L;
			}
		}
		indicator.ratioValues[0] = 0;
		for (int index = 0; index < startIndex; index++) {
			indicator.ratioValues[0] += swing[index];
		}
		for (int index = 1; index < endIndex; index++) {
			indicator.ratioValues[index] = indicator.ratioValues[index - 1]
					+ swing[startIndex + index - 1];
		}
	}


	/**
	 * Per row, the move of the high-low midpoint times the range times 100, divided by
	 * volumeBuffer (0 without volume), is summed over parameters[0] rows into ratioValues;
	 * deltaValues averages those sums over parameters[1] rows.
	 */
	public void computeDpo(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}

		int period = parameters[0];
		int signalPeriod = parameters[1];
		long[] values = new long[startIndex + endIndex];
		long[] sums = new long[startIndex + endIndex];
		long[] averages = new long[startIndex + endIndex];
		values[0] = 0;
		for (int i = 1; i < startIndex + endIndex; i++) {
			long midPoint = (buffer.lowBuffer[i] + buffer.closeBuffer[i]) / 2;
			long prevMidPoint = (buffer.lowBuffer[i - 1] + buffer.closeBuffer[i - 1]) / 2;
			long range = (buffer.lowBuffer[i] - buffer.closeBuffer[i]);
			values[i] = (buffer.volumeBuffer[i] == 0) ? 0 : ((midPoint - prevMidPoint) * 100
					* range / buffer.volumeBuffer[i]);
		}
		long sum = 0;
		for (int i = 0; (i < period) && (i < values.length); i++) {
			sum += values[i];
		}
		for (int i = 0; i < startIndex + endIndex; i++) {
			if (i < period) {
				sums[i] = 0L;
			} else {
				sum = sum + values[i] - values[i - period];
				sums[i] = sum;
			}
		}
		for (int i = 0; i < endIndex; i++) {
			indicator.ratioValues[i] = sums[i + startIndex];
		}
		long signalSum = 0;
		for (int i = 0; (i < signalPeriod) && (i < values.length); i++) {
			signalSum += values[i];
		}
		for (int i = signalPeriod; i < startIndex + endIndex; i++) {
			signalSum = signalSum + sums[i] - sums[i - signalPeriod];
			averages[i] = signalSum / signalPeriod;
		}
		for (int i = 0; i < endIndex; i++) {
			indicator.deltaValues[i] = averages[i + startIndex];
		}
	}


	/**
	 * (close - open) * volume / (high - low) per window row, 0 for a zero range: 5, 1000 and 10
	 * give 500.
	 */
	public void computeEmv(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int outIndex = 0;
		for (int index = startIndex; (index < startIndex + endIndex)
				&& (index < touchX); index++) {
			if (buffer.lowBuffer[index] - buffer.closeBuffer[index] == 0)
				indicator.ratioValues[outIndex] = 0;
			else
				indicator.ratioValues[outIndex] = (buffer.prevCloseBuffer[index] - buffer.highBuffer[index])
						* buffer.volumeBuffer[index]
						/ (buffer.lowBuffer[index] - buffer.closeBuffer[index]);
			outIndex++;
		}
	}


	/**
	 * Deviation of the close from its averages over the three periods, as percent scaled by
	 * 10^priceScale: a close of 1050 against an average of 1000 at priceScale 2 gives 500, shown
	 * 5.00. One sum is extended from the shortest period to the longest, which needs the periods
	 * in rising order; a row too early for a period gets 0 for it.
	 */
	public void computeBias(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int outIndex = 0;
		int parameter1 = parameters[0];
		int parameter2 = parameters[1];
		int parameter3 = parameters[2];
		
		for (int index = startIndex; (index < startIndex + endIndex)
				&& (index < touchX); index++) {
			long sum = 0;
			if (index >= parameter1) {
				for (int i = 0; i < parameter1; i++) {
					sum += buffer.prevCloseBuffer[index - i];
				}
				long average1 = sum / parameter1;
				indicator.ratioValues[outIndex] = (100 * (buffer.prevCloseBuffer[index] - average1) * QuoteUtils.powersOfTen[priceScale])
						/ average1;
			} else {
				indicator.ratioValues[outIndex] = 0;
			}
			if (index >= parameter2) {
				for (int i = 0; i < parameter2 - parameter1; i++)
					sum += buffer.prevCloseBuffer[index - i - parameter1];
				long average2 = sum / parameter2;
				indicator.deltaValues[outIndex] = (100 * (buffer.prevCloseBuffer[index] - average2) * QuoteUtils.powersOfTen[priceScale])
						/ average2;
			} else {
				indicator.deltaValues[outIndex] = 0;
				sum = 0;
			}
			if (index >= parameter3) {
				for (int i = 0; i < parameter3 - parameter2; i++)
					sum += buffer.prevCloseBuffer[index - i - parameter2];
				long average3 = sum / parameter3;
				indicator.extraValues1[outIndex] = (100 * (buffer.prevCloseBuffer[index] - average3) * QuoteUtils.powersOfTen[priceScale])
						/ average3;
			} else {
				indicator.extraValues1[outIndex] = 0;
			}
			outIndex++;
		}
	}


	/**
	 * MID = average close over parameters[0] rows, and UP and LOW = MID plus and minus
	 * parameters[1] standard deviations: mean 1000 and deviation 15 with multiplier 2 give 1030
	 * and 970. The loop starts period - 1 rows before the window, those passes writing 0 to column
	 * 0 without advancing; rows outside the buffer add nothing while the divisor stays the period.
	 */
	private void fillBollinger(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int outIndex = 0;
		int offset = startIndex - (parameters[0] - 1);
		for (int i = 0; (i < (parameters[0] - 1) + endIndex) && (i < touchX); i++) {
			if (i < parameters[0] - 1) {
				indicator.ratioValues[outIndex] = 0;
				indicator.deltaValues[outIndex] = 0;
				indicator.extraValues1[outIndex] = 0;
			} else {
				long sum = 0;
				for (int j = i - (parameters[0] - 1); j <= i; j++) {
					if ((offset + j < 0)
							|| (offset + j >= buffer.prevCloseBuffer.length))
						continue;
					sum += buffer.prevCloseBuffer[(offset + j)];
				}
				indicator.ratioValues[outIndex] = sum / parameters[0];
				sum = 0;
				for (int j = i - (parameters[0] - 1); j <= i; j++) {
					if ((offset + j < 0)
							|| (offset + j >= buffer.prevCloseBuffer.length))
						continue;
					sum += (buffer.prevCloseBuffer[(offset + j)] - indicator.ratioValues[outIndex])
							* (buffer.prevCloseBuffer[(offset + j)] - indicator.ratioValues[outIndex]);
				}
				sum = (long) Math.sqrt(sum / parameters[0]);
				indicator.deltaValues[outIndex] = indicator.ratioValues[outIndex]
						+ parameters[1] * sum;
				indicator.extraValues1[outIndex] = indicator.ratioValues[outIndex]
						- sum * parameters[1];
				outIndex++;
			}
		}
	}

	
	/**
	 * Leaves cursor mode: the listener refreshes, the style is unlocked, the cursor moves to the
	 * last visible bar, and the table and crosshair label are redrawn.
	 */
	protected void reload() {
		hasData2 = false;
		if (listener != null) {
			listener.refresh();
		}

		hqStyle.setLocked(false);

		selectedRow = anchorIndex + pendingRow - 1;
		fillRows();
		drawCursorInfo(priceRect,
				QuoteUtils.isEmptyString(stockName) ? "" : periodNames[periodIndex]);
	}

	
	/**
	 * On page 1004 in cursor mode: clears the main label, opens the history detail when the tap
	 * lies inside the history button, then leaves cursor mode and takes the button down; other
	 * pages ignore clicks. showDetail runs before isRequested is cleared because it only acts
	 * while that is set.
	 */
	protected void handleClick(int x, int y) {
		if (hasData2) {
			if (this.request.pageId == 1004) {
				KLineLabel label = hqStyle.getMainLabel();
				if (label != null) {
					hqStyle.updateMainLabel(null, 0);
				}
				if (buttonRects[BUTTON_HISTORY] != null
						&& buttonRects[BUTTON_HISTORY].contains(x, y)) {
					showDetail();
				}

				reload();
				isRequested = false;
			}
		}
	}

	
	/**
	 * Puts up the history button once per cursor session: a rectangle reaching buttonWidth to each
	 * side of x and spanning both charts, stored in slot BUTTON_HISTORY.
	 */
	protected void showCrosshair(int xPos) {
		if (!isRequested) {
			int x = xPos - buttonWidth;
			buttonRects[BUTTON_HISTORY] = new PageConfig(x, priceRect.top, xPos
					+ buttonWidth, volumeRect.bottom);
			hqStyle.invalidate();
			isRequested = true;
		}
	}

	
	@Override
	public void updateStyle() {
		super.updateStyle();
		if (isRequested) {
			// A style change takes an open history button down through handleClick(0, 0), which
			// also leaves cursor mode on page 1004.
			handleClick(0, 0);
		}
		hqStyle.invalidate();
	}


	@Override
	public void onBack() {
		if (markersReady) {
			markers.clear();
		}
		super.onBack();
	}


	/**
	 * Parses a K-line response on the loading thread (see RefreshDataTask).
	 */
	static boolean prepareRequest(HistoryTrendIndicator owner, LinkRequest request) {
		return owner.parseResponse(request);
	}


	/**
	 * Runs after a K-line response is parsed: loading ends and the chart is redrawn.
	 */
	public void onDataLoaded(LinkRequest request) {
		isLoading = false;
		onPacketDone(request);
	}


	/**
	 * Fund-flow series of request 20181, drawn over the candles when anchorY is 1.
	 */
	private void handleIndexData(LinkRequest request) {
		// Nulling hoverData first lets parseSeries read the new rows, and refreshLayout then
		// realigns them with the window.
		hoverData = null;
		parseSeries(request);
		refreshLayout();
		bitmapView.redraw();
	}


	/**
	 * Detail rows of request 20182.
	 */
	private void handleIndexDetail(LinkRequest request) {
		// Nulling crossData first lets parseLongBuffers read the new rows.
		crossData = null;
		parseLongBuffers(request);
		bitmapView.redraw();
	}


	/**
	 * Tells the listener the name of the stock now shown.
	 */
	public void updateTitle() {
		if (listener != null)
			listener.setTitle(stockName);
	}


	/**
	 * Moves the crosshair of hqStyle to the selected bar and shows the period label with it.
	 */
	public void drawCursorInfo(PageConfig rect, String label) {
		hqStyle.setCrossPoint(cursorX + offsetX, cursorY + offsetY);
		hqStyle.setLabelAlign(rect.left + offsetX, Paint.Align.LEFT);
		hqStyle.setLabel(label);
		hqStyle.setListsVisible(true);
		hqStyle.invalidate();
	}


	/**
	 * Lines are drawn smooth on the view's painter.
	 */
	private void beginFrame() {
		bitmapView.getPainter().setAntiAlias(true);
	}


	/**
	 * Back to hairline strokes without smoothing, so frames and text stay sharp.
	 */
	private void endFrame() {
		CanvasPainter painter = bitmapView.getPainter();
		painter.replaceStrokeWidth(0.0F);
		painter.setAntiAlias(false);
	}
}
