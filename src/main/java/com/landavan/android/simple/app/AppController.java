package com.landavan.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.landavan.android.simple.base.ConfigTable;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.RequestManager;
import com.landavan.android.simple.callback.CallbackHolder;
import com.landavan.android.simple.config.htsccftui.tradesetting.TradeSettings;
import com.landavan.android.simple.util.DeviceCompat;
import com.landavan.android.simple.layout.SearchView;
import com.landavan.android.simple.layout.StockDatabase;
import com.landavan.android.simple.model.SessionModel;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.ToolState;
import com.landavan.android.simple.tool.c.StockGridParser;
import com.landavan.rtdl.mime.util.NotificationUtil;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.share.HtscShareParamBean;
import com.landavan.weakaccount.data.UserSession;
import core.BuildFlags;
import app.ajax.core.LinkListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Application-wide controller: a single instance holding screen metrics, menus and account state,
 * next to many static fields read across the app. It also implements LinkListener.
 */
public class AppController implements LinkListener {
    public static Activity currentActivity;
    public static Intent launchIntent;
    public static ToolState tradeAccount;
    public static ToolState creditAccount;
    public static ToolState creditAccountDetail;
    public static ToolState futuresAccount;
    public static ToolState tradeAccountDetail;
    public static UserSession weakAccountManager;
    public static String startCode;
    public static String startName;
    public static boolean startPending;
    public static String startType;
    private static AppController instance;
    public static Map configMap;
    public static String startUrl;
    public static String startParam;
    public static boolean appStarted = false;
    public static boolean appExiting = false;
    public static boolean compatMode = false;
    public static String launchUrl = null;
    public static boolean fromNotification = false;
    public static int launchPage = -1;
    public static String launchStock = "";
    public static boolean restarted = false;
    public static SessionHandler sessionHandler = null;
    public static int loginCount = 0;
    public static int defaultTabIndex = 2;
    public static int marketIndex = 1;
    public static String userId = null;
    public static String userPhone = null;
    public static String userToken = null;
    public static String userType = null;
    public static LayoutBase currentLayout = null;
    public static String lastRequest = null;
    public static CodeInfo codeInfo = new CodeInfo();
    public static boolean protocol2013 = false;
    private static boolean packageWithProguard = true;
    private static String logBuffer = "";
    private static int lastErrorCode = -10000;
    public static boolean useSsl = false;
    public static int selectedMarket = -1;
    public static Vector stockList = new Vector<>();
    public static Vector accountList = new Vector<>();
    public static Vector groupList = new Vector<>();
    public static Vector newsList = new Vector<>();
    public static Vector alertList = new Vector<>();
    public static Vector orderList = new Vector<>();
    public static Vector historyList = new Vector<>();
    public static String menuType = "1";
    public static String tradeAccountName = "";
    public static String creditAccountName = "";
    public static String futuresAccountName = "";
    public static String optionAccountName = "";
    public static boolean specialChannel = false;
    public static boolean userLoggedIn = false;
    public static boolean tradeLoggedIn = false;
    public static boolean creditLoggedIn = false;
    public static boolean futuresLoggedIn = false;
    public static boolean optionLoggedIn = false;
    public static ClientConfig clientConfig = new ClientConfig();
    private static ConfigTable configTable = null;
    public static Vector pendingList = null;
    public static int startIndex = 0;
    public static int currentPageNo = 1;
    public static int maxPageSize = 20;
    public static int totalCount = 0;
    public static int unreadCount = 0;
    public static int requestCount = 0;
    public static int responseCount = 0;
    public static String pushToken = null;
    public static String pushUserId = null;
    public static int pushType = -1;
    public static String pushMessage = "";
    public int selectedIndex;
    public PopupWindow popupWindow;
    public SessionModel sessionModel;
    public Toast toast;
    public int toastOffset;
    public float density;
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    public int titleBarHeight;
    public String clientVersion;
    public PageState mainPage;
    public PageState subPage;
    public PageState popupPage;
    public PageState backPage;
    public String[][] menuItems;
    public int menuRows;
    public int menuColumns;
    public int menuIndex;
    public int menuOffset;
    public boolean menuVisible;
    public String[] tradeMenuNames;
    public String[] tradeMenuIds;
    public String[] creditMenuNames;
    public String[] creditMenuIds;
    public String[] futuresMenuNames;
    public String[] futuresMenuIds;
    public String[] extraMenuNames;
    public boolean menuLoaded;
    public String[] hqMenuNames;
    public String[] hqMenuIds;
    public String[] infoMenuNames;
    public String[] infoMenuIds;
    public String tradeUrl;
    public String infoUrl;
    public String serverName;
    public String serverAddress;
    public String serverPort;
    public int serverIndex;
    public int serverCount;
    public int reconnectCount;
    public String[][] serverList;
    public LinkedList pageStack;
    public Bitmap splashBitmap;
    public boolean soundEnabled;
    public boolean vibrateEnabled;
    public int refreshInterval;
    public ToolState currentToolState;
    public ToolState savedToolState;
    public StockDatabase stockDatabase;
    public ControllerListener listener;
    public StockGridParser gridParser;
    public String indexCodes = null;
    public Map marketTypeNames = null;
    public String[][] stockTable = null;
    public int rowSelection = -1;
    public int colSelection = -1;
    public boolean fullScreen = false;
    public boolean testEnvironment = false;
    public final int hiddenOffset;
    public final int baseOffset;
    public int leftMargin;
    public int rowHeight;
    public int titleHeight;
    public int toolbarHeight;
    private int tabHeight;
    private int bottomBarHeight;
    public int fontSize;
    public int smallFontSize;
    public int selectedRow;
    public boolean showTitle;
    public boolean landscape;
    public String currentCode;
    public boolean showToolbar;
    public String currentName;
    public boolean autoRefresh;
    public boolean showGrid;
    public int pageSize;
    public int pageNumber;
    public boolean[] visibleColumns;
    public int columnCount;
    public int sortColumn;
    public int sortOrder;
    public int zoomLevel;
    public int maxHistory;
    public boolean historyLoaded;
    public int itemHeight;
    public String fromVersion;
    public String channelName;
    public ArrayList recentCodes;
    public ArrayList recentNames;
    public int messageCount;
    public String userName;
    public final String zjAccountKey;
    public final String centralTradeName;
    public final String creditKey;
    public boolean loginRequired;
    public String accountNo;
    public String accountType;
    public String branchCode;
    public String branchName;
    public String customerName;
    public String customerId;
    public String creditAccountNo;
    public String futuresAccountNo;
    public boolean showQuote;
    public boolean showTrade;
    public boolean showInfo;
    public boolean customChannel;
    public boolean quickTrade;
    public boolean confirmOrder;
    public String orderCode;
    public String orderName;
    public int creditState;
    public String tradeStatus;
    public String tradeFlag;
    public String tradeToken;
    public String tradeSession;
    public String lastCode;
    public String lastName;
    public String bankCode;
    public String bankName;
    public String currencyCode;
    public String currencyName;
    public int bankIndex;
    public int transferType;
    public int transferState;
    public boolean transferDone;
    public boolean creditLoaded;
    public boolean futuresLoaded;
    public String futuresCode;
    public boolean marginEnabled;
    public boolean checkUpdate;
    public int updateState;
    public String updateMode;
    public int versionCode;
    public String versionName;
    public boolean showSplash;
    public boolean showGuide;
    public String deviceToken;
    public int networkType;
    public final int maxRetry;
    public boolean[] loginFlags;
    public boolean serviceMode;
    public boolean splitScreen;
    public int splitIndex;
    public int splitCount;
    public String splitTitle;
    public boolean tradeLocked;
    public Menu optionsMenu;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public TimerTask timerTask;
    public boolean heartbeatEnabled;
    public boolean autoReconnect;
    public boolean reconnecting;
    public SearchView tradeSearchView;
    public SearchView creditSearchView;
    public SearchView futuresSearchView;
    private com.baidu.location.e_2 locationService;
    boolean locationStarted;
    String locationCity;
    String locationAddress;
    HtscShareParamBean shareParam;
    public int shareType;
    public String shareImagePath;
    public String[][] shareItems;
    public String[][] shareChannels;
    public TradeSettings tradeSettings;
    public String cFrom;
    public String sysVer;
    public String sysName;
    public RequestManager requestManager;
    public ControllerHandler controllerHandler;
    public boolean optionEnabled;
    public boolean optionTradeEnabled;

