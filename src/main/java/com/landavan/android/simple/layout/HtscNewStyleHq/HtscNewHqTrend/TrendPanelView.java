/*
 * Concrete panel whose menu tabs each show a web page about one stock, chosen by action number.
 * buildMenuBar takes the menu table from a system setting picked by market type. selectAction
 * builds the tab's URL from another setting plus the stock code, then reuses or creates that tab's
 * cached TztWebView, stores the URL in its tag and posts WebRefreshTask, whose onLoadTag loads the
 * tagged URL and clears the tag. The panel saves each tab's height when leaving it and hands that
 * height to the host HqTrendLayout on return. Call order: construct, then setStockCode or
 * rebuildLayout, which computes the rects before building the menu, then menu clicks through
 * selectMenuItem.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebView;

//个股分时的中间下方的panel
public class TrendPanelView extends TrendBaseView{
	
	/**
	 * Each tab's web view is created on first use and then kept, so returning to a tab reuses the
	 * same view.
	 */
	public TztWebView infoWebView,caiwuWebView,gudongWebView,zijinWebView,defaultWebView,quanzhengWebView,xiangguanWebView;
	String stockCode="";
	/**
	 * Action shown before the current selectAction call; the panel's height is saved under this
	 * key.
	 */
	private int lastAction;
	/**
	 * Last panel height seen for each tab, in pixels; zero until that tab has been left once.
	 */
	private int infoHeight,caiwuHeight,gudongHeight,zijinHeight,quanzhengHeight,xiangguanHeight;
	/**
	 * Action of the menu's first row, set only by selectAction's default branch; zero before that.
	 */
	private int defaultAction;

	int marketType;
	
	public TrendPanelView(Activity activity, View hostLayout, HqTrendLayout trendPanel, int curTab,
			PageConfig layoutRect, StockItem stock) {
		super(activity, hostLayout, curTab, layoutRect);
		this.hostPanel=trendPanel;
		stockCode=stock.getCode();
		marketType=stock.getMarket();
		
		// A saved action outside these four falls back to defaultAction, which is still zero here,
		// so selectAction's default branch later picks the first menu row.
		switch (this.currentAction) {
		case 1011:
		case 1017:
		case 1258:
		case 1621:
			break;
		default:
			this.currentAction=defaultAction;
			break;
		}
	}
	
	/**
	 * Builds the layout only when no content view exists yet.
	 */
	public void ensureContentView(boolean bWebReload) {
		if(currentView==null) {
			rebuildLayout();
		}
		
		if(this.currentView instanceof TztWebView) {
		}
	}
	
	/**
	 * Returns the cached view for currentAction, or defaultWebView for any other action, including
	 * 1980, which also uses it; the result is null if that tab was never opened.
	 */
	public TztWebView currentWebView()
	{
		TztWebView targetWeb = defaultWebView;
		switch (this.currentAction) {
		case 1621:
			targetWeb=infoWebView;
			break;
		case 1017:
			targetWeb=caiwuWebView;
			break;
		case 1011:
			targetWeb=gudongWebView;
			break;
		case 1258:
			targetWeb=zijinWebView;
			break;

		case 1639:
			targetWeb=xiangguanWebView;
			break;
		case 1638:
			targetWeb=quanzhengWebView;
			break;	
		default:
			break;
		}
		
		return targetWeb;
		
	}

	public void onVisibilityChanged(boolean visible) {
	}
	
	//股票代码改变
	public void setStockCode(String code,int m){
		// A non-empty code is upper-cased and compared with the current one, and the same code
		// returns at once. A null or empty code keeps the old code and market but still reloads
		// the current tab when an old code exists.
		if(!QuoteUtils.isEmptyString(code)){
			code = code.toUpperCase();
			if(code.equals(this.stockCode))
				return;
			this.stockCode = code.toUpperCase();
			this.marketType=m;
		}
		
		if (!QuoteUtils.isEmptyString(this.stockCode)) {
			
			// The menu is built once; later code changes only rebuild the tab's URL through
			// selectAction.
			if (this.menuLayout==null) {
				this.rebuildLayout();
			}
			this.selectAction(this.currentAction);
		}
	}
	
	//重建大小
	public void rebuildLayout() {
		// The rects are computed before showAction because buildMenuBar, buildMenu and the content
		// view all size themselves from menuRect and contentRect.
		this.removeAllViews();
		this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		this.setOrientation(LinearLayout.VERTICAL);
		
		this.computeRects();
		
		this.showAction(this.currentAction);
	}
	
	/**
	 * Both rects take the layout width less menuMargin on each side, so a width of 720 with a
	 * margin of 10 gives 700. contentRect gets whatever height remains after menuRect.
	 */
	public void computeRects() {
		int bottomBarHeight = AppController.getScreenLeft();
		menuRect = new PageConfig(layoutRect.left, layoutRect.top, (layoutRect.width - menuMargin * 2), 
				layoutRect.top + bottomBarHeight);
		this.contentRect = new PageConfig(layoutRect.left, 
			0, layoutRect.width - menuMargin * 2, 
			layoutRect.height - menuRect.height);
	}
	
	/**
	 * The menu is added first and the content view below it, because the panel is vertical. The
	 * content view takes contentRect's width and wraps its height.
	 */
	public void showAction(int action) {
		this.buildMenuBar(action);
		
		this.addView(this.menuLayout);
		
		this.selectAction(action);
		
		if (this.currentView != null) {
			LinearLayout.LayoutParams lp = 
				new LinearLayout.LayoutParams(this.contentRect.getWidth(), 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			this.currentView.setLayoutParams(lp);
			
			this.addView(this.currentView);
		}
	}
	
	/**
	 * Creates menuLayout once and resizes it to menuRect on every call. It then picks the menu
	 * setting by testing the market in order: status code, bind code, then task code or market 0,
	 * where flag codes get their own setting; anything else gets the default. The setting's text
	 * is parsed into menuItems rows and passed to buildMenu.
	 */
	public void buildMenuBar(int curMenu) {

		if (this.menuLayout == null) {
			this.menuLayout = new LinearLayout(this.getContext());
			this.menuLayout.setOrientation(LinearLayout.VERTICAL);
		}
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				menuRect.getWidth(), menuRect.getHeight());
		lp.topMargin = this.menuMargin;
		lp.bottomMargin = this.menuMargin;
		
		this.menuLayout.setLayoutParams(lp);
		
		//第一次进入时, layout高度为0 
		if (this.menuLayout.getHeight() == 0 && menuRect.getHeight() > 0) {
			this.menuLayout.setLayoutParams(lp);
		}
		
		//根据交易板块选择不同的样式
	    String settingName;
		if (appContext.isStatusCode(marketType))
			settingName = "tztgjscstyle_hkstock2_infobtn"; // 港股
		else  if (appContext.isBindCode(marketType))
			settingName = "zllNewSanBan";
		else if (appContext.isTaskCode(this.marketType) || this.marketType==0)
			if(appContext.isFlagCode(marketType))
				settingName = "zllZhaiQuanF10";
			else
				settingName = "tztgjscstyle_hsstock2_infobtn"; // 沪深
		else if (appContext.isTaskCode(this.marketType))
			settingName = "tztgjscstyle_zhanquan2_infobtn";
		else
			settingName = "tztgjscstyle_hsstock2_infobtn"; //沪深
		
		String menuStr = AppController.getSystemSettings().getValue(settingName, 8);
		
		this.menuItems = QuoteUtils.parseCodeTable(menuStr);
		
		this.buildMenu(menuItems, this.menuLayout, curMenu);
	}

	

	//记录下宽高 ,不能存在一起
	private void storeActionHeight(int action_,int height) {
		switch (action_) {
		case 1017:
			caiwuHeight=height;
			break;
		case 1011:
			gudongHeight=height;
			break;
		case 1638:
			quanzhengHeight=height;
			break;
		case 1258:
			zijinHeight=height;
			break;
		case 1639:
			xiangguanHeight=height;
			break;
		case 1621:
			infoHeight=height;
			break;
		default:
			break;
		}
		
	}

	
	/**
	 * Returns the height saved for the action, or 0 for any action not listed.
	 */
	private int getStoredHeight(int action_) {
		int height=0;
		switch (action_) {
		case 1017:
			height=caiwuHeight;
		
			break;
		case 1011:
			height=gudongHeight;
			break;
		case 1638:
			height=quanzhengHeight;	
			break;
		case 1258:
			height=zijinHeight;
			break;
		case 1639:
			height=xiangguanHeight;
			break;
		case 1621:
			height=infoHeight;
		default:
			break;
		}
		return height;
	}
	
	/**
	 * Switches currentView to the tab for the given action. Each branch builds the tab's URL from
	 * a system setting chosen by market plus the stock code, run through resolveUrl, then creates
	 * the tab's web view or reuses the cached one with the new URL as its tag. An unknown action
	 * selects the first menu row instead, by recursion, so menuItems must already be loaded.
	 * Finally, for a web view, onLoadTag is posted to run 100 ms later.
	 */
	@Override
	public void selectAction(int action) {
		int height=0;
		
		if(currentView!=null){
			height=TrendPanelView.this.getHeight();
		}
		// lastAction is updated only after this save, so the height always lands on the tab being
		// left; it is 0 when nothing was shown.
		storeActionHeight(this.lastAction, height);

		this.lastAction = action;
		this.currentAction = action;
		
		
		// Each tab's web view is created once and then cached. The URL built here reaches the
		// view through its tag, whether the view is new or reused.
		switch (this.currentAction) {
		case 1011:
			String gudongSetting = "zllagugudong";
			if(isHkMarket(marketType)){
				gudongSetting="zllganggugudong";//港股F10股东研究
			}
			else if (appContext.isBindCode(marketType))
				gudongSetting = "zllnewsanbangudong";
			// The setting value plus the stock code, with the H prefix dropped for Hong Kong
			// markets, goes through resolveUrl, which first checks the combined string as a
			// setting key.
			String gudongUrl=resolveUrl(AppController.getSystemSettings().getValue(gudongSetting, 1)
					+ stripHkPrefix(stockCode, marketType));
			if (this.gudongWebView == null) {
				this.currentView = this.createWebView(gudongUrl);
				
				gudongWebView = (TztWebView)currentView;
				setUrlListener(gudongWebView);
				setProgressListener(gudongWebView);
			} else {
				this.currentView = gudongWebView;
				// Reusing the cached view only swaps its tag; onLoadTag loads the page later, not
				// this step.
				gudongWebView.setTag(gudongUrl);
			}
			
			break;
		case 1017:
			String caiwuSetting = "zllagucaiwu";
			if(isHkMarket(marketType)){
				caiwuSetting="zllganggucaiwu";//港股F10财务研究
			}
			else if (appContext.isBindCode(marketType))
				caiwuSetting = "zllnewsanbancaiwu";
			String caiwuUrl=resolveUrl(AppController.getSystemSettings().getValue(caiwuSetting, 1)
					+ stripHkPrefix(stockCode, marketType));
			
			if (this.caiwuWebView == null) {
				this.currentView = this.createWebView(caiwuUrl);
				
				caiwuWebView = (TztWebView)this.currentView;
				setUrlListener(caiwuWebView);
				setProgressListener(caiwuWebView);
			} else {
				this.currentView = this.caiwuWebView;
				caiwuWebView.setTag(caiwuUrl);
			}
			
			break;
		case 1258:
			String zijinSetting = "zllzijin";
			// Unlike the other tabs, this one uses the raw stock code, adds isMargin when the host
			// reports a favorite, and appends the fragment from getDisplayParam.
			String zijinUrl=resolveUrl(AppController.getSystemSettings().getValue(zijinSetting, 1) + this.stockCode);
			if(this.hostPanel.isFavorite()){
				zijinUrl += "&isMargin=true";
			}
			String sstr = getDisplayParam(marketType);
			zijinUrl +=sstr;
			if (this.zijinWebView == null) {
				
				this.currentView = this.createWebView(zijinUrl);
				this.zijinWebView = (TztWebView)this.currentView;
				setUrlListener(zijinWebView);
				setProgressListener(zijinWebView);
			} else {
				this.currentView = this.zijinWebView;
				zijinWebView.setTag(zijinUrl);
			}
			
			break;
		case 1621:
			String infoUrlSetting = "zllagujiankuang";
			if(isHkMarket(marketType))
				infoUrlSetting = "zllganggujiankuang";//港股F10简况
			else if(appContext.isTickCode(marketType))
				infoUrlSetting = "tztxinxidileiusurl";
			else if(appContext.isFlagCode(marketType))
				infoUrlSetting = "zllzhaiquanjiankuang";
			else if (appContext.isBindCode(marketType))
				infoUrlSetting = "zllnewsanbanjiankuang";
			String infoUrl=resolveUrl(AppController.getSystemSettings().getValue(infoUrlSetting, 1)
					+ stripHkPrefix(stockCode, marketType));
			// Flag-code markets also get an exchangeCode taken from the channel type.
			if(appContext.isFlagCode(marketType))
				infoUrl+="&exchangeCode="+AppController.getInstance().getChannelType(marketType);
			if (this.infoWebView == null) {
				this.currentView = this.createWebView(infoUrl);
				
				infoWebView = (TztWebView)this.currentView;
				setUrlListener(infoWebView);
				setProgressListener(infoWebView);
			} else {
				currentView = infoWebView;
				infoWebView.setTag(infoUrl);
			}
			
			break;
			
		case 1638:
		     String quanzhengUrlSetting = "zllquanzheng";
			
				String quanzhengUrl=resolveUrl(AppController.getSystemSettings().getValue(quanzhengUrlSetting, 1)
						+ stripHkPrefix(stockCode, marketType));
				if (this.quanzhengWebView == null) {
					this.currentView = this.createWebView(quanzhengUrl);
					
					quanzhengWebView = (TztWebView)this.currentView;
					setUrlListener(quanzhengWebView);
					setProgressListener(quanzhengWebView);
				} else {
					currentView = quanzhengWebView;
					quanzhengWebView.setTag(quanzhengUrl);
				}
				
				break;
			
		case 1639:
			String xiangguanSetting = "zllxiangguanzhaiquan";
			String xiangguanUrl=resolveUrl(AppController.getSystemSettings().getValue(xiangguanSetting, 1) + this.stockCode);
			// Here exchangeCode is appended for every market.
			xiangguanUrl += "&exchangeCode="+AppController.getInstance().getChannelType(marketType);
			if (this.xiangguanWebView == null) {
				this.currentView = this.createWebView(xiangguanUrl);
				xiangguanWebView = (TztWebView)currentView;

				setUrlListener(xiangguanWebView);
				setProgressListener(xiangguanWebView);
			} else {
				this.currentView = this.xiangguanWebView;
				xiangguanWebView.setTag(xiangguanUrl);
			}
			
			break;
			
		case 1980:
			// Action 1980 caches its page in defaultWebView, the same view currentWebView returns
			// for actions it does not list.
			String defaultUrl=resolveUrl(AppController.getSystemSettings().getValue("gtjayiyangzhijieshaousurl", 1)
					+ this.stockCode);
			if (this.defaultWebView == null) {
				this.currentView = this.createWebView(defaultUrl);
				defaultWebView = (TztWebView)currentView;

				setUrlListener(defaultWebView);
				setProgressListener(defaultWebView);
			} else {
				this.currentView = this.defaultWebView;
				defaultWebView.setTag(defaultUrl);
			}
			
			break;
			
		default:
			//默认显示第一个
			this.defaultAction = QuoteUtils.parseIntOrDefault(this.menuItems[0][1]);
			this.selectAction(this.defaultAction);
			break;
		}
		// A saved height of at least 200 for the new tab replaces the current panel height.
		int webHeight = getStoredHeight(action);
		if(webHeight>=200){
			
			height=webHeight;
		}
		// The host is resized only above 200. For example, a saved 350 pushes 350; a saved 150
		// with a panel of 400 pushes 400; a saved 200 pushes nothing.
		if (height>200) {
			hostPanel.resetF10WebHeight(height);
			
		}
		if (currentView != null && currentView instanceof TztWebView) {
			
			
			// The load runs later on the UI thread, after selectMenuItem has added the view back.
			this.postDelayed(new WebRefreshTask(this), 100);
			
		}
		
	}
	
	/**
	 * Runs the page's start() script, but only while tab 1258 shows a web view.
	 */
	public void startZiJinPage(){
		if (1258 == this.currentAction && 
				this.currentView != null && this.currentView instanceof TztWebView) {
			
			TztWebView web = (TztWebView)this.currentView;
			
			web.loadUrl("javascript:start()");
			Logger.debug("zll", "loadZiJinUrl");
		}
	}
	
	/**
	 * Runs the page's renew() script, but only while tab 1258 shows a web view.
	 */
	public void renewZiJinPage(){
		if (1258 == this.currentAction && 
				this.currentView != null && this.currentView instanceof TztWebView) {
			
			TztWebView web = (TztWebView)this.currentView;
			
			web.loadUrl("javascript:renew()");
			Logger.debug("zll", "refreshZiJinUrl renew");
		}
	}
	
	/**
	 * Loads the URL kept in the current view's tag just once, because the tags are cleared before
	 * loading, so a repeat call without a new selectAction skips the load. Whenever the host is
	 * shown and a web view is current, it also requests wrap-content sizing on a background
	 * thread.
	 */
	@Override
	public void onLoadTag() {
		if(this.hostPanel.isShown()){
			if (this.currentView != null && this.currentView instanceof TztWebView){
				
				if(this.currentView.getTag()!=null){
					String url =this.currentView.getTag().toString();
					
					if (!QuoteUtils.isEmptyString(url)) {
						this.currentView.setTag("");
						// currentWebView() must not return null here, or the call throws before
						// the load.
						currentWebView().setTag("");
						TztWebView web = (TztWebView)this.currentView;
						web.loadUrl(url);
						Logger.debug("zll", "NewHqF10Layout load url = " + url);
						((TztWebView)this.currentView).setFocusable(false);
					}
				}
				
				applyWebHeightAsync((TztWebView)this.currentView, true, currentAction);
			}
		}
	}
	
	/**
	 * Works like the base version, then calls renewZiJinPage, which acts only when the newly shown
	 * tab is 1258.
	 */
	@Override
	public void selectMenuItem(int curTab) {
		this.removeView(this.currentView);
		this.currentAction = curTab;
		//获取menu item
		TextView menuItem = (TextView) this.menuLayout
			.findViewWithTag(this.currentAction);
		
		this.selectAction(QuoteUtils.parseIntOrDefault(menuItem.getTag().toString()));
		
		this.addView(this.currentView);
		renewZiJinPage();
	}
}
