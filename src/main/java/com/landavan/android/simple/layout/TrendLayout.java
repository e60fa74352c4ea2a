/*
 * Builds a vertical screen of a top quote bar, a row of tabs read from system settings, one
 * content page chosen by menuActionCode, and an optional sub-tab row. The tab set depends on a
 * mode that computeMode derives from the code and market in AppController.pageHistory, and
 * currentMode records the mode the tabs were last built for. resolveAction and refreshTabBar
 * compare a fresh mode with it to decide when to rebuild tabs and whether the action still
 * applies. Pages are created on first use and cached in fields, and onRefreshNewest maps the
 * action code back to the page that receives refresh, focus and type calls.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.ui.FundDetailForm;
import com.landavan.android.simple.ui.MarketRiskForm;
import com.landavan.android.simple.ui.StockQuoteView;
import com.landavan.android.simple.ui.TrendChartView;

/**
 * 分时
 */

public class TrendLayout extends HqTopTabBar {

	/**
	 * Final int fields with constant initializers are constant expressions, so they can serve as
	 * case labels in the mode switches.
	 */
	final int modeIndexZero = 0;
	final int modeIndexThree = 3;
	final int modeIndexOne = 1;
	final int modeIndexTwo = 2;
	final int modeIndexFour = 4;
	final int modeIndexFive = 5;
	private int subTabHeight = 0;
	public StockQuoteView tablePage;

	public LinearLayout subTabBar;
	/**
	 * Static, so all instances share it; each buildViews call replaces it.
	 */
	public static FundDetailForm topQuoteBar;
	public DetailListView trendPage;
	public WebPageView2 f10Page;

	public TrendChartView hkStockPage;

	public MyScrollView scrollView3;

	/**
	 * Written by computeMode(false) and by refreshTabBar on a mode change; resolveAction compares
	 * against it to detect a switch of market type.
	 */
	int currentMode;

	public MarketRiskForm chartPage;

	public DetailListView otherMarketPage;

	public TrendLayout(Activity handle, View parent, int menuActionCode,
			PageConfig screen) {
		super(handle, parent, menuActionCode, screen);

		state.pageId = menuActionCode;

		if (AppController.appState.useHostScreen) {
			this.screenBounds = globals.toViewGroup(hostView).contentRect;
		}

		// Only these codes may start the screen; anything else, 1258, 1605 and 1627 included,
		// becomes 1003 before the first page is built.
		switch (this.menuActionCode) {
		case 1002:
		case 1003:
		case 1020:
		case 1024:
		case 1250:
		case 1252:
		case 1540:
		case 1541:
		case 1604:
		case 1946:
			break;
		default:
			this.menuActionCode = 1003;
			break;
		}

		// Sets currentMode before any tabs exist, giving later mode comparisons a baseline.
		currentMode = computeMode(false);
		setBackgroundColor(0xff242424);
		onShow();
	}

	/**
	 * 刷新当前页面
	 */
	@Override
	public void requestData(boolean isEnabled) {
		try {

			// Evaluated before actionParam is overwritten below, so this tests the previously
			// shown code.
			boolean bStockCodeIsEmpty = QuoteUtils
					.isEmptyString(actionParam);
			boolean hkToHsMarket = false;

			// tabIndex holds the market from the previous call. A change rebuilds the tabs and, on
			// the 1003 page, a change in the isHkAccount result forces onSelect even when the
			// action passes validation.
			if (tabIndex != AppController.pageHistory.getMarket()) {
				refreshTabBar(menuActionCode);

				if (!bStockCodeIsEmpty
						&& menuActionCode == 1003
						&& isHkAccount(tabIndex) != isHkAccount(AppController.pageHistory.getMarket())) {
					menuActionCode = 1003;
					hkToHsMarket = true;
				}
			}

			actionParam = AppController.pageHistory.getCode();
			tabIndex = AppController.pageHistory.getMarket();
			// resolveAction may also reset the menuActionCode field to 1003, and onSelect below
			// receives that field, not meid.
			int meid = resolveAction(menuActionCode);

			if (hkToHsMarket || meid != menuActionCode) {
				onSelect(menuActionCode);
			} else {
				if (!bStockCodeIsEmpty && onRefreshNewest() != null) {
					Logger.log("createReq",
							"TrendLayout.createReq.4,action=20109");
					onRefreshNewest().requestData(isEnabled);
				}
			}
		} catch (Exception e) {
			Logger.log("requestData", "TrendLayout.requestData failed: " + e);
		}

	}

