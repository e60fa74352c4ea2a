/*
 * Shows one web page inside a native page and picks what to load from the numeric page id. The
 * constructor sets bounds, the title and bar data for that id. reload2 or onPageEvent then runs
 * buildLayout the first time, while webView is null; buildLayout creates the TztWebView, calls
 * chooseUrl, sizes the view around any title, tab, notice or tool bars, and loads the page.
 * chooseUrl maps the id to a settings key, and resolveUrl turns that key into an absolute URL;
 * both write the url field and state.currentUrl, which later reloads reuse. The same object also
 * sends a Version field and handles the update answer, routes dialog results through onScrolled,
 * and sends back presses through the web history before leaving the page.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.PadViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.BaseContainerView;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.android.simple.ui.ToolBarForm;
import com.landavan.android.simple.web.LocalHttpServer;

/**
 * Most behaviour is chosen by switches on state.pageId, which onCommand can change at run time.
 * Call it again after such a change to get the matching URL, title and bars.
 */
public class WebPageView2
extends BaseContainerView {
    /**
     * Set only by the five-argument constructor, which also gives it this page's id.
     */
    public LayoutBase item;
    /**
     * Set by setHost through a cast, so the view passed there must implement FormEvents or the
     * cast throws.
     */
    public FormEvents host;
    /**
     * Pixels subtracted from the web view height in buildLayout. The constructor makes it non-zero
     * only for page 4614, where it equals the height of the title bar that buildTitleBar shows.
     */
    private int bottomOffset = 0;
    String pageName = "";
    String pageKey = "";
    /**
     * Created only by buildLayout for page 1961 and added below the web view, which is shortened
     * by noticeHeight to leave room for it.
     */
    private CheckBox noticeCheckBox;
    /**
     * True for page 1609, set by the constructor and by resolveUrl. With tab count 2700 or 2701
     * and the default page id, onBack uses it to ask before exiting instead of leaving the page.
     */
    public boolean showTitle;
    /**
     * While this is non-null, the next onCommand first removes every child, clears it, and puts
     * back the web view and the bottom bar.
     */
    public View overlayView;
    /**
     * When false, onKeyPressed spends one back press only to set it back to true, so the press
     * after that navigates.
     */
    public boolean backEnabled;
    /**
     * Null until the first buildLayout, and replaced by a new instance on every build. reload2
     * uses the null check to decide between building and only reloading.
     */
    public TztWebView webView;
    /**
     * Width of one tab in pixels, the content width divided by the tab count and capped at 127.
     */
    private int tabWidth;
    /**
     * Cleared by every loadPage call. reload2 reads it so page 1621 can skip its very first
     * reload.
     */
    private boolean firstLoad = true;
    /**
     * Index into state.tabItems of the tab that refreshStock reloads.
     */
    int tabIndex = 0;
    /** True while the web view loads a page; set by ProgressListener. */
    boolean loading;
    /**
     * Stock code currently written into the tab URLs. refreshStock swaps it for the new code, so
     * it must match the text those URLs hold.
     */
    private String lastStockCode;
    /**
     * Working URL. chooseUrl and resolveUrl write it, and buildLayout, reload2 and onCommand pass
     * it to loadPage.
     */
    public String url = null;
    /**
     * When non-empty, onPause loads it as a URL for pages 1035, 1287, 50501 and 50521 if
     * AppController.reloadOnResume is set. It is then cleared either way.
     */
    String pendingKey = "";
    /**
     * Exists only after buildTitleBar has run, so every title update checks it for null first.
     */
    TextView titleView;
    private static boolean initialized = true;

    /**
     * Page ids in the first list only lose the title bar. 1287, 50521 and 4614 lose both bars, and
     * 4614 reserves bottomOffset for its own title bar. 1010 loses both bars with no offset.
     */
    public WebPageView2(Activity activity, View view, int pageId, PageConfig pageConfig) {
        super(activity, view, pageId, pageConfig);
        this.backEnabled = true;
        this.showTitle = false;
        // Stored before anything else, because every later step in the constructor branches on
        // state.pageId.
        state.pageId = pageId;
        // The shared local server must exist before any relative URL is resolved against
        // LocalHttpServer.getRootPath().
        if (AppController.isWarningCode(state.pageId)) {
            this.initServer();
        }
        // Ids in this list only call adjustForToolbar. Among the other ids, only 1287, 50521, 4614
        // and 1010 change baseBounds; any other id keeps the bounds it was given.
        if (state.pageId != 1608 && state.pageId != 4611 && state.pageId != 1527 && state.pageId != 4119 && state.pageId != 19020 && state.pageId != 1636 && state.pageId != 4019 && state.pageId != 2129 && state.pageId != 16012 && state.pageId != 2061 && state.pageId != 4626 && state.pageId != 50525) {
            if (state.pageId == 1287 || state.pageId == 50521 || state.pageId == 4614) {
                QuoteUtils.readSetting("PARAM_NEEDFULLSCREEN_PARAM", true);
                this.baseBounds = this.adjustForToolbar(true, this.baseBounds);
                this.baseBounds = this.addTopSplit(this.baseBounds);
                // buildTitleBar gives its own bar this same height and shows it only for 4614, so
                // subtracting it there keeps the web view from running off the page.
                this.bottomOffset = state.pageId == 4614 ? globals.toViewGroup(this.hostView).topRect.getHeight() : 0;
            } else if (state.pageId == 1010) {
                this.baseBounds = this.adjustForToolbar(true, this.baseBounds);
                this.baseBounds = this.addTopSplit(this.baseBounds);
                this.bottomOffset = 0;
            }
        } else {
            this.baseBounds = this.adjustForToolbar(true, this.baseBounds);
        }
        if (state.pageId == 50521) {
            globals.setActivity((Activity)null);
        }
        // Page 1609 shows its title. resolveUrl sets the same flag again when it reads a fresh URL
        // for this page.
        switch (state.pageId) {
            case 1609: {
                this.showTitle = true;
            }
        }
        // Runs after the id and bounds are set, because the default title is chosen by page id. An
        // existing non-empty state.title is kept.
        this.updateTitleText();
        // Fills buttonData now, so buildLayout can reserve tool bar height before the web view is
        // sized.
        this.loadBarUrl();
        // Page 1636 resolves its URL here already. The later chooseUrl in buildLayout then finds
        // state.currentUrl set and reuses it instead of reading the settings key again.
        if (state.pageId == 1636) {
            this.chooseUrl();
        }
    }

    /**
     * Runs the full constructor first; layoutBase must not be null, since its id is set right
     * away.
     */
    public WebPageView2(Activity activity, View view, int pageId, PageConfig pageConfig, LayoutBase layoutBase) {
        this(activity, view, pageId, pageConfig);
        this.item = layoutBase;
        this.item.setId(pageId);
    }

    /**
     * Starts the shared web server only once. Later pages reuse globals.webServer.
     */
    public void initServer() {
        // Starts the HTTP server only while globals.chartPanel is null; otherwise nothing happens.
        // The constructor, onCommand and the warning-code pages all call this before local URLs
        // are resolved.
        if (globals.chartPanel == null) {
            globals.startHttpServer();
        }
    }

    @Override
    public void reload2(boolean keepUrl) {
        if (AppController.isWarningCode(state.pageId)) {
            // Page 1621 skips only its first reload, and only while PARAM_HTTPServer is empty.
            // Clearing firstLoad lets the next call go through.
            if (state.pageId == 1621 && this.firstLoad && QuoteUtils.isEmptyString(QuoteUtils.readSetting("PARAM_HTTPServer", false))) {
                this.firstLoad = false;
                return;
            }
            if (this.webView == null) {
                this.buildLayout();
            } else if (!keepUrl) {
                this.chooseUrl();
                this.loadPage(this.url);
            }
            // Warning-code pages also get the onReloaded(true) hook, which does nothing here.
            this.refresh2();
            this.onReloaded(true);
            return;
        }
        if (this.webView == null) {
            this.buildLayout();
        } else if (!keepUrl) {
            this.chooseUrl();
            this.loadPage(this.url);
        }
        this.refresh2();
    }

    @Override
    public void onPause() {
        // Special-flag pages clear the stored date range whenever they pause.
        if (AppController.isSpecialFlag(state.pageId)) {
            QuoteUtils.writeSetting("PARAM_DATE_BEGIN", "");
            QuoteUtils.writeSetting("PARAM_DATE_END", "");
        }
        // With no pending key, the stored GoBackOnLoad value is passed back to the web view, and
        // warning-code pages give their web view to the shared chart panel. super.onPause runs
        // only when updateTitle returns false, that is for every page except the six it lists.
        if (this.webView == null || QuoteUtils.isEmptyString(this.pendingKey)) {
            if (this.webView != null) {
                this.webView.GoBackOnLoad(QuoteUtils.readSetting("PARAM_AJAXGOBACKONLOAD_PARAM", true));
            }
            if (AppController.isWarningCode(state.pageId) && globals.chartPanel != null) {
                globals.chartPanel.setWebView(this.webView);
            }
            if (!this.updateTitle()) {
                super.onPause();
            }
            return;
        }
        // Fall-through groups the four ids that reload their pending key. Other ids skip the load,
        // but the key is still cleared below.
        switch (state.pageId) {
            case 1035: 
            case 1287: 
            case 50501: 
            case 50521: {
                if (AppController.reloadOnResume) {
                    this.loadPage(this.pendingKey);
                }
            }
        }
        this.pendingKey = "";
    }

    @Override
    public byte[] serialize(LinkRequest linkRequest) {
        byte[] data = null;
        switch (linkRequest.action) {
            case 2: {
                data = this.putVersion(linkRequest);
                break;
            }
        }
        return data;
    }

    @Override
    public synchronized void parse(LinkRequest linkRequest) {
        switch (linkRequest.action) {
            case 2: {
                this.checkUpdate(linkRequest);
                break;
            }
        }
    }

    public byte[] putVersion(LinkRequest linkRequest) {
        try {
            // onIdle is called on the request before the Version parameter is set. An exception is
            // logged and not rethrown, and the method still returns null.
            linkRequest.onIdle();
            linkRequest.setParam("Version", globals.versionName);
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Returns false when an update dialog was shown and true otherwise. Dialogs 934 and 935 lead
     * to onAction, which opens globals.updateAddress.
     */
    public boolean checkUpdate(LinkRequest linkRequest) {
        String updateSign = linkRequest.answer.getString("UpdateSign");
        // The update path needs a non-empty UpdateSign and updates not disabled in app state.
        // Otherwise the fixed message is shown as dialog 934 with mode 3 and the method returns
        // true.
        if (updateSign != null && updateSign.length() > 0 && !AppController.appState.updateDisabled) {
            String message = linkRequest.errorMessage;
            String updateAddr = linkRequest.answer.getString("UpdateAddr");
            // A non-empty UpdateAddr replaces the stored address. If it stays empty, onScrolled
            // later falls back to the tztupdateurl setting.
            if (updateAddr != null && updateAddr.length() > 0) {
                globals.updateAddress = updateAddr;
            }
            // Sign "1" shows dialog 935. Sign "2" clears AppController.updateOptional and shows
            // 934; both return false. Any other sign, for example "0", shows the fixed message and
            // returns true.
            if (updateSign.equals("1")) {
                this.showDialog2(935, this.getUpgradeTitle(), message, 0);
                return false;
            }
            if (updateSign.equals("2")) {
                AppController.updateOptional = false;
                this.showDialog2(934, this.getUpgradeTitle(), message, 0);
                return false;
            }
            this.showDialog2(934, "", "\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c!", 3);
            return true;
        }
        this.showDialog2(934, "", "\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c!", 3);
        return true;
    }

    public void loadPage(String pageUrl) {
        // Cleared even when nothing is loaded, so a later reload2 on page 1621 is no longer
        // skipped.
        this.firstLoad = false;
        // A null web view or an empty URL does nothing.
        if (this.webView != null && !QuoteUtils.isEmptyString(pageUrl)) {
            // The host view group gets the URL first with action -1; if handleAction returns true,
            // the web view does not load it.
            if (globals.toViewGroup(this.hostView) != null && globals.toViewGroup(this.hostView).handleAction(this, -1, pageUrl)) {
                return;
            }
            if (pageUrl != null && pageUrl.startsWith("http://127.0.0.1:8888")) {
                pageUrl = String.valueOf(LocalHttpServer.getRootPath()) + pageUrl.substring("http://127.0.0.1:8888".length(), pageUrl.length());
            } else if (pageUrl != null && !pageUrl.startsWith("http://") && !pageUrl.startsWith("https://") && !pageUrl.startsWith("file://") && !pageUrl.startsWith("javascript:")) {
                if (!pageUrl.startsWith("/")) {
                    pageUrl = "/" + pageUrl;
                }
                pageUrl = String.valueOf(LocalHttpServer.getRootPath()) + pageUrl;
            }
            this.webView.loadUrl(pageUrl);
        }
    }

    @Override
    public void onScrolled(int dialogId, int event) {
        switch (event) {
            case 23: {
                switch (dialogId) {
                    case 934: 
                    case 935: {
                        // If checkUpdate left no address, the tztupdateurl setting is used. The
                        // URL is then opened through globals with the host view group.
                        if (QuoteUtils.isEmptyString(globals.updateAddress)) {
                            globals.updateAddress = AppController.getSystemSettings().getValue("tztupdateurl", 1);
                        }
                        globals.openUrl(AppController.currentActivity, globals.updateAddress, true, globals.toViewGroup(this.hostView));
                        break;
                    }
                    case 2128: 
                    case 945: {
                        // After logging out, confirmation dialog 941 is shown and the inner web
                        // view reloads so the page reflects the logged-out state. webView must
                        // already exist here.
                        globals.logout(2128, this, 2128, true);
                        AppController.logoutUser();
                        this.showDialog2(941, "", "\u8d26\u53f7\u5df2\u7ecf\u6210\u529f\u9000\u51fa!", 1);
                        this.webView.getCurWebView().reload();
                        break;
                    }
                    case 1105: 
                    case 10002: {
                        // Goes through this class's onBack, so web history is used before leaving
                        // the page.
                        this.onBack();
                        break;
                    }
                    case 3413: {
                        // Skips the web history and leaves the page at once.
                        super.onBack();
                    }
                }
                break;
            }
            case 4: {
                switch (dialogId) {
                    case 2128: 
                    case 945: {
                        // Same logout as event 23, but the page then selects item 10090 instead of
                        // reloading.
                        globals.logout(2128, this, 2128, true);
                        AppController.logoutUser();
                        this.setItemChecked(10090, true);
                    }
                }
            }
        }
    }

    @Override
    public void onPageEvent(int eventId) {
        if (AppController.isWarningCode(state.pageId)) {
            AppController.forceRefresh = true;
        }
        this.reload2(true);
    }

    @Override
    public void addEntry(String message, int code, LinkRequest linkRequest) {
        // The base result handling always runs first. Any exception from parse is then
        // dropped.
        super.addEntry(message, code, linkRequest);
        try {
            this.parse(linkRequest);
        }
        catch (Exception e) {
            // ignored
        }
    }

    /**
     * Resolves the URL configured under the given key and makes it absolute against the local server.
     */
    public String resolveUrl(String key) {
        // A non-empty server parameter replaces the stored URL. The configured key is only read
        // when no URL is stored, so callers must clear state.currentUrl to switch pages (see
        // clearUrl).
        String server = QuoteUtils.readSetting("PARAM_HTTPServer", true);
        // Worked case: with PARAM_HTTPServer empty and state.currentUrl holding "x.htm", the
        // stored URL is kept and no settings key is read.
        state.currentUrl = QuoteUtils.isEmptyString(server) ? state.currentUrl : server;
        if (QuoteUtils.isEmptyString(state.currentUrl)) {
            // An empty configured value keeps the previous this.url, which may be null or a URL
            // from an earlier page.
            String configuredUrl = AppController.getSystemSettings().getValue(key, 1);
            this.url = QuoteUtils.isEmptyString(configuredUrl) ? this.url : configuredUrl;
            // These per-page changes run only when the URL comes fresh from settings, not when a
            // stored URL is reused.
            switch (state.pageId) {
                case 1021: {
                    boolean indexStock = globals.isIndexMarket(AppController.pageHistory.getMarket()) || globals.isConnectCode(AppController.pageHistory.getMarket());
                    // The configured URL is used as a format pattern. Index and connect markets
                    // get the fixed code, other markets get the current stock code.
                    this.url = String.format(this.url, indexStock ? "1A0001" : AppController.pageHistory.getCode());
                    break;
                }
                case 1527: {
                    String baseUrl = this.url;
                    // Appends with '&' when a query already exists. For example, "y.htm?a=1"
                    // becomes "y.htm?a=1&StockCode=600000".
                    String separator = this.url.indexOf("?") >= 0 ? "&" : "?";
                    this.url = String.valueOf(baseUrl) + separator + "StockCode=" + AppController.pageHistory.getCode();
                    break;
                }
                case 1609: {
                    this.showTitle = true;
                    break;
                }
                case 1964: {
                    this.url = String.valueOf(this.url) + QuoteUtils.readSetting("PARAM_HTTPServer", true);
                    break;
                }
            }
            // Stored so that later calls reuse this URL until clearUrl empties it.
            state.currentUrl = this.url;
        } else {
            this.url = state.currentUrl;
        }
        // At this point url and state.currentUrl hold the same text, so both get the same server
        // root. The early return skips the relative-path step below.
        if (this.url != null && this.url.startsWith("http://127.0.0.1:8888")) {
            this.url = String.valueOf(LocalHttpServer.getRootPath()) + this.url.substring("http://127.0.0.1:8888".length(), this.url.length());
            state.currentUrl = String.valueOf(LocalHttpServer.getRootPath()) + state.currentUrl.substring("http://127.0.0.1:8888".length(), state.currentUrl.length());
            return this.url;
        }
        // Only http, https and file count as absolute here; anything else gets a leading slash and
        // the server root. Only url gets the root; state.currentUrl keeps the relative form, and
        // the next call prefixes it again.
        if (this.url != null && !this.url.startsWith("http://") && !this.url.startsWith("https://") && !this.url.startsWith("file://")) {
            if (!this.url.startsWith("/")) {
                this.url = "/" + this.url;
            }
            this.url = String.valueOf(LocalHttpServer.getRootPath()) + this.url;
        }
        return this.url;
    }

    @Override
    public int getCurrentType() {
        return state.pageId;
    }

    public void chooseUrl() {
        // Most cases call resolveUrl only for its side effect on this.url; the cases that assign
        // its return value get the same string. Cases 1010, 1152, 1543, 1544, 1901, 1902, 1946 and
        // 1961 set url directly. They skip resolveUrl's rewriting and leave state.currentUrl
        // unchanged.
        switch (state.pageId) {
            case 1010: {
                this.url = "file:///android_asset/intro.html";
                break;
            }
            case 1011: {
                this.resolveUrl("tzthomepage");
                break;
            }
            case 1012: {
                this.resolveUrl("tzthomepage");
                break;
            }
            case 1013: {
                this.resolveUrl("rechargeway");
                break;
            }
            case 1017: {
                this.resolveUrl("tztaboutsoftwareurl");
                break;
            }
            case 1021: {
                this.resolveUrl("F10info");
                break;
            }
            case 1030: {
                this.resolveUrl("tztservercenterurl");
                break;
            }
            case 1037: {
                this.url = this.resolveUrl("tzthtschomepagecenterurl");
                break;
            }
            case 1038: {
                this.url = this.resolveUrl("zllhtschomepagedingyueurl");
                break;
            }
            case 1061: {
                this.resolveUrl("tztdgzqcftrooturl");
                break;
            }
            case 4639: {
                this.resolveUrl("tzttradepermissionurl");
                break;
            }
            case 1071: 
            case 1969: {
                this.resolveUrl("tztchangepasswordurl");
                break;
            }
            case 1074: {
                // An empty key means the result is the stored URL, the server parameter, or
                // whatever the lookup of "" returns.
                this.resolveUrl("");
                break;
            }
            case 1152: {
                this.url = QuoteUtils.readSetting("PARAM_INFOSTRING", true);
                break;
            }
            case 1287: {
                this.resolveUrl("tzttradegridurl");
                break;
            }
            case 1510: {
                if (globals.isSubmitCode(AppController.pageHistory.getMarket())) {
                    this.resolveUrl("FundF9info");
                    break;
                }
                if (globals.isStatusCode(AppController.pageHistory.getMarket())) {
                    this.resolveUrl("HKF9info");
                    break;
                }
                this.resolveUrl("F9info");
                break;
            }
            case 1524: {
                this.resolveUrl("tzthelpurl");
                break;
            }
            case 1527: {
                this.resolveUrl("tztyujingurl");
                break;
            }
            case 1533: {
                this.resolveUrl("tztkefuqaurl");
                break;
            }
            case 1534: {
                this.resolveUrl("tztkefuonlineurl");
                break;
            }
            case 1535: {
                this.resolveUrl("tztkefumyurl");
                break;
            }
            case 1536: {
                this.resolveUrl("tztkefurexianurl");
                break;
            }
            case 1543: {
                this.url = "file:///android_asset/tzt_testpage.html";
                break;
            }
            case 1544: {
                // Builds the tab bar and fills state.tabItems; the first tab's URL is in field 2.
                // buildLayout removes all views before it calls chooseUrl, so this bar stays above
                // the web view.
                this.buildStockTabs();
                this.url = state.tabItems[0][2];
                break;
            }
            case 1549: {
                this.resolveUrl("tztkefuphoneurl");
                break;
            }
            case 1564: 
            case 1565: 
            case 1566: {
                // The key carries the page id, so page 1565 reads "tzteightnewsurl1565".
                this.resolveUrl("tzteightnewsurl" + state.pageId);
                break;
            }
            case 1567: {
                this.resolveUrl("tzteightgridwebviewurl");
                break;
            }
            case 1608: {
                this.resolveUrl("tztindexurl");
                break;
            }
            case 1609: {
                this.resolveUrl("tztindexurl");
                break;
            }
            case 1612: {
                this.resolveUrl("tztinfocenterurl");
                break;
            }
            case 1610: {
                this.resolveUrl("tzticonmenuurl");
                break;
            }
            case 1614: {
                this.resolveUrl("tztserviceurl");
                break;
            }
            case 1615: {
                this.resolveUrl("tztproducturl");
                break;
            }
            case 1616: {
                this.resolveUrl("tztuserurl");
                break;
            }
            case 1617: {
                this.resolveUrl("tztmessageindexurl");
                break;
            }
            case 1621: {
                this.resolveUrl("tztxinxidileiurl");
                break;
            }
            case 1623: {
                this.resolveUrl("tzteducationurl");
                break;
            }
            case 1624: {
                this.resolveUrl("tztmonijiaoyiurl");
                break;
            }
            case 1618: {
                this.resolveUrl("tztimindexurl");
                break;
            }
            case 1619: {
                this.resolveUrl("tztpkurl");
                break;
            }
            case 1620: {
                this.resolveUrl("tztregisterurl");
                break;
            }
            case 1630: {
                this.resolveUrl("tzttouzikuaidiurl");
                break;
            }
            case 1631: {
                this.resolveUrl("tzttouzikuaidishoucangjiaurl");
                break;
            }
            case 1632: {
                this.resolveUrl("tzttouzikuaidishoujianxiangurl");
                break;
            }
            case 1634: {
                this.resolveUrl("tzttouzikuaidicontenturl");
                break;
            }
            case 1635: {
                this.resolveUrl("tzttouzikuaidiurlpushurl");
                break;
            }
            case 1636: {
                this.resolveUrl("tzttouzikuaiditextpushurl");
                break;
            }
            case 1901: {
                // Taken straight from settings, so a relative value here is not prefixed with the
                // server root before loadPage.
                this.url = AppController.getSystemSettings().getValue("zyscwodekongjian", 1);
                break;
            }
            case 1902: {
                this.url = AppController.getSystemSettings().getValue("zyscyuyuekaihu", 1);
                break;
            }
            case 1903: {
                this.resolveUrl("zysczhongyuangonggaourl");
                break;
            }
            case 1904: {
                this.resolveUrl("zyscyingyiebuxingxiurl");
                break;
            }
            case 1908: {
                this.resolveUrl("zyscjinpinzhixuurl");
                break;
            }
            case 1909: {
                this.resolveUrl("zysctouzhijiaoyuurl");
                break;
            }
            case 1910: {
                this.resolveUrl("zysczhuanxiankefuurl");
                break;
            }
            case 1911: {
                this.resolveUrl("zysczhaixiantiwunurl");
                break;
            }
            case 1912: {
                this.resolveUrl("zysczhaixianliuyanurl");
                break;
            }
            case 1913: {
                this.resolveUrl("zysckehujinlishengfenxinxiurl");
                break;
            }
            case 1914: {
                this.resolveUrl("zysckehujinlizhaixiantiwunurl");
                break;
            }
            case 1915: {
                this.resolveUrl("zysckehujinlizhaixianliuyanurl");
                break;
            }
            case 1943: {
                this.resolveUrl("tztchaijinzhongxinurl");
                break;
            }
            case 1945: {
                this.resolveUrl("tztzhifufangshiurl");
                break;
            }
            case 1946: {
                // Falls back to code 000001 when no stock is current, then fills the code
                // placeholder in the tztf10url pattern.
                String stockCode = QuoteUtils.isEmptyString(AppController.pageHistory.getCode()) ? "000001" : AppController.pageHistory.getCode();
                this.url = AppController.fillCodePlaceholder(AppController.getSystemSettings().getValue("tztf10url", 1), stockCode);
                break;
            }
            case 1947: {
                this.resolveUrl("tztfzhuceurl");
                break;
            }
            case 1950: {
                this.resolveUrl("tztfwtkurl");
                break;
            }
            case 1951: {
                this.resolveUrl("tztyywdurl");
                break;
            }
            case 1960: {
                this.resolveUrl("tzttzzbhurl");
                break;
            }
            case 1961: {
                this.url = globals.noticeUrl;
                // The URL comes from globals.noticeUrl, not from settings.
                break;
            }
            case 1962: {
                this.resolveUrl("tztchaogen");
                break;
            }
            case 1963: {
                this.resolveUrl("tztchaogensetting");
                break;
            }
            case 1964: {
                this.resolveUrl("tztchaogengoto");
                break;
            }
            case 1966: {
                this.resolveUrl("tztgerenzhongxinurl");
                break;
            }
            case 1970: {
                this.resolveUrl("tzthuangjinurl");
                break;
            }
            case 1971: {
                this.resolveUrl("tztfutrueurl");
                break;
            }
            case 1979: {
                this.resolveUrl("gtjajinpinzhixunurl");
                break;
            }
            case 1980: {
                this.resolveUrl("gtjayiyangzhijieshaourl");
                break;
            }
            case 1981: {
                this.resolveUrl("gtjafengxiantishiurl");
                break;
            }
            case 2061: {
                this.resolveUrl("tzttraderesetcommpwdurl");
                break;
            }
            case 2105: {
                this.resolveUrl("tztjychedanurl");
                break;
            }
            case 2107: {
                this.resolveUrl("tztjymystockcode");
                break;
            }
            case 2108: {
                this.resolveUrl("tztjytodayclinchdealurl");
                break;
            }
            case 2162: {
                this.resolveUrl("tztjyshijiaweituodetailurl");
                break;
            }
            case 2129: {
                this.resolveUrl("tzttradestockyzzzgridurl");
                break;
            }
            case 2149: {
                this.resolveUrl("tzttsxyqsurl");
                break;
            }
            case 2150: {
                this.resolveUrl("tztfxpcurl");
                break;
            }
            case 2151: {
                this.resolveUrl("tzthtsbuychicangurl");
                break;
            }
            case 2152: {
                this.resolveUrl("tzthtssellchicangurl");
                break;
            }
            case 4019: {
                this.resolveUrl("tzttraderzrqyzzzgridurl");
                break;
            }
            case 2671: {
                this.resolveUrl("tztdingtoushuominurl");
                break;
            }
            case 4119: {
                this.resolveUrl("tzttradexjlcopenxjlc");
                break;
            }
            case 4380: {
                this.resolveUrl("tztfundfxcpurl");
                break;
            }
            case 4381: {
                this.resolveUrl("tztfundfxjssurl");
                break;
            }
            case 4382: {
                this.resolveUrl("tztfunddzhtqianshuurl");
                // Replaces the shared pageHistory with the code in PARAM_JIJIN_CHAXUNDAIMA. Any
                // page that reads pageHistory later sees this code.
                AppController.pageHistory = new StockItem(QuoteUtils.readSetting("PARAM_JIJIN_CHAXUNDAIMA", false), 0);
                if (!QuoteUtils.isEmptyString(AppController.pageHistory.getCode())) {
                    this.url = String.format(this.url, AppController.pageHistory.getCode());
                }
                break;
            }
            case 4501: {
                this.resolveUrl("tztfunddsdezzcyqianyueurl");
                // The URL is formatted only when a code is stored; otherwise it is used as
                // resolved.
                if (QuoteUtils.isEmptyString(QuoteUtils.readSetting("PARAM_JIJIN_CHAXUNDAIMA", false))) break;
                this.url = String.format(this.url, QuoteUtils.readSetting("PARAM_JIJIN_CHAXUNDAIMA", false));
                break;
            }
            case 4611: {
                this.resolveUrl("tzttradedkrygridurl");
                break;
            }
            case 4614: {
                this.resolveUrl("tzttradefunddkrygridurl");
                break;
            }
            case 12396: {
                this.resolveUrl("tradetuishizhenliurl");
                break;
            }
            case 12847: {
                this.resolveUrl("tztfundxieyiqianshuurl");
                if (!QuoteUtils.isEmptyString(QuoteUtils.readSetting("PARAM_JIJIN_CHAXUNDAIMA", false))) {
                    this.url = String.format(this.url, QuoteUtils.readSetting("PARAM_JIJIN_CHAXUNDAIMA", false));
                }
                break;
            }
            case 16012: {
                this.resolveUrl("tzthkchedanurl");
                break;
            }
            case 19020: {
                this.resolveUrl("tzttradexjlcttffasecash");
                break;
            }
            case 50525: {
                this.resolveUrl("tztjyloginfengxiancepingurl");
                // The resolved URL is a format pattern filled with the login title.
                this.url = String.format(this.url, AppController.loginInfo.title);
                break;
            }
            case 20013: {
                this.resolveUrl("otcdianzhihetongurl");
                break;
            }
            case 4626: {
                this.resolveUrl("tzttradefunddkryfxtsurl");
                break;
            }
            case 50501: {
                this.url = this.resolveUrl("tzthtscshangchengurl");
                break;
            }
            case 50521: {
                this.url = this.resolveUrl("tzthtscyingyetingurl");
                break;
            }
            case 81003: {
                this.resolveUrl("tzttradesimulatedchedan");
                // The account setting is appended after the server root is added, so it ends up at
                // the end of the absolute URL.
                this.url = String.valueOf(this.url) + QuoteUtils.readSetting("PARAM_TRADE_SIMULATED_INNERACCOUNT", false);
                break;
            }
            case 81004: {
                this.url = this.resolveUrl("tzthqzuhe");
                break;
            }
            case 10021: {
                this.url = this.resolveUrl("tztfunddtsignfileurl");
                break;
            }
            default: {
                // Ids not listed here also resolve with an empty key.
                this.resolveUrl("");
            }
        }
    }

    public void reloadWeb() {
        // Needs a built page, because webView is dereferenced without a null check.
        this.webView.reload();
    }

    @Override
    public void buildLayout() {
        if (state.pageId == 2107 || state.pageId == 2105 || state.pageId == 2108 || state.pageId == 2151 || state.pageId == 2152) {
            // Five trading pages get a dark background, and every other page gets white, the value
            // -1.
            this.setBackgroundColor(Color.rgb(35, 34, 43));
        } else {
            this.setBackgroundColor(-1);
        }
        this.removeAllViews();
        if (state.pageId == 1287 || state.pageId == 50521 || state.pageId == 4614) {
            this.buildTitleBar();
        }
        // The view is recreated on every build. The server must already exist, because
        // setWebServer receives globals.webServer.
        this.webView = new TztWebView(this.getContext());
        this.webView.setWebServer(globals.chartPanel);
        this.chooseUrl();
        int paddingTotal = 0;
        int noticeHeight = 0;
        int barHeight = 0;
        switch (state.pageId) {
            case 1961: {
                globals.pendingNotice = false;
                // The notice area is three times the main font size in pixels. The check box
                // starts checked when globals.flagP is false.
                noticeHeight = globals.dpToPixels(globals.mainFontSize) * 3;
                this.noticeCheckBox = new CheckBox(this.getContext());
                this.noticeCheckBox.setChecked(!globals.flagP);
                this.noticeCheckBox.setText("\u5f53\u65e5\u4e0d\u518d\u663e\u793a\u6b64\u516c\u544a\u4fe1\u606f");
                this.noticeCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
                break;
            }
            case 1152: 
            case 10021: {
                noticeHeight = 0;
            }
        }
        // For these pages the reserved bar height is 0 when tabCount is 1600 or 1602. Otherwise
        // the layout turns vertical, bar data is reloaded, and the screen-top height is reserved
        // only if buttonData is non-empty.
        switch (state.pageId) {
            case 1527: 
            case 1533: 
            case 1534: 
            case 1535: 
            case 1536: 
            case 1624: 
            case 1630: 
            case 1631: 
            case 1632: 
            case 1636: 
            case 1962: 
            case 1966: 
            case 4381: 
            case 4382: 
            case 4501: 
            case 12847: {
                if (AppController.appState.tabCount != 1600) {
                    if (AppController.appState.tabCount == 1602) {
                        barHeight = 0;
                    } else {
                        this.setOrientation(1);
                        // loadBarUrl keeps the old buttonData when it finds no key, so a page can
                        // reserve space using buttons loaded earlier.
                        this.loadBarUrl();
                        if (this.buttonData != null && this.buttonData.length > 0) {
                            barHeight = AppController.getScreenTop();
                        }
                    }
                } else {
                    barHeight = 0;
                }
            }
        }
        // Without portrait support, five pages get equal padding and lose two paddings of width.
        // With portrait support, page 1610 gets the same padding and a dark web view, and page
        // 1979 reserves room for the tool bar added at the end.
        if (!AppController.appState.supportsPortrait) {
            if (state.pageId == 1152 || state.pageId == 1961 || state.pageId == 1074 || state.pageId == 1071 || state.pageId == 10021) {
                this.setPadding(this.pixelPadding, this.pixelPadding, this.pixelPadding, this.pixelPadding);
                paddingTotal = this.pixelPadding * 2;
            }
        } else if (state.pageId == 1610) {
            this.setPadding(this.pixelPadding, this.pixelPadding, this.pixelPadding, this.pixelPadding);
            this.webView.setBackgroundColor(-12895429);
            paddingTotal = this.pixelPadding * 2;
        } else if (state.pageId == 1979) {
            paddingTotal = 0;
            barHeight = AppController.getScreenTop();
        }
        // Worked sizes: content 720 x 1000, paddingTotal 0, barHeight 96, noticeHeight 0 and
        // bottomOffset 0 give a web view of 720 x 904. The minimum height subtracts only
        // barHeight.
        this.webView.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth() - paddingTotal, this.getContentHeight() - barHeight - noticeHeight - this.bottomOffset));
        this.webView.setMinimumHeight(this.getContentHeight() - barHeight);
        this.webView.setVerticalScrollBarEnabled(false);
        // Listeners are attached before the first load, so the first page's URL handling and
        // progress reach this page.
        this.webView.setTztWebViewClientUrlDealListener(new UrlDealListener2(this));
        this.webView.setTztWebViewProgressListener(new ProgressListener(this));
        // The load starts before the view is added, and the host view group may consume the URL in
        // loadPage.
        this.loadPage(this.url);
        this.addView(this.webView);
        switch (state.pageId) {
            case 1527: 
            case 1533: 
            case 1534: 
            case 1535: 
            case 1536: 
            case 1624: 
            case 1630: 
            case 1631: 
            case 1632: 
            case 1636: 
            case 1962: 
            case 1966: 
            case 4381: 
            case 4382: 
            case 4501: 
            case 12847: {
                // The bottom bar is added only when tabCount is from 1000 to 1005.
                if (AppController.appState.tabCount != 1600 && AppController.appState.tabCount != 1602 && AppController.appState.tabCount >= 1000 && AppController.appState.tabCount <= 1005) {
                    this.createBottomBar(-986896, 0);
                }
                break;
            }
            case 1961: {
                this.addView(this.noticeCheckBox);
                break;
            }
            case 1979: {
                // The tool bar has the same height that barHeight reserved above, and it is filled
                // from the olduserstockbar setting.
                PageConfig barConfig = new PageConfig(this.baseBounds.left, 0, this.baseBounds.width, AppController.getScreenTop());
                ToolBarForm toolBarForm = new ToolBarForm(AppController.currentActivity, this.hostView, state.pageId, barConfig);
                toolBarForm.pushPageData(QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue("olduserstockbar", 3)));
                toolBarForm.setLayoutParams(new LinearLayout.LayoutParams(barConfig.getWidth(), barConfig.getHeight()));
                this.addView(toolBarForm);
                break;
            }
        }
    }

    @Override
    public boolean onKeyPressed(int keyCode) {
        switch (keyCode) {
            case 4: {
                if (this.backEnabled) {
                    this.onBack();
                    break;
                }
                this.backEnabled = true;
            }
        }
        return true;
    }

    @Override
    public void onCommand(KeyButton keyButton) {
        // An overlay is dropped first, so the command acts on the restored web page.
        if (this.overlayView != null) {
            this.removeAllViews();
            this.overlayView = null;
            this.addView(this.webView);
            this.createBottomBar(-986896, 0);
        }
        // Commands 1000, 1105 and 4381 are handled and return before the portrait check. Command
        // 4381 does something only on page 4501.
        switch (keyButton.value) {
            case 1000: {
                this.setItemChecked(keyButton.value, false);
                return;
            }
            case 1105: {
                super.onBack();
                return;
            }
            case 4381: {
                switch (state.pageId) {
                    case 4501: {
                        this.setItemChecked(4503, true);
                        return;
                    }
                }
                return;
            }
        }
        // In portrait mode the base class handles every other command, and the URL fields stay
        // untouched.
        if (AppController.appState.supportsPortrait) {
            super.onCommand(keyButton);
            return;
        }
        // Both URL fields are emptied so that resolveUrl below reads each button's settings key
        // instead of reusing the current page's URL. A command that is not listed returns with
        // them left empty.
        this.clearUrl();
        switch (keyButton.value) {
            case 1140: {
                // Command 1140 opens a separate URL page through the host view group and keeps
                // this page as it is.
                globals.openUrlPage((PadViewGroup)globals.toViewGroup(this.hostView), keyButton.value, "\u5feb\u9012\u8bbe\u7f6e", true);
                return;
            }
            case 1533: {
                this.resolveUrl("tztkefuqaurl");
                break;
            }
            case 1534: {
                this.resolveUrl("tztkefuonlineurl");
                break;
            }
            case 1535: {
                this.resolveUrl("tztkefumyurl");
                break;
            }
            case 1536: {
                this.resolveUrl("tztkefurexianurl");
                break;
            }
            case 1527: {
                state.pageId = keyButton.value;
                this.resolveUrl("tztyujingurl");
                break;
            }
            case 1609: {
                this.resolveUrl("tztindexurl");
                break;
            }
            case 1624: {
                this.resolveUrl("tztmonijiaoyiurl");
                break;
            }
            case 1630: {
                this.resolveUrl("tzttouzikuaidiurl");
                break;
            }
            case 1631: {
                this.resolveUrl("tzttouzikuaidishoucangjiaurl");
                break;
            }
            case 1632: {
                this.resolveUrl("tzttouzikuaidishoujianxiangurl");
                break;
            }
            case 1962: {
                this.resolveUrl("tztchaogen");
                break;
            }
            case 1963: {
                this.resolveUrl("tztchaogensetting");
                break;
            }
            case 1966: {
                this.resolveUrl("tztgerenzhongxinurl");
                break;
            }
            case 1969: {
                // Taken straight from settings, without the server root being added.
                this.url = AppController.getSystemSettings().getValue("tztchangepasswordurl", 1);
                break;
            }
            default: {
                return;
            }
        }
        // The page id is switched after the URL is resolved, except for 1527, whose stock code
        // adjustment in resolveUrl needs the new id.
        state.pageId = keyButton.value;
        // The title is emptied so that updateTitleText picks the default for the new id.
        state.title = "";
        this.updateTitleText();
        this.initServer();
        if (!AppController.appState.supportsPortrait) {
            this.loadPage(this.url);
        }
        // Only pages built with a title bar have titleView; its text is set again from the new
        // title.
        if (this.titleView != null) {
            this.updateTitleText();
            this.titleView.setText(state.title);
        }
        this.refresh2();
    }

    public void clearUrl() {
        state.currentUrl = "";
        this.url = "";
    }

    @Override
    public void onBack() {
        if (this.canGoBackWeb()) {
            this.webView.goBack();
            this.updateTitle();
        } else if (AppController.appState.supportsPortrait) {
            // Exit is confirmed only when tabCount is 2700 or 2701, the id equals
            // QuoteUtils.defaultCode and showTitle is set. In every other case the page tries to
            // leave normally.
            if (AppController.appState.tabCount != 2700 && AppController.appState.tabCount != 2701 || state.pageId != QuoteUtils.defaultCode || !this.showTitle) {
                // A warning-code page that is still loading shows a wait message and stays open.
                // Returning here also skips saving the GoBackOnLoad setting below.
                if (AppController.isWarningCode(state.pageId) && this.loading) {
                    this.sendTextMessage("\u6b63\u5728\u8bf7\u6c42\u6570\u636e\uff0c\u8bf7\u7a0d\u540e......", 0);
                    return;
                }
                super.onBack();
            } else {
                ViewGroupBase viewGroupBase = globals.toViewGroup(this.hostView);
                if (viewGroupBase != null) {
                    viewGroupBase.confirmExit();
                }
            }
            if (this.webView != null) {
                // onPause reads this value back and passes it to the web view.
                QuoteUtils.writeSetting("PARAM_AJAXGOBACKONLOAD_PARAM", this.webView.getGoBackOnLoadMethod());
            }
        }
    }

    /**
     * Calls the base onBack directly, skipping the web history check in onBack.
     */
    final void superGoBack() {
        super.onBack();
    }

    public boolean canGoBackWeb() {
        return this.webView != null && this.webView.canGoBack();
    }

    public void refreshStock() {
        // A null or blank current code falls back to 600600, the same default that buildTabBar
        // uses for lastStockCode.
        String stockCode = AppController.pageHistory.getCode() != null && !AppController.pageHistory.getCode().trim().equals("") ? AppController.pageHistory.getCode() : "600600";
        // Every tab URL gets the new code in place of lastStockCode. For example,
        // "q.htm?code=600600" becomes "q.htm?code=000001". The tabs must already exist, since
        // state.tabItems is used without a null check.
        for (int index = 0; index < state.tabItems.length; ++index) {
            state.tabItems[index][2] = AppController.replaceFirst(state.tabItems[index][2], this.lastStockCode, stockCode);
        }
        this.lastStockCode = stockCode;
        this.loadPage(state.tabItems[this.tabIndex][2]);
    }

    @Override
    public void onPageLoaded(PageConfig newConfig, String newUrl) {
        // The web view height changes by the difference in content height. With content 1000 and a
        // new config of 940, a 904-pixel view becomes 844. The new config is kept so that later
        // comparisons use it.
        if (newConfig.getHeight() != this.getContentHeight()) {
            this.webView.setLayoutParams(new LinearLayout.LayoutParams(this.webView.getWidth(), this.webView.getHeight() + (newConfig.getHeight() - this.getContentHeight())));
            this.baseBounds = newConfig;
        }
        if (!QuoteUtils.isEmptyString(newUrl)) {
            // Loaded directly, so the local prefix rewrite and the view group's handleAction in
            // loadPage are skipped.
            this.webView.loadUrl(newUrl);
        }
    }

    private LinearLayout buildTabBar(String tabsKey, String backgroundName, String normalName, String selectedName) {
        LinearLayout linearLayout = new LinearLayout(this.getContext());
        // Gravity 17 is CENTER.
        linearLayout.setGravity(17);
        linearLayout.setBackgroundDrawable(new BitmapDrawable(new BitmapHolder(this.getContext(), backgroundName).bitmap));
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        String tabsConfig = AppController.getSystemSettings().getValue(tabsKey, 1);
        // The setting is split on '|' (character 124). A trailing empty entry, as in "a|b|", is
        // not counted as a tab.
        String[] tabEntries = LinkRequest.splitFields(tabsConfig, LinkRequest.countChar(tabsConfig, 124));
        int tabCount = tabEntries.length;
        if (tabEntries[tabCount - 1] == null || tabEntries[tabCount - 1].trim().length() == 0) {
            --tabCount;
        }
        BitmapDrawable selectedDrawable = new BitmapDrawable(new BitmapHolder(this.getContext(), selectedName).bitmap);
        BitmapDrawable normalDrawable = new BitmapDrawable(new BitmapHolder(this.getContext(), normalName).bitmap);
        state.tabItems = new String[tabCount][];
        // Worked width: 720 pixels over 4 tabs is 180, capped to 127. Weight 1 then shares any
        // extra width across the tabs.
        this.tabWidth = this.getContentWidth() / tabCount > 127 ? 127 : this.getContentWidth() / tabCount;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.tabWidth, -2);
        layoutParams.weight = 1.0f;
        this.lastStockCode = AppController.pageHistory.getCode() != null && !AppController.pageHistory.getCode().trim().equals("") ? AppController.pageHistory.getCode() : "600600";
        for (int index = 0; index < tabCount; ++index) {
            // Each entry is split on commas. Field 1 is the label and field 2 is the URL, whose
            // code placeholder is filled with lastStockCode, so every entry needs at least three
            // fields.
            state.tabItems[index] = tabEntries[index].split(",");
            state.tabItems[index][2] = AppController.fillCodePlaceholder(state.tabItems[index][2], this.lastStockCode);
            TextView textView = new TextView(linearLayout.getContext());
            textView.setLayoutParams(layoutParams);
            textView.setText(state.tabItems[index][1]);
            textView.setGravity(17);
            // The first tab starts selected, with its own text colour and drawable. The index tag
            // tells the click listener which tab was pressed.
            textView.setTextColor(index == 0 ? -16764565 : -1);
            textView.setTag(Integer.valueOf(index));
            textView.setTextSize(globals.mainFontSize);
            textView.setPadding(0, globals.mainFontSize / 2, 0, 0);
            BitmapDrawable tabDrawable = index == 0 ? selectedDrawable : normalDrawable;
            textView.setBackgroundDrawable(tabDrawable);
            textView.setOnClickListener(new TabClickListener4(this, normalDrawable, selectedDrawable));
            linearLayout.addView(textView);
        }
        return linearLayout;
    }

    private void buildStockTabs() {
        LinearLayout linearLayout = this.buildTabBar("tztsdyj", "tzt_webview_sdyj_bg", "tzt_webview_sdyj_btn_com", "tzt_webview_sdyj_btn_on");
        int childCount = linearLayout.getChildCount();
        // Recomputed from the tabs actually added, with the same 127-pixel cap.
        this.tabWidth = this.getContentWidth() / childCount > 127 ? 127 : this.getContentWidth() / childCount;
        this.createBottomBar(-986896, 0);
        this.addView(linearLayout);
    }

    public boolean updateTitle() {
        // Pages 1543, 1621 and 1564 to 1567 keep their own title. For the others, a warning-code
        // page with a web view takes the title of the loaded web page.
        int usePageTitle = state.pageId != 1543 && state.pageId != 1621 && state.pageId != 1566 && state.pageId != 1565 && state.pageId != 1564 && state.pageId != 1567 ? 1 : 0;
        if (this.webView != null && AppController.isWarningCode(state.pageId) && usePageTitle != 0) {
            String pageTitle = this.webView.getTitle();
            // An empty web title leaves state.title unchanged, although titleView still gets the
            // empty text.
            if (!QuoteUtils.isEmptyString(pageTitle)) {
                state.title = pageTitle;
            }
            if (this.titleView != null) {
                this.titleView.setText(pageTitle);
            }
        }
        if (!QuoteUtils.isEmptyString(state.title)) {
            this.applyTitle();
        }
        // Returns true only for the six pages that keep their own title; onPause skips
        // super.onPause in that case.
        return usePageTitle == 0;
    }

    @Override
    public void updateTitleText() {
        // Defaults are applied only while the title is null or empty, so a title set by a caller
        // or an earlier call is kept.
        if (state.title == null || state.title.equals("")) {
            switch (state.pageId) {
                case 1011: {
                    state.title = "\u4e92\u52a8\u793e\u533a";
                    break;
                }
                case 1013: {
                    state.title = "\u8f6f\u4ef6\u5145\u503c";
                    break;
                }
                case 1017: {
                    if (!QuoteUtils.isEmptyString(state.title)) break;
                    state.title = "\u7248\u672c\u4fe1\u606f";
                    break;
                }
                case 1609: {
                    state.title = globals.homeTitle;
                    break;
                }
                case 1030: {
                    state.title = "\u7cfb\u7edf\u8bbe\u7f6e";
                    break;
                }
                case 1524: {
                    state.title = "\u6fc0\u6d3b\u5e2e\u52a9";
                    break;
                }
                case 1527: {
                    state.title = "\u9884\u8b66\u8bbe\u7f6e";
                    break;
                }
                case 1533: {
                    state.title = "\u5e38\u89c1\u95ee\u9898";
                    break;
                }
                case 1534: {
                    state.title = "\u5168\u90e8\u63d0\u95ee";
                    break;
                }
                case 1535: {
                    state.title = "\u6211\u7684\u63d0\u95ee";
                    break;
                }
                case 1536: {
                    state.title = "\u5ba2\u670d\u70ed\u7ebf";
                    break;
                }
                case 1549: {
                    state.title = "\u5ba2\u670d\u7535\u8bdd";
                    break;
                }
                case 1623: {
                    state.title = "\u6295\u8d44\u8005\u6559\u80b2";
                    break;
                }
                case 1630: {
                    state.title = "\u6295\u8d44\u5feb\u9012";
                    break;
                }
                case 1631: {
                    state.title = "\u6536\u85cf\u5939";
                    break;
                }
                case 1632: {
                    state.title = "\u6536\u4ef6\u7bb1";
                    break;
                }
                case 1636: {
                    state.title = "\u63a8\u9001\u6d88\u606f";
                    break;
                }
                case 1624: {
                    if (!QuoteUtils.isEmptyString(state.title)) break;
                    state.title = "\u6a21\u62df\u4ea4\u6613";
                    break;
                }
                case 1901: {
                    state.title = "\u6211\u7684\u7a7a\u95f4";
                    break;
                }
                case 1902: {
                    state.title = "\u9884\u7ea6\u5f00\u6237";
                    break;
                }
                case 1903: {
                    state.title = "\u745e\u4e30\u516c\u544a";
                    break;
                }
                case 1904: {
                    state.title = "\u8425\u4e1a\u90e8\u4fe1\u606f";
                    break;
                }
                case 1908: {
                    state.title = "\u7cbe\u54c1\u8d44\u8baf";
                    break;
                }
                case 1909: {
                    state.title = "\u6295\u8d44\u6559\u80b2";
                    break;
                }
                case 1910: {
                    state.title = "\u4e13\u7ebf\u5ba2\u670d";
                    break;
                }
                case 1911: {
                    state.title = "\u5728\u7ebf\u63d0\u95ee";
                    break;
                }
                case 1912: {
                    state.title = "\u5728\u7ebf\u7559\u8a00";
                    break;
                }
                case 1913: {
                    state.title = "\u5ba2\u6237\u7ecf\u7406";
                    break;
                }
                case 1914: {
                    state.title = "\u5728\u7ebf\u63d0\u95ee";
                    break;
                }
                case 1915: {
                    state.title = "\u5728\u7ebf\u7559\u8a00";
                    break;
                }
                case 1943: {
                    state.title = "\u8d22\u7ecf\u4e2d\u5fc3";
                    break;
                }
                case 1946: {
                    // Page 1946 takes its title from the host view group, which must exist here.
                    state.title = globals.toViewGroup(this.hostView).buildTradeText(1);
                    break;
                }
                case 10061: {
                    state.title = "\u8be6\u7ec6";
                    break;
                }
                case 1950: {
                    state.title = "\u670d\u52a1\u6761\u6b3e";
                    break;
                }
                case 1951: {
                    state.title = "\u8425\u4e1a\u7f51\u70b9";
                    break;
                }
                case 1960: {
                    state.title = "\u6295\u4fdd\u670d\u52a1";
                    break;
                }
                case 1961: {
                    state.title = "\u516c\u544a";
                    break;
                }
                case 1962: {
                    state.title = "\u6211\u7684\u7092\u8ddf";
                    break;
                }
                case 1963: {
                    state.title = "\u7092\u8ddf\u8bbe\u7f6e";
                    break;
                }
                case 1966: {
                    state.title = "\u4e2a\u4eba\u4e2d\u5fc3";
                    break;
                }
                case 1969: {
                    state.title = "\u4fee\u6539\u5bc6\u7801";
                    break;
                }
                case 1970: {
                    state.title = "\u9ec4\u91d1\u8d44\u8baf";
                    break;
                }
                case 1971: {
                    state.title = "\u671f\u8d27\u8d44\u8baf";
                    break;
                }
                case 1979: {
                    state.title = "\u7cbe\u54c1\u8d44\u8baf";
                    break;
                }
                case 1980: {
                    state.title = "\u667a\u76c8\u901a\u4ecb\u7ecd";
                    break;
                }
                case 1981: {
                    state.title = "\u98ce\u9669\u63d0\u793a";
                    break;
                }
                case 2129: {
                    state.title = "\u94f6\u8bc1\u8f6c\u8d26";
                    break;
                }
                case 16012: {
                    state.title = "\u64a4\u5355";
                    break;
                }
                case 2671: {
                    state.title = "\u57fa\u91d1\u5b9a\u6295\u4e1a\u52a1\u8bf4\u660e";
                    break;
                }
                case 4019: {
                    state.title = "\u94f6\u8bc1\u8f6c\u8d26";
                    break;
                }
                case 12847: {
                    state.title = "\u534f\u8bae\u7b7e\u7f72";
                    break;
                }
                case 4381: {
                    state.title = "\u98ce\u9669\u6d4b\u8bc4";
                    break;
                }
                case 4382: {
                    state.title = "\u7535\u5b50\u5408\u540c";
                    break;
                }
                case 20013: {
                    state.title = "OTC\u7535\u5b50\u5408\u540c";
                    break;
                }
                case 4639: {
                    state.title = "\u6743\u9650\u8bbe\u7f6e";
                    break;
                }
                case 50501: {
                    state.title = "\u5546\u57ce\u9996\u9875";
                    break;
                }
                case 50521: {
                    state.title = "\u638c\u4e0a\u8425\u4e1a\u5385";
                    break;
                }
                case 12396: {
                    state.title = "\u9000\u5e02\u6574\u7406";
                    break;
                }
                default: {
                    // Other ids read PARAM_TITLE, except when tabCount is 2700.
                    if (AppController.appState.tabCount == 2700 || !QuoteUtils.isEmptyString(state.title)) break;
                    state.title = QuoteUtils.readSetting("PARAM_TITLE", true);
                }
            }
        }
        // In this class isTitleHidden returns false, so the title is always applied; only the
        // title bar text is updated when the title is hidden.
        if (this.isTitleHidden()) {
            if (this.titleView != null) {
                this.titleView.setText(state.title);
            }
        } else {
            QuoteUtils.readSetting("PARAM_TITLE", true);
            this.applyTitle();
        }
    }

    public void applyTitle() {
        // A title that starts with the local server address is blanked, so a loopback URL used as
        // a web page title is not shown.
        if (state.title.startsWith("127.0.0.1") || state.title.startsWith("http://127.0.0.1")) {
            state.title = "";
        }
        // Page 1962 gets a right-hand button label; every other page passes an empty label.
        this.openDialog(state.title, "", state.pageId == 1962 ? "\u8bbe\u7f6e" : state.pageId == 1946 ? "" : "");
    }

    public boolean isTitleHidden() {
        return false;
    }

    /**
     * reload2 calls this with true after warning-code pages reload. It is empty here.
     */
    public void onReloaded(boolean reloaded) {
    }

    /**
     * Picks a bar settings key per page. Without a key, buttonData keeps its previous value.
     */
    @Override
    public void loadBarUrl() {
        String barKey = "";
        switch (state.pageId) {
            case 1527: {
                barKey = "yujingajaxbar";
                break;
            }
            case 1533: 
            case 1534: 
            case 1535: 
            case 1536: {
                // The four help pages get a bar only when tabCount is from 1000 to 1003.
                if (AppController.appState.tabCount < 1000 || AppController.appState.tabCount > 1003) break;
                barKey = "kefuonlinebar";
                break;
            }
            case 1624: {
                barKey = "monichaoguajaxbar";
                break;
            }
            case 1630: 
            case 1631: 
            case 1632: 
            case 1636: {
                barKey = "touzhikuaidiajaxbar";
                break;
            }
            case 1962: 
            case 1966: {
                barKey = "chaogenajaxbar";
                break;
            }
            case 4381: 
            case 4382: 
            case 4501: 
            case 12847: {
                // The fund pages get no bar when tabCount is 1600 or 1602, which matches
                // buildLayout reserving no height in those cases.
                if (AppController.appState.tabCount == 1600 || AppController.appState.tabCount == 1602) break;
                barKey = "fundfxjss";
            }
        }
        if (barKey.length() > 0) {
            // The settings value is parsed as a code table and read with type 9.
            this.buttonData = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue(barKey, 9));
        }
    }

    /**
     * Suffix of this page's entry in the page history, after the page id.
     */
    public String getPageKey() {
        return this.pageKey;
    }

    public void setHost(View view) {
        this.host = (FormEvents)view;
    }

    /**
     * Needs AppController.currentActivity to be set. The positive button hands the target to
     * OpenBrowserListener, and the negative button uses CancelDialogListener.
     */
    public static void showBrowserDialog(String target) {
        new AlertDialog.Builder(AppController.currentActivity).setTitle("\u6e29\u99a8\u63d0\u793a").setMessage("\u8be5\u529f\u80fd\u5c06\u8c03\u7528\u7cfb\u7edf\u6d4f\u89c8\u5668\uff0c\u667a\u76c8\u901a\u7a0b\u5e8f\u5c06\u6700\u5c11\u5316\uff0c\u662f\u5426\u8981\u7ee7\u7eed \uff1f").setPositiveButton("\u786e\u5b9a", new OpenBrowserListener(target)).setNegativeButton("\u53d6\u6d88", new CancelDialogListener()).show();
    }

    public String getUrlWithoutQuery() {
        // Returns state.currentUrl up to the first '?', so "a.htm?x=1" gives "a.htm". A URL
        // without a query, or an empty one, is returned unchanged.
        String baseUrl = state.currentUrl;
        if (!QuoteUtils.isEmptyString(state.currentUrl)) {
            int queryIndex = state.currentUrl.indexOf("?");
            if (queryIndex >= 0) {
                baseUrl = state.currentUrl.substring(0, queryIndex);
                // With tabCount 2700, a stripped URL that equals the configured tztindexurl gives
                // "". This check runs only when a query was present.
                if (AppController.appState.tabCount == 2700 && baseUrl.equals(AppController.getSystemSettings().getValue("tztindexurl", 1))) {
                    baseUrl = "";
                }
            }
        }
        return baseUrl;
    }

    public void buildTitleBar() {
        // The bar is as tall as the host view group's top area, the same height the constructor
        // stores in bottomOffset for page 4614.
        LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setOrientation(0);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), globals.toViewGroup(this.hostView).topRect.getHeight()));
        linearLayout.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_titlebarbg"));
        // Gravity 19 is CENTER_VERTICAL with LEFT.
        linearLayout.setGravity(19);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(TitleBarView.navBarBackWidth, -2);
        // A left margin of titleInset minus the back width lines the back image up with the title
        // inset.
        layoutParams.setMargins(TitleBarView.titleInset - TitleBarView.navBarBackWidth, globals.dpToPixels(2), 0, globals.dpToPixels(2));
        layoutParams.gravity = 17;
        ImageView imageView = new ImageView(this.getContext());
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_navbarbackbg"));
        imageView.setOnClickListener(new BackClickListener(this));
        // The title width is the content width less three title insets; subtracting dpToPixels(-2)
        // adds about two density-independent pixels back.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getContentWidth() - TitleBarView.titleInset * 2 - globals.dpToPixels(-2) - TitleBarView.titleInset, -1);
        layoutParams2.gravity = 17;
        titleView = new TextView(this.getContext());
        titleView.setLayoutParams(layoutParams2);
        titleView.setGravity(17);
        titleView.setTextColor(-986896);
        titleView.setTextSize(globals.mainFontSize + 2);
        titleView.setText("");
        titleView.getPaint().setFakeBoldText(true);
        titleView.setSingleLine();
        Button button = new Button(this.getContext());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.gravity = 17;
        // Pages 50501 and 1287 get an image button with no text, page 4614 gets a text button with
        // side margins, and any other page gets a text button with margins on all four sides.
        if (state.pageId == 50501) {
            button.setText("");
            button.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzttitlewebquerystock"));
        } else if (state.pageId == 1287) {
            button.setText("");
            button.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzttitlewebquerystock"));
        } else if (state.pageId == 4614) {
            layoutParams3.setMargins(globals.dpToPixels(8), 0, globals.dpToPixels(8), 0);
            button.setText("\u529f\u80fd");
            button.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_titlerightbtnbg"));
        } else {
            layoutParams3.setMargins(globals.dpToPixels(8), globals.dpToPixels(8), globals.dpToPixels(8), globals.dpToPixels(8));
            button.setText("\u5728\u7ebf\u5ba2\u670d");
            button.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_titlerightbtnbg"));
        }
        button.setLayoutParams(layoutParams3);
        button.setTextColor(-986896);
        button.setTextSize(globals.mainFontSize);
        // Every variant of the right-hand button uses the same MenuClickListener2 for this page.
        button.setOnClickListener(new MenuClickListener2(this));
        linearLayout.addView(imageView);
        linearLayout.addView(titleView);
        linearLayout.addView(button);
        if (state.pageId != 4614) {
            // 8 is View.GONE, so the bar takes no space. bottomOffset is 0 for pages 1287 and
            // 50521.
            linearLayout.setVisibility(8);
        }
        this.addView(linearLayout);
    }

}
