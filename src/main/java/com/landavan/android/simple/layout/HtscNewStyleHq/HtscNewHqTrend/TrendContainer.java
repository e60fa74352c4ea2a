/*
 * Lower panel of the trend page: a vertical menu of tabs above one content view, chosen by an
 * integer action code. refreshLayout rebuilds everything. It sizes the menu and content
 * rectangles, loads the tab table from a settings key chosen by market type, picks the first
 * action and calls showPage, which runs selectAction and adds the chosen view. selectAction
 * creates each web, trade-list or depth view on first use and reuses it afterwards. A
 * TrendLoadTask is then posted with a delay to load the pending web URL. Per-tab heights are saved
 * when leaving a tab and restored when it is selected again.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.common.share.StockTypes;

public class TrendContainer extends TrendBaseView {
    /**
     * Market type and code of the shown quote. updateStockData compares against and replaces them,
     * and the web tab URLs and the trade list are built from them.
     */
    int marketType;

    String stockCode = "";

    /**
     * Action code chosen in refreshLayout. When the table has a second row, that row's code
     * overrides the first row's.
     */
    private int tabType;

    /**
     * 深度页。
     */
    public PankouView bellowTrendView;

    /**
     * 风险
     */
    public TztWebView riskWebView;

    public TztWebView newsWebView;// 资讯

    public TztWebView defaultWebView;// 一扬界面

    public HqTrendView2 tradeListView;

    public TztWebView profileWebView;// 简况

    public TztWebView financeWebView;// 财务

    public TztWebView shareholderWebView;// 股东

    public TztWebView equityWebView;

    /**
     * Saved heights per tab, keyed in saveScrollPosition by action codes 1980, 1981, 1979 and
     * 1541. Any other code is not stored and reads back as 0.
     */
    private int yiyangScrollY = 0;

    private int riskScrollY = 0;

    private int newsScrollY = 0;

    private int stockTabScrollY = 0;

    /**
     * Code of the tab being left, used so selectAction can save that tab's height before
     * switching. It starts at 0, which has no storage slot.
     */
    private int lastTabType = 0;

    /**
     * Keeps the host layout for the callbacks made from selectAction and onLoadTag. With a null
     * stock, the code stays empty and the market type stays 0 until updateStockData sets them.
     */
    public TrendContainer(Activity hostActivity, View hostView,
                          HqTrendLayout hostPanel, int layoutRect, PageConfig labelText,
                          StockItem stock, int margin) {
        super(hostActivity, hostView, layoutRect, labelText);
        this.hostPanel = hostPanel;
        if (stock != null) {
            stockCode = stock.getCode();
            marketType = stock.getMarket();
        }
    }

    /**
     * With no content view yet, the whole panel is built. Otherwise the flag goes to requestData
     * only when the current view implements FormEvents; for any other view nothing happens.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (currentView == null) {
            refreshLayout();
        } else if (currentView instanceof FormEvents) {
            ((FormEvents) currentView).requestData(enabled);
        }
    }

    public void onPageVisible(boolean visible) {
    }

    /**
     * 更新当前股票信息
     */
    public void updateStockData(QuoteData quote) {
        // A quote with an empty code is ignored entirely.
        if (QuoteUtils.isEmptyString(quote.getCode())) {
            return;
        }
        // The incoming code is upper-cased before the comparison. For the same stock, only the
        // depth view, if it has been created, is rebound to the new quote.
        String inCode = quote.getCode().toUpperCase();
        if (inCode.equals(stockCode)) {
            if (bellowTrendView != null) {
                bellowTrendView.bindQuote(quote);
            }
        } else {
            // A new code forces a full rebuild only when the market type also changed and a view
            // already exists, because the tab table depends on market type. Two codes in the same
            // market keep the current tabs; only the code is recorded for later URLs.
            int oldMarketType = marketType;
            stockCode = inCode;
            marketType = quote.getMarketType();
            if (oldMarketType != marketType && currentView != null) {
                Logger.warn("zll", "trendBellow refresh but localStock is not equal");
                refreshLayout();
            }
        }
    }

    /**
     * Passes the quote to the depth view's clearQuote. Nothing happens before the depth tab has
     * been created.
     */
    public void onBuyDataUpdated(QuoteData quote) {
        if (this.bellowTrendView != null) {
            bellowTrendView.clearQuote(quote);
        }
    }

    /**
     * Chooses the settings key that lists this market's tabs and parses it into menuItems.
     * Branches are tested in order and the first match wins. Market type 0 uses a leading H in the
     * code to choose the Hong Kong key. The fund test comes before the bond test, so a bond fund
     * never reaches the plain bond branch.
     */
    private void updateInfoButtonStyle() {
        // isLevel2 only changes the key inside the fund and bond branches.
        boolean isLevel2 = StockTypes.isSupportedCode(marketType, stockCode);
        String menuStyle = "tztgjscstyle_hsstock_infobtn";
        if (marketType == 0) {
            if (stockCode != null && stockCode.toUpperCase().startsWith("H")) {
                menuStyle = "tztgjscstyle_hkstock_infobtn";
            } else {
                menuStyle = "tztgjscstyle_hsstock_infobtn";
            }
        } else if (MarketTypes.isTreasury(marketType, stockCode)) {// 国债
            menuStyle = "zllGuozhaiBellow";
        } else if (MarketTypes.isHsIndex(marketType)) {// 沪深指数
            menuStyle = "tztgjscstyle_hsindex_infobtn";
        } else if (MarketTypes.isHkIndex(marketType)) {// 港股指数
            menuStyle = "tztgjscstyle_hkindex_infobtn";
        } else if (MarketTypes.isHkStock(marketType)) {// 港股股票
            menuStyle = "tztgjscstyle_hkstock_infobtn";
        } else if (MarketTypes.isUsStock(marketType)) {// 美股
            menuStyle = "tztgjscstyle_usstock_infobtn";
        } else if (MarketTypes.isFund(marketType)) {// 基金
            if (MarketTypes.isBond(marketType)) {// 债券基金
                menuStyle = (isLevel2 ? "zllZhaiQuanBellow_level2"
                        : "zllZhaiQuanBellow");
            } else if (MarketTypes.isEtf(marketType)
                    || MarketTypes.isMoneyFund(marketType)) {// ETF基金
                menuStyle = (isLevel2 ? "zllJiJinBellow_level2"
                        : "zllJiJinBellow");
            } else {
                if (isLevel2) {// 沪深基金
                    menuStyle = "zllhqbellowsd";
                } else {
                    menuStyle = "tztgjscstyle_hsstock_infobtn";
                }
            }
        } else if (MarketTypes.isBond(marketType)) {// 债券
            if (isLevel2) {// 沪深债券
                menuStyle = "tztgjscstyle_zhanquan_infobtn_level2";
            } else {
                menuStyle = "tztgjscstyle_zhanquan_infobtn";
            }
        } else if (MarketTypes.isIndex(marketType)) {// 沪深指数
            menuStyle = "tztgjscstyle_hsindex_infobtn";
        } else {
            menuStyle = "tztgjscstyle_other_infobtn";
        }
        // menuItems becomes a table whose rows hold an action code in column 1, read by
        // refreshLayout and selectMenuItem.
        menuItems = QuoteUtils.parseCodeTable(AppController.getSystemSettings()
                .getString(menuStyle, 8));
    }

    /**
     * Creates the vertical menu container on the first call, then sizes it to menuRect with
     * menuMargin above and below. The menu is rebuilt from menuItems with the given action passed
     * to buildMenu.
     */
    public void showTrendLayout(int window) {
        if (menuLayout == null) {
            menuLayout = new LinearLayout(this.getContext());
            menuLayout.setOrientation(VERTICAL);
        }

        // Refresh the menu layout.
        LayoutParams lp = new LayoutParams(menuRect.getWidth(),
                menuRect.getHeight());
        lp.topMargin = menuMargin;
        lp.bottomMargin = menuMargin;
        menuLayout.setLayoutParams(lp);

        if (menuLayout.getHeight() == 0 && menuRect.getHeight() > 0) {
            menuLayout.setLayoutParams(lp);
        }
        buildMenu(menuItems, menuLayout, window);
    }

    /**
     * Maps the current action code to its cached web view. Any unlisted code, including 1980 and
     * the non-web tabs 1258 and 1541, returns defaultWebView, which is null until tab 1980 has
     * been built.
     */
    public TztWebView currentWebView() {
        TztWebView webView;
        switch (currentAction) {
            case 1011:// 股东
                webView = shareholderWebView;
                break;
            case 1017:// 财务
                webView = financeWebView;
                break;
            case 1621:// 简况
                webView = profileWebView;
                break;
            case 1979:// 资讯
                webView = newsWebView;
                break;
            case 1981:// 风险
                webView = riskWebView;
                break;
            case 2000:
                webView = equityWebView;
                break;
            default:// 一扬
                webView = defaultWebView;
                break;
        }
        return webView;
    }

    /**
     * Rectangles are computed first, because showTrendLayout and showPage size their views from
     * menuRect and contentRect. With one table row, that row's action is shown without a menu bar.
     * With two or more rows, the second row's action is selected (selectedIndex 1) and the menu
     * bar is added above it. An empty table leaves currentAction unchanged.
     */
    public void refreshLayout() {
        removeAllViews(); // 该函数设置内容页和菜单页的布局
        this.setGravity(android.view.Gravity.TOP | android.view.Gravity.CENTER);
        setOrientation(VERTICAL);
        layoutPanels();
        updateInfoButtonStyle();
        if (menuItems.length > 0) {
            tabType = QuoteUtils.parseIntOrDefault(menuItems[0][1]);
            currentAction = tabType;
        }
        if (menuItems.length > 1) {
            tabType = QuoteUtils.parseIntOrDefault(menuItems[1][1]);
            selectedIndex = 1;
            showTrendLayout(tabType);
            this.addView(menuLayout);
            currentAction = tabType;
        }
        showPage(currentAction);
    }

    /**
     * Menu height comes from AppController.getScreenLeft(). Both rectangles lose menuMargin on
     * each side; the shift doubles it, so a width of 720 with a margin of 10 gives 700. The
     * content height is whatever layoutRect height remains after menuRect's height.
     */
    public void layoutPanels() {
        int menuHeight = AppController.getScreenLeft();
        menuRect = new PageConfig(layoutRect.left, layoutRect.top,
                layoutRect.width - (menuMargin << 1), menuHeight
                + layoutRect.top);
        contentRect = new PageConfig(layoutRect.left, 0, layoutRect.width
                - (menuMargin << 1), layoutRect.getHeight()
                - menuRect.getHeight());
    }

    /**
     * 显示菜单的内容，此处调用刷新布局
     */
    public void showPage(int pageType) {
        // selectAction must run first because it sets currentView, which must be non-null here.
        // The view then takes contentRect's width and wraps its height.
        this.selectAction(pageType);
        LayoutParams layoutparams = new LayoutParams(contentRect.getWidth(), LayoutParams.WRAP_CONTENT);
        currentView.setLayoutParams(layoutparams);
        this.addView(currentView);
    }

    public void reloadLayout() {
        refreshLayout();
    }

    private void saveScrollPosition(int pageType, int scrollY) {
        switch (pageType) {
            case 1980:// 一扬
                yiyangScrollY = scrollY;
                break;
            case 1981:// 风险
                riskScrollY = scrollY;
                break;
            case 1979:// 资讯
                newsScrollY = scrollY;
                break;
            case 1541:// 档位敲定
                stockTabScrollY = scrollY;
                break;
        }
    }

    /**
     * Any code without a saved slot reads as 0.
     */
    private int getScrollPosition(int pageType) {
        int scrollY = 0;
        switch (pageType) {
            case 1980:// 一扬
                scrollY = yiyangScrollY;
                break;
            case 1981:// 风险
                scrollY = riskScrollY;
                break;
            case 1979:// 资讯
                scrollY = newsScrollY;
                break;
            case 1541:// 档位敲定
                scrollY = stockTabScrollY;
                break;
        }
        return scrollY;
    }

    @Override
    public void selectAction(int pageType) {
        // The value saved for the outgoing tab is this container's current height, taken only when
        // a view is showing. It is filed under lastTabType before that field is set to the new
        // code.
        int scrollY = 0;
        if (currentView != null) {
            scrollY = this.getHeight();
        }
        saveScrollPosition(lastTabType, scrollY);
        lastTabType = pageType;

        this.currentAction = pageType;
        // Each case points currentView at its tab's view. An unlisted code leaves currentView as
        // it was.
        String url = "";
        switch (this.currentAction) {
            case 2000:
                String bottomTabCaiWuGuBenURL = AppController.getSystemSettings()
                        .getString("zllaguticai", 1);
                // Web tab URLs are a settings prefix followed by the code passed through
                // stripHkPrefix. An existing view is reused and gets the newly built url in its tag.
                String strSpecialCaiWuGuBenURL = stripHkPrefix(stockCode, extraIndex);
                url = resolveUrl(bottomTabCaiWuGuBenURL + strSpecialCaiWuGuBenURL);
                if (this.equityWebView == null) {
                    currentView = createWebView(url);
                    this.equityWebView = (TztWebView) currentView;
                    setUrlListener(this.equityWebView);
                } else {
                    currentView = this.equityWebView;
                    this.equityWebView.setTag(url);
                }
                break;
            case 1258:// 成交分析
                if (this.tradeListView == null) {
                    // The trade list is built with contentRect and the current code. When it is
                    // reused, its code and market fields are overwritten so it follows stock
                    // changes.
                    currentView = new HqTrendView2(AppController.currentActivity, this.hostView, currentAction, contentRect, new StockItem(stockCode, marketType));
                    this.tradeListView = (HqTrendView2) currentView;
                    ((HqTrendView2) currentView).setEnabled(true);
                } else {
                    currentView = this.tradeListView;
                    this.tradeListView.stockCode = stockCode;
                    this.tradeListView.marketType = marketType;
                    ((HqTrendView2) currentView).setEnabled(true);
                }
                break;
            case 1541:// 档位敲定
                // The depth view is built with the full layoutRect rather than contentRect. The
                // host refreshes its depth data on every selection of this tab.
                if (this.bellowTrendView == null) {
                    this.bellowTrendView = new PankouView(AppController.currentActivity,
                            this.hostView, this.currentAction, layoutRect);
                    this.currentView = this.bellowTrendView;
                } else {
                    this.currentView = this.bellowTrendView;
                    ((LayoutBase) currentView).setEnabled(true);
                }
                hostPanel.refreshBellowPankou();
                break;
            case 1621:{// 简况
                // extraIndex selects the Hong Kong settings key through isHkMarket; otherwise the
                // other key is used.
                String t = isHkMarket(extraIndex)
                        ? "zllganggujiankuang"
                        : "zllagujiankuang";
                url = new StringBuilder()
                        .append(AppController.getSystemSettings().getString(t, 1))
                        .append(stripHkPrefix(stockCode,extraIndex))
                        .toString();
                url = resolveUrl(url);
                if (this.profileWebView == null) {
                    this.currentView = createWebView(url);
                    this.profileWebView = (TztWebView) this.currentView;
                    setUrlListener(this.profileWebView);
                } else {
                    this.currentView = this.profileWebView;
                    this.profileWebView.setTag(url);
                }
                break;
            }
            case 1011:{// 股东
                String t = isHkMarket(extraIndex)
                        ? "zllganggugudong"
                        : "zllagugudong";
                String h = new StringBuilder()
                        .append(AppController.getSystemSettings().getString(t, 1))
                        .append(stripHkPrefix(stockCode,extraIndex))
                        .toString();
                h = resolveUrl(h);
                if (this.shareholderWebView == null) {
                    this.currentView = createWebView(h);
                    this.shareholderWebView = (TztWebView) this.currentView;
                    setUrlListener(this.shareholderWebView);
                } else {
                    this.currentView = this.shareholderWebView;
                    this.shareholderWebView.setTag(h);
                }
                break;
            }
            case 1017:{// 财务
                String t = isHkMarket(extraIndex)
                        ? "zllganggucaiwu"
                        : "zllagucaiwu";
                String h = new StringBuilder()
                        .append(AppController.getSystemSettings().getString(t, 1))
                        .append(stripHkPrefix(stockCode,extraIndex))
                        .toString();
                h = resolveUrl(h);
                if (this.financeWebView == null) {
                    this.currentView = createWebView(h);
                    this.financeWebView = (TztWebView) this.currentView;
                    setUrlListener(this.financeWebView);
                } else {
                    this.currentView = this.financeWebView;
                    this.financeWebView.setTag(h);
                }
                break;
            }
            case 1979:{// 资讯
                // Unlike the other tabs, the news URL appends stockCode unchanged, without
                // stripHkPrefix. String.valueOf turns a null setting into the text null.
                String h = AppController.getSystemSettings().getString("gtjajinpinzhixunurl", 1);
                h = new StringBuilder(String.valueOf(h)).append(stockCode).toString();
                h = resolveUrl(h);
                if (this.newsWebView == null) {
                    this.currentView = createWebView(h);
                    this.newsWebView = (TztWebView) this.currentView;
                    setUrlListener(this.newsWebView);
                } else {
                    this.currentView = this.newsWebView;
                    this.newsWebView.setTag(h);
                }
                break;
            }
            case 1981:{// 风险
                // Bonds use a separate settings key. After resolveUrl, bonds get an exchangeCode
                // parameter taken from the channel type, and every other market gets
                // getDisplayParam. Because these parameters are added after resolveUrl, they do
                // not pass through it.
                String t = "gtjafengxiantishiurl";
                if (MarketTypes.isBond(marketType)) {
                    t = "zllzhaiquangonggao";// 债券公告
                }
                String h = new StringBuilder()
                        .append(AppController.getSystemSettings().getString(t, 1))
                        .append(stripHkPrefix(stockCode,extraIndex))
                        .toString();
                h = resolveUrl(h);
                if (MarketTypes.isBond(marketType)) {
                    h = h + "&exchangeCode=";
                    h = h + AppController.getInstance().getChannelType(marketType);
                } else {
                    h = h + getDisplayParam(marketType);
                }
                if (this.riskWebView == null) {
                    this.currentView = createWebView(h);
                    this.riskWebView = (TztWebView) this.currentView;
                    setUrlListener(this.riskWebView);
                } else {
                    this.currentView = this.riskWebView;
                    this.riskWebView.setTag(h);
                }
                break;
            }
            case 1980:{// 一扬
                // The key is checked in this order: Hong Kong by extraIndex first, then US stocks,
                // then the default. The display parameter is appended after resolving.
                String t = "gtjayiyangzhijieshaourl";
                if (isHkMarket(extraIndex)) {
                    t = "gtjayiyangzhijieshaohkurl";
                } else if (MarketTypes.isUsStock(marketType)) {
                    t = "gtjayiyangzhijieshaousurl";
                }
                String h = new StringBuilder()
                        .append(AppController.getSystemSettings().getString(t, 1))
                        .append(stripHkPrefix(stockCode,extraIndex))
                        .toString();
                h = resolveUrl(h);
                h = h + getDisplayParam(marketType);
                if (this.defaultWebView == null) {
                    this.currentView = createWebView(h);
                    this.defaultWebView = (TztWebView) this.currentView;
                    setUrlListener(this.defaultWebView);
                } else {
                    this.currentView = this.defaultWebView;
                    this.defaultWebView.setTag(h);
                }
                break;
            }
            default:
                break;
        }
        // The new tab's saved height is used when it is at least 200; otherwise the outgoing
        // height stays. Only a value above 200 resizes the host web area. For example, saved 450
        // applies 450. Saved 120 with an outgoing 300 applies 300. Exactly 200, or both below 200,
        // resizes nothing.
        int newScroll = getScrollPosition(pageType);
        scrollY = newScroll >= 200 ? newScroll : scrollY;
        if (scrollY > 200) {
            hostPanel.resetBellowWebHeight(scrollY);
        }
        // Work is deferred by 100 ms. A web view gets TrendLoadTask, which calls onLoadTag. The
        // depth view gets TrendPanelRefreshTask, which turns off the host's web wrap-content mode.
        // Any other view gets no task.
        if (this.currentView != null) {
            if (this.currentView instanceof TztWebView) {
                this.postDelayed(new TrendLoadTask(this), 100);
            } else if (this.currentView instanceof PankouView) {
                this.postDelayed(
                        new TrendPanelRefreshTask(this), 100);
            }
        }
    }

    @Override
    public void onLoadTag() {
        // Nothing loads while the host panel is inactive.
        if (!hostPanel.isActive()) {
            return;
        }
        if (currentView != null && currentView instanceof TztWebView) {
            // The tag holds a one-shot pending URL. It is cleared on currentView and on the view
            // currentWebView maps to before loading, so a repeated call does not reload the page.
            // The web height is applied on every call, even when nothing was loaded.
            if (currentView.getTag() != null) {
                String url = currentView.getTag().toString();
                if (!QuoteUtils.isEmptyString(url)) {
                    currentView.setTag("");
                    currentWebView().setTag("");
                    ((TztWebView) currentView).loadUrl(url);
                    Logger.debug("zll","trendbellow load url = "+url);
                    ((TztWebView) currentView).setFocusable(false);
                }
            }
            applyWebHeightAsync((TztWebView)
                    currentView, false, currentAction);
        }
    }


    @Override
    public void selectMenuItem(int window) {
        // The old content view is removed before the new one is chosen.
        this.removeView(currentView);
        this.currentAction = window;
        // With more than one row, the code is read from the tag of the menu TextView found by that
        // same tag, so window must match an existing tab tag. With a single row, the first row's
        // code is used whatever was passed.
        if (menuItems.length > 1) {
            String menu = ((TextView) menuLayout.findViewWithTag(currentAction)).getTag().toString();
            currentAction = QuoteUtils.parseIntOrDefault(menu);
        } else {
            currentAction = QuoteUtils.parseIntOrDefault(menuItems[0][1]);
        }
        selectAction(currentAction);
        this.addView(currentView);
    }
}
