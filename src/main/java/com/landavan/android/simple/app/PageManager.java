/*
 * Turns integer page ids into views and keeps navigation state for them: a Stack of string page
 * keys (history) and a Hashtable from key to view (pages). createPageView first checks account,
 * login and permission flags held by AppController and may swap the requested id for a different
 * one, recording the original with AppController.setPendingResult. It then builds the view through
 * appState.createView or a large switch on the id, stores it in currentView, and for non-root
 * pages may start a data request. addPage and pushPageToStack record a shown view under its key,
 * while goBack, closePage and popPagesTo remove keys and cached views. getContainer is derived
 * from currentView, so clearPages and the goBack fallbacks need a page to have been created first.
 */
package com.landavan.android.simple.app;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.config.collateraltransfer.CurrencyRedeemView;
import com.landavan.android.simple.config.collateraltransfer.DirectRepayPage;
import com.landavan.android.simple.config.collateraltransfer.CollateralTransferPage;
import com.landavan.android.simple.layout.AjaxTestLayout;
import com.landavan.android.simple.layout.InfoPage;
import com.landavan.android.simple.layout.StockGridView2;
import com.landavan.android.simple.layout.TradeFundBase;
import com.landavan.android.simple.layout.TradeFundActivity;
import com.landavan.android.simple.layout.TradeOrderView;
import com.landavan.android.simple.hq.HqViewFlow;
import com.landavan.android.simple.hq.ListFlowForm;
import com.landavan.android.simple.hq.TitleFlowForm;
import com.landavan.android.simple.layout.ChangePasswordView;
import com.landavan.android.simple.layout.SanbanQueryView;
import com.landavan.android.simple.layout.SearchView;
import com.landavan.android.simple.layout.StockSearchView;
import com.landavan.android.simple.layout.ServerSettingsView;
import com.landavan.android.simple.config.htsccftui.menu.UserStockView;
import com.landavan.android.simple.layout.SearchResultLayout;
import com.landavan.android.simple.layout.TechChartLayout;
import com.landavan.android.simple.layout.TitleBarView;
import com.landavan.android.simple.layout.OrderPage;
import com.landavan.android.simple.layout.TrendLayout;
import com.landavan.android.simple.layout.LayoutUtil;
import com.landavan.android.simple.layout.MarketIndexPage;
import com.landavan.android.simple.ui.BroadcastForm;
import com.landavan.android.simple.layout.QuoteSettingsView;
import com.landavan.android.simple.layout.IntroPagesView;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.config.collateraltransfer.EntrustBuyPage;
import com.landavan.android.simple.layout.TradeView;
import com.landavan.android.simple.layout.MoreTradeView;
import com.landavan.android.simple.layout.ActionPanel;
import com.landavan.android.simple.layout.BaseFundTradeView;
import com.landavan.android.simple.layout.BondStorageView;
import com.landavan.android.simple.layout.TradeFundPanel;
import com.landavan.android.simple.layout.RightsAgreementPanel;
import com.landavan.android.simple.layout.TradeActivity;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.layout.AdPage;
import com.landavan.android.simple.layout.DetailListView;
import com.landavan.android.simple.layout.HqHeaderTrendView;
import com.landavan.android.simple.layout.ListSettingView;
import com.landavan.android.simple.hq.PageFlowForm;
import com.landavan.android.simple.layout.ToolBarView;
import com.landavan.android.simple.layout.TradeFragment;
import com.landavan.android.simple.layout.WelcomeLayout;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.ui.EntrustPage;
import com.landavan.android.simple.ui.FundDetailForm;
import com.landavan.android.simple.ui.MarketRiskForm;
import com.landavan.android.simple.ui.StockQuoteView;
import com.landavan.android.simple.ui.StockSortPage;
import com.landavan.android.simple.ui.TechCanvas;
import com.landavan.android.simple.ui.TrendChartView;
import com.landavan.rtdl.mime.page.ProtocolCodes;

import java.util.Hashtable;
import java.util.Stack;

/**
 * 页面管理类
 * 负责页面创建、切换、页面栈维护等
 */
public class PageManager 
{
    /** 页面缓存表 */
    public Hashtable pages;
    
    /** 页面历史栈 */
    public Stack history;
    
    /** 无页面标识 */
    public final int noPageId;
    
    /**
     * AppController singleton captured once in the constructor; createPageView reads its flags
     * (flagX, flagO, flagR, countD, indexB) and uses it for toasts and for finding view groups.
     */
    AppController config;
    
    
    /** 当前视图 */
    public View currentView;
    
    /**
     * Everything starts empty, and currentView stays null until createPageView builds a page, so
     * getContainer returns null before that.
     */
    public PageManager()
    {
        this.pages = new Hashtable();
        this.history = new Stack();

        this.noPageId = -1;

        this.config = AppController.getInstance();
        this.currentView = null;
    }
    