    /**
     * Runs once, through getInstance. Field defaults come before the channel switch so the switch
     * can override them. clientConfig is a static that is already in place when this runs.
     */
    private AppController() {
        hiddenOffset = -80;
        baseOffset = 0;
        leftMargin = 0;
        rowHeight = 50;
        titleHeight = 40;
        toolbarHeight = 60;
        tabHeight = 40;
        bottomBarHeight = 40;
        fontSize = 16;
        smallFontSize = 14;
        selectedRow = -1;
        showTitle = true;
        landscape = false;
        currentCode = "";
        showToolbar = true;
        currentName = "";
        autoRefresh = true;
        showGrid = true;
        pageSize = 20;
        pageNumber = 1;
        // There are five column slots and the first three start visible; columnCount is set to
        // that count, 3.
        boolean[] columns = new boolean[5];
        columns[0] = true;
        columns[1] = true;
        columns[2] = true;
        visibleColumns = columns;
        columnCount = 3;
        sortColumn = 0;
        sortOrder = 0;
        zoomLevel = 1;
        maxHistory = 10;
        historyLoaded = false;
        itemHeight = 40;
        fromVersion = "";
        channelName = "";
        recentCodes = new ArrayList<>();
        recentNames = new ArrayList<>();
        messageCount = 0;
        userName = "";
        zjAccountKey = "zjaccount";
        centralTradeName = "\u96c6\u4e2d\u4ea4\u6613";
        creditKey = "rzrq";
        loginRequired = true;
        accountNo = "";
        accountType = "";
        branchCode = "";
        branchName = "";
        customerName = "";
        customerId = "";
        creditAccountNo = "";
        futuresAccountNo = "";
        showQuote = true;
        showTrade = true;
        showInfo = true;
        // Channels 1600 and 1602 are the same pair that take their own path in logout and skip
        // openDefaultPage.
        customChannel = clientConfig.channelId == 1600 || clientConfig.channelId == 1602;
        quickTrade = false;
        confirmOrder = true;
        orderCode = "";
        orderName = "";
        creditState = 0;
        tradeStatus = "0";
        tradeFlag = "0";
        tradeToken = "";
        tradeSession = "";
        lastCode = "";
        lastName = "";
        bankCode = "";
        bankName = "";
        currencyCode = "";
        currencyName = "";
        bankIndex = -1;
        transferType = 0;
        transferState = 0;
        transferDone = false;
        creditLoaded = false;
        futuresLoaded = false;
        futuresCode = "";
        marginEnabled = false;
        checkUpdate = true;
        updateState = -1;
        updateMode = "1";
        versionCode = -1;
        versionName = "";
        showSplash = true;
        showGuide = true;
        deviceToken = "";
        networkType = -1;
        maxRetry = 6;
        loginFlags = new boolean[2];
        serviceMode = false;
        splitScreen = false;
        splitIndex = 0;
        splitCount = 1;
        splitTitle = "";
        tradeLocked = false;
        optionsMenu = null;
        shareTitle = "";
        shareContent = "";
        shareUrl = "";
        timerTask = null;
        heartbeatEnabled = true;
        autoReconnect = true;
        reconnecting = false;
        tradeSearchView = new SearchView();
        creditSearchView = new SearchView();
        futuresSearchView = new SearchView();
        locationService = null;
        locationStarted = false;
        locationCity = null;
        locationAddress = null;
        shareParam = null;
        shareType = 0;
        shareImagePath = null;
        shareItems = null;
        shareChannels = null;
        compatMode = DeviceCompat.isCompatible();
        loadDefaultIndexCodes();
        initMarketTypeNames();
        // protocol2013 and compatMode are static but assigned here, so they take their values when
        // the single instance is built.
        protocol2013 = clientConfig.protocol.isNewProtocol();
        Logger.log("m_bProtocol2013", "m_bProtocol2013=" + protocol2013);
        // Channel specific layout and colour settings
        switch (clientConfig.channelId) {
            case 1000:
                // Only channel 1000 with exactly this key gets a page size of 10. channelKey must
                // be non-null for this channel.
                if (clientConfig.channelKey.equals("newandroidwp")) {
                    pageSize = 10;
                }
                break;
            case 1002:
            case 1003:
                menuType = "3";
                break;
            case 1300:
            case 1301:
            case 1600:
            case 1700:
            case 1701:
            case 2000:
            case 2001:
            case 2200:
            case 2201:
            case 2300:
                menuType = "0";
                break;
            case 1500:
            case 1501:
                menuType = "0";
                // These assign static Pub colours, so the choice reaches every screen, not just
                // this instance.
                Pub.upColor = Color.rgb(204, 33, 0);
                Pub.downColor = Color.rgb(0, 204, 99);
                Pub.backgroundColor = Color.rgb(42, 42, 42);
                break;
            case 1602:
                menuType = "0";
                bottomBarHeight = 50;
                smallFontSize = 12;
                pageSize = 3;
                Pub.borderColor = -14145496;
                Pub.panelColor = -15000805;
                Pub.backgroundColor = Color.rgb(56, 56, 56);
                break;
            case 2100:
            case 2101:
            case 2800:
                pageSize = 3;
                menuType = "0";
                break;
            case 2600:
                menuType = "2";
                break;
            // 2702 sets specialChannel and then shares the option flags with 2700.
            case 2702:
                specialChannel = true;
                // falls through
            case 2700:
                optionEnabled = true;
                optionTradeEnabled = true;
                break;
            default:
                break;
        }
        serviceMode = clientConfig.serviceMode;
        splitScreen = clientConfig.isSplitScreen();
        tradeSettings = new TradeSettings();
        // These run after the channel switch, so any field they assign replaces the channel value
        // set above.
        loadSettings();
        loadUserSettings();
        loadLayoutSettings();
        String iniText = readConfigFile("tzt_Tztfrom.ini");
        if (!Pub.isEmpty(iniText)) {
            cFrom = getIniValue(iniText, "cfrom", "");
            sysVer = getIniValue(iniText, "sysver", "");
            sysName = getIniValue(iniText, "sysname", "");
            fromVersion = getIniValue(iniText, "fromver", "");
        } else {
            cFrom = "";
            sysVer = "";
            sysName = "";
            fromVersion = "";
        }
        Logger.log("CFrom", cFrom);
        // Called once before the SSL read on the next line, which asks for the table again.
        getConfigTable();
        requestManager = new RequestManager();
        // SSL is on only when the stored value is exactly "1".
        useSsl = getConfigTable().getValue("SSL", 0).equals("1");
        initEnvironment();
        // The flag is only ever raised here; the field initialiser supplies false.
        if (isTestEnvironment()) {
            testEnvironment = true;
        }
        controllerHandler = new ControllerHandler(this, 0);
        initServices();
        // The Pub class can only be found by its name when the package was not obfuscated
        try {
            // The class name is this package's own path on top of the package root; with a root of
            // "com.landavan" it resolves to "com.landavan.android.simple.app.Pub". Any exception
            // from loading, casting or instantiating it leaves packageWithProguard true.
            Pub pub = (Pub) Class.forName(new StringBuilder(String.valueOf(Pub.getPackageRoot())).append(".android.simple.app.Pub")
                    .toString()).newInstance();
            if (pub == null) {
                packageWithProguard = true;
            } else {
                packageWithProguard = false;
                Logger.log("bPackageWithProguard", "myPub.hashCode=" + pub.hashCode());
            }
        } catch (Exception e1) {
            packageWithProguard = true;
        }
        // BuildFlags receives its copy once, here. A later setPackageWithProguard call changes
        // only the field in this class, not BuildFlags.
        BuildFlags.setPackageWithProguard(packageWithProguard);
        Logger.log("bPackageWithProguard", "bPackageWithProguard=" + packageWithProguard);
        finishInit();
    }

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Lazily creates the single controller on the first call. The whole constructor, including
     * file reads and service start-up, runs on that caller's thread.
     */
    public static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run once, and never constructs.
     */
    public static AppController currentInstance() {
        return instance;
    }

