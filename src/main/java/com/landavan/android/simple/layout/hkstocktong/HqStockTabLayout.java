/*
 * Builds the market screen: a title bar with three tab labels above a ViewPager whose pages are
 * the market layout, the watchlist layout and, when HQ_SHOW_ZUHE is set, a combination web page.
 * The title listeners and TabPageChangeListener all write the shared currentIndex and then restyle
 * and move or refresh, so the highlighted label, the pager position and the running timer follow
 * one index. The title bar must exist before the pager is built, because initPager styles and
 * looks up title views. The floating widget is offered on tabs 0 and 1 and hidden on tab 2.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.softupdatetip.TztSoftUpdateTipView;
import com.landavan.common.widget.LotteryFloatManager;
import com.landavan.common.widget.WidgetState;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.lang.reflect.Field;
import java.util.LinkedList;

/**
 * 市场tab表
 *
 */
public class HqStockTabLayout extends LayoutBase {
	public Gjviewpager viewPager;
	private TextView titleLeft;
	private TextView titleMiddle;
	private TextView titleRight;
	ImageView searchIcon;
	TextView rightTitleView;
	/**
	 * Null unless HQ_SHOW_ZUHE holds, which is why every use checks it first.
	 */
	WebPageView2 combPage;	// 组合页数据
	TabScroller scroller = null;
	/**
	 * Raw list of LayoutBase pages in tab order, so a position here equals the pager position and
	 * currentIndex; every lookup casts to LayoutBase.
	 */
	LinkedList pages = null;	// 所有Tab page 页面的集合
	/**
	 * Written by the click and page-change listeners before they call setTabStyle. It starts as 1
	 * when the page id is 1516, otherwise 0.
	 */
	int currentIndex = 0;	// 当前显示页面的 index

	boolean firstLoad = true;
	/**
	 * Each tab's tip is shown at most once per layout instance; tipShown records what the last
	 * showInParent call returned.
	 */
	private boolean tipShownTab1 = false;	// 自选股
	private boolean tipShownTab0 = false;	// 市场
	private boolean tipShown = false;
	
	private TztSoftUpdateTipView tipView = null;

	EventTracker tracker = EventTracker.getInstance();

	/**
	 * onShow builds all views. Then, when no timerTask exists and AppController.isBlocked returns
	 * true for this page id, the current page's refresh timer is started.
	 */
	public HqStockTabLayout(Activity activity, View parent, int id, PageConfig config) {
		super(activity, parent, config, id, false);
		onShow();

		if (timerTask == null && AppController.isBlocked(state.pageId)) {
			onRefreshNewest();
		}
	}
	
	/**
	 * Moves the pager and re-runs requestData, which activates the page at currentIndex; callers
	 * set currentIndex first so both refer to the same page.
	 */
	public void isKeyAllowed(int key) {
		viewPager.setCurrentItem(key);
		
		requestData(false);
	}
	
	/**
	 * The active flag is passed only to the page at currentIndex; the other pages keep whatever
	 * state they had.
	 */
	@Override
	public void requestData(boolean enabled) {
		super.requestData(enabled);

		LayoutBase detailView = (LayoutBase)pages.get(currentIndex);
		detailView.setActive(enabled);
	}
	
