/*
 * Shows the user's watchlist as a pull-to-refresh quote list, and swaps in an empty-state view
 * when the stored stock group AppController.groupTwo is empty. onShow builds the title bar, the
 * list with its StockListAdapter, and the empty layout. Quotes come from a quiet LinkRequest with
 * action 60 and extra USERSTOCK: serialize sends the group as a grid, and onDataLoaded turns the
 * returned rows into ListItems. An account sync uses action 56: parseStockGrid fills
 * state.cellData, parse empties groupTwo, and onSelect(56) rebuilds the group from the grid, saves
 * it and requests quotes again. dataLock keeps list rebuilding and sorting apart, and uiHandler
 * runs the timed refresh steps.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.util.ListSorter;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.Jx_xListView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.PullRefreshListener;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.StockListAdapter;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The scroll callbacks do nothing; the pull callbacks drive onHeaderRelease.
 */
public class UserStockListView extends StockListPanel implements AbsListView.OnScrollListener, PullRefreshListener
{
    TextView nameLabel;

    TextView priceLabel;

    TextView changeLabel;

    TextView changePercentLabel;

    TextView editButton;

    ImageView addImage;

    TextView priceSortText;

    TextView changeSortText;

    TextView percentSortText;

    View listContainer;

    LinearLayout emptyLayout;

    private final String userStockType = "USERSTOCK";

    /**
     * Rows kept in the order the server returned them, rebuilt together with itemList in
     * onDataLoaded, and never sorted, unlike itemList, which sortAndRefresh reorders in place.
     */
    List allItems = null;

    /**
     * Last list sort chosen through sortAndRefresh. -1 means none, and any other value makes
     * onDataLoaded re-sort fresh data the same way.
     */
    int sortType = -1;

    private boolean sortAscending = true;

    /**
     * Guards itemList while onDataLoaded replaces it and sortAndRefresh sorts it, so a sort never
     * runs on a half-built list.
     */
    private Object dataLock = new Object();

    private final String dpType = "DP";

    String nameHeader = " 名称";

    String priceHeader = "最新";

    String rangeHeader = "幅度";

    String changeHeader = "涨跌";

    HashMap stockMap = null;

    BitmapHolder sortArrow = null;

    TextView emptyText = null;

    private RelativeLayout emptyBottomLayout = null;

    private Button emptyButton = null;

    public int pendingIndexA = 0;

    public int pendingIndexB = 0;

    /**
     * One-shot flag: the next onFocusChanged that finds the group empty starts an account sync if
     * an account exists, and clears the flag there either way.
     */
    boolean pendingRefresh2 = false;

    /**
     * Handles message codes 2 to 5. onShow also stores it in ApplicationGlobal, so code outside
     * this view can post to it.
     */
    Handler uiHandler = new UserStockHandler(this);

    EventTracker dataClient = EventTracker.getInstance();

    OnClickListener headerClickListener = new SortHeaderClickListener(this);

    OnClickListener titleClickListener = new SortTagClickListener(this);

    /**
     * Optional page that receives notifyListener calls; it is null when the four-argument
     * constructor is used.
     */
    LayoutBase refreshListener;

    public UserStockListView(Context n_context, View n_hostView, int nColumnCount, PageConfig config)
    {
        super(n_context, n_hostView, config, nColumnCount);
        // The sort arrow is loaded before onShow runs, because buildHeaderTitle in onShow adds the
        // arrow only when sortArrow is set. A missing drawable (id 0) leaves the headers as plain
        // text.
        int resId = QuoteUtils.getDrawableId(AppController.currentActivity, "tztthirdpoint_leftwrite");
        if (resId > 0)
        {
            this.sortArrow = new BitmapHolder(getContext(), resId, globals.dpToPixels(4), globals.dpToPixels(globals.mainFontSize + 2));
        }

        // Builds all child views right away. The resets after it apply to state read by later
        // USERSTOCK requests, which send sort parameters only when state.sortType is not -1.
        onShow();
        this.state.sortType = -1;
        this.state.scrollOffset = 0;
        setBackgroundColor(0xFF303030);
    }