    /**
     * 创建页面视图
     * @param context Android上下文
     * @param parent 父视图
     * @param pageId 页面ID
     * @param guide 页面引导
     * @return 创建的视图
     */
    public View createPageView(Activity context, View parent, int pageId, PageConfig guide, boolean isRoot, boolean needLogin)
    {
    	// When canHandle reports false for the parent, the keyboard view of the parent's view
    	// group is hidden before any routing happens.
    	boolean flag = this.config.canHandle(parent);
    	if(!flag)
    	{
    		this.config.toViewGroup(parent).keyBoardView.hide();
    	}
    	// The whole redirect block below is skipped when flagX is set, and pageId then reaches
    	// view creation unchanged.
    	if(!this.config.flagX){
    	// The branches are tested in order and only one runs: isPermitted, then accountReady
    	// false, then isAllowed(pageId, 0), then isSeries4000, then isSeries4690. Every redirect
    	// calls setPendingResult with the requested id before it overwrites pageId.
    	if(AppController.isPermitted(pageId))
    	{
    		if(pageId==1000&&this.config.indexB>0)
    		{
    			// Example: pageId 1000 with indexB 2, tabCount 1250 and flagO true stores 1000 as
    			// pending and builds 1961 instead; a tabCount of 1300 falls outside the range
    			// because the upper bound is exclusive.
    			if(AppController.appState.tabCount>=1200&&AppController.appState.tabCount<1300&&this.config.flagO)
    			{
    				AppController.setPendingResult(pageId);
    				pageId=1961;
    			}
    		}
    	}
    	
    	else if(!AppController.accountReady && AppController.appState.tabCount!=2700 && AppController.appState.tabCount!=2702)
    	{
    		// Reached only when isPermitted is false; while accountReady is false and tabCount is
    		// neither 2700 nor 2702, the request becomes 2001.
    		AppController.setPendingResult(pageId);
    		pageId=2001;
    	}
    	else if(AppController.isAllowed(pageId, 0))
    	{
    		// With loginState 1, flagR is cleared along with hasAccount, and hasTradeAccount is
    		// always cleared; the exit toast appears only if hasTradeAccount was true before the
    		// reset.
    		if(AppController.appState.loginState==1){
    			if(this.config.flagR){
    				this.config.flagR = false;
    				AppController.hasAccount = false;
    			}
    			if(AppController.hasTradeAccount){
    				this.config.showToast("融资融券交易已退出.");
    			}
    			AppController.hasTradeAccount = false;
    			
			}
    		// Checks run in this order, and the first one that matches redirects: no account goes
    		// to 2050, a 4000-series id without a trade account goes to 4020, a special-flag id
    		// goes to 2116, and 3004 goes to 3012.
    		if(!AppController.hasAccount)
    		{
				AppController.setPendingResult(pageId);
    			pageId=2050;
    			// For tabCount 1500 the login type setting is written as "0"; the target stays
    			// 2050 in both cases.
    			if(AppController.appState.tabCount==1500)
    			{
    				QuoteUtils.writeSetting("PARAM_TRADE_LOGINTYPE", "0");
    				pageId=2050;
    			}
    		}
    		else if(AppController.isSeries4000(pageId)&&!AppController.hasTradeAccount)
    		{
    			AppController.setPendingResult(pageId);
    			pageId=4020;
    			
    			// For tabCount 1500 the login type setting is written as "1" and the target
    			// becomes 2050 instead of 4020.
    			if(AppController.appState.tabCount==1500)
    			{
    				QuoteUtils.writeSetting("PARAM_TRADE_LOGINTYPE", "1");
    				pageId=2050;
    			}
    		}
    		else if(AppController.isSpecialFlag(pageId)){
    			// The stored value must be exactly 8 characters long; an empty or 6-character
    			// value sends the request to 2116.
    			if(QuoteUtils.readSetting("PARAM_DATE_BEGIN", false).length() != 8){
    				AppController.setPendingResult(pageId);
        			pageId= 2116;
    			}
    		}
    		else if(pageId==3004)
    		{
    			// A type value shorter than 2 characters, including an empty one, sends 3004 to
    			// 3012.
    			String type = QuoteUtils.readSetting("PARAM_SANBAN_TYPE", false);
    			if(type.length()<2)
    			{
    				AppController.setPendingResult(pageId);
    				pageId=3012;
    			}
    		}
    	}
		else if(AppController.isSeries4000(pageId))
		{
            // allow only becomes false when tabCount is 1600 or 1602 and there is no account. Any
            // other tabCount forces countD to 1, so the rejection toast below can only appear for
            // tabCount 1600 or 1602 with an account and a countD other than 1.
            boolean allow=true;
			if(AppController.appState.tabCount!=1600 && AppController.appState.tabCount!=1602)
			{
                this.config.countD=1;
			}
			else if(!AppController.hasAccount)
			{
				AppController.setPendingResult(pageId);
				pageId=2050;
				allow=false;
			}
			if(allow)
			{
                if(this.config.countD != 1)
                {
                    this.config.showToast("很抱歉，该账户没有融资融券权限！");
                    // Returns null without changing currentView; callers must handle a null view.
                    return null;
                }
				else {
                    if(this.config.flagR && AppController.hasTradeAccount)
                    {
                        this.config.flagR = true;
                    }
                    // Under loginState 1 with flagR false, hasAccount is cleared, and the
                    // stock-trading exit toast appears only if it had been set.
                    if(AppController.appState.loginState==1){
                        if(!this.config.flagR){
                            if(AppController.hasAccount){
                                this.config.showToast("股票交易已退出.");
                            }
                            AppController.hasAccount = false;
                        }
                    }
					// In this branch countD is always 1, so the test depends only on
					// hasTradeAccount; with tabCount 1500 the target becomes 2050 and the login
					// type is written as "1".
					if(!AppController.hasTradeAccount && this.config.countD==1)
					{
                        AppController.setPendingResult(pageId);
                        pageId=4020;

                        if(AppController.appState.tabCount==1500)
                        {
                            QuoteUtils.writeSetting("PARAM_TRADE_LOGINTYPE", "1");
                            pageId=2050;
                        }
					}
					else if(pageId==4026&&AppController.appState.tradeLevel==0)
					{
						// 4026 at tradeLevel 0 goes to 4058 when there is no account, or when the
						// current page's accountKey differs from tradeAccount's. If currentPage or
						// tradeAccount is null, no redirect happens.
						if(!AppController.hasAccount)
						{
							AppController.setPendingResult(pageId);
							pageId=4058;
						}
						else if(AppController.hasAccount&&AppController.currentPage!=null
								&&AppController.tradeAccount!=null&&!AppController.currentPage.accountKey.equals(AppController.tradeAccount.accountKey))
						{
							AppController.setPendingResult(pageId);
							pageId=4058;
						}
					}
					else if(AppController.isSpecialFlag(pageId)){
                        if(QuoteUtils.readSetting("PARAM_DATE_BEGIN", false).length() != 8){
                            AppController.setPendingResult(pageId);
                            pageId= 2116;
                        }
                    }
				}
			}
		}
		else if(AppController.isSeries4690(pageId))
		{
			// 4690-series ids require an option account; without one the request becomes 4691.
			if(!AppController.hasOptionAccount)
			{
				AppController.setPendingResult(pageId);
				pageId=4691;
			}
		}
      // After redirects, a 2050 or 4020 target under tabCount 2100 clears needLogin, which sends
      // creation down the last branch below.
      if((pageId==2050||pageId==4020)&&AppController.appState.tabCount==2100){
		    needLogin=false;
        }
    	}
		// There are three creation routes. With needLogin and isAvailable, appState.createView is
		// used, falling back to HqViewFlow. With needLogin and isCancelCode, a TitleFlowForm is
		// built. Otherwise appState.createView is tried first and the switch runs only when it
		// returns null.
		if (needLogin && AppController.isAvailable(pageId)) {
			this.currentView = AppController.appState.createView(context,
					parent, pageId, guide, isRoot, needLogin);
			if (this.currentView == null) {
				this.currentView = new HqViewFlow(context, parent, pageId,
						guide);
			}
		} else if (needLogin && AppController.isCancelCode(pageId)) {
			this.currentView = new TitleFlowForm(context, parent, pageId, guide);
		} else {
			this.currentView = AppController.appState.createView(context,
					parent, pageId, guide, isRoot, needLogin);
			if (this.currentView == null) {
    		// Each case picks one view class for the id. Cases 1019, 1502 without hasFlagTop, and
    		// 1000 with an unlisted homePageStyle leave currentView null without the "not open"
    		// message, because that message is produced only in the default branch.
    		switch(pageId)
    		{
    		case 1000:
    			// homePageStyle 0 builds LayoutUtil and 1 builds MarketIndexPage; any other value
    			// leaves currentView null.
    			switch(AppController.getInstance().homePageStyle)
    			{
    			case 0:
    				this.currentView = new LayoutUtil(context, parent, pageId, guide);
    				break;
    			case 1:
    				this.currentView = new MarketIndexPage(context, parent, pageId, guide);
    				break;
    			default:
    				break;
    			}
    			break;
    		case 1002:
    		case 1251:
    			this.currentView = new StockQuoteView(context, parent, pageId, guide);
    			break;
    		case 1003:
    		case 1255:
    		case 1587:
    		case 1605:
    		case 1627:
    			this.currentView = new TrendChartView(context, parent, pageId, guide);
    			break;
    		case 1004:
    		case 1031:
    		case 1032:
    		case 1033:
    		case 1235:
    		case 1236:
    		case 1237:
    		case 1238:
    		case 1239:
    		case 1240:
    		case 1241:
    		case 1242:
    		case 1588:
    		case 1604:
    		case 1606:
    		case 1607:
		    	this.currentView = new TechCanvas(context, parent, pageId, guide);
		    	break;
    		case 1006:
    		case 1115:
    		case 1220:
    		case 1287:
    		case 1290:
    		case 1291:
    		case 1292:
    		case 1293:
    		case 1547:
    		case 1900:
    		case 1905:
    		case 1906:
    		case 1907:
    		case 2101:
    		case 2102:
    		case 2129:
    		case 2134:
    		case 2500:
    		case 2536:
    		case 2600:
    		case 2601:
    		case 2620:
    		case 2650:
    		case 3011:
    		case 3515:
    		case 4000:
    		case 4019:
    		case 4045:
    		case 4046:
    		case 4047:
    		case 4048:
    		case 4072:
    		case 4073:
    		case 4089:
    		case 4101:
    		case 4120:
    		case 4140:
    		case 4151:
    		case 4251:
    		case 4263:
    		case 4354:
    		case 4379:
    		case 4451:
    		case 4671:
    		case 4692:
    		case 4700:
    		case 4791:
    		case 4811:
    		case 4812:
	    		this.currentView =  new LayoutUtil(context, parent, pageId, guide);
	    		break;
    		case 1010:
    			this.currentView = new IntroPagesView(context, parent, pageId, guide);
    			break;
    		case 1011:
    		case 1030:
    		case 1037:
    		case 1038:
    		case 1071:
    		case 1074:
    		case 1152:
    		case 1524:
    		case 1527:
    		case 1533:
    		case 1534:
    		case 1535:
    		case 1536:
    		case 1543:
    		case 1544:
    		case 1608:
    		case 1609:
    		case 1621:
    		case 1624:
    		case 1630:
    		case 1631:
    		case 1632:
    		case 1634:
    		case 1635:
    		case 1636:
    		case 1901:
    		case 1902:
    		case 1903:
    		case 1904:
    		case 1908:
    		case 1909:
    		case 1910:
    		case 1911:
    		case 1912:
    		case 1913:
    		case 1914:
    		case 1915:
    		case 1943:
    		case 1945:
    		case 1946:
    		case 1947:
    		case 1950:
    		case 1951:
    		case 1960:
    		case 1961:
    		case 1962:
    		case 1963:
    		case 1964:
    		case 1966:
    		case 1969:
    		case 1970:
    		case 1971:
    		case 2149:
    		case 2150:
    		case 2671:
    		case 10021:
    		case 10062:
    		case 12396:
    		case 12847:
    		case 20013:
    		case 81004:
    			this.currentView =  new WebPageView2(context, parent, pageId, guide);
    			break;
    		case 1018:
    		case 1153:
    		case 1211:
    		case 1513:
    		case 1525:
    		case 1622:
    			this.currentView = new InfoPage(context, parent, pageId, guide);
    			break;
    		case 1019:
    			break;
    		case 1020:
    		case 1024:
    		case 1025:
    		case 1284:
    		case 1538:
    		case 1539:
    			this.currentView = new DetailListView(context, parent, pageId, guide, false);
    			break;
    		case 1023:
    			this.currentView = new TrendChartView(context, parent, pageId, guide);
    			break;
    		case 1026:
    			this.currentView = new ServerSettingsView(context, parent, pageId, guide);
    			break;
    		case 1099:
    			this.currentView = new AdPage(context, parent, pageId, guide);
    			break;
    		case 1107:
    		case 10063:
    			this.currentView = new StockSearchView(context, parent, pageId, guide);
    			break;
    		case 1188:
    		case 1189:
    		case 1190:
    		case 1191:
    		case 1192:
    		case 1193:
    		case 1194:
    		case 1196:
    		case 1197:
    		case 1198:
    		case 1199:
    		case 1200:
    		case 1201:
    		case 1202:
    		case 1203:
    		case 1204:
    		case 1205:
    		case 1206:
    		case 1207:
    		case 1209:
    			this.currentView = new AdPage(context, parent, pageId, guide);
    			break;
    		case 1221: 
    			this.currentView = new ListFlowForm(context, parent, pageId, guide);
    			break;
    		case 1246:
    		case 1247:
    		case 1254:
    			this.currentView = new StockSortPage(context, parent, pageId, guide);
    			break;
    		case 1249:
    			this.currentView = new DetailListView(context, parent, pageId, guide);
    			break;
    		case 1250:
    		case 1252:
    		case 1253:
    		case 1258:
    			this.currentView = new StockQuoteView(context, parent, pageId, guide);
    			break;
    		case 1257:
    			this.currentView = new FundDetailForm(context, parent, pageId, guide);
    			break;
    		case 1283:
    			this.currentView = new LayoutUtil(context, parent, pageId, guide);
    			break;
    		case 1288:
    		case 1289:
    			this.currentView = new PageFlowForm(context, parent, pageId, guide);
    			break;
    		case 1501:
    			this.currentView = new TitleBarView(context, parent, pageId, guide);
    			break;
    		case 1502:
    			// A ToolBarView is built only when appState.hasFlagTop() is true.
    			if(AppController.appState.hasFlagTop()){
    				this.currentView = new ToolBarView(context, parent, pageId, guide);
    			}
    			break;
    		case 1503:
    			this.currentView = new BroadcastForm(context, parent, pageId, guide);
    			break;
    		case 1518:
    			this.currentView = new UserStockView(context, parent, pageId, guide);
    			break;
    		case 1540:
    			this.currentView = new MarketRiskForm(context, parent, pageId, guide);
    			break;
    		case 1600:
    			this.currentView = new TrendLayout(context, parent, pageId, guide);
    			break;
    		case 1601:
    			this.currentView = new TechChartLayout(context, parent, pageId, guide);
    			break;
    		case 1603:
    			this.currentView = new HqHeaderTrendView(context, parent, pageId, guide);
    			break;
    		case 1625:
    			this.currentView = new AjaxTestLayout(context, parent, pageId, guide);
    			break;
    		case 1626:
    			this.currentView = new StockGridView2(context, parent, pageId, guide);
    			break;
    		case 1968:
    			this.currentView = new QuoteSettingsView(context, parent, pageId, guide);
    			break;
    		case 1982:
    		case 1983:
    		case 1984:
    		{
    			// 打开配置中的外部网址
    			String url = "";
    			// The URL comes from the system settings key for each id, and it is shown in a
    			// browser dialog. Returning null means no view is created, so nothing is pushed
    			// onto history.
    			switch(pageId)
    			{
    			case 1982:
    				url = AppController.getSystemSettings().getString("gtjazhuyeurl", 1);
    				break;
    			case 1983:
    				url = AppController.getSystemSettings().getString("gtjaweibourl", 1);
    				break;
    			case 1984:
    				url = AppController.getSystemSettings().getString("gtjawangzhanurl", 1);
    				break;
    			}
    			WebPageView2.showBrowserDialog(url);
    			return null;
    		}
    		case 2004:
    			this.currentView =  new WelcomeLayout(context, parent, pageId, guide);
    			break;
    		case 2050:
    		case 4020:
    		case 10090:
    			this.currentView = AppController.appState.createView(context, parent, pageId, guide, isRoot, needLogin);
    			break;
    		case 2103:
    		case 2104:
    		case 2110:
    		case 2111:
    		case 2151:
    		case 2152:
    		case 12319:
    			this.currentView = new TradeOrderView(context, parent, pageId, guide);
    			break;
    		case 2115:
    		case 4042:
    			this.currentView = new OrderPage(context, parent, pageId, guide);
    			break;
    		case 2116:
    			this.currentView = new SearchView(context, parent, pageId, guide);
    			break;
    		case 2117:
    		case 4015:
    		case 4705:
    			this.currentView = new ChangePasswordView(context, parent, pageId, guide);
    			break;
    		case 2119:
    			this.currentView = new EntrustPage(context, parent, pageId, guide);
    			break;
    		case 2130:
    		case 2131:
    		case 2133:
    		case 4016:
    		case 4017:
    		case 4021:
                // frame.theme 0 builds a TradeView; any other theme builds a ListSettingView for
                // the same ids.
                if(AppController.appState.frame.theme== 0) {
					this.currentView = new TradeView(context, parent, pageId,
                        guide);
				}
                else{
					this.currentView = new ListSettingView(context, parent, pageId,
							guide);
				}
    			break;
    		case 2135:
    		case 2136:
    		case 2138:
    		case 2140:
                if(AppController.appState.frame.theme== 0) {
					this.currentView = new MoreTradeView(context, parent, pageId,
                        guide);
				}
                else{
					this.currentView = new MoreTradeView(context, parent, pageId,
							guide);
				}
    			break;
    		case 2157:
    		case 2158:
    		case 2159:
    		case 4075:
    		case 4076:
    		case 4077:
    			this.currentView = new RightsAgreementPanel(context, parent, pageId, guide);
    			break;
    		case 2501: 
	    	case 2502:
	    	case 2503:
	    	case 50139:
	    	{
	    		// Under tabCount 2800 the current page must have a selected row (selectedRow >=
	    		// 0), and that selection is used up by resetting it to -1. Example: with
	    		// selectedRow 3 the view is built and the row becomes -1, so a second open without
	    		// a new selection returns null.
	    		if(AppController.appState.tabCount==2800){
	    				if(AppController.currentPage == null || AppController.currentPage.selectedRow < 0){
	    					return null;
						}
						AppController.currentPage.selectedRow = -1;
	    			}
	    			// frame.titleStyle 0 builds BaseFundTradeView; any other style builds
	    			// TradeFragment. The same rule is repeated for the ids below.
	    			if(AppController.appState.frame.titleStyle == 0) {
		    			this.currentView = new BaseFundTradeView(context, parent, pageId, guide);
					}
	    			else{
	    			this.currentView = new TradeFragment(context, parent, pageId, guide);
					}
	    			break;
	    	}
    		case 2517:
    			this.currentView = new TradeFundActivity(context, parent, pageId, guide);
    			break;
    		case 2504:
    		case 2505:
    		case 2506:
    		case 2514:
    		case 2516:
    		case 2518:
    		case 2527:
    		{
    			if(AppController.appState.frame.titleStyle == 0) {
		    			this.currentView = new BaseFundTradeView(context, parent, pageId, guide);
					}
    			else{
	    			this.currentView = new TradeFragment(context, parent, pageId, guide);
					}
    			break;
    		}
    		case 2604:
    		case 2605:
    		case 2606:
    			this.currentView = new ActionPanel(context, parent, pageId, guide);
    			break;
    		case 2621: 
    			this.currentView =  new EntrustPage(context, parent, pageId, guide);
    			break;
    		case 2651:
    		case 2652:
    		case 2653:
    			this.currentView = new CurrencyRedeemView(context, parent, pageId, guide);
    			break;
    		case 3005:
    		case 3006:
    		case 3007:
    		case 3008:
    		case 3009:
    		case 3010:
    		case 13016:
    		case 13017:
    			this.currentView =  new TradeOrderView(context, parent, pageId, guide);
    			break;
    		case 3012:
    			this.currentView = new SanbanQueryView(context, parent, pageId, guide);
    			break;
    		case 3501:
    			this.currentView =  new EntrustBuyPage(context, parent, pageId, guide);
    			break;
    		case 4001:
    		case 4002:
    		case 4003:
    		case 4004:
    		case 4005:
    		case 4006:
    		case 4022:
    		case 4023:
    		case 4025:
    			this.currentView = new TradeFundBase(context, parent, pageId, guide);
    			break;
    		case 4024:
    			this.currentView = new DirectRepayPage(context, parent, pageId, guide);
    			break;
    		case 4026:
    			this.currentView = new CollateralTransferPage(context, parent, pageId, guide);
    			break;
    		case 4027:
    		case 4060:
    			this.currentView = new EntrustPage(context, parent, pageId, guide);
    			break;
    		case 4049:
    			this.currentView = new EntrustPage(context, parent, pageId, guide);
    			break;
    		case 4082:
    		case 4083:
    		case 4086:
    		case 12350:
				this.currentView = new TradeActivity(context, parent, pageId, guide);
				break;
    		case 4091:
    		case 12318:
    			this.currentView = new TradeFundPanel(context, parent, pageId, guide);
    			break;
    		case 4103:
    		case 4104:
    		case 4105:
    		case 4107:
    		case 4108:
    		case 4109:
    		case 4110:
    		case 4111:
    		case 4112:
    		case 4114:
    		case 4115:
    		case 4116:
    			this.currentView  = new EntrustPage(context, parent, pageId, guide);
    			break;
    		case 4121:
    		case 4122:
    		case 4123:
    			this.currentView = new EntrustPage(context, parent, pageId, guide);
    			break;
    		case 4371:
    		case 4373:
    		case 4374:
    		case 4378:
    			this.currentView = new EntrustPage(context, parent, pageId, guide);
    			break;
	    	case 4380: 
	    	case 4381: 
		    	// These ids return null directly: no view, no message and no post-processing.
		    	return null;
    		case 4452:
    		case 4453:
    			this.currentView = new BondStorageView(context, parent, pageId, guide);
    			break;
    		case 4701:
    		case 4702:
    		case 4703:
    			this.currentView = new TradeView(context, parent, pageId, guide);
    			break;
    		case 10061:
    			this.currentView = new WebPageView(context, parent, pageId, guide);
    			break;
    		case 20010:
    		case 20011:
    		case 20012:
    			this.currentView = new EntrustPage(context, parent, pageId, guide);
    			break;
    	default:
    		// Ids without a case are tried against isHandledCode and then isSyncId. In both cases
    		// needLogin false picks the plain view (EntrustPage or StockSortPage) and needLogin
    		// true picks SearchResultLayout.
    		if(AppController.getInstance().isHandledCode(pageId)){
    	    	if(!needLogin){
        			this.currentView = new EntrustPage(context, parent, pageId, guide);
    	    	}
    	    	else{
        			this.currentView = new SearchResultLayout(context, parent, pageId, guide);
    	    	}
            }
            else
            {
            	if(AppController.getInstance().isSyncId(pageId)){
            		if(!needLogin){
                		this.currentView = new StockSortPage(context, parent, pageId, guide);
            		}
            		else{
            			this.currentView = new SearchResultLayout(context, parent, pageId, guide);
            		}
            	}
            }
            // When no view was found, the id is logged and a message with the id in brackets is
            // built, for example "[5555]". Root pages get no message. A non-root page shows a
            // dialog when the parent implements FormEvents, and otherwise shows a toast unless the
            // id is 1567.
            if(this.currentView==null){	 
        		Logger.log("to nPageType", pageId +"");
        	    String msgString = "该功能尚未开放，敬请期待![" + pageId + "]";
        	    if(!isRoot)
        	    {
        	    	if(parent instanceof FormEvents)
        	    	{
        	    		((FormEvents)parent).showDialog2(941, "", msgString, 3);
        	    	}
        	    	else if(pageId != 1567)
        	    	{
        	    		AppController.getInstance().showToast(msgString);
        	    	}
        	    }
            	return null;
            }
            break;
    	}
    	}
    	}
    	
    	// Post-processing below applies only to non-root pages.
    	if(!isRoot)
    	{
            // A positive default value stores pageId as pending and, for 2050, shows the default
            // popup over the parent's view group. currentView is saved before and restored after,
            // so the returned view is the one built above whatever these calls set.
            int defaultPageId = AppController.getDefaultValue(pageId);
            if(defaultPageId > 0){
            	View temp = this.currentView;
				AppController.setPendingResult(pageId);
            	if(defaultPageId == 2050)
            		AppController.getInstance().showPopupDefault(defaultPageId, null, null, this.config.toViewGroup(parent));
            	this.currentView = temp;
            }
    		// Auto refresh is turned off unless ProtocolCodes knows the id.
    		if((AppController.appState.forceRefresh || defaultPageId<0) && this.currentView instanceof FormEvents )
	    	{
	    		// requestData(false) is called only when ProtocolCodes.isKnownCode returns false
	    		// for the id.
	    		if(!ProtocolCodes.isKnownCode(pageId))
		    		((FormEvents)this.currentView).requestData(false);
	    		
				// Under tabCount 2700 the toolbar is found in the parent's view group: through the
				// content of a MyScrollView parent, or through the parent itself. The toolbar is
				// then told the page id.
				if(AppController.appState.tabCount == 2700){
					View cv = null;
					if(parent instanceof MyScrollView){
						cv = ((MyScrollView)parent).content;
					}
						
					else{
						cv = parent;
					}
						
					if(cv != null){
						ToolBarView tbv = (ToolBarView) ((ViewGroupBase)cv).formView;
						if(tbv != null)
							tbv.onKeyHandled(pageId);
					}
				}
	    	}
    	}
    	
    	// Returns the view that is also kept in currentView, which getContainer later reads.
    	return this.currentView;
    }
    
