/*
 * Runs a simulated buy-or-sell order form: stock code, shareholder account, order type, price and
 * volume inputs over a pager whose first page holds a buy/sell level quote widget. Once a stock
 * code is known, requestOrderInfo sends request 30150 in buy mode or 30151 in sell mode, and
 * handleResponse turns the reply into price step, volume unit, stock name, price, account rows and
 * the tradable maximum before posting a handler message; refreshAfterDeal copies that field state
 * back into the inputs. The trade button runs confirmOrder, which checks the form and opens a
 * confirmation dialog, while submitOrder sends the order as request 30110. Nearly every method
 * reads and rewrites the same fields (stockCode, price, quantity, maxQuantity, accountRows,
 * orderTypes), and clearAll and resetIfValid wipe them. In buy mode the recently traded stocks are
 * kept in data file 81 and offered in a picker.
 */
package com.landavan.simulatedtrade.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ToggleListener;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.config.htsccftui.tradesetting.PriceEditPage;
import com.landavan.android.simple.config.htsccftui.tradesetting.StockCodeCallback;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineCrosshairView;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HtscNewHqBitmap;
import com.landavan.android.simple.layout.hkstocktong.ViewPagerAdapter2;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebView;
import app.ajax.core.ResponseData;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.widget.CommonDialog;
import com.landavan.common.widget.DialogHelper;
import com.landavan.common.widget.PopupSpinner;
import com.landavan.hqlevel2.widget.BuySellLevelView;
import com.landavan.weakaccount.data.UserSession;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class JyBuyOrSellView extends LinearLayout implements
        ViewPager.OnPageChangeListener, View.OnClickListener, View.OnFocusChangeListener,
        ToggleListener {

    /**
     * Five density-independent pixels converted to screen pixels once, when the class is loaded.
     */
    static final int scaled5 = AppController.getInstance().dpToPixels(5);

    /**
     * Page 0 of the pager; it is created in createHoldingTab and gets the up and down price limits
     * from each reply in handleResponse.
     */
    private BuySellLevelView quoteWidget;

    LinearLayout weituoLayout;
    TextView weituoText;
    ImageView weituoSpinner;
    TextView amountText;
    ViewPager viewPager;
    RadioGroup tabGroup;
    PageConfig popupRect;
    /**
     * Each row is {label, code}; code "0" is a limit order and any other code is a market order,
     * which locks the price input. Null until initOrderTypes runs; clearAll and resetIfValid set
     * it back to null.
     */
    String[][] orderTypes;
    /**
     * Account rows parsed from the reply grid: column 0 is the account, column 1 the account or
     * market type, and column 2 the tradable maximum. Null when the reply reports no accounts.
     */
    String[][] accountRows;
    RelativeLayout stockLayout;
    tztEditText codeEdit;
    private ImageView stockSpinner;
    private ImageView clearCodeIcon;
    private FrameLayout accountLayout;
    private TextView accountText;
    ImageView accountSpinner;
    FrameLayout priceLayout;
    tztEditText priceEdit;
    TextView addPriceText;
    TextView subPriceText;
    private FrameLayout quoteFrame;
    FrameLayout volumeLayout;
    tztEditText volumeEdit;
    TextView addVolumeText;
    TextView subVolumeText;
    private RelativeLayout newestLayout;
    TextView newestPriceText;
    private TextView canTradeText;
    private TextView volumeText;
    /**
     * Row height taken from the app controller; it sizes picker rows and places the
     * estimated-amount label.
     */
    final int unitHeight = AppController.getInstance().rowHeight;
    KLineCrosshairView chartView = null;
    /**
     * Views shown by the pager, in page order; the adapter is built from this list in initTabs.
     */
    LinkedList pageViews = null;
    private Timer timer = null;
    /**
     * Becomes the order's PriceType: 0 is sent as "0" and any other value as "U".
     */
    int priceType = 0;
    int tradeType = 81001; // buy=81001, sell=81002
    /**
     * Only the value 1 adds the chart and web pages in initTabs.
     */
    private int tabMode = 0;
    private String userId = "00000000";
    private String innerAccount = "000000000000";
    long lastClickTime = 0;
    /**
     * -1 means not set; when positive, adjustPriceStep multiplies the estimated amount by it.
     * clearAll and onClosed reset it to -1.
     */
    private int holdCount = -1;
    /**
     * While true, requestOrderInfo and showPositionPicker return at once; clearAll sets it back to
     * false.
     */
    boolean busy = false;
    int orderTypeIndex = 0;
    /**
     * Second grid of a reply (GRID2); when it holds at least two rows, handleResponse stops there
     * and posts message 562 instead of the usual update.
     */
    String[][] gridRows = null;
    int accountIndex = 0;
    /**
     * In buy mode it first holds the recent-stock rows from data file 81 ({code, name, market});
     * handleStockIndexes replaces it with the grid of a 30117 reply, which is read through the
     * column indexes below.
     */
    String[][] holdingRows = null;
    /**
     * Column indexes into holdingRows, all -1 until handleStockIndexes reads them from a reply;
     * showPositionPicker refuses to open while stockIndex or stockNameIndex is negative.
     */
    int stockIndex = -1;
    int stockNameIndex = -1;
    private int marketCodeIndex = -1;
    private int accountIdIndex = -1;
    private int kyIndex = -1;
    /**
     * Account type and account of the stock picked from holdingRows; sendRequest sends them only
     * when asked to, and cancelOrder always sends them.
     */
    String wtAccountType = "";
    String wtAccount = "";
    /**
     * Tradable maximum as a string, taken from column 2 of the selected account row or from a
     * per-account query; empty means unknown.
     */
    String maxQuantity = "";
    String stockCode = "";
    String stockName = "";
    private String price = "";
    private String quantity = "";
    /**
     * When true, the next requestOrderInfo call submits the order instead of asking for order
     * data; submitOrder and queryHoldings set it back to false.
     */
    boolean requesting = false;
    /**
     * Status read from CommBatchEntrustInfo in a 30150 reply; -2 means the reply had none or was a
     * sell reply. confirmOrder picks its buy-mode dialog from this value.
     */
    private int commStatus = -2;
    private String bankMoney = "";
    /**
     * Price tick used by adjustPrice and shown on the plus and minus buttons; handleResponse sets
     * it to 0.1, 0.01, 0.001 or 0.0001 from the reply's Volume level.
     */
    private float priceStep = 0.01F;
    private float priceStepShown = 0.01F;
    /**
     * Scale factor taken from QuoteUtils.powersOfTen at volumeLevel; adjustPrice uses it as the
     * minimum decimal scale when it steps the price.
     */
    private int volumeUnit = 100;
    private int volumeLevel = 2;
    /**
     * Shares added or removed per press of the volume buttons; loadAccountData reloads it from the
     * trade settings.
     */
    private int volumeStep = 100;
    /**
     * Set by whoever opens the shared 936 popup, so that onSelectItem treats the chosen row as an
     * order type rather than an account; it is cleared once the order type has been applied.
     */
    boolean orderTypeChanging = false;
    /**
     * Set when the price input loses focus in buy mode; while it stays true, sendRequest adds the
     * typed price to the request. resetStockState clears it.
     */
    private boolean priceEditing = false;
    AppController appConfig = AppController.getInstance();
    /**
     * Receives messages 562 and 565 posted by handleResponse and handleStockIndexes, so the views
     * are updated through the handler.
     */
    Handler handler = new TradeMessageHandler(this);
    private OnTouchListener touchListener = new PopupDismissTouchListener(
            this);
    /**
     * While true, the trade button does nothing; requestOrderInfo sets it to false when there is
     * no stock code to ask about.
     */
    boolean loading = false;
    public KLineEventListener chartListener = new ChartListener(this);
    PageConfig pageConfig;
    View parentView;
    private PageSwitchListener tradeCallback;
    StockCodeCallback tradeListener;
    PriceEditPage tradeSettingView;
    String marketCode;
    /**
     * Code confirmed by the last reply that listed accounts; confirmOrder rejects an order whose
     * typed code differs from it.
     */
    private String lastStockCode;

    /**
     * Only 81001 keeps buy mode; any other tradeType becomes 81002. A trailing '&' is removed from
     * the incoming stock code. In buy mode the recent-stock list is loaded before initAll, so that
     * updateStockSpinner already sees it when the code views are built. initAll must run before
     * loadAccountData, because loadAccountData moves the pager that initTabs creates.
     */
    public JyBuyOrSellView(Activity context, View parent, int tradeType,
            PageConfig popupRect, String stockCode, String innerAccount,
            PageSwitchListener listener) {
        super(context);
        this.pageConfig = popupRect;
        this.parentView = parent;
        this.tradeType = tradeType == 81001 ? 81001 : 81002;
        this.innerAccount = innerAccount;
        this.userId = UserSession.getUserId();
        Logger.debug("TradeVr", "innerAccount = " + innerAccount + " |userId ="
                + userId);
        this.tradeCallback = listener;
        this.stockCode = stockCode;

        // Example: "600000&" becomes "600000"; a code without the trailing '&' is kept as it is.
        if (!QuoteUtils.isEmptyString(stockCode) && stockCode.endsWith("&")) {
            this.stockCode = this.stockCode.substring(0,
                    this.stockCode.length() - 1);
        }

        if (this.tradeType == 81001) {
            holdingRows = loadRecent5Stock();
        }

        initAll();
        loadAccountData();
        setOnTouchListener(touchListener);
    }

    /**
     * Reloads the volume step, remembers the code of the order type in use before initOrderTypes
     * may create the list, turns the pager to the default page from the trade settings, then hands
     * the old code to ReloadSelectionTask on the UI thread.
     */
    private void loadAccountData() {
        volumeStep = AppController.getInstance().tradeSettings.getAddCountOnce();
        // Empty when no order-type list exists yet, so the task receives "" on first use.
        String oldOrderType = orderTypes == null ? ""
                : orderTypes[orderTypeIndex][1];
        initOrderTypes(marketCode);
        if (viewPager != null) {
            int index = AppController.getInstance().tradeSettings.getBuyOrSellDefault();
            viewPager.setCurrentItem(index);
        }
        AppController.currentActivity
                .runOnUiThread(new ReloadSelectionTask(this, oldOrderType));
    }

    /**
     * Order matters: initLayout inflates the views that initTabs and updateAccountVisibility look
     * up.
     */
    public void initAll() {
        initLayout();
        initTabs();
        updateAccountVisibility();
    }

    /**
     * Inflates the trade layout under a one-pixel-high EditText, finds every input and wires its
     * listeners, then labels and colours the trade button for buy or sell.
     */
    public void initLayout() {
        setOrientation(LinearLayout.VERTICAL);

        EditText spacer = new EditText(getContext());
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        spacer.setLayoutParams(spacerParams);
        addView(spacer);

        View contentView = inflate(getContext(),
                R.layout.trade_simulate, null);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentView, contentParams);

        initCodeViews();
        initAccountViews();
        initWeituoViews();
        initPriceViews();
        quoteFrame = (FrameLayout) findViewById(R.id.zlt_frame_layout);
        initVolumeViews();

        newestLayout = (RelativeLayout) findViewById(R.id.zlt_layout_trade_newset);
        newestPriceText = (TextView) newestLayout
                .findViewById(R.id.zlt_tv_newest_price);
        newestPriceText.setTextColor(-4473925);
        newestPriceText.setText("--");
        bindNewestPriceClick(newestPriceText);

        canTradeText = (TextView) newestLayout
                .findViewById(R.id.zlt_can_trade_text);
        // The label reads "can buy" in buy mode and "can sell" in sell mode; volumeText next to it
        // shows the formatted maximum.
        if (tradeType == 81001) {
            canTradeText.setText("可买:  ");
        } else {
            canTradeText.setText("可卖:  ");

        }

        volumeText = (TextView) newestLayout.findViewById(R.id.zlt_volume_text);
        bindVolumeClick(volumeText);

        amountText = (TextView) findViewById(R.id.tzt_jybuyorsell_popprice_txt);
        amountText.setTextColor(-986896);
        // Places the estimated-amount label two rows plus one dp down; adjustPriceStep moves it
        // back up if it falls below the quote frame.
        amountText.setY(unitHeight * 2 + appConfig.dpToPixels(1));

        TextView tradeButton = (TextView) findViewById(R.id.zlt_tv_trade);
        tradeButton.setOnClickListener(this);

        switch (tradeType) {
            case 81001:
                tradeButton.setText("买　入");
                tradeButton.setBackgroundResource(R.color.bg_red_buy);
                break;
            case 81002:
                tradeButton.setText("卖　出");
                tradeButton.setBackgroundResource(R.color.bg_red_sell);
                break;
        }

        findViewById(R.id.zlt_tv_refresh).setOnClickListener(this);
        findViewById(R.id.zlt_tv_switch).setOnClickListener(this);
        findViewById(R.id.zlt_tv_clear).setOnClickListener(this);
    }

    /**
     * Runs when the toggle closes: clears the hold multiplier and the pending-submit flag, hides
     * both keyboards, asks for order data again and empties the price. If no stock is set, the
     * code input and the whole form are cleared as well.
     */
    @Override
    public void onClosed() {
        holdCount = -1;
        requesting = false;
        resetAppState();
        // With requesting already false this asks for order data, and only when a stock code is
        // still set.
        requestQuote(false);
        priceEdit.setText("");
        if (QuoteUtils.isEmptyString(stockCode)) {
            setEditText(codeEdit, "");
            clearAll();
        }
    }

    /**
     * Fills the volume input with a share of the tradable maximum; unknown ratio types and an
     * empty maximum leave the input unchanged.
     */
    public void fillVolumeByRatio(EditText editText, int ratioType) {
        if (!QuoteUtils.isEmptyString(maxQuantity)) {
            long maxVolume = QuoteUtils.parseLongOrDefault(maxQuantity);

            switch (ratioType) {
                case 66595: // 全仓
                    break;

                case 66596: // 半仓
                    // Integer division rounds down to whole lots of 100: a maximum of 1250 gives
                    // 1250 / 2 = 625, then 625 / 100 * 100 = 600.
                    maxVolume = maxVolume / 2 / 100 * 100;
                    break;

                case 66597: // 三分之一仓
                    maxVolume = maxVolume / 3 / 100 * 100;
                    break;

                case 66598: // 四分之一仓
                    maxVolume = maxVolume / 4 / 100 * 100;
                    break;

                default:
                    return;
            }

            setEditTextWithFlag(volumeEdit,
                    new StringBuilder(String.valueOf(maxVolume)).toString(),
                    "setValueByKeyBoard");
        }
    }

    /**
     * Spinner 117 is the stock picker; spinner 936 is shared by the order-type and account popups,
     * and orderTypeChanging tells them apart.
     */
    public void onSelectItem(int spinnerId, int itemIndex) {
        if (spinnerId == 117) {  // 股票选择
            // The extra last row that showPositionPicker adds in buy mode carries id 999999 and
            // asks before clearing the history.
            if (itemIndex == 999999) {  // 清除历史记录
                stockSpinner.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_tradeaccount_sel"));
                CommonDialog.showDialog(getContext(), "提示信息", "确定清除历史记录？",
                        false, new DialogCloseListener(this));
            } else {  // 选择股票
                // The account type and account are copied only when the holdings reply gave both
                // column indexes; clearAll then wipes the form before the picked code is written,
                // so the old stock's data does not stay behind.
                if (accountIdIndex != -1 && marketCodeIndex != -1) {
                    wtAccountType = holdingRows[itemIndex][marketCodeIndex];
                    wtAccount = holdingRows[itemIndex][accountIdIndex];
                }
                clearAll();
                setEditText(codeEdit, holdingRows[itemIndex][stockIndex]);
            }
        } else if (spinnerId == 936) {  // 委托方式或股东账号
            if (orderTypeChanging) {
                orderTypeIndex = itemIndex;
                updateOrderType(marketCode);
                orderTypeChanging = false;
            } else {
                accountIndex = itemIndex;
                showAccountInfo(accountIndex);
            }
        }
    }

    /**
     * Shows the selected account and its tradable maximum. In buy mode the maximum is taken from
     * the row directly. In sell mode row 0 uses its own column 2 and shows it at once, while any
     * other row triggers a 30161 query for that account. With no rows the label asks the user to
     * pick an account and the maximum is cleared.
     */
    public void showAccountInfo(int index) {
        if (accountRows != null && accountRows.length > 0) {
            String accountInfo = new StringBuilder(String.valueOf(accountRows[index][0])).append(" 股东账号").toString();
            SpannableString spannable = new SpannableString(accountInfo);
            // The label is "<account> 股东账号"; its two parts on either side of the first space get
            // separate size spans, both using the main font size.
            int spaceIndex = accountInfo.indexOf(" ");
            spannable.setSpan(new AbsoluteSizeSpan(AppController.getInstance().dpToPixels(AppController.getInstance().mainFontSize)), 0, spaceIndex, 33);
            spannable.setSpan(new AbsoluteSizeSpan(AppController.getInstance().dpToPixels(AppController.getInstance().mainFontSize)), spaceIndex + 1, accountInfo.length(), 33);
            accountText.setText(spannable);

            if (tradeType == 81001) {
                maxQuantity = accountRows[index][2];
            } else if (index == 0) {
                maxQuantity = accountRows[index][2];
                setCountText(QuoteUtils.isEmptyString(formatAmount(maxQuantity, 2)) ? "--" : formatAmount(maxQuantity, 2), "getkemaibyacount");
            } else {
                queryWtAccount(accountRows[index][0], accountRows[index][1], stockCode);
            }
        } else {
            accountText.setText("点击选择帐号");
            maxQuantity = "";
        }

        // Applies the order type only when a market code is known but no order-type list exists
        // yet.
        if (!QuoteUtils.isEmptyString(marketCode) && orderTypes == null) {
            updateOrderType(marketCode);
        }
    }

    /**
     * Creates the fixed two-row list, a limit order with code "0" and a market order with code
     * "1", only when none exists, so a list already in place and the index pointing into it are
     * kept.
     */
    public void initOrderTypes(String str) {
        if (orderTypes == null) {
            orderTypes = new String[][]{new String[]{"限价委托", "0"}, new String[]{"市价委托 最优五档即时成交剩余撤销", "1"}};
        }
    }

    /**
     * Shows the selected order type and sets the price input to match. An index past the list end,
     * or a missing label view, changes nothing.
     */
    public void updateOrderType(String str) {
        initOrderTypes(str);
        if (weituoText != null && orderTypes != null && orderTypes.length > 0 && orderTypeIndex < orderTypes.length) {
            String displayText = orderTypes[orderTypeIndex][0];
            // Only the text after the first space is shown: the market-order label "市价委托
            // 最优五档即时成交剩余撤销" appears as "最优五档即时成交剩余撤销".
            int spaceIndex = displayText.indexOf(" ");
            if (spaceIndex > 0) {
                displayText = displayText.substring(spaceIndex + 1, displayText.length());
            }

            weituoText.setText(displayText);
            // A market order puts its label into the price input and disables it; confirmOrder
            // then leaves the stored price as it is.
            if (!orderTypes[orderTypeIndex][1].equals("0")) {
                setEditTextWithFlag(priceEdit, "市价委托", "setShiJiaWeiTuo");
                priceEdit.setClickable(false);
                priceEdit.setEnabled(false);
                priceEdit.setFocusable(false);
            } else {
                // The last known price is written back only while the order type is being changed,
                // so that switching from market to limit restores a number in place of the market
                // label.
                if (orderTypeChanging) {
                    setEditTextWithFlag(priceEdit, price, "setShiJiaWeiTuo esle");
                }

                priceEdit.setClickable(true);
                priceEdit.setEnabled(true);
                priceEdit.setFocusable(true);
            }
        }
    }

    /**
     * Entry point for both asking and ordering: while busy it does nothing, when requesting is set
     * it submits the order, and otherwise it asks for order data for the current code. Only the
     * second argument reaches the part of sendRequest that adds the account fields.
     */
    public void requestOrderInfo(boolean needProgress, boolean isRefreshAccount) {
        if (busy) {
            return;
        }
        if (!requesting) {
            if (!QuoteUtils.isEmptyString(stockCode)) {
                sendRequest(tradeType == 81001 ? 30150 : 30151, needProgress, isRefreshAccount);
            } else {
                loading = false;
            }
        } else {
            submitOrder();
        }
    }

    public void requestQuote(boolean isRefresh) {
        requestOrderInfo(isRefresh, false);
    }

    /**
     * Builds the order-data request for the current user and code. Account type and account are
     * added only when the third argument is true, and the typed price only after the price has
     * been edited in buy mode.
     */
    private void sendRequest(int reqType, boolean isRefreshAccount, boolean needRefreshStock) {
        Map<String, String> params = new HashMap();
        params.put("UserId", userId);
        params.put("InnerAccount", innerAccount);
        params.put("STOCKCODE", stockCode);
        if (needRefreshStock) {
            params.put("WTACCOUNTTYPE", wtAccountType);
            params.put("WTACCOUNT", wtAccount);
        }

        if (priceEditing && priceEdit != null) {
            params.put("PRICE", priceEdit.getText().toString());
        }

        ProgressRequest.sendRequest(reqType, params, true, new TradeErrorCallback(this, reqType));
    }

    /**
     * Processes a 30150 or 30151 reply. A GRID2 with at least two rows short-cuts to message 562.
     * Otherwise a MaxCount of zero or less clears the accounts and the maximum, and any other
     * value fills price step, volume unit, name, code, price, accounts, market code and commission
     * state before message 565 is posted with the request type in arg1.
     */
    void handleResponse(int responseEvent, ResponseData response) {
        String grid2 = response.getString("GRID2");
        if (!QuoteUtils.isEmptyString(grid2)) {
            gridRows = null;
            gridRows = parseGrid(grid2);
            if (gridRows != null && gridRows.length >= 2) {
                Message msg = new Message();
                msg.what = 562;
                handler.sendMessage(msg);
                return;
            }
        }

        int maxCount = response.getInt("MaxCount");
        if (maxCount <= 0) {
            accountRows = null;
            maxQuantity = "";
        } else {
            String upPrice = response.getString("UpPrice", "");
            String downPrice = response.getString("DownPrice", "");
            if (quoteWidget != null) {
                quoteWidget.setStockInfo(upPrice, downPrice, stockCode);
            }

            // Example: level 3 gives a step of 0.001 and a volume unit of powersOfTen[3]. Levels
            // of zero or less fall back to level 2 and a step of 0.01; a level above 4 keeps the
            // previous step but still indexes powersOfTen.
            volumeLevel = response.getInt("Volume");
            if (volumeLevel > 0) {
                if (volumeLevel == 1) {
                    priceStepShown = 0.1F;
                    priceStep = 0.1F;
                } else if (volumeLevel == 2) {
                    priceStepShown = 0.01F;
                    priceStep = 0.01F;
                } else if (volumeLevel == 3) {
                    priceStepShown = 0.001F;
                    priceStep = 0.001F;
                } else if (volumeLevel == 4) {
                    priceStepShown = 1.0E-4F;
                    priceStep = 1.0E-4F;
                }

                volumeUnit = (int) QuoteUtils.powersOfTen[volumeLevel];
            } else {
                volumeLevel = 2;
                priceStepShown = 0.01F;
                priceStep = 0.01F;
                volumeUnit = (int) QuoteUtils.powersOfTen[volumeLevel];
            }

            // A missing title also clears the price, so a stock that was not recognised leaves no
            // stale price behind.
            String newStockName = response.getString("Title");
            if (newStockName != null) {
                stockName = newStockName;
            } else {
                stockName = "";
                price = "";
            }

            String newStockCode = response.getString("StockCode");
            if (!QuoteUtils.isEmptyString(newStockCode)) {
                stockCode = newStockCode;
            }

            // ContactId takes precedence over Price; when both are empty, the previous price is
            // kept.
            String confirmedPrice = response.getString("ContactId");
            if (!QuoteUtils.isEmptyString(confirmedPrice)) {
                price = confirmedPrice;
            } else {
                String orderPrice = response.getString("Price");
                if (!QuoteUtils.isEmptyString(orderPrice)) {
                    price = orderPrice;
                }
            }

            // Marks this code as confirmed for confirmOrder and selects the first account row
            // again.
            lastStockCode = stockCode;
            accountIndex = 0;
            String grid = response.getString("Grid");
            marketCode = response.getString("marketcode");
            // Only rows whose column 1 starts with the reply's market code are kept; with no
            // market code, every row is kept.
            accountRows = parseGridRows(grid, marketCode);
            if (accountRows != null && accountIndex < accountRows.length) {
                maxQuantity = accountRows[accountIndex][2];
            }

            // Without a market code in the reply, the first account row's type stands in for it.
            if (QuoteUtils.isEmptyString(marketCode) && accountRows != null) {
                marketCode = accountRows[0][1];
            }

            // Only a buy reply (30150) carries the commission status and bank message; a
            // non-numeric CommBatchEntrustInfo makes Integer.parseInt throw.
            if (responseEvent == 30150) {
                String commInfo = response.getString("CommBatchEntrustInfo");
                commStatus = Integer.parseInt(QuoteUtils.isEmptyString(commInfo) ? "-2" : commInfo);
                bankMoney = response.getString("BankMoney");
                if (QuoteUtils.isEmptyString(bankMoney)) {
                    bankMoney = "";
                }
            } else {
                commStatus = -2;
                bankMoney = "";
            }

            Message msg = new Message();
            msg.what = 565;
            msg.arg1 = responseEvent;
            handler.sendMessage(msg);
        }
    }

    /**
     * Splits a "\r\n"-separated, "|"-delimited grid and drops the first line as the header.
     * Returns null for empty input or when no data row matches the market code.
     */
    private String[][] parseGridRows(String gridData, String marketCode) {
        if (!QuoteUtils.isEmptyString(gridData)) {
            String processedData = gridData;
            // A line break is added to single-line input so that split still returns that line as
            // its first element; since split drops trailing empty strings, such input has only a
            // header and yields null.
            if (gridData.indexOf(new StringBuilder("\r\n").toString()) < 0) {
                processedData = new StringBuilder(String.valueOf(gridData)).append("\r\n").toString();
            }

            List<String[]> accountList = new ArrayList();
            String[] rows = processedData.split("\r\n");

            for (int i = 1; i < rows.length; ++i) {
                String row = rows[i];
                if (!QuoteUtils.isEmptyString(row)) {
                    String[] fields = QuoteUtils.split2(row, "|");
                    if (fields != null && fields.length > 0
                            && (QuoteUtils.isEmptyString(marketCode) || fields[1].startsWith(marketCode))) {
                        accountList.add(fields);
                    }
                }
            }

            if (accountList.isEmpty()) {
                return null;
            } else {
                String[][] accounts = new String[accountList.size()][];
                accountList.toArray(accounts);
                return accounts;
            }
        } else {
            return null;
        }
    }

    /**
     * Sends the order for the selected account row (column 1 as type, column 0 as account) with
     * the stored price and quantity, so accountRows must be non-null and accountIndex within
     * range. Direction is B in buy mode and S in sell mode.
     */
    final void submitOrder() {
        Map<String, String> params = new HashMap();
        params.put("UserId", userId);
        params.put("InnerAccount", innerAccount);
        params.put("WTAccountType", accountRows[accountIndex][1]);
        params.put("WTAccount", accountRows[accountIndex][0]);
        params.put("StockCode", stockCode);
        params.put("Price", price);
        params.put("Volume", quantity);
        params.put("Direction", tradeType == 81001 ? "B" : "S");
        params.put("PriceType", priceType == 0 ? "0" : "U");
        ProgressRequest.sendRequest(30110, params, true, new OrderResultCallback(this));
        // The pending-submit flag is cleared right after the send, so the next requestOrderInfo
        // asks for order data again.
        requesting = false;
    }

    /**
     * Asks for up to 999 holdings starting at position 1; the reply is processed by
     * handleStockIndexes.
     */
    final void queryHoldings() {
        Map<String, String> params = new HashMap();
        params.put("UserId", userId);
        params.put("InnerAccount", innerAccount);
        params.put("StartPos", "1");
        params.put("MaxCount", "999");
        ProgressRequest.sendRequest(30117, params, true, new TradeRefreshCallback(this));
        requesting = false;
    }

    /**
     * Reads the grid column indexes of a holdings reply and stores the rows in holdingRows and in
     * the app controller. A negative MaxCount shows the reply's error message and leaves the rows
     * untouched.
     */
    void handleStockIndexes(ResponseData response) {
        stockIndex = response.getInt("StockIndex", -1);
        // The stock column may come under either key; the name column falls back to the StockName
        // key and then to the stock column itself, so the picker still has a second value to show.
        if (stockIndex < 0) {
            stockIndex = response.getInt("StockCodeIndex", -1);
        }

        appConfig.rowSelection = stockIndex;
        accountIdIndex = response.getInt("AccountIndex", -1);
        marketCodeIndex = response.getInt("MarketCodeIndex", -1);
        stockNameIndex = response.getInt("StockNameIndex", -1);
        if (stockNameIndex == -1) {
            stockNameIndex = response.getInt("StockName", -1);
            if (stockNameIndex == -1) {
                stockNameIndex = stockIndex;
            }
        }

        appConfig.colSelection = stockNameIndex;
        kyIndex = response.getInt("KYIndex", -1);
        int maxCount = response.getInt("MaxCount");
        if (maxCount < 0) {
            showDialog("提示信息", response.getString("ErrorMessage"), null);
        } else {
            String grid = response.getString("Grid");
            if (grid != null) {
                // Rows are split by the number of carriage returns in the grid; message 565 with
                // arg1 30117 tells the handler that the holdings have changed.
                holdingRows = LinkRequest.splitRows(grid, LinkRequest.countChar(grid, '\r'));
                Message msg = new Message();
                msg.what = 565;
                msg.arg1 = 30117;
                handler.sendMessage(msg);
                appConfig.stockTable = holdingRows;
            }
        }
    }

    /**
     * Asks for the tradable amount of one specific account and stock (request 30161);
     * showAccountInfo uses it for any sell-mode account other than the first.
     */
    private void queryWtAccount(String accountCode, String accountType, String stockCode) {
        Map<String, String> params = new HashMap();
        params.put("UserId", userId);
        params.put("InnerAccount", innerAccount);
        params.put("WTACCOUNT", accountCode);
        params.put("WTACCOUNTTYPE", accountType);
        params.put("StockCode", stockCode);
        ProgressRequest.sendRequest(30161, params, true, new MaxCountCallback(this));
    }

    /**
     * Refreshes only the page on screen: quotes on page 0 and chart data on page 1; any other page
     * is left alone.
     */
    private void refreshCurrent() {
        if (viewPager.getCurrentItem() == 0 && quoteWidget != null) {
            quoteWidget.refreshQuotes();
        } else if (viewPager.getCurrentItem() == 1) {
            tradeSettingView.requestData(true);
        }
    }

    @Override
    public void onToggle(boolean isVisible) {
        refreshCurrent();
    }

    /**
     * Like parseGridRows but without filtering, and it needs more than two lines: for
     * "h\r\na\r\nb" the result has rows a and b. Blank or unsplittable lines leave null entries,
     * and two lines or fewer return null.
     */
    private String[][] parseGrid(String gridStr) {
        String[][] grid2 = (String[][]) null;
        if (gridStr != null) {
            String processedData = gridStr;
            if (gridStr.indexOf(new StringBuilder("\r\n").toString()) < 0) {
                processedData = new StringBuilder(String.valueOf(gridStr)).append("\r\n").toString();
            }

            String[] lines = processedData.split("\r\n");
            int lineCount = lines.length;
            if (lineCount > 2) {
                grid2 = new String[lineCount - 1][];

                for (int i = 1; i < lineCount; ++i) {
                    String line = lines[i];
                    if (!QuoteUtils.isEmptyString(line)) {
                        String[] fields = QuoteUtils.split2(line, "|");
                        if (fields != null && fields.length > 0) {
                            grid2[i - 1] = fields;
                        }
                    }
                }
            }
        }

        return grid2;
    }

    /**
     * Returns the account of the first row whose column 1 equals the type, or "" when there is no
     * match or no usable row.
     */
    final String getAccountByType(String accountType) {
        if (accountRows != null && accountRows.length > 0 && accountRows[0] != null && accountRows[0].length > 1) {
            for (int i = 0; i < accountRows.length; ++i) {
                if (accountRows[i][1].equals(accountType)) {
                    return accountRows[i][0];
                }
            }
        }

        return "";
    }

    /**
     * Shows the amount next to the can-buy or can-sell label; the tag is only written to the log.
     */
    public void setCountText(String amount, String tag) {
        if (volumeText != null) {
            volumeText.setText(amount);
        }
        Logger.log("setCountTextView", "flag=" + tag);
    }

    /**
     * Switches the code input between two forms: while focused it allows six characters and holds
     * the bare code; otherwise it allows 100 characters and shows "code name", or stays empty when
     * no code is set.
     */
    final void updateCodeFilter(String flag) {
        if (codeEdit != null) {
            if (codeEdit.hasFocus()) {
                codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                setEditText(codeEdit, stockCode);
            } else {
                codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                if (!QuoteUtils.isEmptyString(stockCode)) {
                    setEditText(codeEdit, new StringBuilder(String.valueOf(stockCode)).append(" ").append(stockName)
                            .toString());
                } else {
                    setEditText(codeEdit, "");
                }
            }
        }

        Logger.log("setCountTextView", "flag=" + flag);
    }

    /**
     * Writes text and moves the cursor to the end when the text is non-empty; the flag argument
     * plays no part in the result.
     */
    void setEditTextWithFlag(EditText editText, String text, String flag) {
        editText.setText(text);
        if (!QuoteUtils.isEmptyString(text)) {
            editText.setSelection(editText.length());
        }
    }

    void setEditText(EditText editText, String text) {
        editText.setText(text);
        if (!QuoteUtils.isEmptyString(text)) {
            editText.setSelection(editText.length());
        }
    }

    // Shows the estimated amount (price x volume) above the quote area.
    public void adjustPriceStep() {
        // Price is parsed from the price input and volume from the volume input. Example: price
        // 10.5 and volume 200 give 2100.00, and with holdCount 3 the result is 6300.00. A price of
        // 0.00001 or less hides nothing and shows nothing.
        float onClick = QuoteUtils.parseFloatOrDefault(priceEdit.getText().toString());  // 价格
        float arg1 = QuoteUtils.parseFloatOrDefault(volumeEdit.getText().toString());  // 数量
        if (onClick > 1.0E-5F && arg1 >= 0.0F) {
            float estimatedAmount = onClick * arg1;  // 预估金额
            if (holdCount > 0) {
                estimatedAmount *= (float) holdCount;
            }
            String format = new StringBuilder("%.").append(2).append("f").toString();
            String amountStr = String.format(format, Float.valueOf(estimatedAmount));
            amountText.setVisibility(View.VISIBLE);
            amountText.setText(amountStr);
            // If the label has drifted to or below the bottom of the quote frame, it is moved back
            // up to three quarters of a row.
            if (amountText.getY() >= (float) quoteFrame.getHeight()) {
                amountText.setY((float) (unitHeight * 3 / 4));
            }

            scheduleRefresh();
        }

        // The click time is recorded even when no amount could be computed.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Posts RefreshTimerTask to run on this view's thread one second later.
     */
    public void scheduleRefresh() {
        postDelayed(new RefreshTimerTask(this), 1000L);
    }

    /**
     * Builds the stock picker from holdingRows: in buy mode up to five recent rows plus a
     * clear-history row, in sell mode every holding. It refuses while busy, when the column
     * indexes are unknown, when there are no rows, or when an index lies outside the first row.
     */
    public void showPositionPicker(int event) {
        if (busy) {
            return;
        }

        if (event == 117) {
            // 检查是否有持仓数据
            if (this.holdingRows == null || stockIndex <= holdingRows[0].length) {
                // The two-row grid whose first row has a single field counts as having no
                // holdings, the same as null or empty.
                if (this.stockIndex >= 0 && this.stockNameIndex >= 0) {
                    if (this.holdingRows == null || this.holdingRows.length <= 0
                            || this.holdingRows.length == 2 && this.holdingRows[0].length == 1) {
                        showDialog("提示信息", "您尚无持仓。", null);
                        return;
                    }

                    if (this.stockIndex >= this.holdingRows[0].length
                            || this.stockNameIndex >= this.holdingRows[0].length
                            || this.kyIndex >= 0 && this.kyIndex >= this.holdingRows[0].length) {
                        showDialog("提示信息", "参数错误!", null);
                        return;
                    }

                    // Only buy mode gets the extra clear-history row, and only buy mode caps the
                    // list at five stocks.
                    boolean showClearButton = this.tradeType == 81001;
                    int itemCount = showClearButton ? Math.min(5, this.holdingRows.length) : this.holdingRows.length;
                    // 股票代码 | 股票名称，买入时末行为清除历史记录
                    String[][] rows = new String[itemCount + (showClearButton ? 1 : 0)][2];
                    for (int i = 0; i < itemCount; ++i) {
                        rows[i] = new String[]{this.holdingRows[i][this.stockIndex], this.holdingRows[i][this.stockNameIndex]};
                    }
                    if (rows != null) {
                        if (showClearButton) {
                            rows[rows.length - 1] = new String[]{"清除历史记录", ""};
                        }

                        // 显示股票选择面板
                        PageConfig pageConfig = new PageConfig(0, 0, 0, 0);
                        pageConfig.width = this.getWidth();
                        // Shows at most five stock rows, or six with the clear row, each one unit
                        // row plus one dp high. Example: with a row height of 60px and 1dp of 3px,
                        // six rows give 6 * 63 = 378px.
                        pageConfig.height = Math.min(rows.length, showClearButton ? 6 : 5) * (this.unitHeight + (this.appConfig.dpToPixels(1)));
                        pageConfig.left = 0;
                        int[] ints = new int[2];
                        // The popup is anchored at the account row when it is shown, and otherwise
                        // at the price row.
                        if (this.accountLayout.getVisibility() != View.GONE) {
                            this.accountLayout.getLocationInWindow(ints);
                        } else {
                            this.priceLayout.getLocationInWindow(ints);
                        }

                        pageConfig.top = ints[1];
                        PopupSpinner popup = new PopupSpinner(
                                this.getContext(),
                                pageConfig,
                                117,
                                this.unitHeight,
                                rows,
                                this.stockIndex,
                                new int[]{0, 1},
                                0,
                                0,
                                new SizeChangeListener(this)
                        );
                        popup.setItemLayoutRes(R.layout.tzt_widgetspinner_listviewlayout_seltradestock);
                        popup.setSelectedLayoutRes(R.layout.trade_simulate_zlt_spinner_item_stock);
                        popup.setDividerRes(R.drawable.trade_simulate_popup_divider);
                        popup.setBackgroundColor(this.getContext().getResources().getColor(R.color.bg_white_vr_trade));
                        // Id 999999 comes back through onSelectItem when the clear-history row is
                        // chosen.
                        if (showClearButton) {
                            popup.setEmptyIconRes(999999);
                        }

                        popup.show();
                        popup.setIcon(this.stockSpinner, "tzt_tradeaccount_sel");
                        this.setAccountIcon(this.stockSpinner, true);
                    }
                } else {
                    showDialog("提示信息", "您暂无持仓。", null);
                }
            }
        }
    }

    /**
     * Runs for focus changes of the price and volume inputs, and is also called directly by
     * adjustPrice. Synchronized, so timer replacement and focus moves from different callers do
     * not interleave.
     */
    public synchronized void onEditFocusChanged(EditText editText, boolean hasFocus) {
        // Focus is moved away from the code input onto the minus-volume button, so the code field
        // never stays focused through this path.
        if (editText == codeEdit) {
            codeEdit.clearFocus();
            subVolumeText.setFocusable(true);
            subVolumeText.setFocusableInTouchMode(true);
            subVolumeText.requestFocus();
        } else {
            updateCodeFilter("onFocusChange");
            updateClearIcon();
            // After the price has been edited in buy mode and the field loses focus, the typed
            // price is flagged for the next request and a task is scheduled 500 ms later. Any
            // earlier timer is cancelled first, so a burst of changes runs the task only once.
            if (editText == priceEdit && priceEdit.isEnabled() && priceEdit.isClickable() && !hasFocus
                    && tradeType == 81001) {
                priceEditing = true;
                HandlerTimerTask timerTask = new HandlerTimerTask(this);
                if (timer != null) {
                    timer.cancel();
                }

                timer = null;
                timer = new Timer();
                timer.schedule(timerTask, 500L);
            }
        }
    }

    /**
     * Adds a StockCodeTextWatcher to any input it is given; it is used for the code, price and
     * volume fields alike.
     */
    public void addPriceWatcher(EditText editText) {
        editText.addTextChangedListener(new StockCodeTextWatcher(this, editText));
    }

    public void setAccountIcon(ImageView imageView, boolean isOn) {
        if (isOn) {
            imageView.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_tradeaccount_sel_on"));
        } else {
            imageView.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_tradeaccount_sel"));
        }
    }

    void setWeituoIcon(ImageView imageView, boolean isOn) {
        if (isOn) {
            imageView.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_jyaccount_sjwtsel_on"));
        } else {
            imageView.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_jyaccount_sjwtsel"));
        }
    }

    /**
     * The delete icon shows only while the code input is focused and not empty; otherwise a blank
     * image takes its place.
     */
    final void updateClearIcon() {
        if (codeEdit.hasFocus() && !QuoteUtils.isEmptyString(codeEdit.getText().toString())) {
            clearCodeIcon.setImageResource(
                    QuoteUtils.getDrawableId(getContext(), "tzt_widgetspinner_delimage"));
        } else {
            clearCodeIcon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_blank"));
        }
    }

    /**
     * The account row is shown only when there is more than one account to choose from; a relayout
     * is then scheduled after 500 ms.
     */
    private void updateAccountVisibility() {
        if (accountRows != null && accountRows.length > 1) {
            accountLayout.setVisibility(VISIBLE);
        } else {
            accountLayout.setVisibility(GONE);
        }

        scheduleTabLayout();
    }

    private void bindNewestPriceClick(TextView newestTextView) {
        newestTextView.setOnClickListener(new PriceClickListener(this, newestTextView));
    }

    private void bindVolumeClick(TextView volumeTextView) {
        volumeTextView.setOnClickListener(new VolumeClickListener(this));
    }

    /**
     * Steps the price by one tick and clamps it at zero. Example with volumeUnit 100 and priceStep
     * 0.01, assuming the decimal scale also comes out as 100: 10.50 becomes 1050 hundredths, plus
     * 100 * (0.01 * 100) / 100 = 1, giving 1051, shown as "10.51" with two decimals. It does
     * nothing without a stock code.
     */
    void adjustPrice(boolean isIncrease) {
        if (!QuoteUtils.isEmptyString(stockCode)) {
            String priceText = priceEdit.getText().toString();
            double currentPrice = QuoteUtils.parseDoubleOrDefault(priceText, 0.0);
            // The digit count of the scale sets the shown decimals: a scale of 1000 gives "%.3f".
            int decimalScale = Math.max(QuoteUtils.getDecimalScale(priceEdit.getText().toString(), this.volumeUnit), this.volumeUnit);
            int scale = String.valueOf(decimalScale).length() - 1;
            // The 1.0E-5 is added before truncating so that a price stored slightly under its
            // value, such as 10.4999999, is not cut down by a whole tick.
            int newPrice = (int) ((isIncrease ? 1 : -1) * (decimalScale * (this.priceStep * this.volumeUnit)) / this.volumeUnit
                    + (int) ((currentPrice + 1.0E-5) * decimalScale));
            if (newPrice < 0) {
                newPrice = 0;
            }

            String format = new StringBuilder("%.").append(scale).append("f").toString();
            String newPriceText = String.format(format, Float.valueOf((float) newPrice / decimalScale));
            setEditTextWithFlag(priceEdit, newPriceText, "doDownPrice");
            // Treats the step as a finished edit, which in buy mode flags the price and schedules
            // the delayed task.
            onEditFocusChanged(priceEdit, false);
        }
    }

    /**
     * Adds or removes volumeStep shares, counting an unreadable or negative value as zero and
     * never going below zero. Example: 300 with a step of 100 becomes 200 on minus and 400 on
     * plus.
     */
    void adjustVolume(boolean isIncrease) {
        if (!QuoteUtils.isEmptyString(stockCode)) {  // 已选择股票
            int currentVolume = QuoteUtils.parseIntOrDefault(volumeEdit.getText().toString());
            if (currentVolume < 0) {
                currentVolume = 0;
            }

            int newVolume = currentVolume + (isIncrease ? 1 : -1) * this.volumeStep;
            if (newVolume < 0) {
                newVolume = 0;
            }

            setEditTextWithFlag(volumeEdit, String.valueOf(newVolume), isIncrease ? "doUpCount" : "doDownCount");
        }
    }

    private String getTradeActionName() {
        return this.tradeType == 81001 ? "买入" : "卖出";
    }

    /**
     * Checks the form and opens the matching confirmation; nothing is sent from here. The code is
     * taken from the input up to its first space, because the unfocused input shows "code name".
     */
    private void confirmOrder() {
        String actionName = getTradeActionName();

        // 获取股票代码
        String stockCodeText = codeEdit.getText().toString();
        if (!QuoteUtils.isEmptyString(stockCodeText)) {
            int spaceIndex = stockCodeText.indexOf(" ");
            if (spaceIndex > 0) {
                stockCode = stockCodeText.substring(0, spaceIndex);
            } else {
                stockCode = stockCodeText;
            }
        } else {
            stockCode = stockCodeText;
        }

        // 获取价格和数量
        String priceText = priceEdit.getText().toString();
        // The quantity field is overwritten from the input before any check, so a rejected attempt
        // still changes it.
        quantity = volumeEdit.getText().toString();

        // 校验股票代码
        if (QuoteUtils.isEmptyString(lastStockCode) || !lastStockCode.equals(stockCode)) {
            // Only a code confirmed by the last reply that listed accounts may be ordered; typing
            // a new code without waiting for its data is rejected here.
            showDialog("提示信息", "请输入股票代码!", "取消");
        } else if (!QuoteUtils.isNumeric(stockCode)) {
            showDialog("提示信息", "请输入股票代码!", "取消");
        } else if (!QuoteUtils.isPositiveDecimal(priceText, true) && QuoteUtils.parseIntOrDefault(priceText) < 0
                && orderTypes != null && orderTypeIndex < orderTypes.length
                && orderTypes[orderTypeIndex][1].equals("0")) {
            // 校验价格
            showDialog("提示信息", "请输入" + actionName + "价格!", "取消");
        } else {
            // 限价委托时取输入的价格
            if (orderTypes == null ||
                    (orderTypes != null && orderTypeIndex < orderTypes.length &&
                            orderTypeIndex >= 0 && orderTypes[orderTypeIndex][1].equals("0"))) {
                // The typed price is stored only for limit orders, or when no order-type list
                // exists; a market order keeps the stored price and shows the market label
                // instead.
                price = priceText;
            }

            // 数量校验
            if (QuoteUtils.isEmptyString(quantity)) {
                showDialog("提示信息", "请输入" + actionName + "数量!", "取消");
            } else if (accountRows != null && accountRows.length >= 1
                    && !QuoteUtils.isEmptyString(accountRows[accountIndex][0])) {
                appConfig.hideKeyboard();

                // 构建确认消息
                String message = "账号:" + accountRows[accountIndex][0] +
                        "\r\n股票代码:" + stockCode +
                        "\r\n股票名称:" + stockName +
                        "\r\n" + getTradeActionName() + "价格:" + price +
                        "\r\n" + getTradeActionName() + "数量:" + quantity +
                        "\r\n是否同意发出该笔委托?";
                // For market orders the price line of the message is replaced by the order-type
                // text starting at its first space.
                if (orderTypes != null && orderTypeIndex < orderTypes.length) {
                    if (orderTypes[orderTypeIndex][1].equals("0")) {
                        // 限价委托
                        message = "账号:" + accountRows[accountIndex][0] +
                                "\r\n股票代码:" + stockCode +
                                "\r\n股票名称:" + stockName +
                                "\r\n" + getTradeActionName() + "价格:" + price +
                                "\r\n" + getTradeActionName() + "数量:" + quantity +
                                "\r\n是否同意发出该笔委托?";
                    } else {
                        // 市价委托
                        String orderTypeText = orderTypes[orderTypeIndex][0];
                        if (orderTypeText.indexOf(" ") > 0) {
                            orderTypeText = orderTypeText.substring(orderTypeText.indexOf(" "), orderTypeText.length());
                        }

                        message = "账号:" + accountRows[accountIndex][0] +
                                "\r\n股票代码:" + stockCode +
                                "\r\n股票名称:" + stockName +
                                "\r\n委托方式:" + orderTypeText +
                                "\r\n" + getTradeActionName() + "数量:" + quantity +
                                "\r\n是否同意发出该笔委托?";
                    }
                }

                // 交易确认对话框的内容
                String[][] confirmData = new String[4][4];
                // Four rows of {label, label colour, value, value colour} for the trade dialog;
                // quantity and price are the highlighted values.
                confirmData[0] = new String[]{"股票名称:", "#cccccc", stockName, "#000000"};
                confirmData[1] = new String[]{"股票代码:", "#cccccc", stockCode, "#000000"};
                confirmData[2] = new String[]{getTradeActionName() + "数量:", "#cccccc", quantity, "#FF0000"};
                confirmData[3] = new String[]{getTradeActionName() + "价格:", "#cccccc", price, "#FF0000"};

                // 市价单显示
                if (orderTypes != null && orderTypeIndex < orderTypes.length &&
                        !orderTypes[orderTypeIndex][1].equals("0")) {
                    confirmData[3][2] = "市价委托";
                }

                // In buy mode the commission status picks the dialog: -1 shows only the bank
                // message, 0 appends it to the text confirmation, and 1 or -2 opens the trade
                // dialog. Any other value, or an empty bank message with -1 or 0, opens nothing.
                // Sell mode always opens the trade dialog.
                if (tradeType == 81001) {
                    if (commStatus == -1) {
                        if (!QuoteUtils.isEmptyString(bankMoney)) {
                            showDialog("提示信息", bankMoney, "取消");
                        }
                    } else if (commStatus == 0) {
                        if (!QuoteUtils.isEmptyString(bankMoney)) {
                            showConfirmDialog(new StringBuilder(String.valueOf(message)).append("\r\n")
                                    .append(bankMoney).toString());
                        }
                    } else if (commStatus == 1 || commStatus == -2) {
                        showOrderConfirm(confirmData);
                    }
                } else {
                    showOrderConfirm(confirmData);
                }
            } else {
                showDialog("提示信息", "您暂无该类市场的股东账户，如需开通可咨询您的客户经理或00000。", "取消");
            }
        }
    }

    private void showConfirmDialog(String message) {
        CommonDialog.showDialog(getContext(), "提示信息", message, false, new ResetCallback(this));
    }

    private void showOrderConfirm(String[][] confirmData) {
        DialogHelper.showTradeDialog(getContext(), "交易确认", confirmData, new ResetCallbackAlt(this));
    }

    /**
     * An orderId of zero or more counts as success and clears the stock, price, quantity, maximum,
     * accounts and order types, then resets the order-type display on the UI thread. The first and
     * third arguments do not affect the result.
     */
    public boolean resetIfValid(int type, int orderId, int result) {
        final boolean isSuccess = orderId >= 0;
        if (isSuccess) {
            this.requesting = false;
            this.resetStockState();
            this.stockCode = "";
            this.price = "";
            this.quantity = "";
            this.maxQuantity = "";
            this.orderTypes = null;
            AppController.currentActivity.runOnUiThread(new EntrustModeReset(this));
            if (this.tradeListener != null) {
                this.tradeListener.clearStockCode();
            }
        }

        return isSuccess;
    }

    /**
     * Wipes the whole form and every page. Synchronized like onEditFocusChanged, since both
     * rewrite shared form state.
     */
    public synchronized void clearAll() {
        if (chartView != null) {
            chartView.reset();
        }

        if (tradeSettingView != null) {
            tradeSettingView.setStock((StockItem) null, 0);
        }

        this.busy = false;
        this.wtAccountType = "";
        this.wtAccount = "";
        Logger.log("WBDDD", "clear");
        this.holdCount = -1;
        this.requesting = false;
        // accountRows is nulled before showAccountInfo runs, so the account label falls back to
        // its prompt and updateAccountVisibility hides the row.
        this.resetStockState();
        this.stockCode = "";
        this.price = "";
        this.quantity = "";
        this.maxQuantity = "";
        this.showAccountInfo(this.accountIndex);
        this.updateAccountVisibility();
        this.price = "";
        // With price just set to "", the price input is always emptied; the volume input is
        // emptied because quantity was cleared two lines earlier.
        if (this.priceEdit.getText().toString().equals("")
                || QuoteUtils.isEmptyString(this.price)) {
            this.setEditTextWithFlag(this.priceEdit, this.price,
                    "ClearCodeInfo");
        }

        if (this.volumeEdit.getText().toString().equals("")
                || this.quantity != null && this.quantity.equals("")) {
            this.setEditTextWithFlag(this.volumeEdit, this.quantity,
                    "ClearCodeInfo");
        }

        if (amountText != null) {
            amountText.setText("");
        }

        // The order type returns to the first entry and the list is dropped, so initOrderTypes
        // builds it again the next time it is needed.
        if (weituoText != null) {
            orderTypeIndex = 0;
            weituoText.setText("委托方式");
            orderTypes = null;
        }

        newestPriceText.setTextColor(-4473925);
        newestPriceText.setText("--");
        setCountText("--", new StringBuilder(
                "JYBuyOrSell.doDealAfterGetData,n_sMaxCount=").append(
                maxQuantity).toString());
        if (chartView != null) {
            chartView.setLocked(false);
            chartView.invalidate();
        }

        if (tradeListener != null) {
            tradeListener.clearStockCode();
        }

        if (quoteWidget != null) {
            quoteWidget.resetStock();
        }
    }

    /**
     * Clears the per-stock data shared by clearAll and resetIfValid; the market code is cleared
     * too, so the next reply decides which accounts to keep.
     */
    private void resetStockState() {
        accountRows = null;
        stockName = "";
        maxQuantity = "";
        priceEditing = false;
        marketCode = "";
    }

    // Formats an integer amount, shortening it with 万/亿 and the given decimal places.
    String formatAmount(String amount, int decimalPlaces) {
        // Examples: "123456789" becomes "1.23456789", is cut to "1.23" and shown as "1.23亿";
        // "50000.7" drops its fraction to "50000", then "5.0000" becomes "5.00万"; "10000" and
        // "9999" stay whole with no unit; "0" is returned as "0". Negative integers are returned
        // unchanged, and an empty input gives "".
        String result = "";
        if (QuoteUtils.isEmptyString(amount)) {
            result = "";
        } else {
            String integerPart = amount;
            // Any fraction is dropped before the value is looked at, so 12.9 is treated as 12.
            int dotIndex = integerPart.indexOf(".");
            if (dotIndex > 0) {
                integerPart = integerPart.substring(0, dotIndex);
            }

            result = integerPart;
            if (result.indexOf("-") >= 0) {
                int intValue = QuoteUtils.parseIntOrDefault(result);
                if (intValue < 0) {
                    return result;
                }
            }

            // Long.parseLong throws for text that is not a whole number, for example "12a".
            long longValue = Long.parseLong(result);
            String unit = "";
            if (longValue > 0L) {
                float floatValue = longValue;
                boolean hasUnit = false;
                // The thresholds are strict: exactly 100000000 is shown as 10000.00万, not as 亿.
                if (Math.abs(floatValue) > 1.0E8f) {
                    hasUnit = true;
                    unit = "亿";
                    result = new StringBuilder(String.valueOf(result.substring(0, result.length() - 8)))
                            .append(".").append(result.substring(result.length() - 8, result.length())).toString();
                } else if (Math.abs(floatValue) > 10000.0f) {
                    hasUnit = true;
                    unit = "万";
                    result = new StringBuilder(String.valueOf(result.substring(0, result.length() - 4)))
                            .append(".").append(result.substring(result.length() - 4, result.length())).toString();
                }

                // The decimals are cut by truncating the string, before DecimalFormat is applied,
                // so "1.239" with two places becomes "1.23" and is not rounded to "1.24".
                int dotPos = result.indexOf(".");
                if (dotPos > 0) {
                    int decimalLength = result.substring(dotPos + 1).length();
                    if (decimalPlaces < decimalLength) {
                        result = result.substring(0, dotPos + 1 + decimalPlaces);
                    }
                }

                float numericValue = QuoteUtils.parseFloatOrDefault(result);

                String baseFormat = "";
                // Numbers without a unit are always shown as whole numbers, whatever decimalPlaces
                // asks for.
                int actualPlaces = hasUnit ? decimalPlaces : 0;
                if (actualPlaces > 0) {
                    baseFormat = "0.";
                } else {
                    baseFormat = "0";
                }

                for (int i = 0; i < actualPlaces; ++i) {
                    baseFormat = new StringBuilder(String.valueOf(baseFormat)).append("0").toString();
                }

                result = new DecimalFormat(baseFormat).format(numericValue);
                // A leading dot is guarded against by putting a zero in front of it.
                if (result.startsWith(".")) {
                    result = new StringBuilder("0").append(result).toString();
                }
            }

            result = new StringBuilder(String.valueOf(result)).append(unit)
                    .toString();
        }
        return result;
    }

    /**
     * Finds the code input, its clear icon and the stock picker icon and gives each a touch
     * listener; the input is bound to the page callback given to the constructor, which must be a
     * LayoutBase.
     */
    protected void initCodeViews() {
        stockLayout = (RelativeLayout) findViewById(R.id.zlt_layout_stock);
        codeEdit = (tztEditText) findViewById(R.id.zlt_edit_code);
        clearCodeIcon = (ImageView) findViewById(R.id.zlt_iv_clear_code);
        codeEdit.bind((LayoutBase) tradeCallback, codeEdit);
        stockSpinner = (ImageView) findViewById(R.id.zlt_iv_stock_spinner);

        codeEdit.setOnTouchListener(new StockCodeTouchListener(this));
        clearCodeIcon.setOnTouchListener(new ClearInputTouchListener(this));
        stockSpinner.setOnTouchListener(new ModeTouchListener(this));

        // A code passed to the constructor is shown at once in its unfocused "code name" form.
        updateStockSpinner();
        if (!QuoteUtils.isEmptyString(stockCode)) {
            updateCodeFilter("m_stockcodeEditText.setOnTouchListener:out");
        }

        addPriceWatcher(codeEdit);
        updateClearIcon();
    }

    /**
     * Only buy mode changes the picker icon: blank when no recent stocks exist, otherwise the
     * selector image. The icon is left as it is in sell mode.
     */
    public void updateStockSpinner() {
        if (tradeType == 81001) {
            boolean isEmpty = holdingRows == null || holdingRows.length <= 0;
            if (isEmpty) {
                stockSpinner.setImageResource(QuoteUtils.getDrawableId(getContext(),
                        "tzt_blank"));
            } else {
                stockSpinner.setImageResource(QuoteUtils.getDrawableId(getContext(),
                        "tzt_tradeaccount_sel"));
            }
        }
    }

    /**
     * The account row stays hidden until updateAccountVisibility finds more than one account.
     */
    private void initAccountViews() {
        accountLayout = (FrameLayout) findViewById(R.id.zlt_layout_account);
        accountText = (TextView) accountLayout.findViewById(R.id.zlt_tv_stock_account);
        accountSpinner = (ImageView) accountLayout.findViewById(R.id.zlt_iv_account_spinner);
        accountSpinner.setOnTouchListener(new AccountSpinnerTouchListener(this));
    }

    protected void initWeituoViews() {
        weituoLayout = (LinearLayout) findViewById(R.id.zlt_layout_weituo);
        weituoText = (TextView) weituoLayout.findViewById(R.id.zlt_tv_weituo);
        weituoSpinner = (ImageView) weituoLayout.findViewById(R.id.zlt_iv_weituo_spinner);
        weituoSpinner.setOnTouchListener(new EntrustSpinnerTouchListener(this));
    }

    /**
     * Builds the price input between its minus and plus buttons, which show the current tick. A
     * saved PARAM_STOCKPRICE setting, when present, is put in the input at start.
     */
    protected void initPriceViews() {
        this.priceLayout = (FrameLayout) this.findViewById(R.id.zlt_layout_price);
        this.subPriceText = (TextView) this.priceLayout.findViewById(R.id.zlt_tv_subprice);
        this.subPriceText.setText(new StringBuilder().append(this.priceStepShown).toString());
        this.subPriceText.setOnTouchListener(new PriceSubTouchListener(this));
        this.priceEdit = (tztEditText) this.priceLayout.findViewById(R.id.zlt_edit_price);
        this.priceEdit.setHint(new StringBuilder().append(this.getTradeActionName()).append("价格").toString());
        this.priceEdit.bind((LayoutBase) this.tradeCallback, this.priceEdit);
        this.addPriceWatcher(this.priceEdit);
        this.priceEdit.setOnFocusChangeListener(this);
        String s1 = QuoteUtils.readSetting("PARAM_STOCKPRICE", true);
        if(s1 != null && s1.length() > 0) {
            this.setEditTextWithFlag(this.priceEdit, s1, "AddPriceView");
        }

        this.addPriceText = (TextView) this.priceLayout.findViewById(R.id.zlt_tv_addprice);
        this.addPriceText.setText(new StringBuilder().append(this.priceStep).toString());
        this.addPriceText.setOnTouchListener(new PriceAddTouchListener(this));
    }

    /**
     * Builds the volume input between its minus and plus buttons, which show the volume step, and
     * locks the input. A saved PARAM_STOCKCOUNT setting prefills both the quantity field and the
     * input.
     */
    protected void initVolumeViews() {
        volumeLayout = (FrameLayout) findViewById(R.id.zlt_layout_volume);
        subVolumeText = (TextView) volumeLayout
                .findViewById(R.id.zlt_tv_subvolume);
        subVolumeText.setText(String.valueOf(volumeStep));
        subVolumeText.setOnTouchListener(new CountSubTouchListener(this));
        volumeEdit = (tztEditText) volumeLayout.findViewById(R.id.zlt_edit_volume);
        volumeEdit.setHint(new StringBuilder(String.valueOf(getTradeActionName())).append("数量").toString());
        volumeEdit.bind((LayoutBase) tradeCallback, volumeEdit);
        volumeEdit.setLocked(true);
        addPriceWatcher(volumeEdit);
        volumeEdit.setOnFocusChangeListener(this);

        String s1 = QuoteUtils.readSetting("PARAM_STOCKCOUNT", true);
        if (s1 != null && s1.length() > 0) {
            quantity = s1;
            setEditTextWithFlag(volumeEdit, quantity, "AddCountView");
        }

        addVolumeText = (TextView) volumeLayout
                .findViewById(R.id.zlt_tv_addvolume);
        addVolumeText.setText(String.valueOf(volumeStep));
        addVolumeText.setOnTouchListener(new CountAddTouchListener(this));
    }

    /**
     * Hides the view's own keyboard and then the system keyboard; nearly every button press ends
     * with this call.
     */
    final void resetAppState() {
        appConfig.toViewGroup(parentView).keyBoardView.hide();
        appConfig.hideKeyboard();
    }

    /**
     * Overwrites data file 81 with no bytes, after which loadRecent5Stock returns null. Failures
     * are only logged.
     */
    final void clearRecent5Stock() {
        try {
            DataFile dataFile = DataFile.openForSave(81);

            dataFile.write("".getBytes());
            dataFile.close();
        } catch (Exception e) {
            Logger.log("ClearRecent5Stock", Logger.getStackTrace(e));
        }
    }

    // Puts the given stock at the top of the recent stock list stored in data file 81.
    final String[][] saveRecent5Stock(String stockCode, String stockName, String marketCode) {
        // Puts the new "code|name|market|" line first and appends up to five earlier rows that
        // have at least three fields; an exact duplicate of the new line is removed. Returns the
        // list read back from the file, or the list from before the save if writing fails.
        String[][] recentRows = this.loadRecent5Stock();
        try {
            DataFile dataFile = DataFile.openForSave(81);

            String entry = new StringBuilder().append(stockCode).append("|").append(stockName).append("|").append(marketCode).append("|\r\n").toString();
            String history = "";
            if (recentRows != null) {
                // Rows that exist but have fewer than three fields do not use up one of the five
                // slots; the window is widened by one for each such row.
                int count = Math.min(5, recentRows.length);

                for (int i = 0; i < count; ++i) {
                    if (recentRows[i] != null && recentRows[i].length >= 3) {
                        String line = "";
                        for (int j = 0; j < recentRows[i].length; ++j) {
                            line = new StringBuilder(String.valueOf(line)).append(recentRows[i][j]).append("|").toString();
                        }

                        line = new StringBuilder(String.valueOf(line)).append("\r\n").toString();
                        history = new StringBuilder(String.valueOf(history)).append(line).toString();
                    } else if (recentRows[i] != null) {
                        ++count;
                    }
                }
            }

            // The duplicate is found by exact text match, so the same code with a changed name or
            // market stays in the list twice.
            if (history.indexOf(entry) >= 0) {
                history = history.replace(entry, "");
            }

            String content = new StringBuilder(String.valueOf(entry)).append(history).toString();
            Logger.log("SaveRecent5Stock", content);
            dataFile.write(content.getBytes());
            dataFile.close();
        } catch (Exception e) {
            Logger.log("SaveRecent5Stock", Logger.getStackTrace(e));
            return recentRows;
        }
        // Reading back means the caller gets exactly what the file now holds.
        recentRows = this.loadRecent5Stock();
        return recentRows;
    }

    /**
     * Reads data file 81 and splits it into rows by carriage returns; the list is accepted only if
     * its first row has at least three fields, otherwise, and on any exception, it returns null.
     */
    public String[][] loadRecent5Stock() {
        try {
            DataFile dataFile = new DataFile(81, false);
            byte[] data = dataFile.readAll();
            dataFile.close();
            if (data != null && data.length > 0) {
                String content = new String(data);
                int rowCount = LinkRequest.countChar(content, '\r');
                String[][] rows = LinkRequest.splitRows(content, rowCount);
                if (rows != null && rows.length > 0 && rows[0].length >= 3) {
                    return rows;
                }
            }
        } catch (Exception e) {
            Logger.getStackTrace(e);
        }
        return null;
    }

    /**
     * Builds the pager pages and tab buttons. With tabMode other than 1 there is only the quote
     * page, every tab button after the first is hidden, and page 0 is shown. With tabMode 1 there
     * are quote, chart and web pages, and the default page from the trade settings is checked.
     */
    private void initTabs() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabGroup = (RadioGroup) weituoLayout.findViewById(R.id.rgHQStockTabs);
        tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        pageViews = new LinkedList();
        pageViews.add(createHoldingTab());
        int currentIndex;
        if (tabMode != 1) {
            currentIndex = 1;
            while (true) {
                if (currentIndex >= tabGroup.getChildCount()) {
                    currentIndex = 0;
                    break;
                }
                tabGroup.getChildAt(currentIndex).setVisibility(View.GONE);
                ++currentIndex;
            }
        } else {
            pageViews.add(createChartTab());
            pageViews.add(createWebTab());
            currentIndex = appConfig.tradeSettings.getBuyOrSellDefault();
            // The saved default is clamped to the number of buttons, so an out-of-range setting
            // checks the first tab.
            if (tabGroup.getChildCount() > 0) {
                int checkedIndex = currentIndex >= 0 && currentIndex < tabGroup.getChildCount() ? currentIndex : 0;
                ((RadioButton) tabGroup.getChildAt(checkedIndex)).setChecked(true);
            }
        }

        viewPager.setAdapter(new ViewPagerAdapter2(pageViews));
        // Keeping two pages off screen keeps all three pages alive, so the chart and web view are
        // not rebuilt when the user swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentIndex);
        // Announces the starting page by hand, since setting the current item here does not pass
        // through onPageSelected.
        notifyPageChanged(currentIndex);
        scheduleTabLayout();
    }

    /**
     * Posts DelayedRefresh 500 ms later, after the layout has had time to settle.
     */
    private void scheduleTabLayout() {
        postDelayed(new DelayedRefresh(this), 500L);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Each page change is passed on to WebRefreshTask on the UI thread.
     */
    @Override
    public void onPageSelected(int newPage) {
        notifyPageChanged(newPage);
    }

    private void notifyPageChanged(int page) {
        AppController.currentActivity.runOnUiThread(new WebRefreshTask(this,
                page));
    }

    /**
     * Handles the four bottom buttons; every one of them ends by hiding the keyboards. The trade
     * button is ignored while loading is true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zlt_tv_trade:
                if (!loading) {
                    confirmOrder();
                    resetAppState();
                }
                break;

            case R.id.zlt_tv_refresh:
                refreshCurrent();
                resetAppState();
                break;

            // Switching is left to the page callback, which is given the current trade type.
            case R.id.zlt_tv_switch:
                if (tradeCallback != null) {
                    tradeCallback.switchPage(tradeType);
                }
                resetAppState();
                break;

            case R.id.zlt_tv_clear:
                clearTradeForm();
                resetAppState();
                break;
        }
    }

    /**
     * Resets every page and then the form fields. resetIfValid is called with orderId 0, which
     * always counts as success, so the fields are always cleared.
     */
    private void clearTradeForm() {
        if (quoteWidget != null) {
            quoteWidget.resetStock();
        }

        if (chartView != null) {
            chartView.reset();
        }

        if (tradeSettingView != null) {
            tradeSettingView.setStock((StockItem) null, 0);
        }

        resetIfValid(2, 0, 1);

        if (tradeListener != null) {
            tradeListener.clearStockCode();
        }
    }

    /**
     * Page 0: the quote widget for the current code inside a scroll view without a scroll bar or
     * fading edge.
     */
    private ScrollView createHoldingTab() {
        ChartQuoteListener chartlistener = new ChartQuoteListener(this);

        // page 0: 五档行情
        quoteWidget = new BuySellLevelView(getContext(), stockCode,
                chartlistener, 1);
        ScrollView quoteScroll = new ScrollView(getContext());
        quoteScroll.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        quoteScroll.setVerticalScrollBarEnabled(false);
        quoteScroll.setVerticalFadingEdgeEnabled(false);
        quoteScroll.addView(quoteWidget);
        return quoteScroll;
    }

    /**
     * Page 1: a chart bitmap with a crosshair view over it, driven by a PriceEditPage that is also
     * kept in tradeSettingView for refreshCurrent and clearAll.
     */
    private ScrollView createChartTab() {
        // page 1: 走势图
        int chartHeight;
        // The chart height is the larger of 0.618 times the width and one third of the height.
        // Example: width 1000 and height 900 give max(618, 300) = 618.
        if ((int) (0.618 * (double) pageConfig.getWidth()) < pageConfig
                .getHeight() / 3) {
            chartHeight = pageConfig.getHeight() / 3;
        } else {
            chartHeight = (int) (0.618 * (double) pageConfig.getWidth());
        }
        // popupRect stores the chart area; its width and height also size the crosshair lines and
        // the layout below.
        popupRect = new PageConfig(0, 0, pageConfig.getWidth(), chartHeight);

        HtscNewHqBitmap hqView = new HtscNewHqBitmap(getContext());
        FrameLayout chartLayout = new FrameLayout(getContext());
        chartView = new KLineCrosshairView(getContext());

        StockItem stockItem;
        if (QuoteUtils.isEmptyString(stockCode)) {
            stockItem = new StockItem();
        } else {
            stockItem = new StockItem(stockCode, 0);
        }

        tradeSettingView = new PriceEditPage(
                AppController.currentActivity, parentView, hqView,
                1003, popupRect, stockItem, chartListener);

        // The frame is five dp taller than the chart.
        chartLayout.setLayoutParams(new LinearLayout.LayoutParams(
                pageConfig.getWidth(), popupRect.getHeight()
                + appConfig.dpToPixels(5)));

        FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        hqView.setLayoutParams(fullParams);
        chartLayout.addView(hqView);

        chartLayout.setBackgroundColor(-14474709);
        chartView.setTextSize((float) appConfig.getSubTextSize());
        chartView.addVerticalLine(0, popupRect.getHeight());
        chartView.addHorizontalLine(0, popupRect.getWidth());
        chartView.setPointRadius((float) appConfig.dpToPixels(2));

        chartView.setLayoutParams(fullParams);
        tradeSettingView.setHqStyle(chartView);
        hqView.setModel(tradeSettingView);
        chartLayout.addView(chartView);

        LinearLayout chartContainer = new LinearLayout(getContext());
        chartContainer.addView(chartLayout);

        ScrollView chartScroll = new ScrollView(getContext());
        chartScroll.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        chartScroll.setVerticalScrollBarEnabled(false);
        chartScroll.setVerticalFadingEdgeEnabled(false);
        chartScroll.addView(chartContainer);
        return chartScroll;
    }

    /**
     * Page 2: an empty web view.
     */
    private View createWebTab() {
        // page 2: 网页
        return new TztWebView(getContext());
    }

    /**
     * Shows a message dialog; a null cancelText is passed on unchanged, as the callers that show
     * plain notices do.
     */
    final void showDialog(String title, String message, String cancelText) {
        CommonDialog.showDialog(getContext(), title, -16777216, message,
                -16777216, 1, cancelText, "", true, new EmptyDialogListener(this));
    }

    /**
     * Copies the state set by handleResponse into the views: account, code text, account row,
     * price, volume, the formatted maximum and the tick buttons. When a code is set, focus moves
     * to the volume input with the keyboards hidden.
     */
    final void refreshAfterDeal() {
        showAccountInfo(accountIndex);
        updateCodeFilter("doDealAfterGetData");
        updateAccountVisibility();
        // The price input is overwritten only when it is empty or the stored price is empty, so a
        // price the user typed survives a refresh unless the reply cleared the stored one.
        if (priceEdit.getText().toString().equals("")
                || price != null && price.equals("")) {
            setEditTextWithFlag(priceEdit, price, "doDealAfterGetData in priceedit");
        }

        if (volumeEdit.getText().toString().equals("")
                || quantity != null && quantity.equals("")) {
            setEditTextWithFlag(volumeEdit, quantity, "doDealAfterGetData");
        }

        setCountText(QuoteUtils.isEmptyString(formatAmount(maxQuantity, 2)) ? "--" : formatAmount(maxQuantity, 2),
                new StringBuilder("JYBuyOrSell.doDealAfterGetData,n_sMaxCount=")
                        .append(maxQuantity).toString());
        subPriceText.setText(new StringBuilder(String.valueOf(priceStepShown)).toString());
        addPriceText.setText(new StringBuilder(String.valueOf(priceStep)).toString());
        // Once a stock is known the next thing to enter is the volume, so focus goes there and the
        // input mode is refreshed.
        if (!QuoteUtils.isEmptyString(stockCode)) {
            codeEdit.clearFocus();
            volumeEdit.setFocusable(true);
            volumeEdit.setFocusableInTouchMode(true);
            volumeEdit.requestFocus();
            resetAppState();
            volumeEdit.refreshInputMode();
        }
    }

    /**
     * Sends request 30160 for the current code with the picked account type and account and the
     * typed price; the reply goes to an EnableAmountCallback.
     */
    final void cancelOrder() {
        Map<String, String> params = new HashMap();
        params.put("UserId", userId);
        params.put("InnerAccount", innerAccount);
        params.put("STOCKCODE", stockCode);
        params.put("WTACCOUNTTYPE", wtAccountType);
        params.put("WTACCOUNT", wtAccount);
        params.put("PRICE", priceEdit.getText().toString());
        ProgressRequest.sendRequest(30160, params, true,
                new EnableAmountCallback(this));
    }

    /**
     * Every view registered with this listener is one of the tztEditText inputs, so the cast holds
     * for the price and volume fields.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        onEditFocusChanged((EditText) v, hasFocus);
    }

    /**
     * Returns the code field as it is, which confirmOrder rewrites from the input text and which
     * clearAll empties.
     */
    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

}
