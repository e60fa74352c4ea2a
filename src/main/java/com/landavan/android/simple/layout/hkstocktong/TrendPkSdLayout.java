/*
 * Builds a two-part quote screen. A trend chart fills two thirds of the width, and a side column
 * fills the last third with two tab buttons, a scrolling list of quote rows and one extra button.
 * onShow computes the three size rectangles and then builds the views. onPageLoaded stores
 * layoutRect, stretches the chart and calls onSelect(0), which rebuilds the list rows from
 * stockData. Those rows are either a label/value quote table or a sell-blank-buy depth ladder,
 * depending on isPankou and the stock type. Action 20184 carries the StockCode parameter out, and
 * its answer is parsed into gridItems and binItems, which onSelect(20184) binds to two expandable
 * lists.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.Gravity;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.DragListView;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.ui.TrendChartView;

import java.util.ArrayList;
import java.util.List;

public class TrendPkSdLayout extends LayoutBase {
    /**
     * Chart view created in initViews; requestData, onFocusChanged and isDataReady all delegate to
     * it, so none of them may run before initViews.
     */
    public TrendChartView trendView;
    /**
     * Rows (ListItem) shown by listView11; onSelect replaces it with a new list on each rebuild
     * and hands it to the adapter.
     */
    public List stockList;
    public StockListAdapter adapter;
    /**
     * Scrolling list in the side column; updateTabs resizes it, and onSelect resets its scroll and
     * selection.
     */
    public DragListView listView11;
    /**
     * Records parsed from the "Grid" answer field, each built with the flag true; replaced only
     * when that field splits to a non-null array.
     */
    public TradeRecord[] gridItems;
    /**
     * Adapter and list that onSelect(20184) fill with gridItems, expanding every group.
     */
    public QuoteExpandableAdapter groupAdapter;
    public ExpandableListView groupList;
    /**
     * Records parsed from the "Bindata" answer field, each built with the flag false.
     */
    public TradeRecord[] binItems;
    /**
     * Adapter and list that onSelect(20184) fill with binItems.
     */
    public QuoteExpandableAdapter binAdapter;
    public ExpandableListView binList;
    /**
     * Outer container added after the chart; its 1dp padding leaves a colored border around
     * rightPanel.
     */
    LinearLayout leftPanel;
    /**
     * Vertical column holding, in order, tabBar, listView11 and weituoButton.
     */
    LinearLayout rightPanel;
    LinearLayout tabBar;
    Button pankouButton;
    Button shidangButton;
    Button weituoButton;
    /**
     * Quote snapshot copied from globals.cachedData in applyRequest, or lazily in onSelect when
     * still null.
     */
    QuoteData stockData;
    /**
     * When non-null, requestData also sends action 20184 and onSelect relabels weituoButton.
     */
    PopupWindow popupWindow;
    /**
     * One third of the content width wide; its height is the height of each button row (tabBar and
     * weituoButton).
     */
    PageConfig fullRect;
    /**
     * Size of the side column: one third of the content width by the full content height.
     */
    PageConfig leftRect;
    PageConfig trendRect;
    /**
     * Rectangle passed to onPageLoaded; its height is added to the column heights in updateTabs,
     * so it must be set before onSelect runs.
     */
    PageConfig layoutRect;
    /**
     * True selects the depth ladder in onSelect and false selects the quote table; updateTabs
     * forces it false when the chart's pointerState is not 2.
     */
    boolean isPankou;
    /**
     * Set in onFocusChanged and cleared the first time onSelect runs with a positive argument, so
     * the paid-access dialog shows at most once per set.
     */
    boolean needPayNotice;
    /**
     * Row height chosen by onSelect; it also drives the centering scroll at the end of onSelect.
     */
    int itemHeight;
    /**
     * Used only to measure column widths; onSelect sets its text size to 12 before each measuring
     * pass.
     */
    CanvasPainter textMeasurer = new CanvasPainter();

    /**
     * Passes null to the base constructor; views are built later in onShow, not here.
     */
    protected TrendPkSdLayout() {
        super(null);
    }

    /**
     * Forwards the request to the chart, then, if popupWindow exists, starts an action-20184
     * request. That request's body is built by serialize and its answer is handled by parse.
     */
    @Override
    public void requestData(boolean isEnabled) {
        Logger.log("createReq", "TztTrendPkSdLayout.createReq.5,action=20109");
        if (trendView != null) {
            trendView.requestData(isEnabled);
        }
        if (popupWindow != null) {
            LinkRequest req = new LinkRequest(20184, 0, this);
            if (req != null) {
                // quiet is cleared before start so this request does not run in the quiet mode.
                req.quiet = false;
                req.start();
            }
        }
    }

    /**
     * Passes focus to the base class and the chart, then checks the stored setting "16013".
     */
    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
        if (trendView != null)
            trendView.onFocusChanged(hasFocus);
        // 未开通十档行情时，提示付费
        if (!QuoteUtils.isEmptyString(QuoteUtils.readSetting("16013",
                true))) {
            // A non-empty setting makes the chart request again with false and arms needPayNotice
            // for the next onSelect with a positive argument.
            trendView.requestData(false);
            needPayNotice = true;
        }
    }

    /**
     * Order matters: the rectangles from onRefreshNewest must exist before initViews reads them to
     * size every view.
     */
    @Override
    public void onShow() {
        removeAllViews();
        setOrientation(HORIZONTAL);
        onRefreshNewest();
        initViews();
    }

    /**
     * Recomputes the three size rectangles from the content area. Example: content 900x1200 and
     * getScreenLeft() of 120 give fullRect 300x80, leftRect 300x1200 and trendRect 600x1200.
     */
    public void onRefreshNewest() {
        // Multiplication comes before integer division, so 100 gives 200/3 = 66 rather than 0.
        int l = AppController.getScreenLeft() * 2 / 3;
        fullRect = new PageConfig(0, 0, getContentWidth() / 3, l);
        leftRect = new PageConfig(0, 0, getContentWidth() / 3,
                getContentHeight());
        trendRect = new PageConfig(0, 0, getContentWidth() * 2 / 3,
                getContentHeight());

    }

    /**
     * Reads baseBounds, which initViews and updateTabs reassign, so the result depends on the last
     * updateTabs call.
     */
    int getListHeight() {
        return baseBounds.getHeight();
    }

    /**
     * Shows or hides the tab row and the extra button from the chart's pointerState and the stock
     * type, then resizes the list to fill what is left of the column. The list height is
     * layoutRect height plus leftRect height, minus one fullRect height and padding for each
     * visible button row. Example with 200, 1200, 80 and padding 4: 1228 with both rows, 1312 with
     * the tab row only, 1400 with none.
     */
    public void updateTabs() {
        if (trendView.pointerState == 2) {
            tabBar.setVisibility(VISIBLE);
            shidangButton.setText("五档");
            // For status-code markets, the extra button is shown and its label and tag depend on
            // authority "1" plus ten-level data: either a broker-list role ("weituolist") or a
            // switch role ("to10dang").
            if (globals.isStatusCode(trendView.marketType)) {
                if ("1".equals(globals.authority)
                        && stockData.hasTenLevelQuote()) {
                    shidangButton.setText("十档");
                    weituoButton.setText("买卖经纪");
                    weituoButton.setTag("weituolist");
                } else {
                    shidangButton.setText("一档");
                    weituoButton.setText("切换十档");
                    weituoButton.setTag("to10dang");
                }
                weituoButton.setVisibility(VISIBLE);
                baseBounds = new PageConfig(0, 0, leftRect.getWidth(),
                        layoutRect.getHeight() + leftRect.getHeight() - fullRect.getHeight() * 2 - pixelPadding * 3);
            } else {
                weituoButton.setVisibility(GONE);
                baseBounds = new PageConfig(0, 0, leftRect.getWidth(),
                        layoutRect.getHeight() + leftRect.getHeight() - fullRect.getHeight() - pixelPadding * 2);
            }
        } else {
            isPankou = false;
            tabBar.setVisibility(GONE);
            weituoButton.setVisibility(GONE);
            baseBounds = new PageConfig(0, 0, leftRect.getWidth(),
                    layoutRect.getHeight() + leftRect.getHeight());
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                baseBounds.getWidth(), baseBounds.getHeight());
        lp.setMargins(0, pixelPadding, 0, pixelPadding);
        listView11.setLayoutParams(lp);
        // Both panels get the same height the chart receives in onPageLoaded, because trendRect
        // and leftRect share the content height.
        rightPanel.setLayoutParams(new LayoutParams(leftRect.getWidth(), layoutRect.getHeight()
                + leftRect.getHeight()));
        leftPanel.setLayoutParams(new LayoutParams(leftRect.getWidth(), layoutRect.getHeight()
                + leftRect.getHeight()));
        // Only the selected tab gets the selected background; the other is reset to the default
        // one.
        if (isPankou) {
            if (pankouButton != null)
                pankouButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
            if (shidangButton != null)
                shidangButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_hqtoptabselected"));
        } else {
            if (pankouButton != null)
                pankouButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_hqtoptabselected"));
            if (shidangButton != null)
                shidangButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
        }

    }

    /**
     * Ready means the chart is not loading; this throws if called before initViews creates the
     * chart.
     */
    public boolean isDataReady() {
        return !trendView.isLoading;
    }

    /**
     * Creates the chart, then the side column. Under the horizontal orientation set in onShow, the
     * chart comes first and the column sits to its right.
     */
    public void initViews() {
        trendView = new TrendChartView(AppController.currentActivity,
                hostView, state.pageId, trendRect, this);
        trendView.setLayoutParams(new LayoutParams(trendRect.getWidth(), trendRect.getHeight()));
        addView(trendView);

        int b1 = globals.dpToPixels(1);
        leftPanel = new LinearLayout(getContext());
        leftPanel.setLayoutParams(new LayoutParams(leftRect.getWidth(), leftRect.getHeight()));
        leftPanel.setBackgroundColor(QuoteUtils.colorLabel);
        leftPanel.setPadding(b1, b1, b1, b1);
        leftPanel.setGravity(Gravity.TOP);

        rightPanel = new LinearLayout(getContext());
        rightPanel.setGravity(Gravity.CENTER);
        rightPanel.setOrientation(LinearLayout.VERTICAL);
        rightPanel.setLayoutParams(new LayoutParams(leftRect.getWidth(), leftRect.getHeight()));
        rightPanel.setBackgroundColor(0xff242424);
        rightPanel.setGravity(Gravity.TOP);
        tabBar = new LinearLayout(getContext());
        tabBar.setLayoutParams(new LayoutParams(fullRect.getWidth(),
                fullRect.getHeight()));
        tabBar.setGravity(Gravity.CENTER);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);

        // The two tab buttons each take half of fullRect's width minus 2dp. Negative vertical
        // padding lets the text use the full button height. Both start with the default background
        // until updateTabs marks one as selected.
        pankouButton = createButton("盘口",
                LayoutParams.WRAP_CONTENT,0);
        pankouButton.setLayoutParams(new LinearLayout.LayoutParams(fullRect.getWidth()/2-b1*2 , fullRect.getHeight()));
        pankouButton.setPadding(0, -pixelPadding, 0, -pixelPadding);
        pankouButton.setTag("pankou");
        pankouButton.setTextColor(0xfff0f0f0);
        pankouButton.setTextSize(globals.mainFontSize);
        pankouButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
        // The order-book tab and the level tab use different listeners, whose handling lives in
        // those classes.
        pankouButton.setOnClickListener(new DeselectClickListener(this));

        shidangButton = createButton("十档",
                LayoutParams.WRAP_CONTENT,0);
        shidangButton.setLayoutParams(new LinearLayout.LayoutParams(fullRect.getWidth()/2-b1*2, fullRect.getHeight()));
        shidangButton.setPadding(0, -pixelPadding, 0, -pixelPadding);
        shidangButton.setTag("shidang");
        shidangButton.setTextSize(globals.mainFontSize);
        shidangButton.setTextColor(0xfff0f0f0);
        shidangButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
        shidangButton.setOnClickListener(new SelectClickListener(this));

        tabBar.addView(pankouButton);
        tabBar.addView(shidangButton);

        rightPanel.addView(tabBar);
        stockList = new ArrayList();
        if (stockList != null) {
            // Initial list height leaves room for two fullRect-high rows (tab bar and extra
            // button); updateTabs replaces it once the stock type is known.
            baseBounds = new PageConfig(0, 0, leftRect.getWidth(), leftRect.getHeight()
                    - fullRect.getHeight() * 2);
            listView11 = new DragListView(AppController.currentActivity,
                    this, true);
            listView11.setDividerHeight(0);
            listView11.setScrollHandler(handler);
            // The adapter receives the same list object that onSelect later replaces through
            // setItems.
            adapter = new StockListAdapter(this,
                    AppController.currentActivity, listView11, stockList,
                    20109);
            listView11.setAdapter(adapter);
            listView11.setVerticalFadingEdgeEnabled(false);
            listView11.setVerticalScrollBarEnabled(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    baseBounds.getWidth(), baseBounds.getHeight());
            lp.setMargins(0, pixelPadding, 0, pixelPadding);
            listView11.setLayoutParams(lp);
            rightPanel.addView(listView11);
        }
        // The extra button spans the column width less padding and stays hidden until updateTabs
        // shows it for status-code markets. updateTabs also replaces its label and its starting
        // tag.
        weituoButton = createButton("买卖经纪", LayoutParams.WRAP_CONTENT,0);
        LinearLayout.LayoutParams ussButtonParams1 = new LinearLayout.LayoutParams(fullRect.getWidth()-pixelPadding, fullRect.getHeight());
        ussButtonParams1.setMargins(pixelPadding/2, 0, 0, 0);
        weituoButton.setLayoutParams(ussButtonParams1);
        weituoButton.setPadding(0, -pixelPadding, 0, -pixelPadding);
        weituoButton.setTag("shidang");
        weituoButton.setTextColor(0xfff0f0f0);
        weituoButton.setVisibility(GONE);
        weituoButton.setTextSize(globals.mainFontSize);
        weituoButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_hqtoptabselected"));
        weituoButton.setOnClickListener(new TabClickListener(this));
        rightPanel.addView(weituoButton);

        // rightPanel nests inside leftPanel, so leftPanel's colored background shows as a 1dp
        // frame.
        leftPanel.addView(rightPanel);
        addView(leftPanel);
    }

    /**
     * Only action 20184 is handled. The returned body is null for every action; the data for 20184
     * travels as the StockCode parameter set on req.
     */
    @Override
    public byte[] serialize(LinkRequest req) {
        byte[] buf;
        switch (req.action) {
            case 20184:
                buf = buildStockCodeRequest(req);
                break;
            default:
                buf = null;
                break;
        }
        return buf;
    }

    /**
     * Synchronized so overlapping answers are applied one at a time. Every action refreshes
     * stockData through applyRequest and then redraws.
     */
    @Override
    public synchronized void parse(LinkRequest req) {
        switch (req.action) {
            case 20184:
            	parseGridData(req);
                break;
            default:
                break;
        }
        applyRequest(req);
        refresh2();
    }
    /**
     * Splits each answer field on CRLF and builds one record per line, so "a\r\nb" gives two
     * records. A field that splits to null leaves the previous array in place.
     */
    private boolean parseGridData(LinkRequest req)
    {
		String[] gridS = QuoteUtils.split2(req.answer
				.getString("Grid"), "\r\n");
		if (gridS!=null)
		{
			TradeRecord[] tradeRecords = new TradeRecord[gridS.length];
			for (int i = 0; i < gridS.length; i++) {
				tradeRecords[i] = new TradeRecord(this, true, gridS[i]);
			}
			gridItems = tradeRecords.clone();
		}
        String[] binDataS = QuoteUtils.split2(req.answer.getString("Bindata"), "\r\n");
		if (binDataS!=null)
		{
			TradeRecord[] tradeRecords = new TradeRecord[binDataS.length];
			for (int i = 0; i < binDataS.length; i++) {
				tradeRecords[i] = new TradeRecord(this, false, binDataS[i]);
			}
			binItems = tradeRecords.clone();
			return true;          
		}
		return true;
    }
    /**
     * Calls onIdle on the request, then attaches the stock code currently held in the page
     * history.
     */
    private byte[] buildStockCodeRequest(LinkRequest req) {
        req.onIdle();
        req.setParam("StockCode", AppController.pageHistory.getCode());
        return null;
    }

    /**
     * Responds only to the pair what 2050 and arg 23 by calling globals.logout with 2128 and
     * checking item 16013.
     */
    @Override
    public void onScrolled(int what, int arg) {
        if (arg == 23 && what == 2050) {
            globals.logout(2128, this, 2128,
                    false);
            setItemChecked(16013, true);

        }
    }

    /**
     * The snapshot is refreshed before the base handling, so any redraw it triggers already sees
     * the new quote.
     */
    @Override
    public void applyRequest(LinkRequest req) {
        stockData = globals.cachedData;
        super.applyRequest(req);
    }

    /**
     * Rebuilds the side column for the current quote. An argument of 20184 only rebinds the two
     * expandable lists. Any other value updates the tabs, builds the quote table or depth ladder
     * into stockList, pushes it to the adapter and scrolls long ladders toward their middle.
     */
    @Override
    public void onSelect(int minuteType) {
        if (stockData == null) {
            stockData = globals.cachedData;
        }


        // Expanding each group after setGroups makes every record visible; the early return leaves
        // the quote list untouched.
        if (minuteType == 20184) {
            groupList.setAdapter(groupAdapter);
            groupAdapter.setGroups(gridItems);
            for ( int i=0; i<groupAdapter.getGroupCount(); i++ )
            {
                groupList.expandGroup( i );
            }
            groupAdapter.notifyDataSetChanged();
            
            binList.setAdapter(binAdapter);
            binAdapter.setGroups(binItems);
            for ( int i=0; i<binAdapter.getGroupCount(); i++ )
            {
                binList.expandGroup( i );
            }
            binAdapter.notifyDataSetChanged();
        	return;
        }

        // onPageLoaded passes 0, so the dialog can only come from a later call with a positive
        // argument. The flag is cleared first, so it fires once, and the dialog is skipped only
        // with authority "1" and ten-level data.
        if (minuteType > 0 && needPayNotice) {
            needPayNotice = false;
            if (!"1".equals(globals.authority)
                    || !stockData.hasTenLevelQuote())
                showDialog2(
                        16013,
                        "",
                        "4月1日起，香港交易所Level 2证券市场十档行情需付费查看，如需购买，请前往百宝箱“明星产品”。",
                        1);
        }
        // Must precede row building: it sets baseBounds, which getListHeight reads, and it may
        // reset isPankou.
        updateTabs();
        if (popupWindow != null) {
            weituoButton.setText("收起队列");
        }

        stockList = new ArrayList();
        listView11.scrollTo(0, 0);
        String[][] leftTable;
        // Quote table: tableStyle picks a header row from QuoteUtils.tableSubHeaders, while
        // rowTitle and colors hold the matching values and colors in the same order.
        if (!isPankou) {
            int gap = globals.dpToPixels(28);
            int w1 = leftRect.getWidth() - gap;
            int tableStyle;
            String[] rowTitle;
            int[] colors;
            // Java precedence reads this as first test OR (second test AND NOT third).
            if (globals.isLoginType(stockData.getStockType())
                    || globals.isResponseType(stockData.getStockType())
                    && !globals.isSpecialStatus(stockData.getStockType())) {
                tableStyle = 2;
                rowTitle = new String[]{stockData.getLastPrice(), stockData.getChange(),
                        stockData.getAveragePrice(), stockData.getVolume(), stockData.getHighPrice(),
                        stockData.getLowPrice(), stockData.getOpenInterest(), stockData.getOpenInterestChange(),
                        stockData.getSettlePrice(), stockData.getPreSettlePrice(), stockData.getTurnover()};
                colors = new int[]{stockData.getLastPriceColor(), stockData.getChangeColor(),
                        stockData.getAveragePriceColor(), stockData.getVolumeColor(), stockData.getHighPriceColor(),
                        stockData.getLowPriceColor(), stockData.getOpenInterestColor(),
                        stockData.getOpenInterestChangeColor(), stockData.getSettlePriceColor(),
                        stockData.getPreSettlePriceColor(), stockData.getTurnoverColor()};
            } else if (globals.isHeartbeatCode(stockData.getStockType()) || globals.isConnectCode(stockData.getStockType())) {
                tableStyle = 1;
                rowTitle = new String[]{stockData.getCurrentPrice(), stockData.getPriceChange(),
                        stockData.getVolume(), stockData.getOpenPrice(), stockData.getRiseCount(),
                        stockData.getFallCount(), stockData.getFlatCount(), stockData.getStockCount(),
                        stockData.getPreClosePrice(), stockData.getHighPrice(), stockData.getLowPrice(),
                        stockData.getAmount(), stockData.getTurnoverRate()};
                colors = new int[]{stockData.getCurrentPriceColor(), stockData.getPriceChangeColor(),
                        stockData.getVolumeColor(), stockData.getOpenPriceColor(), stockData.getRiseCountColor(),
                        stockData.getFallCountColor(), stockData.getFlatCountColor(),
                        stockData.getStockCountColor(), stockData.getPreClosePriceColor(),
                        stockData.getHighPriceColor(), stockData.getLowPriceColor(), stockData.getAmountColor(),
                        stockData.getTurnoverRateColor()};
            } else if (globals.isStatusCode(stockData.getStockType())) {
                tableStyle = 5;
                rowTitle = new String[]{stockData.getCurrentPrice(), stockData.getPriceChange(),
                        stockData.getVolume(), stockData.getPreClosePrice(), stockData.getHighPrice(),
                        stockData.getLowPrice()};
                colors = new int[]{stockData.getCurrentPriceColor(), stockData.getPriceChangeColor(),
                        stockData.getVolumeColor(), stockData.getPreClosePriceColor(), stockData.getHighPriceColor(),
                        stockData.getLowPriceColor()};
            } else if (globals.isSubmitCode(stockData.getStockType())
                    || globals.isFlagCode(stockData.getStockType())
                    && !globals.isEtfMarket(stockData.getStockType())) {
                tableStyle = 4;
                rowTitle = new String[]{stockData.getLastPrice(), stockData.getChange(),
                        stockData.getChangeRate(), stockData.getAmplitude(), stockData.getHighPrice(),
                        stockData.getLowPrice(), stockData.getSellPrice1(), stockData.getBuyPrice1(),
                        stockData.getVolume(), stockData.getPriceChange(), stockData.getInnerVolume(),
                        stockData.getOuterVolume(), stockData.getAmount(), stockData.getTurnoverRate()};
                colors = new int[]{stockData.getLastPriceColor(), stockData.getChangeColor(),
                        stockData.getChangeRateColor(), stockData.getAmplitudeColor(), stockData.getHighPriceColor(),
                        stockData.getLowPriceColor(), stockData.getSellColor1(), stockData.getBuyColor1(),
                        stockData.getVolumeColor(), stockData.getPriceChangeColor(),
                        stockData.getInnerVolumeColor(), stockData.getOuterVolumeColor(),
                        stockData.getAmountColor(), stockData.getTurnoverRateColor()};
            } else {
                tableStyle = 3;
                rowTitle = new String[]{stockData.getLastPrice(), stockData.getChange(),
                        stockData.getChangeRate(), stockData.getAmplitude(), stockData.getAveragePrice(),
                        stockData.getSellPrice1(), stockData.getBuyPrice1()};
                colors = new int[]{stockData.getLastPriceColor(), stockData.getChangeColor(),
                        stockData.getChangeRateColor(), stockData.getAmplitudeColor(),
                        stockData.getAveragePriceColor(), stockData.getSellColor1(), stockData.getBuyColor1()};
            }

            // Row 0 holds labels and row 1 holds values. Rows are made for each label, so the
            // header entry must not be longer than rowTitle or colors.
            leftTable = new String[][]{
                    QuoteUtils.tableSubHeaders[tableStyle],
                    rowTitle
            };
            textMeasurer.replaceTextSize(12);
            int[] wList = new int[2];
            // Here measureColumn receives outer indexes 0 and 1, giving the widest label and the
            // widest value.
            for (int col = 0; col < wList.length; col++)
                wList[col] = measureColumn(leftTable, col);
            // Rows stretch to fill the list when they fit at 24dp. Example: list 1228 px, 11 rows,
            // 24dp = 48 px: 528 < 1228, so each row is 1228/11 = 111 px; otherwise rows stay at
            // 24dp and the list scrolls.
            itemHeight = rowTitle.length * globals.dpToPixels(24) < getListHeight() ? getListHeight() / rowTitle.length : globals.dpToPixels(24);
            for (int i = 0; i < leftTable[0].length; i++) {
                ListItem l = new ListItem();
                l.labelText = leftTable[0][i];
                l.volumeText = leftTable[1][i];
                l.labelColor = -5723992;
                l.volumeColor = colors[i];
                l.labelWidth = wList[0];
                l.volumeWidth = wList[1];
                l.rowHeight = itemHeight;
                l.textSize = 12;
                stockList.add(l);
            }

        } else {
            int w21 = leftRect.getWidth() / 3 - pixelPadding;
            int w22 = leftRect.getWidth() / 3;
            int w23 = leftRect.getWidth() / 3;
            int[] colors;
            // Ladder choice for status-code markets: one level (3 rows) without authority "1" or
            // ten-level data, otherwise ten levels (21 rows). Other markets fall through to the
            // five-level table below.
            if (globals.isStatusCode(stockData.getStockType())) {
                if (!"1".equals(globals.authority)
                        || !stockData.hasTenLevelQuote()) {
                    // 一档：卖一、空行、买一
                    leftTable = new String[][]{
                            {
                                    QuoteUtils.tableSubHeaders[7][0],
                                    stockData.getSellPrice1(),
                                    QuoteUtils.formatDouble((double) stockData.getSellVolume1())
                            },
                            {
                                    "",
                                    "",
                                    "",
                            },
                            {
                                    QuoteUtils.tableSubHeaders[7][1],
                                    stockData.getBuyPrice1(),
                                    QuoteUtils.formatDouble((double) stockData.getBuyVolume1())
                            }
                    };
                    // The middle entry colors the blank separator row between the sell and buy
                    // sides.
                    colors = new int[]{stockData.getSellColor1(), -13421773,
                            stockData.getBuyColor1()};
                    // The height is divided by 2 because the blank row is not counted, and there
                    // is no 24dp floor: a 1228 px list gives 614 px rows.
                    itemHeight = getListHeight() / (leftTable.length - 1);
                } else if (stockData.hasTenLevelQuote()) {
                    // 十档：卖十至卖一、空行、买一至买十
                    leftTable = new String[][]{
                            {QuoteUtils.tableSubHeaders[6][0], stockData.getSellPrice10(),
                                    QuoteUtils.formatDouble((double) stockData.getSellVolume10())},
                            {QuoteUtils.tableSubHeaders[6][1], stockData.getSellPrice9(),
                                    QuoteUtils.formatDouble((double) stockData.getSellVolume9())},
                            {QuoteUtils.tableSubHeaders[6][2], stockData.getSellPrice8(),
                                    QuoteUtils.formatDouble((double) stockData.getSellVolume8())},
                            {QuoteUtils.tableSubHeaders[6][3], stockData.getSellPrice7(),
                                    QuoteUtils.formatDouble((double) stockData.getSellVolume7())},
                            {QuoteUtils.tableSubHeaders[6][4], stockData.getSellPrice6(),
                                    QuoteUtils.formatDouble((double) stockData.getSellVolume6())},
                            {QuoteUtils.tableSubHeaders[6][5], stockData.getSellPrice5(),
                                    QuoteUtils.formatDouble((double) stockData.getSellVolume5())},
                            {QuoteUtils.tableSubHeaders[6][6], stockData.getSellPrice4(),
                                    QuoteUtils.formatDouble((double) stockData.getSellVolume4())},
                            {QuoteUtils.tableSubHeaders[6][7], stockData.getSellPrice3(),
                                    QuoteUtils.formatDouble((double) stockData.getSellVolume3())},
                            {QuoteUtils.tableSubHeaders[6][8], stockData.getSellPrice2(),
                                    QuoteUtils.formatDouble((double) stockData.getSellVolume2())},
                            {QuoteUtils.tableSubHeaders[6][9], stockData.getSellPrice1(),
                                    QuoteUtils.formatDouble((double) stockData.getSellVolume1())},
                            {"", "", ""},
                            {QuoteUtils.tableSubHeaders[6][10], stockData.getBuyPrice1(),
                                    QuoteUtils.formatDouble((double) stockData.getBuyVolume1())},
                            {QuoteUtils.tableSubHeaders[6][11], stockData.getBuyPrice2(),
                                    QuoteUtils.formatDouble((double) stockData.getBuyVolume2())},
                            {QuoteUtils.tableSubHeaders[6][12], stockData.getBuyPrice3(),
                                    QuoteUtils.formatDouble((double) stockData.getBuyVolume3())},
                            {QuoteUtils.tableSubHeaders[6][13], stockData.getBuyPrice4(),
                                    QuoteUtils.formatDouble((double) stockData.getBuyVolume4())},
                            {QuoteUtils.tableSubHeaders[6][14], stockData.getBuyPrice5(),
                                    QuoteUtils.formatDouble((double) stockData.getBuyVolume5())},
                            {QuoteUtils.tableSubHeaders[6][15], stockData.getBuyPrice6(),
                                    QuoteUtils.formatDouble((double) stockData.getBuyVolume6())},
                            {QuoteUtils.tableSubHeaders[6][16], stockData.getBuyPrice7(),
                                    QuoteUtils.formatDouble((double) stockData.getBuyVolume7())},
                            {QuoteUtils.tableSubHeaders[6][17], stockData.getBuyPrice8(),
                                    QuoteUtils.formatDouble((double) stockData.getBuyVolume8())},
                            {QuoteUtils.tableSubHeaders[6][18], stockData.getBuyPrice9(),
                                    QuoteUtils.formatDouble((double) stockData.getBuyVolume9())},
                            {QuoteUtils.tableSubHeaders[6][19], stockData.getBuyPrice10(),
                                    QuoteUtils.formatDouble((double) stockData.getBuyVolume10())}
                    };
                    colors = new int[]{
                            stockData.getSellColor10(),
                            stockData.getSellColor9(),
                            stockData.getSellColor8(),
                            stockData.getSellColor7(),
                            stockData.getSellColor6(),
                            stockData.getSellColor5(),
                            stockData.getSellColor4(),
                            stockData.getSellColor3(),
                            stockData.getSellColor2(),
                            stockData.getSellColor1(), -13421773,
                            stockData.getBuyColor1(), stockData.getBuyColor2(),
                            stockData.getBuyColor3(), stockData.getBuyColor4(),
                            stockData.getBuyColor5(), stockData.getBuyColor6(),
                            stockData.getBuyColor7(), stockData.getBuyColor8(),
                            stockData.getBuyColor9(),
                            stockData.getBuyColor10()};
                    // Twenty priced rows, with the blank row excluded, are fitted the same way as
                    // the quote table.
                    itemHeight = (leftTable.length - 1) * globals.dpToPixels(24) < getListHeight() ? getListHeight() / (leftTable.length - 1) : globals.dpToPixels(24);
                } else {
                    colors = null;
                    leftTable = null;
                }
            } else {
                colors = null;
                leftTable = null;
            }
            // Used for non-status markets and whenever the status branch left the table null.
            if (leftTable == null) {
                // 五档：卖五至卖一、空行、买一至买五
                leftTable = new String[][]{
                        {
                                QuoteUtils.tableSubHeaders[0][0],
                                stockData.getSellPrice5(),
                                QuoteUtils.formatDouble((double) stockData.getSellVolume5())
                        },
                        {
                                QuoteUtils.tableSubHeaders[0][1],
                                stockData.getSellPrice4(),
                                QuoteUtils.formatDouble((double) stockData.getSellVolume4())
                        },
                        {
                                QuoteUtils.tableSubHeaders[0][2],
                                stockData.getSellPrice3(),
                                QuoteUtils.formatDouble((double) stockData.getSellVolume3())
                        },
                        {
                                QuoteUtils.tableSubHeaders[0][3],
                                stockData.getSellPrice2(),
                                QuoteUtils.formatDouble((double) stockData.getSellVolume2())
                        },
                        {
                                QuoteUtils.tableSubHeaders[0][4],
                                stockData.getSellPrice1(),
                                QuoteUtils.formatDouble((double) stockData.getSellVolume1())
                        },
                        {
                                "",
                                "",
                                "",
                        },
                        {
                                QuoteUtils.tableSubHeaders[0][5],
                                stockData.getBuyPrice1(),
                                QuoteUtils.formatDouble((double) stockData.getBuyVolume1())
                        },
                        {
                                QuoteUtils.tableSubHeaders[0][6],
                                stockData.getBuyPrice2(),
                                QuoteUtils.formatDouble((double) stockData.getBuyVolume2())
                        },
                        {
                                QuoteUtils.tableSubHeaders[0][7],
                                stockData.getBuyPrice3(),
                                QuoteUtils.formatDouble((double) stockData.getBuyVolume3())
                        },
                        {
                                QuoteUtils.tableSubHeaders[0][8],
                                stockData.getBuyPrice4(),
                                QuoteUtils.formatDouble((double) stockData.getBuyVolume4())
                        },
                        {
                                QuoteUtils.tableSubHeaders[0][9],
                                stockData.getBuyPrice5(),
                                QuoteUtils.formatDouble((double) stockData.getBuyVolume5())
                        }
                };
                colors = new int[]{stockData.getSellColor5(),
                        stockData.getSellColor4(), stockData.getSellColor3(),
                        stockData.getSellColor2(), stockData.getSellColor1(),
                        -13421773, stockData.getBuyColor1(),
                        stockData.getBuyColor2(), stockData.getBuyColor3(),
                        stockData.getBuyColor4(), stockData.getBuyColor5()};
                // Ten priced rows share the height, with a 24dp floor.
                itemHeight = (leftTable.length - 1) * globals.dpToPixels(24) < getListHeight() ? getListHeight() / (leftTable.length - 1) : globals.dpToPixels(24);
            }

            textMeasurer.replaceTextSize(12);
            // measureRow collects one inner index across all rows, giving the widths of the label,
            // price and volume columns.
            int[] wList = new int[3];
            for (int col = 0; col < wList.length; col++)
                wList[col] = measureRow(leftTable, col);
            for (int i = 0; i < leftTable.length; i++) {
                ListItem l = new ListItem();
                l.labelText = leftTable[i][0];
                l.priceText = leftTable[i][1];
                l.volumeText = leftTable[i][2];
                l.labelColor = -5723992;
                // Only the price is colored per level; every volume uses one fixed color.
                l.priceColor = colors[i];
                l.volumeColor = -986896;
                l.labelWidth = wList[0];
                l.priceWidth = wList[1];
                l.volumeWidth = wList[2];
                l.rowHeight = itemHeight;
                l.textSize = 12;
                stockList.add(l);
            }
        }
        adapter.setItems(stockList);
        adapter.notifyDataSetChanged();
        refresh2();
        // 列表超出可见高度时，滚动到中间位置
        if (itemHeight * (leftTable.length - 1) - getListHeight() > 0) {
            int sums = (itemHeight * (leftTable.length - 1) - getListHeight()) % (itemHeight * 2);
            int n = (itemHeight * (leftTable.length - 1) - getListHeight())
                    / (itemHeight * 2);
            listView11.setSelection(n + (sums > itemHeight / 2 ? 1 : 0));
        }

    }

    /**
     * Copies one inner array and returns its widest string. Returns 0 when the table is empty or
     * that array is null, empty or starts with null.
     */
    public int measureColumn(String[][] array, int column) {
        int width = 0;
        if (array == null || array.length <= 0 || array[column] == null
                || array[column].length <= 0 || array[column][0] == null)
            return width;

        String[] test = new String[array[column].length];
        for (int i = 0; i < array[column].length; i++)
            test[i] = array[column][i];
        width = measureMaxWidth(test, true);
        return width;
    }

    /**
     * Gathers entry row from every inner array (one column of the ladder) and returns the widest.
     * The guard checks only the first inner array.
     */
    public int measureRow(String[][] array, int row) {
        int width = 0;
        if (array == null || array.length <= 0 || array[0] == null
                || array[0].length <= 0 || array[0][0] == null)
            return width;

        String[] test = new String[array.length];
        for (int i = 0; i < array.length; i++)
            test[i] = array[i][row];
        width = measureMaxWidth(test, true);
        return width;
    }

    /**
     * Returns the largest measured width, truncated to int, at globals.getSubTextSize(). Empty
     * strings such as the blank separator row are skipped, and an empty array gives 0.
     */
    public int measureMaxWidth(String[] array, boolean notForce) {
        int max = 0;
        for (int i = 0; i < array.length; i++) {
            if (!QuoteUtils.isEmptyString(array[i])) {
                int w = (int) textMeasurer.measureTextWidth(array[i], globals.getSubTextSize());
                if (max < w)
                    max = w;

            }
        }
        return max;
    }

    /**
     * Stores rect for updateTabs and stretches the chart to rect height plus trendRect height.
     * Example: 200 + 1200 = 1400, matching the side panels. The chart is relaid out and notified
     * only when that height changes. The closing onSelect(0) builds the rows without triggering
     * the paid-access dialog.
     */
    @Override
    public void onPageLoaded(PageConfig rect, String data) {
        this.layoutRect = rect;
        LinearLayout.LayoutParams mainlp = (LinearLayout.LayoutParams) trendView
                .getLayoutParams();
        if (mainlp.height != rect.getHeight() + trendRect.getHeight()) {
            mainlp.height = rect.getHeight() + trendRect.getHeight();
            trendView.setLayoutParams(mainlp);
            trendView.onPageLoaded(new PageConfig(0, 0, mainlp.width,
                    mainlp.height), data);
        }
        Logger.log("mainlpheight", "2;mainlp.height="
                + mainlp.height);
        onSelect(0);
    }
}