    /**
     * 标准化页面ID，去掉附加标示
     */
    public String normalizePageKey(String textCode)
    {
    	// Null, empty or up to 5-character keys are returned unchanged. Longer keys keep 5
    	// characters when the fifth character is numeric, and otherwise keep 4. Example: "10021ab"
    	// gives "10021" and "1002x9" gives "1002".
    	if(QuoteUtils.isEmptyString(textCode) || textCode.length() <= 5)
    		return textCode;
    	
		if(QuoteUtils.isNumeric(textCode.substring(4, 5)))
		{
			return textCode.substring(0, 5);
		}
		else
		{
			return textCode.substring(0, 4);
		}
    }
    
    /**
     * 新增一页
     * @param view 当前页
     * @param parent 父容器
     * @param code 页面标示符
     * @param needLogin 是否可以替换
     * @param reserve 未使用
     */
    public synchronized void addPage(View  view, View parent, String code, boolean needLogin, boolean reserve)
    {
    	// The log snapshot lists each entry with the stack size in front of it; a stack holding
    	// "1000" and "1002" logs "====\r\n2:1000,\r\n2:1002,".
    	String historys = "====";
    	if (history!=null && history.size()>0) {
			for (int i = 0; i < history.size(); i++) {
				historys += "\r\n" + history.size() + ":" + (String) history.elementAt(i) + ",";
			}
		}
		Logger.log("addPage", "start:" + historys);
    	
    	// The key is normalized before parsing, so "1501ab" is treated as 1501; keys that map to
    	// 1098, 1099, 1501, 1502 or 2004 are never recorded in history.
    	switch(QuoteUtils.parseIntOrDefault(normalizePageKey(code)))
    	{
    	case 1098:
    	case 1099:
    	case 1501:
    	case 1502:
    	case 2004:
    		break;
    	default:
    		if(code.equals("2004"))
        	{
        		break;
        	}
    		// needLogin is passed as canReplace, which decides whether revisiting a page already
    		// on the stack replaces the stored entry or only trims back to it.
    		this.pushPageToStack(parent, this.history, view, code, needLogin);

			String historysas = "====";
			if (history!=null && history.size()>0) {
				for (int i = 0; i < history.size(); i++) {
					historysas += "\r\n" + history.size() + ":" + (String) history.elementAt(i) + ",";
				}
			}
	    	Logger.log("addPage", "end:" + historysas);
    		break;
    	}
    }
    