    /**
     * Maps market type codes, held as decimal strings, to display labels; many codes share one
     * label. Lookups must use the string form, e.g. "4353", not the int. Each call replaces the
     * map with a fresh one.
     */
    public void initMarketTypeNames() {
        marketTypeNames = new HashMap<>();
        marketTypeNames.put("4353", "\u6caaA");
        marketTypeNames.put("4364", "\u6caaA");
        marketTypeNames.put("4609", "\u6df1A");
        marketTypeNames.put("4614", "\u6df1A");
        marketTypeNames.put("4619", "\u6df1A");
        marketTypeNames.put("4354", "\u6caaB");
        marketTypeNames.put("4610", "\u6df1B");
        marketTypeNames.put("4613", "\u80a1\u8f6c");
        marketTypeNames.put("4352", "\u6307\u6570");
        marketTypeNames.put("4355", "\u503a\u5238");
        marketTypeNames.put("4356", "\u57fa\u91d1");
        marketTypeNames.put("4361", "ETF");
        marketTypeNames.put("4366", "\u6307\u6570");
        marketTypeNames.put("4367", "\u5176\u4ed6");
        marketTypeNames.put("4608", "\u6307\u6570");
        marketTypeNames.put("4611", "\u503a\u5238");
        marketTypeNames.put("4612", "\u57fa\u91d1");
        marketTypeNames.put("4623", "\u5176\u4ed6");
        marketTypeNames.put("8452", "\u6e2f\u80a1");
        marketTypeNames.put("8453", "\u6e2f\u80a1");
        marketTypeNames.put("8454", "\u6e2f\u80a1");
        marketTypeNames.put("8455", "\u6e2f\u80a1");
        marketTypeNames.put("8456", "\u6e2f\u80a1");
        marketTypeNames.put("8457", "\u6e2f\u80a1");
        marketTypeNames.put("8458", "\u6e2f\u80a1");
        marketTypeNames.put("8704", "\u6e2f\u80a1");
        marketTypeNames.put("8960", "\u6e2f\u80a1");
        marketTypeNames.put("8459", "\u6e2f\u80a1");
        marketTypeNames.put("8448", "\u6e2f\u80a1");
        marketTypeNames.put("8451", "\u6e2f\u80a1");
        marketTypeNames.put("17665", "\u671f\u8d27");
        marketTypeNames.put("16640", "\u671f\u8d27");
        marketTypeNames.put("16641", "\u671f\u8d27");
        marketTypeNames.put("16642", "\u671f\u8d27");
        marketTypeNames.put("16646", "\u671f\u8d27");
        marketTypeNames.put("16647", "\u671f\u8d27");
        marketTypeNames.put("16648", "\u671f\u8d27");
        marketTypeNames.put("16649", "\u671f\u8d27");
        marketTypeNames.put("16650", "\u671f\u8d27");
        marketTypeNames.put("16897", "\u671f\u8d27");
        marketTypeNames.put("16898", "\u671f\u8d27");
        marketTypeNames.put("16899", "\u671f\u8d27");
        marketTypeNames.put("16902", "\u671f\u8d27");
        marketTypeNames.put("17153", "\u671f\u8d27");
        marketTypeNames.put("17154", "\u671f\u8d27");
        marketTypeNames.put("17155", "\u671f\u8d27");
        marketTypeNames.put("17156", "\u671f\u8d27");
        marketTypeNames.put("17157", "\u671f\u8d27");
        marketTypeNames.put("17158", "\u671f\u8d27");
        marketTypeNames.put("17159", "\u671f\u8d27");
        marketTypeNames.put("17160", "\u671f\u8d27");
        marketTypeNames.put("17161", "\u671f\u8d27");
        marketTypeNames.put("17162", "\u671f\u8d27");
        marketTypeNames.put("17666", "\u671f\u8d27");
        marketTypeNames.put("16896", "\u5176\u4ed6");
        marketTypeNames.put("18049", "B\u8f6cH");
        marketTypeNames.put("18018", "\u6982\u5ff5");
        marketTypeNames.put("18017", "\u884c\u4e1a");
        marketTypeNames.put("17924", "\u573a\u5916");
        marketTypeNames.put("17923", "\u573a\u5916");
        marketTypeNames.put("17922", "\u573a\u5916");
        marketTypeNames.put("17921", "\u573a\u5916");
        marketTypeNames.put("22016", "\u671f\u8d27");
        marketTypeNames.put("22272", "\u671f\u8d27");
        marketTypeNames.put("22528", "\u671f\u8d27");
        marketTypeNames.put("22784", "\u671f\u8d27");
        marketTypeNames.put("23296", "\u671f\u8d27");
        marketTypeNames.put("24336", "\u671f\u8d27");
        marketTypeNames.put("21760", "\u671f\u8d27");
        marketTypeNames.put("21504", "\u671f\u8d27");
        marketTypeNames.put("21248", "\u671f\u8d27");
        marketTypeNames.put("21109", "\u5916\u76d8");
        marketTypeNames.put("21108", "\u5916\u76d8");
        marketTypeNames.put("21107", "\u5916\u76d8");
        marketTypeNames.put("21106", "\u671f\u8d27");
        marketTypeNames.put("21105", "\u5916\u76d8");
        marketTypeNames.put("21104", "\u5916\u76d8");
        marketTypeNames.put("20865", "\u5916\u76d8");
        marketTypeNames.put("20752", "\u5916\u76d8");
        marketTypeNames.put("33024", "\u6c47\u7387");
        marketTypeNames.put("33280", "\u6c47\u7387");
        marketTypeNames.put("33536", "\u671f\u6c47");
    }

