/*
 * Shows a market overview: a header of three index tiles above an expandable list of five ranked
 * stock groups (Stock Connect gainers and losers, hot AH shares, main-board gainers and losers).
 * The constructor fills every group with placeholder rows and builds the view with onShow.
 * requestData then sends one LinkRequest per group, tagged through req.extra. serialize and
 * buildSortRequest turn that tag into sort parameters, and onDataLoaded uses the same tag to store
 * each returned list in its field. The groups array holds list references, so onSelect must
 * rebuild it and notify the adapter before newly loaded lists appear on screen.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MarketOverviewView extends StockListPanel {
	/**
	 * Height in pixels of the inflated index header, converted from 80 dp.
	 */
	private final int rowHeight = globals.dpToPixels(80);
	
	/**
	 * These codes travel in LinkRequest.extra and in onItemSelected's urlParam; buildSortRequest,
	 * onDataLoaded and onItemSelected all compare against them with equals, so each value must
	 * stay unique.
	 */
	private final String codeOverview="DP"; // 大盘
	private final String codeGainers = "ZF"; // 港股通涨幅
	private final String codeLosers = "DF"; // 港股通跌幅
	private final String codeTurnover = "HSL"; // 港股通换手率
	private final String codeAh = "AH"; // 热门AH股
	private final String codeMainGainers = "ZB_ZF"; // 主板涨幅
	private final String codeMainLosers = "ZB_DF"; // 主板跌幅

	private final String titleIndex = "香港指数";

	private final String titleStock = "港股通";
	private final String titleStockConnect = "港股通";
	private final String titleStockAlt = "港股通";
	private final String titleAh = "AH股";
	
	/**
	 * Written as PARAM_INFOSTRING for the main-board rankings; buildSortRequest uses the same text
	 * as a literal for state.stockCode.
	 */
	private final String codeMainBoard = "210E";
	private final String codeMainBoardAlt = "210E"; 
	
	
	/**
	 * Filled by createHeader from the saved default-stock setting and replaced by onDataLoaded
	 * when extra equals codeOverview; stays null if that setting is empty, and onRefreshNewest
	 * then draws nothing.
	 */
	public List indexList = null;//大盘列表
	public List singleRowList = null;//大盘数据列表
	public List gainersList = null;//港股通涨幅
	public List losersList = null;//港股通跌幅
	public List turnoverList = null;//港股通换手率
	public List ahList = null;//AH股
	public List mainGainersList = null;//主板涨幅
	public List mainLosersList = null;//主板跌幅
	
	
	int startIndex = 0;//排序起始位置
	public ExpandableListAdapter adapter = null;
	
	LinearLayout overviewLayout;
	/**
	 * Order matters here: the adapter must exist before onShow attaches it, and the placeholder
	 * lists must exist before they go into groups, because onShow expands every group the adapter
	 * reports.
	 */
	public MarketOverviewView(final Context cont, final View navi, int colCount, PageConfig pageConfig) {
		super(cont, navi, pageConfig,colCount);
		this.adapter = new StockExpandAdapter(this);
		this.setBackgroundResource(R.color.bg_color);
		
		
		// The order of these titles must match the order of groups below, because group N
		// pairs title N with list N.
		titleRows = new String[][] { 
			{"港股通涨幅榜", codeGainers},
			{ "港股通跌幅榜", codeLosers },
			{ "热门AH股",codeAh},
			{ "主板涨幅榜", this.codeMainGainers },
			{ "主板跌幅榜", this.codeMainLosers } };
		
		
		// Ten placeholder rows per ranking match the MaxCount of 10 that buildSortRequest asks
		// for, so the list keeps its size before and after data arrives.
		this.singleRowList = isKeyAllowed(1);
		this.gainersList = isKeyAllowed(10);//港股通涨幅
		this.losersList = isKeyAllowed(10); //港股通跌幅
		this.turnoverList = isKeyAllowed(10);//港股通换手率
		this.ahList = isKeyAllowed(10); //AH股
		this.mainGainersList = isKeyAllowed(10);//主板涨幅
		this.mainLosersList = isKeyAllowed(10); //主板跌幅
		
		// Holds references to the current list objects; when onDataLoaded later assigns a new list
		// to a field, this array still points at the old one until onSelect rebuilds it.
		groups = new List[] { 
			this.gainersList, 
			this.losersList, 
			this.ahList,
			this.mainGainersList, 
			this.mainLosersList };
		this.onShow();
		
	}
	


	/**
	 * Sends five requests, one per displayed group; the focus flag becomes req.quiet on each, and
	 * the group each response belongs to is recovered later from req.extra.
	 */
	@Override
	public void requestData(boolean focus) {
		busy = true;
		LinkRequest req = null;
		
		req = new LinkRequest(20192, 0, this);
		req.extra = codeGainers;
		if (req != null) {
			req.quiet = focus;
			req.start();
		}
		
		req = new LinkRequest(20192, 0, this);
		req.extra = codeLosers;
		if (req != null) {
			req.quiet = focus;
			req.start();
		}
		
		req = new LinkRequest(20194, 0, this);
		req.extra = codeAh;
		if (req != null) {
			req.quiet = focus;
			req.start();
		}
		
		// The literal "ZB_ZF" equals codeMainGainers, so buildSortRequest and onDataLoaded match
		// this request to the main-board gainers group; the same holds for "ZB_DF" and
		// codeMainLosers below.
		req = new LinkRequest(20191, 0, this);
		req.extra = "ZB_ZF";
		if (req != null) {
			req.quiet = focus;
			req.start();
		}
		
		req = new LinkRequest(20191, 0, this);
		req.extra = "ZB_DF";
		if (req != null) {
			req.quiet = focus;
			req.start();
		}
	}
	
	/**
	 * Requests fresh data and redraws at once with whatever the lists hold now; the responses
	 * reach the screen only on a later onSelect.
	 */
	@Override
	public void onFocusChanged(boolean focus) {
		super.onFocusChanged(focus);
		this.requestData(focus);
		this.onSelect(0);
	}
	

	/**
	 * Redraws the header tiles and list from the latest fields; the rebuilt groups array must keep
	 * the same five-entry order as titleRows.
	 */
	@Override
	public void onSelect(int groupPosition) {  
		this.onRefreshNewest();
		groups = new List[] {
				this.gainersList,
				this.losersList,
				this.ahList,
				this.mainGainersList, 
				this.mainLosersList
				};
		
		((BaseExpandableListAdapter) this.adapter).notifyDataSetChanged();
		// notifyDataSetChanged runs first so the adapter reads the new groups array before
		// refresh2 is called.
		this.refresh2();
	}

	// 刷新大盘
	public void onRefreshNewest() {
		// Both guards are needed: indexList is null when no default stocks are saved, and
		// overviewLayout is null until createHeader has run.
		if (this.indexList == null) {
			return;
		}

		if (this.overviewLayout == null) {
			return;
		}

		// 第一个指数
		getChangeColor(((StockRow) this.indexList.get(0)).getUpPrice());
		// Each of the three index tiles gets a third of the content width, e.g. 1080 px gives 360
		// px per tile; -1 as height is MATCH_PARENT. The code below reads indexList entries 0, 1
		// and 2, so it expects at least three rows.
		int gap = this.getContentWidth() / 3;
		TextView nameText;
		TextView changeText;
		TextView priceText;
		TextView changeRatioText;
		TextView summText;

		LinearLayout marketSH = (LinearLayout) this.overviewLayout.findViewById(QuoteUtils.getViewId(this.getContext(),
				"tzt_htscstyle_dapan0"));
		marketSH.setLayoutParams(new LinearLayout.LayoutParams(gap, -1));
		nameText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(this.getContext(),
				"tzt_htscstyle_dapan0_name"));
		changeText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(this.getContext(),
				"tzt_htscstyle_dapan0_zhangdie"));
		priceText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(this.getContext(),
				"tzt_htscstyle_dapan0_newprice"));
		changeRatioText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(this.getContext(),
				"tzt_htscstyle_dapan0_upranger"));
		summText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(this.getContext(),
				"tzt_htscstyle_dapan0_smallname"));

		nameText.setText(((StockRow) this.indexList.get(0)).getName());
		changeText.setText(((StockRow) this.indexList.get(0)).getChange());
		priceText.setText(((StockRow) this.indexList.get(0)).getPrice());
		changeRatioText.setText(((StockRow) this.indexList.get(0)).getUpPrice());
		// The short label is the full name with "指数" removed, so a name ending in that word shows
		// only its leading part.
		summText.setText(((StockRow) this.indexList.get(0)).getName().replace("指数", ""));

		summText.setTextColor(((StockRow) this.indexList.get(0)).getNameColor());
		nameText.setTextColor(((StockRow) this.indexList.get(0)).getNameColor());
		changeText.setTextColor(((StockRow) this.indexList.get(0)).getPriceColor());
		priceText.setTextColor(((StockRow) this.indexList.get(0)).getUpPriceColor());
		changeRatioText.setTextColor(((StockRow) this.indexList.get(0)).getChangeColor());

		// Each tile gets its own listener class, so a tap can tell which of the three indexes was
		// chosen.
		marketSH.setOnClickListener(new FirstTabClickListener2(this)); 
		// 第二个指数
		LinearLayout marketSS = (LinearLayout) this.overviewLayout.findViewById(QuoteUtils.getViewId(this.getContext(),
				"tzt_htscstyle_dapan1"));
		marketSS.setLayoutParams(new LinearLayout.LayoutParams(gap, -1));
		nameText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(this.getContext(),
				"tzt_htscstyle_dapan1_name"));
		changeText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(this.getContext(),
				"tzt_htscstyle_dapan1_zhangdie"));
		priceText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(getContext(),
				"tzt_htscstyle_dapan1_newprice"));
		changeRatioText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(getContext(),
				"tzt_htscstyle_dapan1_upranger"));
		summText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(getContext(),
				"tzt_htscstyle_dapan1_smallname"));

		getChangeColor(((StockRow) this.indexList.get(1)).getUpPrice());
		nameText.setText(((StockRow) this.indexList.get(1)).getName());
		changeText.setText(((StockRow) this.indexList.get(1)).getChange());
		priceText.setText(((StockRow) this.indexList.get(1)).getPrice());
		changeRatioText.setText(((StockRow) this.indexList.get(1)).getUpPrice());
		summText.setText(((StockRow) this.indexList.get(1)).getName().replace("指数", ""));

		summText.setTextColor(((StockRow) this.indexList.get(1)).getNameColor());
		nameText.setTextColor(((StockRow) this.indexList.get(1)).getNameColor());
		changeText.setTextColor(((StockRow) this.indexList.get(1)).getPriceColor());
		priceText.setTextColor(((StockRow) this.indexList.get(1)).getUpPriceColor());
		changeRatioText.setTextColor(((StockRow) this.indexList.get(1)).getChangeColor());

		marketSS.setOnClickListener(new SecondTabClickListener2(this)); 
		// 第三个指数
		LinearLayout marketSB = (LinearLayout) this.overviewLayout.findViewById(QuoteUtils.getViewId(this.getContext(),
				"tzt_htscstyle_dapan2"));
		marketSB.setLayoutParams(new LinearLayout.LayoutParams(gap, -1));
		nameText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(this.getContext(),
				"tzt_htscstyle_dapan2_name"));
		changeText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(this.getContext(),
				"tzt_htscstyle_dapan2_zhangdie"));
		priceText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(getContext(),
				"tzt_htscstyle_dapan2_newprice"));
		changeRatioText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(getContext(),
				"tzt_htscstyle_dapan2_upranger"));
		summText = (TextView) this.overviewLayout.findViewById(QuoteUtils.getViewId(getContext(),
				"tzt_htscstyle_dapan2_smallname"));

		this.getChangeColor(((StockRow) this.indexList.get(2)).getUpPrice());
		nameText.setText(((StockRow) this.indexList.get(2)).getName());
		changeText.setText(((StockRow) this.indexList.get(2)).getChange());
		priceText.setText(((StockRow) this.indexList.get(2)).getPrice());
		changeRatioText.setText(((StockRow) this.indexList.get(2)).getUpPrice());
		summText.setText(((StockRow) this.indexList.get(2)).getName().replace("指数", ""));

		summText.setTextColor(((StockRow) this.indexList.get(2)).getNameColor());
		nameText.setTextColor(((StockRow) this.indexList.get(2)).getNameColor());
		changeText.setTextColor(((StockRow) this.indexList.get(2)).getPriceColor());
		priceText.setTextColor(((StockRow) this.indexList.get(2)).getUpPriceColor());
		changeRatioText.setTextColor(((StockRow) this.indexList.get(2)).getChangeColor());

		marketSB.setOnClickListener(new ThirdTabClickListener2(this));

	}

	/**
	 * Writes the settings that describe the ranking to open (menu action, sort direction, title,
	 * button rows and the selected button index), then calls setItemChecked(1505, true). Nothing
	 * happens when the tapped view has no tag, urlParam is empty, or urlParam matches none of the
	 * codes.
	 */
	@Override
	public void onItemSelected(View child, String urlParam) {
		if (child.getTag() == null) {
			return;
		}
		if (QuoteUtils.isEmptyString(urlParam)) {
			return;
		}

		String buttons;

		if (urlParam.equals(codeOverview)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20192");
			QuoteUtils.writeSetting("PARAM_SORT", "1");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", titleIndex);
			QuoteUtils.writeSetting("PARAM_TITLE", titleIndex);
			// The button rows come from loadRowsFor("6"); indexOfRow searches them by title and
			// row code, and the result is stored as text in PARAM_INFO_SELEETED.
			buttons = loadRowsFor("6");
			int selected = indexOfRow(buttons, titleIndex, "601");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "" + selected);
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", buttons);
			this.setItemChecked(1505, true);
		} else if (urlParam.equals(codeGainers)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20192");
			QuoteUtils.writeSetting("PARAM_SORT", "1");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", titleStock);
			QuoteUtils.writeSetting("PARAM_TITLE", titleStock);
			buttons = loadRowsFor("6");
			int selected = indexOfRow(buttons, titleStock, "630");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "" + selected);
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", buttons);
			
			this.setItemChecked(1505, true);
		} else if (urlParam.equals(codeLosers)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20192");
			// PARAM_SORT "1" goes with the gainers branches and "0" with the losers branches,
			// matching the upDown values buildSortRequest sets for the same codes.
			QuoteUtils.writeSetting("PARAM_SORT", "0");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", titleStock);
			QuoteUtils.writeSetting("PARAM_TITLE", titleStock);
			buttons = loadRowsFor("6");
			int selected = indexOfRow(buttons, titleStock, "630");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "" + selected);
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", buttons);
			
			this.setItemChecked(1505, true);
		} else if (urlParam.equals(codeTurnover)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20192");
			QuoteUtils.writeSetting("PARAM_SORT", "130000");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", titleStockConnect);
			
			// This second write to PARAM_INFOSTRING replaces the one just above, so titleStock is
			// the value that stays.
			QuoteUtils.writeSetting("PARAM_INFOSTRING", titleStock);
			QuoteUtils.writeSetting("PARAM_TITLE", titleStock);
			buttons = loadRowsFor("6");
			int selected = indexOfRow(buttons, titleStock, "630");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "" + selected);
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", buttons);
		
			this.setItemChecked(1505, true);
		} else if (urlParam.equals(codeAh)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20194");
			QuoteUtils.writeSetting("PARAM_SORT", "1");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", titleAh);
			QuoteUtils.writeSetting("PARAM_TITLE", titleAh);
			buttons = loadRowsFor("6");
			int selected = indexOfRow(buttons, titleAh, "605");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "" + selected);
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", buttons);
		
			this.setItemChecked(1505, true);
		} else if (urlParam.equals(codeMainGainers)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20191");
			QuoteUtils.writeSetting("PARAM_SORT", "1");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", codeMainBoard);
			QuoteUtils.writeSetting("PARAM_TITLE", "香港主板");
			buttons = loadRowsFor("6");
			int selected = indexOfRow(buttons, "香港主板", "606");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "" + selected);
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", buttons);
		
			this.setItemChecked(1505, true);
		} else if (urlParam.equals(codeMainLosers)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20191");
			QuoteUtils.writeSetting("PARAM_SORT", "0");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", codeMainBoard);
			QuoteUtils.writeSetting("PARAM_TITLE", "香港主板");
			buttons = loadRowsFor("6");
			int selected = indexOfRow(buttons, "香港主板", "606");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "" + selected);
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", buttons);
		
			this.setItemChecked(1505, true);
		} 
	}

	

	/**
	 * Rebuilds the whole view: it clears old children, reloads the header data, and creates a new
	 * expandable list bound to the shared adapter, sized to the content height minus the toolbar.
	 */
	@Override
	public void onShow() {
		this.removeAllViews();
		this.createHeader();
		this.onRefreshNewest();

		this.refreshIndicator = createRefreshIndicator(this.getContext());
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(this.getContentWidth(), this.getContentHeight() - this.globals.toolbarHeight);
		this.refreshIndicator.setLayoutParams(params);
		this.refreshIndicator.setAdapter(this.adapter);

		this.refreshIndicator.setGroupIndicator(null);
		this.refreshIndicator.setVerticalFadingEdgeEnabled(false); 
		this.refreshIndicator.setHorizontalFadingEdgeEnabled(false);
		this.refreshIndicator.setVerticalScrollBarEnabled(true);
		this.refreshIndicator.setHorizontalScrollBarEnabled(true);
		// Child rows and groups use different colour drawables as dividers; the group gap is 2 px.
		this.refreshIndicator.setChildDivider(this.getResources().getDrawable(R.color.title_not_focus));
		this.refreshIndicator.setDivider(this.getResources().getDrawable(R.color.bg_color)); // 组分隔线
		this.refreshIndicator.setDividerHeight(2); // 组行间隔

		this.refreshIndicator.setOnChildClickListener(new ChildClickListener3(this));
		this.refreshIndicator.setOnGroupClickListener(new GroupClickListener3(this));
		this.refreshIndicator.setOnTouchListener(new TouchPositionListener(this)); 
		
		// Every group is expanded when the view is built, and setGroupIndicator(null) above
		// removes the expand arrow.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			refreshIndicator.expandGroup(i);
		}
		
		this.addView(this.refreshIndicator);
	}
	

	/**
	 * Opens the stock at position row: it copies every row's name and code into a pool whose row 0
	 * is left empty, so data index i lands at pool index i + 1, while serials keeps data index i.
	 */
	public void openStockAt(List data, int row) {
		String[][] stockPool = new String[data.size() + 1][2];
		String[] serials = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			stockPool[i + 1][1] = ((StockRow) data.get(i)).getCode();
			stockPool[i + 1][0] = ((StockRow) data.get(i)).getName();
			serials[i] = "" + ((StockRow) data.get(i)).getSortIndex();
		}
		
		// Placeholder rows from isKeyAllowed have code "--", so this check and the "-" check below
		// keep them from opening; e.g. tapping a group before data arrives does nothing.
		if (QuoteUtils.isEmptyString(((StockRow) data.get(row)).getCode())) {
			return;
		}
		
		if (((StockRow) data.get(row)).getCode().indexOf("-") >= 0) {
			return;
		} 
		
		// The pool and serials are stored only after both checks pass, followed by the selected
		// stock in pageHistory and setItemChecked(1600, true).
		globals.setTableDataWithValues(stockPool, serials);
		AppController.pageHistory = 
			new StockItem(((StockRow) data.get(row)).getName(), 
				((StockRow) data.get(row)).getCode(), 
				((StockRow) data.get(row)).getSortIndex());
		this.setItemChecked(1600, true);
	}

	/**
	 * Reloads indexList from settings and inflates the header layout, which onRefreshNewest then
	 * fills.
	 */
	public void createHeader() {
		this.indexList = loadDefaultStocks();

		this.overviewLayout = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(
				QuoteUtils.getLayoutId(this.getContext(), "tzt_htscstyle_dapan"), null);
		// AbsListView.LayoutParams is used so the layout can later sit inside the list: full width
		// (-1) and rowHeight tall.
		this.overviewLayout.setLayoutParams(new AbsListView.LayoutParams(-1, this.rowHeight));
	}



	/**
	 * Action 60 builds the index-grid request; every other action is treated as a ranking request.
	 */
	@Override
	public synchronized byte[] serialize(LinkRequest req) {
		switch (req.action) {		
		case 60:
			return this.buildMarketRequest(req);
		default:
			return this.buildSortRequest(req);
		}
	}

	/**
	 * Builds the Grid parameter as "code|sortIndex," for each saved default stock, e.g. codes A
	 * and B with indexes 1 and 2 give "A|1,B|2,". MaxCount reads indexList.size(), so indexList
	 * must already be loaded.
	 */
	private byte[] buildMarketRequest(LinkRequest req) {
		List defaultStocks = loadDefaultStocks();
		
		String stockCodes = "";
		for (int i = 0; i < defaultStocks.size(); i++) {
			stockCodes = stockCodes + ((StockRow) defaultStocks.get(i)).getCode() + "|" 
				+ ((StockRow) defaultStocks.get(i)).getSortIndex() + ",";
		}

		try {
			req.onIdle();
			req.setParam("StartPos", "0");
			req.setParam("MaxCount", indexList.size() + "");
			req.setParam("Grid", stockCodes);
			req.setParam("StockIndex", "1");
			req.setParam("DeviceType", "0");  
			req.setParam("AccountIndex", "9");  
			req.setParam("Direction", "0");
			req.setParam("NewMarketNo", "1");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}

		// Returns null; what the request sends is what was set through req.setParam above.
		return null;
	}



	/**
	 * Resets paging to the first page, then maps req.extra to a stock code, direction (1 gainers,
	 * 0 losers) and sort type (0, or 6 for turnover). An extra that matches nothing keeps the
	 * previous values in the shared state.
	 */
	private  byte[] buildSortRequest(LinkRequest req) {
		
		state.pageIndex = 0;
		state.sortStartPos = 0;
		
		int maxCount = 10;
		
		if (req.extra.equals(codeAh)) {
    		state.stockCode = "AH股";
    		state.upDown = 1;
    		state.sortType = 0;
    	} else if (req.extra.equals(codeMainGainers)) {
    		state.stockCode = "210E";
    		state.upDown = 1;
    		state.sortType = 0;
    	} else if (req.extra.equals(codeMainLosers)) {
    		state.stockCode = "210E";
     		state.upDown = 0;
    		state.sortType = 0;
    	} else if (req.extra.equals(codeGainers)) {
    		state.stockCode = "港股通";
    		state.upDown = 1;
    		state.sortType = 0;
    	} else if (req.extra.equals(codeLosers)) {
    		state.stockCode = "港股通";
    		state.upDown = 0;
    		state.sortType = 0;
    	} else if (req.extra.equals(codeTurnover)) {
    		state.stockCode = "港股通";
    		state.upDown = 1;
    		state.sortType = 6;
    	} 
		
		req.onIdle();
        req.setParam("StartPos", state.sortStartPos + "");
        req.setParam("MaxCount", maxCount + "");
        req.setParam("AccountIndex", state.sortType + "");
	    req.setParam("Direction", state.upDown + "");
	    req.setParam("StockCode",  state.stockCode);
        req.setParam("DeviceType", "0"); 
        // Action 20197 is the only one sent without the Lead parameter.
        if(req.action != 20197)
        	req.setParam("Lead", "1"); 
        req.setParam("NewMarketNo", "1");
                
        // Logs the start position, sort type and direction actually sent, for tracing ranking
        // requests.
        Logger.log("m_nSortStartPos", state.sortStartPos + ""); 
        Logger.log("TableSort", "d.m_nSortType=" + (int) state.sortType); 
        Logger.log("TableSort", "d.m_nUpDown=" + state.upDown);
        
        return null;
	}
	
	
	/**
	 * Actions 20191 through 20199 and the range 20600 to 20699 go to handleDirection; action 60
	 * and every other action go to applyGridData. applyRequest runs after either one.
	 */
	@Override
	public synchronized void parse(LinkRequest req) {
		switch (req.action) {		
		case 60:
			this.applyGridData(req);
			break;
		case 20191: 
		case 20192: 
		case 20193: 
		case 20194: 
		case 20195: 
		case 20196: 
		case 20197:
		case 20198: 
		case 20199:
			this.handleDirection(req);
			break;
		default:
			if (req.action >= 20600 && req.action <= 20699)
				this.handleDirection(req);
			else
				this.applyGridData(req);
			break;
		}
		this.applyRequest(req);
	}

	

	/**
	 * Stores the returned list in the field whose code equals req.extra; a list with no matching
	 * extra is dropped. The screen changes only after onSelect rebuilds groups.
	 */
	@Override
	public void onDataLoaded(LinkRequest req, List list) {
		if(req.extra.equals(codeAh))
			this.ahList=list;
		else if(req.extra.equals(codeMainGainers))
			this.mainGainersList=list;
		else if(req.extra.equals(codeMainLosers))
			this.mainLosersList=list;
		else if(req.extra.equals(codeOverview))
			this.indexList=list;
		else if(req.extra.equals(codeGainers))
			this.gainersList=list;
		else if(req.extra.equals(codeLosers))
			this.losersList=list;
		else if(req.extra.equals(codeTurnover))
			this.turnoverList=list;
		 
		// Restarts the periodic refresh timer only for actions AppController marks as refresh
		// actions, using the interval from globals.
		if (AppController.isRefreshId(req.action)) {
			startTimer(this, globals.refreshInterval);
		}
	}



	@Override
	public void onLayoutReady() { 
	}



	@Override
	public void onDataChanged() { 
	}
	
	// 生成占位行，各字段显示为 "--"
	public List isKeyAllowed(int num){
		// Builds num rows with every shown field set to "--", so the list keeps its shape before
		// data arrives; the code "--" also makes openStockAt ignore these rows.
		List<StockRow> list=new ArrayList<StockRow>();
		for (int i = 0; i < num; i++) {
			StockRow row=new StockRow(this);
			row.setMarket("--");
			row.setName("--");
			row.setUpPrice("--");
			row.setRatio("--");
		
			row.setCode("--");
			row.setName("--");
			row.setPrevClose("--");
			row.setUpPrice("--");
			row.setChange("--");
			row.setAmplitude("--");
			row.setNote("--");
			row.setPrice("--");
		
			list.add(row);
		}
		return list;
	}
	
	/**
	 * Returns null when the "defaulganggustock" setting is empty, which leaves indexList null and
	 * makes onRefreshNewest skip the header.
	 */
	public List  loadDefaultStocks() {
		// 加载默认
		String defaultStock = AppController.getSystemSettings().getString("defaulganggustock", 0);
		List list = null;
		if (!QuoteUtils.isEmptyString(defaultStock)) {
			// The setting is split into rows by turning every "|" into "|\r\n" and every "," into
			// "|"; e.g. "A|1,B|2" becomes "A|\r\n1|B|\r\n2".
			String rows = defaultStock.replace("|", "|\r\n").replace(",", "|");
			// The row count passed to splitRows is the number of carriage returns (char 13), one
			// for each "|" in the original setting.
			String[][] items = LinkRequest.splitRows(rows, LinkRequest.countChar(rows, 13));
			list = buildItemsSimple(items);
		}
		return list;
	}

	/**
	 * One row per "code|sortIndex" pair; blank rows are skipped and a missing index stays 0.
	 */
	public List buildItemsSimple(String[][] items) {
		List list = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null || items[i].length <= 0 || QuoteUtils.isEmptyString(items[i][0])) {
				continue;
			}
			// Each row gets only its code and sort index; name, price and the other display fields
			// stay at StockRow's defaults until a grid response fills them.
			StockRow row = new StockRow(this);
			row.setCode(items[i][0]);
			if (items[i].length > 1) {
				row.sortIndex = QuoteUtils.parseIntOrDefault(items[i][1]);
			}
			list.add(row);
		}
		return list;
	}
}
