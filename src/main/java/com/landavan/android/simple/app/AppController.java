/*
 * Holds the app's process-wide state and the glue between its pages, network links and stored
 * settings. Pages reach it through the lazily built singleton from getInstance, and they also read
 * and write its many static fields directly. The constructor sets layout defaults, applies
 * overrides keyed on appState.tabCount, then loads saved settings, push settings, feature tips, an
 * asset ini and the system settings, and starts the local HTTP server; appState must therefore be
 * ready before the first getInstance call. Stored data goes through numbered DataFile partitions
 * as CRLF-separated key=value text, which findConfigValue and its wrappers read back. Pages open
 * overlays through showPopup, which keeps one popupWindow and remembers lastPopupId. Quote answers
 * flow from parseQuote, which decodes the '|'-separated Base64 segments into number arrays, into
 * fillQuote, which turns those numbers into the text and colours of a QuoteData.
 */
package com.landavan.android.simple.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import app.ajax.core.HttpRequest;
import app.ajax.core.LinkListener;
import app.ajax.core.ResponseData;
import app.ajax.core.SocketLink;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.IniParser;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.base.StringTable;
import com.landavan.android.simple.callback.CallbackHolder;
import com.landavan.android.simple.config.htsccftui.menu.UserStockView;
import com.landavan.android.simple.config.htsccftui.tradesetting.TradeSettings;
import com.landavan.android.simple.config.tabs.NotificationLogoutThread;
import com.landavan.android.simple.layout.DetailListView;
import com.landavan.android.simple.layout.LayoutUtil;
import com.landavan.android.simple.layout.LookupTable;
import com.landavan.android.simple.layout.MarketIndexPage;
import com.landavan.android.simple.layout.SearchView;
import com.landavan.android.simple.layout.StockDatabase;
import com.landavan.android.simple.layout.TechChartLayout;
import com.landavan.android.simple.layout.ToolbarMenuView;
import com.landavan.android.simple.layout.TrendLayout;
import com.landavan.android.simple.layout.VideoTipPopupView;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.DataCallback;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.ToolState;
import com.landavan.android.simple.tool.TopPopupView;
import com.landavan.android.simple.tool.stockgrid.StockGridParser;
import com.landavan.android.simple.ui.WheelView;
import com.landavan.android.simple.util.DeviceCompat;
import com.landavan.android.simple.util.EventTracker;
import com.landavan.android.simple.util.FeedbackReporter;
import com.landavan.android.simple.util.NotifyUtil;
import com.landavan.android.simple.web.LocalHttpServer;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.share.HttpDownloader;
import com.landavan.common.share.StockTypes;
import com.landavan.common.widget.CommonDialog;
import com.landavan.rtdl.mime.util.NotificationUtil;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.share.HtscShareParamBean;
import com.landavan.weakaccount.data.UserSession;
import com.zalrevo.android.analytics.HTSCAnalyticsSDK;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

@SuppressWarnings("rawtypes")
public class AppController implements LinkListener {

    /**
     * Activity that most of this class uses as its context: system services, layout inflation,
     * toasts, popups, broadcasts and the notification cancel in logoutTrade all go through it. Any
     * of those calls made before a page sets it fails with a NullPointerException, so it has to be
     * set before popups or logouts run.
     */
    public static Activity currentActivity;

    /**
     * Intent of the push service this controller started. startPushService sets it after starting
     * the service, and stopPushService stops that service and clears it, so a non-null value means
     * a service started from here may still be running.
     */
    public static Intent launchIntent;

    /**
     * Trade account state. logout passes its accountId to clearAccountCache before logging out,
     * and logoutTrade sets it and tradeAccountDetail back to null.
     */
    public static ToolState tradeAccount;

    /**
     * Credit account state; logoutCredit clears it together with creditAccountDetail and
     * creditSearchView.
     */
    public static ToolState creditAccount;

    public static ToolState creditAccountDetail;

    public static ToolState futuresAccount;

    public static ToolState tradeAccountDetail;

    public static UserSession weakAccountManager;

    public static String startCode;

    public static String startName;

    public static boolean startPending;

    public static String startType;

    /**
     * The single instance. getInstance builds it on first use, while currentInstance returns it
     * without building, so it can still be null early. The static isAvailable and loadMobilePass
     * read its fields directly and need it built first.
     */
    private static AppController instance;

    /**
     * Login answer values. checkFeatureAccess looks up the upper-cased key JYACCOUNTKIND in it, so
     * entries must be stored with upper-case keys for that check to find them.
     */
    public static Map configMap;

    public static String startUrl;

    public static String startParam;

    public static boolean appStarted = false;

    public static boolean appExiting = false;

    /**
     * Set by the constructor from DeviceCompat.isLegacyAndroid; being static, it is shared by
     * every caller once the singleton exists.
     */
    public static boolean compatMode = false;

    public static String launchUrl = null;

    public static boolean fromNotification = false;

    public static int launchPage = -1;

    public static String launchStock = "";

    public static boolean restarted = false;


    public static int loginCount = 0;

    public static int defaultTabIndex = 2;

    public static int marketIndex = 1;

    public static String userId = null;

    public static String userPhone = null;

    public static String userToken = null;

    public static String userType = null;

    public static LayoutBase currentLayout = null;

    public static String lastRequest = null;


    /**
     * Set in the constructor from appState.isNewProtocol and logged there; it is static, so it is
     * readable before any page asks for the instance again.
     */
    public static boolean protocol2013 = false;

    /**
     * Starts true and becomes false only when the constructor manages to load and instantiate
     * QuoteUtils by its full class name. startHttpServer runs before that check, so the local
     * server is always built with the initial true.
     */
    private static boolean packageWithProguard = true;

    /**
     * Text that appendLog keeps adding stamped lines to; no code here trims or clears it, so it
     * grows for the life of the process.
     */
    private static String logBuffer = "";

    /**
     * Page id kept across a login so the page can be opened afterwards. The value -10000 means
     * none is pending, and hasPendingResult treats any larger value as pending, so negative page
     * ids above -10000 also count.
     */
    private static int lastErrorCode = -10000;

    /**
     * Set by the constructor from the SSL entry of the system settings; only the exact value "1"
     * turns it on.
     */
    public static boolean useSsl = false;

    public static int selectedMarket = -1;

    public static Vector stockList = new Vector<>();

    /**
     * ToolState entries of the known trade accounts. appendAccountSuffix and handleMessage match
     * entries by title, and getAccountIndex reports the position of currentAccount in it.
     */
    public static Vector accountList = new Vector<>();

    public static Vector groupList = new Vector<>();

    public static Vector newsList = new Vector<>();

    public static Vector alertList = new Vector<>();

    public static Vector orderList = new Vector<>();

    public static Vector historyList = new Vector<>();

    /**
     * Menu style string; "1" by default, and the constructor sets "0", "2" or "3" for the channels
     * listed in its switch.
     */
    public static String menuType = "1";

    /**
     * Shown trade account name; logoutTrade and the trade branch of logout both reset it to the
     * empty string.
     */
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



    public static List pendingList = null;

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

    /**
     * The one popup this controller shows. showPopup and showPopupImage replace it, and
     * closePopupWindow dismisses and clears it, except while popup 1961 is up (see lastPopupId).
     */
    public PopupWindow popupWindow;


    /**
     * Created on the first showToast call and reused afterwards, so a new message swaps the view
     * of the same Toast object.
     */
    public Toast toast;

    public int toastOffset;

    /**
     * Display density scale read by updateScreenMetrics; pixel conversions here use densityDpi
     * instead.
     */
    public float density;

    /**
     * Width of the page area taken from the PageConfig passed to updateScreenMetrics, not the
     * display width, which is kept in displayWidth.
     */
    public int screenWidth;

    /**
     * Height of the page area from the same PageConfig; showPopup caps its default popup height at
     * this value.
     */
    public int screenHeight;

    public int statusBarHeight;

    public int titleBarHeight;

    public String clientVersion;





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

    public static String serverAddress = null;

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

    /**
     * Callback passed to the showPopup overload that takes an ActionCallback; setListener replaces
     * it on each such call.
     */
    public ActionCallback listener;

    public StockGridParser gridParser;

    /**
     * '|'-separated index codes read by loadDefaultIndexCodes from DataFile 50; that method makes
     * sure the list has at least three entries.
     */
    public String indexCodes = null;

    /**
     * Lookup from a market kind code, written as a decimal string, to its short display label;
     * filled by initMarketTypeNames.
     */
    public Map marketTypeNames = null;

    /**
     * Holdings table of the trade account. clearAccountCache and logoutTrade drop it together with
     * rowSelection and colSelection, so the table and the selection always go together.
     */
    public String[][] stockTable = null;

    public int rowSelection = -1;

    public int colSelection = -1;

    public boolean fullScreen = false;

    public boolean testEnvironment = false;

    /**
     * Final, so the constructor is the only place it can be assigned; it is set to -80 there.
     */
    public final int hiddenOffset;

    public final int baseOffset;

    public int leftMargin;

    /**
     * Row height in dp; getRowHeight converts it to pixels with dpToPixels.
     */
    public int rowHeight;

    public int titleHeight;

    public int toolbarHeight;

    /**
     * Tab bar height in dp, read through getTabBarHeight.
     */
    private int tabHeight;

    /**
     * Bottom bar height in dp; channel 1602 raises it from 40 to 50.
     */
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

    /**
     * Rows a list page asks for at once; 20 by default, 10 for one key of channel 1000, and 3 for
     * channels 1602, 2100, 2101 and 2800.
     */
    public int pageSize;

    public int pageNumber;

    /**
     * Visibility of five columns; the constructor shows only the first three, matching
     * columnCount.
     */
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

    /**
     * Set back to true by every account logout here, so the next protected page asks for a login
     * again.
     */
    public boolean loginRequired;

    /**
     * Trade account number. resetLoginState clears it, and onLoginChecked allows auto login in
     * non-trade modes when it or checkKey is set.
     */
    public static String accountNo = "";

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

    private com.baidu.location.LocationClient locationService;

    boolean locationStarted;

    String locationCity;

    String locationAddress;

    HtscShareParamBean shareParam;

    public int shareType;

    public String shareImagePath;

    public String[][] shareItems;

    public String[][] shareChannels;

    /**
     * Trade settings object created by the constructor before the saved settings are loaded.
     */
    public TradeSettings tradeSettings;

    /**
     * cfrom value of the asset tzt_Tztfrom.ini; the constructor leaves it empty when that asset is
     * missing or empty.
     */
    public String cFrom;

    public String sysVer;

    public String sysName;



    public boolean optionEnabled;

    public boolean optionTradeEnabled;

   /**
    * Current trade account page. appendAccountSuffix fills its suffix from accountList by title,
    * terminateApp sends its title when the app exits, and handleMessage clears it for channel
    * 2800.
    */
   public static ToolState currentPage;

   public static String accountCode;

   public static String cacheKey;

    public static String accountToken;

   public static boolean initialized = false;

   public static boolean needsRefresh = false;

   public static int selectedPageId = -1;

   public static boolean debugMode = false;

    public static StockSnapshot currentAccount = null;

   public static String accountId = null;

   public static String stockName = null;

   public static String authToken = null;

   public static String lastUrl = null;

    /**
     * Record of the stock being viewed. parseQuote takes its code as the starting code of each
     * quote, and hasCurrentPage checks it against groupTwo.
     */
    public static StockItem pageHistory = new StockItem();

   public static int lastPageId = -1;

   /**
    * Recently viewed stocks, newest first. pushPage caps it at 50 entries, and it is stored in
    * DataFile 24 by saveGroupOne.
    */
   public static Vector groupOne = new Vector();

   /**
    * Stock list stored in DataFile 25; saving it also broadcasts a widget refresh, and
    * fillInfoParams sends it as a request parameter.
    */
   public static Vector groupTwo = new Vector();

   /**
    * True once a phone registration is known. Pages that need a login check it, and dispatchEvent,
    * onLoginChecked and openUrlPage start the login flow while it is false.
    */
   public static boolean accountReady = false;

   /**
    * When false, dispatchEvent sends the weak-login ids of needsWeakLogin to page 10092 first;
    * resetAndReload clears it.
    */
   public static boolean hasOptionFlag = false;

    /**
     * Static configuration created when the class loads, before any instance exists, so the
     * constructor and the static helpers can read tabCount and the other flags at any time.
     */
    public static AppConfig appState = new AppConfig();

   /**
    * Screen dpi set by updateScreenMetrics. dpToPixels multiplies by it, so every pixel size this
    * class returns is 0 until updateScreenMetrics has run.
    */
   public int densityDpi;

   public int displayHeight;

   public int displayWidth;

   public String lastTitle;

    public AddressManager adHelper;

   public int indicatorIndex;

   public int selectedTab;

   /**
    * Three-column rows built by setTableData or setTableDataWithValues; each new call replaces the
    * whole array.
    */
   public String[][] tableData;

   /**
    * Overlay image drawn by drawTabBitmaps and shown by showPopupImage; it stays null until a
    * tab's tip has been drawn.
    */
   public Bitmap cachedBitmap;

    public StockGridParser gestureHelper;

   public Map paramMap = null;

   /**
    * When true, showToast shows nothing.
    */
   public boolean dismissOnTouch = false;

   /**
    * showToast shows messages only while this is true; it starts false, so toasts stay off until
    * some code enables them.
    */
   public boolean toastEnabled = false;


   /**
    * Read through getWidthValue; popup 1512 adds it to its vertical offset.
    */
   public int contentWidth;
   /**
    * Read through getHeightValue. updateScreenMetrics treats a negative value as relative to
    * screenHeight: with -40 and a page 800 pixels high it becomes 760.
    */
   public int contentHeight;

   /**
    * Horizontal page margin in pixels, converted from appState.pageWidth dp by updateScreenMetrics
    * and forced to 0 in compactMode.
    */
   public int horizontalMargin;

   /**
    * Vertical page margin in pixels, converted from appState.pageHeight dp in the same way and
    * also 0 in compactMode.
    */
   public int verticalMargin;

   /**
    * Size in dp from appState.pageStyle; getLargeSize converts it to pixels.
    */
   private int largeSize;

   /**
    * Size in dp from appState.pageTheme; getMediumSize converts it and setMediumSize overrides it.
    */
   private int mediumSize;

   /**
    * Main font size in dp; getTitleTextSize and showToast use it, and it is saved and loaded under
    * the key mainfont.
    */
   public int mainFontSize;

   public int subFontSize;

   public boolean optionFlag;

   public boolean autoRefreshAddress;

   public int rowCount;

   /**
    * Items of the last page; clearPageState drops them for the listed page ids.
    */
   public ArrayList lastItems;

   public int groupCount;

   public boolean showNewQuote;

   public String activeSmsInfo;

   /**
    * One flag per tab for the guide overlay, where true means the overlay is still to be shown.
    * loadFeatureTips fills it from the settings and DataFile 31, and showPopupImage clears an
    * entry once shown and saves the array.
    */
   public boolean[] featureTips = new boolean[2];

   /**
    * In compact mode updateScreenMetrics uses zero margins and sendFormValue does nothing.
    */
   public boolean compactMode;

   public String channelFrom;

   /**
    * Last parsed quote. parseQuote continues into this object when a new answer is for the same
    * code, so fields that a partial answer does not carry keep their earlier values.
    */
   public QuoteData cachedData = new QuoteData();

    public static String statusText;

    public static String extraText;

    public ToolState dialogB;


    public String accountName;

    public static LayoutBase currentPage3 = null;


    public boolean autoLogin;

    public String currentTitle;


    public int marginRight;


    /**
     * Page id of the last popup shown. While it is 1961 and that popup is still visible, showPopup
     * refuses other pages and closePopupWindow leaves the popup open.
     */
    public int lastPopupId;


    public boolean flagP;

    public boolean flagJ;

    public boolean flagN;

    public boolean flagG;


    /**
     * Base for the web view height in popup 1640, which uses a quarter, a third or a half of it
     * depending on defaultTabIndex.
     */
    public int columnWidth;

    /**
     * Price adjustment mode of the K-line settings. In popup 1700, 0 checks the first radio button
     * and any other value the second; it is saved as klinefuquan.
     */
    public int fuquanMode;


    /**
     * Indicator setting rows parsed from the techsetindicate text. Row 2 holds in columns 2 to 6
     * the values setLayoutState writes, and popup 1700 shows columns 2 to 4.
     */
    public String[][] indicatorTexts;


    /**
     * Phone registration code, stored with checkKey and dataTypeD in DataFile 18 (0x12).
     * saveMobilePass will not store it unless forced when it is empty.
     */
    public static String mobileCode = "";

    public static String dataTypeB = "";

    /**
     * Check code stored next to mobileCode. It is never written to the log, and saveMobilePass
     * clears it before saving for channels 2100 and 2101 when auto login is off.
     */
    public static String checkKey = "";

    /**
     * Value stored under the password key next to mobileCode; like checkKey it is masked in every
     * log line.
     */
    public static String dataTypeD = "";


    public int colCount;


    /**
     * Offset added to the vertical position of popup 1512 when that popup is shown without a
     * config.
     */
    public int anchorX;

    public int anchorY;


    /**
     * Five K-line average line switches, saved as klineaverageline1 to klineaverageline5; popup
     * 1700 shows the first three as toggles.
     */
    public boolean[] checkFlags = new boolean[5];


    public int dayMode;


    /**
     * Set by downloadFile from its showDialog argument; while true, the start toast and the
     * progress bar are not shown.
     */
    public static boolean isPopupLocked = false;

	public static String userCode;

	public static String userKey;

	public static boolean legacyFlag = false;

	public static String readinessState = null;

	public static boolean inKeyEdit = false;

	/**
	 * Trade login flag. The trade branch of logout picks its message from it, and
	 * isLoginNotRequired and buildQuery read it for channels 1600 and 1602.
	 */
	public static boolean hasAccount = false;

	public static boolean hasTradeAccount = false;

	public static boolean hasOptionAccount = false;

	/**
	 * Set to true by startHttpServer once the local server has been built, started and has
	 * refreshed its map.
	 */
	public static boolean hasCreditFlag = false;

    /**
     * The local HTTP server. startHttpServer builds it only while it is null, and
     * refreshAddressConfig hands it engine settings at the end.
     */
    public LocalHttpServer chartPanel;

	public int marginTop;

	public String pushBeginDate;

	public String pushEndDate;

	public String xcscIndexCrc;

	public int xcscIndexWidth;

	public int xcscIndexHeight;

	public int hqMenuCount;

	/**
	 * This and the next push settings are read from DataFile 26 by loadPushConfig.
	 */
	public boolean pushOnlyWifi;

	public boolean noticeWithShake;

	public int pushTimeSpan;

	public boolean popupLocked = false;

	public int registerRequest;

	private int lingHeight;

	public int hqFontSize;

	public boolean hqRefresh;

	public int runCount;

	/**
	 * Saved under istradelogout. loadConfig reads it with extractExactFlag, so it stays true when
	 * the key is missing from the file.
	 */
	public boolean loginReady;

	public String accountName2;

	public String lastTradeCompw;

	public String lastTraderZrqAccount;

	public String lastTradeFuturesAccount;

	public String tradeAccountNo;

	public String rzrqAccountNo;

	public boolean saveTradeAccount;

	public boolean saveRzrqAccount;

	public boolean saveFuturesAccount;

	/**
	 * Saved under savecompw; only while it is true does saveConfig also store lastTradeCompw.
	 */
	public boolean isFavorite;

	public boolean topSplitTrendVisible;

	public boolean firstReadSelfStock;

	/**
	 * Id string loaded from zxid; loadConfig makes it at least "1".
	 */
	public String zxId;

	/**
	 * Unread message count; saveConfig writes negative values as 0.
	 */
	public int unreadMsgCount;

	public String hqMenuVersion;

	public boolean autoPushMsg;

	public boolean noticeWithSound;

	public String hqMenuCrc;

	public int loginState;

	public String inputAjaxUrl;

	public boolean caogenShare;

	public boolean showCaogenChedankLine;

	public boolean autoStart;

	public boolean autoSelect;

    public static boolean linkBusy = false;

    public static String lastAddress = null;


    /**
     * Address manager of the hq link (type 0), built by refreshAddressConfig when
     * appState.isSupported; its chain is also the fallback address of the jy and zx links.
     */
    public AddressManager adapterB;

    /**
     * Address manager of the jy link (type 1), built when appState.hasFlagTop.
     */
    public AddressManager adapterC;

    /**
     * Address manager of the zx link (type 2), built when appState.hasFlagBottom.
     */
    public AddressManager adapterD;


    // 上次的登录方式
    public int indexI;

    public static boolean connectedOnce = false;

    public int defaultPort;

    public int defaultTimeout;

    /**
     * Address manager of the jh link (type 3), built when appState.allowDialog; checkLinkThread2
     * also needs it to create the jh link.
     */
    public AddressManager adapterA;

    public int connectState;

    public int lastError;

    public int lastState;

    /**
     * Activity recorded by setActivity; a page passes null when it leaves.
     */
    public static Activity activity;

    public static String currentAddress;

    public static int currentPageId = -1;

    public static String statusMessage = null;

    public static String deviceImei = "";

    /**
     * Parsed system settings, loaded on first use by getSystemSettings and kept for the life of
     * the process.
     */
    private static StringTable systemSettings = null;

    public AddressManager firstAddressManager;

    public AddressManager secondAddressManager;

    public AddressManager thirdAddressManager;

    public AddressManager fourthAddressManager;

    public int colLeft;

    public int colTop;

    /**
     * Device id filled by getImeiInfo and getPhoneInfo; it stays as it was when the telephony call
     * throws.
     */
    public String imei;

    public String imsi;

    public int phoneStatus;

    public int keepTime;

    public String phoneModel;

    public String phoneVersion;

    public String ipAddress;

    public String macAddress;

    public boolean firstStartActivity;

	public static boolean autoLoginDone = false;


	public float screenDensity;

	public int contentTop;


	public int pendingPopupId;

	public boolean popupVisible;


	public String[][] dataTable = null;

	public int focusIndex = -1;

	public boolean refreshing = false;

	public boolean loading = false;

	public int minWidth;

	public int minHeight;

	public boolean exitRequested;

    // State the pages keep here that no part above declares; each takes its callers' type.
    public static int currentIndex = -1;
    public static int currentPage2 = -1;
    public static int defaultPageSize = 0;
    public static int extraFieldIndex = -1;
    public static boolean forceRefresh = false;
    public static int lastIndex = -1;
    public static int marketDataMode = 0;
    public static boolean popupShowing = false;
    public static boolean reloadOnResume = false;
    public static boolean updateOptional = false;
    public static boolean useSecureLogin = false;
    public static int zeroValueD = 0;
    public static int zeroValueE = 0;
    public static ToolState mineDialog = null;
    public static ToolState userInfo = null;
    public static ToolState loginInfo = null;
    public static ToolState headLink = null;
    public ToolState accountInfo;
    public LookupTable secondaryPanel;
    public int abValue;
    public boolean accountChanged;
    public boolean assetsLoaded;
    public String authority;
    public String authorityEndTime;
    public String[][] binData;
    public String[][] binDataRows;
    public String[][] gridData;
    public String[][] gridRows;
    public int maxCount;
    public String endDate;
    public int bottomOffset;
    public String cachedLoginExtra;
    public String cachedLoginValue;
    public int code;
    public boolean configChanged;
    public int countD;
    public String creditFlag = "";
    public int creditFund;
    public int creditMode;
    public int creditRight;
    public String creditRights;
    public String rights;
    public String tradeRight;
    public String warningRight;
    public String ggtRights;
    public String ggtRightsEndDate;
    public String hkRealtimeFlag;
    public String tenLevelFlag;
    public int defaultActionId;
    public int defaultOption;
    public int defaultPage;
    public int defaultVisibility;
    public int indexBarVisibility;
    public int delayLevel;
    public boolean dialogShowing;
    public int dutyShownCount;
    public int dynamicPwdMode;
    public boolean expandedState;
    public boolean trendExpanded;
    public boolean flagB;
    public boolean flagC;
    public boolean flagO;
    public boolean flagR;
    public boolean flagW;
    public boolean flagY;
    public boolean flagZ;
    public int homePageStyle;
    public int indexA;
    public int indexB;
    public int indexD;
    public int indexE;
    public int indexG;
    public String introVersion;
    public boolean isGuest;
    public String loginNotice;
    public String loginNoticeTitle;
    public int loginStyle;
    public int menuItemDp;
    public int minIndicatorHeight;
    public boolean offlineMode;
    public boolean onlineMessageEnabled;
    public int optionFieldIndex = -1;
    public boolean pendingNotice;
    public String replyFailMessage;
    public String reportFailMessage;
    public int rowStyle;
    public int savedDepth;
    public int savedIndex = -1;
    public int savedPosition;
    public int screenMode;
    public boolean serverBalanced;
    public String stringAa;
    public String stringR;
    public int toolbarMode = -1;
    public boolean trackingDisabled;
    public boolean tradeLoginExpired;
    public boolean tradeReady;
    public String updateAddress;
    public boolean welcomeDone;
    public Vector infoList;
    public String defaultTitle = "";
    public int columnIndex;
    public int periodOffset;
    public int altDisplayMode;
	/** True while the controller serves a single embedded page (ActivityPageHost sets it). */
	public boolean flagX;
	/** While set, isRestrictedMarket reports no market as restricted. */
	public boolean limitedMode;

	public static boolean timerLoginError = false;

	public static boolean sleepMode = false;

	public PopupWindow timeDialog;

	public float scale;

	public int channelState;

	public int networkSignal;

	public int heightA;

	public int heightB;

	public int heightC;

	public int errorCode;

	public int remainingCount;


   public LocalHttpServer localServer;


   public int presetValue;


   public boolean firstShow;


   /** 为true时不刷新行情顶部界面 */
   public boolean paused;


   /** 屏幕宽度缩放系数 */
   public float dpScale;


   /**
    * Cleared by resetAndReload together with the login flags.
    */
   public boolean locked;


   /**
    * Account state that handleMessage, for token type 1 in channel 2800, takes its title from and
    * then clears.
    */
   public static ToolState pendingRequest;


   // cachedVector 待关闭键盘缓存
   public static Vector cachedVector = null;


   /**
    * Side panel that handleMessage drops together with rightPanel for channels 1600 to 1602, 2700
    * and 2702.
    */
   public LookupTable leftPanel;

   public LookupTable rightPanel;

	/**
	 * Set by logoutUser to the user id before that session is cleared.
	 */
	public static String currentTitle2 = "";

	public static String stockCode = null;

	public static Vector chatList = new Vector();

	public static Vector favoriteList = new Vector();

	/**
	 * maskPhone masks a number only while this is 1.
	 */
	public static int oneValue = 1;
	/** Last location fix as text, gpsX the latitude and gpsY the longitude; LocationUpdateListener fills them. */
	public static String gpsX = "";
	public static String gpsY = "";

	/**
	 * Identifier read from DataFile 45 by loadUniqueId and sent as deviceId or uniqueId in the
	 * social and chat requests.
	 */
	public static String uniqueId = "";
 // 手机特征码
	public int dialogCount;

	/**
	 * Date store created on the first requestAccountStatus call; it tells whether a current date
	 * is already stored.
	 */
	public StockDatabase dateHelper;

	public boolean isOptional;

	public String menuTitle;

	public String menuSubtitle;

	public boolean isStudy;

	public String todayDate;

	public String curDate;

	public boolean openingAccount;

	/**
	 * The application's location client, taken over by startLocation and released by stopLocation.
	 */
	private com.baidu.location.LocationClient locationClient;

	/**
	 * While true, downloadFile only shows a toast and starts no new download.
	 */
	boolean downloading;

	/**
	 * Set to sysVer by the constructor; requestAccountStatus passes it to isShowIntroPage.
	 */
	public String noticeId;


