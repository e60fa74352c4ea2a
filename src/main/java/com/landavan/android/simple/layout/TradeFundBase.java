/*
 * Builds a stock order-entry form and drives its server requests through LinkRequest. The form has
 * rows for code, account, entrust type, price and quantity, an info row, a latest-price row and a
 * buy/sell level widget. The page id given to the constructor fixes tradeType, and tradeType
 * decides which request actions are created, which parameters serialize adds and how parse reads
 * each answer. A code lookup (428 or 429) fills the name, price and account rows, and then
 * updateInfoRow starts a balance request (402, 406 or 408) whose grid fills the debit amount.
 * submitEntrust checks the fields and shows a confirmation, and an accepted confirmation makes
 * requestData send action 400. State shared across these steps includes state.gridData,
 * accountRows, topMargin (the chosen account row), rightInset (the chosen holding row) and the
 * code, price and volume strings.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.landavan.hqlevel2.widget.BuySellLevelView;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.Timer;

/**
 * Trade form base class. As a ToggleListener it only refreshes the level widget's quotes, and
 * subclasses can override the build hooks and supportsSideButtons.
 */
public class TradeFundBase extends LayoutBase implements ToggleListener {

    protected LinearLayout codeHeaderRow;
    protected tztEditText stockCodeEdit;
    protected TextView stockCodeLabel;
    protected ImageView stockCodeArrow;
    protected TextView stockNameView;
    /**
     * Column of state.gridData that holds the quantity available for a holding. It is read from
     * the answer's "kyindex" or "StockNumIndex" key and is -1 when neither key is present.
     */
    protected int stockNumIndex;
    /**
     * Column of state.gridData that holds the debit amount. onScrolled reads it for type 408, and
     * it is set by parseAccountGrid (tradeType 5 on tabs 1600 or 1602) and by parseLatestPrice.
     */
    protected int debitAmountIndex;
    private LinearLayout accountRow;
    private LinearLayout entrustTypeRow;

    /**
     * Shows accountRows[topMargin][0] once an account is known, otherwise a grey hint text. Clicks
     * go to arrowClickListener.
     */
    TextView accountView;

    TextView entrustTypeView;
    ImageView accountArrow;
    ImageView entrustTypeArrow;
    private LinearLayout priceRow;
    private TextView priceLabel;
    private BuySellLevelView bottomWidget;

    protected String volumeText;
    protected String stockName;
    protected String availableQty;
    protected String bankVolume;
    /**
     * For pages where isPositiveTrade holds, this is the "Price" value of the last lookup answer;
     * otherwise parseStockInfo copies priceText into it.
     */
    protected String priceValue;
    /**
     * Code of the last lookup answer that set priceText. A repeat answer for the same code leaves
     * a price the user typed untouched.
     */
    protected String lastStockCode;
    /**
     * Code of the last lookup answer that carried "buysell" data. submitEntrust refuses to go on
     * unless it equals the code in the edit, so an order is only sent for a code that has been
     * looked up.
     */
    protected String pendingStockCode;
    /**
     * Raw "|"-separated quote string from the last lookup. While it is null, the default branch of
     * onSelect skips refreshing the form fields.
     */
    protected String buySellData;
    /**
     * Account table from the lookup answer with its header row removed. Column 0 is the account
     * number, column 1 its type and column 2 a quantity, and the row used is the one at topMargin.
     * clearFields sets it to an empty array rather than null.
     */
    protected String[][] accountRows;
    /**
     * Second account table, read only by buildCreditOrderParams, which uses the row at topMargin
     * on page 1989 and the row at leftInset in account mode 0.
     */
    protected String[][] wtAccountRows;
    /**
     * Rows of [display name, page code] parsed from the page's settings string in
     * buildEntrustTypeRow. applyTradeType uses them to switch to another page.
     */
    protected String[][] tradeTypeRows;
    protected String extraValue;
    tztEditText priceEdit;
    ImageView priceDownArrow;
    ImageView priceUpArrow;
    private LinearLayout quantityRow;
    private TextView quantityLabel;
    tztEditText quantityEdit;
    ImageView quantityDownArrow;
    ImageView quantityUpArrow;
    private TextView quantityHintView;
    Button leftButton3;
    Button rightButton3;
    private LinearLayout infoRow;
    private TextView infoLabelOne;
    private TextView infoValueOne;
    private TextView infoLabelTwo;
    private TextView infoValueTwo;
    private LinearLayout latestRow;
    private TextView latestLabel;
    TextView latestValue;
    private TextView totalLabel;
    TextView totalValue;
    public final int codeFirst = 561;
    private final int codeSecond = 562;
    private final int codeThird = 563;
    /**
     * Runs InputDelayTask after the price edit loses focus. onEditFocus replaces it, and stopTimer
     * is called on reset, on back and on lookup errors.
     */
    private Timer priceTimer = new Timer();
    Handler uiHandler = new TradeMessageHandler2(this);
    private String amountLabelText = "";
    private String debitAmountText = "";
    private String orderTypeText = "";
    private String holdingText = "";
    protected String stockCode = "";
    protected String priceText = "";
    protected String stockCodeTail = "";
    /**
     * Sent as "NeedCheck" with every lookup that buildOrderParams fills.
     */
    protected String needCheckFlag = "0";
    /**
     * 1 to 6 from the page id (see the constructor) and 0 for any other page. It chooses the
     * direction code, CREDITTYPE, the info-row labels and the balance request.
     */
    protected int tradeType;

    /**
     * Price step multiplier, a power of ten. With the default of 100 the arrows move the price by
     * 0.01. It is recomputed from the current text on each arrow press.
     */
    int priceMultiplier;
    /**
     * Digits after the decimal point used to print the price. It is the number of digits of
     * priceMultiplier minus one, so 100 gives 3 - 1 = 2.
     */
    protected int decimalPlaces;
    /**
     * When set, requestData sends the order (action 400) instead of a code lookup. serialize
     * clears it as soon as any request is built.
     */
    protected boolean requestPending;
    protected int stockCodeIndex;
    protected int stockNameIndex;
    protected int holdingIndex;
    /**
     * When false, parseStockGrid only scans the grid for the current code and then discards it.
     * When true, no scan takes place and the grid is kept.
     */
    protected boolean keepSelection;
    protected String matchedQuantity;
    protected String pendingQuantity;
    /**
     * Set when a typed price is waiting on the delay timer. onSelect consumes it by refreshing
     * only the available quantity, and addEntry clears it on lookup errors.
     */
    public boolean priceInputPending;
    /**
     * Read once in the constructor. When true, the price and quantity edits are narrowed by one
     * arrow width plus padding.
     */
    public boolean hasSideButtons;
    public int editWidth;
    private int smallPadding;
    private int hintColor;
    private int textColor;

    protected OnClickListener fieldClickListener;
    private OnClickListener arrowClickListener;

    /**
     * The view tree is built by onShow before onDataChanged sets the title. Page ids 4001 and 4022
     * map to tradeType 1, 4002 and 4023 to 2, and 4003 to 4006 to 3 to 6; any other id keeps 0.
     * The stock code is preloaded from the PARAM_STOCKCODE setting, which applyTradeType writes
     * before it switches pages.
     */
    public TradeFundBase(Activity activity, View contentView, int pageCode, PageConfig config) {
        super(activity, contentView, config, pageCode, true);
        this.volumeText = "";
        this.tradeType = 0;
        this.priceMultiplier = 100;
        this.decimalPlaces = 2;
        this.requestPending = false;
        this.stockNameIndex = 1;
        this.stockCodeIndex = 0;
        this.holdingIndex = 0;
        this.keepSelection = false;
        this.matchedQuantity = null;
        this.pendingQuantity = null;
        this.priceInputPending = false;
        // supportsSideButtons is called from the constructor, so a subclass override runs before
        // that subclass's own field initialisers.
        this.hasSideButtons = supportsSideButtons();
        this.editWidth = globals.dpToPixels(130);
        this.smallPadding = globals.dpToPixels(10);
        this.hintColor = Color.rgb(128, 128, 128);
        this.textColor = Color.rgb(61, 61, 61);
        this.fieldClickListener = new QueryClickListener(this);
        this.arrowClickListener = new ArrowClickListener(this);

        this.setGravity(Gravity.LEFT);
        this.baseBounds = adjustForToolbar(true, this.baseBounds);
        this.state.pageId = pageCode;
        if (this.state.pageId == 4001 || this.state.pageId == 4022) {
            this.tradeType = 1;
        } else if (this.state.pageId == 4002 || this.state.pageId == 4023) {
            this.tradeType = 2;
        } else if (this.state.pageId == 4003) {
            this.tradeType = 3;
        } else if (this.state.pageId == 4004) {
            this.tradeType = 4;
        } else if (this.state.pageId == 4005) {
            this.tradeType = 5;
        } else if (this.state.pageId == 4006) {
            this.tradeType = 6;
        }
        this.stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
        this.onShow();
        this.onDataChanged();
    }

    /**
     * Starts a visible request for the given action and tag with automatic retry turned off.
     */
    final void submitRequest(int action, int tag) {
        LinkRequest request = new LinkRequest(action, 1, this, tag);
        request.autoRetry = false;
        if (request != null) {
            request.quiet = false;
            request.start();
        }
    }

