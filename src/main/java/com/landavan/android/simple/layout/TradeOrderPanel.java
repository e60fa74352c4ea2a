package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ToggleListener;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.MessageDialog;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;

public class TradeOrderPanel extends LayoutBase implements ToggleListener {
    protected TextView latestLabel;
    public TextView latestValue;
    protected TextView totalLabel;
    public TextView totalValue;
    protected TextView volumeLabel,  volumeValue,  riseLabel,  riseValue,  limitUpLabel,  limitUpValue,  limitDownLabel,  limitDownValue,  buy1Label,  buy1Price,  buy1Volume,  sell1Label,  sell1Price,  sell1Volume,  buy2Label,  buy2Price,  buy2Volume,  sell2Label,  sell2Price,  sell2Volume,  buy3Label,  buy3Price;
    protected LinearLayout stockCodeRow,  accountRow;
    public LinearLayout entrustModeRow;
    protected LinearLayout priceRow,  volumeRow,  latestRow,  riseRow,  limitRow,  sell1Row,  sell2Row,  sell3Row,  sell4Row,  sell5Row,  fundRow,  operationRow;
    protected TextView headerView,  accountValue,  entrustPriceLabel,  entrustVolumeLabel,  stockNameView,  availableView;
    protected ImageView priceDownArrow,  quantityUpArrow,  quantityDownArrow;
    /**
     * quoteTable always has 7 rows of 6 cells. quoteColors mirrors it cell for cell, so onSelect
     * and onEnd index both with the same pair.
     */
    protected String[][] quoteTable;
    protected int[][] quoteColors;
    public String[][] accountRows;
    /**
     * This is set only when a quote with a "buysell" field arrives. submitOrder refuses an order
     * whose typed code differs from it.
     */
    protected String previousStockCode;
    protected TextView buy3Volume,  sell3Label,  sell3Price,  sell3Volume,  buy4Label,  buy4Price,  buy4Volume,  sell4Label,  sell4Price,  sell4Volume,  buy5Label,  buy5Price,  buy5Volume,  sell5Label,  sell5Price,  sell5Volume,  fundLabel,  fundValue,  tradableLabel,  tradableValue;
    protected TextView selectOperationView;
    public tztEditText stockCodeEdit,  priceEdit,  quantityEdit;
    protected ImageView priceTopArrow,  priceUpArrow;
    public TextView entrustModeView;
    public String[][] shPriceTypes,  szPriceTypes;
    public String[][] currentPriceTypes;
    protected LinearLayout entrustModeRowCenter;
    public String accountType = "";
    public String accountNo = "";
    public String[][] accountGrid = null;
    public final int messageWhatAccount = 561;
    /**
     * This is posted to messageHandler when a buy or sell answer on 2151/2152 carries a second
     * account grid to choose from.
     */
    public final int messageWhatGrid = 562;
    /**
     * A java.util.Timer cannot schedule again once cancelled, which is why onEditFocus replaces it
     * rather than reusing it.
     */
    private Timer priceTimer = new Timer();
    Handler messageHandler = new SelectionHandler(this);
    public boolean awaitingAccountSelect = false;
    public String[][] secondGrid = null;
    ArrayList pendingItems = new ArrayList();
    public String lastStockCode = "";
    public String bankBalance = "";
    public String stockName = "";
    public String latestPrice = "";
    public String totalVolume = "";
    public String lastSummary = "";
    public String changeRate = "";
    public String availableAmount = "";
    public String quoteRaw = "";
    private String needCheckFlag = "1";
    protected int tradeMode = 0;
    public String stockCode = "";
    public String price = "";
    protected String quantity = "";
    protected String direction = "";
    protected String pendingVolume = "";
    public String pendingEntrustData = "";
    public boolean inQuery = false;
    private String commBatchFlag = "0";
    /**
     * -2 means no check result. The value comes from CommBatchEntrustInfo in the last non-quiet
     * action 150 answer and is read by submitOrder on pages 2103 and 2151.
     */
    private int checkResult = -2;
    private String bankMoney = "";

    /**
     * This is the price step in units per 1.0, so 100 gives steps of 0.01. Each arrow press
     * recomputes it from the field text.
     */
    int priceTick = 100;
    int priceDecimals = 2;
    /**
     * This must match the LengthFilter(6) set in buildStockCodeRow. switchDirection saves the code
     * only when it has this length.
     */
    public int maxCodeLength = 6;
    public int volumeStep = 100;
    /**
     * These are column positions in state.gridData from the holdings answer; -1 means the
     * answer did not name the column.
     */
    protected int stockIndexCol = -1,  stockNameCol = -1,  marketCodeCol = -1,  accountCol = -1,  kyCol = -1;
    public String priceType = "";
    /**
     * This is true while a polling refresh from onToggle is in flight, so onSelect leaves the edit
     * fields alone.
     */
    public boolean refreshingFromTimer = false;
    public boolean pendingAccountPick = false;
    /**
     * This is set when the price field loses focus. The next query sends the typed price, and
     * onSelect then refreshes only the tradable amount.
     */
    public boolean pendingPriceEcho = false;
    public String extraText = "";
    public boolean hasStepButtons;
    public int fieldWidth;
    private int rowGap;
    protected int hintColor,  textColor;
    View.OnClickListener operationListener;
    View.OnClickListener accountListener;
    protected View.OnClickListener entrustModeListener;

    /**
     * Reads any preset stock code, maps the page id to tradeMode, and starts polling only on pages
     * that show a live quote.
     */
    public TradeOrderPanel(Activity activity, View view, int id, PageConfig pageConfig) {
        super(activity, view, pageConfig, id, true);

        // When true, the price and quantity fields are narrowed to leave room for the arrow
        // buttons.
        hasStepButtons = !hasStepControls() || isToolbarVisible();

        fieldWidth = globals.dpToPixels(130);
        rowGap = globals.dpToPixels(10);
        hintColor = Color.rgb(0x80, 0x80, 0x80);
        textColor = Color.rgb(0x3D, 0x3D, 0x3D);

        operationListener = new ConvertOptionListener(this);
        accountListener = new AccountSelectListener(this);
        entrustModeListener = new EntrustModeListener(this);

        setGravity(Gravity.LEFT);
        if (AppController.appState.tabCount == 1602)
            baseBounds = adjustForToolbar(true, baseBounds);

        state.pageId = id;
        stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
        // A trailing "&" on the stored code is dropped, so "123456&" becomes "123456".
        if (!QuoteUtils.isEmptyString(stockCode) && stockCode.endsWith("&"))
            stockCode = stockCode.substring(0, stockCode.length() - 1);

        // Pages not listed keep tradeMode 0, which buildOrderRequest sends as a buy at price type
        // "0".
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
        }