	@Override
	public void onFocusChanged(boolean gainFocus) {
		super.onFocusChanged(gainFocus);
		FormEvents form = onRefreshNewest();
		if (form != null) {
			form.onFocusChanged(gainFocus);
		}

	}

	/**
	 * Codes without a case here, such as 1002, 1003, 1250, 1541, 1604, 1605 and 1627, use
	 * hkStockPage. The result is null until that page is created; for 1252, scrollView3 must
	 * already exist because its content is read directly.
	 */
	@Override
	public FormEvents onRefreshNewest() {
		FormEvents form = hkStockPage;
		switch (menuActionCode) {
		case 1020:
			form = trendPage;
			break;
		case 1024:
			form = otherMarketPage;
			break;
		case 1252:
			form = (FormEvents) scrollView3.content;
			break;
		case 1258:
			form = tablePage;
			break;
		case 1540:
			form = chartPage;
			break;
		case 1946:
			form = f10Page;
			break;
		}
		return form;
	}

	@Override
	public int getCurrentType() {
		FormEvents form = onRefreshNewest();
		return form == null ? -1 : form.getCurrentType();
	}

	@Override
	public void onShow() {
		// Clearing first detaches the reused tabLayout, since adding a view that still has a
		// parent throws IllegalStateException.
		removeAllViews();
		setOrientation(VERTICAL);

		computeRects();
		buildViews(menuActionCode);
	}

	public void computeRects() {
		topRect = new PageConfig(screenBounds.left, screenBounds.top, screenBounds.right,
				screenBounds.top + tabHeight);

		// Example: screen height 1920 gives 1920 * 13 / 200 = 124 (integer division); below
		// getScreenLeft() it becomes getScreenLeft() - 5.
		int midHeight = AppController.getScreenHeight() * 13 / 200;
		if (midHeight < AppController.getScreenLeft()) {
			midHeight = AppController.getScreenLeft() - 5;
		}

		middleRect = new PageConfig(screenBounds.left, topRect.bottom, screenBounds.right
				- pixelPadding, topRect.bottom + midHeight);

		if (isSubTabEnabled()) {
			// 按背景图的宽高比例计算subTab的高度
			int originSubTabBgWidth = getResources()
					.getDrawable(
							QuoteUtils.getDrawableId(
									AppController.currentActivity,
									"tzt_kuaisutrade_2105")).getIntrinsicWidth();
			int originSubTabBgHeight = getResources()
					.getDrawable(
							QuoteUtils.getDrawableId(
									AppController.currentActivity,
									"tzt_kuaisutrade_2105")).getIntrinsicHeight();
			// Keeps the background image's aspect ratio at a quarter of the row width; example: a
			// 200x60 image and 1080 px row give 270, then 60 * 270 / 200 = 81 px plus 2dp.
			int beforRoundRadio = (middleRect.getWidth() / 4);
			subTabHeight = originSubTabBgHeight * beforRoundRadio
					/ originSubTabBgWidth + globals.dpToPixels(2);
			// The content rect starts at top 0, and its bottom is the height left below the tab
			// row, less the sub-tab row and padding.
			bottomRect = new PageConfig(screenBounds.left, 0, screenBounds.right
					- pixelPadding * 2, screenBounds.bottom - middleRect.bottom
					- subTabHeight - pixelPadding);

		} else {
			bottomRect = new PageConfig(screenBounds.left, 0, screenBounds.right
					- pixelPadding * 2, screenBounds.bottom - middleRect.bottom);
		}

	}

