package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.config.htsccftui.menu.ButtonPopupBar;
import com.landavan.android.simple.config.htsccftui.menu.ItemClickCallback;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HistoryTrendIndicator;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendPage;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HtscNewHqBitmap;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineCrosshairView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview.TradeDetailLandscapeView;
import com.landavan.hqlevel2.widget.landscape.LandscapePager;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 横屏分时/K线页：顶部盘口、周期按钮、走势图与指标列表、右侧五档（Level-2 时为十档队列），底部工具栏。
 * Page ids 1587 and 1588 open the minute chart and the day K-line; 100300, 100400 and 123500 to
 * 124200 open the chart type id / 100.
 */
public class TrendLandscapeLayout extends HqTrendLayout {

	/** 周期按钮行，最后一个按钮打开其余周期的弹出列表 */
	public LinearLayout tabButtonLayout;
	/** K线指标列表 */
	public ListView indicateList;
	LandScapeTrendPanel headerPanel;
	HtscNewHqLandToolbar landToolbar;
	TradeDetailLandscapeView level1View;
	LandscapePager level2View;
	TechListAdapter techAdapter;
	PageConfig tabBounds, toolBounds, rightBounds;
	int listWidth;

	/** 直接显示的周期 */
	static final String[][] TABS = { { "分时", "1003" }, { "五日", "1023" }, { "日K", "1004" } };
	/** 弹出列表中的周期 */
	static final String[] MORE_CYCLES = { "周K,1235", "月K,1236", "5分,1240", "15分,1241", "60分,1242" };

	public TrendLandscapeLayout(Activity context, View hostView, HqTrendPage navigator, int pageType,
			PageConfig baseRect, StockItem stockInfo) {
		super(context, hostView, navigator, pageType, baseRect, stockInfo);
	}

	/**
	 * Chart type shown for a page id. Unknown ids show the minute chart.
	 */
	static int chartTypeOf(int pageId) {
		if (pageId == 1588) {
			return 1004;
		}
		if (pageId >= 100000) {
			pageId = pageId / 100;
		}
		switch (pageId) {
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
			return pageId;
		default:
			return 1003;
		}
	}

	@Override
	public void onShow() {
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		initBounds();
		buildViews(chartTypeOf(state.pageId));
	}

	@Override
	public void initBounds() {
		int rowHeight = globals.dpToPixels(40);
		headerRect = new PageConfig(baseBounds.left, baseBounds.top, baseBounds.right, baseBounds.top + rowHeight);
		tabBounds = new PageConfig(0, 0, baseBounds.width(), globals.dpToPixels(30));
		toolBounds = new PageConfig(0, 0, baseBounds.width(), rowHeight);
		listWidth = globals.dpToPixels(60);
		int bodyHeight = baseBounds.height() - headerRect.height() - tabBounds.height() - toolBounds.height();
		// The order book takes a third of the width, the indicator list a fixed column.
		rightBounds = new PageConfig(0, 0, baseBounds.width() / 3, bodyHeight);
		topBounds = new PageConfig(baseBounds.left, 0, baseBounds.width() - rightBounds.width() - listWidth,
				bodyHeight);
		contentSize = new PageConfig(0, 0, globals.dpToPixels(60), tabBounds.height());
	}

	@Override
	public void buildViews(int pageType) {
		headerPanel = new LandScapeTrendPanel(AppController.currentActivity, hostView, state.pageId, headerRect,
				stockItem, new NavigationCallbackAdapter(this));
		headerPanel.setLayoutParams(new LinearLayout.LayoutParams(headerRect.width(), headerRect.height()));
		addView(headerPanel);

		tabButtonLayout = createTabBar(pageType);
		addView(tabButtonLayout);

		LinearLayout body = new LinearLayout(getContext());
		body.setOrientation(LinearLayout.HORIZONTAL);
		body.setBackgroundColor(-14474709);
		// bitmapView and trendChart must exist before setPageType builds the chart page.
		bitmapView = new HtscNewHqBitmap(getContext());
		chartFrame = new FrameLayout(getContext());
		trendChart = new KLineCrosshairView(getContext());
		setPageType(pageType);
		FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		bitmapView.setLayoutParams(fillParams);
		chartFrame.addView(bitmapView);
		trendChart.setTextSize((float) globals.getSubTextSize());
		trendChart.addVerticalLine(0, topBounds.height());
		trendChart.addHorizontalLine(0, topBounds.width());
		trendChart.setPointRadius((float) globals.dpToPixels(2));
		trendChart.setLayoutParams(fillParams);
		chartFrame.addView(trendChart);
		chartFrame.setLayoutParams(new LinearLayout.LayoutParams(topBounds.width(), topBounds.height()));
		body.addView(chartFrame);

		indicateList = new ListView(getContext());
		indicateList.setLayoutParams(new LinearLayout.LayoutParams(listWidth, topBounds.height()));
		indicateList.setCacheColorHint(0);
		body.addView(indicateList);
		showIndicatorList(pageType);

		if (isLevel2) {
			level2View = new LandscapePager(getContext(), rightBounds, stockItem);
			level2View.setLayoutParams(new LinearLayout.LayoutParams(rightBounds.width(), rightBounds.height()));
			body.addView(level2View);
		} else {
			level1View = new TradeDetailLandscapeView(AppController.currentActivity, hostView, rightBounds, 2100,
					new PositionCallbackAdapter(this));
			level1View.setLayoutParams(new LinearLayout.LayoutParams(rightBounds.width(), rightBounds.height()));
			body.addView(level1View);
		}
		addView(body);

		landToolbar = new HtscNewHqLandToolbar(AppController.currentActivity, hostView, state.pageId, toolBounds,
				cardListener, stockItem);
		landToolbar.setLayoutParams(new LinearLayout.LayoutParams(toolBounds.width(), toolBounds.height()));
		addView(landToolbar);
	}