    /**
     * Rebuilds the whole form. removeAllViews runs first so that repeated calls do not stack
     * duplicate rows. The build methods run before any addView because they assign the row fields
     * that are added afterwards, and buildEntrustTypeRow copies padding from accountRow, so
     * buildAccountRow has to come first.
     */
    @Override
    public void onShow() {
        int borderColor = Color.rgb(62, 62, 62);
        int contentColor = Color.rgb(34, 34, 34);

        this.setBackgroundColor(contentColor);
        this.removeAllViews();

        this.buildHeaderRow();
        this.buildAccountRow();
        this.buildEntrustTypeRow();
        this.buildSpacer();
        this.buildPriceRow();
        this.buildQuantityRow();

        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams valueParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        valueParams.weight = 2.0F;
        // The latest row is built here but added later inside the footer container, after the info
        // row.
        this.buildLatestRow(labelParams, valueParams);
        LayoutParams largeLabelParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        largeLabelParams.weight = 1.0F;

        this.addView(this.codeHeaderRow);
        this.addView(this.createDivider(borderColor));
        this.addView(this.accountRow);
        this.addView(this.createDivider(borderColor));

        // The entrust-type row is always built but is only shown on tab 1602.
        if (AppController.appState.tabCount == 1602) {
            this.addView(this.entrustTypeRow);
            this.addView(this.createDivider(borderColor));
        }
        this.addView(this.priceRow);
        this.addView(this.createDivider(borderColor));
        this.addView(this.quantityRow);
        this.addView(this.createDivider(borderColor));

        this.loadCommonButtons();
        this.addView(this.createDivider(borderColor));

        // The lookup runs after loadCommonButtons has added its button row. If no view carries
        // this tag, the toolbar styling is skipped.
        LinearLayout toolbar = (LinearLayout) this.findViewWithTag("tzttradetoolbarlayout");
        if (toolbar != null) {
            toolbar.setBackgroundResource(QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_tablegroupcellcenternoline"));
            toolbar.setPadding(toolbar.getPaddingLeft(), 0, toolbar.getPaddingRight(), 0);
        }

        LinearLayout footerContainer = this.createRowLayout(QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_tablegroupcellfooternoline"), 2);
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer.setPadding(0, 0, 0, footerContainer.getPaddingBottom());
        this.buildInfoRow(footerContainer);
        footerContainer.addView(this.latestRow);
        QuoteLevelListener quoteListener = new QuoteLevelListener(this);
        // The level widget starts with the stock code known at build time. parseStockInfo and
        // onEnd update or reset it later.
        this.bottomWidget = new BuySellLevelView(this.getContext(), this.stockCode, quoteListener, 0);
        footerContainer.addView(this.bottomWidget);
        this.addView(footerContainer);

        // The arrows are only hidden when supportsSideButtons returns false, which in this class
        // needs an override.
        if (!supportsSideButtons()) {
            if (this.accountArrow != null) this.accountArrow.setVisibility(View.INVISIBLE);
            if (this.stockCodeArrow != null) this.stockCodeArrow.setVisibility(View.INVISIBLE);
            if (this.priceUpArrow != null) this.priceUpArrow.setVisibility(View.INVISIBLE);
            if (this.priceDownArrow != null) this.priceDownArrow.setVisibility(View.INVISIBLE);
            if (this.quantityUpArrow != null) this.quantityUpArrow.setVisibility(View.INVISIBLE);
            if (this.quantityDownArrow != null) this.quantityDownArrow.setVisibility(View.INVISIBLE);
        }

        this.applyRowBackgrounds();
        // Tab 1602 gets wider padding, centred edits and larger label text, and this is applied
        // after applyRowBackgrounds so that its colours win for the footer and toolbar.
        if (AppController.appState.tabCount == 1602) {
            int titlePadding = globals.dpToPixels(10);
            int valuePadding = globals.dpToPixels(10);
            int textSize = globals.mainFontSize + 2;
            int smallTextSize = globals.mainFontSize;
            footerContainer.setBackgroundColor(contentColor);
            if (toolbar != null) {
                toolbar.setBackgroundColor(borderColor);
                toolbar.setPadding(titlePadding, toolbar.getPaddingTop(), valuePadding, titlePadding / 2);
            }

            // priceEdit and quantityEdit are not null here because buildPriceRow and
            // buildQuantityRow ran earlier in this method.
            this.priceEdit.setGravity(Gravity.CENTER);
            this.quantityEdit.setGravity(Gravity.CENTER);

            this.codeHeaderRow.setPadding(titlePadding, globals.dpToPixels(5), valuePadding, this.codeHeaderRow.getPaddingBottom());
            this.accountRow.setPadding(titlePadding, this.accountRow.getPaddingTop(), valuePadding, this.accountRow.getPaddingBottom());

            if (AppController.appState.tabCount == 1602) {
                this.entrustTypeRow.setPadding(titlePadding, this.entrustTypeRow.getPaddingTop(), valuePadding, this.entrustTypeRow.getPaddingBottom());
            }

            this.priceRow.setPadding(titlePadding, this.priceRow.getPaddingTop(), valuePadding, this.priceRow.getPaddingBottom());
            this.quantityRow.setPadding(titlePadding, this.quantityRow.getPaddingTop(), valuePadding, this.quantityRow.getPaddingBottom());

            this.quantityLabel.setTextSize(textSize);
            this.priceLabel.setTextSize(textSize);

            this.infoLabelTwo.setTextSize(15.0F);
            this.infoValueTwo.setTextSize(15.0F);
            this.infoLabelOne.setTextSize(15.0F);
            this.infoValueOne.setTextSize(15.0F);

            this.totalLabel.setTextSize(15.0F);
            this.totalValue.setTextSize(15.0F);
            this.latestLabel.setTextSize(15.0F);
            this.latestValue.setTextSize(15.0F);
        }

    }

    /**
     * Hook that subclasses override to hide the arrow buttons and to leave the edits at their full
     * width.
     */
    public boolean supportsSideButtons() {
        return true;
    }

    /**
     * Receives the item chosen in a selection dialog: type names the dialog and index the chosen
     * row. Type 941 is ignored. Holding dialogs (403, 415, 416) store the row in rightInset and
     * load its code. Type 936 stores the account index in topMargin, and 950 switches the entrust
     * type. For any other type, index 23 combined with one of the page codes that submitEntrust
     * uses for its confirmation dialog starts the order request.
     */
    @Override
    public void onScrolled(int type, int index) {
        if (type != 941) {
            switch (type) {
                case 403:
                case 415:
                case 416:
                    this.rightInset = index;
                    this.applyStockIndex(this.rightInset);
                    return;
                case 408:
                    // Type 408 is a holding choice only for tradeType 5 in account mode 0. In that
                    // case the row's debit amount is also shown, cut to two decimals, so
                    // "1234.5678" becomes "1234.56". Any other case breaks out of the switch.
                    if (this.tradeType == 5 && AppController.appState.accountMode == 0) {
                        this.rightInset = index;
                        this.applyStockIndex(this.rightInset);
                        this.debitAmountText = this.state.gridData[this.rightInset][this.debitAmountIndex];
                        this.debitAmountText = this.trimDecimals(this.debitAmountText, 2);
                        this.infoValueOne.setText(this.debitAmountText);
                        return;
                    }
                    break;
                case 936:
                    this.topMargin = index;
                    this.showAccount(this.topMargin);
                    return;
                case 950:
                    this.minHeight = index;
                    this.applyTradeType(this.minHeight);
                    return;
                default:
                    break;
            }

            if (index == 23) {
                switch (type) {
                    case 4001:
                    case 4002:
                    case 4003:
                    case 4004:
                    case 4005:
                    case 4006:
                    case 4022:
                    case 4023:
                        // requestPending makes requestData build action 400 instead of a lookup.
                        // The price timer is stopped first so that a delayed price task cannot run
                        // alongside the order.
                        this.requestPending = true;
                        this.stopTimer();
                        this.requestData(false);
                        break;
                    default:
                        break;
                }
            } else if (index == 4) {
                switch (type) {
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Clears priceText so that the next lookup answer can set a fresh price. An index past the end
     * of the grid leaves the code edit unchanged, but the view is still refreshed.
     */
    protected void applyStockIndex(int index) {
        this.priceText = "";
        if (index < this.state.gridData.length) {
            this.stockCodeEdit.setText(this.state.gridData[index][this.stockCodeIndex]);
        }

        this.refresh2();
    }

    /**
     * Marks the page busy, which blocks submitEntrust, and then picks the request. Buy pages look
     * up the code with 428 and sell pages with 429, while a pending order sends 400 with retry
     * off. An empty code makes onClosed reload it from PARAM_STOCKCODE, which is why the code is
     * checked a second time: only a code that is still empty skips the request and just refreshes.
     */
    @Override
    public void requestData(boolean quiet) {
        this.busy = true;
        LinkRequest request = null;

        switch (this.state.pageId) {
            case 4001:
            case 4003:
            case 4005:
            case 4022:
                if (!this.requestPending) {
                    if (QuoteUtils.isEmptyString(this.stockCode)) {
                        this.onClosed();
                    }
                    if (!QuoteUtils.isEmptyString(this.stockCode)) {
                        request = new LinkRequest(428, 1, this, 1);
                    } else {
                        this.refresh2();
                    }
                } else {
                    request = new LinkRequest(400, 1, this, 1);
                    request.autoRetry = false;
                }
                break;
            case 4002:
            case 4004:
            case 4006:
            case 4023:
                if (!this.requestPending) {
                    if (QuoteUtils.isEmptyString(this.stockCode)) {
                        this.onClosed();
                    }
                    if (!QuoteUtils.isEmptyString(this.stockCode)) {
                        request = new LinkRequest(429, 1, this, 1);
                    } else {
                        this.refresh2();
                    }
                } else {
                    request = new LinkRequest(400, 1, this, 1);
                    request.autoRetry = false;
                }
            // The sell cases run on into this default, which only leaves the switch with the
            // request already set.
            default:
                break;
        }

        // No request is started for other pages or when the code stays empty. quiet is passed
        // through from the caller.
        if (request != null) {
            request.quiet = quiet;
            request.start();
        }

    }

    @Override
    public void onToggle(boolean collapsed) {
        if (this.bottomWidget != null) {
            this.bottomWidget.refreshQuotes();
        }
    }

    /**
     * Clears requestPending before anything else, so an order is built at most once per
     * requestData call. The action picks the parameter builder: 400 builds the order, 402, 406 and
     * 408 build a balance query (the credit variant for tradeType 5 in account mode 0), 403, 415
     * and 416 build a holding query, and 428 and 429 build a lookup. Each builder shown adds its
     * values with addParam and returns null.
     */
    @Override
    public byte[] serialize(LinkRequest request) {
        this.requestPending = false;
        byte[] payload;

        switch (request.action) {
            case 400:
                payload = this.buildEntrustParams(request);
                break;
            case 402:
            case 406:
            case 408:
                if (this.tradeType == 5 && AppController.appState.accountMode == 0) {
                    payload = this.buildCreditQuery(request);
                } else {
                    payload = this.buildFundQuery(request);
                }
                break;
            case 403:
            case 415:
            case 416:
                payload = this.buildHoldingQuery(request);
                break;
            case 428:
            case 429:
                payload = this.buildOrderParams(request);
                break;
            default:
                payload = null;
                break;
        }

        return payload;
    }

    /**
     * Adds the fund account title and asks for up to 1000 rows starting at position 1. Any
     * exception, such as a missing pending request, is logged and null is still returned.
     */
    private byte[] buildFundQuery(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("account", AppController.pendingRequest.title);
            request.addParam("StartPos", "1");
            request.addParam("MaxCount", "1000");
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    /**
     * Uses the same parameters as buildFundQuery and is chosen by serialize for tradeType 5 in
     * account mode 0.
     */
    private byte[] buildCreditQuery(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("account", AppController.pendingRequest.title);
            request.addParam("StartPos", "1");
            request.addParam("MaxCount", "1000");
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    /**
     * Like the fund query, but the holding query starts at position 0.
     */
    protected byte[] buildHoldingQuery(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("account", AppController.pendingRequest.title);
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "1000");
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    /**
     * Synchronized so that answers are not parsed at the same time as each other. An order answer
     * (400) returns right after onOrderSuccess, and an unknown action returns at once; every other
     * answer goes on to applyRequest, reset and refresh2. For action 408 the latest-price parser
     * is used only for tradeType 5 in account mode 0 outside tabs 1600 and 1602, and otherwise it
     * is parsed as an account grid.
     */
    @Override
    public synchronized void parse(LinkRequest request) {
        switch (request.action) {
            case 400:
                this.onOrderSuccess(request);
                return;
            case 402:
            case 406:
                this.parseAccountGrid(request);
                break;
            case 403:
            case 415:
            case 416:
                this.parseHoldingGrid(request);
                break;
            case 408:
                if (this.tradeType == 5
                        && AppController.appState.accountMode == 0
                        && AppController.appState.tabCount != 1600
                        && AppController.appState.tabCount != 1602) {
                    this.parseLatestPrice(request);
                } else {
                    this.parseAccountGrid(request);
                }
                break;
            case 428:
            case 429:
                this.parseStockInfo(request);
                break;
            default:
                return;
        }

        this.applyRequest(request);

        // An exception from reset is logged so that refresh2 still runs.
        try {
            this.reset();
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }
        this.refresh2();
    }

    /**
     * Reads the available quantity of the current code from a holding grid. A MaxCount of 0 or
     * less clears availableQty. Otherwise the rows are split on carriage returns, and the first
     * row whose code column equals stockCode gives both availableQty and matchedQuantity. With
     * keepSelection false the grid is then discarded, and an unmatched code leaves matchedQuantity
     * at "0".
     */
    protected void parseStockGrid(LinkRequest request) {
        int i = request.answer.getInt("MaxCount");
        if (i <= 0) {
            this.availableQty = "";
        } else {
            String gridData = request.answer.getString("Grid");
            if (gridData != null) {
                this.stockNumIndex = request.answer.getInt("kyindex", -1);
                if (this.stockNumIndex < 0) {
                    this.stockNumIndex = request.answer.getInt("StockNumIndex", -1);
                }

                this.stockCodeIndex = request.answer.getInt("stockindex", -1);
                this.stockNameIndex = request.answer.getInt("stocknameindex", -1);
                int rowCount = LinkRequest.countChar(gridData, '\r');
                this.state.gridData = LinkRequest.splitRows(gridData, rowCount);

                int j;
                if (!this.keepSelection) {
                    for (j = 0; j < this.state.gridData.length; ++j) {
                        if (this.state.gridData[j][this.stockCodeIndex].equals(this.stockCode)) {
                            this.matchedQuantity = this.availableQty = this.state.gridData[j][this.stockNumIndex];
                            break;
                        }
                    }

                    this.state.gridData = null;
                }

                if (QuoteUtils.isEmptyString(this.matchedQuantity)) {
                    this.matchedQuantity = "0";
                }
            }
        }
    }

    private boolean parseAccountGrid(LinkRequest request) {
        int maxCount = request.answer.getInt("MaxCount");
        if (maxCount > 0) {
            String gridData = request.answer.getString("Grid");
            if (gridData != null) {
                int i;
                i = 0;
                // A grid holding MaxCount + 1 carriage returns carries a header row. For example,
                // MaxCount 2 with three carriage returns means row 0 is the header and rows 1 and
                // 2 are data.
                if (LinkRequest.countChar(gridData, '\r') == maxCount + 1) {
                    i = 1;
                }

                this.state.gridData = null;
                int j = maxCount + 1;
                String[][] gridArray = LinkRequest.splitRows(gridData, j);

                // A grid with a header is only accepted when it has more than one row, meaning at
                // least one data row.
                if (gridArray != null && (i == 0 || gridArray.length > 1)) {
                    this.state.gridData = gridArray.clone();
                    int fundBalanceIndex = request.answer.getInt("fzzjeindex", -1);
                    int debitAmountIdx = request.answer.getInt("debitamountindex", -1);
                    int usableBalanceIndex = request.answer.getInt("usableindex", -1);
                    int stockIndex = request.answer.getInt("StockIndex", -1);
                    // On tabs 1600 and 1602, tradeType 5 falls back to the "StockNumIndex" column
                    // when "debitamountindex" is missing. It stores the result so that onScrolled
                    // can read the same column later.
                    if (this.tradeType == 5 && debitAmountIdx < 0
                            && (AppController.appState.tabCount == 1600
                            || AppController.appState.tabCount == 1602)) {
                        debitAmountIdx = request.answer.getInt("StockNumIndex", -1);
                    }
                    if (this.tradeType == 5 && (AppController.appState.tabCount == 1600
                            || AppController.appState.tabCount == 1602)) {
                        this.debitAmountIndex = debitAmountIdx;
                    }

                    // The method returns without changing debitAmountText when the column that
                    // tradeType needs is missing or falls outside the first data row: the
                    // "fzzjeindex" column for types 3, 4 and 6, the debit column for type 5 and
                    // the "usableindex" column for type 1. Type 2 has no such check.
                    if ((this.tradeType == 6 || this.tradeType == 4 || this.tradeType == 3)
                            && (fundBalanceIndex < 0 || fundBalanceIndex >= gridArray[i != 0 ? 1 : 0].length)
                            || (this.tradeType == 5 && (debitAmountIdx < 0 || debitAmountIdx >= gridArray[i != 0 ? 1 : 0].length))
                            || this.tradeType == 1 && (usableBalanceIndex < 0 || usableBalanceIndex >= gridArray[i != 0 ? 1 : 0].length)) {
                        return true;
                    }

                    if (i != 0) {
                        j = 1;
                    } else {
                        j = 0;
                    }

                    // Each data row overwrites debitAmountText, so the last row's value is kept,
                    // apart from the early return below. Column indexes must be greater than 0, so
                    // a value in column 0 is never taken.
                    for (int k = j; k < gridArray.length; ++k) {
                        String[] rowData = gridArray[k];
                        if (this.tradeType != 6 && this.tradeType != 4 && this.tradeType != 3) {
                            if (this.tradeType == 5) {
                                // On tabs 1600 and 1602, tradeType 5 stops at the first row whose
                                // stock column matches the current code and keeps that row's debit
                                // amount, cut to two decimals.
                                if (stockIndex >= 0
                                        && (AppController.appState.tabCount == 1600
                                        || AppController.appState.tabCount == 1602)
                                        && rowData[stockIndex].equals(this.stockCode)
                                        && debitAmountIdx > 0 && debitAmountIdx < rowData.length) {
                                    this.debitAmountText = rowData[debitAmountIdx];
                                    this.debitAmountText = this.trimDecimals(this.debitAmountText, 2);
                                    return true;
                                }

                                if (debitAmountIdx > 0 && debitAmountIdx < rowData.length) {
                                    this.debitAmountText = rowData[debitAmountIdx];
                                }
                            } else if ((this.tradeType == 1 || this.tradeType == 2) && usableBalanceIndex > 0
                                    && usableBalanceIndex < rowData.length) {
                                this.debitAmountText = rowData[usableBalanceIndex];
                            }
                        } else if (fundBalanceIndex > 0 && fundBalanceIndex < rowData.length) {
                            this.debitAmountText = rowData[fundBalanceIndex];
                        }

                        this.debitAmountText = this.trimDecimals(this.debitAmountText, 2);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Needs more than one row after splitting the grid into MaxCount rows. For tradeType 5 it
     * takes the debit amount from row 0 when the column is in range; for other types it only trims
     * the current text. parse calls it only for tradeType 5.
     */
    private boolean parseLatestPrice(LinkRequest request) {
        this.state.maxCount = request.answer.getInt("MaxCount");
        if (this.state.maxCount > 0) {
            String gridData = request.answer.getString("Grid");
            if (gridData != null) {
                this.state.gridData = LinkRequest.splitRows(gridData, this.state.maxCount);
                if (this.state.gridData != null && this.state.gridData.length > 1) {
                    this.debitAmountIndex = request.answer.getInt("debitamountindex", -1);
                    this.stockCodeIndex = request.answer.getInt("stockcodeindex", -1);
                    this.stockNameIndex = request.answer.getInt("stockname", -1);
                    if (this.tradeType != 5
                            || this.debitAmountIndex >= 0 && this.debitAmountIndex < this.state.gridData[0].length) {
                        if (this.tradeType == 5) {
                            this.debitAmountText = this.state.gridData[0][this.debitAmountIndex];
                        }

                        this.debitAmountText = this.trimDecimals(this.debitAmountText, 2);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Cuts the text after maxDecimals digits past the point, without rounding. For example,
     * "123.4567" with 2 has its point at index 3 and length 8 > 5, so substring(0, 6) gives
     * "123.45". "0.5" is kept as it is, because its length 3 is not greater than 1 + 2. A point at
     * index 0 and empty input are returned unchanged.
     */
    public String trimDecimals(String value, int maxDecimals) {
        if (!QuoteUtils.isEmptyString(value)) {
            int decimalIndex = value.indexOf(".");
            if (decimalIndex > 0 && value.length() > decimalIndex + maxDecimals) {
                value = value.substring(0, decimalIndex + maxDecimals + 1);
            }
        }

        return value;
    }

    /**
     * Stores the holding grid without its header row and reads its column indexes, trying the
     * "stockname" and "stockcodeindex" keys first and "stocknameindex" and "stockindex" second. A
     * missing "Grid" leaves the previous grid in place.
     */
    private boolean parseHoldingGrid(LinkRequest request) {
        this.state.maxCount = request.answer.getInt("MaxCount");
        String gridData = request.answer.getString("Grid");
        if (gridData != null) {
            String[][] gridArray = LinkRequest.splitRows(gridData, this.state.maxCount);

            try {
                // drop the header row
                this.state.gridData = new String[gridArray.length - 1][gridArray[0].length];
                // Copies the row references from index 1 on, which replaces the inner arrays
                // allocated on the line above. With an empty grid the allocation throws, and the
                // catch keeps the unsplit grid instead.
                System.arraycopy(gridArray, 1, this.state.gridData, 0, gridArray.length - 1);
            } catch (Exception ignored) {

                this.state.gridData = gridArray;
            }

            try {
                this.stockNumIndex = request.answer.getInt("kyindex", -1);
                this.stockCodeIndex = request.answer.getInt("stockcodeindex", -1);
                this.stockNameIndex = request.answer.getInt("stockname", -1);
                if (this.stockNameIndex == -1) {
                    this.stockNameIndex = request.answer.getInt("stocknameindex", -1);
                }

                if (this.stockCodeIndex == -1) {
                    this.stockCodeIndex = request.answer.getInt("stockindex", -1);
                }
            } catch (Exception ignored) {
            }
        }

        return true;
    }

    /**
     * Attaches a DialogClickListener bound to this form. Both the info row's second value and the
     * quantity hint use it.
     */
    protected void bindDialogClick(TextView target) {
        target.setOnClickListener(new DialogClickListener(this));
    }

    /**
     * Raises the price by one step. priceMultiplier comes from QuoteUtils.getDecimalScale on the
     * current text, with the previous multiplier as the default. The 0.00001 offset stops values
     * such as 10.2499999 from truncating one step too low. For example, "10.25" with a multiplier
     * of 100 gives (int)(1025.001) + 1 = 1026, which prints as "10.26" with the format "%.2f".
     */
    public void increasePrice() {
        double priceValue = QuoteUtils.parseDoubleOrDefault(this.priceEdit.getText().toString(), 0.0);
        this.priceMultiplier = QuoteUtils.getDecimalScale(this.priceEdit.getText().toString(), this.priceMultiplier);
        this.decimalPlaces = new StringBuilder(String.valueOf(this.priceMultiplier)).toString().length() - 1;
        int scaledValue = (int) ((priceValue + 0.00001D) * (double) this.priceMultiplier) + 1;
        float adjustedValue = (float) scaledValue / (float) this.priceMultiplier;
        String format = String.format("%%.%df", this.decimalPlaces);
        String output = String.format(format, adjustedValue);
        this.priceEdit.setText(output);
        // Calling onEditFocus as if focus had been lost starts the same delayed price handling
        // that a typed price gets.
        this.onEditFocus(this.priceEdit, false);
    }

    /**
     * Lowers the price by one step and stops at zero. For example, "0.00" gives -1, which becomes
     * 0.0 and prints as "0.00".
     */
    public void decreasePrice() {
        double priceValue = QuoteUtils.parseDoubleOrDefault(this.priceEdit.getText().toString(), 0.0);
        this.priceMultiplier = QuoteUtils.getDecimalScale(this.priceEdit.getText().toString(), this.priceMultiplier);
        this.decimalPlaces = new StringBuilder(String.valueOf(this.priceMultiplier)).toString().length() - 1;
        int scaledValue = (int) ((priceValue + 0.00001D) * (double) this.priceMultiplier) - 1;
        float adjustedValue;
        if (scaledValue < 0) {
            adjustedValue = 0.0F;
        } else {
            adjustedValue = (float) scaledValue / (float) this.priceMultiplier;
        }

        String format = String.format("%%.%df", this.decimalPlaces);
        String output = String.format(format, adjustedValue);
        this.priceEdit.setText(output);
        this.onEditFocus(this.priceEdit, false);
    }

    /**
     * Adds one lot of 100 and treats a negative value as 0. For example, "250" becomes "350". The
     * new text passes through the watcher that buildQuantityRow attached.
     */
    public void increaseVolume() {
        int currentVolume = QuoteUtils.parseIntOrDefault(this.quantityEdit.getText().toString());
        if (currentVolume < 0) {
            currentVolume = 0;
        }

        this.volumeText = String.format("%d", currentVolume + 100);
        this.quantityEdit.setText(this.volumeText);
    }

    /**
     * Takes away 100, and any result under 100 becomes 0. For example, "250" becomes "150", and
     * "150" gives 50, which becomes "0".
     */
    public void decreaseVolume() {
        int currentVolume = QuoteUtils.parseIntOrDefault(this.quantityEdit.getText().toString()) - 100;
        if (currentVolume < 100) {
            currentVolume = 0;
        }

        this.volumeText = String.format("%d", currentVolume);
        this.quantityEdit.setText(this.volumeText);
    }

    protected void bindSelectionClick(TextView target) {
        target.setOnClickListener(new SelectionClickListener(this, target));
    }

    /**
     * The PARAM_TITLE setting wins over the defaults. Without it, each page id gets a fixed title:
     * pages 4001 and 4002 pick theirs by tab, one pair for tab 1602, another for tabs 2500 and
     * 2502, and a plain pair for the rest. Other page ids keep an empty title.
     */
    @Override
    public void onDataChanged() {
        this.state.title = QuoteUtils.readSetting("PARAM_TITLE", true);
        if (QuoteUtils.isEmptyString(this.state.title)) {
            boolean guarantee = AppController.appState.tabCount == 2500
                    || AppController.appState.tabCount == 2502;
            switch (this.state.pageId) {
                case 4001:
                    if (AppController.appState.tabCount == 1602) {
                        this.state.title = "担保买入";
                    } else {
                        this.state.title = guarantee ? "担保品买入" : "普通买入";
                    }
                    break;
                case 4002:
                    if (AppController.appState.tabCount == 1602) {
                        this.state.title = "担保卖出";
                    } else {
                        this.state.title = guarantee ? "担保品卖出" : "普通卖出";
                    }
                    break;
                case 4003:
                    this.state.title = "融资买入";
                    break;
                case 4004:
                    this.state.title = "融券卖出";
                    break;
                case 4005:
                    this.state.title = "买券还券";
                    break;
                case 4006:
                    this.state.title = "卖券还款";
                    break;
                case 4022:
                    this.state.title = "担保品买入";
                    break;
                case 4023:
                    this.state.title = "担保品卖出";
                    break;
            }
        }

        this.refreshTitle();
    }

    /**
     * Passes the current title to openDialog with empty second and third arguments.
     */
    public void refreshTitle() {
        this.openDialog(this.state.title, "", "");
    }

    /**
     * Buy pages and sell pages read different button-bar keys from the system settings, and other
     * pages use an empty key. The value is parsed into the buttonData table and shown as a button
     * row.
     */
    @Override
    public void loadCommonButtons() {
        String key = "";
        switch (this.state.pageId) {
            case 4001:
            case 4003:
            case 4005:
            case 4022:
                key = "traderzrqnormalbuybar";
                break;
            case 4002:
            case 4004:
            case 4006:
            case 4023:
                key = "traderzrqnormalsellbar";
                break;
            default:
                break;
        }

        String buttonBarValue = AppController.getSystemSettings().getValue(key, 6);
        this.buttonData = QuoteUtils.parseCodeTable(buttonBarValue);
        this.addButtonRow(this.buttonData);
    }

    /**
     * Resets the form after the base class ends. clearFields empties stockName, and priceText and
     * volumeText were emptied just before, so the empty-string checks below set both edits to "".
     * showAccount runs first so that the account row and availableQty match topMargin. The info
     * and latest values are blanked and the level widget is reset.
     */
    @Override
    public void onEnd() {
        super.onEnd();
        this.stockCode = "";
        this.priceText = "";
        this.volumeText = "";
        this.stockCodeTail = "";
        this.availableQty = "";
        this.clearFields();
        this.stopTimer();
        this.showAccount(this.topMargin);

        if (!this.stockName.equals(this.stockNameView.getText().toString()) && !QuoteUtils.isEmptyString(this.priceText)) {
            this.priceEdit.setText(this.priceText);
        }

        this.stockNameView.setText(this.stockName);
        if ((this.priceEdit != null && this.priceEdit.getText() != null && this.priceEdit.getText().toString().equals(""))
                || (this.priceText != null && this.priceText.equals(""))) {
            this.priceEdit.setText(this.priceText);
        }
        if ((this.quantityEdit != null && this.quantityEdit.getText() != null && this.quantityEdit.getText().toString().equals(""))
                || (this.volumeText != null && this.volumeText.equals(""))) {
            this.quantityEdit.setText(this.volumeText);
        }
        this.infoValueOne.setText("");
        this.holdingText = this.availableQty;
        this.quantityHintView.setText("");
        // In menu mode 0 the quantity hint is hidden except on tab 1602, where buildQuantityRow
        // has already set it to GONE.
        if (AppController.appState.frame.menuMode == 0 && AppController.appState.tabCount != 1602) {
            this.quantityHintView.setVisibility(View.INVISIBLE);
        }

        this.infoValueTwo.setText("");
        this.latestValue.setText("");
        this.totalValue.setText("");
        if (this.bottomWidget != null) {
            this.bottomWidget.resetStock();
        }
    }

    /**
     * When the base class accepts the key, the code, price, volume and lookup state are cleared
     * and the timer is stopped. An empty LinkRequest is then applied to reset what applyRequest
     * shows, and any exception from that call is ignored.
     */
    @Override
    public boolean shouldHandleKey(int parameter1, int parameter2, int parameter3) {
        boolean flag = super.shouldHandleKey(parameter1, parameter2, parameter3);
        if (flag) {
            this.stockCode = "";
            this.priceText = "";
            this.volumeText = "";
            this.stockCodeTail = "";
            this.clearFields();
            this.stopTimer();

            try {
                applyRequest(new LinkRequest(0, 0, null));
            } catch (Exception ignored) {
            }
        }

        return flag;
    }

    /**
     * accountRows becomes a 0 by 0 array rather than null, so showAccount shows the hint while the
     * length checks still pass.
     */
    protected void clearFields() {
        this.accountRows = (String[][]) Array.newInstance(String.class, new int[]{0, 0});
        this.bankVolume = "";
        this.stockName = "";
        this.priceValue = "";
        this.availableQty = "";
        this.lastStockCode = "";
        this.debitAmountText = "";
    }

    /**
     * Lists each grid row as "code name" in a MessageDialog. The action passed in (403, 408, 415
     * or 416) is one of the types that onScrolled handles when a row is picked. With no grid, or
     * with a code or name column outside row 0, a notice dialog is shown instead.
     */
    protected void showHoldingDialog(String title, int action) {
        int index;
        if (this.state.gridData == null
                || this.state.gridData.length <= 0
                || this.stockCodeIndex < 0
                || this.stockCodeIndex >= this.state.gridData[0].length
                || this.stockNameIndex < 0
                || this.stockNameIndex >= this.state.gridData[0].length) {
            this.showDialog2(941, "提示", "查无可用证券代码", 1);
            return;
        }

        String[] items = new String[this.state.gridData.length];
        for (index = 0; index < this.state.gridData.length; ++index) {
            items[index] = new StringBuilder(String.valueOf(this.state.gridData[index][this.stockCodeIndex]))
                    .append(" ")
                    .append(this.state.gridData[index][this.stockNameIndex])
                    .toString();
        }

        new MessageDialog(AppController.currentActivity, this.selfRef, action, title, items);
        AppController.clearPendingResult();
    }

    /**
     * Action 400 resets the entry through shouldHandleKey. Holding actions open the selection
     * dialog when a grid exists. Action 408 only does so for tradeType 5 in account mode 0 and
     * otherwise goes on to the default. The default copies the stored lookup state back into the
     * views and then relabels the info row.
     */
    @Override
    public void onSelect(int action) {
        switch (action) {
            case 400:
                this.shouldHandleKey(2, -1, action);
                break;
            case 403:
                if (this.state.gridData != null) {
                    this.showHoldingDialog("选择持仓证券", action);
                }
                break;
            case 408:
                if (this.tradeType == 5 && AppController.appState.accountMode == 0) {
                    if (this.state.gridData != null) {
                        this.showHoldingDialog("选择持仓证券", action);
                    }
                    break;
                }
                // otherwise handled like the default case
            default:
                if (this.buySellData != null) {
                    // After a typed price, only the available quantity is refreshed and the switch
                    // is left at once, so updateInfoRow is not called in this case. An empty
                    // quantity shows as "0".
                    if (this.priceInputPending) {
                        this.priceInputPending = false;
                        if (this.infoValueTwo != null) {
                            if (QuoteUtils.isEmptyString(this.availableQty)) {
                                this.availableQty = "0";
                            }

                            this.holdingText = this.availableQty;
                            this.infoValueTwo.setText(this.formatAmount(this.availableQty, 2));
                        }

                        break;
                    }

                    this.showAccount(this.topMargin);
                    // The edit is only rewritten when its text differs from the code of the last
                    // answer.
                    if (!this.stockCode.equals(this.stockCodeEdit.getText().toString())) {
                        this.stockCodeEdit.setText(this.stockCode);
                        if (this.stockCodeLabel != null) {
                            this.stockCodeLabel.setText(this.stockCode);
                        }
                    }

                    // The answer's price goes into the edit when the stock name has changed and a
                    // price is known, so a new code brings its own price.
                    if (!this.stockName.equals(this.stockNameView.getText().toString())
                            && !QuoteUtils.isEmptyString(this.priceText)) {
                        this.priceEdit.setText(this.priceText);
                    }

                    this.stockNameView.setText(this.stockName);
                    if ((this.priceEdit.getText() != null && this.priceEdit.getText().toString().equals(""))
                            || (this.priceText != null && this.priceText.equals(""))) {
                        this.priceEdit.setText(this.priceText);
                    }

                    if ((this.quantityEdit.getText() != null && this.quantityEdit.getText().toString().equals(""))
                            || (this.volumeText != null && this.volumeText.equals(""))) {
                        this.quantityEdit.setText(this.volumeText);
                    }

                    this.infoValueOne.setText(this.formatAmount(this.debitAmountText, 2));
                    if (QuoteUtils.isEmptyString(this.availableQty)) {
                        this.availableQty = "0";
                    }

                    this.holdingText = this.availableQty;
                    this.quantityHintView.setText(this.formatAmount(this.availableQty, 2));
                    if (AppController.appState.frame.menuMode == 0 && AppController.appState.tabCount != 1602) {
                        this.quantityHintView.setVisibility(View.INVISIBLE);
                    }

                    this.refresh2();
                }

                this.updateInfoRow(false, false);
                break;
            case 415:
            case 416:
                if (this.state.gridData != null) {
                    this.showHoldingDialog("选择标的证券", action);
                }
                break;
        }
    }

    /**
     * Shortens a whole-number amount for display and drops any fraction first. Values above 10^8
     * get the unit 亿 and values above 10^4 the unit 万, each keeping `decimals` places without
     * rounding before formatting. For example, "123456789" becomes "1.23456789", then "1.23", then
     * "1.23亿", and "50000.7" becomes "50000", then "5.0000", then "5.00万". "10000", "9999" and "0"
     * keep no unit or decimals. Text that Long.parseLong rejects becomes "". A value that
     * parseIntOrDefault reads as negative keeps its integer part with no unit.
     */
    public String formatAmount(String rawValue, int decimals) {
        if (QuoteUtils.isEmptyString(rawValue)) {
            rawValue = "";
        } else {
            if (rawValue.indexOf(".") > 0) {
                rawValue = rawValue.substring(0, rawValue.indexOf("."));
            }

            if (rawValue.indexOf("-") < 0 || QuoteUtils.parseIntOrDefault(rawValue) >= 0) {
                long numericValue;
                try {
                    numericValue = Long.parseLong(rawValue);
                } catch (Exception ex) {
                    rawValue = "";
                    return rawValue;
                }

                String unit;
                unit = "";
                if (numericValue > 0L) {
                    boolean shortenNeeded = true;
                    float magnitude = (float) numericValue;
                    if (Math.abs(magnitude) > 100000000.0F) {
                        unit = "亿";
                        rawValue = new StringBuilder(String.valueOf(rawValue.substring(0, rawValue.length() - 8)))
                                .append(".")
                                .append(rawValue.substring(rawValue.length() - 8, rawValue.length()))
                                .toString();
                    } else if (Math.abs(magnitude) > 10000.0F) {
                        unit = "万";
                        rawValue = new StringBuilder(String.valueOf(rawValue.substring(0, rawValue.length() - 4)))
                                .append(".")
                                .append(rawValue.substring(rawValue.length() - 4, rawValue.length()))
                                .toString();
                    } else {
                        shortenNeeded = false;
                    }

                    if (rawValue.indexOf(".") > 0 && decimals < rawValue.substring(rawValue.indexOf(".") + 1).length()) {
                        rawValue = rawValue.substring(0, rawValue.indexOf(".") + 1 + decimals);
                    }

                    float normalizedValue = QuoteUtils.parseFloatOrDefault(rawValue);

                    int actualDecimals;
                    if (shortenNeeded) {
                        actualDecimals = decimals;
                    } else {
                        actualDecimals = 0;
                    }

                    String pattern;
                    if (actualDecimals > 0) {
                        pattern = "0.";
                    } else {
                        pattern = "0";
                    }

                    for (int i = 0; i < actualDecimals; ++i) {
                        pattern = new StringBuilder(String.valueOf(pattern)).append("0").toString();
                    }

                    // DecimalFormat can print a bare fraction such as ".5", so a leading zero is
                    // added.
                    rawValue = new DecimalFormat(pattern).format(normalizedValue);
                    if (rawValue.startsWith(".")) {
                        rawValue = "0" + rawValue;
                    }
                }

                rawValue = new StringBuilder(String.valueOf(rawValue)).append(unit).toString();
            }
        }

        return rawValue;
    }

    /**
     * Button 1108 refreshes the level widget, 1112 resets the entry the same way as a dialog
     * reset, and 4001 and 4002 submit the order. Any other button goes to the base class.
     */
    @Override
    public void onCommand(KeyButton button) {
        switch (button.value) {
            case 1108:
                if (this.bottomWidget != null) {
                    this.bottomWidget.refreshQuotes();
                }
                break;
            case 1112:
                this.shouldHandleKey(2, -1, 0);
                break;
            case 4001:
            case 4002:
                this.submitEntrust();
                break;
            default:
                super.onCommand(button);
                break;
        }
    }

    /**
     * Does nothing while a request is busy. The text of each field is copied into the stored state
     * before the checks, which run in this order: the code must match the last looked-up code,
     * then the code, price, volume and account checks. The first failing check shows its message.
     * A price or volume that fails format validation is also cleared from the stored state.
     */
    public void submitEntrust() {
        if (!this.busy) {
            this.stockCode = this.stockCodeEdit.getText().toString();
            this.priceText = this.priceEdit.getText().toString();
            this.volumeText = this.quantityEdit.getText().toString();
            this.stockName = this.stockNameView.getText().toString();
            if (QuoteUtils.isEmptyString(this.pendingStockCode)
                    || !this.pendingStockCode.equals(this.stockCode)) {
                this.showDialog2(941, "提示信息", "股票代码信息查询错误!", 3);
                return;
            }

            if (this.stockCode.equals("")) {
                this.showDialog2(941, "提示信息", "请输入股票代码!", 3);
            } else if (this.priceText.equals("")) {
                this.showDialog2(941, "提示信息", "请输入股票价格!", 3);
            } else if (!QuoteUtils.isAlphaNumeric(this.stockCode)) {
                this.showDialog2(941, "提示信息", "股票代码有误!", 3);
            } else if (!QuoteUtils.isPositiveDecimal(this.priceText, true)) {
                this.priceText = "";
                this.showDialog2(941, "提示信息", "价格错误，请重新输入", 3);
            } else if (!QuoteUtils.isPositiveInteger(this.volumeText, true)) {
                this.volumeText = "";
                this.showDialog2(941, "提示信息", "数量错误，请重新输入!", 3);
            } else if (this.accountRows == null || this.topMargin >= this.accountRows.length) {
                this.showDialog2(941, "提示信息", "请选择股东账号!", 3);
            } else {
                globals.hideKeyboard();

                String accountPrefix = "";
                // Only on tab 2800 is the pending request's account display added as an extra
                // first line of the confirmation.
                if (AppController.appState.tabCount == 2800) {
                    accountPrefix = new StringBuilder(String.valueOf(AppController.pendingRequest.accountDisplay))
                            .append("\r\n")
                            .toString();
                }

                String dialogMessage = new StringBuilder(String.valueOf(this.state.title))
                        .append("\r\n")
                        .append(accountPrefix)
                        .append("账号:")
                        .append(this.accountRows[this.topMargin][0])
                        .append("\r\n")
                        .append("股票代码:")
                        .append(this.stockCode)
                        .append("\r\n")
                        .append("股票名称:")
                        .append(this.stockName)
                        .append("\r\n")
                        .append("价格:")
                        .append(this.priceText)
                        .append("\r\n")
                        .append("数量:")
                        .append(this.volumeText)
                        .append("\r\n")
                        .append("是否同意发出该笔委托?")
                        .toString();

                // The confirmation dialog code equals the page code for the tradeType. onScrolled
                // handles those codes and sends the order once the dialog reports index 23.
                if (this.tradeType == 1) {
                    this.showDialog2(4001, "", dialogMessage, 0);
                } else if (this.tradeType == 2) {
                    this.showDialog2(4002, "", dialogMessage, 0);
                } else if (this.tradeType == 3) {
                    this.showDialog2(4003, "", dialogMessage, 0);
                } else if (this.tradeType == 4) {
                    this.showDialog2(4004, "", dialogMessage, 0);
                } else if (this.tradeType == 5) {
                    this.showDialog2(4005, "", dialogMessage, 0);
                } else if (this.tradeType == 6) {
                    this.showDialog2(4006, "", dialogMessage, 0);
                } else if (this.state.pageId == 4022) {
                    this.showDialog2(4022, "", dialogMessage, 0);
                } else if (this.state.pageId == 4023) {
                    this.showDialog2(4023, "", dialogMessage, 0);
                }
            }
        }

    }

    /**
     * Shows the account at accountIndex and derives availableQty. On sell pages 4002 and 4006 in
     * account mode 0 outside tabs 1600 and 1602, with a holding grid, the quantity comes from the
     * holding row at rightInset. Otherwise, and always on tabs 1600 and 1602, it is column 2 of
     * the account row at topMargin. Any fraction is dropped, so "1200.00" becomes "1200".
     */
    public void showAccount(int accountIndex) {
        if (this.accountView != null) {
            if (this.accountRows != null && this.accountRows.length > accountIndex) {
                this.accountView.setText(this.accountRows[accountIndex][0]);
                this.accountView.setTextColor(this.textColor);
                switch (this.state.pageId) {
                    case 4002:
                    case 4006:
                        if (AppController.appState.accountMode == 0
                                && this.stockNumIndex >= 0
                                && this.state.gridData != null
                                && AppController.appState.tabCount != 1600
                                && AppController.appState.tabCount != 1602) {
                            // Needs at least three columns and a quantity column inside row 0.
                            // Otherwise availableQty keeps its previous value.
                            if (this.state.gridData != null
                                    && this.state.gridData.length > 0
                                    && this.rightInset < this.state.gridData.length
                                    && this.state.gridData[0].length > 2
                                    && this.state.gridData[0].length > this.stockNumIndex) {
                                this.availableQty = this.state.gridData[this.rightInset][this.stockNumIndex];
                            }
                            break;
                        }
                        // otherwise take the quantity from the account row
                    default:
                        if (this.accountRows != null) {
                            this.availableQty = this.accountRows[this.topMargin][2];
                        }
                        break;
                }

                if (AppController.appState.tabCount == 1602
                        || AppController.appState.tabCount == 1600) {
                    this.availableQty = this.accountRows[this.topMargin][2];
                }
            } else {
                // An index outside accountRows, including the empty array left by clearFields,
                // shows the grey hint and clears the quantity.
                this.accountView.setText("点击选择帐号");
                this.accountView.setTextColor(this.hintColor);
                this.availableQty = "";
            }

            if (!QuoteUtils.isEmptyString(this.availableQty) && this.availableQty.indexOf(".") > 0) {
                this.availableQty = this.availableQty.substring(0, this.availableQty.indexOf("."));
            }

            this.refresh2();
        }
    }

    /**
     * Switches to the page code held in column 1 of the chosen entrust-type row. The stock code is
     * saved to PARAM_STOCKCODE first, because the constructor of the new page reads it from there.
     * Codes that do not parse to a positive number are ignored.
     */
    public void applyTradeType(int typeIndex) {
        if (this.tradeTypeRows != null
                && this.tradeTypeRows != null
                && this.tradeTypeRows.length > typeIndex) {
            int pageCode = QuoteUtils.parseIntOrDefault(this.tradeTypeRows[typeIndex][1]);
            if (pageCode > 0) {
                QuoteUtils.writeSetting("PARAM_STOCKCODE", this.stockCode);
                this.setItemChecked(pageCode, false);
            }
        }
    }

    @Override
    public void onEditFocus(tztEditText parameter1, boolean flag) {
        super.onEditFocus(parameter1, flag);
        // When the editable price field loses focus on a page where isPriceEditable holds, the
        // typed price is kept and a task is scheduled 500 ms later. Each new focus loss cancels
        // the earlier timer, so only the last edit fires.
        if (parameter1 == this.priceEdit && this.priceEdit.isEnabled()
                && this.priceEdit.isClickable() && !flag
                && this.isPriceEditable(this.state.pageId)) {
            this.priceText = this.priceEdit.getText().toString();
            this.priceInputPending = true;
            InputDelayTask delayTask = new InputDelayTask(this);
            // A java.util.Timer cannot take new tasks once cancelled, so a new Timer is created
            // for every edit.
            if (this.priceTimer != null) {
                this.priceTimer.cancel();
            }

            this.priceTimer = null;
            this.priceTimer = new Timer();
            this.priceTimer.schedule(delayTask, 500L);
        }
    }

    /**
     * This form's InputTextWatcher is added before the base class adds its own.
     */
    @Override
    public void addTextWatcher(tztEditText editText) {
        editText.addTextChangedListener(new InputTextWatcher(this, editText));
        super.addTextWatcher(editText);
    }

    /**
     * Fills a code-lookup request. tradeType 1, 3 and 5 send Direction "B" and tradeType 2, 4 and
     * 6 send "S", each with CREDITTYPE equal to the tradeType; for example, type 4 gives "S" and
     * "4". Type 7 picks a code from bottomMargin, page 4025 sends "0", and any other case sends an
     * empty direction with CREDITTYPE "0". Action 461 adds none of the price fields.
     */
    protected byte[] buildOrderParams(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            request.addParam("StockCode", this.stockCode);
            request.addParam("WTACCOUNT", "");
            request.addParam("WTACCOUNTTYPE", "");
            String typeCode = "";
            String priceType = "0";
            switch (this.tradeType) {
                case 1:
                case 3:
                case 5:
                    typeCode = "B";
                    priceType = "" + this.tradeType;
                    break;
                case 2:
                case 4:
                case 6:
                    typeCode = "S";
                    priceType = "" + this.tradeType;
                    break;
                case 7:
                    if (this.bottomMargin == 0) {
                        typeCode = "0s";
                        priceType = "8";
                    } else if (this.bottomMargin == 1) {
                        typeCode = "0t";
                        priceType = "9";
                    }
                    break;
                default:
                    if (this.state.pageId == 4025) {
                        typeCode = "0";
                    }
                    break;
            }
            switch (request.action) {
                case 461:
                    break;
                default:
                    request.addParam("Price", this.priceText);
                    request.addParam("Direction", typeCode);
                    request.addParam("NeedCheck", this.needCheckFlag);
                    // Without the 2013 protocol the same values go in one HsString of CRLF-separated
                    // pairs. For type 3 this is "\r\nCREDITTYPE=3\r\nPRICETYPE=0\r\n".
                    if (AppController.protocol2013) {
                        request.addParam("CREDITTYPE", new StringBuilder(String.valueOf(priceType)).toString());
                        request.addParam("PRICETYPE", "0");
                    } else {
                        request.addParam("HsString", new StringBuilder("\r\nCREDITTYPE=")
                                .append(priceType)
                                .append("\r\nPRICETYPE=0\r\n")
                                .toString());
                    }
            }
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    /**
     * Fills the order request from the values that submitEntrust checked, with the account number
     * and type taken from accountRows[topMargin]. The direction is "B" for tradeType 1, 3 and 5
     * and "S" otherwise. Without the 2013 protocol the types go in one string, for example
     * "\r\nPRICETYPE=0\r\nCREDITTYPE=2\r\n" for tradeType 2. Exceptions are logged and null is
     * returned.
     */
    protected byte[] buildEntrustParams(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("account", AppController.pendingRequest.title);
            request.addParam("StockCode", this.stockCode);
            request.addParam("WTACCOUNT", this.accountRows[this.topMargin][0]);
            request.addParam("WTACCOUNTTYPE", this.accountRows[this.topMargin][1]);
            String directionCode;
            if (this.tradeType != 1 && this.tradeType != 3 && this.tradeType != 5) {
                directionCode = "S";
            } else {
                directionCode = "B";
            }

            request.addParam("Direction", directionCode);
            request.addParam("Price", this.priceText);
            request.addParam("Volume", this.volumeText);
            if (AppController.protocol2013) {
                request.addParam("PRICETYPE", "0");
                request.addParam("CREDITTYPE", new StringBuilder(String.valueOf(this.tradeType)).toString());
            } else {
                request.addParam("HsString", new StringBuilder("\r\nPRICETYPE=0\r\nCREDITTYPE=")
                        .append(this.tradeType)
                        .append("\r\n")
                        .toString());
            }
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    /**
     * Fills a credit order. Page 1989 takes its account from the current page and its account row
     * from wtAccountRows, while other pages use the pending request and accountRows, both at
     * topMargin. bottomMargin 0 sends Direction "1" and any other value sends "2". Account mode 0
     * adds the trade account, its lead id and the wtAccountRows row at leftInset.
     */
    public byte[] buildCreditOrderParams(LinkRequest request) {
        try {
            request.onIdle();
            if (this.state.pageId == 1989) {
                request.addParam("Account", AppController.currentPage.title);
            } else {
                request.addParam("Account", AppController.pendingRequest.title);
            }

            request.addParam("StockCode", this.stockCode);
            if (this.state.pageId == 1989) {
                request.addParam("WTAccount", this.wtAccountRows[this.topMargin][0]);
                request.addParam("WTAccountType", this.wtAccountRows[this.topMargin][1]);
            } else {
                request.addParam("WTAccount", this.accountRows[this.topMargin][0]);
                request.addParam("WTAccountType", this.accountRows[this.topMargin][1]);
            }

            String directionCode;
            if (this.bottomMargin == 0) {
                directionCode = "1";
            } else {
                directionCode = "2";
            }

            request.addParam("Direction", directionCode);
            request.addParam("Volume", this.volumeText);
            if (AppController.appState.accountMode == 0) {
                request.addParam("PFUNDACCOUNT", AppController.tradeAccount.title);
                request.addParam("PWTACCOUNT", this.wtAccountRows[this.leftInset][0]);
                request.addParam("Lead", AppController.tradeAccount.leadId);
            }
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    protected boolean parseStockInfo(LinkRequest request) {
        // bankVolume ends up non-empty only when "BankVolume" is missing or empty and "BankLsh" is
        // present. Any other case leaves it empty, including a non-empty "BankVolume".
        String bankVol = request.answer.getString("BankVolume");
        String bankLsh;
        if (bankVol != null) {
            this.bankVolume = bankVol;
        } else {
            this.bankVolume = "";
        }

        bankLsh = request.answer.getString("BankLsh");
        if (bankLsh != null && (this.bankVolume == null || this.bankVolume.equals(""))) {
            this.bankVolume = bankLsh;
        } else {
            this.bankVolume = "";
        }

        // A missing title clears both the name and the price, so the form does not keep the values
        // of an earlier code.
        String titleStr = request.answer.getString("Title");
        if (titleStr != null) {
            this.stockName = titleStr;
        } else {
            this.stockName = "";
            this.priceText = "";
        }

        String fieldValue = request.answer.getString("StockCode");
        if (fieldValue != null) {
            this.stockCode = fieldValue;
        }

        // "ContactID" only replaces priceText when the code differs from lastStockCode, so looking
        // up the same code again keeps a price the user typed.
        fieldValue = request.answer.getString("ContactID");
        if (fieldValue != null) {
            if (this.lastStockCode == null || !this.stockCode.equals(this.lastStockCode)) {
                this.priceText = fieldValue;
            }
            this.lastStockCode = this.stockCode;
        } else {
            this.lastStockCode = this.stockCode;
        }

        // Pages where isPositiveTrade holds take priceValue from the answer's "Price". Other
        // pages mirror priceText.
        if (this.isPositiveTrade(this.state.pageId)) {
            fieldValue = request.answer.getString("Price");
            if (fieldValue != null) {
                this.priceValue = fieldValue;
                this.lastStockCode = this.stockCode;
            } else {
                this.priceValue = "";
                this.lastStockCode = this.stockCode;
            }
        } else {
            this.priceValue = this.priceText;
        }

        request.answer.getString("Volume");
        request.answer.getString("Amount");
        // Only an answer carrying "buysell" marks its code as fit for submitEntrust. Fields 6 and
        // 7 of the "|"-split quote, or "" when absent, are passed to the level widget.
        String buySell = request.answer.getString("buysell");
        if (buySell != null) {
            this.pendingStockCode = this.stockCode;
            this.buySellData = buySell;
            String[] valueParts = QuoteUtils.splitByChar(this.buySellData, '|');
            String quoteField1 = this.safeGet(valueParts, 6);
            String quoteField2 = this.safeGet(valueParts, 7);
            if (this.bottomWidget != null) {
                this.bottomWidget.setStockInfo(quoteField1, quoteField2, this.stockCode);
            }
        }

        boolean isSuccess = this.parseAccountRows(request);
        // Every type except 5 then starts the balance request for the info row. parseAccountGrid
        // reads its answer and sets the debit amount.
        if (this.tradeType != 5) {
            this.updateInfoRow(true, false);
        }

        return isSuccess;
    }

    /**
     * Returns "" when the index lies past the end of the array.
     */
    private String safeGet(String[] parts, int index) {
        return index < parts.length && parts != null ? parts[index] : "";
    }

    /**
     * A MaxCount of 0 or less clears availableQty and leaves accountRows unchanged. Otherwise the
     * grid is split into as many rows as it has carriage returns, and with more than one row the
     * header row is dropped; for example, three lines give two accounts. On every page except 4002
     * and 4006, an in-range topMargin then takes availableQty from column 2, while a table with
     * fewer than two columns is set to null. Sell pages 4002 and 4006 skip this, because
     * showAccount reads their quantity from the holding grid.
     */
    public boolean parseAccountRows(LinkRequest request) {
        if (request.answer.getInt("MaxCount") <= 0) {
            this.availableQty = "";
        } else {
            String gridData = request.answer.getString("Grid");
            if (gridData != null) {
                int lineCount = LinkRequest.countChar(gridData, '\r');
                this.accountRows = LinkRequest.splitRows(gridData, lineCount);
                if (lineCount > 1) {
                    // drop the header row
                    String[][] accountRows = new String[this.accountRows.length - 1][this.accountRows[0].length];
                    System.arraycopy(this.accountRows, 1, accountRows, 0, this.accountRows.length - 1);
                    this.accountRows = accountRows;
                }
                switch (this.state.pageId) {
                    default:
                        if (this.topMargin < this.accountRows.length) {
                            if (this.accountRows == null
                                    || this.accountRows.length <= 0
                                    || this.accountRows[0] == null
                                    || this.accountRows[0].length <= 1) {
                                this.accountRows = null;
                            } else {
                                this.availableQty = this.accountRows[this.topMargin][2];
                            }
                        }
                    // The default case runs on into these labels, which only leave the switch.
                    case 4002:
                    case 4006:
                        break;
                }
            }
        }

        return true;
    }

    /**
     * After an order answer the entry is reset and the answer's message is shown in dialog 937.
     */
    protected boolean onOrderSuccess(LinkRequest request) {
        this.shouldHandleKey(2, request.errorNo, request.action);
        this.showDialog2(937, "", request.errorMessage, 1);
        return true;
    }

    /**
     * Shares the bank-volume and name handling of parseStockInfo and returns the result of
     * parseAccountRows.
     */
    protected boolean parseAccountInfo(LinkRequest request) {
        String bankVol = request.answer.getString("BankVolume");
        if (bankVol != null) {
            this.bankVolume = bankVol;
        } else {
            this.bankVolume = "";
        }

        String bankLsh = request.answer.getString("BankLsh");
        if (bankLsh != null && (this.bankVolume == null || this.bankVolume.equals(""))) {
            this.bankVolume = bankLsh;
        } else {
            this.bankVolume = "";
        }

        String titleStr = request.answer.getString("");
        if (titleStr != null) {
            this.stockName = titleStr;
        } else {
            this.stockName = "";
            this.priceText = "";
        }

        request.answer.getString("");
        this.extraValue = request.answer.getString("");
        return this.parseAccountRows(request);
    }

    /**
     * Clears the busy style first. An empty message is ignored. A negative error number resets the
     * entry and shows the message in dialog 938. On an expired login or a failed lookup (428 or
     * 429) it also drops any pending typed price and stops the timer. Any other message goes to
     * sendTextMessage.
     */
    @Override
    public void addEntry(String message, int code, LinkRequest request) {
        if (this.busy) {
            this.setStyle(false, true, 100);
        }

        if (!QuoteUtils.isEmptyString(message)) {
            if (request.errorNo < 0) {
                this.shouldHandleKey(2, request.errorNo, request.action);
                if (request.isLoginExpired()
                        || request.action == 428
                        || request.action == 429) {
                    if (this.priceInputPending) {
                        this.priceInputPending = false;
                    }
                    this.stopTimer();
                }

                this.showDialog2(938, "", message, 3);
            } else {
                this.sendTextMessage(message, code);
            }
        }

    }

    /**
     * Clears the price and quantity and reloads the code from PARAM_STOCKCODE. requestData depends
     * on this reload to try the lookup again.
     */
    @Override
    public void onClosed() {
        this.priceText = "";
        this.availableQty = "";
        this.stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
        if (this.stockCodeEdit != null) {
            this.stockCodeEdit.setText(this.stockCode);
        }
    }

    /**
     * Works in one of two modes. With includeMarket set, it only creates the balance request for
     * the tradeType and starts it quietly: 402 for types 1 and 2, 406 for types 3, 4 and 6, and
     * 408 for type 5 only in account mode 1. Without it, it sets the labels for the tradeType and
     * shows both values through formatAmount. clearValues empties the stored texts first.
     */
    private void updateInfoRow(boolean includeMarket, boolean clearValues) {
        LinkRequest tradeRequest = null;
        byte tradeStyle = 0;
        if (clearValues) {
            this.amountLabelText = "";
            this.debitAmountText = "";
            this.orderTypeText = "";
            this.holdingText = "";
        }

        if (!includeMarket) {
            this.infoRow.setVisibility(View.VISIBLE);
        }

        // Tabs 1500 and 1501 switch the amount label of types 3, 4 and 5 to the debt wording.
        if (AppController.appState.tabCount == 1500 || AppController.appState.tabCount == 1501) {
            tradeStyle = 1;
        }

        switch (this.tradeType) {
            case 1:
                if (includeMarket) {
                    tradeRequest = new LinkRequest(402, 1, this, 1);
                } else {
                    this.amountLabelText = "资金";
                    this.orderTypeText = "约买";
                }
                break;
            case 2:
                if (includeMarket) {
                    tradeRequest = new LinkRequest(402, 1, this, 1);
                } else {
                    this.amountLabelText = "资金";
                    this.orderTypeText = "约卖";
                }
                break;
            case 3:
                if (includeMarket) {
                    tradeRequest = new LinkRequest(406, 1, this, 1);
                } else {
                    if (tradeStyle != 0) {
                        this.amountLabelText = "负债";
                    } else {
                        this.amountLabelText = "金额";
                    }
                    if (AppController.appState.tabCount == 2100) {
                        this.amountLabelText = "保证金";
                    }

                    this.orderTypeText = "约买";
                }
                break;
            case 4:
                if (includeMarket) {
                    tradeRequest = new LinkRequest(406, 1, this, 1);
                } else {
                    if (tradeStyle != 0) {
                        this.amountLabelText = "负债";
                    } else {
                        if (AppController.appState.tabCount == 1600
                                || AppController.appState.tabCount == 1601
                                || AppController.appState.tabCount == 1602) {
                            this.amountLabelText = "专户";
                        } else {
                            this.amountLabelText = "金额";
                        }
                        if (AppController.appState.tabCount == 2100) {
                            this.amountLabelText = "保证金";
                        }
                    }
                    this.orderTypeText = "约卖";
                }
                break;
            case 5:
                if (includeMarket) {
                    if (AppController.appState.accountMode == 1) {
                        tradeRequest = new LinkRequest(408, 1, this, 1);
                    }
                } else {
                    if (tradeStyle != 0) {
                        this.amountLabelText = "负债";
                    } else {
                        this.amountLabelText = "合约";
                    }
                    this.orderTypeText = "约买";
                }
                break;
            case 6:
                if (includeMarket) {
                    tradeRequest = new LinkRequest(406, 1, this, 1);
                } else {
                    this.amountLabelText = "负债";
                    this.orderTypeText = "约卖";
                }
                break;
            // For pages without a tradeType the info row is hidden in label mode, and no request
            // is made in request mode.
            default:
                if (!includeMarket) {
                    this.infoRow.setVisibility(View.GONE);
                }
                break;
        }
        if (!includeMarket) {
            this.infoLabelOne.setText(this.amountLabelText);
            this.infoValueOne.setText(this.formatAmount(this.debitAmountText, 2));
            this.infoLabelTwo.setText(this.orderTypeText);
            this.infoValueTwo.setText(this.formatAmount(this.holdingText, 2));
            this.bindDialogClick(this.infoValueTwo);
        } else if (tradeRequest != null) {
            tradeRequest.quiet = true;
            tradeRequest.start();
        }
    }

    /**
     * Stopping the timer first keeps a delayed price task from running after the page is left.
     */
    @Override
    public void onBack() {
        this.stopTimer();
        super.onBack();
    }

    /**
     * Builds the code row. The code edit takes numeric input (input type 2), at most six
     * characters, and goes through this form's text watcher. In account mode 0, pages 4002, 4005
     * and 4006 get a drop-down look with StockCodeSelector, and pages 4003 and 4004 get
     * QueryActionHandler; any other page has a plain edit. Views get their hash code as id so that
     * each id differs within the row.
     */
    public void buildHeaderRow() {
        int backgroundRes = QuoteUtils.getDrawableId(this.getContext(),
                "tzt_tablegroupcellheadernoline");
        this.codeHeaderRow = this.createRowLayout(backgroundRes, 1);
        this.codeHeaderRow.setPadding(this.codeHeaderRow.getPaddingLeft(),
                this.codeHeaderRow.getPaddingTop(),
                this.codeHeaderRow.getPaddingRight(),
                0);
        this.codeHeaderRow.setId(this.codeHeaderRow.hashCode());

        TextView labelView = this.createSizedView("股票代码", -1,
                globals.mainFontSize, -2, 0);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        labelParams.rightMargin = this.smallPadding;
        labelView.setLayoutParams(labelParams);
        this.codeHeaderRow.addView(labelView);

        this.stockCodeEdit = this.createEditText("股票代码",
                this.editWidth, -2);
        this.stockCodeEdit.setId(this.stockCodeEdit.hashCode());
        this.stockCodeEdit.setInputType(2);
        this.stockCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        this.addTextWatcher(this.stockCodeEdit);
        this.codeHeaderRow.addView(this.stockCodeEdit);

        switch (AppController.appState.accountMode) {
            case 0:
                switch (this.state.pageId) {
                    case 4002:
                    case 4005:
                    case 4006:
                        this.stockCodeEdit.setEndDrawable(
                                this.getResources().getDrawable(
                                        QuoteUtils.getDrawableId(
                                                AppController.currentActivity,
                                                "tzt_edittext_dlgbg")), true);
                        this.stockCodeEdit
                                .setSelector(new StockCodeSelector(this));
                        break;
                    case 4003:
                    case 4004:
                        this.stockCodeEdit.setEndDrawable(
                                this.getResources().getDrawable(
                                        QuoteUtils.getDrawableId(
                                                AppController.currentActivity,
                                                "tzt_edittext_dlgbg")), true);
                        this.stockCodeEdit.setSelector(new QueryActionHandler(
                                this));
                        break;
                }
            default:
                break;
        }

        this.stockNameView = new TextView(this.getContext());
        this.stockNameView.setId(this.stockNameView.hashCode());
        this.stockNameView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.stockNameView.setTextSize((float) globals.subFontSize);
        this.codeHeaderRow.addView(this.stockNameView);
        labelView.setTextSize(globals.mainFontSize + 2);
        this.stockNameView.setPadding(globals.dpToPixels(5),
                this.stockNameView.getPaddingTop(),
                this.stockNameView.getPaddingRight(),
                this.stockNameView.getPaddingBottom());
    }

    /**
     * Builds the account row: a label, a 40 dp centred value (gravity 17 is center) showing a hint
     * until an account is known, and an arrow that starts GONE (8). Both the value and the arrow
     * open the account choice through arrowClickListener.
     */
    public void buildAccountRow() {
        int drawableId = QuoteUtils.getDrawableId(this.getContext(),
                "tzt_tablegroupcellcenternoline");
        this.accountRow = this.createRowLayout(drawableId, 0);
        this.accountRow.setId(this.accountRow.hashCode());
        this.accountRow.setPadding(this.accountRow.getPaddingLeft(), 0,
                this.accountRow.getPaddingRight(), 0);

        TextView titleView = this.createSizedView("股东账号", -1,
                globals.mainFontSize, -2, 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = this.smallPadding;
        titleView.setLayoutParams(layoutParams);
        this.accountRow.addView(titleView);

        LayoutParams valueParams = new LayoutParams(
                LayoutParams.FILL_PARENT, globals.dpToPixels(40));
        valueParams.weight = 1.0F;

        this.accountView = this.createSizedView("点击选择账号", QuoteUtils.getDrawableId(this.getContext(), "tzt_querystock_srk"), globals.mainFontSize, -1, 8);
        this.accountView.setGravity(17);
        this.accountView.setPadding(0, 0, 0, 0);
        this.accountView.setOnClickListener(this.arrowClickListener);
        this.accountView.setId(this.accountView.hashCode());
        this.accountView.setText("点击选择账号");
        this.accountView.setTextColor(this.hintColor);
        this.accountView.setLayoutParams(valueParams);

        this.accountArrow = new ImageView(this.getContext());
        this.accountArrow.setId(this.accountArrow.hashCode());
        LayoutParams arrowParams = new LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.setMargins(this.pixelPadding, 0, 0, 0);
        this.accountArrow.setLayoutParams(arrowParams);
        this.accountArrow.setImageResource(QuoteUtils.getDrawableId(
                this.getContext(), "tzt_arrowup"));
        this.accountArrow.setOnClickListener(this.arrowClickListener);
        this.accountArrow.setVisibility(8);
        this.accountRow.addView(this.accountView);
        this.accountRow.addView(this.accountArrow);
        if (AppController.appState.tabCount == 1602) {
            titleView.setTextSize((float) (globals.mainFontSize + 2));
        }

    }

    /**
     * Takes the settings string stored under the page's navigator title and skips its first five
     * "|"-separated fields. For example, "a|b|c|d|e|rest" leaves "rest", and a string with fewer
     * separators stops early. The rest is parsed into tradeTypeRows, and the row whose code
     * matches the page id names the current type. Its padding is copied from accountRow, so
     * buildAccountRow must run first, as it does in onShow.
     */
    public void buildEntrustTypeRow() {
        int drawableId = 0;
        String settingValue = AppController.getSystemSettings().getValue(
                this.getPageName(), 2);
        int i = 0;
        // skip the first five "|"-separated fields
        while (settingValue.indexOf("|") >= 0 && i < 5) {
            settingValue = settingValue.substring(settingValue.indexOf("|") + 1,
                    settingValue.length());
            ++i;
        }
        this.tradeTypeRows = QuoteUtils.parseCodeTable(settingValue);
        String pageName = "";
        String[][] arr = this.tradeTypeRows;
        int len = arr == null ? 0 : arr.length;
        for (int i1 = 0; i1 < len; ++i1) {
            String[] tmp = arr[i1];
            if (new StringBuilder(String.valueOf(this.state.pageId)).toString()
                    .equals(tmp[1])) {
                pageName = tmp[0];
                break;
            }
        }
        drawableId = QuoteUtils.getDrawableId(this.getContext(),
                "tzt_tablegroupcellcenternoline");
        this.entrustTypeRow = this.createRowLayout(drawableId, 0);
        this.entrustTypeRow.setId(this.entrustTypeRow.hashCode());
        this.entrustTypeRow.setPadding(this.accountRow.getPaddingLeft(), 0,
                this.accountRow.getPaddingRight(), 0);
        TextView labelView = this.createSizedView("委托类型", -1,
                globals.mainFontSize, -2, 0);
        LayoutParams labelParams = new LayoutParams(-2, -2);
        labelParams.rightMargin = this.smallPadding;
        labelView.setLayoutParams(labelParams);
        this.entrustTypeRow.addView(labelView);
        LayoutParams param = new LayoutParams(-1, globals.dpToPixels(40));
        param.weight = 1.0F;
        this.entrustTypeView = this.createSizedView(pageName, QuoteUtils
                        .getDrawableId(this.getContext(), "tzt_querystock_srk"),
                globals.mainFontSize, -1, 8);
        this.entrustTypeView.setGravity(17);
        this.entrustTypeView.setPadding(0, 0, 0, 0);
        this.entrustTypeView.setOnClickListener(this.arrowClickListener);
        this.entrustTypeView.setId(this.entrustTypeView.hashCode());
        this.entrustTypeView.setText(pageName);
        this.entrustTypeView.setTextColor(this.hintColor);
        this.entrustTypeView.setLayoutParams(param);
        this.entrustTypeArrow = new ImageView(this.getContext());
        this.entrustTypeArrow.setId(this.entrustTypeArrow.hashCode());
        LayoutParams arrowParams = new LayoutParams(-2, -2);
        arrowParams.setMargins(this.pixelPadding, 0, 0, 0);
        this.entrustTypeArrow.setLayoutParams(arrowParams);
        this.entrustTypeArrow.setImageResource(QuoteUtils.getDrawableId(
                this.getContext(), "tzt_arrowup"));
        this.entrustTypeArrow.setOnClickListener(this.arrowClickListener);
        this.entrustTypeArrow.setVisibility(8);
        this.entrustTypeRow.addView(this.entrustTypeView);
        this.entrustTypeRow.addView(this.entrustTypeArrow);
        if (AppController.appState.tabCount == 1602) {
            labelView.setTextSize(globals.mainFontSize + 2);
        }
    }

    /**
     * Empty hook that onShow calls between the entrust-type row and the price row, left for
     * subclasses.
     */
    public void buildSpacer() {
    }

    /**
     * Builds the price row in the order label, down arrow, edit, up arrow. The edit takes decimal
     * numbers (input type 8194 is number plus the decimal flag), and its focus listener leads to
     * onEditFocus and the delayed price task. On tab 1602 the edit takes the spare width through
     * weight and the arrows have no margins.
     */
    public void buildPriceRow() {
        int drawableId = QuoteUtils.getDrawableId(this.getContext(),
                "tzt_tablegroupcellcenternoline");
        this.priceRow = this.createRowLayout(drawableId, 0);
        this.priceRow.setPadding(this.priceRow.getPaddingLeft(), 0,
                this.priceRow.getPaddingRight(), 0);
        this.priceRow.setId(this.priceRow.hashCode());
        this.priceLabel = this.createSizedView("委托价格", -1,
                globals.mainFontSize, -2, 0);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = this.smallPadding;
        this.priceLabel.setLayoutParams(layoutParams);
        this.priceLabel.setId(this.priceLabel.hashCode());
        this.priceDownArrow = new ImageView(this.getContext());
        this.priceDownArrow.setId(this.priceDownArrow.hashCode());
        LayoutParams arrowParams = new LayoutParams(this.getCanvasY(),
                this.getCanvasY());

        if (AppController.appState.tabCount == 1602) {
            arrowParams.setMargins(0, 0, 0, 0);
        } else {
            arrowParams.setMargins(this.pixelPadding, 0, this.pixelPadding, 0);
        }
        this.priceDownArrow.setLayoutParams(arrowParams);
        this.priceDownArrow.setImageResource(QuoteUtils.getDrawableId(
                this.getContext(), "tzt_arrowdown_cft"));
        this.priceDownArrow.setOnClickListener(this.arrowClickListener);

        // With side buttons the edit loses one arrow width plus padding, so the row fits the same
        // overall width.
        int priceWidth = this.editWidth - (this.hasSideButtons ? (this.getCanvasY() + this.pixelPadding) : 0);
        this.priceEdit = this.createEditText("委托价格", priceWidth,
                -2);
        this.priceEdit.setId(this.priceEdit.hashCode());
        this.priceEdit.setInputType(8194);
        this.addFocusListener(this.priceEdit);

        this.priceUpArrow = new ImageView(this.getContext());
        this.priceUpArrow.setId(this.priceUpArrow.hashCode());
        LayoutParams upArrowParams = new LayoutParams(this.getCanvasY(),
                this.getCanvasY());

        if (AppController.appState.tabCount == 1602) {
            upArrowParams.setMargins(0, 0, 0, 0);
            LayoutParams editParams = (LayoutParams) this.priceEdit
                    .getLayoutParams();
            editParams.weight = 1.0F;
            this.priceEdit.setLayoutParams(editParams);
        } else {
            upArrowParams.setMargins(this.pixelPadding, 0, 0, 0);
        }

        this.priceUpArrow.setLayoutParams(upArrowParams);
        if (AppController.appState.tabCount == 1600) {
            this.priceUpArrow.setImageResource(QuoteUtils.getDrawableId(
                    this.getContext(), "tzt_arrowup"));
        } else if (AppController.appState.tabCount == 1602) {
            this.priceUpArrow.setImageResource(QuoteUtils.getDrawableId(
                    this.getContext(), "tzt_arrowup_cft"));
        } else {
            this.priceUpArrow.setImageResource(QuoteUtils.getDrawableId(
                    this.getContext(), "tzt_arrowup1"));
        }
        this.priceUpArrow.setOnClickListener(this.arrowClickListener);
        this.priceRow.addView(this.priceLabel);
        this.priceRow.addView(this.priceDownArrow);
        this.priceRow.addView(this.priceEdit);
        this.priceRow.addView(this.priceUpArrow);
    }

    /**
     * Built like the price row, plus a hint view after the up arrow that shows the available
     * quantity and opens a dialog when clicked. The quantity edit accepts whole numbers only.
     */
    public void buildQuantityRow() {
        int drawableId = QuoteUtils.getDrawableId(this.getContext(),
                "tzt_tablegroupcellcenternoline");
        this.quantityRow = this.createRowLayout(drawableId, 2);
        this.quantityRow.setPadding(this.quantityRow.getPaddingLeft(), 0,
                this.quantityRow.getPaddingRight(), 0);
        this.quantityRow.setId(this.quantityRow.hashCode());
        this.quantityLabel = this.createSizedView("委托数量", -1,
                globals.mainFontSize, -2, 0);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = this.smallPadding;
        this.quantityLabel.setLayoutParams(layoutParams);
        this.quantityLabel.setId(this.quantityLabel.hashCode());

        this.quantityDownArrow = new ImageView(this.getContext());
        this.quantityDownArrow.setId(this.quantityDownArrow.hashCode());
        LayoutParams downParams = new LayoutParams(this.getCanvasY(),
                this.getCanvasY());
        downParams.setMargins(this.pixelPadding, 0, this.pixelPadding, 0);
        // Only this second call's zero margins take effect for the down arrow.
        downParams.setMargins(0, 0, 0, 0);
        this.quantityDownArrow.setLayoutParams(downParams);
        this.quantityDownArrow.setImageResource(QuoteUtils.getDrawableId(
                this.getContext(), "tzt_arrowdown_cft"));
        this.quantityDownArrow.setOnClickListener(this.arrowClickListener);
        int quantityWidth = this.editWidth
                - (this.hasSideButtons ? (this.getCanvasY() + this.pixelPadding) : 0);

        this.quantityEdit = this.createEditText("委托数量", quantityWidth,
                -2);
        this.quantityEdit.setId(this.quantityEdit.hashCode());
        this.quantityEdit.setInputType(2);

        this.quantityUpArrow = new ImageView(this.getContext());
        this.quantityUpArrow.setId(this.quantityUpArrow.hashCode());
        this.addTextWatcher(this.quantityEdit);
        LayoutParams upParams = new LayoutParams(this.getCanvasY(),
                this.getCanvasY());

        if (AppController.appState.tabCount == 1602) {
            upParams.setMargins(0, 0, 0, 0);
            LayoutParams editParams = (LayoutParams) this.quantityEdit
                    .getLayoutParams();
            editParams.weight = 1.0F;
            this.quantityEdit.setLayoutParams(editParams);
        } else {
            upParams.setMargins(this.pixelPadding, 0, 0, 0);
        }

        this.quantityUpArrow.setLayoutParams(upParams);
        this.quantityUpArrow.setImageResource(QuoteUtils.getDrawableId(
                this.getContext(), "tzt_arrowup_cft"));
        this.quantityUpArrow.setOnClickListener(this.arrowClickListener);
        this.quantityHintView = new TextView(this.getContext());
        this.quantityHintView.setId(this.quantityHintView.hashCode());
        this.quantityHintView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.quantityHintView.setTextSize((float) globals.subFontSize);
        this.bindDialogClick(this.quantityHintView);
        this.quantityRow.addView(this.quantityLabel);
        this.quantityRow.addView(this.quantityDownArrow);
        this.quantityRow.addView(this.quantityEdit);
        this.quantityRow.addView(this.quantityUpArrow);
        this.quantityRow.addView(this.quantityHintView);
        if (AppController.appState.tabCount == 1602) {
            this.quantityHintView.setVisibility(8);
        }

    }

    /**
     * Builds the two-pair info row and adds it to parent, or to the form itself when parent is
     * null. The labels first follow the page id, with 4022 and 4023 keeping the defaults. The
     * closing updateInfoRow call then clears the stored texts and relabels by tradeType, hiding
     * the row when tradeType is 0. Gravity 19 is left and vertical centre.
     */
    private void buildInfoRow(LinearLayout parent) {
        LayoutParams infoLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams infoValueParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        infoValueParams.weight = 2.0F;
        infoRow = new LinearLayout(this.getContext());
        infoRow.setId(infoRow.hashCode());
        infoRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        infoRow.setGravity(19);
        infoRow.setPadding(10, 0, 0, pixelPadding);
        infoRow.setBackgroundColor(Color.parseColor("#23222B"));
        infoLabelOne = new TextView(getContext());
        infoLabelOne.setLayoutParams(infoLabelParams);
        infoLabelOne.setTextSize(globals.subFontSize);
        String amountLabel = "资金";

        if (state.pageId == 4001 || state.pageId == 4002 || state.pageId == 4003 || state.pageId == 4006) {
            amountLabel = "资金";
        } else if (state.pageId == 4004) {
            amountLabel = "专户";
        } else if (state.pageId == 4005) {
            amountLabel = "应补";
        }

        infoLabelOne.setText(amountLabel);
        infoLabelOne.setGravity(17);

        infoValueOne = new TextView(this.getContext());
        infoValueOne.setId(this.infoValueOne.hashCode());
        infoValueOne.setLayoutParams(infoValueParams);
        infoValueOne.setTextSize((float) globals.subFontSize);
        infoValueOne.setGravity(17);

        infoLabelTwo = new TextView(this.getContext());
        infoLabelTwo.setLayoutParams(infoLabelParams);
        infoLabelTwo.setTextSize((float) globals.subFontSize);
        String orderLabel = "约买";

        if (state.pageId == 4001 || state.pageId == 4003 || state.pageId == 4005) {
            orderLabel = "约买";
        } else if (state.pageId == 4002 || state.pageId == 4004 || state.pageId == 4006) {
            orderLabel = "可卖";
        }

        infoLabelTwo.setText(orderLabel);
        infoLabelTwo.setGravity(17);

        infoValueTwo = new TextView(this.getContext());
        infoValueTwo.setId(infoValueTwo.hashCode());
        infoValueTwo.setLayoutParams(infoValueParams);
        infoValueTwo.setTextSize((float) globals.subFontSize);
        infoValueTwo.setGravity(17);
        infoRow.addView(infoLabelOne);
        infoRow.addView(infoValueOne);
        infoRow.addView(createSpacer(false, 0));
        infoRow.addView(infoLabelTwo);
        infoRow.addView(infoValueTwo);
        if (parent == null) {
            this.addView(infoRow);
        } else {
            parent.addView(infoRow);
        }
        this.updateInfoRow(false, true);
    }

    /**
     * Builds the latest-price and total-volume row. The label and value LayoutParams objects
     * passed in are each shared by two views. The latest value gets a SelectionClickListener.
     */
    protected void buildLatestRow(LayoutParams labelParams, LayoutParams valueParams) {
        this.latestRow = new LinearLayout(this.getContext());
        this.latestRow.setId(this.latestRow.hashCode());
        this.latestRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.latestRow.setOrientation(LinearLayout.HORIZONTAL);
        this.latestRow.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        this.latestRow.setPadding(10, 0, 0, this.pixelPadding);
        this.latestRow.setBackgroundColor(Color.parseColor("#23222B"));
        this.latestLabel = new TextView(this.getContext());
        this.latestLabel.setLayoutParams(labelParams);
        this.latestLabel.setTextSize((float) globals.subFontSize);
        this.latestLabel.setText("最新");
        this.latestLabel.setGravity(17);
        this.latestValue = new TextView(this.getContext());
        this.latestValue.setId(this.latestValue.hashCode());
        this.latestValue.setLayoutParams(valueParams);
        this.latestValue.setTextSize((float) globals.subFontSize);
        this.latestValue.setGravity(17);
        this.bindSelectionClick(this.latestValue);
        this.totalLabel = new TextView(this.getContext());
        this.totalLabel.setLayoutParams(labelParams);
        this.totalLabel.setTextSize((float) globals.subFontSize);
        this.totalLabel.setText("总量");
        this.totalLabel.setGravity(17);
        this.totalValue = new TextView(this.getContext());
        this.totalValue.setId(this.totalValue.hashCode());
        this.totalValue.setLayoutParams(valueParams);
        this.totalValue.setTextSize((float) globals.subFontSize);
        this.totalValue.setGravity(17);
        this.latestRow.addView(this.latestLabel);
        this.latestRow.addView(this.latestValue);
        this.latestRow.addView(this.createSpacer(false, 0));
        this.latestRow.addView(this.totalLabel);
        this.latestRow.addView(this.totalValue);
    }

    /**
     * Gives the input rows the border colour; the entrust-type row only gets it on tab 1602, the
     * one tab where it is shown.
     */
    protected void applyRowBackgrounds() {
        int borderColor = Color.rgb(62, 62, 62);
        int contentColor = Color.rgb(34, 34, 34);
        this.codeHeaderRow.setBackgroundColor(borderColor);
        this.accountRow.setBackgroundColor(borderColor);
        if (AppController.appState.tabCount == 1602) {
            this.entrustTypeRow.setBackgroundColor(borderColor);
        }

        this.priceRow.setBackgroundColor(borderColor);
        this.quantityRow.setBackgroundColor(borderColor);
    }

    /**
     * Returns a 5 dp high bar of the given colour as wide as the content.
     */
    protected View createDivider(int borderColor) {
        int dividerDp = 5;
        int dividerHeight = globals.dpToPixels(dividerDp);
        LinearLayout divider = new LinearLayout(this.getContext());
        divider.setLayoutParams(new LayoutParams(this.getContentWidth(), dividerHeight));
        divider.setBackgroundColor(borderColor);
        return divider;
    }

    /**
     * Returns a 5 dp wide gap that fills the height when height is 0. With stacked set, it also
     * holds a centred 1 dp grey line.
     */
    protected View createSpacer(boolean stacked, int height) {
        int dividerDp = 5;
        int dividerWidth = globals.dpToPixels(dividerDp);
        int dividerHeight = (height == 0) ? LayoutParams.FILL_PARENT : height;
        LinearLayout spacer = new LinearLayout(this.getContext());
        spacer.setGravity(17);
        spacer.setLayoutParams(new LayoutParams(dividerWidth, dividerHeight));

        if (stacked) {
            ImageView divider = new ImageView(this.getContext());
            int borderWidth = globals.dpToPixels(1);
            LayoutParams dividerParams = new LayoutParams(borderWidth, dividerHeight);
            dividerParams.gravity = 17;
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.rgb(43, 43, 43));
            spacer.addView(divider);
        }

        return spacer;
    }

    /**
     * Returns the navigator's title for the page, or "" when there is no navigator.
     * buildEntrustTypeRow uses it as its settings key.
     */
    private String getPageName() {
        String pageName = "";
        if (AppController.appState.getNavigator() != null) {
            pageName = AppController.appState.getNavigator().getTitle(this.state.pageId);
        }

        return pageName;
    }
}