	/**
	 * 计算当前模式
	 */
	public int computeMode(boolean isSave) {
		int mode;
		// The first matching test wins: the two fixed codes beat everything, and a code starting
		// with "h" gets mode 5 even in a market that would otherwise give 4 or 1. Trimming and
		// lower-casing make " 1A0001" match too.
		String userCode = AppController.pageHistory.getCode().trim()
				.toLowerCase();
		if (userCode.equals("1a0001") || userCode.equals("2a01")) {
			mode = 0;
		} else if (globals.isStatusCode(AppController.pageHistory
				.getMarket())
				|| userCode.startsWith("h")) {
			mode = 5;
		} else if (globals.isSubscribeCode(AppController.pageHistory
				.getMarket())) {
			mode = 4;
		} else if (isOverseasAccount()
				|| isHkAccount()
				|| AppController.pageHistory.getMarket() == -1) {
			mode = 1;
		} else {
			if (isUsAccount()) {
				mode = 3;
			} else
				mode = 2;

		}

		if (!isSave) {
			currentMode = mode;
		}
		return mode;
	}

	/**
	 * 校验action，返回切换界面用的action
	 */
	public int resolveAction(int action) {
		// When the mode has changed, the tabs are rebuilt first. Only in a futures market is the
		// action then checked against that mode's list, falling back to 1003; elsewhere bFound
		// stays true.
		int mode = computeMode(true);
		if (mode != currentMode) {
			refreshTabBar(action);
			boolean bFound = true;
			// 历史重新检查有效性
			if (isFuturesMarket()) {
				switch (mode) {
				case modeIndexZero:
					bFound = (action == 1541
							|| action == 1252 || action == 1540);
					break;
				case modeIndexOne:
					bFound = (action == 1020
							|| action == 1252 || action == 1250);
					break;
				case modeIndexTwo:
					bFound = (action == 1020
							|| action == 1002 || action == 1024);
					break;
				case modeIndexThree:
					bFound = (action == 1541
							|| action == 1020 || action == 1252);
					break;
				case modeIndexFour:
					bFound = (action == 1020
							|| action == 1252 || action == 1250);
					break;
				case modeIndexFive:
					bFound = (action == 1020
							|| action == 1024);
					break;
				default:
					break;
				}
			}

			if (!bFound) {
				action = 1003;
			}
		}

		// Separately from the returned action, the field itself falls back to 1003 when no tab row
		// holds it in column 1; each row needs at least two entries.
		boolean actionFound = false;
		for (int i = 0; i < tabs.length; i++) {
			int action2 = QuoteUtils.parseIntOrDefault(tabs[i][1]);
			if (action2 == menuActionCode) {
				actionFound = true;
				break;
			}
		}
		if (!actionFound) {
			menuActionCode = 1003;
		}

		return action;
	}

	/**
	 * The parameter shadows the field. The first call creates and builds the tabs without touching
	 * currentMode; later calls return early unless the market is a futures market or the mode
	 * changed, and a mode change also recomputes the rects.
	 */
	public void refreshTabBar(int menuActionCode) {
		int mode = computeMode(true);

		if (tabLayout == null) {
			tabLayout = new LinearLayout(getContext());
		} else {
			if (!isFuturesMarket() && mode == currentMode) {
				return;
			}
			if (mode != currentMode) {
				currentMode = mode;
				computeRects();
			}

		}
		tabLayout.setLayoutParams(new LayoutParams(middleRect.getWidth(),
				middleRect.getHeight()));

		// 切换tab 重新设置高度
		if (tabLayout.getHeight() == 0 && middleRect.getHeight() > 0) {
			tabLayout.setLayoutParams(new LayoutParams(middleRect.getWidth(),
					middleRect.getHeight()));
		}
		String tabKey;
		// Modes 1 and 5 and any unknown mode share one settings key.
		switch (mode) {
		case modeIndexZero:
			tabKey = "tzthqtopbarbtn_trend_index";
			break;
		case modeIndexOne:
			tabKey = "tzthqtopbarbtn_trend_HuShenMarket";
			break;
		case modeIndexTwo:
			tabKey = "tzthqtopbarbtn_trend_OtherMarket";
			break;
		case modeIndexThree:
			tabKey = "tzthqtopbarbtn_trend_indexothers";
			break;
		case modeIndexFour:
			tabKey = "tzthqtopbarbtn_trend_HuShen_A_Market";
			break;
		case modeIndexFive:
			tabKey = "tzthqtopbarbtn_trend_HuShenMarket";
			break;
		default:
			tabKey = "tzthqtopbarbtn_trend_HuShenMarket";
			break;

		}
		tabs = QuoteUtils.parseCodeTable(AppController
				.getSystemSettings().getValue(tabKey, 8));

		buildTabs(tabs, tabLayout, menuActionCode);
		onModeChanged(mode);

	}

