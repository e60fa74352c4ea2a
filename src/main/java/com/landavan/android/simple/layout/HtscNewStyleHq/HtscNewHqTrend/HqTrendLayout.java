/*
 * Builds and drives a scrolling screen for one stock: a header, a quote summary, a chart area
 * whose page is picked by an action code, a level-1 or level-2 depth panel, and bottom panels,
 * with extra bars for HK and index stocks. onShow reads the saved page type, initBounds sizes
 * every region, and buildViews assembles the view tree. setPageType then creates the chart page
 * for that code on first use, and createReq asks it and the visible panels for data. onQuoteUpdate
 * passes each quote to whichever panels exist, and setBellowMode swaps the top area for a
 * full-height detail panel. Helper listeners and tasks are built with this instance and share its
 * many public fields; shouldHandleKey clears them so changeStock can rebuild for a new stock.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.StockSnapshot;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormBase2;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape.HtscNewHqTrendLandScapeActivity;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineCrosshairView;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.ReportDetailToolbar;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineLabel;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.J_PullToRefreshScrollView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview.SmallHqView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview.TradeDetailPanel;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.XmlNode;
import com.landavan.common.share.StockTypes;
import com.landavan.common.widget.LotteryFloatManager;
import com.landavan.common.widget.QuickLoginInfo;
import com.landavan.common.widget.WidgetState;
import com.landavan.hqlevel2.widget.depth.LevelTwoPager;
import com.landavan.hqlevel2.widget.detail.LevelTwoDetailPager;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.ajax.AjaxServer;

public class HqTrendLayout extends HqTrendView3 {
	LinearLayout rootLayout;
	TextView rightTitle;
	static final String TAG = HqTrendLayout.class.getSimpleName();
	private SmallHqView level1Panel;

	private QuickLoginInfo entranceInfo = new QuickLoginInfo();
	protected boolean isLevel2 = false;// 标识L1或L2
	/**
	 * Counts up by globals.refreshInterval on each createReq; when it passes 10 it is reset to 0
	 * and the F10 web view is reloaded.
	 */
	private int refreshCounter = 0;
	public boolean isDirty = false;
	/**
	 * Height of the title strip in pixels (40 dp), used by initTitleBounds.
	 */
	public int titleHeight = AppController.getInstance().dpToPixels(40);

	J_PullToRefreshScrollView pullScrollView = null;
	private TradeDetailPanel bellowLevel1Panel = null;
	private LevelTwoPager level2Panel = null;// level2窗口
	private LevelTwoDetailPager bellowLevel2Panel = null;

	protected View notBiaodiView = null;

	public StockItem stockItem = null;
	private ImageView unreadImage = null;
	private ImageView readImage = null;
	private TextView unreadText = null;
	public QuoteData quoteData = null;

	/**
	 * True while setBellowMode has the bottom detail panel open in place of the top chart area. It
	 * decides which of the four depth panels receive refreshes and quotes.
	 */
	boolean isBellowShown = false;
	/**
	 * Set by updateNotBiaodi while the paid-quote notice is shown in bellowLayout. While it is
	 * set, createReq stops before the bottom data requests and refreshBellowPankou sends buy data
	 * instead of the full quote.
	 */
	protected boolean isNotBiaodiPermit = false;
	/**
	 * True only while the level-2 detail panel is open. updateTitle then shows price and change in
	 * place of the code.
	 */
	boolean isLevel2Split = false;
	boolean isHidden = false;
	public int bellowHeight = 0;
	public int viewIndex = 0;
	public int scrollPosition = 0;
	/**
	 * Top and bottom margin of the tech-cycle popup column, a fifth of
	 * AppController.getScreenLeft().
	 */
	public int itemMargin = AppController.getScreenLeft() / 5;
	/**
	 * Comment count from the last 27006 reply. It is compared against the count stored per stock
	 * to choose the unread or read icon.
	 */
	private long messageCount = 0L;
	/**
	 * Makes the pageview event and first-visible requests in onPageVisible run once per build;
	 * shouldHandleKey clears it.
	 */
	private boolean isPageTracked = false;

	private Drawable downArrowDrawable = getResources().getDrawable(R.drawable.xiala);
	Drawable upArrowDrawable = getResources().getDrawable(R.drawable.shangla);
	private EventTracker eventTracker = EventTracker.getInstance();

	public ReportDetailToolbar futuresView;
	public TrendContainer bottomPankouView;
	public TrendPanelView f10WebView;// f10浏览器
	public FrameLayout chartFrame;

	public HtscNewHqBitmap bitmapView;

	public KLineCrosshairView trendChart;

	public HqTrendPanel cycleView;
	public PopupWindow techCyclePopup, secondPopup;

	public ImageView arrowImage;

	public LinearLayout linearLayout;

	public LinearLayout contentLayout2;

	public TextView centerTitle;

	public TextView bottomTitle;

	public String[][] techCycleItems;

	public PageConfig titleRect;

	public PageConfig pullBounds;

	public PageConfig bellowBounds;

	public PageConfig f10Bounds;

	public PageConfig cycleBounds;

	public PageConfig levelBounds;

	public PageConfig notBiaodiBounds;

	public PageConfig titleBounds;

	/**
	 * The chart pages below are created on first use by setPageType, one per action code, and
	 * onRefreshNewest picks among them by defaultAction. They are held as Object and cast to
	 * FormEvents or FormBase2 where used.
	 */
	public Object minuteTrendPage;

	public Object fiveDayTrendPage;

	public Object dayKPage;

	public Object weekKPage;

	public Object monthKPage;

	public Object quarterKPage;

	public Object halfYearKPage;

	public Object minute5KPage;

	public Object minute15KPage;

	public Object minute60KPage;

	public Object yearKPage;

	public HtscNewHqTopLayout dataView;

	private LinearLayout topLayout;

	private LinearLayout bellowLayout;

	private LinearLayout hkLengjingLayout;

	public LinearLayout innerLayout;

	/**
	 * Host page, used to report tab switches, add a stock and toggle the snapshot state.
	 */
	public HqTrendPage navigator;
	/**
	 * Set from StockTypes.isDirectCode in the constructor; when true, initBounds makes the chart
	 * area taller.
	 */
	private boolean isLargeScreen;
	public KLineEventListener klineListener = new HqDataListener(this);
	WudangLayoutListener level1Listener = new WudangLayoutHandler(this);
	public StateListener cardListener = new StateListenerImpl(this);
	/**
	 * Static, so it is shared by every instance. isIndexPage reads it: 1 limits index pages to
	 * three fixed codes, 2 uses the index-market check, and any other value means no index page.
	 */
	public static int pageMode = 0;
	/**
	 * Code and market number of the stock shown.
	 */
	public String stockCode = "";
	public int stockType = 0;
	/**
	 * Bounds of the chart area at the top, and the bounds drawing and touches are limited to.
	 */
	public PageConfig topBounds;
	public PageConfig drawBounds;
	public PageConfig touchBounds;

	/**
	 * Copies code and market from the stock. When the market is 0 it looks the code up in the
	 * local table and takes the first match's type, writing it back into the stock item. isLevel2
	 * is computed last so it sees the resolved market.
	 */
	public HqTrendLayout(Activity context, View hostView, HqTrendPage navigator, int pageType, PageConfig baseRect,
			StockItem stockInfo) {
		super(context, hostView, pageType, baseRect);
		this.navigator = navigator;
		this.stockItem = stockInfo;
		stockCode = stockInfo.getCode();
		stockType = stockInfo.getMarket();
		isLargeScreen = StockTypes.isDirectCode(stockType);

		if (stockType == 0) {
			Logger.info(TAG, "trendLayout mLocalStockType is 0, code = " + stockCode);
			// Only the first row of the lookup is used; an empty result or blank type leaves the
			// market at 0.
			LinkedList<ListItem> stocks = new LinkedList<ListItem>();
			stocks = AppController.getInstance().dateHelper.queryStocks(stockCode, 1);
			if (stocks.size() > 0) {
				if (!QuoteUtils.isEmptyString(stocks.get(0).type)) {
					stockType = QuoteUtils.parseIntOrDefault(stocks.get(0).type);
					this.stockItem.setMarket(stockType);
					Logger.info(TAG, "trendLayout getLocalType from table mLocalStockType = " + stockType);
				}
			}
		}
		// Height of the quote header: five rows of the main font plus padding. For example,
		// padding 8 px and a 32 px font give (16 + 32) × 5 = 240 px.
		itemSize = (pixelPadding * 2 + globals.dpToPixels(globals.mainFontSize)) * 5;
		downArrowDrawable.setBounds(0, 0,
				downArrowDrawable.getIntrinsicWidth(), downArrowDrawable.getIntrinsicHeight());
		upArrowDrawable.setBounds(0, 0,
				downArrowDrawable.getIntrinsicWidth(), downArrowDrawable.getIntrinsicHeight());
		// Records the page type on the inherited state; updateTitle skips its work when this is
		// 1603.
		state.type = pageType;
		isLevel2 = StockTypes.isSupportedCode(stockType, stockCode);
		Logger.debug("hqlog", "m_isLevel2 = " + isLevel2);
	}

	@Override
	public void onBack() {
		super.onBack();
	}

	@Override
	public boolean shouldHandleKey(int keyCode, int flags, int repeatedCount) {
		pullScrollView = null;
		techCyclePopup = null;
		secondPopup = null;
		arrowImage = null;
		isDirty = false;
		futuresView = null;
		bellowLevel1Panel = null;
		level1Panel = null;
		bellowLevel2Panel = null;
		level2Panel = null;
		notBiaodiView = null;
		linearLayout = null;
		centerTitle = null;
		rightTitle = null;
		bottomTitle = null;
		dataView = null;
		cycleView = null;
		bottomPankouView = null;
		f10WebView = null;
		if (bitmapView != null) {
			bitmapView.recycleBitmap();
			bitmapView = null;
		}
		minuteTrendPage = null;
		fiveDayTrendPage = null;
		dayKPage = null;
		weekKPage = null;
		monthKPage = null;
		quarterKPage = null;
		halfYearKPage = null;
		minute5KPage = null;
		minute15KPage = null;
		minute60KPage = null;
		yearKPage = null;
		pullBounds = null;
		cycleBounds = null;
		bellowBounds = null;
		f10Bounds = null;
		titleRect = null;
		stockItem = null;
		quoteData = null;
		innerLayout = null;
		chartFrame = null;
		bellowHeight = 0;
		techCycleItems = null;
		viewIndex = 0;
		scrollPosition = 0;
		itemMargin = AppController.getScreenLeft() / 5;
		defaultIndex = 0;
		defaultAction = 1003;
		topLayout = null;
		bellowLayout = null;
		isBellowShown = false;
		isLevel2Split = false;
		isNotBiaodiPermit = false;
		isHidden = false;
		isPageTracked = false;
		return false;
	}

	public boolean isActive2() {
		return true;
	}

	/**
	 * If the views are gone (pullScrollView null) but a stock is still set, it rebuilds the whole
	 * screen with onShow; otherwise it re-requests the current chart page. It then refreshes the
	 * bottom panels unless the bitmap is missing or the paid-quote notice is showing. The F10 web
	 * view reloads only when the counter passes 10: with an interval of 3 the counter reads 3, 6,
	 * 9, 12, so the fourth call reloads it and resets the counter.
	 */
	public void createReq(boolean enabled) {
		if (pullScrollView == null && stockItem != null) {
			onShow();
		} else {
			refreshPage(onRefreshNewest(), enabled);
		}
		if (bitmapView == null) {
			Logger.error(TAG, "createReq but m_vHqBitmap is null");
			return;
		} else if (isNotBiaodiPermit && bellowLayout != null && bellowLayout.getVisibility() == View.VISIBLE) {
			Logger.error(TAG, "createReq but m_bNotBiaodiPermit is true");
			return;
		}
		// Passes the same flag on, so the first request of a page also forces its panels to
		// refresh.
		requestBellowData(enabled);
		refreshCounter += globals.refreshInterval;
		if (refreshCounter > 10) {
			refreshCounter = 0;
			if (f10WebView != null) {
				f10WebView.reloadWebView();
			}
		}
	}

	public void refreshPage(FormEvents pageObject, boolean isAdd) {
		// FormBase2 pages get the crosshair view and are bound to the shared bitmap before they
		// request data; binding draws the page, which lays out the crosshair lines.
		if (pageObject != null) {
			if (pageObject instanceof FormBase2) {
				((FormBase2) pageObject).setHqStyle(trendChart);
				if (bitmapView != null) {
					bitmapView.setModel((FormBase2) pageObject);
				}
			}
			pageObject.requestData(isAdd);
		}
	}

	/**
	 * The bottom pankou, a visible F10 view and the cycle view refresh first. Only one of the four
	 * depth panels refreshes: the detail panel when the bottom area is open, otherwise the top
	 * panel, each chosen by level-2 state. A panel that has not been built is skipped.
	 */
	public void requestBellowData(boolean isFirst) {
		Logger.debug("hqlog", "createTrendBellowReq");
		if (bottomPankouView != null) {
			bottomPankouView.setRefreshEnabled(isFirst);
		}
		if (f10WebView != null) {
			if (f10WebView.getVisibility() == View.VISIBLE) {
				f10WebView.ensureContentView(isFirst);
			}

		}
		if (cycleView != null) {
			cycleView.refresh(isFirst);
		}
		if (isBellowShown) {
			if (isLevel2) {
				if (bellowLevel2Panel != null)
					bellowLevel2Panel.refreshCurrentPage();
			} else {
				if (bellowLevel1Panel != null)
					bellowLevel1Panel.refreshCurrentTab();
			}
		} else {
			if (isLevel2) {
				if (level2Panel != null) {
					level2Panel.refreshCurrentPage();
				}
			} else {
				if (level1Panel != null) {
					level1Panel.refreshCurrentPage();
				}
			}
		}
	}

	@Override
	public boolean onKeyAction(int keyAction) {
		switch (keyAction) {
			case KeyEvent.KEYCODE_BACK:
			boolean techShown = techCyclePopup != null;
			if(techCyclePopup != null){
				techCyclePopup.dismiss();
				techCyclePopup = null;
			}else{
				onBack();
			}
			if(secondPopup != null){
				secondPopup.dismiss();
				secondPopup = null;
			}else if(techShown){
				onBack();
			}
			break;
			default:
			break;
		}

		return true;
	}

	public StockItem getStockItem() {
		return stockItem;
	}

	/**
	 * shouldHandleKey runs first because it clears stockItem; the new stock is set after it, and
	 * the rebuild then runs on the UI thread.
	 */
	public void changeStock(StockItem stockItem, int mode) {
		shouldHandleKey(0, 0, 0);
		this.stockItem = stockItem;
		stockCode = stockItem.getCode();
		stockType = stockItem.getMarket();
		AppController.currentActivity.runOnUiThread(new StockChangeTask(this));
	}

	/**
	 * Moves the existing panels to the quote's code and market in place, without rebuilding views.
	 * The history entry is written only while a stock is held. Focus is taken from the web-based
	 * panels, and the draw and touch bounds go back to the base bounds.
	 */
	public void changeQuote(QuoteData quote) {
		String code = quote.getCode();
		int type = quote.getType();
		if (stockItem != null) {
			AppController.pageHistory = new StockItem(code, type);
		}
		stockCode = code;
		stockType = type;
		if (cycleView != null) {
			cycleView.setCodeAndMarket(code, type);
		}
		if (bottomPankouView != null) {
			bottomPankouView.updateStockData(quote);
		}
		if (f10WebView != null) {
			f10WebView.setStockCode(code, type);
		}
		if (bottomPankouView != null) {
			bottomPankouView.setFocusable(false);
		}
		if (f10WebView != null) {
			f10WebView.setFocusable(false);
		}
		resetBounds();
	}

	/**
	 * Locks the crosshair at (x, y) with a label while a tech chart point is being inspected, and
	 * shows the locked quote in the header. This runs only when the header view exists, which
	 * means the screen has been built. A vertical tech layout gets a boxed label with 3 dp corners
	 * and a minute-chart suffix.
	 */
	public void refreshTechTrendData(QuoteData quote, ChartLayout mode, int x, int y, String text) {
		Logger.debug(TAG, "trendLayout refreshDataFromTechTrend");
		if (dataView != null) {
			dataView.showLockedStock(quote);
			trendChart.setCrossPoint(x, y);
			trendChart.setLocked(true);
			trendChart.setLabel(text);
			if (mode == ChartLayout.VerticalTech) {
				KLineLabel label = trendChart.getMainLabel();
				if (label != null) {
					int radius = globals.dpToPixels(3);
					label.setBoxStyle(new int[]{radius, radius, radius, radius}, Color.rgb(230, 0, 0), globals.dpToPixels(3));
				}
				trendChart.updateMainLabel(String.valueOf(quote.getTitle()) + " 分时 >", x);
			} else {
				trendChart.updateMainLabel(quote.getTitle(), x);
			}
			int gap = globals.dpToPixels(2);
			// The label sits 2 dp above the touch point. If that would be above the current page's
			// top, it goes one character height plus the gap below the point instead. For example,
			// with y = 10, a 4 px gap, page top 20 and character height 30: 6 is less than 20, so
			// the label is placed at 44.
			int labelTop = y - gap;
			// keep the label inside the chart when it would go above its top
			int top = labelTop < ((FormBase2) onRefreshNewest()).page.top ? globals.getCharHeight() + y + gap : labelTop;
			trendChart.setLabelY(top);
			trendChart.invalidate();
		}
	}

	/**
	 * Undoes refreshTechTrendData: the header goes back to the live stock and the crosshair is
	 * unlocked and redrawn.
	 */
	protected void stopTechTrendRefresh() {
		Logger.debug(TAG, "trendLayout stopRefreshTechTrendData");
		if (dataView != null) {
			dataView.resumeStock();
		}
		if (trendChart != null) {
			trendChart.setLocked(false);
			trendChart.invalidate();
		}
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		// Only the end of a refresh is passed on; starting one is handled by the pull view itself.
		if (!refreshing && pullScrollView != null) {
			pullScrollView.onRefreshComplete();
		}
	}

	public void setWebWrapContent(boolean isF10) {
		Logger.debug(TAG, "setWebWrapContent isF10 " + isF10);
		// Layout changes go through a task on the UI thread, so this may be called from any
		// thread.
		AppController.currentActivity.runOnUiThread(new LayoutParamsTask(this, isF10));
	}

	public void resetF10WebHeight(int webHeight) {
		Logger.debug(TAG, "resetF10WebHeight webheight " + webHeight);
		if (f10WebView != null) {
			f10WebView.setLayoutParams(new LinearLayout.LayoutParams(f10Bounds.width(), webHeight));
		}
	}

	public void resetBellowWebHeight(int height) {
		Logger.debug(TAG, "resetBellowWebHeight height = " + height);
		if (bottomPankouView != null) {
			bottomPankouView.setLayoutParams(new LinearLayout.LayoutParams(bellowBounds.width(), height));
		}
	}

	/**
	 * The two heights match the level bounds chosen in setOrientation2 for the "isShowSD" setting:
	 * 480 dp when true and 355 dp when false. Only a level-2 panel is resized.
	 */
	void resetSdHeight(boolean isBig) {
		Logger.debug(TAG, "resetSdHeight height isBig = " + isBig);
		if (isLevel2 && level2Panel != null) {
			if (isBig) {
				level2Panel.setLayoutParams(new LinearLayout.LayoutParams(levelBounds.width(), globals.dpToPixels(480)));
			} else {
				level2Panel.setLayoutParams(new LinearLayout.LayoutParams(levelBounds.width(), globals.dpToPixels(355)));
			}
		}
	}

	public void refreshBellowPankou() {
		if (bottomPankouView != null && quoteData != null) {
			Logger.debug(TAG, "refreshBellowPankou");
			// While the paid-quote notice is up, the pankou is given only buy data, as
			// updateNotBiaodi does.
			if (isNotBiaodiPermit) {
				bottomPankouView.onBuyDataUpdated(quoteData);
			} else {
				bottomPankouView.updateStockData(quoteData);
			}
		}
	}

	public void refreshLevel2Panel() {
		if (isLevel2 && level2Panel != null) {
			level2Panel.refreshQueuePage();
		}
	}

	public void onPageVisible() {
		// Shows the floating entrance only when the last 27006 reply enabled it and the widget has
		// not been dismissed; otherwise it hides it.
		if (entranceInfo.enabled && !WidgetState.dismissed) {
			LotteryFloatManager.getInstance(getContext()).show();
			LotteryFloatManager.getInstance(getContext()).setDisplayText(entranceInfo.picUrl, entranceInfo.linkUrl);
		} else {
			LotteryFloatManager.getInstance(getContext()).hide();
		}
		// The block runs once per build. It sends a pageview event with the stock title, the
		// device id and the customer id, which is empty when no user is logged in. It then asks
		// for data the page needs once: index pages send a quiet 27006 request, and HK pages ask
		// the futures toolbar for data. View refreshes run 500 ms later.
		if (!isPageTracked) {
			isPageTracked = true;
			Map map = new HashMap<>();
			if (stockItem != null) {
				map.put("title", stockItem.getCode() + "_" + stockItem.getName() + "_个股详情页");
			}
			map.put("unique", AppController.uniqueId);
			if (AppController.userInfo != null) {
				map.put("khh", AppController.userInfo.customerId);
			} else {
				map.put("khh", "");
			}
			eventTracker.onEvent(AppController.currentActivity, "gegu", "pageview", map);
			if (isIndexPage()) {
				LinkRequest request = new LinkRequest(27006, 1, this);
				request.quiet = true;
				request.send();
				Logger.debug(TAG, "trendLayout is index get comment num");
			} else if (isHkPage() && futuresView != null) {
				futuresView.requestData(false);
			}
			postDelayed(new RefreshViewsTask(this), 500L);
		}
	}

	public void releaseWebViews() {
		if (f10WebView != null) {
			f10WebView.release();
		}
		if (bottomPankouView != null) {
			bottomPankouView.release();
		}
	}

	public void resetBounds() {
		// Both bounds point at the same baseBounds object rather than copies.
		drawBounds = baseBounds;
		touchBounds = baseBounds;
	}

	@Override
	public void onFocusChanged(boolean isFirst) {
		super.onFocusChanged(isFirst);
		if (entranceInfo.enabled && !WidgetState.dismissed) {
			LotteryFloatManager.getInstance(getContext()).show();
			LotteryFloatManager.getInstance(getContext()).setDisplayText(entranceInfo.picUrl, entranceInfo.linkUrl);
		} else {
			LotteryFloatManager.getInstance(getContext()).hide();
		}
		if (AppController.currentAccount != null) {
			Logger.debug(TAG, "trendLayout createBackReq dealLandData");
			dealLandData(AppController.currentAccount);
			AppController.currentAccount = null;
		} else {
			if (bottomPankouView != null && bottomPankouView.getVisibility() == View.VISIBLE) {
				bottomPankouView.onPageVisible(isFirst);
			}
			if (f10WebView != null && f10WebView.getVisibility() == View.VISIBLE) {
				f10WebView.onVisibilityChanged(isFirst);
			}
			if (cycleView != null && cycleView.getVisibility() == View.VISIBLE) {
				cycleView.onTabChanged(isFirst);
			}
			if (AppController.hasAccount && !isBellowShown && level1Panel != null && quoteData != null) {
				level1Panel.updateStock(getTrendInfo(), quoteData);
			}
			// Dropping the notice view and clearing bellowLayout forces updateNotBiaodi to build
			// the notice again, so its login row matches the current account state. If the notice
			// no longer applies, data is requested again.
			if (notBiaodiView != null) {
				notBiaodiView = null;
				bellowLayout.removeAllViews();
				updateNotBiaodi(quoteData);
				if (!shouldShowNotBiaodi()) {
					createReq(false);
				}
			}
		}
	}

	/**
	 * True only for stocks with a top depth panel whose level-2 support now differs from the panel
	 * type in use, which means changeView is needed.
	 */
	public boolean isLevelChanged() {
		return isSpecialType(stockType) && StockTypes.isSupportedCode(stockType, stockCode) != isLevel2;
	}

	/**
	 * Closes the level-2 detail panel at its current page index. Returns true whenever that panel
	 * was logically open, even if the pager was never built, so callers can treat the back action
	 * as handled.
	 */
	public boolean closeLevel2Bellow() {
		boolean handled = false;
		if (isLevel2 && isBellowShown) {
			if (bellowLevel2Panel != null) {
				setBellowMode(false, bellowLevel2Panel.getCurrentPageIndex());
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Swaps the top depth panel between level 1 and level 2 for the current stock. setOrientation2
	 * runs first because the new panel is sized from the levelBounds it sets. Old panels in both
	 * the top and bottom areas are removed before the new one is added.
	 */
	public void changeView() {
		boolean level2 = StockTypes.isSupportedCode(stockType, stockCode);
		Logger.error(TAG, "changeView isLevel2 = " + level2 + " m_isLevel2 = " + isLevel2);
		setOrientation2(level2);
		if (level2) {
			if (level1Panel != null) {
				topLayout.removeView(level1Panel);
				level1Panel = null;
			}
			if (bellowLevel1Panel != null) {
				bellowLayout.removeView(bellowLevel1Panel);
				bellowLevel1Panel = null;
			}
			level2Panel = new LevelTwoPager(getContext(), levelBounds, level1Listener, stockItem);
			level2Panel.setLayoutParams(new LinearLayout.LayoutParams(levelBounds.width(), levelBounds.height()));
			topLayout.addView(level2Panel);
			level2Panel.refreshScreen(getTrendInfo(), quoteData);
			if (globals.hidesPankou(stockType, stockCode) && bottomPankouView != null) {
				bottomPankouView.setVisibility(View.GONE);
			}
		} else {
			if (level2Panel != null) {
				topLayout.removeView(level2Panel);
				level2Panel = null;
			}
			if (bellowLevel2Panel != null) {
				bellowLayout.removeView(bellowLevel2Panel);
				bellowLevel2Panel = null;
			}
			level1Panel = new SmallHqView(AppController.currentActivity, hostView, levelBounds, 2100, level1Listener);
			level1Panel.setLayoutParams(new LinearLayout.LayoutParams(levelBounds.width(), levelBounds.height()));
			topLayout.addView(level1Panel);
			level1Panel.updateStock(getTrendInfo(), quoteData);
			// addBottomViews skips the pankou when a level-2 stock hides it, so moving such a
			// stock to level 1 builds the pankou here. If it already exists it is only shown
			// again.
			if (globals.hidesPankou(stockType, stockCode) && bottomPankouView == null) {
				bottomPankouView = new TrendContainer(AppController.currentActivity, hostView, this, 1511, bellowBounds,
						stockItem, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bellowBounds.width(),
						bellowBounds.height());
				bottomPankouView.setLayoutParams(params);
				rootLayout.addView(bottomPankouView);
			} else if (bottomPankouView != null) {
				bottomPankouView.setVisibility(View.VISIBLE);
			}
		}
		if (bottomPankouView != null) {
			bottomPankouView.reloadLayout();
		}
		// isLevel2 is updated only now, after the panels are swapped. If the bottom area was open,
		// it is reopened at page 0 with the new panel type.
		isLevel2 = level2;
		if (isBellowShown) {
			setBellowMode(isBellowShown, 0);
		}
	}

	@Override
	public FormEvents onRefreshNewest() {
		FormEvents page;
		switch (defaultAction) {
			case 1004:
			page = (FormEvents) dayKPage;
			break;
			case 1023:
			page = (FormEvents) fiveDayTrendPage;
			break;
			case 1235:
			page = (FormEvents) weekKPage;
			break;
			case 1236:
			page = (FormEvents) monthKPage;
			break;
			case 1237:
			page = (FormEvents) quarterKPage;
			break;
			case 1238:
			page = (FormEvents) halfYearKPage;
			break;
			case 1239:
			page = (FormEvents) yearKPage;
			break;
			case 1240:
			page = (FormEvents) minute5KPage;
			break;
			case 1241:
			page = (FormEvents) minute15KPage;
			break;
			case 1242:
			page = (FormEvents) minute60KPage;
			break;
			default:
			page = (FormEvents) minuteTrendPage;
			break;
		}
		return page;
	}

	@Override
	public int getCurrentType() {
		FormEvents page = onRefreshNewest();
		return page == null ? -1 : page.getCurrentType();
	}

	@Override
	public void onShow() {
		removeAllViews();
		Logger.debug(TAG, "Pub.PARAM_PUSH_PageType = " + QuoteUtils.readSetting("PARAM_PUSH_PageType", false));
		defaultAction = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_PUSH_PageType", true));
		switch (defaultAction) {
			case 1003:
			case 1004:
			case 1023:
			case 1235:
			case 1236:
			case 1237:
			case 1238:
			case 1239:
			case 1240:
			case 1241:
			case 1242:
			break;
			default:
			defaultAction = 1003;
			break;
		}
		setOrientation(LinearLayout.VERTICAL);
		initBounds();
		buildViews(defaultAction);
	}

	/**
	 * True for types handled by isNotBiaodi, and for status codes that are not alert codes. Only
	 * these types get a top depth panel and can open the bottom detail panel.
	 */
	private boolean isSpecialType(int t) {
		return isNotBiaodi(t) || (globals.isStatusCode(t) && !globals.isAlertCode(t));
	}

	private boolean isNotBiaodi(int t) {
		// Any type of 0 or below counts as well, so a stock whose market could not be resolved
		// falls here.
		return globals.isQueryCode(t) || t <= 0;
	}

	/**
	 * Computes the size of every region from baseBounds. The chart height is 0.618 of the width,
	 * or 0.718 on large screens: for a 1080 px width that is 667 px or 775 px. setOrientation2 has
	 * to run after headerRect and pullBounds are set, because it reads both.
	 */
	public void initBounds() {
		headerRect = new PageConfig(baseBounds.left, baseBounds.top, baseBounds.right, baseBounds.top + itemSize);
		titleRect = new PageConfig(0, 0, baseBounds.right, globals.dpToPixels(12));
		initTitleBounds();
		contentSize = new PageConfig(baseBounds.left, 0, baseBounds.right - pixelPadding * 2, globals.dpToPixels(33));
		viewIndex = 0;
		int topHeight = (int) (baseBounds.width() * 0.618);
		if (isLargeScreen) {
			topHeight = (int) (baseBounds.width() * 0.718);
		}
		this.topBounds = new PageConfig(this.baseBounds.left, 0, this.baseBounds.right, topHeight);

		// HK and index pages give the bottom pankou six rows instead of four and take an extra
		// screen-top height from the scroll area. HK pages add a futures toolbar of that height
		// outside the scroll view.
		if (!isHkPage() && !isIndexPage()) {
			this.bellowBounds = new PageConfig(this.baseBounds.left, 0, this.baseBounds.right,
					AppController.getScreenLeft() + globals.getRowHeight() * 4 + pixelPadding * 4);
			pullBounds = new PageConfig(baseBounds.left, 0, baseBounds.right - pixelPadding * 2, baseBounds.height()
					- AppController.getScreenLeft() + 0);
		}

		else {
			this.bellowBounds = new PageConfig(baseBounds.left, 0, baseBounds.right, AppController.getScreenLeft()
					+ globals.getRowHeight() * 6 + pixelPadding * 2);
			pullBounds = new PageConfig(baseBounds.left, 0, baseBounds.right - pixelPadding * 2, baseBounds.height()
					- AppController.getScreenLeft() - AppController.getScreenTop() + 0);
		}
		setOrientation2(isLevel2);
		// The cycle view gets 20 rows plus 11 paddings of height.
		int bellowIndexHeight = globals.getRowHeight() * 20 + pixelPadding * 11;
		this.cycleBounds = new PageConfig(this.baseBounds.left, 0, this.baseBounds.right, bellowIndexHeight);

		f10Bounds = new PageConfig(baseBounds.left, 0, baseBounds.right,
				baseBounds.right + AppController.getScreenLeft() * 3);
	}

	/**
	 * When the flag is true (callers pass the level-2 state), the depth panel is 480 or 355 dp
	 * tall depending on the "isShowSD" setting, which defaults to true. Otherwise it is 170 dp for
	 * index markets and 190 dp for the rest. The bottom detail area fills the scroll height, minus
	 * the quote header when the flag is false.
	 */
	private void setOrientation2(boolean isPortrait) {
		if (isPortrait) {
			if (prefs == null) {
				prefs = new SharedPrenfenceUtil(getContext());
			}
			if (prefs.getBooleanValues("isShowSD", true)) {
				levelBounds = new PageConfig(baseBounds.left, 0, baseBounds.right, globals.dpToPixels(480));
			} else
				levelBounds = new PageConfig(baseBounds.left, 0, baseBounds.right, globals.dpToPixels(355));
		} else {
			if (AppController.getInstance().isIndexMarket(stockType)) {
				levelBounds = new PageConfig(baseBounds.left, 0, baseBounds.right, globals.dpToPixels(170));
			} else {
				levelBounds = new PageConfig(baseBounds.left, 0, baseBounds.right, globals.dpToPixels(190));
			}
		}
		if (isPortrait) {
			notBiaodiBounds = new PageConfig(baseBounds.left, 0, baseBounds.right, pullBounds.height());
		} else {
			notBiaodiBounds = new PageConfig(baseBounds.left, 0, baseBounds.right,
					pullBounds.height() - headerRect.height());
		}
	}

	public void initTitleBounds() {
		titleBounds = new PageConfig(0, 0, baseBounds.right, titleHeight);
	}

	/**
	 * Builds the period tab bar from the "tzthqtopbarbtn_trend_index" setting and marks the given
	 * page type in it. toolBar is always null at the check, so each call builds a new
	 * contentLayout and wrapper and replaces the field. highlightTab and the popup code read
	 * whichever bar was built last.
	 */
	public View createTechCycleBar(int pageType) {
		LinearLayout toolBar = null;
		if (contentLayout == null || toolBar == null) {
			contentLayout = new LinearLayout(getContext());
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			// 顶部工具栏
			toolBar = new LinearLayout(getContext());
			toolBar.setOrientation(LinearLayout.VERTICAL);
			toolBar.setBackgroundColor(-14474709);
			toolBar.addView(contentLayout);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentSize.width(), contentSize.height());
		params.leftMargin = pixelPadding;
		contentLayout.setLayoutParams(params);
		if (contentLayout.getHeight() == 0 && contentSize.height() > 0) {
			contentLayout.setLayoutParams(params);
		}
		String topBarMenuStr = AppController.getSystemSettings().getString("tzthqtopbarbtn_trend_index", 8);
		buttonData = QuoteUtils.parseCodeTable(topBarMenuStr);
		fillTable(buttonData, contentLayout, pageType);
		return toolBar;
	}

	/**
	 * Makes pageType the current chart page. When the type changes, the previous page is paused.
	 * The page for the type is created on first use, sized to topBounds and drawn into the shared
	 * bitmap, and data is requested for it. Reusing the minute page recomputes the bounds first.
	 * Unknown codes only update defaultAction. Always returns 0, which buildViews adds to the
	 * chart frame height.
	 */
	public int setPageType(int pageType) {
		if (pageType != defaultAction) {
			FormBase2 currentPage = (FormBase2) onRefreshNewest();
			if (currentPage != null)
				currentPage.onPause();
		}
		defaultAction = pageType;
		PageConfig rect = topBounds;
		switch (defaultAction) {
			case 1003:
			case 1605:
			case 1627:
			if (minuteTrendPage == null) {
				minuteTrendPage = new HqTrendView(AppController.currentActivity, hostView, bitmapView, defaultAction,
						rect, stockItem, klineListener);
			} else {// 分时图复用
				initBounds();
			}
			createReq(true);
			break;
			case 1004:
			if (dayKPage == null) {
				dayKPage = new HistoryTrendIndicator(AppController.currentActivity, hostView, bitmapView,
						defaultAction, rect, stockItem, klineListener);
			}
			createReq(true);
			break;
			case 1023:
			if (fiveDayTrendPage == null) {
				fiveDayTrendPage = new HqTrendView(AppController.currentActivity, hostView, bitmapView, defaultAction,
						rect, stockItem, klineListener);
			}
			createReq(true);
			break;
			case 1235:
			if (weekKPage == null) {
				weekKPage = new HistoryTrendIndicator(AppController.currentActivity, hostView, bitmapView,
						defaultAction, rect, stockItem, klineListener);
			}
			createReq(true);
			break;
			case 1236:
			if (monthKPage == null) {
				monthKPage = new HistoryTrendIndicator(AppController.currentActivity, hostView, bitmapView,
						defaultAction, rect, stockItem, klineListener);
			}
			createReq(true);
			break;
			case 1237:
			if (quarterKPage == null) {
				quarterKPage = new HistoryTrendIndicator(AppController.currentActivity, hostView, bitmapView,
						defaultAction, rect, stockItem, klineListener);
			}
			createReq(true);
			break;
			case 1238:
			if (halfYearKPage == null) {
				halfYearKPage = new HistoryTrendIndicator(AppController.currentActivity, hostView, bitmapView,
						defaultAction, rect, stockItem, klineListener);
			}
			createReq(true);
			break;
			case 1239:
			if (yearKPage == null) {
				yearKPage = new HistoryTrendIndicator(AppController.currentActivity, hostView, bitmapView,
						defaultAction, rect, stockItem, klineListener);
			}
			createReq(true);
			break;
			case 1240:
			if (minute5KPage == null) {
				minute5KPage = new HistoryTrendIndicator(AppController.currentActivity, hostView, bitmapView,
						defaultAction, rect, stockItem, klineListener);
			}
			createReq(true);
			break;
			case 1241:
			if (minute15KPage == null) {
				minute15KPage = new HistoryTrendIndicator(AppController.currentActivity, hostView, bitmapView,
						defaultAction, rect, stockItem, klineListener);
			}
			createReq(true);
			break;
			case 1242:
			if (minute60KPage == null) {
				minute60KPage = new HistoryTrendIndicator(AppController.currentActivity, hostView, bitmapView,
						defaultAction, rect, stockItem, klineListener);
			}
			createReq(true);
			break;
			default:
			break;
		}
		((FormBase2) onRefreshNewest()).setHqStyle(trendChart);
		return 0;
	}

	public void switchPage(int pageType) {

	}

	/**
	 * Inflates the title bar and keeps its three text views for updateTitle. The center title is
	 * one line, cut with an ellipsis at the end; the right title is one line and bold.
	 */
	public View createHeaderView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.zll_hq_header, null);
		centerTitle = (TextView) view.findViewById(R.id.zll_hq_center_title);
		rightTitle = (TextView) view.findViewById(R.id.zll_hq_right_title);
		bottomTitle = (TextView) view.findViewById(R.id.zll_hq_bottom_title);
		view.setBackgroundColor(-14474709);
		centerTitle.setTextColor(-986896);
		centerTitle.setSingleLine();
		centerTitle.setTextSize(globals.mainFontSize);
		centerTitle.setEllipsize(TextUtils.TruncateAt.END);
		rightTitle.setSingleLine();
		rightTitle.setTextColor(-7784);
		rightTitle.setTextSize(globals.mainFontSize);
		rightTitle.getPaint().setFakeBoldText(true); // 加粗
		return view;
	}

	/**
	 * Inflates the paid-quote notice with its tip texts. The login row is shown only when no
	 * account is logged in, and the buy row always gets a click handler.
	 */
	protected View createNotBiaodiView(LinearLayout.LayoutParams params, int resId) {
		View notBiaodi = View.inflate(getContext(), resId, null);
		notBiaodi.setLayoutParams(params);
		final TextView tipsText = (TextView) notBiaodi.findViewById(R.id.tips);
		final TextView buyText = (TextView) notBiaodi.findViewById(R.id.buyText);
		RelativeLayout loginLayout = (RelativeLayout) notBiaodi.findViewById(R.id.loginLayout);
		RelativeLayout buyLayout = (RelativeLayout) notBiaodi.findViewById(R.id.buyLayut);

		tipsText.setText("香港交易所规定非港股通个股实时行情需付费查看");
		buyText.setText("如需查看实时行情点击购买");
		if (AppController.hasAccount) {
			loginLayout.setVisibility(View.GONE);
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			loginLayout.setOnClickListener(new ViewClickListener(this));
		}
		buyLayout.setOnClickListener(new ZxDetailClickListener(this));
		return notBiaodi;
	}

	/**
	 * The notice applies to status-code (HK) stocks that are not HK-connect stocks, unless the HK
	 * realtime flag is "1".
	 */
	protected boolean shouldShowNotBiaodi() {
		boolean isHsHk = "1".equals(AppController.getInstance().hkRealtimeFlag);
		return globals.isStatusCode(stockType) && !isInHkLevel() && !isHsHk;
	}

	/**
	 * Shows or removes the paid-quote notice and returns whether it applies. The notice, with its
	 * own tab bar, is built only while notBiaodiView is null. Its height is the detail area minus
	 * the tab bar, and also minus the depth panel for types without one: for example 1500 − 66 −
	 * 380 = 1054 px. It returns true when the notice applies even if bellowLayout does not exist
	 * yet.
	 */
	protected boolean updateNotBiaodi(QuoteData quote) {
		if (shouldShowNotBiaodi()) {
			if (bellowLayout != null) {
				isNotBiaodiPermit = true;
				if (notBiaodiView == null) {
					int notBiaodiHeight = notBiaodiBounds.height() - contentSize.height();

					if (!isSpecialType(stockType)) {
						notBiaodiHeight -= levelBounds.height();
					}
					notBiaodiView = createNotBiaodiView(
							new LinearLayout.LayoutParams(notBiaodiBounds.width(), notBiaodiHeight),
							R.layout.zll_ganggu_notbiaodi);
					bellowLayout.addView(createTechCycleBar(defaultAction));
					bellowLayout.addView(notBiaodiView);
				}
				bellowLayout.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.GONE);
				if (dataView != null) {
					dataView.updateStock(quote);
				}
				if (bottomPankouView != null) {
					bottomPankouView.onBuyDataUpdated(quoteData);
				}
			}
			return true;
		} else {
			// Restores the chart area only if this instance had switched it away, so a stock that
			// never showed the notice is left alone.
			if (isNotBiaodiPermit && bellowLayout != null) {
				isNotBiaodiPermit = false;
				bellowLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);
			}
		}
		return false;
	}

	public void onAfterInit() {

	}

	/**
	 * Builds the view tree in this order: title bar, pull-to-refresh scroll view, then a root
	 * column with the quote header, the top chart area, the bottom detail area and the bottom
	 * panels. createScrollView and the bitmap must exist before setPageType, because its createReq
	 * refreshes through pullScrollView and returns early without a bitmap.
	 */
	public void buildViews(int pageType) {
		addView(createHeaderView());
		createScrollView();

		rootLayout = new LinearLayout(getContext());
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		rootLayout.setBackgroundColor(-14474709);
		// FOCUS_BLOCK_DESCENDANTS stops any child inside the scroll content from taking focus.
		rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		dataView = new HtscNewHqTopLayout(AppController.currentActivity, hostView, 1257, headerRect, stockItem);
		dataView.setBackgroundResource(R.color.bg_color);
		dataView.setLayoutParams(new LinearLayout.LayoutParams(headerRect.width(), headerRect.height()));

		rootLayout.addView(dataView);

		topLayout = new LinearLayout(getContext());
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		topLayout.addView(createTechCycleBar(pageType));
		bitmapView = new HtscNewHqBitmap(getContext());
		// The frame stacks the crosshair view over the bitmap page, since a FrameLayout draws
		// later children on top; both fill the frame.
		chartFrame = new FrameLayout(getContext());
		trendChart = new KLineCrosshairView(getContext());
		int topViewH = setPageType(pageType);

		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(globals.screenWidth,
				topViewH + topBounds.height());
		chartFrame.setLayoutParams(frameParams);
		FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		bitmapView.setLayoutParams(fillParams);
		chartFrame.addView(bitmapView);
		chartFrame.setBackgroundColor(-14474709);
		trendChart.setTextSize((float) globals.getSubTextSize());
		trendChart.addVerticalLine(0, baseBounds.height());
		trendChart.addHorizontalLine(0, baseBounds.width());
		trendChart.setPointRadius((float) globals.dpToPixels(2));
		trendChart.setLayoutParams(fillParams);
		chartFrame.addView(trendChart);
		topLayout.addView(chartFrame);
		rootLayout.addView(topLayout);
		// Only special types get a depth panel, level 2 or level 1 by isLevel2, sized to the
		// levelBounds set in initBounds.
		if (isSpecialType(stockType)) {
			if (isLevel2) {
				this.level2Panel = new LevelTwoPager(getContext(), levelBounds, level1Listener, stockItem);
				this.level2Panel.setLayoutParams(new LinearLayout.LayoutParams(levelBounds.width(), levelBounds.height()));
				this.topLayout.addView(level2Panel);
			} else {
				this.level1Panel = new SmallHqView(AppController.currentActivity, hostView, levelBounds, 2100,
						level1Listener);
				this.level1Panel.setLayoutParams(new LinearLayout.LayoutParams(levelBounds.width(), levelBounds.height()));
				this.topLayout.addView(level1Panel);
			}
		}
		bellowLayout = new LinearLayout(getContext());
		bellowLayout.setOrientation(LinearLayout.VERTICAL);
		bellowLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// The bottom detail area starts hidden; setBellowMode and updateNotBiaodi show it in place
		// of topLayout.
		bellowLayout.setVisibility(View.GONE);
		rootLayout.addView(bellowLayout);
		addBottomViews(rootLayout);
		ScrollView scrollView = (ScrollView) pullScrollView.getRefreshableView();
		scrollView.addView(rootLayout);
		scrollView.setSmoothScrollingEnabled(true);
		scrollView.setVerticalScrollBarEnabled(false);
		// Scrolls at once and again after layout through a posted task, so the page starts at the
		// top even after children are measured.
		scrollView.scrollTo(0, 0);
		scrollTo2(0, 0);
		// HK pages add, outside the scroll view, a hidden trading-notice bar for status codes and
		// a futures toolbar, each one screen-top height tall.
		if (isHkPage()) {
			if (globals.isStatusCode(stockType)) {
				hkLengjingLayout = (LinearLayout) inflate(AppController.currentActivity, R.layout.hq_hk_lengjing, null);
				hkLengjingLayout.setVisibility(View.GONE);
				hkLengjingLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
						AppController.getScreenTop()));
				hkLengjingLayout.setOnTouchListener(new PassTouchListener(this));
				addView(hkLengjingLayout);
			}

			futuresView = new ReportDetailToolbar(AppController.currentActivity, hostView, 0, new PageConfig(0, 0,
					getContentWidth(), AppController.getScreenTop()), cardListener, stockItem);
			futuresView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), AppController.getScreenTop()));
			addView(futuresView);
		}
		// Index pages add a 60 dp comment bar with a write button, read and unread icons, and a
		// count that onSelect fills in.
		if (isIndexPage()) {
			RelativeLayout commentBar = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
					R.layout.zll_hq_index_comment, null);
			commentBar.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), AppController.getInstance()
					.dpToPixels(60)));
			commentBar.findViewById(R.id.zll_hq_index_write).setOnClickListener(
					new TrendPanelClickListener(this));
			unreadImage = (ImageView) commentBar.findViewById(R.id.image_unread);
			readImage = (ImageView) commentBar.findViewById(R.id.image_read);
			unreadText = (TextView) commentBar.findViewById(R.id.texttip);
			commentBar.findViewById(R.id.zll_hq_index_msg).setOnClickListener(
					new TrendPanelTapListener(this));
			addView(commentBar);
		}

	}

	/**
	 * Stores the current message count for this stock, so the next 27006 reply shows it as read
	 * only if the count has grown. The stock is saved under report type 50309 and that item is
	 * marked checked.
	 */
	void markMessageRead() {
		if (unreadImage.getVisibility() == View.VISIBLE) {
			unreadImage.setVisibility(View.GONE);
			readImage.setVisibility(View.VISIBLE);
			if (prefs == null) {
				prefs = new SharedPrenfenceUtil(getContext());
			}
			prefs.putLongValue("stock_" + stockItem.getCode(), messageCount);
		}
		ReportItemCache.getInstance().store(50309,
				new ReportItem(stockItem.getCode(), stockItem.getName(), stockItem.getMarket()));
		setItemChecked(50309, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.error(TAG, "newhqTrendLayout onActivityResult");
		// Only request code 1000 with an OK result and data posts the returned text and title for
		// the quote's code. All results are then passed to the superclass.
		if (1000 == requestCode) {
			Logger.error(TAG, "onActivityResult TEXT_EDIT_ACTIVITY_CODE");
			if (Activity.RESULT_OK == resultCode && null != data) {
				String content = data.getExtras().getString("returnValue", "");
				String title = data.getExtras().getString("returnTitle", "");
				Logger.debug(TAG, "trendLayout onActivityResult content = " + content);
				globals.createPost(quoteData.getCode(), content, title);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The cycle panel is used for index-market stocks whose code passes isSpecialProduct;
	 * addBottomViews builds it only when no F10 view is built.
	 */
	private boolean shouldShowCycleView() {
		return globals.isIndexMarket(stockType) && globals.isSpecialProduct(stockCode);
	}

	private boolean isIndexPage() {
		if (pageMode == 1) {
			return "1A0001".equals(stockCode) || "2A01".equals(stockCode)
					|| "399006".equals(stockCode);
		}

		else if (pageMode == 2) {
			return globals.isIndexMarket(stockType);
		}

		else
			return false;
	}

	private boolean isHkPage() {
		return globals.isStatusCode(stockType);
	}

	/**
	 * Posted to the scroll view so the scroll runs after pending layout passes.
	 */
	private void scrollTo2(final int x, final int y) {
		ScrollView scrollView = (ScrollView) pullScrollView.getRefreshableView();
		scrollView.post(new TrendScrollTask(this, x, y));
	}

	public ResultInfo getTrendInfo() {
		ResultInfo info = new ResultInfo();
		// Code (message) and type (status) stay unset when no stock is held. ready carries the
		// account flag, closed the HK realtime flag and failed the HK-connect flag.
		if (stockItem != null) {
			info.message = stockItem.getCode();
			info.status = stockItem.getMarket();
		}
		info.ready = AppController.hasAccount;
		info.closed = "1".equals(AppController.getInstance().hkRealtimeFlag);
		info.failed = isInHkLevel();
		return info;
	}

	/**
	 * False when no quote has arrived yet.
	 */
	private boolean isInHkLevel() {
		return quoteData != null ? AppController.getInstance().isHkConnectStock(quoteData.getMarketCode()) : false;
	}

	/**
	 * Opens or closes the full-height detail panel in place of the chart area. It does nothing
	 * unless the stock type has a depth panel. Opening locks the page: the minute chart stops
	 * scrolling, touches on the scroll view are consumed and pulling is off. Closing reverses all
	 * three. The detail panels are built once and replace whatever bellowLayout held.
	 */
	void setBellowMode(boolean open, int level2model) {
		if (isSpecialType(stockType)) {
			isBellowShown = open;
			if (open) {
				if (minuteTrendPage != null)
					((HqTrendView) minuteTrendPage).setScrollEnabled(false);
				scrollTo2(0, 0);
				((ScrollView) pullScrollView.getRefreshableView()).setOnTouchListener(new ConsumeTouchListener(this));
				pullScrollView.setPullEnabled(false);
				bellowLayout.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.GONE);
				if (isLevel2) {
					if (bellowLevel2Panel == null) {
						bellowLevel2Panel = new LevelTwoDetailPager(getContext(), notBiaodiBounds, level1Listener,
								stockItem);
						bellowLevel2Panel.setLayoutParams(new LinearLayout.LayoutParams(notBiaodiBounds.width(),
								notBiaodiBounds.height()));
						bellowLayout.removeAllViews();
						bellowLayout.addView(bellowLevel2Panel);
					}
					// Converts the top panel's page index to the detail pager's: 2 → 3, 3 → 5 for
					// direct codes or 4 otherwise, 100 → 2, anything else unchanged.
					switch (level2model) {
						case 2:
						level2model = 3;
						break;
						case 3:
						if (StockTypes.isDirectCode(quoteData.getType()))
							level2model = 5;
						else
							level2model = 4;
						break;
						case 100:
						level2model = 2;
						break;
						default:
						break;
					}
					bellowLevel2Panel.showStockPage(getTrendInfo(), quoteData, level2model);
					// The quote header is hidden while the level-2 detail is open; updateTitle
					// then puts price and change in the title instead.
					dataView.setVisibility(View.GONE);
					isLevel2Split = true;
					updateTitle();
				} else {
					if (bellowLevel1Panel == null) {
						bellowLevel1Panel = new TradeDetailPanel(AppController.currentActivity, hostView,
								notBiaodiBounds, 2100, level1Listener, stockItem);
						bellowLevel1Panel.setLayoutParams(new LinearLayout.LayoutParams(notBiaodiBounds.width(),
								notBiaodiBounds.height()));
						bellowLayout.removeAllViews();
						bellowLayout.addView(bellowLevel1Panel);
					}
					dataView.setVisibility(View.VISIBLE);
					bellowLevel1Panel.updateWithPage(getTrendInfo(), quoteData, level2model);
				}
				scrollTo2(0, 0);
			} else {
				if (minuteTrendPage != null)
					((HqTrendView) minuteTrendPage).setScrollEnabled(true);
				((ScrollView) pullScrollView.getRefreshableView()).setOnTouchListener(new PassTouchListener(this));
				pullScrollView.setPullEnabled(true);
				bellowLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);
				if (isLevel2) {
					int level1Mode = 3;
					// Converts back for the top panel: 2 → 1, 3 → 2, 5 → 3, and 4 → 3 for direct
					// codes. Any other index, including 4 for other codes, passes through
					// unchanged. For example, a direct code opened at 3 goes to detail page 5 and
					// comes back as 3.
					switch (level2model) {
						case 2:
						level1Mode = 1;
						break;
						case 3:
						level1Mode = 2;
						break;
						case 4:
						if (StockTypes.isDirectCode(quoteData.getType())) {
							break;
						}
						// falls through
						default:
						level1Mode = level2model;
						break;
						case 5:
						break;
					}
					dataView.setVisibility(View.VISIBLE);
					level2Panel.refreshScreenAt(getTrendInfo(), quoteData, level1Mode);
					isLevel2Split = false;
					updateTitle();
				} else {
					level1Panel.updateStockAt(getTrendInfo(), quoteData, level2model);
				}
			}
		}
	}

	/**
	 * Sends the quote to the header and to the one depth panel in use, picked by open state and
	 * level-2 state as in requestBellowData. Status-code stocks also update the trading-notice
	 * bar.
	 */
	public void onQuoteUpdate(QuoteData quote) {
		if (dataView != null) {
			dataView.updateStock(quote);
		}
		if (isBellowShown) {
			if (isLevel2) {
				if (bellowLevel2Panel != null) {
					bellowLevel2Panel.updateStock(getTrendInfo(), quote);
				}
			} else {
				if (bellowLevel1Panel != null) {
					bellowLevel1Panel.refreshData(getTrendInfo(), quote);
				}
			}
		} else {
			if (isLevel2) {
				if (level2Panel != null) {
					level2Panel.refreshScreen(getTrendInfo(), quote);
				}
			} else {
				if (level1Panel != null) {
					level1Panel.updateStock(getTrendInfo(), quote);
				}
			}
		}
		if (globals.isStatusCode(stockType)) {
			updateHkLengjing(quote);
		}
	}

	/**
	 * Shows the notice bar and shrinks the scroll area by one more screen-top height while the
	 * quote carries a trading notice, and hides the bar and restores the height when it does not.
	 * The scroll view is resized in both cases. If the bar was never built (it is built only for
	 * status codes) it logs and returns without resizing.
	 */
	private void updateHkLengjing(QuoteData quote) {
		if (quote.hasTradingNotice) {
			if (hkLengjingLayout == null) {
				Logger.error("hqlog", "updateHkVCM but m_HKVcmLayout is null");
				return;
			}
			if (!isHkPage() && !isIndexPage())
				pullBounds = new PageConfig(baseBounds.left, 0, baseBounds.right - pixelPadding * 2, baseBounds.height()
						- AppController.getScreenLeft() - AppController.getScreenTop());
			else {
				pullBounds = new PageConfig(baseBounds.left, 0, baseBounds.right - pixelPadding * 2, baseBounds.height()
						- AppController.getScreenLeft() - AppController.getScreenTop() - AppController.getScreenTop());
			}
			hkLengjingLayout.setVisibility(View.VISIBLE);
			if (quote.isCoolingPeriod) {
				SpannableString ss = new SpannableString(new StringBuilder(String.valueOf(quote.noticeText)).append(">")
						.toString());
				// Styling is applied only past five characters. The color covers from index 4 up
				// to the trailing ">", and the size covers from index 4 to the end. For example, a
				// 7-character notice gives length 8, color over 4–7 and size over 4–8.
				if (ss.length() > 5) {
					ss.setSpan(
							new ForegroundColorSpan(AppController.currentActivity.getResources().getColor(
									R.color.hq_hk_lengjing_label)), 4, ss.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
							R.dimen.hq_hk_lengjing_textsize)), 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				}
				((TextView) hkLengjingLayout.findViewById(R.id.hq_hk_lengjing_status)).setText(ss);
			} else {
				((TextView) hkLengjingLayout.findViewById(R.id.hq_hk_lengjing_status)).setText(new StringBuilder(
						String.valueOf(quote.noticeText)).append(">").toString());
			}
			((TextView) hkLengjingLayout.findViewById(R.id.hq_hk_lengjing_up)).setText(quote.noticeUpper);
			((TextView) hkLengjingLayout.findViewById(R.id.hq_hk_lengjing_down)).setText(quote.noticeLower);
		} else {
			if (hkLengjingLayout == null) {
				Logger.error("hqlog", "updateHkVCM but m_HKVcmLayout is null");
				return;
			}
			if (!isHkPage() && !isIndexPage())
				pullBounds = new PageConfig(baseBounds.left, 0, baseBounds.right - pixelPadding * 2, baseBounds.height()
						- AppController.getScreenLeft());
			else {
				pullBounds = new PageConfig(baseBounds.left, 0, baseBounds.right - pixelPadding * 2, baseBounds.height()
						- AppController.getScreenLeft() - AppController.getScreenTop());
			}
			hkLengjingLayout.setVisibility(View.GONE);
		}
		pullScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				pullBounds.height()));
	}

	/**
	 * Adds the bottom pankou unless a level-2 stock hides it. It then adds an F10 web view for the
	 * stock types listed in the condition when the pankou is not hidden; otherwise, for qualifying
	 * index products, it adds the cycle panel. At most one of the last two is built.
	 */
	public void addBottomViews(LinearLayout root) {
		if (!isLevel2 || !globals.hidesPankou(stockType, stockCode)) {
			this.bottomPankouView = new TrendContainer(AppController.currentActivity, hostView, this, 1511,
					this.bellowBounds, stockItem, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.bellowBounds.width(),
					this.bellowBounds.height());
			this.bottomPankouView.setLayoutParams(params);
			root.addView(this.bottomPankouView);
		}
		if (((isNotBiaodi(stockType) && !globals.isFlagCode(stockType) && !globals.isSubmitCode(stockType))
				|| (globals.isStatusCode(stockType) && !globals.isAlertCode(stockType)) || globals.isTickCode(stockType))
				&& !globals.hidesPankou(stockType, stockCode)) {
			this.f10WebView = new TrendPanelView(AppController.currentActivity, hostView, this, 1511,
					this.f10Bounds, stockItem);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.f10Bounds.width(), this.f10Bounds
					.height());
			this.f10WebView.setLayoutParams(params);
			root.addView(this.f10WebView);
		} else if (shouldShowCycleView()) {
			this.cycleView = new HqTrendPanel(AppController.currentActivity, hostView, this, 1511, this.cycleBounds,
					stockItem, 1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.cycleBounds.width(), this.cycleBounds
					.height());
			this.cycleView.setLayoutParams(params);
			root.addView(this.cycleView);
		}
	}

	@Override
	public void onSelect(int toolId) {
		if (toolId == 27006 && stockItem != null && unreadImage != null
				&& readImage != null) {
			if (prefs == null) {
				prefs = new SharedPrenfenceUtil(getContext());
			}
			long lastCnt = prefs.getLongValue("stock_" + stockItem.getCode(), 0L);
			if (entranceInfo.enabled && !WidgetState.dismissed) {
				LotteryFloatManager.getInstance(getContext()).show();
				LotteryFloatManager.getInstance(getContext()).setDisplayText(entranceInfo.picUrl, entranceInfo.linkUrl);
			} else {
				LotteryFloatManager.getInstance(getContext()).hide();
			}
			if (messageCount > lastCnt) {
				unreadImage.setVisibility(View.VISIBLE);
				readImage.setVisibility(View.GONE);
			} else {
				unreadImage.setVisibility(View.GONE);
				readImage.setVisibility(View.VISIBLE);
			}
			if (messageCount > 0L && unreadText != null)
				unreadText.setText(QuoteUtils.formatLongValue(messageCount));
		}
		setBackgroundColor(-14474709);
		FormEvents page = onRefreshNewest();
		boolean isVolitile = false;
		if (page != null) {
			if (page instanceof FormBase) {
				isVolitile = ((FormBase) page).isVolatile;
			}

			else if (page instanceof LayoutBase) {
				isVolitile = ((LayoutBase) page).isVolatile;
			}
		}
		if (isVolitile) {
			createReq(true);
		} else if (toolId != 27006)
			setPageType(toolId);
	}

	@Override
	public void cancelTimer() {
		if (onRefreshNewest() != null) {
			onRefreshNewest().cancelTimer();
		}
		super.cancelTimer();
	}

	/**
	 * Restyles the tab buttons in contentLayout's first child. A button whose tag matches type is
	 * highlighted and its position stored in defaultIndex. The last button is also highlighted
	 * when index is negative. The button at position 4 gets an arrow image in place of its
	 * trailing "[": down and reset to the month label when not selected, up when selected. Image
	 * spans use alignment 1, baseline.
	 */
	private void highlightTab(int type, int index) {
		if (contentLayout != null) {
			LinearLayout arrowToolbar = (LinearLayout) contentLayout.getChildAt(0);
			for (int i = 0; i < arrowToolbar.getChildCount(); i++) {

				View button = arrowToolbar.getChildAt(i);
				if (button != null) {
					if (QuoteUtils.parseIntOrDefault(button.getTag().toString()) != type
							&& !(index < 0 && i == (arrowToolbar.getChildCount() - 1))) {
						((TextView) button).setBackgroundColor(normalBgColor);
						((TextView) button).setTextColor(normalTextColor);
						((TextView) button).setTextSize(globals.mainFontSize);
						if (i == 4) {
							String s1 = "月K[";
							SpannableString ss1 = new SpannableString(s1);
							ss1.setSpan(new ImageSpan(downArrowDrawable, 1), s1.length() - "[".length(), s1.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							((TextView) button).setText(ss1);
							// A non-selected position-4 button may still be highlighted here, when
							// type is one of the popup periods.
							highlightTechTab(type, button);
						}
					} else {
						((TextView) button).setBackgroundColor(highlightBgColor);
						((TextView) button).setTextColor(highlightTextColor);
						((TextView) button).setTextSize(globals.mainFontSize);
						defaultIndex = i;
						if (i == 4) {
							String s1 = ((TextView) button).getText().toString();
							SpannableString ss1 = new SpannableString(s1);
							ss1.setSpan(new ImageSpan(upArrowDrawable, 1), s1.length() - "[".length(), s1.length(),
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							((TextView) button).setText(ss1);
						}
					}
				}
			}
		} else {
			if (defaultAction == type) {
			}
		}
	}

	@Override
	public void onItemClick(View item) {
		try {
			if (this.techCyclePopup != null) {
				techCyclePopup.dismiss();
				techCyclePopup = null;
			}
			int type = QuoteUtils.parseIntOrDefault(item.getTag().toString());
			if (type == 1538) {
				PageConfig section = getPopupBounds();
				LinearLayout popLayout = createTechCycleLayout();
				this.techCyclePopup = new PopupWindow(popLayout, section.width(), section.height(), true);

				techCyclePopup.setBackgroundDrawable(new BitmapDrawable());
				techCyclePopup.showAtLocation(popLayout, Gravity.LEFT | Gravity.TOP, section.left, section.top);
				techCyclePopup.setOutsideTouchable(true);
				techCyclePopup.setOnDismissListener(new PopupDismissListener(this));
			} else {
				highlightTab(type, item.getId());
				if (defaultAction != type) {
					setPageType(type);
					navigator.isKeyAllowed(type);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The popup starts at three quarters of the content width, just under the tab bar's position
	 * in the window. Its height is six tab rows plus two paddings. The side inset uses at least 1
	 * px even when 1 dp rounds to 0.
	 */
	public PageConfig getPopupBounds() {
		int[] location = new int[2];
		this.contentLayout.getLocationInWindow(location);
		int x = getContentWidth() * 3 / 4;
		int y = location[1] + contentSize.height();
		int tipWidth = getContentWidth() - Math.max(1, globals.dpToPixels(1)) * 2;
		int tipHeight = contentSize.height() * 6 + pixelPadding * 2;
		return new PageConfig(x, y, tipWidth, tipHeight + y);
	}

	/**
	 * Builds the popup column from the "techcycle" setting, adding the rows in reverse order and
	 * skipping any row with fewer than two fields. Each button carries the period code as its tag
	 * and its row index as its id. It returns null when the setting gives no rows.
	 */
	public LinearLayout createTechCycleLayout() {
		LinearLayout popLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentSize.width(), contentSize.height());
		params.topMargin = itemMargin;
		params.bottomMargin = itemMargin;
		popLayout.setLayoutParams(params);
		popLayout.setOrientation(LinearLayout.VERTICAL);
		String topBarMenuStr = AppController.getSystemSettings().getString("techcycle", 8);
		techCycleItems = QuoteUtils.parseCodeTable(topBarMenuStr);
		if (techCycleItems == null || techCycleItems.length <= 0 || popLayout == null) {
			return null;
		}
		popLayout.setBackgroundColor(AjaxServer.getSkinIndex() == 0 ? -13290177 : -2171170);
		popLayout.removeAllViews();
		for (int i = techCycleItems.length - 1; i >= 0; i--) {
			String[] item = techCycleItems[i];
			if (item == null || item.length < 2)
				continue;
			int type = QuoteUtils.parseIntOrDefault(item[1]);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					contentSize.height() - 1);
			params2.weight = 1.0F;
			params2.gravity = Gravity.CENTER;
			Button button = createButton(item[0], LinearLayout.LayoutParams.MATCH_PARENT, 0);
			button.setLayoutParams(params2);
			button.setPadding(0, 0, 0, 0);
			button.setTextSize(globals.mainFontSize);
			button.setTag(Integer.valueOf(type));
			button.setId(i);
			button.setOnClickListener(new TrendRowClickListener(this, button));
			button.setTextColor(Color.LTGRAY);
			popLayout.addView(button);
		}
		return popLayout;
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		byte[] data;
		switch (request.action) {
			// With a registered handler the handler builds the bytes. For 27006 the parameters are
			// added and getData() is called on the request itself, and the method then returns null.
			case 117:
			if (globals.registerHandler != null) {
				data = globals.registerHandler.buildRequest(request);
				break;
			}
			// falls through when no handler is registered
			case 27006:
			Logger.debug(TAG, "setDate ______________");
			request.addParam("path", "market/index");
			request.addParam("indexType", "" + stockItem.getMarket());
			request.addParam("productCode", stockItem.getCode());
			request.getData();
			// falls through
			default:
			data = null;
			break;
		}
		return data;
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		Logger.debug(TAG, "getData-------------------");
		if (request.action == 27006) {
			try {
				String n = request.answer.getString("BinData");
				XmlNode root = new XmlNode();
				root.parseString(n);
				messageCount = QuoteUtils.parseLongOrDefault(root.getChild("stock").getChildText("messageCount"));
				XmlNode entrance = root.getChild("entrance");
				if (entrance != null && "1".equals(entrance.getChildText("show"))) {
					this.entranceInfo.enabled = true;
					this.entranceInfo.linkUrl = entrance.getChildText("linkUrl");
					this.entranceInfo.picUrl = entrance.getChildText("picUrl");
				}
				// Parse errors are printed and skipped, so a bad reply leaves the previous count
				// and entrance settings in place.
				applyRequest(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		busy = false;
		switch (request.action) {
			case 117:
			if (globals.registerHandler != null) {
				globals.registerHandler.handleResponse(request);
			}
			break;
			default:
			break;
		}
		applyRequest(request);
		try {
			reset();
		} catch (Exception ex) {
			Logger.debug("", "initData Error");
			Logger.error("error", Logger.getStackTrace(ex));
		}

	}

	/**
	 * The scroll view is sized to pullBounds, so initBounds must have run; updateHkLengjing later
	 * resizes it when the notice bar appears or hides.
	 */
	public void createScrollView() {
		pullScrollView = new J_PullToRefreshScrollView(this.getContext());
		pullScrollView.setBackgroundColor(-14474709);
		pullScrollView.setOnRefreshListener(new PullRefreshListener(this));
		addView(pullScrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				pullBounds.height()));
		pullScrollView.setBackgroundColor(Color.parseColor("#24232B"));
		pullScrollView.setLoadingTextColor(0x33ffffff);

		pullScrollView.setOnScrollChangedListener(new ScrollChangeListener(this));

	}

	/**
	 * False when no quote has arrived yet.
	 */
	public boolean isFavorite() {
		return quoteData != null ? AppController.getInstance().isMarginStock(quoteData.getMarketCode()) : false;
	}

	/**
	 * Builds the title from the current quote, using the name or the code when the name is empty,
	 * and does nothing when both are empty. A margin badge is used before an HK-connect badge.
	 * While the level-2 detail is open, the code slot shows price and signed changes, for example
	 * price 10.5, change "0.3", rate "2.9%" gives "10.5 +0.3 +2.9%". The views are updated on the
	 * UI thread.
	 */
	public void updateTitle() {
		if (quoteData == null || state.type == 1603)
			return;
		String title = "";
		String symbolName = quoteData.getName();
		String symbolCode = quoteData.getCode();
		if (QuoteUtils.isEmptyString(symbolName) && QuoteUtils.isEmptyString(symbolCode)) {
			return;
		}
		if (QuoteUtils.isEmptyString(symbolName)) {
			symbolName = "";
		}
		String displayName = QuoteUtils.isEmptyString(symbolName) ? symbolCode : symbolName;
		int backgroundId = 0;
		if (isFavorite() && rightTitle != null) {
			rightTitle.setTextColor(-1);
			title = " 融 ";
			backgroundId = R.drawable.tzt_hkstock_kemaimai_titlebg;
		} else if (isInHkLevel() && rightTitle != null) {
			rightTitle.setTextColor(-1577058305);
			title = " 港股通 ";
			backgroundId = R.drawable.tzt_hkstock_ganggutong_titlebg;
		}
		int color;
		if (isLevel2Split) {
			String mId = "";
			mId += quoteData.getPrice() + " ";
			String chng = quoteData.getChange();
			if (!chng.startsWith("-")) {
				chng = "+" + chng;
			}
			mId += chng + " ";
			chng = quoteData.getChangeRate();
			if (!chng.startsWith("-")) {
				chng = "+" + chng;
			}
			mId += chng;
			symbolCode = mId;
			color = quoteData.getColor();
		} else {
			color = -4473925;
		}
		AppController.currentActivity.runOnUiThread(new UpdateTitleTask(this, displayName, title, backgroundId, color,
				symbolCode));

	}

	/**
	 * Handles a snapshot on returning. If the stock differs, its page type is saved for the next
	 * onShow and the host opens that stock. If only the page differs, this screen switches page
	 * and tab. Otherwise the host is told nothing changed.
	 */
	private void dealLandData(StockSnapshot landinfo) {
		String stockCode = landinfo.code;
		String stockName = landinfo.name;
		int stockType = landinfo.type;
		int pageType = landinfo.pageType;
		Logger.debug(TAG, "trendlayout dealLandData stockCode = " + stockCode + " stockName = " + stockName
				+ " stockType = " + stockType);
		if (stockItem != null && (!this.stockItem.getCode().equals(stockCode) || stockType != this.stockItem.getMarket())) {
			QuoteUtils.writeSetting("PARAM_PUSH_PageType", pageType + "");
			navigator.addStock(stockName, stockCode, stockType);
			navigator.toggleSnapshot(false, false);
		} else if (pageType != defaultAction) {
			setPageType(pageType);
			highlightTab(pageType, 0);
			navigator.toggleSnapshot(false, false);

		} else {
			navigator.toggleSnapshot(false, true);
		}

	}

	/**
	 * Starts the landscape activity with the stock's code, name and market, then tells the host a
	 * snapshot is open.
	 */
	void openLandscape() {
		if (stockItem != null) {
			Intent intent = new Intent();
			intent.putExtra("stockCode", stockItem.getCode());
			intent.putExtra("stockName", stockItem.getName());
			intent.putExtra("stockType", stockItem.getMarket());
			intent.setClassName(AppController.currentActivity.getPackageName(),
					HtscNewHqTrendLandScapeActivity.class.getName());
			AppController.currentActivity.startActivity(intent);
			navigator.toggleSnapshot(true, false);

		}

	}

	/**
	 * For each entry in the "techcycle" setting whose code equals type, the last tab gets that
	 * entry's name with an up-arrow image, and the given button is highlighted.
	 */
	public void highlightTechTab(int type, View button) {
		String topBarMenuStr = AppController.getSystemSettings().getString("techcycle", 8);
		String[][] popItems = QuoteUtils.parseCodeTable(topBarMenuStr);
		if (popItems == null || popItems.length <= 0) {
			return;
		}
		for (int i = 0; i < popItems.length; i++) {
			if (QuoteUtils.parseIntOrDefault(popItems[i][1]) == type) {
				String s1 = popItems[i][0] + "[";
				LinearLayout arrowToolbar = (LinearLayout) contentLayout.getChildAt(0);
				SpannableString ss1 = new SpannableString(s1);
				ss1.setSpan(new ImageSpan(upArrowDrawable, 1), s1.length() - "[".length(), s1.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				((TextView) arrowToolbar.getChildAt(arrowToolbar.getChildCount() - 1)).setText(ss1);
				((TextView) button).setTextColor(highlightTextColor);
				button.setBackgroundColor(highlightBgColor);
			}
		}
	}

}
