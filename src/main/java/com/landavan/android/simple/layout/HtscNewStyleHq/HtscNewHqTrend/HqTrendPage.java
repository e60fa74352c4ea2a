/*
 * Shows the intraday trend screen for the stock held in AppController.pageHistory. It is one
 * HqTrendLayout, or a TztViewPager of such layouts that is swiped sideways when the shared table
 * lists more than one stock that can be switched to. The constructor starts the refresh timer,
 * replaces the cached quote data and clears the title. The first requestData call builds the views
 * through onShow, which fills the static stocks array and actionIds before buildViewPager runs.
 * Later lifecycle, key, command and timer calls go to whichever page is showing. scrollState and
 * currentPage, set by pageListener, stop refreshes while a swipe is in progress.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.util.DeviceCompat;
import com.landavan.android.simple.layout.HtscNewStyleHq.viewpager.PageChangeListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.viewpager.TztViewPager;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.softupdatetip.TztSoftUpdateTipView;
import com.landavan.common.share.DeviceInfo;

import java.util.LinkedList;

/**
 * 分时走势图水平滑页
 */
public class HqTrendPage extends LayoutBase {
	/**
	 * Static, so every instance shares it, and each onShow replaces it. It holds the switchable
	 * stocks in table order, and its length decides between the pager and a single page.
	 */
	public static StockItem[] stocks = null;
	
	/**
	 * Holds one value of 1600 per page, up to three. It is handed to the pager through
	 * setPageData, and onCommand uses it to send matching commands to the visible page.
	 */
	protected LinkedList actionIds = new LinkedList();
	protected TztViewPager viewPager;
	protected HqTrendLayout singlePage;

	/**
	 * Market of the current stock. A value of zero or less makes requestData look the code up
	 * through dateHelper and replace pageHistory with the first match.
	 */
	private int selectedCode = 0;
	/** 当前界面显示的分时页 */
	int currentPage = 0;
	/**
	 * Last scroll state reported by pageListener. Any nonzero value means a swipe is in progress,
	 * and onRefreshNewest then returns false.
	 */
	int scrollState = 0;

	/**
	 * Position of the current stock inside stocks, not inside the full table. It is passed to the
	 * pager as the starting page.
	 */
	protected int stockIndex = 0;
	
	protected RelativeLayout container;
	/**
	 * 父View组
	 */
	protected ViewGroupBase parentGroup;
	/**
	 * Interval handed to startTimer by both the constructor and onFocusChanged.
	 */
	int defaultType = globals.refreshInterval;
	protected TztSoftUpdateTipView updateTipView = null;
	/**
	 * Set from the result of showInParent. While it is true, the back key closes the tip before it
	 * leaves the page.
	 */
	protected boolean updateTipShown = false;

	
	
	public HqTrendPage(Activity uiContext, View hostView, int stateType, PageConfig pageConfig) {
		super(uiContext, hostView, pageConfig, stateType, false);
		// 清空动作列表
		actionIds.clear();
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		// Only a positive market replaces the default of zero, so a missing market keeps the
		// dateHelper lookup in requestData.
		if (AppController.pageHistory.getMarket() > 0) {
			selectedCode = AppController.pageHistory.getMarket();
		}
		// 设置默认打开界面
		QuoteUtils.writeSetting("PARAM_HQMENUACTION", state.type + "");
		
		// 存储ViewGroup
		if (hostView instanceof MyScrollView) {
			parentGroup = ((MyScrollView) hostView).parentGroup;
		} else {
			parentGroup = (ViewGroupBase) hostView;
		}
		// The refresh timer starts here only when no timer task exists. onFocusChanged repeats the same
		// check.
		if (timerTask == null) {
			defaultType = globals.refreshInterval;
			startTimer(this, defaultType);
		}
		/**
		 * 清空QuoteData
		 * */
		globals.cachedData = new QuoteData();
		// Clears whatever title the previous page left behind.
		onDataChanged();
	}

	/**
	 * 根据类型码，判断是否有版本提示，如果有，显示版本提示，如果没有，判断消息提示
	 * */
	public void isKeyAllowed(int value) {
		if (TztSoftUpdateTipView.canShow(100) && !updateTipShown) {
			updateTipView = new TztSoftUpdateTipView(getContext(),AppController.currentActivity);
			updateTipView.setHostView(globals.toViewGroup(hostView));
			updateTipShown = updateTipView.showInParent(100);
		} else if (value != 1003
				&& value != 1023
				&& TztSoftUpdateTipView.canShow(105)) {
			updateTipView = new TztSoftUpdateTipView(getContext(),AppController.currentActivity);
			updateTipView.setHostView(globals.toViewGroup(hostView));
			updateTipShown = updateTipView.showInParent(105);
		}
	}