	/**
	 * 切换tabbar
	 * 
	 * @param mode
	 */
	public void onModeChanged(int mode) {

	}

	/**
	 * Each page is created once through the page group's actionHelper and cached in its field,
	 * then reused with requestData(false). The cast must match what the factory builds for that
	 * code. Unlisted codes leave contentView unchanged.
	 */
	public void createPage(int menuActionCode) {

		// Set before requestData(false) runs, so onRefreshNewest inside refresh picks the new page.
		this.menuActionCode = menuActionCode;

		switch (this.menuActionCode) {
		case 1003:
		case 1605:
		case 1627:
			// 1605 and 1627 share hkStockPage with 1003, so the first of these opened is the code
			// passed to createPageView; on reuse only this group recomputes the rects.
			if (hkStockPage == null) {
				contentView = globals.toViewGroup(hostView).actionHelper
						.createPageView(AppController.currentActivity, hostView,
								this.menuActionCode, bottomRect, false, false);
				hkStockPage = (TrendChartView) contentView;
			} else {
				computeRects();
				contentView = hkStockPage;
				requestData(false);
			}
			break;

		case 1020:/* 分时图 */
			if (trendPage == null) {
				contentView = globals.toViewGroup(hostView).actionHelper
						.createPageView(AppController.currentActivity, hostView,
								this.menuActionCode, bottomRect, false, false);
				trendPage = (DetailListView) contentView;
			} else {
				contentView = trendPage;
				requestData(false);
			}
			break;
		case 1024:
			if (otherMarketPage == null) {
				contentView = globals.toViewGroup(hostView).actionHelper
						.createPageView(AppController.currentActivity, hostView,
								this.menuActionCode, bottomRect, false, false);
				otherMarketPage = (DetailListView) contentView;
			} else {
				contentView = otherMarketPage;
				requestData(false);
			}
			break;
		case 1946:
			if (f10Page == null) {
				contentView = globals.toViewGroup(hostView).actionHelper
						.createPageView(AppController.currentActivity, hostView,
								this.menuActionCode, bottomRect, false, false);
				f10Page = (WebPageView2) contentView;
			} else {
				contentView = f10Page;
				requestData(false);
			}
			break;
		case 1252:
			// Built directly rather than through createPageView; onRefreshNewest uses its content
			// as the page.
			if (scrollView3 == null) {
				contentView = new MyScrollView(AppController.currentActivity,
						globals.toViewGroup(hostView), globals.toViewGroup(hostView).actionHelper, bottomRect,
						this.menuActionCode, false, false);
				scrollView3 = (MyScrollView) contentView;
			} else {
				contentView = scrollView3;
				requestData(false);
			}
			break;
		case 1258:
			if (tablePage == null) {
				contentView = globals.toViewGroup(hostView).actionHelper
						.createPageView(AppController.currentActivity, hostView,
								this.menuActionCode, bottomRect, false, false);
				tablePage = (StockQuoteView) contentView;
			} else {
				contentView = tablePage;
				requestData(false);
			}
			break;
		case 1540:
			if (chartPage == null) {
				contentView = globals.toViewGroup(hostView).actionHelper
						.createPageView(AppController.currentActivity, hostView,
								this.menuActionCode, bottomRect, false, false);
				chartPage=(MarketRiskForm) contentView;
			} else {
				contentView = chartPage;
				requestData(false);
			}
			break;

		}
	}

