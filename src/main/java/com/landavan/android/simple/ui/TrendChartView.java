/*
 * Draws one stock's intraday trend chart: a price line or area fill, an average line, per-point
 * volume bars, a holding line, lead bars, markers and, when level-2 data is present, a line of
 * flow sums. Construction reads the code and market from saved settings, and requestData starts an
 * action 20109 request whose parameters fillRequestParams sets. parse hands the answer to
 * parseResponse, which decodes Base64 BCD blocks into trendData and level2Data, builds the axis
 * labels and calls updateDerived to lay out x positions and scaling bases. onDraw then picks
 * drawLevel2Chart or drawMainChart by page id, while keys and touches move pointerIndex and
 * computeSelectedInfo refills legendValues for that point. The state that ties these steps
 * together is itemCount, scrollOffset (the next StartPos), rowHeight (the day's point capacity)
 * and pointPositions, and the synchronized parse and draw methods share the view's lock.
 */
package com.landavan.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.ajax.AjaxServer;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockRequestDb;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.StockChartPanel;
import com.landavan.android.simple.layout.TrendLayout;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

/**
 * The chart keeps its per-point data in fixed arrays of rowHeight slots, filled from index
 * scrollOffset up to itemCount by each answer.
 */
public class TrendChartView extends StockChartPanel {
	/**
	 * True while the pointer is frozen on a chosen point. While it is false, updateDerived keeps
	 * pointerIndex on the last point, so the legend follows the newest data.
	 */
	public boolean selected;
	/**
	 * Starts empty rather than null so that the isEmptyString and equals checks work before any
	 * setting is read.
	 */
	public String stockCode = "";
	/**
	 * Set from the 4-byte BCD field at offset 27 of the BinData header, divided by 100.
	 */
	public long amountScale;
	/**
	 * Read from the 8-byte header field at offset 14. It divides the running volume to give the
	 * legend's percentage, and a value of 0 shows "--" there.
	 */
	public long totalShares;
	/**
	 * Extremes of trendData.ids across all held points. holdingRange is their difference,
	 * recomputed before the holding line is drawn so the line spans the panel from minHolding
	 * upward.
	 */
	public long holdingRange, maxHolding, minHolding;
	/**
	 * priceRange is twice the larger distance from basePrice to minValue or to startValue, so the
	 * price line centred on basePrice fits both. minPrice2 copies maxValue and serves as the
	 * full-height range of the volume bars.
	 */
	public long priceRange = 0, minPrice2 = 0;
	/**
	 * Set to maxVolume by updateDerived. The price and average lines are centred on it, and legend
	 * changes and percentages are measured against it.
	 */
	public long basePrice;
	/**
	 * Copy of decimalDigits used in fixed-point scaling. computeSelectedInfo refills it when it is
	 * not positive.
	 */
	public int decimalDigits2;

	/**
	 * Used only on page 1603: the "|"-separated PARAM_HISTORYTREND_DATES list. dateIndex picks the
	 * entry that becomes beginDate.
	 */
	public String[] dateSlots;
	public int dateIndex;
	/**
	 * Both dates are sent as BeginDate and EndDate. fillRequestParams clears beginDate after each
	 * use, so only the first request after a date is chosen carries it.
	 */
	public String beginDate, endDate;
	/**
	 * Per-point series. timestamps and opens hold the first two Grid values plus preClose, highs
	 * holds the third value clamped at zero, and lows holds the running sum of highs. states, ids
	 * and dirty are filled from the Lead, ChiCangL and Title blocks. A null series blocks most
	 * input through isInputBlocked.
	 */
	private BarSeries trendData;
	/**
	 * One row of 7 longs per point. Column 0 is decoded first, columns 2 to 6 follow it, and
	 * column 1 holds column 2 plus column 3. level2Sums copies column 1 per point for the flow
	 * line.
	 */
	private long[][] level2Data;
	private long[] level2Sums;
	/**
	 * True only when the answer's "level" is "2" and its level2bin block is non-empty.
	 */
	private boolean isLevel2;
	/**
	 * X pixel of each point, computed by layoutPoints. Taps and key moves map onto indexes through
	 * it, and every draw helper reads x from it.
	 */
	private IntBuffer pointPositions;
	/** 一天的分时点数, 取自应答的 MaxCount */
	public int rowHeight;

	/**
	 * Chooses the code and market from saved settings, falling back to page history, then picks
	 * the history date on page 1603, may start the refresh timer, and finally runs onPrepare and
	 * onDataChanged.
	 */
	public TrendChartView(Activity main, View root, int pageId,
			PageConfig config) {
		super(main, root, pageId, config);

		pageInfo.pageId = pageId;
		indicatorIndex = 0;

		legendSections = new int[] { 8, 3, 2, 5 };

		// The pointer buttons are shown by default except in compact mode and on pages 1587 and
		// 1603.
		if (!appContext.compactMode && pageInfo.pageId != 1587
				&& pageInfo.pageId != 1603) {
			showPointer = true;
		}

		stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", false);
		// indicatorCode is seeded only on this fallback path. Otherwise parseResponse takes it
		// from BinData, and it triggers sendFormValue only while it is still empty.
		if (QuoteUtils.isEmptyString(stockCode)) {
			stockCode = AppController.pageHistory.getCode();
			indicatorCode = AppController.pageHistory.getCode();
		}

		String temp = QuoteUtils.readSetting("PARAM_ACCOUNT_TYPE", false);
		if (!QuoteUtils.isEmptyString(temp)) {
			// If parsing throws, marketType keeps its earlier value.
			try {
				marketType = QuoteUtils.parseIntOrDefault(temp);
			} catch (Exception e) {
			}
		} else {
			marketType = AppController.pageHistory.getMarket();
		}

		if (pageInfo.pageId == 1603) {
			dateSlots = QuoteUtils.split2(QuoteUtils.readSetting(
					"PARAM_HISTORYTREND_DATES", false), "|");
			dateIndex = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting(
					"PARAM_INFO_SELEETED", false));

			if (dateSlots != null) {
				// The stored index is clamped to the last slot. For example, 3 dates and a stored
				// index of 5 give index 2 and the third date.
				if (dateIndex >= dateSlots.length) {
					dateIndex = dateSlots.length - 1;
				}
				beginDate = dateSlots[dateIndex];
			}
		}

		// The timer starts once (while refreshTask is null), never on page 1603, and only when
		// AppController.isBlocked approves the page. onFocusChanged and parse repeat this guard.
		if (refreshTask == null && pageInfo.pageId != 1603
				&& AppController.isBlocked(pageInfo.pageId)) {
			startRefreshTimer(this, appContext.refreshInterval);
		}