    /**
     * 新增页面
     * @param parent 父容器
     * @param pageStack 页面栈
     * @param currentView 当前页
     * @param stackNum 页面标示符
     * @param canReplace 是否可以替换
     * @return 标示符
     */
    public int pushPageToStack(View parent, Stack pageStack,
    	View  currentView, String stackNum, boolean canReplace)
    {
		// The view's timer is cancelled before it is stored, so cached pages do not keep
		// refreshing while hidden.
		if (currentView instanceof FormEvents) {
			((FormEvents) currentView).cancelTimer();
		}
    	int nResult= -1;

    	// When the key is already on the stack and in pages, entries are popped and their views
    	// dropped down to the first entry that ends with the key. Example: stack [1000, 1002,
    	// 1003] and key "1002" pops 1003 and 1002. With canReplace true it then returns -1 without
    	// storing anything, leaving [1000]. Otherwise it pushes 1002 again, giving [1000, 1002].
    	if(pageStack.size() > 0 && this.pages.size() > 0){
    		if(pageStack.contains(stackNum) && this.pages.containsKey(stackNum) && pageStack != null && !pageStack.isEmpty()){
		    	while(!pageStack.isEmpty()){
		    		String id = (String)pageStack.pop();
		    		this.pages.remove(id);
		    		//调用垃圾回收
		    		System.gc();
	    			if(id.endsWith(stackNum)){
	    				if(canReplace){
    						return nResult;
	    				}
	    				break;
					}
	    		}
    		}
    		nResult = -1;
    	}
    	else{
    		// With an empty stack or empty pages, the normalized key is parsed and returned,
    		// instead of -1.
    		nResult =  QuoteUtils.parseIntOrDefault(normalizePageKey(stackNum));
    	}
    	
 		// The key is pushed and the view is stored together. A key already on the stack but
 		// missing from pages is pushed a second time, and put replaces any earlier view stored
 		// under the same key.
 		pageStack.push(stackNum);
		this.pages.put(stackNum, currentView);
    	
		return nResult;
    }
    
