/*
 * Draws a scrolling stock chart: candlesticks with moving averages in an upper pane and a
 * switchable lower pane for volume or one of several indicators (MACD, KDJ, RSI, WR, PSY, BOLL,
 * CCI, fund), plus a simpler line layout when isCreateCode holds for the market. requestData sends
 * a LinkRequest, serialize adds its parameters, and parse sends each reply by action to
 * parseTechData, parseSignalGrid or parseFundGrid. parseTechData fills klineSeries with every
 * loaded bar, oldest at index 0, and ends in refreshChart. refreshChart cuts the current page out
 * with prepareVisibleData, lays out the rects, fills coords and the moving-average and indicator
 * lines, and updateLegend formats the crosshair legend. onDraw then renders through drawChart. Key
 * and touch handlers change pointerIndex, pageNo or barWidthIndex and redraw, so visibleSeries and
 * coords must be rebuilt before any calc or draw step reads them.
 */
package com.landavan.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.PadViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockRequestDb;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.StockChartPanel;
import com.landavan.android.simple.layout.TechChartLayout;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

import java.util.Vector;

/**
 * The chart geometry (mainRect, volumeRect, offsetX/offsetY), the price range fields and painter
 * all come from StockChartPanel; this class fills them from parsed data and paints with them.
 */
public class TechCanvas extends StockChartPanel {

	/**
	 * Index in klineSeries of the leftmost bar on screen; computeStartIndex sets it to itemCount -
	 * pageSize * (pageNo + 1), floored at 0.
	 */
	public int startIndex;
	/**
	 * The current page's bars copied out of klineSeries, plus the moving-average and lower-pane
	 * lines for them. noData treats null as "nothing loaded yet" and blocks input.
	 */
	private VisibleBars visibleSeries;
	/**
	 * Pixel positions parallel to visibleSeries: bar x centres, moving-average y values and
	 * lower-pane y values, all reallocated in prepareVisibleData.
	 */
	private ChartCoords coords;
	/** 副图按百分比显示, 数据齐备后 percentReady 才为真 */
	public boolean percentMode;
	public boolean percentReady;
	/** 当前屏第一根线前一根的收盘价 */
	public long pointerIndexInfo;
	/**
	 * Indexed by chartType. Slots 7 and 8 start empty and are filled at draw time with a
	 * configured count in front of entry 0 or entry 9.
	 */
	public String[] periodLabels = { "\u65e5\u7ebf", "5MIN", "15MIN", "30MIN", "60MIN", "\u5468\u7ebf", "\u6708\u7ebf", "", "",
			"MIN" };
	/**
	 * Six candle widths in pixels, narrowest first; barWidthIndex chooses one, and zoom moves it
	 * only within 0..5.
	 */
	public int barWidths[] = {appContext.dpToPixels(3),appContext.dpToPixels(5),appContext.dpToPixels(7),appContext.dpToPixels(9),appContext.dpToPixels(13),appContext.dpToPixels(19)};
	/**
	 * Starts at the fourth width; the constructor sets 0 when isCreateCode holds for the market.
	 */
	public int barWidthIndex = 3;
	public FormEvents chartListener;
	/**
	 * Signal rows decoded from action 20181 replies. It is allocated only on the first reply after
	 * resetData, and prepareVisibleData aligns it to the visible bars by date.
	 */
	public TickBuffer rawGrid;
	/**
	 * Three-column rows from action 20182 replies; calcFund copies its second and third columns
	 * into the lower pane.
	 */
	public ThreeSeries simpleGrid;
	/**
	 * Every loaded bar. Older history is added at the front, so index itemCount - 1 is the newest
	 * bar and page 0 shows the last pageSize bars.
	 */
	public KLineSeries klineSeries;
	/**
	 * Signal values for the visible bars, rebuilt in prepareVisibleData only while anchorY is 1;
	 * drawCandlesWithSignals and updateLegend read it.
	 */
	public SeriesBuffer indicatorSeries;
	/**
	 * Read from bytes 10 to 17 of the decoded BinData header in parseTechData.
	 */
	public long serverTime;
	/**
	 * Set once a non-quiet reply has fewer rows than asked for. After that, left paging no longer
	 * asks the server for more, and computePageCount counts the warm-up bars as a page too.
	 */
	public boolean noMoreHistory;
	public int direction;
	protected BitmapHolder bigIcon, smallIcon;
	
	/**
	 * Sent as MaxCount in non-quiet requests; resetData sets it to countFor(0), and paging past
	 * the loaded data raises it.
	 */
	public int requestCount; 
	/**
	 * Period kind for the request (StockIndex) and index into periodLabels; 7 and 8 also send a
	 * configured count as the Volume parameter.
	 */
	public  int chartType;
	/**
	 * Pages back from the newest bar; 0 shows the latest data, and each increment moves the window
	 * pageSize bars older.
	 */
	public int pageNo; 
	public int pageCount;
	/**
	 * Number of bars that fit at the current width, from computePageSize; it changes whenever zoom
	 * changes barWidthIndex.
	 */
	public int pageSize;
	public boolean crosshairOn;
	/**
	 * Largest absolute fund value seen by trackMaxAbs; resetData does not clear it, so it only
	 * grows across loads.
	 */
	private long maxAbsValue = 0;
	/**
	 * Markers drawn on page 1606 together with their bounds; each candle pass clears and refills
	 * it, and selectTipAt hit-tests a copy.
	 */
	private Vector tipItems = new Vector(); 