	public void buildViews(int menuActionCode) {
		topQuoteBar = (FundDetailForm) globals.toViewGroup(hostView).actionHelper
				.createPageView(AppController.currentActivity, hostView,
						1257, topRect, false, false);

		LinearLayout.LayoutParams fundformLlp = new LayoutParams(
				topRect.getWidth(), topRect.getHeight());

		topQuoteBar.setLayoutParams(fundformLlp);
		topQuoteBar
				.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
						"tzt_topquotebg"));

		addView(topQuoteBar);

		// tabbar
		refreshTabBar(menuActionCode);
		// The order of addView calls sets the vertical order: top bar, tabs, content, then
		// sub-tabs.
		addView(tabLayout);

		createPage(menuActionCode);
		// Falls back to the 1003 page when no page was ever built; a view left from an earlier
		// build is kept as it is.
		if (contentView == null) {
			createPage(1003);
		}

		LinearLayout.LayoutParams contentllp = new LayoutParams(
				bottomRect.getWidth(), bottomRect.getHeight());
		contentView.setLayoutParams(contentllp);
		addView(contentView);

		onModeChanged(currentMode);
		buildSubTabBar();
	}

	@Override
	public void onSelect(int action) {
		FormEvents formForSelect = onRefreshNewest();
		if (formForSelect != null) {
			// A busy page cancels the switch and only refresh2 runs, so the current content stays
			// attached.
			boolean busy = false;
			if (formForSelect instanceof FormBase) {
				busy = ((FormBase) formForSelect).busy;
			} else if (formForSelect instanceof LayoutBase) {
				busy = ((LayoutBase) formForSelect).busy;
			}
			if (busy) {
				refresh2();
				return;
			}
		}
		if (contentView != null && contentView.getVisibility() == INVISIBLE) {
			contentView.setVisibility(VISIBLE);
		}
		removeView(contentView);

		int mid = resolveAction(action);
		// The old tab button gets the default drawable before the field moves to the new code.
		if (mid != menuActionCode) {
			Button bt = (Button) tabLayout.findViewWithTag(menuActionCode);
			if (bt != null) {
				bt.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
						"tzt_hqtoptabdefult"));
			}
			menuActionCode = mid;
		}

		// Skipped when no button tagged with the current action exists in tabLayout.
		Button b = (Button) tabLayout.findViewWithTag(menuActionCode);
		// findViewWithTag compares with equals on a boxed Integer, so only Integer tags match; a
		// page is built below only when the button's code equals the resolved action.
		if (b != null && b.getTag() != null) {
			int action2 = QuoteUtils.parseIntOrDefault(b.getTag().toString());
			if (isSubTabEnabled()) {
				if (action2 == 1003) {
					// Only the 1003 page leaves room for the sub-tab row; other pages take the
					// full height, and the row is removed.
					bottomRect = new PageConfig(screenBounds.left, 0, screenBounds.right, screenBounds.bottom
							- middleRect.bottom - subTabHeight - pixelPadding);// 分时视图下的bottomRect
				} else {
					bottomRect = new PageConfig(screenBounds.left, 0, screenBounds.right, screenBounds.bottom
							- middleRect.bottom);
					if (subTabBar != null) {
						removeView(subTabBar);
					}
				}
			}

			
			switch (action2) {
			case 1003:
			case 1605:
			case 1627:
				if (action2 == mid) {
					createPage(action2);
					addView(contentView);
					// Re-adding puts the sub-tab row back below the new content.
					if (subTabBar != null) {
						removeView(subTabBar);
						addView(subTabBar);
					}
				}
				break;
			case 1946:
				if (action2 == mid) {
					// The page is built only for a futures market whose market passes
					// isSubscribeCode; otherwise contentView becomes the cached f10Page, which may
					// be null, and a dialog with a fixed message is shown.
					if (isFuturesMarket()
							&& globals.isSubscribeCode(AppController.pageHistory.getMarket())) {
						createPage(action2);
						addView(contentView);
					} else {
						contentView = f10Page;

						showDialog2(
								action2,
								"",
								"\u6b64\u80a1\u7968\u6682\u65e0\u56fe \u8868F10",
								3);
					}
				}
				break;
			default:
				if (action2 == mid) {
					// Separate guards mean a failed creation still tries to add contentView, and
					// refresh2 still runs.
					try {
						createPage(action2);
					} catch (Exception e3) {
						Logger.log("onSelect", "TrendLayout.createPage failed, action=" + action2 + ": " + e3);
					}

					try {
						addView(contentView);
					} catch (Exception e) {
						Logger.log("onSelect", "TrendLayout.addView failed, action=" + action2 + ": " + e);
					}
				}
				break;

			}

			refresh2();
		}
	}

	/**
	 * 创建分时小tabbar
	 */
	private void buildSubTabBar() {
		// Called from buildViews after onShow cleared the children; it rebuilds the buttons from
		// settings and adds the row again.
		if (isSubTabEnabled()) {
			if (subTabBar == null) {
				subTabBar = new LinearLayout(getContext());
			}

			subTabBar.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams para = new LayoutParams(middleRect.getWidth(),
					subTabHeight);
			subTabBar.setLayoutParams(para);

			String[][] subTabs = QuoteUtils
					.parseCodeTable(AppController
							.getSystemSettings().getValue(getSubTabKey(),
									8));
			if (subTabs != null && subTabs.length > 0) {
				subTabBar.removeAllViews();
				for (int i = 0; i < subTabs.length; i++) {
					String[] tab = subTabs[i];
					// Rows with fewer than two entries are skipped; column 0 is the label and
					// column 1 the action code.
					if (tab != null && tab.length >= 2) {
						int action = QuoteUtils.parseIntOrDefault(tab[1]);

						para = new LayoutParams(LayoutParams.WRAP_CONTENT, subTabHeight - globals.dpToPixels(2));
						para.weight = 1;
						para.gravity = Gravity.CENTER_VERTICAL;
						// Labelled buttons: the first has a left margin of 2, the last keeps
						// pixelPadding on the left and gets a right margin of 2, and the rest get
						// pixelPadding. Unlabelled buttons get 1dp above and below, plus 1dp on
						// the left except for the first.
						if (!QuoteUtils.isEmptyString(tab[0])) {
							para.leftMargin = pixelPadding;
							if (i==0) {
								para.leftMargin =2 ;
							} else if (i==subTabs.length-1) {
								para.rightMargin = 2;
							} else {
								para.leftMargin = pixelPadding;
							}
							para.topMargin = 0;
							para.bottomMargin = 1;
						} else {
							para.topMargin = globals.dpToPixels(1);
							para.bottomMargin = globals.dpToPixels(1);
							if (i > 0) {
								para.leftMargin = globals.dpToPixels(1);
							}
						}
						Button b = createTabButton(tab[0], para, action);
						subTabBar.addView(b);
					}
				}

				addView(subTabBar);
			}
		}
	}

	private Button createTabButton(String text, LayoutParams para, int action) {
		Button b = createButton(text, LayoutParams.WRAP_CONTENT, 0);
		// The drawable name embeds the action code, so codes of 0 or below keep the default
		// background.
		if (action > 0) {
			b.setBackgroundResource(QuoteUtils
					.getDrawableId(AppController.currentActivity,"tzt_kuaisutrade_"+action));
		}
		b.setLayoutParams(para);
		// TabClickListener3 casts this tag back to Integer.
		b.setTag(Integer.valueOf(action));

		b.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
		b.setTextColor(getResources().getColor(QuoteUtils.getDrawableId(getContext(), "tzt_white")));
		b.setOnClickListener(new TabClickListener3(this));
		Paint paint = new Paint();
		paint.setTextSize(globals.mainFontSize);
		float textWidth = paint.measureText(text);
		if(textWidth>b.getWidth()){
			b.setTextSize(globals.mainFontSize-2);
		}
		return b;
	}

	/**
	 * 分时小tabbar是否开启
	 * 
	 * @return
	 */
	private boolean isSubTabEnabled() {
		String key = getSubTabKey();
		if (!QuoteUtils.isEmptyString(key)
				&& QuoteUtils
						.isEmptyString(AppController.getSystemSettings().getValue(
								key,
								8))) {
		}
		return false;
	}

	private String getSubTabKey() {
		String subTabKey = "";
		// pageType is 0 when the market passes the subscribe, flag or warrant test or fails
		// isSubmitCode, and 1 only for a submit-code market that fails the other three.
		int pageType = globals.isSubscribeCode(AppController.pageHistory.getMarket())
				|| (globals.isFlagCode(AppController.pageHistory.getMarket()))
				|| globals.isWarrantMarket(AppController.pageHistory.getMarket())
				|| !globals.isSubmitCode(AppController.pageHistory.getMarket()) ? 0 : 1;
		switch (pageType) {
		case 0:
			subTabKey = "tzthqbottombarbtn_trade_trend_stock";
			break;
		case 1:
			subTabKey = "tzthqbottombarbtn_trade_trend_fund";
			break;
		}
		return subTabKey;
	}

	@Override
	public void cancelTimer() {
		// Only hkStockPage has its timer cancelled before the inherited cancel runs.
		if (hkStockPage != null) {
			hkStockPage.cancelTimer();
		}
		super.cancelTimer();
	}
}