	/**
	 * One button per direct cycle, then the button that opens the other cycles. Every button
	 * carries its page id as tag; the last one carries 0 until a cycle from the list is chosen.
	 */
	LinearLayout createTabBar(int pageType) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setBackgroundResource(R.color.hq_hengping_btn_bg);
		bar.setLayoutParams(new LinearLayout.LayoutParams(tabBounds.width(), tabBounds.height()));
		for (int i = 0; i <= TABS.length; i++) {
			Button button = new Button(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1.0F;
			button.setLayoutParams(params);
			button.setPadding(0, 0, 0, 0);
			button.setGravity(Gravity.CENTER);
			button.setBackgroundResource(R.color.hq_hengping_btn_bg);
			button.setTextColor(Color.parseColor("#A8A8A8"));
			if (i < TABS.length) {
				final int type = Integer.parseInt(TABS[i][1]);
				button.setText(TABS[i][0]);
				button.setTag(TABS[i][1]);
				if (type == pageType) {
					button.setBackgroundResource(R.color.hq_hengping_btn_selected);
					button.setTextColor(Color.WHITE);
				}
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						highlightTab(v);
						sendRequest(new LinkRequest(type, 0, null));
					}
				});
			} else {
				button.setText("更多");
				button.setTag("0");
				button.setOnClickListener(new ActionClickListener(this));
			}
			bar.addView(button);
		}
		return bar;
	}

	/**
	 * Gives the clicked tab the selected look and every other tab the plain one.
	 */
	void highlightTab(View selected) {
		for (int i = 0; i < tabButtonLayout.getChildCount(); i++) {
			View child = tabButtonLayout.getChildAt(i);
			boolean on = child == selected;
			child.setBackgroundResource(on ? R.color.hq_hengping_btn_selected : R.color.hq_hengping_btn_bg);
			if (child instanceof Button) {
				((Button) child).setTextColor(on ? Color.WHITE : Color.parseColor("#A8A8A8"));
			}
		}
	}

	/**
	 * Shows the list of the other cycles under the last tab button. A popup already showing is
	 * closed instead.
	 */
	public void shouldShowCycleView() {
		if (techCyclePopup != null) {
			techCyclePopup.dismiss();
			return;
		}
		LinkedList items = new LinkedList();
		for (int i = 0; i < MORE_CYCLES.length; i++) {
			items.add(MORE_CYCLES[i]);
		}
		ButtonPopupBar bar = new ButtonPopupBar(getContext(), globals.toViewGroup(hostView), items,
				tabBounds.height(), Color.WHITE);
		final TabButtonClickListener cycleListener = new TabButtonClickListener(this);
		bar.setCallback(new ItemClickCallback() {
			@Override
			public void onClicked(View view) {
				cycleListener.onClicked(view);
				// the listener gives the last tab, now the chosen cycle's, the light page colour bg_color
				// under its white label: it takes this bar's selected look instead
				highlightTab(tabButtonLayout.getChildAt(tabButtonLayout.getChildCount() - 1));
			}
		});
		View anchor = tabButtonLayout.getChildAt(tabButtonLayout.getChildCount() - 1);
		techCyclePopup = new PopupWindow(bar, anchor.getWidth() > 0 ? anchor.getWidth() : contentSize.width(),
				tabBounds.height() * MORE_CYCLES.length, true);
		techCyclePopup.setOutsideTouchable(true);
		techCyclePopup.setOnDismissListener(new DismissListener(this));
		bar.setPopupWindow(techCyclePopup);
		techCyclePopup.showAsDropDown(anchor);
	}

	/**
	 * Switches the chart to the page type the request names.
	 */
	public void sendRequest(LinkRequest request) {
		setPageType(request.action);
		showIndicatorList(request.action);
	}

	/**
	 * The indicator list is shown for K-line pages only; its rows are the indicator names from
	 * index 3 of the indicator settings.
	 */
	void showIndicatorList(int pageType) {
		if (indicateList == null) {
			return;
		}
		if (!(onRefreshNewest() instanceof HistoryTrendIndicator)) {
			indicateList.setVisibility(View.INVISIBLE);
			return;
		}
		ArrayList names = new ArrayList();
		String[][] texts = globals.indicatorTexts;
		for (int i = 3; texts != null && i < texts.length; i++) {
			names.add(texts[i] != null && texts[i].length > 0 ? texts[i][0] : "");
		}
		techAdapter = new TechListAdapter(this, getContext(), names, globals.indicatorIndex - 3, false);
		indicateList.setAdapter(techAdapter);
		indicateList.setOnItemClickListener(new ItemClickListener(this, Boolean.FALSE, techAdapter));
		indicateList.setVisibility(View.VISIBLE);
	}

	/**
	 * Passes a list command to the K-line page: indicator codes from 100, price adjustment from
	 * 10000.
	 */
	public void needsBellowView(int command) {
		FormEvents page = onRefreshNewest();
		if (page instanceof HistoryTrendIndicator) {
			((HistoryTrendIndicator) page).handleCommand(command);
		}
	}

	/**
	 * PageManager's first request builds the page; later requests reload the chart page.
	 */
	@Override
	public void requestData(boolean refresh) {
		createReq(refresh);
	}

	@Override
	public void createReq(boolean enabled) {
		// There is no pull view here: the first call builds the page, later calls refresh the chart.
		if (tabButtonLayout == null && stockItem != null) {
			onShow();
		} else {
			refreshPage(onRefreshNewest(), enabled);
		}
	}

	/**
	 * The landscape views are dropped with the rest of the state, so the next request builds the
	 * page again for the new stock.
	 */
	@Override
	public boolean shouldHandleKey(int keyCode, int flags, int repeatedCount) {
		tabButtonLayout = null;
		indicateList = null;
		techAdapter = null;
		headerPanel = null;
		landToolbar = null;
		level1View = null;
		level2View = null;
		return super.shouldHandleKey(keyCode, flags, repeatedCount);
	}

	/**
	 * The header's trade time button reloads the chart page in view.
	 */
	public void markMessageRead() {
		refreshPage(onRefreshNewest(), true);
	}

	/**
	 * The header's back control: the landscape activity is closed, a landscape page goes back.
	 */
	@Override
	public void onAfterInit() {
		if (navigator instanceof LandTrendContainer) {
			((LandTrendContainer) navigator).onPageHidden();
		} else {
			onBack();
		}
	}

	/**
	 * The chart's cursor: the header shows the quote of the touched point and the crosshair stands on it.
	 */
	@Override
	public void refreshTechTrendData(QuoteData quote, ChartLayout mode, int x, int y, String text) {
		if (headerPanel != null) {
			// A K-line's bar takes the header's K-line row (day or other period).
			FormEvents page = onRefreshNewest();
			if (page instanceof HistoryTrendIndicator) {
				mode = ((HistoryTrendIndicator) page).request.pageId == 1004 ? ChartLayout.HorizontalDayTech : ChartLayout.HorizontalTech;
			}
			headerPanel.showDataView(quote, mode);
			trendChart.setCrossPoint(x, y);
			trendChart.setLocked(true);
			trendChart.setLabel(text);
			trendChart.setLabelY(y - globals.dpToPixels(2));
			trendChart.invalidate();
		}
	}

	/**
	 * The cursor ended: the crosshair is released and the header goes back to the newest quote.
	 */
	@Override
	protected void stopTechTrendRefresh() {
		super.stopTechTrendRefresh();
		if (headerPanel != null) {
			headerPanel.onRefreshNewest();
		}
	}

	@Override
	public void onQuoteUpdate(QuoteData quote) {
		quoteData = quote;
		if (headerPanel != null) {
			headerPanel.setQuote(quote);
		}
		ResultInfo info = new ResultInfo();
		if (stockItem != null) {
			info.message = stockItem.getCode();
			info.status = stockItem.getMarket();
		}
		info.ready = AppController.hasAccount;
		info.closed = "1".equals(globals.hkRealtimeFlag);
		if (level2View != null) {
			level2View.refreshData(info, quote);
		}
		if (level1View != null) {
			level1View.bindData(info, quote);
		}
	}
}