    public UserStockListView(Context n_context, View n_hostView, int nColumnCount, PageConfig config, LayoutBase refreshListener)
    {
        this(n_context, n_hostView, nColumnCount, config);
        // Set after this(...) has already run onShow, so nothing during construction sees the
        // listener.
        this.refreshListener = refreshListener;
    }

    /**
     * Joins groupTwo codes with commas, skipping null entries and the placeholder code --, after
     * trying to load the group if it is empty. Codes A, --, B give A,B, and the trailing comma is
     * then cut to leave A,B. An empty group yields an empty string.
     */
    final String joinStockCodes()
    {
        String codes = "";
        if (QuoteUtils.isVectorEmpty(AppController.groupTwo))
        {
            globals.loadGroupTwo();
        }

        if (!QuoteUtils.isVectorEmpty(AppController.groupTwo))
        {
            for (int i = 0; i < AppController.groupTwo.size(); i++)
            {
                StockItem item = (StockItem) AppController.groupTwo.elementAt(i);
                if (item != null)
                {
                    if (!item.getCode().equals("--"))
                    {
                        codes += item.getCode() + ",";
                    }
                }
            }
        }

        if (!QuoteUtils.isEmptyString(codes) && codes.lastIndexOf(",") == codes.length() - 1)
        {
            codes = codes.substring(0, codes.lastIndexOf(","));
        }

        return codes;
    }

