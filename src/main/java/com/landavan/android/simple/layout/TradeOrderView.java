/*
 * Builds and drives a stock order-entry screen with a stock-code row, an account row, price and
 * count rows with step buttons, a latest-price and available-count row, a three-page pager (level
 * quotes, trend chart, web holdings page) and a bottom button bar. The page id given to the
 * constructor picks tradeMode, the request actions, the labels and the button configuration. A
 * query round runs requestData, serialize fills parameters through setQueryEntrustParams, and
 * parse passes a query answer to parseQueryResult before applyRequest, reset and refresh2. Dialog
 * and spinner results come back through onScrolled, keyed by their id. isReq switches requestData
 * between query (false) and order (true), and doOrderRequest opens the confirmation only after a
 * query for the same code has set previousStockCode. stockCode, accountGrid with accountSelection,
 * and entrustModes with entrustModeIndex are shared by every step; onEnd and shouldHandleKey clear
 * them.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.PadViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ToggleListener;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.JX_viewpager;
import com.landavan.android.simple.config.htsccftui.tradesetting.PriceEditPage;
import com.landavan.android.simple.config.htsccftui.tradesetting.StockCodeCallback;
import com.landavan.android.simple.config.htsccftui.tradesetting.TradeTabPage;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineCrosshairView;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HtscNewHqBitmap;
import com.landavan.android.simple.layout.hkstocktong.ViewPagerAdapter2;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.SpinnerDropdown;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.android.simple.web.LocalHttpServer;
import com.landavan.hqlevel2.widget.BuySellLevelView;
import com.landavan.weakaccount.data.UserSession;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;

public class TradeOrderView extends LayoutBase implements OnPageChangeListener, ToggleListener {
    protected tztEditText priceEdit;
    protected tztEditText countEdit;
    protected TextView priceAddLabel;
    protected TextView priceSubLabel;
    protected TextView countAddLabel;
    protected TextView countSubLabel;
    protected TextView priceStepLabel;
    protected TextView priceStepValueLabel;
    protected TextView countDefaultLabel;
    protected TextView countDisplayLabel;
    protected View dividerView;
    protected ImageView accountIcon;
    protected ImageView clearIcon;
    protected ImageView entrustIcon;
    protected ImageView accountSelectIcon;
    protected ScrollView contentScroll;
    /**
     * Market code of the queried stock, read from the answer field "marketcode" or else from
     * column 1 of the first account row. Its "SH" or "SZ" prefix picks the entrust-mode table in
     * updateEntrustModes.
     */
    protected String marketCode;
    /**
     * Account rows from the answer "Grid": column 0 is the account sent as WTAccount, column 1 is
     * the type sent as WTAccountType and compared with marketCode, and column 2 is the available
     * count copied into maxCountText.
     */
    public String[][] accountGrid;
    protected FrameLayout headerFrame;
    protected LinearLayout stockCodeRow;
    protected LinearLayout accountRow;
    protected LinearLayout tabGroup;  //委托方式行
    protected LinearLayout priceRow;
    protected LinearLayout infoRow;
    protected LinearLayout countRow;
    protected LinearLayout convertRow;
    protected LinearLayout contentLayout2;
    protected LinearLayout popupPriceLayout;
    /**
     * Set to the current time at the end of every countTotalMoney call, whether or not a total was
     * shown.
     */
    protected long lastCalcTime;
    protected RelativeLayout mainLayout;
    protected TextView titleLabel;
    protected TextView accountLabel;
    protected TextView latestTitle;
    protected TextView latestValue;
    protected TextView availableTitle;
    protected TextView availableLabel;
    protected TextView popupPriceLabel;
    protected TextView popupHintLabel;
    protected TextView operationLabel;
    protected tztEditText stockCodeEdit;
    public FrameLayout chartFrame;
    public HtscNewHqBitmap bitmapView;
    public KLineCrosshairView crosshairView;
    public PriceEditPage priceEditPage;
    BuySellLevelView levelTwoWidget;
    /**
     * Code of the last answered query. doOrderRequest proceeds only when the code in the field
     * equals it, so an order always follows a query for the same stock.
     */
    protected String previousStockCode;
    public TextView entrustModeLabel;
    /**
     * Shanghai and Shenzhen entrust-mode tables parsed from trade settings in refreshData; each
     * row is {name, value}, and value "0" marks a limit order with an editable price.
     */
    public String[][] shEntrustModes;
    public String[][] szEntrustModes;
    /**
     * The table now in use, chosen from the two above or the built-in default. It is set to null
     * by onEnd and shouldHandleKey, so the next account selection with a known market rebuilds it.
     */
    public String[][] entrustModes;
    JX_viewpager viewPager;
    private PageConfig pageConfig;
    StockCodeCallback stockCodeCallback;
    public String accountType = "";
    public String account = "";
    /**
     * Message codes for messageHandler. parseQueryResult sends 562 literally when more than one
     * account choice arrives.
     */
    private final int messageWhatAccount;
    public final int messageWhatGrid;
    private final int messageWhatRefresh;
    private final int messageWhatReset;
    public final int mutedColor;
    /**
     * One-shot timer that sends the delayed price query after the price field loses focus. It is
     * replaced on each blur because a cancelled Timer cannot schedule again.
     */
    private Timer refreshTimer2;
    /**
     * Amount multiplier for countTotalMoney. -1 means not yet read; parseQueryResult fills it once
     * from the answer field "unit" when that is non-zero, and onClosed and onEnd reset it to -1.
     */
    private int moneyUnit;
    /**
     * Receives message 562 from parseQueryResult when several accounts can be chosen.
     */
    Handler messageHandler;
    /**
     * While true, requestData and onSelect do nothing, and a pick in dialog 936 is read as a row
     * of accountChoices.
     */
    public boolean selectingAccount;
    /**
     * Rows parsed by parseTable from the answer "GRID2" with the header row dropped. Column 2 of
     * the picked row becomes accountType.
     */
    public String[][] accountChoices;
    ArrayList extraItems;
    boolean initialState;
    public String stockName;
    /**
     * Raw available-count text from column 2 of the selected account row or from the 5888 answer.
     * onEditAction splits it and trimDecimals formats it for the label.
     */
    public String maxCountText;
    /**
     * onSelect takes its full form-filling path only while this is non-null; resetFields sets it
     * to "", which still passes.
     */
    public String actionTitle;
    /**
     * Sent as the NeedCheck parameter of every query.
     */
    private String needCheckFlag;
    /**
     * Values 5 to 8 are also set by the constructor, for pages 2151, 2152, 16010 and 16011.
     */
    protected int tradeMode; // 0=买、1=卖、2=行权、3=债券转股、4=债券回售
    protected String stockCode;
    protected String priceValue;
    protected String countValue;
    protected String direction;
    protected String remark;
    public String extraInfo;
    /**
     * false makes requestData send a query; true makes it send the order. Confirming an order
     * dialog sets it, and setOrderParams clears it once the order parameters are built.
     */
    protected boolean isReq;
    /**
     * Set to "1" each time it is sent, in a buy query (action 150) and in an order.
     */
    private String commBatchFlag;
    /**
     * Batch-entrust state from the answer of a buy query. -2 is the default, and doOrderRequest on
     * pages 2103 and 2151 branches on -1, 0, 1 and -2.
     */
    private int batchState;
    /**
     * Bank-money text from the buy-query answer. doOrderRequest shows it alone when batchState is
     * -1 and appends it to the confirmation when batchState is 0.
     */
    private String bankMoneyInfo;
    /**
     * Price tick used by the plus and minus price buttons. parseQueryResult sets it from the
     * answer field "Volume"; the default 0.01 matches volumeIndex 2.
     */
    protected float priceStep;
    protected float priceStepDisplay;
    /**
     * Scale used with priceStep in doUpPrice and doDownPrice. It is taken from
     * QuoteUtils.powersOfTen at volumeIndex and starts at 100.
     */
    int priceMultiplier;
    /**
     * Decimal-place index from the answer field "Volume". Zero or negative answers fall back to 2.
     */
    int volumeIndex;
    /**
     * Length filter for the stock-code field while it has focus. switchBuySell saves the code for
     * the other page only when it has exactly this length.
     */
    public int maxInputLength;
    /**
     * Step for the count buttons, reloaded from trade settings by refreshData.
     */
    public int defaultCount;
    /**
     * Column positions inside state.gridData read from the action 117 answer. -1 means unknown,
     * and onSelect refuses to build the dropdown while stockIndex or stockNameIndex is negative.
     */
    protected int stockIndex;
    protected int stockNameIndex;
    protected int marketCodeIndex;
    protected int accountIndex;
    /** Chosen row of accountGrid (dialog 936). */
    protected int accountSelection;
    /** Chosen bond operation (dialog 928): 0 conversion, 1 repurchase. */
    protected int operationIndex;
    /** Chosen row of entrustModes. */
    public int entrustModeIndex;
    /**
     * Column of the available count in state.gridData. onSelect only checks that it fits the row
     * width when it is non-negative.
     */
    protected int availableIndex;
    /**
     * Value column of the selected entrust-mode row. setOrderParams sends it as PriceType on pages
     * 2151 and 2152.
     */
    public String entrustModeValue;
    /**
     * While true, a pick in dialog 936 is read as an entrust-mode choice, and refreshEntrustMode
     * restores the price text when the limit mode is picked.
     */
    public boolean entrustPickPending;
    /**
     * Set when the price field loses focus and the delayed query is scheduled. It adds the Price
     * parameter to the query, makes onSelect refresh only the available label, and suppresses the
     * compliance request.
     */
    public boolean priceRefreshPending;
    /**
     * Computed once in the constructor from isMarginMode and canTrade.
     */
    public boolean tradeAllowed;
    public int panelWidth;
    protected final int labelColor;
    protected final int hintColor;
    /**
     * Row height from globals. topHeight and buttonHeight feed the mainLayout height in
     * updateAccountGridVisibility.
     */
    protected final int rowSize;
    protected final int topHeight;
    protected final int buttonHeight;
    final int rowBgColor;
    final int pageBgColor;
    final int tabBgColor;
    final int textGrayColor;
    final int riseColor;
    final int buttonBgColor;
    final int highlightColor;
    final int fallColor;
    final int dimColor;
    View.OnClickListener convertClickListener;
    RadioGroup tabRadioGroup;
    /**
     * The three pager pages in order: level-quote scroll view, trend chart and web holdings view.
     * refreshTrendTab reads index 1.
     */
    LinkedList pageList;
    RadioButton tabButton;
    int normalTextColor;
    int highlightTextColor;
    public KLineEventListener clsListener;

    /**
     * Sets field defaults, then reads the saved stock code and maps the page id to tradeMode,
     * refresh timer and recent-stock list before the first settings refresh. onShow builds the
     * widgets later, so methods called here must tolerate null views.
     */
    public TradeOrderView(Activity context, View parent, int pageId, PageConfig config) {
        super(context, parent, config, pageId, true);
        messageWhatAccount = 561;
        messageWhatGrid = 562;
        messageWhatRefresh = 563;
        messageWhatReset = 564;
        mutedColor = -5723992;
        refreshTimer2 = new Timer();
        moneyUnit = -1;
        messageHandler = new TradeMessageHandler(this);
        selectingAccount = false;
        accountChoices = null;
        extraItems = new ArrayList<>();
        initialState = true;
        stockName = "";
        maxCountText = "";
        actionTitle = "";
        needCheckFlag = "1";
        tradeMode = 0;
        stockCode = "";
        priceValue = "";
        countValue = "";
        direction = "";
        remark = "";
        extraInfo = "";
        isReq = false;
        commBatchFlag = "0";
        batchState = -2;
        bankMoneyInfo = "";
        priceStep = 0.01F;
        priceStepDisplay = 0.01F;
        priceMultiplier = 100;
        volumeIndex = 2;
        maxInputLength = 6;
        defaultCount = 100;
        stockIndex = -1;
        stockNameIndex = -1;
        marketCodeIndex = -1;
        accountIndex = -1;
        availableIndex = -1;
        entrustModeValue = "";
        entrustPickPending = false;
        priceRefreshPending = false;
        // canTrade as written returns true, so with it tradeAllowed is true for every page.
        tradeAllowed = !isMarginMode() || canTrade();
        panelWidth = globals.dpToPixels(130);
        labelColor = -8947849;
        hintColor = -8947849;
        rowSize = globals.rowHeight;
        // Row height plus padding on both sides; subtracted with buttonHeight from the content
        // height for mainLayout.
        topHeight = globals.rowHeight + pixelPadding * 2;
        buttonHeight = globals.rowHeight * 3 / 2;
        rowBgColor = -13422022;
        pageBgColor = -14474709;
        tabBgColor = -14474709;
        textGrayColor = -8947849;
        riseColor = -1918140;
        buttonBgColor = -12764093;
        highlightColor = -52172;
        fallColor = -8793835;
        dimColor = -5723992;
        convertClickListener = new BondOperationClickListener(this);
        tabRadioGroup = null;
        pageList = null;
        tabButton = null;
        normalTextColor = -8947849;
        highlightTextColor = -986896;
        clsListener = new ViewListenerAdapter(this);
        setGravity(3);
        state.pageId = pageId;
        // The code may be handed over by another page through the PARAM_STOCKCODE setting, for
        // example by switchBuySell.
        stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
        // A trailing "&" is cut off: "123456&" becomes "123456".
        if (!QuoteUtils.isEmptyString(stockCode) && stockCode.endsWith("&")) {
            stockCode = stockCode.substring(0, stockCode.length() - 1);
        }
        // Pages not listed keep tradeMode 0; page 2111 starts in mode 3 and dialog 928 can switch
        // it to 4.
        switch (state.pageId) {
            case 2103:
            case 3005:
            case 3007:
            case 3009:
            case 13016:
                tradeMode = 0;
                break;
            case 2104:
            case 3006:
            case 3008:
            case 3010:
            case 12319:
            case 13017:
                tradeMode = 1;
                break;
            case 2110:
                tradeMode = 2;
                break;
            case 2111:
                tradeMode = 3;
                break;
            case 2151:
                tradeMode = 5;
                break;
            case 2152:
                tradeMode = 6;
                break;
            case 16010:
                tradeMode = 7;
                break;
            case 16011:
                tradeMode = 8;
                break;
            default:
                break;
        }
        // Only these pages run the periodic refresh timer; onClosed restarts it and onBack, onEnd
        // and some errors stop it.
        switch (state.pageId) {
            case 2103:
            case 2104:
            case 2151:
            case 2152:
            case 12319:
            case 16010:
            case 16011:
                startRefreshTimer();
                break;
            default:
                break;
        }
        // Buy pages show the recent-stock list in the code dropdown, so the stored list is loaded
        // into state.gridData up front.
        switch (state.pageId) {
            case 2103:
            case 2151:
                state.gridData = loadRecentStocks();
                break;
            default:
                break;
        }
        // Loads settings and mode tables before onDataChanged.
        refreshData();
        onDataChanged();
    }

    /**
     * Sends a quiet buy query marked accountOnly, so parseQueryResult only refreshes the account
     * rows and leaves the stock fields alone.
     */
    public void requestQuote() {
        LinkRequest request = new LinkRequest(150, 1, this);
        request.quiet = true;
        request.accountOnly = true;
        request.start();
    }

    /**
     * Reloads the count step and both entrust-mode tables from trade settings, rebuilds
     * entrustModes for the current market, moves the pager to the default tab, and posts
     * RefreshRunnable2 to the UI thread with the mode value saved before the reload.
     */
    public void refreshData() {
        defaultCount = globals.tradeSettings.getAddCountOnce();
        // The current mode value is read before the mode tables are re-parsed, so RefreshRunnable2
        // gets the mode that was active before the refresh.
        String mode = entrustModes == null ? "" : entrustModes[entrustModeIndex][1];
        // parseCodeTable turns each setting into {name, value} rows.
        shEntrustModes = QuoteUtils.parseCodeTable(globals.tradeSettings.getStockPriceTypeHz());
        szEntrustModes = QuoteUtils.parseCodeTable(globals.tradeSettings.getStockPriceTypeSz());
        // Uses marketCode as it stands; before any query it is null or empty, which selects the
        // default two-row table.
        updateEntrustModes(marketCode);
        // viewPager exists only after onShow has run initTabs.
        if (viewPager != null) {
            int index = globals.tradeSettings.getBuyOrSellDefault();
            viewPager.setCurrentItem(index);
        }
        AppController.currentActivity.runOnUiThread(new RefreshRunnable2(this, mode));
    }

    /**
     * Arrow cells are 1.5 rows wide; the price and count fields take the content width minus two
     * of them.
     */
    public int getArrowWidth() {
        return globals.rowHeight * 3 / 2;
    }

    /**
     * Receives the raw answer text. A negative errorNo goes to error handling and a dialog; any
     * other result is passed on with sendTextMessage. Empty text is ignored entirely.
     */
    @Override
    public void addEntry(String queryString, int recordNum, LinkRequest request) {
        // A reply ends the busy state set by requestData.
        if (busy) {
            setStyle(false, true, 100);
        }
        if (!QuoteUtils.isEmptyString(queryString)) {
            // Login expiry and failed queries (actions 150 and 151) stop the refresh timer and
            // drop a pending price refresh, so a failing query does not repeat.
            if (request.errorNo < 0) {
                // A price refresh pending at the time of the error is cancelled together with the
                // timer.
                if (request.isLoginExpired() || request.action == 150 || request.action == 151) {
                    if (priceRefreshPending) {
                        priceRefreshPending = false;
                    }
                    stopTimer();
                }
                shouldHandleKey(2, request.errorNo, request.action);
                // Error -77 on a buy query with tabCount 1602 uses dialog 950, whose confirm key
                // opens the URL from the "tztnewstockurl" setting; a quiet request shows nothing.
                // Every other error shows dialog 938.
                boolean b = request.action == 150 && request.errorNo == -77
                        && AppController.appState.tabCount == 1602;
                int dialogId = b ? 950 : 938;
                if (b) {
                    if (!request.quiet) {
                        showDialog2(dialogId, "", queryString, 0);
                    }
                } else {
                    showDialog2(dialogId, "", queryString, 11);
                }
            } else {
                sendTextMessage(queryString, recordNum);
            }
        }
    }

    /**
     * Resets the money unit and order mode, reloads the saved code and queries it. With no saved
     * code requestData only focuses the code field, and onEnd then clears the form; the refresh
     * timer restarts either way.
     */
    @Override
    public void onClosed() {
        moneyUnit = -1;
        stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
        isReq = false;
        requestData(false);
        priceEdit.setText("");
        // An empty saved code leaves nothing to show, so the code field and the form are cleared.
        if (QuoteUtils.isEmptyString(stockCode)) {
            setStockCodeWidgetText("");
            onEnd();
        }
        startRefreshTimer();
    }

    /**
     * Keyboard shortcuts that fill the count field with a share of the available count. 66595
     * gives all of it; 66596, 66597 and 66598 give a half, a third and a quarter, rounded down to
     * whole hundreds. Other keys and an empty available count change nothing.
     */
    @Override
    public void onEditAction(tztEditText editText, int editID) {
        if (!QuoteUtils.isEmptyString(maxCountText)) {
            long curNum = QuoteUtils.parseLongOrDefault(maxCountText);
            switch (editID) {
                case 66595:
                    break;
                case 66596:
                    // Example: available 1250 with key 66596 gives 1250 / 2 = 625, then / 100 = 6,
                    // then * 100 = 600.
                    curNum = curNum / 2L / 100L * 100L;
                    break;
                case 66597:
                    curNum = curNum / 3L / 100L * 100L;
                    break;
                case 66598:
                    curNum = curNum / 4L / 100L * 100L;
                    break;
                default:
                    return;
            }
            setMaxCount(String.valueOf(curNum), "setValueByKeyBoard");
        }
    }

    /**
     * Dispatches dialog and spinner results by their id (contentId) and the key or row picked
     * (keyCode). Results for dialog 941 are ignored.
     */
    @Override
    public void onScrolled(int contentId, int keyCode) {
        // 941 is the plain message dialog, whose result needs no action.
        if (contentId != 941) {
            // 1112 is the confirmation for clearing history: the confirm key (23) empties the
            // in-memory list, updates the dropdown icon and empties the stored file.
            if (contentId == 1112) {
                if (keyCode == 23) {
                    state.gridData = null;
                    updateAccountIcon();
                    clearRecentStocks();
                }
            } else if (contentId == 5872) {
                if (keyCode == 4) {
                    onBack();
                }
            } else if (contentId == 117) {
                // 999999 is the index that onSelect gives the extra clear-history row, so picking
                // it asks for confirmation in dialog 1112 instead of picking a stock.
                if (keyCode == 999999) {
                    accountSelectIcon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_tradeaccount_sel"));
                    showDialog2(1112, "", "确定清除历史记录？", 0);
                } else {
                    // Any other keyCode is a row of state.gridData.
                    if (accountIndex != -1 && marketCodeIndex != -1) {
                        accountType = state.gridData[keyCode][marketCodeIndex];
                        account = state.gridData[keyCode][accountIndex];
                    }
                    // onEnd clears the form first, then the picked code goes into the code field.
                    onEnd();
                    setStockCodeWidgetText(state.gridData[keyCode][stockIndex]);
                }
            } else if (contentId == 936) {
                // Dialog 936 is shared by three pickers: entrust mode, account choice from GRID2,
                // and plain account selection.
                if (entrustPickPending) {
                    // A row whose value is "-1" does not become the mode; it calls
                    // setItemChecked(2161, true) and leaves entrustPickPending set.
                    if (entrustModes != null && "-1".equals(entrustModes[keyCode][1])) {
                        setItemChecked(2161, true);
                    } else {
                        entrustModeIndex = keyCode;
                        refreshEntrustMode(marketCode);
                        entrustPickPending = false;
                    }
                } else if (selectingAccount) {
                    // Column 2 of the choice is the account type, and find maps it to the account
                    // number through column 1 of accountGrid. A new query then runs with that
                    // account.
                    accountType = accountChoices[keyCode][2];
                    account = find(accountType);
                    selectingAccount = false;
                    requestData(false);
                } else {
                    // The plain path stores the picked row index and shows that account.
                    accountSelection = keyCode;
                    selectAccount(accountSelection);
                }
            } else if (contentId == 928) {
                // Dialog 928 picks the bond operation: 0 sets tradeMode 3, 1 sets tradeMode 4, and
                // the label and code hint follow.
                operationIndex = keyCode;
                switch (operationIndex) {
                    case 0:
                        tradeMode = 3;
                        setConvertLabelText();
                        break;
                    case 1:
                        tradeMode = 4;
                        setRepurchaseText();
                        break;
                    default:
                        break;
                }
            } else if (contentId == 950) {
                // Confirm key on dialog 950 asks the host view group to open the configured URL.
                if (keyCode == 23) {
                    globals.toViewGroup(hostView).handleAction(this, 0,
                            AppController.getSystemSettings().getValue("tztnewstockurl", 1));
                }
            } else if (keyCode == 23) {
                // An order confirmation dialog uses the page id as its id, so the confirm key here
                // sets isReq and requestData sends the order; for example page 2104 confirms
                // through dialog 2104.
                switch (contentId) {
                    case 2103:
                    case 2104:
                    case 2110:
                    case 2111:
                    case 2151:
                    case 2152:
                    case 12319:
                    case 16010:
                    case 16011:
                        isReq = true;
                        requestData(false);
                        break;
                    default:
                        break;
                }
            } else if (keyCode == 4) {
                switch (contentId) {
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows row index of accountGrid in the account label as "<account> 股东账号", with the account in
     * the main font and the suffix in the sub font, and sets maxCountText. The index must be
     * within accountGrid. With no accounts the label asks the user to pick one and the count is
     * cleared.
     */
    public void selectAccount(int index) {
        if (accountGrid != null && accountGrid.length > 0) {
            String n_sAccount = accountGrid[index][0] + " 股东账号";
            SpannableString styledText = new SpannableString(n_sAccount);
            // 字体大小
            int iIndex = n_sAccount.indexOf(" ");
            // Span flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. For account "A123" the space is at
            // 4, so characters 0 to 4 get the larger size and 5 to the end the smaller.
            styledText.setSpan(new AbsoluteSizeSpan(globals.dpToPixels(globals.mainFontSize)), 0, iIndex, 33);
            styledText.setSpan(new AbsoluteSizeSpan(globals.dpToPixels(globals.subFontSize)), iIndex + 1,
                    n_sAccount.length(), 33);
            accountLabel.setText(styledText);
            accountLabel.setTextColor(-8947849);
            // Page 2152 reads row 0's count directly but fetches other rows through request 5888,
            // whose answer parseEnableAmount stores.
            if (state.pageId != 2152) {
                maxCountText = accountGrid[index][2];
            } else if (index == 0) {
                maxCountText = accountGrid[index][2];
                setCountLabelText(QuoteUtils.isEmptyString(trimDecimals(maxCountText, 2)) ? "--"
                        : trimDecimals(maxCountText, 2), "getkemaibyacount");
            } else {
                // The count label is filled when the 5888 answer arrives, not here.
                sendAccountRequest(accountGrid[index][0], accountGrid[index][1], stockCode);
            }
        } else {
            accountLabel.setText("点击选择帐号");
            accountLabel.setTextColor(-8947849);
            maxCountText = "";
        }
        // The mode label is rebuilt only when a market is known and the table was cleared, as
        // onEnd and shouldHandleKey do.
        if (!QuoteUtils.isEmptyString(marketCode) && entrustModes == null) {
            refreshEntrustMode(marketCode);
        }
        updateAvailableText();
        refresh2();
    }

    /**
     * Picks the mode table by market prefix. A null or other prefix gets a fixed default with a
     * limit-order row valued "0" and a row valued "-1", which dialog 936 treats as a special item.
     */
    public void updateEntrustModes(String marketCode) {
        // With marketCode "SHxxxx" the Shanghai table is used and with "SZxxxx" the Shenzhen
        // table.
        if (marketCode != null && marketCode.startsWith("SH")) {
            entrustModes = shEntrustModes;
        } else if (marketCode != null && marketCode.startsWith("SZ")) {
            entrustModes = szEntrustModes;
        } else {
            //默认委托方式
            entrustModes = new String[][]{
                    {"限价委托", "0"},
                    {"了解更多委托方式...", "-1"},
            };
        }
    }

    /**
     * The argument is passed to updateEntrustModes as a market code. When the current index fits
     * the table, the label shows the mode name and the price field is enabled only for value "0".
     */
    public void refreshEntrustMode(String stockCode) {
        updateEntrustModes(stockCode);
        if (entrustModeLabel != null && entrustModes != null && entrustModes.length > 0
                && entrustModeIndex < entrustModes.length) {
            String modeName = entrustModes[entrustModeIndex][0];
            // The label drops everything up to the first space: "A B" shows "B". A name that
            // starts with a space keeps it, because the check requires a position above 0.
            modeName = (modeName.indexOf(" ") > 0) ? modeName.substring(modeName.indexOf(" ") + 1, modeName.length()) : modeName;
            entrustModeLabel.setText(modeName);
            entrustModeLabel.setTextColor(-8947849);
            entrustModeValue = entrustModes[entrustModeIndex][1];
            // Limit mode keeps the price editable and, when the user has just picked it, puts the
            // queried price back into the field.
            if (entrustModeValue.equals("0")) {
                //限价委托需要允许编辑
                if (entrustPickPending) {
                    setPriceEditWidgetText(priceValue, "setShiJiaWeiTuo esle");
                }
                priceEdit.setClickable(true);
                priceEdit.setEnabled(true);
                priceEdit.setFocusable(true);
            } else {
                // Every other mode writes a fixed market-order text into the price field and locks
                // the field, so countTotalMoney parses no price from it.
                setPriceEditWidgetText("市价委托", "setShiJiaWeiTuo");
                priceEdit.setClickable(false);
                priceEdit.setEnabled(false);
                priceEdit.setFocusable(false);
            }
        }
    }

    /**
     * Creates the LinkRequest for this page: a query (150 for pages 2103, 2151, 12345 and 12319,
     * and 151 for 2104, 2152, 2110 and 2111) while isReq is false, otherwise the order (110, or
     * 350 or 351 on page 2111 by tradeMode). Orders are sent with autoRetry off. Nothing is sent
     * while an account choice is open or when the code is empty.
     */
    @Override
    public void requestData(boolean quiet) {
        // busy is set before the page switch, and promptStockCode clears it when no code is
        // available.
        if (!selectingAccount) {
            busy = true;
            LinkRequest request;
            switch (state.pageId) {
                case 2103:
                case 2151:
                case 12345:
                    // A null accountRow means the widgets have not been built yet, so onShow
                    // builds them before the query answer arrives.
                    if (!isReq) {
                        if (accountRow == null) {
                            onShow();
                        }
                        if (!QuoteUtils.isEmptyString(stockCode)) {
                            request = new LinkRequest(150, 1, this);
                            break;
                        }
                        promptStockCode();
                        return;
                    }
                    // Order branch: reached only after the confirm key of the order dialog set
                    // isReq.
                    request = new LinkRequest(110, 1, this);
                    request.autoRetry = false;
                    break;
                case 2104:
                case 2152:
                    if (!isReq) {
                        if (accountRow == null) {
                            onShow();
                        }
                        if (!QuoteUtils.isEmptyString(stockCode)) {
                            request = new LinkRequest(151, 1, this);
                            break;
                        }
                        promptStockCode();
                        return;
                    }
                    request = new LinkRequest(110, 1, this);
                    request.autoRetry = false;
                    break;
                case 2110:
                    if (!isReq) {
                        if (accountRow == null) {
                            onShow();
                        }
                        if (!QuoteUtils.isEmptyString(stockCode)) {
                            request = new LinkRequest(151, 1, this);
                            break;
                        }
                        promptStockCode();
                        return;
                    }
                    request = new LinkRequest(110, 1, this);
                    request.autoRetry = false;
                    break;
                case 2111:
                    if (!isReq) {
                        if (accountRow == null) {
                            onShow();
                        }
                        if (!QuoteUtils.isEmptyString(stockCode)) {
                            request = new LinkRequest(151, 1, this);
                            break;
                        }
                        promptStockCode();
                        return;
                    }
                    // Page 2111 sends 350 for conversion (tradeMode 3) and 351 for repurchase
                    // (tradeMode 4).
                    request = new LinkRequest(tradeMode == 3 ? 350 : 351, 1, this);
                    request.autoRetry = false;
                    break;
                case 12319:
                    if (!isReq) {
                        if (accountRow == null) {
                            onShow();
                        }
                        if (!QuoteUtils.isEmptyString(stockCode)) {
                            request = new LinkRequest(150, 1, this);
                            break;
                        }
                        promptStockCode();
                        return;
                    }
                    request = new LinkRequest(110, 1, this);
                    request.autoRetry = false;
                    break;
                // Unlisted page ids send nothing.
                default:
                    return;
            }
            if (request != null) {
                request.quiet = quiet;
                request.start();
            }
        }
    }

    /**
     * Refreshes whichever pager page is showing: the level widget on page 0 and the trend chart on
     * page 1. The web page (2) is left alone.
     */
    void refreshActiveTab() {
        if (viewPager.getCurrentItem() == 0 && levelTwoWidget != null) {
            levelTwoWidget.refreshQuotes();
        } else if (viewPager.getCurrentItem() == 1) {
            priceEditPage.setAutoRefresh(true);
        }
    }

    @Override
    public void onToggle(boolean b) {
        refreshActiveTab();
    }

    /**
     * Regaining focus reloads settings and mode tables and clears busy, so the order buttons in
     * onCommand work again.
     */
    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
        refreshData();
        busy = false;
    }

    /**
     * Fills the request parameters by action. Every builder returns null, so the parameters reach
     * the server only through request.addParam; unknown actions add nothing.
     */
    @Override
    public byte[] serialize(LinkRequest request) {
        byte[] data;
        switch (request.action) {
            case 110:
            case 350:
            case 351:
                data = setOrderParams(request);
                break;
            case 117:
                data = setAccountListParams(request);
                break;
            case 150:
            case 151:
            case 159:
                data = setQueryEntrustParams(request);
                break;
            case 5872:
                data = setRisk(request);
                break;
            default:
                data = null;
                break;
        }
        return data;
    }

    /**
     * Parameters for the compliance request 5872 that parseQueryResult starts. Errors are logged
     * and the request keeps what was added.
     */
    private byte[] setRisk(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("stockcode", stockCode);
            request.addParam("wtaccounttype", marketCode);
        } catch (Exception ex) {
            Logger.info("error", Logger.getStackTrace(ex));
        }
        return null;
    }

    /**
     * Account list request 117, asking for rows 1 to 999.
     */
    private byte[] setAccountListParams(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "1");
            request.addParam("MaxCount", "999");
        } catch (Exception ex) {
            Logger.info("error", Logger.getStackTrace(ex));
        }
        return null;
    }

    /**
     * Answer to request 5888 from sendAccountRequest. Stores the available count and posts
     * KemaiQueryRunnable to the UI thread to show it.
     */
    private boolean parseEnableAmount(LinkRequest request) {
        maxCountText = request.answer.getString("EnableAmount");
        AppController.currentActivity.runOnUiThread(new KemaiQueryRunnable(this));
        return true;
    }

    /**
     * Answer to request 117. Reads the column positions of the holdings grid with fallbacks,
     * copies them to globals, and stores the rows in state.gridData unless MaxCount is negative,
     * which shows the error dialog 941.
     */
    private boolean parseColumnIndexes(LinkRequest request) {
        // If "StockIndex" is missing (-1), "StockCodeIndex" is tried.
        stockIndex = request.answer.getInt("StockIndex", -1);
        if (stockIndex < 0) {
            stockIndex = request.answer.getInt("StockCodeIndex", -1);
        }
        globals.stockIndex = stockIndex;
        accountIndex = request.answer.getInt("AccountIndex", -1);
        marketCodeIndex = request.answer.getInt("MarketCodeIndex", -1);
        stockNameIndex = request.answer.getInt("StockNameIndex", -1);
        // Name column falls back to "StockName", then to the code column, so the dropdown still
        // has two columns.
        if (stockNameIndex == -1) {
            stockNameIndex = request.answer.getInt("StockName", -1);
            if (stockNameIndex == -1) {
                stockNameIndex = stockIndex;
            }
        }
        globals.stockNameIndex = stockNameIndex;
        availableIndex = request.answer.getInt("KYIndex", -1);
        // MaxCount below zero is the error signal.
        int count = request.answer.getInt("MaxCount");
        if (count < 0) {
            if (request.errorMessage != null && !request.errorMessage.equals("")) {
                showDialog2(941, "", request.errorMessage, 1);
            } else {
                showDialog2(941, "", request.errorMessage, 1);
            }
        } else {
            state.rowCount = count;
            String data = request.answer.getString("Grid");
            if (data != null) {
                // Rows are split by the number of carriage returns (char 13): "a|b\r\nc|d\r\n"
                // holds two and gives two rows.
                state.gridData = LinkRequest.splitRows(data, LinkRequest.countChar(data, 13));
                globals.gridData = state.gridData;
            }
        }
        return true;
    }

    /**
     * Shows the risk text in dialog 5872 when present; onScrolled answers key 4 on that dialog
     * with onBack.
     */
    public void parseRiskInfo(LinkRequest request) {
        String riskInfo = request.answer.getString("riskinfo");
        if (!QuoteUtils.isEmptyString(riskInfo)) {
            showDialog2(5872, "", riskInfo, 8);
        }
    }

    /**
     * Dispatches answers by action. Order answers (110, 350, 351, 5102), risk info (5872) and the
     * available count (5888) return after their handler. Only the account list (117) and queries
     * (150, 151, 159) go on to applyRequest, reset and refresh2.
     */
    @Override
    public synchronized void parse(LinkRequest request) {
        switch (request.action) {
            // Order answers only show a result and save history; the form is cleared only if
            // shouldHandleKey, called from handleTradeResult, says so.
            case 110:
            case 350:
            case 351:
            case 5102:
                handleTradeResult(request);
                return;
            // The account list fills column indexes and state.gridData for the code dropdown.
            case 117:
                parseColumnIndexes(request);
                break;
            case 150:
            case 151:
            case 159:
                parseQueryResult(request);
                AppController.currentActivity.runOnUiThread(new FocusRunnable(this));
                break;
            case 5872:
                parseRiskInfo(request);
                return;
            case 5888:
                parseEnableAmount(request);
                return;
            default:
                return;
        }
        // Runs only for actions 117, 150, 151 and 159. An exception in reset is logged so refresh2
        // still runs.
        applyRequest(request);
        try {
            reset();
        } catch (Exception ex) {
            Logger.debug("", "initData Error");
            Logger.info("error", Logger.getStackTrace(ex));
        }
        refresh2();
    }

    /**
     * Query parameters: the first 100 rows for the current stock code, with account fields on
     * margin pages, the typed price during a delayed price refresh, and the batch flag on buy
     * queries.
     */
    protected byte[] setQueryEntrustParams(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "1");
            request.addParam("MaxCount", "100");
            request.addParam("StockCode", stockCode);
            request.addParam("NeedCheck", needCheckFlag);
            // Only the queries of pages 2151 and 2152 send the account picked in dialog 936.
            if ((request.action == 150 || request.action == 151) && (state.pageId == 2151 || state.pageId == 2152)) {
                request.addParam("WtAccountType", accountType);
                request.addParam("WtAccount", account);
            }
            // During the delayed price refresh the typed price goes to the server, so the answer's
            // available count fits that price.
            if (priceRefreshPending && priceEdit != null) {
                request.addParam("Price", priceEdit.getText().toString());
            }
            // Page 12319 always queries with PriceType "4".
            if (state.pageId == 12319) {
                request.addParam("PriceType", "4");
            }
            // Buy queries carry the batch flag. A quiet query keeps the previous batchState and
            // bank text; a visible one resets them to -2 and "" until the answer arrives.
            if (request.action == 150) {
                commBatchFlag = "1";
                if (!request.quiet) {
                    batchState = -2;
                    bankMoneyInfo = "";
                }
                request.addParam("CommBatchEntrustInfo", commBatchFlag);
            }
        } catch (Exception ex) {
            Logger.info("error", Logger.getStackTrace(ex));
        }
        return null;
    }

    /**
     * Order parameters for the selected account row. The labelled block lets modes 3 and 4 (bond
     * conversion and repurchase) leave after Volume without Direction or PriceType. accountGrid
     * must hold row accountSelection. isReq is cleared at the end, so the next requestData is a
     * query again.
     */
    protected byte[] setOrderParams(LinkRequest request) {
        params:
        {
            try {
                request.onIdle();
                request.addParam("WTAccountType", accountGrid[accountSelection][1]);
                request.addParam("WTAccount", accountGrid[accountSelection][0]);
                request.addParam("StockCode", stockCode);
                // The typed price is sent unless page 2151 or 2152 has a valid non-"0" mode, which
                // sends an empty price.
                if (state.pageId != 2151 && state.pageId != 2152 || entrustModes == null
                        || entrustModeIndex >= entrustModes.length || entrustModeIndex < 0
                        || entrustModes[entrustModeIndex][1].equals("0")) {
                    request.addParam("Price", priceValue);
                } else {
                    request.addParam("Price", "");
                }
                request.addParam("Volume", countValue);
                direction = "";
                String type = "";
                // Maps tradeMode to direction and price type: modes 0, 7 give B with type "0"; 1,
                // 8 give S with "0"; 2 gives B with "P"; 5 and 6 give B and S with the chosen mode
                // value.
                switch (tradeMode) {
                    case 0:
                        type = "0";
                        direction = "B";
                        break;
                    case 1:
                        type = "0";
                        direction = "S";
                        break;
                    case 2:
                        type = "P";
                        direction = "B";
                        break;
                    // Bond orders need no direction; the action 350 or 351 already tells the
                    // operation.
                    case 3:
                    case 4:
                        break params;
                    case 5:
                        direction = "B";
                        type = entrustModeValue;
                        break;
                    case 6:
                        direction = "S";
                        type = entrustModeValue;
                        break;
                    case 7:
                        type = "0";
                        direction = "B";
                        break;
                    case 8:
                        type = "0";
                        direction = "S";
                        break;
                    default:
                        break;
                }
                request.addParam("Direction", direction);
                // Pages 16010 and 16011 send the mode index as PRICELEVELS and the type as
                // TIMETYPE; every other page sends the batch flag and PriceType.
                switch (state.pageId) {
                    case 16010:
                    case 16011:
                        request.addParam("PRICELEVELS", String.valueOf(entrustModeIndex));
                        request.addParam("TIMETYPE", type);
                        break;
                    default:
                        commBatchFlag = "1";
                        request.addParam("CommBatchEntrustInfo", commBatchFlag);
                        request.addParam("PriceType", type);
                        break;
                }
            } catch (Exception ex) {
                Logger.info("error", Logger.getStackTrace(ex));
            }
        }
        // Also reached after an exception, so a failed build still returns the page to query mode.
        isReq = false;
        return null;
    }

    /**
     * Parses CRLF-separated, "|"-separated text into rows, dropping the first row as a header.
     * Blank rows leave null slots. Fewer than three lines gives null.
     */
    public String[][] parseTable(String data) {
        String[][] table = null;
        if (data != null) {
            // Text without CRLF gets one appended, but split drops trailing empty strings, so it
            // still counts as one line.
            if (data.indexOf("\r\n") < 0) {
                data = data + "\r\n";
            }
            String[] rows = data.split("\r\n");
            int rowCount = rows.length;
            // Example: "H\r\nA|1\r\nB|2" gives [[A,1],[B,2]], while "H\r\nA|1\r\n" has two lines
            // and gives null.
            if (rowCount > 2) {
                table = new String[rowCount - 1][];
                for (int i = 1; i < rowCount; i++) {
                    String line = rows[i];
                    // A blank line keeps its slot null, so callers may meet null rows.
                    if (QuoteUtils.isEmptyString(line)) {
                        continue;
                    }
                    String[] fields = QuoteUtils.split2(line, "|");
                    if (fields != null && fields.length > 0) {
                        table[i - 1] = fields;
                    }
                }
            }
        }
        return table;
    }

    /**
     * Returns column 0 of the first accountGrid row whose column 1 equals the argument (an account
     * type, despite the parameter name), or "" when there is no match or the grid is too narrow.
     */
    public String find(String account) {
        String jyAccount = "";
        if (accountGrid != null && accountGrid.length > 0
                && accountGrid[0] != null && accountGrid[0].length > 1) {
            for (int i = 0; i < accountGrid.length; i++) {
                // Rows of at least two columns are assumed from the check on row 0 only.
                if (accountGrid[i][1].equals(account)) {
                    jyAccount = accountGrid[i][0];
                    break;
                }
            }
        }
        return jyAccount;
    }

    /**
     * Applies a query answer. accountOnly requests refresh only the account rows. Otherwise it
     * reads account choices on margin pages, then the money unit, price tick, name, code, price,
     * limit prices, the account rows and the batch info, and may start the compliance request. The
     * result is parseGridFields' value, or false when the account choice is deferred.
     */
    protected boolean parseQueryResult(LinkRequest request) {
        boolean splitlines = false;
        // Set by requestQuote.
        if (request.accountOnly) {
            parseGridFields(request);
        } else {
            // On margin queries, GRID2 lists the account choices, and accountGrid holds the
            // unfiltered Grid rows.
            if ((request.action == 150 || request.action == 151) && (state.pageId == 2151 || state.pageId == 2152)) {
                String grid = request.answer.getString("GRID2");
                if (!QuoteUtils.isEmptyString(grid)) {
                    accountGrid = null;
                    int count = request.answer.getInt("MaxCount");
                    if (count > 0) {
                        String data = request.answer.getString("Grid");
                        if (!QuoteUtils.isEmptyString(data)) {
                            accountGrid = LinkRequest.splitRows(data, count);
                        }
                    }
                    accountChoices = null;
                    accountChoices = parseTable(grid);
                    // 多个账户可选时交给消息处理
                    if (accountChoices != null && accountChoices.length >= 2) {
                        // Two or more choices are handed to messageHandler with what 562, and the
                        // rest of the answer is not applied.
                        Message message = new Message();
                        message.what = 562;
                        messageHandler.sendMessage(message);
                        return splitlines;
                    }
                }
            }
            // The unit is read once, until onClosed or onEnd reset it to -1; a 0 answer keeps it
            // unknown.
            if (-1 == moneyUnit) {
                int unit = request.answer.getInt("unit");
                if (unit != 0) {
                    moneyUnit = unit;
                    Logger.debug("dbg", "jyBuyOrNew m_totalMoneyUnit = " + moneyUnit);
                }
            }
            // Volume 1 to 4 sets ticks 0.1, 0.01, 0.001 and 0.0001; for example Volume 3 gives
            // tick 0.001 and a multiplier from powersOfTen[3]. Larger values keep the old ticks.
            volumeIndex = request.answer.getInt("Volume");
            if (volumeIndex > 0) {
                if (volumeIndex == 1) {
                    priceStepDisplay = 0.1f;
                    priceStep = 0.1f;
                } else if (volumeIndex == 2) {
                    priceStepDisplay = 0.01f;
                    priceStep = 0.01f;
                } else if (volumeIndex == 3) {
                    priceStepDisplay = 0.001f;
                    priceStep = 0.001f;
                } else if (volumeIndex == 4) {
                    priceStepDisplay = 0.0001f;
                    priceStep = 0.0001f;
                }
                // The multiplier is read from the table at the new index.
                priceMultiplier = (int) QuoteUtils.powersOfTen[volumeIndex];
            } else {
                volumeIndex = 2;
                priceStepDisplay = 0.01f;
                priceStep = 0.01f;
                priceMultiplier = (int) QuoteUtils.powersOfTen[volumeIndex];
            }
            String title = request.answer.getString("Title");
            // A missing Title also clears the price, so the form does not keep the old stock's
            // price.
            if (title != null) {
                stockName = title;
            } else {
                stockName = "";
                priceValue = "";
            }
            String code = request.answer.getString("StockCode");
            if (!QuoteUtils.isEmptyString(code)) {
                stockCode = code;
            }
            // ContactID, when present, takes precedence over Price as the price shown.
            String contactId = request.answer.getString("ContactID");
            if (!QuoteUtils.isEmptyString(contactId)) {
                priceValue = contactId;
            } else {
                String price = request.answer.getString("Price");
                if (!QuoteUtils.isEmptyString(price)) {
                    priceValue = price;
                }
            }
            // Limit prices default to "" and go to the level widget with the code.
            String upPriceLimit = request.answer.getString("UpPrice", "");
            String downPriceLimit = request.answer.getString("DownPrice", "");
            //更新买卖档数据
            if (levelTwoWidget != null) {
                levelTwoWidget.setStockInfo(upPriceLimit, downPriceLimit, stockCode);
            }
            // Marks this code as queried; doOrderRequest relies on it.
            previousStockCode = stockCode;
            // Every fresh answer selects the first account row again.
            accountSelection = 0;
            splitlines = parseGridFields(request);
            // Only buy queries (150) carry batch info; all others reset it to -2 and "".
            if (request.action == 150) {
                String str = request.answer.getString("CommBatchEntrustInfo");
                batchState = Integer.parseInt(QuoteUtils.isEmptyString(str) ? "-2" : str);
                bankMoneyInfo = request.answer.getString("BankMoney");
                if (QuoteUtils.isEmptyString(bankMoneyInfo)) {
                    bankMoneyInfo = "";
                }
            } else {
                batchState = -2;
                bankMoneyInfo = "";
            }
            //合规信息查询
            if (request.action == 150 && !priceRefreshPending && !request.quiet) {
                // A non-quiet buy query that is not a price refresh starts compliance request 5872
                // when "morestockinfor" equals "1".
                String str = request.answer.getString("morestockinfor");
                if (!QuoteUtils.isEmptyString(str) && str.equals("1")) {
                    new LinkRequest(5872, 1, this).start();
                }
            }
        }
        return splitlines;
    }

    /**
     * Rebuilds accountGrid from the answer "Grid", keeping only rows of the current market on
     * margin-page queries, and copies the selected row's column 2 into maxCountText. It always
     * returns true.
     */
    private boolean parseGridFields(LinkRequest request) {
        int n_lMaxCount = request.answer.getInt("MaxCount");
        // No rows clears the grid and the available count.
        if (n_lMaxCount <= 0) {
            accountGrid = null;
            maxCountText = "";
        } else {
            String data = request.answer.getString("Grid");
            if (data != null) {
                String[][] temp = LinkRequest.splitRows(data, n_lMaxCount);
                // marketCode is replaced by every answer with rows, even with an empty value,
                // which the next check fills from the grid.
                marketCode = request.answer.getString("marketcode");
                // A filtered grid that matches no row becomes null.
                if ((request.action == 150 || request.action == 151) && !QuoteUtils.isEmptyString(marketCode)
                        && (state.pageId == 2151 || state.pageId == 2152)) {
                    // 只保留当前市场的账户
                    String[][] gridData = null;
                    if (temp != null && temp.length > 0 && temp[0] != null && temp[0].length > 1) {
                        int index = 0;
                        for (int i = 0; i < temp.length; i++) {
                            if (marketCode.equals(temp[i][1])) {
                                index++;
                            }
                        }
                        // Two passes: the first counts matches, the second copies them. Rows typed
                        // X, Y, X with marketCode X give a two-row grid.
                        if (index > 0) {
                            gridData = new String[index][];
                            int j = 0;
                            for (int i = 0; i < temp.length; i++) {
                                if (marketCode.equals(temp[i][1])) {
                                    gridData[j] = temp[i];
                                    j++;
                                }
                            }
                        }
                    }
                    accountGrid = gridData;
                } else {
                    accountGrid = temp;
                }
                // Without a market in the answer, the first row's column 1 stands for it.
                if (accountGrid != null && QuoteUtils.isEmptyString(marketCode)) {
                    marketCode = accountGrid[0][1];
                }
                // A grid whose first row has fewer than two columns is discarded, and maxCountText
                // keeps its old value.
                if (accountGrid != null && accountSelection < accountGrid.length) {
                    if (accountGrid != null && accountGrid.length > 0 && accountGrid[0] != null
                            && accountGrid[0].length > 1) {
                        maxCountText = accountGrid[accountSelection][2];
                    } else {
                        accountGrid = null;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Handles an order answer. Buy pages save the stock into the recent list and reload it on the
     * UI thread. The server message always shows in dialog 937, and shouldHandleKey may then clear
     * the form.
     */
    protected boolean handleTradeResult(LinkRequest request) {
        // accountType is saved as the third column of the history row.
        if (state.pageId == 2103 || state.pageId == 2151) {
            state.gridData = saveRecentStock(stockCode, stockName, accountType);
            AppController.currentActivity.runOnUiThread(new ReloadRunnable(this));
        }
        // Style 1 dialog; its id 937 has no case in onScrolled.
        showDialog2(937, "", request.errorMessage, 1);
        shouldHandleKey(2, request.errorNo, request.action);
        return true;
    }

    /**
     * Writes the available-count label when it exists; the flag is only logged.
     */
    public void setCountLabelText(String countText, String flag) {
        if (availableLabel != null) {
            availableLabel.setText(countText);
        }
        Logger.info("setCountTextView", "flag=" + flag);
    }

    /**
     * While the code field has focus it shows only the code and accepts maxInputLength characters.
     * Otherwise it shows "code name", for example "123456 ABC", with a 100-character limit so the
     * name fits; doOrderRequest cuts the text at the first space.
     */
    void refreshStockCodeHint(String flag) {
        if (stockCodeEdit != null) {
            if (stockCodeEdit.hasFocus()) {
                stockCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
                setStockCodeWidgetText(stockCode);
            } else {
                // The wider limit must be set before the longer text is written, or the filter
                // would cut it.
                stockCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                if (!QuoteUtils.isEmptyString(stockCode)) {
                    setStockCodeWidgetText(stockCode + " " + stockName);
                } else {
                    setStockCodeWidgetText("");
                }
            }
        }
        Logger.info("setCountTextView", "flag=" + flag);
    }

    /**
     * Writes the count field and puts the cursor at the end; the flag is not used.
     */
    void setMaxCount(String maxCountText2, String flag) {
        countEdit.setText(maxCountText2);
        if (maxCountText2 != null && !maxCountText2.isEmpty()) {
            countEdit.setSelection(maxCountText2.length());
        }
    }

    /**
     * Writes the price field, moves the cursor to the end, logs the text and passes it to
     * onStockChanged.
     */
    void setPriceEditWidgetText(String text, String flag) {
        priceEdit.setText(text);
        if (text != null && !text.isEmpty()) {
            priceEdit.setSelection(text.length());
        }
        Logger.info("setPriceEditText", text);
        onStockChanged(text);
    }

    /**
     * Writes the code field and moves the cursor after the text; null or empty text skips the
     * cursor move.
     */
    void setStockCodeWidgetText(String text) {
        stockCodeEdit.setText(text);
        if (text != null && !text.isEmpty()) {
            stockCodeEdit.setSelection(text.length());
        }
    }

    /**
     * No query without a stock code: the page is no longer busy and the code field takes the
     * focus, so the user types one.
     */
    void promptStockCode() {
        busy = false;
        if (stockCodeEdit != null) {
            stockCodeEdit.requestFocus();
        }
    }

    /**
     * Shows the order amount price × count (× moneyUnit when known) with two decimals in the popup
     * over the header, and schedules HideViewRunnable after one second. Example: 10.5 × 200 with
     * unit 1 shows "2100.00".
     */
    public void countTotalMoney() {
        float price = QuoteUtils.parseFloatOrDefault(priceEdit.getText().toString());
        float count = QuoteUtils.parseFloatOrDefault(countEdit.getText().toString());
        // A price at or below 0.00001, including an unparsable or locked field, shows no popup.
        if (price > 0.00001f && count >= 0.0f) {
            float total = price * count;
            if (moneyUnit > 0) {
                total *= moneyUnit;
            }
            // The inner format builds "%.2f".
            String display = String.format(String.format("%%.%df", 2), total);
            //显示交易金额
            popupPriceLayout.setVisibility(0);
            popupPriceLabel.setText(display);
            // buildLayout parks the popup at the frame's bottom edge; the first display moves it
            // three quarters of a row down from the top, over the count and info rows.
            if (popupPriceLayout.getY() >= headerFrame.getHeight()) {
                popupPriceLayout.setY(rowSize * 3 / 4);
            }
            delayPopupUpdate();
        }
        lastCalcTime = System.currentTimeMillis();
    }

    /**
     * Posts HideViewRunnable on this view with a 1000 ms delay.
     */
    public void delayPopupUpdate() {
        postDelayed(new HideViewRunnable(this), 1000L);
    }

    /**
     * id 117 opens the code dropdown: recent stocks on buy pages (at most five plus a
     * clear-history row), holdings on other pages. Any other id fills the form from the answer,
     * unless the answer was a delayed price refresh, which only updates the available count.
     */
    @Override
    public void onSelect(int id) {
        // No UI work while an account choice is open.
        if (!selectingAccount) {
            if (id == 117) {
                //股票代码
                if (state.gridData == null || stockIndex <= state.gridData[0].length) {
                    // Unknown columns and a missing grid show the no-holdings messages instead of
                    // a dropdown.
                    if (stockIndex >= 0 && stockNameIndex >= 0) {
                        if (state.gridData != null && state.gridData.length > 0
                                && (state.gridData.length != 2 || state.gridData[0].length != 1)) {
                            // The code, name and, when set, available columns must fit row 0;
                            // otherwise a parameter error is shown.
                            if (stockIndex < state.gridData[0].length && stockNameIndex < state.gridData[0].length
                                    && (availableIndex < 0 || availableIndex < state.gridData[0].length)) {
                                // Only buy pages get the clear-history row and the five-row cap.
                                boolean clearRecord = state.pageId == 2151 || state.pageId == 2103;
                                // Three recent stocks on page 2103 give count 3 and an array of 4
                                // rows, the last being the clear-history row.
                                int count = clearRecord ? Math.min(5, state.gridData.length) : state.gridData.length;
                                // Each dropdown row holds {code, name}.
                                String[][] arr = new String[count + (clearRecord ? 1 : 0)][2];
                                for (int i = 0; i < count; i++) {
                                    arr[i] = new String[]{state.gridData[i][stockIndex], state.gridData[i][stockNameIndex]};
                                }
                                if (arr != null) {
                                    if (clearRecord) {
                                        // onScrolled handles this row through index 999999.
                                        arr[arr.length - 1] = new String[]{"清除历史记录", ""};
                                    }
                                    PageConfig config = new PageConfig(0, 0, 0, 0);
                                    config.width = getContentWidth();
                                    int itemHeight = globals.dpToPixels(1) + rowSize;
                                    // Height fits at most six rows on buy pages and five
                                    // elsewhere, each one row plus 1 dp: 4 rows give 4 × (rowSize
                                    // + 1 dp).
                                    config.height = Math.min(arr.length, clearRecord ? 6 : 5) * itemHeight;
                                    config.left = 0;
                                    int[] locationInWindow = new int[2];
                                    // 8 is View.GONE; the dropdown is placed at the account row
                                    // when it is shown, otherwise at the price row.
                                    if (accountRow.getVisibility() != 8) {
                                        accountRow.getLocationInWindow(locationInWindow);
                                    } else {
                                        priceRow.getLocationInWindow(locationInWindow);
                                    }
                                    config.top = locationInWindow[1];
                                    SpinnerDropdown spinner = new SpinnerDropdown(this, config, 117, rowSize, arr,
                                            stockIndex, new int[]{0, 1}, 0, 0);
                                    spinner.setListLayoutName("tzt_widgetspinner_listviewlayout_seltradestock");
                                    spinner.setItemLayoutName("tzt_widgetspinner_listitem_seltradestock");
                                    if (clearRecord) {
                                        // setSelectedIndex(999999) on buy pages.
                                        spinner.setSelectedIndex(999999);
                                    }
                                    spinner.show();
                                    spinner.bindAnchor(accountSelectIcon, "tzt_tradeaccount_sel");
                                    setAccountIcon(accountSelectIcon, true);
                                }
                                return;
                            }
                            showDialog2(941, "", "参数错误!", 1);
                        } else {
                            showDialog2(941, "", "您尚无持仓。", 1);
                        }
                    } else {
                        showDialog2(941, "", "您暂无持仓。", 1);
                    }
                }
            } else if (actionTitle != null) {
                // A price-refresh answer only updates the available label, so the user's typed
                // price and count stay.
                if (priceRefreshPending) {
                    priceRefreshPending = false;
                    if (availableLabel != null) {
                        availableLabel.setText(trimDecimals(maxCountText, 2));
                    }
                } else {
                    // Full path: show the account, the code and name, and the account row, fill
                    // empty price and count fields, then the labels and tick texts.
                    selectAccount(accountSelection);
                    refreshStockCodeHint("doDealAfterGetData");
                    updateAccountGridVisibility();
                    // Only an empty field or an empty queried value is overwritten.
                    if (priceEdit.getText().toString().equals("")
                            || (priceValue != null && priceValue.equals(""))) {
                        setPriceEditWidgetText(priceValue, "doDealAfterGetData in priceedit");
                    }
                    if (countEdit.getText().toString().equals("") || (countValue != null && countValue.equals(""))) {
                        setMaxCount(countValue, "doDealAfterGetData");
                    }
                    updateAvailableText();
                    if (availableLabel != null) {
                        availableLabel.setText(trimDecimals(maxCountText, 2));
                    }
                    setCountLabelText(QuoteUtils.isEmptyString(trimDecimals(maxCountText, 2)) ? "--"
                            : trimDecimals(maxCountText, 2), "JYBuyOrSell.doDealAfterGetData,n_sMaxCount=" + maxCountText);
                    availableLabel.setTextColor(-5723992);
                    priceStepValueLabel.setText(String.valueOf(priceStepDisplay));
                    priceStepLabel.setText(String.valueOf(priceStep));
                    if (tabButton != null) {
                        // -1 is white; a non-empty code uses highlightTextColor.
                        tabButton.setTextColor(QuoteUtils.isEmptyString(stockCode) ? -1 : highlightTextColor);
                    }
                }
            }
        }
    }

    /**
     * Focus on the code field is handed at once to countDisplayLabel, made focusable for this. Any
     * other field updates the code text and clear icon. The price field losing focus while
     * editable starts a delayed price query.
     */
    @Override
    public synchronized void onEditFocus(tztEditText editText, boolean focus) {
        // The code field never keeps focus through this listener.
        if (editText == stockCodeEdit) {
            // clearFocus must come before another view takes focus.
            stockCodeEdit.clearFocus();
            countDisplayLabel.setFocusable(true);
            countDisplayLabel.setFocusableInTouchMode(true);
            countDisplayLabel.requestFocus();
        } else {
            refreshStockCodeHint("onFocusChange");
            updateClearIcon();
            // 价格框失去焦点后延时刷新
            if (editText == priceEdit && priceEdit.isEnabled() && priceEdit.isClickable() && !focus
                    && isPriceEditable(state.pageId)) {
                // A new blur within 500 ms cancels the previous timer, so only the last one sends
                // the message.
                priceRefreshPending = true;
                SendMessageTask messageTask = new SendMessageTask(this);
                // A cancelled Timer cannot schedule again, so a new one is created.
                if (refreshTimer2 != null) {
                    refreshTimer2.cancel();
                }
                refreshTimer2 = null;
                refreshTimer2 = new Timer();
                refreshTimer2.schedule(messageTask, 500L);
            }
        }
    }

    @Override
    public void addTextWatcher(tztEditText editText) {
        editText.addTextChangedListener(new TradeInputWatcher(this, editText));
    }

    /**
     * On buy pages the dropdown arrow shows only while the recent list has rows; other pages keep
     * their icon.
     */
    public void updateAccountIcon() {
        if (state.pageId == 2103 || state.pageId == 2151) {
            boolean flag = state.gridData == null || state.gridData.length <= 0;
            if (!flag) {
                accountSelectIcon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_tradeaccount_sel"));
            } else {
                accountSelectIcon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_blank"));
            }
        }
    }

    /**
     * Switches the dropdown arrow between its open and closed images.
     */
    public void setAccountIcon(ImageView icon, boolean on) {
        if (on) {
            icon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_tradeaccount_sel_on"));
        } else {
            icon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_tradeaccount_sel"));
        }
    }

    /**
     * Switches the entrust-mode arrow between its open and closed images.
     */
    public void setEntrustIcon(ImageView icon, boolean on) {
        if (on) {
            icon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_jyaccount_sjwtsel_on"));
        } else {
            icon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_jyaccount_sjwtsel"));
        }
    }

    /**
     * The clear icon shows only while the code field has focus and text.
     */
    public void updateClearIcon() {
        boolean flag = stockCodeEdit.hasFocus() && !QuoteUtils.isEmptyString(stockCodeEdit.getText().toString());
        if (flag) {
            clearIcon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_widgetspinner_delimage"));
        } else {
            clearIcon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_blank"));
        }
    }

    /**
     * The account row shows only with more than one account. mainLayout then gets the content
     * height minus 4 rows (3 without the account row) minus topHeight and buttonHeight. Example:
     * content 1000, rowSize 60, padding 5 gives topHeight 70 and buttonHeight 90, so 1000 − 240 −
     * 160 = 600 with two accounts and 660 with one.
     */
    public void updateAccountGridVisibility() {
        // 0 is View.VISIBLE and 8 is View.GONE.
        if (accountGrid != null && accountGrid.length > 1) {
            accountRow.setVisibility(0);
            dividerView.setVisibility(0);
            mainLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,
                    getContentHeight() - rowSize * 4 - (topHeight + buttonHeight)));
        } else {
            accountRow.setVisibility(8);
            dividerView.setVisibility(8);
            mainLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,
                    getContentHeight() - rowSize * 3 - (topHeight + buttonHeight)));
        }
        // A relayout pass is posted 500 ms later.
        scheduleLayoutFix();
    }

    /**
     * Builds the whole view tree in order: title, bond-operation row (page 2111), code row,
     * account row, price row (not on 2111), count header, button bar, then the tab strip with the
     * pager. It then sets the account row's visibility and the theme. Called again from
     * requestData when accountRow is null.
     */
    @Override
    public void onShow() {
        setBackgroundColor(-14474709);
        // buildLayout removes all views first, so repeated calls do not stack rows.
        buildLayout();
        if (titleLabel != null) {
            addView(titleLabel);
        }
        // Page 2111 has the operation row on top and no price row.
        if (state.pageId == 2111) {
            addView(convertRow);
        }
        addView(createColorBar(-13422022, pixelPadding));//颜色条
        addView(stockCodeRow);  //股票代码行
        addView(createColorBar(-13422022, pixelPadding));//颜色条
        addView(createDivider(-12763582));
        addView(accountRow);
        dividerView = createDivider(-12763582);
        addView(dividerView);
        // dividerView is kept so updateAccountGridVisibility can hide it with the account row.
        if (state.pageId != 2111) {
            addView(priceRow);
            addView(createDivider(-12763582));
        }
        addView(headerFrame);
        loadCommonButtons();
        // mainLayout stacks the tab strip (id 1, rule 10 ALIGN_PARENT_TOP), a 1 dp line (id 2,
        // rule 3 BELOW id 1) and the pager below id 2.
        mainLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        lp.addRule(10);
        // Only pages 2151 and 2152 have tabGroup.
        if (tabGroup != null) {
            tabGroup.setId(1);
            mainLayout.addView(tabGroup, lp);
            View answerLine = createSpacer(true);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-1, -2);
            lp2.addRule(3, 1);
            answerLine.setId(2);
            mainLayout.addView(answerLine, lp2);
        }
        // contentLayout2 wraps the level widget inside contentScroll, which becomes pager page 0.
        contentLayout2 = createRowLayout(-1, 1);
        contentLayout2.setOrientation(1);
        contentLayout2.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), -1));
        contentLayout2.setPadding(0, 0, 0, 0);
        QuoteUpdateListener levelListener = new QuoteUpdateListener(this);
        // The level widget starts with the current code and gets its updates through
        // QuoteUpdateListener.
        levelTwoWidget = new BuySellLevelView(getContext(), stockCode, levelListener, 0);
        contentLayout2.addView(levelTwoWidget);
        // contentScroll must exist before initTabs adds it to pager page 0.
        contentScroll = new ScrollView(getContext());
        contentScroll.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(-1, -2);
        lp3.addRule(3, 2);
        contentScroll.setVerticalScrollBarEnabled(false); //设置垂直滚动条不显示
        contentScroll.setVerticalFadingEdgeEnabled(false);//取消竖直渐变边框
        contentScroll.addView(contentLayout2);
        // initTabs creates viewPager, which is added just after.
        initTabs();
        mainLayout.addView(viewPager, lp3);
        addView(mainLayout);
        updateAccountGridVisibility();
        // On these pages the step buttons hide when canTrade is false.
        if (isMarginMode() && !canTrade()) {
            countAddLabel.setVisibility(8);
            countSubLabel.setVisibility(8);
            priceAddLabel.setVisibility(8);
            priceSubLabel.setVisibility(8);
        }
        // Theme colours need all rows, so this comes after they are built.
        applyTheme();
        latestValue.setTextSize(globals.mainFontSize);
        availableLabel.setTextSize(globals.mainFontSize);
    }

    /**
     * Returns true only for the listed page ids; it decides tradeAllowed and the hiding of the
     * step buttons.
     */
    protected boolean isMarginMode() {
        boolean result;
        switch (state.pageId) {
            case 2151:
            case 2152:
            case 3005:
            case 3006:
            case 3007:
            case 3008:
            case 3009:
            case 3010:
            case 4632:
            case 4633:
            case 4634:
            case 4635:
            case 4636:
            case 4637:
            case 12345:
            case 13016:
            case 13017:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Removes all views and builds every row. The header frame is two rows plus 1 dp tall: count
     * row at y 0, a 1 dp line at one row, the info row below it, and the amount popup parked at
     * the frame's bottom edge.
     */
    public void buildLayout() {
        removeAllViews();
        // The operation label must exist before the mode text is set.
        if (state.pageId == 2111) {
            buildConvertRow();
            switch (tradeMode) {
                case 3:
                    setConvertLabelText();
                    break;
                case 4:
                    setRepurchaseText();
                    break;
                default:
                    break;
            }
        }
        //留有一像素的空间
        EditText space = new EditText(getContext());
        space.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        space.setBackgroundColor(-14474709);
        this.addView(space);
        // Row builders fill fields that onShow adds; the account row follows the code row.
        buildStockCodeRow();
        buildAccountRow(); //股东账户
        buildEntrustModeRow();
        buildPriceRow();
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(rowSize, rowSize);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, rowSize);
        contentParams.weight = 2.0f;
        // Child positions inside headerFrame are set with setY rather than by a linear layout.
        headerFrame = new FrameLayout(getContext());
        // Height 2 × rowSize + 1 dp.
        headerFrame.setLayoutParams(new FrameLayout.LayoutParams(getContentWidth(), rowSize * 2 + globals.dpToPixels(1)));
        this.buildCountRow();
        headerFrame.addView(countRow);
        // The count row sits at the top of the frame.
        countRow.setY(0.0f);
        int dividerH = globals.dpToPixels(1);
        LinearLayout gapLayout = new LinearLayout(getContext());
        gapLayout.setLayoutParams(new FrameLayout.LayoutParams(getContentWidth(), dividerH));
        gapLayout.setBackgroundColor(-12763582);
        headerFrame.addView(gapLayout);
        // The 1 dp line sits right under the count row.
        gapLayout.setY(rowSize);
        this.buildLatestRow(arrowParams, contentParams);
        headerFrame.addView(infoRow);
        // The info row starts under the line.
        infoRow.setY(rowSize + globals.dpToPixels(1));
        popupPriceLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(QuoteUtils.getLayoutId(getContext(), "tzt_jybuyorsell_popprice_layout"), null);
        popupPriceLabel = (TextView) popupPriceLayout.findViewById(QuoteUtils.getViewId(getContext(),
                "tzt_jybuyorsell_popprice_txt"));
        popupPriceLabel.setTextColor(-986896);
        // rowSize × 2 + 1 dp equals the frame height, so the popup starts at the bottom edge until
        // countTotalMoney moves it.
        popupPriceLayout.setY(rowSize * 2 + globals.dpToPixels(1));
        headerFrame.addView(popupPriceLayout);
    }

    /**
     * Labels and hint for bond conversion, tradeMode 3.
     */
    private void setConvertLabelText() {
        operationLabel.setText("债券转股");
        stockCodeEdit.setHint("转股代码");
    }

    /**
     * Labels and hint for bond repurchase, tradeMode 4.
     */
    private void setRepurchaseText() {
        operationLabel.setText("债券回售");
        stockCodeEdit.setHint("回售代码");
    }

    /**
     * Attaches EntrustPriceClickListener to the latest-price label.
     */
    protected void bindTextClick(TextView textView) {
        textView.setOnClickListener(new EntrustPriceClickListener(this, textView));
    }

    /**
     * Attaches VolumeClickListener to the available-count label.
     */
    protected void bindResetClick(TextView textView) {
        textView.setOnClickListener(new VolumeClickListener(this));
    }

    /**
     * Raises the price by one tick with integer arithmetic, writes it, schedules the delayed price
     * query as if the field lost focus, and refreshes. Nothing happens without a stock code.
     */
    public void doUpPrice() {
        if (!QuoteUtils.isEmptyString(stockCode)) {
            double curPrice = QuoteUtils.parseDoubleOrDefault(priceEdit.getText().toString(), 0.0);
            // The scale is at least priceMultiplier, so a tick is never lost to coarser input.
            int scale = Math.max(QuoteUtils.getDecimalScale(priceEdit.getText().toString(), priceMultiplier), priceMultiplier);
            // Digits shown are the zeros of the scale: 100 gives 2, 1000 gives 3.
            int digits = String.valueOf(scale).length() - 1;
            // priceMultiplier cancels out, so the step is priceStep × scale. With scale 100,
            // "10.25" becomes (int)(1025.001) + 1.0 = 1026, printed "10.26"; the 0.00001 keeps
            // 10.25 from truncating to 1024.
            int temp = (int) ((int) ((curPrice + 0.00001) * scale) + priceStep * priceMultiplier * scale
                    / priceMultiplier);
            String price = String.format(String.format("%%.%df", digits), (float) temp / scale);
            // This also passes the text to onStockChanged.
            setPriceEditWidgetText(price, "doUpPrice");
            // Runs the blur handling so the new price is queried 500 ms later.
            onEditFocus(priceEdit, false);
            refresh2();
        }
    }

    /**
     * Lowers the price by one tick the same way as doUpPrice.
     */
    public void doDownPrice() {
        if (!QuoteUtils.isEmptyString(stockCode)) {
            double curPrice = QuoteUtils.parseDoubleOrDefault(priceEdit.getText().toString(), 0.0);
            int scale = Math.max(QuoteUtils.getDecimalScale(priceEdit.getText().toString(), priceMultiplier), priceMultiplier);
            int digits = String.valueOf(scale).length() - 1;
            int temp = (int) ((int) ((curPrice + 0.00001) * scale) - priceStep * priceMultiplier * scale
                    / priceMultiplier);
            // The price stops at 0: "0.00" minus a tick stays "0.00".
            temp = (temp < 0) ? 0 : temp;
            String price = String.format(String.format("%%.%df", digits), (float) temp / scale);
            setPriceEditWidgetText(price, "doDownPrice");
            onEditFocus(priceEdit, false);
            refresh2();
        }
    }

    /**
     * Adds defaultCount to the count; a negative or unparsable count counts as 0. Example: 300 +
     * 100 = 400.
     */
    public void doUpCount() {
        if (!QuoteUtils.isEmptyString(stockCode)) {
            int curCount = QuoteUtils.parseIntOrDefault(countEdit.getText().toString());
            // Written as a plain integer.
            String count = String.format("%d", (curCount < 0 ? 0 : curCount) + defaultCount);
            setMaxCount(count, "doUpCount");
            refresh2();
        }
    }

    /**
     * Subtracts defaultCount, stopping at 0: 50 − 100 gives 0.
     */
    public void doDownCount() {
        if (!QuoteUtils.isEmptyString(stockCode)) {
            int curCount = QuoteUtils.parseIntOrDefault(countEdit.getText().toString()) - defaultCount;
            String count = String.format("%d", curCount < 0 ? 0 : curCount);
            setMaxCount(count, "doDownCount");
            refresh2();
        }
    }

    /**
     * Stops the refresh timer and clears the form.
     */
    @Override
    public void onBack() {
        stopTimer();
        onEnd();
    }

    /**
     * Handles button bar ids, which addButtonRow takes from the button tags: refresh tab, switch
     * buy and sell, clear code, or place an order.
     */
    @Override
    public void onCommand(KeyButton button) {
        switch (button.value) {
            // 1108 refreshes the visible pager page.
            case 1108:
                refreshActiveTab();
                break;
            // 1111 jumps to the opposite buy or sell page.
            case 1111:
                switchBuySell();
                break;
            //股票代码清空
            case 1112:
                // 1112 resets the level widget, crosshair and trend page, runs the shared clearing
                // through shouldHandleKey with error 0, and tells the code callback.
                if (levelTwoWidget != null) {
                    levelTwoWidget.resetStock();
                }
                if (crosshairView != null) {
                    crosshairView.reset();
                }
                if (priceEditPage != null) {
                    priceEditPage.setStock((StockItem) null, 0);
                }
                shouldHandleKey(2, 0, button.value);
                if (stockCodeCallback != null) {
                    stockCodeCallback.clearStockCode();
                }
                break;
            case 2103:
            case 2104:
            case 2110:
            case 2111:
            case 2151:
            case 2152:
            case 12319:
                // An order button does nothing while a request is still busy.
                if (!busy) {
                    doOrderRequest();
                }
                break;
            default:
                super.onCommand(button);
                break;
        }
    }

    /**
     * Pages 2103 and 2151 are buying; every other page, including 2110 and 2111, uses the selling
     * word.
     */
    public String getEntrustName() {
        String name;
        switch (state.pageId) {
            case 2103:
            case 2151:
                name = "买入";
                break;
            default:
                name = "卖出";
                break;
        }
        return name;
    }

    /**
     * Checks the input and opens the confirmation dialog whose id onScrolled turns into the order
     * request. The code in the field must be the one last queried, numeric, priced when the mode
     * needs it, with a count and an account. Buy pages 2103 and 2151 also branch on batchState.
     */
    public void doOrderRequest() {
        String sell = getEntrustName();
        // The field may hold "code name"; only the part before the first space is the code.
        String stockCodeInputCenter = stockCodeEdit.getText().toString();
        if (!QuoteUtils.isEmptyString(stockCodeInputCenter)) {
            if (stockCodeInputCenter.indexOf(" ") > 0) {
                stockCode = stockCodeInputCenter.substring(0, stockCodeInputCenter.indexOf(" "));
            } else {
                stockCode = stockCodeInputCenter;
            }
        } else {
            stockCode = stockCodeInputCenter;
        }
        String price = priceEdit.getText().toString();
        countValue = countEdit.getText().toString();
        // An empty or different previousStockCode means no query answered for this code, which
        // falls through to the enter-code message.
        if (!QuoteUtils.isEmptyString(previousStockCode) && previousStockCode.equals(stockCode)) {
            // A non-numeric code shows the enter-code message.
            if (!QuoteUtils.isNumeric(stockCode)) {
                showDialog2(941, "提示信息", "请输入股票代码!", 3);
            } else if (!QuoteUtils.isPositiveDecimal(price, true) && QuoteUtils.parseIntOrDefault(price) < 0
                    && (state.pageId == 2103 || state.pageId == 2104 || entrustModes != null
                    && entrustModeIndex < entrustModes.length && entrustModes[entrustModeIndex][1].equals("0"))) {
                showDialog2(941, "提示信息", "请输入" + sell + "价格!", 3);
            } else {
                // In limit mode, or with no table, the typed price is what the order sends; other
                // modes keep the queried price.
                if (entrustModes == null || entrustModes != null && entrustModeIndex < entrustModes.length
                        && entrustModeIndex >= 0 && entrustModes[entrustModeIndex][1].equals("0")) {
                    priceValue = price;
                }
                // An empty count stops with a message.
                if (QuoteUtils.isEmptyString(countValue)) {
                    showDialog2(941, "提示信息", "请输入" + sell + "数量!", 3);
                } else if (accountGrid != null && accountGrid.length >= 1
                        && !QuoteUtils.isEmptyString(accountGrid[accountSelection][0])) {
                    globals.hideKeyboard();
                    String info2 = "账号:" + accountGrid[accountSelection][0] + "\r\n股票代码:" + stockCode
                            + "\r\n股票名称:" + stockName + "\r\n" + getEntrustName() + "价格:" + priceValue + "\r\n"
                            + getEntrustName() + "数量:" + countValue + "\r\n是否同意发出该笔委托?";
                    // The confirmation lists account, code, name, price and count. Most pages
                    // prefix a title line.
                    switch (state.pageId) {
                        case 2103:
                            info2 = "委托买入\r\n" + info2;
                            break;
                        case 2104:
                            info2 = "委托卖出\r\n" + info2;
                            break;
                        case 2110:
                            info2 = "行权\r\n" + info2;
                            break;
                        case 2111:
                            info2 = (tradeMode == 3 ? "债券转股\r\n" : "债券回售\r\n") + info2;
                            break;
                        case 2151:
                        case 2152:
                            // Margin pages show no title. A non-limit mode lists the mode name
                            // instead of the price.
                            if (entrustModes != null && entrustModeIndex < entrustModes.length) {
                                if (entrustModes[entrustModeIndex][1].equals("0")) {
                                    info2 = "账号:" + accountGrid[accountSelection][0] + "\r\n股票代码:" + stockCode
                                            + "\r\n股票名称:" + stockName + "\r\n" + getEntrustName() + "价格:" + priceValue
                                            + "\r\n" + getEntrustName() + "数量:" + countValue
                                            + "\r\n是否同意发出该笔委托?";
                                    break;
                                }
                                // Here the mode name keeps the space before it, unlike the label
                                // in refreshEntrustMode.
                                String modeText = entrustModes[entrustModeIndex][0];
                                String modeName = modeText.indexOf(" ") > 0
                                        ? modeText.substring(modeText.indexOf(" "), modeText.length()) : modeText;
                                info2 = "账号:" + accountGrid[accountSelection][0] + "\r\n股票代码:" + stockCode
                                        + "\r\n股票名称:" + stockName + "\r\n委托方式:" + modeName
                                        + "\r\n" + getEntrustName() + "数量:" + countValue
                                        + "\r\n是否同意发出该笔委托?";
                            }
                            break;
                        case 12319:
                            info2 = "逆向回购\r\n" + info2;
                            break;
                        default:
                            break;
                    }
                    // Non-buy pages pick the dialog id from tradeMode, so a confirm arrives in
                    // onScrolled under that page id.
                    if (state.pageId != 2103 && state.pageId != 2151) {
                        switch (tradeMode) {
                            case 0:
                                showDialog2(2103, "", info2, 0);
                                break;
                            case 1:
                                showDialog2(2104, "", info2, 0);
                                break;
                            case 2:
                                showDialog2(2110, "", info2, 0);
                                break;
                            case 3:
                            case 4:
                                showDialog2(2111, "", info2, 0);
                                break;
                            case 5:
                                showDialog2(2151, "", info2, 0);
                                break;
                            case 6:
                                showDialog2(2152, "", info2, 0);
                                break;
                            default:
                                break;
                        }
                    } else if (batchState == -1) {
                        // batchState -1 shows the bank text as a plain message with id 941, so no
                        // order can follow; an empty bank text shows nothing.
                        if (!QuoteUtils.isEmptyString(bankMoneyInfo)) {
                            showDialog2(941, "", bankMoneyInfo, 3);
                        }
                    } else if (batchState == 0) {
                        // batchState 0 adds the bank text to the confirmation.
                        if (!QuoteUtils.isEmptyString(bankMoneyInfo)) {
                            String str = info2 + "\r\n" + bankMoneyInfo;
                            showDialog2(state.pageId, "", str, 0);
                        }
                    } else if ((batchState == 1 || batchState == -2) && (tradeMode == 0 || tradeMode == 5)) {
                        showDialog2(state.pageId, "", info2, 0);
                    }
                } else {
                    // No account row for this market.
                    showDialog2(941, "提示信息",
                            "您暂无该类市场的股东账户，如需开通可咨询您的客户经理或0000-0000。", 3);
                }
            }
        } else {
            showDialog2(941, "提示信息", "请输入股票代码!", 3);
        }
    }

    /**
     * Moves between the paired buy and sell pages (2103 with 2104, 2151 with 2152), through the
     * tab page, a single-pane tab check, or the pad view group. Other pages do nothing.
     */
    public void switchBuySell() {
        // The code is saved for the next page's constructor only when it is complete, for example
        // six characters with maxInputLength 6.
        if (stockCode.length() == maxInputLength) {
            QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
        }
        // The next page starts at the first account row.
        accountSelection = 0;
        if (state.pageId == 2103) {
            // Inside a TradeTabPage the switch goes through isKeyAllowed with the target page id.
            if (globals.toViewGroup(hostView).currentView instanceof TradeTabPage) {
                ((TradeTabPage) globals.toViewGroup(hostView).currentView).isKeyAllowed(2104);
            } else if (AppController.appState.singlePane) {
                setItemChecked(2104, false);
            } else {
                ((PadViewGroup) globals.toViewGroup(hostView)).showPage(2104);
            }
        } else if (state.pageId == 2104) {
            if (globals.toViewGroup(hostView).currentView instanceof TradeTabPage) {
                ((TradeTabPage) globals.toViewGroup(hostView).currentView).isKeyAllowed(2103);
            } else if (AppController.appState.singlePane) {
                setItemChecked(2103, false);
            } else {
                ((PadViewGroup) globals.toViewGroup(hostView)).showPage(2103);
            }
        } else if (state.pageId == 2151) {
            if (globals.toViewGroup(hostView).currentView instanceof TradeTabPage) {
                ((TradeTabPage) globals.toViewGroup(hostView).currentView).isKeyAllowed(2152);
            } else if (AppController.appState.singlePane) {
                setItemChecked(2152, false);
            } else {
                ((PadViewGroup) globals.toViewGroup(hostView)).showPage(2152);
            }
        } else if (state.pageId == 2152) {
            if (globals.toViewGroup(hostView).currentView instanceof TradeTabPage) {
                ((TradeTabPage) globals.toViewGroup(hostView).currentView).isKeyAllowed(2151);
            } else if (AppController.appState.singlePane) {
                setItemChecked(2151, false);
            } else {
                ((PadViewGroup) globals.toViewGroup(hostView)).showPage(2151);
            }
        }
    }

    /**
     * Asks the base class whether the result should reset the page; if so it clears order and
     * stock state, resets the mode label on the UI thread, clears the code callback and applies an
     * empty request to blank the answer views.
     */
    @Override
    public boolean shouldHandleKey(int socketErrorFlag, int errorNo, int action) {
        boolean b = super.shouldHandleKey(socketErrorFlag, errorNo, action);
        // Only the base class decides; this override adds the clearing.
        if (b) {
            //清空各种绑定的数据
            isReq = false;
            // resetFields also drops accountGrid, the market code and any pending price refresh.
            resetFields();
            stockCode = "";
            priceValue = "";
            countValue = "";
            maxCountText = "";
            extraInfo = "";
            direction = "";
            entrustModes = null;
            // entrustModes is null now, so the next account selection with a known market rebuilds
            // the table.
            AppController.currentActivity.runOnUiThread(new EntrustResetRunnable(this));
            if (tabButton != null) {
                tabButton.setTextColor(-1);
            }
            if (stockCodeCallback != null) {
                stockCodeCallback.clearStockCode();
            }
            try {
                // An empty LinkRequest blanks whatever applyRequest shows; exceptions are ignored.
                applyRequest(new LinkRequest(0, 0, null));
            } catch (Exception ex) {
            }
        }
        return b;
    }

    /**
     * Clears the form to its empty state: stock, account, price, count, mode, labels, chart and
     * level widget, and stops the refresh timer.
     */
    @Override
    public synchronized void onEnd() {
        // The base class runs first, and the fields below are then cleared.
        super.onEnd();
        if (crosshairView != null) {
            crosshairView.reset();
        }
        if (priceEditPage != null) {
            priceEditPage.setStock((StockItem) null, 0);
        }
        selectingAccount = false;
        accountType = "";
        account = "";
        Logger.info("WBDDD", "clear");
        moneyUnit = -1;
        isReq = false;
        // accountGrid becomes null, so the selectAccount call below shows the choose-account text
        // and empties maxCountText.
        resetFields();
        stockCode = "";
        priceValue = "";
        countValue = "";
        maxCountText = "";
        extraInfo = "";
        direction = "";
        stopTimer();
        // With accountGrid null, updateAccountGridVisibility then hides the account row.
        selectAccount(accountSelection);
        updateAccountGridVisibility();
        priceValue = "";
        // priceValue is empty here, so the price field is always cleared.
        if (priceEdit.getText().toString().equals("") || QuoteUtils.isEmptyString(priceValue)) {
            setPriceEditWidgetText(priceValue, "ClearCodeInfo");
        }
        if (countEdit.getText().toString().equals("")
                || (countValue != null && countValue.equals(""))) {
            setMaxCount(countValue, "ClearCodeInfo");
        }
        updateAvailableText();
        if (popupHintLabel != null) {
            popupHintLabel.setText("");
        }
        if (popupPriceLabel != null) {
            popupPriceLabel.setText("");
        }
        // The mode label exists only on pages 2151 and 2152; its index returns to 0 and the table
        // is rebuilt later.
        if (entrustModeLabel != null) {
            entrustModeIndex = 0;
            entrustModeLabel.setText("委托方式");
            entrustModeLabel.setTextColor(-8947849);
            entrustModes = null;
        }
        // "--" is shown until the next answer.
        latestValue.setText("--");
        latestValue.setTextColor(-5723992);
        setCountLabelText("--", "JYBuyOrSell.doDealAfterGetData,n_sMaxCount=" + maxCountText);
        availableLabel.setTextColor(-5723992);
        if (crosshairView != null) {
            crosshairView.setLocked(false);
            crosshairView.invalidate();
        }
        if (tabButton != null) {
            tabButton.setTextColor(-1);
        }
        if (stockCodeCallback != null) {
            stockCodeCallback.clearStockCode();
        }
        if (levelTwoWidget != null) {
            levelTwoWidget.resetStock();
        }
    }

    /**
     * Drops the per-stock values that the next query refills.
     */
    protected void resetFields() {
        accountGrid = null;
        stockName = "";
        maxCountText = "";
        actionTitle = "";
        priceRefreshPending = false;
        marketCode = "";
    }

    /**
     * Picks the button configuration key by page; unlisted pages use "". The rows from the system
     * setting go to addButtonRow.
     */
    @Override
    public void loadCommonButtons() {
        String configName = "";
        switch (state.pageId) {
            case 2103:
            case 2151:
                configName = "newtradebuybar";
                break;
            case 2104:
            case 2152:
                configName = "newtradesellbar";
                break;
            case 2110:
                configName = "tradexqbar";
                break;
            case 2111:
                configName = "tradezghsbar";
                break;
            case 12319:
                configName = "tradesellbar";
                break;
            case 12345:
                configName = "tradezdtradebar";
                break;
            default:
                break;
        }
        // Each row is {label, tag}; the tag becomes the id onCommand reads.
        buttonData = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue(configName, 4));
        addButtonRow(buttonData);
    }

    /**
     * Lays out the button bar. The first (order) button takes 4/7 of the width and the others
     * share 3/7, each less 1 dp for the gap. Example: width 700 with three buttons gives 400 for
     * the first and 150 for each other. The bar goes into bottomBar when it is visible, otherwise
     * onto this view.
     */
    @Override
    public void addButtonRow(String[][] buttonData) {
        if (buttonData != null && buttonData.length > 0) {
            // Rows with fewer than two fields are skipped.
            LinearLayout buttonLayout = createRowLayout(-1, 2);
            buttonLayout.setBackgroundColor(-14342875);
            buttonLayout.setOrientation(0);
            buttonLayout.setTag("tzttradetoolbarlayout");
            buttonLayout.setPadding(0, 0, 0, 0);
            for (int i = 0; i < buttonData.length; i++) {
                String[] buttonInfo = buttonData[i];
                if (buttonInfo != null && buttonInfo.length >= 2) {
                    String name = buttonInfo[0];
                    if (QuoteUtils.isEmptyString(name)) {
                        name = "";
                    }
                    int width;
                    // The division by length − 1 runs only for later buttons, so a single-button
                    // bar never divides by zero.
                    if (i == 0) {// 委托按钮
                        width = getContentWidth() * 4 / 7 - globals.dpToPixels(1);
                    } else {
                        // With 700 and three buttons: 700 × 3 / 7 / 2 = 150.
                        width = getContentWidth() * 3 / 7 / (buttonData.length - 1) - globals.dpToPixels(1);
                    }
                    Button button = createButton(name, width, 0);
                    button.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = getButtonParams(button, buttonData.length, i);
                    params.height = buttonHeight;
                    if (i > 0) {
                        params.setMargins(globals.dpToPixels(1), 0, 0, 0);
                    }
                    // Buy and sell labels, with or without the full-width space, get their own
                    // colours, and extra styling for tabCount 2800 and 1602.
                    if (name.trim().equals("买　入") || name.trim().equals("买入")) {
                        if (AppController.appState.tabCount == 2800 && buttonData.length == 1) {
                            button.setText(buildIconText(" " + name, "tzt_buybutton_dot"));
                            button.setTextColor(QuoteUtils.colorRise);
                        } else if (AppController.appState.tabCount == 1602) {
                            params.width = width;
                            button.setTextColor(-986896);
                            button.setTextSize(24.0F);
                        }
                        button.setBackgroundColor(-4248534);
                    } else if (name.trim().equals("卖　出") || name.trim().equals("卖出")) {
                        if (AppController.appState.tabCount == 2800 && buttonData.length == 1) {
                            button.setText(buildIconText(" " + name, "tzt_sellbutton_dot"));
                            button.setTextColor(QuoteUtils.colorFall);
                        } else if (AppController.appState.tabCount == 1602) {
                            params.width = width;
                            button.setTextColor(-986896);
                            button.setTextSize(24.0F);
                        }
                        button.setBackgroundColor(-12162165);
                    } else {
                        button.setBackgroundColor(-12764093);
                        button.setTextColor(-986896);
                    }
                    // An unnamed button is set INVISIBLE (4) and still takes up its space.
                    if (QuoteUtils.isEmptyString(name)) {
                        button.setVisibility(4);
                    }
                    button.setLayoutParams(params);
                    // An empty tag becomes "0".
                    String tag = buttonInfo[1];
                    if (QuoteUtils.isEmptyString(tag)) {
                        tag = "0";
                    }
                    button.setTag(tag);
                    // The button id is the tag parsed as a number, and an empty tag becomes 0.
                    // onCommand switches on this value.
                    button.setId(QuoteUtils.parseIntOrDefault(tag));
                    button.setOnClickListener(new TagClickListener(this));
                    buttonLayout.addView(button);
                }
            }
            // Visible bottomBar: the buttons go there and this view gets none.
            if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.addView(buttonLayout);
                return;
            }
            this.addView(buttonLayout);
        }
    }

    /**
     * 拼出可用金额或持仓数的提示，结果未被使用
     */
    public void updateAvailableText() {
        String countText = trimDecimals(maxCountText, 2);
        switch (state.pageId) {
            case 2103:
            case 2151:
            case 3005:
            case 3007:
            case 3009:
            case 13016: {
                String sAvaileTips = "可买 " + countText;
                break;
            }
            case 2104:
            case 2152:
            case 3006:
            case 3008:
            case 3010:
            case 12319:
            case 13017: {
                String sAvaileTips = "可卖 " + countText;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Always returns true here; isMarginMode pages use it for tradeAllowed and the step buttons.
     */
    public boolean canTrade() {
        return true;
    }

    /**
     * Formats a count for display. The fractional part is dropped, positive values above 10^8 or
     * above 10000 are shifted 8 or 4 places and get the 亿 or 万 suffix, the decimals are cut to
     * digits, and smaller values print as whole numbers. Negative values come back cut at the dot
     * only, and empty input gives "".
     */
    public String trimDecimals(String text, int digits) {
        int scaled = 1;
        int j = 0;
        if (QuoteUtils.isEmptyString(text)) {
            text = "";
        } else {
            // "1234.56" becomes "1234".
            if (text.indexOf(".") > 0) {
                text = text.substring(0, text.indexOf("."));
            }
            // 负数不格式化
            if (text.indexOf("-") < 0 || QuoteUtils.parseIntOrDefault(text) >= 0) {
                // Zero skips the formatting block and returns "0".
                long num = Long.parseLong(text);
                String extras = "";
                if (num > 0L) {
                    float f = num;
                    // Example: "123456" is above 10000, becomes "12.3456", is cut to "12.34", and
                    // is returned as "12.34" with the suffix 万. Exactly 10000 is not above the
                    // limit and stays "10000".
                    if (Math.abs(f) > 1E08F) {
                        extras = "亿";
                        text = text.substring(0, text.length() - 8) + "." + text.substring(text.length() - 8, text.length());
                    } else if (Math.abs(f) > 10000.0F) {
                        extras = "万";
                        text = text.substring(0, text.length() - 4) + "." + text.substring(text.length() - 4, text.length());
                    } else {
                        // Small values take the whole-number format below.
                        scaled = 0;
                    }
                    // Cutting by text before formatting drops extra digits rather than rounding
                    // them.
                    if (text.indexOf(".") > 0 && digits < text.substring(text.indexOf(".") + 1).length()) {
                        text = text.substring(0, text.indexOf(".") + 1 + digits);
                    }
                    float fixed = QuoteUtils.parseFloatOrDefault(text);
                    // Whole numbers get format "0" and no decimals.
                    if (scaled == 0) {
                        digits = 0;
                    }
                    String formatter;
                    // digits 2 builds the pattern "0.00".
                    if (digits > 0) {
                        formatter = "0.";
                    } else {
                        formatter = "0";
                    }
                    for (; j < digits; j++) {
                        formatter = formatter + "0";
                    }
                    // The cut text already has at most digits decimals, so formatting only pads
                    // them.
                    text = new DecimalFormat(formatter).format(fixed);
                    // Adds a leading zero if the formatted text starts with a dot.
                    if (text.startsWith(".")) {
                        text = "0" + text;
                    }
                }
                // The suffix is empty for small values.
                text = text + extras;
            }
        }
        return text;
    }

    /**
     * Builds the code row: a two-row spacer, the code field, a half-row clear icon and a 1.5-row
     * dropdown arrow, with their touch listeners.
     */
    protected void buildStockCodeRow() {
        stockCodeRow = createRowLayout(-1, 1);
        stockCodeRow.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), rowSize));
        stockCodeRow.setPadding(0, 0, 0, 0);
        stockCodeRow.setGravity(17);
        TextView leftView = new TextView(getContext());
        leftView.setLayoutParams(new LinearLayout.LayoutParams(rowSize * 2, -1));
        leftView.setBackgroundColor(-13422022);
        // The hint asks for a stock code.
        stockCodeEdit = createEditText("请输入股票代码", -1, -1);
        stockCodeEdit.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
                "tzt_querystock_srk_bianping_stocknew_stocknew"));
        // The code field gets the width left after the 2-row label, the half-row clear icon and
        // the 1.5-row dropdown icon: 4 rows in all.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContentWidth() - rowSize * 4, -1);
        stockCodeEdit.setLayoutParams(params);
        // Input type 2 is InputType.TYPE_CLASS_NUMBER, a digits-only keypad.
        stockCodeEdit.setInputType(2);
        stockCodeEdit.setGravity(17);
        stockCodeEdit.setTextColor(-986896);
        addFocusListener(stockCodeEdit);
        // Touching the field is handled by StockCodeTouchListener.
        stockCodeEdit.setOnTouchListener(new StockCodeTouchListener(this));
        clearIcon = new ImageView(getContext());//图标
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(rowSize / 2, rowSize);
        clearIcon.setLayoutParams(params1);
        clearIcon.setBackgroundColor(-13422022);
        clearIcon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_widgetspinner_delimage"));
        // The clear icon's touch is handled by StockCodeClearTouchListener.
        clearIcon.setOnTouchListener(new StockCodeClearTouchListener(this));
        accountSelectIcon = new ImageView(getContext());//图标
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(rowSize * 3 / 2, rowSize);
        accountSelectIcon.setLayoutParams(params2);
        accountSelectIcon.setBackgroundColor(-13422022);
        accountSelectIcon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_tradeaccount_sel"));
        // The arrow opens the code dropdown through AccountSpinnerTouchListener.
        accountSelectIcon.setOnTouchListener(new AccountSpinnerTouchListener(this));
        // On buy pages this hides the arrow while the recent list is empty.
        updateAccountIcon();
        // A code loaded in the constructor is shown with its name at once.
        if (!QuoteUtils.isEmptyString(stockCode)) {
            refreshStockCodeHint("m_stockcodeEditText.setOnTouchListener:out");
        }
        addTextWatcher(stockCodeEdit);
        // Called after clearIcon exists, since it sets its image.
        updateClearIcon();
        stockCodeRow.addView(leftView);
        stockCodeRow.addView(stockCodeEdit);
        stockCodeRow.addView(clearIcon);
        stockCodeRow.addView(accountSelectIcon);
    }

    /**
     * Builds the account row: the label after a 1.5-row left margin and the 1.5-row picker icon on
     * the right.
     */
    protected void buildAccountRow() {
        accountRow = createRowLayout(-1, 0);
        accountRow.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), rowSize));
        accountRow.setPadding(0, 0, 0, 0);
        accountRow.setBackgroundColor(-13422022);
        accountRow.setOrientation(0);
        accountLabel = createSizedView("点击选择账号",
                QuoteUtils.getDrawableId(getContext(), "tzt_querystock_srk_bianping_stocknew"),
                globals.mainFontSize, globals.dpToPixels(getContentWidth() / 2), 8);
        // Label width is the content width minus three rows, which with the 1.5-row margin and
        // 1.5-row icon fills the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContentWidth() - rowSize * 6 / 2, -1);
        params.setMargins(rowSize * 3 / 2, 0, 0, 0);
        accountLabel.setLayoutParams(params);
        accountLabel.setTextColor(-8947849);
        accountLabel.setGravity(17);
        accountIcon = new ImageView(getContext());//图标
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(rowSize * 3 / 2, rowSize);
        accountIcon.setLayoutParams(params1);
        accountIcon.setBackgroundColor(-13422022);
        accountIcon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_tradeaccount_sel"));
        // Touching the icon is handled by AccountTouchListener.
        accountIcon.setOnTouchListener(new AccountTouchListener(this));
        accountRow.addView(accountLabel);
        accountRow.addView(accountIcon);
    }

    /**
     * 创建债转股行布局
     */
    protected void buildConvertRow() {
        // Only page 2111 gets the operation row; convertClickListener opens the operation choice.
        switch (state.pageId) {
            case 2111:
                convertRow = createRowLayout(-1, 0);
                convertRow.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), rowSize));
                convertRow.setPadding(0, 0, 0, 0);
                convertRow.setBackgroundColor(-13422022);
                convertRow.setOrientation(0);
                operationLabel = createSizedView("点击选择操作",
                        QuoteUtils.getDrawableId(getContext(), "tzt_querystock_srk_bianping_stocknew"),
                        globals.mainFontSize, globals.dpToPixels(getContentWidth() / 2), 8);
                operationLabel.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth() - rowSize - pixelPadding, -1));
                operationLabel.setTextColor(-986896);
                operationLabel.setGravity(17);
                operationLabel.setPadding(rowSize, 0, 0, 0);
                ImageView optionIcon = new ImageView(getContext());//图标
                optionIcon.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                optionIcon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_tradeaccount_sel"));
                convertRow.setOnClickListener(convertClickListener);
                optionIcon.setOnClickListener(convertClickListener);
                convertRow.addView(operationLabel);
                convertRow.addView(optionIcon);
                break;
            default:
                break;
        }
    }

    /**
     * Only pages 2151 and 2152 inflate tabGroup, holding the pager tabs and the entrust-mode
     * picker. Other pages keep it null, which initTabs and onShow check.
     */
    protected void buildEntrustModeRow() {
        switch (state.pageId) {
            case 2151:
            case 2152:
                tabGroup = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                        QuoteUtils.getLayoutId(getContext(), "htscstylehqinjy_viewpage_tabgroup"), null);
                tabGroup.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), rowSize));
                tabGroup.setPadding(0, 0, 0, 0);
                tabGroup.setBackgroundColor(-14474709);
                tabGroup.setOrientation(0);
                // The mode label and arrow go into a container inside the inflated layout.
                LinearLayout entrustLayout = (LinearLayout) tabGroup.findViewById(QuoteUtils.getViewId(getContext(),
                        "tzt_shijiaweituo_fangshi"));
                entrustModeLabel = createSizedView("委托方式", -1, globals.mainFontSize, getContentWidth() / 2, 8);
                entrustModeLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
                entrustModeLabel.setTextColor(-8947849);
                // Gravity 21 is RIGHT with CENTER_VERTICAL.
                entrustModeLabel.setGravity(21);
                entrustModeLabel.setBackgroundColor(-14474709);
                entrustModeLabel.setTextSize(globals.subFontSize);
                entrustModeLabel.setPadding(rowSize, 0, 0, 0);
                entrustIcon = new ImageView(getContext());//图标
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rowSize, rowSize);
                entrustIcon.setLayoutParams(params);
                entrustIcon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_jyaccount_sjwtsel"));
                // Touching the arrow is handled by EntrustSpinnerTouchListener.
                entrustIcon.setOnTouchListener(new EntrustSpinnerTouchListener(this));
                entrustLayout.addView(entrustModeLabel);
                entrustLayout.addView(entrustIcon);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the price row: a minus cell showing priceStepDisplay, the price field, and a plus
     * cell showing priceStep.
     */
    protected void buildPriceRow() {
        priceRow = createRowLayout(-1, 0);
        priceRow.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), rowSize));
        priceRow.setPadding(0, 0, 0, 0);
        LinearLayout priceSub = new LinearLayout(getContext());
        priceSub.setBackgroundColor(-12764093);
        priceSub.setLayoutParams(new LinearLayout.LayoutParams(getArrowWidth(), rowSize));
        priceSub.setOrientation(1);
        priceSub.setGravity(17);
        priceSub.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_arrowup_stocknew"));
        // PriceTouchListener gets the minus cell.
        priceSub.setOnTouchListener(new PriceTouchListener(this, priceSub));
        priceSubLabel = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rowSize * 3 / 5, rowSize * 3 / 5);
        priceSubLabel.setLayoutParams(params);
        priceSubLabel.setText("-");
        priceSubLabel.setTextColor(-3750202);
        priceSubLabel.setTextSize(40.0F);
        priceSubLabel.setGravity(17);
        priceSubLabel.setPadding(0, -rowSize / 3, 0, 0);
        priceSub.addView(priceSubLabel);
        priceStepValueLabel = new TextView(getContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, rowSize / 3);//子标题
        params1.bottomMargin = globals.dpToPixels(2);
        priceStepValueLabel.setLayoutParams(params1);
        priceStepValueLabel.setTextColor(-8947849);
        // onSelect rewrites this and the plus-cell text after each query.
        priceStepValueLabel.setText(String.valueOf(priceStepDisplay));
        priceStepValueLabel.setTextSize(globals.subFontSize - 2);
        priceSub.addView(priceStepValueLabel);
        // Field width is the content width minus the two arrow cells.
        priceEdit = createEditText(getEntrustName() + "价格", getContentWidth() - getArrowWidth() * 2, -1);
        priceEdit.setPadding(0, globals.dpToPixels(2), 0, 0);
        // 8194 is TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL, allowing a decimal point.
        priceEdit.setInputType(8194);
        priceEdit.setGravity(17);
        priceEdit.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
                "tzt_querystock_srk_bianping_stocknew_stocknew"));
        addFocusListener(priceEdit);
        addTextWatcher(priceEdit);
        priceEdit.setTextColor(-986896);
        // A price handed over through the PARAM_STOCKPRICE setting is shown at once.
        String sPrice = QuoteUtils.readSetting("PARAM_STOCKPRICE", true);
        if (sPrice != null && sPrice.length() > 0) {
            setPriceEditWidgetText(sPrice, "AddPriceView");
        }
        LinearLayout priceAdd = new LinearLayout(getContext());
        priceAdd.setBackgroundColor(-12764093);
        priceAdd.setLayoutParams(new LinearLayout.LayoutParams(getArrowWidth(), rowSize));
        priceAdd.setOrientation(1);
        priceAdd.setGravity(17);
        priceAdd.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_arrowup_stocknew"));
        // PriceAddTouchListener gets the plus cell.
        priceAdd.setOnTouchListener(new PriceAddTouchListener(this, priceAdd));
        priceAddLabel = new TextView(getContext());
        priceAddLabel.setLayoutParams(params);
        priceAddLabel.setText("+");
        priceAddLabel.setTextColor(-3750202);
        priceAddLabel.setTextSize(30.0F);
        priceAddLabel.setGravity(17);
        priceAddLabel.setPadding(0, -rowSize / 6, 0, 0);
        priceAdd.addView(priceAddLabel);
        priceStepLabel = new TextView(getContext());
        priceStepLabel.setLayoutParams(params1);
        priceStepLabel.setTextColor(-8947849);
        priceStepLabel.setText("" + priceStep);
        priceStepLabel.setTextSize(globals.subFontSize - 2);
        priceAdd.addView(priceStepLabel);
        priceRow.addView(priceSub);
        priceRow.addView(priceEdit);
        priceRow.addView(priceAdd);
    }

    /**
     * Builds the count row the same way as the price row; both step cells show defaultCount.
     */
    protected void buildCountRow() {
        countRow = createRowLayout(-1, 0);
        countRow.setLayoutParams(new FrameLayout.LayoutParams(getContentWidth(), rowSize));
        countRow.setPadding(0, 0, 0, 0);
        LinearLayout countSub = new LinearLayout(getContext());
        countSub.setBackgroundColor(-12764093);
        countSub.setLayoutParams(new LinearLayout.LayoutParams(getArrowWidth(), rowSize));
        countSub.setOrientation(1);
        countSub.setGravity(17);
        countSub.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_arrowup_stocknew"));
        // CountTouchListener gets the minus cell.
        countSub.setOnTouchListener(new CountTouchListener(this, countSub));
        countSubLabel = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rowSize * 3 / 5, rowSize * 3 / 5);
        countSubLabel.setLayoutParams(params);
        countSubLabel.setText("-");
        countSubLabel.setTextColor(-3750202);
        countSubLabel.setTextSize(40.0F);
        countSubLabel.setGravity(17);
        countSubLabel.setPadding(0, -rowSize / 3, 0, 0);
        countSubLabel.setClickable(false);
        countSub.addView(countSubLabel);
        // Besides showing the step, this label takes the focus in onEditFocus.
        countDisplayLabel = new TextView(getContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, rowSize / 3);//子标题
        params1.bottomMargin = globals.dpToPixels(2);
        countDisplayLabel.setLayoutParams(params1);
        countDisplayLabel.setClickable(false);
        countDisplayLabel.setTextColor(-8947849);
        // The step text is fixed when built; a later defaultCount change shows only after a
        // rebuild.
        countDisplayLabel.setText(String.valueOf(defaultCount));
        countDisplayLabel.setTextSize(globals.subFontSize - 2);
        countSub.addView(countDisplayLabel);
        countEdit = createEditText(getEntrustName() + "数量", getContentWidth() - getArrowWidth() * 2, -1);
        countEdit.setInputType(2);
        countEdit.setGravity(17);
        countEdit.setTextColor(-986896);
        countEdit.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
                "tzt_querystock_srk_bianping_stocknew_stocknew"));
        countEdit.setLocked(true);
        addTextWatcher(countEdit);
        addFocusListener(countEdit);
        // A count handed over through the PARAM_STOCKCOUNT setting also sets countValue.
        String sCount = QuoteUtils.readSetting("PARAM_STOCKCOUNT", true);
        if (sCount != null && sCount.length() > 0) {
            countValue = sCount;
            setMaxCount(countValue, "AddCountView");
        }
        LinearLayout countAdd = new LinearLayout(getContext());
        countAdd.setBackgroundColor(-12764093);
        countAdd.setLayoutParams(new LinearLayout.LayoutParams(getArrowWidth(), rowSize));
        countAdd.setOrientation(1);
        countAdd.setGravity(17);
        countAdd.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_arrowup_stocknew"));
        countAdd.setOnTouchListener(new CountAddTouchListener(this, countAdd));
        countAddLabel = new TextView(getContext());
        countAddLabel.setLayoutParams(params);
        countAddLabel.setClickable(false);
        countAddLabel.setText("+");
        countAddLabel.setTextColor(-3750202);
        countAddLabel.setTextSize(30.0F);
        countAddLabel.setGravity(17);
        countAddLabel.setPadding(0, -rowSize / 6, 0, 0);
        countAdd.addView(countAddLabel);
        countDefaultLabel = new TextView(getContext());
        countDefaultLabel.setLayoutParams(params1);
        countDefaultLabel.setClickable(false);
        countDefaultLabel.setTextColor(-8947849);
        countDefaultLabel.setText("" + defaultCount);
        countDefaultLabel.setTextSize(globals.subFontSize - 2);
        countAdd.addView(countDefaultLabel);
        countRow.addView(countSub);
        countRow.addView(countEdit);
        countRow.addView(countAdd);
    }

    /**
     * Builds the info row: latest price and available count, each with a title, separated by a
     * spacer. The first parameter is not used.
     */
    protected void buildLatestRow(LinearLayout.LayoutParams textParams, LinearLayout.LayoutParams contentParams) {
        infoRow = new LinearLayout(getContext());
        infoRow.setLayoutParams(new FrameLayout.LayoutParams(getContentWidth(), rowSize));
        infoRow.setOrientation(0);
        infoRow.setGravity(19);
        infoRow.setPadding(0, 0, 0, 0);
        infoRow.setBackgroundColor(-14474709);
        latestTitle = new TextView(getContext());
        latestTitle.setTextSize(globals.subFontSize);
        latestTitle.setText("最新:  ");
        latestTitle.setTextColor(-8947849);
        latestTitle.setGravity(16);
        latestTitle.setPadding(pixelPadding * 4, 0, 0, 0);
        latestValue = new TextView(getContext());
        latestValue.setLayoutParams(contentParams);
        latestValue.setTextSize(globals.mainFontSize);
        latestValue.setText("--");
        latestValue.setGravity(16);
        latestValue.setTextColor(QuoteUtils.colorRise);
        // Tapping the latest price is handled by EntrustPriceClickListener.
        bindTextClick(latestValue);
        //分割线
        TextView div = new TextView(getContext());
        div.setLayoutParams(new LinearLayout.LayoutParams(pixelPadding * 9, -2));
        availableTitle = new TextView(getContext());
        availableTitle.setTextSize(globals.subFontSize);
        availableTitle.setTextColor(-8947849);
        // Only the margin pages give the available count a title.
        if (state.pageId == 2151) {
            availableTitle.setText("可买:  ");
        } else if (state.pageId == 2152) {
            availableTitle.setText("可卖:  ");
        }
        availableTitle.setGravity(16);
        availableTitle.setPadding(pixelPadding * 6, 0, 0, 0);
        availableLabel = new TextView(getContext());
        availableLabel.setLayoutParams(contentParams);
        availableLabel.setTextSize(globals.mainFontSize);
        availableLabel.setGravity(16);
        // Tapping the available count is handled by VolumeClickListener.
        bindResetClick(availableLabel);
        infoRow.addView(latestTitle);
        infoRow.addView(latestValue);
        infoRow.addView(createVerticalDivider(false, 0));
        infoRow.addView(div);
        infoRow.addView(availableTitle);
        infoRow.addView(availableLabel);
    }

    /**
     * Full-width bar of the given colour and height.
     */
    protected View createColorBar(int color, int height) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), height));
        linearLayout.setBackgroundColor(color);
        return linearLayout;
    }

    /**
     * Full-width 1 dp divider in the given colour.
     */
    protected View createDivider(int color) {
        int dividerHeight = globals.dpToPixels(1);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), dividerHeight));
        linearLayout.setBackgroundColor(color);
        return linearLayout;
    }

    /**
     * Horizontal spacer: 1 dp with a centred line when dense, otherwise 7 dp.
     */
    protected View createSpacer(boolean dense) {
        int spaceHeight = dense ? globals.dpToPixels(1) : globals.dpToPixels(7);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), spaceHeight));
        linearLayout.setBackgroundColor(-13882324);
        linearLayout.setPadding(pixelPadding * 3, 0, pixelPadding * 3, 0);
        if (dense) {
            TextView line = new TextView(linearLayout.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContentWidth(), globals.dpToPixels(1));
            params.gravity = 17;
            line.setLayoutParams(params);
            line.setBackgroundColor(-13882324);
            linearLayout.addView(line);
        }
        return linearLayout;
    }

    /**
     * 5 dp wide vertical spacer; height 0 means MATCH_PARENT (-1), and dense adds a 1 dp line.
     */
    protected View createVerticalDivider(boolean dense, int height) {
        int forelineWidth = globals.dpToPixels(5);
        if (height == 0) {
            height = -1;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(17);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(forelineWidth, height));
        if (dense) {
            ImageView line = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(globals.dpToPixels(1), height);
            params.gravity = 17;
            line.setLayoutParams(params);
            line.setBackgroundColor(Color.rgb(30, 30, 30));
            linearLayout.addView(line);
        }
        return linearLayout;
    }

    /**
     * Restyles the rows when tabCount is 1602; all rows must already exist.
     */
    protected void applyTheme() {
        if (AppController.appState.tabCount == 1602) {
            stockCodeRow.setBackgroundColor(-13422022);
            accountRow.setBackgroundColor(-13422022);
            priceRow.setBackgroundColor(-13422022);
            countRow.setBackgroundColor(-13422022);
            infoRow.setBackgroundColor(-13422022);
            if (tabGroup != null) {
                tabGroup.setBackgroundColor(-14474709);
            }
        }
    }

    /**
     * Hides the keyboard after the base class closes the page.
     */
    public void closePage() {
        super.closePage();
        globals.hideKeyboard();
    }

    /**
     * Clears the stored recent-stock list by writing empty content to data file 40. Errors are
     * only logged.
     */
    public void clearRecentStocks() {
        try {
            DataFile file = DataFile.openForSave(40);
            file.write("".getBytes());
            file.close();
        } catch (Exception ex) {
            Logger.info("ClearRecent5Stock", Logger.getStackTrace(ex));
        }
    }

    /**
     * Puts the given stock first in the recent list and writes it back, followed by up to five
     * earlier rows with an identical row removed, then returns the list read back. On a write
     * error the list from before is returned.
     */
    public String[][] saveRecentStock(String stockCode, String stockName, String account) {
        String[][] datas = loadRecentStocks();
        try {
            DataFile file = DataFile.openForSave(40);
            // Rows are "code|name|account|" with CRLF; the new one goes first so it is the newest.
            String target = stockCode + "|" + stockName + "|" + account + "|\r\n";//确保插入股票是最近的一条
            String content = "";
            if (datas != null) {
                int length = Math.min(5, datas.length);
                content = "";
                for (int i = 0; i < length && i < datas.length; i++) {
                    // Rows with fewer than three fields are skipped, and the loop bound grows by
                    // one so five full rows can still be copied.
                    if (datas[i] != null && datas[i].length >= 3) {
                        String temp = "";
                        for (int j = 0; j < datas[i].length; j++) {
                            temp = temp + datas[i][j] + "|";
                        }
                        temp = temp + "\r\n";
                        content = content + temp;
                    } else if (datas[i] != null) {
                        length++;
                    }
                }
            }
            //删除重复数据
            String rest = content.indexOf(target) >= 0 ? content.replace(target, "") : content;
            // Example: stored rows A, B, C and saving B gives B, A, C. Up to six rows can be
            // written; the dropdown shows five.
            String result = target + rest;
            Logger.info("SaveRecent5Stock", result);
            try {
                file.write(result.getBytes());
            } finally {
                file.close();
            }
        } catch (Exception ex) {
            Logger.info("SaveRecent5Stock", Logger.getStackTrace(ex));
            // Failing to open or write keeps the earlier list.
            return datas;
        }
        datas = loadRecentStocks();
        return datas;
    }

    /**
     * Reads data file 40 and splits it into rows by carriage-return count. Returns null when the
     * file is empty or unreadable or its first row has fewer than three fields.
     */
    public String[][] loadRecentStocks() {
        try {
            DataFile file = new DataFile(40, false);
            byte[] head = file.readAll();
            file.close();
            if (head != null && head.length > 0) {
                String s = new String(head);
                String[][] datas = LinkRequest.splitRows(s, LinkRequest.countChar(s, 13));
                // Only row 0 is checked for three fields.
                if (datas != null && datas.length > 0 && datas[0].length >= 3) {
                    return datas;
                }
            }
        } catch (Exception e) {
            Logger.getStackTrace(e);
        }
        return null;
    }

    /**
     * Creates the pager with its three pages: level quotes, trend chart with crosshair, and the
     * web holdings page. It then selects the default tab from trade settings and, when tabGroup
     * exists, ties its radio buttons to the pages.
     */
    private void initTabs() {
        viewPager = new JX_viewpager(getContext());
        viewPager.setPagingEnabled(true);
        if (tabGroup != null) {
            // The radio group exists only in the inflated tabGroup.
            tabRadioGroup = (RadioGroup) tabGroup.findViewById(QuoteUtils.getViewId(getContext(), "rgHQStockTabs"));
            tabRadioGroup.setBackgroundColor(-14474709);
        }
        //建立三个Page
        pageList = new LinkedList<>();
        // Chart height is the larger of 0.618 × width and one third of the content height: width
        // 1080 gives 667, and with content height 1800 (a third is 600) 667 is used.
        int contentHeight = (int) (getContentWidth() * 0.618) < getContentHeight() / 3
                ? getContentHeight() / 3 : (int) (getContentWidth() * 0.618);
        pageConfig = new PageConfig(0, 0, getContentWidth(), contentHeight);
        // Page 0 is contentScroll with the level widget built in onShow.
        FrameLayout leftFrame = new FrameLayout(getContext());
        leftFrame.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        leftFrame.addView(contentScroll);
        pageList.add(leftFrame);
        // Page 1 stacks the crosshair over the chart bitmap inside a scroll view.
        bitmapView = new HtscNewHqBitmap(getContext());
        chartFrame = new FrameLayout(getContext());
        crosshairView = new KLineCrosshairView(getContext());
        // With no code the trend page starts with an empty StockItem.
        StockItem item = QuoteUtils.isEmptyString(stockCode) ? new StockItem() : new StockItem(stockCode, 0);
        priceEditPage = new PriceEditPage(AppController.currentActivity, hostView, bitmapView, 1003, pageConfig, item,
                clsListener);
        // The chart frame is 5 dp taller than the drawing area.
        chartFrame.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), pageConfig.getHeight() + globals.dpToPixels(5)));
        //添加bitmapView
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        bitmapView.setLayoutParams(params);
        chartFrame.addView(bitmapView);
        chartFrame.setBackgroundColor(-14474709);
        //添加十字光标
        crosshairView.setTextSize((float) globals.getSubTextSize());
        // Crosshair lines span the chart height and width.
        crosshairView.addVerticalLine(0, pageConfig.getHeight());
        crosshairView.addHorizontalLine(0, pageConfig.getWidth());
        crosshairView.setPointRadius((float) globals.dpToPixels(2));
        crosshairView.setLayoutParams(params);
        // The trend page draws into bitmapView and moves the crosshair.
        priceEditPage.setHqStyle(crosshairView);
        bitmapView.setModel(priceEditPage);
        chartFrame.addView(crosshairView);
        LinearLayout chartLayout = new LinearLayout(getContext());
        chartLayout.addView(chartFrame);
        ScrollView chartScroll = new ScrollView(getContext());
        chartScroll.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        chartScroll.setVerticalScrollBarEnabled(false); //设置垂直滚动条不显示
        chartScroll.setVerticalFadingEdgeEnabled(false);//取消竖直渐变边框
        chartScroll.addView(chartLayout);
        pageList.add(chartScroll);
        // Page 2 is a web view whose URL comes from the setting for buy or sell pages.
        TztWebView webView = new TztWebView(getContext());
        webView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // Buy pages (2103 and 2151) use the buy holdings setting; all others the sell one.
        String url = AppController.getSystemSettings().getValue(
                state.pageId != 2103 && state.pageId != 2151 ? "tzthtssellchicangurl" : "tzthtsbuychicangurl", 1);
        // A URL with the fixed local prefix has it replaced by the local server's root path.
        if (url != null && url.startsWith("http://127.0.0.1:8888")) {
            url = LocalHttpServer.getRootPath()
                    + url.substring("http://127.0.0.1:8888".length(), url.length());
        } else if (url != null && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
            // Any other value without http, https or file scheme is a path under the local server
            // root, with "/" added if missing.
            if (!url.startsWith("/")) {
                url = "/" + url;
            }
            url = LocalHttpServer.getRootPath() + url;
        }
        webView.loadUrl(url);
        webView.setTztWebViewClientUrlDealListener(new UrlDealListener(this));
        pageList.add(webView);
        // Pages go to the adapter in list order, so index 0, 1, 2 matches the tabs.
        viewPager.setAdapter(new ViewPagerAdapter2(pageList));
        // Limit 2 keeps all three pages alive when switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        int index = globals.tradeSettings.getBuyOrSellDefault();
        // Without tabs the default page is selected directly.
        if (tabGroup == null) {
            viewPager.setCurrentItem(index);
            scheduleLayoutFix();
            return;
        }
        RadioButton radioButton = (RadioButton) tabGroup.findViewById(QuoteUtils.getViewId(getContext(),
                "rgHQStockTabs_wudang"));
        // The radio ids are set to the page indexes 0, 1 and 2.
        radioButton.setId(0);
        if (index == 0) {
            radioButton.setChecked(true);
            viewPager.setCurrentItem(0);
            notifyTabChanged(0);
        }
        // The level tab shows ten levels for an authorized session and five otherwise.
        radioButton.setText(UserSession.isAuthorized() ? "十档" : "五档");
        RadioButton trendButton = (RadioButton) tabGroup.findViewById(QuoteUtils.getViewId(getContext(),
                "rgHQStockTabs_trend"));
        trendButton.setId(1);
        if (index == 1) {
            trendButton.setChecked(true);
            viewPager.setCurrentItem(1);
            notifyTabChanged(1);
            priceEditPage.setAutoRefresh(true);
        }
        RadioButton holdingButton = (RadioButton) tabGroup.findViewById(QuoteUtils.getViewId(getContext(),
                "rgHQStockTabs_chicang"));
        holdingButton.setId(2);
        if (index == 2) {
            holdingButton.setChecked(true);
            viewPager.setCurrentItem(2);
            notifyTabChanged(2);
        }
        tabRadioGroup.setOnCheckedChangeListener(new PageCheckedListener(this));
        scheduleLayoutFix();
    }

    /**
     * Posts RefreshRunnable on this view after 500 ms.
     */
    public void scheduleLayoutFix() {
        postDelayed(new RefreshRunnable(this), 500L);
    }

    /**
     * Loads the trend page for the current code; the "-1" passed to onStockChanged reaches the
     * empty hook.
     */
    final void refreshTrendTab() {
        if (pageList.get(1) != null) {
            priceEditPage.onPageLoaded(pageConfig, stockCode);
            onStockChanged("-1");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Every page change is passed to notifyTabChanged.
     */
    @Override
    public void onPageSelected(int position) {
        notifyTabChanged(position);
    }

    /**
     * Posts TabSelectRunnable with the index to the UI thread.
     */
    private void notifyTabChanged(int i) {
        AppController.currentActivity.runOnUiThread(new TabSelectRunnable(this, i));
    }

    /**
     * Locks the crosshair at the touched point with the time and value labels, and keeps the
     * parent from taking the touch while the user drags.
     */
    public void refreshTrendData(QuoteData values, ChartLayout chartLayout, int x, int y, String time) {
        Logger.debug("dbg", "trendLayout refreshDataFromTechTrend");
        crosshairView.setCrossPoint(x, y);
        crosshairView.setLocked(true);
        crosshairView.setLabel(time);
        crosshairView.updateMainLabel(values.getValueText(), x);
        int pointer = globals.dpToPixels(2);
        int top = y - pointer;
        // The label is placed 2 dp above the point; if that is above the chart's top edge, it goes
        // below it, offset by the screen left value. Example: y 10, 2 dp = 4, top edge 20: 6 < 20,
        // so the label goes to screenLeft + 14.
        int cursorY = top < priceEditPage.topRect.top ? AppController.getScreenLeft() + y + pointer : top;
        // Without this a parent scroll view would take over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        crosshairView.setLabelY(cursorY);
        crosshairView.invalidate();
    }

    /**
     * Unlocks and blanks the crosshair and, when it had been locked, calls the hook with "-1".
     */
    protected void stopTrendRefresh() {
        Logger.debug("dbg", "trendLayout stopRefreshTechTrendData");
        if (crosshairView != null) {
            // The lock state is read before it is cleared.
            boolean isShow = crosshairView.isLocked();
            crosshairView.setLocked(false);
            crosshairView.updateMainLabel("", 0);
            crosshairView.invalidate();
            if (isShow) {//需要恢复
                onStockChanged("-1");
            }
        }
    }

    /**
     * Does nothing here; it receives the text that setPriceEditWidgetText writes and "-1" from the
     * chart methods.
     */
    public void onStockChanged(String text) {
    }

    /**
     * The callback receives clearStockCode whenever the code is cleared.
     */
    public void setStockCodeCallback(StockCodeCallback stockCodeCallback) {
        this.stockCodeCallback = stockCodeCallback;
    }

    /**
     * Sends the quiet available-count request 5888 for one account and stock, with the user's
     * title as "account"; parseEnableAmount handles the answer.
     */
    public void sendAccountRequest(String wtAccount, String wtAccountType, String stockCode) {
        LinkRequest request = new LinkRequest(5888, 1, this);// 可买
        request.quiet = true;
        request.addParam("wtaccount", wtAccount);
        request.addParam("wtaccounttype", wtAccountType);
        request.addParam("account", AppController.userInfo.title);
        request.addParam("stockcode", stockCode);
        request.start();
    }
}