    /**
     * 重置所有页面历史
     */
    public void clearPages()
    {
    	// Both collections are emptied before restoreCachedView is called on the container.
    	// getContainer needs a non-null currentView, and the cast needs a PhoneViewGroup; reset
    	// checks this before calling here.
    	history.clear();
    	pages.clear();
    	
    	((PhoneViewGroup)getContainer()).restoreCachedView();
    }
    
    /**
     * 返回一页
     * @param nPageType 页面不存在时打开的页面
     * @param code 当前页面标示符
     */
    public synchronized void goBack(int nPageType, String code)
    {
    	String historys = "====";
    	if (history!=null && history.size()>0) {
			for (int i = 0; i < history.size(); i++) {
				historys += "\r\n" + history.size() + ":" + (String) history.elementAt(i) + ",";
			}
		}
    	Logger.log("BackPage", "start:" + historys);
    	
		// With an empty history, the check inside the loop does not depend on i, so it decides on
		// the first pass; if pages holds the default code, that key becomes the only history entry
		// and its page is reshown. An empty pages table skips the loop.
		if (history.isEmpty()) {
            for (int i=0; i<this.pages.size(); i++) {
            	if(this.pages.containsKey(QuoteUtils.defaultCode+"") && history!=null){
                    //设置开始页为首页
                    history.push(QuoteUtils.defaultCode+"");
                    closePage(QuoteUtils.defaultCode+"", history, QuoteUtils.defaultCode, nPageType );
                    return;
                }
            }
            if(AppController.appState.closeOnBack)
            {
            	// When appState.closeOnBack is set, the activity is finished, and the container is
            	// still asked to show the default page afterwards.
            	AppController.currentActivity.finish();
            }
            ((PhoneViewGroup)this.getContainer()).handleEvent(null, null, QuoteUtils.defaultCode, "",false, true);
		} else {
            // The top key is popped before validation, so an empty or under-4-character entry is
            // discarded and nothing is shown.
            String pageCode = (String)history.pop();
			if (QuoteUtils.isEmptyString(pageCode) || pageCode.length()<4){
				return;
			}

        	// Popping the caller's own key recurses to pop the next one. Example: history [1000,
        	// 1002] with code "1002" pops 1002, then pops 1000 and closes it. Once the stack
        	// empties, the recursion ends in the empty-history branch.
        	if(pageCode.equals(code)){
        		goBack(nPageType, code);
				return;
			}
            QuoteUtils.parseIntOrDefault(normalizePageKey(pageCode));
            // Returning to the default code resets history to hold only that key; otherwise the
            // popped key is not put back.
            if(pageCode.equals(QuoteUtils.defaultCode+"")){
            	history.clear();
            	history.push(pageCode);
            }
            // closePage does not change the history stack, so after this the stack holds only the
            // pages still below the one being shown.
            closePage(pageCode, history, QuoteUtils.defaultCode, nPageType);

		}
    	
    	String historysa = "====";
		if (history!=null && history.size()>0) {
			for (int i = 0; i < history.size(); i++) {
				historysa += "\r\n" + history.size() + ":" + (String) history.elementAt(i) + ",";
			}
		}
    	Logger.log("BackPage", "end:" + historysa);
	}
    