	/**
	 * 设置当前选中的TAB
	 * @param index
	 */
	final void setTabStyle(int index) {
		// The selected label gets the main font size +6 and a light color, the others +2 and a
		// pink tint. Tabs 0 and 1 show search and show the floating widget if it is enabled and
		// not dismissed. Tab 2 shows the create action and hides the widget. Any other index
		// changes nothing.
		Logger.info("hqtab", "setCurrentTab index = " + index);
		switch (index) {
		case 0:
			titleLeft.setTextSize(globals.mainFontSize+6);
			titleLeft.setTextColor(Color.rgb(0xf6, 0xf6, 0xf6));
			titleMiddle.setTextSize(globals.mainFontSize+2);
			titleMiddle.setTextColor(Color.rgb(0xfc, 0xc7, 0xc5));
			titleRight.setTextSize(globals.mainFontSize+2);
			titleRight.setTextColor(Color.rgb(0xfc, 0xc7, 0xc5));
			searchIcon.setVisibility(View.VISIBLE);
			rightTitleView.setVisibility(View.GONE);
			// 浮动窗口页面
			if(!WidgetState.dismissed&&WidgetState.info.enabled){
				LotteryFloatManager.getInstance(getContext()).show();
				LotteryFloatManager.getInstance(getContext()).setDisplayText(WidgetState.info.picUrl, WidgetState.info.linkUrl);
			}
			else
				LotteryFloatManager.getInstance(getContext()).hide();
			break;
		case 1:
			titleLeft.setTextSize(globals.mainFontSize+2);
			titleLeft.setTextColor(Color.rgb(0xfc, 0xc7, 0xc5));
			titleMiddle.setTextSize(globals.mainFontSize+6);
			titleMiddle.setTextColor(Color.rgb(0xf6, 0xf6, 0xf6));
			titleRight.setTextSize(globals.mainFontSize+2);
			titleRight.setTextColor(Color.rgb(0xfc, 0xc7, 0xc5));
			searchIcon.setVisibility(View.VISIBLE);
			rightTitleView.setVisibility(View.GONE);
			if(!WidgetState.dismissed&&WidgetState.info.enabled){
				LotteryFloatManager.getInstance(getContext()).show();
				LotteryFloatManager.getInstance(getContext()).setDisplayText(WidgetState.info.picUrl, WidgetState.info.linkUrl);
			}
			else
				LotteryFloatManager.getInstance(getContext()).hide();
			break;
		case 2://组合
			titleLeft.setTextSize(globals.mainFontSize+2);
			titleLeft.setTextColor(Color.rgb(0xfc, 0xc7, 0xc5));
			titleMiddle.setTextSize(globals.mainFontSize+2);
			titleMiddle.setTextColor(Color.rgb(0xfc, 0xc7, 0xc5));
			titleRight.setTextSize(globals.mainFontSize+6);
			titleRight.setTextColor(Color.rgb(0xf6, 0xf6, 0xf6));
			searchIcon.setVisibility(View.GONE);
			rightTitleView.setVisibility(View.VISIBLE);
			LotteryFloatManager.getInstance(getContext()).hide();
			break;
		}
	}

	/**
	 * Clears and rebuilds the whole screen. The title bar is added first because initPager calls
	 * setTabStyle and findViewById on the title views.
	 */
	@Override
	public void onShow() {
		removeAllViews();
		addTitleBar();
		setOrientation(VERTICAL);		// 设置垂直布局

		initPager();
	}

