/*
 * Draws an intraday price chart for one stock and keeps it filled from server answers. requestData
 * sends action 20109 and, on page 1003, action 20131 for fund flow; serialize fills each request's
 * parameters, and parse routes the answers, handing 20109 to TrendDataTask on its own thread.
 * parseTrendData decodes Base64 binary blocks into TrendPointBuffer arrays indexed by sample,
 * keeps a running high, low and largest volume, rebuilds the axis labels, and ends with
 * refreshDerived, which turns those values into the scale and pixel columns every draw method
 * reads. setBuffer then paints panels, lines, bars and labels from that shared state, while keys,
 * taps and flings move cursorIndex or the selected day and showDetail publishes the cursor sample
 * through styleConfig. Later requests resume from startPos, set to the last sample, unless
 * autoRefresh2 forces a reload from position 0.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import app.ajax.AjaxServer;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.gesture.TouchGestureDetector;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.AppConstants;
import com.landavan.common.text.GridParser;
import com.landavan.common.text.GridPoint;
import com.landavan.common.share.StockTypes;

import java.lang.reflect.Array;

public class HqTrendView extends TrendChart implements GestureDetector.OnGestureListener, View.OnTouchListener {
    /**
     * True only when the last trend answer said level 2 and carried a non-empty level2bin block;
     * it gates the level-2 decoding and the labels in priceLabels 8 to 10.
     */
    private boolean level2Mode;
    /**
     * One row of seven longs per sample: column 0 is read from the answer, columns 2 to 6 are the
     * five values that follow it, and column 1 is the sum of columns 2 and 3. Rows with nothing
     * new copy the row before.
     */
    private long[][] level2Data;
    /**
     * Column 1 of level2Data for each sample, or 0 for samples past the end of the level2bin
     * block.
     */
    private long[] level2Totals;
    /**
     * Set when key 21 or 22 first shows the cursor and cleared by key 4; while set, refreshDerived
     * keeps cursorIndex and the laid-out areas, and flings do not change the day.
     */
    public boolean cursorActive;
    /**
     * Read from header bytes 27 to 30 and divided by 100.
     */
    public long prevClose;
    /**
     * Read as an 8-byte header field; showDetail divides the running volume by it for the turnover
     * percentage and shows -- when it is 0.
     */
    public long totalVolume;
    /**
     * Largest and smallest ChiCangL value of the latest answer only, not of the whole day; their
     * difference becomes priceSpan.
     */
    public long maxChiCang;
    public long minChiCang;
    /**
     * Per-sample arrays sized to countPerPage: openValues is the price line, highValues the second
     * line, lowValues the volume of each sample and closeValues its running total.
     */
    public TrendPointBuffer trendData;
    /**
     * xPositions holds the pixel column of each sample, filled by computeXPositions; the draw
     * loops treat 0 or less as no column.
     */
    public PixelCoords trendIndex;
    /**
     * Answer of action 20131; the x, y and z of each point become the three lines of the bottom
     * panel.
     */
    public GridParser fundFlowData;
    /**
     * maxChiCang minus minChiCang, set in refreshDerived.
     */
    public long priceSpan;
    /**
     * Price that sits on the vertical middle of the top panel; refreshDerived copies it from
     * volumeTotal.
     */
    public long basePrice;
    /**
     * Decimal position of prices, copied from dataOffset; it sets both the scaling factor and the
     * formatting.
     */
    public int priceDigits;
    /**
     * Button images loaded together with the side-section layout in drawOverlay.
     */
    public BitmapHolder menuShowImage;
    public BitmapHolder menuHideImage;
    /**
     * Sent as EndDate by buildHistoryRequest.
     */
    public String endDate;
    /**
     * Rows of the tick table decoded by parseGridData: time, price, volume and remapped flag.
     */
    public int[][] gridRows;
    public int pendingPos;
    public int dataIndex;
    /**
     * Full price span the top panel fits: twice the larger distance of the day's high or low from
     * basePrice, set by refreshDerived.
     */
    public long maxVolume;
    /**
     * Largest single-sample volume, which the volume bars are scaled to so it reaches the top of
     * the middle panel.
     */
    public long chiCangRange;
    /**
     * Number of 11-byte rows in the last Grid block decoded by parseGridData.
     */
    int gridRowCount;
    /**
     * Three columns of text for the tick table, time, price and volume, with their colours;
     * parseGridData sizes them to the rows that fit the view.
     */
    public String[][] gridLabels;
    public int[][] gridColors;
    /**
     * When set, setBuffer draws a box with the latest price at the end of the price line.
     */
    public boolean showMarkers;
    /**
     * Thresholds in pixels, from 50 dp and 200 dp, that a horizontal swipe must pass in both
     * distance and speed before onFling changes the day.
     */
    private int swipeMinDistance;
    private int swipeMinVelocity;
    /**
     * When set, buildHistoryRequest asks from position 0 and requestData may also fetch fund flow;
     * a 20109 answer clears it unless its request has skipToast.
     */
    private boolean autoRefresh2;
    /**
     * Time in milliseconds of the last fund-flow request sent.
     */
    private long lastRefreshTime2;
    /**
     * Days page 1603 can show, read from a setting split on |; dateIndex is the one shown and
     * currentDate the text sent as BeginDate.
     */
    public String[] dates;
    public int dateIndex;
    public String currentDate;
    /**
     * Handles the chart view's touches with a 10 dp slop; gestureDetector is fed only on page
     * 1603, for flings.
     */
    private TouchGestureDetector touchHandler;
    GestureDetector gestureDetector;
    /**
     * Lowest and highest price and largest tick volume seen since the data was cleared; the axis
     * labels are rebuilt when an answer goes past them.
     */
    public long lastDataTime;
    /**
     * Highest price seen, shown as the high by buildPriceInfo and showDetail.
     */
    public long lastRefreshTime;
    /**
     * Largest single-sample volume seen; refreshDerived copies it into chiCangRange for the volume
     * bars.
     */
    public long lastUpdateTime;
    /**
     * Bottom and top of the price axis, symmetric around the previous close.
     */
    public long lastTickTime;
    /**
     * The top is volumeTotal plus twice halfStep over ten and lastTickTime the same minus, so both
     * ends lie the same distance from the middle price.
     */
    public long lastRequestTime;
    /**
     * 2 when the side panel shows volume, 0 when it is hidden.
     */
    public int showVolumeMode;
    /**
     * Starts true outside simple mode except on pages 1587 and 1603; parseTrendData then sets it
     * from shouldShowVolume, and drawOverlay paints the side section only while it is set.
     */
    public boolean showVolume;
    /**
     * Set for markets with fund-flow data, drawn on page 1003.
     */
    public boolean hasSpecialMarket;
    /**
     * Cursor position in pixels: x of the selected sample and y of its price.
     */
    public int gridTop;
    /**
     * Computed in onChartTouch from the price at cursorIndex with the same scale as drawMaLines,
     * without scrollPos.
     */
    public int gridBottom;
    /**
     * 0 draws the plain trend; 1 adds the fund-flow panel once the data has loaded.
     */
    public int panelMode;
    /**
     * Position of this chart among the pages of the trend layout.
     */
    public int selectedIndex2;
    /**
     * Tap areas of page 1003: a tap in the upper one closes the chart through styleConfig while
     * the secondary panel is off; a tap in the lower one switches toggleIndex while it is on.
     * Taps count only while hitEnabled is set.
     */
    public PageConfig upperHitArea;
    public PageConfig lowerHitArea;
    public boolean hitEnabled;
    public boolean secondaryMode;
    public int toggleIndex;

    /**
     * Sets the view up before any data: it stores the view and page code, picks the day to ask
     * for, takes code and market from stock, builds the touch detectors, and then calls onShow and
     * onDataChanged.
     */
    public HqTrendView(Activity activity, View view, HtscNewHqBitmap bitmapView, int pageCode, PageConfig pageConfig, StockItem stock, KLineEventListener listener) {
        super(activity, view, pageCode, pageConfig, listener);
        this.pendingPos = 0;
        this.dataIndex = 0;
        this.maxVolume = 0L;
        this.chiCangRange = 0L;
        this.gridRowCount = 0;
        this.gridLabels = new String[3][];
        this.gridColors = new int[3][];
        this.showMarkers = false;
        this.swipeMinDistance = AppController.getInstance().dpToPixels(50);
        this.swipeMinVelocity = AppController.getInstance().dpToPixels(200);
        this.autoRefresh2 = true;
        this.lastRefreshTime2 = 0L;
        this.bitmapView = bitmapView;
        this.request.pageId = pageCode;
        this.panelMode = 0;
        this.groupSizes = new int[]{8, 3, 2, 5};
        if(!AppController.appState.simpleMode && this.request.pageId != 1587 && this.request.pageId != 1603) {
            this.showVolume = true;
        }

        // Page 1603 browses stored days, and dateIndex is clamped to the last entry, so an index
        // of 7 with 5 dates becomes 4. Page 1023 asks with -5 as BeginDate, and
        // buildHistoryRequest keeps that value for it.
        if(pageCode == 1603) {
            this.dates = QuoteUtils.split2(QuoteUtils.readSetting("PARAM_HISTORYTREND_DATES", true), "|");
            this.dateIndex = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_INFO_SELEETED", true));
            if(this.dates != null) {
                if(this.dateIndex >= this.dates.length) {
                    this.dateIndex = this.dates.length - 1;
                }
                this.currentDate = this.dates[this.dateIndex];
            }
        } else if(pageCode == 1023) {
            this.currentDate = "-5";
        }

        // Without a stock, code and market keep their defaults until setStock or onPageLoaded
        // supplies them.
        if(stock != null) {
            this.currentStockCode = stock.getCode();
            this.displayMode = stock.getMarket();
        }

        QuoteUtils.readSetting("PARAM_STOCKCODE", false);
        // Equity markets get the fund-flow panel on page 1003.
        if(AppController.getInstance().isEquityMarket(this.displayMode)) {
            this.hasSpecialMarket = true;
        }

        // TrendTouchListener2 receives the view's touch callbacks; the slop is converted to pixels
        // here.
        this.touchHandler = new TouchGestureDetector(this.bitmapView, new TrendTouchListener2(this));
        this.touchHandler.setTouchSlop(AppController.getInstance().dpToPixels(10));
        this.gestureDetector = new GestureDetector(activity, this);

        this.onShow();
        this.onDataChanged();
    }

    /**
     * Reacts to a new selection in three ways: no stock clears everything and redraws empty, a
     * different code drops the data and reloads from position 0 through onClose, and the same code
     * only asks quietly for the next part. The index is stored in every case.
     */
    public void setStock(StockItem stock, int index) {
        this.selectedIndex2 = index;
        if(stock == null) {
            this.currentStockCode = "";
            this.displayMode = 0;
            this.clearData();
            this.startPos = 0;
            this.bitmapView.redraw();
            this.refresh2();
        } else if(!stock.getCode().equals(this.currentStockCode)) {
            this.currentStockCode = stock.getCode();
            this.displayMode = stock.getMarket();
            this.onClose();
        } else {
            this.currentStockCode = stock.getCode();
            this.displayMode = stock.getMarket();
            this.requestData(true);
        }
    }

    @Override
    public void onClose() {
        this.clearData();
        this.startPos = 0;
        this.autoRefresh2 = true;
        this.requestData(true);
    }

    /**
     * Resets cursor, running extremes and buffers. The extremes go back to 0 so the next answer
     * seeds them afresh, and the buffers get the current countPerPage; parseTrendData makes them
     * again at the answer's size when this view's startPos is 0.
     */
    public void clearData() {
        Logger.log("TradeTrend", "====ClearData");
        this.selectedColor = -1;
        this.showVolumeMode = 0;
        this.startPos = 0;
        this.lastUpdateTime = 0L;
        this.lastRefreshTime = 0L;
        this.lastDataTime = 0L;
        this.cursorActive = false;
        this.request.stockCode = "";
        this.dataCount = 0;
        this.cursorIndex = 0;
        this.trendData = new TrendPointBuffer(this.countPerPage);
        this.trendIndex = new PixelCoords(this.countPerPage);
        this.chartRenderer = new QuoteData();
        this.initPriceLabels();
        // A countPerPage by 7 long array, one level-2 row per sample.
        int[] sizes = new int[]{this.countPerPage, 7};
        this.level2Data = (long[][])Array.newInstance(Long.TYPE, sizes);
        this.level2Totals = new long[this.countPerPage];
    }

    @Override
    public void onPacketError(LinkRequest request) {
    }

    /**
     * Moves the cursor or leaves the chart. Key 4 first hides an active cursor and only on the
     * next press clears the saved stock code and goes back. Keys 21 and 22 step the cursor one
     * sample down or up, clamped to 0 and dataCount - 1; the first press shows it on the last or
     * the first sample. Key 23 calls setItemChecked with 1004 and false; keys 19, 20, 1100 and
     * 1101 change nothing.
     */
    public void handleKey(int key)
    {
        switch(key) {
            case 4:
                if(this.cursorActive) {
                    this.cursorActive = false;
                } else {
                    QuoteUtils.writeSetting("PARAM_STOCKCODE", "");
                    this.onBack();
                }
                break;
            case 19:
            case 20:
            case 1100:
            case 1101:
                if(this.loading) {
                }
                break;
            case 21:
                // With no samples there is no position to show, so the key is ignored.
                if(this.dataCount <= 0) {
                    return;
                } else {
                    if(this.cursorActive) {
                        if(this.cursorIndex > 0) {
                            --this.cursorIndex;
                        }
                    } else {
                        this.cursorActive = true;
                        this.cursorIndex = this.dataCount - 1;
                    }

                    // gridTop holds the x pixel of the selected sample.
                    this.gridTop = this.trendIndex.xPositions[this.cursorIndex];
                    this.onLayoutChanged();
                }
                break;
            case 22:
                if(this.dataCount <= 0) {
                    return;
                }

                if(this.cursorActive) {
                    if(this.cursorIndex < this.dataCount - 1) {
                        ++this.cursorIndex;
                    }
                } else {
                    this.cursorActive = true;
                    this.cursorIndex = 0;
                }

                this.gridTop = this.trendIndex.xPositions[this.cursorIndex];
                this.onLayoutChanged();
                break;
            case 23:
                this.setItemChecked(1004, false);
                break;
        }
    }

    /**
     * Reports every key press as handled without acting on it; onKeyAction does the work.
     */
    @Override
    public boolean onKeyPressed(int key)
    {
        return true;
    }

    /**
     * Runs handleKey for keys that isKeyBlocked lets through and redraws unless a request is
     * loading; it always reports the key as handled.
     */
    @Override
    public boolean onKeyAction(int key)
    {
        if(!this.isKeyBlocked(key)) {
            this.handleKey(key);
            if(!this.loading) {
                this.refresh2();
            }
        }

        return true;
    }

    /**
     * With no trendData only key 4 passes, so the chart can still be left; once data exists no key
     * is blocked.
     */
    public boolean isKeyBlocked(int key) {
        return this.trendData == null && (key == 0 || key != 0 && key != 4);
    }

    /**
     * Page 1603 also feeds the GestureDetector so flings change the day; the view gets back the
     * touch handler's answer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(this.request.pageId == 1603)
           this.gestureDetector.onTouchEvent(event);
        return this.touchHandler.onTouchEvent(event);
    }

    /**
     * Picks one of the five day labels: x left of gridXs[1] gives 0, x right of gridXs[4] gives 4,
     * and between them the cursor index decides. With countPerPage 1205 the step is 241, so
     * cursorIndex 500 gives label 2; a step of 0 leaves label 0.
     */
    public String getTimeLabel(int x, int y) {
        int index = 0;
        if(x < this.gridXs[1]) {
            index = 0;
        } else if(x > this.gridXs[4]) {
            index = 4;
        } else {
            int step = this.countPerPage / 5;
            if(step != 0) {
                index = this.cursorIndex / step;
            }
        }
        return this.timeLabels[index];
    }

    /**
     * Moves the cursor to the sample under x and recomputes its pixel. Taps right of the last
     * sample pick the last one and taps left of gridXs[0] the first; otherwise the left end of the
     * interval holding x is chosen. The cursor's y uses the same fixed-point scale as drawMaLines,
     * and details are published only while the cursor is active.
     */
    public void onChartTouch(int x, int y)
    {
        // Page 1003 also needs the middle area laid out; any missing array or area, or no data,
        // makes the touch do nothing.
        if(this.trendData != null && this.trendIndex != null && this.trendIndex.xPositions != null && this.topRect != null && (this.request.pageId != 1003 || this.middleRect != null) && this.dataCount > 0) {
            if(x >= this.trendIndex.xPositions[this.dataCount - 1]) {
                this.cursorIndex = this.dataCount - 1;
            } else if(x <= this.gridXs[0]) {
                this.cursorIndex = 0;
            } else {
                // Columns rise with the index, so the first interval whose ends enclose x is the
                // one under the finger; an x exactly on a column picks the sample before it.
                for(int index = 1; index < this.dataCount; ++index) {
                    if(x >= this.trendIndex.xPositions[index - 1] && x <= this.trendIndex.xPositions[index]) {
                        if(this.cursorIndex != index - 1) {
                            --index;
                            this.cursorIndex = index;
                        }

                        // a tap on a title marker in the header area opens the related item
                        if(y < this.getPageSize() + this.topRect.top && this.trendData.validFlags[this.cursorIndex]) {
                            this.setItemChecked(1511, true);
                            return;
                        }
                        break;
                    }
                }
            }

            // 10 pixels stay free at the top and bottom. scale is pixels per price unit times
            // powersOfTen[priceDigits + digits], and y divides that factor back out: with
            // chartSpan 200 and maxVolume 100, a price 50 above basePrice lands 100 pixels above
            // middleY, the top of the span. A maxVolume of 0 puts every price on the middle.
            int chartSpan = this.topRect.height() - 20;
            int digits = this.pickDigitLevel(chartSpan, this.maxVolume);
            int scale = this.maxVolume == 0L ? 0 : (int)(chartSpan * QuoteUtils.powersOfTen[this.priceDigits + digits] / this.maxVolume);
            int top = this.topRect.top + 10;
            int middleY = chartSpan / 2 + top;
            if(this.trendData != null) {
                this.gridBottom = (int)(middleY - scale * (this.trendData.openValues[this.cursorIndex] - this.basePrice) / QuoteUtils.powersOfTen[digits + this.priceDigits]);
                this.gridTop = this.trendIndex.xPositions[this.cursorIndex];
                this.onLayoutChanged();
                if(this.cursorActive) {
                    this.showDetail(x, y);
                }
            }
        }
    }

    /**
     * Returning false makes every trend answer set showVolumeMode to 0 and showVolume to false.
     */
    public boolean shouldShowVolume() {
        return false;
    }

    /**
     * Called when selectedColor is -1 after clearData; drawOverlay then uses mode 1 for markets
     * that are not submit codes.
     */
    public void setSideMode() {
        this.selectedColor = 1;
    }

    /**
     * Steps page 1603 one stored day back and asks for it in full, not quietly, with autoRefresh2
     * set so the request starts at position 0. At the first day it only shows a message, and
     * without dates it does nothing.
     */
    public void showPrevDate() {
        if(this.dates != null) {
            if(this.dateIndex > 0) {
                --this.dateIndex;
                this.autoRefresh2 = true;
                this.currentDate = this.dates[this.dateIndex];
                if(styleConfig != null)
                    styleConfig.setTitle(this.currentDate);
                this.requestData(false);
            } else {
                this.showMessage("第一日", 0);
            }
        }
    }

    /**
     * Same as showPrevDate one day forward, stopping with a message at the last day.
     */
    public void showNextDate() {
        if(this.dates != null) {
            if(this.dateIndex < this.dates.length - 1) {
                ++this.dateIndex;
                this.autoRefresh2 = true;
                this.currentDate = this.dates[this.dateIndex];
                if(styleConfig != null)
                    styleConfig.setTitle(this.currentDate);
                this.requestData(false);
            } else {
                this.showMessage("最后一日", 0);
            }
        }
    }

    @Override
    public void requestData(boolean quiet) {
        if(!AppController.checkFeatureAccess(this.request.pageId, AppController.getInstance().toViewGroup(this.view))) {
            this.loading = true;
            LinkRequest trendRequest = new LinkRequest(20109, 0, this);
            if(trendRequest != null) {
                trendRequest.quiet = quiet;
                trendRequest.send();
            }

            long now = System.currentTimeMillis();
            // the fund flow data is requested at most once per timeout interval
            if(this.autoRefresh2 && this.request.pageId == 1003 && now - this.lastRefreshTime2 > AppConstants.timeoutMillis) {
                LinkRequest flowRequest = new LinkRequest(20131, 0, this);
                if(flowRequest != null) {
                    flowRequest.quiet = quiet;
                    flowRequest.send();
                }

                // The time is stamped only when the request is actually sent, so a skipped check
                // does not push the next one back.
                this.lastRefreshTime2 = now;
            }
        }
    }

    /**
     * Lets callers force the next history request to start from position 0.
     */
    public void setAutoRefresh(boolean autoRefresh2) {
        this.autoRefresh2 = autoRefresh2;
    }

    @Override
    public void onPageLoaded(PageConfig pageConfig, String stockCode) {
        if(pageConfig != null) {
            this.page = pageConfig;
            this.sectionRects = null;
        }

        if(QuoteUtils.isEmptyString(this.currentStockCode) || !this.currentStockCode.equals(stockCode)) {
            this.currentStockCode = stockCode;
            this.layoutRects();
            this.onClose();
            this.initPages();
            this.refresh2();
        } else {
            this.layoutRects();
            this.startPos = 0;
            this.autoRefresh2 = true;
            this.requestData(true);
        }

        Logger.log("TradeTrend", "####ResizePage,m_CurrStockCode = " + stockCode);
    }

    @Override
    public void onDataChanged() {
        if(this.request.pageId == 1603) {
            if(styleConfig != null) {
                this.currentDate = this.dates[this.dateIndex];
                styleConfig.setTitle(this.currentDate);
            }
        } else {
            super.onDataChanged();
        }
    }

    @Override
    public void reset() {
        this.loading = false;

        try {
            this.refreshDerived();
            this.onDataChanged();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        this.visible = false;
    }

    @Override
    public synchronized void setBuffer(CanvasPainter painter)
    {
        if(this.request.pageId == 1023 && AppController.getInstance().isCreateCode(this.chartRenderer.getStockType())) {
            this.cancelTimer();
            if(this.topRect == null) {
                this.layoutRects();
            }

            BitmapHolder image;
            // When finished, one image is drawn at the origin scaled from getAvailableHeight and
            // getWidth; otherwise another is scaled from the top panel's width and drawn at its
            // left edge.
            if(this.finished) {
                image = new BitmapHolder(AppController.currentActivity, QuoteUtils.getDrawableId(this.bitmapView.getContext(), "amt_block_trend_5day_landscape"));
                image.scaleTo(this.getAvailableHeight(), this.getWidth());
                painter.drawBitmap(image, 0, 0, 0);
            } else {
                image = new BitmapHolder(AppController.currentActivity, QuoteUtils.getDrawableId(this.bitmapView.getContext(), "amt_block_trend_5day"));
                image.scaleTo(this.topRect.width(), this.getWidth());
                painter.drawBitmap(image, this.topRect.left, 0, 0);
            }

            painter.setColor(Color.rgb(198, 201, 205));
            painter.paint.setSizeValue(AppController.getInstance().dpToPixels(20));
            // The notice is centred across the top panel, half of getWidth below its top.
            painter.drawText("该证券暂不支持此数据", this.topRect.left + this.topRect.width() / 2, this.topRect.top + this.getWidth() / 2, Paint.Align.CENTER);
        } else {
            this.showPreviousBar();
            this.drawTopPanel(painter, true);
            if(this.request.pageId != 1605) {
                this.drawMiddlePanel(painter, true);
                // Page 1023 in the finished state adds axis labels on the right of the middle
                // panel.
                if(this.request.pageId == 1023 && this.finished) {
                    this.drawAxisLabels(painter, this.middleRect, Paint.Align.RIGHT);
                }
            }

            if(this.styleConfig == null) {
                this.drawGrid(painter);
            }

            Logger.log("TradeTrend", "CreateDataImage,m_CurrStockCode = " + this.currentStockCode + ";m_nAnsCount" + this.dataCount);
            // With no samples there is nothing to scale, so only the price labels are drawn.
            if(this.dataCount <= 0) {
                this.cancelTimer();
                this.drawPriceLabels(painter, this.topRect, Paint.Align.LEFT);
            } else if(this.trendData != null) {
                int lastY;
                if(this.request.pageId != 1627) {
                    // Colours depend on the skin index, with skin 0 taking the first value of each
                    // pair.
                    int lineColor = AjaxServer.getSkinIndex() == 0 ? -986896 : -14845500;
                    int fillColor = AjaxServer.getSkinIndex() == 0 ? -1441390034 : Color.rgb(140, 193, 238);
                    int fillColor2 = AjaxServer.getSkinIndex() == 0 ? -1441390034 : Color.rgb(233, 241, 247);
                    // lastY, the y of the last valid sample, places the latest-price box below;
                    // page 1627 draws a plain line and leaves lastY at 0.
                    lastY = this.drawAreaFill(painter, this.topRect, this.trendData.openValues, this.trendIndex.xPositions, this.maxVolume, lineColor, fillColor, fillColor2);
                    if(this.finished) {
                        this.drawPositionBars(painter, this.topRect, this.trendData.flags, this.trendIndex.xPositions, this.fallColor, this.riseColor);
                    }
                } else {
                    this.drawMaLines(painter, this.topRect, this.trendData.openValues, this.trendIndex.xPositions, this.maxVolume, this.blueColor);
                    lastY = 0;
                }

                // The highValues series goes over the price line as a second line.
                if(this.isDataPaused()) {
                    this.drawMaLines(painter, this.topRect, this.trendData.highValues, this.trendIndex.xPositions, this.maxVolume, this.avgLineColor1);
                }

                // panelMode 0 draws the volume bars and, on page 1003 for special markets while
                // not finished, the fund-flow values and lines; panelMode 1 draws the fund flow
                // only when finished.
                if(this.panelMode == 0) {
                    if(this.request.pageId != 1605) {
                        this.drawVolumeBars(painter, this.middleRect, this.trendData.openValues, this.trendData.lowValues, this.trendIndex.xPositions, this.chiCangRange, this.fallColor, this.riseColor);
                    }

                    this.cancelTimer();
                    this.drawPriceLabels(painter, this.topRect, Paint.Align.LEFT);
                    if(this.request.pageId == 1003 && this.hasSpecialMarket) {
                        if(!this.finished) {
                            // The latest fund-flow point feeds drawCapitalFlow; without points all
                            // three values stay 0.
                            float[] lastFlow = new float[]{0.0F, 0.0F, 0.0F};
                            if(this.fundFlowData != null && this.fundFlowData.points != null && this.fundFlowData.points.size() > 0) {
                                lastFlow[0] = ((GridPoint)this.fundFlowData.points.get(this.fundFlowData.points.size() - 1)).xValue;
                                lastFlow[1] = ((GridPoint)this.fundFlowData.points.get(this.fundFlowData.points.size() - 1)).yValue;
                                lastFlow[2] = ((GridPoint)this.fundFlowData.points.get(this.fundFlowData.points.size() - 1)).zValue;
                            }

                            this.drawCapitalFlow(painter, this.middleRect, this.middleRect.left, lastFlow);
                        }
                    } else if(this.request.pageId == 1023) {
                        this.drawRatioLabels(painter, this.topRect, this.topRect.left);
                    } else if(this.request.pageId != 1605) {
                        this.drawRatioLabels(painter, this.middleRect, this.middleRect.left);
                    } else {
                        this.drawRatioLabels(painter, this.topRect, this.topRect.left);
                    }

                    if(this.request.pageId == 1003 && !this.finished && this.hasSpecialMarket) {
                        this.drawBottomPanel(painter, true);
                        if(this.fundFlowData != null && this.fundFlowData.points != null) {
                            int size = this.fundFlowData.points.size();
                            long[] superLarge = new long[size];
                            long[] large = new long[size];
                            long[] retail = new long[size];

                            // Flow values are floats, and multiplying by 100 before the cast keeps
                            // two decimals, so 12.5 becomes 1250; the range gets the same factor
                            // to match.
                            for(int i = 0; i < size; ++i) {
                                superLarge[i] = (long)(((GridPoint)this.fundFlowData.points.get(i)).xValue * 100.0F);
                                large[i] = (long)(((GridPoint)this.fundFlowData.points.get(i)).yValue * 100.0F);
                                retail[i] = (long)(((GridPoint)this.fundFlowData.points.get(i)).zValue * 100.0F);
                            }

                            float[] range = this.fundFlowData.getRange();
                            this.drawFlowLines(painter, this.bottomRect, this.trendIndex.xPositions, superLarge, large, retail, (int)(range[0] * 100.0F), (int)(range[1] * 100.0F));
                        }
                    }
                } else if(this.panelMode == 1 && this.request.pageId == 1003 && this.finished && this.hasSpecialMarket) {
                    this.cancelTimer();
                    this.drawPriceLabels(painter, this.topRect, Paint.Align.LEFT);
                    if(this.request.pageId != 1605) {
                        this.drawRatioLabels(painter, this.middleRect, this.middleRect.left);
                    } else {
                        this.drawRatioLabels(painter, this.topRect, this.topRect.left);
                    }

                    this.drawBottomPanel(painter, true);
                    if(this.fundFlowData != null && this.fundFlowData.points != null) {
                        int size = this.fundFlowData.points.size();
                        long[] superLarge = new long[size];
                        long[] large = new long[size];
                        long[] retail = new long[size];

                        for(int i = 0; i < size; ++i) {
                            superLarge[i] = (long)(((GridPoint)this.fundFlowData.points.get(i)).xValue * 100.0F);
                            large[i] = (long)(((GridPoint)this.fundFlowData.points.get(i)).yValue * 100.0F);
                            retail[i] = (long)(((GridPoint)this.fundFlowData.points.get(i)).zValue * 100.0F);
                        }

                        float[] range = this.fundFlowData.getRange();
                        this.drawFlowLines(painter, this.bottomRect, this.trendIndex.xPositions, superLarge, large, retail, (int)(range[0] * 100.0F), (int)(range[1] * 100.0F));
                    }
                }

                if(this.request.pageId != 1627) {
                    this.drawTableText(painter, this.topRect, this.tableData, "");
                }

                // The overlay needs the menu on, simple mode off and a page other than 1627 or
                // 1023; page 1603 skips the overlay itself but still resets pendingPos.
                if(AppController.appState.menuEnabled && !AppController.appState.simpleMode && this.request.pageId != 1627 && this.request.pageId != 1023) {
                    if(this.request.pageId != 1603) {
                        this.drawOverlay(painter, this.page);
                    }

                    this.pendingPos = 0;
                }

                // label with the latest price next to the end of the price line
                if(this.showMarkers && this.dataCount > 0) {
                    String priceText = QuoteUtils.formatDecimal(this.trendData.openValues[this.dataCount - 1], this.dataOffset, this.decimalDigits);
                    int space = this.topRect.right - this.trendIndex.xPositions[this.dataCount - 1];
                    int textWidth = (int)painter.measureTextWidth(priceText, AppController.getInstance().getSubTextSize());
                    int boxHeight = this.getPageSize() * 3 / 2;
                    int padding = AppController.getInstance().dpToPixels(5);
                    int lineLength = padding * 2;
                    painter.setColor(-986896);
                    int x = this.trendIndex.xPositions[this.dataCount - 1] + this.columnOffset;
                    int y = lastY + this.scrollPos;
                    this.cancelTimer();
                    painter.replaceStrokeWidth((float)AppController.getInstance().dpToPixels(2));
                    // The box goes right of the last point when the width left fits twice the
                    // padding, the text and the connector: with a 10 pixel padding a 60 pixel text
                    // needs more than 100 pixels, otherwise everything is mirrored to the left.
                    if(space > padding * 2 + textWidth + lineLength) {
                        painter.drawLine((float)x, y, (float)(x + lineLength), y);
                        int boxLeft = lineLength + x;
                        // The box is centred on y and one and a half page sizes tall; the text
                        // starts half a padding inside its left edge.
                        painter.drawThickRect(boxLeft, y - boxHeight / 2, boxLeft + textWidth + padding, y + boxHeight / 2, 255);
                        painter.setColor(-14474709);
                        painter.replaceStrokeWidth((float)AppController.getInstance().dpToPixels(1));
                        painter.drawLabel(priceText, padding / 2 + boxLeft, y - boxHeight / 2);
                    } else {
                        painter.drawLine((float)x, y, (float)(x - lineLength), y);
                        int boxLeft = x - lineLength - textWidth - padding;
                        painter.drawThickRect(boxLeft, y - boxHeight / 2, boxLeft + textWidth + padding, y + boxHeight / 2, 255);
                        painter.setColor(-14474709);
                        painter.replaceStrokeWidth((float)AppController.getInstance().dpToPixels(1));
                        painter.drawLabel(priceText, padding / 2 + boxLeft, y - boxHeight / 2);
                    }
                }
            }
        }
    }

    /**
     * True when a code is set, the page is neither 1023 nor 1603, and the market is neither an
     * index nor a connect code, or the code is 1A0001 or 2A01 in any letter case; setBuffer then
     * draws the highValues line.
     */
    public boolean isDataPaused() {
        String upperCode = this.currentStockCode.toUpperCase();
        return !QuoteUtils.isEmptyString(this.currentStockCode) && this.request.pageId != 1023 && this.request.pageId != 1603 && (!AppController.getInstance().isIndexMarket(this.displayMode) && !AppController.getInstance().isConnectCode(this.displayMode) || upperCode.equals("1A0001") || upperCode.equals("2A01"));
    }

    /**
     * Draws the header strip above the top panel: a framed background, a line at the top edge and
     * one 6 pixels above topRect, and a row of text with name, price, change and change percent.
     * Columns are getAvailableHeight / 17 when styleConfig is null and / 22 otherwise; the name
     * takes five columns and each value four, so at 680 pixels the price starts at x 203.
     */
    public void drawGrid(CanvasPainter painter) {
        this.showCurrentBar();
        int lineSize = AppController.getInstance().dpToPixels(2);
        int headerHeight = this.getPageSize() * 3 / 2;
        painter.setColor(-921103);
        painter.strokeRect(0, 0, this.getAvailableHeight(), this.topRect.top - lineSize - 9);
        painter.setColor(-3355444);
        painter.drawLine(0.0F, lineSize / 2, this.getAvailableHeight(), lineSize / 2);
        painter.drawLine(0.0F, this.topRect.top - 6, this.getAvailableHeight(), this.topRect.top - 6);

        if(this.chartRenderer != null) {
            // The text sits halfway down the space between one page size and the line above
            // topRect: with topRect.top 100, lineSize 4 and page size 30, y is 30 + 60 / 2 = 60.
            int textY = this.getPageSize() + (this.topRect.top - lineSize - 6 - this.getPageSize()) / 2;
            int column = this.getAvailableHeight() / 22;
            if(this.styleConfig == null) {
                column = this.getAvailableHeight() / 17;
            }

            painter.setColor(-986896);
            painter.drawText(this.chartRenderer.getStockName(), 3, textY, Paint.Align.LEFT);
            int textX = 3 + column * 5;
            painter.setColor(this.chartRenderer.getPriceColor());
            painter.drawText(this.chartRenderer.getPriceText(), textX, textY, Paint.Align.LEFT);
            textX += column * 4;
            painter.drawText(this.chartRenderer.getChangeText(), textX, textY, Paint.Align.LEFT);
            textX += column * 4;
            painter.drawText(this.chartRenderer.getChangePercentText(), textX, textY, Paint.Align.LEFT);
            textX += column * 4;
            // The time is right-aligned at the far edge only when styleConfig exists.
            if(this.styleConfig != null) {
                painter.setColor(-986896);
                painter.drawText(this.chartRenderer.getTimeText(), this.getAvailableHeight() - 3, textY, Paint.Align.RIGHT);
                textX += column * 5;
            }
        }
    }

    /**
     * Draws the three fund-flow series in their resource colours at alpha 153 of 255, all scaled
     * to the same maxValue and minValue, and adds the legend when finished.
     */
    private void drawFlowLines(CanvasPainter painter, PageConfig rect, int[] xs, long[] superLarge, long[] large, long[] retail, int maxValue, int minValue) {
        painter.setColor(AppController.currentActivity.getResources().getColor(R.color.zijin_line_1));
        painter.setAlpha(153);
        this.drawFlowSeries(painter, rect, xs, superLarge, maxValue, minValue);
        painter.setColor(AppController.currentActivity.getResources().getColor(R.color.zijin_line_2));
        painter.setAlpha(153);
        this.drawFlowSeries(painter, rect, xs, large, maxValue, minValue);
        painter.setColor(AppController.currentActivity.getResources().getColor(R.color.zijin_line_3));
        painter.setAlpha(153);
        this.drawFlowSeries(painter, rect, xs, retail, maxValue, minValue);
        if(this.finished) {
            this.drawLegend(painter, rect);
        }
    }

    /**
     * Legend names follow the series order. They are placed toward the right unless
     * compact is set, in which case they start at x 50.
     */
    private void drawLegend(CanvasPainter painter, PageConfig rect) {
        String[] names = new String[]{"超大户", "大户", "散户"};
        int[] colors = new int[]{AppController.currentActivity.getResources().getColor(R.color.zijin_line_1), AppController.currentActivity.getResources().getColor(R.color.zijin_line_2), AppController.currentActivity.getResources().getColor(R.color.zijin_line_3)};
        int fontSize = AppController.getInstance().mainFontSize;
        int totalWidth = CanvasPainter.measureWidth(names[0] + names[1] + names[2], fontSize);
        painter.replaceTextSize(fontSize);
        int gap = rect.width() / 20;
        int textY = 10 + rect.top;
        // With a 1000 pixel wide rect and 150 pixels of text, gap is 50 and the first name starts
        // at 1000 - 150 - 50 - 100 = 700, so the last one ends at 950. x is measured from 0, not
        // from rect.left.
        int textX = !this.compact ? rect.width() - totalWidth - 50 - gap * 2 : 50;

        this.cancelTimer();

        for(int i = 0; i < 3; ++i) {
            painter.setColor(colors[i]);
            painter.drawLabel(names[i], textX, textY);
            textX += CanvasPainter.measureWidth(names[i], fontSize) + gap;
        }
    }

    /**
     * Draws one series as a polyline across rect, minValue at the bottom and maxValue at the top;
     * an equal max and min gives one line through the middle. With height 100 and a range from
     * -500 to 500, a value of 0 lands 50 pixels above the bottom. Points after the first are
     * clamped into rect, and drawing stops at the first sample without a column.
     */
    private void drawFlowSeries(CanvasPainter painter, PageConfig rect, int[] xs, long[] values, int maxValue, int minValue) {
        if(values != null) {
            painter.setAntiAlias(true);
            if(maxValue == minValue) {
                painter.drawLine((float)rect.left, (rect.bottom + rect.top) / 2, (float)rect.right, (rect.bottom + rect.top) / 2);
            } else {
                int bottom = rect.bottom;
                int valueRange = maxValue - minValue;
                int digits = this.pickDigitLevel(rect.height(), (long)valueRange) + this.priceDigits;
                int scale = (int)(rect.height() * QuoteUtils.powersOfTen[digits] / valueRange);
                int prevY = (int)(bottom - (values[0] - minValue) * scale / QuoteUtils.powersOfTen[digits]);
                int length = values.length;
                int index = 1;
                while(index < length && xs[index] > 0) {
                    int y;
                    if(xs[index] <= 0) {
                        y = prevY;
                    } else {
                        y = (int)(bottom - (values[index] - minValue) * scale / QuoteUtils.powersOfTen[digits]);
                        if(y > bottom) {
                            y = bottom;
                        } else if(y < rect.top) {
                            y = rect.top;
                        }

                        painter.drawLine((float)xs[index - 1], prevY, (float)xs[index], y);
                    }
                    ++index;
                    prevY = y;
                }

                painter.setAntiAlias(false);
            }
        }
    }

    /**
     * Draws prices as a line in the top-panel scale shared with onChartTouch and drawAreaFill:
     * basePrice on middleY and range spread over the panel less 10 pixels at each end. Zero prices
     * and samples without a column are skipped, so the line joins the valid samples on either side
     * of a gap. Stroke width goes back to 0 and anti-aliasing off at the end.
     */
    public void drawMaLines(CanvasPainter painter, PageConfig rect, long[] prices, int[] xs, long range, int color) {
        if(prices != null && xs != null) {
            painter.replaceStrokeWidth(2.0F);
            painter.setAntiAlias(true);
            int chartSpan = rect.height() - 20;
            int digits = this.pickDigitLevel(chartSpan, range);
            int scale = range == 0L ? 0 : (int)(chartSpan * QuoteUtils.powersOfTen[this.priceDigits + digits] / range);
            painter.setColor(color);
            int middleY = rect.top + 10 + chartSpan / 2;
            int prevY = 0;
            int daySize = 0;
            // Page 1023 holds five days in countPerPage, so each day has countPerPage / 5 samples;
            // with 1205 samples that is 241.
            if(this.request.pageId == 1023) {
                daySize = this.countPerPage / 5;
            }

            for(int i = 0; i < this.dataCount; ++i) {
                // A first sample without a column starts the line at the middle.
                if(xs[i] <= 0 && i == 0) {
                    prevY = middleY;
                } else if(prices[i] != 0L && xs[i] > 0) {
                    int y = (int)(middleY - scale * (prices[i] - this.basePrice) / QuoteUtils.powersOfTen[this.priceDigits + digits]);
                    // on the five-day chart the line breaks at every day boundary
                    if((i == 0 || this.request.pageId != 1023 || i % daySize != 0) && i > 0) {
                        painter.drawLine((float)(xs[i - 1] + this.columnOffset), prevY + this.scrollPos, (float)(xs[i] + this.columnOffset), this.scrollPos + y);
                    }

                    prevY = y;
                }
            }

            painter.replaceStrokeWidth(0.0F);
            painter.setAntiAlias(false);
        }
    }

    /**
     * Fills the area under the price line in translucent grey, draws the line on top, and puts
     * the hqStyle marker on the last point (a crosshair the user holds stays where it is). Returns
     * that point's y without scrollPos, or the panel bottom when prices or xs are null. At least
     * one sample is needed, because the path closes at xs[chartHeight - 1].
     */
    public synchronized int drawAreaFill(CanvasPainter painter, PageConfig rect, long[] prices, int[] xs, long range, int lineColor, int fillColor, int fillColor2)
    {
        int lastY;
        if(prices != null && xs != null) {
            int width;
            if(this.request.pageId == 1023) {
                width = AppController.getInstance().dpToPixels(1);
                painter.replaceStrokeWidth((float)width);
                painter.setAntiAlias(true);
            } else {
                width = AppController.getInstance().dpToPixels(1);
                painter.replaceStrokeWidth((float)width);
                painter.setAntiAlias(true);
            }

            // Same scale as drawMaLines, so the filled area and the line drawn over it match.
            int chartSpan = rect.height() - 20;
            int digits = this.pickDigitLevel(chartSpan, range);
            int scale = range == 0L ? 0 : (int)(chartSpan * QuoteUtils.powersOfTen[this.priceDigits + digits] / range);
            int middleY = rect.top + 10 + chartSpan / 2;
            if(this.countPerPage == this.dataCount) {
            }
            // The outline runs from the bottom-left corner up the left edge to the panel middle,
            // through each valid sample with the first placed on rect.left, then down to the
            // bottom under the last column and back to the start.
            Path path = new Path();
            path.moveTo(rect.left, rect.bottom);
            path.lineTo((float)rect.left, chartSpan / 2 + rect.top);

            int index = 0;
            lastY = 0;
            for(; index < this.dataCount; ++index) {
                if(prices[index] != 0L && xs[index] > 0) {
                    lastY = (int)(middleY - scale * (prices[index] - this.basePrice) / QuoteUtils.powersOfTen[this.priceDigits + digits]);
                    if(index > 0) {
                        if(xs[index] <= 0) {
                            xs[index] = xs[index - 1];
                        }

                        path.lineTo(xs[index], lastY);
                    } else {
                        path.lineTo(rect.left, lastY);
                    }
                }
            }

            // The loop has left index at dataCount, so xs[index - 1] is the last sample's column.
            path.lineTo(xs[index - 1], rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            this.drawTopPanel(painter, true);
            painter.paint.setColor(Color.rgb(198, 198, 198));
            // Alpha 20 of 255 keeps the fill faint under the line.
            painter.setAlpha(20);
            painter.getCanvas().drawPath(path, painter.paint);
            painter.setAlpha(255);
            painter.replaceStrokeWidth((float)width);
            // The line goes through drawMaLines, so on page 1023 it breaks at day boundaries like
            // the other lines.
            this.drawMaLines(painter, rect, prices, xs, range, Color.rgb(228, 228, 228));
            // The marker is offset by columnOffset and scrollPos like the drawn line so it sits on
            // its end.
            this.hqStyle.showMarker(xs[index - 1] + this.columnOffset, this.scrollPos + lastY);
            this.hqStyle.invalidate();
            painter.replaceStrokeWidth(0.0F);
            painter.setAntiAlias(false);
            return lastY;
        }
        // Without prices or columns the bottom of the panel is returned.
        lastY = rect.top + rect.height();
        return lastY;
    }

    /**
     * Draws one bar per sample from the bottom of rect up to its volume, scaled so volumeRange
     * reaches the top: with height 100 and a range of 5000, a volume of 2500 rises 50 pixels. A
     * price at or above the previous one takes upColor, a lower one downColor, and the first
     * sample always upColor. Zero volumes, samples without a column or a zero range draw nothing.
     */
    public void drawVolumeBars(CanvasPainter painter, PageConfig rect, long[] prices, long[] volumes, int[] xs, long volumeRange, int upColor, int downColor) {
        if(volumeRange != 0L && prices != null && volumes != null && xs != null) {
            if(this.request.pageId == 1023) {
                painter.replaceStrokeWidth(1.0F);
                painter.setAntiAlias(false);
            } else {
                painter.replaceStrokeWidth((float)AppController.getInstance().getOneDp());
                painter.setAntiAlias(true);
            }

            int digits = this.pickDigitLevel(rect.height(), volumeRange) + this.priceDigits;
            int scale = (int)(rect.height() * QuoteUtils.powersOfTen[digits] / volumeRange);
            int baseY = rect.bottom - 1;
            // baseY is multiplied by the factor so the subtraction happens before the one
            // division.
            long scaledBase = QuoteUtils.powersOfTen[digits] * baseY;
            for(int i = 0; i < this.dataCount; ++i) {
                if(volumes[i] != 0L && xs[i] > 0) {
                    int y = (int)((scaledBase - scale * volumes[i]) / QuoteUtils.powersOfTen[digits]) + 1;
                    // A tiny volume gives y one below the baseline, so y is held at baseY.
                    if(y >= baseY) {
                        y = baseY;
                    }

                    if(i == 0) {
                        painter.setColor(upColor);
                    } else if(prices[i] >= prices[i - 1]) {
                        painter.setColor(upColor);
                    } else {
                        painter.setColor(downColor);
                    }

                    painter.drawLine((float)(xs[i] + this.columnOffset), y + this.scrollPos, (float)(xs[i] + this.columnOffset), this.scrollPos + baseY + 1);
                }
            }

            painter.replaceStrokeWidth(0.0F);
            painter.setAntiAlias(false);
        }
    }

    /**
     * Draws the Lead values as bars from the panel middle, each a percentage of the panel height:
     * with height 200 a value of 25 reaches 50 pixels above the middle and -25 goes 50 below.
     * Positive values take upColor and negative ones downColor; zeros and samples without a column
     * are skipped.
     */
    public void drawPositionBars(CanvasPainter painter, PageConfig rect, int[] leads, int[] xs, int upColor, int downColor) {
        if(leads != null) {
            painter.replaceStrokeWidth((float)AppController.getInstance().getOneDp());
            painter.setAntiAlias(true);
            int height = rect.height();
            int top = rect.top;
            int middleY = height / 2 + top;

            for(int i = 0; i < this.dataCount; ++i) {
                if(leads[i] != 0 && xs[i] > 0) {
                    int y = middleY - leads[i] * height / 100;
                    if(leads[i] >= 0) {
                        painter.setColor(upColor);
                    } else {
                        painter.setColor(downColor);
                    }

                    painter.drawLine((float)(xs[i] + this.columnOffset), y + this.scrollPos, (float)(xs[i] + this.columnOffset), this.scrollPos + middleY);
                }
            }
        }
    }

    /**
     * Paints the side section on the right third of the page when styleConfig exists and
     * showVolumeMode is above 0. The areas are laid out once and kept in sectionRects until
     * onPageLoaded drops them: [2] is the right third down to the middle panel, [1] the hide
     * button centred vertically just left of it, [0] the show button at the page's right edge.
     * Submit-code markets use mode 2, others selectedColor.
     */
    public void drawOverlay(CanvasPainter painter, PageConfig rect) {
        if(this.styleConfig != null && this.showVolumeMode > 0) {
            if(this.sectionRects == null) {
                // Both button images are sized from getWidth / 11 and getWidth / 4.
                this.menuShowImage = new BitmapHolder(AppController.currentActivity, QuoteUtils.getDrawableId(this.bitmapView.getContext(), "tzt_showmenu"), (int)((float)this.getWidth() / 11.0F), this.getWidth() / 4);
                this.menuHideImage = new BitmapHolder(AppController.currentActivity, QuoteUtils.getDrawableId(this.bitmapView.getContext(), "tzt_hidemenu"), (int)((float)this.getWidth() / 11.0F), this.getWidth() / 4);
                this.sectionRects = new PageConfig[3];
                this.sectionRects[2] = new PageConfig(this.page.left + this.page.width() * 2 / 3, this.page.top, this.page.right, this.middleRect.bottom - 1);
                if(this.menuHideImage != null && !this.menuHideImage.isEmpty()) {
                    this.sectionRects[1] = new PageConfig(this.sectionRects[2].left - this.menuHideImage.getWidth(), (this.page.top + this.page.bottom) / 2 - this.menuHideImage.getHeight() / 2, this.sectionRects[2].left, (this.page.top + this.page.bottom) / 2 + this.menuHideImage.getHeight() / 2);
                }

                if(this.menuShowImage != null && !this.menuShowImage.isEmpty()) {
                    this.sectionRects[0] = new PageConfig(this.page.right - this.menuShowImage.getWidth(), (this.page.top + this.page.bottom) / 2 - this.menuShowImage.getHeight() / 2, this.page.right, (this.page.top + this.page.bottom) / 2 + this.menuShowImage.getHeight() / 2);
                }
            }

            int mode;
            if(AppController.getInstance().isSubmitCode(this.displayMode)) {
                mode = 2;
            } else {
                mode = this.selectedColor;
            }

            if(this.showVolume) {
                painter.setColor(-14474709);
                painter.strokeRect(this.sectionRects[2].left, this.sectionRects[2].top, this.sectionRects[2].width(), this.sectionRects[2].height());
                if(this.sectionRects[2] != null) {
                    this.showPreviousBar();
                    if(mode == 2) {
                        this.drawSlotA(painter, this.sectionRects[2]);
                    } else if(mode == 0) {
                        this.drawSlotB(painter, this.sectionRects[2]);
                    } else if(mode == 1) {
                        this.drawSlotC(painter, this.sectionRects[2]);
                    }
                }
            }
        }
    }

    public void drawSlotA(CanvasPainter painter, PageConfig rect) {
    }

    public void drawSlotB(CanvasPainter painter, PageConfig rect) {
    }

    public void drawSlotC(CanvasPainter painter, PageConfig rect) {
    }

    @Override
    public byte[] serialize(LinkRequest request) {
        return request.action == 10116 ? this.buildContactRequest(request, "1004") : (request.action == 44 ? this.buildTickRequest(request) : (request.action == 20131 ? this.buildTrendRequest(request) : this.buildHistoryRequest(request)));
    }

    @Override
    public synchronized void parse(LinkRequest request)
    {
        if(request.action == 10116)
        {
            this.parseGrid(request);
        } else if(request.action == 32) {
            this.loading = false;
        } else if(request.action == 20109) {
            // Clearing autoRefresh2 lets the next history request continue from startPos instead
            // of reloading from 0.
            if(!request.skipToast) {
                this.autoRefresh2 = false;
            }

            (new Thread(new TrendDataTask(this, request))).start();
        } else if(request.action == 44) {
            this.parseGridData(request);
            this.sendPacket(request);
        } else if(request.action == 20131) {
            this.fundFlowData = new GridParser(request.answer);
            this.sendPacket(request);
        }
    }

    /**
     * Parameters of the fund-flow request: the whole day from position 0 for the current code and
     * market.
     */
    private byte[] buildTrendRequest(LinkRequest request) {
        byte[] data = null;

        try {
            request.clearParams();
            request.setParam("StartPos", "0");
            request.setParam("StockCode", this.currentStockCode);
            request.setParam("NewMarketNo", "" + this.displayMode);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return data;
    }

    /**
     * Parameters of the tick request: at most 50 rows from position 0, with an empty Level.
     */
    private byte[] buildTickRequest(LinkRequest request) {
        byte[] data = null;

        try {
            request.clearParams();
            request.setParam("StartPos", "0");
            request.setParam("MaxCount", "50");
            request.setParam("StockCode", this.currentStockCode);
            request.setParam("Level", "");
            request.setParam("AccountIndex", AppController.getInstance().getNewHqFlag());
            request.setParam("NewMarketNo", "" + this.displayMode);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return data;
    }

    /**
     * Parameters of the trend request. It resumes at startPos, which parseTrendData leaves on the
     * last sample, but starts over at 0 when autoRefresh2 is set or startPos has reached
     * dataCount. Nothing is set when no code is selected.
     */
    private byte[] buildHistoryRequest(LinkRequest request) {
        byte[] data = null;
        if(!QuoteUtils.isEmptyString(this.currentStockCode)) {
            if(this.startPos >= this.dataCount || this.autoRefresh2) {
                this.startPos = 0;
            }

            try {
                request.clearParams();
                request.setParam("StockCode", this.currentStockCode);
                request.setParam("StartPos", Integer.toString(this.startPos));
                request.setParam("Level", "2");
                request.setParam("AccountIndex", AppController.getInstance().getNewHqFlag());
                request.setParam("NewMarketNo", "" + this.displayMode);
                request.setParam("BeginDate", this.currentDate);
                request.setParam("EndDate", this.endDate);
                // BeginDate is sent once: only page 1023 keeps currentDate afterwards, so later
                // requests on other pages go without a date until a day change sets it again.
                this.currentDate = this.request.pageId == 1023 ? this.currentDate : "";
                Logger.log("TradeTrend", "setData,m_CurrStockCode = " + this.currentStockCode + ";m_nStartPos=" + this.startPos);
            } catch (Exception e) {
                Logger.log("error", Logger.getStackTrace(e));
            }
        }

        return data;
    }

    /**
     * Decodes the tick table answer. BinData holds text up to the first separator and then a
     * Base64 header with the previous close (4 bytes) and the price precision (1 byte); Grid holds
     * the rows. Each price is coloured against that close, and only the rows that fit the view are
     * turned into text. It returns true in every case.
     */
    private boolean parseGridData(LinkRequest request) {
        request.answer.getInt("stocktype");
        byte[] binData = request.answer.getBytes("BinData");
        if((binData == null ? -1 : binData.length) >= 0) {
            int separator = LinkRequest.indexOfSeparator(binData, 0);
            new String(binData, 0, separator - 0).trim();
            int start = separator + 1;
            byte[] header = Base64.decode(binData, start, LinkRequest.indexOfSeparator(binData, start) - start, 0);
            int preClose = request.readInt(header, 0, 4);
            int precision = request.readInt(header, 4, 1);
            byte[] grid = request.answer.getBytes("Grid");
            if(grid != null) {
                grid = Base64.decode(grid, 0, grid.length, 0);
            }

            int gridLength = grid == null ? -1 : grid.length;
            if(gridLength >= 0) {
                int offset = 0;
                // Empty blocks and blocks of 100000 bytes or more are not decoded, leaving the
                // table from the last answer.
                if(gridLength > 0 && gridLength < 100000) {
                    // every row is 11 bytes: time (2), price (4), volume (4), flag (1)
                    this.gridRowCount = gridLength / 11;
                    if(this.gridRowCount > 0) {
                        this.gridRows = new int[this.gridRowCount][];

                        for(int row = 0; row < this.gridRowCount; ++row) {
                            this.gridRows[row] = new int[4];
                            this.gridRows[row][0] = request.readInt(grid, offset, 2);
                            offset += 2;
                            this.gridRows[row][1] = request.readInt(grid, offset, 4);
                            offset += 4;
                            this.gridRows[row][2] = request.readInt(grid, offset, 4);
                            offset += 4;
                            // The stored flag is doubled modulo 3: 0 stays 0, 1 becomes 2 and 2
                            // becomes 1.
                            this.gridRows[row][3] = request.readInt(grid, offset, 1) * 2 % 3;
                            ++offset;
                        }
                    }

                    if(this.gridRows != null && this.gridRowCount > 0) {
                        // Rows that fit: getWidth divided by one and a half font heights, minus 3;
                        // with 900 pixels and a 30 pixel font that is 900 / 45 - 3 = 17.
                        int visibleRows = this.getWidth() / (AppController.getInstance().dpToPixels(AppController.getInstance().mainFontSize) * 3 / 2) - 3;
                        this.gridLabels = new String[3][visibleRows];
                        this.gridColors = new int[3][visibleRows];
                        int rowCount = this.gridRowCount > visibleRows ? visibleRows : this.gridRowCount;

                        for(int row = 0; row < rowCount; ++row) {
                            this.gridLabels[0][row] = this.formatTime(this.gridRows[row][0]);
                            this.gridColors[0][row] = -986896;
                            this.gridLabels[1][row] = QuoteUtils.formatChange(this.gridRows[row][1], false, true, precision, this.displayMode);
                            this.gridColors[1][row] = this.gridRows[row][1] > preClose ? QuoteUtils.colorRise : (this.gridRows[row][1] < preClose ? QuoteUtils.colorFall : -986896);
                            this.gridLabels[2][row] = "" + AppController.getInstance().formatAmount((long)this.gridRows[row][2], this.displayMode);
                            this.gridColors[2][row] = this.gridRows[row][3];
                        }
                        return true;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Formats a time stored as digits: values up to 9999 as HHMM, larger ones as HHMMSS, each part
     * padded to two digits, so 930 gives 09:30 and 93015 gives 09:30:15.
     */
    private String formatTime(int time) {
        String first = Integer.toString(time / 100);
        String second = Integer.toString(time % 100);
        String third = null;
        if(time > 9999) {
            first = Integer.toString(time / 10000);
            second = Integer.toString(time / 100 % 100);
            third = Integer.toString(time % 100);
        }

        if(first.length() < 2) {
            first = "0" + first;
        }

        if(second.length() < 2) {
            second = "0" + second;
        }

        if(third != null && third.length() < 2) {
            third = "0" + third;
        }

        return first + ":" + second + (third != null ? ":" + third : "");
    }

    /**
     * Merges one trend answer into the buffers and returns false only when the answer has an error
     * or leaves a gap. request.errorNo is the number of samples, written from startPos on. The
     * header seeds volumeTotal, the middle price, plus the day's high, low and digit settings;
     * Grid, Lead, ChiCangL, Title and level2bin fill the per-sample arrays, and the running
     * extremes decide whether the axis labels are rebuilt. Exceptions are logged.
     */
    final synchronized boolean parseTrendData(LinkRequest request)
    {
        try {
            Logger.log("TradeTrend", "getData,m_CurrStockCode = " + this.currentStockCode + ";m_nStartPos=" + request.answer.getInt("StartPos"));
            if(request.errorNo < 0) {
                return false;
            }

            int startPos = request.answer.getInt("StartPos");
            // the answer does not continue the current data, request again from the start
            if(this.startPos < startPos) {
                this.startPos = 0;
                this.autoRefresh2 = true;
                this.requestData(true);
                return false;
            }

            // On page 1023 an answer from position 0 skips clearData, so cursor, extremes and
            // labels carry over.
            if(startPos == 0 && this.request.pageId != 1023) {
                this.clearData();
            }

            // Only entries that parse to a positive number become time labels; the others stay
            // null.
            String[][] endTable = QuoteUtils.splitTable(request.answer.getString("EndDate"), "|");
            this.timeLabels = new String[endTable[0].length];
            for(int i = 0; i < this.timeLabels.length; ++i) {
                if(QuoteUtils.parseIntOrDefault(endTable[0][i]) > 0) {
                    this.timeLabels[i] = endTable[0][i];
                }
            }

            String beginDate = request.answer.getString("BeginDate");
            // A trailing | gets a line break appended before the split.
            String[][] beginTable = QuoteUtils.splitTable(beginDate.endsWith("|") ? beginDate + "\r\n" : beginDate, "|");
            this.m_Expain = new String[beginTable[0].length];

            for(int i = 0; i < this.m_Expain.length; ++i) {
                this.m_Expain[i] = beginTable[0][i];
                // Entries are read as HH:MM and pair up as session start and end for
                // computeMinuteSpans; entry 2 is moved one minute later, so 13:00 becomes 13:01
                // and 11:59 becomes 12:00.
                if(i == 2) {
                    int hour = QuoteUtils.parseIntOrDefault(this.m_Expain[i].substring(0, 2));
                    int minute = QuoteUtils.parseIntOrDefault(this.m_Expain[i].substring(3, 5)) + 1;
                    if(minute >= 60) {
                        ++hour;
                        minute -= 60;
                    } else if(minute < 0) {
                        --hour;
                        minute += 60;
                    }

                    this.m_Expain[i] = (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "0" + minute : "" + minute);
                }
            }

            // When this view's startPos is 0 the session lengths are worked out again from the new
            // entries.
            if(this.startPos == 0) {
                this.ratios = null;
            }

            if(this.ratios == null) {
                this.computeMinuteSpans();
            }

            this.countPerPage = request.answer.getInt("MaxCount");
            long highPrice = 0L;
            long lowPrice = 0L;
            byte[] binData = request.answer.getBytes("BinData");
            if((binData == null ? -1 : binData.length) > 0) {
                int separator = LinkRequest.indexOfSeparator(binData, 0);
                this.currentStockName = (new String(binData, 0, separator - 0)).trim();
                int start = separator + 1;
                // Header layout in bytes: 0 volumeTotal (4), 4 amountTotal (4), 8 decimalDigits
                // (1), 9 dataOffset (1), 10 low price (4), 14 totalVolume (8), 22 high price (4),
                // 26 reset flag (1), 27 prevClose (4).
                byte[] header = Base64.decode(binData, start, binData.length - start, 0);
                // The name does not go to styleConfig.setTitle: its listeners take a day (yyyyMMdd)
                // there, and page 1603's threw on the name, losing the first answer.

                this.volumeTotal = request.readInt(header, 0, 4);
                this.amountTotal = request.readInt(header, 4, 4);
                this.decimalDigits = request.readInt(header, 8, 1);
                this.dataOffset = request.readInt(header, 9, 1);
                lowPrice = request.readInt(header, 10, 4);
                // The first low after a clear seeds lastDataTime, which from then on can only
                // fall.
                if(this.lastDataTime == 0L) {
                    this.lastDataTime = lowPrice;
                }

                this.totalVolume = request.readInt(header, 14, 8);
                highPrice = request.readInt(header, 22, 4);
                // A reset flag of 1 drops all samples, so the buffers are made again below and
                // filled from position 0.
                if(request.readInt(header, 26, 1) == 1L) {
                    this.trendData = null;
                    this.startPos = 0;
                    this.cursorIndex = 0;
                }

                this.prevClose = request.readInt(header, 27, 4) / 100;
            }

            // Fresh buffers take the MaxCount of this answer as their size.
            if(this.trendData == null || this.startPos == 0) {
                this.trendData = new TrendPointBuffer(this.countPerPage);
                this.trendIndex = new PixelCoords(this.countPerPage);
                int[] sizes = new int[]{this.countPerPage, 7};
                this.level2Data = (long[][])Array.newInstance(Long.TYPE, sizes);
                this.level2Totals = new long[this.countPerPage];
            }

            // With startPos 239 and 3 samples in the answer, dataCount becomes 242 and indices 239
            // to 241 are written.
            this.dataCount = this.startPos + request.errorNo;
            byte[] grid = request.answer.getBytes("Grid");
            if(grid != null) {
                grid = Base64.decode(grid, 0, grid.length, 0);
            }

            int gridLength = grid == null ? -1 : grid.length;
            int index = this.startPos;
            long maxTickVolume;
            if(gridLength > 0) {
                maxTickVolume = 0L;
                // Each sample takes 12 bytes: price, second-line value, then volume.
                int offset = 0;
                // prices are sent relative to the low price
                for(; index < this.dataCount; ++index) {
                    this.trendData.openValues[index] = request.readInt(grid, offset, 4) + lowPrice;
                    offset += 4;
                    this.trendData.highValues[index] = request.readInt(grid, offset, 4) + lowPrice;
                    // A zero second value on the first sample takes its price.
                    if(this.trendData.highValues[index] == 0L && index == 0) {
                        this.trendData.highValues[index] = this.trendData.openValues[index];
                    }

                    offset += 4;
                    // Negative volumes count as 0; closeValues keeps the running total and
                    // maxTickVolume the largest volume of this answer only.
                    long volume = request.readInt(grid, offset, 4);
                    offset += 4;
                    if(volume < 0L) {
                        volume = 0L;
                    }

                    maxTickVolume = maxTickVolume < volume ? volume : maxTickVolume;
                    this.trendData.lowValues[index] = volume;
                    this.trendData.closeValues[index] = (index > 0 ? this.trendData.closeValues[index - 1] : 0L) + volume;
                }
            } else {
                maxTickVolume = 0L;
            }

            // A zero amountTotal, first low or high is replaced by volumeTotal before the axis is
            // worked out.
            if(this.amountTotal == 0L) {
                this.amountTotal = this.volumeTotal;
            }

            if(this.lastDataTime == 0L) {
                lowPrice = this.lastDataTime = this.volumeTotal;
            }

            if(highPrice == 0L) {
                highPrice = this.volumeTotal;
            }

            byte[] lead = request.answer.getBytes("Lead");
            if(lead != null) {
                lead = Base64.decode(lead, 0, lead.length, 0);
            }

            int leadLength = lead == null ? -1 : lead.length;
            int leadOffset = 0;
            // Lead holds one 4-byte value per sample from startPos; an answer without it drops the
            // flags, and drawPositionBars then draws nothing.
            if(leadLength > 0) {
                if(this.trendData.flags == null) {
                    this.trendData.flags = new int[this.countPerPage];
                }

                for(int i = this.startPos; i < this.dataCount; ++i) {
                    this.trendData.flags[i] = request.readInt(lead, leadOffset, 4);
                    leadOffset += 4;
                }
            } else if(this.trendData.flags != null) {
                this.trendData.flags = null;
            }

            byte[] positions = request.answer.getBytes("ChiCangL");
            if(positions != null) {
                positions = Base64.decode(positions, 0, positions.length, 0);
            }

            int positionsLength = positions == null ? -1 : positions.length;
            int positionsOffset = 0;
            // ChiCangL holds one 4-byte value per sample; the minimum is seeded from this answer's
            // first sample so the starting 0 does not win.
            if(positionsLength > 0) {
                if(this.trendData.volumes == null) {
                    this.trendData.volumes = new long[this.countPerPage];
                }

                int i = this.startPos;
                this.maxChiCang = 0L;
                this.minChiCang = 0L;

                for(; i < this.dataCount; ++i) {
                    this.trendData.volumes[i] = request.readInt(positions, positionsOffset, 4);
                    positionsOffset += 4;
                    if(this.maxChiCang < this.trendData.volumes[i]) {
                        this.maxChiCang = this.trendData.volumes[i];
                    }

                    if(this.minChiCang > this.trendData.volumes[i] || i == this.startPos) {
                        this.minChiCang = this.trendData.volumes[i];
                    }
                }
            } else {
                this.maxChiCang = 0L;
                this.minChiCang = 0L;
                if(this.trendData.volumes != null) {
                    this.trendData.volumes = null;
                }
            }

            byte[] title = request.answer.getBytes("Title");
            if(title != null) {
                title = Base64.decode(title, 0, title.length, 0);
            }

            // Title holds a 4-byte count and then that many 2-byte indices relative to startPos;
            // those samples answer a header tap in onChartTouch.
            if((title == null ? -1 : title.length) > 0) {
                if(this.trendData.validFlags == null) {
                    this.trendData.validFlags = new boolean[this.countPerPage];
                }

                int count = request.readInt(title, 0, 4);
                int titleOffset = 4;

                while(count-- > 0) {
                    int titleIndex = request.readInt(title, titleOffset, 2) + this.startPos;
                    this.trendData.validFlags[titleIndex] = true;
                    titleOffset += 2;
                }
            }

            this.displayMode = request.answer.getInt("NewMarketNo");
            if(this.shouldShowVolume()) {
                this.showVolumeMode = 2;
                this.showVolume = true;
            } else {
                this.showVolumeMode = 0;
                this.showVolume = false;
            }

            // selectedColor is -1 only after clearData, so the side mode is chosen once per
            // reload.
            if(this.selectedColor == -1) {
                this.setSideMode();
            }

            String level = request.answer.getString("level");
            this.level2Mode = level != null && level.equals("2");
            byte[] level2Bin = request.answer.getBytes("level2bin");
            if(level2Bin != null) {
                level2Bin = Base64.decode(level2Bin, 0, level2Bin.length, 0);
            }

            int level2Length = level2Bin == null ? -1 : level2Bin.length;
            // Level-2 decoding needs both a level of 2 and a non-empty block.
            this.level2Mode = level2Length > 0 & this.level2Mode;
            if(this.level2Mode) {
                // The block starts with a 4-byte unitScale, then for each sample a 4-byte column 0
                // and, for the first sample or a non-zero column 0, five 4-byte values.
                this.unitScale = request.readInt(level2Bin, 0, 4);
                if(level2Length > 0) {
                    int i = this.startPos;
                    int offset = 4;

                    for(; i < this.dataCount; ++i) {
                        // Past the end of the block a sample repeats the previous row with a total
                        // of 0.
                        if(offset >= level2Length) {
                            System.arraycopy(this.level2Data[i - 1], 0, this.level2Data[i], 0, this.level2Data[i].length);
                            this.level2Totals[i] = 0L;
                        } else {
                            this.level2Data[i][0] = request.readInt(level2Bin, offset, 4);
                            offset += 4;
                            if(i == 0 || this.level2Data[i][0] != 0L) {
                                this.level2Data[i][1] = 0L;

                                for(int column = 2; column < this.level2Data[i].length; ++column) {
                                    this.level2Data[i][column] = request.readInt(level2Bin, offset, 4);
                                    offset += 4;
                                    if(column < 4) {
                                        this.level2Data[i][1] += this.level2Data[i][column];
                                    }
                                }

                                // A row whose columns 2 to 5 are all 0 repeats the previous row's
                                // values and keeps its own column 0.
                                if(i != 0 && this.level2Data[i][2] == 0L && this.level2Data[i][3] == 0L && this.level2Data[i][4] == 0L && this.level2Data[i][5] == 0L) {
                                    System.arraycopy(this.level2Data[i - 1], 1, this.level2Data[i], 1, this.level2Data[i].length - 1);
                                }

                                this.level2Totals[i] = this.level2Data[i][1];
                            } else {
                                // A zero column 0 still skips its 20 bytes and carries the
                                // previous row and total forward.
                                System.arraycopy(this.level2Data[i - 1], 1, this.level2Data[i], 1, this.level2Data[i].length - 1);
                                offset += 20;
                                this.level2Totals[i] = this.level2Totals[i - 1];
                            }
                        }
                    }
                }

                // Max, middle and min of column 1 across every row of the buffer become labels 8
                // to 10.
                long[] maxMin = this.getMaxMin(this.level2Data);
                this.priceLabels[8] = this.formatUnit(QuoteUtils.formatAmount(maxMin[0], 0, 2));
                this.priceLabels[9] = this.formatUnit(QuoteUtils.formatAmount((maxMin[0] + maxMin[1]) / 2L, 0, 2));
                this.priceLabels[10] = this.formatUnit(QuoteUtils.formatAmount(maxMin[1], 0, 2));
            }

            request.answer.getInt("AccountIndex");
            if(AppController.getInstance().debugMode) {
            }

            // Volume labels are rebuilt when this answer's largest volume reaches the largest seen
            // so far, or when it is 0.
            if(this.lastUpdateTime <= maxTickVolume || maxTickVolume == 0L) {
                StringBuilder builder = new StringBuilder();
                this.priceLabels[5] = QuoteUtils.formatAmountToBuilder(maxTickVolume, 0, 2, builder);
                if(AppController.getInstance().isStatusCode(this.displayMode)) {
                    // Markets that isStatusCode accepts get a share unit after the amount.
                    this.priceLabels[7] = builder.toString() + "股";
                } else {
                    this.priceLabels[7] = builder.toString();
                }
            }

            // The axis is rebuilt when a new high or low reaches past the stored one or either is
            // still 0. With volumeTotal 1000, high 1030 and low 980, halfStep is 150, so the axis
            // runs from 970 to 1030 and the labels format 10300, 10150, 1000, 9850 and 9700, the
            // tenfold ones with one more decimal place.
            if(this.lastRefreshTime <= highPrice || this.lastDataTime >= lowPrice || lowPrice == 0L || highPrice == 0L) {
                // the price axis is symmetric around the previous close
                long highDistance = Math.abs(this.volumeTotal - highPrice) * 10L;
                long lowDistance = Math.abs(this.volumeTotal - lowPrice) * 10L;
                long halfStep = (highDistance < lowDistance ? lowDistance : highDistance) / 2L;
                this.lastRequestTime = (this.volumeTotal * 10L + 2L * halfStep) / 10L;
                this.lastTickTime = (this.volumeTotal * 10L - 2L * halfStep) / 10L;
                this.priceLabels[0] = QuoteUtils.formatDecimal(this.volumeTotal * 10L + 2L * halfStep, this.dataOffset + 1, this.decimalDigits);
                this.priceLabels[1] = QuoteUtils.formatDecimal(this.volumeTotal * 10L + halfStep, this.dataOffset + 1, this.decimalDigits);
                this.priceLabels[2] = QuoteUtils.formatDecimal(this.volumeTotal, this.dataOffset, this.decimalDigits);
                this.priceLabels[3] = QuoteUtils.formatDecimal(this.volumeTotal * 10L - halfStep, this.dataOffset + 1, this.decimalDigits);
                this.priceLabels[4] = QuoteUtils.formatDecimal(this.volumeTotal * 10L - halfStep * 2L, this.dataOffset + 1, this.decimalDigits);
                // Middle labels that format the same as a neighbour are blanked, which happens on
                // narrow ranges.
                if(this.priceLabels[1].equals(this.priceLabels[0]) || this.priceLabels[1].equals(this.priceLabels[2])) {
                    this.priceLabels[1] = "";
                }

                if(this.priceLabels[3].equals(this.priceLabels[4]) || this.priceLabels[3].equals(this.priceLabels[2])) {
                    this.priceLabels[3] = "";
                }

                Logger.log("LasePriceEditTextValue", "m_sLeftDataLable[0]=" + this.priceLabels[0]);
            }

            // The running extremes are updated only after the label checks, which compare against
            // the old values.
            if(this.lastUpdateTime < maxTickVolume) {
                this.lastUpdateTime = maxTickVolume;
            }

            if(this.lastRefreshTime < highPrice) {
                this.lastRefreshTime = highPrice;
            }

            if(this.lastDataTime > lowPrice) {
                this.lastDataTime = lowPrice;
            }

            this.refreshDerived();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        // startPos moves to the last sample even after an exception, so the next request starts
        // there and rewrites it.
        if(this.dataCount > 0) {
            this.startPos = this.dataCount - 1;
        }

        return true;
    }

    /**
     * Turns the running values into what the draw code reads. maxVolume is twice the larger
     * distance of high or low from volumeTotal, so the further extreme lands on the edge of the
     * span: with 1000, 1030 and 980 it is 60 and the panel shows 970 to 1030. Without an active
     * cursor the cursor moves to the newest sample; pixel columns are then computed and the bar
     * range, ChiCang span, basePrice and priceDigits copied in.
     */
    public void refreshDerived() {
        long highDistance = Math.abs(this.volumeTotal - this.lastRefreshTime);
        long lowDistance = Math.abs(this.volumeTotal - this.lastDataTime);
        this.maxVolume = (highDistance < lowDistance ? lowDistance : highDistance) * 2L;
        // layoutRects also resets the crosshair overlay, so while the user holds the cursor the
        // areas laid out stay and the crosshair with them.
        if(!this.cursorActive || this.topRect == null) {
            this.layoutRects();
        }
        if(!this.cursorActive && this.dataCount > 0) {
            this.cursorIndex = this.dataCount - 1;
        }

        // The areas must be laid out first because computeXPositions reads topRect.
        this.computeXPositions(this.topRect);
        this.onLayoutChanged();
        this.chiCangRange = this.lastUpdateTime;
        this.priceSpan = this.maxChiCang - this.minChiCang;
        this.basePrice = this.volumeTotal;
        this.priceDigits = this.dataOffset;
    }

    /**
     * Scans column 1 of every row, not only the filled ones, and returns max then min; it needs at
     * least one row.
     */
    private long[] getMaxMin(long[][] rows) {
        long max = rows[0][1];
        long min = rows[0][1];

        for(int i = 1; i < rows.length; ++i) {
            if(max < rows[i][1]) {
                max = rows[i][1];
            }

            if(min > rows[i][1]) {
                min = rows[i][1];
            }
        }

        return new long[]{max, min};
    }

    /**
     * Spreads countPerPage samples evenly across topRect's width less 2, one pixel in from
     * rect.left, rounding each column to the nearest pixel: with 600 usable pixels and 240 samples
     * the step is 2.5, so sample 3 at 7.5 rounds to 8. Only filled samples get columns, and a full
     * day has its last column pinned to topRect.right - 1. On page 1023 the column of each day's
     * first sample also goes into gridXs.
     */
    public void computeXPositions(PageConfig rect) {
        int labelIndex = 0;
        if(this.trendIndex != null && this.countPerPage > 0 && rect != null) {
            int digits = this.pickDigitLevel(rect.width() - 2, (long)this.countPerPage);
            int step = (int)((this.topRect.width() - 2) * QuoteUtils.powersOfTen[digits] / this.countPerPage);
            int left = rect.left + 1;
            int unit = (int)QuoteUtils.powersOfTen[digits];
            int halfUnit = (int)(QuoteUtils.powersOfTen[digits] / 2L);
            int daySize;
            if(this.request.pageId == 1023) {
                daySize = this.countPerPage / 5;
                this.gridXs = new float[6];
            } else {
                daySize = 0;
            }

            int index = 0;

            try {
                for(; index < this.dataCount; ++index) {
                    int offset = step * index;
                    long position = offset / unit;
                    // round to the nearest pixel
                    if((long)(offset % unit) >= halfUnit) {
                        position += 1L;
                    }

                    this.trendIndex.xPositions[index] = (int)(position + left);
                    // Draw loops skip columns of 0 or less, so a computed 0 is moved to 1.
                    if(this.trendIndex.xPositions[index] == 0) {
                        this.trendIndex.xPositions[index] = 1;
                    }

                    if(daySize != 0 && index % daySize == 0 && this.gridXs != null) {
                        this.gridXs[labelIndex] = this.trendIndex.xPositions[index];
                        ++labelIndex;
                    }
                }

                if(this.dataCount == this.countPerPage) {
                    this.trendIndex.xPositions[this.dataCount - 1] = this.topRect.right - 1;
                }
            } catch (Exception e) {
                Logger.error("", "m_pXYPos=" + this.trendIndex + "m_pXYPos.m_x=" + this.trendIndex.xPositions.length + "m_pXYPos=" + this.trendIndex);
            }
        }
    }

    /**
     * Builds the quote for the newest sample: open from amountTotal, price and change from the
     * last openValues entry against basePrice, high and low from the running extremes. A change of
     * 0 takes the fall colour. The percentage is worked out in fixed point with percentDigits
     * extra digits, more of them when decimalDigits is below 2. Without trendData it returns null;
     * a failure while filling is logged and the quote is returned as far as it got.
     */
    public QuoteData buildPriceInfo()
    {
        if(this.trendData == null) {
            return null;
        } else {
            if(this.priceDigits <= 0) {
                this.priceDigits = this.dataOffset;
            }

            QuoteData quote = new QuoteData();

            try
            {
                quote.setOpenText(QuoteUtils.formatDecimal(this.amountTotal, this.priceDigits, this.decimalDigits));
                quote.setOpenColor(this.amountTotal >= this.basePrice ? QuoteUtils.colorRise : QuoteUtils.colorFall);
                quote.setPrice(QuoteUtils.formatDecimal(this.trendData.openValues[this.dataCount - 1], this.priceDigits, this.decimalDigits));
                quote.setPriceColor(this.trendData.openValues[this.dataCount - 1] >= this.basePrice ? QuoteUtils.colorRise : QuoteUtils.colorFall);
                quote.setPrevCloseText(QuoteUtils.formatDecimal(this.basePrice, this.priceDigits, this.decimalDigits));
                quote.setPrevCloseColor(QuoteUtils.colorLabel);
                int change = (int)(this.trendData.openValues[this.dataCount - 1] - this.basePrice);
                quote.setChangeText(QuoteUtils.formatDecimal(change, this.priceDigits, this.decimalDigits));
                int changeColor = change > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                quote.setChangeColor(changeColor);
                int percentDigits = this.decimalDigits < 2 ? 2 - this.decimalDigits + (this.priceDigits != 0 ? 1 : 2) + 1 : (this.priceDigits != 0 ? 1 : 2);
                long percent = this.basePrice > 0L ? change * QuoteUtils.powersOfTen[percentDigits + 2] * QuoteUtils.powersOfTen[this.priceDigits] / this.basePrice : 0L;
                quote.setChangePercent(QuoteUtils.formatDecimal(percent, percentDigits + this.priceDigits, 2) + "%");
                quote.setChangePercentColor(changeColor);
                quote.setHighText(QuoteUtils.formatDecimal(this.lastRefreshTime, this.priceDigits, this.decimalDigits));
                quote.setHighColor(this.lastRefreshTime >= this.basePrice ? QuoteUtils.colorRise : QuoteUtils.colorFall);
                quote.setLowText(QuoteUtils.formatDecimal(this.lastDataTime, this.priceDigits, this.decimalDigits));
                quote.setLowColor(this.lastDataTime >= this.basePrice ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            } catch (Exception e) {
                Logger.log("error", Logger.getStackTrace(e));
            }

            return quote;
        }
    }

    /**
     * Publishes the cursor sample the way buildPriceInfo does for the newest one, adding its time,
     * turnover and volume, then hands it to dispatchRow with the cursor's x and y. Page 1023
     * prefixes the time with the day from getTimeLabel, read as yyyyMMdd and written as
     * yyyy-MM-dd.
     */
    public void showDetail(int x, int y) {
        if(this.trendData != null) {
            if(this.priceDigits <= 0) {
                this.priceDigits = this.dataOffset;
            }

            QuoteData quote = new QuoteData();
            String priceText = null;

            try {
                String timeText = this.formatTimeAt(this.cursorIndex);
                if(this.request.pageId == 1023) {
                    String dateText = this.getTimeLabel(x, y);
                    if(dateText != null) {
                        quote.setTime(dateText.substring(0, 4) + "-" + dateText.substring(4, 6) + "-" + dateText.substring(6, 8) + "  " + timeText);
                    }
                } else {
                    quote.setTime(timeText);
                }

                quote.setTimeText(timeText);
                quote.setDateColor(QuoteUtils.colorLabel);
                quote.setOpenText(QuoteUtils.formatDecimal(this.amountTotal, this.priceDigits, this.decimalDigits));
                quote.setOpenColor(this.amountTotal >= this.basePrice ? QuoteUtils.colorRise : QuoteUtils.colorFall);
                priceText = QuoteUtils.formatDecimal(this.trendData.openValues[this.cursorIndex], this.priceDigits, this.decimalDigits);
                quote.setPrice(priceText);
                quote.setPriceColor(this.trendData.openValues[this.cursorIndex] >= this.basePrice ? QuoteUtils.colorRise : QuoteUtils.colorFall);
                quote.setPrevCloseText(QuoteUtils.formatDecimal(this.basePrice, this.priceDigits, this.decimalDigits));
                quote.setPrevCloseColor(QuoteUtils.colorLabel);
                int change = (int)(this.trendData.openValues[this.cursorIndex] - this.basePrice);
                quote.setChangeText(QuoteUtils.formatDecimal(change, this.priceDigits, this.decimalDigits));
                int changeColor = change > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall;
                quote.setChangeColor(changeColor);
                int percentDigits = this.decimalDigits < 2 ? 2 - this.decimalDigits + (this.priceDigits != 0 ? 1 : 2) + 1 : (this.priceDigits != 0 ? 1 : 2);
                long percent = this.basePrice > 0L ? change * QuoteUtils.powersOfTen[percentDigits + 2] * QuoteUtils.powersOfTen[this.priceDigits] / this.basePrice : 0L;
                quote.setChangePercent(QuoteUtils.formatDecimal(percent, percentDigits + this.priceDigits, 2) + "%");
                quote.setChangePercentColor(changeColor);
                quote.setHighText(QuoteUtils.formatDecimal(this.lastRefreshTime, this.priceDigits, this.decimalDigits));
                quote.setHighColor(this.lastRefreshTime >= this.basePrice ? QuoteUtils.colorRise : QuoteUtils.colorFall);
                quote.setLowText(QuoteUtils.formatDecimal(this.lastDataTime, this.priceDigits, this.decimalDigits));
                quote.setLowColor(this.lastDataTime >= this.basePrice ? QuoteUtils.colorRise : QuoteUtils.colorFall);
                // closeValues is the running volume up to the cursor, scaled by 10000 before
                // dividing by totalVolume.
                quote.setTurnover(this.totalVolume > 0L ? QuoteUtils.formatDecimal(this.trendData.closeValues[this.cursorIndex] * 10000L / this.totalVolume, 4, this.decimalDigits) + "%" : "--");
                quote.setTurnoverColor(QuoteUtils.colorLabel);
                quote.setVolumeText(QuoteUtils.formatLongValue(this.trendData.lowValues[this.cursorIndex]));
                quote.setVolumeColor(QuoteUtils.colorLabel);
            } catch (Exception e) {
                Logger.log("error", Logger.getStackTrace(e));
            }

            this.dispatchRow(quote, ChartLayout.Vertical, this.gridTop, this.gridBottom, priceText);
        }
    }

    /**
     * Forwards to styleConfig when present, always with ChartLayout.Vertical and this.gridBottom
     * whatever layout and bottom are passed.
     */
    protected void dispatchRow(QuoteData point, ChartLayout layout, int top, int bottom, String label) {
        if(this.styleConfig != null) this.styleConfig.setStockWithOptions(point, ChartLayout.Vertical, top, this.gridBottom, label);
    }

    public void onLayoutChanged() {
    }

    /**
     * Turns a sample index into a clock time. The index is taken modulo the day's total session
     * minutes, so five-day charts repeat each day, then placed in its session and added to that
     * session's start. With sessions 09:30-11:30 (121 minutes) and 13:01-15:00 (120) the total is
     * 241; index 130 falls in session 1 at offset 9, giving 13:10, and index 241 gives 09:30. A
     * negative index gives an empty string.
     */
    public String formatTimeAt(int index) {
        if(index < 0) {
            return "";
        } else {
            if(this.ratios == null) {
                this.computeMinuteSpans();
            }

            int totalMinutes = 0;

            for(int i = 0; i < this.ratios.length; ++i) {
                totalMinutes += this.ratios[i];
            }

            int minuteOfDay = index % totalMinutes;

            // find the trading session holding this minute and the offset inside it
            int session = 0;
            int sessionEnd = 0;
            int offset;
            while(true) {
                if(session >= this.ratios.length) {
                    offset = 0;
                    break;
                }

                sessionEnd += this.ratios[session];
                if(minuteOfDay < sessionEnd) {
                    // offset counts minutes from the session start: the session length less what
                    // is left to its end.
                    offset = this.ratios[session] - (sessionEnd - minuteOfDay);
                    break;
                }

                ++session;
            }

            int startHour = QuoteUtils.parseIntOrDefault(this.m_Expain[session * 2].substring(0, 2));
            int startMinute = QuoteUtils.parseIntOrDefault(this.m_Expain[session * 2].substring(3, 5));
            int hour = startHour + offset / 60;
            int minute = startMinute + offset % 60;
            if(minute >= 60) {
                ++hour;
                minute -= 60;
            } else if(minute < 0) {
                --hour;
                minute += 60;
            }
            String hourText = hour < 10 ? "0" + hour : "" + hour;
            String minuteText = minute < 10 ? "0" + minute : "" + minute;
            return hourText + ":" + minuteText;
        }
    }

    /**
     * Counts the minutes of each session from the start and end pairs in m_Expain, both ends
     * included, so 09:30 to 11:30 gives 120 + 0 + 1 = 121. An odd last entry is ignored.
     */
    private void computeMinuteSpans() {
        int sessions = this.m_Expain.length / 2;
        this.ratios = new int[sessions];

        for(int i = 0; i < sessions; ++i) {
            int startHour = QuoteUtils.parseIntOrDefault(this.m_Expain[i * 2].substring(0, 2));
            int startMinute = QuoteUtils.parseIntOrDefault(this.m_Expain[i * 2].substring(3, 5));
            int endHour = QuoteUtils.parseIntOrDefault(this.m_Expain[i * 2 + 1].substring(0, 2));
            int endMinute = QuoteUtils.parseIntOrDefault(this.m_Expain[i * 2 + 1].substring(3, 5));
            this.ratios[i] = (endHour - startHour) * 60 + (endMinute - startMinute) + 1;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(e1.getX() - e2.getX() > (float)this.swipeMinDistance && Math.abs(velocityX) > (float)this.swipeMinVelocity && !this.cursorActive) {
            this.showNextDate();
        } else if(e2.getX() - e1.getX() > (float)this.swipeMinDistance && Math.abs(velocityX) > (float)this.swipeMinVelocity && !this.cursorActive) {
            this.showPrevDate();
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Turns the chart's tap areas on or off. HqTrendLayout turns them off while its lower panel
     * is open.
     */
    public void setScrollEnabled(boolean enabled) {
        this.hitEnabled = enabled;
    }

}