	/**
	 * Returns false in two cases: a pager swipe is still in progress, or the visible pager page
	 * reports isActive2 false. In every other case it returns true, even before any page exists.
	 * As a side effect it records the pager position in currentPage.
	 */
	public boolean onRefreshNewest() {
		boolean isRefresh = true;
		if (viewPager != null) {
			// 页面仍在滑动时不刷新
			if (scrollState != 0) return false;
			currentPage = viewPager.getCurrentPosition();
			HqTrendLayout view = (HqTrendLayout) viewPager.getPageView(currentPage);
			isRefresh = view != null ? view.isActive2() : true;
		} else if (singlePage != null) {
			isRefresh = true;
		}
		return isRefresh;
	}

	public void addStock(String strStockName, String strStockCode, int market) {
		if (viewPager != null) {
			// With only a single page, nothing is added.
			viewPager.updateQuote(new StockItem(strStockName, strStockCode, market));
		}
	}

	/**
	 * 标题栏没有这个页面的标题（页面有自己的标题行）：清掉上一个页面留下的。openDialog 不给行情页设标题，
	 * 所以直接交给标题栏。
	 */
	@Override
	public void onDataChanged() {
		globals.sendFormValue(hostView, "", "", "", this);
	}

	@Override
	public void requestData(boolean fRefresh) {
		boolean bPushPage = false;
		// A null container means this is the first call. onShow builds the views, and the current
		// stock is pushed once. bPushPage then selects the delayed refresh path below.
		if (container == null) {
			onShow();
			globals.pushPage(new StockItem(AppController.pageHistory.getName(), AppController.pageHistory.getCode(), AppController.pageHistory.getMarket()));
			bPushPage = true;
		}
		if (onRefreshNewest()) {
			// Example: a code opened without a market gets its name and market from the first row
			// of queryStocks, and the title is then refreshed.
			if (selectedCode<=0 && globals.dateHelper != null) {
				LinkedList<ListItem> vData = globals.dateHelper.queryStocks(AppController.pageHistory.getCode(), 1);
				if (vData != null && vData.size()>0) {
					AppController.pageHistory = new StockItem(vData.get(0).name, vData.get(0).code, vData.get(0).market);
					selectedCode= AppController.pageHistory.getMarket();
					onDataChanged();
				}
			}
			// Right after a first build that has a visible multi-page pager, the refresh of the shown
			// page and its neighbours waits 500 ms. Every other case refreshes at once.
			if (!bPushPage || stocks==null||stocks.length<=1
					|| viewPager==null||viewPager.getVisibility()!=VISIBLE) {
				if (viewPager != null) {
					viewPager.refreshCurrent(true,false,true,0);
				}
				if (singlePage != null) {
					singlePage.createReq(fRefresh);
					singlePage.onPageVisible();
				}
			} else {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (viewPager != null) {
							viewPager.refreshCurrent(true,true,true,0);
						}
					}
				}, 500);
			}
		}
	}

	@Override
	public void onFocusChanged(boolean isFocused) {
		// Restarts the timer if an earlier cancelTimer removed it, before focus is passed on.
		if (timerTask == null) {
			startTimer(this, defaultType);
		}
		super.onFocusChanged(isFocused);
		if (viewPager != null) {
			// Index -1 is used throughout this class to reach the visible page. If that page
			// reports a level change, it is rebuilt, along with indexes 0 to 2 other than the
			// current position.
			HqTrendLayout view = (HqTrendLayout) viewPager.getPageView(-1);
			if (view != null) {
				view.onFocusChanged(isFocused);
				if (view.isLevelChanged()) {
					view.changeView();
					for (int i=0; i<3; i++) if (i != viewPager.getCurrentPosition()) {
						view = (HqTrendLayout) viewPager.getPageView(i);
						view.changeView();
					}
				}
			}
		}
		if (singlePage != null) {
			singlePage.onFocusChanged(isFocused);
			if (singlePage.isLevelChanged()) {
				singlePage.changeView();
			}
		}
	}

	/**
	 * Takes the stock from the visible page. It falls back to stocks[stockIndex] when no page
	 * gives one.
	 */
	public StockItem getCurrentStock() {
		StockItem item = null;
		if (viewPager != null) {
			HqTrendLayout page = (HqTrendLayout) viewPager.getPageView(-1);
			if (page != null) item = page.getStockItem();
		} else if (singlePage != null) {
			item = singlePage.getStockItem();
		}
		if (item == null) {
			item = stocks[stockIndex];
		}
		return item;
	}

	@Override
	public int getCurrentType() {
		if (viewPager == null) {
			if (singlePage != null) {
				return singlePage.getCurrentType();
			} else {
				return -1;
			}
		} else {
			FormEvents ief = (FormEvents) viewPager.getPageView(-1);
			if (ief == null) return -1;
			return ief.getCurrentType() <= 0 ? state.type : ief.getCurrentType();
		}
	}

	@Override
	public void refresh2() {
		super.refresh2();
		if (viewPager != null) {
			FormEvents ief = (FormEvents) viewPager.getPageView(-1);
			if (ief != null) {
				ief.refresh2();
			}
		}
		if (singlePage != null) {
			singlePage.refresh2();
		}
	}

	@Override
	public void setLoading(boolean fLoading) {
		super.setLoading(fLoading);
		if (viewPager != null) {
			View pageView = viewPager.getPageView(-1);
			if (pageView != null) {
				if (pageView instanceof FormBase) {
					((FormBase) pageView).setLoading(fLoading);
				} else if (pageView instanceof LayoutBase) {
					((LayoutBase) pageView).setLoading(fLoading);
				}
			}
		}
	}

	@Override
	public boolean onKeyAction(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键
			if (updateTipShown) {
				if (updateTipView != null&&updateTipView.isTipShown()){
					updateTipView.removeFromParent();
					updateTipView = null;
					updateTipShown = false;
					break;
				}
			}
			onBack();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onPause() {
		// Reuses the focus path, so the timer check and forwarding to the pages run again.
		onFocusChanged(true);
	}
	
	@Override
	public void onBack() {
		if (viewPager != null) {
			viewPager.resetPages(0,0,0);
			if (viewPager.getPageView(-1) != null) {
				((FormEvents)viewPager.getPageView(-1)).onBack();
			} else {
				super.onBack();
			}
			viewPager = null;
		}
		if (singlePage != null) {
			singlePage.shouldHandleKey(0, 0, 0);
			singlePage.onBack();
			singlePage = null;
		}
		if (updateTipView != null) {
			updateTipView = null;
		}
	}
	
	@Override
	public void onShow() {
		/** 初始化指针指向的位置0 **/
		stockIndex = 0;
		String code = AppController.pageHistory.getCode();
		String name = AppController.pageHistory.getName();
		int market = AppController.pageHistory.getMarket();
		isKeyAllowed(state.type);
		// Stays true when the table has rows but the current code is not among them. That case
		// falls through to a one-stock array.
		boolean margeData = false;
		int nCanSwitch = 0;
		if (globals.tableData != null && globals.tableData.length > 0) {
			margeData = true;
			// Table rows hold the code at index 0, the name at 1 and the market at 2. nCanSwitch
			// counts rows skipped before row i. Example: rows A, B (skipped), C with C current: at
			// i=2 nCanSwitch is 1, so stockIndex is 1, which is C's slot in stocks [A, C].
			for (int i = 0; i < globals.tableData.length; i++) {
				if (globals.tableData[i][0].equals(code)) {
					//当前股票相对总列表的位置与相对支持切换列表的位置相差一个不能切换的数值
					stockIndex = i - nCanSwitch;
					margeData = false;
				}
				if (AppController.getInstance().isCreateCode(QuoteUtils.parseIntOrDefault(globals.tableData[i][2]))) {
					nCanSwitch++;
				}
			}
		}
		// Legacy Android devices also fall back to the single stock.
		if (!margeData && globals.tableData != null && globals.tableData.length > 0 && !DeviceCompat.isLegacyAndroid()) {
			int len = globals.tableData.length - nCanSwitch;
			stocks = new StockItem[len];
			for (int i = 0, j = 0; i < globals.tableData.length; i++) {
				if (!AppController.getInstance().isCreateCode(QuoteUtils.parseIntOrDefault(globals.tableData[i][2]))) {
					stocks[j] = new StockItem(globals.tableData[i][1], globals.tableData[i][0], globals.tableData[i][2]);
					j++;
				}
			}
			// Two stocks are repeated as A, B, A, B, so the pager receives four entries.
			if (stocks.length==2) {
				StockItem[] stocks2 = stocks.clone();
				stocks = new StockItem[4];
				stocks[0] = stocks2[0];
				stocks[1] = stocks2[1];
				stocks[2] = stocks2[0];
				stocks[3] = stocks2[1];
			}
		} else {
			// Single-stock case, built from pageHistory.
			stocks = new StockItem[] { new StockItem(name, code, market) };
		}
		fillActionIds();
		buildViewPager();
	}

	protected void fillActionIds() {
		// One id per page, capped at three. For example, 1 stock gives 1 id and 4 stocks give 3.
		for (int i = Math.min(3, stocks.length); i > 0; i--) {
			actionIds.add(Integer.valueOf(1600));
		}
	}

	public void buildViewPager() {
		// Font height plus one, raised to at least titleHeight in pixels. It becomes the pager's
		// bottom offset.
		int height = FormBase.computeFontHeight() + 1;
		if (height < globals.dpToPixels(globals.titleHeight)) {
			height = globals.dpToPixels(globals.titleHeight);
		}
		final int bottomPadding = height;
		// 添加容器
		container = new RelativeLayout(getContext());
		container.setLayoutParams(new LinearLayout.LayoutParams(baseBounds.getWidth(), baseBounds.getHeight()));
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(baseBounds.getWidth(), baseBounds.getHeight());
		containerParams.alignWithParent = true;
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// More than one stock gets a pager that opens at stockIndex. Otherwise a single active
		// HqTrendLayout shows stocks[0].
		if (stocks.length > 1) {
			viewPager = new TztViewPager(container.getContext(), this, stocks, 0, stockIndex);
			viewPager.setBackgroundColor(-14474709);
			viewPager.setLayoutParams(containerParams);
			viewPager.setActivity(AppController.currentActivity);
			viewPager.setParentView(parentGroup);
			viewPager.setFormInfo(baseBounds);
			viewPager.setPageData(actionIds);
			viewPager.setCurrentPage(0);
			viewPager.setBottomOffset(bottomPadding);
			viewPager.setCallback(pageListener);
			((HqTrendLayout)viewPager.getPageView(0)).onPageVisible();
			viewPager.initPages();
			container.addView(viewPager);
		} else {
			singlePage = new HqTrendLayout(AppController.currentActivity, hostView, this, state.type, baseBounds, stocks[0]);
			singlePage.setLayoutParams(new LinearLayout.LayoutParams(baseBounds.getWidth(), baseBounds.getHeight()));
			singlePage.setActive(true);
			container.addView(singlePage);
		}
		// Added after the pages, so the title bar is drawn above them.
		container.addView(buildTitleBar());
		addView(container);
	}

	/**
	 * Screen capture that onDraw paints while the pager is hidden.
	 */
	Bitmap snapshot = null;
	/**
	 * Acts only in pager mode. Capture stores a screenshot and hides the pager. Otherwise the
	 * pager is shown again and the bitmap is recycled, either after 500 ms when delayed is set, or
	 * at once.
	 */
	public void toggleSnapshot(boolean capture, boolean delayed) {
		if (stocks.length>1){
			if (viewPager != null) {
				if (capture){
					snapshot = DeviceInfo.captureScreen(AppController.currentActivity, null);
					viewPager.setVisibility(GONE);
				}else if (delayed) {
					this.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (viewPager != null && snapshot != null) {
								viewPager.setVisibility(VISIBLE);
								snapshot.recycle();
								snapshot = null;
							}
						}
					}, 500);
				}else {
					snapshot.recycle();
					snapshot = null;
					viewPager.setVisibility(VISIBLE);
				}
			}
		}
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		// While the pager is gone, the stored snapshot is drawn in its place.
		if (viewPager != null&&GONE == viewPager.getVisibility() && snapshot != null) {
			canvas.drawBitmap(snapshot, 0, 0, new Paint());
		} else {
			super.onDraw(canvas);
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes to the single page or the current pager page first, then to the base
		// class.
		if (viewPager == null) {
			singlePage.onActivityResult(requestCode, resultCode, data);
		} else {
			((LayoutBase)viewPager.getPageView(viewPager.getCurrentPosition())).onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCommand(KeyButton button) {
		// 1000 goes to the base class and 1108 refreshes. 1119 reaches the current page only when
		// its type is 1004, 1604 or 1601, and any exception is ignored. Every other value stops
		// this page's timer unless it is 1514, then goes to the visible page if it is in
		// actionIds, or to the base class if not.
		switch (button.value) {
			case 1000:
				super.onCommand(button);
				break;
			case 1108:
				requestData(false);
				break;
			case 1119:
				try {
					FormEvents ief = (FormEvents) getCurrentPage();
					if (ief != null) {
						if (ief.getCurrentType() == 1004 || ief.getCurrentType() == 1604 || ief.getCurrentType() == 1601)
						ief.onCommand(button);
					}
				} catch (Exception eh) {
				}
				break;
			default:
				// Calls the base cancelTimer, not the override here, so the timers of the pages
				// keep running.
				if (button.value != 1514) super.cancelTimer();
				//判断请求的数据是否属于分时图的数据列表
				boolean found = false;
				// actionIds holds only 1600, so only that value reaches a page here.
				for (int i = 0; i < actionIds.size(); i++) {
					if (button.value == ((Integer) actionIds.get(i)).intValue()) {
						View pagerView = viewPager;
						if (viewPager instanceof TztViewPager) {
							pagerView = viewPager.getPageView(-1);
						}
						//找到需要请求数据的View就交给该View处理
						if (pagerView != null) {
							if (pagerView instanceof MyScrollView) {
								pagerView = ((MyScrollView) pagerView).content;
							}
							if (pagerView != null && pagerView instanceof FormEvents) {
								((FormEvents) pagerView).onCommand(button);
							}
						}
						found = true;
						break;
					}
				}
				if (!found) {
					super.onCommand(button);
				}
				break;
		}
	}
	
	
	private HqTrendLayout getCurrentPage() {
		if (viewPager != null) {
			return  (HqTrendLayout)viewPager.getPageView(-1);
		} else if (singlePage != null) {
			return singlePage;
		}
		return null;
	}
	
	@Override
	public void cancelTimer() {
		this.refreshAllPages();
	}
	
	public void refreshAllPages(){
		super.cancelTimer();
		if (viewPager != null) {
			if (viewPager instanceof TztViewPager) {
				/*刷新所有页面*/
				int length = viewPager.getPageCount();
				View pageView;
				for (int i=0; i<length; i++) {
					pageView = viewPager.getPageView(i);
					if (pageView != null) {
						if (pageView instanceof MyScrollView) {
							pageView = ((MyScrollView) pageView).content;
						}
						if (pageView instanceof FormEvents) {
							((FormEvents) pageView).cancelTimer();
						}
					}
				}
			} else if (viewPager instanceof FormEvents) {
				((FormEvents) viewPager).cancelTimer();
			}
		}
		if (singlePage != null) {
			singlePage.cancelTimer();
		}
	}
	
	/*设置当前显示的分时页面*/
	protected PageChangeListener pageListener = new PageChangeListener() {
		@Override
		public void onPageSelected(int position) {}
		
		@Override
		public void onScrollStateChanged(int state,int arg1) {
			// Stored before the null check, so onRefreshNewest still sees the state when the pager
			// is gone.
			scrollState = state;
			if (viewPager == null) {
				Logger.log("zll", "onPageScrollStateChanged but _vTztViewPager is null");
				return ;
			}
			
			switch (state) {
			case 0:
				// When the pager goes idle on a new position, the position is recorded and that
				// page is refreshed. Settling back on the same page refreshes nothing.
				if(currentPage != viewPager.getCurrentPosition()) {
					currentPage = viewPager.getCurrentPosition();
					viewPager.refreshCurrent(true, true, true, arg1);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Bar with back on the left and search on the right. Its height comes from
	 * AppController.getScreenLeft(), and its top margin equals the page height.
	 */
	public RelativeLayout buildTitleBar() {
		RelativeLayout container = new RelativeLayout(getContext());
		container.setGravity(56);
		LinearLayout.LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppController.getScreenLeft());
		layoutLayoutParams.setMargins(0, baseBounds.getHeight(), 0, 0);
		container.setLayoutParams(layoutLayoutParams);
		
		ImageView back = new ImageView(getContext());
		back.setImageResource(R.drawable.zll_title_back);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.alignWithParent = true;//设置布局在父布局中的位置
		layoutParams.setMargins(0, 0, 0, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		back.setLayoutParams(layoutParams);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HqTrendLayout page = getCurrentPage();
				// 底部面板未关闭时才执行返回
				if(page == null || !page.closeLevel2Bellow()) {
					onBack();
				}
			}
		});
		//搜索按钮
		ImageView img_search = new ImageView(getContext());
		img_search.setImageResource(R.drawable.zll_title_search);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.alignWithParent = true;// 设置布局在父布局中的位置
		layoutParams2.setMargins(0, 0, 0, 0);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		img_search.setLayoutParams(layoutParams2);
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setItemChecked(1107, true);
			}
		});

		container.addView(back);
		container.addView(img_search);
		return container;
	}
	
	@Override
	public void loadCommonButtons() {
	}
	
	public void onPageHidden() {
	}
}