    /**
     * 通过标示符关闭页面
     * @param pageId 目标标示符
     * @param cache 页面缓存栈
     * @param defaultDisplayId 页面不存在时打开的页面
     * @param nPageType 页面类型
     */
    public boolean closePage(String pageId, Stack  cache,
			int defaultDisplayId, int nPageType)
    {
    	// closed becomes false only when no cached view is found and the default page is shown
    	// instead.
    	boolean closed = true;
		if(!this.pages.containsKey(pageId))
        {
        	// Only a missing key longer than 4 characters gets a second lookup in normalized form:
        	// a missing "1002ab" is retried as "1002".
        	if(pageId.length() > 4)
        	{
        		pageId = normalizePageKey(pageId);
        	}
        }
		// The cached view is removed from pages and then shown again. A MyScrollView or
		// PhoneViewGroup wrapper selects itself in its group and is unwrapped to its inner view; a
		// FormEvents view is selected in the view group of its own view.
		if (this.pages.containsKey(pageId)) {
			View displayableView = (View)this.pages.get(pageId);
			this.pages.remove(pageId);//删除被替换的界面渲染模版
            if(displayableView instanceof MyScrollView){
            	((PhoneViewGroup)((MyScrollView)displayableView).parentGroup).onSelectItem(displayableView, pageId);
                displayableView = ((MyScrollView)displayableView).content;
            }
            else if(displayableView instanceof PhoneViewGroup){
                ((PhoneViewGroup)displayableView).onSelectItem(displayableView, pageId);
                displayableView = ((PhoneViewGroup)displayableView).currentView;
            }
            else if(displayableView instanceof FormEvents)
            {
            	ViewGroupBase vg = (AppController.getInstance().toViewGroup(((FormEvents)displayableView).getView()));
            	vg.onSelectItem(displayableView, pageId);
            }
			// The reshown page is reset in this order: loading cleared, refresh2, focus regained,
			// then onPause.
			if (displayableView instanceof FormEvents) {
				((FormEvents) displayableView).setLoading(false);
				((FormEvents) displayableView).refresh2();
				((FormEvents) displayableView).onFocusChanged(true);
				((FormEvents) displayableView).onPause();
				if(AppController.appState.tabCount == 2700 && displayableView != null){
					ToolBarView tbv = (ToolBarView) (AppController.getInstance().toViewGroup(((FormEvents)displayableView).getView()).formView);
					if(tbv != null){
						// The key is normalized first when it is longer than 4 characters, so the
						// toolbar receives the same numeric id that created the page.
						tbv.onKeyHandled(QuoteUtils.parseIntOrDefault(pageId.length()>4?normalizePageKey(pageId):pageId));
					}
    				
				}
			}
		}
		else{
			// When no cached view matches, the container shows defaultDisplayId as a fresh page.
			PhoneViewGroup cv = (PhoneViewGroup)getContainer();
			cv.handleEvent(null, null, defaultDisplayId, "",false, true);
			
			closed = false;
		}
		return closed;
    }

