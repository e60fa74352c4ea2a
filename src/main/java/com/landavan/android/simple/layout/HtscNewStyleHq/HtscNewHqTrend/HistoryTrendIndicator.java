package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.gesture.TouchGestureDetector;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;
import java.util.Vector;

// K-line chart with a technical indicator sub-chart.
public class HistoryTrendIndicator extends BaseChartView {

	public boolean hasData2;
	public long totalVolume;
	public LongSeriesSet hoverData;
	public LongBuffers crossData;
	public TrendIndexBuffer alignedData;
	public TrendRenderBuffer trendData;
	public TrendValueBuffer indicator;
	public PixelCoords pixelCoords;
	public boolean isLoading;
	public int direction;
	public FormEvents chartHelper;
	protected boolean isRequested = false;

	public int lastIndex = 0;
	public long lastPrice = 0L;
	public int offset2 = 0;
	public String[] periodNames = { "日线", "5MIN", "15MIN", "30MIN", "60MIN", "周线", "月线", "", "", "MIN", "120MIN" };

	public int barWidthLevel = 2;
	private Vector markers = new Vector<>();
	private boolean markersReady = false;
	public boolean isWeekly = false;
	public int barGap = 0;
	public int gapRight = 0;
	protected boolean isLandscape2 = false;
	protected int scrollX = 0;
	protected int scrollY = 0;
	protected String titleText = "";
	private String dateText = "";
	public int[] barOffsets;
	public int periodIndex;
	public int maxCount;

	protected TouchGestureDetector bitmapPainter;