        // Only these pages poll the quote; 2110 and 2111 refresh on demand only.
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
        }

        onDataChanged();
    }

    @Override
    public void addEntry(String answer, int action, LinkRequest req) {
        if (busy)
            setStyle(false, true, 100);

        if (!QuoteUtils.isEmptyString(answer)) {
            if (req.errorNo < 0) {
                // After an expired login or a failed quote query, polling stops, so the same
                // failure is not raised on every tick.
                if (req.isLoginExpired() || req.action == 150 || req.action == 151) {
                    if (pendingPriceEcho)
                        pendingPriceEcho = false;

                    stopTimer();
                }
                shouldHandleKey(2, req.errorNo, req.action);

                // -77 on a buy query of this variant is answered with the new-stock dialog
                boolean isNewStockNotice = req.action == 150 && req.errorNo == -77 && AppController.appState.tabCount == 1602;
                // Code 950 comes back to onScrolled, where value 23 opens the "tztnewstockurl"
                // page. Code 938 is a plain error box.
                int dialogCode = isNewStockNotice ? 950 : 938;

                if (isNewStockNotice) {
                    // A quiet request gets no notice dialog.
                    if (!req.quiet)
                        showDialog2(dialogCode, "", answer, 0);
                } else {
                    showDialog2(dialogCode, "", answer, 3);
                }
            } else {
                sendTextMessage(answer, action);
            }
        }
    }

    @Override
    public void onClosed() {
        // Re-reads the stored code and asks for the quote, not the order, since inQuery is cleared
        // first.
        stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", false);
        inQuery = false;
        requestData(false);
    }

    @Override
    public void onScrolled(int code, int value) {
        // This dispatches dialog results: code names the dialog, and value is the picked row or
        // the pressed button.
        switch (code) {
            case 941:
                break;

            case 117:
                // The account columns appear only in some holdings answers; when they are absent,
                // the current account is kept.
                if (accountCol != -1 && marketCodeCol != -1) {
                    accountType = state.gridData[value][marketCodeCol];
                    accountNo = state.gridData[value][accountCol];
                }
                stockCodeEdit.setText(state.gridData[value][stockIndexCol]);
                break;

            case 936:
                // Three pickers share code 936, and these flags, checked in this order, tell which
                // one answered. pendingAccountPick means the entrust-mode picker answered,
                // awaitingAccountSelect means the secondGrid account picker answered, and
                // otherwise it was the account row picker.
                if (pendingAccountPick) {
                    // bottomMargin holds the chosen entrust-mode index for the whole class.
                    bottomMargin = value;
                    if (accountRows != null && topMargin < accountRows.length)
                        updateEntrustMode(accountRows[topMargin][1]);

                    pendingAccountPick = false;
                } else if (awaitingAccountSelect) {
                    accountType = secondGrid[value][2];
                    // accountNo is column 0 of the accountGrid row whose column 1 matches, or ""
                    // if none matches.
                    accountNo = findAccountName(accountType);
                    awaitingAccountSelect = false;
                    // The flag is cleared before requestData, which does nothing while it is set.
                    requestData(false);
                } else {
                    // topMargin holds the chosen account row index for the whole class.
                    topMargin = value;
                    isKeyAllowed(topMargin);
                }
                break;

            case 928:
                // Value 0 selects conversion and 1 selects repurchase. requestData on page 2111
                // sends action 350 for tradeMode 3 and 351 otherwise.
                pageHeight = value;
                switch (pageHeight) {
                    case 0:
                        tradeMode = 3;
                        setConvertMode();
                        break;

                    case 1:
                        tradeMode = 4;
                        setRepurchaseMode();
                        break;
                }
                break;

            case 950:
                if (value == 23)
                    globals.toViewGroup(hostView).handleAction(this, 0, AppController.getSystemSettings().getString("tztnewstockurl", 1));
                break;

            default:
                // Value 23 on an order confirmation sends the order: submitOrder shows that
                // confirmation with the page id as its code. Setting inQuery makes requestData
                // build action 110, 350 or 351 instead of a quote query.
                if (value == 23) {
                    switch (code) {
                        case 2103:
                        case 2104:
                        case 2110:
                        case 2111:
                        case 2151:
                        case 2152:
                        case 12319:
                        case 16010:
                        case 16011:
                            inQuery = true;
                            requestData(false);
                            break;
                    }
                } else if (value == 4) {
                    switch (code) {
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Shows the account at row n, or the hint when there are no rows. n must be below
     * accountRows.length when rows exist. On 2151/2152, the entrust mode resets to the first entry
     * of the new account's market.
     */
    public void isKeyAllowed(int n) {
        if (accountRows != null && accountRows.length > 0) {
            accountValue.setText(accountRows[n][0]);
            accountValue.setTextColor(textColor);
            accountValue.setTextColor(Color.rgb(0x3D, 0x3D, 0x3D));
            availableAmount = accountRows[n][2];
        } else {
            accountValue.setText("点击选择帐号");
            accountValue.setTextColor(hintColor);
            availableAmount = "";
        }

        switch (state.pageId) {
            case 2151:
            case 2152:
                bottomMargin = 0;
                if (accountRows != null && accountRows.length > 0)
                    updateEntrustMode(accountRows[n][1]);
                break;
        }

        refreshAvailable();
        refresh2();
    }

    /**
     * Picks the entrust-mode table by the market prefix of accountCode, which is column 1 of an
     * account row. Any other prefix offers only limit orders, with type "0".
     */
    public void updateEntrustMode(String accountCode) {
        if (accountCode.startsWith("SH"))
            currentPriceTypes = shPriceTypes;
        else if (accountCode.startsWith("SZ"))
            currentPriceTypes = szPriceTypes;
        else
            currentPriceTypes = new String[][]{
                {"限价委托", "0"}
            };

        // A bottomMargin past the end of the table leaves the view and priceType unchanged.
        if (entrustModeView != null && currentPriceTypes != null && currentPriceTypes.length > 0 && bottomMargin < currentPriceTypes.length) {
            entrustModeView.setText(currentPriceTypes[bottomMargin][0]);
            entrustModeView.setTextColor(textColor);
            priceType = currentPriceTypes[bottomMargin][1];

            // Any type other than "0" is a market order: the price field is locked and shows a
            // label instead of a number.
            if (!priceType.equals("0")) {
                priceEdit.setText("市价委托");
                priceEdit.setClickable(false);
                priceEdit.setEnabled(false);
                priceEdit.setFocusable(false);
            } else {
                // The remembered price comes back only when switching back to a limit type through
                // the mode picker.
                if (pendingAccountPick)
                    priceEdit.setText(price);

                priceEdit.setClickable(true);
                priceEdit.setEnabled(true);
                priceEdit.setFocusable(true);
            }
        }
    }

    @Override
    public void requestData(boolean bPrompt) {
        if (!awaitingAccountSelect) {
            // This marks the request as user-driven, so onSelect rewrites the edit fields.
            refreshingFromTimer = false;
            busy = true;

            LinkRequest req;

            switch (state.pageId) {
                case 2103:
                case 2151:
                case 12345:
                    if (!inQuery) {
                        // The rows are built lazily; onShow creates them on first use.
                        if (accountRow == null)
                            onShow();

                        if (!QuoteUtils.isEmptyString(stockCode)) {
                            req = new LinkRequest(150, 1, this);
                        } else {
                            // With no code, the view is refreshed without sending a request.
                            refresh2();
                            return;
                        }
                    } else {
                        req = new LinkRequest(110, 1, this);
                        req.autoRetry = false;
                    }
                    break;

                case 2104:
                case 2152:
                    if (!inQuery) {
                        if (accountRow == null)
                            onShow();

                        if (!QuoteUtils.isEmptyString(stockCode)) {
                            req = new LinkRequest(151, 1, this);
                        } else {
                            refresh2();
                            return;
                        }
                    } else {
                        req = new LinkRequest(110, 1, this);
                        req.autoRetry = false;
                    }
                    break;

                case 2110:
                    if (!inQuery) {
                        if (accountRow == null)
                            onShow();

                        if (!QuoteUtils.isEmptyString(stockCode)) {
                            req = new LinkRequest(151, 1, this);
                        } else {
                            refresh2();
                            return;
                        }
                    } else {
                        req = new LinkRequest(110, 1, this);
                        req.autoRetry = false;
                    }
                    break;

                case 2111:
                    if (!inQuery) {
                        if (accountRow == null)
                            onShow();

                        if (!QuoteUtils.isEmptyString(stockCode)) {
                            req = new LinkRequest(151, 1, this);
                        } else {
                            refresh2();
                            return;
                        }
                    } else {
                        // Page 2111 sends 350 for conversion (tradeMode 3) and 351 for repurchase.
                        req = new LinkRequest(tradeMode == 3 ? 350 : 351, 1, this);
                        req.autoRetry = false;
                    }
                    break;

                case 12319:
                    if (!inQuery) {
                        if (accountRow == null)
                            onShow();

                        if (!QuoteUtils.isEmptyString(stockCode)) {
                            req = new LinkRequest(150, 1, this);
                        } else {
                            refresh2();
                            return;
                        }
                    } else {
                        req = new LinkRequest(110, 1, this);
                        req.autoRetry = false;
                    }
                    break;

                default:
                    return;
            }

            if (req != null) {
                // quiet takes bPrompt. parse routes quiet answers to applyQuoteInfo, and
                // buildQueryRequest adds StockIndex=1 for them.
                req.quiet = bPrompt;
                req.start();
            }
        }
    }

    @Override
    public void onToggle(boolean bPrompt) {
        if (!busy) {
            // This stays true until the next requestData or clearQuoteState, so onSelect keeps the
            // user's input during polls.
            refreshingFromTimer = true;

            LinkRequest req = null;

            switch (state.pageId) {
                case 2103:
                case 2151:
                    if (!inQuery && !QuoteUtils.isEmptyString(stockCode)) {
                        req = new LinkRequest(150, 1, this);
                        req.autoRetry = false;
                    }
                    break;

                case 2104:
                case 2152:
                case 12319:
                    if (!inQuery && !QuoteUtils.isEmptyString(stockCode)) {
                        req = new LinkRequest(151, 1, this);
                        req.autoRetry = false;
                    }
                    break;

                case 2110:
                case 2111:
                    break;

                case 16010:
                case 16011:
                    if (!inQuery && !QuoteUtils.isEmptyString(stockCode)) {
                        req = new LinkRequest(43, 0, this);
                        req.autoRetry = false;
                    }
                    break;

                default:
                    return;
            }

            if (req != null) {
                req.quiet = bPrompt;
                req.start();
            }
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus) {
        super.onFocusChanged(gainFocus);

        requestData(true);
    }

    @Override
    public byte[] serialize(LinkRequest req) {
        switch (req.action) {
            case 110:
            case 350:
            case 351:
            case 5102:
                return buildOrderRequest(req);

            case 117:
            case 5106:
                return buildAccountQuery(req);

            case 150:
            case 151:
            case 159:
                return buildQueryRequest(req);

            case 41139:
                return buildEntrustRequest(req);
        }

        return null;
    }

    /**
     * This is the holdings query; it asks for up to 999 rows from the first.
     */
    private byte[] buildAccountQuery(LinkRequest req) {
        try {
            req.onIdle();
            req.setParam("StartPos", "1");
            req.setParam("MaxCount", "999");
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }
        return null;
    }

    // 解析持仓信息
    private boolean parseStockColumns(LinkRequest req) {
        stockIndexCol = req.answer.getInt("StockIndex", -1);
        if (stockIndexCol < 0)
            stockIndexCol = req.answer.getInt("StockCodeIndex", -1);

        accountCol = req.answer.getInt("AccountIndex", -1);
        marketCodeCol = req.answer.getInt("MarketCodeIndex", -1);

        stockNameCol = req.answer.getInt("StockNameIndex", -1);
        if (stockNameCol == -1) {
            stockNameCol = req.answer.getInt("StockName", -1);
            if (stockNameCol == -1)
                stockNameCol = stockIndexCol;
        }

        kyCol = req.answer.getInt("KYIndex", -1);

        int maxCount = req.answer.getInt("MaxCount");

        // A negative MaxCount reports an error instead of rows.
        if (maxCount < 0) {
            if (req.errorMessage != null && !req.errorMessage.equals(""))
                showDialog2(941, "", req.errorMessage, 1);
            else
                showDialog2(941, "", req.errorMessage, 1);
        } else {
            state.maxCount = maxCount;

            String answer = req.answer.getString("Grid");
            if (answer != null)
                state.gridData = LinkRequest.splitRows(answer, LinkRequest.countChar(answer, 13));
        }
        return true;
    }

    @Override
    public synchronized void parse(LinkRequest req) {
        switch (req.action) {
            case 110:
            case 350:
            case 351:
            case 5102:
                handleFailedAlt(req);
                return;

            case 117:
            case 5106:
                parseStockColumns(req);
                break;

            case 150:
            case 151:
            case 159:
                // Quiet answers take the lighter path, which leaves accounts, the fund balance and
                // the batch check untouched.
                if (req.quiet)
                    applyQuoteInfo(req);
                else
                    handleQueryResult(req);
                break;

            case 41139:
                handleFailed(req);
                return;

            default:
                return;
        }

        applyRequest(req);
        try {
            reset();
        } catch (Exception ex) {
            Logger.warn("", "initData Error");
            Logger.log("error", Logger.getStackTrace(ex));
        }
        refresh2();
    }

    protected byte[] buildEntrustRequest(LinkRequest req) {
        // Field values come from pendingEntrustData; the branch and holder account come from the
        // current page.
        try {
            req.onIdle();
            req.setParam("StockCode", globals.extractValueOrDefault(pendingEntrustData, "stockcode", ""));
            req.setParam("stockname", globals.extractValueOrDefault(pendingEntrustData, "stockname", ""));
            req.setParam("direction", globals.extractValueOrDefault(pendingEntrustData, "direction", ""));
            req.setParam("Price", globals.extractValueOrDefault(pendingEntrustData, "price", ""));
            req.setParam("yybcode", AppController.currentPage.branchCode);
            req.setParam("remark", globals.extractValueOrDefault(pendingEntrustData, "remark", ""));
            req.setParam("gdaccount", AppController.currentPage.gdAccount);
            req.setParam("zjaccount", globals.extractValueOrDefault(pendingEntrustData, "zjaccount", ""));
            req.setParam("consign", globals.extractValueOrDefault(pendingEntrustData, "volume", ""));
            req.setParam("contract_no", globals.extractValueOrDefault(pendingEntrustData, "contract_no", ""));
            // The data is cleared once read, so it is not sent a second time.
            pendingEntrustData = "";
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }
        return null;
    }

    protected byte[] buildQueryRequest(LinkRequest req) {
        try {
            req.onIdle();
            req.setParam("StartPos", "1");
            req.setParam("MaxCount", "100");
            req.setParam("StockCode", stockCode);
            req.setParam("NeedCheck", needCheckFlag);

            // Pages 2151/2152 query against the chosen account.
            if ((req.action == 150 || req.action == 151) && (state.pageId == 2151 || state.pageId == 2152)) {
                req.setParam("WtAccountType", accountType);
                req.setParam("WtAccount", accountNo);
            }

            // After the price field loses focus, the typed price goes along with the query.
            if (pendingPriceEcho && priceEdit != null)
                req.setParam("Price", priceEdit.getText().toString());

            if (state.pageId == 12319)
                req.setParam("PriceType", "4");

            // A new non-quiet buy query discards the previous batch check, so submitOrder never
            // acts on a result that belongs to an earlier stock. A quiet answer does not set it
            // again, so a quiet query keeps it.
            if (req.action == 150) {
                commBatchFlag = "1";
                if (!req.quiet) {
                    checkResult = -2;
                    bankMoney = "";
                }
                req.setParam("CommBatchEntrustInfo", commBatchFlag);
            }

            if (req.quiet)
                req.setParam("StockIndex", "1");
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    /**
     * Precondition: accountRows is non-null and topMargin lies inside it; an exception here is
     * only logged. inQuery is always cleared afterwards, so the next requestData queries the quote
     * again.
     */
    protected byte[] buildOrderRequest(LinkRequest req) {
        try {
            req.onIdle();
            req.setParam("WTAccountType", accountRows[topMargin][1]);
            req.setParam("WTAccount", accountRows[topMargin][0]);
            req.setParam("StockCode", stockCode);
            req.setParam("Price", price);
            req.setParam("Volume", quantity);

            direction = "";
            String priceType = "";
            // 买卖方向
            switch (tradeMode) {
                case 0:
                    priceType = "0";
                    direction = "B";
                    break;

                case 1:
                    priceType = "0";
                    direction = "S";
                    break;

                case 2:
                    priceType = "P";
                    direction = "B";
                    break;

                case 3:
                case 4:
                    // Conversion and repurchase carry no direction or price type.
                    inQuery = false;
                    return null;

                case 5:
                    direction = "B";
                    priceType = this.priceType;
                    break;

                case 6:
                    direction = "S";
                    priceType = this.priceType;
                    break;

                case 7:
                    priceType = "0";
                    direction = "B";
                    break;

                case 8:
                    priceType = "0";
                    direction = "S";
                    break;

                default:
                    break;
            }

            req.setParam("Direction", direction);

            switch (state.pageId) {
                // Pages 16010/16011 send the mode index as PRICELEVELS and the type as TIMETYPE,
                // in place of PriceType.
                case 16010:
                case 16011:
                    req.setParam("PRICELEVELS", (new StringBuilder()).append(bottomMargin).toString());
                    req.setParam("TIMETYPE", priceType);
                    break;

                default:
                    commBatchFlag = "1";
                    req.setParam("CommBatchEntrustInfo", commBatchFlag);
                    req.setParam("PriceType", priceType);
                    break;
            }
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }
        inQuery = false;
        return null;
    }

    /**
     * The cut position counts the point itself, so "12.3456" with 2 gives "12.3". A value with no
     * point, or with the point first, is returned unchanged.
     */
    public String trimDecimals(String value, int placesUnsure) {
        if (!QuoteUtils.isEmptyString(value)) {
            int point = value.indexOf(".");
            if (point > 0 && value.length() > point + placesUnsure)
                value = value.substring(0, point + placesUnsure);
        }
        return value;
    }

    /**
     * The first line is a header and is dropped. A text with fewer than two lines after it gives
     * null, so "h\r\nr1\r\nr2" yields two rows but "h\r\nr1" yields null. Each data line is split
     * on '|'. Blank lines leave null entries at their position.
     */
    public String[][] parseGrid(String text) {
        String[][] arrayOfString = (String[][]) null;
        if (text != null) {
            if (text.indexOf("\r\n") < 0)
                text = (new StringBuilder()).append(text).append("\r\n").toString();
            String[] arrayOfString1 = text.split("\r\n");
            int n = arrayOfString1.length;
            if (n > 2) {
                arrayOfString = new String[n - 1][];
                for (int i = 1; i < n; i++) {
                    String line = arrayOfString1[i];
                    if (QuoteUtils.isEmptyString(line))
                        continue;
                    String[] arrayOfString2 = QuoteUtils.split2(line, "|");
                    if (arrayOfString2 == null || arrayOfString2.length <= 0)
                        continue;
                    arrayOfString[i - 1] = arrayOfString2;
                }
            }
        }
        return arrayOfString;
    }

    /**
     * Matches on column 1 and returns column 0. Only the first row's width is checked.
     */
    public String findAccountName(String accountName) {
        if (accountGrid != null && accountGrid.length > 0 && accountGrid[0] != null && accountGrid[0].length > 1) {
            for (int i = 0; i < accountGrid.length; i++) {
                if (accountGrid[i][1].equals(accountName))
                    return accountGrid[i][0];
            }
        }
        return "";
    }

    /**
     * This handles the full answer to a non-quiet quote query. On pages 2151/2152, an answer with
     * GRID2 holding rows posts messageWhatGrid to the handler and returns before any quote field
     * is read.
     */
    protected boolean handleQueryResult(LinkRequest req) {
        boolean bool = false;

        if ((req.action == 150 || req.action == 151) && (state.pageId == 2151 || state.pageId == 2152)) {
            String secondGridText = req.answer.getString("GRID2");
            if (!QuoteUtils.isEmptyString(secondGridText)) {
                accountGrid = null;
                int n = req.answer.getInt("MaxCount");
                if (n > 0) {
                    String accountGridText = req.answer.getString("Grid");
                    if (!QuoteUtils.isEmptyString(accountGridText)) {
                        accountGrid = LinkRequest.splitRows(accountGridText, n);
                    }
                }
                secondGrid = null;
                secondGrid = parseGrid(secondGridText);
                if (secondGrid != null && secondGrid.length >= 2) {
                    Message local2 = new Message();
                    local2.what = messageWhatGrid;
                    messageHandler.sendMessage(local2);
                    return bool;
                }
            }
        }

        // The fund balance falls back from BankLsh to Usable and then to BankVolume.
        String value = req.answer.getString("BankLsh");
        if (QuoteUtils.isEmptyString(value)) {
            value = req.answer.getString("Usable");
            if (QuoteUtils.isEmptyString(value))
                value = req.answer.getString("BankVolume");
        }

        if (!QuoteUtils.isEmptyString(value))
            bankBalance = trimDecimals(value, 2);
        else
            bankBalance = "";

        // If trimming left nothing, the raw BankVolume is used instead.
        if (QuoteUtils.isEmptyString(bankBalance)) {
            value = req.answer.getString("BankVolume");
            if (value != null)
                bankBalance = value;
            else
                bankBalance = "";
        }

        value = req.answer.getString("Title");
        if (value != null) {
            stockName = value;
        } else {
            stockName = "";
            price = "";
        }

        value = req.answer.getString("StockCode");
        if (!QuoteUtils.isEmptyString(value))
            stockCode = value;

        value = req.answer.getString("ContactID");
        // The server price replaces the price only when the stock code has changed. This way, a
        // price typed for the same stock survives each refresh.
        if (value != null) {
            if (lastStockCode == null || !stockCode.equals(lastStockCode))
                price = value;

            lastStockCode = stockCode;
        } else {
            lastStockCode = stockCode;
        }

        // On pages where isPositiveTrade holds, the answer's Price becomes the latest price, and
        // an empty price field is filled from it. On other pages, the typed price is shown as
        // latest.
        if (isPositiveTrade(state.pageId)) {
            value = req.answer.getString("Price");
            if (!QuoteUtils.isEmptyString(value)) {
                latestPrice = value;
                lastStockCode = stockCode;
            } else {
                latestPrice = price;
                lastStockCode = stockCode;
            }
            if (QuoteUtils.isEmptyString(price))
                price = latestPrice;
        } else {
            latestPrice = price;
        }

        value = req.answer.getString("buysell");
        if (value != null) {
            // A new stock resets the account selection to the first row.
            if (!stockCode.equals(previousStockCode))
                topMargin = 0;
            previousStockCode = stockCode;
            quoteRaw = value;

            String[] arrayOfString = QuoteUtils.splitByChar(quoteRaw, '|');
            totalVolume = safeGet(arrayOfString, 0);
            changeRate = safeGet(arrayOfString, 5);

            // Field positions in buysell are as follows. 0 is 总量; 1 and 2 are the 买一 price and
            // volume; 3 and 4 are the 卖一 price and volume; 6 is 涨停 and 7 is 跌停. Fields 8–15 hold
            // 买二 to 买五 in price/volume pairs, and 16–23 hold 卖二 to 卖五 the same way. 24 is 现量 and
            // 25 is 涨幅. Field 5 only feeds changeRate, the reference for colours.
            quoteTable = new String[][]{
                {"最新", latestPrice, "涨幅", safeGet(arrayOfString, 25), "现量", safeGet(arrayOfString, 24)},
                {"涨停", safeGet(arrayOfString, 6), "跌停", safeGet(arrayOfString, 7), "总量", safeGet(arrayOfString, 0)},
                {"买一", safeGet(arrayOfString, 1), safeGet(arrayOfString, 2), "卖一", safeGet(arrayOfString, 3), safeGet(arrayOfString, 4)},
                {"买二", safeGet(arrayOfString, 8), safeGet(arrayOfString, 9), "卖二", safeGet(arrayOfString, 16), safeGet(arrayOfString, 17)},
                {"买三", safeGet(arrayOfString, 10), safeGet(arrayOfString, 11), "卖三", safeGet(arrayOfString, 18), safeGet(arrayOfString, 19)},
                {"买四", safeGet(arrayOfString, 12), safeGet(arrayOfString, 13), "卖四", safeGet(arrayOfString, 20), safeGet(arrayOfString, 21)},
                {"买五", safeGet(arrayOfString, 14), safeGet(arrayOfString, 15), "卖五", safeGet(arrayOfString, 22), safeGet(arrayOfString, 23)}
            };

            try {
                // Every price is coloured against field 5, with both points removed; see
                // compareColor.
                int n = QuoteUtils.parseIntOrDefault(removeDecimalPoint(changeRate));

                quoteColors = new int[][]{
                    {0xFFF0F0F0, compareColor(latestPrice, n), 0xFFF0F0F0, compareColor(latestPrice, n), 0xFFF0F0F0, 0xFFFFFF00},
                    {0xFFF0F0F0, compareColor(safeGet(arrayOfString, 6), n), 0xFFF0F0F0, compareColor(safeGet(arrayOfString, 7), n), 0xFFF0F0F0, 0xFFFFFF00},
                    {0xFFF0F0F0, compareColor(safeGet(arrayOfString, 1), n), 0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(arrayOfString, 3), n), 0xFFFFFF00},
                    {0xFFF0F0F0, compareColor(safeGet(arrayOfString, 8), n), 0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(arrayOfString, 16), n), 0xFFFFFF00},
                    {0xFFF0F0F0, compareColor(safeGet(arrayOfString, 10), n), 0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(arrayOfString, 18), n), 0xFFFFFF00},
                    {0xFFF0F0F0, compareColor(safeGet(arrayOfString, 12), n), 0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(arrayOfString, 20), n), 0xFFFFFF00},
                    {0xFFF0F0F0, compareColor(safeGet(arrayOfString, 14), n), 0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(arrayOfString, 22), n), 0xFFFFFF00}
                };
            } catch (Exception ex) {
                for (int i = 0; i < quoteTable.length; i++) {
                    for (int j = 0; j < quoteTable[i].length; j++)
                        quoteColors[i][j] = 0xFFF0F0F0;
                }
            }

            // An empty or "--" 现量 blanks both that label and its value.
            if (safeGet(arrayOfString, 24).equals("") || safeGet(arrayOfString, 24).equals("--")) {
                quoteTable[0][4] = "";
                quoteTable[0][5] = "";
            }

        } else {
            totalVolume = "";
            changeRate = "0.00";
            resetQuote();
        }

        bool = applyAccountGrid(req);

        // Only buy queries (action 150) carry the batch-entrust check; every other answer resets
        // it to -2, meaning no check. Integer.parseInt throws on a value that is not numeric.
        if (req.action == 150) {
            value = req.answer.getString("CommBatchEntrustInfo");
            if (QuoteUtils.isEmptyString(value))
                value = "-2";

            checkResult = Integer.parseInt(value);
            bankMoney = req.answer.getString("BankMoney");

            if (QuoteUtils.isEmptyString(bankMoney))
                bankMoney = "";
        } else {
            checkResult = -2;
            bankMoney = "";
        }

        return bool;
    }

    /**
     * This handles quiet answers. Stock, price and quote are handled as in handleQueryResult, with
     * these differences: accounts, fund balance and the batch check are left untouched, topMargin
     * is not reset, and the price field is not filled from the latest price. The quantity is
     * re-read from its field.
     */
    public boolean applyQuoteInfo(LinkRequest req) {
        String value = req.answer.getString("StockCode");
        if (!QuoteUtils.isEmptyString(value))
            stockCode = value;

        value = req.answer.getString("ContactID");
        if (value != null) {
            if (lastStockCode == null || !stockCode.equals(lastStockCode))
                price = value;

            lastStockCode = stockCode;
        } else {
            lastStockCode = stockCode;
        }

        if (isPositiveTrade(state.pageId)) {
            value = req.answer.getString("Price");
            if (!QuoteUtils.isEmptyString(value)) {
                latestPrice = value;
                lastStockCode = stockCode;
            } else {
                latestPrice = price;
                lastStockCode = stockCode;
            }
        } else {
            latestPrice = price;
        }

        value = req.answer.getString("buysell");
        if (value != null) {
            previousStockCode = stockCode;
            quoteRaw = value;

            String[] arrayOfString = QuoteUtils.splitByChar(quoteRaw, '|');
            totalVolume = safeGet(arrayOfString, 0);
            changeRate = safeGet(arrayOfString, 5);

            quoteTable = new String[][]{
                {"最新", latestPrice, "涨幅", safeGet(arrayOfString, 25), "现量", safeGet(arrayOfString, 24)},
                {"涨停", safeGet(arrayOfString, 6), "跌停", safeGet(arrayOfString, 7), "总量", safeGet(arrayOfString, 0)},
                {"买一", safeGet(arrayOfString, 1), safeGet(arrayOfString, 2), "卖一", safeGet(arrayOfString, 3), safeGet(arrayOfString, 4)},
                {"买二", safeGet(arrayOfString, 8), safeGet(arrayOfString, 9), "卖二", safeGet(arrayOfString, 16), safeGet(arrayOfString, 17)},
                {"买三", safeGet(arrayOfString, 10), safeGet(arrayOfString, 11), "卖三", safeGet(arrayOfString, 18), safeGet(arrayOfString, 19)},
                {"买四", safeGet(arrayOfString, 12), safeGet(arrayOfString, 13), "卖四", safeGet(arrayOfString, 20), safeGet(arrayOfString, 21)},
                {"买五", safeGet(arrayOfString, 14), safeGet(arrayOfString, 15), "卖五", safeGet(arrayOfString, 22), safeGet(arrayOfString, 23)}
            };

            try {
                int n = QuoteUtils.parseIntOrDefault(removeDecimalPoint(changeRate));

                quoteColors = new int[][]{
                    {0xFFF0F0F0, compareColor(latestPrice, n), 0xFFF0F0F0, compareColor(latestPrice, n), 0xFFF0F0F0, 0xFFFFFF00},
                    {0xFFF0F0F0, compareColor(safeGet(arrayOfString, 6), n), 0xFFF0F0F0, compareColor(safeGet(arrayOfString, 7), n), 0xFFF0F0F0, 0xFFFFFF00},
                    {0xFFF0F0F0, compareColor(safeGet(arrayOfString, 1), n), 0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(arrayOfString, 3), n), 0xFFFFFF00},
                    {0xFFF0F0F0, compareColor(safeGet(arrayOfString, 8), n), 0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(arrayOfString, 16), n), 0xFFFFFF00},
                    {0xFFF0F0F0, compareColor(safeGet(arrayOfString, 10), n), 0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(arrayOfString, 18), n), 0xFFFFFF00},
                    {0xFFF0F0F0, compareColor(safeGet(arrayOfString, 12), n), 0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(arrayOfString, 20), n), 0xFFFFFF00},
                    {0xFFF0F0F0, compareColor(safeGet(arrayOfString, 14), n), 0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(arrayOfString, 22), n), 0xFFFFFF00}
                };
            } catch (Exception ex) {
                for (int i = 0; i < quoteTable.length; i++) {
                    for (int j = 0; j < quoteTable[i].length; j++) {
                        quoteColors[i][j] = 0xFFF0F0F0;
                    }
                }
            }
            if (safeGet(arrayOfString, 24).equals("") || safeGet(arrayOfString, 24).equals("--")) {
                quoteTable[0][4] = "";
                quoteTable[0][5] = "";
            }
        } else {
            totalVolume = "";
            changeRate = "0.00";
            resetQuote();
        }

        quantity = quantityEdit.getText().toString();
        return true;
    }

    /**
     * An index past the end gives "", so a short quote string leaves the trailing cells blank.
     */
    public String safeGet(String[] arrayOfString, int index) {
        String str = "";
        if (index < arrayOfString.length && arrayOfString != null)
            str = arrayOfString[index];
        return str;
    }

    /**
     * A MaxCount of 0 or less clears the available amount but keeps the previous accountRows.
     * Otherwise, MaxCount gives the row count for splitting Grid.
     */
    private boolean applyAccountGrid(LinkRequest req) {
        int maxCount = req.answer.getInt("MaxCount");
        if (maxCount <= 0) {
            availableAmount = "";
        } else {
            String strGrid = req.answer.getString("Grid");
            if (strGrid != null) {
                accountRows = LinkRequest.splitRows(strGrid, maxCount);

                if ((req.action == 150 || req.action == 151) && (state.pageId == 2151 || state.pageId == 2152)) {
                    // keep only the accounts of the returned market
                    String str = req.answer.getString("marketcode");
                    if (!QuoteUtils.isEmptyString(str)) {
                        String[][] marketsFinal = null;
                        if (accountRows != null && accountRows.length > 0 && accountRows[0] != null && accountRows[0].length > 1) {
                            // There are two passes, count and then copy, so server order is kept.
                            // If no row matches, accountRows becomes null.
                            int j = 0;
                            for (int i = 0; i < accountRows.length; i++) {
                                if (str.equals(accountRows[i][1]))
                                    j++;
                            }
                            if (j > 0) {
                                marketsFinal = new String[j][];
                                for (int i = 0, c = 0; i < accountRows.length; i++) {
                                    if (str.equals(accountRows[i][1]))
                                        marketsFinal[c++] = accountRows[i];
                                }
                            }
                        }
                        accountRows = marketsFinal;
                    }
                }

                // availableAmount is column 2 of the selected row. A grid whose first row has
                // fewer than two columns is dropped.
                if (accountRows != null && topMargin < accountRows.length) {
                    if (accountRows != null && accountRows.length > 0 && accountRows[0] != null && accountRows[0].length > 1)
                        availableAmount = accountRows[topMargin][2];
                    else
                        accountRows = null;
                }
            }
        }
        return true;
    }

    /**
     * Both failure handlers show the error and pass the result to shouldHandleKey, which may reset
     * the page.
     */
    protected boolean handleFailed(LinkRequest req) {
        showDialog2(937, "", req.errorMessage, 1);
        shouldHandleKey(2, req.errorNo, req.action);
        return true;
    }

    protected boolean handleFailedAlt(LinkRequest req) {
        showDialog2(937, "", req.errorMessage, 1);
        shouldHandleKey(2, req.errorNo, req.action);
        return true;
    }

    /**
     * This keeps the labels and blanks the values. All colours become the neutral grey, with the
     * colour array sized from row 0, which has 6 cells like every row.
     */
    public void resetQuote() {
        quoteTable = (new String[][]{
            {"最新", "", "涨幅", "", "现量", ""},
            {"涨停", "", "跌停", "", "总量", ""},
            {"买一", "", "", "卖一", "", ""},
            {"买二", "", "", "卖二", "", ""},
            {"买三", "", "", "卖三", "", ""},
            {"买四", "", "", "卖四", "", ""},
            {"买五", "", "", "卖五", "", ""}
        });

        int[] arrayOfInt = {
            quoteTable.length, quoteTable[0].length
        };

        quoteColors = (int[][]) Array.newInstance(int.class, arrayOfInt);
        for (int i = 0; i < quoteTable.length; i++) {
            for (int j = 0; j < quoteTable[i].length; j++)
                quoteColors[i][j] = 0xFFF0F0F0;
        }

        quoteTable[0][4] = "";
        quoteTable[0][5] = "";
    }

    /**
     * "12.34" becomes "1234". A string without a point, or null, gives null, because the exception
     * is swallowed.
     */
    public String removeDecimalPoint(String str) {
        String digits = null;
        try {
            digits = (new StringBuilder()).append(str.substring(0, str.indexOf('.'))).append(str.substring(str.indexOf('.') + 1)).toString();
        } catch (Exception e) {
        }
        return digits;
    }

    /**
     * Both sides are compared as integers with the point removed, so they must carry the same
     * number of decimals. For example, "10.50" against a reference of 1020 compares 1050 > 1020
     * and gives the rise colour; equal values give grey. A value without a point, or one that
     * fails to parse, also gives grey.
     */
    public int compareColor(String str, int n) {
        int i;
        try {
            i = QuoteUtils.parseIntOrDefault(removeDecimalPoint(str));
        } catch (Exception ex) {
            return 0xFFF0F0F0;
        }

        if (i > n)
            return QuoteUtils.colorRise;

        return i < n ? QuoteUtils.colorFall : 0xFFF0F0F0;
    }

    public void setCountText(String str, String flag) {
        if (totalValue != null)
            totalValue.setText(str);

        Logger.log("setCountTextView", (new StringBuilder()).append("flag=").append(flag).toString());
    }

    /**
     * While focused, the field shows only the code, limited to maxCodeLength. Otherwise it shows
     * "name code", which needs the wider filter because InputFilters also apply to setText.
     */
    public void refreshStockCode(String flag) {
        if (stockCodeEdit != null) {
            if (stockCodeEdit.hasFocus()) {
                stockCodeEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxCodeLength)
                });
                stockCodeEdit.setText(stockCode);
            } else {
                stockCodeEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(100)
                });
                if (!QuoteUtils.isEmptyString(stockCode)) {
                    stockCodeEdit.setText((new StringBuilder()).append(stockName).append(" ").append(stockCode).toString());
                } else {
                    stockCodeEdit.setText("");
                }
            }
        }

        Logger.log("setCountTextView", (new StringBuilder()).append("flag=").append(flag).toString());
    }

    @Override
    public void onSelect(int what) {
        if (!awaitingAccountSelect) {
            if (what == 117) {
                if (state.gridData == null || stockIndexCol <= state.gridData[0].length) {

                    String[] arrayOfString = new String[state.gridData == null ? 0 : state.gridData.length];
                    if (stockIndexCol >= 0 && stockNameCol >= 0) {
                        // A grid of exactly 2 rows by 1 column counts as having no holdings.
                        if (state.gridData != null && state.gridData.length > 0 && (state.gridData.length != 2 || state.gridData[0].length != 1)) {
                            if (stockIndexCol < state.gridData[0].length && stockNameCol < state.gridData[0].length && (kyCol < 0 || kyCol < state.gridData[0].length)) {
                                for (int i = 0; i < arrayOfString.length; i++) {
                                    String label = state.gridData[i][stockNameCol];
                                    // When the name column fell back to the code column, the code
                                    // is not appended a second time.
                                    if (stockNameCol != stockIndexCol)
                                        label = (new StringBuilder()).append(label).append("(").append(state.gridData[i][stockIndexCol]).append(")").toString();
                                    arrayOfString[i] = label;
                                }

                                // The choice comes back to onScrolled as code 117 with the row
                                // index.
                                new MessageDialog(AppController.currentActivity, selfRef, 117, "选择持仓股票", arrayOfString);
                                AppController.clearPendingResult();
                                return;
                            }
                            showDialog2(941, "", "参数错误!", 1);
                        } else {
                            showDialog2(941, "", "查无持仓信息!", 1);
                        }
                    } else {
                        showDialog2(941, "", "参数错误!", 1);
                    }
                }
            } else if (quoteRaw != null) {
                // After a price-only re-query, only the tradable amount changes; the quote rows
                // and the fields keep their values.
                if (pendingPriceEcho) {
                    pendingPriceEcho = false;
                    if (tradableValue != null)
                        tradableValue.setText(removeDecimalPoint2(availableAmount, 2));
                } else {
                    // Timer refreshes skip the edit fields, so typing in progress is not
                    // overwritten.
                    if (!refreshingFromTimer) {
                        isKeyAllowed(topMargin);

                        String shownText = stockCodeEdit.getText().toString();
                        if (!stockCode.equals(shownText))
                            stockCodeEdit.setText(stockCode);

                        shownText = stockNameView.getText().toString();
                        // A changed name means a new stock, so the server price replaces the typed
                        // one.
                        if (!stockName.equals(shownText) && !QuoteUtils.isEmptyString(price))
                            priceEdit.setText(price);
                        stockNameView.setText(stockName);
                        shownText = priceEdit.getText().toString();
                        if (shownText.equals("") || (price != null && price.equals("")))
                            priceEdit.setText(price);
                        shownText = quantityEdit.getText().toString();
                        if (shownText.equals("") || (quantity != null && quantity.equals("")))
                            quantityEdit.setText(quantity);

                        refreshAvailable();
                        if (tradableValue != null)
                            tradableValue.setText(removeDecimalPoint2(availableAmount, 2));
                        if (fundValue != null) {
                            if (QuoteUtils.isEmptyString(bankBalance))
                                fundValue.setText("");
                            else
                                fundValue.setText(removeDecimalPoint2(bankBalance, 2));
                        }
                    }

                    latestValue.setText(quoteTable[0][1]);
                    latestValue.setTextColor(quoteColors[0][1]);
                    setCountText(removeDecimalPoint2(quoteTable[1][5], 2), (new StringBuilder()).append("JYBuyOrSell.doDealAfterGetData,n_sMaxCount=").append(availableAmount).toString());
                    latestValue.setTextColor(quoteColors[1][5]);
                    riseValue.setText(quoteTable[0][3]);
                    riseValue.setTextColor(quoteColors[0][3]);
                    volumeValue.setText(quoteTable[0][5]);
                    volumeValue.setTextColor(quoteColors[0][5]);
                    limitUpValue.setText(quoteTable[1][1]);
                    limitUpValue.setTextColor(quoteColors[1][1]);
                    limitDownValue.setText(quoteTable[1][3]);
                    limitDownValue.setTextColor(quoteColors[1][3]);
                    buy1Price.setText(quoteTable[2][1]);
                    buy1Volume.setText(removeDecimalPoint2(quoteTable[2][2], 2));
                    sell1Price.setText(quoteTable[2][4]);
                    sell1Volume.setText(removeDecimalPoint2(quoteTable[2][5], 2));
                    buy1Price.setTextColor(quoteColors[2][1]);
                    buy1Volume.setTextColor(quoteColors[2][2]);
                    sell1Price.setTextColor(quoteColors[2][4]);
                    sell1Volume.setTextColor(quoteColors[2][5]);
                    buy2Price.setText(quoteTable[3][1]);
                    buy2Volume.setText(removeDecimalPoint2(quoteTable[3][2], 2));
                    sell2Price.setText(quoteTable[3][4]);
                    sell2Volume.setText(removeDecimalPoint2(quoteTable[3][5], 2));
                    buy2Price.setTextColor(quoteColors[3][1]);
                    buy2Volume.setTextColor(quoteColors[3][2]);
                    sell2Price.setTextColor(quoteColors[3][4]);
                    sell2Volume.setTextColor(quoteColors[3][5]);
                    buy3Price.setText(quoteTable[4][1]);
                    buy3Volume.setText(removeDecimalPoint2(quoteTable[4][2], 2));
                    sell3Price.setText(quoteTable[4][4]);
                    sell3Volume.setText(removeDecimalPoint2(quoteTable[4][5], 2));
                    buy3Price.setTextColor(quoteColors[4][1]);
                    buy3Volume.setTextColor(quoteColors[4][2]);
                    sell3Price.setTextColor(quoteColors[4][4]);
                    sell3Volume.setTextColor(quoteColors[4][5]);
                    buy4Price.setText(quoteTable[5][1]);
                    buy4Volume.setText(removeDecimalPoint2(quoteTable[5][2], 2));
                    sell4Price.setText(quoteTable[5][4]);
                    sell4Volume.setText(removeDecimalPoint2(quoteTable[5][5], 2));
                    buy4Price.setTextColor(quoteColors[5][1]);
                    buy4Volume.setTextColor(quoteColors[5][2]);
                    sell4Price.setTextColor(quoteColors[5][4]);
                    sell4Volume.setTextColor(quoteColors[5][5]);
                    buy5Price.setText(quoteTable[6][1]);
                    buy5Volume.setText(removeDecimalPoint2(quoteTable[6][2], 2));
                    sell5Price.setText(quoteTable[6][4]);
                    sell5Volume.setText(removeDecimalPoint2(quoteTable[6][5], 2));
                    buy5Price.setTextColor(quoteColors[6][1]);
                    buy5Volume.setTextColor(quoteColors[6][2]);
                    sell5Price.setTextColor(quoteColors[6][4]);
                    sell5Volume.setTextColor(quoteColors[6][5]);

                    refresh2();
                }
            }
        }
    }

    @Override
    public void onEditFocus(tztEditText editText, boolean hasFocus) {
        super.onEditFocus(editText, hasFocus);

        // re-query shortly after the price field loses focus
        if (editText == priceEdit && priceEdit.isEnabled() && priceEdit.isClickable() && !hasFocus && isPriceEditable(state.pageId)) {
            pendingPriceEcho = true;
            RefreshTimerTask timerTask = new RefreshTimerTask(this);
            // A cancelled java.util.Timer cannot schedule again, so a new one replaces it.
            // Cancelling also drops a re-query still pending from an earlier blur.
            if (priceTimer != null)
                priceTimer.cancel();

            priceTimer = null;
            priceTimer = new Timer();
            // The re-query runs 500 ms after the blur.
            priceTimer.schedule(timerTask, 500L);
        }
    }

    @Override
    public void addTextWatcher(tztEditText views) {
        views.addTextChangedListener(new StockCodeWatcher(this, views));
        super.addTextWatcher(views);
    }

    @Override
    public void onShow() {
        int i = Color.rgb(0x3E, 0x3E, 0x3E);
        int j = Color.rgb(0x22, 0x22, 0x22);

        setupViews();

        if (headerView != null)
            addView(headerView);

        if (state.pageId == 2111)
            addView(operationRow);
        addView(stockCodeRow);
        addView(createDivider(i));
        addView(accountRow);
        addView(createDivider(i));
        if (entrustModeRow != null) {
            addView(entrustModeRow);
            addView(createDivider(i));
        }
        if (state.pageId != 2111) {
            addView(priceRow);
            addView(createDivider(i));
        }
        addView(volumeRow);
        addView(createDivider(i));

        onLayoutExtra();
        onLayoutFooter();
        loadCommonButtons();
        addView(createDivider(i));

        LinearLayout toolbarLayout = (LinearLayout) findViewWithTag("tzttradetoolbarlayout");
        if (toolbarLayout != null) {
            toolbarLayout.setBackgroundResource(
                    QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_tablegroupcellcenternoline"));
            toolbarLayout.setPadding(toolbarLayout.getPaddingLeft(), 0, toolbarLayout.getPaddingRight(), 0);
        }

        LinearLayout deepContainer = createBlockLayout(
                QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_tablegroupcellfooternoline"), 2);
        deepContainer.setOrientation(LinearLayout.VERTICAL);
        deepContainer.setPadding(0, 0, 0, deepContainer.getPaddingBottom());

        // In config mode 0, the fund row appears in the quote block, and refreshAvailable hides
        // the inline amount.
        if (AppController.appState.frame.menuMode == 0) {
            addFundRow(deepContainer);
            deepContainer.addView(createSpacer(false));
        }

        deepContainer.addView(latestRow);
        deepContainer.addView(riseRow);
        deepContainer.addView(createSpacer(false));
        deepContainer.addView(limitRow);
        deepContainer.addView(createSpacer(true));
        deepContainer.addView(sell1Row);
        deepContainer.addView(createSpacer(true));
        deepContainer.addView(sell2Row);
        deepContainer.addView(createSpacer(true));
        deepContainer.addView(sell3Row);
        deepContainer.addView(createSpacer(true));
        deepContainer.addView(sell4Row);
        deepContainer.addView(createSpacer(true));
        deepContainer.addView(sell5Row);
        addView(deepContainer);

        // Pages with step controls hide the arrows unless isToolbarVisible holds, and always hide
        // priceTopArrow.
        if (hasStepControls()) {
            if (!isToolbarVisible()) {
                quantityUpArrow.setVisibility(View.GONE);
                quantityDownArrow.setVisibility(View.GONE);
                priceUpArrow.setVisibility(View.GONE);
                priceDownArrow.setVisibility(View.GONE);
            }
            if (priceTopArrow != null)
                priceTopArrow.setVisibility(View.GONE);
        }

        applyTheme();

        int padLeft = globals.dpToPixels(10);
        int padRight = globals.dpToPixels(10);
        int boldSize = globals.mainFontSize + 2;
        int normalSize = globals.mainFontSize;

        deepContainer.setBackgroundColor(j);
        deepContainer.setPadding(deepContainer.getPaddingLeft(),
                deepContainer.getPaddingTop(), getPaddingRight(), 0);

        if (toolbarLayout != null) {
            toolbarLayout.setBackgroundColor(i);
            toolbarLayout.setPadding(padLeft, toolbarLayout.getPaddingTop(),
                    padRight, padLeft / 2);
        }

        stockCodeRow.setPadding(padLeft, globals.dpToPixels(5), padRight, stockCodeRow.getPaddingBottom());
        accountRow.setPadding(padLeft, accountRow.getPaddingTop(), padRight, accountRow.getPaddingBottom());
        priceRow.setPadding(padLeft, priceRow.getPaddingTop(), padRight, priceRow.getPaddingBottom());
        volumeRow.setPadding(padLeft, volumeRow.getPaddingTop(), padRight, volumeRow.getPaddingBottom());
        sell1Row.setPadding(sell1Row.getPaddingLeft(), 0, sell1Row.getPaddingRight(), 0);
        sell2Row.setPadding(sell2Row.getPaddingLeft(), 0, sell2Row.getPaddingRight(), 0);
        sell3Row.setPadding(sell3Row.getPaddingLeft(), 0, sell3Row.getPaddingRight(), 0);
        sell4Row.setPadding(sell4Row.getPaddingLeft(), 0, sell4Row.getPaddingRight(), 0);
        sell5Row.setPadding(sell5Row.getPaddingLeft(), 0, sell5Row.getPaddingRight(), 0);

        if (entrustModeRow != null)
            entrustModeRow.setPadding(padLeft, entrustModeRow.getPaddingTop(), padRight, entrustModeRow.getPaddingBottom());

        stockNameView.setTextSize(boldSize);
        entrustPriceLabel.setTextSize(boldSize);
        entrustVolumeLabel.setTextSize(boldSize);

        buy1Label.setTextSize(normalSize);
        buy2Label.setTextSize(normalSize);
        buy3Label.setTextSize(normalSize);
        buy4Label.setTextSize(normalSize);
        buy5Label.setTextSize(normalSize);
        sell1Label.setTextSize(normalSize);
        sell2Label.setTextSize(normalSize);
        sell3Label.setTextSize(normalSize);
        sell4Label.setTextSize(normalSize);
        sell5Label.setTextSize(normalSize);
        limitUpLabel.setTextSize(boldSize);
        limitDownLabel.setTextSize(boldSize);
        totalLabel.setTextSize(boldSize);
        latestLabel.setTextSize(boldSize);
        volumeLabel.setTextSize(boldSize);
        riseLabel.setTextSize(boldSize);
        fundLabel.setTextSize(boldSize);
        tradableLabel.setTextSize(boldSize);
        buy1Price.setTextSize(normalSize);
        buy2Price.setTextSize(normalSize);
        buy3Price.setTextSize(normalSize);
        buy4Price.setTextSize(normalSize);
        buy5Price.setTextSize(normalSize);
        buy1Volume.setTextSize(normalSize);
        buy2Volume.setTextSize(normalSize);
        buy3Volume.setTextSize(normalSize);
        buy4Volume.setTextSize(normalSize);
        buy5Volume.setTextSize(normalSize);
        sell1Price.setTextSize(normalSize);
        sell2Price.setTextSize(normalSize);
        sell3Price.setTextSize(normalSize);
        sell4Price.setTextSize(normalSize);
        sell5Price.setTextSize(normalSize);
        sell1Volume.setTextSize(normalSize);
        sell2Volume.setTextSize(normalSize);
        sell3Volume.setTextSize(normalSize);
        sell4Volume.setTextSize(normalSize);
        sell5Volume.setTextSize(normalSize);
        limitUpValue.setTextSize(boldSize);
        limitDownValue.setTextSize(boldSize);
        totalValue.setTextSize(boldSize);
        latestValue.setTextSize(boldSize);
        volumeValue.setTextSize(boldSize);
        fundValue.setTextSize(boldSize);
        tradableValue.setTextSize(boldSize);
    }

    protected boolean hasStepControls() {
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
                return true;
        }

        return false;
    }

    protected void onLayoutExtra() {
    }

    public void onLayoutFooter() {
    }

    public void setupViews() {
        removeAllViews();
        setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));

        if (state.pageId == 2111) {
            operationRow = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellheadernoline"), 1);
            operationRow.setPadding(operationRow.getPaddingLeft(), operationRow.getPaddingTop(), operationRow.getPaddingRight(), 0);
            operationRow.setOrientation(LinearLayout.HORIZONTAL);
            TextView operationLabel = createSizedView("选择操作", -1, globals.mainFontSize, -2, 0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.rightMargin = rowGap;
            operationLabel.setLayoutParams(layoutParams);

            selectOperationView = createSizedView("点击选择操作", QuoteUtils.getDrawableId(getContext(), "tzt_querystock_srk"), globals.mainFontSize, -1, 8);
            selectOperationView.setOnClickListener(operationListener);
            selectOperationView.setPadding(0, 0, 0, 0);

            operationRow.addView(operationLabel);
            operationRow.addView(selectOperationView);
        }

        buildStockCodeRow();
        buildAccountRow();
        buildEntrustModeRow();
        buildPriceRow();
        buildVolumeRow();

        LinearLayout.LayoutParams layoutParams;

        layoutParams = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(-1, -2);
        columnParams.weight = 2.0F;
        buildLatestRow(layoutParams, columnParams);
        buildRiseRow(layoutParams, columnParams);
        buildLimitRow(layoutParams, columnParams);

        LinearLayout.LayoutParams volumeParams = new LinearLayout.LayoutParams(-1, -2);
        volumeParams.weight = 1.0F;

        LinearLayout.LayoutParams priceParams;
        priceParams = new LinearLayout.LayoutParams(-1, -2);
        priceParams.weight = 1.0F;

        int i = globals.dpToPixels(40);
        buildSell1Row(layoutParams, priceParams, volumeParams, i);
        buildSell2Row(layoutParams, priceParams, volumeParams, i);
        buildSell3Row(layoutParams, priceParams, volumeParams, i);
        buildSell4Row(layoutParams, priceParams, volumeParams, i);
        buildSell5Row(layoutParams, priceParams, volumeParams, i);

        // tradeMode 3 and 4 arise only on page 2111, the only page that builds
        // selectOperationView, which both mode setters write to. The setters run after
        // stockCodeEdit exists, since they set its hint.
        switch (tradeMode) {
            case 3:
                setConvertMode();
                break;
            case 4:
                setRepurchaseMode();
                break;
        }
    }

    private void setConvertMode() {
        selectOperationView.setText("债券转股");
        stockCodeEdit.setHint("转股代码");
    }

    private void setRepurchaseMode() {
        selectOperationView.setText("债券回售");
        stockCodeEdit.setHint("回售代码");
    }

    protected void bindBuyClick(TextView textView) {
        textView.setOnClickListener(new PriceTextClickListener(this, textView));
    }

    protected void bindSellClick(TextView textView) {
        textView.setOnClickListener(new ResetTextClickListener(this));
    }

    public void increasePrice() {
        if (!QuoteUtils.isEmptyString(this.stockCode)) {
            double d1 = QuoteUtils.parseDoubleOrDefault(this.priceEdit.getText().toString(), 0.0);

            // The small offset keeps float error from losing a whole step. For example, 10.23 ×
            // 100 can come out as 1022.999…, which the int cast would cut to 1022.
            d1 += 0.00001D;
            priceTick = QuoteUtils.getDecimalScale(this.priceEdit.getText().toString(), priceTick);
            // The number of decimals follows from the step: 100 gives 2 and 1000 gives 3.
            priceDecimals = (new StringBuilder()).append(priceTick).toString().length() - 1;
            d1 *= priceTick;
            // With "10.23" and a step of 100, this gives 1023 + 1 = 1024, which prints as "10.24".
            int i = (int) d1 + 1;
            float f = (float) i / priceTick;
            String str = String.format((new StringBuilder()).append("%.").append(priceDecimals).append("f").toString(), new Object[]{
                Float.valueOf(f)
            });

            priceEdit.setText(str);
            // This is treated as the price field losing focus, so the quote is queried again with
            // the new price when the field is editable.
            onEditFocus(priceEdit, false);
            refresh2();
        }
    }

    public void decreasePrice() {
        if (!QuoteUtils.isEmptyString(this.stockCode)) {
            double d1 = QuoteUtils.parseDoubleOrDefault(this.priceEdit.getText().toString(), 0.0);
            d1 += 0.00001D;

            priceTick = QuoteUtils.getDecimalScale(this.priceEdit.getText().toString(), priceTick);
            priceDecimals = (new StringBuilder()).append(priceTick).toString().length() - 1;
            d1 *= priceTick;
            int i = (int) d1 - 1;
            // The price never goes below zero, so "0.00" stays "0.00".
            i = i < 0 ? 0 : i;

            float f = (float) i / priceTick;
            String str = String.format((new StringBuilder()).append("%.").append(priceDecimals).append("f").toString(), new Object[]{
                Float.valueOf(f)
            });

            priceEdit.setText(str);
            onEditFocus(priceEdit, false);
            refresh2();
        }
    }

    public void increaseVolume() {
        if (!QuoteUtils.isEmptyString(this.stockCode)) {
            int i = QuoteUtils.parseIntOrDefault(this.quantityEdit.getText().toString());

            // A negative quantity restarts from zero: -50 becomes 100 with the default step.
            i = i < 0 ? 0 : i;
            int j = i + volumeStep;

            String str = String.format("%d", new Object[] {
                j
            });
            quantityEdit.setText(str);
            refresh2();
        }
    }

    public void decreaseVolume() {
        if (!QuoteUtils.isEmptyString(this.stockCode)) {
            int i = QuoteUtils.parseIntOrDefault(this.quantityEdit.getText().toString());

            int j = i - volumeStep;
            // Anything that would fall below one step drops to zero: 150 gives 0 and 300 gives
            // 200.
            j = j < volumeStep ? 0 : j;

            String str = String.format("%d", new Object[] {
                j
            });
            quantityEdit.setText(str);
            refresh2();
        }
    }

    @Override
    public void onBack() {
        stopTimer();
        super.onBack();
    }

    @Override
    public void onCommand(KeyButton keyButton) {
        // 1108 re-queries the quote, 1111 switches to the opposite side, and the page ids submit
        // the order when the panel is not busy.
        switch (keyButton.value) {
            case 1108:
                inQuery = false;
                if (!QuoteUtils.isEmptyString(stockCode))
                    requestData(true);
                break;

            case 1111:
                switchDirection();
                break;

            case 1112:
                shouldHandleKey(2, 0, keyButton.value);
                break;

            case 2103:
            case 2104:
            case 2110:
            case 2111:
            case 2151:
            case 2152:
            case 12319:
                if (!busy)
                    submitOrder();
                break;

            default:
                super.onCommand(keyButton);
                break;
        }
    }

    /**
     * This validates the input and shows a confirmation; it does not send the order. The order is
     * sent from onScrolled when the dialog comes back with value 23.
     */
    public void submitOrder() {
        stockCode = stockCodeEdit.getText().toString();
        price = priceEdit.getText().toString();
        quantity = quantityEdit.getText().toString();

        // A quote must have arrived for exactly this code before an order is allowed.
        if ((QuoteUtils.isEmptyString(previousStockCode)) || (!previousStockCode.equals(stockCode))) {
            showDialog2(941, "提示信息", "股票代码信息查询错误!", 3);
            return;
        }

        if (!QuoteUtils.isNumeric(stockCode)) {
            showDialog2(941, "提示信息", "股票代码不正确", 3);
            return;
        }

        if (!QuoteUtils.isPositiveDecimal(price, true)) {
            // The price must be valid on 2103/2104 and for limit type "0". For market types, an
            // invalid price is replaced by an empty one.
            if ((state.pageId == 2103) || (state.pageId == 2104) || ((currentPriceTypes != null) && (bottomMargin < currentPriceTypes.length) && currentPriceTypes[bottomMargin][1].equals("0"))) {
                showDialog2(941, "提示信息", "价格错误，请重新输入", 3);
                return;
            }
            price = "";
        }
        if (!QuoteUtils.isPositiveInteger(quantity, true)) {
            showDialog2(941, "提示信息", "数量错误，请重新输入", 3);
            return;
        }
        if ((accountRows == null) || (accountRows.length < 1)) {
            showDialog2(941, "提示信息", "尚未添加股东账号", 3);
            return;
        }

        globals.hideKeyboard();

        String str = "账号:" + accountRows[topMargin][0] + "\r\n" + "股票代码:" + stockCode + "\r\n" + "股票名称:" + stockName + "\r\n" + "价格:" + price + "\r\n" + "数量:" + quantity + "\r\n" + "是否同意发出该笔委托?";
        switch (state.pageId) {
            case 2103:
                str = "委托买入\r\n" + str;
                break;

            case 2104:
                str = "委托卖出\r\n" + str;
                break;

            case 2110:
                str = "行权\r\n" + str;
                break;

            case 2111:
                str = (tradeMode == 3 ? "债券转股\r\n" : "债券回售\r\n") + str;
                break;

            case 2151:
            case 2152:
                // For market types, 2151/2152 show the entrust mode in place of the price and add
                // no title line.
                if (currentPriceTypes != null && bottomMargin < currentPriceTypes.length) {
                    if (currentPriceTypes[bottomMargin][1].equals("0")) {
                        str = "账号:" + accountRows[topMargin][0] + "\r\n" +
                                "股票代码:" + stockCode + "\r\n" +
                                "股票名称:" + stockName + "\r\n" +
                                "价格:" + price + "\r\n" +
                                "数量:" + quantity + "\r\n" +
                                "是否同意发出该笔委托?";
                    } else {
                        str = "账号:" + accountRows[topMargin][0] + "\r\n" +
                                "股票代码:" + stockCode + "\r\n" +
                                "股票名称:" + stockName + "\r\n" +
                                "委托方式:" + currentPriceTypes[bottomMargin][0] + "\r\n" +
                                "数量:" + quantity + "\r\n" +
                                "是否同意发出该笔委托?";
                    }
                }
                break;

            case 12319:
                str = "逆向回购\r\n" + str;
                break;
        }

        if (state.pageId == 2103 || state.pageId == 2151) {
            // buy pages confirm according to the batch-entrust check of the last query
            if (checkResult == -1) {
                if (!(QuoteUtils.isEmptyString(bankMoney)))
                    showDialog2(941, "", bankMoney, 3);
            } else if (checkResult == 0) {
                if (!(QuoteUtils.isEmptyString(bankMoney)))
                    showDialog2(state.pageId, "", str + "\r\n" + bankMoney, 0);
            } else if ((checkResult == 1) || (checkResult == -2)) {
                if (tradeMode == 0 || tradeMode == 5)
                    showDialog2(state.pageId, "", str, 0);
            }
        } else {
            // The dialog code is the page id of the mode. onScrolled sends the order when that
            // code comes back with value 23.
            switch (tradeMode) {
                case 0:
                    showDialog2(2103, "", str, 0);
                    break;

                case 1:
                    showDialog2(2104, "", str, 0);
                    break;

                case 2:
                    showDialog2(2110, "", str, 0);
                    break;

                case 3:
                case 4:
                    showDialog2(2111, "", str, 0);
                    break;

                case 5:
                    showDialog2(2151, "", str, 0);
                    break;

                case 6:
                    showDialog2(2152, "", str, 0);
                    break;
            }

        }
    }

    /**
     * This hands the code to the opposite page through PARAM_STOCKCODE, which the constructor and
     * onClosed read. Only a complete code of maxCodeLength digits is stored. The account selection
     * restarts at the first row.
     */
    public void switchDirection() {
        if (stockCode.length() == maxCodeLength)
            QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);

        topMargin = 0;
        if (state.pageId == 2103) {
            setItemChecked(2104, false);
        } else if (state.pageId == 2104) {
            setItemChecked(2103, false);
        } else if (state.pageId == 2151) {
            setItemChecked(2152, false);
        } else if (state.pageId == 2152) {
            setItemChecked(2151, false);
        } else if (state.pageId == 16010) {
            setItemChecked(16011, false);
        } else if (state.pageId == 16011) {
            setItemChecked(16010, false);
        }
    }

    @Override
    public boolean shouldHandleKey(int flag, int result, int action) {
        boolean bResetPage = super.shouldHandleKey(flag, result, action);

        if (bResetPage) {
            inQuery = false;
            clearQuoteState();
            stockCode = "";
            price = "";
            quantity = "";
            availableAmount = "";
            pendingEntrustData = "";
            direction = "";

            stopTimer();

            try {
                applyRequest(new LinkRequest(0, 0, null));
            } catch (Exception ex) {
            }
        }
        return bResetPage;
    }

    @Override
    public void onEnd() {
        super.onEnd();

        awaitingAccountSelect = false;
        accountType = "";
        accountNo = "";
        inQuery = false;
        clearQuoteState();
        stockCode = "";
        price = "";
        quantity = "";
        availableAmount = "";
        pendingEntrustData = "";
        direction = "";

        stopTimer();
        isKeyAllowed(topMargin);

        String str = stockNameView.getText().toString();
        if (!stockName.equals(str) && !QuoteUtils.isEmptyString(price))
            priceEdit.setText(price);
        stockNameView.setText(stockName);

        str = priceEdit.getText().toString();
        if (str.equals("") || (price != null && price.equals("")))
            priceEdit.setText(price);
        str = quantityEdit.getText().toString();
        if (str.equals("") || (quantity != null && quantity.equals("")))
            quantityEdit.setText(quantity);

        refreshAvailable();
        if (tradableValue != null)
            tradableValue.setText("");
        if (fundValue != null)
            fundValue.setText("");

        if (entrustModeView != null) {
            entrustModeView.setText("委托方式");
            entrustModeView.setTextColor(hintColor);
            currentPriceTypes = null;
        }

        latestValue.setText(quoteTable[0][1]);
        latestValue.setTextColor(quoteColors[0][1]);
        setCountText(removeDecimalPoint2(quoteTable[1][5], 2), (new StringBuilder()).append("JYBuyOrSell.ClearCodeInfo,n_sMaxCount=").append(availableAmount).toString());
        latestValue.setTextColor(quoteColors[1][5]);
        riseValue.setText(quoteTable[0][3]);
        riseValue.setTextColor(quoteColors[0][3]);
        volumeValue.setText(quoteTable[0][5]);
        volumeValue.setTextColor(quoteColors[0][5]);
        limitUpValue.setText(quoteTable[1][1]);
        limitUpValue.setTextColor(quoteColors[1][1]);
        limitDownValue.setText(quoteTable[1][3]);
        limitDownValue.setTextColor(quoteColors[1][3]);
        buy1Price.setText(quoteTable[2][1]);
        buy1Volume.setText(removeDecimalPoint2(quoteTable[2][2], 2));
        sell1Price.setText(quoteTable[2][4]);
        sell1Volume.setText(removeDecimalPoint2(quoteTable[2][5], 2));
        buy1Price.setTextColor(quoteColors[2][1]);
        buy1Volume.setTextColor(quoteColors[2][2]);
        sell1Price.setTextColor(quoteColors[2][4]);
        sell1Volume.setTextColor(quoteColors[2][5]);
        buy2Price.setText(quoteTable[3][1]);
        buy2Volume.setText(removeDecimalPoint2(quoteTable[3][2], 2));
        sell2Price.setText(quoteTable[3][4]);
        sell2Volume.setText(removeDecimalPoint2(quoteTable[3][5], 2));
        buy2Price.setTextColor(quoteColors[3][1]);
        buy2Volume.setTextColor(quoteColors[3][2]);
        sell2Price.setTextColor(quoteColors[3][4]);
        sell2Volume.setTextColor(quoteColors[3][5]);
        buy3Price.setText(quoteTable[4][1]);
        buy3Volume.setText(removeDecimalPoint2(quoteTable[4][2], 2));
        sell3Price.setText(quoteTable[4][4]);
        sell3Volume.setText(removeDecimalPoint2(quoteTable[4][5], 2));
        buy3Price.setTextColor(quoteColors[4][1]);
        buy3Volume.setTextColor(quoteColors[4][2]);
        sell3Price.setTextColor(quoteColors[4][4]);
        sell3Volume.setTextColor(quoteColors[4][5]);
        buy4Price.setText(quoteTable[5][1]);
        buy4Volume.setText(removeDecimalPoint2(quoteTable[5][2], 2));
        sell4Price.setText(quoteTable[5][4]);
        sell4Volume.setText(removeDecimalPoint2(quoteTable[5][5], 2));
        buy4Price.setTextColor(quoteColors[5][1]);
        buy4Volume.setTextColor(quoteColors[5][2]);
        sell4Price.setTextColor(quoteColors[5][4]);
        sell4Volume.setTextColor(quoteColors[5][5]);
        buy5Price.setText(quoteTable[6][1]);
        buy5Volume.setText(removeDecimalPoint2(quoteTable[6][2], 2));
        sell5Price.setText(quoteTable[6][4]);
        sell5Volume.setText(removeDecimalPoint2(quoteTable[6][5], 2));
        buy5Price.setTextColor(quoteColors[6][1]);
        buy5Volume.setTextColor(quoteColors[6][2]);
        sell5Price.setTextColor(quoteColors[6][4]);
        sell5Volume.setTextColor(quoteColors[6][5]);
    }

    /**
     * This leaves stockCode, price and quantity alone; callers clear those themselves.
     */
    protected void clearQuoteState() {
        refreshingFromTimer = false;
        accountRows = null;
        bankBalance = "";
        stockName = "";
        latestPrice = "";
        totalVolume = "";
        lastSummary = "";
        changeRate = "";
        availableAmount = "";
        quoteRaw = "";
        lastStockCode = "";
        pendingPriceEcho = false;
        resetQuote();
    }

    @Override
    public void onDataChanged() {
        state.title = QuoteUtils.readSetting("PARAM_TITLE", true);
        if (QuoteUtils.isEmptyString(state.title)) {
            switch (state.pageId) {
                case 2103:
                case 2151:
                case 16010:
                    state.title = "委托买入";
                    break;

                case 2104:
                case 2152:
                case 16011:
                    state.title = "委托卖出";
                    break;

                case 2110:
                    state.title = "行权交易";
                    break;

                case 2111:
                    state.title = "转股回售";
                    break;

                case 12319:
                    state.title = "逆向回购";
                    break;

                case 12345:
                    state.title = "指定交易";
                    break;
            }
        }
        showTitle();
    }

    public void showTitle() {
        openDialog(state.title, "", "");
    }

    @Override
    public void loadCommonButtons() {
        String key = "";
        switch (state.pageId) {
            case 2103:
            case 2151:
                key = "tradebuybar";
                break;

            case 2104:
            case 2152:
            case 12319:
                key = "tradesellbar";
                break;

            case 2110:
                key = "tradexqbar";
                break;

            case 2111:
                key = "tradezghsbar";
                break;

            case 12345:
                key = "tradezdtradebar";
                break;

            default:
                break;
        }

        buttonData = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getString(key, 4));
        addButtonRow(buttonData);
    }

    /**
     * A null layout adds the row to the panel itself.
     */
    private void addFundRow(LinearLayout layout) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(-1, -2);
        columnParams.weight = 2.0F;

        fundRow = new LinearLayout(getContext());
        fundRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        fundRow.setOrientation(LinearLayout.HORIZONTAL);
        fundRow.setGravity(19);
        fundRow.setPadding(pixelPadding * 3, 0, 0, pixelPadding);

        fundLabel = new TextView(getContext());
        fundLabel.setLayoutParams(layoutParams);
        fundLabel.setTextSize(globals.mainFontSize);
        fundLabel.setText("资金");
        fundLabel.setGravity(17);

        fundValue = new TextView(getContext());
        fundValue.setLayoutParams(columnParams);
        fundValue.setTextSize(globals.mainFontSize);
        fundValue.setGravity(17);

        tradableLabel = new TextView(getContext());
        tradableLabel.setLayoutParams(layoutParams);
        tradableLabel.setTextSize(globals.mainFontSize);

        String sTag = "";
        switch (state.pageId) {
            case 2103:
            case 2151:
            case 3005:
            case 3007:
            case 3009:
            case 4632:
            case 4634:
            case 4636:
            case 13016:
                sTag = "可买";
                break;

            case 2104:
            case 2152:
            case 3006:
            case 3008:
            case 3010:
            case 4633:
            case 4635:
            case 4637:
            case 12319:
            case 13017:
                sTag = "可卖";
                break;

            default:
                break;
        }
        tradableLabel.setText(sTag);
        tradableLabel.setGravity(17);

        tradableValue = new TextView(getContext());
        tradableValue.setLayoutParams(columnParams);
        tradableValue.setTextSize(globals.mainFontSize);
        tradableValue.setGravity(17);
        // Tapping the tradable amount uses the same handler as the inline amount.
        bindSellClick(tradableValue);

        fundRow.addView(fundLabel);
        fundRow.addView(fundValue);
        fundRow.addView(createVerticalDivider(false, 0));
        fundRow.addView(tradableLabel);
        fundRow.addView(tradableValue);

        if (layout == null)
            addView(fundRow);
        else
            layout.addView(fundRow);
    }

    /**
     * The data is kept for buildEntrustRequest, which reads and clears it. It is sent as action
     * 41139 and is never quiet.
     */
    public void requestEntrustAction(int dialogType, boolean refreshFirst, String data)
    {
        pendingEntrustData = data;

        LinkRequest req = new LinkRequest(41139, 0, this);
        if (req != null) {
            req.quiet = false;
            req.start();
        }
    }

    /**
     * The amount is prefixed with 可买 or 可卖 according to the page's side; other pages show the bare
     * amount.
     */
    public void refreshAvailable() {
        String str;

        str = removeDecimalPoint2(availableAmount, 2);

        switch (state.pageId) {
            case 2103:
            case 2151:
            case 3005:
            case 3007:
            case 3009:
            case 13016:
                str = (new StringBuilder("可买 ")).append(str).toString();
                break;

            case 2104:
            case 2152:
            case 3006:
            case 3008:
            case 3010:
            case 12319:
            case 13017:
                str = (new StringBuilder("可卖 ")).append(str).toString();
                break;
        }

        availableView.setText(str);

        if (AppController.appState.frame.menuMode == 0)
            availableView.setVisibility(View.GONE);
    }

    /**
     * This is always true here, which makes hasStepButtons always true, so the arrows stay
     * visible.
     */
    public boolean isToolbarVisible() {
        return true;
    }

    // Formats a whole amount, shortening it with 亿 or 万 and the given number of decimals
    public String removeDecimalPoint2(String value, int places) {
        boolean scaled = true;
        int k = 0;
        if (QuoteUtils.isEmptyString(value)) {
            value = "";
        } else {
            // The fraction is dropped first, so "12345.67" is handled as "12345".
            if (value.indexOf(".") > 0)
                value = value.substring(0, value.indexOf("."));

            // Negative values come back unchanged, apart from the dropped fraction. Text that is
            // not digits parses to -1 and comes back unchanged as well.
            if (value.indexOf("-") < 0 || QuoteUtils.parseIntOrDefault(value) >= 0) {
                long number = QuoteUtils.parseLongOrDefault(value);
                String unit = "";
                // Zero skips formatting and comes back as "0".
                if (number > 0L) {
                    float f = number;
                    // Above 100000000 the last eight digits move behind a point: "123456789"
                    // becomes "1.23456789" and then "1.23亿" with 2 places. Exactly 100000000 is
                    // not above the limit, so it becomes "10000.00万".
                    if (Math.abs(f) > 1E08F) {
                        unit = "亿";
                        value = (new StringBuilder()).append(value.substring(0, value.length() - 8)).append(".")
                                .append(value.substring(value.length() - 8, value.length())).toString();
                    } else if (Math.abs(f) > 10000.0F) {
                        // Above 10000 the last four digits move behind a point: "123456" becomes
                        // "12.3456" and then "12.34万". A value of 10000 or less prints as a whole
                        // number, with no unit.
                        unit = "万";
                        value = (new StringBuilder()).append(value.substring(0, value.length() - 4)).append(".")
                                .append(value.substring(value.length() - 4, value.length())).toString();
                    } else {
                        scaled = false;
                    }

                    // The digits are cut, not rounded, before DecimalFormat pads them to the given
                    // places, so "12.3" comes out as "12.30".
                    if (value.indexOf(".") > 0 && places < value.substring(value.indexOf(".") + 1).length())
                        value = value.substring(0, value.indexOf(".") + 1 + places);

                    float amount = QuoteUtils.parseFloatOrDefault(value);
                    if (!scaled)
                        places = 0;

                    String pattern;
                    if (places > 0)
                        pattern = "0.";
                    else
                        pattern = "0";

                    for (; k < places; k++)
                        pattern = (new StringBuilder()).append(pattern).append("0").toString();

                    value = new DecimalFormat(pattern).format(amount);
                    if (value.startsWith("."))
                        value = "0" + value;
                }
                value = (new StringBuilder()).append(value).append(unit).toString();
            }
        }
        return value;
    }

    protected void buildStockCodeRow() {
        // On page 2111 the code row sits under the operation row, so it takes the centre
        // background and no top padding.
        stockCodeRow = state.pageId != 2111
                ? createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellheadernoline"), 1)
                : createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        stockCodeRow.setPadding(stockCodeRow.getPaddingLeft(), state.pageId != 2111 ? stockCodeRow.getPaddingTop() : 0, stockCodeRow.getPaddingRight(), 0);
        TextView codeLabel = createSizedView("股票代码", -1, globals.mainFontSize, -2, 0);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.rightMargin = rowGap;
        codeLabel.setLayoutParams(layoutParams);

        stockCodeEdit = createEditText("股票代码", fieldWidth, -2);
        stockCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // This matches maxCodeLength; refreshStockCode widens the filter when it shows name and
        // code together.
        stockCodeEdit.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(6)
        });

        if (!QuoteUtils.isEmptyString(stockCode))
            stockCodeEdit.setText(stockCode);

        addTextWatcher(stockCodeEdit);

        switch (state.pageId) {
            case 2104:
            case 2152:
            case 3006:
            case 3008:
            case 3010:
            case 4633:
            case 4635:
            case 4637:
            case 12319:
            case 13017:
                if (AppController.appState.tabCount != 2800)
                    stockCodeEdit.setEndDrawable(getResources().getDrawable(QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_edittext_dlgbg")), true);
                stockCodeEdit.setSelector(new ReloginCallback(this));
                break;

            // On page 12345 the code, price and quantity fields are all disabled.
            case 12345:
                stockCodeEdit.setEnabled(false);
                stockCodeEdit.setClickable(false);
                break;
        }

        stockNameView = new TextView(getContext());
        stockNameView.setLayoutParams(new LinearLayout.LayoutParams(globals.dpToPixels(90), -2));
        stockNameView.setTextSize(globals.mainFontSize);

        stockCodeRow.addView(codeLabel);
        stockCodeRow.addView(stockCodeEdit);
        stockCodeRow.addView(stockNameView);

        if (AppController.appState.tabCount == 1602) {
            codeLabel.setTextSize(globals.mainFontSize + 2);
            stockNameView.setPadding(globals.dpToPixels(5), stockNameView.getPaddingTop(), stockNameView.getPaddingRight(), stockNameView.getPaddingBottom());
        }
    }

    protected void buildAccountRow() {
        accountRow = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        accountRow.setPadding(accountRow.getPaddingLeft(), 0, accountRow.getPaddingRight(), 0);

        TextView accountLabel = createSizedView("股东账号", -1, globals.mainFontSize, -2, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.rightMargin = rowGap;
        accountLabel.setLayoutParams(layoutParams);

        accountValue = createSizedView("点击选择账号", QuoteUtils.getDrawableId(getContext(), "tzt_edittextbg"),
                globals.mainFontSize, globals.dpToPixels(getContentWidth() / 2), 8);
        accountValue.setText("点击选择账号");
        accountValue.setTextColor(hintColor);

        layoutParams = new LinearLayout.LayoutParams(-1, globals.dpToPixels(40));
        layoutParams.weight = 1.0F;

        accountValue.setGravity(16);
        accountValue.setLayoutParams(layoutParams);
        accountValue.setOnClickListener(accountListener);
        accountValue.setPadding(globals.dpToPixels(10), 0, 0, 0);

        accountRow.addView(accountLabel);
        accountRow.addView(accountValue);

        if (AppController.appState.tabCount == 1602)
            accountLabel.setTextSize(globals.mainFontSize + 2);
    }

    protected void buildEntrustModeRow() {
        switch (state.pageId) {
            case 2151:
            case 2152:
                entrustModeRow = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
                entrustModeRow.setPadding(entrustModeRow.getPaddingLeft(), 0, entrustModeRow.getPaddingRight(), 0);

                TextView modeLabel = createSizedView("委托方式", -1, globals.mainFontSize, -2, 0);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.rightMargin = rowGap;
                modeLabel.setLayoutParams(layoutParams);

                // The entrust-mode tables are read once, when the row is built, and
                // updateEntrustMode picks one by the account's prefix.
                shPriceTypes = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getString("tztstockpricetypehz", 4));
                szPriceTypes = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getString("tztstockpricetypesz", 4));

                entrustModeRowCenter = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
                entrustModeView = createSizedView("委托方式", QuoteUtils.getDrawableId(getContext(), "tzt_querystock_srk"),
                        globals.mainFontSize, globals.dpToPixels(getContentWidth() / 2), 8);
                entrustModeView.setText("委托方式");
                entrustModeView.setTextColor(hintColor);

                layoutParams = new LinearLayout.LayoutParams(-1, globals.dpToPixels(40));
                layoutParams.weight = 1.0F;

                entrustModeView.setLayoutParams(layoutParams);
                entrustModeView.setOnClickListener(entrustModeListener);
                entrustModeView.setPadding(globals.dpToPixels(10), 0, 0, 0);
                entrustModeView.setGravity(16);

                entrustModeRow.addView(modeLabel);
                entrustModeRow.addView(entrustModeView);
                modeLabel.setTextSize(globals.mainFontSize + 2);
                break;
        }
    }

    protected void buildPriceRow() {
        priceRow = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        priceRow.setPadding(priceRow.getPaddingLeft(), 0, priceRow.getPaddingRight(), 0);

        entrustPriceLabel = createSizedView("委托价格", -1, globals.mainFontSize, -2, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.rightMargin = rowGap;
        entrustPriceLabel.setLayoutParams(layoutParams);

        priceDownArrow = new ImageView(getContext());
        layoutParams = new LinearLayout.LayoutParams(getCanvasY(), getCanvasY());
        layoutParams.setMargins(0, 0, 0, 0);
        priceDownArrow.setLayoutParams(layoutParams);
        priceDownArrow.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_arrowdown_cft"));
        priceDownArrow.setOnClickListener(new SecondaryActionListener(this));

        // The field is narrowed by one arrow plus padding when step buttons show.
        priceEdit = createEditText("委托价格", fieldWidth - (hasStepButtons ? getCanvasY() + pixelPadding : 0), -2);
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEdit.setGravity(17);
        addFocusListener(priceEdit);

        String str = QuoteUtils.readSetting("PARAM_STOCKPRICE", true);
        if (str != null && str.length() > 0)
            priceEdit.setText(str);

        priceUpArrow = new ImageView(getContext());
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(getCanvasY(), getCanvasY());
        arrowParams.setMargins(0, 0, 0, 0);

        LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) priceEdit.getLayoutParams();
        editParams.weight = 1.0F;
        priceEdit.setLayoutParams(editParams);
        priceUpArrow.setLayoutParams(arrowParams);

        priceUpArrow.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_arrowup_cft"));
        priceUpArrow.setOnClickListener(new PrimaryActionListener(this));

        priceRow.addView(entrustPriceLabel);
        priceRow.addView(priceDownArrow);
        priceRow.addView(priceEdit);
        priceRow.addView(priceUpArrow);

        switch (state.pageId) {
            case 12345:
                priceEdit.setEnabled(false);
                priceEdit.setClickable(false);
                break;
        }
    }

    protected void buildVolumeRow() {
        volumeRow = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        volumeRow.setOrientation(LinearLayout.VERTICAL);

        LinearLayout rowEdit = createRowLayout(-1, 0);
        rowEdit.setPadding(rowEdit.getPaddingLeft(), 0, volumeRow.getPaddingRight(), 0);

        volumeRow.setPadding(0, 0, 0, 0);

        entrustVolumeLabel = createSizedView("委托数量", -1, globals.mainFontSize, -2, 0);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.rightMargin = rowGap;
        entrustVolumeLabel.setLayoutParams(layoutParams);

        quantityDownArrow = new ImageView(getContext());
        layoutParams = new LinearLayout.LayoutParams(getCanvasY(), getCanvasY());
        layoutParams.setMargins(0, 0, 0, 0);

        quantityDownArrow.setLayoutParams(layoutParams);
        quantityDownArrow.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_arrowdown_cft"));
        quantityDownArrow.setOnClickListener(new ThirdActionListener(this));
        quantityEdit = createEditText("委托数量", fieldWidth - (hasStepButtons ? getCanvasY() + pixelPadding : 0), -2);
        quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        quantityEdit.setGravity(17);
        addTextWatcher(quantityEdit);

        // A preset quantity also sets the quantity field used in orders.
        String str = QuoteUtils.readSetting("PARAM_STOCKCOUNT", true);
        if ((str != null) && (str.length() > 0)) {
            quantity = str;
            quantityEdit.setText(str);
        }

        quantityUpArrow = new ImageView(getContext());
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(getCanvasY(), getCanvasY());
        arrowParams.setMargins(0, 0, 0, 0);

        LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) quantityEdit.getLayoutParams();
        editParams.weight = 1.0F;
        quantityEdit.setLayoutParams(editParams);

        rowEdit.setPadding(globals.dpToPixels(10), rowEdit.getPaddingTop(), globals.dpToPixels(10), rowEdit.getPaddingBottom());

        quantityUpArrow.setLayoutParams(arrowParams);

        if (AppController.appState.tabCount == 1602)
            quantityUpArrow.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_arrowup_cft"));
        else
            quantityUpArrow.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_arrowup1"));

        quantityUpArrow.setOnClickListener(new FourthActionListener(this));

        availableView = new TextView(getContext());
        availableView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        availableView.setTextSize(globals.mainFontSize);
        availableView.setMaxLines(2);
        availableView.setEllipsize(TextUtils.TruncateAt.END);
        availableView.setMarqueeRepeatLimit(-1);

        bindSellClick(availableView);

        rowEdit.addView(entrustVolumeLabel);
        rowEdit.addView(quantityDownArrow);
        rowEdit.addView(quantityEdit);
        rowEdit.addView(quantityUpArrow);
        rowEdit.addView(availableView);
        volumeRow.addView(rowEdit);

        switch (state.pageId) {
            case 12345:
                quantityEdit.setEnabled(false);
                quantityEdit.setClickable(false);
                break;
        }
    }

    protected void buildLatestRow(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams columnParams) {
        latestRow = new LinearLayout(getContext());
        latestRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        latestRow.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity 19 is CENTER_VERTICAL | LEFT (16 | 3), and 17 is CENTER.
        latestRow.setGravity(19);
        latestRow.setPadding(pixelPadding * 3, 0, 0, pixelPadding);

        latestLabel = new TextView(getContext());
        latestLabel.setLayoutParams(layoutParams);
        latestLabel.setTextSize(globals.mainFontSize);
        latestLabel.setText("最新");
        latestLabel.setGravity(17);

        latestValue = new TextView(getContext());
        latestValue.setLayoutParams(columnParams);
        latestValue.setTextSize(globals.mainFontSize);
        bindBuyClick(latestValue);
        latestValue.setGravity(17);

        totalLabel = new TextView(getContext());
        totalLabel.setLayoutParams(layoutParams);
        totalLabel.setTextSize(globals.mainFontSize);
        totalLabel.setText("总量");
        totalLabel.setGravity(17);

        totalValue = new TextView(getContext());
        totalValue.setLayoutParams(columnParams);
        totalValue.setTextSize(globals.mainFontSize);
        totalValue.setGravity(17);

        latestRow.addView(latestLabel);
        latestRow.addView(latestValue);

        latestRow.addView(createVerticalDivider(false, 0));
        latestRow.addView(totalLabel);
        latestRow.addView(totalValue);
    }

    protected void buildRiseRow(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams columnParams) {
        riseRow = new LinearLayout(getContext());
        riseRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        riseRow.setOrientation(LinearLayout.HORIZONTAL);
        riseRow.setGravity(19);
        riseRow.setPadding(pixelPadding * 3, 0, 0, pixelPadding);

        riseLabel = new TextView(getContext());
        riseLabel.setLayoutParams(layoutParams);
        riseLabel.setTextSize(globals.mainFontSize);
        riseLabel.setText("涨幅");
        riseLabel.setGravity(17);

        riseValue = new TextView(getContext());
        riseValue.setLayoutParams(columnParams);
        riseValue.setTextSize(globals.mainFontSize);
        riseValue.setGravity(17);

        volumeLabel = new TextView(getContext());
        volumeLabel.setLayoutParams(layoutParams);
        volumeLabel.setTextSize(globals.mainFontSize);
        volumeLabel.setText("现量");
        volumeLabel.setGravity(17);

        volumeValue = new TextView(getContext());
        volumeValue.setLayoutParams(columnParams);
        volumeValue.setTextSize(globals.mainFontSize);
        volumeValue.setGravity(17);

        riseRow.addView(riseLabel);
        riseRow.addView(riseValue);

        riseRow.addView(createVerticalDivider(false, 0));
        riseRow.addView(volumeLabel);
        riseRow.addView(volumeValue);

        // In config mode 0, the rise row is hidden.
        if (AppController.appState.frame.menuMode == 0)
            riseRow.setVisibility(View.GONE);
    }

    protected void buildLimitRow(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams columnParams) {
        limitRow = new LinearLayout(getContext());
        limitRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        limitRow.setOrientation(LinearLayout.HORIZONTAL);
        limitRow.setGravity(19);
        limitRow.setPadding(pixelPadding * 3, 0, 0, pixelPadding);

        limitUpLabel = new TextView(getContext());
        limitUpLabel.setLayoutParams(layoutParams);
        limitUpLabel.setTextSize(globals.mainFontSize);
        limitUpLabel.setText("涨停");
        limitUpLabel.setGravity(17);

        limitUpValue = new TextView(getContext());
        limitUpValue.setLayoutParams(columnParams);
        limitUpValue.setTextSize(globals.mainFontSize);
        limitUpValue.setGravity(17);
        bindBuyClick(limitUpValue);

        limitDownLabel = new TextView(getContext());
        limitDownLabel.setLayoutParams(layoutParams);
        limitDownLabel.setTextSize(globals.mainFontSize);
        limitDownLabel.setText("跌停");
        limitDownLabel.setGravity(17);

        limitDownValue = new TextView(getContext());
        limitDownValue.setLayoutParams(columnParams);
        limitDownValue.setTextSize(globals.mainFontSize);
        limitDownValue.setGravity(17);
        bindBuyClick(limitDownValue);

        limitRow.addView(limitUpLabel);
        limitRow.addView(limitUpValue);

        limitRow.addView(createVerticalDivider(false, 0));
        limitRow.addView(limitDownLabel);
        limitRow.addView(limitDownValue);
    }

    protected void buildSell1Row(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams priceParams, LinearLayout.LayoutParams volumeParams, int rowHeight) {
        sell1Row = new LinearLayout(getContext());
        // Each sell row also holds the matching buy level to the right of a divider, so five rows
        // show all ten levels.
        sell1Row.setLayoutParams(new LinearLayout.LayoutParams(-1, rowHeight));
        sell1Row.setOrientation(LinearLayout.HORIZONTAL);
        sell1Row.setGravity(19);
        sell1Row.setPadding(pixelPadding * 3, 0, 0, pixelPadding);

        sell1Label = new TextView(getContext());
        sell1Label.setLayoutParams(layoutParams);
        sell1Label.setTextSize(globals.mainFontSize);
        sell1Label.setText("卖一");

        sell1Price = new TextView(getContext());
        sell1Price.setLayoutParams(priceParams);
        sell1Price.setSingleLine();
        sell1Price.setTextSize(globals.mainFontSize);
        bindBuyClick(sell1Price);

        sell1Volume = new TextView(getContext());
        sell1Volume.setLayoutParams(volumeParams);
        sell1Volume.setTextSize(globals.mainFontSize);
        // Gravity 1 is CENTER_HORIZONTAL.
        sell1Volume.setGravity(1);

        buy1Label = new TextView(getContext());
        buy1Label.setLayoutParams(layoutParams);
        buy1Label.setTextSize(globals.mainFontSize);
        buy1Label.setText("买一");

        buy1Price = new TextView(getContext());
        buy1Price.setLayoutParams(priceParams);
        buy1Price.setTextSize(globals.mainFontSize);
        bindBuyClick(buy1Price);

        buy1Volume = new TextView(getContext());
        buy1Volume.setLayoutParams(volumeParams);
        buy1Volume.setTextSize(globals.mainFontSize);
        buy1Volume.setGravity(1);

        sell1Row.addView(sell1Label);
        sell1Row.addView(sell1Price);
        sell1Row.addView(sell1Volume);

        sell1Row.addView(createVerticalDivider(true, rowHeight));
        sell1Row.addView(buy1Label);
        sell1Row.addView(buy1Price);
        sell1Row.addView(buy1Volume);
    }

    protected void buildSell2Row(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams priceParams, LinearLayout.LayoutParams volumeParams, int rowHeight) {
        sell2Row = new LinearLayout(getContext());
        sell2Row.setLayoutParams(new LinearLayout.LayoutParams(-1, rowHeight));
        sell2Row.setOrientation(LinearLayout.HORIZONTAL);
        sell2Row.setGravity(19);
        sell2Row.setPadding(pixelPadding * 3, 0, 0, pixelPadding);

        sell2Label = new TextView(getContext());
        sell2Label.setLayoutParams(layoutParams);
        sell2Label.setTextSize(globals.mainFontSize);
        sell2Label.setText("卖二");

        sell2Price = new TextView(getContext());
        sell2Price.setLayoutParams(priceParams);
        sell2Price.setSingleLine();
        sell2Price.setTextSize(globals.mainFontSize);
        bindBuyClick(sell2Price);

        sell2Volume = new TextView(getContext());
        sell2Volume.setLayoutParams(volumeParams);
        sell2Volume.setTextSize(globals.mainFontSize);
        sell2Volume.setGravity(1);

        buy2Label = new TextView(getContext());
        buy2Label.setLayoutParams(layoutParams);
        buy2Label.setTextSize(globals.mainFontSize);
        buy2Label.setText("买二");

        buy2Price = new TextView(getContext());
        buy2Price.setLayoutParams(priceParams);
        buy2Price.setTextSize(globals.mainFontSize);
        bindBuyClick(buy2Price);

        buy2Volume = new TextView(getContext());
        buy2Volume.setLayoutParams(volumeParams);
        buy2Volume.setTextSize(globals.mainFontSize);
        buy2Volume.setGravity(1);

        sell2Row.addView(sell2Label);
        sell2Row.addView(sell2Price);
        sell2Row.addView(sell2Volume);

        sell2Row.addView(createVerticalDivider(true, rowHeight));
        sell2Row.addView(buy2Label);
        sell2Row.addView(buy2Price);
        sell2Row.addView(buy2Volume);
    }

    protected void buildSell3Row(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams priceParams, LinearLayout.LayoutParams volumeParams, int rowHeight) {
        sell3Row = new LinearLayout(getContext());
        sell3Row.setLayoutParams(new LinearLayout.LayoutParams(-1, rowHeight));
        sell3Row.setOrientation(LinearLayout.HORIZONTAL);
        sell3Row.setGravity(19);
        sell3Row.setPadding(pixelPadding * 3, 0, 0, pixelPadding);

        sell3Label = new TextView(getContext());
        sell3Label.setLayoutParams(layoutParams);
        sell3Label.setTextSize(globals.mainFontSize);
        sell3Label.setText("卖三");

        sell3Price = new TextView(getContext());
        sell3Price.setLayoutParams(priceParams);
        sell3Price.setSingleLine();
        sell3Price.setTextSize(globals.mainFontSize);
        bindBuyClick(sell3Price);

        sell3Volume = new TextView(getContext());
        sell3Volume.setLayoutParams(volumeParams);
        sell3Volume.setTextSize(globals.mainFontSize);
        sell3Volume.setGravity(1);

        buy3Label = new TextView(getContext());
        buy3Label.setLayoutParams(layoutParams);
        buy3Label.setTextSize(globals.mainFontSize);
        buy3Label.setText("买三");

        buy3Price = new TextView(getContext());
        buy3Price.setLayoutParams(priceParams);
        buy3Price.setTextSize(globals.mainFontSize);
        bindBuyClick(buy3Price);

        buy3Volume = new TextView(getContext());
        buy3Volume.setLayoutParams(volumeParams);
        buy3Volume.setTextSize(globals.mainFontSize);
        buy3Volume.setGravity(1);

        sell3Row.addView(sell3Label);
        sell3Row.addView(sell3Price);
        sell3Row.addView(sell3Volume);

        sell3Row.addView(createVerticalDivider(true, rowHeight));
        sell3Row.addView(buy3Label);
        sell3Row.addView(buy3Price);
        sell3Row.addView(buy3Volume);
    }

    protected void buildSell4Row(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams priceParams, LinearLayout.LayoutParams volumeParams, int rowHeight) {
        sell4Row = new LinearLayout(getContext());
        sell4Row.setLayoutParams(new LinearLayout.LayoutParams(-1, rowHeight));
        sell4Row.setOrientation(LinearLayout.HORIZONTAL);
        sell4Row.setGravity(19);
        sell4Row.setPadding(pixelPadding * 3, 0, 0, pixelPadding);

        sell4Label = new TextView(getContext());
        sell4Label.setLayoutParams(layoutParams);
        sell4Label.setTextSize(globals.mainFontSize);
        sell4Label.setText("卖四");

        sell4Price = new TextView(getContext());
        sell4Price.setLayoutParams(priceParams);
        sell4Price.setSingleLine();
        sell4Price.setTextSize(globals.mainFontSize);
        bindBuyClick(sell4Price);

        sell4Volume = new TextView(getContext());
        sell4Volume.setLayoutParams(volumeParams);
        sell4Volume.setTextSize(globals.mainFontSize);
        sell4Volume.setGravity(1);

        buy4Label = new TextView(getContext());
        buy4Label.setLayoutParams(layoutParams);
        buy4Label.setTextSize(globals.mainFontSize);
        buy4Label.setText("买四");

        buy4Price = new TextView(getContext());
        buy4Price.setLayoutParams(priceParams);
        buy4Price.setTextSize(globals.mainFontSize);
        bindBuyClick(buy4Price);

        buy4Volume = new TextView(getContext());
        buy4Volume.setLayoutParams(volumeParams);
        buy4Volume.setTextSize(globals.mainFontSize);
        buy4Volume.setGravity(1);

        sell4Row.addView(sell4Label);
        sell4Row.addView(sell4Price);
        sell4Row.addView(sell4Volume);

        sell4Row.addView(createVerticalDivider(true, rowHeight));
        sell4Row.addView(buy4Label);
        sell4Row.addView(buy4Price);
        sell4Row.addView(buy4Volume);
    }

    protected void buildSell5Row(LinearLayout.LayoutParams layoutParams, LinearLayout.LayoutParams priceParams, LinearLayout.LayoutParams volumeParams, int rowHeight) {
        sell5Row = new LinearLayout(getContext());
        sell5Row.setLayoutParams(new LinearLayout.LayoutParams(-1, rowHeight));
        sell5Row.setOrientation(LinearLayout.HORIZONTAL);
        sell5Row.setGravity(19);
        sell5Row.setPadding(pixelPadding * 3, 0, 0, pixelPadding);

        sell5Label = new TextView(getContext());
        sell5Label.setLayoutParams(layoutParams);
        sell5Label.setTextSize(globals.mainFontSize);
        sell5Label.setText("卖五");

        sell5Price = new TextView(getContext());
        sell5Price.setLayoutParams(priceParams);
        sell5Price.setSingleLine();
        sell5Price.setTextSize(globals.mainFontSize);
        bindBuyClick(sell5Price);

        sell5Volume = new TextView(getContext());
        sell5Volume.setLayoutParams(volumeParams);
        sell5Volume.setTextSize(globals.mainFontSize);
        sell5Volume.setGravity(1);

        buy5Label = new TextView(getContext());
        buy5Label.setLayoutParams(layoutParams);
        buy5Label.setTextSize(globals.mainFontSize);
        buy5Label.setText("买五");

        buy5Price = new TextView(getContext());
        buy5Price.setLayoutParams(priceParams);
        buy5Price.setTextSize(globals.mainFontSize);
        bindBuyClick(buy5Price);

        buy5Volume = new TextView(getContext());
        buy5Volume.setLayoutParams(volumeParams);
        buy5Volume.setTextSize(globals.mainFontSize);
        buy5Volume.setGravity(1);

        sell5Row.addView(sell5Label);
        sell5Row.addView(sell5Price);
        sell5Row.addView(sell5Volume);

        sell5Row.addView(createVerticalDivider(true, rowHeight));
        sell5Row.addView(buy5Label);
        sell5Row.addView(buy5Price);
        sell5Row.addView(buy5Volume);
    }

    protected View createDivider(int color) {
        int i = globals.dpToPixels(5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getContentWidth(), i);

        LinearLayout divider = new LinearLayout(getContext());
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(color);
        return divider;
    }

    protected View createSpacer(boolean withLine) {
        // With a line the spacer is 1 dp tall; without one it is a 7 dp gap.
        int height = withLine ? globals.dpToPixels(1) : globals.dpToPixels(7);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContentWidth(), height);

        LinearLayout container = new LinearLayout(getContext());
        container.setLayoutParams(params);
        container.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
        container.setPadding(pixelPadding * 3, 0, pixelPadding * 3, 0);

        if (withLine) {
            TextView line = new TextView(container.getContext());
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(getContentWidth(), globals.dpToPixels(1));
            lineParams.gravity = Gravity.CENTER;
            line.setLayoutParams(lineParams);
            line.setBackgroundColor(Color.rgb(0x2B, 0x2B, 0x2B));
            container.addView(line);
        }
        return container;
    }

    protected View createVerticalDivider(boolean withLine, int height) {
        int width = globals.dpToPixels(5);
        // A height of 0 becomes MATCH_PARENT (-1).
        if (height == 0)
            height = -1;

        LinearLayout container = new LinearLayout(getContext());
        container.setGravity(Gravity.CENTER);
        container.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        if (withLine) {
            ImageView line = new ImageView(getContext());
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(globals.dpToPixels(1), height);
            lineParams.gravity = Gravity.CENTER;
            line.setLayoutParams(lineParams);
            line.setBackgroundColor(Color.rgb(0x1E, 0x1E, 0x1E));
            container.addView(line);
        }
        return container;
    }

    protected void applyTheme() {
        // The theme applies only to variant 1602.
        if (AppController.appState.tabCount != 1602)
            return;

        int colorHeader = Color.rgb(0x3E, 0x3E, 0x3E);
        int colorFooter = Color.rgb(0x22, 0x22, 0x22);

        stockCodeRow.setBackgroundColor(colorHeader);
        accountRow.setBackgroundColor(colorHeader);
        if (entrustModeRow != null)
            entrustModeRow.setBackgroundColor(colorHeader);

        priceRow.setBackgroundColor(colorHeader);
        volumeRow.setBackgroundColor(colorHeader);
        latestRow.setBackgroundColor(colorFooter);
        riseRow.setBackgroundColor(colorFooter);
        limitRow.setBackgroundColor(colorFooter);
        sell1Row.setBackgroundColor(colorFooter);
        sell2Row.setBackgroundColor(colorFooter);
        sell3Row.setBackgroundColor(colorFooter);
        sell4Row.setBackgroundColor(colorFooter);
        sell5Row.setBackgroundColor(colorFooter);
        if (fundRow != null)
            fundRow.setBackgroundColor(colorFooter);
    }

}