    /**
     * Reads the stored index-code list and falls back to a fixed three-entry list. A read error is
     * printed and otherwise ignored; indexCodes then stays unset and the fallback applies. Bytes
     * are decoded with the platform default charset.
     */
    public void loadDefaultIndexCodes() {
        DataFile dataFile = new DataFile(50, false);
        byte[] content = null;
        try {
            content = dataFile.readAll();
            dataFile.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // An empty file is treated like a missing one.
        if (content != null && content.length > 0) {
            indexCodes = new String(content);
        }
        // Falls back to the default index codes when the stored list is missing or incomplete
        if (Pub.isEmpty(indexCodes) || indexCodes.split("\\|").length < 3) {
            indexCodes = "1A0001|2A01|399006";
        }
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    /**
     * Clears all credit session state and forces a fresh login. creditSearchView is left null
     * rather than replaced, so later readers must check for null.
     */
    public void logoutCredit() {
        creditLoggedIn = false;
        creditAccountDetail = null;
        creditLoaded = false;
        creditSearchView = null;
        creditAccount = null;
        AccountStore.creditAccount = "";
        loginRequired = true;
        creditState = 0;
    }

    /**
     * Clears the trade session, its cached table and selection, and all notifications of the
     * current activity. It also blanks the shared title in ApplicationGlobal. tradeSearchView is
     * left null.
     */
    public void logoutTrade() {
        ApplicationGlobal.Mine_Title_Name = "";
        tradeLoggedIn = false;
        tradeSearchView = null;
        tradeAccount = null;
        tradeAccountDetail = null;
        loginRequired = true;
        AccountStore.tradeAccount = "";
        tradeStatus = "0";
        tradeFlag = "0";
        tradeLocked = false;
        tradeToken = "";
        tradeSession = "";
        stockTable = null;
        rowSelection = -1;
        colSelection = -1;
        NotificationUtil.clearAll(currentActivity);
        // The root handler is notified only when it exists.
        if (ApplicationGlobal.rootHandler != null) {
            ApplicationGlobal.rootHandler.sendEmptyMessage(99);
        }
    }

    /**
     * Clears only the futures login flag, search view, account and stored account; loginRequired
     * is left as it is.
     */
    public void logoutFutures() {
        futuresLoggedIn = false;
        futuresSearchView = null;
        futuresAccount = null;
        AccountStore.futuresAccount = "";
    }

    /**
     * Does nothing unless a layout is given or the client runs in service mode. The current trade
     * account's cache is cleared first, for every action value, including ones the switch ignores.
     * When showMessage is true the layout is dereferenced, so a service-mode caller passing no
     * layout must pass false.
     */
    public void logout(int action, LayoutBase layout, int messageId, boolean showMessage) {
        if (layout != null || clientConfig.serviceMode) {
            if (tradeAccount != null) {
                clearAccountCache(tradeAccount.accountId);
            }
            switch (action) {
                case 2128:
                    AccountStore.tradeAccount = "";
                    // Channels other than 1600 and 1602 log out the trade account unconditionally
                    // and report with the caller's messageId. Those two channels continue to the
                    // block below.
                    if (clientConfig.channelId != 1600 && clientConfig.channelId != 1602) {
                        tradeLoggedIn = false;
                        logoutTrade();
                        if (showMessage) {
                            layout.showMessage(messageId, "", "\u4ea4\u6613\u8d26\u53f7\u5df2\u767b\u51fa", 3);
                        }
                        break;
                    }
                    // For channels 1600 and 1602 a trade logout also ends the credit session. The
                    // message id is fixed at 941 here, not the caller's.
                    if (tradeLoggedIn) {
                        tradeLoggedIn = false;
                        logoutTrade();
                        creditLoggedIn = false;
                        logoutCredit();
                        tradeSearchView = null;
                        if (showMessage) {
                            layout.showMessage(941, "", "\u8d26\u53f7\u5df2\u7ecf\u6210\u529f\u9000\u51fa!", 3);
                        }
                    } else if (showMessage) {
                        layout.showMessage(941, "", "\u5f53\u524d\u6ca1\u6709\u8d26\u53f7\u767b\u5f55!", 1);
                    }
                    // In service mode the callback handler is told of the logout whether or not an
                    // account was logged in.
                    if (clientConfig.serviceMode && CallbackHolder.handler != null) {
                        CallbackHolder.handler.send(3802, 1,
                                "\u4ea4\u6613\u8d26\u53f7\u5df2\u7ecf\u767b\u51fa\r\n");
                    }
                    break;
                case 4043:
                    logoutCredit();
                    if (showMessage) {
                        layout.showMessage(messageId, "", "\u878d\u8d44\u878d\u5238\u8d26\u53f7\u5df2\u767b\u51fa", 3);
                    }
                    break;
                case 4707:
                    logoutFutures();
                    if (showMessage) {
                        layout.showMessage(messageId, "", "\u671f\u8d27\u8d26\u53f7\u5df2\u767b\u51fa", 3);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static boolean isPackageWithProguard() {
        return packageWithProguard;
    }

    public static void setPackageWithProguard(boolean withProguard) {
        packageWithProguard = withProguard;
    }

    /**
     * Appends one line stamped with the weekday (0 for Sunday) and the local hour and minute,
     * unpadded. A call on a Tuesday at 09:05 appends "[2 9:5]" then the message and "\r\n".
     */
    public static void appendLog(String message) {
        Date date = new Date();
        int day = date.getDay();
        int hours = date.getHours();
        int minutes = date.getMinutes();
        String previous = logBuffer;
        logBuffer = new StringBuilder(String.valueOf(previous)).append("[").append(day).append(" ").append(hours).append(":")
                .append(minutes).append("]").append(message).append("\r\n").toString();
    }

    /**
     * A view is blocked only in split-screen mode when its enclosing view group has an overlay.
     * Outside split screen, or when no group is found, it is free.
     */
    public boolean canHandle(View view) {
        boolean free = true;
        if (splitScreen) {
            ViewGroupBase base = findViewGroup(view);
            if (base != null && base.overlay != null) {
                free = false;
            }
        }
        return free;
    }

    /**
     * Does nothing for channels 1600, 1602, 1005 and 2700. A pageId of zero or below opens page
     * 1514. The view must sit inside a view group, because findViewGroup's result is dereferenced.
     */
    public void openDefaultPage(View view, int pageId) {
        if (clientConfig.channelId != 1600 && clientConfig.channelId != 1602 && clientConfig.channelId != 1005 && clientConfig.channelId != 2700) {
            openPage(pageId <= 0 ? 1514 : pageId, (View) findViewGroup(view).resolveView((View) null), null, findViewGroup(view));
        }
    }
}