    /**
     * Runs once, through getInstance. Field defaults come before the channel switch so the switch
     * can override them. appState is a static that is already in place when this runs.
     */
    private AppController() {
        // hiddenOffset and baseOffset are final, so this constructor is the only place they can be
        // set.
        hiddenOffset = -80;
        baseOffset = 0;
        leftMargin = 0;
        rowHeight = 50;
        titleHeight = 40;
        toolbarHeight = 60;
        tabHeight = 40;
        bottomBarHeight = 40;
        mainFontSize = 16;
        subFontSize = 14;
        selectedRow = -1;
        showTitle = true;
        landscape = false;
        currentCode = "";
        showToolbar = true;
        currentName = "";
        autoRefresh = true;
        // 行情刷新间隔（秒），未保存 hqrefreshtime 时取设置页的第一档
        refreshInterval = 3;
        showGrid = true;
        pageSize = 20;
        pageNumber = 1;
        // Five column slots with only the first three visible, which matches columnCount 3 below.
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
        // The three final keys are fixed here for the whole life of the instance.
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
        // True for channels 1600 and 1602, the same pair that logout, isAllowed and buildQuery
        // treat differently from the others.
        customChannel = appState.tabCount == 1600 || appState.tabCount == 1602;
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
        // Final, so it is fixed at 6 here.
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
        locationService = null;
        locationStarted = false;
        locationCity = null;
        locationAddress = null;
        shareParam = null;
        shareType = 0;
        shareImagePath = null;
        shareItems = null;
        shareChannels = null;
        // Reassigns the static flag when the singleton is built.
        compatMode = DeviceCompat.isLegacyAndroid();
        // Reads the stored index list before the channel switch; initMarketTypeNames then builds a
        // fresh lookup map.
        loadDefaultIndexCodes();
        initMarketTypeNames();
        protocol2013 = appState.isNewProtocol();
        Logger.log("m_bProtocol2013", "m_bProtocol2013=" + protocol2013);
        // Channel specific layout and colour settings
        switch (appState.tabCount) {
            case 1000:
                // For channel 1000 appState.channelKey must not be null, since equals is called on
                // it directly.
                if (appState.channelKey.equals("newandroidwp")) {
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
                // These colours go into static QuoteUtils fields, so they change how every later
                // quote is painted anywhere in the app, not only on pages of this controller.
                QuoteUtils.colorRise = Color.rgb(204, 33, 0);
                QuoteUtils.colorFall = Color.rgb(0, 204, 99);
                QuoteUtils.colorMuted = Color.rgb(42, 42, 42);
                break;
            case 1602:
                menuType = "0";
                bottomBarHeight = 50;
                subFontSize = 12;
                pageSize = 3;
                // Raw ARGB values; they are negative because the alpha byte is set.
                QuoteUtils.colorDeep = -14145496;
                QuoteUtils.colorSecondary = -15000805;
                QuoteUtils.colorMuted = Color.rgb(56, 56, 56);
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
            case 2702:
                // After setting specialChannel the code continues into the 2700 case, so channel
                // 2702 also turns on both option flags.
                specialChannel = true;
                // falls through
            case 2700:
                optionEnabled = true;
                optionTradeEnabled = true;
                break;
            default:
                break;
        }
        // Service mode and split screen come from appState after the switch, so the switch cannot
        // override them.
        serviceMode = appState.serviceMode;
        splitScreen = appState.isSplitScreen();
        tradeSettings = new TradeSettings();
        // The saved settings load after the defaults and the channel switch, so stored values such
        // as mainfont or hqrefreshtime win over both; loadPushConfig then sets autoPushMsg again
        // from its own file.
        loadConfig();
        loadPushConfig();
        loadFeatureTips();
        // The asset text is searched case-insensitively by findConfigValue for keys at the start
        // of a line.
        String iniText = readAssetText("tzt_Tztfrom.ini");
        if (!QuoteUtils.isEmptyString(iniText)) {
            // When a key is missing findConfigValue gives "-1", and extractValueOrDefault turns
            // that into the empty default.
            cFrom = extractValueOrDefault(iniText, "cfrom", "");
            sysVer = extractValueOrDefault(iniText, "sysver", "");
            sysName = extractValueOrDefault(iniText, "sysname", "");
            fromVersion = extractValueOrDefault(iniText, "fromver", "");
        } else {
            cFrom = "";
            sysVer = "";
            sysName = "";
            fromVersion = "";
        }
        Logger.log("CFrom", cFrom);
        // 介绍页按版本只显示一次: IntroducePageVer.dat 存已看过介绍页的版本
        noticeId = sysVer;
        // Loads and caches the system settings; the following call reuses the cached table.
        getSystemSettings();
        // Only the exact value "1" turns SSL on; any other value, including an empty one, leaves
        // it off.
        useSsl = getSystemSettings().getValue("SSL", 0).equals("1");
        // Reads the device ids into imei and imsi; a missing activity or a telephony failure is
        // caught and leaves them null.
        getImeiInfo();
        // A debug build marks the controller as running in the test environment.
        if (appState.isDebugMode()) {
            testEnvironment = true;
        }
        // Starts the local server now, while packageWithProguard still has its initial value true,
        // because the class check follows below.
        startHttpServer();
        // The QuoteUtils class can only be found by its name when the package was not obfuscated
        try {
            // The class name is this package's own path on top of the package root; with a root of
            // "com.landavan" it resolves to "com.landavan.android.simple.app.QuoteUtils". Any exception
            // from loading, casting or instantiating it leaves packageWithProguard true.
            QuoteUtils pub = (QuoteUtils) Class.forName(new StringBuilder(String.valueOf(QuoteUtils.getBasePackage())).append(".android.simple.app.QuoteUtils")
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
        Logger.log("bPackageWithProguard", "bPackageWithProguard=" + packageWithProguard);
        // Reads the stored unique id from DataFile 45 and hands it to the analytics SDK when one
        // is found.
        loadUniqueId();
        // The index strip (StockGridView, BroadcastForm) starts from the grid saved by the last run.
        indexTable = new IndexTableConfig(this, 0);
    }


    /**
     * Replaced on each call; the showPopup overload that takes an ActionCallback calls it after
     * showing the popup.
     */
    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }


    /**
     * Builds the controller on first use. It is lazy and unsynchronized, so the first call must
     * come from a single thread; the constructor also reads assets and DataFiles, so the
     * application has to be running.
     */
    public static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }


    /**
     * Returns null before the first getInstance call; unlike getInstance it never builds an
     * instance.
     */
    public static AppController currentInstance() {
        return instance;
    }


    /**
     * Maps each market kind code, as a decimal string, to its short display label; many codes
     * share a label. A code that is not listed has no entry, so a lookup of it gives null.
     */
    public void initMarketTypeNames() {
        // A new map on every call, so calling it again throws away anything other code added to
        // the previous one.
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


    public void loadDefaultIndexCodes() {
        // Reads partition 50. A read failure is only printed and leaves indexCodes as it was, so
        // the fallback below still decides.
        DataFile dataFile = new DataFile(50, false);
        byte[] content = null;
        try {
            content = dataFile.readAll();
            dataFile.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Empty or missing content keeps the previous value rather than setting an empty list.
        if (content != null && content.length > 0) {
            indexCodes = new String(content);
        }
        // Falls back to the default index codes when the stored list is missing or incomplete
        if (QuoteUtils.isEmptyString(indexCodes) || indexCodes.split("\\|").length < 3) {
            // A list of fewer than three codes is replaced whole; for example a stored
            // "1A0001|2A01" splits into two parts and gets this default instead.
            indexCodes = "1A0001|2A01|399006";
        }
    }


    public boolean isLoginRequired() {
        return loginRequired;
    }


    /**
     * Drops every credit-account field and sets loginRequired, so the next credit page asks for a
     * login. The name becomes the empty string rather than null.
     */
    public void logoutCredit() {
        creditLoggedIn = false;
        creditAccountDetail = null;
        creditLoaded = false;
        creditSearchView = null;
        creditAccount = null;
        creditAccountName = "";
        loginRequired = true;
        creditState = 0;
    }


    /**
     * Clears the trade session, its flags and the holdings selection, cancels notifications
     * through currentActivity, and posts message 99 to the root handler when one is set.
     */
    public void logoutTrade() {
        ApplicationGlobal.Mine_Title_Name = "";
        hasAccount = false;
        tradeSearchView = null;
        tradeAccount = null;
        tradeAccountDetail = null;
        loginRequired = true;
        tradeAccountName = "";
        tradeStatus = "0";
        tradeFlag = "0";
        tradeLocked = false;
        tradeToken = "";
        tradeSession = "";
        stockTable = null;
        rowSelection = -1;
        colSelection = -1;
        // Needs currentActivity to be set; it is passed straight to the notification helper.
        NotificationUtil.cancelNotifications(currentActivity);
        // Message 99 is posted only when the root handler exists, so calling this before that
        // handler is up is allowed.
        if (ApplicationGlobal.rootHandler != null) {
            ApplicationGlobal.rootHandler.sendEmptyMessage(99);
        }
    }


    public void logoutFutures() {
        futuresLoggedIn = false;
        futuresSearchView = null;
        futuresAccount = null;
        futuresAccountName = "";
    }


    /**
     * Drops what was kept for the given trade account: its holdings table and the selected cell.
     */
    public void clearAccountCache(String accountId) {
        // The account id is only logged: there is a single holdings table, not one per account, so
        // any id clears the same state.
        Logger.log("account", "clear cache " + accountId);
        stockTable = null;
        rowSelection = -1;
        colSelection = -1;
    }


    /**
     * Logs out one kind of account by action code: 2128 the trade account, 4043 credit and 4707
     * futures; any other code does nothing. It runs only with a layout or in service mode; when
     * layout is null in service mode, showMessage must be false or the dialog call fails.
     */
    public void logout(int action, LayoutBase layout, int messageId, boolean showMessage) {
        if (layout != null || appState.serviceMode) {
            // The cached holdings are dropped before the switch, whatever the action code is.
            if (tradeAccount != null) {
                clearAccountCache(tradeAccount.accountId);
            }
            switch (action) {
                case 2128:
                    tradeAccountName = "";
                    // Channels other than 1600 and 1602 log out the trade account at once; those
                    // two go on below and log out the credit account as well.
                    if (appState.tabCount != 1600 && appState.tabCount != 1602) {
                        hasAccount = false;
                        logoutTrade();
                        if (showMessage) {
                            layout.showDialog2(messageId, "", "\u4ea4\u6613\u8d26\u53f7\u5df2\u767b\u51fa", 3);
                        }
                        break;
                    }
                    // hasAccount decides between the success message and the one saying no account
                    // was logged in; both use dialog id 941.
                    if (hasAccount) {
                        hasAccount = false;
                        logoutTrade();
                        creditLoggedIn = false;
                        logoutCredit();
                        tradeSearchView = null;
                        if (showMessage) {
                            layout.showDialog2(941, "", "\u8d26\u53f7\u5df2\u7ecf\u6210\u529f\u9000\u51fa!", 3);
                        }
                    } else if (showMessage) {
                        layout.showDialog2(941, "", "\u5f53\u524d\u6ca1\u6709\u8d26\u53f7\u767b\u5f55!", 1);
                    }
                    // In service mode the host listener also receives event 3802 with the
                    // logged-out text.
                    if (appState.serviceMode && CallbackHolder.listener != null) {
                        CallbackHolder.listener.onEvent(3802, 1,
                                "\u4ea4\u6613\u8d26\u53f7\u5df2\u7ecf\u767b\u51fa\r\n");
                    }
                    break;
                case 4043:
                    logoutCredit();
                    if (showMessage) {
                        layout.showDialog2(messageId, "", "\u878d\u8d44\u878d\u5238\u8d26\u53f7\u5df2\u767b\u51fa", 3);
                    }
                    break;
                case 4707:
                    logoutFutures();
                    if (showMessage) {
                        layout.showDialog2(messageId, "", "\u671f\u8d27\u8d26\u53f7\u5df2\u767b\u51fa", 3);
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
     * Adds one line stamped "[day hh:mm]" to logBuffer. The Date getters give the weekday for
     * getDay (0 for Sunday), not the day of the month, and minutes are not padded, so 9:05 on a
     * Monday is written as [1 9:5].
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
     * False only in split-screen mode when the view's group currently holds its keyboard view; the
     * view must be a MyScrollView or a ViewGroupBase, because toViewGroup casts it.
     */
    public boolean canHandle(View view) {
        boolean free = true;
        if (splitScreen) {
            ViewGroupBase base = toViewGroup(view);
            if (base != null && base.keyBoardView != null) {
                free = false;
            }
        }
        return free;
    }


    /**
     * Opens the toolbar menu popup, using 1514 when pageId is 0 or less, anchored on the group's
     * active holder; channels 1600, 1602, 1005 and 2700 get no popup.
     */
    public void openDefaultPage(View view, int pageId) {
        if (appState.tabCount != 1600 && appState.tabCount != 1602 && appState.tabCount != 1005 && appState.tabCount != 2700) {
            showPopupDefault(pageId <= 0 ? 1514 : pageId, (View) toViewGroup(view).getActiveHolder((View) null), null, toViewGroup(view));
        }
    }


   // Draws the feature tip images of the given tab into a cached bitmap.
   public void drawTabBitmaps(int tabIndex, PageConfig[] configs, View view) {
      // Draws only while the tab's tip is still pending and never for channel 1602; tabIndex must
      // be 0 or 1, the size of featureTips.
      if (featureTips[tabIndex] && appState.tabCount != 1602) {
         // Any failure, such as too few configs or a missing image, is swallowed and leaves
         // cachedBitmap drawn only as far as it got.
         try {
            // RGB_565 has no alpha channel, so the see-through look of the overlay comes from the
            // alpha set on the ImageView in showPopupImage.
            cachedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(cachedBitmap);
            Bitmap b3 = new BitmapHolder(currentActivity, "tzt_dh_gl").bitmap;
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            // Moves every config's top down by the bottom of the footer, so callers pass tops
            // relative to the footer. The configs are changed in place, so calling this twice with
            // the same array shifts them twice.
            for (int i = 0; i < configs.length; i++) {
               PageConfig config = configs[i];
               int top = config.top;
               config.top = ((ViewGroupBase)view).footerView.getBottom() + top;
            }
            // Tab 0 reads configs 0 to 2 and tab 1 reads configs 0 to 3; other tab indexes draw
            // nothing.
            switch (tabIndex) {
                  case 0: {
                     Bitmap b = new BitmapHolder(currentActivity, "tzt_dh_sy_hd").bitmap;
                     // Tab 0 shifts every top once more by the height of the first image before
                     // drawing.
                     for (int i = 0; i < configs.length; i++) {
                        configs[i].top += b.getHeight();
                     }
                     canvas.drawBitmap(b, configs[0].left, configs[0].top, paint);
                     Bitmap arrow = new BitmapHolder(currentActivity, "tzt_dh_sy_tohd").bitmap;
                     canvas.drawBitmap(arrow, configs[0].left, (float) configs[0].top + b.getHeight(), paint);
                     b = new BitmapHolder(currentActivity, "tzt_dh_sy_wz").bitmap;
                     canvas.drawBitmap(b, configs[1].left, configs[1].top, paint);
                     canvas.drawBitmap(b3, configs[2].left, configs[2].top, paint);
                     b = new BitmapHolder(currentActivity, "tzt_dh_sy_top").bitmap;
                     // The pointer image sits half a marker width to the right of config 2 and one
                     // marker height above it.
                     canvas.drawBitmap(b, configs[2].left + b3.getWidth() / 2, (float) configs[2].top - b3.getHeight(), paint);
                     break;
                  }
                  case 1:
                  {
                     canvas.drawBitmap(b3, configs[0].left, configs[0].top, paint);
                     Bitmap b = new BitmapHolder(currentActivity, "tzt_dh_fs_topl").bitmap;
                     canvas.drawBitmap(b, configs[0].left + b3.getWidth() / 2, (float) configs[0].top + b3.getHeight(), paint);
                     canvas.drawBitmap(b3, configs[1].left, configs[1].top, paint);
                     b = new BitmapHolder(currentActivity, "tzt_dh_fs_topr").bitmap;
                     canvas.drawBitmap(b, configs[1].left, (float) configs[1].top + b3.getHeight(), paint);
                     b = new BitmapHolder(currentActivity, "tzt_dh_fs_wz").bitmap;
                     canvas.drawBitmap(b, configs[2].left, configs[2].top, paint);
                     b = new BitmapHolder(currentActivity, "tzt_dh_fs_hd").bitmap;
                     canvas.drawBitmap(b, configs[3].left, configs[3].top, paint);
                     break;
                  }
                  default:
                     break;
            }
            // The save and restore pair leaves the canvas state as it was.
            canvas.save(31);
            canvas.restore();
         } catch (Exception e) {
         }
      }
   }



   /**
    * Writes the tips as "index,flag" pairs joined by '|', for example "0,1|1,0" while tab 0 is
    * still pending; loadFeatureTips reads the same layout back.
    */
   public void saveFeatureTips() {
      DataFile dataFile = null;
      try {
         // If the file cannot be opened dataFile stays null, and the write below throws into the
         // second catch, which logs it.
         dataFile = new DataFile(31, true);
      } catch (Exception e) {
      }
   
      try {
         String buffer = "";
   
         for (int i = 0; i < featureTips.length; i++) {
            // Adds the '|' only between pairs, so the text never ends with a separator.
            buffer += i + "," + (featureTips[i] ? "1" : "0") + (i < featureTips.length - 1 ? "|" : "");
         }
   
         Logger.info("saveFeaturesTips", buffer);
         dataFile.write(buffer.getBytes());
   
         dataFile.close();
      } catch (Exception e) {
         Logger.debug("error", Logger.getStackTrace(e));
      } 
   }


   /**
    * Seeds the flags from the FeaturesTips setting, whose '|'-separated items name the tabs to
    * show, then lets DataFile 31 set each tab it lists. An empty setting returns at once, and the
    * stored file is then not read at all.
    */
   private void loadFeatureTips() {
   
      String out = getSystemSettings().getValue("FeaturesTips", 0);
      if (out.length() == 0) return;
   
      // A trailing CRLF is cut so the last item compares equal to "0" or "1".
      if (out.endsWith("\r\n")) {
         out = out.substring(0, out.length() - 2);
      }
   
      String[] lines = out.split("\\|");
   
      for (int i = 0; i < lines.length; i++) {
         // Only the items "0" and "1" switch a tab on; anything else is ignored, and a tab is
         // never switched off by the setting.
         if (lines[i].equals("0"))featureTips[0] = true;
         else if (lines[i].equals("1")) featureTips[1] = true;
      }
   
      try {
         DataFile dataFile = new DataFile(31, false);
         byte[] buf = dataFile.readAll();
         dataFile.close();
   
         if (buf != null && buf.length > 0) {
            String tmpout = new String(buf);
            if (QuoteUtils.isEmptyString(tmpout)) return;
   
            lines = tmpout.split("\\|");
   
            for (int i = 0; i < lines.length; i++) {
               String[] items = lines[i].split("\\,");
               // items[0] selects the tab and items[1] its flag. An index outside 0 and 1 or a
               // pair without a comma throws, which stops the remaining pairs and is caught below.
               featureTips[QuoteUtils.parseIntOrDefault(items[0])] = items[1].equals("1");
            }
         }
      } catch (Exception e) {
         // 忽略错误
      }
   }


   // Whether the current page record is in groupTwo.
   public boolean hasCurrentPage() {
      return containsPage(pageHistory);
   }


   /**
    * Membership is decided by StockItem.containsIn; a null item or an empty groupTwo gives false.
    */
   public  boolean containsPage(StockItem config) {
      if (config == null) return false;
      return QuoteUtils.isVectorEmpty(groupTwo) ? false : config.containsIn(groupTwo);
   }


   /**
    * Reloads groupTwo from its file, which drops changes not yet saved.
    */
   public void flushMessages() {
      loadGroupTwo();
   }


   /**
    * The group call below is passed currentActivity, but addPageToGroup does not read its activity
    * argument.
    */
   public void addPage(boolean shouldAdd, StockItem config) {
      this.addPageToGroup(shouldAdd, config, currentActivity);
   }


   /**
    * Removes the item from groupTwo, puts it at the front only when shouldAdd is false, then saves
    * groupTwo through getInstance to DataFile 25.
    */
   public void addPageToGroup(boolean shouldAdd, StockItem config, Activity activity) {
      config.removeFrom(groupTwo);
      if (!shouldAdd) {
         groupTwo.add(0, config);
      }
      getInstance().requestGroupTwo();
   }


   /**
    * Builds a bold, centred message view and shows it for a short time through the one reused
    * Toast; it needs a non-empty message, toastEnabled true and dismissOnTouch false.
    */
   public void showToast(String message) {
      if ( (!QuoteUtils.isEmptyString(message)) && (toastEnabled) && (!dismissOnTouch)) {
         LinearLayout layout = new LinearLayout(currentActivity);
         layout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
         // Gravity 17 is CENTER, and the typeface style 1 used below is BOLD.
         layout.setGravity(17);
         TextView tmv = new TextView(currentActivity);
         tmv.setTextSize(mainFontSize);
         tmv.setText(message);
         tmv.setTextColor(-986896);
         tmv.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
         tmv.setGravity(17);
         tmv.setBackgroundResource(QuoteUtils.getDrawableId(currentActivity, "tzt_textviewcyclebg"));
         tmv.setPadding(5, 5, 5, 5);
         layout.addView(tmv);
         if (toast == null)
         toast = new Toast(currentActivity);
         toast.setView(layout);
         // Duration 0 is LENGTH_SHORT.
         toast.setDuration(0);
         toast.show();
      } 
   }

   
   /**
    * Replaces cachedData with an empty quote for a different user id. While no user id is cached
    * yet it returns at once, so this call never sets the first id.
    */
   public void setCurrentUser(String channel) {
      if (QuoteUtils.isEmptyString(cachedData.getUserId()))
         return;
      if (!cachedData.getUserId().equals(channel)) {
         cachedData = new QuoteData();
         cachedData.setUserId(channel);
      }
   }

   /**
    * Keeps three columns per row: the trimmed first cell, the second cell as is, and the third
    * only when it parses above 0, else "0". Each row needs at least two cells; a missing third
    * cell is caught and leaves that column null.
    */
   public void setTableData(String[][] data) {
      if (data != null) {
         String[][] field = new String[data.length][3];
         for (int i = 0; i < data.length; i++) {
            field[i][0] = data[i][0].trim();
            field[i][1] = data[i][1];
            try {
               field[i][2] = QuoteUtils.parseIntOrDefault(data[i][2]) > 0 ? data[i][2] : "0";
            } catch (Exception ex) {
   
            }
         }
         tableData = field;
      }
   }

   public void setChannelName(String name) {
      channelFrom = name;
   }


   /**
    * Skips header row 0. Each later row gives its trimmed last cell as column 0, its first cell
    * without a numeric "n." prefix as column 1, and fd[i-1] as column 2, or "0" when fd is too
    * short. Row {"3.Foo", "x", "abc "} becomes {"abc", "Foo", fd value}.
    */
   public void setTableDataWithValues(String[][] data, String[] fd) {
      if (data != null) {
         String[][] fields = new String[data.length - 1][3];
         for (int i = 1; i < data.length; i++) {
            // The last cell is found by the width of the header row, so every row must be at least
            // that wide.
            fields[i - 1][0] = data[i][data[0].length - 1].trim();
            int pos = data[i][0].indexOf(".");
            // The prefix is cut only when the text before the first dot parses to 0 or more, and
            // the cut is written back into data itself.
            if ((pos >= 0) && (QuoteUtils.parseIntOrDefault(data[i][0].substring(0, pos)) >= 0)) {
               data[i][0] = data[i][0].substring(pos + 1, data[i][0].length());
            } 
            fields[i - 1][1] = data[i][0];
            String val = "0";
            try {
               val = fd[(i - 1)];
            } catch (Exception e) {
            }
            fields[(i - 1)][2] = val;
         }
         tableData = fields;
      }
   }


   /**
    * Moves the item to the front of groupOne, removing any equal entry first; when groupOne is
    * null it is loaded from file before the insert.
    */
   public void pushPage(StockItem config) {
      if (groupOne != null) {
         config.removeFrom(groupOne);
      } else {
         groupOne = new Vector();
         loadGroupOne();
      }
      groupOne.insertElementAt(config, 0);
      // Keeps at most 50 items by dropping the last, oldest one.
      if (groupOne.size() > 50) {
         groupOne.removeElementAt(groupOne.size() - 1);
      }
   }


   /**
    * Tries the telephony device id, then ANDROID_ID, then the Wi-Fi MAC address, keeping the first
    * non-empty one; with no current activity it returns the empty string.
    */
   public static String getDeviceKey() {
      String key = null;
      if (currentActivity != null) {
         TelephonyManager tm = (TelephonyManager)currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
         key = tm.getDeviceId();
         key = (key == null) ? "" : key;

         if (key.length() <= 0)
            key = Settings.Secure.getString(currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

         key = (key == null) ? "" : key;
         
         if (key.length() <= 0){
            key = getMacAddress(currentActivity);
         }
      }

      key = (key == null) ? "" : key;

      return key;
   }


   /**
    * "2" while showNewQuote is set, otherwise "0".
    */
   public String getNewHqFlag() {
      if (this.showNewQuote) {
         return "2";
      }
      return "0";
   }

   /**
    * The null check covers only the first read; the value returned comes from a second
    * getMacAddress call.
    */
   public  static String getMacAddress(Context context) {
      WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = wifi.getConnectionInfo();
      String mac = info.getMacAddress();

      // in case mac is null
      return mac == null ? "" : info.getMacAddress();

   }


   /**
    * Stores the display size and dpi from the application resources and the page size from config.
    * It has to run before dpToPixels and every pixel getter here, because they all scale by
    * densityDpi.
    */
   public void updateScreenMetrics(Activity activity, PageConfig config) {
   
      DisplayMetrics dm = activity.getApplicationContext().getResources().getDisplayMetrics();

      densityDpi = dm.densityDpi;
      density = dm.density;
      Logger.debug("densityDpi", "densityDpi = " + densityDpi);
      Logger.debug("densityDpi", "density = " + density);

      displayHeight = dm.heightPixels;
      displayWidth = dm.widthPixels;

      screenHeight = config.getHeight();
      screenWidth = config.getWidth();
      
      // Done after screenHeight is set, so a negative contentHeight is measured from the new page
      // height.
      if(contentHeight<0){
    	  contentHeight=contentHeight+screenHeight;
      }

      if (compactMode) {
         verticalMargin = 0;
         horizontalMargin = 0;
      } else {
         // Margins come from appState in dp and are converted to pixels with the density just
         // read.
         horizontalMargin = appState.pageWidth;
         verticalMargin = appState.pageHeight;
         horizontalMargin = dpToPixels(horizontalMargin);
         verticalMargin = dpToPixels(verticalMargin);
      }

      // Stored in dp; getLargeSize and getMediumSize convert them when asked.
      largeSize = appState.pageStyle;
      mediumSize = appState.pageTheme;
   }


   /**
    * Rows a list page asks for at once.
    */
   public int getPageSize() {
      return pageSize;
   }

   /**
    * mainFontSize in pixels: 16 dp at 240 dpi gives 24.
    */
   public int getTitleTextSize() {
      return dpToPixels(mainFontSize);
   }


   /**
    * subFontSize in pixels, for example 14 dp at 320 dpi gives 28.
    */
   public int getSubTextSize() {
      return dpToPixels(subFontSize);
   }


   /**
    * Height of the letter M at the sub font size, used as the height of one character.
    */
   public int getCharHeight() {
      return measureTextHeight("M");
   }


   /**
    * Measures only the first character of s at the sub font size; s must not be empty.
    */
   public int measureTextHeight(String s) {
      Paint paint = new Paint();
      paint.setTextSize(dpToPixels(subFontSize));
      Rect bounds = new Rect();
      paint.getTextBounds(s, 0, 1, bounds);
      return bounds.height();
   }


   public int getMediumSize() {
      return dpToPixels(mediumSize);
   }


   public int getLargeSize() {
      return dpToPixels(largeSize);
   }


   public void setMediumSize(int size) {
      mediumSize = size;
   }


   public int getOneDp() {
      return dpToPixels(1);
   }


   /**
    * Integer conversion at densityDpi/160, truncated: 337 dp at 480 dpi gives 1011, and 1 dp at
    * 120 dpi gives 0.
    */
   public int dpToPixels(int dp) {
      return densityDpi * dp / 160;
   }


   public static int getHorizontalMargin() {
      return getInstance().horizontalMargin;
   }


   public static int getVerticalMargin() {
      return getInstance().verticalMargin;
   }


   public int getWidthValue() {
      return getInstance().contentWidth;
   }


   public int getHeightValue() {
      return getInstance().contentHeight;
   }


   public static int getScreenWidth() {
      return getInstance().screenWidth;
   }


   /**
    * Height of the title bar in pixels: titleHeight dp at the current density.
    */
   public static int getScreenLeft() {
      return getInstance().dpToPixels(getInstance().titleHeight);
   }

   /**
    * Height of the bottom toolbar in pixels: toolbarHeight dp at the current density.
    */
   public static int getScreenTop() {
      return getInstance().dpToPixels(getInstance().toolbarHeight);
   }

   /**
    * Height of one table row in pixels: rowHeight dp at the current density.
    */
   public static int getRowHeight() {
      return getInstance().dpToPixels(getInstance().rowHeight);
   }

   /**
    * Height of a tab bar in pixels: tabHeight dp at the current density.
    */
   public static int getTabBarHeight() {
      return getInstance().dpToPixels(getInstance().tabHeight);
   }

   public static int getScreenHeight() {
      return getInstance().screenHeight;
   }


   /**
    * Reloads the recent list and reads two switches from the settings, each true only for "1";
    * autorefreshaddress defaults to on and shownewhq to off.
    */
   public void initScreenState() {
      loadGroupOne();

      // The style of appState.frame is kept as the group count.
      groupCount = appState.frame.style;
      showNewQuote = getSystemSettings().getValue("shownewhq", "0", 8).equals("1");
      autoRefreshAddress = getSystemSettings().getValue("autorefreshaddress", "1", 0).equals("1");
   }


   /**
    * Opens url with an ACTION_VIEW intent; failures, such as no app that can open the url, are
    * swallowed.
    */
   public void openUrl(Activity activity, String url, boolean shouldClose,
         ViewGroupBase group) {
      try {
    	  
         Uri uri = Uri.parse(url);
         
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        
		 activity.startActivity(intent);
      } catch (Exception ex) {
      } 

      if(shouldClose) {
         toViewGroup(group);
      }
   }



   /**
    * For the listed page ids, forgets the last page id, its items and its title; any other id
    * leaves them.
    */
   public void clearPageState(int pageId) {
      switch (pageId) {
         case 1012:
         case 1013:
         case 1021:
         case 1064:
         case 1065:
         case 1066:
         case 1067:
         case 1150:
         case 1154:
         case 1155:
         case 1214:
         case 1215:
         case 1216:
         case 1217:
         case 1218:
         case 1511:
         case 1528:
         case 1529:
         case 1530:
         case 1537:
         case 1542:
         case 1550:
         case 1551:
         case 1552:
         case 1553:
         case 1554:
         case 1555:
         case 1556:
         case 1557:
         case 1558:
         case 1559:
         case 1560:
         case 1561:
         case 1562:
         case 1563:
         case 1944:
            lastPageId = -1;
            lastItems = null;
            lastTitle = "";
            break;
         default: 
      }
   }



   /**
    * Returns the value of key arg2 in the CRLF text arg: a match preceded by ';' is skipped, and
    * the value runs from the first '=' after the key to the line end. For "a=1\r\nb=2" and "b" the
    * result is "2"; an empty text gives "".
    */
   public static String extractValue(String arg, String arg2) {
      if ((arg == null) || (arg.equals(""))) return "";
   
      while (arg.length() >= arg2.length()) {
   
         int id = arg.indexOf(arg2);
   
         if (id < 0)
         return "";
   
         int start;
         if (id > 0) {
            String prev = arg.substring(id - 1, id);
   
            // A ';' right before the match drops the text through the key and searches the rest
            // again.
            if (prev.equals(";")) {
               arg = arg.substring(id + arg2.length(), arg.length());
               continue;
            }
            start = id + arg2.length();
         } else {
            start = id + arg2.length();
         }
   
         String rest = arg.substring(start, arg.length());
         int valueStart = rest.indexOf("=") + 1;
   
         // Makes sure the text ends with CRLF so the last line can end the value: a trailing '\r'
         // gets '\n', anything without a final '\n' gets "\r\n". A bare final '\n' is left alone,
         // and then only an earlier CRLF can end the value.
         if (!rest.endsWith("\n")) {
   
            if (!rest.endsWith("\r"))
            rest = rest + "\r\n";
            else
            rest = rest + "\n";
         }
   
         int end = rest.indexOf("\r\n");
   
         if (end < 0)
         return "";
   
         return rest.substring(valueStart, end);
      }
   
      return "";
   }


   /**
    * A missing key gives findConfigValue's "-1" and so the default; a stored value of "-1" also
    * yields the default.
    */
   public int extractIntValue(String settings, String key, int defaultValue) {
      String val = findConfigValue(settings, key, true);
   
      if (!val.equals("-1")) return QuoteUtils.parseIntOrDefault(val);
   
   
      return defaultValue;
   }


   /**
    * Treats findConfigValue's "-1" as a missing key and returns def, so a stored value of "-1"
    * cannot be read through this method.
    */
   public String extractValueOrDefault(String str, String key, String def) {
      String data = findConfigValue(str, key, true);
   
      if (!data.equals("-1")) return data;
   
      return def;
   }


   /**
    * True when the value ends with 1, so "1" and "11" both count. A missing key yields "-1", which
    * also ends in 1, so hasFlag is true when the key is absent.
    */
   public boolean hasFlag(String str, String key) {
      String data = findConfigValue(str, key, true);
      return data.endsWith("1");
   }


   /**
    * def is used only for an empty value; a missing key gives "-1", which is not empty and ends in
    * 1, so it reads as true.
    */
   public boolean extractFlagOrDefault(String str, String key, boolean def) {
      String data = findConfigValue(str, key, true);
   
      if (!QuoteUtils.isEmptyString(data)) {
         return data.endsWith("1");
      }
   
      return def;
   }


   public boolean extractExactFlag(String str, String key, boolean def) {
      String data = findConfigValue(str, key, true);
   
      // findConfigValue gives "-1" for a missing key, which takes the default as an empty value does.
      if (!QuoteUtils.isEmptyString(data) && !data.equals("-1")) {
         return data.equals("1");
      }
   
      return def;
   }


   /**
    * Case-insensitive lookup of key at the start of the text or of a line, followed by '=';
    * returns the value in its original case up to the CRLF, or "-1" when absent. key must already
    * be lower case, since only str is lowered. "RunCount=3\r\n" with "runcount" gives "3".
    */
   public static String findConfigValue(String str, String key, boolean newLine) {
      String value = "-1";
   
      if (str != null) {
         String lower = str.toLowerCase();
         int i = 0;
         lower.indexOf(key, 0);
         while (key.length() + i < lower.length()) {
            
            // A miss gives index -1, which fails the line-start test and continues; i then grows
            // by key.length()-1 each round until the loop bound ends it and "-1" is returned.
            int index = lower.indexOf(key, i);
   
            // The next search starts just past this match, so a key that only appears inside a
            // line is passed over.
            i += key.length() + index;
   
            // The key must start the text or a line and be followed by '='
            if ((index != 0 && (index < 2 || !lower.substring(index - 2, index).equals("\r\n")))
                  || !lower.substring(key.length() + index, key.length() + index + 1).equals("=")) {
               continue;
            }
   
            if (index >= 0) {
               int end = lower.indexOf("\r\n", index);
   
               // A value on the last line without a CRLF runs to the end of the text.
               if (end < 0)
               end = lower.length();
   
               if (end > 0) {
                  try {
                     return str.substring(key.length() + index + 1, end);
                  } catch (Exception ex) {
                     return value;
                  }
               }
            }
   
            return "-1";
         }
   
      }
   
   
      return value;
   }


   /**
    * Case-sensitive search for "key=" anywhere, even inside a longer key; the value runs to the
    * next CRLF or the end of content, and "" when absent. content must not be null.
    */
   public String extractConfigValue(String content, String key) {
      String value = "";
   
      int index = content.indexOf(key + "=");
   
      if (index >= 0) {
   
         int end = content.indexOf("\r\n", index);
         value = end >= 0 ? content.substring(index + key.length() + 1, end) : content
               .substring(key.length() + index + 1);
   
   
         return value;
      }
   
      return value;
   }



   /**
    * Finds the layout that hosts the view, which is the footer of its group or the view itself,
    * and opens its dialog with key, id and returnType; nothing happens in compactMode. The
    * FormEvents argument is not read.
    */
   public void sendFormValue(View view, String id, String key, String returnType, FormEvents r) {
      if (compactMode) {
         return;
      }
   
      LayoutBase log_view = null;
   
      if (view instanceof MyScrollView) {
         log_view = (LayoutBase) ((MyScrollView)view).parentGroup.footerView;
      } else if (view instanceof ViewGroupBase) {
         log_view = (LayoutBase) ((ViewGroupBase)view).footerView;
      } else {
         log_view = (LayoutBase) view;
      }
   
      if (log_view != null) {
   
   
         log_view.openDialog(key, id, returnType);
   
      }
   }


   /**
    * Appends "(suffix)" of the current account: "Buy" becomes "Buy(A)" for suffix A. An empty
    * suffix is first filled from the accountList entry with the same title and then stays on
    * currentPage.
    */
   public String appendAccountSuffix(String str) {
      if (currentPage == null) return str;
   
      if (QuoteUtils.isEmptyString(currentPage.suffix) && accountList != null) {
   
         for (int i = 0; i < accountList.size(); i++) {
   
            if (currentPage.title.equals(((ToolState)accountList.elementAt(i)).title)) {
   
               currentPage.suffix = ((ToolState)accountList.elementAt(i)).suffix;
   
               break;
            }
         }
      }
   
   
      if (!QuoteUtils.isEmptyString(currentPage.suffix)) {
         str = str + "(" + currentPage.suffix + ")";
      }
   
      return str;
   }


   /**
    * True when the request is missing or not quiet, and the page is not available, or the viewed
    * stock's market is listed by isCreateCode, or the page is 1599.
    */
   public boolean isRequestAllowed(int pageId, LinkRequest req) {
      return (!isAvailable(pageId) || (isCreateCode(pageHistory.getMarket())) || (pageId == 1599)) && ((req == null) || ((req != null) && (!req.quiet)));
   }


   /**
    * Page ids that dispatchEvent sends to page 10092 first while hasOptionFlag is false.
    */
   private boolean needsWeakLogin(int code) {
      switch (code) {
         case 65010:
         case 65011:
         case 65013:
         case 81000:
         case 81001:
         case 81002:
         case 81003:
            return true;
      }
   
      return false;
   }


   /**
    * Routes a selection through gates in order: 10093 without accountReady goes to 2001;
    * weak-login ids without hasOptionFlag are kept as pending and go to 10092; the page already
    * shown returns; a page needing login without accountReady is kept as pending and login starts.
    * Otherwise the group handles the event. A view that has no group does nothing.
    */
   public void dispatchEvent(FormEvents fe, View view, GridState grid, PageConfig config, int selectedIndex, String eventType, boolean isForward, boolean isTouch) {
      ViewGroupBase graph = toViewGroup(view);
      
      if (graph == null) return;
      
      if ( (selectedIndex == 10093) && (!accountReady) ) {
         Logger.debug("qpx", "jt ChangeInfoPage change to login before weakAccount");
         fe.setItemChecked(2001, true);
      }
      else {
         if ( ( needsWeakLogin(selectedIndex) && ( (!hasOptionFlag) ) ) ) {
            setPendingResult(selectedIndex);
            Logger.debug("qpx", "jt ChangeInfoPage need weakLogin changeTo WeakAccountLogin");
            fe.setItemChecked(10092, true);
         } else {
            // When the selection equals appState.pageMode and the child tagged with it already
            // shows that page, nothing is reopened.
            if (selectedIndex == appState.pageMode) {
               View tmpview = graph.findChildByTag(selectedIndex);
               int v = 0;
               if (tmpview instanceof MarketIndexPage) v = ((MarketIndexPage)tmpview).state.pageId;
               else if (tmpview instanceof LayoutUtil) v = ((LayoutUtil)tmpview).state.pageId;
      
               if (v == selectedIndex) return;
            }
            // Not logged in: remember the target page and go to login
            if (appState.tabCount != 2700 && !accountReady && !isPermitted(selectedIndex)) {
               setPendingResult(selectedIndex);
               this.onLoginChecked(fe);
            }
            else
               graph.handleEvent(grid, view, selectedIndex, eventType, isForward, isTouch);
         }
      }
   }


   public void onFormReady(FormEvents channel) {
   }


   /**
    * True when the view has no enclosing view group, as toViewGroup finds it.
    */
   public boolean isPageMissing(View view) {
      return toViewGroup(view) == null;
   }

   /**
    * Unwraps a MyScrollView to its parent group; any other view is cast, so a view of another kind
    * throws ClassCastException, and null stays null.
    */
   public ViewGroupBase toViewGroup(View view) {

      if (view instanceof MyScrollView)
         return ((MyScrollView)view).parentGroup;
      else {
      return (ViewGroupBase) view;
   }

   }



   /**
    * Only in channel 2800: gives the view the nine-grid background when the page is hidden, not a
    * handled code and not a sync id, and reports whether it did.
    */
   public boolean applyNineGridBackground(ViewGroupBase group, int eventType, View view) {
      if (appState.tabCount == 2800) {
         if (!appState.isPageVisible(eventType) && !isHandledCode(eventType) && !isSyncId(eventType)) {
            view.setBackgroundResource(QuoteUtils.getDrawableId(currentActivity, "tzt_ninegridbgimg"));

            return true;
         }
      }
   
      return false;
   }



   /**
    * Without portrait support, for a page that is not permitted while accountReady is false
    * (isInputBlocked returns accountReady), it closes any popup and starts login unless in
    * landscape, and reports the event as taken; otherwise false.
    */
   public boolean tryOpenPage(int eventType, boolean isLandscape, ViewGroupBase target) {
      if (!appState.supportsPortrait && (!isPermitted(eventType)) && !isInputBlocked()) {
   
         if (!isLandscape) {
            if (popupWindow != null) {
               closePopupWindow();
            }
   
            onLoginChecked((FormEvents) target.footerView);
         }
         return true;
      }
      return false;
   }



   /**
    * Passes a fresh object as custom data; like the other popup methods it is synchronized on this
    * controller.
    */
   public synchronized void showPopupDefault(int eventType, View view, PageConfig config, ViewGroupBase target) {
       showPopup(eventType, view, config, target, new Object());
   }


    // Builds the content view for the given page number and shows it in a popup window.
    public synchronized void showPopup(int pageNo, View view, PageConfig config,
            ViewGroupBase base, Object customData) {
        // Ignores page ids of 0 or less, and any page other than 1961 while popup 1961 is still
        // showing.
        if (pageNo <= 0
                || ((lastPopupId == 1961) && (pageNo != 1961) && (popupWindow != null && (popupWindow == null || (popupWindow != null && popupWindow
                        .isShowing()))))) {
            return;
        }

        // Closes the previous popup before building the new content.
        closePopupWindow();

        View contentView = null;
        // Default size is 337 by 497 dp with the height capped at the page height; some cases
        // below replace it.
        int width = dpToPixels(337);
        int height = dpToPixels(497);
        height = Math.min(height, screenHeight);
        // Builds the content per page id; an id not listed returns before any popup is made.
        switch (pageNo) {

        case 1153:
        case 1513:

            // These pages are built by the group's helper at the default size, so base must not be
            // null.
            contentView = base.actionHelper.createPageView(AppController.currentActivity,
                    base, pageNo,
                    new PageConfig(0, 0, width, height), false, true);
            break;

        case 1018:
        case 1071:
        case 2001:
        case 1074:
        case 1152:
        case 1610:
        case 1961:
        case 1963:
        case 1964:
        case 1966:
        case 2149:
        case 2150:
        case 2517:
        case 2527:
        case 2604:
            contentView = base.actionHelper.createPageView(AppController.currentActivity,
                    base, pageNo,
                    new PageConfig(0, 0, width, height), false, true);

            break;
        // Page 10021 uses the caller's config as its size and is given the view as its host.
        case 10021:
            contentView = base.actionHelper.createPageView(AppController.currentActivity,
                    base, pageNo, config, false,
                    true);
            ((WebPageView2) contentView).setHost(view);
            break;


        // The column count comes from the view's state, or 0 for other views, and the popup spans
        // the whole page width.
        case 1514:
            int count = 0;
            if (view instanceof LayoutBase) {
                count = ((LayoutBase) view).state.columnCount;
            } else if (view instanceof FormBase) {
                count = ((FormBase) view).pageInfo.columnCount;
            }
            contentView = new ToolbarMenuView(AppController.currentActivity,base,
                    count);
            width = getInstance().screenWidth;
            break;

        case 1522:
            contentView = new TopPopupView(AppController.currentActivity, base, getScreenLeft());
            break;

        // These two use the caller's config size, so config must not be null.
        case 1538:
        case 1539:

            contentView = new DetailListView(AppController.currentActivity,
                    base, pageNo,
                    new PageConfig(0, 0, config.getWidth(), config.getHeight()));
            ((DetailListView) contentView).setPanel(view);
            ((LayoutBase) contentView).setActive(false);
            break;

        case 1962:

            contentView = base.actionHelper.createPageView(AppController.currentActivity,
                    base, pageNo,
                    new PageConfig(0, 0, width, height), false,
                    true);
            break;
        // Page 1512 takes its size from the intrinsic size of its background drawable.
        case 1512:
            Drawable dw = (AppController.currentActivity.getResources()
                    .getDrawable(QuoteUtils
                            .getDrawableId(AppController.currentActivity,
                                    "tzt_padquerysearchbg")));
            width = dw.getIntrinsicWidth();
            height = dw.getIntrinsicHeight();
            contentView = inflateLayoutByName("tzt_padquerykeyboard");
            break;


        case 1518:
            contentView = new UserStockView(AppController.currentActivity,base,
                    pageNo, new PageConfig(0, 0, width, height));
            ((LayoutBase) contentView).setActive(false);

            break;

        case 1626:
            contentView = new WebPageView2(AppController.currentActivity,base,
                    pageNo, new PageConfig(0, 0, width, height));
            ((LayoutBase) contentView).setActive(false);

            break;

        case 1704:
            contentView = inflateLayout(com.landavan.R.layout.wn_forum_report_pop_window);
            break;

        case 1703:
            contentView = inflateLayout(com.landavan.R.layout.wn_forum_reply_pop_window);
            break;

        // The inflater comes from the view's context, so view must not be null for the K-line
        // popups.
        case 1700:
        case 1701:
            LayoutInflater inflater = (LayoutInflater) view.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            contentView = inflater.inflate(
                    com.landavan.R.layout.wn_kline_settings_popup_window, null);
            break;

        case 1702:
            inflater = (LayoutInflater) view.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater
                    .inflate(
                            com.landavan.R.layout.wn_kline_settings_indicate_popup_window,
                            null);
            break;

        case 10068:

            contentView = new VideoTipPopupView(
                    AppController.currentActivity,base,getScreenHeight());
            break;
        case 1640:
            contentView = inflateLayout(com.landavan.R.layout.zll_login_popup_window);
            break;

        case 2116:
            contentView = new SearchView(AppController.currentActivity,base,pageNo, new
                    PageConfig(0, 0, width, height));
            ((LayoutBase) contentView).setActive(false);
            break;
        default:
            return;
        }

        if (contentView == null) {
            return;
        }

        // With an empty config popup 1512 shows at x = screenWidth - width and y = anchorX +
        // contentWidth; otherwise it drops below the content view shifted by config.right - width.
        if (pageNo == 1512) {
            popupWindow = new PopupWindow(contentView, width, height, true);
            new DataCallback(contentView,
                    AppController.currentActivity, base.footerView);
            Drawable dw = (AppController.currentActivity.getResources()
                    .getDrawable(QuoteUtils
                            .getDrawableId(AppController.currentActivity,
                                    "tzt_padquerysearchbg")));
            popupWindow.setBackgroundDrawable(dw);
            if (PageConfig.isEmpty(config)) {

                popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY,
                        getScreenWidth() - width, anchorX + getWidthValue());
            } else {
                popupWindow.showAsDropDown(contentView, config.right - width,
                        config.getHeight() + getWidthValue());
            }
        } else if ((pageNo == 1514)
                || ((appState.tabCount == 2800) && (pageNo == 1287))) {
            // A menu without a page key returns before any popup is made, so popupWindow stays
            // null after the close above.
            String str = ((ToolbarMenuView) contentView).getPageKey();
            if (QuoteUtils.isEmptyString(str)) {
                return;
            }
            popupWindow = new PopupWindow(contentView, width,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // The bottom offset is the toolbar height unless the page state asks to fit, which
            // puts the menu at the very bottom.
            int top = getScreenTop();
            if (view != null) {
                GridState state = null;
                if (view instanceof LayoutBase) {
                    state = ((LayoutBase) view).state;
                } else if (view instanceof FormBase) {
                    state = ((FormBase) view).pageInfo;
                }
                if (state != null && state.autoFit) {
                    top = 0;
                }
            }
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, top);
            ((ToolbarMenuView) contentView).setPopupWindow(popupWindow);
        } else if (pageNo == 1522) {

            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The top offset is the title bar plus the status bar height, or 0 for a page whose
            // state has a border.
            int topOffset = getScreenLeft()
                    + getStatusBarHeight(AppController.currentActivity);
            if (view != null) {
                GridState state = null;
                if (view instanceof LayoutBase) {
                    state = ((LayoutBase) view).state;
                } else if (view instanceof FormBase) {
                    state = ((FormBase) view).pageInfo;
                }
                if (state != null && state.hasBorder) {
                    topOffset = 0;
                }
            }
            popupWindow.showAtLocation(contentView, Gravity.TOP, 0, topOffset);
            ((TopPopupView) contentView).setPopupWindow(popupWindow);
        } else if (pageNo == 10068) {

            // Popup 10068 covers the full width and the page height from the bottom.
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(),
                    true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            ((VideoTipPopupView) contentView).setPopupWindow(popupWindow);
        } else if (pageNo == 1513 || pageNo == 1153 || pageNo == 1152
                || pageNo == 1518 || pageNo == 1961
                || pageNo == 1074 || pageNo == 1071
                || (!appState.anchoredPopup && pageNo == 10021)) {

            // The centred pages of this branch use the default size and the generic popup
            // background.
            popupWindow = new PopupWindow(contentView, width, height, true);

            popupWindow.setBackgroundDrawable(AppController.currentActivity
                    .getResources().getDrawable(
                            QuoteUtils.getDrawableId(
                                    AppController.currentActivity,
                                    "tzt_popupwindowbg")));
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        } else if (pageNo == 1538 || pageNo == 1539 || pageNo ==1610 || (appState.anchoredPopup && pageNo == 10021)) {
            // Anchored at config's left and top with config's size, so config must not be null
            // here.
            popupWindow = new PopupWindow(contentView,
                    config.getWidth(), config.getHeight(), true);
            popupWindow.setBackgroundDrawable(AppController.currentActivity
                    .getResources().getDrawable(
                            QuoteUtils.getDrawableId(
                                    AppController.currentActivity,
                                    "tzt_techmenubg")));

            popupWindow.showAtLocation(contentView, Gravity.LEFT
                    | Gravity.TOP, config.left, config.top);
        } else if (pageNo == 2050 || pageNo == 4020 || pageNo == 2001
                || pageNo == 2005) {
            // Login pages use the trade login background when that drawable exists (id above 0),
            // else the generic popup background.
            popupWindow = new PopupWindow(contentView, width, height, true);

            int bkId = QuoteUtils.getDrawableId(AppController.currentActivity,
                    "tzt_tradeloginbgimg");

            if (bkId <= 0) {
                bkId = QuoteUtils.getDrawableId(
                        AppController.currentActivity, "tzt_popupwindowbg");
            }
            popupWindow
                    .setBackgroundDrawable(AppController.currentActivity
                            .getResources()
                            .getDrawable(bkId));
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else if (pageNo == 2149 || pageNo == 2150
                || pageNo == 1962) {
            // These pages are centred with no background drawable.
            popupWindow = new PopupWindow(contentView, width, height, true);
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else if (pageNo == 1703) {
            // Popup 1703 takes its size from config and routes its close, reply and report taps to
            // the listeners below.
            popupWindow = new PopupWindow(contentView, config.getWidth(),
                    config.getHeight(), true);

            ImageButton imageCloseButton = (ImageButton) contentView
                    .findViewById(com.landavan.R.id.wn_forum_reply_pop_window_close_button);
            ImageView replyImageView = (ImageView) contentView
                    .findViewById(com.landavan.R.id.wn_forum_reply_pop_windows_reply);
            ImageView reportImageView = (ImageView) contentView
                    .findViewById(com.landavan.R.id.wn_forum_reply_pop_windows_report);

            contentView.setOnClickListener(new DismissDialogListener(this));

            // 设置按钮监听
            imageCloseButton.setOnClickListener(new HideDialogListener(this));
            replyImageView.setOnClickListener(new ReplyClickListener(this,
                    view, customData));
            reportImageView.setOnClickListener(new ActionClickListener(this,
                    view, config, base));

            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else if (pageNo == 1704) {
            // Popup 1704 needs a LayoutBase as view; its prefix, suffix and default text go to
            // each of the six reason rows.
            popupWindow = new PopupWindow(contentView, config.getWidth(),
                    config.getHeight(), true);

            ((LinearLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_cancel_layout))
                    .setOnClickListener(new CloseDialogListener2(this));

            contentView.setOnClickListener(new DismissDialogListener2(this));

            // Read once here and passed to every reason listener below.
            String itemId = ((LayoutBase) view).getPrefixText();
            String itemType = ((LayoutBase) view).getSuffixText();
            String reportReason = ((LayoutBase) view).getDefaultText();

            RelativeLayout reportOneRelativeLayout = (RelativeLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_reason0);
            reportOneRelativeLayout
                    .setOnClickListener(new ReportOption1Listener(this, itemId,
                            itemType, reportReason, view));

            RelativeLayout reportTwoRelativeLayout = (RelativeLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_reason1);
            reportTwoRelativeLayout
                    .setOnClickListener(new ReportOption2Listener(this, itemId,
                            itemType, reportReason, view));

            RelativeLayout reportThreeRelativeLayout = (RelativeLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_reason2);
            reportThreeRelativeLayout
                    .setOnClickListener(new ReportOption3Listener(this, itemId,
                            itemType, reportReason, view));

            RelativeLayout reportFourRelativeLayout = (RelativeLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_reason3);
            reportFourRelativeLayout
                    .setOnClickListener(new ReportFourClickListener(this, itemId,
                            itemType, reportReason, view));

            RelativeLayout reportFiveRelativeLayout = (RelativeLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_reason4);
            reportFiveRelativeLayout
                    .setOnClickListener(new ReportFiveClickListener(this, itemId,
                            itemType, reportReason, view));

            RelativeLayout reportSixRelativeLayout = (RelativeLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_reason5);
            reportSixRelativeLayout
                    .setOnClickListener(new ReportSixClickListener(this, itemId,
                            itemType, reportReason, view));

            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else if (pageNo == 1700 || pageNo == 1701) {
            // Starts at config's size, then the height is set to wrap content, and the soft
            // keyboard resizes the popup.
            popupWindow = new PopupWindow(contentView, config.getWidth(), config.getHeight(), true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Page 1701 hides the price adjustment group; page 1700 shows it with the current mode
            // checked.
            if (pageNo == 1701) {
                contentView.findViewById(com.landavan.R.id.kline_settings_fuquan_group).setVisibility(View.GONE);
            } else {
                RadioButton radioButton1 = (RadioButton) contentView.findViewById(com.landavan.R.id.kline_pop_radiobutton_bufuquan);
                RadioButton radioButton2 = (RadioButton) contentView.findViewById(com.landavan.R.id.kline_pop_radiobutton_qianfuquan);
                RadioButton radioButton3 = (RadioButton) contentView.findViewById(com.landavan.R.id.kline_pop_radiobutton_houfuquan);
                // Mode 0 checks the first button and any other mode the second; the third is never
                // checked at open.
                if (fuquanMode == 0) {
                    radioButton1.setChecked(true);
                    radioButton2.setChecked(false);
                    radioButton3.setChecked(false);
                } else {
                    radioButton1.setChecked(false);
                    radioButton2.setChecked(true);
                    radioButton3.setChecked(false);
                }
                radioButton1.setOnCheckedChangeListener(new ExclusiveRadioListenerOne(this, radioButton2, radioButton3));
                radioButton2.setOnCheckedChangeListener(new ExclusiveRadioListenerTwo(this, radioButton1, radioButton3));
                radioButton3.setOnCheckedChangeListener(new ExclusiveRadioListenerThree(this, radioButton1, radioButton2));
            }
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            EditText one = (EditText) contentView.findViewById(com.landavan.R.id.kline_pop_edittext1);
            EditText two = (EditText) contentView.findViewById(com.landavan.R.id.kline_pop_edittext2);
            EditText three = (EditText) contentView.findViewById(com.landavan.R.id.kline_pop_edittext3);
            // indicatorTexts must already be loaded with at least five cells in row 2.
            one.setText(indicatorTexts[2][2]);
            two.setText(indicatorTexts[2][3]);
            three.setText(indicatorTexts[2][4]);

            ((ImageButton) contentView.findViewById(com.landavan.R.id.kline_settings_close_button))
                    .setOnClickListener(new CloseDialogListener(this));
            ToggleButton toggleButton1 = (ToggleButton) contentView.findViewById(com.landavan.R.id.kline_pop_togglebutton1);
            ToggleButton toggleButton2 = (ToggleButton) contentView.findViewById(com.landavan.R.id.kline_pop_togglebutton2);
            ToggleButton toggleButton3 = (ToggleButton) contentView.findViewById(com.landavan.R.id.kline_pop_togglebutton3);
            // The three toggles start from the first three average line switches.
            toggleButton1.setChecked(checkFlags[0]);
            toggleButton2.setChecked(checkFlags[1]);
            toggleButton3.setChecked(checkFlags[2]);

            toggleButton1.setOnCheckedChangeListener(new EditFocusToggleListenerOne(this, one));
            toggleButton2.setOnCheckedChangeListener(new EditFocusToggleListenerTwo(this, two));
            toggleButton3.setOnCheckedChangeListener(new EditFocusToggleListenerThree(this, three));
        } else if (pageNo == 1702) {
            // Page 1702 is the indicator wheel, opened at config's size and centred vertically.
            popupWindow = new PopupWindow(contentView, config.getWidth(), config.getHeight(), true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
            ImageButton closeButton = (ImageButton) contentView.findViewById(com.landavan.R.id.kline_settings_indicate_close_button);
            closeButton.setOnClickListener(new DismissOnClick(this));

            WheelView mWheelView = (WheelView) contentView.findViewById(com.landavan.R.id.wheel_view);
            TextView nameTextView = (TextView) contentView.findViewById(com.landavan.R.id.kline_settings_indicate_textview_title1);
            TextView captionTextView = (TextView) contentView.findViewById(com.landavan.R.id.kline_settings_indicate_textview_title2);
            TextView descriptionTextView = (TextView) contentView.findViewById(com.landavan.R.id.kline_settings_indicate_textview_detail);

            // Nineteen indicator codes with their names in the same order as the details array.
            String[] yIndices1 = new String[] { "VOL", "MACD", "DMI", "DMA", "TRIX", "BRAR", "VR", "OBV", "ASI", "EMV",
                    "WVAD", "RSI", "WR", "KDJ", "CCI", "ROC", "BOLL", "BIAS", "PSY"};
            String[] yIndices2 = new String[] { "成交量", "平滑异动平均", "趋向指标", "平均差", "三重指数平均线",
                    "情绪指标", "成交量变异率", "累计能量线/能量潮", "振动升降指标/实质线", "简易波动指标", "威廉变异离散量",
                    "相对强弱指数", "威廉指标", "随机指标", "顺势指标", "变动率指标", "布林线指标", "乖离率", "PSY"};
            String[] details = currentActivity.getResources().getStringArray(com.landavan.R.array.kline_indicate_details);

            mWheelView.setDetails(Arrays.asList(yIndices1), Arrays.asList(yIndices2), Arrays.asList(details));
            mWheelView.setTextViews(nameTextView, captionTextView, descriptionTextView);
            mWheelView.setOffset(2);
            mWheelView.setItems(Arrays.asList(yIndices1), Arrays.asList(yIndices2));
            // indicatorIndex 3 to 21 maps to wheel items 0 to 18: 4 selects MACD; values outside
            // the range leave the wheel's default selection.
            if (indicatorIndex >= 3 && indicatorIndex < 22) {
                mWheelView.setSelected(indicatorIndex - 3);
            }
        } else if (pageNo == 1640) {
            // The web view height is half of columnWidth, a quarter for tab index 0 and a third
            // for 1: 600 gives 300, 150 or 200.
            int innerWidth = columnWidth * 1 / 2;
            if (defaultTabIndex == 0) {
                innerWidth = columnWidth * 1 / 4;
            } else if (defaultTabIndex == 1) {
                innerWidth = columnWidth * 1 / 3;
            }
            WebView webView = (WebView) contentView.findViewById(com.landavan.R.id.zll_login_webview);
            // lastUrl is loaded as HTML content, not fetched as an address.
            webView.loadDataWithBaseURL(null, lastUrl, "text/html", "utf-8", null);
            RelativeLayout.LayoutParams wvParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, innerWidth);
            wvParam.setMargins(45, 30, 45, 0);
            webView.setLayoutParams(wvParam);
            OnClickListener listener = new OpenUrlClickListener(this, base);
            TextView textview = null;
            // Without authToken a single button is shown; with one, two buttons, the second
            // labelled with the token.
            if (authToken == null) {
                contentView.findViewById(com.landavan.R.id.zll_login_twoButton).setVisibility(View.GONE);
                contentView.findViewById(com.landavan.R.id.zll_login_oneButton).setVisibility(View.VISIBLE);
                textview = (TextView) contentView.findViewById(com.landavan.R.id.zll_login_one_text);
                contentView.findViewById(com.landavan.R.id.zll_login_oneButton).setOnClickListener(listener);
            } else {
                contentView.findViewById(com.landavan.R.id.zll_login_oneButton).setVisibility(View.GONE);
                contentView.findViewById(com.landavan.R.id.zll_login_twoButton).setVisibility(View.VISIBLE);
                textview = (TextView) contentView.findViewById(com.landavan.R.id.zll_login_two_text1);
                contentView.findViewById(com.landavan.R.id.zll_login_two_text1_layout).setOnClickListener(listener);
                ((TextView) contentView.findViewById(com.landavan.R.id.zll_login_two_text2)).setText(authToken);
                contentView.findViewById(com.landavan.R.id.zll_login_two_text2_layout).setOnClickListener(new OpenUrlAltClickListener(this, base));
            }
            textview.setText(accountId);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0,  0);
            ImageView imageView = (ImageView) contentView.findViewById(com.landavan.R.id.zll_login_close);
            imageView.setOnClickListener(new CancelDialogListener(this));
        } else {
            // Any other page is wrapped in a ScrollView of the default size and centred.
            ScrollView scrollView = new ScrollView(AppController.currentActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            scrollView.setLayoutParams(lp);
            scrollView.addView(contentView);
            popupWindow = new PopupWindow(scrollView, width, height, true);

            popupWindow.setBackgroundDrawable(AppController.currentActivity
                    .getResources().getDrawable(
                            QuoteUtils.getDrawableId(
                                    AppController.currentActivity,
                                    "tzt_popupwindowbg")));
            popupWindow.showAtLocation(scrollView, Gravity.CENTER, 0,  0);
        }

        // Recorded after showing so that the 1961 guard at the top sees it on the next call.
        lastPopupId = pageNo;

        // Each popup gets one dismiss listener. For 1700 and 1701 it also receives the edit
        // fields, the toggles and two of the radio buttons, and the wheel lookup gives null for
        // pages without one.
        if (popupWindow != null) {

            WheelView mWheelView = (WheelView) contentView.findViewById(com.landavan.R.id.wheel_view);
            EditText editText1 = null;
            EditText editText2 = null;
            EditText editText3 = null;
            RadioButton radioButtonOne = null;
            RadioButton radioButtonTwo = null;
            RadioButton radioButtonThree = null;
            ToggleButton toggleButton1 = null;
            ToggleButton toggleButton2 = null;
            ToggleButton toggleButton3 = null;

            if (pageNo == 1700 || pageNo == 1701) {
                editText1 = (EditText) contentView.findViewById(com.landavan.R.id.kline_pop_edittext1);
                editText2 = (EditText) contentView.findViewById(com.landavan.R.id.kline_pop_edittext2);
                editText3 = (EditText) contentView.findViewById(com.landavan.R.id.kline_pop_edittext3);
                radioButtonOne = (RadioButton) contentView.findViewById(com.landavan.R.id.kline_pop_radiobutton_bufuquan);
                radioButtonTwo = (RadioButton) contentView.findViewById(com.landavan.R.id.kline_pop_radiobutton_qianfuquan);
                radioButtonThree = (RadioButton) contentView.findViewById(com.landavan.R.id.kline_pop_radiobutton_houfuquan);
                toggleButton1 = (ToggleButton) contentView.findViewById(com.landavan.R.id.kline_pop_togglebutton1);
                toggleButton2 = (ToggleButton) contentView.findViewById(com.landavan.R.id.kline_pop_togglebutton2);
                toggleButton3 = (ToggleButton) contentView.findViewById(com.landavan.R.id.kline_pop_togglebutton3);
            }
            popupWindow.setOnDismissListener(new PopupDismissListener(this,
                    pageNo, base, editText1, editText2, editText3, toggleButton1,
                    toggleButton2, toggleButton3, radioButtonTwo, radioButtonThree,
                    mWheelView));

        }
    }


	/**
	 * The popup is shown first and the listener installed after, so the new listener is only in
	 * place once the popup is already visible.
	 */
	public synchronized void showPopup(int pageId, View v, PageConfig pc, ViewGroupBase base, ActionCallback event) {
		showPopupDefault(pageId, v, pc, base);
		setListener(event);
	}


	public static void clearPendingResult() { lastErrorCode = -10000; }

	public static boolean hasPendingResult() { return lastErrorCode > -10000; }

	public static void setPendingResult(int code) { lastErrorCode = code; }


	/**
	 * Returns the pending code and clears it, or defaultCode when none: after
	 * setPendingResult(1600) it returns 1600 once, then defaultCode.
	 */
	public static int takePendingResult(int defaultCode) {
		if(hasPendingResult()) {
			defaultCode = lastErrorCode;
			clearPendingResult();
		}

		return defaultCode;
	}

	
	/**
	 * 0 when nothing is pending; the pending code is not cleared.
	 */
	public static int peekPendingResult() {
		return hasPendingResult() ? lastErrorCode : 0;
	}


	/**
	 * Loads the logo, title bar, toolbar and small icon images into static QuoteUtils holders,
	 * sized to the longer screen side so they fit either orientation; it needs updateScreenMetrics
	 * to have run first.
	 */
	protected void loadSkinImages() {
		int maxWidth = 1;
		if(getScreenWidth() >= getScreenHeight()) {
			maxWidth = getScreenWidth();
		}
		else {
			maxWidth = getScreenHeight();
		}

		QuoteUtils.quoteStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_logo"), 0, getScreenLeft());
		QuoteUtils.upStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_titlebarbg"), maxWidth, getScreenLeft());
		QuoteUtils.downStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_toolbarbg"), maxWidth, getScreenTop());
		CanvasPainter.init();

		int tmpSize = dpToPixels(20);
		QuoteUtils.flatStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_questionmark"), tmpSize);
		// The three login-state icons load only when the logout icon exists in the app's
		// resources.
		if(QuoteUtils.getDrawableId(currentActivity, "tzt_hliqlogout") > 0) {
			QuoteUtils.headerStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_hliqlogout"), tmpSize);
			QuoteUtils.labelStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_hliqlogin"), tmpSize);
			QuoteUtils.textStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_hliqsysinfo"), tmpSize);
		}

	}


	public synchronized void showPopupImage(int id, int cornerIndex) {
		// Only show once per corner
		if(!featureTips[cornerIndex]) return;

		ImageView iv = new ImageView(this.currentActivity);
		// Key and touch listeners on the image decide how the overlay is closed.
		iv.setOnKeyListener(new PopupKeyListener(this));
		iv.setOnTouchListener(new PopupTouchListener(this));
		// first-mark as shown
		featureTips[cornerIndex] = false;
		// The tip is marked shown and saved before the popup appears, so it counts as seen even if
		// showing fails.
		saveFeatureTips();

		iv.setImageBitmap(cachedBitmap);
		iv.setLayoutParams(new android.widget.LinearLayout.LayoutParams(screenWidth, screenHeight));
		// Alpha 160 of 255 keeps the page behind the overlay partly visible.
		iv.setAlpha(0x000000a0);
		// The popup is focusable so the key listener receives key events. Width is screenWidth and
		// height is screenHeight, matching the layout params.
		popupWindow = new PopupWindow(iv, screenWidth, screenHeight, true);

		// show pop
		popupWindow.showAtLocation(iv, Gravity.CENTER, 0, 0);
		lastPopupId = id;
		if(popupWindow == null) return;
	}


	/**
	 * Inflates without a parent view, so the root's layout params from the XML file are not
	 * applied.
	 */
	public View inflateLayout(int layoutId) {
		return this.currentActivity.getLayoutInflater().inflate(layoutId, null);
	}


	public View inflateLayoutByName(String name) {
		return inflateLayout(QuoteUtils.getLayoutId(currentActivity, name));
	}


	public void closePopupWindow() {
		// keep popup 1961 open while it is showing
		boolean isOrderPop = this.lastPopupId == 0x000007a9;
		boolean shouldSkip2 = isOrderPop && popupWindow != null && popupWindow.isShowing();
		if(shouldSkip2) return;

		if(popupWindow != null) {
			try {
				// popupWindow is cleared only when dismiss succeeds; a failing dismiss is logged
				// and the reference is kept.
				popupWindow.dismiss();
				popupWindow = null;
			}
			catch(Exception e) {
				Logger.log("error", "ClosePopupWindow\r\n" + Logger.getStackTrace(e));
			}
		}
	}


	/**
	 * Forgets every login flag and the stored codes, writes PARAM_RESET_LOGIN, and force-saves the
	 * now empty codes so the registration file is emptied too.
	 */
	public void resetLoginState(Context context) {
		AppController.accountReady = false;
		AppController.hasAccount = false;
		AppController.hasTradeAccount = false;
		AppController.hasOptionAccount = false;
		AppController.accountNo = "";
		AppController.mobileCode = "";
		AppController.checkKey = "";
		loginState = 0;
		QuoteUtils.writeSetting("PARAM_RESET_LOGIN", "1");
		saveMobilePass(context, true);
	}


	/**
	 * Returns the started intent, or null when a service of that class is already running, as
	 * found by isServiceRunning.
	 */
	public static Intent startServiceIfNotRunning(Context context, Class service) {
		if(isServiceRunning(context, service.getName())) return null;
		Intent intent = new Intent();
		intent.setClass(context, service);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(intent);
		return intent;
	}


	/**
	 * Starts the push service only when the splash setting and autoPushMsg are both on; a service
	 * already running or started here is stopped first, then a new one is started and given the
	 * current view.
	 */
	public void startPushService(ViewGroupBase currentView) {
		// only start when push is enabled and the autoPush config is true
		if(appState.showSplash && getInstance().autoPushMsg) {
			if(launchIntent != null || isServiceRunning(currentActivity, tztMsgService.class.getName())) {
				// there may be a running service
				// stop current service first then start again
				stopPushService();
			}

			// and then start service
			tztMsgService.running = true;
			// The intent is kept so stopPushService can stop this same service later.
			launchIntent = new Intent();
			launchIntent.setClass(currentActivity, tztMsgService.class);
			currentActivity.startService(launchIntent);
			tztMsgService.setCurrentView(currentView);
			Logger.info("system", "TztPushMsg Rc.StartMsgService()");
		}
	}


	public void stopPushService() {
		tztMsgService.running = false;
		if(launchIntent != null) {
			currentActivity.stopService(launchIntent);
			launchIntent = null;
		}
	}


	/**
	 * Builds and starts the local server once. If building succeeds but start or refreshCrcMap
	 * throws, the failure is logged and chartPanel stays set, so later calls do not try again.
	 */
	public void startHttpServer() {
		if(chartPanel == null) {
			try {
				chartPanel = new LocalHttpServer(null, AppController.isPackageWithProguard());
				chartPanel.start();
				chartPanel.refreshCrcMap();
				hasCreditFlag = true;
			}
			catch(Exception e) {
				Logger.log("NanoHTTPD", Logger.getStackTrace(e));
			}
		}
	}


	/**
	 * True for the listed appState page modes; onLoginChecked then allows auto login with only the
	 * mobile code.
	 */
	public boolean isTradeLoginType() {
		boolean isTrade = false;
		switch(appState.pageMode) {
		case 1500:
		case 1602:
		case 1600:
		case 1100:
		case 1002:
		case 1003:
		case 2500:
		case 2502:
		case 2000:
		case 2001:
			isTrade = true;
			break;
		}

		return isTrade;
	}


	/**
	 * Starts login while accountReady is false, except in page mode 2700: loads the stored codes
	 * when needed, then in portrait builds login page 2001 quietly for auto login or switches to
	 * 2001; without portrait support it shows 2001 as a popup.
	 */
	public void onLoginChecked(FormEvents formEvents) {
		ViewGroupBase fromView = toViewGroup(formEvents.getView());

		if(!AppController.accountReady && appState.pageMode != 2700) {
			if(QuoteUtils.isEmptyString(mobileCode)) {
				loadMobilePass(currentActivity);
			}

			if(appState.supportsPortrait) {

				// Auto login needs autoLogin and a mobile code; outside the trade modes it also
				// needs a check key or an account number.
				if(autoLogin && !QuoteUtils.isEmptyString(mobileCode) && (isTradeLoginType() || 
						(!isTradeLoginType() && (!QuoteUtils.isEmptyString(checkKey) || !QuoteUtils.isEmptyString(accountNo))))) {
					// auto login check

					fromView.actionHelper.createPageView(currentActivity, fromView, 2001, new PageConfig(), false, false);
					formEvents.onDataChanged();
				}
				else {
					formEvents.setItemChecked(2001, true);
				}
			}
			else {
				showPopupDefault(2001, null, null, fromView);
			}
		}
	}


	/**
	 * Compares the class name with up to 100 running services; a SecurityException gives false.
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(0x00000064);
			if(serviceList.size() <= 0) {
				return false;
			}

			for(int i = 0; i < serviceList.size(); i++) {
				if(serviceList.get(i).service.getClassName().equals(serviceName)) {
					return true;
				}
			}

			return false;
		}
		catch(SecurityException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Writes all user settings to DataFile 8 as key=value lines, the same keys loadConfig reads
	 * back.
	 */
	public void saveConfig() {
		try {
			DataFile dataFile = DataFile.openForSave(8);

			String configData = "";
			configData += "runcount=" + runCount + "\r\n";
			configData += "autologin=" + (autoLogin ? "1" : "0") + "\r\n";
			configData += "autorefreshaddress=" + (autoRefreshAddress ? "1" : "0") + "\r\n";
			configData += "savetradeaccount=" + (saveTradeAccount ? "1" : "0") + "\r\n";
			// Account numbers are written only when their save flag is set, so clearing a flag
			// drops the stored number on the next save.
			if(saveTradeAccount) {
				configData += "lasttradeaccount=" + accountName2 + "\r\n";
			}

			configData += "savecompw=" + (isFavorite ? "1" : "0") + "\r\n";
			if(isFavorite && (!QuoteUtils.isEmptyString(lastTradeCompw))) {
				configData += "lasttradeacompw=" + lastTradeCompw + "\r\n";
			}

			configData += "savetraderzrqaccount=" + (saveRzrqAccount ? "1" : "0") + "\r\n";
			if(saveRzrqAccount) {
				configData += "lasttraderzrqaccount=" + lastTraderZrqAccount + "\r\n";
			}

			configData += "istradelogout=" + (loginReady ? "1" : "0") + "\r\n";
			configData += "jiaoyizhanghaoaccout=" + tradeAccountNo + "\r\n";


			if(saveFuturesAccount) {
				configData += "lasttradefuturesaccount=" + lastTradeFuturesAccount + "\r\n";
			}

			configData += "jiaoyizhanghaoaccout=" + tradeAccountNo + "\r\n";
			configData += "jiaoyizhanghaorzrqaccout=" + rzrqAccountNo + "\r\n";


			configData += "autopushmsg=" + (autoPushMsg ? "1" : "0") + "\r\n";
			configData += "hqrefresh=" + (hqRefresh ? "1" : "0") + "\r\n";
			configData += "hqrefreshtime=" + refreshInterval + "\r\n";
			configData += "klinefuquan=" + fuquanMode + "\r\n";
			configData += "klineaverageline1=" + (checkFlags[0] ? "1" : "0") + "\r\n";
			configData += "klineaverageline2=" + (checkFlags[1] ? "1" : "0") + "\r\n";
			configData += "klineaverageline3=" + (checkFlags[2] ? "1" : "0") + "\r\n";
			configData += "klineaverageline4=" + (checkFlags[3] ? "1" : "0") + "\r\n";
			configData += "klineaverageline5=" + (checkFlags[4] ? "1" : "0") + "\r\n";
			configData += "techcurrentindicate=" + indicatorIndex + "\r\n";

			configData += "techsetindicate=";
			// Fills the table from the system default when it is not loaded yet, so it can be
			// written.
			if(indicatorTexts == null) {
				indicatorTexts = QuoteUtils.parseCodeTable(getSystemSettings().getValue("techsetindicate", 8));
			}

			// Cells of a row are joined with ',' and each row ends with '|': {{"a","b"},{"c"}}
			// gives "a,b|c|".
			for(int i = 0; i < indicatorTexts.length; i++) {
				for(int j = 0; j < indicatorTexts[i].length - 1; j++) {
					configData += indicatorTexts[i][j] + ",";
				}
				configData += indicatorTexts[i][indicatorTexts[i].length - 1] + "|";
			}
			configData += "\r\n";
			configData += "mainfont=" + mainFontSize + "\r\n";
			configData += "hqfont=" + hqFontSize + "\r\n";
			configData += "lingheight=" + lingHeight + "\r\n";
			configData += "zxid=" + zxId + "\r\n";
			// A negative unread count is stored as 0.
			configData += "noreadmsgcount=" + (unreadMsgCount < 0 ? 0 : unreadMsgCount) + "\r\n";
			configData += "hqmenuversion=" + hqMenuVersion + "\r\n";
			configData += "hqmenucrc=" + hqMenuCrc + "\r\n";
			configData += "hqmenucount=" + hqMenuCount + "\r\n";
			configData += "activesmsinfo=" + activeSmsInfo + "\r\n";
			configData += "xcscindexcrc=" + xcscIndexCrc + "\r\n";
			configData += "xcscindexwidth=" + xcscIndexWidth + "\r\n";
			configData += "xcscindexheight=" + xcscIndexHeight + "\r\n";
			configData += "autostart=" + (autoStart ? "1" : "0") + "\r\n";
			configData += "autoselect=" + (autoSelect ? "1" : "0") + "\r\n";
			configData += "caogenshare=" + (caogenShare ? "1" : "0") + "\r\n";
			configData += "showcaogenchedankline=" + (showCaogenChedankLine ? "1" : "0") + "\r\n";
			configData += "inputajaxurl=" + inputAjaxUrl + "\r\n";
			configData += "topsplittrendvisable=" + (topSplitTrendVisible ? "1" : "0") + "\r\n";
			configData += "firstreadselfstock=" + (firstReadSelfStock == true ? "1" : "0") + "\r\n";
			configData += "logvolume=" + lastCode + "\r\n";
			// the saved password is masked in the log
			Logger.info("saveconfig", configData.replaceAll("lasttradeacompw=[^\r\n]*", "lasttradeacompw=***"));
			dataFile.write(configData.getBytes());
			dataFile.close();
		}
		catch(Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}


	/**
	 * Reads DataFile 8 and sets each field. Numeric and text keys missing from the file keep the
	 * current value, but flags read through hasFlag come out true for a missing key.
	 */
	public void loadConfig() {
		try {
			int partitionIndex = 8;
			DataFile dataFile = new DataFile(partitionIndex, false);
			byte[] bytes = dataFile.readAll();
			dataFile.close();
			if(bytes == null || bytes.length <= 0) {
				return;
			}

			String configList = new String(bytes);
			if(QuoteUtils.isEmptyString(configList)) {
				return;
			}

			// a set "USE" entry resets the file instead of loading it
			String dev = extractValueOrDefault(configList, "use", "");
			if(!dev.equals("") && !dev.equals("-1")) {
				// The stored file is reset and nothing from it is loaded.
				dataFile.reset();
				return;
			}

			// the saved password is masked in the log
			Logger.info("getconfig", configList.replaceAll("lasttradeacompw=[^\r\n]*", "lasttradeacompw=***"));
			runCount = extractIntValue(configList, "runcount", runCount);

			autoLogin = hasFlag(configList, "autologin");
			autoRefreshAddress = hasFlag(configList, "autorefreshaddress");
			accountName2 = extractValueOrDefault(configList, "lasttradeaccount", "");
			lastTraderZrqAccount = extractValueOrDefault(configList, "lasttraderzrqaccount", "");
			lastTradeFuturesAccount = extractValueOrDefault(configList, "lasttradefuturesaccount", "");
			// extractExactFlag makes only "1" true and keeps true when the key is missing.
			loginReady = extractExactFlag(configList, "istradelogout", true);
			saveRzrqAccount = hasFlag(configList, "savetraderzrqaccount");
			saveTradeAccount = hasFlag(configList, "savetradeaccount");
			isFavorite = hasFlag(configList, "savecompw");
			lastTradeCompw = extractValueOrDefault(configList, "lasttradeacompw", "");

			tradeAccountNo = extractValueOrDefault(configList, "jiaoyizhanghaoaccout", "");

			rzrqAccountNo = extractValueOrDefault(configList, "jiaoyizhanghaorzrqaccout", "");

			autoPushMsg = hasFlag(configList, "autopushmsg");
			hqRefresh = hasFlag(configList, "hqrefresh");
			refreshInterval = extractIntValue(configList, "hqrefreshtime", refreshInterval);
			fuquanMode = extractIntValue(configList, "klinefuquan", fuquanMode);

			checkFlags[0] = extractFlagOrDefault(configList, "klineaverageline1", checkFlags[0]);
			checkFlags[1] = extractFlagOrDefault(configList, "klineaverageline2", checkFlags[1]);
			checkFlags[2] = extractFlagOrDefault(configList, "klineaverageline3", checkFlags[2]);
			checkFlags[3] = extractFlagOrDefault(configList, "klineaverageline4", checkFlags[3]);
			checkFlags[4] = extractFlagOrDefault(configList, "klineaverageline5", checkFlags[4]);
			indicatorIndex = extractIntValue(configList, "techcurrentindicate", indicatorIndex);

			// The saved indicator table is used only when it has the same number of rows as the
			// system default; otherwise the default replaces it.
			String techSet = extractValueOrDefault(configList, "techsetindicate", "");
			String configTech = getSystemSettings().getValue("techsetindicate", 8);

			if(techSet == null || techSet.length() == 0 || techSet.equals("-1")) {
				techSet = configTech;
			}
			else {
				String[][] tmpTexts = QuoteUtils.parseCodeTable(techSet);
				String[][] tmpTexts2 = QuoteUtils.parseCodeTable(configTech);
				if(tmpTexts.length != tmpTexts2.length) {
					techSet = configTech;
				}
			}

			indicatorTexts = QuoteUtils.parseCodeTable(techSet);
			String[][] sysTechSet = QuoteUtils.parseCodeTable(getSystemSettings().getValue("techsetindicate", 8));

			// A second check falls back to the default when any row's cell count differs, so a
			// changed default layout throws the saved values away.
			boolean differ = false;
			if(sysTechSet.length != indicatorTexts.length) {
				differ = true;
			}
			else {
				for(int k = 0; k < indicatorTexts.length; k++) {
					if(indicatorTexts[k].length != sysTechSet[k].length) {
						differ = true;
					}
				}
			}
			if(differ) {
				indicatorTexts = sysTechSet;
			}

			mainFontSize = extractIntValue(configList, "mainfont", mainFontSize);
			hqFontSize = extractIntValue(configList, "hqfont", hqFontSize);
			lingHeight = extractIntValue(configList, "lingheight", lingHeight);
			// A zxid that is missing or below 1 becomes "1".
			zxId = String.valueOf(extractIntValue(configList, "zxid", -1));
			if(zxId == null || zxId.length() < 1 || QuoteUtils.parseIntOrDefault(zxId) < 1) {
				zxId = "1";
			}

			unreadMsgCount = extractIntValue(configList, "noreadmsgcount", 0);
			hqMenuVersion = extractValueOrDefault(configList, "hqmenuversion", "");
			hqMenuCrc = extractValueOrDefault(configList, "hqmenucrc", "");
			hqMenuCount = extractIntValue(configList, "hqmenucount", 0);
			activeSmsInfo = extractValueOrDefault(configList, "activesmsinfo", "");
			xcscIndexCrc = extractValueOrDefault(configList, "xcscindexcrc", "");
			xcscIndexWidth = QuoteUtils.parseIntOrDefault(extractValueOrDefault(configList, "xcscindexwidth", ""));
			xcscIndexHeight = QuoteUtils.parseIntOrDefault(extractValueOrDefault(configList, "xcscindexheight", ""));
			autoStart = hasFlag(configList, "autostart");
			autoSelect = hasFlag(configList, "autoselect");
			caogenShare = hasFlag(configList, "caogenshare");
			showCaogenChedankLine = hasFlag(configList, "showcaogenchedankline");
			inputAjaxUrl = extractValueOrDefault(configList, "inputajaxurl","");
			lastCode = extractValueOrDefault(configList, "logvolume", "");
			topSplitTrendVisible = hasFlag(configList, "topsplittrendvisable");
			firstReadSelfStock = hasFlag(configList, "firstreadselfstock");
		}
		catch(Exception configError) {
		}
	}


	/**
	 * Reads the push settings from DataFile 26 (0x1a); pushtimespan defaults to 5, and a missing
	 * or empty file leaves every field as it was.
	 */
	public void loadPushConfig() {
		try {
			int partitionIndex = 0x0000001a;
			DataFile dataFile = new DataFile(partitionIndex, false);
			byte[] bytes = dataFile.readAll();
			dataFile.close();
			if(bytes == null || bytes.length <= 0) {
				return;
			}

			String configList = new String(bytes);
			if(QuoteUtils.isEmptyString(configList)) {
				return;
			}

			autoPushMsg = hasFlag(configList, "autopushmsg");
			pushOnlyWifi = hasFlag(configList, "pushonlywify");
			noticeWithSound = hasFlag(configList, "noticewithsound");
			noticeWithShake = hasFlag(configList, "noticewithshake");
			pushTimeSpan = extractIntValue(configList,"pushtimespan",5);
			pushBeginDate = extractValueOrDefault(configList, "pushbegindate", "");
			pushEndDate = extractValueOrDefault(configList, "pushenddate", "");
		}
		catch(Exception configError) {
		}
	}


	/**
	 * Puts new lines in front of the stored list in DataFile 27 (0x1b). With saveAll false the
	 * stored list is read first and, once it holds 50 or more CR characters, cut to its first 49
	 * lines.
	 */
	public synchronized void saveLogFile(String newTrackList, boolean saveAll) {
		try {
			// A trailing blank line is trimmed to a single CRLF, and a lone CRLF is dropped.
			if(newTrackList.endsWith("\r\n\r\n")) {
				newTrackList = newTrackList.substring(0, newTrackList.length() - 2);
			}

			if(newTrackList.equals("\r\n")) {
				newTrackList = "";
			}

			String trackpointListAll = "";
			if(!saveAll) {
				trackpointListAll = loadGridData();
			}

			// keep at most 49 of the stored lines
			if(LinkRequest.countChar(trackpointListAll, 13) >= 0x32) {
				String tmpall = trackpointListAll;
				trackpointListAll = "";

				// Copies 49 lines, each with its CRLF, from the front of the stored list.
				for(int i = 0; i < 0x31; i++) {
					int pos = tmpall.indexOf("\r\n");
					if(pos >= 0) {
						trackpointListAll += tmpall.substring(0, pos + 2);
						tmpall = tmpall.substring(pos + 2, tmpall.length());
					}
				}
			}
			trackpointListAll = newTrackList + trackpointListAll;

			int partitionIndex = 0x0000001b;
			DataFile dataFile = DataFile.openForSave(partitionIndex);

			dataFile.write(trackpointListAll.getBytes());
			dataFile.close();
		}
		catch(Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}



    /**
     * 保存各链路的地址配置
     */
    public void saveAddressConfig() {
        DataFile l_file = null;
        try {
            l_file = DataFile.openForSave(0x31);
            String l_info = "";

            // Each enabled link writes its address keys; the matching manager must already exist,
            // which refreshAddressConfig makes sure of.
            if(this.appState.isSupported()) {
                l_info += "forcehqaddressport=" + (adapterB.useQz ? 1 : 0) + "\r\n";
                l_info += "qzhqaddress=" + adapterB.qzAddress + "\r\n";
                l_info += "inputhqaddress=" + adapterB.suffix + "\r\n";
                l_info += "commhqaddress=" + adapterB.holeAddress + "\r\n";
                l_info += "hqport=" + adapterB.status + "\r\n";
                l_info += "commhqport=" + adapterB.backupAddress + "\r\n";
            }
            
            if (this.appState.allowDialog) {
                l_info += "forcejhaddressport=" + (adapterA.useQz ? 1 : 0) + "\r\n";
                l_info += "qzjhaddress=" + adapterA.qzAddress + "\r\n";
                l_info += "inputjhaddress=" + adapterA.suffix + "\r\n";
                l_info += "commjhaddress=" + adapterA.holeAddress + "\r\n";
                l_info += "jhport=" + adapterA.status + "\r\n";
            }
            if (this.appState.hasFlagTop()) {
                l_info += "forcejyaddressport=" + (adapterC.useQz ? 1 : 0) + "\r\n";
                l_info += "qzjyaddress=" + adapterC.qzAddress + "\r\n";
                l_info += "inputjyaddress=" + adapterC.suffix + "\r\n";
                l_info += "commjyaddress=" + adapterC.holeAddress + "\r\n";
                l_info += "jyport=" + adapterC.status + "\r\n";
                l_info += "commjyport=" + adapterC.backupAddress + "\r\n";
            }
            if (this.appState.hasFlagBottom()) {
                l_info += "forcezxaddressport=" + (adapterD.useQz ? 1 : 0) + "\r\n";
                l_info += "qzzxaddress=" + adapterD.qzAddress + "\r\n";
                l_info += "inputzxaddress=" + adapterD.suffix + "\r\n";
                l_info += "commzxaddress=" + adapterD.holeAddress + "\r\n";
                l_info += "zxport=" + adapterD.status + "\r\n";
                l_info += "commzxport=" + adapterD.backupAddress + "\r\n";
            }
            Logger.log("AddressConfig", "========SaveAddressConfig()\r\n" + l_info);
            l_file.write(l_info.getBytes());
            l_file.close();
        } catch (Exception l_ex) {
            Logger.log("error",Logger.getStackTrace(l_ex));
        }
    }

    
    /**
     * 保存手机识别码、校验码和密码。<br>
     * 识别码不为空且校验码或密码不为空时才保存；force 为 true 时总是保存。
     */
    public void saveMobilePass(Context context, boolean force)
    {
        DataFile dataFile = null;
        try
        {
            if(!force){
                boolean isNullCode=QuoteUtils.isEmptyString(mobileCode);
                boolean isNullKey=QuoteUtils.isEmptyString(checkKey);
                boolean isNullType=QuoteUtils.isEmptyString(dataTypeD);
                if (isNullCode || (isNullKey && isNullType)) { return; }
            }
            dataFile = DataFile.openForSave(0x12);
            // Channels 2100 and 2101 drop the check key before saving when auto login is off, so
            // it is not stored.
            if (!this.autoLogin) {
                if ((this.appState.tabCount == 2100) || (this.appState.tabCount == 2101)) {
                    checkKey = "";
                }
            }

            String str = "mobilecode=" + mobileCode + "\r\ncheckkey=" + checkKey + "\r\npassword="
                    + dataTypeD + "\r\n";

            // 登录方式
            if (this.appState.tabCount >= 1000 && this.appState.tabCount < 1100) {
                str += "logintype=" + indexI + "\r\n";
            }

            // 日志记录（不记录校验码和密码）
            Logger.log("SaveMobilePass", "mobilecode=" + mobileCode + "\r\ncheckkey=***\r\npassword=***\r\n");

            // 写入文件，并关闭文件的流
            dataFile.write(str.getBytes());
            dataFile.close();
        } catch (Exception l_ex) {
            Logger.log("SaveMobilePass", Logger.getStackTrace(l_ex));
        }
    }

    
    /**
     * 读取保存的手机识别码、校验码和密码
     */
    public static void loadMobilePass(Context context)
    {
        // Channels 2600, 2700 and 2702 do not read the file: they use the device key as mobile
        // code and clear the check key.
        if ((appState.tabCount != 2600) && (appState.tabCount != 2700) && (appState.tabCount != 2702)) {
            String log = "GetMobilePass()\r\n";
            try{
                DataFile dataFile = new DataFile(0x12, false);
                byte[] arrayOfByte = dataFile.readAll();
                dataFile.close();
                String str = "";
                if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
                    str = new String(arrayOfByte);
                }
                if (!str.equals("")) {
                    // 手机识别码
                    String m_mobile=extractValue(str,"mobilecode");
                    // An empty stored value keeps the current static value rather than clearing
                    // it.
                    if(!QuoteUtils.isEmptyString(m_mobile)){
                        mobileCode=m_mobile;
                    }
                    if (mobileCode == null) {
                        mobileCode = "";
                    }
                    // 校验码
                    String m_check=extractValue(str,"checkkey");
                    if(!QuoteUtils.isEmptyString(m_check)){
                        checkKey=m_check;
                    }
                    if (checkKey == null) {
                        checkKey = "";
                    }
                    String m_dataTypeD=extractValue(str,"password");
                    if(!QuoteUtils.isEmptyString(m_dataTypeD)){
                        dataTypeD=m_dataTypeD;
                    }
                    if (dataTypeD == null) {
                        dataTypeD = "";
                    }
                    // 登录类型
                    if (appState.tabCount >= 1000 && appState.tabCount < 1100) {
                       String m_indexI=extractValue(str,"logintype");
                       if(!QuoteUtils.isEmptyString(m_indexI)){
                           // Needs instance to be built; a missing instance or a value that is not
                           // a number throws into the catch below, which logs it and leaves indexI
                           // as it was.
                           instance.indexI=Integer.parseInt(m_indexI);
                       }
                        // A negative login type becomes 0 when a check key exists, else 1.
                        if (instance.indexI < 0) {
                            if (!QuoteUtils.isEmptyString(checkKey)) {
                                instance.indexI = 0;
                            } else {
                                instance.indexI = 1;
                            }
                        }
                    }
                }
                // 日志记录（不记录校验码和密码）
                log += "mobilecode=" + mobileCode + "\r\n";
                log += "checkkey=***\r\n";
                log += "password=***\r\n";
                appendLog(log); 
            }catch (Exception e){
                log += Logger.getStackTrace(e);
                appendLog(log);
            }
        } else {
            mobileCode = getDeviceKey();
            checkKey = "";
        }
        // Channels 1600 and 1602 mark the account ready as soon as a mobile code is known.
        if (((appState.tabCount == 1600) || (appState.tabCount == 1602))
                && (!QuoteUtils.isEmptyString(mobileCode))) {
            accountReady = true;
        }
    }


    /**
     * 读取并应用各链路的地址配置，然后建立或更新链路
     */
    public void refreshAddressConfig() {
        DataFile file;
        try {
            // Each enabled link gets its manager once, seeded from the system settings by
            // setAddressByType.
            if ((this.appState.allowDialog) && (this.adapterA == null)) {
                this.adapterA = new AddressManager(3);
                setAddressByType(3, this.adapterA);
            }

            if ((this.appState.isSupported()) && (this.adapterB == null)) {
                this.adapterB = new AddressManager(0);
                setAddressByType(0, this.adapterB);
            }

            if ((this.appState.hasFlagTop()) && (this.adapterC == null)) {
                this.adapterC = new AddressManager(1);
                setAddressByType(1, this.adapterC);
            }

            if ((this.appState.hasFlagBottom()) && (this.adapterD == null)) {
                this.adapterD = new AddressManager(2);
                setAddressByType(2, this.adapterD);
            }

            // Partition 49 holds the address settings written by saveAddressConfig.
            file = new DataFile(49, false);
            byte[] arrayOfByte = file.readAll();
            file.close();

            if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
                String l_info = new String(arrayOfByte);
                // An empty text returns before the links below are set up, while a missing file
                // saves the defaults and goes on.
                if(QuoteUtils.isEmptyString(l_info))
                	return;
                Logger.log("AddressConfig", "========GetAddressConfig()\r\n" + l_info);

                if (this.appState.isSupported()) {
                    adapterB.useQz = hasFlag(l_info, "forcehqaddressport");
                    // The hq address falls back to its settings chain, and a missing final '&' is
                    // added the way the address loaders do.
                    adapterB.holeAddress = extractValueOrDefault(l_info, "commhqaddress", adapterB.holeChain);
                    if (!adapterB.holeAddress.endsWith("&")) {
                        adapterB.holeAddress += "&";
                    }
                    adapterB.holeChain = adapterB.holeAddress;
                    Logger.log("RefreshAddress", "Rc#AddressConfig:GetAddressConfig,HoleAddress="
                            + adapterB.holeAddress);
                    adapterB.qzAddress = extractValueOrDefault(l_info, "qzhqaddress", "");

                    adapterB.suffix = extractValueOrDefault(l_info, "inputhqaddress", "");

                    // The hq port defaults to 7778, and the backup port defaults to the port.
                    adapterB.status = extractIntValue(l_info, "hqport", 7778);
                    adapterB.backupAddress =
                            extractValueOrDefault(l_info, "commhqport", adapterB.status + "");

                    adapterB.refreshConfig();
                    // An empty chain makes the manager resolve an address for itself.
                    if (adapterB.isEmpty(adapterB.holeChain)) {
                        adapterB.resolveAddress(new LinkRequest(), "GetAddressConfig");
                    }
                }

                if (this.appState.allowDialog) {
                    adapterA.useQz = hasFlag(l_info, "forcejhaddressport");
                    // The jh address has no fallback, so an empty value becomes "&" after the fix
                    // below.
                    adapterA.holeAddress = extractValueOrDefault(l_info, "commjhaddress", "");
                    if (!adapterA.holeAddress.endsWith("&")) {
                        adapterA.holeAddress += "&";
                    }
                    adapterA.holeChain = adapterA.holeAddress;
                    adapterA.qzAddress = extractValueOrDefault(l_info, "qzjhaddress", "");
                    adapterA.suffix = extractValueOrDefault(l_info, "inputjhaddress", "");
                    adapterA.status =
                            extractIntValue(l_info, "jhport", adapterA.status);
                    adapterA.refreshConfig();
                    if (adapterA.isEmpty(adapterA.holeChain)) {
                        adapterA.resolveAddress(new LinkRequest(), "GetAddressConfig");
                    }
                }
                if (this.appState.hasFlagTop()) {
                    adapterC.useQz = hasFlag(l_info, "forcejyaddressport");
                    // jy and zx fall back to the hq chain, so adapterB must exist whenever either
                    // of them is enabled.
                    adapterC.holeAddress = extractValueOrDefault(l_info, "commjyaddress", adapterB.holeChain);
                    if (!adapterC.holeAddress.endsWith("&")) {
                        adapterC.holeAddress += "&";
                    }
                    adapterC.holeChain = adapterC.holeAddress;
                    adapterC.qzAddress = extractValueOrDefault(l_info, "qzjyaddress", "");
                    adapterC.suffix = extractValueOrDefault(l_info, "inputjyaddress", "");
                    adapterC.status = extractIntValue(l_info, "jyport", 7778);
                    adapterC.backupAddress =
                            extractValueOrDefault(l_info, "commjyport", adapterC.status + "");
                    adapterC.refreshConfig();
                    if (adapterC.isEmpty(adapterC.holeChain)) {
                        adapterC.resolveAddress(new LinkRequest(), "GetAddressConfig");
                    }
                }

                if (this.appState.hasFlagBottom()) {
                    adapterD.useQz = hasFlag(l_info, "forcezxaddressport");
                    adapterD.holeAddress = extractValueOrDefault(l_info, "commzxaddress", adapterB.holeChain);
                    if (!adapterD.holeAddress.endsWith("&")) {
                        adapterD.holeAddress += "&";
                    }
                    adapterD.holeChain = adapterD.holeAddress;
                    adapterD.qzAddress = extractValueOrDefault(l_info, "qzzxaddress", "");
                    adapterD.suffix = extractValueOrDefault(l_info, "inputzxaddress", "");
                    adapterD.status = extractIntValue(l_info, "zxport", 7778);

                    adapterD.backupAddress =
                            extractValueOrDefault(l_info, "commzxport", adapterD.status + "");
                    adapterD.refreshConfig();
                    if (adapterD.isEmpty(adapterD.holeChain)) {
                        adapterD.resolveAddress(new LinkRequest(), "GetAddressConfig");
                    }
                }
            }
            else
            	this.saveAddressConfig();
        } catch (Exception e) {
        }
        
        // Each link is created once with this controller as listener, or given the new address
        // list when it already exists: volumeCache uses adapterA, priceCache adapterB, indexCache
        // adapterC and stockCache adapterD.
        if (this.appState.allowDialog) {
            if (QuoteUtils.volumeCache == null) {
                QuoteUtils.volumeCache =
                        new SocketLink(MainApplication.getInstance(), this.adapterA.combineAddress("GetAddressConfig()"),
                                this.adapterA.getStatus(), this.colCount);
                QuoteUtils.volumeCache.setListener(this);
            } else {
                QuoteUtils.volumeCache.setAddressList(this.adapterA.combineAddress("GetAddressConfig()"));
            }
            Logger.log("linkjh", "GetAddressConfig()");
        }
        if (this.appState.isSupported()) {
            if (QuoteUtils.priceCache == null) {
                QuoteUtils.priceCache =
                        new SocketLink(MainApplication.getInstance(), this.adapterB.combineAddress("GetAddressConfig()"),
                                this.adapterB.getStatus(), this.colCount);
                QuoteUtils.priceCache.setListener(this);
            } else {
                QuoteUtils.priceCache.setAddressList(this.adapterB.combineAddress("GetAddressConfig()"));
            }
        }
        if (this.appState.hasFlagTop()) {
            if (QuoteUtils.indexCache == null) {
                QuoteUtils.indexCache =
                        new SocketLink(MainApplication.getInstance(), this.adapterC.combineAddress("GetAddressConfig()"),
                                this.adapterC.getStatus(), this.colCount);
                QuoteUtils.indexCache.setListener(this);
            } else {
                QuoteUtils.indexCache.setAddressList(this.adapterC.combineAddress("GetAddressConfig()"));
            }
        }
        if (this.appState.hasFlagBottom()) {
            if (QuoteUtils.stockCache == null) {
                QuoteUtils.stockCache =
                        new SocketLink(MainApplication.getInstance(), this.adapterD.combineAddress("GetAddressConfig()"),
                                this.adapterD.getStatus(), this.colCount);
                QuoteUtils.stockCache.setListener(this);
            } else
                QuoteUtils.stockCache.setAddressList(this.adapterD.combineAddress("GetAddressConfig()"));
        }
        // The local server gets its engine settings after the links are set.
        if (chartPanel != null)
            chartPanel.setEngines(LocalHttpServer.getConfigForType(1), LocalHttpServer.getProxyHost());
    }


    /**
     * Seeds the zx manager from tztZxHost and tztZxPort. When useQz is set the previous port is
     * kept while the backup still takes the settings port, and a negative port becomes 7778.
     */
    public void loadZxAddress(AddressManager manager) {
        manager.holeChain =
                getSystemSettings().getString("tztZxHost", 0);
        if (!manager.holeChain.endsWith("&")) {
            manager.holeChain = (manager.holeChain + "&");
        }
        manager.holeAddress = manager.holeChain;
        int i = manager.status;
        manager.status =
                QuoteUtils.parseIntOrDefault(getSystemSettings().getString("tztZxPort", 0));
        manager.backupAddress = (manager.status + "&");
        if (manager.useQz) {
            manager.status = i;
        }
        if (manager.status < 0) {
            manager.status = 7778;
        }
    }


    /**
     * The same steps as loadZxAddress for the tztJyHost and tztJyPort settings.
     */
    public void loadJyAddress(AddressManager manager) {
        manager.holeChain =
                getSystemSettings().getString("tztJyHost", 0);
        if (!manager.holeChain.endsWith("&")) {
            manager.holeChain = (manager.holeChain + "&");
        }

        manager.holeAddress = manager.holeChain;

        int i = manager.status;

        manager.status =
                QuoteUtils.parseIntOrDefault(getSystemSettings().getString("tztJyPort", 0));
        manager.backupAddress = (manager.status + "&");

        if (manager.useQz) {
            manager.status = i;
        }

        if (manager.status < 0) {
            manager.status = 7778;
        }
    }


    /**
     * The same steps for tztHqHost and tztHqPort.
     */
    public void loadHqAddress(AddressManager manager) {
        manager.holeChain =
                getSystemSettings().getString("tztHqHost", 0);
        if (!manager.holeChain.endsWith("&")) {
            manager.holeChain = (manager.holeChain + "&");
        }

        manager.holeAddress = manager.holeChain;

        int i = manager.status;

        manager.status =
                QuoteUtils.parseIntOrDefault(getSystemSettings().getString("tztHqPort", 0));
        manager.backupAddress = (manager.status + "&");

        if (manager.useQz) {
            manager.status = i;
        }

        if (manager.status < 0) {
            manager.status = 7778;
        }
    }


    /**
     * The same steps for tztJhHost and tztJhPort, plus a fixed fallback host when the host setting
     * is empty.
     */
    public void loadJhAddress(AddressManager manager) {
        manager.holeChain =
                getSystemSettings().getString("tztJhHost", 0);
        if (QuoteUtils.isEmptyString(manager.holeChain)) {
            manager.holeChain = "default-host.example";
        }
        if (!manager.holeChain.endsWith("&")) {
            manager.holeChain = (manager.holeChain + "&");
        }

        manager.holeAddress = manager.holeChain;
        int i = manager.status;

        manager.status =
                QuoteUtils.parseIntOrDefault(getSystemSettings().getString("tztJhPort", 0));
        manager.backupAddress = (manager.status + "&");

        if (manager.useQz) {
            manager.status = i;
        }

        if (manager.status < 0) {
            manager.status = 7778;
        }
    }

    
    /**
     * 读取委托检索数据
     * @return
     */
    public String loadGridData() {
        String strList = "";
        try {
            DataFile l_file = new DataFile(0x1b, false);
            byte[] arrayOfByte = l_file.readAll();
            l_file.close();
            if ((arrayOfByte != null) && (arrayOfByte.length > 0) ) {
                strList = new String(arrayOfByte);
                String[] strings = QuoteUtils.split2(strList, "\r\n");
                if(strings != null) {
                    strList = "";
                    for(int i=0; i<strings.length; i++) {
                        // Rows with exactly six '|' (seven fields) get "||" appended, giving nine
                        // fields.
                        if(LinkRequest.countChar(strings[i], '|') == 6) {
                            strings[i] += "||"; 
                        }
                        strList += strings[i] + "\r\n";
                    }
                }
            }
            
        } catch (Exception e) {
            strList = "";
        }
        return strList;
    }

    /**
     * Writes the text to DataFile 28 (0x1c), which loadStockData reads.
     */
    public void saveStockData(String data) {
        try {
            DataFile l_file = DataFile.openForSave(0x1c);
            l_file.write( data.getBytes() );
            l_file.close();
            
        } catch(Exception l_ex) {
            Logger.log("error",Logger.getStackTrace(l_ex));
        }
    }

    
    /**
     * 读取股票数据
     * @return
     */
    public String loadStockData() {
        String strList = "";
        try {
            DataFile l_file = new DataFile(0x1c, false);
            byte[] arrayOfByte = l_file.readAll();
            l_file.close();
            if ((arrayOfByte != null) && (arrayOfByte.length > 0) ) {
                strList = new String(arrayOfByte);
                String[] strings = QuoteUtils.split2(strList, "\r\n");
                if(strings != null) {
                    strList = "";
                    for(int i=0; i<strings.length; i++) {
                        // The same row widening as in loadGridData.
                        if(LinkRequest.countChar(strings[i], '|') == 6) {
                            strings[i] += "||"; 
                        }
                        strList += strings[i] + "\r\n";
                    }
                }
            }
            
        } catch (Exception e) {
            strList = "";
        }
        return strList;
    }

    /**
     * 填写查询报文的字段，返回值总为 null
     * @param packetQuery
     * @param tips
     * @param action
     * @param maxCount
     * @return
     */
    public byte[] buildQuery(LinkRequest packetQuery,String tips,int action, int maxCount) {
        try {
            
            // A negative maximum count is sent as 0.
            if (maxCount < 0) {
                maxCount = 0;
            }
            packetQuery.onIdle();
            packetQuery.addParam("StartPos", "0");
            packetQuery.addParam("MaxCount", maxCount + "");
            packetQuery.addParam("ErrorNo", "0");
            packetQuery.addParam("Grid", tips);
            packetQuery.addParam("Direction", action + "");
            if (action == 0) {
                packetQuery.addParam("Volume", "0");
            }
            packetQuery.addParam("AccountType", "10");

            if ((this.appState.tabCount == 1600)
                    || (this.appState.tabCount == 1602)) {
                // Channels 1600 and 1602 also send the account, empty when no trade account is
                // logged in.
                packetQuery.addParam("Account", (this.hasAccount ? this.accountName2 : ""));
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }


    public synchronized void onResponse(LinkRequest packet, FormEvents events) {
    }

    
    /**
     * True outside channels 1600 to 1602, or when a trade account is logged in.
     */
    public boolean isLoginNotRequired() {
        return ((this.appState.tabCount != 1600) && (this.appState.tabCount != 1601) && (this.appState.tabCount != 1602))
                || (this.hasAccount);
    }



    // linkId 为 -1 时关闭全部链路
    public void closeLinks(int linkId) {
        // Cases fall through only when linkId is -1, which starts at the default case and closes
        // all four links. A single id closes its link; ids 2 and 1 close the price link instead
        // when their own link is absent, and any other id closes the price link.
        switch (linkId) {
            default:
                if (QuoteUtils.priceCache != null) {
                    QuoteUtils.priceCache.shutdown(MainApplication.getInstance());
                    QuoteUtils.priceCache = null;
                }
                if (linkId != -1) break;
            case 3:
                if (QuoteUtils.volumeCache != null) {
                    QuoteUtils.volumeCache.shutdown(MainApplication.getInstance());
                    QuoteUtils.volumeCache = null;
                    Logger.log("linkjh", "CloseLinkThread()");
                }
                if (linkId != -1) break;
            case 2:
                if (QuoteUtils.stockCache != null) {
                    QuoteUtils.stockCache.shutdown(MainApplication.getInstance());
                    QuoteUtils.stockCache = null;
                } else if (QuoteUtils.priceCache != null) {
                    QuoteUtils.priceCache.shutdown(MainApplication.getInstance());
                    QuoteUtils.priceCache = null;
                }
                if (linkId != -1) break;
            case 1:
                if (QuoteUtils.indexCache != null) {
                    QuoteUtils.indexCache.shutdown(MainApplication.getInstance());
                    QuoteUtils.indexCache = null;
                } else if (QuoteUtils.priceCache != null) {
                    QuoteUtils.priceCache.shutdown(MainApplication.getInstance());
                    QuoteUtils.priceCache = null;
                }
                break;
        }
    }



    /**
     * Creates the jh link when it is missing and its manager exists, and reports whether it did;
     * linkId is not read.
     */
    public boolean checkLinkThread2(int linkId) {
        boolean flag = false;
        if ((QuoteUtils.volumeCache == null) && (this.adapterA != null)) {
            QuoteUtils.volumeCache =
                    new SocketLink(MainApplication.getInstance(), this.adapterA.combineAddress("GetAddressConfig()"),
                            this.adapterA.getStatus(), this.colCount);
            QuoteUtils.volumeCache.setListener(this);

            Logger.log("linkjh", "checkLinkThread()");

            flag = true;
        }
        return flag;
    }


    /**
     * 0 loads hq, 1 jy, 2 zx and 3 jh settings; any other value only refreshes the manager.
     */
    public void setAddressByType(int whichAddr, AddressManager addr) {
        switch (whichAddr) {
            case 0:
                loadHqAddress(addr);
                break;
            case 1:
                loadJyAddress(addr);
                break;
            case 2:
                loadZxAddress(addr);
                break;
            case 3:
                loadJhAddress(addr);
                break;
            default:
                break;
        }

        addr.refreshConfig();
    }



    /**
     * Partition 24 holds groupOne and partition 25 holds groupTwo.
     */
    public void loadGroupOne() {
        groupOne = loadStockList(24);
    }

    /**
     * Saving with merge true writes even an empty list, which clears the stored file.
     */
    public void resetGroupOne() {
        groupOne = new Vector();
        saveStockList(groupOne, 24, true);
    }


    public void saveGroupOne() {
        saveStockList(groupOne, 24, false);
    }

    
    public void loadGroupTwo() {
        groupTwo = loadStockList(25);
    }

    
    public void resetGroupTwo() {
        groupTwo = new Vector();
        saveStockList(groupTwo, 25, true);
    }


    public void requestGroupTwo() {
        saveStockList(groupTwo, 25, false);
    }



    /**
     * Builds "code|market," for each item, so two items give "A|1,B|2,", and removes null entries
     * and "--" placeholders from list in place. The trailing comma stays; only a leading one is
     * cut.
     */
    public String serializeEntries(Vector list) {
        String rows = "";

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                StockItem sd = (StockItem) list.elementAt(i);

                if (sd != null) {
                    if (sd.getCode().equals("--")) {
                        list.remove(i);
                        i--;
                    } else {
                        rows += sd.getCode() + "|" + sd.getMarket() + ",";
                    }
                } else {
                    list.remove(i);
                    i--;
                }
            }

            if (rows.startsWith(",")) {
                rows = rows.substring(1, rows.length());
            }
        } else {
            list = new Vector();
        }
        return rows;
    }


    /**
     * Loads on first use; when the asset is missing it stays null and callers get null.
     */
    public static StringTable getSystemSettings
        () {
        if (systemSettings == null) {
            loadSystemSettings();
        }
        return systemSettings;
    }


    
    /**
     * Reads the named asset into one array; any failure is logged and gives null.
     */
    public static byte[] readAssetBytes(Context context, String fileName) {
        try {
            InputStream input = context.getAssets().open(fileName);
            if (input != null) {
                int i = input.available();
                byte[] arrayOfByte = new byte[i];
                input.read(arrayOfByte);
                input.close();
                return arrayOfByte;
            }
            Logger.error("", "m_pActivity is null");

        } catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }

        return null;
    }


    /**
     * Returns "" when the asset is missing or empty; the bytes are decoded with the platform
     * charset.
     */
    public static String readAssetText(String fileName) {
        byte[] arrayOfByte = readAssetBytes(MainApplication.getInstance(), fileName);
        if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
            return new String(arrayOfByte);
        }
        return "";
    }


    /**
     * Parses the GBK ini and keeps the named sections; when the asset is missing it returns false
     * and leaves systemSettings as it was.
     */
    public static boolean loadSystemSettings() {
        boolean bool = false;

        byte[] arrayOfByte = readAssetBytes(MainApplication.getInstance(), "tzt_SystermSetting.ini");
        if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
            IniParser parser = new IniParser(arrayOfByte, 0, arrayOfByte.length, "GBK");
            if (systemSettings == null) {
                systemSettings = new StringTable();
            }

            systemSettings.systemSetting = parser.getSection("systemsetting");
            systemSettings.gridOrList = parser.getSection("sys_gridorlist");
            systemSettings.toolbarMenuFundTrade = parser.getSection("sys_toolbar_menu_fundtrade");
            systemSettings.toolbarMenuOther = parser.getSection("sys_toolbar_menu_other");
            systemSettings.toolbarMenuMore = parser.getSection("sys_toolbar_menu_more");

            systemSettings.toolbarMenuRzrqTrade = parser.getSection("sys_toolbar_menu_rzrqtrade");
            systemSettings.toolbarMenuStockTrade = parser.getSection("sys_toolbar_menu_stocktrade");
            systemSettings.trendOrTech = parser.getSection("sys_trendortech");
            systemSettings.hrefUrl = parser.getSection("sys_hrefurl");
            systemSettings.toolbarMenuFutures = parser.getSection("sys_toolbar_menu_futures");
            
            bool = true;
        }
        return bool;
    }


    
    /**
     * Gives "imei=<id>#3imsi=<id>#3" with empty parts for unknown ids; a failing call leaves the
     * previous value in place.
     */
    public String getImeiInfo()
    {
        TelephonyManager manager = null;
        try {
            manager = (TelephonyManager)currentActivity.getSystemService("phone");
        } catch (Exception e) { }
        if (manager != null) {
            try {
                imsi = manager.getSubscriberId();
            }
            catch (Exception e) {
            }
            try {
                imei = manager.getDeviceId();
            }
            catch (Exception e) {
            }
        }
        return "imei=" + (imei == null ? "" : imei) + "#3imsi=" + (imsi == null ? "" : imsi) + "#3";
    }


    /**
     * Collects device details as "name:value," pairs and also copies the device id to deviceImei.
     * Channels 1500 and 1501 end with "IP=code,ip,mac", others with "IP:code,".
     */
    public String getPhoneInfo()
    {
        Object telephony = null;
        try {
            telephony = (TelephonyManager)currentActivity.getSystemService("phone");
        } catch (Exception e) { }
        if (telephony != null) {
            try {
                imsi = ((TelephonyManager)telephony).getSubscriberId();
            }
            catch (Exception e) {
            }
            try {
                imei = ((TelephonyManager)telephony).getDeviceId();
                deviceImei = imei;
            }
            catch (Exception e) {
            }
            try {
                phoneModel = Build.MODEL;
            }
            catch (Exception e) {
            }
            try {
                phoneVersion = Build.VERSION.RELEASE;
            }
            catch (Exception e) {
            }
            try {
                ipAddress = getLocalIpAddress();
            }
            catch (Exception e) {
            }
            try {
                macAddress = getMacAddress2();
            }
            catch (Exception e)
            {
            }
        }
        String str = "mobilekind:android,imei:" + (imei == null ? "" : imei) + "," + "imsi:" + (imsi == null ? "" : imsi) + "," + "phonekind:" + (phoneModel == null ? "" : phoneModel) + "," + "phoneve:" + (phoneVersion == null ? "" : phoneVersion) + "," + "ipadd:" + (ipAddress == null ? "" : ipAddress) + "," + "phonemac:" + (macAddress == null ? "" : macAddress) + "," + "connectiontype:" + colCount + "," ;
        if ((appState.tabCount == 1500) || (appState.tabCount == 1501)) {
            str = str + "IP=" + mobileCode + "," + ipAddress + "," + macAddress;
            return str;
        }
        str = str + "IP:" + mobileCode + ",";
        return str;
    }

    /**
     * First non-loopback address of any interface, IPv4 or IPv6 in enumeration order; null when
     * none is found.
     */
    public String getLocalIpAddress()
    {
        try
        {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements())
            {
                NetworkInterface networkInterface = (NetworkInterface)interfaces.nextElement();
                Enumeration addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = (InetAddress)addresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            Logger.debug("WifiPreference IpAddress", e.toString());
        }
        return null;
    }


    public String getMacAddress2() {
        String str = null;
        try {
            WifiManager wifiManager = (WifiManager)currentActivity.getSystemService("wifi");
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            str = wifiInfo.getMacAddress();
        }
        catch (Exception e) {
        }
        return str;
    }


    
    /**
     * Returns 2 when Wi-Fi is connected or airplane mode is on; otherwise 1 when a proxy host and
     * port are set, else 2. The initial -1 is never returned.
     */
    public int getNetworkType()
    {
        int j = 0;
        int i = -1;
        if (Settings.System.getInt(MainApplication.getInstance().getContentResolver(), "wifi_on", 0) == 1) {
            ConnectivityManager connectivityManager = (ConnectivityManager)MainApplication.getInstance().getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                i = 2;
                j = 1;
            }
        }
        if ((j == 0) && (Settings.System.getInt(MainApplication.getInstance().getContentResolver(), "airplane_mode_on", 0) == 1)) {
            i = 2;
            j = 1;
        }
        
        // Without wifi or airplane mode, the type depends on whether a proxy is set
        if (j == 0) {
            String proxyHost = Proxy.getDefaultHost();
            int k = Proxy.getDefaultPort();
            if ((proxyHost != null) && (k != -1))
                i = 1;
            else {
                i = 2;
            }
        }
        return i;
    }


    /**
     * Type 1 is ConnectivityManager's Wi-Fi type, so only a connected Wi-Fi network counts here.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo.State state = getNetworkState(context, 1);
        return state == NetworkInfo.State.CONNECTED;
    }


    
    private static NetworkInfo.State getNetworkState(Context context, int networkType) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");

        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkType);
        return networkInfo == null ? null : networkInfo.getState();
    }


    
    /**
     * Saves the settings, both stock lists and the log before terminating; with a null ui it only
     * saves.
     */
    public void exitApplication(ViewGroupBase ui) {
        getInstance().saveConfig();

        getInstance().requestGroupTwo();
        getInstance().saveGroupOne();
        getInstance().flushLog();
        if (ui != null) {
            terminateApp(ui);
        }
    }


    
    /**
     * Puts the stored log in front of the buffer and rewrites DataFile 14 with both, so the file
     * keeps growing; the buffer is emptied only after a successful write.
     */
    public void flushLog() {
        Logger.buffer = new StringBuilder().append(readLog()).append(Logger.buffer).toString();
        try {
            DataFile df = new DataFile(14, true);
            df.write(Logger.buffer.getBytes());
            df.close();
            Logger.buffer = "";
        }
        catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
    }


    
    public String readLog() {
        try {
            DataFile df = new DataFile(14, false);
            byte[] bt = df.readAll();
            df.close();
            if ((bt != null) && (bt.length > 0)) {
                return new String(bt);
            }
        } catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
        return "";
    }


    /**
     * Cancels notifications, sends the exit for the current account and waits 300 ms, stops the
     * group's timer and hides the keyboard, then finishes the activity in the default state or
     * service mode, or kills the process otherwise.
     */
    public void terminateApp(ViewGroupBase ui) {
        NotifyUtil.cancelNotify();
        
        if (currentPage != null) {
            try
            {
                sendExitPushMsg(currentPage.title);
                Thread.sleep(300L);
            }
            catch (InterruptedException e)
            {
            }
        }
        
        try
        {
            ui.stopTimer();
            
            InputMethodManager imm = (InputMethodManager)MainApplication.getInstance().getSystemService("input_method");
            if ((currentActivity != null) && 
                    (currentActivity.getCurrentFocus() != null)) {
                imm.hideSoftInputFromWindow(currentActivity.getCurrentFocus().getWindowToken(), 2);
            }
        }
        catch (Exception e)
        {
            Logger.debug("error", Logger.getStackTrace(e));
        }
        if ((isDefaultState()) || (getInstance().serviceMode)) {
            ui.timer = new Timer();
            currentActivity.finish();
        }
        else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        
    }


    
    /**
     * Writes "name,code,market|" for each item with an alphanumeric code. With merge false an
     * empty result is written only when the list is empty and the stored list has at most one
     * item, so a list without valid codes does not wipe a stored one.
     */
    public void saveStockList(Vector<StockItem> stocks, int header, boolean merge) {
        if (stocks == null) {
            return;
        }
        try {
            String codesCsv = "";
            int i = 0; for (int size = stocks.size(); i < size; i++) {
                StockItem item = stocks.elementAt(i);
                if (QuoteUtils.isAlphaNumeric(item.getCode())) {
                    codesCsv = codesCsv + item.getName() + "," + item.getCode() + "," + item.getMarket() + "|";
                }
            }
            
            
            if ((QuoteUtils.isEmptyString(codesCsv)) && (!merge)) {
                boolean mergeEmpty = stocks.size() <= 0;
                Vector<StockItem> storedList = loadStockList(header);
                if ((!mergeEmpty) || (storedList.size() > 1)) {
                    return;
                }
            }
            DataFile df = new DataFile(header, true);
            df.write(codesCsv.getBytes());
            df.close();
            // Saving partition 25 also broadcasts a refresh to the stock widget, which needs
            // currentActivity.
            if (header == 25) {
                Intent intent = new Intent("com.landavan.android.simple.widget.UserStockAppWidgetProvider.ACTION_REFRESH");
                intent.putExtra("refresh_widget_list", "refresh_widget_list");
                currentActivity.sendBroadcast(intent);
            }
        }
        catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
    }


    
    /**
     * Reads the '|' layout "name,code,market|" or a plain comma list of codes; partition 25 falls
     * back to the default items when nothing valid was read.
     */
    public Vector<StockItem> loadStockList(int header) {
        Vector<StockItem> list = new Vector();
        try {
            DataFile df = new DataFile(header, false);
            byte[] bt = df.readAll();
            df.close();
            if ((bt != null) && (bt.length > 0)) {
                String csvString = new String(bt);
                
                Logger.debug("stockList", csvString + "====ReadStock()");
                if (QuoteUtils.isEmptyString(csvString)) {
                    return list;
                }
                
                boolean bNewData = csvString.indexOf("|") >= 0;
                int start;
                int end;
                String code;
                if (bNewData)
                {
                    csvString = QuoteUtils.insertLineBreaks(csvString);
                    
                    csvString = csvString.replace(",", "|");
                    String[][] data = LinkRequest.splitRows(csvString, LinkRequest.countChar(csvString, 13));
                    for (int i = 0; i < data.length; i++) {
                        // Rows whose code is not alphanumeric are skipped.
                        if ((data[i] != null) && (QuoteUtils.isAlphaNumeric(data[i][1])))
                        {
                            
                            list.add(new StockItem(data[i][0], data[i][1], data[i][2]));
                        }
                    }
                } else {
                    start = 0;
                    // Each code must be followed by a comma: "A,B" yields only A.
                    for (end = csvString.indexOf(",", start); end >= 0; end = csvString.indexOf(",", start)) {
                        code = csvString.substring(start, end);
                        list.addElement(new StockItem("", code.trim(), 0));
                        start = end + 1;
                    }
                }
            }
        } catch (Exception e) {
        }
        if ((header == 25) && (list.size() == 0)) {
            ItemLoader.loadItems();
            for (RecordHeader item : (LinkedList<RecordHeader>) ItemLoader.items) {
                list.addElement(new StockItem(item.firstId, item.getText(), 0));
            }
            
            if (list.size() > 0) {
                // Here serializeEntries only drops null and "--" items; the string it builds is
                // not kept.
                serializeEntries(list);
            }
            return list;
        }
        return list;
    }


    
    public void clearLog() {
        DataFile.closeLog();
        Logger.buffer = "";
    }


    
    /**
     * Writes the token to DataFile 37; an empty token writes nothing.
     */
    public void saveSessionToken(String token) {
        try {
            if (!QuoteUtils.isEmptyString(token)) {
                DataFile df = new DataFile(37, true);
                df.write(token.getBytes());
                df.close();
            }
        }
        catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
    }


    
    /**
     * null when the file is missing, empty or unreadable.
     */
    public String loadSessionToken() {
        try {
            DataFile df = new DataFile(37, false);
            byte[] bt = df.readAll();
            df.close();
            if ((bt != null) && (bt.length > 0)) {
                return new String(bt);
            }
        } catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
        return null;
    }


    
    /**
     * Writes the text to DataFile 11, which loadHqMenuConfig reads.
     */
    public void saveStoredUser(String value) {
        try {
            DataFile df = new DataFile(11, true);
            df.write(value.getBytes());
            df.close();
        }
        catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
    }


    
    /**
     * Stored text of 32 characters or fewer is cleared from the file and ignored; then the bundled
     * default menu is used.
     */
    public String loadHqMenuConfig() {
        String config = "";
        try {
            DataFile df = new DataFile(11, false);
            byte[] bt = df.readAll();
            df.close();
            if ((bt != null) && (bt.length > 0)) {
                config = new String(bt);
                if ((config == null) || (config.length() <= 32))
                {
                    saveStoredUser("");
                    config = "";
                }
            }
        } catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
        if (QuoteUtils.isEmptyString(config)) {
            config = loadDefaultHqMenu();
        }
        return config;
    }


    
    /**
     * The asset must exist: a null read makes the String constructor throw here.
     */
    public static String loadDefaultHqMenu() {
        byte[] bt = readAssetBytes(MainApplication.getInstance(), "tzt_defaultHqMenu.ini");
        return new String(bt);
    }


    
    /**
     * Maps a module id to a named url setting and opens it on the page, credit pages through
     * openCreditUrl. Ids 1140, 1154 and 1527 open their module only after login, unknown ids open
     * the module, and 1622's empty name opens nothing.
     */
    public void openUrlPage(PadViewGroup dpage, int mdId, String name, boolean credit) {
        String url;
        switch (mdId) {
        case 1013: 
            url = "rechargeway";
            break;
        case 1018: 
            url = "tztmianzeinfo";
            break;
        case 1019: 
            url = "banbeninfos";
            break;
        case 1030: 
            url = "tztservercenterurl";
            break;
        case 1140: 
        case 1154: 
            if (accountReady) {
                dpage.setTitle(name);
                dpage.openModule(mdId);
                return;
            }
            onLoginChecked((FormEvents) dpage.footerView);
            return;
        case 1527: 
            if (accountReady) {
                dpage.setTitle("预警设置");
                dpage.openModule(mdId);
                return;
            }
            onLoginChecked((FormEvents) dpage.footerView);
            return;
        case 1544: 
            url = "tztSdyj_Ylyc";
            break;
        case 1622: 
            url = "";
            break;
        case 1950: 
            url = "tztfwtkurl";
            break;
        case 1951: 
            url = "tztyywdurl";
            break;
        case 1963: 
            url = "tztchaogensetting";
            break;
        case 1966: 
            url = "tztgerenzhongxinurl";
            break;
        default: 
            dpage.setTitle(name);
            dpage.openModule(mdId);
            return;
        }
        
        QuoteUtils.readSetting("PARAM_HTTPServer", true);
        if (!QuoteUtils.isEmptyString(url)) {
            dpage.setTitle(name);
            if (credit)
                dpage.openCreditUrl(url, mdId);
            else
                dpage.openUrl(url, mdId, false);
        }
    }

    
    /**
     * bsPage must be a PadViewGroup, since it is cast before the refresh.
     */
    public void updateGroup(int mdId, ViewGroupBase bsPage) {
        if (bsPage != null) {
            PadViewGroup psPage = (PadViewGroup)bsPage;
            psPage.refreshModule(mdId);
        }
    }

    
    public boolean isPopupShowing()
    {
        if ((popupWindow != null) && (popupWindow.isShowing()))
        {
            return true;
        }
        return false;
    }


    
    /**
     * Always false with portrait support; otherwise true while the group's child tagged 999 is
     * visible.
     */
    public boolean isBlockingViewVisible(View view) {
        if (appState.supportsPortrait) {
            return false;
        }
        ViewGroupBase curUI = toViewGroup(view);
        // 判断是否死屏
        if (curUI != null) {
            View lockBG = curUI.findChildByTag(999);
            if ((lockBG != null) && (lockBG.getVisibility() == View.VISIBLE)) {
                return true;
            }
        }
        return false;
    }


    public static boolean isRefreshId(int modeId) {
        switch (modeId) {
        case 1012: 
        case 1064: 
        case 1065: 
        case 1066: 
        case 1067: 
        case 1214: 
        case 1215: 
        case 1216: 
        case 1217: 
        case 1218: 
        case 1513: 
            return true;
        }
        return false;
    }


    
    public boolean isSyncId(int modeId)
    {
        switch (modeId) {
        case 1001: 
        case 1005: 
        case 1008: 
        case 1009: 
        case 1027: 
        case 1028: 
        case 1029: 
        case 1133: 
        case 1134: 
        case 1177: 
        case 1179: 
        case 1208: 
        case 1505: 
        case 1516: 
            return true;
        }
        return false;
    }


    /**
     * The listed ids, or any id isPrivilegedId accepts.
     */
    public static boolean isLoginExemptId(int modeId)
    {
        switch (modeId) {
        case 1208: 
        case 1243: 
        case 1244: 
        case 1245: 
        case 1246: 
        case 1247: 
        case 1248: 
        case 1249: 
        case 1250: 
        case 1251: 
        case 1252: 
        case 1253: 
        case 1254: 
        case 1255: 
        case 1256: 
        case 1258: 
        case 1505: 
        case 1518: 
        case 1599: 
        case 1600: 
        case 1601: 
        case 1602: 
        case 1603: 
            return true;
        }
        
        return isPrivilegedId(modeId);
    }

    
    public static boolean isPrivilegedId(int id)
    {
        switch (id) {
        case 1001: 
        case 1133: 
        case 1134: 
        case 1171: 
        case 1172: 
        case 1173: 
        case 1174: 
        case 1175: 
        case 1176: 
        case 1177: 
        case 1178: 
        case 1179: 
        case 1180: 
        case 1188: 
        case 1189: 
        case 1190: 
        case 1191: 
        case 1193: 
        case 1194: 
        case 1195: 
        case 1196: 
        case 1197: 
        case 1198: 
        case 1199: 
        case 1205: 
        case 1206: 
        case 1207: 
        case 1516: 
        case 50141: 
        case 50523: 
            return true;
        }
        
        return false;
    }


	/**
	 * Page codes applyNineGridBackground treats as handled, so they keep their own background in
	 * channel 2800.
	 */
	public boolean isHandledCode(int tabCode) {
		switch (tabCode) {
		case 1063:
		case 1064:
		case 1065:
		case 1066:
		case 1067:
		case 1071:
		case 2100:
		case 2105:
		case 2106:
		case 2107:
		case 2108:
		case 2109:
		case 2120:
		case 2121:
		case 2123:
		case 2124:
		case 2125:
		case 2126:
		case 2132:
		case 2137:
		case 2139:
		case 2141:
		case 2142:
		case 2146:
		case 2153:
		case 2154:
		case 2155:
		case 2515:
		case 2519:
		case 2520:
		case 2521:
		case 2522:
		case 2523:
		case 2524:
		case 2525:
		case 2526:
		case 2528:
		case 2529:
		case 2530:
		case 2533:
		case 2534:
		case 2535:
		case 2602:
		case 2603:
		case 2607:
		case 2612:
		case 2613:
		case 2614:
		case 2616:
		case 2617:
		case 2622:
		case 2623:
		case 2624:
		case 2625:
		case 2626:
		case 2654:
		case 2655:
		case 2656:
		case 2670:
		case 3001:
		case 3002:
		case 3004:
		case 3013:
		case 3502:
		case 3503:
		case 3504:
		case 3505:
		case 3507:
		case 3508:
		case 3509:
		case 3510:
		case 3511:
		case 3512:
		case 3516:
		case 3517:
		case 3518:
		case 3519:
		case 3520:
		case 3521:
		case 3522:
		case 3523:
		case 3524:
		case 4007:
		case 4008:
		case 4009:
		case 4010:
		case 4011:
		case 4012:
		case 4013:
		case 4014:
		case 4018:
		case 4028:
		case 4029:
		case 4030:
		case 4031:
		case 4032:
		case 4033:
		case 4034:
		case 4035:
		case 4036:
		case 4037:
		case 4038:
		case 4039:
		case 4040:
		case 4050:
		case 4051:
		case 4052:
		case 4053:
		case 4054:
		case 4055:
		case 4056:
		case 4057:
		case 4059:
		case 4061:
		case 4062:
		case 4063:
		case 4070:
		case 4071:
		case 4078:
		case 4079:
		case 4080:
		case 4081:
		case 4084:
		case 4085:
		case 4087:
		case 4088:
		case 4090:
		case 4092:
		case 4093:
		case 4094:
		case 4102:
		case 4106:
		case 4113:
		case 4117:
		case 4124:
		case 4125:
		case 4126:
		case 4127:
		case 4131:
		case 4132:
		case 4155:
		case 4156:
		case 4157:
		case 4158:
		case 4159:
		case 4162:
		case 4254:
		case 4255:
		case 4260:
		case 4262:
		case 4264:
		case 4267:
		case 4268:
		case 4269:
		case 4351:
		case 4352:
		case 4353:
		case 4358:
		case 4361:
		case 4362:
		case 4363:
		case 4375:
		case 4383:
		case 4384:
		case 4616:
		case 4617:
		case 4618:
		case 4619:
		case 4620:
		case 4621:
		case 4622:
		case 4623:
		case 4624:
		case 4625:
		case 4638:
		case 4654:
		case 4655:
		case 4656:
		case 4674:
		case 4677:
		case 4678:
		case 4679:
		case 4694:
		case 4695:
		case 4696:
		case 4697:
		case 4698:
		case 4699:
		case 4704:
		case 12365:
		case 12366:
		case 12384:
		case 13450:
		case 13451:
		case 13452:
		case 13453:
		case 16012:
		case 20013:
		case 20050:
		case 20051:
		case 20052:
		case 20053:
			return true;
		}
		return false;
	}


	public static boolean isWarningCode(int absCode) {
		switch (absCode) {
		case 1017:
		case 1021:
		case 1030:
		case 1035:
		case 1037:
		case 1061:
		case 1070:
		case 1071:
		case 1072:
		case 1074:
		case 1287:
		case 1527:
		case 1533:
		case 1534:
		case 1535:
		case 1536:
		case 1564:
		case 1565:
		case 1566:
		case 1567:
		case 1608:
		case 1609:
		case 1610:
		case 1612:
		case 1614:
		case 1615:
		case 1616:
		case 1617:
		case 1618:
		case 1619:
		case 1620:
		case 1621:
		case 1624:
		case 1625:
		case 1630:
		case 1631:
		case 1632:
		case 1634:
		case 1635:
		case 1636:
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
		case 1962:
		case 1963:
		case 1964:
		case 1966:
		case 1969:
		case 2061:
		case 2149:
		case 2150:
		case 4119:
		case 4351:
		case 4381:
		case 4382:
		case 4611:
		case 4614:
		case 4626:
		case 4639:
		case 10021:
		case 10061:
		case 12396:
		case 12847:
		case 16012:
		case 19020:
		case 20013:
		case 50501:
		case 50521:
		case 81004:
		return true;
		}
		return false;
	}


	/**
	 * False while flagX is set; otherwise whether appState shows the page. instance must already
	 * be built.
	 */
	public static boolean isAvailable(int tabCode) {
		if (!instance.flagX && appState.isPageVisible(tabCode))
			return true;
		return false;
	}


	public static boolean isCancelCode(int tabCode) {
		switch (tabCode) {
		case 1587:
		case 1588:
			return true;
		}
		return false;
	}

	
	/**
	 * Channels 1600 and 1602 allow 4000 to 4099 only in mode 1, and otherwise 2101 to 3999, 4100
	 * to 9999 and extended codes except 50502 and 50524. Other channels allow 2101 to 3999, 4100
	 * to 9999 and extended codes in any mode. Mode 1 also allows named and default pages.
	 */
	public static boolean isAllowed(int tabCode, int visitMode) {
		if (visitMode == 1 && (tabCode == PageManager.getDefaultPageId() || tabCode == 2050 || tabCode == 4020
				|| !QuoteUtils.isEmptyString(LayoutUtil.getPageName(tabCode, true))))
			return true;
		if ((appState.tabCount == 1600) || (appState.tabCount == 1602)) {
			if (isSeries4000(tabCode))
				return visitMode == 1;
			if ((tabCode <= 2100 || tabCode >= 4000) && (tabCode <= 4100 || tabCode >= 4500) && (tabCode < 4100 || tabCode >= 10000)
					&& (!isExtendedCode(tabCode) || tabCode == 50502 || tabCode == 50524))
				return false;
			return true;
		}
		if ((tabCode > 2100 && tabCode < 4000) || (tabCode > 4100 && tabCode < 4500) || (tabCode >= 4100 && tabCode < 10000)
				|| ((tabCode >= 4670) && (tabCode < 4690)) || isExtendedCode(tabCode))
			return true;
		// Mode 0 has per-channel lists; channels without a list allow nothing more.
		if (visitMode == 0) {
			if (appState.tabCount == 2700 || appState.tabCount == 2702) {
				switch (tabCode) {
				case 1616:
				case 1612:
				case 1609:
				case 1614:
				case 1618:
				case 1619:
				case 1617:
					return true;
				default:
					return false;
				}
			}
			if(appState.tabCount == 2701) {
        switch(tabCode) {
        case 1619:
        case 1616:
          return true;
        default:
          return false;
        }
      }
			if (appState.tabCount == 1200 || appState.tabCount == 1201) {
				switch (tabCode) {
				case 1066:
				case 1065:
				case 1064:
				case 1063:
				case 1067:
				case 1071:
				case 1072:
					return true;
				default:
					return false;
				}
			}
			if (appState.tabCount == 2400) {
				switch (tabCode) {
				case 1911:
				case 1912:
				case 1913:
				case 1914:
				case 1915:
					return true;
				default:
					return false;
				}
			}
		}
		return false;
	}


	public static boolean isSeries4000(int tabCode) {
		return tabCode >= 4000 && tabCode < 4100;
	}


	public static boolean isSeries4690(int tabCode) {
		return tabCode >= 4690 && tabCode < 4790;
	}

  
	public static boolean isExtendedCode(int tabCode) {
		return tabCode > 12300 && tabCode < 100000; //大于12300，小于100000的Code都是扩展Code.
	}


	public static boolean isSpecialFlag(int d) {
		switch (d) {
		case 2121:
		case 2123:
		case 2124:
		case 2125:
		case 2153:
		case 2154:
		case 2155:
		case 2520:
		case 2521:
		case 2623:
		case 2626:
		case 2655:
		case 3505:
		case 3506:
		case 4029:
		case 4030:
		case 4034:
		case 4039:
		case 4040:
		case 4055:
		case 4057:
		case 4079:
		case 4080:
		case 4081:
		case 4093:
		case 4094:
		case 4117:
		case 4157:
		case 4158:
		case 4620:
		case 4621:
		case 4699:
		case 12384:
			return true;
		default:
			return false;
		}
	}


	/**
	 * True when rotation is allowed, or for channels 1501, 2600 and 2900; terminateApp then
	 * finishes the activity instead of killing the process.
	 */
	public static boolean isDefaultState() {
		if (!appState.allowRotate) {
			switch (appState.tabCount) {
			case 1501:
			case 2600:
			case 2900:
				break;
			default:
				return false;
			}
		}
		return true;
	}


	public static boolean isTradePage() {
		switch (appState.tabCount) {
		case 2700:
		case 2800:
			return true;
		default:
			return false;
		}
	}


	/**
	 * Always -1; the argument is ignored.
	 */
	public static int getDefaultValue(int defVal) {
		return -1;
	}


	/**
	 * Sets PARAM_INFOSTRING: column 4 of row curIdx for most flags, fixed values for 20193, 20194
	 * and 20198, nothing for 20195, and for 20610 to 20619 the serialized groupTwo, reloaded first
	 * when empty. The row cases need five cells in tableData[curIdx].
	 */
	public void fillInfoParams(int flag, int curIdx, String[][] tableData) {
		switch (flag) {
		case 20191:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", tableData[curIdx][4]);
			break;
		case 20192:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", tableData[curIdx][4]);
			break;
		case 20193:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", "56");
			break;
		case 20194:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", "");
			break;
		case 20195:
			break;
		case 20196:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", tableData[curIdx][4]);
			break;
		case 20197:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", tableData[curIdx][4]);
			break;
		case 20198:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", "");
			break;
		default:
			if (flag >= 20610 && flag < 20620) {
				if (QuoteUtils.isVectorEmpty(groupTwo))
					flushMessages();
				QuoteUtils.writeSetting("PARAM_INFOSTRING", serializeEntries(groupTwo));
				return;
			}
			QuoteUtils.writeSetting("PARAM_INFOSTRING", tableData[curIdx][4]);
		}
	}


	public static boolean isRequestRange20640(int tabCode) {
		if (tabCode >= 20640 && tabCode <= 20643) {
			return true;
		}
		return false;
	}

	//有可能是无法交易的股票
	  public static void setStockCode(String code)
	  {
			// Writes the trimmed code unless it appears anywhere in the cannottradecode setting;
			// indexOf matches substrings, so "12" is blocked by a list containing "123".
			if (QuoteUtils.isEmptyString(code)) {
				return;
			}
	    
			String s2 = getSystemSettings().getString("cannottradecode", 0);
			String s2Temp = code.trim();
			if(QuoteUtils.isEmptyString(s2) || s2.indexOf(s2Temp) < 0)
			{
				QuoteUtils.writeSetting("PARAM_STOCKCODE", s2Temp);
			}
			else
			{
				QuoteUtils.writeSetting("PARAM_STOCKCODE", "");
			}
		}

	/**
	 * Blocked without portrait support, or when the page is not available.
	 */
	public static boolean isBlocked(int l){
		if(!appState.supportsPortrait || !isAvailable(l)){
			return true;
		}
		return false;
	}


	/**
	 * Public codes always pass; any other code passes only when appState enables it.
	 */
	public static boolean isPermitted(int l) {
		boolean inQuoteRange = isPublicCode(l);
		if (!inQuoteRange) {
			inQuoteRange = appState.isPageEnabled(l);
		}
		return inQuoteRange;
	}


	/**
	 * 1000 is public except in channel 1002 and 1533 except in channel 2100; unlisted codes are
	 * public only when they fall in the H5 quote range.
	 */
	public static boolean isPublicCode(int l) {
		switch (l) {
		case 1000:
			return appState.tabCount != 1002;
		case 1003:
		case 1004:
		case 1006:
		case 1010:
		case 1011:
		case 1015:
		case 1017:
		case 1018:
		case 1019:
		case 1026:
		case 1030:
		case 1035:
		case 1037:
		case 1098:
		case 1099:
		case 1107:
		case 1115:
		case 1152:
		case 1153:
		case 1154:
		case 1155:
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
		case 1214:
		case 1215:
		case 1216:
		case 1217:
		case 1219:
		case 1220:
		case 1221:
		case 1257:
		case 1258:
		case 1283:
		case 1285:
		case 1286:
		case 1288:
		case 1289:
		case 1501:
		case 1502:
		case 1503:
		case 1504:
		case 1507:
		case 1511:
		case 1513:
		case 1523:
		case 1524:
		case 1525:
		case 1528:
		case 1529:
		case 1534:
		case 1535:
		case 1536:
		case 1537:
		case 1538:
		case 1539:
		case 1542:
		case 1543:
		case 1544:
		case 1549:
		case 1550:
		case 1551:
		case 1552:
		case 1553:
		case 1554:
		case 1555:
		case 1556:
		case 1557:
		case 1558:
		case 1559:
		case 1560:
		case 1561:
		case 1562:
		case 1563:
		case 1567:
		case 1587:
		case 1588:
		case 1603:
		case 1621:
		case 1622:
		case 1623:
		case 1624:
		case 1625:
		case 1626:
		case 1632:
		case 1636:
		case 1947:
		case 1950:
		case 1951:
		case 1964:
		case 1968:
		case 1969:
		case 1970:
		case 1971:
		case 2000:
		case 2001:
		case 2004:
		case 2008:
		case 10061:
		case 10092:
		case 10093:
		case 50141:
		case 50300:
		case 50301:
		case 50302:
		case 50306:
		case 50307:
		case 50309:
		case 50310:
		case 50311:
		case 50314:
		case 50315:
		case 50317:
		case 50401:
		case 50402:
		case 50501:
		case 50521:
		case 50523:
		case 60005:
		case 60010:
		case 65010:
		case 65011:
		case 65012:
		case 65013:
		case 65014:
		case 65015:
		case 80100:
		case 81000:
		case 81001:
		case 81002:
		case 81003:
		case 81004:
		return true;
		case 1533:
			return appState.tabCount != 2100;
		default:
			boolean isH5QuoteCode = com.landavan.rtdl.mime.page.ViewFactory.isHqRangeCode(l);
			if (isH5QuoteCode) {
				return true;
			}
			return false;
		}
	}


  public boolean isOrderPage()
  {
    switch(appState.tabCount)
    {
      case 2700:
        return true;
      default:
        return false;
    }
  }


	public boolean isSubmitCode(int idx) {
    switch(idx)
    {
    	case 20:
    	case 23:
    	case 36:
    	case 39:
      case 4356:
      case 4612:
        return true;
      default:
        return false;
    }
	}


	public boolean isCreateCode(int idx) {
	  switch (idx) {
	    case 113:
	    case 114:
	    case 115:
	    case 116:
	    case 17921:
	    case 17922:
	    case 17923:
	    case 17924:
	      return true;
	    default:
	      return false;
	  }
	}


	public boolean isFinalCode(int idx) {
	  switch (idx) {
	  case 116:
	  case 17924:
	    return true;
	  }
	  return false;
	}


	/**
	 * Codes of 0x1000 and above keep only their high byte: 16657 becomes 16640 and matches.
	 */
	public boolean isLoginType(int idx)
  {
    int idx2 = idx;
    // 0x1000 以上只比较高字节
    if(idx >= 0x1000)
      idx2 = idx2 & 0xff00;
	  
    switch(idx2)
    {
	    case 71:
	    case 72:
	    case 73:
	    case 75:
	    case 76:
	    case 77:
      case 16640:
      case 16896:
      case 17152:
      case 17664:
      case 17920:
      case 17968:
	      return true;
    }
	  return false;
  }


  /**
   * After the same masking, the listed codes or any code in 0x5100 to 0x51FF match.
   */
  public boolean isResponseType(int idx)
  {
    if(idx >= 0x1000)
      idx = (idx & 0xff00);
    
    switch(idx)
    {
      case 0x51:
      case 0x52:
      case 0x53:
      case 0x5A:
      case 0x5B:
      case 0x5C:
      case 0x5D:
      case 0x5E:
      case 0x5F:
      case 0x60:
      case 0x61:
      case 0x62:
      case 0x63:
      case 0x5100:
      case 0x5200:
      case 0x5300:
      case 0x5400:
      case 0x5500:
      case 0x5600:
      case 0x5700:
      case 0x5800:
      case 0x5900:
      case 0x5B00:
      case 0x8100:
      case 0x8200:
      case 0x8300:
        return true;
      default:
        if((idx & 0xff00) == 0x5100)
          return true;
        break;
    }
    return false;
  }


	public boolean isDataCode(int idx)
  {
    int idx2 = idx;
    if(idx >= 0x1000)
      idx2 = idx2 & 0xff00;
    
    switch(idx2)
    {
      case 0x51:
      case 0x52:
      case 0x53:
      case 0x8100:
      case 0x8200:
      case 0x8300:
        return true;
    }
    return false;
  }

  
	public boolean isQueryCode(int idx)
  {
    switch(idx)
    {
    case 17:
    case 18:
    case 19:
    case 21:
    case 22:
    case 23:
    case 26:
    case 27:
    case 33:
    case 34:
    case 35:
    case 37:
    case 38:
    case 39:
    case 42:
    case 43:
    case 4353:
    case 4354:
    case 4355:
    case 4356:
    case 4357:
    case 4358:
    case 4362:
    case 4364:
    case 4609:
    case 4610:
    case 4611:
    case 4612:
    case 4613:
    case 4614:
    case 4618:
    case 4619:
    case 4620:
        return true;
    }
    return false;
  }

  
	public boolean isSubscribeCode(int idx)
  {
    int idx2 = idx;
    switch(idx2)
    {
    case 17:
    case 22:
    case 26:
    case 27:
    case 33:
    case 37:
    case 38:
    case 42:
    case 43:
    case 4353:
    case 4357:
    case 4358:
    case 4364:
    case 4609:
    case 4613:
    case 4614:
    case 4618:
    case 4619:
    case 4620:
        return true;
    }
    return false;
  }

  
  /**
   * The listed small codes, or 4353 to 4367 and 4609 to 4623.
   */
  public boolean isTaskCode(int idx)
  {
    switch(idx)
    {
      case 17:
      case 18:
      case 19:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 33:
      case 34:
      case 35:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
        return true;
      default:
        if(idx >= 4096 && ((idx >= 4353 && idx <= 4367) || (idx >= 4609 && idx <= 4623)))
          return true;
    }
    return false;
  }

  
  public boolean isPushCode(int idx)
  {
    switch(idx)
    {
      case 18:
      case 34:
      case 4354:
      case 4610:
        return true;
    }
    return false;
  }

  
  public boolean isHeartbeatCode(int idx)
  {
    switch(idx)
    {
    case 16:
    case 32:
    case 4352:
    case 4608:
        return true;
    }
    return false;
  }

  
  public boolean isConnectCode(int idx)
  {
    switch(idx)
    {
    case 51:
    case 52:
    case 18017:
    case 18018:
        return true;
    }
    return false;
  }

  
  /**
   * Codes 0x5100 to 0x51FF match through the mask in the default branch.
   */
  public boolean isMarketCode(int idx)
  {
    switch(idx)
    {
    case 90:
    case 112:
    case 0x2300:
    case 0x2301:
    case 0x2302:
    case 0x5100:
        return true;
    default:
      if((idx & 0xff00) == 0x5100)
        return true;
    }
    return false;
  }

  
  /**
   * After masking, 110 to 112 or any code from 0x2000 to 0x2FFF.
   */
  public boolean isStatusCode(int idx)
  {
    if(idx >= 0x1000)
      idx = (idx & 0xff00);
    
    switch(idx)
    {
    case 110:
    case 111:
    case 112:
    case 0x2100:
    case 0x2200:
    case 0x2300:
        return true;
    default:
    	if(( idx & 0xf000) == 0x2000)
    		return true;
    }
    return false;
  }

  
  public boolean isAlertCode(int idx)
  {
    if(idx >= 0x1000)
      idx = (idx & 0xff00);
    
    switch(idx)
    {
    case 112:
    case 0x2300:
        return true;
    }
    return false;
  }

  
  public boolean isSpecialStatus(int idx)
  {
    switch(idx)
    {
    case 0x5110: //20752
        return true;
    }
    return false;
  }

  
  public boolean isTickCode(int idx)
  {
    switch(idx)
    {
      case 0x5F40: //24384
      case 0x5F41:
      case 0x5F42:
      case 0x5F43:
      case 0x5F44:
      case 0x5F45:
      case 0x5F46:
      case 0x5F47:
      case 0x5F48:
      case 0x5F49:
      case 0x5F4A:
      case 0x5F4B:
      case 0x5F4C:
      case 0x5F4D:
      case 0x5F4E:
      case 0x5F4F:
          return true;
    }
    return false;
  }

  
  public boolean isFlagCode(int idx)
  {
    switch(idx)
    {
    case 19:
    case 35:
    case 4355:
    case 4611:
      return true;
    }
    return false;
  }

  
  public boolean isBindCode(int idx)
  {
    if(idx == 4613)
      return true;
    return false;
  }

  
  public boolean isLoginResult(int idx)
  {
    return idx == 0x5f10;
  }

  
  /**
   * 0 for 19 and 4355, 1 for 35 and 4611, 2 for anything else; formatAmount divides by 100 only
   * for 2.
   */
  public int getChannelType(int idx)
  {
    int ret = 2;
    
    switch(idx)
    {
    case 19:
    case 4355:
      ret = 0;
      break;
    case 35:
    case 4611:
      ret = 1;
      break;
    }
    return ret;
  }


	public boolean isOptionMarket(int marketNo) {
		boolean result;
		switch (marketNo) {
			case 24:
			case 25:
			case 40:
			case 41:
			case 4361:
			case 4365:
			case 4612:
			case 4617:
			case 4621:
			case 4623:
				result = true;
				break;
			default:
				result = false;
				break;
		}
		return result;
	}


	// Shanghai stock kinds: A (4353, 4364) and B (4354) shares.
	public boolean isShanghaiMarket(int marketNo) {
		return marketNo == 4353 || marketNo == 4364 || marketNo == 4354;
	}

	// Shenzhen stock kinds: A (4609, 4614, 4619), B (4610) and transfer (4613) shares.
	public boolean isShenzhenMarket(int marketNo) {
		return marketNo == 4609 || marketNo == 4614 || marketNo == 4619 || marketNo == 4610 || marketNo == 4613;
	}

	// Index kinds: the ones isHeartbeatCode knows plus 4366, which initMarketTypeNames also labels as an index.
	public boolean isIndexMarket(int marketNo) {
		return isHeartbeatCode(marketNo) || marketNo == 4366;
	}

	// Exchange traded funds (4361 in initMarketTypeNames).
	public boolean isEtfMarket(int marketNo) {
		return marketNo == 4361;
	}

	// Warrant kinds: 4357 in Shanghai and 4615 in Shenzhen.
	public boolean isWarrantMarket(int marketNo) {
		return marketNo == 4357 || marketNo == 4615;
	}

	/**
	 * 4367 always counts; 4611 only for codes starting with "131"; a null code never does.
	 */
	public boolean isRepoCode(int marketNo, String code) {
		return code != null && (marketNo == 4367 || marketNo == 4611 && code.startsWith("131"));
	}


	public boolean isNonEquityMarket(int marketNo) {
		return isFlagCode(marketNo) || isEtfMarket(marketNo) || isHeartbeatCode(marketNo)
				|| isConnectCode(marketNo) || isLoginType(marketNo);
	}


	// Returns the index where the count of '|' bytes from start reaches count, or start if it never does.
	public static int indexOfNthSeparator(byte[] bytes, int start, int count) {
		int found = 0;
		int index;
		// For "a|b|c" from 0 with count 2 the result is 3, the second '|'; callers add 1 to step
		// past it.
		for (index = start; index < bytes.length; index++) {
			if (bytes[index] == 124) {
				found++;
			}
			if (found == count) {
				return index;
			}
		}
		index = start;
		return index;
	}


	/**
	 * Market 0 counts too. Since && binds tighter than ||, the ETF test excludes ETFs only from
	 * the submit codes, and isRepoCode with "" matches only 4367.
	 */
	public boolean isEquityMarket(int marketNo) {
		return marketNo == 0 || isShanghaiMarket(marketNo) || isShenzhenMarket(marketNo)
				|| isSubmitCode(marketNo) && !isEtfMarket(marketNo) || isIndexMarket(marketNo)
				|| isOptionMarket(marketNo) || isWarrantMarket(marketNo) || isRepoCode(marketNo, "");
	}


	public boolean isPlainBondMarket(int marketNo) {
		return isFlagCode(marketNo) && !isEtfMarket(marketNo);
	}


	public void handleResponse(FormEvents form, LinkRequest request) {}


	/**
	 * While limitedMode is set no market is restricted; otherwise the listed markets and 20191 to
	 * 20699 are.
	 */
	public boolean isRestrictedMarket(int marketNo) {
		return !getInstance().limitedMode && (marketNo == 64 || marketNo == 20109 || marketNo == 43 || marketNo == 44
				|| marketNo == 60 || marketNo == 35 || marketNo == 20184
				|| marketNo >= 20191 && marketNo <= 20699);
	}


	/**
	 * Replaces cachedData with the new quote and always returns true, even when parsing failed and
	 * the quote carries little more than its code.
	 */
	public synchronized boolean updateQuote(LinkRequest request, int type) {
		cachedData = parseQuote(request, type);
		return true;
	}


	// Parses the '|'-separated quote record carried in the "WTAccount" answer field.
	public synchronized QuoteData parseQuote(LinkRequest request, int type) {
		long[] answerValues = null;
		// The viewed stock's code is written to PARAM_STOCKCODE first and seeds the quote, so an
		// unreadable answer still yields that code.
		setStockCode(pageHistory.getCode());
		QuoteData quote = new QuoteData();
		quote.setCode(pageHistory.getCode());
		try {
			byte[] data = request.answer.getBytes("WTAccount");
			// Proceeds for any array, even an empty one, since the test is length >= 0; only a
			// missing field, null, skips parsing.
			if ((data == null ? -1 : data.length) >= 0) {
				// The record is '|'-separated: the first field is skipped, the second is the name
				// with full-width spaces removed, the third is the Base64 main block.
				int nameStart = LinkRequest.indexOfSeparator(data, 0) + 1;
				int nameEnd = LinkRequest.indexOfSeparator(data, nameStart);
				String name = new String(data, nameStart, nameEnd - nameStart).replace("\u3000", "");
				quote.setName(name);
				Logger.log("m_pStockData", "Action=" + request.action + ";m_pStockData=" + quote.getName());
				int mainStart = nameEnd + 1;
				int mainEnd = LinkRequest.indexOfSeparator(data, mainStart);
				// main[0] is the code type byte and bytes 1 to 6 the code; numeric fields start at
				// byte 7.
				byte[] main = Base64.decode(data, mainStart, mainEnd - mainStart, 0);
				int extStart = mainEnd + 1;
				byte codeType = main[0];
				String code = request.readString(main, 1, 6, false);
				quote.setCode(code);
				// With the same code as the cached quote, parsing continues into cachedData
				// itself, so values this answer lacks keep their last values and cachedData
				// changes before updateQuote stores it.
				if (cachedData != null && !QuoteUtils.isEmptyString(code) && code.equals(cachedData.getCode())) {
					quote = cachedData;
					quote.setName(name);
					quote.setCode(code);
				}
				int marketNo = request.answer.getInt("NewMarketNo");
				quote.setMarketNo(marketNo);
				long[] values;
				int tailStart;
				String timeText;
				byte precision;
				// Non-index markets use a 49-value layout; index markets, as isHeartbeatCode lists
				// them, a 37-value one.
				if (!isHeartbeatCode(marketNo)) {
					values = new long[49];
					// Connect markets carry two more values at bytes 41 and 45 of the main block.
					if (isConnectCode(marketNo)) {
						values[47] = request.decodeBcdSum(main, 41, 4);
						values[48] = request.decodeBcdSum(main, 45, 4);
					}
					int offset = 7;
					// 27 four-byte fields from byte 7: field 6 is read as a decimal, field 19 as
					// signed, and the others as unsigned.
					for (int index = 0; index < 27; index++) {
						if (index == 6) {
							values[index] = request.readDecimal(main, offset);
						} else if (index == 5) {
							values[index] = request.toUnsigned(request.decodeBcdSum(main, offset, 4));
						} else if (index == 19) {
							values[index] = request.decodeBcdSum(main, offset, 4);
						} else {
							values[index] = request.toUnsigned(request.decodeBcdSum(main, offset, 4));
						}
						offset += 4;
					}
					// One four-byte field is skipped before value 27; then come the precision
					// byte, a two-byte time and values 34 to 36.
					int pos27 = offset + 4;
					values[27] = request.decodeBcdSum(main, pos27, 4);
					int posPrecision = pos27 + 4;
					precision = main[posPrecision];
					int posTime = posPrecision + 1;
					timeText = request.formatTime(main, posTime);
					int pos34 = posTime + 2;
					values[34] = request.decodeBcdSum(main, pos34, 4);
					int pos35 = pos34 + 4;
					values[35] = request.decodeBcdSum(main, pos35, 4);
					int pos36 = pos35 + 4;
					values[36] = request.decodeBcdSum(main, pos36, 4);
					int pos28 = pos36 + 4;
					// The values derived below are provisional: 28, 29, 30 and 33 are overwritten
					// from the blocks that follow, and 31 and 32 when the eighth block has 8
					// bytes.
					if (values[5] != 0L) {
						values[28] = values[6] * 100L / values[5] * 10L;
					}
					if (values[4] != 0L && values[0] != 0L) {
						values[29] = values[4] - values[0];
					} else {
						values[29] = 0L;
					}
					if (values[1] != 0L && values[0] != 0L) {
						// Rounds half up on the last digit: previous close 1000 and last 1100 give
						// scaled 10000 and a result of 1000.
						long scaled = QuoteUtils.parseIntOrDefault("" + ((values[4] - values[0]) * 1000 * 100L / values[0]));
						long truncated = scaled / 10L;
						values[30] = (int) (scaled % 10L) >= 5 ? truncated + 1L : truncated;
					}
					// Five bid and five ask volumes; the ratio is scaled by 10000, dividing the
					// sum first when the gap exceeds 10000. Bids 300 and asks 100 give 200 * 10000
					// / 400 = 5000.
					long buySum = values[8] + values[10] + values[12] + values[20] + values[22];
					long sellSum = values[14] + values[16] + values[18] + values[24] + values[26];
					if (buySum + sellSum != 0L) {
						if (Math.abs(buySum - sellSum) > 10000L) {
							values[31] = (buySum - sellSum) * 100L / ((buySum + sellSum) / 100L);
						} else {
							values[31] = (buySum - sellSum) * 1000 * 10L / (buySum + sellSum);
						}
					}
					values[32] = buySum - sellSum;
					if (values[1] != 0L && values[0] != 0L) {
						values[33] = 1000 * (values[2] - values[3]) * 10L / values[0];
					}
					values[28] = request.decodeBcdSum(main, pos28, 4);
					int posEnd = pos28 + 4;
					// Block 1 gives values 29, 30, 33 and 37, replacing the derived ones.
					int seg1End = LinkRequest.indexOfSeparator(data, extStart);
					byte[] seg1 = Base64.decode(data, extStart, seg1End - extStart, 0);
					int seg2Start = seg1End + 1;
					values[29] = request.decodeBcdSum(seg1, 0, 4);
					values[30] = request.decodeBcdSum(seg1, 4, 4);
					values[33] = request.decodeBcdSum(seg1, 8, 4);
					values[37] = request.decodeBcdSum(seg1, 12, 4);
					// Blocks 2 and 3 are plain text; block 4 gives value 38 when it has at least 4
					// bytes, block 5 values 39 to 42, and block 6 values 43 to 45 when present.
					int seg2End = LinkRequest.indexOfSeparator(data, seg2Start);
					quote.setTextInfo(new String(data, seg2Start, seg2End - seg2Start));
					int seg3Start = seg2End + 1;
					int seg3End = LinkRequest.indexOfSeparator(data, seg3Start);
					quote.setExtraText(new String(data, seg3Start, seg3End - seg3Start));
					int seg4Start = seg3End + 1;
					int seg4End = LinkRequest.indexOfSeparator(data, seg4Start);
					byte[] seg4 = Base64.decode(data, seg4Start, seg4End - seg4Start, 0);
					int seg5Start = seg4End + 1;
					if (seg4 != null && seg4.length >= 4) {
						values[38] = request.decodeBcdSum(seg4, 0, 4);
					}
					int seg5End = LinkRequest.indexOfSeparator(data, seg5Start);
					byte[] seg5 = Base64.decode(data, seg5Start, seg5End - seg5Start, 0);
					int seg6Start = seg5End + 1;
					values[39] = request.decodeBcdSum(seg5, 0, 4);
					values[40] = request.decodeBcdSum(seg5, 4, 4);
					values[41] = request.decodeBcdSum(seg5, 8, 4);
					values[42] = request.decodeBcdSum(seg5, 12, 4);
					int seg6End = LinkRequest.indexOfSeparator(data, seg6Start);
					byte[] seg6 = Base64.decode(data, seg6Start, seg6End - seg6Start, 0);
					int seg7Start = seg6End + 1;
					if (seg6 != null && seg6.length > 0) {
						values[43] = request.decodeBcdSum(seg6, 0, 4);
						values[44] = request.decodeBcdSum(seg6, 4, 4);
						values[45] = request.decodeBcdSum(seg6, 8, 4);
					}
					int seg7End = LinkRequest.indexOfSeparator(data, seg7Start);
					quote.setStatusText(request.readString(data, seg7Start, seg7End - seg7Start, false));
					int seg8End = LinkRequest.indexOfSeparator(data, seg7End);
					byte[] seg8 = Base64.decode(data, seg7End, seg8End - seg7End, 0);
					int seg9Start = seg8End + 1;
					if (seg8 != null && seg8.length >= 8) {
						values[31] = request.decodeBcdSum(seg8, 0, 4);
						values[32] = request.decodeBcdSum(seg8, 4, 4);
					}
					int seg9End = LinkRequest.indexOfSeparator(data, seg9Start);
					byte[] seg9 = Base64.decode(data, seg9Start, seg9End - seg9Start, 0);
					tailStart = seg9End + 1;
					// Value 46 is set only when block 9 is exactly 4 bytes; resolveDecimals reads
					// it as the volume unit.
					if (seg9 != null && seg9.length == 4) {
						values[46] = request.decodeBcdSum(seg9, 0, 4);
					}
				} else {
					// Index layout: six fields, a decimal times 10, two two-byte counts, then the
					// total at a fixed offset; values 35 and 36 come from fixed bytes 130 and 134.
					values = new long[37];
					int offset = 7;
					for (int index = 0; index < 6; index++) {
						values[index] = request.decodeBcdSum(main, offset, 4);
						offset += 4;
					}
					values[6] = request.readDecimal(main, offset) * 10L;
					int pos7 = offset + 4;
					values[7] = request.decodeBcdSum(main, pos7, 2);
					int pos8 = pos7 + 2;
					values[8] = request.decodeBcdSum(main, pos8, 2);
					int pos9 = pos8 + 2 + 2;
					values[9] = request.decodeBcdSum(main, pos9, 4);
					int pos10 = pos9 + 4;
					values[10] = request.decodeBcdSum(main, pos10, 4);
					int posTotal = pos10 + 4 + 16;
					int total = request.decodeBcdSum(main, posTotal, 2);
					int posPrecision = posTotal + 2 + 56;
					precision = main[posPrecision];
					int posTime = posPrecision + 1;
					timeText = request.formatTime(main, posTime);
					int posAfterTime = posTime + 2;
					// Values 13 and 14 are the bid-ask ratio and difference, and 15 is the total
					// minus the two counts.
					if (values[9] + values[10] != 0L) {
						values[13] = (values[9] - values[10]) * 1000 * 10L / (values[9] + values[10]);
					}
					values[14] = values[9] - values[10];
					values[15] = total - values[7] - values[8];
					values[29] = values[4] - values[0];
					if (values[1] != 0L && values[0] != 0L) {
						values[30] = (values[4] - values[0]) * 1000 * 10L / values[0];
					}
					values[35] = request.decodeBcdSum(main, 130, 4);
					values[36] = request.decodeBcdSum(main, 134, 4);
					int posEnd = posAfterTime + 16;
					int seg1End = LinkRequest.indexOfSeparator(data, extStart);
					byte[] seg1 = Base64.decode(data, extStart, seg1End - extStart, 0);
					int seg2Start = seg1End + 1;
					values[29] = request.decodeBcdSum(seg1, 0, 4);
					values[30] = request.decodeBcdSum(seg1, 4, 4);
					values[33] = request.decodeBcdSum(seg1, 8, 4);
					quote.setRateText(QuoteUtils.formatDecimal(request.decodeBcdSum(seg1, 12, 4), 2, 2));
					int seg2End = LinkRequest.indexOfSeparator(data, seg2Start);
					quote.setTextInfo(new String(data, seg2Start, seg2End - seg2Start));
					int seg3Start = seg2End + 1;
					int seg3End = LinkRequest.indexOfSeparator(data, seg3Start);
					quote.setExtraText(new String(data, seg3Start, seg3End - seg3Start));
					int seg4Start = seg3End + 1;
					int seg4End = LinkRequest.indexOfSeparator(data, seg4Start);
					Base64.decode(data, seg4Start, seg4End - seg4Start, 0);
					int seg5Start = seg4End + 1;
					int seg5End = LinkRequest.indexOfSeparator(data, seg5Start);
					Base64.decode(data, seg5Start, seg5End - seg5Start, 0);
					int seg6Start = seg5End + 1;
					int seg6End = LinkRequest.indexOfSeparator(data, seg6Start);
					byte[] seg6 = Base64.decode(data, seg6Start, seg6End - seg6Start, 0);
					int seg7Start = seg6End + 1;
					if (seg6 != null && seg6.length > 0) {}
					int seg7End = LinkRequest.indexOfSeparator(data, seg7Start);
					quote.setStatusText(request.readString(data, seg7Start, seg7End - seg7Start, false));
					int seg8End = LinkRequest.indexOfSeparator(data, seg7End);
					byte[] seg8 = Base64.decode(data, seg7End, seg8End - seg7End, 0);
					tailStart = seg8End + 1;
					if (seg8 != null && seg8.length >= 8) {
						values[13] = request.decodeBcdSum(seg8, 0, 4);
						values[14] = request.decodeBcdSum(seg8, 4, 4);
					}
				}
				// Common tail: a 20-byte status block gives statusValue, and a 20-byte limits
				// block five texts; other lengths leave them unset.
				int statusEnd = LinkRequest.indexOfSeparator(data, tailStart);
				byte[] status = Base64.decode(data, tailStart, statusEnd - tailStart, 0);
				int statusValue = -1;
				if (status != null && status.length == 20) {
					statusValue = request.decodeBcdSum(status, 0, 4);
				}
				int limitStart = statusEnd + 1;
				int limitEnd = LinkRequest.indexOfSeparator(data, limitStart);
				byte[] limits = Base64.decode(data, limitStart, limitEnd - limitStart, 0);
				int noticeStart = limitEnd + 1;
				if (limits != null && limits.length == 20) {
					quote.setPriceText(QuoteUtils.formatDecimal(request.decodeBcdSum(limits, 0, 4), 4, precision));
					quote.setVolumeText(QuoteUtils.formatDecimal(request.decodeBcdSum(limits, 4, 4), 3, precision));
					quote.setCountText(String.valueOf(request.decodeBcdSum(limits, 8, 4)));
					quote.setUpperPriceText(QuoteUtils.formatChange(request.decodeBcdSum(limits, 12, 4), false, true, precision, codeType));
					quote.setLowerPriceText(QuoteUtils.formatChange(request.decodeBcdSum(limits, 16, 4), false, true, precision, codeType));
				}
				// Special-range markets read notice fields ten separators further on: a resume
				// time, a prices block and two Y/N flags. The flag at flagsStart + 2 wins over
				// coolingFlag and clears isCoolingPeriod.
				if (StockTypes.isSpecialRange(marketNo)) {
					try {
						int noticePos = indexOfNthSeparator(data, noticeStart, 10) + 1;
						String resumeTime;
						// An empty resume time leaves noticePos on the separator, otherwise it
						// moves to the field's end; either way the increment steps past the
						// separator.
						if (data[noticePos] == 124) {
							resumeTime = "";
						} else {
							int resumeEnd = LinkRequest.indexOfSeparator(data, noticePos);
							resumeTime = request.readString(data, noticePos, resumeEnd - noticePos, false);
							noticePos = resumeEnd;
						}
						noticePos++;
						int pricesEnd = LinkRequest.indexOfSeparator(data, noticePos);
						byte[] prices = Base64.decode(data, noticePos, pricesEnd - noticePos, 0);
						String coolingLow = QuoteUtils.formatChange(request.decodeBcdSum(prices, 4, 4), false, true, precision, marketNo);
						String coolingHigh = QuoteUtils.formatChange(request.decodeBcdSum(prices, 8, 4), false, true, precision, marketNo);
						String auctionLow = QuoteUtils.formatChange(request.decodeBcdSum(prices, 16, 4), false, true, precision, marketNo);
						String auctionHigh = QuoteUtils.formatChange(request.decodeBcdSum(prices, 20, 4), false, true, precision, marketNo);
						int flagsStart = pricesEnd + 1;
						String coolingFlag = request.readString(data, flagsStart, 1, false);
						if ("Y".equals(request.readString(data, flagsStart + 2, 1, false))) {
							quote.hasTradingNotice = true;
							quote.isCoolingPeriod = false;
							quote.noticeText = "\u6536\u5e02\u7ade\u4ef7\u4ea4\u6613\u65f6\u6bb5";
							quote.noticeLower = auctionLow;
							quote.noticeUpper = auctionHigh;
						} else if ("Y".equals(coolingFlag)) {
							quote.hasTradingNotice = true;
							quote.isCoolingPeriod = true;
							quote.noticeText = "\u51b7\u9759\u671f " + resumeTime + " \u6062\u590d ";
							quote.noticeLower = coolingLow;
							quote.noticeUpper = coolingHigh;
						}
						Logger.log("dev", "endTime = " + resumeTime);
					} catch (Exception e) {
						Logger.log("dev", e.getMessage());
					}
				}
				quote.setTimeText(timeText);
				// The AnswerNo field, when present, gives 27 more values for the extra depth
				// levels.
				byte[] answerData = request.answer.getBytes("AnswerNo");
				int answerLength;
				if (answerData == null) {
					answerLength = -1;
				} else {
					answerLength = answerData.length;
				}
				if (answerLength > 0) {
					int answerOffset = 0;
					answerValues = new long[27];
					quote.setHasAnswer(true);
					byte[] answerBytes = Base64.decode(answerData, 0, answerLength, 0);
					for (int index = 0; index < 27; index++) {
						answerValues[index] = request.decodeBcdSum(answerBytes, answerOffset, 4);
						answerOffset += 4;
					}
				}
				try {
					// fillQuote receives precision as price digits, statusValue as digitsOfTrade,
					// codeType as the market type and marketNo as the request status.
					quote = fillQuote(quote, values, answerValues, precision, statusValue, codeType, marketNo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Any parse error is logged and the partly filled quote returned.
			Logger.log("error", Logger.getStackTrace(e));
		}
		return quote;
	}


   /**
    * 转换行情数据
    * 
    * @param pQuoteData
    *           QuoteData对象
    * @param pStockData
    *           行情数据数组
    * @param pDynaData
    *           扩展档位数据数组
    */
   public QuoteData fillQuote(QuoteData pQuoteData, long[] pStockData, long[] pDynaData, int pPriceDigits,
                              int digitsOfTrade, int pMarketType, int pRequestStatus) {

    long oDigitsInUnit; // 10 的小数位数次方

    // A null value array leaves the quote as it was given.
    if (null != pStockData) {

       // The previous close is the base of every colour comparison below.
       long oTempDwLastPrice = pStockData[0];
      pQuoteData.setPriceDigits(pPriceDigits);

      pQuoteData.setPriceText(QuoteUtils.formatChange(pStockData[4], false, true, pPriceDigits, pMarketType));
      pQuoteData.setPriceColor(QuoteUtils.colorForCompare(pStockData[4], oTempDwLastPrice));
      if (0 == pStockData[4]) {
        Logger.log("m_pStockData", "    m_pStockData=" + pQuoteData.getStockCode() + ";" + pStockData[4]);
      }
      // With no last price the change shows as 0 with the zero flag set; a "--" change also blanks
      // the change rate.
      pQuoteData.setChangeText(QuoteUtils.formatChange((0 == pStockData[4])?0:pStockData[29], false, (0 == pStockData[4])?true:false, pPriceDigits, pMarketType));

      pQuoteData.setChangeColor(QuoteUtils.colorForCompare(pStockData[29], 0));
      if ("--".equals(pQuoteData.getChangeText())) {
        pQuoteData.setChangeRateText("--");
      } else {
        pQuoteData.setChangeRateText(QuoteUtils.formatPercent((0 == pStockData[4])?0:pStockData[30], 10000, false));
      }
      pQuoteData.setChangeRateColor(pQuoteData.getChangeColor());

      // 昨收
      pQuoteData.setPrevCloseText(QuoteUtils.formatChange(pStockData[0], false, true, pPriceDigits, pMarketType));
      pQuoteData.setPrevCloseColor(0xffbbbbbb);

      // 今开
      pQuoteData.setOpenText(QuoteUtils.formatChange(pStockData[1], false, true, pPriceDigits, pMarketType));
      pQuoteData.setOpenColor(QuoteUtils.colorForCompare(pStockData[1], oTempDwLastPrice));
      // 最高
      pQuoteData.setHighText(QuoteUtils.formatChange(pStockData[2], false, true, pPriceDigits, pMarketType));
      pQuoteData.setHighColor(QuoteUtils.colorForCompare(pStockData[2], oTempDwLastPrice));
      // 最低
      pQuoteData.setLowText(QuoteUtils.formatChange(pStockData[3], false, true, pPriceDigits, pMarketType));
      pQuoteData.setLowColor(QuoteUtils.colorForCompare(pStockData[3], oTempDwLastPrice));

      // The market type chooses one of three layouts: index-like types, the short list below, and
      // all others.
      switch (pMarketType) {
      case 0x0010:
      case 0x0020:
      case 0x1100:
      case 0x1200:
         // 总手
         pQuoteData.setVolumeText((pStockData[5] > 100000000) ? (QuoteUtils.formatChange(pStockData[5] / 100000, false, true, 2, pMarketType) + "亿") :
               ((pStockData[5] > 10000) ? (pStockData[5] / 10000 + "万") : (pStockData[5] + "")));

         // 现量
         pQuoteData.setLastVolumeText((pStockData[6] > 10000000) ? (QuoteUtils.formatChange(pStockData[6] / 10000, false,
               true, 2, pMarketType) + "亿") : ((pStockData[6] > 1000) ? (pStockData[6] / 1000 + "万") :
               (pStockData[6] * 10 + "")));

         // 外盘
         String oTempStrOutVol = (pStockData[9] > 100000000) ? (pStockData[9] / 100000000 + "亿") :
               ((pStockData[9] > 10000) ? (pStockData[9] / 10000 + "万") : (pStockData[9] + ""));
         // 内盘
         oTempStrOutVol = (pStockData[10] > 100000000) ? (pStockData[10] / 100000000 + "亿") :
               ((pStockData[10] > 10000) ? (pStockData[10] / 10000 + "万") : (pStockData[10] + ""));
         // The outer and inner volume texts are formatted here from values 9 and 10.
         pQuoteData.setOuterVolumeText(QuoteUtils.formatAmount(pStockData[9], 0, 2));
         pQuoteData.setInnerVolumeText(QuoteUtils.formatAmount(pStockData[10], 0, 2));

         // 委比
         pQuoteData.setOrderRatioText(QuoteUtils.formatPercent(pStockData[13], 10000, false));
         pQuoteData.setOrderRatioColor(QuoteUtils.colorForCompare(pStockData[13], 0));

         // 委差
         pQuoteData.setOrderDiffText(QuoteUtils.formatDouble((double) pStockData[14]));
         pQuoteData.setOrderDiffColor(QuoteUtils.colorForCompare(pStockData[14], 0));

         // Buy, net and sell amounts are set only when values 7, 8 and 9 are all non-zero, and are
         // shown as raw numbers.
         if (0 != pStockData[7] && 0 != pStockData[8] && 0 != pStockData[9]) {
            QuoteUtils.formatAmount(pStockData[7], 0, 0);
            pQuoteData.setBuyAmountText((pStockData[7] + ""));
            QuoteUtils.formatAmount(pStockData[15], 0, 0);
            pQuoteData.setNetAmountText(((pStockData[15] < 0) ? "--" : (pStockData[15] + "")));
            QuoteUtils.formatAmount(pStockData[8], 0, 0);
            pQuoteData.setSellAmountText((pStockData[8] + ""));
         }

         // 换手率
         pQuoteData.setTurnoverText(QuoteUtils.formatPercent(pStockData[33], 10000, false));
         pQuoteData.setTurnoverColor(QuoteUtils.colorForCompare(pStockData[33], 0));

         // 均价
         pQuoteData.setAvgPriceText(QuoteUtils.formatDouble((double) pStockData[35]));

         // 均量
         pQuoteData.setAvgVolumeText(QuoteUtils.formatDouble((double) pStockData[36]));

         break;
      // ------------------------------------------------------------
      case 0x0051:
      case 0x0052:
      case 0x0053:
      case 0x8100:
      case 0x8200:
      case 0x8300:
         // The unit from resolveDecimals is 1, 10 or 100 and divides the depth volumes.
         oDigitsInUnit = (long) Math.pow(10.0, this.resolveDecimals(digitsOfTrade, pStockData, 46, pRequestStatus));
         // 换手率
         pQuoteData.setTurnoverText(QuoteUtils.formatPercent(pStockData[33], 10000, false));
         pQuoteData.setTurnoverColor(QuoteUtils.colorForCompare(pStockData[33], 0));

         pQuoteData.setDepthPriceText6(QuoteUtils.formatChange(pStockData[13], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor6(QuoteUtils.colorForCompare(pStockData[13], oTempDwLastPrice));
         pQuoteData.setDepthVolume6(pStockData[14] / oDigitsInUnit);

         pQuoteData.setDepthPriceText1(QuoteUtils.formatChange(pStockData[7], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor1(QuoteUtils.colorForCompare(pStockData[7], oTempDwLastPrice));
         pQuoteData.setDepthVolume1(pStockData[8] / oDigitsInUnit);

         pQuoteData.setHoldText(new StringBuilder(String.valueOf(QuoteUtils.formatDecimal(pStockData[27],
               resolveDecimals(digitsOfTrade, pStockData, 46, pRequestStatus), 0))).toString());

         break;
      default:
         // Same unit rule as above for all remaining types.
         oDigitsInUnit = (long) Math.pow(10.0, resolveDecimals(digitsOfTrade, pStockData, 46, pRequestStatus));
         pQuoteData.setDepthPriceText6(QuoteUtils.formatChange(pStockData[13], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor6(QuoteUtils.colorForCompare(pStockData[13], oTempDwLastPrice));

         pQuoteData.setDepthVolume6(pStockData[14] / oDigitsInUnit);

         pQuoteData.setDepthPriceText1(QuoteUtils.formatChange(pStockData[7], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor1(QuoteUtils.colorForCompare(pStockData[7], oTempDwLastPrice));

         pQuoteData.setDepthVolume1(pStockData[8] / oDigitsInUnit);

         // Types 0x47 to 0x4D, 0x76 and 0x5B to 0x63 use index-style fields divided by 100.
         if ((pMarketType > 0x46) && (pMarketType < 0x4e) || (pMarketType == 0x76) || (pMarketType > 0x5a) &&
              (pMarketType < 0x64)) {
            pQuoteData.setIndexPriceText(QuoteUtils.formatChange(pStockData[28], false, true, pPriceDigits, pMarketType));
            pQuoteData.setOrderRatioText(QuoteUtils.formatPercent(pStockData[31], 10000, false));
            pQuoteData.setOrderRatioColor(QuoteUtils.colorForCompare(pStockData[31], 0));
            pQuoteData.setOrderDiffText(pStockData[32] / 100+"");
            pQuoteData.setOrderDiffColor(pQuoteData.getOrderRatioColor());

            pQuoteData.setVolumeText(pStockData[5] / 100+"");
            pQuoteData.setLeadText(pStockData[9] / 100+"");
            pQuoteData.setHoldText(pStockData[27] / 100+"");
            pQuoteData.setSupportText(pStockData[19] / 100+"");

            pQuoteData.setAvgPriceText(pStockData[15] / 100+"");
            // The average price and volume are each set twice; the second, formatted value is the
            // one kept.
            pQuoteData.setAvgPriceText(QuoteUtils.formatAmount(pStockData[15], resolveDecimals(digitsOfTrade, pStockData, 46, pRequestStatus), pPriceDigits) + "");

            pQuoteData.setAvgVolumeText(pStockData[17] / 100+"");
            pQuoteData.setAvgVolumeText(QuoteUtils.formatAmount(pStockData[17], resolveDecimals(digitsOfTrade, pStockData, 46, pRequestStatus), pPriceDigits) + "");

            pQuoteData.setIndexPrevCloseText(QuoteUtils.formatChange(pStockData[0], false, true, pPriceDigits, pMarketType));
            pQuoteData.setIndexBuy1Text(pStockData[22] / 100+"");
            pQuoteData.setIndexBuy1Color(QuoteUtils.colorForCompare(pStockData[22], oTempDwLastPrice));
            pQuoteData.setIndexBuy2Text(pStockData[23] / 100+"");
            pQuoteData.setIndexBuy2Color(QuoteUtils.colorForCompare(pStockData[23], oTempDwLastPrice));
            pQuoteData.setIndexSell1Text(pStockData[25] / 100+"");
            pQuoteData.setIndexSell1Color(QuoteUtils.colorForCompare(pStockData[25], oTempDwLastPrice));
            pQuoteData.setHoldText(pStockData[27] / 100+"");
            break;

         } else {
            // All other types get the reference price, ten depth levels and the valuation fields.
            pQuoteData.setRefPriceText(QuoteUtils.formatChange(pStockData[28], false, true, pPriceDigits, pMarketType));
            pQuoteData.setRefPriceColor(QuoteUtils.colorForCompare(pStockData[28], oTempDwLastPrice));

            // 总手
            pQuoteData.setVolumeText(QuoteUtils.formatAmountOrInt(pStockData[5], resolveDecimals(digitsOfTrade,
                  pStockData, 46, pRequestStatus), 2, true) + "");

            pQuoteData.setDepthPriceText10(QuoteUtils.formatChange(pStockData[25], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor10(QuoteUtils.colorForCompare(pStockData[25], oTempDwLastPrice));
            pQuoteData.setDepthVolume10(pStockData[26] / oDigitsInUnit);

            pQuoteData.setDepthPriceText9(QuoteUtils.formatChange(pStockData[23], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor9(QuoteUtils.colorForCompare(pStockData[23], oTempDwLastPrice));
            pQuoteData.setDepthVolume9(pStockData[24] / oDigitsInUnit);

            pQuoteData.setDepthPriceText8(QuoteUtils.formatChange(pStockData[17], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor8(QuoteUtils.colorForCompare(pStockData[17], oTempDwLastPrice));
            pQuoteData.setDepthVolume8(pStockData[18] / oDigitsInUnit);

            pQuoteData.setDepthPriceText7(QuoteUtils.formatChange(pStockData[15], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor7(QuoteUtils.colorForCompare(pStockData[15], oTempDwLastPrice));
            pQuoteData.setDepthVolume7(pStockData[16] / oDigitsInUnit);

            pQuoteData.setDepthPriceText2(QuoteUtils.formatChange(pStockData[9], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor2(QuoteUtils.colorForCompare(pStockData[9], oTempDwLastPrice));
            pQuoteData.setDepthVolume2(pStockData[10] / oDigitsInUnit);

            pQuoteData.setDepthPriceText3(QuoteUtils.formatChange(pStockData[11], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor3(QuoteUtils.colorForCompare(pStockData[11], oTempDwLastPrice));
            pQuoteData.setDepthVolume3(pStockData[12] / oDigitsInUnit);

            pQuoteData.setDepthPriceText4(QuoteUtils.formatChange(pStockData[19], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor4(QuoteUtils.colorForCompare(pStockData[19], oTempDwLastPrice));
            pQuoteData.setDepthVolume4(pStockData[20] / oDigitsInUnit);

            pQuoteData.setDepthPriceText5(QuoteUtils.formatChange(pStockData[21], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor5(QuoteUtils.colorForCompare(pStockData[21], oTempDwLastPrice));
            pQuoteData.setDepthVolume5(pStockData[22] / oDigitsInUnit);

            // 现量
            pQuoteData.setLastVolumeText(QuoteUtils.formatAmountOrInt(pStockData[6], 0, 2, true) + "");

            // The hold count is divided by a power of ten chosen by resolveDecimals.
            pQuoteData.setHoldText(new StringBuilder(String.valueOf(pStockData[27] / QuoteUtils.powersOfTen[resolveDecimals(
                  digitsOfTrade, pStockData, 46, pRequestStatus)])).toString());

            // Amplitude is shown only when the request status is not a status code.
            if (!isStatusCode(pRequestStatus)) {
               pQuoteData.setAmplitudeText(QuoteUtils.formatPercent(pStockData[34], 10000, false));
            }

            // 委比
            pQuoteData.setOrderRatioText(QuoteUtils.formatPercent(pStockData[31], 10000, false));
            pQuoteData.setOrderRatioColor(QuoteUtils.colorForCompare(pStockData[31], 0));

            // 委差
            pQuoteData.setOrderDiffText(QuoteUtils.formatAmountOrInt(pStockData[32], resolveDecimals(digitsOfTrade,
                  pStockData, 46, pRequestStatus), 2, true) + "");
            pQuoteData.setOrderDiffColor(QuoteUtils.colorForCompare(pStockData[32], 0));

            // 均价
            pQuoteData.setAvgPriceText(QuoteUtils.formatAmount(pStockData[35], resolveDecimals(digitsOfTrade, pStockData,
                  46, pRequestStatus), 2) + "");

            // 均量
            pQuoteData.setAvgVolumeText(QuoteUtils.formatAmount(pStockData[36], resolveDecimals(digitsOfTrade, pStockData,
                  46, pRequestStatus), 2) + "");

            // 换手率
            pQuoteData.setTurnoverText(QuoteUtils.formatPercent(pStockData[33], 10000, false));
            pQuoteData.setTurnoverColor(QuoteUtils.colorForCompare(pStockData[33], 0));

            pQuoteData.setRiseRatioText(QuoteUtils.formatPercent(pStockData[38], 10000, false));
            pQuoteData.setRiseRatioColor(QuoteUtils.colorForCompare(pStockData[38], 0));

            pQuoteData.setGrowthText(QuoteUtils.formatDecimal(pStockData[37], 2, 2));
            pQuoteData.setGrowthColor(QuoteUtils.colorForCompare(pStockData[37], 0));

            pQuoteData.setNetAssetText(QuoteUtils.formatDecimal(pStockData[39], 3, pPriceDigits));
            pQuoteData.setEarningsPerShareText(QuoteUtils.formatDecimal(pStockData[40], 4, pPriceDigits));
            pQuoteData.setEarningsPerShareColor(QuoteUtils.colorForCompare(pStockData[40], 0));

            // 市盈率 = 现价 / 每股收益
            if (pStockData[40] != 0) {
               // PE ratio is the last price times 10000 over earnings per share, only when EPS is
               // non-zero: 1500 and 300 give 50000 before formatting.
               pQuoteData.setPeRatioText(QuoteUtils.formatDecimal(pStockData[4] * 10000 / pStockData[40],
                     QuoteUtils.getMarketDigits(pMarketType), pPriceDigits));

            }

            // 总股本与总市值
            pQuoteData.setTotalSharesText(QuoteUtils.formatAmount(pStockData[41],
                  ((pStockData[41] > 10000) ? (4) : (0)), pPriceDigits) + ((pStockData[41] > 10000) ? "亿" : "万"));
            // Market value is shares times last price times 10000; shares above 10000 are shown in
            // the larger unit with 4 digits.
            pQuoteData.setTotalValueText(QuoteUtils.formatAmountOrInt(pStockData[41] * pStockData[4] * 10000,
                  QuoteUtils.getMarketDigits(pMarketType), pPriceDigits, true));

            // 流通股本与流通市值
            pQuoteData.setFloatSharesText(QuoteUtils.formatAmount(pStockData[42],
                  ((pStockData[42] > 10000) ? (4) : (0)), pPriceDigits) + ((pStockData[42] > 10000) ? "亿" : "万"));
            pQuoteData.setFloatValueText(QuoteUtils.formatAmountOrInt(pStockData[42] * pStockData[4] * 10000,
                  QuoteUtils.getMarketDigits(pMarketType), pPriceDigits, true));
         }

         // Status-code requests add a shares suffix to the volume; connect requests below show
         // fund flow from values 47 (in) and 48 (out).
         if (isStatusCode(pRequestStatus)) {
            pQuoteData.setVolumeText(QuoteUtils.formatDouble((double) pStockData[5]) + "股");
         }

         if (isConnectCode(pRequestStatus)) {
            // 总手
            pQuoteData.setVolumeText(QuoteUtils.formatDouble((double) pStockData[5]));

            pQuoteData.setAvgPriceText(QuoteUtils.formatDouble((double) pStockData[35]));

            pQuoteData.setAvgVolumeText(QuoteUtils.formatDouble((double) pStockData[36]));

            pQuoteData.setBuyAmountText(pStockData[9] + "");
            pQuoteData.setSellAmountText(pStockData[10] + "");
            pQuoteData.setNetAmountText(pStockData[11] + "");

            // 资金流入
            pQuoteData.setOuterVolumeText(QuoteUtils.formatDouble((double) pStockData[47]));
            // 资金流出
            pQuoteData.setInnerVolumeText(QuoteUtils.formatDouble((double) pStockData[48]));
            // 资金占比
            Long oTempLongCapital = 0L;
            // Fund ratio is (in - out) * 10000 / (in + out): 300 in and 100 out give 5000; both 0
            // gives 0.
            if (pStockData[47] + pStockData[48] != 0) {
               oTempLongCapital = (pStockData[47] - pStockData[48]) * 10000 / (pStockData[47] + pStockData[48]);
            }
            pQuoteData.setOrderRatioText(QuoteUtils.formatPercent(oTempLongCapital.longValue(), 10000, false));
            pQuoteData.setOrderRatioColor(QuoteUtils.colorForCompare(oTempLongCapital.longValue(), 0L));
            // 净流入
            pQuoteData.setOrderDiffText(QuoteUtils.formatDouble((double) (pStockData[47] - pStockData[48])));

            pQuoteData.setOrderDiffColor(QuoteUtils.colorForCompare(pStockData[47] - pStockData[48], 0));
         }

         if (isStatusCode(pMarketType)) {
            pQuoteData.setOrderDiffText(QuoteUtils.formatDouble((double) pStockData[32]) + "股");
         }
         break;
      }

      // Extra depth levels 11 to 20 come as price and volume pairs from the AnswerNo values.
      if (null != pDynaData) {
         // 扩展档位: 每档为价格和数量
         pQuoteData.setDepthPriceText11(QuoteUtils.formatChange(pDynaData[0], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor11(QuoteUtils.colorForCompare(pDynaData[0], oTempDwLastPrice));
         pQuoteData.setDepthVolume11(pDynaData[1]);

         pQuoteData.setDepthPriceText12(QuoteUtils.formatChange(pDynaData[2], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor12(QuoteUtils.colorForCompare(pDynaData[2], oTempDwLastPrice));
         pQuoteData.setDepthVolume12(pDynaData[3]);

         pQuoteData.setDepthPriceText13(QuoteUtils.formatChange(pDynaData[4], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor13(QuoteUtils.colorForCompare(pDynaData[4], oTempDwLastPrice));
         pQuoteData.setDepthVolume13(pDynaData[5]);

         pQuoteData.setDepthPriceText14(QuoteUtils.formatChange(pDynaData[6], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor14(QuoteUtils.colorForCompare(pDynaData[6], oTempDwLastPrice));
         pQuoteData.setDepthVolume14(pDynaData[7]);

         pQuoteData.setDepthPriceText15(QuoteUtils.formatChange(pDynaData[8], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor15(QuoteUtils.colorForCompare(pDynaData[8], oTempDwLastPrice));
         pQuoteData.setDepthVolume15(pDynaData[9]);

         pQuoteData.setDepthPriceText16(QuoteUtils.formatChange(pDynaData[10], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor16(QuoteUtils.colorForCompare(pDynaData[10], oTempDwLastPrice));
         pQuoteData.setDepthVolume16(pDynaData[11]);

         pQuoteData.setDepthPriceText17(QuoteUtils.formatChange(pDynaData[12], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor17(QuoteUtils.colorForCompare(pDynaData[12], oTempDwLastPrice));
         pQuoteData.setDepthVolume17(pDynaData[13]);

         pQuoteData.setDepthPriceText18(QuoteUtils.formatChange(pDynaData[14], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor18(QuoteUtils.colorForCompare(pDynaData[14], oTempDwLastPrice));
         pQuoteData.setDepthVolume18(pDynaData[15]);

         pQuoteData.setDepthPriceText19(QuoteUtils.formatChange(pDynaData[16], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor19(QuoteUtils.colorForCompare(pDynaData[16], oTempDwLastPrice));
         pQuoteData.setDepthVolume19(pDynaData[17]);

         pQuoteData.setDepthPriceText20(QuoteUtils.formatChange(pDynaData[18], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor20(QuoteUtils.colorForCompare(pDynaData[18], oTempDwLastPrice));
         pQuoteData.setDepthVolume20(pDynaData[19]);
      }
    }

    return pQuoteData;
 }


   /**
    * 第4位或第5位为1时返回true
    *
    * @param pCode 代码
    * @return 是或不是
    */
   public boolean isValidCode(String pCode) {
       return !QuoteUtils.isEmptyString(pCode) && 5 <= pCode.length() &&
               ((QuoteUtils.parseIntOrDefault(pCode.substring(3, 4)) == 1) ||
                       (QuoteUtils.parseIntOrDefault(pCode.substring(4, 5)) == 1));
   }


   /**
    * 代码以"1"开头且长度大于1时返回true
    *
    * @param pCode 代码
    * @return 是或不是
    */
   public boolean isMarketCode(String pCode) {
       return (pCode != null) && (1 < pCode.length()) && ("1".equals(pCode.substring(0, 1)));
   }


   /**
    * 解析数字小数位数
    *
    * @param pDigits 缺省的小数位, 小于0时重新计算
    * @param pStockData 数据Buf
    * @param pIndex 小数单位所在数据位置
    * @param req_type 请求类型
    * @return 返回有效的小数位数
    */
   private int resolveDecimals(int pDigits, long[] pStockData, int pIndex, int req_type) {

      if (pDigits < 0) {
         // A unit of 1 gives 0 digits, 10 gives 1, and any other positive unit 2: a unit of 100
         // gives 2.
         if (pIndex >= 0 && pIndex < pStockData.length && pStockData[pIndex] > 0) {
            if ((int) pStockData[pIndex] == 1) {
               pDigits = 0;
            } else if ((int) pStockData[pIndex] == 10) {
               pDigits = 1;
            } else {
               pDigits = 2;
            }
         } else {
            // Without a unit, status, tick and special-status requests use 0 digits, response
            // types 1 and the rest 2.
            if (isStatusCode(req_type) || isTickCode(req_type) || isSpecialStatus(req_type)) {
               pDigits = 0;
            } else if (isResponseType(req_type)) {
               pDigits = 1;
            } else {
               pDigits = 2;
            }
         }

      }
      return pDigits;
   }


   /**
    * 刷新行情顶部界面
    *
    * @param pPageId 当前页面编号
    */
   public void repaintTopQuote(int pPageId) {
    // Skips while paused; pages 1600 and 1601 push an empty request to their static quote bar, and
    // failures are logged.
    if (!paused) {
       switch (pPageId) {
       case 1600:
          try {
             TrendLayout.topQuoteBar.setResponse(new LinkRequest(0, 0, null));
          } catch (Exception e) {
             Logger.log("RC.repaintTopHq", Logger.getStackTrace(e));
          }
          break;
       case 1601:
          try {
             TechChartLayout.quoteView.setResponse(new LinkRequest(0, 0, null));
          } catch (Exception e) {
             Logger.log("RC.repaintTopHq", Logger.getStackTrace(e));
          }
          break;
       default:
          break;
       }
    }
   }


   /**
    * 用replacement替换source中第一次出现的target
    */
   public static String replaceFirst(String source, String target, String replacement) {
    int indexOf = source.indexOf(target);
    return indexOf >= 0
          ? source.substring(0, indexOf) + replacement + source.substring(indexOf + target.length(), source.length())
          : source;
   }


   /**
    * 用股票代码替换模板中的"######", 代码为空时使用"1A0001"
    */
   public static String fillCodePlaceholder(String template, String code) {
    // An empty code is replaced by the default code 1A0001.
    return replaceFirst(template, "######", QuoteUtils.isEmptyString(code) ? "1A0001" : code);
   }


   /**
    * Same value as accountReady.
    */
   public static boolean  isInputBlocked() {
    return  accountReady;
   }


   /***************************************************************
    * 隐藏软键盘
    */
   public void hideKeyboard() {
    // Hides the soft keyboard for each edit field in cachedVector that is still attached to a
    // window.
    if (null != cachedVector && cachedVector.size() > 0) {
       InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
       if (imm != null) {
          for (int i = 0; i < cachedVector.size(); i++) {
             EditText oEditText = (EditText) cachedVector.get(i);
             if (null != oEditText) {
                if (null != oEditText.getWindowToken()) {
                   imm.hideSoftInputFromWindow(oEditText.getWindowToken(), 0);
                }
             }
          }
       }
    }
 }


   /***************************************************************
    * 重置登录状态并刷新当前页
    *
    * @param pViewGroupBase
    */
   public void resetAndReload(View pViewGroupBase) {
    // Clears the login flags and stored codes, then unchecks item 1000 on the active holder; the
    // view must be a ViewGroupBase or MyScrollView.
    accountReady = false;
    hasAccount = false;
    hasTradeAccount = false;
    hasOptionFlag = false;
    lastCode = "";
    locked = false;
    saveMobilePass(currentActivity, true);
    toViewGroup(pViewGroupBase).getActiveHolder(toViewGroup(pViewGroupBase).currentView).setItemChecked(
          1000, false);

   }


   /**
    * Handles a session end. Channel 2800 removes the account named by the token type from
    * accountList; channels 1600 to 1602, 2700 and 2702 clear the flags and panels. Then, unless
    * the action is 223, it logs out trade on an error action and unchecks the page items.
    */
   public void handleMessage(LinkRequest inmessage) {
    if (appState.tabCount != 2700 && appState.tabCount != 2702 && appState.tabCount != 1600 &&
         appState.tabCount != 1602 && appState.tabCount != 1601) {
       if (appState.tabCount == 2800) {
          String title = "";
          switch (inmessage.tokenType) {
          case 1:
             hasTradeAccount = false;
             // pendingRequest must be set for token type 1, and currentPage for the default case.
             title = pendingRequest.title;
             pendingRequest = null;
             break;
          case 2:
             break;
          default:
             hasAccount = false;
             title = currentPage.title;
             currentPage = null;
             break;
          }
          //检查并删除列表中的账户信息
          if (accountList != null && accountList.size() > 0) {
             for (int i = 0; i < accountList.size(); i++) {
                if (title.equals(((ToolState) accountList.get(i)).title)) {
                   accountList.remove(i);
                   break;
                }
             }
          }
       }
    } else {
       hasAccount = false;
       hasTradeAccount = false;
       leftPanel = null;
       rightPanel = null;
    }
    if (inmessage.action != 223) {
       // Page 2050 is unchecked by default, 4020 after an error; channels 1500 to 1599 use 2050
       // and record the login type.
       int pagecode = 2050;
       if (QuoteUtils.isErrorCode(inmessage.action)) {
          getInstance().logoutTrade();
             pagecode = 4020;
             if (appState.tabCount >= 1500 && appState.tabCount < 1600) {
                pagecode = 2050;
                QuoteUtils.writeSetting("PARAM_TRADE_LOGINTYPE", "1");
             }

       } else {
          hasAccount = false;
          if (appState.tabCount >= 1500 && appState.tabCount < 1600) {
             QuoteUtils.writeSetting("PARAM_TRADE_LOGINTYPE", "0");
          }
       }
       if (appState.tabCount == 1600 || appState.tabCount == 1602) {
          if (inmessage.page != null) {
             if (inmessage.page instanceof LayoutBase) {
                pagecode = ((LayoutBase) inmessage.page).state.pageId;
             } else if (inmessage.page instanceof ScrollableTableView) {
                pagecode = ((ScrollableTableView) inmessage.page).pageInfo.pageId;
             }
          }
       }
       if (inmessage.page != null) {
          // The default page 1287 takes precedence over appState's page mode.
          int code = (PageManager.getDefaultPageId() == 1287) ? 1287
                : appState.pageMode;
          inmessage.page.setItemChecked(code, false);
          inmessage.page.setItemChecked(pagecode, false);
       }
    }
   }


   /*****************************************************************
    * attachPage 绑定当前页面
    *****************************************************************/
   public void attachPage(ViewGroupBase pViewGroupBase) {
    // Binds the page to the push service and, when the crash handler exists, to it too.
    tztMsgService.setCurrentView(pViewGroupBase);
    if (!CrashHandler.isInstanceNull()) {
       CrashHandler.getInstance().setActivity(pViewGroupBase);
    }
   }


	/**
	 * 检查用户账号类型是否可以使用功能，不可用时弹出提示
	 * @param code ，功能号
	 * @return 已弹出提示时返回true
	 */
	public static boolean checkFeatureAccess(int code, Object holder) {
		if (holder == null)
			return false;
		boolean flag = false;

		// Only channel 1600 with rotation allowed checks anything.
		if (appState.tabCount == 1600 && appState.allowRotate) {
			if (holder instanceof LayoutBase) {
				// A layout gets the notice when the code is allowed in mode 1 or is 1519 to 1521
				// and the account kind is set and not "2"; an activity always gets the dialog,
				// with no code or account check.
				if ((isAllowed(code, 1) || code == 1519 || code == 1520 || code  == 1521) && configMap != null
						&& !QuoteUtils.isEmptyString((String) configMap.get("jyaccountkind".toUpperCase()))
						&& !((String) configMap.get("jyaccountkind".toUpperCase())).equals("2")) {
					flag = true;
					((LayoutBase)holder).showDialog2(941, "", "很抱歉！该功能仅对鼎信用户提供,请退出程序重新登录。",
							3);
					return flag;
				}
			} else if (holder instanceof Activity) {
				// 弹出提示框
				AlertDialog.Builder dialog = new AlertDialog.Builder((Activity) holder);
				dialog.setTitle("提示信息");
				dialog.setMessage("很抱歉！该功能仅对鼎信用户提供,请退出程序重新登录。");
				dialog.setPositiveButton("确定", new NoOpClickListener());
				dialog.setCancelable(false);
				dialog.create();
				dialog.show();

				flag = true;
				return flag;
			}
		}

		return flag;
	}

	

	/**
	 * 获取当前日期（yyyyMMdd）
	 * 
	 * @return
	 */
	public String getTodayDate() {
		Date date = new Date();
		SimpleDateFormat d = new SimpleDateFormat("yyyyMMdd");
		String s = d.format(date);
		return s;
	}


	/**
	 * 格式化金额
	 * 
	 * @param amount
	 * @param unit
	 *              类型代码，决定金额的缩小倍数
	 * @return
	 */
	public String formatAmount(long amount, int unit) {
		// Status and tick units keep the amount; type 2 divides by 100, others by 10: 50000 with a
		// type-2 unit becomes 500.
		if (!isStatusCode(unit) && !isTickCode(unit)) {
			if (AppController.getInstance().getChannelType(unit) != 2) {
				amount /= 10;
			} else {
				amount /= 100;
			}
		}
		if (amount > 10000) {
			return QuoteUtils.formatAmount(amount, 0, 2);
		} else
			return String.valueOf(amount);
	}


	/**
	 * 手机号中间用*填充
	 * 
	 * @return
	 */
	public static String maskPhone(String phone) {
		// Keeps the first and last two characters only in channel 2800: "1234567" becomes
		// "12**67".
		if (appState.tabCount == 2800 && oneValue == 1 && phone.length() > 3) {
			return phone.substring(0, 2) + "**" + phone.substring(phone.length() - 2, phone.length());
		} else
			return phone;
	}


	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		// Reads the system status_bar_height dimension.
		return Resources.getSystem().getDimensionPixelSize(
				Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
	}


	/**
	 * 判断网络类型：wifi、net、wap，其他返回空串
	 */
	public static String getNetworkType(Activity activity) {
		// A null activity falls back to currentActivity; the extra info is read only when the
		// mobile type is not TYPE_MOBILE.
		String wifiState = "";
		
		if (activity == null) {
			activity = AppController.currentActivity;
		}
		
		ConnectivityManager connectManager = (ConnectivityManager)activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectManager.getActiveNetworkInfo();

		if (mobNetInfo != null) {
			String typeName = mobNetInfo.getTypeName();
			String extra = mobNetInfo.getExtraInfo();
			int type = mobNetInfo.getType();

			if (typeName.equals("WIFI") || type == ConnectivityManager.TYPE_WIFI) {
				wifiState = "wifi";
			} else if (typeName.equals("MOBILE")) {
				if (type == ConnectivityManager.TYPE_MOBILE || extra.equals("cmnet")) {
					wifiState = "net";
				} else if (extra.equals("cmwap")) {
					wifiState = "wap";
				}
			}
		}
		return wifiState;
	}


	/*** 获取地理位置 ***/
	public void startLocation(Activity activity) {
		
		// Configures the application's location client with a 3-second scan and no cache, then
		// starts it unless it is already running; it also stores the vibrator service on the
		// application.
		if (activity == null) {
			activity = AppController.currentActivity;
		}
		
		if (locationClient == null
				|| (locationClient != null && !locationClient.isStarted())) {
			com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setServiceName("com.baidu.location.service_v2.9");
			option.setPoiExtraInfo(true);
			option.setAddrType("all");
			option.setScanSpan(3 * 1000);
			option.setPriority(1);
			option.setPoiNumber(10);
			option.disableCache(true);
			((MainApplication) activity.getApplication()).vibrator = (Vibrator) activity.getApplication()
					.getSystemService(Context.VIBRATOR_SERVICE);
			locationClient = ((MainApplication) activity.getApplication()).locationClient;

			locationClient.setLocOption(option);// 设置定位参数
			locationClient.start();// 开始定位
		}
	}


	/*** 关闭地理位置 ***/
	public void stopLocation() {
		// Stops and releases the client only while it is running.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop(); // 关闭定位
			locationClient = null;
		}
	}


	/**
	 * 是否需要显示帮助页
	 * 
	 * @param PackageId
	 *            与保存的标志进行匹配，不同的话认为是需要再次显示
	 * @return
	 */
	public static boolean isShowIntroPage(String PackageId) {
		// True unless DataFile 42 holds exactly PackageId; a read error returns false, so a broken
		// file hides the page.
		boolean show = true;
		try {
			DataFile file = new DataFile(42, false);
			byte[] bArr = file.readAll();
			file.close();
			if (bArr != null && bArr.length > 0) {
				String s = new String(bArr);
				if (s != null && s.length() > 0 && s.equals(PackageId)) {
					show = false;
				}
			}
		} catch (Exception E) {
			Logger.log("IsShowIntroPage", Logger.getStackTrace(E));
			show = false;
		}

		return show;
	}


	/**
	 * 保存已经显示过帮助页的PackageId进文件
	 * 
	 * @param PackageId
	 *            标志数据
	 */
	public static void setShowIntroPage(String PackageId) {
		try {
			// Overwrites DataFile 42 with PackageId.
			DataFile file = new DataFile(42, true);
			file.write(PackageId);
			file.close();
		} catch (Exception E) {
			Logger.log("setShowIntroPage", Logger.getStackTrace(E));
		}
	}


	/**
	 * 从文件存储中读取uniqueid，文件不存在或为空时不做修改。
	 */
	public static void loadUniqueId() {
		// 读取手机特征码
        try {
	        // A missing or empty file keeps uniqueId and errors are ignored; a found id is also
	        // handed to the analytics SDK.
	        DataFile file = new DataFile(45, false);
			byte[] bArr = file.readAll();
			file.close();
			if (bArr != null && bArr.length > 0) {
				String id = new String(bArr);
				
				if (id != null && id.length() > 0) {
					uniqueId = id;
					HTSCAnalyticsSDK.getInstance().setUniqueId(uniqueId);
				}
			}
        } catch(Exception E) {
        	
        }
	}

	
	/**
	 * 保存uniqueid到文件。
	 * 参数：uniqueId 手机识别码
	 */
	public static void saveUniqueId(String uniqueId) {
		try {
			// Updates the file and the SDK; the parameter hides the static field, which keeps its
			// old value.
			DataFile file = new DataFile(45, true);
			file.write(uniqueId);
			file.close();
			
			HTSCAnalyticsSDK.getInstance().setUniqueId(uniqueId);
		} catch (Exception ex) {
		}
	}

	
	/**
	 * 下载文件到/download/tempfiles目录
	 */
	public void downloadFile(String url, boolean showDialog) {
		
		// showDialog true sets isPopupLocked, which hides the start toast and the progress bar.
		isPopupLocked = showDialog;
		
		if (downloading) {
			Toast.makeText(currentActivity, "正在下载", Toast.LENGTH_SHORT).show();
		} else {
			if (!AppController.isPopupLocked)
				Toast.makeText(currentActivity, "开始下载", 0).show();

			String path = Environment.getExternalStorageDirectory() + "/download/tempfiles";
			File f = new File(path);
			if (!f.exists())
				f.mkdirs();

			// The file name is the last path segment of url.
			File tempfile = new File(path, url.substring(url.lastIndexOf("/") + 1));
			FloatingProgressBar pw = new FloatingProgressBar(currentActivity);
			if (!AppController.isPopupLocked)
				pw.show();

			HttpDownloader.download(url, tempfile, new FileDownloadCallback(this, tempfile, pw));
		}
	}


	 
	/**
	 * 举报帖子
	 */
	public void reportPost(String postId, String channelId, int type, String 发言类型) {
		// Sends an accuse request on the index link; uid is "0" when nobody is logged in.
		HttpRequest request = new HttpRequest(QuoteUtils.indexCache, 27006, new ReportCallback(this));
		request.addParam("uid", QuoteUtils.isEmptyString(UserSession.getUserId()) ? "0" : UserSession.getUserId());
		request.addParam("wtoken", UserSession.getToken());
		request.addParam("deviceId", uniqueId);
		request.addParam("postId", postId);
		request.addParam("authorType", "0");
		request.addParam("path", "/social/post");
		request.addParam("request", "accuse");
		request.addParam("reportId", String.valueOf(type));
		request.addParam("topicId", channelId);
		request.addParam("topicType", 发言类型);

		// Topics of type "1" also send a tracking event.
		if (isTopicTypeOne(发言类型)) {
			EventTracker.sendTaoLunQu("举报", null, UserSession.getUserId(), null, null, postId, null, String.valueOf(type));
		}

		request.addParam("MobileCode", mobileCode);
		request.addParam("CFrom", channelFrom);
		request.addParam("TFrom", appState.appName);
		request.addParam("token", LinkRequest.token);
		request.addParam("27CheckFlag", "1");
		request.send();
	}

	
	/**
	 * 主题类型是否为"1"
	 * 
	 * @param topicType
	 *            主题类型
	 * @return boolean
	 */
	public boolean isTopicTypeOne(String topicType) {
		return "1".equals(topicType);
	}

	
	/**
	 * 创建新主题
	 * @param topicId
	 * @param postContent
	 * @param postTitle
	 */
	public void createPost(String topicId, String postContent, String postTitle) {
		publishPost(topicId, null, postContent, postTitle, "1");
	}

	
	/**
	 * 发布新帖子
	 * @param topicId
	 * @param originPostId
	 * @param postContent
	 * @param postTitle
	 * @param topicType
	 */
	public void publishPost(String topicId, String originPostId, String postContent, String postTitle, String topicType) {
		// A non-empty originPostId makes it a reply with an empty title; otherwise a new post with
		// postTitle.
		HttpRequest request = new HttpRequest(QuoteUtils.indexCache, 27006, new ReplyCallback(this));
		request.addParam("uid", UserSession.getUserId());
		request.addParam("wtoken", UserSession.getToken());
		request.addParam("path", "/social/post");
		if (!QuoteUtils.isEmptyString(originPostId)) {
			request.addParam("request", "reply");
			request.addParam("originPostId", originPostId);
			request.addParam("originTopicId", topicId);
			request.addParam("originTopicType", topicType);
			request.addParam("postTitle", "");
		} else {
			request.addParam("request", "post");
			request.addParam("postTitle", postTitle);
		}
		
		request.addParam("postContent", postContent);
		request.addParam("topicId", topicId);
		request.addParam("topicType", topicType);
		request.addParam("MobileCode", mobileCode);
		request.addParam("CFrom", channelFrom);
		request.addParam("TFrom", appState.appName);
		request.addParam("token", LinkRequest.token);
		request.addParam("27CheckFlag", "1");
		request.send();
	}

	
	/**
	 * @param productCode 产品代码
	 * @param isMouseEnter true 表示在线   false表示离线
	 * 更新聊天室状态
	 */
	public void updateChatStatus(String productCode , boolean isMouseEnter) {
		sendChatStatus(productCode,false,isMouseEnter);
	}

	
	/**
	 * 发送聊天室请求：点赞或更新在线状态
	 * @param productCode 产品代码
	 */
	private void sendChatStatus(String productCode, boolean isLike,boolean isMouseOn) {
		// Like (funcId 101330) or online status (101331 with Y or N).
		final HttpRequest request = new HttpRequest(QuoteUtils.indexCache, 27015, new PlayVideoCallback(this));
		request.addParam("path", "htsc_hub/chat");
		request.addParam("meetingId", productCode);
		if (isLike) {
			request.addParam("funcId", "101330");
		} else {
			request.addParam("funcId", "101331");
			request.addParam("uniqueId", uniqueId);
			
			if (isMouseOn) {
				request.addParam("isOnline", "Y");
			} else {
				request.addParam("isOnline", "N");
			}
		}
		request.addParam("MobileCode", mobileCode);
		request.addParam("CFrom", channelFrom);
		request.addParam("TFrom", appState.appName);
		request.addParam("token", LinkRequest.token);
		request.addParam("27CheckFlag", "1");
		request.send();
	}


	
	// 聊天室评论统计
	public void queryProductChat(String productCode) {
		final HttpRequest request = new HttpRequest(QuoteUtils.indexCache, 27015,
				new CommentStatCallback(this));
		request.addParam("path", "htsc_hub/chat");
		request.addParam("productCode", productCode);
		request.addParam("funcId", "101360");
		request.addParam("MobileCode", mobileCode);
		request.addParam("CFrom", channelFrom);
		request.addParam("authorId", UserSession.getUserId());
		request.addParam("uniqueId", uniqueId);
		request.addParam("TFrom", appState.appName);
		request.addParam("token", LinkRequest.token);
		request.addParam("27CheckFlag", "1");
		request.send();
	}

	
	/**
	 * 点赞
	 * @param postId
	 * @param topicId
	 * @param topicType
	 */
	public void likePost(String postId, String topicId, String topicType) {
		final HttpRequest request = new HttpRequest(QuoteUtils.indexCache, 27006, new LikePostCallback(this));
		request.addParam("request", "like");
		request.addParam("uid", UserSession.getUserId());
		request.addParam("wtoken", UserSession.getToken());
		request.addParam("postId", postId);
		request.addParam("deviceId", uniqueId);
		request.addParam("authorType", "0");
		request.addParam("path", "/social/post");
		request.addParam("topicType", topicType);
		request.addParam("topicId", topicId);
		request.addParam("MobileCode", mobileCode);
		request.addParam("CFrom", channelFrom);
		request.addParam("TFrom", appState.appName);
		request.addParam("token", LinkRequest.token);
		request.addParam("27CheckFlag", "1");
		request.send();
	}

	
	/**
	 * 请求分享内容
	 * @param topicType
	 * @param topicId
	 * @param postId
	 */
	public void requestShareInfo(String topicType, String topicId, String postId) {
		Map param = new HashMap();
		param.put("path", "/social/share_info");
		param.put("topicType", topicType);
		param.put("topicId", topicId);
		param.put("postId", postId);
		ProgressRequest.sendRequest(27006, param, new ShareCallback(this));
	}

	
	/**
	 * 查询用户权限
	 * 
	 * @param username
	 */
	public void queryClientInfo(String username) {
		// Sent on the price link with auth type 1.
		final HttpRequest request = new HttpRequest(QuoteUtils.priceCache, 27014, new AuthorityCallback(this));
		request.addParam("clientNo", username);
		request.addParam("authType", "1");
		request.addParam("path", "htsc_hub/pc");
		request.addParam("funcId", "104023");
		request.addParam("MobileCode", mobileCode);
		request.addParam("CFrom", channelFrom);
		request.addParam("TFrom", appState.appName);
		request.addParam("token", LinkRequest.token);
		request.addParam("27CheckFlag", "1");
		request.send();
	}

	
	/**
	 * 通知服务器用户主动退出
	 * 
	 * @param userId
	 *            用户名
	 */
	public static void sendExitPushMsg(String userId) {
		// Sent on the price link; getInstance builds the controller if needed for versionName.
		HttpRequest request = new HttpRequest(QuoteUtils.priceCache, 44801, new EmptyCallback());
		request.addParam("account", userId);// 保存账号
		request.addParam("uniqueid", uniqueId);
		request.addParam("tfrom", appState.appName);
		request.addParam("version", AppController.getInstance().versionName);
		request.send();
		Logger.log("OnSendExitPushMsg", "===============================");
	}

	
	/**
	 * 设置各功能模块的显示状态
	 */
	public void setLayoutState(int t1, int t2, int t3, int t4, int t5, boolean tb ,boolean tc ,boolean zz1 , boolean zz2 ,boolean zz3) {
		// Row 2 of indicatorTexts must have at least seven cells.
		indicatorTexts[2][2] = String.valueOf(t1);
		indicatorTexts[2][3] = String.valueOf(t2);
		indicatorTexts[2][4] = String.valueOf(t3);
		indicatorTexts[2][5] = String.valueOf(t4);
		indicatorTexts[2][6] = String.valueOf(t5);
		checkFlags[0] = tb;
		checkFlags[1] = tc;
		checkFlags[2] = zz1;
		checkFlags[3] = zz2;
		checkFlags[4] = zz3;

		saveConfig();
	}

	
	/**
	 * 设置各功能模块的显示状态
	 */
	public void setLayoutState(int t1, int t2, int t3, int t4, int t5, boolean tb ,boolean tc ,boolean zz1 , boolean zz2 ,boolean zz3, int rotatetype) {
		// Same as the overload above, and also stores the adjustment mode.
		indicatorTexts[2][2] = String.valueOf(t1);
		indicatorTexts[2][3] = String.valueOf(t2);
		indicatorTexts[2][4] = String.valueOf(t3);
		indicatorTexts[2][5] = String.valueOf(t4);
		indicatorTexts[2][6] = String.valueOf(t5);
		checkFlags[0] = tb;
		checkFlags[1] = tc;
		checkFlags[2] = zz1;
		checkFlags[3] = zz2;
		checkFlags[4] = zz3;
		
		fuquanMode = rotatetype;

		saveConfig();
	}

	
	/**
	 * 指数：上证指数->上证
	 * 创业板指->创业板
	 * 深证成指->深证
	 * @param index
	 * @return
	 */
	public static String truncateIndexCode(String index) {
		// Cuts three known index names to their first two or three characters; index must not be
		// null.
		String cutedString = index;
		
		if (cutedString.equals("上证指数") || cutedString.equals("深证成指")) {
			return index.substring(0, 2);
		} else if (cutedString.equals("创业板指")) {
			return index.substring(0, 3);
		}
		
		return cutedString;
	}

	
	/**
	 * 获取星期标题
	 * 
	 * @param date
	 *            指定日期，当为空时取当前日期
	 * @return 星期标题
	 */
	public static String getWeekdayName(Date date) {
		String weekDaysName[] = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar dt = Calendar.getInstance();
		int dayOfWeek;

		if (date != null) {
			dt.setTime(date);
		}

		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one indexes the array from Sunday.
		dayOfWeek = dt.get(Calendar.DAY_OF_WEEK) - 1;

		if (dayOfWeek < 0) {
			dayOfWeek = 0;
		}
		return weekDaysName[dayOfWeek];
	}

	
	/**
	 * 判断是否是特殊的几个产品
	 * 
	 * @param productCode
	 * @return
	 */
	public boolean isSpecialProduct(String productCode) {
		if (QuoteUtils.isEmptyString(productCode))
			return false;

		if (productCode.equals("1A0001") || productCode.equals("399005")
				|| productCode.equals("399006") || productCode.equals("2A01")
				|| productCode.equals("399305") || productCode.equals("1B0008")
				|| productCode.equals("2C03") || productCode.equals("2C02")
				|| productCode.equals("1A0003") || productCode.equals("1A0002")) {
			return true;
		}

		return false;
	}

	
	/**
	 * 在主UI线程中执行runnable任务
	 */
	public static void runOnMainThread() {
		// Posts the logout dialog runnable to the current activity's UI thread.
		currentActivity.runOnUiThread(new LogoutDialogRunnable());
	}

	
	/**
	 * 显示退出成功
	 */
	public static void showLogoutSuccess() {
		// currentActivity must be the MainActivity, and its active holder a LayoutBase.
		logoutUser();
		MainActivity activity = (MainActivity) currentActivity;
		FormEvents form = activity.mainView.pageView.getActiveHolder((View) null);
		ViewGroupBase main = getInstance().toViewGroup(((LayoutBase) form).hostView);
		main.actionHelper.reset();
		
		CommonDialog.showDialog(currentActivity, "系统提示", "注册账号已成功退出", true, new NoOpDialogCallback());
	}


	/**
	 * 退出帐号
	 */
	public static void logoutUser() {
		// Keeps the user id before the session is cleared; rootHandler must exist for message 98.
		currentTitle2 = UserSession.getUserId();
		
		// 发送退出推送通知
		new NotificationLogoutThread().start();
		// 清空登陆状态信息
		UserSession.clearSession();
		ApplicationGlobal.rootHandler.sendEmptyMessage(98);
	}

	
	/**
	 * 请求服务器系统状态
	 */
	public void requestAccountStatus() {
		// Only when the frame shows a title: without a stored date it requests 41059; with one,
		// and the intro already seen for noticeId, 41056 from that date.
		if (appState.frame.showTitle) {
			if (dateHelper == null) {
				dateHelper = new StockDatabase(this);
			}
			
			if (!dateHelper.loadCurDate()) {		
				final HttpRequest request = new HttpRequest(QuoteUtils.priceCache, 41059, new GridDataCallback(this));
				request.addParam("MobileCode", mobileCode);
				request.addParam("CFrom", channelFrom);
				request.addParam("TFrom", appState.appName);
				request.addParam("token", LinkRequest.token);
				request.addParam("27CheckFlag", "1");
				request.send();
			} else if (!isShowIntroPage(noticeId)) {
				final HttpRequest request2 = new HttpRequest(QuoteUtils.priceCache, 41056, new GridDataHandler(this));
				request2.addParam("newtype", "1");
				request2.addParam("BeginDate", dateHelper.getCurDate());
				request2.addParam("MobileCode", mobileCode);
				request2.addParam("CFrom", channelFrom);
				request2.addParam("TFrom", appState.appName);
				request2.addParam("token", LinkRequest.token);
				request2.addParam("27CheckFlag", "1");
				request2.send();
			}
		}
	}


	@Override
	public void onConnected(SocketLink link) {
	}

	
	@Override
	public void onClosed(SocketLink link, String reason) {
	}

	
	@Override
	public void onStateChanged(SocketLink link, int state) {
		// With feedback on, reports the state change and names the link by which static link it
		// is.
		Logger.log("dev", "OnOtherEvent link = " + link + " arg1 = " + state);
		if (FeedbackReporter.enabled) {
			HashMap<String, String> params = new HashMap<String, String>();
			if (link != null) {
				if (link.equals(QuoteUtils.volumeCache)) {
					params.put("link", "均衡服务器异常");
				} else if (link.equals(QuoteUtils.priceCache)) {
					params.put("link", "行情服务器异常");
				} else if (link.equals(QuoteUtils.indexCache)) {
					params.put("link", "交易服务器异常");
				} else if (link.equals(QuoteUtils.stockCache)) {
					params.put("link", "资讯服务器异常");
				}
			}
			params.put("arg0", "" + link);
			params.put("arg1", String.valueOf(state));

			FeedbackReporter.reportText("201", params);
		}
	}

	
	@Override
	public void onDataReceived(SocketLink link, ResponseData responseData) {
	}


	/**
	 * 将报文的返回解析为表格项和键值项。
	 */
	public static void parseGridResponse(String response, Map gridMap, Map keyValueMap) {
		// Splits text into <GRID...> blocks and key=value lines: "A=1\r\n<GRID0>x\r\ny</GRID0>"
		// gives a=1 and grid0 mapped to [x, y]. Keys and grid names are lower-cased.
		int tagIndex = response.indexOf("<GRID");
		int endIndex = -1;
		List keyValueList = new LinkedList();

		if (gridMap != null) {
			gridMap.clear();
		}

		if (keyValueMap != null) {
			keyValueMap.clear();
		}

		int currentPos = 0;
		int maxLen = response.length();
		String keyValue, gridName;
		int keyIndex;

		while (currentPos < maxLen) {
			if (tagIndex >= 0) {
				endIndex = response.indexOf(">", tagIndex);
			}

			// With no further tag the rest is key=value text.
			if (endIndex < currentPos) {
				keyValueList.add(response.substring(currentPos));
				break;
			}

			if (endIndex > currentPos) {
				keyValueList.add(response.substring(currentPos, tagIndex));
			}

			gridName = response.substring(tagIndex + 1, endIndex);
			int closeIndex = response.indexOf("</" + gridName + ">", endIndex);

			// An unclosed tag makes the rest key=value text too.
			if (closeIndex < currentPos) {
				keyValueList.add(response.substring(currentPos));
				break;
			}

			if (gridMap != null) {
				keyValue = response.substring(tagIndex + gridName.length() + 2, closeIndex);
				String[] rowKey = keyValue.split("\r\n");
				gridMap.put(gridName.toLowerCase(), rowKey);
			}

			currentPos = closeIndex + gridName.length() + 3;
			tagIndex = response.indexOf("<GRID", currentPos);
		}

		if (keyValueMap != null) {
			String key, value;

			for (int i = 0; i < keyValueList.size(); i++) {
				String[] pairs = QuoteUtils.split2((String) keyValueList.get(i), "\r\n");

				for (int j = 0; j < pairs.length; j++) {
					keyValue = pairs[j];
					keyIndex = keyValue.indexOf("=");

					// Lines without '=' or starting with it are skipped.
					if (keyIndex > 0 && keyIndex < keyValue.length()) {
						key = keyValue.substring(0, keyIndex).toLowerCase();
						value = keyValue.substring(keyIndex + 1);
						keyValueMap.put(key, value);
					}
				}
			}
		}
	}

	/** Address of the notice page 1961 shows. */
	public String noticeUrl = "";

	/** Title of page 1609. */
	public String homeTitle = "";

	/**
	 * Records the activity a page runs in; a page passes null when it leaves it.
	 */
	public void setActivity(Activity pActivity) {
		// Stored in the static field, so it is shared by every page.
		activity = pActivity;
	}

	/**
	 * Position of the current trade account in accountList, sent as the AccountIndex request
	 * parameter; "-1" when no account is chosen.
	 */
	public String getAccountIndex() {
		return String.valueOf(accountList.indexOf(currentAccount));
	}

	/**
	 * Topic code of the stock discussion page that is open (StockDetailView).
	 */
	public String topicCode = "";

	public void setTopicCode(String topicCode) {
		this.topicCode = topicCode;
	}

	/**
	 * Tracking address of the web page being shown, kept until its end-of-page event is sent
	 * (TztWebViewClientListener).
	 */
	public static String talkingDataUrl;

	/** Told before a soft-update tip shows; none is registered unless a host sets one. */
	public com.landavan.android.simple.tool.softupdatetip.TipShownListener tipListener;

	public com.landavan.android.simple.tool.softupdatetip.TipShownListener getTipListener() {
		return tipListener;
	}

	/** 股转委托页保存的联系人信息（是否保存、联系人、联系方式） */
	public ToolState toolState;

    /** Bank codes of the trade account and the credit account (pages 4018 and 2132 send the first as BankIndent). */
    public static String[] bankIndents, altBankIndents;

	/**
	 * Grid and column positions of the index strip, shared by StockGridView, StockGridView2 and
	 * BroadcastForm; the grid text is kept in the file saveSessionToken writes.
	 */
	public IndexTableConfig indexTable;

	/** Selection a trade page keeps for the next visit of the same page (AccountTouchListener). */
	public String[][] savedSelection;

	/** Builds and reads action 117 of the trend page when set; none is registered by default. */
	public QuoteRequestHandler registerHandler;

	/** Column of the stock code and of the stock name in the last holdings answer of TradeOrderView. */
	public int stockIndex = -1;
	public int stockNameIndex = -1;

	/**
	 * Current choices of the K-line menu: cycle, main, sub and extra indicator. The menu rows carry
	 * them as 10000, 10100, 10200 and 10300 plus the choice; -1 is no choice.
	 */
	public int selectedCycle = -1;
	public int selectedMainIndicator = -1;
	public int selectedSubIndicator = -1;
	public int selectedExtraIndicator = -1;

	/** Set when a web page reported a network error (TztWebViewChromeListener). */
	public boolean networkError;

	/** Shows the network error a web page reported. */
	public void onNetworkError(String message) {
		Logger.log("NetworkError", message);
		if (currentActivity != null && !QuoteUtils.isEmptyString(message)) {
			currentActivity.runOnUiThread(new NetworkErrorToast(currentActivity, message));
		}
	}

	/** Shows one network error message as a short toast on the UI thread. */
	static class NetworkErrorToast implements Runnable {
		private final Activity activity;
		private final String message;

		NetworkErrorToast(Activity activity, String message) {
			this.activity = activity;
			this.message = message;
		}

		public void run() {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Index kinds and repo codes have no order book, so the trend page shows no pankou for them.
	 */
	public boolean hidesPankou(int marketNo, String code) {
		return isIndexMarket(marketNo) || isRepoCode(marketNo, code);
	}

	/** Trade flag of the quote held in cachedData when it is the quote of code, else "". */
	private String cachedTradeFlag(String code) {
		// "" when cachedData is missing, for another code, or has no trade flag.
		if (cachedData == null || code == null || !code.equals(cachedData.getCode())
				|| cachedData.getTradeFlag() == null) {
			return "";
		}
		return cachedData.getTradeFlag();
	}

	/** Margin-trading stock: the first digit of the quote's trade flag is 1. */
	public boolean isMarginStock(String code) {
		String flag = cachedTradeFlag(code);
		// Flag "1011" marks a margin stock; another code than the cached one gives false.
		return flag.length() > 0 && flag.charAt(0) == '1';
	}

	/**
	 * Hong Kong Connect stock: the connect part of the trade flag (characters 1 and 2 of a longer
	 * flag, as PankouView reads it) allows buying, selling or both.
	 */
	public boolean isHkConnectStock(String code) {
		String flag = cachedTradeFlag(code);
		// Flags longer than three characters are cut to characters 1 and 2: "0112" gives "11";
		// shorter flags compare whole.
		if (flag.length() > 3) {
			flag = flag.substring(1, 3);
		}
		return "01".equals(flag) || "10".equals(flag) || "11".equals(flag);
	}

	/** Start-up stage the welcome page has reached; 3 once the servers are set. */
	public int startupStage;

	/**
	 * The welcome page starts: nothing of the start-up has happened yet, and the links are set up
	 * from the settings before its request chain runs.
	 */
	public void prepareStartup() {
		// Resets the start-up state and sets up the links before the welcome page's request chain.
		welcomeDone = false;
		startupStage = 0;
		refreshAddressConfig();
	}

	public void postEvent(int stage) {
		// Only stage 3 sends the status request.
		startupStage = stage;
		Logger.log("startup", "stage=" + stage);
		// 服务器已设定: 打开本地股票库并请求其更新
		if (stage == 3) {
			requestAccountStatus();
		}
	}

	/** Reads the saved phone registration again, which sets accountReady when one is stored. */
	public void refreshState() {
		// May set accountReady for channels 1600 and 1602.
		loadMobilePass(currentActivity);
	}
}