    @Override
    public synchronized void setListener(ListItem selected)
    {
        // Does nothing, not even the page switch, when itemList is null or empty.
        if (this.itemList == null || this.itemList.size() <= 0)
        {
            return;
        }

        // Row 0 of stockTable stays null and rows 1..n hold the name and then the code, while
        // stockNames holds the types at 0..n-1. A list of 3 items therefore gives a 4-row table
        // and a 3-entry type array.
        String[][] stockTable = new String[this.itemList.size() + 1][2];
        String[] stockNames = new String[this.itemList.size()];

        for (int i = 0; i < this.itemList.size(); i++)
        {
            stockTable[i + 1][1] = ((ListItem) this.itemList.get(i)).code;
            stockTable[i + 1][0] = ((ListItem) this.itemList.get(i)).name;
            stockNames[i] = ((ListItem) this.itemList.get(i)).stockType;
        }

        globals.setTableDataWithValues(stockTable, stockNames);
        // Records the tapped stock, then selects page 1528 for a tradable item and 1600 otherwise
        // through notifyListener.
        AppController.pageHistory = new StockItem(selected.name, selected.code, selected.stockType);
        if (selected.tradable)
        {
            notifyListener(1528, true);
        }
        else
        {
            notifyListener(1600, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Resets the empty-state prompt on any activity result. emptyText is created in onShow,
        // which the constructor runs.
        if (AppController.hasAccount)
        {
            emptyText.setText("点击同步自选股");
        }
        else
        {
            emptyText.setText("点击同步自选股");
        }
    }

    @Override
    public void onShow()
    {
        // Clears earlier children so that repeated calls do not stack a second title bar or list.
        removeAllViews();
        // Both ApplicationGlobal handler slots point at uiHandler, so messages posted through
        // either one reach UserStockHandler.
        ApplicationGlobal.jx_optionalStockhandler = this.uiHandler;
        stockMap = new HashMap();
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        int tableTitleResId = QuoteUtils.getLayoutId(getContext(), "jx_optionalstocklist");
        View tableTitle = mInflater.inflate(tableTitleResId, null);
        tableTitle.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, globals.dpToPixels(globals.titleHeight)));

        String editText = " 编辑  |";

        SpannableString tempSS = new SpannableString(editText);
        priceSortText = (TextView) tableTitle.findViewById(R.id.jx_optionallist_pricetext);
        priceSortText.setText("最新⋮");
        // The price, change and percent headers share headerClickListener.
        priceSortText.setOnClickListener(this.headerClickListener);
        changeSortText = (TextView) tableTitle.findViewById(R.id.jx_zhangdie);
        changeSortText.setText("涨跌");
        changeSortText.setOnClickListener(this.headerClickListener);
        percentSortText = (TextView) tableTitle.findViewById(R.id.jx_zhangfu);
        percentSortText.setText("涨幅⋮");
        percentSortText.setOnClickListener(this.headerClickListener);
        editButton = (TextView) tableTitle.findViewById(R.id.jx_optionallist_editortext);
        addImage = (ImageView) tableTitle.findViewById(R.id.jx_optionallist_addimage);
        editButton.setText(tempSS);
        editButton.setOnClickListener(new EditWatchlistClickListener(this));
        addImage.setOnClickListener(new WatchlistRequestClickListener(this));

        TextView tv = (TextView) tableTitle.findViewById(R.id.jx_optionallist_messagetext);
        tv.setOnClickListener(new NewsClickListener(this));

        addView(tableTitle);

        listContainer = mInflater.inflate(QuoteUtils.getLayoutId(getContext(), "jx_optionalstocklistview"), null);
        listContainer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView = (Jx_xListView) listContainer.findViewById(R.id.jx_optionalstocklistview);
        // 下拉刷新
        listView.setHeaderEnabled(true);
        // The adapter is built on the current itemList object. When itemList is replaced later,
        // setItems must be called again, as refreshList and onFocusChanged do.
        this.toolTable = new StockListAdapter(AppController.currentActivity, this.itemList, uiHandler);
        // 设置listview监听
        listView.setPullListener(this);
        listView.setFooterEnabled(true);
        listView.setCacheColorHint(0);
        ApplicationGlobal.jx_handler = this.uiHandler;
        this.toolTable.setHandler(this.uiHandler);
        listView.setAdapter(this.toolTable);
        addView(listContainer);

        View htsctitle = mInflater.inflate(QuoteUtils.getLayoutId(getContext(), "tzt_htscstyle_tabletitle"), null);
        htsctitle.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, globals.dpToPixels(globals.titleHeight)));
        nameLabel = (TextView) htsctitle.findViewById(QuoteUtils.getViewId(getContext(), "tztStockCodeName"));
        priceLabel = (TextView) htsctitle.findViewById(QuoteUtils.getViewId(getContext(), "tztCodePrice"));
        changeLabel = (TextView) htsctitle.findViewById(QuoteUtils.getViewId(getContext(), "tztCodeUpPrice"));
        changePercentLabel = (TextView) htsctitle.findViewById(QuoteUtils.getViewId(getContext(), "tztTextWillchange"));

        // Each title gets a trailing space that buildHeaderTitle can cover with the sort arrow.
        // The fourth label gets plain text and, below, no click listener.
        nameLabel.setText(buildHeaderTitle(nameHeader));
        priceLabel.setText(buildHeaderTitle(priceHeader));
        changeLabel.setText(buildHeaderTitle(rangeHeader));
        changePercentLabel.setText(changeHeader);

        nameLabel.setTextColor(0xFF5C5C5C);
        priceLabel.setTextColor(0xFF5C5C5C);
        changeLabel.setTextColor(0xFF5C5C5C);
        changePercentLabel.setTextColor(0xFF5C5C5C);

        // The three clickable labels share one listener and differ only by these tags.
        nameLabel.setTag("tagname");
        priceLabel.setTag("tagnewprice");
        changeLabel.setTag("tagprice");
        changePercentLabel.setTag("tagzhangdie");

        nameLabel.setOnClickListener(this.titleClickListener);
        priceLabel.setOnClickListener(this.titleClickListener);
        changeLabel.setOnClickListener(this.titleClickListener);

        // The empty layout is built only on the first call and reused afterwards, so its listeners
        // and emptyText are set up once.
        if (emptyLayout == null)
        {
            emptyLayout = new LinearLayout(getContext());
            emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            View emptyUserStockView = mInflater.inflate(QuoteUtils.getLayoutId(getContext(), "jx_emptyuserstock"), null);
            emptyUserStockView.setLayoutParams(new AbsListView.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            emptyButton = (Button) emptyUserStockView.findViewById(R.id.jx_emptyuserstockButton);
            emptyButton.setOnClickListener(new AddWatchlistClickListener(this));
            emptyBottomLayout = (RelativeLayout) emptyUserStockView.findViewById(R.id.jx_emptybottomlayout);
            emptyText = (TextView) emptyUserStockView.findViewById(R.id.jx_emptyTextViewLogin);
            if (AppController.hasAccount)
            {
                emptyText.setText("点击同步自选股");
            }
            else
            {
                emptyText.setText("点击同步自选股");
            }

            emptyBottomLayout.setOnClickListener(new SyncWatchlistClickListener(this));
            emptyLayout.addView(emptyUserStockView);
        }
        addView(emptyLayout);

        if (QuoteUtils.isVectorEmpty(AppController.groupTwo))
        {
            globals.loadGroupTwo();
        }

        // Shows the list when the group has entries after a load attempt, and the empty layout
        // otherwise; onSelect and onFocusChanged repeat this check.
        if (AppController.groupTwo != null && AppController.groupTwo.size() > 0)
        {
            listContainer.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
        }
        else
        {
            emptyLayout.setVisibility(VISIBLE);
            listContainer.setVisibility(GONE);
        }

    }

    /**
     * Starts a quiet account sync (action 56), whose parameters buildAccountRequest fills.
     */
    public void onRefreshNewest()
    {
        LinkRequest request = new LinkRequest(56, 0, this);
        if (request != null)
        {
            request.quiet = true;
            request.start();
        }
    }

    /**
     * Page selection goes to refreshListener when one was passed in, and otherwise to this panel's
     * own setItemChecked.
     */
    void notifyListener(int infoPageId, boolean showTags)
    {
        if (this.refreshListener != null)
        {
            this.refreshListener.setItemChecked(infoPageId, showTags);
        }
        else
        {
            setItemChecked(infoPageId, showTags);
        }
    }

    @Override
    public void requestData(boolean flag)
    {
        // Fetches quotes only when the group already has entries. It does not load the group
        // itself, so callers such as onFocusChanged load it first.
        if (!QuoteUtils.isVectorEmpty(AppController.groupTwo))
        {
            LinkRequest request = new LinkRequest(60, 0, this);
            request.extra = userStockType;
            request.quiet = true;
            request.start();
        }
    }

    /**
     * 请求完成后，通过该监听函数进行数据更新
     * 
     * @param request
     * @param infoTable
     */
    @Override
    public void onDataLoaded(LinkRequest request, List infoTable)
    {
        // 获取用户本地接口自选股数据
        if (request.extra.equals(userStockType))
        {
            // Both lists are replaced by new objects under dataLock, so a concurrent
            // sortAndRefresh sorts either the old list or the complete new one.
            synchronized (dataLock)
            {
                this.itemList = new ArrayList<ListItem>();
                allItems = new ArrayList();
                for (int i = 0; i < infoTable.size(); i++)
                {
                    ListItem listItem = new ListItem();
                    listItem.name = ((StockRow) infoTable.get(i)).getName();
                    listItem.code = ((StockRow) infoTable.get(i)).getCode();
                    listItem.price = ((StockRow) infoTable.get(i)).getPrice();
                    listItem.upPrice = ((StockRow) infoTable.get(i)).getUpPrice();
                    listItem.change = ((StockRow) infoTable.get(i)).getChange();
                    listItem.ratio = ((StockRow) infoTable.get(i)).getRatio();
                    listItem.marginFlag = 0;

                    // A status or alert sort index marks the row with flag 1 and tag hk. Otherwise
                    // a subtitle that passes isValidCode gets flag 1 and tag 融, and anything else
                    // gets flag 0 and an empty tag.
                    if ((globals.isStatusCode(((StockRow) infoTable.get(i)).getSortIndex()) || globals.isAlertCode(((StockRow) infoTable.get(i)).getSortIndex())))
                    {
                        listItem.marginFlag = 1;
                        listItem.marketTag = "hk";
                    }
                    else
                    {
                        String stockCode = ((StockRow) infoTable.get(i)).getSubtitle();
                        boolean result = AppController.getInstance().isValidCode(stockCode);
                        if (result)
                        {
                            listItem.marginFlag = 1;
                            listItem.marketTag = "融";
                        }
                        else
                        {
                            listItem.marginFlag = 0;
                            listItem.marketTag = "";
                        }
                    }

                    // Every row here is 100 dp tall, unlike the rows onSelect builds, which use
                    // AppController.getRowHeight().
                    listItem.rowHeight = globals.dpToPixels(100);
                    listItem.nameColor = ((StockRow) infoTable.get(i)).getNameColor();
                    listItem.codeColor = ((StockRow) infoTable.get(i)).getCodeColor();
                    listItem.labelColor = ((StockRow) infoTable.get(i)).getNameColor();
                    // the row's price takes the name's colour, as the widget's rows do (UserStockDataLoader)
                    listItem.priceColor = ((StockRow) infoTable.get(i)).getNameColor();
                    listItem.upPriceColor = ((StockRow) infoTable.get(i)).getUpPriceColor();
                    listItem.changeColor = ((StockRow) infoTable.get(i)).getChangeColor();
                    listItem.warningColor = ((StockRow) infoTable.get(i)).getWarningColor();
                    // stockType holds the sort index as text; UserStockHandler needs it to be
                    // non-empty before it opens a stock.
                    listItem.stockType = (((StockRow) infoTable.get(i)).getSortIndex() + "");
                    this.itemList.add(listItem);
                    this.allItems.add(listItem);
                }
                // Re-applies the last header sort with its stored direction, so a refresh keeps
                // the user's order while allItems stays in server order.
                if (sortType != -1)
                {
                    ListSorter.sortList(this.itemList, sortType, this.sortAscending);
                    Logger.debug("dev", "listViewItemSort  mCurrentSortType = " + sortType);
                }
            }
        }
        // Runs for every loaded request, not only for USERSTOCK ones.
        this.refreshLists();
    }

    private byte[] buildAccountRequest(LinkRequest request)
    {
        try
        {
            // Account sync parameters: paging starts at state.minValue and asks for up to 1000
            // rows for AppController.accountNo. An exception while filling them is logged and not
            // rethrown.
            request.onIdle();
            request.putParam("StartPos", state.minValue + "");
            request.putParam("MaxCount", "1000");
            request.putParam("ErrorNo", "0");
            request.putParam("AccountType", "10");
            request.putParam("Account", AppController.accountNo);
        }
        catch (Exception e)
        {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    @Override
    public byte[] serialize(LinkRequest request)
    {
        byte[] data = null;
        // Action 56 is routed before any extra check, so an account sync needs no extra value.
        if (request.action == 56)
        {
            return this.buildAccountRequest(request);
        }
        try
        {
            // 请求大盘的接口
            if (request.extra.equals(dpType))
            {
                // Index request: a fixed grid of three entries, starting at position 0.
                request.onIdle();
                request.putParam("StartPos", "0");
                request.putParam("MaxCount", "3");
                request.putParam("Grid", "1A0001,2A01,1A0300");
                request.putParam("StockIndex", "1");
                request.putParam("DeviceType", "0");
                request.putParam("AccountIndex", "9");
                request.putParam("Direction", "0");
                request.putParam("NewMarketNo", "1");
            }
            // 获取本地自选股数据接口
            else if (request.extra.equals(userStockType))
            {
                // The grid sent is the serialized group, which is loaded first if it is empty.
                // Sort and direction go out only when state.sortType is not -1, the value the
                // constructor sets.
                if (QuoteUtils.isVectorEmpty(AppController.groupTwo))
                {
                    globals.loadGroupTwo();
                }
                String stockGrid = globals.serializeEntries(AppController.groupTwo);
                request.onIdle();
                request.putParam("StartPos", state.minValue + "");
                request.putParam("MaxCount", "300");
                request.putParam("Grid", stockGrid);
                request.putParam("StockIndex", "1");
                request.putParam("DeviceType", "0");
                if (state.sortType != -1)
                {
                    request.putParam("AccountIndex", state.sortType + "");
                    request.putParam("Direction", state.scrollOffset + "");
                }
                request.putParam("Lead", "1");
                request.putParam("NewMarketNo", "1");
                Logger.log("stockList", stockGrid+"UserStockCanvas");
                Logger.log("m_nSortStartPos", state.minValue+"");
            }
        }
        catch (Exception e)
        {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return data;
    }

    @Override
    public void addEntry(String target, int commandId, LinkRequest request)
    {
        // Only a busy panel changes its style here; the other arguments are not used.
        if (busy)
            setStyle(false, true, (100));
    }

    protected boolean parseStockGrid(LinkRequest request)
    {
        // Reads MaxCount and ErrorNo into headerRows and rowCount. Parsing happens only when
        // rowCount is positive and Grid is non-empty.
        state.headerRows = request.answer.getInt("MaxCount");
        state.rowCount = request.answer.getInt("ErrorNo");

        if (state.rowCount > 0)
        {
            String grid = request.answer.getString("Grid");

            if ((grid != null) && (!grid.equals("")))
            {
                String[][] arrRows = LinkRequest.splitRows(grid, state.rowCount);
                if (arrRows != null)
                {
                    // Each split row needs at least three fields: fields 0 and 1 go to cellData
                    // and field 2 to columnTitles. A row [a, b, c] gives cellData[i] = {a, b} and
                    // columnTitles[i] = c, and null rows leave null entries.
                    state.cellData = new String[arrRows.length][2];
                    state.columnTitles = new String[arrRows.length];
                    for (int i = 0; i < arrRows.length; i++)
                    {
                        if (arrRows[i] != null)
                        {
                            state.cellData[i][0] = arrRows[i][0];
                            state.cellData[i][1] = arrRows[i][1];
                            state.columnTitles[i] = arrRows[i][2];
                        }
                    }
                }
            }
        }
        // Always reports success, even when nothing was parsed.
        return true;
    }

    @Override
    public synchronized void parse(LinkRequest request)
    {
        // USERSTOCK answers go to applyGridData. An account sync (action 56) parses its grid and
        // starts groupTwo over as an empty Vector, which onSelect(56) refills. applyRequest runs
        // for every request.
        if (request.extra.equals(userStockType))
        {
            this.applyGridData(request);

        }
        if (request.action == 56)
        {
            parseStockGrid(request);
            AppController.groupTwo = new Vector<StockItem>();
        }
        this.applyRequest(request);
    }

    @Override
    public void onSelect(int requestType)
    {
        // The tool list, when present, is handed the current itemList before the request type is
        // checked.
        if (toolList != null)
        {
            toolList.setItems(itemList);
            toolList.notifyDataSetChanged();
        }
        if (requestType == 56)
        {
            // A sync rebuilds the list only when grid data was parsed; otherwise the 56 branch
            // does nothing more.
            if (state.cellData != null)
            {
                this.itemList = new ArrayList<ListItem>();
                // Column widths come from the content width: 1000 px gives a 200 px third column
                // and a 300 px left part.
                int averageWidth = getContentWidth() * 2 / 10;
                int leftWidth = getContentWidth() * 3 / 10;

                for (int i = 0; i < state.cellData.length; i++)
                {
                    ListItem listItem = new ListItem();
                    // Full-width spaces are stripped from the name.
                    String temp2 = state.cellData[i][0].replace("　", "");
                    if (requestType == 60)
                    {
                        int start = temp2.indexOf(".");
                        temp2 = temp2.substring(start + 1, temp2.length());
                    }
                    listItem.name = temp2;
                    listItem.leftWidth = leftWidth;
                    // The code is the last column of the grid rows, which is index 1 because
                    // cellData rows have two columns.
                    listItem.code = state.cellData[i][state.cellData[0].length - 1];
                    listItem.leftWidth = leftWidth;
                    listItem.textSize = globals.mainFontSize;
                    listItem.width3 = averageWidth;
                    listItem.rowHeight = AppController.getRowHeight();
                    // The type comes from the third field that parseStockGrid saved for the same
                    // row.
                    listItem.stockType = state.columnTitles[ (i - 0)];
                    if (requestType == 56)
                    {
                        StockItem stock = new StockItem(listItem.name, listItem.code, listItem.stockType);
                        stock.removeFrom(AppController.groupTwo);
                        AppController.groupTwo.add(stock);
                    }
                    this.itemList.add(listItem);
                }
                // 刷新数据结构中的股票信息
                globals.saveStockList(AppController.groupTwo, 25, false);
                // 请求自选股行情数据
                requestData(false);
            }
        }
        else
        {
            // Other request types only switch between the list and the empty layout.
            if (AppController.groupTwo != null && AppController.groupTwo.size() > 0)
            {
                listContainer.setVisibility(VISIBLE);
                emptyLayout.setVisibility(GONE);
            }
            else
            {
                emptyLayout.setVisibility(VISIBLE);
                listContainer.setVisibility(GONE);
            }
        }
    }

    @Override
    public void cancelTimer()
    {
        super.cancelTimer();
    }

    @Override
    public void onFocusChanged(boolean flag)
    {
        super.onFocusChanged(flag);

        if (QuoteUtils.isVectorEmpty(AppController.groupTwo))
        {
            globals.loadGroupTwo();
        }

        // If the group is still empty after a load attempt, the adapter is emptied as well so no
        // stale rows remain, and the empty layout is shown.
        if (AppController.groupTwo != null && AppController.groupTwo.size() > 0)
        {
            listContainer.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
        }
        else
        {
            this.itemList = new ArrayList<ListItem>();
            toolTable.setItems(this.itemList);
            toolTable.notifyDataSetChanged();
            emptyLayout.setVisibility(VISIBLE);
            listContainer.setVisibility(GONE);
            // pendingRefresh2 triggers a single account sync, and is cleared only in this empty
            // case.
            if (this.pendingRefresh2 && AppController.hasAccount)
            {
                this.onRefreshNewest();
            }
            this.pendingRefresh2 = false;
        }
        // requestData does nothing for an empty group. onSelect(0) then re-checks visibility and
        // hands itemList to toolList.
        requestData(flag);
        onSelect(0);
    }

    void sortAndRefresh(int sortType, boolean sortByValueAsc)
    {
        synchronized (dataLock)
        {
            // Sorts itemList in place under dataLock, then stores the type and direction so that
            // onDataLoaded sorts later data the same way.
            ListSorter.sortList(this.itemList, sortType, sortByValueAsc);
        }
        this.sortType = sortType;
        this.sortAscending = sortByValueAsc;
        this.refreshLists();
    }

    /**
     * Shows itemList as it stands, e.g. after it was put back to the unsorted allItems.
     */
    void refreshList()
    {
        if (toolTable != null)
        {
            // Points the adapter at the current itemList object, which matters after itemList was
            // replaced by another list.
            toolTable.setItems(this.itemList);
        }
        this.refreshLists();
    }

    @SuppressLint("NewApi")
    public SpannableString buildHeaderTitle(String n_title)
    {
        // A space is appended and the arrow image spans that last character, so a title of n
        // characters gets the span [n, n+1). For 最新 (2 characters) the span runs from 2 to 3.
        // Without sortArrow the text keeps the plain trailing space.
        n_title += " ";
        SpannableString tempSS = new SpannableString(n_title);
        if (this.sortArrow != null)
        {
            ImageSpan imageSpan = new ImageSpan(AppController.currentActivity, this.sortArrow.bitmap);
            tempSS = new SpannableString(n_title);
            tempSS.setSpan(imageSpan, n_title.length() - 1, n_title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return tempSS;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    /**
     * Starts the same quiet USERSTOCK quote request as requestData, but even when the group is
     * empty. After 500 ms, message 2 shows the header refreshing, and message 3 stops it 100 ms
     * later; this runs on a timer, not when the data arrives.
     */
    @Override
    public void onHeaderRelease()
    {
        // 请求数据
        LinkRequest request = new LinkRequest(60, 0, this);
        request.extra = userStockType;
        request.quiet = true;
        request.start();
        uiHandler.sendEmptyMessageDelayed(2, 500);
    }

    /**
     * Loading more at the footer does nothing; showLastUpdate stops the footer loader.
     */
    @Override
    public void onFooterLoad()
    {

    }

    public void showLastUpdate(boolean flag)
    {
        if (listView != null)
        {
            // Stops both the pull-down header and the footer loader; only a true flag also sets
            // the header time text.
            listView.stopHeaderRefresh();
            listView.stopFooterLoading();
            if (flag)
            {
                listView.setHeaderTime("刚刚");
            }
        }
    }

}