	public TechCanvas(Activity context, View parentView, int pageID, PageConfig an) {
		super(context, parentView, pageID, an);
		pageInfo.pageId = pageID;
		indicatorIndex = 3;
		// Pages 1236 to 1242 each fix one chart type; 1004, 1604 and 1606 restore the saved type,
		// and any other page uses type 0.
		switch (pageInfo.pageId) {
		case 1004:
		case 1604:
		case 1606:
			String str = QuoteUtils.readSetting("PARAM_TECH_TYPE",false);
			// An empty setting means type 0; a value that is not a number makes Integer.parseInt
			// throw out of the constructor.
			if (!str.equals(""))
				chartType = Integer.parseInt(str);
			else
				chartType = 0;
			// With six widths, barWidths.length / 2 is index 3.
			if (pageInfo.pageId == 1606)
				barWidthIndex = barWidths.length / 2;
			break;
		case 1236:
			chartType = 5;
			break;
		case 1237:
			chartType = 6;
			break;
		case 1240:
			chartType = 1;
			break;
		case 1241:
			chartType = 2;
			break;
		case 1242:
			chartType = 3;
			break;
		default:
			chartType = 0;
			break;
		}
		// Runs before loadTechSettings, so countFor(0) uses whatever periodOffset the shared
		// context already holds; resetData recomputes it on every reload.
		requestCount = countFor(0);
		// Hit areas for touches: 0 and 1 open the period and indicator menus, 2 and 3 are the zoom
		// icons, 4 is the tag above the crosshair on page 1004.
		subRects = new PageConfig[5];
		// The saved stock code is used first; if it is empty, the code and name fall back to the
		// page history.
		indicatorName = QuoteUtils.readSetting("PARAM_STOCKCODE",false);
		if (QuoteUtils.isEmptyString(indicatorName)) {
			indicatorName = AppController.pageHistory.getCode();
			indicatorCode = AppController.pageHistory.getName();
		}
		// A saved market number wins over the history value; if parsing it throws, marketType
		// keeps its previous value.
		String s = QuoteUtils.readSetting("PARAM_ACCOUNT_TYPE",false);
		if (!QuoteUtils.isEmptyString(s)) {
			try {
				marketType = QuoteUtils.parseIntOrDefault(s);
			} catch (Exception e) {
			}
		} else
			marketType = AppController.pageHistory.getMarket();
		// legendSections[0] is the legend column where the moving averages begin, and
		// legendSections[0] + legendSections[1] is where the lower-pane entries begin. For
		// ordinary markets that gives 7 and 11 within a 14-column legend.
		if (appContext.isCreateCode(marketType)) {
			barWidthIndex = 0;
			if (appContext.isFinalCode(marketType))
				legendSections = new int[] { 0, 3 };
			else
				legendSections = new int[] { 0, 2 };
		} else
			legendSections = new int[] { 7, 4, 3, 0 };
		// The parsed parameter table lives in the shared context, so only the first panel to open
		// parses it.
		if (appContext.indicatorTexts == null)
			appContext.indicatorTexts = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue("techsetindicate", 8));
		appContext.anchorX = 0;
		// Sets periodOffset, the extra bars requested for indicator warm-up, and the two custom
		// period counts before any request is built.
		loadTechSettings();
		// Starts the refresh timer only once, and only when isBlocked reports true for this page.
		if (refreshTask == null && AppController.isBlocked(pageInfo.pageId))
			startRefreshTimer(this, appContext.refreshInterval);
		onDataChanged();
	}

	/**
	 * Requests the signal grid as action 20181. serialize builds it through buildTrendRequest, and
	 * parse hands the reply to parseSignalGrid. busy stays true until reset clears it.
	 */
	public void requestSignals() {
		busy = true;
		LinkRequest request = new LinkRequest(20181,
				0, this);
		if (request != null) {
			request.quiet = false;
			request.start();
		}
	}

	/**
	 * Full reload. showVolume is set true so the next request uses scrollOffset and requestCount
	 * instead of the one-bar quiet refresh.
	 */
	@Override
	public void onPostRefresh() {
		resetData();
		showVolume = true;
		requestData(false);
		// Only the daily chart (type 0) loads its stored request records.
		if (chartType == 0) {
			StockRequestDb rDb = new StockRequestDb(
					this, 1004);
			if (rDb != null)
				rDb.loadRecords();
		}
	}

	/**
	 * Returns the panel to an empty state: no series, page 0, no crosshair, and requestCount back
	 * to one narrow screen plus warm-up bars.
	 */
	public void resetData() {
		scrollOffset = 0;
		maxValue = 0;
		minValue = 0;
		startValue = 0;
		pageInfo.code = "";
		rawGrid = null;
		simpleGrid = null;
		klineSeries = null;
		crosshairOn = false;
		pageNo = 0; 
		pointerIndex = 0;
		// Recomputed here so a later change to periodOffset is picked up on the next full load.
		requestCount = countFor(0);
		visibleSeries = null;
		itemCount = 0;
		resetDefaults();
		coords = null;
		noMoreHistory = false;
		// When a quote view exists, it gets a fresh QuoteData so old values are not shown beside
		// the new chart.
		if (TechChartLayout.quoteView != null) {
			appContext.cachedData = new QuoteData();
			TechChartLayout.quoteView.reset();
		}
	}

	/**
	 * Draw errors are logged and the frame ends, so one bad frame does not abort the view.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		painter.setCanvas(canvas);
		drawBackground(true);
		offsetX = 0;
		offsetY = 0;
		try {
			drawChart(painter);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		// timeSpan counts frames 0 to 5 and then wraps.
		timeSpan++;
		if (timeSpan > 5)
			timeSpan = 0;
	}
	
	/**
	 * For a daily-chart request that is neither skipToast nor quiet, stores the request in the
	 * record database with status 0. Any exception is dropped.
	 */
	@Override
	public void onResponseEmpty(LinkRequest request) {
		try {
			boolean result = false;
			if (!request.skipToast && !request.quiet)
				result = true;
			if (result && chartType == 0) {
				request.status = 0;
				StockRequestDb rDb = new StockRequestDb(
						this, 1004);
				if (rDb != null)
					rDb.saveRecord(request, "", "");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Widens a {max, min} pair by one array. A min of 0 counts as unset and is replaced by the
	 * next value: from {0,0}, values {5,-3,8} give 8 and then 5, -3 for the min, so {8,-3}.
	 */
	private long[] mergeRange(long[] values, long[] x) {
		long maxValue = x[0], minValue = x[1];
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (maxValue < values[i])
					maxValue = values[i];
				// Because 0 means unset, a real zero minimum is replaced by the next value, e.g.
				// {2, 0, 4} ends with min 4.
				if (minValue > values[i] || minValue == 0)
					minValue = values[i];
			}
		}
		return new long[] { maxValue, minValue };
	}

	/**
	 * Range of the three lower-pane lines. The max starts at 0, so it is never below 0: with every
	 * value negative the max stays 0.
	 */
	private long[] computeRange(VisibleBars series) {
		long x[] = new long[2];
		long vr[];
		vr = mergeRange(series.subLine1, x);
		vr = mergeRange(series.subLine2, vr);
		vr = mergeRange(series.subLine3, vr);
		return vr;
	}

	/**
	 * Synchronized with parse, so a draw never sees a half-written series. The first block picks
	 * the lower-pane labels and, in limit and base, the range that drawCurve and the other pane
	 * drawers scale against.
	 */
	public synchronized void drawChart(CanvasPainter g0) {
		int limit = 0, base = 0;
		try {
			// Percent mode fixes the labels at 100/50/0; limit and base stay 0 here, and the
			// percent curve is drawn with an explicit 100..0 range.
			if (percentMode && percentReady) {
				priceLabels[5] = "100%";
				priceLabels[6] = "50%";
				priceLabels[7] = "0%";
			} else if (indicatorIndex == 3) {
				priceLabels[5] = QuoteUtils.formatAmount(maxValue, 0, 2);
				priceLabels[6] = QuoteUtils.formatAmount(maxValue / 2, 0, 2);
				priceLabels[7] = "0";
			} else if (indicatorIndex == 5 || indicatorIndex == 6
					|| indicatorIndex == 7 || indicatorIndex == 8) {
				// KDJ, RSI, WR and PSY all produce values from 0 to 10^decimalDigits (a ratio
				// times that power), so limit is that power and base 0. With two digits, limit is
				// 100 and the top label formats 10000.
				limit = (int) QuoteUtils.powersOfTen[decimalDigits];
				priceLabels[5] = QuoteUtils.formatDecimal(limit * 100, decimalDigits, 2);
				priceLabels[6] = QuoteUtils.formatDecimal((limit + base) / 2 * 100, decimalDigits, 2);
				priceLabels[7] = QuoteUtils.formatDecimal(0, decimalDigits, 2);
			} else {
				// Reached only when neither percent branch above applied, so in practice the else
				// half runs: the range comes from the visible sub-lines.
				if (percentMode && percentReady) {
					long[] rg = computeRange(visibleSeries);
					limit = (int) rg[0];
					base = (int) rg[1];
					priceLabels[5] = limit + "%";
					priceLabels[6] = (limit + base) / 2 + "%";
					priceLabels[7] = base + "%";
				} else {
					long[] rg = computeRange(visibleSeries);
					limit = (int) rg[0];
					base = (int) rg[1];
					priceLabels[5] = QuoteUtils.formatDecimal(limit, decimalDigits, 2);
					priceLabels[6] = QuoteUtils.formatDecimal((limit + base) / 2, decimalDigits, 2);
					priceLabels[7] = QuoteUtils.formatDecimal(base, decimalDigits, 2);
				}
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		// Line layout for funds: a framed grid, the close line, a second line when isFinalCode
		// holds, and the legend with no period label.
		if (appContext.isCreateCode(marketType)) {
			resetPaint();
			drawFundGrid(g0);
			setupTextPaint();
			drawLeftLabels(g0, mainRect, Paint.Align.RIGHT);
			drawSegmentLabels(g0, volumeRect, volumeRect.left);
			if (itemCount > 0) {
				drawPolyline(g0, mainRect, coords.xPositions, coords.maY1,
						0xfff0f0f0);
				if (appContext.isFinalCode(marketType)) {
					drawPolyline(g0, mainRect, coords.xPositions, coords.maY2,
							0xffbbbbbb);
				}
				drawBottomLegend(g0, mainRect, legendValues, "");
				// The last argument tells drawQuoteInfo whether the pointer is in the left half of
				// the page.
				if (crosshairOn)
					drawQuoteInfo(g0, mainRect, volumeRect, legendValues,
							pointerIndex - startIndex <= pageSize / 2);
			}
		} else {
			// Candle layout. Pages 1604 and 1606 have no lower pane, so its grid and labels are
			// skipped for them throughout.
			resetPaint();
			drawMainGrid(g0, false);
			setupTextPaint();
			if (!(pageInfo.pageId == 1604 || pageInfo.pageId == 1606))
				drawVolumeGrid(g0, false);
			// With no bars, only the empty grid and its labels are drawn.
			if (itemCount <= 0) {
				setupTextPaint();
				drawLeftLabels(g0, mainRect, Paint.Align.RIGHT);
				if (!(pageInfo.pageId == 1604 || pageInfo.pageId == 1606))
					drawPriceLabels(g0, volumeRect, Paint.Align.LEFT);
				drawSegmentLabels(g0, volumeRect, volumeRect.left);
			} else if (visibleSeries != null) {
				// After prepareVisibleData, minValue holds the highest visible high and startValue
				// the lowest low, so this is the price span the candles are scaled to.
				long interval = minValue - startValue; 
				switch (pageInfo.pageId) {
				// Page 1607 shows only the first moving-average line instead of candles.
				case 1607: 
					drawPolyline(g0, mainRect, coords.xPositions, coords.maY1,
							upColor);
					break;
				default:
					// Signal mode (anchorY 1) draws candles with signal strips and overlays the
					// two signal lines that mapSignalLines computed.
					if (appContext.anchorY == 1) {
						drawCandlesWithSignals(g0, mainRect, visibleSeries, coords.xPositions,
								interval, startIndex, barWidths[barWidthIndex],
								axisColor, color1);
					} else
						drawCandles(g0, mainRect, visibleSeries, coords.xPositions,
								interval, startIndex, barWidths[barWidthIndex],
								axisColor, color1);
					if (appContext.anchorY == 1) {
						if (indicatorSeries != null && indicatorSeries.sizes != null)
							drawPolyline(g0, mainRect, coords.xPositions,
									indicatorSeries.sizes, toColor(0, 255, 100));
						if (indicatorSeries != null && indicatorSeries.states != null)
							drawPolyline(g0, mainRect, coords.xPositions,
									indicatorSeries.states, toColor(255, 25, 0));
					} else if (appContext.altDisplayMode == 1) {
						drawPolyline(g0, mainRect, coords.xPositions, coords.maY3,
								color2);
						drawPolyline(g0, mainRect, coords.xPositions, coords.maY2,
								color3);
						drawPolyline(g0, mainRect, coords.xPositions, coords.maY1,
								upColor);
						drawPolyline(g0, mainRect, coords.xPositions, coords.maY4,
								color1);
					}
					break;
				}
				// Lower pane. Each indicator draws the sub-lines its calc method filled, scaled to
				// the limit and base chosen above.
				if (!(pageInfo.pageId == 1604 || pageInfo.pageId == 1606)) {
					try {
						// Percent mode replaces any indicator with one curve of percents on a
						// fixed 0..100 scale.
						if (percentMode && percentReady)
							drawCurve(g0, volumeRect,
									coords.xPositions, visibleSeries.subLine1, 100, 0,
									0xfff0f0f0);
						else
							switch (indicatorIndex) {
							case 3:
								drawVolumeBars(g0, volumeRect, coords.xPositions,  coords.subY1,
										visibleSeries.opens, visibleSeries.closes,
										startIndex, barWidths[barWidthIndex],
										axisColor, color1);
								drawPolyline(g0, volumeRect, coords.xPositions,
										 coords.subY2,
										color3);
								drawPolyline(g0, volumeRect, coords.xPositions,
										coords.subY3,
										color2);
								break;
							case 4:
								drawMacdBars(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine1, limit, base, QuoteUtils.colorRise,
										color1);
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine2, limit, base,
										color2);
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine3, limit, base,
										color3);
								break;
							case 5:
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine1, limit, base,
										color2);
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine2, limit, base,
										color3);
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine3, limit, base,
										upColor);
								break;
							case 6:
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine1, limit, base,
										color2);
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine2, limit, base,
										color3);
								break;

							case 7:
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine1, limit, base,
										color2);
								break;
							case 8:
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine1, limit, base,
										color2);
								break;
							case 9:
								// BOLL shares the pane with price ticks, so the range is widened
								// to cover the visible high and low as well as the bands.
								if (limit<minValue){
								limit=(int)minValue;
							}
								if (base>startValue||base==0) {
								base=(int)startValue;
							}
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine1, limit, base,
										color2);
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine2, limit, base,
										color3);
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine3, limit, base,
										downColor);
								drawOhlcTicks(g0, volumeRect, coords.xPositions, visibleSeries,
										visibleSeries.opens, visibleSeries.closes,
										barWidths[barWidthIndex], startIndex,
										limit, base, axisColor,
										color1);
								break;
							case 10:
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine1, limit, base,
										color2);
								break;
							case 11:
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine1, limit, base,
										axisColor);
								drawCurve(g0, volumeRect, coords.xPositions,
										visibleSeries.subLine2, limit, base,
										downColor);
								break;
							// An unknown index falls back to volume and recalculates; nothing is
							// drawn in the pane this frame.
							default:
								indicatorIndex = 3;
								calcIndicator();
								break;
							}
					} catch (Exception e) {
					}
				}
				setupTextPaint();
				drawLeftLabels(g0, mainRect, Paint.Align.RIGHT);
				if (!(pageInfo.pageId == 1604 || pageInfo.pageId == 1606)) {
					drawPriceLabels(g0, volumeRect, Paint.Align.LEFT);
					drawSegmentLabels(g0, volumeRect, volumeRect.left);
				} else {
					drawSegmentLabels(g0, mainRect, mainRect.left);
				}
				drawZoomIcons(painter, mainRect);
				// Page 1606 always shows the quote box, with or without the crosshair.
				if (pageInfo.pageId == 1606) {
					drawQuoteInfo(painter, mainRect, volumeRect, legendValues,
							pointerIndex - startIndex <= pageSize / 2);
				} else {
					// Custom period labels are rebuilt on each draw from the counts loaded by
					// loadTechSettings.
					if (chartType == 7) {
						periodLabels[chartType] = appContext.columnIndex
								+ periodLabels[0]; 
					} else if (chartType == 8) {
						periodLabels[chartType] = appContext.rowCount
								+ periodLabels[9]; 
					}
					drawBottomLegend(painter, mainRect, legendValues,
							appContext.isCreateCode(marketType) ? "" : periodLabels[chartType]);
					if (crosshairOn) {
						drawQuoteInfo(painter, mainRect, volumeRect, legendValues,
								pointerIndex - startIndex <= pageSize / 2);
						// On the daily chart of page 1004, a tag is drawn at the crosshair's x on
						// top of the lower pane and kept in subRects[4], so a tap there opens the
						// history trend.
						if (pageInfo.pageId == 1004
								&& chartType == 0 && pointerX + offsetX >= mainRect.left) {
							// Tag width is the text width plus 6 px, centred on pointerX.
							int m = (int) (measureText("\u5206\u65f6",
									appContext.getSubTextSize())) + 6;
							subRects[4] = new PageConfig(pointerX - m / 2,
									volumeRect.top, m / 2 + pointerX, volumeRect.top
											+ computeFontHeight() + 6);
							drawLayout(painter, subRects[4], QuoteUtils.colorRise,
									QuoteUtils.colorRise);
							painter.setColor(0xfff0f0f0);
							painter.drawText("\u5206\u65f6", pointerX, volumeRect.top
									+ computeFontHeight() * 3 / 4, Paint.Align.CENTER);
						}
					}

					if (!(pageInfo.pageId == 1604 || pageInfo.pageId == 1606)) {
						if (chartType == 7) {
							periodLabels[chartType] = appContext.columnIndex
									+ periodLabels[0]; 
						} else if (chartType == 8) {
							periodLabels[chartType] = appContext.rowCount
									+ periodLabels[9]; 
						}
						drawIndicatorName(painter, mainRect, periodLabels[chartType]);
					}
				}
			}
		}
	}

	/**
	 * Frames both panes and draws a horizontal rule. When volumeRect is the same rectangle as
	 * mainRect, as layoutFundArea makes it, the rule lands at the bottom edge plus 1.
	 */
	public void drawFundGrid(CanvasPainter g0) {
		g0.setColor(QuoteUtils.colorGrid);
		g0.strokeRectInset(mainRect.left + offsetX,
				mainRect.top + offsetY, mainRect.getWidth() + 1,
				mainRect.getHeight() + 2);
		g0.strokeRectInset(volumeRect.left + offsetX, volumeRect.top + offsetY,
				volumeRect.getWidth() + 1, volumeRect.getHeight() + 2);
		int y = (mainRect.bottom + volumeRect.bottom) / 2 + 1;
		g0.drawLine((float) (volumeRect.left + offsetX), y + offsetY,
				(float) (volumeRect.left + offsetX + volumeRect.getWidth()), y + offsetY);
	}

	/**
	 * Draws the two zoom icons at the bottom centre of the pane. Each is shown at alpha 85 instead
	 * of 255 once zoom cannot go further that way.
	 */
	public void drawZoomIcons(CanvasPainter g0, PageConfig rect) {
		int iconWidth = computeFontHeight() * 4;
		// The bitmaps are made once, four font heights square, and reused on every later frame.
		if (bigIcon == null)
			bigIcon = new BitmapHolder(
					AppController.currentActivity, QuoteUtils.getDrawableId(
							getContext(), "tzt_tech2big"), iconWidth, iconWidth);
		if (smallIcon == null)
			smallIcon = new BitmapHolder(
					AppController.currentActivity, QuoteUtils.getDrawableId(
							getContext(), "tzt_tech2small"), iconWidth, iconWidth);
		// the smaller-bars icon sits left of the middle, the bigger-bars icon right of it
		int x = rect.left + rect.getWidth() / 2 - iconWidth;
		int mid = rect.getWidth() / 2 + rect.left;
		int y = rect.bottom - bigIcon.getHeight() * 3 / 4;
		// The hit areas are set on the first draw only, so they keep the first frame's positions
		// even if the layout later changes.
		if (subRects[2] == null)
			subRects[2] = new PageConfig(mid, y, mid + iconWidth, rect.bottom);
		if (subRects[3] == null)
			subRects[3] = new PageConfig(x, y, iconWidth + x, rect.bottom);
		// subRects[2] (this icon) calls zoom(20), which widens bars, so it dims at the last width;
		// the other icon dims at index 0.
		int showFlag = barWidthIndex == barWidths.length - 1 ? 85 : 255;
		g0.drawBitmapAlpha(bigIcon, mid, y, showFlag, 255);
		showFlag = barWidthIndex == 0 ? 85 : 255;
		g0.drawBitmapAlpha(smallIcon, x, y, showFlag, 255);
	}

	/**
	 * Joins consecutive points with lines inside the clip. A y of 0 marks "no value", as
	 * calcPriceMa and calcVolume leave it, and both segments touching that point are skipped.
	 */
	public void drawPolyline(CanvasPainter g0, PageConfig rect, int[] xPositions,
			int[] yPositions, int color) {
		// Clips to the pane so values below the bottom are cut off; values above the top are
		// clamped instead by the next checks.
		g0.clipRect(rect.left, rect.top, rect.getWidth(),
				rect.getHeight());
		g0.setColor(color);
		for (int i = 1; i < xPositions.length; i++) {
			if (yPositions[i - 1] == 0 || yPositions[i] == 0)
				continue;
			// Clamping writes into the caller's array, so the coords arrays stay clamped for later
			// frames until they are rebuilt.
			if (yPositions[i - 1] < rect.top)
				yPositions[i - 1] = rect.top;
			if (yPositions[i] < rect.top)
				yPositions[i] = rect.top;
			g0.drawLine((float) (xPositions[i - 1]
					+ offsetX), yPositions[i - 1] + offsetY, (float) (xPositions[i]
					+ offsetX), yPositions[i] + offsetY);
		}
	}

	/**
	 * Maps each visible bar's open, high, low and close to y and draws a wick and a body.
	 * firstIndex is the absolute index of the first bar; series is indexed from 0.
	 */
	private void drawCandles(CanvasPainter g0, PageConfig rect, VisibleBars series,
			int[] xPositions, long range, int firstIndex, int barWidth, int riseColor,
			int fallColor) {
		if (series == null || range == 0)
			return;
		// Values are scaled up by 10^bi before dividing so integer math keeps precision. If bi is
		// 2, height 200 and range 50, sm is 400, and a close 25 above startValue lands 100 px
		// above the bottom.
		int bi = volumeUnit(rect.getHeight(), range) + decimalDigits;
		int sm = (int) (rect.getHeight() * QuoteUtils.powersOfTen[bi] / range);
		int th = rect.top + rect.getHeight();
		// Offset from the centre x to the body's left edge; a 1 px bar has none.
		int half = barWidth == 1 ? 0 : barWidth / 2;
		resetPaint();
		if (pageInfo.pageId == 1606)
			tipItems.clear();
		for (int i = firstIndex; i < xPositions.length + firstIndex; i++) {
			int pi = (int) (th - sm * (series.opens[i - firstIndex] 
					- startValue) / QuoteUtils.powersOfTen[bi]);
			int yi = (int) (th - sm * (series.highs[i - firstIndex] 
					- startValue) / QuoteUtils.powersOfTen[bi]);
			int mi = (int) (th - sm * (series.lows[i - firstIndex] 
					- startValue) / QuoteUtils.powersOfTen[bi]);
			int si = (int) (th - sm * (series.closes[i - firstIndex] 
					- startValue) / QuoteUtils.powersOfTen[bi]);
			int xi = xPositions[i - firstIndex];
			int hl;
			// Percent mode colours each bar from barColors, indexed by absolute bar index, and
			// leaves the colour for the rise and fall branches unset.
			if (percentMode)
				g0.setColor(klineSeries.barColors[i]);
			// Rising bar: the body runs from the close (higher on screen, smaller y) down to the
			// open and is drawn inset; the wick is drawn in two parts around it.
			if (series.closes[i - firstIndex] > series.opens[i - firstIndex]) {
				// Bodies shorter than 2 px get height 2, one pixel above the close, so flat-ish
				// bars stay visible.
				if (pi - si < 2) {
					hl = 2;
					--si;
				} else {
					hl = pi - si;
				}
				if (!percentMode)
					g0.setColor(riseColor);
				g0.drawLine((float) (xi + offsetX), 
						yi + offsetY, (float) (xi + offsetX), si + offsetY);
				g0.drawLine((float) (xi + offsetX), 
						pi + offsetY - 1, (float) (xi + offsetX), mi + offsetY);
				g0.strokeRectInset(xPositions[i - firstIndex] - half
						+ offsetX, si + offsetY, barWidth + 1, hl);
			} else {
				// Falling or flat bar: the body starts at the open, with the same 2 px minimum.
				if (si - pi < 2) {
					hl = 2;
					--pi;
				} else {
					hl = si - pi;
				}
				if (!percentMode) {
					// A flat bar takes its colour from the previous visible close: higher is rise,
					// lower is fall, equal or first on screen is neutral grey-white.
					if (series.closes[i - firstIndex] == series.opens[i - firstIndex]) {
						if (i - firstIndex > 0) {
							if (series.closes[i - firstIndex] > series.closes[i
									- firstIndex - 1])
								g0.setColor(riseColor);
							else if (series.closes[i - firstIndex] < series.closes[i
									- firstIndex - 1])
								g0.setColor(fallColor);
							else
								g0.setColor(0xfff0f0f0);
						} else
							g0.setColor(0xfff0f0f0);
					} else
						g0.setColor(fallColor);
				}
				g0.drawLine((float) (xi + offsetX), yi + offsetY, (float) (xi + offsetX), mi + offsetY);
				g0.strokeRect(xPositions[i - firstIndex] - half
						+ offsetX - 1, pi + offsetY, barWidth + 1, hl);
			}
			// Page 1606 markers: each tip text holds rows split at character 13, with row[0] the
			// marker kind and row[1] a price. Each drawn marker is stored with its bar date for
			// hit testing.
			if (pageInfo.pageId == 1606 && klineSeries.tips != null) {
				String msg = klineSeries.tips[i];
				int lh = LinkRequest.countChar(msg, 13);
				if (!QuoteUtils.isEmptyString(msg) && lh > 0) {
					String[][] rsp = LinkRequest.splitRows(msg, lh);
					if (rsp != null) {
						for (int j = 0; j < rsp.length; j++) {
							// The price text is turned into the same scaled integer as the bars
							// (times 10^decimalDigits) and then mapped with the candle formula.
							int rPrice = (int) (th - sm * (QuoteUtils.parseDoubleOrDefault(rsp[j][1], 0) * QuoteUtils.powersOfTen[decimalDigits]
									- startValue) / QuoteUtils.powersOfTen[bi]);
							tipItems.add(new TipItem(this, klineSeries.dates[i], drawTipMarker(g0,
									QuoteUtils.parseIntOrDefault(rsp[j][0]), xi, rPrice + offsetY, (barWidth + 6) / 2)));
						}
					}
				}
			}
		}

	}

	/**
	 * Same candle drawing as drawCandles; in signal mode each body also gets stacked strips for
	 * the stamps, units and tags flags, plus arrow and value labels.
	 */
	private void drawCandlesWithSignals(CanvasPainter g0, PageConfig rect, VisibleBars series,
			int[] xPositions, long range, int firstIndex, int barWidth, int riseColor,
			int fallColor) {
		if (series == null || range == 0)
			return;
		int bi = volumeUnit(rect.getHeight(), range) + decimalDigits;
		int sm = (int) (rect.getHeight() * QuoteUtils.powersOfTen[bi] / range);
		int th = rect.top + rect.getHeight();
		int half = barWidth == 1 ? 0 : barWidth / 2;
		resetPaint();
		if (pageInfo.pageId == 1606)
			tipItems.clear();
		for (int i = firstIndex; i < xPositions.length + firstIndex; i++) {
			int pi = (int) (th - sm * (series.opens[i - firstIndex] 
					- startValue) / QuoteUtils.powersOfTen[bi]);
			int yi = (int) (th - sm * (series.highs[i - firstIndex]  
					- startValue) / QuoteUtils.powersOfTen[bi]);
			int mi = (int) (th - sm * (series.lows[i - firstIndex] 
					- startValue) / QuoteUtils.powersOfTen[bi]);
			int si = (int) (th - sm * (series.closes[i - firstIndex] 
					- startValue ) / QuoteUtils.powersOfTen[bi]);
			int xi = xPositions[i - firstIndex];
			int hl;
			if (percentMode)
				g0.setColor(klineSeries.barColors[i]);
			if (series.closes[i - firstIndex] > series.opens[i - firstIndex]) {
				if (pi - si < 2) {
					hl = 2;
					--si;
				} else {
					hl = pi - si;
				}
				if (!percentMode) {
					g0.setColor(riseColor);
				}
				g0.drawLine((float) (xi + offsetX), 
						yi + offsetY, (float) (xi + offsetX), si + offsetY);
				g0.drawLine((float) (xi + offsetX), 
						pi + offsetY - 1, (float) (xi + offsetX), mi + offsetY);
				g0.strokeRectInset(xPositions[i - firstIndex]
						- half + offsetX, si + offsetY, barWidth + 1,
						hl);
				// barXEnd is the body's left edge and barWidthP its full width; the strips are
				// laid out from these two values.
				int barXEnd = xPositions[i - firstIndex] - half + offsetX;
				int barWidthP = barWidth + 1;
				if (appContext.anchorY == 1) {
					// stacked gradient strips mark the signal kinds on the candle body
					if (indicatorSeries != null
							&& indicatorSeries.stamps != null
							&& indicatorSeries.stamps[i - firstIndex] > 0) {
						g0.setColor(toColor(255, 51, 0));
						g0.strokeRect(barXEnd, pi + offsetY - 1 - hl
								/ 2, barWidthP - barWidthP / 10, hl / 2);
						g0.setColor(toColor(255, 102, 0));
						// Strip k starts barWidthP*k/20 to the right and is barWidthP*k/10
						// narrower. With barWidthP 10, strips 1 to 6 start at +0,+1,+1,+2,+2,+3
						// with widths 9,8,7,6,5,4.
						g0.strokeRect((barWidthP * 2 / 20) + barXEnd, pi
								+ offsetY - 1 - hl / 2, barWidthP - barWidthP * 2 / 10, hl / 2);
						g0.setColor(toColor(255, 153, 0));
						g0.strokeRect((barWidthP * 3 / 20) + barXEnd, pi
								+ offsetY - 1 - hl / 2, barWidthP - barWidthP * 3 / 10, hl / 2);
						g0.setColor(toColor(255, 187, 0));
						g0.strokeRect(barWidthP * 4 / 20 + barXEnd, pi
								+ offsetY - 1 - hl / 2, barWidthP - barWidthP * 4 / 10, hl / 2);
						g0.setColor(toColor(255, 221, 0));
						g0.strokeRect(barWidthP * 5 / 20 + barXEnd, pi
								+ offsetY - 1 - hl / 2, barWidthP - barWidthP * 5 / 10, hl / 2);
						g0.setColor(toColor(255, 255, 0));
						g0.strokeRect(barWidthP * 6 / 20 + barXEnd, pi
								+ offsetY - 1 - hl / 2, barWidthP - barWidthP * 6 / 10, hl / 2);
					}
					// On a rising bar, units strips cover the upper half of the body from the
					// close, while stamps and tags cover the lower half above the open.
					if (indicatorSeries != null
							&& indicatorSeries.units != null
							&& indicatorSeries.units[i - firstIndex] > 0) {
						g0.setColor(toColor(0, 68, 255));
						g0.strokeRect(barXEnd, si + offsetY, barWidthP - barWidthP / 10,
								hl / 2);
						g0.setColor(toColor(0, 119, 255));
						g0.strokeRect((barWidthP * 2 / 20) + barXEnd, si
								+ offsetY, barWidthP - barWidthP * 2 / 10, hl / 2);
						g0.setColor(toColor(17, 153, 255));
						g0.strokeRect((barWidthP * 3 / 20) + barXEnd, si
								+ offsetY, barWidthP - barWidthP * 3 / 10, hl / 2);
						g0.setColor(toColor(34, 187, 255));
						g0.strokeRect((barWidthP * 4 / 20) + barXEnd, si
								+ offsetY, barWidthP - barWidthP * 4 / 10, hl / 2);
						g0.setColor(toColor(51, 221, 255));
						g0.strokeRect((barWidthP * 5 / 20) + barXEnd, si
								+ offsetY, barWidthP - barWidthP * 5 / 10, hl / 2);
						g0.setColor(toColor(51, 255, 255));
						g0.strokeRect((barWidthP * 6 / 20) + barXEnd, si
								+ offsetY, barWidthP - barWidthP * 6 / 10, hl / 2);
					}
					if (indicatorSeries != null
							&& indicatorSeries.tags != null
							&& indicatorSeries.tags[i
									- firstIndex] > 0) {
						g0.setColor(toColor(0, 0, 85));
						g0.strokeRect(barXEnd, pi + offsetY - 1 - hl
								/ 2, barWidthP - barWidthP / 10, hl / 2);
						g0.setColor(toColor(0, 0, 119));
						g0.strokeRect((barWidthP * 2 / 20) + barXEnd, pi
								+ offsetY - 1 - hl / 2, barWidthP - barWidthP * 2 / 10, hl / 2);
						g0.setColor(toColor(0, 0, 153));
						g0.strokeRect((barWidthP * 3 / 20) + barXEnd, pi
								+ offsetY - 1 - hl / 2, barWidthP - barWidthP * 3 / 10, hl / 2);
						g0.setColor(toColor(0, 0, 187));
						g0.strokeRect((barWidthP * 4 / 20) + barXEnd, pi
								+ offsetY - 1 - hl / 2, barWidthP - barWidthP * 4 / 10, hl / 2);
						g0.setColor(toColor(0, 0, 221));
						g0.strokeRect((barWidthP * 5 / 20) + barXEnd, pi
								+ offsetY - 1 - hl / 2, barWidthP - barWidthP * 5 / 10, hl / 2);
						g0.setColor(toColor(0, 0, 255));
						g0.strokeRect((barWidthP * 6 / 20) + barXEnd, pi
								+ offsetY - 1 - hl / 2, barWidthP - barWidthP * 6 / 10, hl / 2);
					}
					// An arrow is centred on the bar just below the open when the highs flag is
					// set for this bar.
					if (indicatorSeries != null
							&& indicatorSeries.highs != null
							&& indicatorSeries.highs[i
									- firstIndex] > 0) {
						g0.setColor(toColor(255, 25, 0));
						g0.drawLabel("\u2191", xi + offsetX - measureText("\u2191") / 2.0F, pi
								+ offsetY - 1 + 5);
					}
					// A flagged bar gets the closes value printed below the open.
					if (indicatorSeries != null
							&& indicatorSeries.ranks != null
							&& indicatorSeries.ranks[i
									- firstIndex] > 0) {
						if (indicatorSeries != null
								&& indicatorSeries.closes != null) {
							g0.setColor(toColor(255, 25, 0));
							g0.drawLabel(QuoteUtils.formatDecimal(indicatorSeries.closes[i - firstIndex], decimalDigits, 2), xi
									+ offsetX - measureText(QuoteUtils.formatDecimal(indicatorSeries.closes[i - firstIndex], decimalDigits, 2)) / 2.0F,
									hl / 2 + pi + offsetY - 1 + 5);
						}
					}
				}
			} else {
				if (si - pi < 2) {
					hl = 2;
					--pi;
				} else {
					hl = si - pi;
				}
				if (!percentMode) {
					if (series.closes[i
							- firstIndex] == series.opens[i
							- firstIndex]) {
						if (i - firstIndex > 0) {
							if (series.closes[i
									- firstIndex] > series.closes[i
									- firstIndex - 1])
								g0.setColor(riseColor);
							else if (series.closes[i
									- firstIndex] < series.closes[i
									- firstIndex - 1])
								g0.setColor(fallColor);
							else
								g0.setColor(0xfff0f0f0);
						} else
							g0.setColor(0xfff0f0f0);
					} else
						g0.setColor(fallColor);
				}
				g0.drawLine((float) (xi + offsetX), offsetY + yi,
						(float) (xi + offsetX), offsetY + mi);
				g0.strokeRect(xPositions[i - firstIndex] - half
						+ offsetX - 1, offsetY + pi, barWidth + 1, hl);
				int barXEnd = xPositions[i - firstIndex] - half + offsetX;
				int barWidthP = barWidth + 1;
				if (appContext.anchorY == 1) {
					// On a falling bar the halves swap: stamps and tags start at the open (top),
					// and units end at the close (bottom).
					if (indicatorSeries != null
							&& indicatorSeries.stamps != null
							&& indicatorSeries.stamps[i - firstIndex] > 0) {
						g0.setColor(toColor(255, 51, 0));
						g0.strokeRect(barXEnd, pi + offsetY - 1,
								barWidthP - barWidthP / 10, hl / 2);
						g0.setColor(toColor(255, 102, 0));
						g0.strokeRect((barWidthP * 2 / 20) + barXEnd, pi
								+ offsetY - 1, barWidthP - barWidthP * 2 / 10, hl / 2);
						g0.setColor(toColor(255, 153, 0));
						g0.strokeRect((barWidthP * 3 / 20) + barXEnd, pi
								+ offsetY - 1, barWidthP - barWidthP * 3 / 10, hl / 2);
						g0.setColor(toColor(255, 187, 0));
						g0.strokeRect(barWidthP * 4 / 20 + barXEnd, pi
								+ offsetY - 1, barWidthP - barWidthP * 4 / 10, hl / 2);
						g0.setColor(toColor(255, 221, 0));
						g0.strokeRect(barWidthP * 5 / 20 + barXEnd, pi
								+ offsetY - 1, barWidthP - barWidthP * 5 / 10, hl / 2);
						g0.setColor(toColor(255, 255, 0));
						g0.strokeRect(barWidthP * 6 / 20 + barXEnd, pi
								+ offsetY - 1, barWidthP - barWidthP * 6 / 10, hl / 2);
					}
					if (indicatorSeries != null
							&& indicatorSeries.units != null
							&& indicatorSeries.units[i - firstIndex] > 0) {
						g0.setColor(toColor(0, 68, 255));
						g0.strokeRect(barXEnd, si + offsetY - hl
								/ 2, barWidthP - barWidthP / 10, hl / 2);
						g0.setColor(toColor( 0, 119, 255));
						g0.strokeRect((barWidthP * 2 / 20) + barXEnd, si
								+ offsetY - hl / 2, barWidthP - barWidthP * 2 / 10, hl / 2);
						g0.setColor(toColor(17, 153, 255));
						g0.strokeRect((barWidthP * 3 / 20) + barXEnd, si
								+ offsetY - hl / 2, barWidthP - barWidthP * 3  / 10, hl / 2);
						g0.setColor(toColor(34, 187, 255));
						g0.strokeRect((barWidthP * 4 / 20) + barXEnd, si
								+ offsetY - hl / 2, barWidthP - barWidthP * 4 / 10, hl / 2);
						g0.setColor(toColor(51, 221, 255));
						g0.strokeRect((barWidthP * 5 / 20) + barXEnd, si
								+ offsetY - hl / 2, barWidthP - barWidthP * 5 / 10, hl / 2);
						g0.setColor(toColor(51, 255, 255));
						g0.strokeRect((barWidthP * 6 / 20) + barXEnd, si
								+ offsetY - hl / 2, barWidthP - barWidthP * 6 / 10, hl / 2);
					}
					if (indicatorSeries != null
							&& indicatorSeries.tags != null
							&& indicatorSeries.tags[i
									- firstIndex] > 0) {
						g0.setColor(toColor(0, 0, 85));
						g0.strokeRect(barXEnd, pi + offsetY - 1,
								barWidthP - barWidthP / 10, hl / 2);
						g0.setColor(toColor(0, 0, 119));
						g0.strokeRect((barWidthP * 2 / 20) + barXEnd, pi
								+ offsetY - 1, barWidthP - barWidthP * 2 / 10, hl / 2);
						g0.setColor(toColor(0, 0, 153));
						g0.strokeRect((barWidthP * 3 / 20) + barXEnd, pi
								+ offsetY - 1, barWidthP - barWidthP * 3 / 10, hl / 2);
						g0.setColor(toColor(0, 0, 187));
						g0.strokeRect((barWidthP * 4 / 20) + barXEnd, pi
								+ offsetY - 1, barWidthP - barWidthP * 4 / 10, hl / 2);
						g0.setColor(toColor(0, 0, 221));
						g0.strokeRect((barWidthP * 5 / 20) + barXEnd, pi
								+ offsetY - 1, barWidthP - barWidthP * 5 / 10, hl / 2);
						g0.setColor(toColor(0, 0, 255));
						g0.strokeRect((barWidthP * 6 / 20) + barXEnd, pi
								+ offsetY - 1, barWidthP - barWidthP * 6 / 10, hl / 2);
					}
					// A falling bar with the lows flag gets an arrow near its high.
					if (indicatorSeries != null
							&& indicatorSeries.lows != null
							&& indicatorSeries.lows[i
									- firstIndex] > 0) {
						g0.setColor(toColor(0, 255, 0));
						g0.drawLabel("\u2193", xi + offsetX - measureText("\u2191") / 2.0F, yi
								- hl / 2 + 5);
					}
					if (indicatorSeries != null
							&& indicatorSeries.ticks != null
							&& indicatorSeries.ticks[i
									- firstIndex] > 0) {
						if (indicatorSeries != null
								&& indicatorSeries.asks != null) {
							g0.setColor(toColor(0, 255, 0));
							g0.drawLabel(QuoteUtils.formatDecimal(indicatorSeries.asks[i - firstIndex], decimalDigits, 2), xi
									+ offsetX - measureText(QuoteUtils.formatDecimal(indicatorSeries.asks[i - firstIndex], decimalDigits, 2)) / 2.0F, yi
									+ offsetY - 1 - hl + 10);
						}
					}
				}
			}
			// On the last visible bar, the label is picked from the last elements of marks and
			// levels, not from this bar's slot; if neither is set, an empty label is drawn.
			if (appContext.anchorY == 1 && i == xPositions.length
					+ firstIndex - 1) {
				// star on the last bar
				g0.setColor(riseColor);
				String msg = "";
				if (indicatorSeries != null && indicatorSeries.marks != null
						&& indicatorSeries.marks[indicatorSeries.marks.length - 1] > 0) { 
					msg = "\u2606"; 
				} else if (indicatorSeries != null
						&& indicatorSeries.levels != null
						&& indicatorSeries.levels[indicatorSeries.levels.length - 1] > 0) { 
					msg = "\u2605"; 
				}
				g0.drawLabel(msg, xi + offsetX - measureText(msg) / 2.0F, offsetY + mi);
			}
			if (pageInfo.pageId == 1606 && klineSeries.tips != null) {
				String msg = klineSeries.tips[i];
				int lh = LinkRequest.countChar(msg, 13);
				if (!QuoteUtils.isEmptyString(msg) && lh > 0) {
					String[][] rsp = LinkRequest.splitRows(msg, lh);
					if (rsp != null) {
						for (int j = 0; j < rsp.length; j++) {
							int rPrice = (int) (th - sm * (QuoteUtils.parseDoubleOrDefault(rsp[j][1], 0) * QuoteUtils.powersOfTen[decimalDigits]
									- startValue) / QuoteUtils.powersOfTen[bi]);
							tipItems
									.add(new TipItem(
											this,
											klineSeries.dates[i],
											drawTipMarker(g0, QuoteUtils.parseIntOrDefault(rsp[j][0]),
													xi, rPrice
															+ offsetY, (barWidth + 6) / 2)));
						}
					}
				}
			}
		}
	}
	

	/**
	 * Draws a marker at (x, y) and returns its square bounds for selectTipAt. Kinds 1 and 2 draw
	 * three concentric circles; kind 3 draws an outline ring only when showCaogenChedankLine is
	 * set.
	 */
	private PageConfig drawTipMarker(CanvasPainter g0, int flag, int x, int y,
			int radius) {
		setupTextPaint();
		if (flag == 1) {
			g0.setColor(0xffffff00);
			g0.drawCircle(x, y, radius + 2, 170);
			g0.setColor(0x00ff0033);
			g0.drawCircle(x, y, radius, 170);
			g0.setColor(0x00ff6666);
			g0.drawCircle(x, y, 2, 255);
		} else if (flag == 2) {
			g0.setColor(0xffffff00);
			g0.drawCircle(x, y, radius + 2, 170);
			g0.setColor(0x00009933);
			g0.drawCircle(x, y, radius, 170);
			g0.setColor(0x0000ff66);
			g0.drawCircle(x, y, 2, 255);
		} else if (flag == 3 && appContext.showCaogenChedankLine) {
			g0.paint.setStyle(Paint.Style.STROKE);
			g0.setColor(0xffffff00);
			g0.drawCircle(x, y, radius + 2, 170);
			g0.paint.setStyle(Paint.Style.FILL);
		}
		resetPaint();
		// The bounds are returned for every kind, even when nothing was drawn, so an undrawn
		// marker still takes part in hit testing.
		return new PageConfig(x - radius, y - radius, x + radius, y
				+ radius);
	}

	/**
	 * Volume bars from each y down to the pane bottom; a y of 0 is skipped. open < close gives a
	 * rising bar; a flat bar counts as falling here.
	 */
	public void drawVolumeBars(CanvasPainter g0, PageConfig rect, int[] xPositions,
			int[] yPositions, long[] openPrices, long[] closePrices, int firstIndex, int barWidth, int riseColor,
			int fallColor) {
		int th = rect.top + rect.getHeight(), hr = barWidth == 1 ? 0
				: barWidth / 2;
		for (int i = 0; i < xPositions.length; i++) {
			if (yPositions[i] == 0) {
				continue;
			}
			if (openPrices[i] < closePrices[i]) {
				g0.setColor(riseColor);
				// Rising bars are clamped to one pixel above the bottom and drawn th + 1 - y tall,
				// so even zero volume shows 2 px.
				if (yPositions[i] >= th) {
					yPositions[i] = th - 1;
				}
				g0.strokeRectInset(xPositions[i] + offsetX - hr,
						yPositions[i] + offsetY, barWidth + 1, th + 1 - yPositions[i]);
			} else {
				g0.setColor(fallColor);
				// Falling bars clamp to the bottom itself, so zero volume gives a zero-height
				// rectangle.
				if (yPositions[i] > th) {
					yPositions[i] = th;
				}
				g0.strokeRect(xPositions[i] + offsetX
						- hr - 1, yPositions[i] + offsetY, barWidth + 1,
						th - yPositions[i]);
			}
		}
	}

	/**
	 * MACD histogram: a vertical line from the zero line to each value, with th the top of the
	 * range and hl the bottom.
	 */
	private void drawMacdBars(CanvasPainter g0, PageConfig rect, int[] xPositions,
			long[] maxValues, int th, int hl, int bgColor, int sColor) {
		if (th == hl)
			return;
		int thh = rect.getHeight() + rect.top, thl = th - hl;
		volumeUnit(rect.getHeight(), (long) thl);
		// y of value 0. With th 50, hl -50, height 100 and top 0, it is 50; a value of 25 then
		// maps to y 25, half way up.
		int bottom = thh - (0 - hl) * rect.getHeight() / thl;
		bottom = bottom > thh ? thh : bottom;
		for (int i = 0; i < xPositions.length; i++) {
			int pi = (int) (thh - (maxValues[i] - hl) * rect.getHeight() / thl);
			// Non-negative bars use the first colour and negative bars the second.
			if(maxValues[i] >= 0)g0.setColor(bgColor);
			else g0.setColor(sColor);
			g0.drawLine((float) (xPositions[i] + offsetX), bottom + offsetY,
					(float) (xPositions[i] + offsetX), pi + offsetY); 
		}
	}

	/**
	 * OHLC ticks in the lower pane on the range th..hl: a high-low line, an open tick to the left
	 * and a close tick to the right.
	 */
	private void drawOhlcTicks(CanvasPainter g0, PageConfig rect, int[] xPositions,
			VisibleBars series, long[] openPrices, long[] closePrices, int barWidth, int firstIndex,
			int th, int hl, int riseColor, int fallColor) {
		if (th == hl)
			return;
		int bottom = rect.top + rect.getHeight(), thl = th - hl;
		int scale = decimalDigits + volumeUnit(rect.getHeight(), (long) thl);
		int sm = (int) (rect.getHeight() * QuoteUtils.powersOfTen[scale] / thl);
		// Tick length is half the bar width plus one; 1 px bars get no ticks.
		int axis = barWidth == 1 ? 0 : barWidth / 2 + 1;
		for (int i = 0; i < xPositions.length; i++) {
			// open <= close counts as rising, so flat bars take the rise colour here.
			if (openPrices[i] <= closePrices[i]) {
				g0.setColor(riseColor);
			} else {
				g0.setColor(fallColor);
			}		
			int high = (int) (bottom - (series.highs[i] - hl) * sm / QuoteUtils.powersOfTen[scale]);
			int low = (int) (bottom - (series.lows[i] - hl) * sm / QuoteUtils.powersOfTen[scale]);
			int close = (int) (bottom - (series.closes[i] - hl) * sm / QuoteUtils.powersOfTen[scale]);
			int open = (int) (bottom - (series.opens[i] - hl) * sm / QuoteUtils.powersOfTen[scale]);
			g0.drawLine((float) (xPositions[i] + offsetX), high + offsetY,
					(float) (xPositions[i] + offsetX), low + offsetY); 
			g0.drawLine((float) (xPositions[i]
					- axis + offsetX), open + offsetY, (float) (xPositions[i]
					+ offsetX), open + offsetY);
			g0.drawLine((float) (xPositions[i] + offsetX), close + offsetY, (float) (xPositions[i]
					+ axis + offsetX), close + offsetY); 
		}
	}

	/**
	 * Connects the values of one series, scaled to th..hl and clamped into the pane. It returns at
	 * once for a null series or a zero range.
	 */
	public void drawCurve(CanvasPainter g0, PageConfig rect, int[] xPositions,
			long[] series, int th, int hl, int sColor) {
		if (series == null || th == hl)
			return;
		int thh = rect.getHeight() + rect.top, thl = th - hl, bi = volumeUnit(
				rect.getHeight(), (long) thl)+decimalDigits, sm = (int) (rect
				.getHeight()
				* QuoteUtils.powersOfTen[bi] / thl);

		g0.setColor(sColor);
		int pi = (int) (thh - (series[0] - hl) * sm / QuoteUtils.powersOfTen[bi]);
		// Points outside the pane are pinned to its top or bottom edge instead of dropped, so the
		// line stays continuous.
		pi = (pi > thh) ? thh : (pi < rect.top) ? rect.top : pi;
		for (int i = 1; i < xPositions.length; i++) {

			int mi = (int) (thh - (series[i] - hl) * sm / QuoteUtils.powersOfTen[bi]); 
			mi = (mi > thh) ? thh : (mi < rect.top) ? rect.top : mi;
			g0.drawLine((float) (xPositions[i - 1] + offsetX), pi + offsetY,
					(float) (xPositions[i] + offsetX), mi + offsetY);
			pi=mi;
		}
	}

	/**
	 * flag is a key code and kk the number of bars to step: 4 is back, 19/1100 and 20/1101 zoom,
	 * 21 left, 22 right, 23 the menu action.
	 */
	public void handleKey(int flag, int kk) {
		switch (flag) {
		// Back first closes the crosshair; only a second back leaves the page.
		case 4:
			if (crosshairOn)
				crosshairOn = false;
			else
				onBack();
			break;
		case 20:
		case 1101: 
			zoom(flag);
			break;
		case 19:
		case 1100: 
			zoom(flag);
			break;
		// Left: with the crosshair on, moves it back one step within the page, or, at the page's
		// oldest bar, turns to the next older page.
		case 21: 
			if (itemCount > 0) {
				if (crosshairOn) { 
					// itemCount - pageSize * (pageNo + 1) is the page's first bar unclamped; the
					// second test lets the pointer walk freely when everything fits on one page.
					if (pointerIndex > itemCount - pageSize
							*(pageNo + 1)||itemCount <= pageSize) { 
						pointerIndex -= kk;
						if (pointerIndex < startIndex)
							pointerIndex = startIndex;
					} else {
						// Turning past the last loaded page with history left asks the server for
						// older bars instead of showing a page.
						pageNo++;
						if (pageNo >= pageCount && !noMoreHistory) {
							// past the loaded pages: ask the server for older bars
							pageNo = pageCount;
							scrollOffset = itemCount + 1;
							// Asks for one more screen at the current width: with 120 bars loaded
							// and countFor(1) 51, StartPos is 121 and MaxCount 172.
							requestCount = scrollOffset + countFor(1);
							requestData(false);
							break;
						}
						// On the older page, the crosshair jumps to its newest bar so the move
						// looks continuous.
						startIndex = computeStartIndex();
						if (startIndex > 0)
							pointerIndex = startIndex + pageSize - 1;
						reset();
						break;
					}
				} else {
					// The first left press turns the crosshair on at the newest bar of the current
					// page.
					crosshairOn = true;
					pointerIndex = itemCount - pageSize
							* pageNo - 1;
				}
				updateLegend();
			}
			break;
		// Right: moves forward within the page, then to the next newer page; on page 0 the pointer
		// stays at the last bar.
		case 22: 
			if (itemCount > 0) {
				if (crosshairOn) {
					if (pointerIndex < startIndex + visibleCount() - 1) {
						pointerIndex += kk;
						if (pointerIndex > startIndex 
								+ visibleCount() - 1)
							pointerIndex = startIndex 
							+ visibleCount() - 1;
					} else {
						if (pageNo > 0) {
							pageNo--;
							startIndex = computeStartIndex();
							// If the pointer is outside the new page or on its last bar, it moves
							// to the page's first bar.
							if (pointerIndex < startIndex
									|| pointerIndex >= startIndex
											+ visibleCount() - 1)
								pointerIndex = startIndex;
							reset();
							break;
						}
					}
				} else {
					// The first right press turns the crosshair on at the page's oldest bar, or at
					// bar 0 when fewer than a page are loaded.
					crosshairOn = true;
					if (itemCount < pageSize)
						pointerIndex = 0 ;
					else
						pointerIndex = itemCount - pageSize
								* (pageNo + 1);
				}
				updateLegend();
			}
			break;
		// For the fund layout this acts as back; otherwise it unchecks menu item 1002.
		case 23:
			if (appContext.isCreateCode(marketType))
				onBack();
			else {
				setItemChecked(1002, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 20/1101 widens bars and 19/1100 narrows them, returning early at either end. It then
	 * recomputes pageSize and rebuilds through reset.
	 */
	public void zoom(int flag) {
		if (flag == 1101 || flag == 20) {
			if (barWidthIndex >= (barWidths.length - 1))
				return;
			barWidthIndex++;
		} else if (flag == 1100 || flag == 19) {
			if (barWidthIndex <= 0)
				return;
			barWidthIndex--;
		}
		pageSize = computePageSize("");
		// When the data spans more than one page plus the warm-up bars, the view returns to the
		// newest page and the pointer is moved onto it.
		if (itemCount > pageSize + appContext.periodOffset) {
			pageCount = computePageCount();
			pageNo = (itemCount - pointerIndex - 1) / pageSize;
			pageNo = 0;
			if (pointerIndex < itemCount - pageSize)
				pointerIndex = itemCount - pageSize;
		}
		reset();
	}

	/**
	 * Sets periodOffset to the largest numeric parameter in any indicator row, so the first
	 * request loads enough extra bars for the longest average to start at the first visible bar.
	 */
	private void loadTechSettings() {
		appContext.periodOffset = 0;
		if (appContext.indicatorTexts == null)
			appContext.indicatorTexts = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue("techsetindicate", 8));
		// the longest configured period decides how many extra bars are loaded
		for (int i = 0; i < appContext.indicatorTexts.length; i++) {
			// Columns 0 and 1 of each row are not parameters (column 1 is shown as a legend name),
			// so the scan starts at 2.
			for (int j = 2; j < appContext.indicatorTexts[i].length; j++) {
				int cv = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[i][j]);
				if ((appContext.periodOffset) < cv)
					appContext.periodOffset = cv;	
			}
		}
		// Without any positive parameter, 25 extra bars are used.
		if (appContext.periodOffset == 0)
			appContext.periodOffset = 25;
		// Rows 0 and 1 hold the counts for the custom period types 8 and 7; if a row is too short,
		// the previous value stays.
		try {
			appContext.columnIndex = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[0][2]);
		} catch (Exception e) {
		}
		try {
			appContext.rowCount = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[1][2]);
		} catch (Exception e) {
		}
	}

	/**
	 * Menu selections arrive as one coded int: below 100 a chart type, 111 the fund indicator, 100
	 * to 9999 another indicator (flag % 100, so 105 is 5), and 10001 to 10301 toggles.
	 */
	public void setPageType(int flag) {
		if (flag < 0)
			return;
		if (flag < 100) {
			chartType = flag;
			appContext.anchorX = 0;
			percentMode = false;
			onPostRefresh();
		} else if (flag == 111) {
			indicatorIndex = flag % 100;
			onPostRefresh();
		} else if (flag < 10000) {
			indicatorIndex = flag % 100;
			calcIndicator();
		} else if (flag == 10001) {
			appContext.fuquanMode = (appContext.fuquanMode + 1) % 2;
			onPostRefresh();
		} else if (flag == 10101) {
			onCommand(new KeyButton("", "1119", null, 0));
			onPostRefresh();
		} else if (flag == 10201) {
			appContext.altDisplayMode = (appContext.altDisplayMode + 1) % 2;
			onPostRefresh();
		} else if (flag == 10301) {
			appContext.anchorY = (appContext.anchorY + 1) % 2;
			onPostRefresh();
		}
		refresh2();
	}
	
	/**
	 * Key presses are consumed here; the work happens in onKeyAction.
	 */
	@Override
	public boolean onKeyPressed(int flag) {
		return true;
	}

	/**
	 * While no data is shown, only the back key gets through; the redraw waits while a request is
	 * busy, since the reply redraws anyway.
	 */
	@Override
	public boolean onKeyAction(int flag) {
		if (!noData(flag)) {
			handleKey(flag, 1);
			if (!busy)
				refresh2();
		}
		return true;
	}

	/**
	 * The condition reduces to flag != 4: with visibleSeries null, every key except back reports
	 * no data.
	 */
	public boolean noData(int flag) {
		return visibleSeries == null && (flag == 0 || flag != 0 && flag != 4);
	}

	/**
	 * The superclass gets the event first and can swallow it; this panel then consumes every event
	 * it handles.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!super.onTouchEvent(event))
			return false;
		PageConfig rds;
		switch (event.getAction()) {
		// On press: when flagX is off, a press on a hit area acts at once; elsewhere it moves the
		// pointer, and on an inactive app toggles the crosshair.
		case MotionEvent.ACTION_DOWN:
			if (!noData(0)) {
				if (!appContext.flagX) {
					boolean flag = true;
					for (int editFieldIndex = 0; editFieldIndex < subRects.length; editFieldIndex++) {
						if (subRects[editFieldIndex] != null
								&& subRects[editFieldIndex].contains((int) event.getX(),
										(int) event.getY())) {
							// Areas 0 and 1 open the period or indicator menu. The current choice
							// is saved first, as chartType or indicatorIndex + 100, the same codes
							// setPageType takes.
							if (editFieldIndex < 2) {
								crosshairOn = false;
								int midu = editFieldIndex == 1 ? indicatorIndex + 100
										: chartType;
								QuoteUtils.writeSetting("PARAM_MENU_PAGETYPE",
										midu + "");
								rds = appContext.toViewGroup(contentView).contentRect;
								String name = editFieldIndex == 0 ? "techcycle" : "techindicate";
								String[][] arrStocks = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue(name, 8));
								setupTextPaint();
								// Menu height is two font heights plus 3 dp per row; its width
								// fits one fixed label text plus 20 px.
								int menuHeight = arrStocks.length * FormBase.computeFontHeight() * 2 + appContext.dpToPixels((arrStocks.length * 3));
								int menuWidth = (int) measureText("\u81ea\u5b9a\u4e49\u5206\u949f\u7ebf") + 20;
								int menuX, menuY;
								// When the app is active and the menu would run past the screen
								// bottom below the tapped area, it is aligned to the bottom;
								// otherwise it opens just below the area.
								if (AppController.appState.active) {
									if (menuHeight > AppController.getScreenHeight()
											- AppController.getScreenLeft()
											- layoutInfo.top - subRects[editFieldIndex].bottom) {
										menuX = rds.left + rds.width;
										// Past the pad's fixed left area, which the content sits beside.
										if (appContext.toViewGroup(contentView) instanceof PadViewGroup)
											menuX += ((PadViewGroup) appContext.toViewGroup(contentView)).fixedAreaWidth;
										menuY = AppController.getScreenHeight()
												- menuHeight
												+ subRects[editFieldIndex].getHeight() - 3;
									} else {
										menuX = rds.left
												+ rds.width;
										menuY = AppController.getScreenLeft()
												+ layoutInfo.top + subRects[editFieldIndex].bottom;
									}
								} else {
									menuX = rds.left
											+ rds.width;
									menuY = AppController.getScreenLeft()
											+ rds.height + subRects[editFieldIndex].bottom;
								}
								rds = new PageConfig(menuX, menuY, menuX
										+ menuWidth, menuY + menuHeight);
								// Popup 1538 lists periods and 1539 indicators; the choice comes
								// back through setPageType.
								appContext.showPopupDefault(
										editFieldIndex == 0 ? 1538
												: 1539, this,
										rds,
										appContext.toViewGroup(contentView));
							} else if (editFieldIndex == 2) {
								zoom(20);
							} else if (editFieldIndex == 3) {
								zoom(19);
							} else if (editFieldIndex == 4) {
								// Tapping the crosshair tag saves all loaded dates joined by "|"
								// and the pointer index, then opens item 1603.
								if (crosshairOn
										&& klineSeries != null) {
									String dateString = "";
									for (int j = 0; j < klineSeries.dates.length; j++)
										dateString += klineSeries.dates[j]
												+ "|";
									QuoteUtils
											.writeSetting(
													"PARAM_HISTORYTREND_DATES",
													dateString);
									QuoteUtils
											.writeSetting(
													"PARAM_INFO_SELEETED",
													pointerIndex + "");
									setItemChecked(1603, true);
								}
							}
							refresh2();
							flag = false;
							break;
						}
					}
					if (flag) {
						movePointer((int) event.getX(),(int) event.getY(),event);
						if (!AppController.appState.active) {
							crosshairOn = !crosshairOn ? true : false;
							refresh2();
						}
					}
				} else {
					// With flagX on, only the zoom icons act on a press; anywhere else the pointer
					// moves.
					boolean hit = false;
					for (int i = 0; i < subRects.length; i++) {
						if (subRects[i] != null
								&& subRects[i].contains((int) event.getX(),
										(int) event.getY())) {
							if (i == 2) {
								zoom(20);
							} else if (i == 3) {
								zoom(19);
							}
							refresh2();
							hit = true;
							break;
						}
					}
					if (!hit)
						movePointer((int) event.getX(),(int) event.getY(),event);
				}
			}
			break;
		// A vertical swipe is marked as loading so release can treat it as a fling; a horizontal
		// drag moves the crosshair while it is on.
		case MotionEvent.ACTION_MOVE:
			if (isVerticalSwipe()) {
				isLoading = true;
				if (!AppController.appState.active)
					crosshairOn = true;
			}
			if (crosshairOn && isHorizontalSwipe())
				if (!noData(0))
					movePointer((int) event.getX(),(int) event.getY(),event);
			break;
		// On release: a mostly vertical swipe (more than three times the horizontal distance) ends
		// as a fling, and a tap may toggle the crosshair.
		case MotionEvent.ACTION_UP:
			if (!noData(0)) {
				if (isLoading) {
					if (Math.abs(deltaY) > Math.abs(deltaX) * 3)
						onFlingEnd();
				} else if (!isHorizontalSwipe()) {
					boolean isDragAction=true;
					// With flagX off, a tap on any hit area was handled on press and must not also
					// toggle the crosshair.
					if (!appContext.flagX) {
						for (int i = 0; i < subRects.length; i++) {
							if (subRects[i] != null
									&& subRects[i].contains((int) event.getX(),
											(int) event.getY())) {
								isDragAction=false;
							}
						}
					} else {
						// With flagX on, tapping the lower pane of page 1004 without the crosshair
						// switches to the next indicator and skips the toggle.
						if ((pageInfo.pageId == 1004)
								&& !crosshairOn) {
							if (volumeRect
									.contains((int) event.getX(),
											(int) event.getY())) {
								// From 11 the index becomes 12, and calcIndicator's default case
								// brings it back to volume (3); values above 109 wrap to 103.
								indicatorIndex++;
								if (indicatorIndex > 109) {
									indicatorIndex = 103;
								}
								calcIndicator();
								break;
						    }
						}
					}
					// In the active app, a tap inside the main pane's width toggles the crosshair;
					// turning it off points the legend back at the newest bar.
					if (AppController.appState.active) {
						if (isDragAction
								&& (int) event.getX() >= mainRect.left
								&& (int) event.getX() <= mainRect.right) {
							crosshairOn = !crosshairOn;
							if (!crosshairOn && klineSeries != null
									&& klineSeries.dates != null
									&& klineSeries.dates.length > 0) {
								pointerIndex = klineSeries.dates.length - 1;
								updateLegend();
							}
							refresh2();
						}
					}
				}
			}
			// Cleared on every release so the next gesture starts fresh.
			isLoading = false;
			deltaX = 0;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Finds the bar under x and sets pointerIndex, then updates the legend and redraws. Bar i
	 * spans from its left edge to the next bar's left edge.
	 */
	public void movePointer(int x, int y, MotionEvent event) {
		if (itemCount <= 0)
			return;
		else if (pageInfo.pageId == 1004 && volumeRect == null) {
			return;
		}
		int half = (barWidths[barWidthIndex] == 1 ? 0
				: barWidths[barWidthIndex] / 2);
		// From the last bar's left edge onward, x selects the last visible bar; x left of the
		// first bar matches nothing and leaves the pointer where it was.
		if (x < coords.xPositions[visibleCount() - 1] - half) {
			for (int i = 0; i < visibleCount() - 1; i++) {
				if (x >= coords.xPositions[i] - half
						&& x <= coords.xPositions[i + 1] - half) {
					pointerIndex = startIndex + i;
					break;
				}
			}
		} else
			pointerIndex = visibleCount() - 1 + startIndex;

			// pointerY is -1 whenever the touch is outside the price pane.
			if (y >= mainRect.top && y <= mainRect.bottom)
				pointerY =y;
			else
				pointerY = -1;
		updateLegend();
		// Page 1606 also checks whether a marker was tapped.
		if (pageInfo.pageId == 1606) {
			selectTipAt(x, y, pointerIndex);
		}
		refresh2();
	}

	/**
	 * Looks for a marker on the pointer's bar whose x bounds contain the touch; y is not checked.
	 * A hit saves the date and has chartListener load data for it.
	 */
	private void selectTipAt(int x, int y, int index) {
		TipItem tipItem = null;
		// Works on a copy because drawing clears and refills tipItems.
		Vector v = (Vector) (tipItems.clone());
		boolean found = false;
		for (int i = 0; i < v.size(); i++) {
			tipItem = (TipItem) v.elementAt(i);
			if (tipItem.date.equals(klineSeries.dates[index] + "")
					&& x >= tipItem.bounds.left
					&& x <= tipItem.bounds.right) {
				found = true;
				break;
			}
		}
		if (found) {
			if (tipItem != null)
				QuoteUtils.writeSetting("PARAM_DATE",tipItem.date);
			chartListener.requestData(false);
		}
	}

	/**
	 * tryOpenPage can handle the request itself; otherwise action 64 is sent only when
	 * indicatorName is not empty.
	 */
	@Override
	public void requestData(boolean quiet) {
		if (appContext.tryOpenPage(pageInfo.pageId, quiet, appContext.toViewGroup(contentView)))
			return;
		boolean needInit = false;
		if (QuoteUtils.isEmptyString(indicatorName)) {
			indicatorName = indicatorName;
			needInit = true;
		}
		if (!needInit && !QuoteUtils.isEmptyString(indicatorName)
				&& indicatorName.equals(indicatorName)) {
			busy = true;
			LinkRequest request = new LinkRequest(
					64, 0, this);
			if (request != null) {
				request.quiet = quiet;
				request.start();
			}
		} else if (!needInit) {
			indicatorName = indicatorName;
			onPostRefresh();
		}
	}

	/**
	 * Starts the refresh timer if none is running, then asks for data with the caller's quiet
	 * flag.
	 */
	@Override
	public void onFocusChanged(boolean quiet) {
		if (refreshTask == null)
			if (AppController.isBlocked(pageInfo.pageId))
				startRefreshTimer(this, appContext.refreshInterval);
		super.onFocusChanged(quiet);
		requestData(quiet);
	}

	@Override
	public void onPageLoaded(PageConfig an, String code) {
		if (an != null)
			layoutInfo = an;
		// With no stock code known, the panel reloads from scratch.
		if (QuoteUtils.isEmptyString(indicatorName)
				|| !indicatorName.equals(indicatorName)) {
			indicatorName = indicatorName;
			onPostRefresh();
			resetState();
		}
	}

	/**
	 * Fills the lower pane with percents 0..100. bi is whole pixels per percent, so a 250 px pane
	 * gives bi 2 and 100% lands 200 px above the bottom.
	 */
	private void fillPercentSeries(KLineSeries series, PageConfig rect, int firstIndex, int count) {
		if (count == 0 || series == null)
			return;
		int bi = rect.getHeight() / 100;
		int th = rect.top + rect.getHeight();
		int pi = 0;
		for (int i = firstIndex; i < firstIndex + count; i++) {
			visibleSeries.subLine1[pi] = series.percents[i];
			coords.subY1[pi] = (int) (th - bi
					* series.percents[i]);
			pi++;
		}
	}

	/**
	 * Recomputes the lower-pane lines for the visible bars and then the legend. visibleSeries must
	 * already exist, so this runs after prepareVisibleData.
	 */
	public void calcIndicator() {
		visibleSeries.subLine1 = null;
		visibleSeries.subLine2 = null;
		visibleSeries.subLine3 = null;
		// Fresh arrays sized to the page, so values from an earlier indicator never leak into the
		// new one.
		visibleSeries.subLine1 = new long[visibleCount()];
		visibleSeries.subLine2 = new long[visibleCount()];
		visibleSeries.subLine3 = new long[visibleCount()];
		if (!(pageInfo.pageId == 1604 || pageInfo.pageId == 1606)) {
			if (percentMode && percentReady)
				fillPercentSeries(klineSeries, volumeRect,
						startIndex, visibleCount());
			else
				switch (indicatorIndex) {
				case 3:
					calcVolume(klineSeries, volumeRect,
							startIndex, visibleCount(), maxValue);
					break;
				case 4:
					calcMacd(klineSeries, startIndex, visibleCount(), indicatorParams(indicatorIndex));
					break;
				case 5:
					calcKdj(klineSeries, startIndex, visibleCount(), indicatorParams(indicatorIndex));
					break;
				case 6:
					calcRsi(klineSeries, startIndex, visibleCount(), indicatorParams(indicatorIndex));
					break;
				case 7:
					calcWr(klineSeries, startIndex, visibleCount(), indicatorParams(indicatorIndex));
					break;
				case 8:
					calcPsy(klineSeries, startIndex, visibleCount(), indicatorParams(indicatorIndex));
					break;
				case 9:
					calcBoll(klineSeries, startIndex, visibleCount(), indicatorParams(indicatorIndex));
					break;
				case 10:
					calcCci(klineSeries, startIndex, visibleCount(), indicatorParams(indicatorIndex));
					break;
				case 11:
					calcFund(simpleGrid, startIndex, visibleCount(), indicatorParams(indicatorIndex));
					break;
				// An unknown index resets to volume and recurses once.
				default:
					indicatorIndex = 3;
					calcIndicator();
					break;
				}
		}
		updateLegend();
	}

	/**
	 * Works out the page window, copies its bars into a new visibleSeries, and finds the price and
	 * volume ranges used for scaling.
	 */
	private void prepareVisibleData() {
		pageSize = computePageSize("");
		pageCount = computePageCount();
		// pageNo is capped at pageCount, and computeStartIndex floors any overshoot at bar 0.
		if (pageNo >= pageCount)
			pageNo = pageCount;
		startIndex = computeStartIndex();
		try {
			// Close of the bar before the page, or of the first bar when the page starts at 0;
			// errors are only logged.
			pointerIndexInfo = klineSeries.closes[startIndex
					- ((startIndex > 0) ? 1 : 0)];
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		visibleSeries = null;
		visibleSeries = new VisibleBars(visibleCount()); 
		coords = null;
		coords = new ChartCoords(visibleCount());
		updateDateLabels();
		boolean isFinal = appContext.isFinalCode(marketType);
		minValue = 0;
		startValue = 0;
		maxValue = 0;
		int pos = 0;
		// For ordinary markets minValue becomes the highest high and startValue the lowest low. A
		// startValue of 0 counts as unset.
		if (klineSeries != null)
			for (int i = startIndex; i < startIndex + visibleCount(); i++) {
				// When isFinalCode holds, both closes and volumes set the range, since both are
				// drawn as lines on the same scale.
				if (isFinal) {
					if (klineSeries.closes[i] > minValue)
						minValue = klineSeries.closes[i];
					if (klineSeries.volumes[i] > minValue)
						minValue = klineSeries.volumes[i];
					if ((klineSeries.closes[i] < startValue || startValue == 0))
						startValue = klineSeries.closes[i];
					if ((klineSeries.volumes[i] < startValue || startValue == 0))
						startValue = klineSeries.volumes[i];
				} else {
					if (klineSeries.highs[i] > minValue)
						minValue = klineSeries.highs[i];
					if ((klineSeries.lows[i] < startValue || startValue == 0))
						startValue = klineSeries.lows[i];
				}
				// maxValue is the largest visible volume; the volume pane and its labels scale to
				// it.
				if (klineSeries.volumes[i] > maxValue)
					maxValue = klineSeries.volumes[i];
				visibleSeries.dates[pos] = klineSeries.dates[i];
				visibleSeries.opens[pos] = klineSeries.opens[i];
				visibleSeries.highs[pos] = klineSeries.highs[i];
				visibleSeries.lows[pos] = klineSeries.lows[i];
				visibleSeries.closes[pos] = klineSeries.closes[i];
				visibleSeries.volumes[pos] = klineSeries.volumes[i];
				pos++;
			}
		// Keeps the span at least 4 units so later divisions never hit zero: a flat 1000 gives
		// startValue 996, and refreshChart labels step by 1.
		if (minValue < startValue + 4) {
			startValue = minValue - 4;
		}
		// Signal mode copies the signal grid onto the visible bars by date.
		if (appContext.anchorY == 1) {
			indicatorSeries = null;
			indicatorSeries = new SeriesBuffer(visibleCount());
			if (rawGrid != null) {
				int index = 0;
				// The first grid column holds dates; the last row matching the first visible date
				// is where copying starts.
				for (int ia = 0; ia < rawGrid.openPrices.length; ia++) {
					if (rawGrid.openPrices[ia] == visibleSeries.dates[0]) {
						index = ia;
					}
				}
				try {
					// Walks the bars and the grid together, taking a row only when its date
					// matches. Unmatched bars get zeros, except the two signal-line values, which
					// repeat the previous row so the lines stay continuous.
					for (int i = 0; i < visibleSeries.dates.length; i++) {
						if (index < rawGrid.openPrices.length
								&& rawGrid.openPrices[index] == visibleSeries.dates[i]) {
							indicatorSeries.times[i] = rawGrid.openPrices[index];
							indicatorSeries.stamps[i] = rawGrid.weights[index];
							indicatorSeries.units[i] = rawGrid.means[index];
							indicatorSeries.tags[i] = rawGrid.caps[index];
							indicatorSeries.dates[i] = rawGrid.highPrices[index];
							indicatorSeries.values[i] = rawGrid.lowPrices[index];
							indicatorSeries.opens[i] = rawGrid.closePrices[index];
							indicatorSeries.ranks[i] = rawGrid.askPrices[index];
							indicatorSeries.totals[i] = rawGrid.volumes[index];
							indicatorSeries.spreads[i] = rawGrid.amounts[index];
							indicatorSeries.ticks[i] = rawGrid.bidVolumes[index];
							indicatorSeries.marks[i] = rawGrid.askVolumes[index];
							indicatorSeries.levels[i] = rawGrid.limitUps[index];
							indicatorSeries.closes[i] = rawGrid.limitDowns[index];
							indicatorSeries.amounts[i] = rawGrid.turnovers[index];
							indicatorSeries.bids[i] = rawGrid.openInterests[index];
							indicatorSeries.asks[i] = rawGrid.settlePrices[index];
							indicatorSeries.highs[i] = rawGrid.prevCloses[index];
							indicatorSeries.lows[i] = rawGrid.bidPrices[index];
							index = index + 1;
						} else {
							indicatorSeries.times[i] = 0;
							indicatorSeries.stamps[i] = 0;
							indicatorSeries.units[i] = 0;
							indicatorSeries.tags[i] = 0;
							indicatorSeries.dates[i] = rawGrid.highPrices[(index - 1) >= 0 ? index
									- 1 : 0];
							indicatorSeries.values[i] = rawGrid.lowPrices[(index - 1) >= 0 ? index
									- 1 : 0];
							indicatorSeries.opens[i] = 0;
							indicatorSeries.ranks[i] = 0;
							indicatorSeries.totals[i] = 0;
							indicatorSeries.spreads[i] = 0;
							indicatorSeries.ticks[i] = 0;
							indicatorSeries.marks[i] = 0;
							indicatorSeries.levels[i] = 0;
							indicatorSeries.highs[i] = 0;
							indicatorSeries.lows[i] = 0;
							indicatorSeries.closes[i] = 0;
							indicatorSeries.amounts[i] = 0;
							indicatorSeries.bids[i] = 0;
							indicatorSeries.asks[i] = 0;
						}
					}
					// Maps the signal lines onto the candle scale, so they must be computed after
					// the range above.
					mapSignalLines(indicatorSeries, mainRect, startIndex, visibleCount(),
							minValue - startValue);
				} catch (Exception e) {
					return;
				}
			}
		}
	}

	/**
	 * Rebuilds the chart from the loaded data and clears busy so keys redraw again. postInvalidate
	 * lets this run off the UI thread.
	 */
	@Override
	public void reset() {
		busy = false;
		super.reset();
		try {
			refreshChart();
			Logger.log("showTime", "iniData(),t=" + System.currentTimeMillis());
			if (appContext.isRequestAllowed(pageInfo.pageId, pendingResponse)) {
				onDataChanged();
			}
		} catch (Exception e) {
			Logger.log("showTime", "initData Error");
			Logger.log("error", Logger.getStackTrace(e));
		}
		enabled = false;
		postInvalidate();
	}

	/**
	 * Picks the parameter builder by action. Both builders add their parameters to the request and
	 * return null.
	 */
	@Override
	public byte[] serialize(LinkRequest request) {
		switch (request.action) {
		case 10116:
			return setContactId(request, "1007"); 
		case 20181:
		case 20182:
			return buildTrendRequest(request);
		default:
			return buildTechRequest(request);
		}
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		if (request.action == 10116) {
			parseGrid(request);
		} else if (!QuoteUtils.isEmptyString(indicatorName)
				&& (QuoteUtils.isEmptyString(indicatorName) || indicatorName
						.equals(indicatorName))) {
			if (request.action == 32) {
				busy = false;
			} else {
				if (request.action == 20181)
					parseSignalGrid(request);
				else if (request.action == 20182)
					parseFundGrid(request);
				else {
					Logger.log("showTime", "getData(),t=" + System.currentTimeMillis());
					// A reply that is not skipToast clears showVolume, so later quiet refreshes
					// ask only for the newest bar.
					if (!request.skipToast)
						showVolume = false;
					if (!request.skipToast)
						appContext.updateQuote(request, request.action);
					parseTechData(request);
					// In signal mode, every chart reply is followed by a signal request so the
					// strips match the new bars.
					if (appContext.anchorY == 1)
						requestSignals();
				}
				setResponse(request);
				// The timer is started here too when the app is not active, in case no earlier
				// call started it.
				if (refreshTask == null && !AppController.appState.active) {
					if (AppController.isBlocked(pageInfo.pageId)) {
						startRefreshTimer(this,
								appContext.refreshInterval);
					}
				}
			}
		} else {
			indicatorName = indicatorName;
			onPostRefresh();
		}
	}

	@Override
	public void addEntry(String msg, int responseID, LinkRequest request) {
		if (busy)
			setStyle(false, true, 100);
		if (responseID == -1
				|| QuoteUtils.isEmptyString(msg) || request.quiet) {
			return;
		}
		// A negative errorNo clears the chart and stored records before the dialog, so no stale
		// data stays behind.
		if (request.errorNo < 0) {
			try {
				appContext.updateQuote(request, request.action);
				resetData(); 
				setResponse(new LinkRequest());
				StockRequestDb db = new StockRequestDb(
						this, 1003);
				if (db != null)
					db.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			showDialog2(pageInfo.pageId, "", msg, 3);
		} else {
			showMessage(msg, responseID);
		}
	}

	/**
	 * Bar counts for requests. Flag 0: a screen at the narrowest width plus warm-up, e.g. 440 px
	 * at 4 px per bar plus 25 gives 135. Flag 1: a screen at the current width plus 1. Flag 2: 1.
	 * Other flags: half the width.
	 */
	public final int countFor(int flag) {
		int result = 1;
		if (flag == 0) {
			result = (getAvailableWidth() - leftOffset()) / (barWidths[0] + 1)
						+ appContext.periodOffset;
		} else if (flag == 1) {
			result = (getAvailableWidth() - leftOffset()) / (barWidths[barWidthIndex] + 1) + 1;
		} else if (flag != 2) {
			result = (getAvailableWidth() - leftOffset()) / 2;
		}
		return result;
	}

	/**
	 * Bars that fit, leaving half a bar of margin: 440 usable px at 10 px per bar gives (440 - 5)
	 * / 10 = 43.
	 */
	public int computePageSize(String fieldName) {

		int ks = leftOffset();
		int result = ((getAvailableWidth() - ks) - (barWidths[barWidthIndex] + 1)
				/ 2)
				/ (barWidths[barWidthIndex] + 1);
		return result;
	}

	/**
	 * Parameters for the signal and fund grids; the same window rules as chart data apply.
	 */
	private byte[] buildTrendRequest(LinkRequest request) {
		if (!QuoteUtils.isEmptyString(indicatorName)) {
			try {
				request.onIdle();
				request.addParam("StockCode", indicatorName);
				// A quiet refresh after data has loaded asks for countFor(2) rows, which is 1,
				// from position 0.
				if (request.quiet && itemCount > 0 && !showVolume) {
					request.addParam("StartPos", "0");
					request.addParam(
							"MaxCount",
							countFor(2) + ""); 
				} else {
					request.addParam("StartPos", scrollOffset + "" );
					request.addParam("MaxCount", requestCount + "");
				}
			} catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
		}
		return null;
	}

	/**
	 * Builds the chart-data request: the window, the period type and its custom count, and the
	 * display flags.
	 */
	private byte[] buildTechRequest(LinkRequest request) {
		if (!QuoteUtils.isEmptyString(indicatorName)) {
			try {
				request.onIdle();
				request.addParam("StockCode", indicatorName);
				if (request.quiet && itemCount > 0 && !showVolume) {
					request.addParam("StartPos", 0+ "");
					request.addParam(
							"MaxCount",
							countFor(2) + ""); 
				} else {
					request.addParam("StartPos", scrollOffset + "" );
					request.addParam("MaxCount", requestCount + "");
				}
				request.addParam("StockIndex", chartType + ""); 
				// Custom types send their configured count: rowCount for 8, columnIndex for 7, and
				// 0 otherwise.
				String Weight = (chartType == 8 ? appContext.rowCount : (chartType == 7 ? appContext.columnIndex
						: 0))
						+ ""; 
				request.addParam("Volume", Weight); 
				request.addParam("Direction", direction + ""); 
				// fuquanMode is toggled by setPageType(10001) and sent as BankDirection.
				String commu = appContext.fuquanMode + "";
				request.addParam("BankDirection", commu); 
				String info ="";
				request.addParam("level", info); 
				// Both title and yybcode carry the same account flag, "1" or "0".
				String mmp = AppController.hasAccount ? "1" : "0";
				request.addParam("title", mmp); 
				String warn = AppController.hasAccount ? "1" : "0";
				request.addParam("yybcode",warn); 
				request.addParam("AccountIndex", appContext.getNewHqFlag()); 
				request.addParam("NewMarketNo", marketType + "");
				Logger.log("TechCanvas", "StockCode=" + indicatorName);
				Logger.log("TechCanvas", "StartPos=" + scrollOffset);
				Logger.log("TechCanvas", "MaxCount=" + requestCount);
				Logger.log("TechCanvas", "StockIndex=" + chartType);
				Logger.log("TechCanvas", "volume=" + Weight);
				Logger.log("TechCanvas", "Direction=" + direction);
				Logger.log("TechCanvas", "BankDirection=" + commu);
				Logger.log("TechCanvas", "Level=2");
				Logger.log("TechCanvas", "title=" + mmp);
				Logger.log("TechCanvas", "yybcode=" + warn);
			} catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
		}
		return null;
	}

	/**
	 * Sign to colour for fund values: positive rise, negative fall, zero grey.
	 */
	private long colorOf(long x) {
		long li = 0;
		if (x > 0) {
			li = QuoteUtils.colorRise;
		} else if (x < 0) {
			li = QuoteUtils.colorFall;
		} else
			li = 0xffbbbbbb;
		return li;
	}

	private void trackMaxAbs(long v) {
		long v0 = Math.abs(v);
		if (maxAbsValue < v0)
			maxAbsValue = v0;
	}

	/**
	 * Decodes the Base64 grid into rawGrid, 136 bytes per row. A missing grid skips decoding; a
	 * short grid or more rows than itemCount throws and keeps the rows decoded so far.
	 */
	private boolean parseSignalGrid(LinkRequest resp) {
		int rawCount = resp.answer.getInt("MaxCount");
		int index = 0;
		byte[] grid = resp.answer.getBytes("Grid");
		grid = (grid != null) ? Base64.decode(grid, 0, grid.length,
				Base64.DEFAULT) : null;
		if ((grid == null ? -1 : grid.length) >= 0) {
			try {
				// Only the first reply after a reset fills the grid; later replies set rawCount to
				// 0 and change nothing.
				if (rawGrid == null) {
					rawGrid = new TickBuffer(itemCount);
				} else {
					rawCount = 0;
				}
				// 34 four-byte columns per row
				for (int i = 0; i < rawCount; i++) {
					rawGrid.openPrices[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.highPrices[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.lowPrices[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.closePrices[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.prevCloses[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.bidPrices[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.askPrices[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.volumes[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.amounts[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.bidVolumes[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.askVolumes[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.limitUps[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.limitDowns[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.turnovers[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.openInterests[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.settlePrices[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.weights[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.ratios[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.sums[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.counts[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.maxima[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.minima[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.means[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.deltas[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.gains[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.losses[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.highs52[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.lows52[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.caps[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.floats[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.peaks[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.troughs[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.lags[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					rawGrid.leads[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
				}
			} catch (Exception e) {

			}
		}
		return true;
	}

	/**
	 * Same scheme as parseSignalGrid with three four-byte columns, 12 bytes per row.
	 */
	private boolean parseFundGrid(LinkRequest resp) { 
		int rawCount = resp.answer.getInt("MaxCount");
		int index = 0;
		byte[] grid = resp.answer.getBytes("Grid");
		grid = (grid != null) ? Base64.decode(grid, 0, grid.length,
				Base64.DEFAULT) : null;
		if ((grid == null ? -1 : grid.length) >= 0) {
			try {
				if (simpleGrid == null) {
					simpleGrid = new ThreeSeries(itemCount);
				} else {
					rawCount = 0;
				}
				for (int i = 0; i < rawCount; i++) {
					simpleGrid.firstValues[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					simpleGrid.secondValues[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
					simpleGrid.thirdValues[i] = resp.decodeBcdSum(grid, index, 4);
					index += 4;
				}
			} catch (Exception e) {

			}
		}
		return true;
	}

	/**
	 * Decodes a chart-data reply: the header, then the bar rows, merging them with bars already
	 * loaded, then the optional per-bar extras. It ends in refreshChart.
	 */
	private boolean parseTechData(LinkRequest resp) {
		try {
			Logger.log("TechCanvas", "===getTechData().j.errorNo=" + resp.errorNo);
			// errorNo here carries the row count; zero or negative means no rows.
			if (resp.errorNo <= 0) {
				return false;
			}
			// A non-quiet reply replaces the chart, so everything is cleared first.
			if (!resp.quiet) {
				resetData(); 
			}
			// A negative NewMarketNo falls back to the stocktype field.
			marketType = resp.answer.getInt("NewMarketNo");
			if (marketType < 0)
				marketType = resp.answer.getInt("stocktype");
			marketType = marketType;
			int accountIndex = resp.answer.getInt("AccountIndex");
			if (appContext.hqRefresh && accountIndex > 0) {
				appContext.updateQuote(resp, marketType);
			}
			// When the code's first character parses to 0 and tradeFlag is not "1", the chart is
			// cleared and decoding stops.
			if (QuoteUtils.parseIntOrDefault(indicatorName.substring(0, 1)) == 0 && !"1".equals(appContext.tradeFlag)) {
				resetData();
				setResponse(new LinkRequest());
				return true;
			}
			if (!resp.skipToast && !resp.quiet && chartType == 0) {
				onResponseEmpty(resp);
			}
			// Fewer rows than asked for means the server has no older bars: 172 asked with
			// StartPos 121 sets the threshold at 52, so 40 rows set noMoreHistory.
			if (!noMoreHistory && !resp.quiet
					&& resp.errorNo < requestCount - scrollOffset + 1) {
				noMoreHistory = true;
			}
			QuoteUtils.writeSetting("PARAM_DATE_BEGIN", resp.answer
					.getString("BeginDate"));
			QuoteUtils.writeSetting("PARAM_DATE_END", resp.answer
					.getString("EndDate"));
			// header: stock name terminated by a separator, then a Base64 block of summary fields
			byte[] binData = resp.answer.getBytes("BinData");
			QuoteData quoteData = null;
			// The header is the name up to a separator, then Base64 fields: byte 0 decimal places
			// (at most 4), byte 1 decimal digits, bytes 2 to 5 a value that can raise minValue.
			if ((binData == null ? -1 : binData.length) > 0) {
				int idx = LinkRequest.indexOfSeparator(binData, 0);
				indicatorCode = new String(binData, 0, idx).trim();
				int pos = idx + 1;
				byte[] dst2 = Base64.decode(binData, pos, binData.length
						- pos, Base64.DEFAULT);
				if (dst2.length > 0) {
					int ftag = resp.decodeBcdSum(dst2, 0, 1);
					if (ftag <= 4) {
						decimalPlaces = ftag;
						decimalDigits = resp.decodeBcdSum(dst2, 1, 1);
						long lastValue = resp.decodeBcdSum(dst2, 2, 4);
						if (minValue < lastValue)
							minValue = lastValue;
						resp.decodeBcdSum(dst2, 6, 4);
						serverTime = resp.decodeBcdSum(dst2, 10, 8);
						// Fund header fields: bytes 26 to 29 and 30 to 33 when isFinalCode holds,
						// bytes 18 to 25 for the two rise rates otherwise; each rate's sign picks
						// its colour.
						if (appContext.isFinalCode(marketType)) {
							quoteData = new QuoteData();
							quoteData.setUnitIncome(QuoteUtils.formatDecimal(
									resp.decodeBcdSum(dst2, 26, 4), decimalDigits,
									decimalPlaces));
							quoteData.setYearRate(QuoteUtils.formatDecimal(
									resp.decodeBcdSum(dst2, 30, 4), decimalDigits, 2)
									+ "%");
						} else if (appContext.isCreateCode(marketType)) {
							quoteData = new QuoteData();
							int firstRate = resp.decodeBcdSum(dst2, 18, 4);
							quoteData.setWeekRise(QuoteUtils.formatDecimal(firstRate, 2, 2)
									+ "%");
							quoteData.setWeekColor(firstRate > 0 ? QuoteUtils.colorRise
									: QuoteUtils.colorFall);
							int secondRate = resp.decodeBcdSum(dst2, 22, 4);
							quoteData.setMonthRise(QuoteUtils.formatDecimal(secondRate,
									2, 2) + "%");
							quoteData.setMonthColor(secondRate > 0 ? QuoteUtils.colorRise
									: QuoteUtils.colorFall);
						}
					}
				}
			}
			int row = 0;
			int fixed = 0;
			byte[] grid = resp.answer.getBytes("Grid");
			grid = (grid != null) ? Base64.decode(grid, 0, grid.length,
					Base64.DEFAULT) : null;
			// A missing grid ends decoding after the header with no bar changes.
			int gridLength = grid == null ? -1 : grid.length;
			int index = 0;
			if (gridLength < 0) {
				return true;
			}
			int rCnt;
			if (klineSeries != null) {
				// each row holds six four-byte columns, the first is the date
				int ll[] = new int[resp.errorNo];
				for (int i = 0; i < resp.errorNo; i++) {
					ll[i] = resp.decodeBcdSum(grid, index, 4);
					index += 24;
				}
				// Older history: rows from the first loaded date on are dropped, leaving only rows
				// older than what is loaded, and they go at the front.
				if (!resp.quiet) {
					for (int i = 0; i < resp.errorNo; i++) {
						if (ll[i] == klineSeries.dates[0]) {
							resp.errorNo = i;
							break;
						}
					}
					itemCount = itemCount + resp.errorNo;
					fixed = 0;
					rCnt = resp.errorNo;
					index = 0;
					row = 0;
				} else {
					// Quiet refresh: errorNo becomes the count from the row matching the newest
					// loaded date. That row rewrites the last bar (fixed) and later rows are
					// appended.
					int i;
					for (i = 0; i < resp.errorNo; i++) {
						if (ll[i] == klineSeries.dates[klineSeries.dates.length - 1]) {
							resp.errorNo = resp.errorNo - i;
							break;
						}
					}
					// With 120 bars and one matching row: fixed 119, itemCount stays 120, and row
					// 119 is rewritten in place. Two rows would make itemCount 121.
					fixed = itemCount - 1;
					itemCount = itemCount + resp.errorNo - 1;
					rCnt = itemCount;
					index = i * 24;
					row = fixed;
				}
				// init is where old bars go in the new arrays: after the new rows when paging
				// back, at 0 for a quiet refresh.
				int init = (resp.quiet ? 0 : resp.errorNo);
				if (init == 0
						&& klineSeries.dates.length < itemCount) {

					// Arrays are enlarged only when init is 0 and more bars are needed. Every
					// parallel array is copied at offset init and the old one dropped, so all
					// arrays keep the same length.
					visibleSeries = null;
					coords = null;
					KLineSeries temp = klineSeries;
					klineSeries = null;
					klineSeries = new KLineSeries(itemCount);
					int length = temp.dates.length;
					System.arraycopy(temp.dates, 0,
							klineSeries.dates, init, length);
					temp.dates = null;
					System.arraycopy(temp.opens, 0,
							klineSeries.opens, init, length);
					temp.opens = null;
					System.arraycopy(temp.highs, 0,
							klineSeries.highs, init, length);
					temp.highs = null;
					System.arraycopy(temp.lows, 0,
							klineSeries.lows, init, length);
					temp.lows = null;
					System.arraycopy(temp.closes, 0,
							klineSeries.closes, init, length);
					temp.closes = null;
					System.arraycopy(temp.volumes, 0,
							klineSeries.volumes, init, length);
					temp.volumes = null;
					System.arraycopy(temp.percents, 0,
							klineSeries.percents, init, length);
					temp.percents = null;
					System.arraycopy(temp.changeBases, 0,
							klineSeries.changeBases, init, length);
					temp.changeBases = null;
					System.arraycopy(temp.barColors, 0,
							klineSeries.barColors, init, length);
					temp.barColors = null;
					System.arraycopy(temp.fund2, 0,
							klineSeries.fund2, init, length);
					temp.fund2 = null;
					System.arraycopy(temp.fund4, 0,
							klineSeries.fund4, init, length);
					temp.fund4 = null;
					System.arraycopy(temp.fund3, 0,
							klineSeries.fund3, init, length);
					temp.fund3 = null;
					System.arraycopy(temp.fund1, 0,
							klineSeries.fund1, init, length);
					temp.fund1 = null;
					System.arraycopy(temp.fund12Sums, 0,
							klineSeries.fund12Sums, init, length);
					temp.fund12Sums = null;
					System.arraycopy(temp.fundColor2, 0,
							klineSeries.fundColor2, init, length);
					temp.fundColor2 = null;
					System.arraycopy(temp.fundColor4, 0,
							klineSeries.fundColor4, init, length);
					temp.fundColor4 = null;
					System.arraycopy(temp.fundColor3, 0,
							klineSeries.fundColor3, init, length);
					temp.fundColor3 = null;
					System.arraycopy(temp.fundColor1, 0,
							klineSeries.fundColor1, init, length);
					temp.fundColor1 = null;
					System.arraycopy(temp.tips, 0,
							klineSeries.tips, init, length);
					temp.tips = null;
					// After growth, the pointer moves to the newest bar of the current page.
					pointerIndex = itemCount - pageSize * pageNo - 1;
				}
			} else {
				// First load: the series is sized to the rows received plus scrollOffset.
				itemCount = scrollOffset + resp.errorNo; 
				rCnt = resp.errorNo;
				klineSeries = new KLineSeries(itemCount);
				if (pageInfo.pageId == 1606) {
					chartListener.requestData(false);
					row = 0;
					index = 0;
				}
			}
			// Raw volumes are multiplied by the reply's Volume field, at least 1: raw 350 with
			// Volume 100 gives 35000.
			int volume = Math.max(1, resp.answer.getInt("Volume"));
			for (; row < rCnt; row++) {
				klineSeries.dates[row] = resp.decodeBcdSum(grid, index, 4);
				index = index + 4;
				klineSeries.opens[row] = resp.decodeBcdSum(grid, index, 4);
				index = index + 4;
				klineSeries.highs[row] = resp.decodeBcdSum(grid, index, 4);
				index = index + 4;
				klineSeries.lows[row] = resp.decodeBcdSum(grid, index, 4);
				index = index + 4;
				klineSeries.closes[row] = resp.decodeBcdSum(grid, index, 4);
				index = index + 4;
				klineSeries.volumes[row] = resp.readLittleEndianInt(grid, index, 4)
						* volume;
				index = index + 4;
			}
			// The extras below are decoded only when new rows were written.
			if (fixed < rCnt) {
				if (appContext.isCreateCode(marketType)) {
					barWidthIndex = 2;
				}
				// AccountList gives one four-byte base per new row; updateLegend prefers these for
				// change and rate.
				byte[] dst2 = resp.answer.getBytes("AccountList");
				dst2 = (dst2 != null) ? Base64.decode(dst2, 0,
						dst2.length, Base64.DEFAULT) : null;
				if ((dst2 == null ? -1 : dst2.length) > 0) {
					index = 0;
					for (int i = fixed; i < rCnt; i++) {
						klineSeries.changeBases[i] = resp
								.decodeBcdSum(dst2, index, 4);
						index = index + 4;
					}

				}
				String level = resp.answer.getString("level");
				
				byte[] dst = resp.answer.getBytes("level2bin");
				dst = (dst != null) ? Base64.decode(dst, 0, dst.length,
						Base64.DEFAULT) : null;
				// Fund columns come only when level is "2" and level2bin is present. The loop form
				// starts at fixed and stops before rCnt.
				boolean isMore = ((level != null) && (level
						.equals("2"))) ? true : false;
				if (isMore
						&& (dst == null ? -1 : dst.length) > 0) {
					index = 0;
					for (int i = fixed - 1; ++i < rCnt;) {
						klineSeries.fund1[i] = resp.decodeBcdSum(dst,
								index, 4);
						index = index + 4;
						trackMaxAbs(klineSeries.fund1[i]);
						klineSeries.fund2[i] = resp.decodeBcdSum(dst,
								index, 4);
						index = index + 4;
						trackMaxAbs(klineSeries.fund2[i]);
						klineSeries.fund3[i] = resp.decodeBcdSum(dst,
								index, 4);
						index = index + 4;
						trackMaxAbs(klineSeries.fund3[i]);
						klineSeries.fund4[i] = resp.decodeBcdSum(dst,
								index, 4);
						index = index + 4;
						trackMaxAbs(klineSeries.fund4[i]);
						// The first two fund values are summed and each value gets a colour by its
						// sign.
						klineSeries.fund12Sums[i] = klineSeries.fund1[i]
								+ klineSeries.fund2[i];
						klineSeries.fundColor1[i] = colorOf(klineSeries.fund1[i]);
						klineSeries.fundColor2[i] = colorOf(klineSeries.fund2[i]);
						klineSeries.fundColor3[i] = colorOf(klineSeries.fund3[i]);
						klineSeries.fundColor4[i] = colorOf(klineSeries.fund4[i]);
					}
				}
				// One byte per row picks the bar colour for percent mode: 0 neutral, 1 rise, 2
				// grey, anything else fall. Without these bytes, percent mode is turned off.
				dst2 = resp.answer.getBytes("Account");
				dst2 = (dst2 != null) ? Base64.decode(dst2, 0,
						dst2.length, Base64.DEFAULT) : null;
				if ((dst2 == null ? -1 : dst2.length) > 0) {
					showTitle = true;
					index = 0;
					for (int i = fixed; i < rCnt; i++) {
						long flag = resp
								.decodeBcdSum(dst2, index, 1);
						index = index + 1;
						klineSeries.barColors[i] = (flag == 0 ? 0xfff0f0f0
								: (flag == 1 ? QuoteUtils.colorRise
										: (flag == 2 ? 0xffbbbbbb
												: QuoteUtils.colorFall)));
					}
				} else {
					showTitle = false;
					percentMode = false;
				}
				// Cleared on every parse; percent lines are drawn only while this is true.
				percentReady = false;
				// The cached quote takes the header's fund fields only when refresh is on and
				// AccountIndex is positive.
				if (appContext.hqRefresh && accountIndex > 0) {
					appContext.updateQuote(resp, marketType);
					if (quoteData != null) {
						if (appContext.isFinalCode(marketType)) {
							appContext.cachedData.setUnitIncome(quoteData
									.getUnitIncome());
							appContext.cachedData.setYearRate(quoteData
									.getYearRate());
						} else if (appContext.isCreateCode(marketType)) {
							appContext.cachedData.setWeekRise(quoteData
									.getWeekRise());
							appContext.cachedData.setWeekColor(quoteData
									.getWeekColor());
							appContext.cachedData.setMonthRise(quoteData
									.getMonthRise());
							appContext.cachedData.setMonthColor(quoteData
									.getMonthColor());
						}
					}
				}
			}
			refreshChart();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return true;
	}

	/**
	 * Turns the loaded bars into screen data: labels, layout, page slice, x positions and lines.
	 * With no bars, it lays out empty panes only.
	 */
	public void refreshChart() {
		if (itemCount <= 0) {
			if (appContext.isCreateCode(marketType)) {
				layoutFundArea();
			} else {
				layoutRects();
			}
			postInvalidate();
			if (appContext.isRequestAllowed(pageInfo.pageId, pendingResponse)) {
				onDataChanged();
			}
		} else {
			// Volume labels are set before and after prepareVisibleData; the second set uses the
			// maxValue it just computed.
			priceLabels[5] = QuoteUtils.formatAmount(
					percentMode && percentReady ? 100
							: (maxValue), 0, 2);
			priceLabels[6] = QuoteUtils.formatAmount(
					percentMode && percentReady ? 50
							: (maxValue / 2), 0, 2);
			priceLabels[7] = "0";
			prepareVisibleData();
			priceLabels[5] = QuoteUtils.formatAmount(
					percentMode && percentReady ? 100
							: (maxValue), 0, 2);
			priceLabels[6] = QuoteUtils.formatAmount(
					percentMode && percentReady ? 50
							: (maxValue / 2), 0, 2);
			priceLabels[7] = "0";
			// Five price labels split the span into quarters: high 1050 and low 1000 give a step
			// of 12 and labels 1048, 1036, 1024, 1012, 1000, so the top label can sit below the
			// high.
			long range = minValue - startValue;
			long th = range / 4;
			priceLabels[0] = QuoteUtils.formatDecimal(startValue + 4 * th,
					decimalDigits, decimalPlaces);
			priceLabels[1] = QuoteUtils.formatDecimal(startValue + 3 * th,
					decimalDigits, decimalPlaces);
			priceLabels[2] = QuoteUtils.formatDecimal(startValue + 2 * th,
					decimalDigits, decimalPlaces);
			priceLabels[3] = QuoteUtils.formatDecimal(startValue + th,
					decimalDigits, decimalPlaces);
			priceLabels[4] = QuoteUtils.formatDecimal(startValue,
					decimalDigits, decimalPlaces);
			maxPrice = th * 4 + startValue;
			minPrice = startValue;
			if (appContext.isCreateCode(marketType)) {
				layoutFundArea();
			} else {
				layoutRects();
			}
			// prepareVisibleData runs again after layout, replacing visibleSeries and coords, so
			// nothing may be written into them between the two calls.
			prepareVisibleData();
			if (appContext.isCreateCode(marketType)) {
				layoutFundArea();
			} else {
				layoutRects();
			}
			try {
				// Without the crosshair the pointer follows the newest bar of the page; with it,
				// the pointer is pulled back into the page.
				if (!crosshairOn) {
					if (itemCount < pageSize)
						pointerIndex = itemCount - 1;
					else
						pointerIndex = itemCount - pageSize
								* pageNo - 1;
				} else {
					if (pointerIndex < startIndex) {
						pointerIndex = itemCount - 1;
					} else if (pointerIndex > startIndex
							+ visibleCount() - 1)
						pointerIndex = startIndex + visibleCount() - 1;
				}
				// x positions must exist before the line calculations, because updateLegend inside
				// them reads pointerX from coords.
				fillBarPositions(mainRect,
						startIndex, visibleCount(), barWidths[barWidthIndex] + 1);
				// Candle layouts compute moving averages and the indicator; fund layouts map their
				// two lines instead.
				if (!appContext.isCreateCode(marketType)) {
					calcPriceMa(klineSeries, mainRect, startIndex,
							visibleCount(), range);
					calcIndicator();
				} else {
					mapFundLines(klineSeries, mainRect, startIndex, visibleCount(),
							range, appContext.isFinalCode(marketType));
					updateLegend();
				}
			} catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
		}
	}

	/**
	 * Returns the numeric parameters of one indicator row: columns from 2 up to the first "-1" or
	 * the end. A row {a, b, "12", "26", "9", "-1"} gives {12, 26, 9}; an index out of range gives
	 * null.
	 */
	public int[] indicatorParams(int index) {
		if (index < 0 || index > appContext.indicatorTexts.length - 1)
			return null;
		int i = 2;
		while (i < appContext.indicatorTexts[index].length) {
			if (appContext.indicatorTexts[index][i].equals("-1"))
				break;
			i++;
		}
		i = i - 2;
		int result[] = new int[i];
		for (int j = 2; j < result.length + 2; j++)
			result[j - 2] = QuoteUtils
					.parseIntOrDefault(appContext.indicatorTexts[index][j]);
		return result;
	}

	/**
	 * Formats the parameters as "(12,26,9)" for legend titles.
	 */
	public String indicatorParamText(int flag) {
		int values[] = indicatorParams(flag);
		String res = "(";
		for (int i = 0; i < values.length; i++)
			if (i == 0)
				res += values[i];
			else
				res = res + "," + values[i];
		res += ")";
		return res;
	}

	/**
	 * Sets the date labels under the chart to the first and last visible bars, each as 8
	 * characters.
	 */
	private void updateDateLabels() {
		if (klineSeries == null || klineSeries.dates == null) {
			return;
		}
		int maxCount = pageSize > itemCount ? itemCount : pageSize;
		segmentWeights = new int[] { maxCount };
		segmentLabels = new String[2];
		segmentLabels[0] = klineSeries.dates[startIndex] + "";
		// A shorter value gets one leading zero and a longer one keeps its last 8 characters, so a
		// 12-digit value keeps its final 8 digits.
		if (segmentLabels[0].length() < 8) {
			segmentLabels[0] = "0" + segmentLabels[0];
		} else if (segmentLabels[0].length() > 8)
			segmentLabels[0] = segmentLabels[0].substring(segmentLabels[0]
					.length() - 8, segmentLabels[0].length());
		segmentLabels[1] = klineSeries.dates[
				maxCount + startIndex - 1]
				+ "";
		if (segmentLabels[1].length() < 8) {
			segmentLabels[1] = "0" + segmentLabels[1];
		} else if (segmentLabels[1].length() > 8)
			segmentLabels[1] = segmentLabels[1].substring(segmentLabels[1]
					.length() - 8, segmentLabels[1].length());
	}

	/**
	 * Command 1119 toggles percent mode. Turning it on forces chart type 0 and only takes effect
	 * when per-bar colours were received (showTitle).
	 */
	@Override
	public void onCommand(KeyButton key) {

		if (key.value == 1119) {
			percentMode = !percentMode;
			if (percentMode) {
				chartType = 0;
				percentMode = showTitle;
				if (showTitle) {
					calcIndicator();
					updateLegend();
				}
			}
			// anchorX mirrors percent mode for the rest of the app.
			appContext.anchorX = !percentMode ? 0 : 1;
			refresh2();
		} else {
			super.onCommand(key);
		}
	}

	/**
	 * Fund layout: one pane starting two font heights down. The lower pane shares the same
	 * rectangle.
	 */
	public void layoutFundArea() {
		int top = computeFontHeight() * 2;
		int bottom = getContentWidth() - top * 2;
		int left = leftOffset();
		int right = getAvailableWidth() - 1;
		mainRect = null;
		mainRect = new PageConfig(left, top, right, bottom
				+ top);
		volumeRect = mainRect; 
	}

	/**
	 * Bars actually shown: the page size, or fewer when less data is loaded.
	 */
	private int visibleCount() {
		int result = pageSize > itemCount ? itemCount : pageSize;
		return result;
	}

	/**
	 * Pages available. While history remains, the warm-up bars are not a page of their own: 200
	 * bars with 25 warm-up and 43 per page give 4. With noMoreHistory the partial remainder
	 * counts, so 200 / 43 gives 5.
	 */
	private int computePageCount() {
		int result = 1;
		if (itemCount <= appContext.periodOffset) {
			result = 1;
		} else {
			int minCount = itemCount
					- (noMoreHistory ? 0 : (appContext.periodOffset));
			result = minCount / pageSize;
			if (noMoreHistory && minCount % pageSize > 0)
				result++;
			if (result < 1)
				result = 1;
		}
		return result;
	}

	/**
	 * 200 bars, 43 per page, page 1 gives start 114; a negative result means the oldest page
	 * starts at bar 0.
	 */
	private int computeStartIndex() {
		int startindex = itemCount - pageSize * (pageNo + 1);
		if (startindex < 0)
			startindex = 0;
		return startindex;
	}

	/**
	 * Fills the legend for the bar under pointerIndex: date, prices, change, moving averages and
	 * the lower pane's values. Errors are logged and leave the legend partly updated.
	 */
	private void updateLegend() {
		try {
			if (pointerIndex < startIndex)
				{
				pointerIndex=startIndex;
				}
			// The pointer is clamped to the page start first, so this x lookup stays inside
			// coords.
			pointerX = coords.xPositions[pointerIndex-startIndex];
			// Fund legend: two or three columns, with the arrays made on first use and the row
			// values refreshed each time.
			if (appContext.isCreateCode(marketType)) {
				if (legendValues == null) {
					if (appContext.isFinalCode(marketType)) {
						legendValues = new String[][] {
								{ "\u65f6\u95f4", "\u4e07\u4efd", "\u4e03\u65e5" }, { "", "", "" } };
					} else {
						legendValues = new String[][] {
								{ "\u65f6\u95f4", "\u51c0\u503c" }, { "", "" } };
					}
					legendColors = new int[] { 0xffbbbbbb, 0xfff0f0f0,
							0xffbbbbbb };
				}
				legendValues[0][0] = klineSeries.dates[pointerIndex]
						+ "";
				legendValues[1][0] = "";
				legendValues[1][1] = QuoteUtils.formatDecimal(
						klineSeries.closes[pointerIndex], decimalDigits,
						decimalPlaces);
				if (appContext.isFinalCode(marketType)) {
					legendValues[1][2] = QuoteUtils
							.formatDecimal(
									klineSeries.volumes[pointerIndex],
									decimalDigits, 2)
							+ "%";
				}
			} else {
				// Change and rate come from the AccountList bases when the previous one is
				// non-zero, otherwise from the closes. -1000 * 10^decimalDigits marks "no value"
				// and shows as "--".
				long change, rate;
				if ((klineSeries.changeBases.length > 1 && pointerIndex > 0 && klineSeries.changeBases.length > pointerIndex)
						&& klineSeries.changeBases[pointerIndex - 1] != 0) {
					change = pointerIndex >= 1 ? klineSeries.changeBases[pointerIndex]
							- klineSeries.changeBases[pointerIndex - 1] : QuoteUtils.powersOfTen[decimalDigits]* (- 1000);
					rate = pointerIndex >= 1 ? QuoteUtils.powersOfTen[decimalDigits]
							* ((klineSeries.changeBases[pointerIndex] - klineSeries.changeBases[pointerIndex - 1])* 100)
							/ klineSeries.changeBases[pointerIndex - 1] : QuoteUtils.powersOfTen[decimalDigits] * (- 1000);
				} else if (klineSeries.closes.length > 1 && pointerIndex > 0
						&& klineSeries.closes[pointerIndex - 1] != 0) {
					// With two digits, a close going from 1000 to 1050 gives change 50 and rate 50
					// * 100 * 100 / 1000 = 500, i.e. 5.00 at that scale.
					change = pointerIndex >= 1 ? (klineSeries.closes[pointerIndex] - klineSeries.closes[pointerIndex - 1])
							: QuoteUtils.powersOfTen[decimalDigits]
									* (-1000);
					rate = pointerIndex >= 1 ? (klineSeries.closes[pointerIndex] - klineSeries.closes[pointerIndex - 1])
							*100* QuoteUtils.powersOfTen[decimalDigits]/ klineSeries.closes[pointerIndex - 1]
							: -1000 * QuoteUtils.powersOfTen[decimalDigits];
				} else {
					change = QuoteUtils.powersOfTen[decimalDigits]* -1000;
					rate = -1000 * QuoteUtils.powersOfTen[decimalDigits];
				}
				// last is the previous close, or the bar's own close for the first bar; it decides
				// each price's colour.
				long last = klineSeries.closes[pointerIndex
				        - ((klineSeries.closes.length == 1 || pointerIndex == 0) ? 0
						: 1)] ;
				// 14 columns: 0 to 6 the bar's fields, then the moving averages and the lower pane
				// from legendSections.
				if (legendValues == null) {
					legendValues = new String[2][14];
					legendValues[0] = new String[] { "\u65f6", "\u5f00", "\u9ad8",
							"\u4f4e", "\u6536", "\u6da8", "\u5e45", "", "", "",
							"", "", "", "" };
					legendValues[1] = new String[] { "", "", "", "", "", "",
							"", "", "", "", "", "", "", "" };
					legendColors = new int[14];
				}
				legendValues[1][0] = klineSeries.dates[pointerIndex] + "";
				if (legendValues[1][0].length() < 8) {
					legendValues[1][0] = "0" + legendValues[1][0];
				} else if (legendValues[1][0].length() > 8)
					legendValues[1][0] = legendValues[1][0].substring(
							legendValues[1][0].length() - 8, legendValues[1][0]
									.length());
				legendValues[1][1] = QuoteUtils.formatValue(
						klineSeries.opens[pointerIndex], decimalDigits,
						decimalPlaces);
				legendValues[1][2] = QuoteUtils.formatValue(
						klineSeries.highs[pointerIndex], decimalDigits,
						decimalPlaces);
				legendValues[1][3] = QuoteUtils.formatValue(
						klineSeries.lows[pointerIndex], decimalDigits,
						decimalPlaces);
				legendValues[1][4] = QuoteUtils.formatValue(
						klineSeries.closes[pointerIndex], decimalDigits,
						decimalPlaces);
				legendValues[1][5] = change > (-1000 * QuoteUtils.powersOfTen[decimalDigits]) ? QuoteUtils
						.formatValue(change, decimalDigits,
								decimalPlaces)
						: "--";
				legendValues[1][6] = rate > (-1000 * QuoteUtils.powersOfTen[decimalDigits]) ? QuoteUtils.formatValue(rate,
						decimalDigits, decimalPlaces)
						+ "%" : "--";
				legendColors[0] = 0xfff0f0f0;
				legendColors[1] = klineSeries.opens[pointerIndex] >= last ? QuoteUtils.colorRise
						: QuoteUtils.colorFall;
				legendColors[2] = klineSeries.highs[pointerIndex] >= last ? QuoteUtils.colorRise
						: QuoteUtils.colorFall;
				legendColors[3] = klineSeries.lows[pointerIndex] >= last ? QuoteUtils.colorRise
						: QuoteUtils.colorFall;
				legendColors[4] = klineSeries.closes[pointerIndex] >= last ? QuoteUtils.colorRise
						: QuoteUtils.colorFall;
				legendColors[5] = rate > 0 ? QuoteUtils.colorRise
						: QuoteUtils.colorFall;
				legendColors[6] = legendColors[5];
				// price moving averages
				legendValues[0][legendSections[0]] = pointerIndex >= (QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][2])) - 1 ? appContext.indicatorTexts[2][2]
						: "";
				legendValues[0][legendSections[0] + 1] = pointerIndex >= (QuoteUtils
						.parseIntOrDefault(appContext.indicatorTexts[2][3])) - 1 ? appContext.indicatorTexts[2][3] : "";
				legendValues[0][legendSections[0] + 2] = pointerIndex >= (QuoteUtils
						.parseIntOrDefault(appContext.indicatorTexts[2][4])) - 1 ? appContext.indicatorTexts[2][4] : "";
				if (appContext.indicatorTexts[2].length > 5)
					legendValues[0][legendSections[0] + 3] = pointerIndex >= (QuoteUtils
							.parseIntOrDefault(appContext.indicatorTexts[2][5])) - 1 ? appContext.indicatorTexts[2][5]
							: "";
				// An average's value is shown only when its title is, meaning the pointer has at
				// least that many bars of history.
				legendValues[1][legendSections[0]] = !legendValues[0][legendSections[0]].equals("")
						? QuoteUtils.formatValue(visibleSeries.maLine1[pointerIndex - startIndex], decimalDigits, decimalPlaces) : "";
				legendValues[1][legendSections[0] + 1] = !legendValues[0][legendSections[0] + 1].equals("")
						? QuoteUtils.formatValue(visibleSeries.maLine2[pointerIndex - startIndex], decimalDigits, decimalPlaces) : "";
				legendValues[1][legendSections[0] + 2] = !legendValues[0][legendSections[0] + 2].equals("")
						? QuoteUtils.formatValue(visibleSeries.maLine3[pointerIndex - startIndex], decimalDigits, decimalPlaces) : "";
				legendValues[1][legendSections[0] + 3] = !legendValues[0][legendSections[0] + 3].equals("")
						? QuoteUtils.formatValue(visibleSeries.maLine4[pointerIndex - startIndex], decimalDigits, decimalPlaces) : "";
				legendColors[legendSections[0]] = upColor;
				legendColors[legendSections[0] + 1] = color3;
				legendColors[legendSections[0] + 2] = color2;
				legendColors[legendSections[0] + 3] = color1;
				// Signal mode shows three signal values in place of the moving averages, from the
				// columns copied into indicatorSeries.
				if (appContext.anchorY == 1) {
					legendValues[0][legendSections[0]] = pointerIndex >= (QuoteUtils
							.parseIntOrDefault(appContext.indicatorTexts[2][2])) - 1 ? "\u4e0b\u8d8b" : "";
					legendValues[0][legendSections[0] + 1] = pointerIndex >= (QuoteUtils
							.parseIntOrDefault(appContext.indicatorTexts[2][3])) - 1 ? "\u4e0a\u8d8b" : "";
					legendValues[0][legendSections[0] + 2] = pointerIndex >= (QuoteUtils
							.parseIntOrDefault(appContext.indicatorTexts[2][4])) - 1 ? "\u53c2\u8003\u4ecb\u5165"
							: "";
					legendValues[0][legendSections[0] + 3] = "";
					legendValues[1][legendSections[0]] = !legendValues[0][legendSections[0]].equals("")
							? QuoteUtils.formatValue(indicatorSeries.dates[pointerIndex - startIndex], decimalDigits, decimalPlaces) : "";
					legendValues[1][legendSections[0] + 1] = !legendValues[0][legendSections[0] + 1].equals("")
							? QuoteUtils.formatValue(indicatorSeries.values[pointerIndex - startIndex], decimalDigits, decimalPlaces) : "";
					legendValues[1][legendSections[0] + 2] = !legendValues[0][legendSections[0] + 2].equals("")
							? QuoteUtils.formatValue(indicatorSeries.opens[pointerIndex - startIndex], decimalDigits, decimalPlaces) : "";
					legendValues[1][legendSections[0] + 3] = "";
					legendColors[legendSections[0]] = downColor;
					legendColors[legendSections[0] + 1] = axisColor;
					legendColors[legendSections[0] + 2] = textColor;
					legendColors[legendSections[0] + 3] = color1;
				}
				// Lower-pane columns start here: 7 + 4 = 11 for ordinary markets, so col + 2 is
				// column 13, the last one.
				int col = legendSections[0] + legendSections[1];
				legendValues[0][col] = "";
				legendValues[0][col + 1] = "";
				legendValues[0][col + 2] = "";
				legendValues[1][col] = "";
				if (percentMode && percentReady) {
					legendValues[0][col] = " ";
					legendValues[1][col] = klineSeries.percents[pointerIndex]
							+ "%";
					legendColors[col] = 0xfff0f0f0;
					legendColors[col + 1] = 0xfff0f0f0;
				} else
					switch (indicatorIndex) {
					// Volume: the name comes from the parameter table row, then up to two volume
					// averages once enough bars exist.
					case 3:
						legendValues[0][col] = pointerIndex >= 0 ? appContext.indicatorTexts[indicatorIndex][1]
								: "";
						if (!legendValues[0][col].equals("")) {
							legendValues[1][col] = QuoteUtils.formatAmount(
									visibleSeries.subLine1[pointerIndex
											- startIndex], 0, 2);
							legendColors[col] = (klineSeries.closes[pointerIndex] >= last) ? axisColor
									: color1;
						}
						legendValues[0][col + 1] = pointerIndex >= (QuoteUtils
								.parseIntOrDefault(appContext.indicatorTexts[indicatorIndex][2])) - 1 ? appContext.indicatorTexts[indicatorIndex][2]
								: "";
						if (!legendValues[0][col + 1].equals("")) {
							legendValues[1][col + 1] = QuoteUtils
									.formatAmount(visibleSeries.subLine2[pointerIndex
											- startIndex], 0, 2);
							legendColors[col + 1] = color3;
						}
						legendValues[0][col + 2] = pointerIndex >= (QuoteUtils
								.parseIntOrDefault(appContext.indicatorTexts[indicatorIndex][3])) - 1 ? appContext.indicatorTexts[indicatorIndex][3]
								: "";
						if (!legendValues[0][col + 2].equals("")) {
							legendValues[1][col + 2] = QuoteUtils
									.formatAmount(visibleSeries.subLine3[pointerIndex
											- startIndex], 0, 2);
							legendColors[col + 2] = color2;
						}
						break;
					// MACD: histogram from subLine1, DIF from subLine3 and DEA from subLine2, as
					// calcMacd stores them.
					case 4:
						String macdTitle = "MACD" + indicatorParamText(indicatorIndex);
						legendValues[0][col] = macdTitle;
						if (pointerIndex >= 1) {
							legendValues[1][col] = QuoteUtils.formatDecimal(
									visibleSeries.subLine1[pointerIndex
											- startIndex], decimalDigits, 2);
							legendColors[col] = (visibleSeries.subLine1[pointerIndex
									- startIndex] >= 0) ? QuoteUtils.colorRise
									: color1;
						}
						legendValues[0][col + 1] = pointerIndex >= 1 ? "DIF" : "";
						if (!legendValues[0][col + 1].equals("")) {
							legendValues[1][col + 1] = QuoteUtils
									.formatDecimal(visibleSeries.subLine3[pointerIndex
											- startIndex], decimalDigits, 2);
							legendColors[col + 1] = color3;
						}
						legendValues[0][col + 2] = pointerIndex >= 1 ? "DEA" : "";
						if (!legendValues[0][col + 2].equals("")) {
							legendValues[1][col + 2] = QuoteUtils
									.formatDecimal(visibleSeries.subLine2[pointerIndex
											- startIndex], decimalDigits, 2);
							legendColors[col + 2] = color2;
						}
						break;
					// KDJ lines are ratios at 10^decimalDigits scale; times 100, they format as
					// percentages.
					case 5:
						String kdjTitle = "KDJ" + indicatorParamText(indicatorIndex);
						legendValues[0][col] = kdjTitle;
						if (pointerIndex >= 1) {
							legendValues[0][col] = legendValues[0][col]
									+ " K";
							legendValues[1][col] = QuoteUtils.formatDecimal(
									visibleSeries.subLine1[pointerIndex
											- startIndex] * 100, decimalDigits, 2);
							legendColors[col] = color2;
						}
						legendValues[0][col + 1] = pointerIndex >= 1 ? "D" : "";
						if (!legendValues[0][col + 1].equals("")) {
							legendValues[1][col + 1] = QuoteUtils
									.formatDecimal(visibleSeries.subLine2[pointerIndex
											- startIndex] * 100, decimalDigits, 2);
							legendColors[col + 1] = color3;
						}
						legendValues[0][col + 2] = pointerIndex >= 1 ? "J" : "";
						if (!legendValues[0][col + 2].equals("")) {
							legendValues[1][col + 2] = QuoteUtils
									.formatDecimal(visibleSeries.subLine3[pointerIndex
											- startIndex] * 100, decimalDigits, 2);
							legendColors[col + 2] = upColor;
						}
						break;
					case 6:
						String rsiTitle = "RSI" + indicatorParamText(indicatorIndex);
						legendValues[0][col] = rsiTitle;
						if (pointerIndex >= (QuoteUtils
								.parseIntOrDefault(appContext.indicatorTexts[indicatorIndex][2])) - 1) {
							legendValues[0][col] = legendValues[0][col]
							+ " RSI" + appContext.indicatorTexts[indicatorIndex][2];
							legendValues[1][col] = QuoteUtils
									.formatDecimal(
											visibleSeries.subLine1[pointerIndex
													- startIndex] * 100, decimalDigits, 2);
							legendColors[col] = color2;
						}
						legendValues[0][col + 1] = pointerIndex >= (QuoteUtils
								.parseIntOrDefault(appContext.indicatorTexts[indicatorIndex][3])) - 1 ? "RSI" + appContext.indicatorTexts[indicatorIndex][3]
								: "";
						if (!legendValues[0][col + 1].equals("")) {
							legendValues[1][col + 1] = QuoteUtils
									.formatDecimal(visibleSeries.subLine2[pointerIndex
											- startIndex] * 100, decimalDigits, 2);
							legendColors[col + 1] = color3;
						}
						break;
					case 7:
						String wrTitle = "WR" + indicatorParamText(indicatorIndex);
						legendValues[0][col] = wrTitle;
						if (pointerIndex >= (QuoteUtils
								.parseIntOrDefault(appContext.indicatorTexts[indicatorIndex][2])) - 1) {
							legendValues[1][col] = QuoteUtils
									.formatDecimal(
											visibleSeries.subLine1[pointerIndex
													- startIndex] * 100, decimalDigits, 2);
							legendColors[col] = color2;
						}
						break;
					case 8:
						String psyTitle = "PSY" + indicatorParamText(indicatorIndex);
						legendValues[0][col] = psyTitle;
						if (pointerIndex >= 1) {
							legendValues[1][col] = QuoteUtils
									.formatDecimal(
											visibleSeries.subLine1[pointerIndex
													- startIndex] * 100, decimalDigits, 2);
							legendColors[col] = color2;
						}
						break;
					// BOLL values appear only from bar N on, one later than the title's " MID"
					// suffix.
					case 9:
						String bollTitle = "BOLL" + indicatorParamText(indicatorIndex);
						legendValues[0][col] = bollTitle
								+ (pointerIndex >= (QuoteUtils
										.parseIntOrDefault(appContext.indicatorTexts[indicatorIndex][2])) - 1 ? " MID"
										: "");
						if (pointerIndex >= (QuoteUtils
								.parseIntOrDefault(appContext.indicatorTexts[indicatorIndex][2]))) {
							legendValues[1][col] = QuoteUtils
									.formatDecimal(visibleSeries.subLine1[pointerIndex
											- startIndex], decimalDigits, 2);
							legendColors[col] = color2;
							legendValues[0][col + 1] = "UP";
							legendValues[1][col + 1] = QuoteUtils
									.formatDecimal(visibleSeries.subLine2[pointerIndex
											- startIndex], decimalDigits, 2);
							legendColors[col + 1] = color3;
							legendValues[0][col + 2] = "LOW";
							legendValues[1][col + 2] = QuoteUtils
									.formatDecimal(visibleSeries.subLine3[pointerIndex
											- startIndex], decimalDigits, 2);
							legendColors[col + 2] = downColor;
						}
						break;
					case 10:
						String cciTitle = "CCI" + indicatorParamText(indicatorIndex);
						legendValues[0][col] = cciTitle;
						if (pointerIndex >= (QuoteUtils
								.parseIntOrDefault(appContext.indicatorTexts[indicatorIndex][2])) - 1) {
							legendValues[1][col] = QuoteUtils
									.formatDecimal(visibleSeries.subLine1[pointerIndex
											- startIndex], decimalDigits, 2);
							legendColors[col] = color2;
						}
						break;
					// Fund indicator: a fixed title in col, then two series from the fund grid.
					case 11:
						legendValues[0][col] = "\u8d44\u91d1\u6307\u6570";
						legendColors[col] = textColor;
						legendValues[0][col + 1] = pointerIndex >= 1 ? "\u4e3b\u529b"
								: "";
						if (!legendValues[0][col + 1].equals("")) {
							legendValues[1][col + 1] = QuoteUtils
									.formatDecimal(visibleSeries.subLine1[pointerIndex
											- startIndex], decimalDigits, 2);
							legendColors[col + 1] = axisColor;
						}
						legendValues[0][col + 2] = pointerIndex >= 1 ? "\u6563\u6237"
								: "";
						if (!legendValues[0][col + 2].equals("")) {
							legendValues[1][col + 2] = QuoteUtils
									.formatDecimal(visibleSeries.subLine2[pointerIndex
											- startIndex], decimalDigits, 2);
							legendColors[col + 2] = downColor;
						}
						break;
					default:
						break;
					}
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	/**
	 * Bar centres: the first sits half a bar plus 1 px from the left edge, and each next one bw
	 * further. With left 60 and bw 10, the centres are 66, 76, 86 and so on.
	 */
	public void fillBarPositions(PageConfig rect, int scaleIndex, int scaleCount, int bw) {
		int x, k = 0;
		if (bw == 1)
			x = 0;
		else
			x = bw / 2; 
		for (int i = scaleIndex; i < scaleIndex + scaleCount; i++) {
			if(i==scaleIndex){
				coords.xPositions[k] = rect.left+x+1;
			}else{
				coords.xPositions[k] = coords.xPositions[k-1]+bw;
			}
			k++;
		}
	}

	/**
	 * Maps the two signal-line columns onto the candle scale, with the same formula as drawCandles
	 * so the lines line up with the bars.
	 */
	private void mapSignalLines(SeriesBuffer series, PageConfig rect, int scaleIndex, int scaleCount, long maxValueAll) {
		if (maxValueAll == 0 || series == null
				|| indicatorSeries == null)
			return;
		int y, z;
		// maxValueAll is the price span; a zero span returns before any division.
		int scale = decimalDigits + volumeUnit(rect.getHeight(), maxValueAll);
		int sm = (int) (rect.getHeight() * QuoteUtils.powersOfTen[scale] / maxValueAll);
		int bottom = rect.getHeight() + rect.top;
		for (int i = 0; i < series.values.length; i++) {
			y = (int) (bottom - sm * (series.values[i] - startValue) / QuoteUtils.powersOfTen[scale]);
			z = (int) (bottom - sm * (series.dates[i] - startValue) / QuoteUtils.powersOfTen[scale]);
			series.states[i] = y;
			series.sizes[i] = z;
		}
	}

	/**
	 * Fund layout lines: close into maLine1/maY1 and the volumes field into maLine2/maY2, on the
	 * price scale.
	 */
	private void mapFundLines(KLineSeries series, PageConfig rect, int scaleIndex, int scaleCount, long maxValueAll, boolean flag) {
		if (maxValueAll == 0 || series == null)
			return;
		int scale = volumeUnit(rect.getHeight(), maxValueAll) + decimalDigits;
		int sm = (int) (rect.getHeight() * QuoteUtils.powersOfTen[scale] / maxValueAll);
		int bottom = rect.top + rect.getHeight();
		int z = 0;
		int pi = 0;
		for (int i = scaleIndex; i < scaleIndex + scaleCount; i++) {
			long ti = series.closes[i], mi = series.volumes[i];
			int y;
			if (ti <= startValue && ti >= minValue) {
				y = 0;
			} else {
				y = (int) (bottom - sm * (ti - startValue) / QuoteUtils.powersOfTen[scale]);
				z = (int) (bottom - sm * (mi - startValue) / QuoteUtils.powersOfTen[scale]);
			}
			visibleSeries.maLine1[pi] = ti;
			visibleSeries.maLine2[pi] = mi;
			coords.maY1[pi] = y;
			coords.maY2[pi] = z;
			pi++;
		}
	}

	/**
	 * Computes each configured price average from a running sum; values falling outside the pane
	 * get y 0 so drawPolyline skips them.
	 */
	private void calcPriceMa(KLineSeries series, PageConfig rect, int scaleIndex, int scaleCount, long maxValueAll) {
		if (maxValueAll == 0 || series == null)
			return;
		int scale = volumeUnit(rect.getHeight(), maxValueAll) + decimalDigits;
		int sm = (int) (rect.getHeight() * QuoteUtils.powersOfTen[scale] / maxValueAll);
		int c = 0;
		int bottom = rect.top + rect.getHeight();
		// Parameters are columns 2 on of row 2. "-1" and non-positive entries are skipped, and c
		// counts the lines filled, up to four.
		for (int v = 2; v <= appContext.indicatorTexts[2].length - 1; v++) {
			if (appContext.indicatorTexts[2][v].equals("-1"))
				continue;
			int n = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[2][v]);
			if (n < 1)
				continue;
			long th = 0;
			int aa = 0, jj = 0;
			// The sum starts n - 1 bars before the page so its first bar gets a full window. With
			// n 5 and the page at 100, summing starts at 96 and slot 0 gets the average of bars 96
			// to 100.
			int m = scaleIndex - n >= 0 ? scaleIndex - (n - 1) : 0;
			for (int i = m; i < scaleIndex + scaleCount; i++) {
				jj++;
				th += series.closes[i];
				long z;
				if (jj == n) {
					z = th / n;
				} else {
					if (jj <= n) {
						// Near the start of the data there are too few bars: with the page at 0
						// and n 5, slots 0 to 3 are passed over and stay 0, and the first average
						// lands in slot 4.
						aa = i + scaleIndex < n - 1 ? aa + 1 : aa;
						continue;
					}
					th -= series.closes[i - n];
					z = th / n;
				}
				int y;
				if (z <= startValue && z >= minValue) {
					y = 0;
				} else {
					y = (int) (bottom - sm * (z - startValue) / QuoteUtils.powersOfTen[scale]);
				}
				if (y < rect.top) {
					y = 0;
				} else if (y > rect.bottom) {
					y = 0;
				}
				switch (c) {
				case 0:
					visibleSeries.maLine1[aa] = z;
					coords.maY1[aa] = y;
					break;
				case 1:
					visibleSeries.maLine2[aa] = z;
					coords.maY2[aa] = y;
					break;
				case 2:
					visibleSeries.maLine3[aa] = z;
					coords.maY3[aa] = y;
					break;
				case 3:
					visibleSeries.maLine4[aa] = z;
					coords.maY4[aa] = y;
					break;
				default:
					break;
				}
				aa++;
			}
			c++;
		}
	}

	/**
	 * Volume pane: raw volumes as bars, then up to three volume averages from row 3, of which only
	 * the first two are stored.
	 */
	private void calcVolume(KLineSeries series, PageConfig rect, int scaleIndex, int scaleCount, long maxValueAll) {
		if (maxValueAll == 0 || series == null)
			return;
		int scale = volumeUnit(rect.getHeight(), maxValueAll) + decimalDigits;
		// Volumes scale from 0 at the bottom to maxValue at the top, with no offset.
		int sm = (int) (rect.getHeight() * QuoteUtils.powersOfTen[scale] / maxValueAll);
		int bottom = rect.top + rect.getHeight(); 
		int c = 0;
		for (int i = scaleIndex; i < scaleIndex + scaleCount; i++) {
			visibleSeries.subLine1[c] = series.volumes[i];
			coords.subY1[c] = (int) (bottom - sm * series.volumes[i] / QuoteUtils.powersOfTen[scale]);
			c++;
		}
		// volume moving averages
		int line = 1;
		for (int v = 2; v <= 4; v++) {
			if (appContext.indicatorTexts[3][v].equals("-1"))
				continue;
			int n = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[3][v]);
			long th = 0;
			int aa = 0, jj = 0;
			// Same sliding-window start as the price averages, so the first visible bar has a full
			// window when history allows.
			int m = scaleIndex - n >= 0 ? scaleIndex - (n - 1) : 0;
			for (int i = m; i < scaleIndex + scaleCount; i++) {
				jj++;
				th += series.volumes[i];
				long zz;
				if (jj == n && n > 0) {
					zz = th / n;
				} else {
					if (jj <= n || n <= 0) {
						aa = i + scaleIndex < n - 1 ? aa + 1 : aa;
						continue;
					}
					th -= series.volumes[i - n];
					zz = th / n;
				}
				int y = (int) (bottom - sm * zz
						/ QuoteUtils.powersOfTen[scale]);
				switch (line) {
				case 1:
					visibleSeries.subLine2[aa] = zz;
					coords.subY2[aa] = y;
					break;
				case 2:
					visibleSeries.subLine3[aa] = zz;
					coords.subY3[aa] = y;
					break;
				default:break;
				}
				aa++;
			}
			line++;
		}
	}

	/**
	 * Exponential average step with weight 2/(n+1): y 110, n 12, previous 100 gives (220 + 1100) /
	 * 13 = 101 in integer math.
	 */
	private final long ema(long y, long n, long yb) {
		return (2 * y + (n - 1) * yb) / (n + 1);
	}

	/**
	 * MACD from two close averages and a signal average over every loaded bar, so the visible
	 * values are warmed up. Exactly three parameters are needed.
	 */
	private void calcMacd(KLineSeries series, int scaleIndex, int scaleCount, int pm[]) {
		if (series == null || pm == null || pm.length != 3)
			return;
		long zz, s, x;
		zz = s = x = 0;
		int pi = 0;
		// Runs from bar 0 however far back the page is; results are stored only from scaleIndex
		// on.
		for (int i = 0; i < itemCount; i++) {
			if (i > 0) {
				zz = ema(series.closes[i], pm[0], zz);
				s = ema(series.closes[i], pm[1], s);
				x = ema(zz - s, pm[2], x);
			} else {
				// The first bar seeds each average with itself.
				zz = ema(series.closes[i], pm[0],
						series.closes[i]);
				s = ema(series.closes[i], pm[1],
						series.closes[i]);
				x = ema(zz - s, pm[2], zz - s);
			}
			if (i >= scaleIndex) {
				visibleSeries.subLine3[pi] = zz - s;
				visibleSeries.subLine2[pi] = x;
				// DIF (fast minus slow) goes in subLine3, DEA in subLine2, and the histogram 2 *
				// (DIF - DEA) in subLine1.
				visibleSeries.subLine1[pi] = 2 * ((visibleSeries.subLine3[pi]) - (visibleSeries.subLine2[pi]));
				pi++;
				if (pi >= scaleCount)
					break;
			}
		}
	}

	/**
	 * Weighted average step: with p 1 it returns (new + (m - 1) * previous) / m.
	 */
	private final long sma(long n, long m, long p, long tt) {
		return (p * n + (m - p) * tt) / m;
	}

	/**
	 * KDJ: RSV over ww[0] bars scaled to 10^decimalDigits, K as its smoothed average over ww[1], D
	 * as K's over ww[2], J = 3K - 2D.
	 */
	private void calcKdj(KLineSeries series, int scaleIndex, int scaleCount, int ww[]) {
		if (series == null)
			return;
		long c, x1, x2, z, w;
		c = x1 = x2 = z = w = 0;
		int aa = 0;
		for (int i = 0; i < itemCount; i++) {
			if (i != 0) {
				// Before a full window exists, the high and low come from every bar so far.
				if (i <= ww[0] - 1) {
					for (int j = 0; j <= i; j++) {
						if (j == 0) {
							x1 = series.highs[j];
							x2 = series.lows[j];
						} else {
							if (x1 < series.highs[j])
								x1 = series.highs[j];
							if (x2 > series.lows[j])
								x2 = series.lows[j];
						}
					}
					c = sma(x1 != x2 ? ((series.closes[i] - x2) * QuoteUtils.powersOfTen[decimalDigits])
							/ (x1 - x2)
							: 0, ww[1], 1, c);
					z = sma(c, ww[2], 1, z);
					w = 3 * c - 2 * z;

				} else {
					for (int j = i + 1 - ww[0]; j <= i; j++) {
						if (j == i + 1 - ww[0]) {
							x1 = series.highs[j];
							x2 = series.lows[j];
						} else {
							if (x1 < series.highs[j])
								x1 = series.highs[j];
							if (x2 > series.lows[j])
								x2 = series.lows[j];
						}
					}
					c = sma(x1 != x2 ? ((series.closes[i] - x2) * QuoteUtils.powersOfTen[decimalDigits])
							/ (x1 - x2)
							: 0, ww[1], 1, c);
					z = sma(c, ww[2], 1, z);
					w = 3 * c - 2 * z;
				}
			} else {
				// With high 110, low 100, close 105 and two digits, RSV is 50; from 0 with m 3, K
				// becomes 16, D 5 and J 38.
				c = sma(series.highs[i] != series.lows[i] ? ((series.closes[i] - series.lows[i]) * QuoteUtils.powersOfTen[decimalDigits])
						/ (series.highs[i] - series.lows[i])
						: 0, ww[1], 1, 0);
				z = sma(c, ww[2], 1, 0);
				w = 3 * c - 2 * z;
			}
			if (i >= scaleIndex) {
				visibleSeries.subLine1[aa] = c;
				visibleSeries.subLine2[aa] = z;
				visibleSeries.subLine3[aa] = w;
				aa++;
				if (aa >= scaleCount)
					break;
			}
		}
	}

	/**
	 * RSI for the periods ww[0] and ww[1]. Gains and losses are summed until each period is
	 * reached, then smoothed; averages are kept times 10 for precision.
	 */
	private void calcRsi(KLineSeries series, int scaleIndex, int scaleCount, int ww[]) {
		if (series == null)
			return;
		long n1, p1, n2, p2, u1, d1, u2, d2;
		n1 = p1 = n2 = p2 = u1 = d1 = u2 = d2 = 0;
		int pi = 0;
		// aa is 10^(digits + 1); adding 5 and dividing by 10 rounds. With u 3 and d 1 at two
		// digits: (750 + 5) / 10 = 75.
		int aa = (int) QuoteUtils.powersOfTen[decimalDigits + 1];
		for (int i = 0; i < itemCount; i++) {
			if (i == 0) {
				visibleSeries.subLine1[pi] = 0;
				visibleSeries.subLine2[pi] = 0;
			} else {
				// Slot pi only moves on once i reaches scaleIndex, so values for earlier bars keep
				// overwriting slot 0 until the page begins.
				if (i < ww[0]) {
					if (series.closes[i] > series.closes[i - 1]) {
						n1 += series.closes[i] - series.closes[i - 1];
					} else if (series.closes[i] < series.closes[i - 1]) {
						p1 += series.closes[i - 1] - series.closes[i];
					}
					visibleSeries.subLine1[pi] = 0;
				} else if (i == ww[0]) {
					if (series.closes[i] > series.closes[i - 1]) {
						n1 += series.closes[i] - series.closes[i - 1];
					} else if (series.closes[i] < series.closes[i - 1]) {
						p1 += (series.closes[i - 1] - series.closes[i]);
					}
					// At exactly N bars, the first value comes from the plain sums and the
					// averages are seeded from them.
					u1 = n1 * 10 / ww[0];
					d1 = p1 * 10 / ww[0];
					visibleSeries.subLine1[pi] = (u1 + d1 != 0 ? ((aa * n1 / (n1 + p1) + 5) / 10)
							: 0);

				} else {
					if (series.closes[i] > series.closes[i - 1]) {
						u1 = (u1 * (ww[0] - 1)) + (series.closes[i] - series.closes[i - 1]) * 10;
						d1 = d1 * (ww[0] - 1);
					} else if (series.closes[i] < series.closes[i - 1]) {
						u1 = u1 * (ww[0] - 1);
						d1 = (d1 * (ww[0] - 1)) + ((series.closes[i - 1] - series.closes[i])) * 10;
					} else {
						u1 = u1 * (ww[0] - 1);
						d1 = d1 * (ww[0] - 1);
					}
					u1 = u1 / ww[0]; // UPAVG=(UPt+(N-1)xUP(t-1))/N
					d1 = d1 / ww[0]; // DOWNAVG=(DOWNt+(N-1)DOWN(t-1))/N
					visibleSeries.subLine1[pi] = (u1 + d1 != 0 ? ((aa * u1 / (u1 + d1) + 5) / 10)
							: 0);
				}
				if (i < ww[1]) {
					if (series.closes[i] > series.closes[i - 1]) {
						n2 += series.closes[i] - series.closes[i - 1];
					} else if (series.closes[i] < series.closes[i - 1]) {
						p2 += series.closes[i - 1] - series.closes[i];
					}
					visibleSeries.subLine2[pi] = 0;
				} else if (i == ww[1]) {
					if (series.closes[i] > series.closes[i - 1]) {
						n2 += series.closes[i] - series.closes[i - 1];
					} else if (series.closes[i] < series.closes[i - 1]) {
						p2 += (series.closes[i - 1] - series.closes[i]);
					}
					u2 = n2 * 10 / ww[1];
					d2 = p2 * 10 / ww[1];
					visibleSeries.subLine2[pi] = (u2 + d2 != 0 ? ((aa * n2 / (n2 + p2) + 5) / 10)
							: 0);

				} else {
					if (series.closes[i] > series.closes[i - 1]) {
						u2 = (u2 * (ww[1] - 1)) + (series.closes[i] - series.closes[i - 1]) * 10;
						d2 = d2 * (ww[1] - 1);
					} else if (series.closes[i] < series.closes[i - 1]) {
						u2 = u2 * (ww[1] - 1);
						d2 = (d2 * (ww[1] - 1)) + (((series.closes[i - 1] - series.closes[i])) * 10);
					} else {
						u2 = u2 * (ww[1] - 1);
						d2 = d2 * (ww[1] - 1);
					}
					u2 = u2 / ww[1]; // UPAVG=(UPt+(N-1)xUP(t-1))/N
					d2 = d2 / ww[1]; // DOWNAVG=(DOWNt+(N-1)DOWN(t-1))/N
					visibleSeries.subLine2[pi] = (u2 + d2 != 0 ? ((aa * u2 / (u2 + d2) + 5) / 10)
							: 0);
				}
			}
			if (i >= scaleIndex) {
				pi++;
				if (pi >= scaleCount)
					break;
			}
		}
	}

	/**
	 * Williams %R over ww[0] bars: (high - close) * 100 / (high - low), then scaled to
	 * 10^decimalDigits for the 0..10^digits pane.
	 */
	private void calcWr(KLineSeries series, int scaleIndex, int scaleCount, int ww[]) {
		if (series == null)
			return;
		// With fewer than two decimal digits nothing is computed and the pane stays zero.
		if (decimalDigits < 2)
			return;
		long hi, lo;
		hi = lo = 0;
		int pi = 0;
		int aa = (int) QuoteUtils.powersOfTen[decimalDigits - 2];
		for (int v = 0; v < 1; v++) {
			if (ww[v] <= 0) {
				for (int i = 0; i < itemCount; i++) {
					visibleSeries.subLine1[pi] = 0;
				}
			} else
				for (int i = 0; i < itemCount; i++) {
					if (i >= ww[v] - 1) {
						for (int j = i + 1 - ww[v]; j <= i; j++) {
							if (j == i + 1 - ww[v]) {
								hi = series.highs[j];
								lo = series.lows[j];
							} else {
								if (hi < series.highs[j])
									hi = series.highs[j];
								if (lo > series.lows[j])
									lo = series.lows[j];
							}
						}
						// High 110, low 100, close 104 gives 60; with two digits the scale factor
						// is 1.
						visibleSeries.subLine1[pi] = (hi != lo ? ((hi - series.closes[i]) * 100)
								/ (hi - lo)
								: 0);
					} else {
						visibleSeries.subLine1[pi] = 0;
					}
					if (i >= scaleIndex) {
						visibleSeries.subLine1[pi] = visibleSeries.subLine1[pi] * aa;
						pi++;
						if (pi >= scaleCount)
							break;
					}
				}
		}
	}

	/**
	 * PSY: the share of up closes among the last ww[0] bars, times 10^decimalDigits.
	 */
	private void calcPsy(KLineSeries series, int scaleIndex, int scaleCount, int ww[]) {
		if (series == null)
			return;
		int pi = 0;
		int aa = (int) QuoteUtils.powersOfTen[decimalDigits];
		int diff = (ww[0] - 1);
		// m moves the loop index back by ww[0] - 1 bars so the first full window ends on the
		// page's first bar: with ww[0] 12 and the page at 100, m is 89 and i 11 covers bars 89 to
		// 100.
		int m = scaleIndex - diff;
		for (int i = 0; i < diff + scaleCount && i < itemCount && pi < visibleSeries.subLine1.length; i++) {
			int n = 0;
			if (i >= diff) {
				for (int j = i - diff; j <= i; j++) {
					if (m + j > 0 && m + j < series.closes.length)
						if (series.closes[m + j] > series.closes[m + j - 1])
							n++;
				}
				visibleSeries.subLine1[pi] = n * aa / ww[0];
				pi++;
			} else {
				// Only when the window would start before bar 0, shorter windows from the start of
				// the data fill the first slots.
				if (m + i < 0) {
					if (i == 0) {
						n = 1;
					}
					for (int j = 1; j <= i; j++) {
						if (j < series.closes.length)
							if (series.closes[j] > series.closes[j - 1])
								n++;
					}
					visibleSeries.subLine1[pi] = n * aa / (i + 1);
					pi++;
				}
			}
		}
	}

	/**
	 * Bollinger bands: the mean of ww[0] closes, the standard deviation, and bands ww[1]
	 * deviations above and below.
	 */
	private void calcBoll(KLineSeries series, int scaleIndex, int scaleCount, int ww[]) {
		if (series == null)
			return;
		int pi = 0;
		// Same index shift as PSY, so slot 0 is the window ending at the page's first bar.
		int diff = (ww[0] - 1);
		int m = scaleIndex - diff;
		for (int i = 0; i < diff + scaleCount && i < itemCount; i++) {
			if (i >= ww[0] - 1) {
				long n = 0;
				for (int j = i - diff; j <= i; j++) {
					if (m + j >= 0 && m + j < series.closes.length)
						n += series.closes[m + j];
				}
				visibleSeries.subLine1[pi] = n / ww[0];// mb
				n = 0;
				for (int j = i - diff; j <= i; j++) {
					if (m + j >= 0 && m + j < series.closes.length)
						n += ((series.closes[m + j]) - (visibleSeries.subLine1[pi]))
								* ((series.closes[m + j]) - (visibleSeries.subLine1[pi]));
				}
				// Closes 10, 12, 14 with ww 3 and 2: mean 12, variance 8 / 3 = 2, deviation 1,
				// bands 14 and 10.
				n = (long) Math.sqrt(n / ww[0]);// md
				visibleSeries.subLine2[pi] = (visibleSeries.subLine1[pi] + n * ww[1]);// ub=mb+k*md
				visibleSeries.subLine3[pi] = (visibleSeries.subLine1[pi] - n * ww[1]);// lb=mb-k*md
				pi++;
			} else {
				visibleSeries.subLine1[pi] = 0;
				visibleSeries.subLine2[pi] = 0;
				visibleSeries.subLine3[pi] = 0;
			}
		}
	}

	/**
	 * CCI with the average of open, high, low and close as the typical price, over ww[0] bars. A
	 * null array ends the calculation early.
	 */
	public void calcCci(KLineSeries series, int scaleIndex, int scaleCount, int ww[]) {
		if (series == null)
			return;
		int pi = 0;
		long zz, zx;
		try {
			for (int i = scaleIndex; i < scaleIndex + scaleCount && i < itemCount; i++) {
				if (i >= ww[0] - 1) {
					long sum = 0;
					for (int j = i + 1 - ww[0]; j <= i; j++) {
						sum += (series.closes[j] + series.opens[j]
								+ series.highs[j] + series.lows[j]) / 4;
					}
					// zz is the mean typical price over the window; the next loop sums absolute
					// deviations from it for zx.
					zz = sum / ww[0]; // mb
					sum = 0;
					for (int j = i + 1 - ww[0]; j <= i; j++) {
						sum = (long) (sum + Math.abs(((double) series.closes[j] + series.opens[j]
								+ series.highs[j] + series.lows[j]) / 4.0 - zz));

					}
					zx = sum / ww[0];
					if (zx > 0) {
						// The factor 1000 / 15 is the same as dividing by 0.015; the result is
						// scaled to 10^decimalDigits, and a zero deviation gives 0.
						visibleSeries.subLine1[pi] = (int) ((((double) series.closes[i]
										+ series.opens[i]
										+ series.highs[i] + series.lows[i]) / 4.0 - zz) * 1000.0
								* QuoteUtils.powersOfTen[decimalDigits]
								/ (zx * 15));
					} else {
						visibleSeries.subLine1[pi] = 0;
					}
					pi++;
				} else {
					visibleSeries.subLine1[pi] = 0;
					pi++;
				}
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Copies the fund grid's second and third columns for the visible bars; rows beyond the grid's
	 * length are skipped.
	 */
	private void calcFund(ThreeSeries series, int scaleIndex, int scaleCount, int ww[]) {
		int i = 0;
		if (series == null)
			return;
		int pi = 0;
		for (; i < itemCount; i++) {
			try {
				if (i >= scaleIndex && i < series.secondValues.length) {
					visibleSeries.subLine1[pi] = series.secondValues[i];
					visibleSeries.subLine2[pi] = series.thirdValues[i];
					if (++pi >= scaleCount)
						return;
				}
			} catch (Exception e) {
			}
		}
	}
}