	public HistoryTrendIndicator(Activity activity, View view, HtscNewHqBitmap bitmap, int chartType, PageConfig config,
			StockItem stockItem, KLineEventListener listener) {
		super(activity, view, chartType, config, listener);
		bitmapView = bitmap;

		// Bar widths in pixels, one per barWidthLevel, starting at 1 dp + 3 and growing by 2.
		// Example: if 6 dp is 18 px and 1 dp is 3 px, the table holds 18 widths from 6 to 40.
		// barWidthLevel indexes this table, so it must stay below dpToPixels(6).
		int count = appContext.dpToPixels(6);
		barOffsets = new int[count];
		barOffsets[0] = appContext.dpToPixels(1) + 3;

		for (int j = 1; j < count; j++) {
			barOffsets[j] = barOffsets[j - 1] + 2;
		}
		// barWidthLevel / 4 is integer division, so the default level 2 adds 0.
		barGap = appContext.dpToPixels(1) + barWidthLevel / 4;

		// The chart type is kept in MarketTypes, not on this instance, so building another chart
		// changes what the checks below and in setBuffer read.
		MarketTypes.chartType = chartType;
		switch (MarketTypes.chartType) {
		case 1004:
		case 1604:
		case 1606: {
			String id = QuoteUtils.readSetting("PARAM_TECH_TYPE", false);
			// An empty setting selects period 0; a non-numeric one throws NumberFormatException.
			if (!id.equals(""))
				periodIndex = Integer.parseInt(id);
			else
				periodIndex = 0;
			if (MarketTypes.chartType == 1606)
				barWidthLevel = barOffsets.length / 2;
			break;
		}
		// Each period chart type maps to its slot in periodNames, e.g. 1235 to "120MIN" at index
		// 10 and 1240 to "5MIN" at index 1.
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

		loadIndicatorSettings();
		maxCount = calcItemCount(0);

		// All five slots stay null until filled.
		buttonRects = new PageConfig[5];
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

		// The parsed table is kept on appContext, so it is parsed once and reused by later charts.
		if (appContext.indicatorTexts == null) {
			appContext.indicatorTexts = QuoteUtils.parseCodeTable(AppController.getSystemSettings()
					.getValue("techsetindicate", 8));
		}

		appContext.anchorX = 0;
		stockCode = stockItem.getCode();
		selectedIndex3 = stockItem.getMarket();

		QuoteUtils.readSetting("PARAM_STOCKCODE", false);

		// Finger moves under 10 dp are not treated as drags.
		bitmapPainter = new TouchGestureDetector(bitmapView, new TrendTouchListener(this));
		bitmapPainter.setTouchSlop(appContext.dpToPixels(10));
		initView();
	}

	public void requestQuote() {
		// The flag is set before the request starts, so it is already true when a reply arrives.
		loading = true;
		LinkRequest request = new LinkRequest(20181, 0, this);
		if (request != null) {
			request.quiet = false;
			request.start();
		}
	}

	@Override
	public void onClose() {
		resetState();
		isVisible = true;
		setEnabled(true);
	}

	public void resetState() {
		lastTouchX = 0;
		lastSeenTime = 0L;
		lastSeenVolume = 0L;
		lastSeenPrice = 0L;

		MarketTypes.currentCode = "";
		hoverData = null;
		crossData = null;
		trendData = null;
		hasData2 = false;
		maxCount = calcItemCount(0);
		indicator = null;
		initIndicatorLabels();
		pixelCoords = null;
		isLoading = false;

		quoteData = new QuoteData();
	}

	@Override
	public void onPacketError(LinkRequest result) {
	}

	// Widens the [max, min] range with the values of arr; a min of 0 counts as unset.
	private long[] mergeRange(long[] arr, long[] range) {
		// A null arr returns null instead of passing range through, and a null range makes the
		// next call throw on range[0].
		if (arr == null)
			return null;

		long maxValue = range[0];
		long minValue = range[1];
		if (arr != null)
			for (int i = 0; i < arr.length; i++) {
				if (maxValue < arr[i])
					maxValue = arr[i];
				// Because 0 means unset, a real 0 in arr is replaced by the next value. Example:
				// range {0, 0} and arr {5, 0, 3} give {5, 3}.
				if (minValue > arr[i] || minValue == 0L)
					minValue = arr[i];
			}

		// A new array is returned; the caller's range array is left unchanged.
		range = new long[2];
		range[0] = maxValue;
		range[1] = minValue;
		return range;
	}

	public long[] calcRange(TrendValueBuffer buffer) {
		if (buffer == null)
			return null;
		long[] range = new long[2];
		range = mergeRange(buffer.ratioValues, range);
		try {
			// Columns 3, 4 and 5 of the selected indicatorTexts row switch deltaValues,
			// extraValues1 and extraValues2 into the range; any value above -1 includes that
			// series.
			if (Integer.parseInt(appContext.indicatorTexts[appContext.indicatorIndex][3]) > -1) {
				range = mergeRange(buffer.deltaValues, range);
			}
			if (Integer.parseInt(appContext.indicatorTexts[appContext.indicatorIndex][4]) > -1) {
				range = mergeRange(buffer.extraValues1, range);
			}
			if (Integer.parseInt(appContext.indicatorTexts[appContext.indicatorIndex][5]) > -1) {
				range = mergeRange(buffer.extraValues2, range);
			}
			// Indicator 5 always ranges over all four series, whatever its row says.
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

	@Override
	public synchronized void setBuffer(CanvasPainter painter) {
		if (painter == null)
			return;

		int maxValue = 0;
		int minValue = 0;
		long[] range;
		try {
			if (isLandscape && isPressed) {
				indicatorValues[5] = "100%";
				indicatorValues[6] = "50%";
				indicatorValues[7] = "0%";
				minValue = 0;
				maxValue = 0;
			} else if (appContext.indicatorIndex == 3) {
				// Indicator 3 scales from 0 to lastSeenTime, with the middle label at half.
				indicatorValues[5] = QuoteUtils.formatAmount(lastSeenTime, 0, 2);
				indicatorValues[6] = QuoteUtils.formatAmount(lastSeenTime / 2L, 0, 2);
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
				// Indicators 14, 15, 16 and 21 use a fixed 0 to 1 scale expressed as
				// 10^priceScale, and the labels multiply by 100 to read as percentages. Example:
				// priceScale 2 gives maxValue 100 and labels built from 10000, 5000 and 0.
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

		// This chart kind draws only the frame, the labels and its own lines, then returns before
		// the indicator panel.
		if (appContext.isCreateCode(selectedIndex3)) {
			beginFrame();
			drawFrame(painter);
			endFrame();

			drawAxisLabels(painter, priceRect, Paint.Align.RIGHT);
			drawDateLabels(painter, volumeRect, volumeRect.left);
			// pixelCoords must be set whenever touchX is positive.
			if (touchX > 0) {
				drawPolyline(painter, priceRect, pixelCoords.xs, pixelCoords.firstLine, backgroundColor);
				if (appContext.isFinalCode(selectedIndex3))
					drawPolyline(painter, priceRect, pixelCoords.xs, pixelCoords.secondLine, -4473925);
				drawTableText(painter, priceRect, dataRows, "");
			}
			return;
		}
		beginFrame();
		drawCursorLine(painter);
		drawUpperChart(painter, false);
		endFrame();

		periodNames[periodIndex] = "";
		if (MarketTypes.chartType != 1604 && MarketTypes.chartType != 1606) {
			drawLowerChart(painter, false);
		}

		if (touchX <= 0) {
			endFrame();
			drawAxisLabels(painter, priceRect, Paint.Align.RIGHT);
			drawDateLabels(painter, volumeRect, volumeRect.left);
		} else if (indicator != null) {

			// lastSeenPrice is the bottom of the price scale and this span is its height;
			// drawKline draws nothing when the span is 0.
			long gap = lastSeenVolume - lastSeenPrice;

			switch (MarketTypes.chartType) {
			case 1607:
				drawPolyline(painter, priceRect, pixelCoords.xs, pixelCoords.firstLine, dividerColor);
				break;

			default:
				// With anchorY 1 the candles get the two alignedData overlays, and the break skips
				// the five pixelCoords lines below.
				if (appContext.anchorY == 1) {
					drawCandles(painter, priceRect, indicator, pixelCoords.xs, gap, anchorIndex, barOffsets[barWidthLevel], riseColor, flatColor);
				} else {
					drawKline(painter, priceRect, indicator, pixelCoords.xs, gap, anchorIndex, barOffsets[barWidthLevel], riseColor, flatColor);
				}
				// overlay on candles
				if (appContext.anchorY == 1) {
					if (alignedData != null && alignedData.firstLine != null)
						drawPolyline(painter, priceRect, pixelCoords.xs, alignedData.firstLine, toColor(0, 255, 100));
					if (alignedData != null && alignedData.secondLine != null)
						drawPolyline(painter, priceRect, pixelCoords.xs, alignedData.secondLine, toColor(255, 25, 0));
					break;
				}
				// Lines are drawn from fifth to first so the first line ends up on top.
				if (appContext.oneValueB == 1) {
					if (appContext.checkFlags[4]) {
						drawPolyline(painter, priceRect, pixelCoords.xs, pixelCoords.fifthLine, textColor);
					}
					if (appContext.checkFlags[3]) {
						drawPolyline(painter, priceRect, pixelCoords.xs, pixelCoords.fourthLine, axisColor);
					}
					if (appContext.checkFlags[2]) {
						drawPolyline(painter, priceRect, pixelCoords.xs, pixelCoords.thirdLine, labelColor);
					}
					if (appContext.checkFlags[1]) {
						drawPolyline(painter, priceRect, pixelCoords.xs, pixelCoords.secondLine, lineColor);
					}
					if (appContext.checkFlags[0]) {
						drawPolyline(painter, priceRect, pixelCoords.xs, pixelCoords.firstLine, dividerColor);
					}
				}
				break;
			}

			if (MarketTypes.chartType != 1604 && MarketTypes.chartType != 1606) {
				try {
					if (isLandscape && isPressed) {
						drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, 100, 0, backgroundColor);
					} else {
						switch (appContext.indicatorIndex) {
						case 3:
							drawStepLines(painter, volumeRect, pixelCoords.xs, pixelCoords.volumeYs, indicator.openValues, indicator.closeValues, anchorIndex, barOffsets[barWidthLevel], riseColor, flatColor);
							drawPolyline(painter, volumeRect, pixelCoords.xs, pixelCoords.sixthLine, dividerColor);
							drawPolyline(painter, volumeRect, pixelCoords.xs, pixelCoords.seventhLine, lineColor);
							drawPolyline(painter, volumeRect, pixelCoords.xs, pixelCoords.eighthLine, labelColor);
							break;
						case 4:
							drawLineSegments(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, QuoteUtils.colorRise, flatColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.deltaValues, maxValue, minValue, labelColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.extraValues1, maxValue, minValue, lineColor);
							break;
						case 5:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.deltaValues, maxValue, minValue, lineColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.extraValues1, maxValue, minValue, blueColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.extraValues2, maxValue, minValue, dividerColor);
							break;
						case 6:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.deltaValues, maxValue, minValue, lineColor);
							break;
						case 7:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.deltaValues, maxValue, minValue, lineColor);
							break;
						case 8:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.deltaValues, maxValue, minValue, lineColor);
							break;
						case 9:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 10:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 11:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 12:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.deltaValues, maxValue, minValue, lineColor);
							break;
						case 13:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 14:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.deltaValues, maxValue, minValue, lineColor);
							break;
						case 15:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 16:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.deltaValues, maxValue, minValue, lineColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.extraValues1, maxValue, minValue, dividerColor);
							break;
						case 17:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 18:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						case 19:
							// Indicator 19 widens its scale to include lastSeenVolume and
							// lastSeenPrice, again treating a minimum of 0 as unset.
							if (maxValue < lastSeenVolume) {
								maxValue = (int) lastSeenVolume;
							}
							if (minValue > lastSeenPrice || minValue == 0) {
								minValue = (int) lastSeenPrice;
							}
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.deltaValues, maxValue, minValue, lineColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.extraValues1, maxValue, minValue, blueColor);
							drawBandLines(painter, volumeRect, pixelCoords.xs, indicator, indicator.openValues, indicator.closeValues, barOffsets[barWidthLevel], anchorIndex, maxValue, minValue, riseColor,
									flatColor);
							break;
						case 20:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.deltaValues, maxValue, minValue, lineColor);
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.extraValues1, maxValue, minValue, blueColor);
							break;
						case 21:
							drawValueLine(painter, volumeRect, pixelCoords.xs, indicator.ratioValues, maxValue, minValue, labelColor);
							break;
						default:
							// An unknown indicator falls back to 3, and it stays 3 for later
							// frames.
							appContext.indicatorIndex = 3;
							drawChart();
							break;
						}
					}
				} catch (Exception e) {
				}
			}
			endFrame();
			drawAxisLabels(painter, priceRect, Paint.Align.LEFT);
			if (MarketTypes.chartType != 1604 && MarketTypes.chartType != 1606) {
				drawDateLabels(painter, priceRect, priceRect.left);
			} else {
				drawDateLabels(painter, priceRect, priceRect.left);
			}
			if (MarketTypes.chartType == 1606) {
				// The last argument tells whether the selected row is at most scrollOffset / 2
				// bars past anchorIndex.
				drawTableRows(painter, priceRect, volumeRect, dataRows, selectedRow - anchorIndex <= scrollOffset / 2);
			} else {
				// Periods 7 and 8 build their title from a count and a unit: columnIndex 3 gives 3
				// followed by periodNames[0], and rowCount 30 gives "30MIN".
				if (periodIndex == 7)
					periodNames[periodIndex] = appContext.columnIndex + periodNames[0];
				else if (periodIndex == 8)
					periodNames[periodIndex] = appContext.rowCount + periodNames[9];
				if (MarketTypes.chartType != 1606 && MarketTypes.chartType != 1604)
					drawTitle(painter, volumeRect, periodNames[periodIndex]);
				fillRows();
				drawTableText(painter, priceRect, dataRows, appContext.isCreateCode(selectedIndex3) ? "" : periodNames[periodIndex]);
			}
		}
	}

	public void drawFrame(CanvasPainter painter) {
		painter.setColor(QuoteUtils.colorLabel);

		painter.strokeRectInset(priceRect.left + offsetX, priceRect.top + offsetY, priceRect.getWidth() + 1, priceRect.getHeight() + 2);
		painter.strokeRectInset(volumeRect.left + offsetX, volumeRect.top + offsetY, volumeRect.getWidth() + 1, volumeRect.getHeight() + 2);

		// The divider sits one pixel below the midpoint between the two panels' bottom edges.
		int y = (priceRect.bottom + volumeRect.bottom) / 2 + 1;
		painter.drawLine((float) (volumeRect.left + offsetX), offsetY + y, (float) (volumeRect.left + offsetX + volumeRect.getWidth()), y + offsetY);
	}

	public void drawPolyline(CanvasPainter painter, PageConfig config, int[] pixels, int[] arr, int color) {
		painter.replaceStrokeWidth((float) appContext.getOneDp());
		painter.setAntiAlias(true);
		painter.clipRect(config.left, config.top, config.getWidth(), config.getHeight());
		painter.setColor(color);
		// Draws pendingRow - 1 segments, so pixels and arr need at least pendingRow entries; with
		// pendingRow below 2 nothing is drawn.
		for (int i = 0; i < pendingRow - 1; i++) {
			int next = i + 1;
			// zero marks a missing point
			if (arr[i] != 0 && arr[next] != 0) {
				// Points above the top edge are clamped in place, so drawing changes the caller's
				// array.
				if (arr[i] < config.top) {
					arr[i] = config.top;
				}
				if (arr[next] < config.top) {
					arr[next] = config.top;
				}
				painter.drawLine((float) (pixels[i] + offsetX), arr[i] + offsetY, (float) (pixels[next] + offsetX), arr[next] + offsetY);
			}
		}
		// Resets the stroke to hairline and turns anti-aliasing off so later drawing does not
		// inherit this line style.
		painter.replaceStrokeWidth(0.0F);
		painter.setAntiAlias(false);
	}

	public void drawKline(CanvasPainter painter, PageConfig config, TrendValueBuffer buffer, int[] pixels, long range, int startIndex,
			int barW, int riseColor, int flatColor) {
		if (buffer == null || range == 0L)
			return;
		int levelIndex = levelForVolume(config.getHeight(), range) + priceScale;
		int chartHeight = (int) (config.getHeight() * QuoteUtils.powersOfTen[levelIndex] / range);
		int baseY = config.top + config.getHeight();
		int halfWidth;
		// A 1 px bar has no half-width, so it stays on its x.
		if (barW == 1)
			halfWidth = 0;
		else {
			halfWidth = barW / 2;
		}
		beginFrame();
		painter.replaceStrokeWidth(2.0F);
		// Markers are rebuilt on every draw of a 1606 chart.
		if (MarketTypes.chartType == 1606)
			markers.clear();
		for (int i = 0; i < pendingRow; i++) {
			int dataIndex = i + startIndex;
			// Each price maps to y = baseY - chartHeight * (price - lastSeenPrice) /
			// 10^levelIndex, which reduces to height * (price - lastSeenPrice) / range. Scaling by
			// 10^levelIndex first keeps integer division from collapsing chartHeight to 0.
			// Example: height 200, range 500 and levelIndex 2 give chartHeight 40, and a price 250
			// above lastSeenPrice lands 100 px above the bottom edge.
			int openY = (int) (baseY - chartHeight * (buffer.openValues[i] - lastSeenPrice) / QuoteUtils.powersOfTen[levelIndex]);
			int highY = (int) (baseY - chartHeight * (buffer.highValues[i] - lastSeenPrice) / QuoteUtils.powersOfTen[levelIndex]);
			int lowY = (int) (baseY - chartHeight * (buffer.lowValues[i] - lastSeenPrice) / QuoteUtils.powersOfTen[levelIndex]);
			int closeY = (int) (baseY - chartHeight * (buffer.closeValues[i] - lastSeenPrice) / QuoteUtils.powersOfTen[levelIndex]);
			int x = pixels[i];
			// In landscape each bar takes its color from trendData.colors at its absolute index,
			// so that array must cover startIndex + pendingRow entries.
			if (isLandscape)
				painter.setColor(trendData.colors[dataIndex]);
			if (buffer.closeValues[i] > buffer.openValues[i]) {
				int h;
				// Bodies are at least 2 px tall; the top edge moves up one pixel so a rise too
				// small to see still shows.
				if (openY - closeY < 2) {
					h = 2;
					closeY--;
				} else {
					h = openY - closeY;
				}
				if (!isLandscape)
					painter.setColor(riseColor);

				// Wicks sit at x + 1 to line up with the body. The upper wick ends at the body top
				// and the lower one starts one pixel above the body bottom.
				painter.drawLine((float) (offsetX + x + 1), highY + offsetY, (float) (offsetX + x + 1), offsetY + closeY);
				painter.drawLine((float) (offsetX + x + 1), openY + offsetY - 1, (float) (offsetX + x + 1), lowY + offsetY);

				if (needsRefresh && barWidthLevel > 0) {
					painter.strokeRectInset(pixels[i] - halfWidth + offsetX - 1, closeY + offsetY, barW + 1, h);
				} else {
					painter.strokeRect(pixels[i] - halfWidth + offsetX, closeY + offsetY, barW + 1, h);
				}
			} else {
				int h;
				if (closeY - openY < 2) {
					h = 2;
					openY--;
				} else {
					h = closeY - openY;
				}
				if (!isLandscape) {
					// A flat bar takes riseColor when it opens above the previous close and
					// flatColor when it opens below. An exact tie keeps the color set for the
					// previous bar, and the first bar uses backgroundColor.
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

			if (MarketTypes.chartType == 1606 && trendData.labels != null) {
				String str = trendData.labels[dataIndex];
				int segmentCount = LinkRequest.countSegments(str, 13);
				if (!QuoteUtils.isEmptyString(str) && segmentCount > 0) {
					String[][] arr = LinkRequest.splitSegments(str, segmentCount);
					if (arr != null) {
						for (int m = 0; m < arr.length; m++) {
							int labelY = (int) (baseY - chartHeight * (QuoteUtils.parseFloatOrDefault(arr[m][1])
									* QuoteUtils.powersOfTen[priceScale] - lastSeenPrice)
									/ QuoteUtils.powersOfTen[levelIndex]);
							markers.add(new TimeLabel(this, trendData.openBuffer[i],
									buildLabel(painter, QuoteUtils.parseIntOrDefault(arr[m][i]), x, labelY + offsetY,
									(barW + 6) / 2)));
						}
					}
				}
			}
		}
	}
}
