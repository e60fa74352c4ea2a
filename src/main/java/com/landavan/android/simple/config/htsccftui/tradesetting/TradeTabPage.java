/*
 * Hosts the trade tabs, a RadioGroup in a horizontal scroll above a ViewPager, both built from the
 * tzttradebuytabbar system setting. Each row of that setting gives a tab title and a page type.
 * initPages creates one page per row through appState.createView. The first two rows share the
 * stock code held in stockCode and in the PARAM_STOCKCODE setting, and TradeOrderView pages report
 * changes through PageStockCodeListener. Tab checks reach the pager through TabCheckListener.
 * Every page selection runs updateTab, which restyles the tabs, scrolls to the chosen one and
 * loads or refreshes its page. Back and focus events are passed on to the pages, and a pending
 * update tip is closed first on back.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.TradeOrderView;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.layout.hkstocktong.ViewPagerAdapter2;
import com.landavan.android.simple.tool.softupdatetip.TztSoftUpdateTipView;

import java.util.LinkedList;

public class TradeTabPage extends LayoutBase implements ViewPager.OnPageChangeListener {
	/**
	 * Holds one row per tab, with [0] the title and [1] the page type id as text. Row order fixes
	 * both tab ids and pager indexes.
	 */
	private String[][] tabConfigs;
	private RadioGroup tabGroup = null;
	private HorizontalScrollView tabScroll = null;
	ViewPager viewPager;
	/**
	 * Holds the pager pages in tabConfigs order. onBack and onFocusChanged cast indexes 0 and 1 to
	 * TradeOrderView inside try blocks.
	 */
	private LinkedList pages = null;
	private int normalTextColor = -9014161;
	private int selectedTextColor = -5723992;

	/**
	 * tipShown limits the update tip to one attempt per instance. tipPending keeps what
	 * showInParent returned, so that onBack can close the tip first.
	 */
	private boolean tipShown = false;
	private boolean tipPending = false;
	private TztSoftUpdateTipView updateTip = null;

	/**
	 * Shared by the first two tabs. PageStockCodeListener writes it, and updateTab pushes it to
	 * PARAM_STOCKCODE when an order tab is selected.
	 */
	protected String stockCode = "";


	public TradeTabPage(Activity activity, View caller,int pageId, PageConfig pageConfig) {
		super(activity, caller, pageConfig,pageId,false);

		this.baseBounds = adjustForToolbar(true, this.baseBounds);
		state.title = "交易";

		// The title dialog opens before onShow builds the tabs and pages.
		onDataChanged();
		onShow();
	}

	@Override
	public void onBack() {
		// Back first closes a pending update tip and does nothing else. Otherwise it hides a shown
		// keyboard, and only when neither applies does back reach the base class and both order
		// pages.
		if (dismissTipIfReady()) {
			return;
		}

		ViewGroupBase viewGroup = globals.toViewGroup(hostView);
		if (viewGroup.keyBoardView.isShowing()) {
			viewGroup.keyBoardView.hide();
		} else {
			super.onBack();
			// If page 0 is not a TradeOrderView, the cast throws, the exception is only printed,
			// and page 1 is skipped as well.
			try{

				((TradeOrderView)pages.get(0)).onBack();
				((TradeOrderView)pages.get(1)).onBack();
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onFocusChanged(boolean hasFocus) {
		// The title dialog is refreshed on every focus change, before any page is told.
		onDataChanged();
		// Both order pages get the same focus flag. Exceptions, such as from a page of another
		// type or from fewer than two pages, are ignored without a trace.
		try{
			if (hasFocus){
				((TradeOrderView)pages.get(0)).onFocusChanged(true);
				((TradeOrderView)pages.get(1)).onFocusChanged(true);
			}else{
				((TradeOrderView)pages.get(0)).onFocusChanged(false);
				((TradeOrderView)pages.get(1)).onFocusChanged(false);
			}
		}catch(Exception ex){

		}
		// This block runs even when the order-page block failed, and its own failures are only
		// printed.
		try{
			// Pages 2 and 3, when web pages, get the same script call whether focus is gained or
			// lost.
			int curSelected = viewPager.getCurrentItem();
			// the shown tab's page may send again, as PageManager lets a page it shows again
			if (hasFocus){
				((FormEvents)pages.get(curSelected)).setLoading(false);
			}
			if ((curSelected == 2)||(curSelected == 3)){
				if (!(pages.get(curSelected) instanceof WebPageView2)){
					// a native tab (the cancel list, the holdings) takes the focus as a page does
					((FormEvents)pages.get(curSelected)).onFocusChanged(hasFocus);
				}else if (hasFocus){
					((WebPageView2)pages.get(curSelected)).webView.loadUrl("javascript:GoBackOnLoad();");
				}else{
					((WebPageView2)pages.get(curSelected)).webView.loadUrl("javascript:GoBackOnLoad();");
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onShow() {
		removeAllViews();
		setOrientation(1);
		// The tab table is read again on each onShow, after the old views are removed, so a
		// changed system setting gives new tabs.
		tabConfigs = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue("tzttradebuytabbar", 2));
		addView(onRefreshNewest());       
	}

	public View onRefreshNewest() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
		View view = mLayoutInflater.inflate(QuoteUtils.getLayoutId(getContext(), "htscstyletrade_viewpage_layout"), null);
		view.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), this.getContentHeight()));
		tabGroup = ((RadioGroup) view.findViewById(QuoteUtils.getViewId(getContext(), "rgHQStockTabs")));
		viewPager = (ViewPager) view.findViewById(QuoteUtils.getViewId(getContext(), "vpHQStockDetail"));
		tabScroll = ((HorizontalScrollView) view.findViewById(QuoteUtils.getViewId(getContext(), "hvHQStockTabs")));

		// TabCheckListener relies on tab ids matching pager indexes, which addTabs sets up.
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));

		// Pages must exist before the tabs, because addTabs ends in updateTab, which reads
		// pages.get(checkedId).
		initPages();
		addTabs(mLayoutInflater);

		// The inflate call passes no root, so the parent is normally null. The check keeps addView
		// from failing if the view ever has one.
		ViewGroup vGroup_ = ((ViewGroup) view.getParent());
		if (vGroup_ != null) {
			vGroup_.removeView(view);
		}
		return view;
	}


	private void addTabs(LayoutInflater mLayoutInflater)
	{
		// Stays 0 when no tab's page type matches. If several tabs match, the last match wins.
		int checkedId = 0;
		for (int i = 0; i < tabConfigs.length; i++) {
			RadioButton rBtnNewsTab = (RadioButton)mLayoutInflater.inflate(QuoteUtils.getLayoutId(getContext(), "htscstyletrade_viewpage_tab_rb"), null);
			// Tab i gets id i, which TabCheckListener and updateTab both use as the pager index.
			rBtnNewsTab.setId(i);
			rBtnNewsTab.setText(this.tabConfigs[i][0]);


			// Tabs split the content width equally. For example, 1080 px and 4 tabs give 270 px
			// each, and integer division drops any remainder.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(this.getContentWidth()
					/ this.tabConfigs.length, LayoutParams.MATCH_PARENT);
			params.setMargins(0, 0, 0, 0);
			tabGroup.addView(rBtnNewsTab, params);

			// The tab whose page type equals state.pageId is checked. If none match, tab 0 is
			// selected.
			if (QuoteUtils.parseIntOrDefault(tabConfigs[i][1])==state.pageId) {
				rBtnNewsTab.setChecked(true);
				checkedId = i;
			}
		}
		updateTab(checkedId);
	}

	private void initPages(){
		ViewGroupBase mFrameLayoutBase = globals.toViewGroup(hostView);
		pages = new LinkedList();
		// Pages get this view's bounds with the tab bar height taken off the bottom.
		PageConfig mPageConfig = new PageConfig(
				this.baseBounds.left, 
				this.baseBounds.top, 
				this.baseBounds.left + this.baseBounds.width, 
				this.baseBounds.top + this.baseBounds.height - AppController.getTabBarHeight()); 
		View mView;

		stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);

		// A trailing & on the stored code is cut off, so "600000&" becomes "600000".
		if ((!QuoteUtils.isEmptyString(stockCode))&&(stockCode.endsWith("&")))
		{
			stockCode = stockCode.substring(0, stockCode.length() - 1);
		}		
		for (int i = 0; i < this.tabConfigs.length; i++) {
			// The cleaned code is written back to PARAM_STOCKCODE just before each of the first
			// two pages is created.
			if ((i== 0)||((i== 1))){
				QuoteUtils.writeSetting("PARAM_STOCKCODE",stockCode);
			}
			mView = AppController.appState.createView(AppController.currentActivity, mFrameLayoutBase
					,QuoteUtils.parseIntOrDefault(this.tabConfigs[i][1]),mPageConfig,false,false);
			// Only the page matching state.pageId loads here. Others load or refresh in
			// updateTab when selected.
			if (QuoteUtils.parseIntOrDefault(this.tabConfigs[i][1])==state.pageId) {
				((FormEvents)mView).requestData(false);
			}
			// Only the first two tabs get the callback, and only when they are TradeOrderView.
			// Their code changes then land in stockCode here.
			if (((i== 0)||((i== 1)))&&(mView instanceof TradeOrderView)){
				((TradeOrderView)mView).setStockCodeCallback(new PageStockCodeListener(this));
			}
			pages.add(mView);
		}


		// An offscreen limit of 2 keeps up to two pages on each side of the current one alive.
		viewPager.setAdapter(new ViewPagerAdapter2(pages));
		viewPager.setOffscreenPageLimit(2);
		// The pager starts at 0. When addTabs later checks a matching tab, TabCheckListener moves
		// the pager to it.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Switches to the first tab whose page type equals nPageType and leaves things as they are
	 * when none does. For tab 0 or 1, a non-empty PARAM_STOCKCODE replaces stockCode before the
	 * switch.
	 */
	public void isKeyAllowed(int nPageType) {
		for (int i = 0; i < tabConfigs.length; i++) {
			if (QuoteUtils.parseIntOrDefault(this.tabConfigs[i][1]) == nPageType) {
				// the first two tabs take over a stock code passed in
				if ((i== 0)||((i== 1))){
					if (!QuoteUtils.isEmptyString(QuoteUtils.readSetting("PARAM_STOCKCODE", false))){
						stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
					}
				}						

				// When the index actually changes, onPageSelected then runs updateTab for the new
				// tab.
				viewPager.setCurrentItem(i);
				break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		updateTab(arg0);
	}

	@SuppressWarnings("deprecation")
	private void updateTab(int checkedId) {

		// The update tip is tried once, on the first selection of tab 0 or 1, and tipPending keeps
		// what showInParent returned.
		if (!tipShown&&((checkedId == 0)||(checkedId == 1))) {
			tipShown = true;
			updateTip = new TztSoftUpdateTipView(getContext(),AppController.currentActivity);

			updateTip.setHostView(globals.toViewGroup(hostView));
			tipPending = updateTip.showInParent(102);

		}

		// checkedId is used both as a child position and as an id; the two agree because tab i has
		// id i.
		RadioButton rBtn = (RadioButton) tabGroup.getChildAt(checkedId);
		rBtn.setChecked(true);
		int left = rBtn.getLeft();
		int widthInScreen = rBtn.getMeasuredWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
		.getMetrics(metrics);
		// Centres the tab on screen. For example, a tab at left 540 that is 270 wide on a 1080 px
		// screen scrolls to 540 + (135 - 540) = 135.
		int paddingX = widthInScreen / 2 - metrics.widthPixels / 2;
		int forX = left + paddingX;
		// 改变列；每次都固定滚动到中间一列
		tabScroll.smoothScrollTo(forX, 0); 

		Drawable drawable = this.getResources().getDrawable(  
				com.landavan.R.drawable.cx_indicates);  

		// Only the selected tab shows this 40 by 2 dp underline and white text (-1). All others
		// get normalTextColor and no drawable.
		drawable.setBounds(0, 0, globals.dpToPixels(40), globals.dpToPixels(2));  

		for (int i = 0; i < tabGroup.getChildCount(); i++) {
			RadioButton radio = (RadioButton) tabGroup.getChildAt(i);
			if (radio.getId() == checkedId){ 
				radio.setTextColor(-1);

				radio.setCompoundDrawables(null, null, null, drawable);
			}else{
				radio.setTextColor(normalTextColor);
				radio.setCompoundDrawables(null, null, null, null);
			}
		}

		// Each selection refreshes its page. A web page runs refresh(), or reloads when it has no
		// WebView yet. An order page gets the shared code written back and then onClosed. Any
		// other FormEvents page requests data again.
		View layoutBase = (View)pages.get(checkedId);
		if ((layoutBase instanceof WebPageView2)){

			if (((WebPageView2)layoutBase).webView != null){
				((WebPageView2)layoutBase).webView.loadUrl("javascript:refresh();");
			}else{
				((WebPageView2)layoutBase).reload2(false);
			}
		}else if ((layoutBase instanceof TradeOrderView)){
			String oldStockCode = this.stockCode;
			// Both order tabs share this code, and the selected one has it written to
			// PARAM_STOCKCODE before onClosed runs.
			QuoteUtils.writeSetting("PARAM_STOCKCODE",stockCode);
			((TradeOrderView)layoutBase).onClosed();
		}else if (layoutBase instanceof FormEvents){
			// query pages (cancel list, holdings) load when their tab is chosen
			((FormEvents)layoutBase).requestData(false);
		}
		ViewGroupBase mFrameLayoutBase = globals.toViewGroup(hostView);
		// Any open keyboard is hidden on every tab change.
		if (mFrameLayoutBase.keyBoardView.isShowing()) {
			mFrameLayoutBase.keyBoardView.hide();
		}
	}

	/**
	 * Returns true and drops the tip only when showInParent reported it shown and it is still
	 * shown. After that, back works as usual.
	 */
	public boolean dismissTipIfReady() {
		if (tipPending 
				&& updateTip != null 
				&& updateTip.isTipShown()) {
			tipPending = false;
			updateTip.removeFromParent();
			updateTip = null;
			return true;
		}
		return false;
	}

	@Override
	public void onDataChanged() {
		// Reopens the title dialog with the current state.title.
		refreshTitle();
	}

	public void refreshTitle() {
		openDialog(state.title, "", "");
	}



}