	/**
	 * 加入标题栏
	 */
	private void addTitleBar() {
		RelativeLayout titleView =  (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.hq_title_bar_layout, null);
		// The title height is AppController.getScreenLeft(), the same amount initPager subtracts
		// from the pager height, so title and pager together fill the bounds.
		titleView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), AppController.getScreenLeft()));

		searchIcon = (ImageView)titleView.findViewById(R.id.title_search);
		searchIcon.setOnClickListener(new SearchClickListener(this));
		rightTitleView = (TextView) titleView.findViewById(R.id.tv_title_right);

		titleLeft = (TextView)titleView.findViewById(R.id.title_left);
		titleLeft.setOnClickListener(new LeftTabClickListener(this));

		// With the combination tab on, title_middle is used and title_middle2 is hidden; otherwise
		// title_middle2 is used as the layout defines it.
		if (ApplicationGlobal.HQ_SHOW_ZUHE) {
			titleMiddle = (TextView)titleView.findViewById(R.id.title_middle);
			titleMiddle.setVisibility(VISIBLE);
			titleView.findViewById(R.id.title_middle2).setVisibility(GONE);
		} else {
			titleMiddle = (TextView)titleView.findViewById(R.id.title_middle2);
		}
		
		titleMiddle.setOnClickListener(new MiddleTabClickListener(this));
		
		titleRight = (TextView)titleView.findViewById(R.id.title_right);
		titleRight.setOnClickListener(new RightTabClickListener(this));
		

		rightTitleView.setOnClickListener(new CreateCombClickListener(this));

		addView(titleView);
	}

	/**
	 * 首次进入市场、自选股页面时显示提示
	 * @param index
	 */
	final void showTipForTab(int index) {
		// Tab 0 gets its tip on the first visit. Tab 1 waits until groupTwo is non-empty, so a
		// later visit can still show it. Tab 2 never gets one.
		if(index == 0 && !tipShownTab0){
			tipShownTab0 = true;
			tipView = new TztSoftUpdateTipView(getContext(), AppController.currentActivity);
			tipView.setHostView(globals.toViewGroup(hostView));
			tipShown=tipView.showInParent(103);
		} else if(1 == index && !tipShownTab1 && (AppController.groupTwo != null && AppController.groupTwo.size() > 0)) {
			tipShownTab1 = true;
			tipView = new TztSoftUpdateTipView(getContext(), AppController.currentActivity);
			tipView.setHostView(globals.toViewGroup(hostView));
			tipShown = tipView.showInParent(101);
		}
	}

	/**
	 * 替换 viewPager 的 scroller，让分页更快
	 */
	private void replaceScroller() {
		// Reflection swaps ViewPager's private mScroller for a TabScroller with zero duration, so
		// page changes jump with no animation. If the field cannot be found or set, the stack
		// trace is printed and the default scroller stays.
		try {
			Field scrollerField = ViewPager.class
					.getDeclaredField("mScroller");

			scrollerField.setAccessible(true);
			scroller = new TabScroller(this, viewPager.getContext(),
					new AccelerateInterpolator()); // 还可以采用不同的加速度插值器
			scroller.setScrollDuration(0); // 设置一个更少的时间，让他分页更快

			scrollerField.set(viewPager, scroller);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initPager() {
		// The pager registers its own page-change binding when it is built.
		viewPager = new Gjviewpager(getContext(), null);
		
		replaceScroller();

		viewPager.setLayoutParams(new LinearLayout.LayoutParams(
				baseBounds.getWidth(), baseBounds.getHeight()-AppController.getScreenLeft()));
		viewPager.setBackgroundColor(0xFF23222B);

		// The order of adds fixes the tab indexes: 0 market, 1 watchlist, 2 combination.
		pages = new LinkedList();

		MarketTabLayout hqView = new MarketTabLayout(AppController.currentActivity,hostView, 1209, baseBounds);		//市场
		if (state.pageId != 1516){
			hqView.setActive(false);
		}
		
		pages.add(hqView);//市场
		UserStockLayout newsPageView = new UserStockLayout(AppController.currentActivity, hostView,1528,baseBounds);		//自选股
		pages.add(newsPageView);
		
		if (ApplicationGlobal.HQ_SHOW_ZUHE) {
			// The web page is sized to the bounds minus the title height and starts inactive.
			// title_right_img is found on this layout because the title bar was already added.
			combPage = new WebPageView2(AppController.currentActivity, hostView, 81004,
					new PageConfig(baseBounds.left, baseBounds.top, baseBounds.width, baseBounds.height-AppController.getScreenLeft()),this);
			combPage.setActive(false);
			combPage.webView.setReplaceView(false);
			pages.add(combPage);
			titleRight.setVisibility(View.VISIBLE);
			findViewById(R.id.title_right_img).setVisibility(View.VISIBLE);
		}

		viewPager.setAdapter(new ViewPagerAdapter2(pages));
		// Page id 1516 opens on the watchlist tab; any other id opens on the market tab.
		if(state.pageId == 1516){
			currentIndex = 1;
		}else{
			currentIndex = 0;
		}

		viewPager.setCurrentItem(currentIndex);

		// The page-change listener is attached only after this first setCurrentItem, so the
		// initial tab is styled and given its tip here rather than through onPageSelected.
		setTabStyle(currentIndex);

		showTipForTab(currentIndex);

		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		addView(viewPager);
	}

	/**
	 * Forwards focus to the current page and restarts the refresh timer under the same condition
	 * as the constructor. It shows a pending watchlist tip, reloads the combination page through
	 * refresh() on tab 2, and then re-evaluates the floating widget: it is hidden first and shown
	 * again only on tabs 0 and 1 when enabled and not dismissed.
	 */
	@Override
	public void onFocusChanged(boolean hasFocus) {
		((LayoutBase)pages.get(currentIndex)).onFocusChanged(hasFocus);
		
		state.title = "市场行情";

		if (timerTask == null && AppController.isBlocked(state.pageId)) {
			onRefreshNewest();
		}

		if(1 == currentIndex && !tipShownTab1 && (AppController.groupTwo != null && AppController.groupTwo.size() > 0)) {
			tipShownTab1  = true;
			tipView = new TztSoftUpdateTipView(getContext(), AppController.currentActivity);
			tipView.setHostView(globals.toViewGroup(hostView));
			tipShown = tipView.showInParent(101);
			Logger.info("hqcomb", "刷新了市场界面 in createBackReq");
		}

		if (currentIndex == 2) {
			if (combPage != null)
				combPage.webView.loadUrl("javascript:refresh();");
			Logger.info("hqcomb", "刷新了组合界面 in createBackReq");
		}
		LotteryFloatManager.getInstance(getContext()).hide();
		// 浮动窗口页面
		if(currentIndex == 0||currentIndex == 1)
			if(!WidgetState.dismissed&&WidgetState.info.enabled){
				LotteryFloatManager.getInstance(getContext()).show();
				LotteryFloatManager.getInstance(getContext()).setDisplayText(WidgetState.info.picUrl, WidgetState.info.linkUrl);
			}
			else
				LotteryFloatManager.getInstance(getContext()).hide();

		
	}

	/**
	 * Only the current page gets a timer, targeting this layout with globals.refreshInterval.
	 * TabPageChangeListener cancels the other pages' timers before calling this.
	 */
	public void onRefreshNewest() {
		LayoutBase currPage = ((LayoutBase)pages.get(currentIndex));
		Logger.log("hqtab", "htscStyleHqUserStockViewPageLayout StartRefreshTimer + currIndex = " + currentIndex);

		currPage.startTimer(this, globals.refreshInterval);
	}

	/**
	 * Cancels the timer of every page, not just the current one.
	 */
	@Override
	public void cancelTimer() {
		Logger.log("hqtab", "htscStyleHqUserStockViewPageLayout CancelRefreshTimer");

		for (int i = 0; i < pages.size(); i++) {
			((LayoutBase)pages.get(i)).cancelTimer();
		}
	}

	/**
	 * Switches the middle label between title_middle and title_middle2 according to HQ_SHOW_ZUHE;
	 * isShow is only logged. When the flag is on, a fresh combination page is appended to pages
	 * and a new adapter is set, so the pager sees the new page count.
	 */
	public void updateCombTab( boolean isShow ){
		Logger.info("hqtab3", "updateZuHe isShow = " + isShow + " tvZiXuanGu = " + titleMiddle);
		if (ApplicationGlobal.HQ_SHOW_ZUHE) {
		titleMiddle = (TextView)findViewById(R.id.title_middle);
		titleMiddle.setVisibility(VISIBLE);
		findViewById(R.id.title_middle2).setVisibility(GONE);
			combPage = new WebPageView2(AppController.currentActivity, hostView, 81004,
					new PageConfig(baseBounds.left, baseBounds.top, baseBounds.width, baseBounds.height - AppController.getScreenLeft()), this);
			combPage.setActive(false);
			combPage.webView.setReplaceView(false);
			pages.add(combPage);
			titleRight.setVisibility(View.VISIBLE);	//组合
			findViewById(R.id.title_right_img).setVisibility(View.VISIBLE);
			viewPager.setAdapter(new ViewPagerAdapter2(pages));
		} else {	//不显示组合页面
			titleMiddle = (TextView)findViewById(R.id.title_middle2);
			titleMiddle.setVisibility(VISIBLE);
			findViewById(R.id.title_middle).setVisibility(GONE);
		}
	}
	@Override
	public void onBack() {
		// Page id 1000 routes back through onKeyAction, which asks the host view group to confirm
		// exit; other ids use the default back handling.
		switch(state.pageId) {	
		case 1000: 
			onKeyAction(KeyEvent.KEYCODE_BACK);
			break;
		default: 
			super.onBack(); break;
		}
	}

	@Override
	public boolean onKeyAction(int key)
	{
		// Returns true for every key, so each key is reported as handled, though only BACK does
		// anything.
		if (key == KeyEvent.KEYCODE_BACK)
		{
			ViewGroupBase hq = globals.toViewGroup(hostView);		
			if(hq != null) {
				hq.confirmExit();
			}
		}	
		return true;
	}
	
	/**
	 * 是否有提示层显示出来
	 * @return boolean
	 */
	public boolean hasTipShowing() {
		// All three checks are needed, because tipShown can outlive the tip and hideTip sets
		// tipView to null.
		if (tipShown  && tipView != null && tipView.isTipShown()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns true only when a visible tip was removed, letting the caller treat the key as
	 * consumed. Because tipView is then null, a second call returns false.
	 */
	public boolean hideTip() {
		boolean beenConsume = false;
		
		if (tipShown  && tipView != null && tipView.isTipShown()) {
			tipShown = false;
			tipView.removeFromParent();
			tipView = null;
			beenConsume = true;
			Logger.log("htscStyleHqUserStockViewPageLayout", "onKeyUp mTipView hideView");
		}
		
		return beenConsume;
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// After the base pause, the floating widget is re-evaluated for tabs 0 and 1; on tab 2 it
		// is left as it was.
		if(currentIndex == 0||currentIndex == 1)
			if(!WidgetState.dismissed&&WidgetState.info.enabled){
				LotteryFloatManager.getInstance(getContext()).show();
				LotteryFloatManager.getInstance(getContext()).setDisplayText(WidgetState.info.picUrl, WidgetState.info.linkUrl);
			}
			else
				LotteryFloatManager.getInstance(getContext()).hide();
	}
}