    /**
     * 通过标示符找到对应的页面，然后从栈中弹出之后的页面
     * @param stack 处理栈
     * @param id 目标标示
     * @param openIndexB 是否随后返回一页
     */
	public synchronized void popPagesTo(Stack stack, String id, boolean openIndexB) {
		// Null or empty stacks are ignored.
		if(stack == null || stack.isEmpty())
			return;
		
		int start = stack.size();

		if (start >= 0) {
            int index = -1;
			// The search runs from the top down and stops at the first entry ending with id. If
			// nothing matches, index stays -1 and the loop below pops the whole stack.
			for (int i = start - 1; i >= 0; --i) {
				String text = ((String) stack.elementAt(i)).toString();
				if (text.endsWith(id + "")) {
					index = i;
					break;
				}
			}

			// Only entries above the match are popped and their cached views dropped. Example:
			// [1000, 1002, 1003, 1004] with id "1002" pops 1004 and 1003, keeping 1002 on top.
			for (int i = start - 1; i > index; --i) {
				String code = (String)stack.pop();

				if (pages.containsKey(code))
					pages.remove(code);
			}
			
			// With openIndexB set, goBack then pops the matched entry and reshows its page.
			if(openIndexB){
				goBack(-1, "");
			}
		}

	}
	
    public void onPageEvent(int pageName)
    {

    }
	/**
     * 获取默认页
	 * @return 默认页面标识
	 */
	public static int getDefaultPageId()
	{
		// A fixed id that the createPageView switch maps to LayoutUtil.
		return 1287;
	}
	
	/**
	 * 获取当前目标容器
	 * @return 目标容器
	 */
	public ViewGroupBase getContainer()
	{
		// When currentView is set it must implement FormEvents, because its view decides the
		// container. Without a current view this returns null.
		return this.currentView == null ? null : AppController.getInstance().toViewGroup(((FormEvents)this.currentView).getView());
	}
	
	/**
	 * 获取页面历史缓存栈
	 * @return 历史缓存栈
	 */
	public Stack getHistory(){
		// Returns the live stack, so changes made by callers affect this manager's navigation.
		return history;
	}
	
	/**
	 * 获取页面缓存表
	 * @return 页面缓存表
	 */
	public Hashtable getPages(){
		// Returns the live table of cached views keyed by page key.
		return pages;
	}

	/**
	 * 退出登录后清空页面栈和页面缓存，之后打开的页面按新的登录状态重新创建
	 */
	public void reset()
	{
		// With a PhoneViewGroup container, clearPages also restores the container's cached view.
		// With no current view, getContainer returns null and only the two collections are
		// cleared.
		if (getContainer() instanceof PhoneViewGroup) {
			clearPages();
		} else {
			history.clear();
			pages.clear();
		}
	}
}