		onPrepare();
		onDataChanged();
	}

	/**
	 * Runs the full constructor first, so the listener is not yet set during onPrepare and
	 * onDataChanged.
	 */
	public TrendChartView(Activity main, View root, int pageId,
			PageConfig config, LayoutBase listener) {
		this(main, root, pageId, config);
		this.listener = listener;
	}

	/**
	 * Clears the series and sets scrollOffset back to 0 so that the next fetch starts at position
	 * 0. Outside page 1603 it also loads stored records through StockRequestDb with id 1003.
	 */
	@Override
	public void onPostRefresh() {
		resetData();

		scrollOffset = 0;

		if (pageInfo.pageId != 1603) {
			StockRequestDb db = new StockRequestDb(this, 1003);
			if (db != null) {
				db.loadRecords();
			}
		}
		// showVolume true makes fillRequestParams force StartPos 0 on the next request, until
		// parse clears it.
		showVolume = true;
		setEnabled(false);
	}

	/**
	 * Clears the pointer, scaling bases and selection, then rebuilds every per-point array at the
	 * current rowHeight. Before any answer, rowHeight is 0 and the arrays are empty.
	 */
	public void resetData() {
		selectedIndex = -1;
		pointerState = 0;
		scrollOffset = 0;
		maxValue = 0;
		minValue = 0;
		startValue = 0;
		selected = false;
		pageInfo.code = "";
		pointerIndex = 0;
		trendData = new BarSeries(rowHeight);
		pointPositions = new IntBuffer(rowHeight);

		resetDefaults();

		// The level-2 arrays are rebuilt together with trendData so that their row indexes stay
		// aligned with the series.
		level2Data = new long[rowHeight][7];
		level2Sums = new long[rowHeight];

		if (TrendLayout.topQuoteBar != null) {
			appContext.cachedData = new QuoteData();
			TrendLayout.topQuoteBar.reset();
		}
	}

	/**
	 * Clips to the view, then draws the level-2 chart on page 1255 and the main chart elsewhere. A
	 * drawing exception is swallowed, which leaves a partly drawn frame rather than a crash.
	 */
	@Override
	public void onDraw(Canvas c) {
		painter.setCanvas(c);
		drawBackground(true);
		// Every draw helper adds offsetX and offsetY to its coordinates, so they are zeroed before
		// each frame.
		offsetX = offsetY = 0;

		Canvas canvas = painter.getCanvas();
		canvas.save();

		canvas.clipRect(0, 0, getWidth(), getHeight());
		try {
			if (pageInfo.pageId == 1255)
				drawLevel2Chart(painter);
			else
				drawMainChart(painter);
		} catch (Exception e) {
		}
		canvas.restore();

		// timeSpan cycles through 0 to 5: at 5 it steps to 6 and is set straight back to 0.
		timeSpan++;
		if (timeSpan > 5) {
			timeSpan = 0;
		}
	}

	/**
	 * An empty answer to a first-page request (StartPos 0) that is neither skipToast nor quiet
	 * gets status 0 and is saved through StockRequestDb with empty strings.
	 */
	@Override
	public void onResponseEmpty(LinkRequest request) {
		try {
			boolean bLostData = false;
			if (request.answer.getInt("StartPos") == 0 && !request.skipToast
					&& !request.quiet) {
				bLostData = true;
			}

			if (bLostData) {
				request.status = 0;

				StockRequestDb db = new StockRequestDb(this, 1003);
				if (db != null) {
					db.saveRecord(request, "", "");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Left and right enter selection at the last or first point on their first press. Later
	 * presses step one point, held within 0 to itemCount - 1, and pointerX follows pointPositions.
	 * Back leaves selection first, and a second press clears the stored code and calls onBack. The
	 * up, down, 1100 and 1101 codes do nothing further here.
	 */
	public void handleKey(int keycode) {
		switch (keycode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case 1100:
		case 1101:
			if (busy) {
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (itemCount > 0) {
				if (selected) {
					if (pointerIndex > 0) {
						pointerIndex--;
					}
				} else {
					selected = true;
					pointerIndex = itemCount - 1;
				}
				pointerX = pointPositions.values[pointerIndex];
				computeSelectedInfo();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (itemCount > 0) {
				if (selected) {
					if (pointerIndex < itemCount - 1) {
						pointerIndex++;
					}
				} else {
					selected = true;
					pointerIndex = 0;
				}
				pointerX = pointPositions.values[pointerIndex];
				computeSelectedInfo();
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			if (selected) {
				selected = false;
			} else {
				QuoteUtils.writeSetting("PARAM_STOCKCODE", "");
				onBack();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			setItemChecked(1004, false);
			break;
		}
	}

	@Override
	public boolean onKeyPressed(int keycode) {
		// Every key press counts as consumed, so none pass on to other handlers.
		return true;
	}

	/**
	 * The redraw is skipped while busy, which a started request sets and reset or an action-32
	 * answer clears.
	 */
	@Override
	public boolean onKeyAction(int keycode) {
		if (!isInputBlocked(keycode)) {
			handleKey(keycode);
			if (!busy) {
				refresh2();
			}
		}
		return true;
	}

	/**
	 * The expression reduces to trendData == null with a key other than Back. Before data exists,
	 * touches (code 0) and all keys are ignored except Back, which lets the user leave.
	 */
	public boolean isInputBlocked(int keycode) {
		return trendData == null
				&& (keycode == 0 || keycode != 0 && keycode != KeyEvent.KEYCODE_BACK);
	}

	/**
	 * Only events the superclass accepts are handled. Down moves the pointer unless it lands on a
	 * button. Up first tries a button. Otherwise, at the end of a vertical swipe whose |deltaY| is
	 * more than three times |deltaX|, it calls onFlingEnd (not on page 1255); for a tap inside
	 * mainRect's x range it toggles selection. For example, deltaY 40 and deltaX 10 count as a
	 * fling because 40 > 30.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		if (super.onTouchEvent(event)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!isInputBlocked(0)) {
					if (hitTestButton((int) event.getX(), (int) event.getY()) < 0) {
						handleTouchAt((int) event.getX(), (int) event.getY(),
								event);
						onTouchDone();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!isInputBlocked(0)
						&& !handleButtonClick((int) event.getX(),
								(int) event.getY())) {
					if (isLoading) {
						if (Math.abs(deltaY) > Math.abs(deltaX) * 3
								&& pageInfo.pageId != 1255) {
							onFlingEnd();
						}
					} else if (!isHorizontalSwipe()
							&& (int) event.getX() >= mainRect.left
							&& (int) event.getX() <= mainRect.right) {
						selected = !selected;
						refresh2();
					}
				}
				// Resetting these on every Up makes each gesture start as neither a vertical swipe
				// nor a drag.
				isLoading = false;
				deltaX = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (isVerticalSwipe()) {
					isLoading = true;
					// While the app is not active, a vertical swipe also freezes the pointer.
					if (!AppController.appState.active) {
						selected = true;
					}
				}
				if (selected && isHorizontalSwipe()) {
					if (!isInputBlocked(0)) {
						handleTouchAt((int) event.getX(), (int) event.getY(),
								event);
					}
				}
				break;
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * Maps a tap to the interval of pointPositions that holds x. With positions 10, 14 and 18 and
	 * x = 15, the scan stops at i = 2 and picks index 1. Any x at or past the last position picks
	 * the last point. A touch outside the vertical bounds leaves selection and returns the pointer
	 * to the last point. Every path that does not return early ends in a redraw.
	 */
	public void handleTouchAt(int x, int y, MotionEvent event) {
		if (trendData == null || pointPositions == null
				|| pointPositions.values == null || mainRect == null)
			return;

		// Page 1003 also needs volumeRect before touches are mapped.
		if (pageInfo.pageId == 1003 && volumeRect == null)
			return;

		if (itemCount <= 0)
			return;

		// The lower bound is the indicator panel's bottom when that panel exists, otherwise
		// mainRect's.
		if (x > 0 && y >= mainRect.top
				&& y <= (indicatorRect != null ? indicatorRect : mainRect).bottom) {
			if (x < pointPositions.values[itemCount - 1]) {
				for (int i = 1; i < itemCount; i++) {
					if (x >= pointPositions.values[i - 1]
							&& x <= pointPositions.values[i]) {
						if (pointerIndex != i - 1) {
							pointerIndex = i - 1;
						}
						// A tap in the top strip, one font height deep, over a point flagged in
						// dirty checks item 1511 and returns without moving pointerX or redrawing.
						if (y < mainRect.top + computeFontHeight()
								&& trendData.dirty[pointerIndex]) {
							setItemChecked(1511, true);
							return;
						}
						break;
					}
				}
			} else {
				pointerIndex = itemCount - 1;
			}

			// -1 marks a touch below the price panel, inside the indicator area.
			if (y >= mainRect.top && y <= mainRect.bottom)
				pointerY = y;
			else
				pointerY = -1;
			pointerX = pointPositions.values[pointerIndex];

			// A tap inside the level-2 area toggles the lower indicator
			if (isLevel2
					&& (AppController.appState.tabCount == 1000
							|| AppController.appState.tabCount == 1001 || AppController.appState.tabCount == 1002)
					&& event.getAction() != MotionEvent.ACTION_MOVE
					&& y >= indicatorRect.top
					&& y <= indicatorRect.top + indicatorRect.getHeight()){
			 	indicatorIndex = (indicatorIndex + 1) % 2;
			}
			
			computeSelectedInfo();
		} else {
			if (selected) {
				selected = false;
			}

			pointerIndex = itemCount - 1;
			computeSelectedInfo();
		}

		onTouchDone();
		refresh2();
	}

	/**
	 * Returns -1 unless pointerState is positive and subRects is set. With showPointer on, only
	 * rects 1 and 2 are tested, rect 1 first. With it off, only rect 0 is tested.
	 */
	public int hitTestButton(int x, int y) {
		int result = -1;
		if (pointerState <= 0 || subRects == null) {
			return -1;
		}

		if (showPointer) {
			if (subRects[1] != null && subRects[1].contains(x, y)) {
				result = 1;
			} else if (subRects[2] != null && subRects[2].contains(x, y)) {
				result = 2;
			}
		} else if (subRects[0] != null && subRects[0].contains(x, y)) {
			result = 0;
		}

		return result;
	}

	/**
	 * Any hit button returns true, even when tabCount 1602 makes buttons 0 and 1 do nothing, so
	 * the release is never treated as a tap that toggles selection.
	 */
	public boolean handleButtonClick(int x, int y) {
		boolean result = false;
		switch (hitTestButton(x, y)) {
		case 0:
			if (AppController.appState.tabCount == 1602) {
				break;
			}
			showPointer = true;
			selected = false;
			reset();
			refresh2();
			break;
		case 1:
			if (AppController.appState.tabCount != 1602) {
				showPointer = false;
				reset();
				refresh2();
			}
			break;
		case 2:
			switchTab();
			break;
		default:
			return result;
		}
		return true;
	}

	/**
	 * Decides whether pointerState is 2 or 1, and with it whether switchTab cycles tabs or stays
	 * on tab 0.
	 */
	private boolean isSpecialMarket() {
		return appContext.isLoginType(marketType)
				|| (appContext.isStatusCode(marketType) && !appContext
						.isTickCode(marketType))
				|| appContext.isMarketCode(marketType);
	}

	/**
	 * When this is reached from handleButtonClick, hitTestButton has already required pointerState
	 * > 0, so the modulo has a non-zero divisor. With pointerState 2, selectedIndex alternates
	 * between 0 and 1.
	 */
	public void switchTab() {
		if (isSpecialMarket()) {
			selectedIndex = (selectedIndex + 1) % pointerState;
		} else {
			selectedIndex = 0;
		}

		showPointer = true;
		reset();
		refresh2();
	}

	/**
	 * parseResponse calls this only while selectedIndex is still -1, so a tab the user picked
	 * survives later answers.
	 */
	public void setDefaultTab() {
		if (isSpecialMarket()) {
			selectedIndex = 1;
		} else {
			selectedIndex = 0;
		}
	}

	public void onTouchDone() {
	}

	/**
	 * When appContext.tryOpenPage declines the page, either an action 20109 request is started,
	 * with quiet copied from enabled, or the view falls back to onPostRefresh.
	 */
	@Override
	public void requestData(boolean enabled) {
		if (!appContext.tryOpenPage(pageInfo.pageId, enabled, appContext.toViewGroup(contentView))) {
			boolean codeUnchanged;
			if (QuoteUtils.isEmptyString(stockCode) && !stockCode.equals("")) {
				stockCode = stockCode;
				codeUnchanged = true;
			} else {
				codeUnchanged = false;
			}
			if (!codeUnchanged
					&& (!QuoteUtils.isEmptyString(stockCode)
							|| QuoteUtils.isEmptyString(stockCode) || stockCode
								.equals(stockCode))) {

				Logger.log("createReq", "TrendCanvas.createReq.6,action=20109,m_CurrStockCode="+stockCode);
				// busy stays set until reset or an action-32 answer clears it. Meanwhile
				// onKeyAction does not redraw, and addEntry restyles when an error arrives.
				busy = true;

				LinkRequest req = new LinkRequest(20109, 0, this);
				if (req != null) {
					req.quiet = enabled;
					req.start();
				}
			} else {
				stockCode = stockCode;
				onPostRefresh();
			}
		}
	}

	@Override
	public void onFocusChanged(boolean gainFocus) {
		// Same timer guard as the constructor, so gaining focus can start a timer that
		// construction could not.
		if (refreshTask == null && pageInfo.pageId != 1603
				&& AppController.isBlocked(pageInfo.pageId)) {
			startRefreshTimer(this, appContext.refreshInterval);
		}
		super.onFocusChanged(gainFocus);
		setEnabled(gainFocus);
	}

	/**
	 * A new layout drops subRects, so hitTestButton returns -1 until button rects are set again.
	 * The empty-code branch also clears the series through onPostRefresh and resetState before
	 * redrawing.
	 */
	@Override
	public void onPageLoaded(PageConfig layout, String content) {
		if (layout != null) {
			layoutInfo = layout;
			subRects = null;
			Logger.log("mainlpheight", "3;m_pBodyRect.height="+ layoutInfo.getHeight());
		}

		if (QuoteUtils.isEmptyString(stockCode) || !stockCode.equals(stockCode)) {
			stockCode = stockCode;
			layoutRects();
			onPostRefresh();
			resetState();
			refresh2();
		} else {
			layoutRects();
			reset();
			refresh2();
		}
	}

	/**
	 * Clears busy, recomputes layout and scaling through updateDerived, and calls onDataChanged
	 * only when isRequestAllowed accepts pendingResponse. A failure is logged, and enabled is
	 * cleared in either case.
	 */
	@Override
	public void reset() {
		busy = false;

		try {
			updateDerived();
			if (appContext.isRequestAllowed(pageInfo.pageId, pendingResponse)) {
				onDataChanged();
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}

		enabled = false;
	}

	/**
	 * Draws the grid, then the flow line from level2Sums scaled between the column-1 extremes (max
	 * first, then min, narrowed to int), then the labels over it.
	 */
	public synchronized void drawLevel2Chart(CanvasPainter painter) {
		resetPaint();
		drawThirdGrid(painter, true);

		try {
			long[] extremes = computeExtremes(level2Data);
			drawStepLine(painter, indicatorRect, pointPositions.values,
					level2Sums, (int) extremes[0], (int) extremes[1]);
		} catch (Exception e) {
		}

		setupTextPaint();
		drawSignedLabels(painter, indicatorRect, Paint.Align.LEFT);
		drawSegmentLabels(painter, indicatorRect, indicatorRect.left);
	}

	/**
	 * Lines are drawn before labels so the labels sit on top. The order is grid, lead bars,
	 * average line, price line or area fill, markers, then either volume bars and the holding line
	 * (indicatorIndex 0) or the flow line, then labels, then the legend. Pages 1605 and 1627 have
	 * no volume panel.
	 */
	public synchronized void drawMainChart(CanvasPainter painter) {
		resetPaint();
		drawMainGrid(painter, true);
		if (pageInfo.pageId != 1605 && pageInfo.pageId != 1627) {
			drawVolumeGrid(painter, true);
		}

		// With no points, only the grids and axis labels are drawn.
		if (itemCount <= 0) {
			setupTextPaint();
			drawLeftLabels(painter, mainRect, Paint.Align.LEFT);
			if (pageInfo.pageId != 1605 && pageInfo.pageId != 1627) {
				drawPriceLabels(painter, volumeRect, Paint.Align.LEFT);
			}
			return;
		}

		if (trendData == null) {
			return;
		}

		if (pageInfo.pageId != 1627) {
			drawDiffBars(painter, mainRect, trendData.states,
					pointPositions.values, axisColor, color1);
		}

		if (shouldDrawAverage()) {
			drawPolyline(painter, mainRect, trendData.opens,
					pointPositions.values, priceRange, textColor);
		}

		if (pageInfo.pageId == 1627) {
			if (AjaxServer.getSkinIndex() == 0) {
			}
			// The fill colours depend on the skin index reported by AjaxServer.
			int colorC = AjaxServer.getSkinIndex() == 0 ? 0xAA16222E
					: Color.rgb(0x8C, 0xC1, 0xEE);
			int colorL = AjaxServer.getSkinIndex() == 0 ? 0xAA16222E
					: Color.rgb(0xE9, 0xF1, 0xF7);
			drawAreaFill(painter, mainRect, trendData.timestamps,
					pointPositions.values, priceRange, 0xFFC8C8C8, colorC,
					colorL);
		} else {
			drawPolyline(painter, mainRect, trendData.timestamps,
					pointPositions.values, priceRange, 0xFFBBBBBB);
		}

		// Markers are not drawn for tabCount 1600 or 1602.
		if (AppController.appState.tabCount != 1600 && AppController.appState.tabCount != 1602) {
			drawMarkers(painter, mainRect, trendData.dirty,
					pointPositions.values, 0xFFFF00FF);
		}

		if (indicatorIndex == 0) {
			if (pageInfo.pageId != 1605 && pageInfo.pageId != 1627) {
				drawVolumeBars(painter, volumeRect, trendData.timestamps,
						trendData.highs, pointPositions.values, minPrice2,
						axisColor, color1);

				holdingRange = maxHolding - minHolding;
				drawLine2(painter, volumeRect, trendData.ids,
						pointPositions.values, holdingRange, color3);
			}

			setupTextPaint();
			drawLeftLabels(painter, mainRect, Paint.Align.LEFT);
			if (pageInfo.pageId != 1605 && pageInfo.pageId != 1627) {
				drawPriceLabels(painter, volumeRect, Paint.Align.LEFT);
				drawSegmentLabels(painter, volumeRect, volumeRect.left);
			} else {
				drawSegmentLabels(painter, mainRect, mainRect.left);
			}
		} else {
			try {
				long[] extremes = computeExtremes(level2Data);
				drawStepLine(painter, indicatorRect, pointPositions.values,
						level2Sums, (int) extremes[0], (int) extremes[1]);
			} catch (Exception e) {
			}

			setupTextPaint();
			drawLeftLabels(painter, mainRect, Paint.Align.LEFT);
			if (AppController.appState.active) {
				drawSignedLabels(painter, indicatorRect, Paint.Align.LEFT);
				drawSegmentLabels(painter, indicatorRect, indicatorRect.left);
			} else {
				drawPriceLabels(painter, volumeRect, Paint.Align.LEFT);
				drawSegmentLabels(painter, volumeRect, volumeRect.left);
			}
		}

		if (itemCount <= 0) {
			return;
		}
		setupTextPaint();

		try {
			// On page 1255 the legend goes at the top with a vertical line in the indicator panel.
			// Elsewhere the quote box is drawn when selected, with the last argument true for
			// points in the first half of the day; for example, index 100 with rowHeight 240 gives
			// true.
			if (pageInfo.pageId == 1255) {
				drawTopLegend(this.painter, volumeRect, legendValues);
				if (selected) {
					drawVerticalLine(this.painter, indicatorRect);
				}
			} else {
				drawBottomLegend(this.painter, mainRect, legendValues,
						"");
				if (selected) {
					drawQuoteInfo(this.painter,
							mainRect,
							volumeRect,
							legendValues,
							pointerIndex < rowHeight / 2);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * False for an empty code or page 1627. For index or option markets it is true only for codes
	 * 1A0001 and 2A01, compared in upper case. For every other market it is true.
	 */
	public boolean shouldDrawAverage() {
		boolean result = false;
		if (!QuoteUtils.isEmptyString(stockCode)) {
			String code = stockCode.toUpperCase();
			if (!QuoteUtils.isEmptyString(stockCode) && pageInfo.pageId != 1627) {
				if (appContext.isIndexMarket(marketType)
						|| appContext.isOptionMarket(marketType)) {
					if (code.equals("1A0001") || code.equals("2A01")) {
						result = true;
					} else {
						result = false;
					}
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Scales values in fixed point: lScale is the height times 10^lDecimal divided by the range,
	 * and y is the bottom minus (value - min) * lScale / 10^lDecimal. With height 100, range 50
	 * and lDecimal 2, lScale is 200, so a value 25 above min sits 50 px above the bottom. Equal
	 * extremes return early, which avoids dividing by zero. The line stops at the first
	 * non-positive x.
	 */
	private void drawStepLine(CanvasPainter painter, PageConfig info, int[] xs,
			long[] values, int maxValue, int minValue) {
		if (values == null)
			return;

		if (maxValue == minValue)
			return;

		int y1 = 0;
		int y2 = info.bottom;
		int lRange = maxValue - minValue;
		int lDecimal = volumeUnit(info.getHeight(), lRange) + decimalDigits2;
		int lScale = (int) (info.getHeight() * QuoteUtils.powersOfTen[lDecimal] / lRange);

		y1 = (int) (y2 - (values[0] - minValue) * lScale
				/ QuoteUtils.powersOfTen[lDecimal]);
		painter.setColor(0xFFBBBBBB);

		int lLimit = itemCount;
		if (lLimit == rowHeight) {
			lLimit = itemCount;
		}

		this.painter.setAntiAlias(true);
		for (int i = 1; i < lLimit; i++) {
			if (xs[i] <= 0) {
				break;
			}

			int left = xs[i - 1];
			int right = xs[i];
			int newY2 = y2;

			if (xs[i] > 0) {
				newY2 = (int) (y2 - (values[i] - minValue) * lScale
						/ QuoteUtils.powersOfTen[lDecimal]);
				// Later points are held within the panel, from top to bottom.
				if (newY2 > y2) {
					newY2 = y2;
				} else if (newY2 < info.top) {
					newY2 = info.top;
				}

				painter.drawLine(left, y1, right, newY2);
			}

			y1 = newY2;
		}

		this.painter.setAntiAlias(false);
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * Draws a "*" one font height below the panel top at each flagged point. Nothing is drawn when
	 * the first x is 0 or left of the panel, which covers a layout that has not run yet.
	 */
	public void drawMarkers(CanvasPainter painter, PageConfig info,
			boolean[] flags, int[] xs, int color) {
		if (flags == null)
			return;

		if (xs == null)
			return;

		if (xs[0] == 0 || xs[0] < info.left)
			return;

		setupTextPaint();
		painter.setColor(color);

		int y = info.top - 1 + computeFontHeight();

		for (int i = 0; i < itemCount; i++) {
			if (flags[i]) {
				painter.drawText("*", xs[i] + offsetX, offsetY + y,
						Paint.Align.CENTER);
			}
		}
		resetPaint();
	}

	/**
	 * totalRange spans the full height, centred on basePrice at mid-panel. With height 200 and
	 * totalRange 40, lScale is 5·10^k, so a value 10 above basePrice lands 50 px above the centre.
	 * A zero value or negative x is skipped while y keeps its last height, so the next segment
	 * starts from that height.
	 */
	public void drawPolyline(CanvasPainter painter, PageConfig info,
			long[] values, int[] xs, long totalRange, int color) {
		if (totalRange == 0 || values == null || xs == null)
			return;

		this.painter.replaceStrokeWidth(appContext.getOneDp());
		this.painter.setAntiAlias(true);

		int lUnits = volumeUnit(info.getHeight(), totalRange);
		int lHeight = info.getHeight();
		int lScale = (int) (lHeight * QuoteUtils.powersOfTen[decimalDigits2
				+ lUnits] / totalRange);
		int y = 0;
		int py = 0;

		painter.setColor(color);
		int cy = info.top + info.getHeight() / 2;

		for (int i = 0; i < itemCount; i++) {
			py = y;
			if (values[i] == 0 || xs[i] < 0)
				continue;

			y = (int) (cy - (lScale * (values[i] - basePrice) / QuoteUtils.powersOfTen[decimalDigits2
					+ lUnits]));

			if (i > 0) {
				painter.drawLine(xs[i - 1] + offsetX, py + offsetY, xs[i]
						+ offsetX, y + offsetY);
			}
		}
		this.painter.replaceStrokeWidth(0);
		this.painter.setAntiAlias(false);
	}

	/**
	 * Builds a closed path from the bottom-left corner, up to mid-height, through each point, down
	 * to the bottom at the last x, and back. The path is filled, the grid is redrawn over the
	 * fill, and the polyline is drawn on top. It returns the last point's y, or the panel bottom
	 * when an array is null.
	 */
	public synchronized int drawAreaFill(CanvasPainter painter, PageConfig info,
			long[] values, int[] xs, long totalRange, int color, int c1, int c2) {
		if (values == null)
			return info.top + info.getHeight();

		if (xs == null)
			return info.top + info.getHeight();

		int width;
		if (pageInfo.pageId == 1023) {
			width = appContext.dpToPixels(1);
			painter.replaceStrokeWidth(width);
			painter.setAntiAlias(true);
		} else {
			width = appContext.dpToPixels(1);
			painter.replaceStrokeWidth(width);
			painter.setAntiAlias(true);
		}

		int lHeight = info.getHeight();
		int lUnits = volumeUnit(lHeight, totalRange);
		int lScale = totalRange == 0 ? 0 : (int) (lHeight
				* QuoteUtils.powersOfTen[decimalDigits2 + lUnits] / totalRange);
		int cy = info.top + lHeight / 2;
		if (rowHeight == itemCount) {
		}

		painter.setColor(0xFF313139);

		Path path = new Path();
		// Starting at mid-height keeps the fill's left edge at the basePrice level before the
		// first point.
		path.moveTo(info.left, info.bottom);
		path.lineTo(info.left, lHeight / 2 + info.top);

		int ly = 0;
		int i = 0;

		for (; i < itemCount; i++) {
			if (values[i] == 0 || xs[i] <= 0)
				continue;

			ly = (int) (cy - (lScale * (values[i] - basePrice) / QuoteUtils.powersOfTen[decimalDigits2 + lUnits]));

			if (i > 0) {
				if (xs[i] <= 0) {
					xs[i] = xs[i - 1];
				}
				path.lineTo(xs[i], ly);
			}else {
				// The first point is drawn at the panel's left edge rather than at xs[0].
				path.lineTo(info.left, ly);
			}
		}

		// drawMainChart reaches this only with itemCount > 0, so xs[i − 1] refers to the last
		// point. The fill is closed down to the bottom edge and back to the left.
		path.lineTo(xs[i-1], info.bottom);
		path.lineTo(info.left, info.bottom);
		painter.getCanvas().drawPath(path, painter.paint);

		drawMainGrid(painter, true);
		painter.replaceStrokeWidth(width);
		drawPolyline(painter, info, values, xs, totalRange, color);
		painter.replaceStrokeWidth(0);
		painter.setAntiAlias(false);

		return ly;
	}

	/**
	 * Each bar is a vertical line from its top down to the baseline, with totalRange as full
	 * height. With height 100, totalRange 500 and lUnit 2, lScale is 20, so a value of 250 rises
	 * 50 px. A bar takes color1 when values1 did not fall from the previous point, and color2
	 * otherwise. The first bar always takes color1.
	 */
	public void drawVolumeBars(CanvasPainter painter, PageConfig info,
			long[] values1, long[] values2, int[] xs, long totalRange,
			int color1, int color2) {
		if (totalRange == 0)
			return;

		if (values1 == null)
			return;

		if (values2 == null)
			return;

		if (xs == null)
			return;

		int lUnit = volumeUnit(info.getHeight(), totalRange) + decimalDigits2;
		int lHeight = info.getHeight();
		int lScale = (int) (lHeight * QuoteUtils.powersOfTen[lUnit] / totalRange);
		int left = info.bottom - 1;
		long cy = left * QuoteUtils.powersOfTen[lUnit];

		for (int i = 0; i < itemCount; i++) {
			if (values2[i] == 0 || xs[i] <= 0)
				continue;

			int top = (int) ((cy - lScale * values2[i]) / QuoteUtils.powersOfTen[lUnit]) + 1;
			// Small values would place the top below the baseline, so the top is held at the
			// baseline.
			if (top >= left) {
				top = left;
			}

			if (i == 0) {
				painter.setColor(color1);
			} else if (values1[i] >= values1[i - 1]) {
				painter.setColor(color1);
			} else {
				painter.setColor(color2);
			}

			painter.drawLine(xs[i] + offsetX, top + offsetY, xs[i] + offsetX,
					left + offsetY + 1);
		}
	}

	/**
	 * Values are read against a scale of ±100 of half the panel height. With a half height of 80,
	 * a value of 50 reaches 40 px above the centre line. Positive values use color1, negative
	 * values color2, and zeros are skipped.
	 */
	public void drawDiffBars(CanvasPainter painter, PageConfig info,
			int[] values, int[] xs, int color1, int color2) {
		if (values == null)
			return;

		int lUnits = 100;
		int lSpan = info.getHeight() / 2;
		int y = info.top + lSpan;

		for (int i = 0; i < itemCount; i++) {
			if (values[i] == 0 || xs[i] <= 0)
				continue;

			int top = y - (values[i] * lSpan / lUnits);
			if (values[i] >= 0) {
				painter.setColor(color1);
			} else {
				painter.setColor(color2);
			}

			painter.drawLine(xs[i] + offsetX, top + offsetY, xs[i] + offsetX, y
					+ offsetY);
		}
	}

	/**
	 * Scales from minHolding at the bottom with two extra decimal places in the fixed point. A
	 * zero value repeats the previous height, or the bottom at the first point, so gaps draw flat
	 * instead of dropping.
	 */
	public void drawLine2(CanvasPainter painter, PageConfig info, long[] values,
			int[] xs, long totalRange, int color) {
		if (totalRange == 0 || values == null || xs == null)
			return;

		int lUnits = volumeUnit(info.getHeight(), totalRange);
		int lHeight = info.getHeight();
		int lScale = (int) (lHeight * QuoteUtils.powersOfTen[decimalDigits2 + 2
				+ lUnits] / totalRange);
		int y = 0;
		int py = 0;

		painter.setColor(color);
		int cy = info.top + info.getHeight();

		for (int i = 0; i < itemCount; i++) {
			py = y;
			if (values[i] == 0) {
				if (i > 0) {
					y = py;
				} else {
					y = cy;
				}
			} else {
				y = (int) (cy - (lScale * (values[i] - minHolding) / QuoteUtils.powersOfTen[decimalDigits2
						+ 2 + lUnits]));
			}

			if (i > 0) {
				painter.drawLine(xs[i - 1] + offsetX, py + offsetY, xs[i]
						+ offsetX, y + offsetY);
			}
		}
	}

	/**
	 * Action 10116 sends the contact id "1004". Every other action goes through fillRequestParams,
	 * which sets its fields on the request itself.
	 */
	@Override
	public byte[] serialize(LinkRequest request) {
		byte[] data = null;

		if (request.action == 10116) {
			data = setContactId(request, "1004");
		} else {
			data = fillRequestParams(request);
		}

		return data;
	}

	/**
	 * Action 10116 goes to parseGrid. With a non-empty code, action 32 only clears busy. Other
	 * actions refresh the quote (except on page 1627 or with skipToast), decode and store the
	 * answer, and may start the timer while the app is inactive. An empty code resets through
	 * onPostRefresh instead.
	 */
	@Override
	public synchronized void parse(LinkRequest request) {
		if (request.action == 10116) {
			parseGrid(request);
			return;
		}

		boolean bValid = !QuoteUtils.isEmptyString(stockCode)
				&& stockCode.equals(stockCode);

		if (bValid) {
			if (request.action == 32) {
				busy = false;
			} else {
				if (!request.skipToast) {
					// Clearing showVolume lets fillRequestParams keep scrollOffset, so later
					// requests fetch only from the last point on.
					showVolume = false;
				}

				if (pageInfo.pageId != 1627 && !request.skipToast) {
					appContext.updateQuote(request, request.action);
				}

				parseResponse(request);
				setResponse(request);
				if (refreshTask == null && !AppController.appState.active
						&& pageInfo.pageId != 1603
						&& AppController.isBlocked(pageInfo.pageId)) {
					startRefreshTimer(this, appContext.refreshInterval);
				}
			}
		} else {
			stockCode = stockCode;
			onPostRefresh();
		}
	}
	
	/**
	 * Nothing is shown for pageId -1, empty text or quiet requests. A negative errorNo also wipes
	 * the series, stores an empty response and deletes the StockRequestDb records before showing
	 * the dialog. Any other error is shown as a plain message.
	 */
	@Override
	public void addEntry(String text, int pageId, LinkRequest request) {
		if (busy) {
			setStyle(false, true, 100);
		}
		if (pageId == -1 || QuoteUtils.isEmptyString(text) || request.quiet) {
			return;
		}
		if (request.errorNo < 0) {
			try {
				appContext.updateQuote(request, request.action);

				resetData();

				setResponse(new LinkRequest());

				StockRequestDb db = new StockRequestDb(this, 1003);
				if (db != null) {
					db.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			showDialog2(pageInfo.pageId, "", text,
					3);
		} else {
			showMessage(text, pageId);
		}
	}

	/**
	 * Nothing is set for an empty code. StartPos is normally scrollOffset, which parseResponse
	 * leaves at itemCount - 1. With 120 points the request asks from 119, fetching the last point
	 * again along with newer ones. StartPos falls back to 0 when scrollOffset reaches itemCount or
	 * showVolume is set.
	 */
	private byte[] fillRequestParams(LinkRequest request) {

		Logger.log("setdata", "TrendCanvas.setdata,action=20109,m_CurrStockCode="+stockCode);

		if (!QuoteUtils.isEmptyString(stockCode)) {
			if (scrollOffset >= itemCount || showVolume) {
				scrollOffset = 0;
			}
			try {
				request.onIdle();
				request.setParam("StockCode", stockCode);
				request.setParam("StartPos", scrollOffset + "");
				request.setParam("Level", "2");
				request.setParam("AccountIndex", appContext.getNewHqFlag());
				request.setParam("NewMarketNo", marketType + "");
				request.setParam("BeginDate", beginDate);
				request.setParam("EndDate", endDate);
				// beginDate is consumed here, so later refreshes send an empty BeginDate.
				beginDate = "";

				Logger.log("StockType", "" + stockCode + ":" + marketType);
			} catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
		}

		return null;
	}

	/**
	 * Reads the answer into the arrays from scrollOffset to itemCount, then rebuilds labels and
	 * scaling. It returns false for an error answer or a gap, and true otherwise, including after
	 * a logged exception.
	 */
	public synchronized boolean parseResponse(LinkRequest request) {
		try {
			// An error answer only fixes pointerState and the default tab.
			if (request.errorNo < 0) {
				if (isSpecialMarket()) {
					pointerState = 2;
				} else {
					pointerState = 1;
				}
				if (selectedIndex == -1) {
					setDefaultTab();
				}
				return false;
			}

			int startPos = request.answer.getInt("StartPos");
			// StartPos 0 is a full load, so all earlier data is dropped.
			if (startPos == 0) {
				resetData();
			}

			// The market number is taken from the answer: NewMarketNo when none is known,
			// stocktype when it is negative.
			if (marketType == 0) {
				marketType = request.answer.getInt("NewMarketNo");
			}
			if (marketType < 0) {
				marketType = request.answer.getInt("stocktype");
			}
			marketType = marketType;

			if (isSpecialMarket()) {
				pointerState = 2;
			} else {
				pointerState = 1;
			}
			if (selectedIndex == -1) {
				setDefaultTab();
			}

			int accountIndex = request.answer.getInt("AccountIndex");
			if (appContext.hqRefresh && accountIndex > 0) {
				appContext.updateQuote(request, marketType);
			}

			// When the code's first character parses to 0 and tradeFlag is not "1", parsing stops
			// after the market, tab and quote updates, and scrollOffset is left unchanged.
			if (QuoteUtils.parseIntOrDefault(stockCode.substring(0, 1)) == 0
					&& !"1".equals(appContext.tradeFlag)) {
				return true;
			}

			// An answer that starts past the data already held would leave a gap, for example
			// StartPos 60 with scrollOffset 50. It is dropped, and showVolume forces the next
			// request back to 0.
			if (scrollOffset < startPos) {
				scrollOffset = 0;
				showVolume = true;
				setEnabled(false);
				return false;
			}

			boolean bLostData = false;
			// First-page answers are pushed through pushResponse, except on page 1603 or for
			// skipToast or quiet requests.
			if (pageInfo.pageId != 1603 && startPos == 0 && !request.skipToast
					&& !request.quiet) {
				bLostData = true;
			}

			if (bLostData) {
				pushResponse(request);
			}

			// The session bounds come as a "|" table. A trailing "|" gets a line break appended
			// before splitting, and the first row becomes segmentLabels as start and end pairs in
			// "HH:MM" form.
			String tmpStr = request.answer.getString("BeginDate");
			if (tmpStr.endsWith("|")) {
				tmpStr += "\r\n";
			}
			String[][] labelsx = QuoteUtils.splitTable(tmpStr, "|");
			segmentLabels = new String[labelsx[0].length];
			for (int i = 0; i < segmentLabels.length; i++) {
				segmentLabels[i] = labelsx[0][i];
			}

			if (scrollOffset == 0) {
				segmentWeights = null;
			}
			if (segmentWeights == null) {
				computeMinuteCounts();
			}

			// MaxCount sets rowHeight, which sizes every array rebuilt below.
			rowHeight = request.answer.getInt("MaxCount");
			long h = 0, l = 0, preClose = 0;
			byte[] data = request.answer.getBytes("BinData");
			int binLen = (data == null ? -1 : data.length);
			if (binLen > 0) {
				// The view is bound only the first time indicatorCode becomes known, not on every
				// refresh, and never by the 1627 index charts, which sit in another page.
				boolean minitInfo = QuoteUtils.isEmptyString(indicatorCode);

				// BinData holds a code in text up to the separator, then a Base64 header.
				int p = LinkRequest.indexOfSeparator(data, 0);
				indicatorCode = new String(data, 0, p - 0).trim();
				int pos = p + 1;
				data = Base64.decode(data, pos, data.length - pos,
						Base64.DEFAULT);

				if (minitInfo && pageInfo.pageId != 1627) {
					appContext.sendFormValue(contentView, appContext.toViewGroup(contentView)
							.buildTradeText(1), "", "", this);
				}

				// Header offsets: 0 maxVolume, 4 minVolume, 8 decimalPlaces, 9 decimalDigits, 10
				// preClose, 14 totalShares, 22 l, 26 clean flag, 27 amountScale.
				maxVolume = request.decodeBcdSum(data, 0, 4);
				minVolume = request.decodeBcdSum(data, 4, 4);
				decimalPlaces = request.decodeBcdSum(data, 8, 1);
				decimalDigits = request.decodeBcdSum(data, 9, 1);
				preClose = request.decodeBcdSum(data, 10, 4);
				if (startValue == 0) {
					startValue = preClose;
				}
				totalShares = request.decodeBcdSum(data, 14, 8);
				l = request.decodeBcdSum(data, 22, 4);
				int clean = request.decodeBcdSum(data, 26, 1);
				// A clean flag of 1 drops the series and selection, so the block below rebuilds
				// the arrays as on a full load.
				if (clean == 1) {
					trendData = null;
					scrollOffset = 0;
					selected = false;
					pointerIndex = 0;
				}

				amountScale = request.decodeBcdSum(data, 27, 4) / 100;
			}

			if (trendData == null || scrollOffset == 0) {
				trendData = new BarSeries(rowHeight);
				pointPositions = new IntBuffer(rowHeight);

				level2Data = new long[rowHeight][7];
				level2Sums = new long[rowHeight];
			}

			// errorNo carries the count of points returned. With scrollOffset 119 and errorNo 3,
			// itemCount is 122, capped at the array capacity.
			itemCount = scrollOffset + request.errorNo;
			if (itemCount > trendData.timestamps.length) {
				itemCount = trendData.timestamps.length;
			}
			data = request.answer.getBytes("Grid");
			if (data != null)
				data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
			binLen = (data == null ? -1 : data.length);
			// Each point takes 12 bytes. The running sum in lows carries over from points kept by
			// earlier answers; for example, volumes 5 then 3 give sums 5 and 8.
			if (binLen > 0) {
				int idx = 0;
				long newClose = 0;
				for (int i = scrollOffset; i < itemCount; i++) {
					trendData.timestamps[i] = request.decodeBcdSum(data, idx, 4)
							+ preClose;
					idx += 4;

					trendData.opens[i] = request.decodeBcdSum(data, idx, 4)
							+ preClose;
					idx += 4;

					newClose = request.decodeBcdSum(data, idx, 4);
					idx += 4;

					if (newClose < 0)
						newClose = 0;
					if (h < newClose) {
						h = newClose;
					}
					trendData.highs[i] = newClose;

					trendData.lows[i] = (i > 0 ? trendData.lows[i - 1] : 0)
							+ newClose;

				}
			}

			// Header fields that decode to 0 fall back to maxVolume.
			if (minVolume == 0) {
				minVolume = maxVolume;
			}
			if (startValue == 0) {
				startValue = preClose = maxVolume;
			}
			if (l == 0) {
				l = maxVolume;
			}

			data = request.answer.getBytes("Lead");
			if (data != null)
				data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
			int leadLen = (data == null ? -1 : data.length);
			// Lead holds 4 bytes per new point. Without it, states becomes null and drawDiffBars
			// draws nothing.
			if (leadLen > 0) {
				if (trendData.states == null) {
					trendData.states = new int[rowHeight];
				}
				int idx = 0;
				for (int i = scrollOffset; i < itemCount; i++) {
					trendData.states[i] = request.decodeBcdSum(data,
							idx, 4);
					idx += 4;
				}
			} else if (trendData.states != null) {
				trendData.states = null;
			}

			data = request.answer.getBytes("ChiCangL");
			if (data != null)
				data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
			leadLen = (data == null ? -1 : data.length);
			// Only new points are decoded from ChiCangL, but the extremes are rescanned over every
			// held point.
			if (leadLen > 0) {
				if (trendData.ids == null) {
					trendData.ids = new long[rowHeight];
				}
				int idx = 0;
				maxHolding = 0;
				minHolding = 0;
				for (int i = 0; i < itemCount; i++) {
					if (i >= scrollOffset) {
						trendData.ids[i] = request.decodeBcdSum(data, idx, 4);
						idx += 4;
					}

					if (maxHolding < trendData.ids[i]) {
						maxHolding = trendData.ids[i];
					}

					// The i == 0 test seeds minHolding with the first value, so the
					// initial 0 never pins the minimum. Both extremes cover every held point.
					if (minHolding > trendData.ids[i] || i == 0) {
						minHolding = trendData.ids[i];
					}
				}
			} else {
				maxHolding = minHolding = 0;
				if (trendData.ids != null) {
					trendData.ids = null;
				}
			}

			data = request.answer.getBytes("Title");
			if (data != null)
				data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
			leadLen = (data == null ? -1 : data.length);
			// Title holds a 4-byte count, then 2-byte indexes relative to scrollOffset. Indexes
			// outside the array are ignored. Flags set by earlier answers stay set until trendData
			// is rebuilt.
			if (leadLen > 0) {
				if (trendData.dirty == null) {
					trendData.dirty = new boolean[rowHeight];
				}
				int total = request.decodeBcdSum(data, 0, 4);
				int idx = 4;
				for (int i = 0; i < total; i++) {
					int marker = request.decodeBcdSum(data, idx, 2) + scrollOffset;
					if (marker >= 0 && marker < trendData.dirty.length) {
						trendData.dirty[marker] = true;
					}
					idx += 2;
				}
			}

			String temp = request.answer.getString("level");
			isLevel2 = temp != null && temp.equals("2");

			data = request.answer.getBytes("level2bin");
			if (data != null)
				data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
			binLen = (data == null ? -1 : data.length);

			isLevel2 = (binLen > 0) & isLevel2;
			if (!isLevel2) {
				indicatorIndex = 0;
			}

			// After a 4-byte unitScale, each point has a 4-byte column 0. When that is non-zero,
			// or at the first row, five 4-byte values fill columns 2 to 6. Otherwise the previous
			// row is copied from column 1 and 20 bytes are skipped. Columns 2 and 3 of 300 and
			// -100 give a column 1 of 200. When the data runs out, the previous row is copied and
			// the sum is 0.
			if (isLevel2) {
				unitScale = request.decodeBcdSum(data, 0, 4);
				if (binLen > 0) {
					int idx1 = 4;
					for (int i = scrollOffset; i < itemCount; i++) {
						if (idx1 >= binLen) {
							System.arraycopy(level2Data[i - 1], 0,
									level2Data[i], 0, level2Data[i].length);
							level2Sums[i] = 0;
							continue;
						}

						level2Data[i][0] = request.decodeBcdSum(data, idx1,
								4);
						idx1 += 4;

						if (i == 0 || level2Data[i][0] != 0) {
							level2Data[i][1] = 0;
							int j = 2;
							for (; j < level2Data[i].length; j++) {
								level2Data[i][j] = request.decodeBcdSum(
										data, idx1, 4);
								idx1 += 4;
								if (j < 4) {
									level2Data[i][1] += level2Data[i][j];
								}
							}

							// A row whose columns 2 to 5 are all zero repeats the previous row
							// instead of showing zeros.
							if (i != 0 && level2Data[i][2] == 0
									&& level2Data[i][3] == 0
									&& level2Data[i][4] == 0
									&& level2Data[i][5] == 0) {
								System.arraycopy(level2Data[i - 1], 1,
										level2Data[i], 1,
										level2Data[i].length - 1);
							}

							level2Sums[i] = level2Data[i][1];
						} else {
							System.arraycopy(level2Data[i - 1], 1,
									level2Data[i], 1,
									level2Data[i].length - 1);
							idx1 += 4 * 5;
							level2Sums[i] = level2Sums[i - 1];
						}
					}
				}

				// Labels 8 to 10 are the column-1 maximum, their midpoint and the minimum. For
				// example, 900 and -300 give a midpoint of 300.
				long[] extremes = computeExtremes(level2Data);
				priceLabels[8] = convertUnit(QuoteUtils.formatAmount(extremes[0], 0,
						2));
				priceLabels[9] = convertUnit(QuoteUtils.formatAmount(
						(extremes[0] + extremes[1]) / 2L, 0, 2));
				priceLabels[10] = convertUnit(QuoteUtils.formatAmount(extremes[1], 0,
						2));
			}

			// Volume labels run from the answer's peak volume h, through half of it, down to "0".
			if (maxValue <= h || h == 0) {
				priceLabels[5] = QuoteUtils.formatAmount(h, 0, 2);
				priceLabels[6] = QuoteUtils.formatAmount(h / 2, 0, 2);
				priceLabels[7] = "0";
			}

			// Price labels are symmetric around maxVolume, with one extra digit. With maxVolume
			// 1000, l 1040 and preClose 980, d1 becomes 200 (in tenths), giving 10400, 10200,
			// 1000, 9800 and 9600 and bounds 1040 and 960. A quarter label equal to a neighbour is
			// blanked.
			if (minValue <= l || startValue >= preClose || preClose == 0
					|| l == 0) {
				long d1 = Math.abs(maxVolume - l) * 10L;
				long d2 = Math.abs(maxVolume - preClose) * 10L;

				d1 = (d1 < d2) ? d2 : d1;
				d1 /= 2;

				maxPrice = (maxVolume * 10L + 2 * d1) / 10L;
				minPrice = (maxVolume * 10L - 2 * d1) / 10L;

				priceLabels[0] = QuoteUtils.formatDecimal(
						(maxVolume * 10L + 2 * d1), decimalDigits + 1,
						decimalPlaces);
				priceLabels[1] = QuoteUtils.formatDecimal(
						(maxVolume * 10L + d1), decimalDigits + 1,
						decimalPlaces);
				priceLabels[2] = QuoteUtils.formatDecimal(maxVolume,
						decimalDigits, decimalPlaces);
				priceLabels[3] = QuoteUtils.formatDecimal(
						(maxVolume * 10L - d1), decimalDigits + 1,
						decimalPlaces);
				priceLabels[4] = QuoteUtils.formatDecimal(
						(maxVolume * 10L - 2 * d1), decimalDigits + 1,
						decimalPlaces);
				if (priceLabels[1].equals(priceLabels[0])
						|| priceLabels[1].equals(priceLabels[2])) {
					priceLabels[1] = "";
				}
				if (priceLabels[3].equals(priceLabels[4])
						|| priceLabels[3].equals(priceLabels[2])) {
					priceLabels[3] = "";
				}
			}

			// maxValue and minValue only move up to h and l, and startValue only moves down to
			// preClose.
			if (maxValue < h) {
				maxValue = h;
			}
			if (minValue < l) {
				minValue = l;
			}
			if (startValue > preClose) {
				startValue = preClose;
			}

			updateDerived();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		// Runs even after a caught exception, so the next request re-fetches from the last point
		// held.
		if (itemCount > 0) {
			scrollOffset = itemCount - 1;
		}
		return true;
	}

	/**
	 * Recomputes layout, the pointer, the x positions and the legend, then the scaling bases. For
	 * example, maxVolume 1000, minValue 1040 and startValue 970 give distances 40 and 30, so
	 * priceRange is 80.
	 */
	public void updateDerived() {
		layoutRects();
		if (!selected && itemCount > 0) {
			pointerIndex = itemCount - 1;
		}
		layoutPoints(mainRect);
		computeSelectedInfo();

		long d1 = Math.abs(maxVolume - minValue);
		d1 = Math.abs(maxVolume - startValue) < d1 ? d1 : Math.abs(maxVolume
				- startValue);
		priceRange = d1 * 2;

		minPrice2 = maxValue;

		holdingRange = maxHolding - minHolding;

		basePrice = maxVolume;
		decimalDigits2 = decimalDigits;
	}

	/**
	 * This scans column 1 of every row, including rows past itemCount that are still zero, so 0
	 * sits inside the range until the buffer is full. An empty array throws, and callers wrap the
	 * call in try.
	 */
	private long[] computeExtremes(long[][] values) {
		long max = values[0][1];
		long min = values[0][1];
		for (int i = 1; i < values.length; i++) {
			if (max < values[i][1])
				max = values[i][1];
			if (min > values[i][1])
				min = values[i][1];
		}
		return new long[] { max, min };
	}

	/**
	 * Spaces points width/rowHeight apart in fixed point and rounds half up. With width 500,
	 * rowHeight 240 and 2 units, scale is 208, so point 12 lands at 2496/100: 24 with remainder
	 * 96, rounded to 25 plus left. An exception is logged rather than thrown.
	 */
	public void layoutPoints(PageConfig info) {
		if (pointPositions == null || rowHeight <= 0)
			return;

		int units = volumeUnit(info.getHeight(), rowHeight);
		int scale = (int) (mainRect.getWidth()
				* QuoteUtils.powersOfTen[units] / rowHeight);
		int leftMargin = info.left;
		int decimal = (int) QuoteUtils.powersOfTen[units];
		long half = QuoteUtils.powersOfTen[units] / 2;

		int lDivisor = 0;
		long lPosition = 0;
		int lActualHalf = 0;
		try {
			lActualHalf = (int) half;
			for (int i = 0; i < itemCount; i++) {
				lPosition = scale * i;
				lDivisor = (int) (lPosition / decimal);
				lActualHalf = (int) (lPosition % decimal);
				if (lActualHalf >= half) {
					lDivisor++;
				}
				pointPositions.values[i] = lDivisor + leftMargin;
			}

			if (itemCount == rowHeight) {
				adjustPoints(info);
			}
		} catch (Exception e) {
			Logger.warn("", "m_pXYPos=" + pointPositions + "m_pXYPos.m_x="
					+ pointPositions.values.length + "m_pXYPos=" + pointPositions);
		}
		
	}

	public void adjustPoints(PageConfig info) {
		// When the series is full, the last points are nudged right so the final one lands on the
		// right edge. For a gap of 3 the last point gets +3, the one before +2, then +1. This
		// assumes the gap is smaller than itemCount.
		int lOffset = info.right - pointPositions.values[itemCount - 1];
		if (lOffset <= 0)
			return;

		for (int i = 0; i < lOffset; i++) {
			pointPositions.values[itemCount - 1 - i] += lOffset - i;
		}
	}

	/**
	 * Fills legend row 1 for pointerIndex: time, price, basePrice, change, percentage, extremes,
	 * percentage of total shares, volume, holding and level-2 columns. The colours compare each
	 * value with basePrice. An index beyond the arrays is logged and leaves the legend as it was.
	 */
	private void computeSelectedInfo() {
		if (trendData == null)
			return;

		if (decimalDigits2 <= 0) {
			decimalDigits2 = decimalDigits;
		}

		try {
			if (trendData.timestamps.length <= pointerIndex) {
				Logger.debug("trendCanvas",
						"CalculatRealTimeHQ m_nSelIndex >=m_pResultData.m_pNew.length");
				return;
			}
			// The change from basePrice is narrowed to int before formatting and before it sets
			// the colours.
			int top = (int) (trendData.timestamps[pointerIndex] - basePrice);

			if (legendValues == null) {
				legendValues = new String[2][18];
				legendValues[0] = new String[] { "时", "新", "昨", "涨", "幅", "高",
						"低", "换", "", "", "", "分时量", "", "净", "主", "大", "中",
						"散" };
			}
			legendValues[1][0] = formatTime(pointerIndex);

			legendValues[1][1] = QuoteUtils.formatDecimal(
					trendData.timestamps[pointerIndex], decimalDigits2,
					decimalPlaces);
			legendValues[1][2] = QuoteUtils.formatDecimal(basePrice,
					decimalDigits2, decimalPlaces);
			legendValues[1][3] = QuoteUtils.formatDecimal(top, decimalDigits2,
					decimalPlaces);
			// The percentage scales the change by extra powers of ten before dividing by
			// basePrice, which keeps fractional digits in an integer. A basePrice of 0 gives 0.
			if (decimalPlaces < 2) {
				int exp = 2;
				int dd = 2 - decimalPlaces
						+ (decimalDigits2 != 0 ? exp - 1 : exp) + 1;
				long l = basePrice > 0 ? (top
						* QuoteUtils.powersOfTen[dd + 2] * QuoteUtils.powersOfTen[decimalDigits2] / basePrice)
						: 0;
				legendValues[1][4] = QuoteUtils.formatDecimal(l, dd
						+ decimalDigits2, 2) + "%";
			} else {
				int dd = (decimalDigits2 == 0 ? 2 : 1);
				long l = basePrice > 0 ? (top
						* QuoteUtils.powersOfTen[dd + 2] * QuoteUtils.powersOfTen[decimalDigits2] / basePrice)
						: 0;
				legendValues[1][4] = QuoteUtils.formatDecimal(l, dd
						+ decimalDigits2, 2) + "%";
			}
			legendValues[1][5] = QuoteUtils.formatDecimal(minValue,
					decimalDigits2, decimalPlaces);
			legendValues[1][6] = QuoteUtils.formatDecimal(startValue,
					decimalDigits2, decimalPlaces);
			// Running volume times 10000 divided by totalShares. For example, 500 with 100000
			// shares gives 50 before formatting.
			legendValues[1][7] = totalShares > 0 ? QuoteUtils.formatDecimal(
					trendData.lows[pointerIndex] * 10000 / totalShares, 4,
					decimalPlaces) + "%" : "--";
			legendValues[1][8] = "";
			legendValues[1][9] = "";
			legendValues[1][10] = "";
			legendValues[1][11] = QuoteUtils.formatAmount(
					trendData.highs[pointerIndex], 0, 2);

			legendColors = new int[] {
					0xFFF0F0F0,
					trendData.timestamps[pointerIndex] >= basePrice ? QuoteUtils.colorRise
							: QuoteUtils.colorFall,
					0xFFF0F0F0,
					top > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall,
					top > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall,
					minValue >= basePrice ? QuoteUtils.colorRise
							: QuoteUtils.colorFall,
					startValue >= basePrice ? QuoteUtils.colorRise
							: QuoteUtils.colorFall,
					0xFFF0F0F0,
					trendData.timestamps[pointerIndex] >= basePrice ? QuoteUtils.colorRise
							: QuoteUtils.colorFall,
					trendData.opens[pointerIndex] >= basePrice ? QuoteUtils.colorRise
							: QuoteUtils.colorFall, 0xFFF0F0F0,
					0xFFF0F0F0, color3, color2, color3, color2, upColor,
					color2 };
			legendValues[0][11] = "分时量";
			legendValues[1][11] = QuoteUtils.formatAmount(
					trendData.highs[pointerIndex], 0, 2);

			if (trendData.ids != null) {
				legendValues[0][12] = "持仓线";
				legendValues[1][12] = trendData.ids[pointerIndex] + "";
			} else {
				legendValues[0][12] = "";
			}

			if (itemCount == rowHeight) {
			}
			// Legend columns 13 to 17 show level-2 columns 1 to 5. The sign is written separately
			// so that convertUnit sees the magnitude, and empty text becomes "--".
			for (int j = 13; j < 18; j++) {
				if (level2Data != null) {
					legendValues[1][j] = (level2Data[pointerIndex][j - 12] < 0 ? "-"
							: "")
							+ convertUnit(QuoteUtils.formatAmount(
									Math.abs(level2Data[pointerIndex][j - 12]),
									0, 2));
				}

				if (QuoteUtils.isEmptyString(legendValues[1][j])) {
					legendValues[1][j] = "--";
				}
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	/**
	 * Turns a point index into a clock time by walking the session lengths. With sessions
	 * 09:30–11:30 and 13:00–15:00 (120 minutes each) and i = 150, the first session ends at 120 <
	 * 150. The second reaches 240, so 120 is subtracted and 30 minutes are added to 13:00, giving
	 * 13:30. A label shorter than 3 characters yields "".
	 */
	private String formatTime(int i) {
		if (segmentWeights == null) {
			computeMinuteCounts();
		}

		int lSum = 0;
		int lSum2 = 0;
		int k = 0;
		String str = "";
		for (; k < segmentWeights.length; k++) {
			lSum += segmentWeights[k];
			if (k - 1 > 0) {
				lSum2 += segmentWeights[k - 1];
			} else {
				lSum2 = segmentWeights[0];
			}

			if (lSum < i)
				continue;

			if (k > 0) {
				i -= lSum2;
			}

			if (segmentLabels[k * 2].length() < 3) {
				break;
			}

			int hour = QuoteUtils.parseIntOrDefault(segmentLabels[k * 2].substring(
					0, 2));
			int min = QuoteUtils.parseIntOrDefault(segmentLabels[k * 2].substring(
					3, 5));
			hour += i / 60;
			min += i % 60;

			if (min >= 60) {
				hour++;
				min -= 60;
			} else if (min < 0) {
				hour--;
				min += 60;
			}

			str = (hour < 10 ? "0" + hour : "" + hour) + ":"
					+ (min < 10 ? "0" + min : "" + min);
			break;
		}
		return str;
	}

	/**
	 * Minutes per session from each start and end pair in "HH:MM" form. For example, 10:45 to
	 * 11:15 gives 60·1 + (15 − 45) = 30.
	 */
	private void computeMinuteCounts() {
		int length = segmentLabels.length / 2;
		segmentWeights = new int[length];

		for (int i = 0; i < length; i++) {
			int h1 = QuoteUtils.parseIntOrDefault(segmentLabels[i * 2]
					.substring(0, 2));
			int m1 = QuoteUtils.parseIntOrDefault(segmentLabels[i * 2]
					.substring(3, 5));
			int h2 = QuoteUtils.parseIntOrDefault(segmentLabels[i * 2 + 1]
					.substring(0, 2));
			int m2 = QuoteUtils.parseIntOrDefault(segmentLabels[i * 2 + 1]
					.substring(3, 5));
			segmentWeights[i] = 60 * (h2 - h1) + (m2 - m1);
		}
	}
}
