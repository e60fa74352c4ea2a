/*
 * Shows a market overview panel: six hot-sector tiles in an inflated header, plus an expandable
 * list of six ranking sections (a one-row industry group, gainers, losers, turnover, money flow
 * and market indexes). requestData sends one LinkRequest per section and tags each through its
 * extra field with a short code. serialize turns that code into request parameters, parse routes
 * the reply, and rows reaching onDataLoaded are stored in the list field matching the code.
 * onSelect rebuilds the groups array from those fields and notifies the adapter, while
 * onRefreshNewest copies six hot-sector rows into the tiles; until replies arrive, the lists hold
 * "--" placeholder rows so everything can still be drawn.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists and groups use raw List types, so every element is cast to StockRow where it is read.
 */
@SuppressLint("NewApi")
public class HotSectorPanel extends StockListPanel {
	/**
	 * Header holding the six hot-sector tiles; it is created by inflateHeader and is null before
	 * that, in which case onRefreshNewest does nothing.
	 */
	LinearLayout panelView = null;
	private final int pageWidth = globals.dpToPixels(200);
	private final int pageHeight2 = globals.dpToPixels(160);
	/**
	 * Section codes: each request carries one of these six in its extra field, and serialize,
	 * onDataLoaded and onItemSelected tell the sections apart by string equality on it, so the six
	 * values must stay distinct.
	 */
	private final String hotBoardCode = "RM";
	private final String risingCode = "ZF";
	private final String fallingCode = "DF";
	private final String turnoverCode = "HSL";
	private final String moneyFlowCode = "ZJLX";
	private final String indexCode = "DP";
	/**
	 * Comma-separated market codes sent as StockCode for the gainers, losers and turnover
	 * requests, and written as PARAM_INFOSTRING when one of those sections is opened.
	 */
	private final String rankStockCodes = "1101,1201,1206,120B";
	/**
	 * Sent as StockCode for the hot-sector request and as PARAM_INFOSTRING when that section is
	 * opened.
	 */
	private final String industryStockCode = "4661";
	/**
	 * The four rank codes plus two more; used both for the money-flow request and for its
	 * destination page.
	 */
	private final String moneyFlowStockCodes = "1101,1201,1206,120B,110C,120C";

	/**
	 * One list per section, each starting as placeholders from isKeyAllowed; onDataLoaded replaces
	 * the reference rather than the contents, which is why onSelect must rebuild groups
	 * afterwards.
	 */
	public List hotBoardList = null;
	/**
	 * onDataLoaded never assigns industryList, so it stays the one-row placeholder unless set from
	 * outside.
	 */
	public List industryList = null;
	public List risingList = null;
	public List fallingList = null;
	public List turnoverList = null;
	public List moneyFlowList = null;
	public List indexList = null;

	int selectedIndex = 0;

	/**
	 * Expandable adapter over groups; onSelect casts it to BaseExpandableListAdapter to notify it,
	 * so it must stay a subclass of that type.
	 */
	public ExpandableListAdapter listAdapter;

	/**
	 * Order matters here: the placeholder lists must exist before groups is built and before
	 * onShow, because onShow fills the header tiles from hotBoardList, which needs six rows, and
	 * expands the adapter's groups.
	 */
	public HotSectorPanel(Context context, View parentView, int i,
			PageConfig pagedata) {
		super(context, parentView, pagedata, i);
		listAdapter = new StockListAdapter2(this);
		setBackgroundColor(0xff23222b);
		// Each row pairs a section title with the code used as that section's request tag.
		titleRows = new String[][] { { "热门板块", hotBoardCode },
				{ "涨幅榜", risingCode }, { "跌幅榜", fallingCode },
				{ "换手榜", turnoverCode }, { "资金流向", moneyFlowCode },
				{ "大盘指数", indexCode } };
		// Six placeholders match the six header tiles read by onRefreshNewest; the ranking
		// sections get ten, the MaxCount serialize sends for them, and industryList gets one.
		hotBoardList = isKeyAllowed(6);
		industryList = isKeyAllowed(1);
		risingList = isKeyAllowed(10);
		fallingList = isKeyAllowed(10);
		turnoverList = isKeyAllowed(10);
		moneyFlowList = isKeyAllowed(10);
		indexList = isKeyAllowed(10);
		// hotBoardList is left out of groups because it feeds the header tiles, not the list.
		groups = new List[] { industryList, risingList, fallingList,
				turnoverList, moneyFlowList, indexList };
		onShow();
	}

	/**
	 * Fires six separate requests, each marked by a section code in extra, which serialize reads
	 * to choose parameters. Gainers, losers and turnover share action 20191 and differ only by
	 * that code. busy is raised before any request is sent.
	 */
	@Override
	public void requestData(boolean flag) {
		// 忙碌标志
		busy = true;
		// 热门板块
		LinkRequest hqRequest = new LinkRequest(20196, 0, this);
		// extra has to be set before send, because serialize branches on it with equals.
		hqRequest.extra = hotBoardCode;
		if (hqRequest != null) {
			hqRequest.quiet = false;
			hqRequest.send();
		}
		// 涨幅榜
		LinkRequest zfRequest = new LinkRequest(20191, 0, this);
		zfRequest.extra = risingCode;
		if (zfRequest != null) {
			zfRequest.quiet = false;
			zfRequest.send();
		}
		// 跌幅榜
		LinkRequest dfRequest = new LinkRequest(20191, 0, this);
		dfRequest.extra = fallingCode;
		if (dfRequest != null) {
			dfRequest.quiet = false;
			dfRequest.send();
		}
		// 换手榜
		LinkRequest hslRequest = new LinkRequest(20191, 0, this);
		hslRequest.extra = turnoverCode;
		if (hslRequest != null) {
			hslRequest.quiet = false;
			hslRequest.send();
		}
		// 资金流向
		LinkRequest zjlxRequest = new LinkRequest(20620, 0, this);
		zjlxRequest.extra = moneyFlowCode;
		if (zjlxRequest != null) {
			zjlxRequest.quiet = false;
			zjlxRequest.send();
		}
		// 大盘指数
		LinkRequest dpRequest = new LinkRequest(20198, 0, this);
		dpRequest.extra = indexCode;
		if (dpRequest != null) {
			dpRequest.quiet = false;
			dpRequest.send();
		}
	}

	/**
	 * Re-requests all sections, then onSelect(0) redraws from whatever lists are held at this
	 * moment; the requests just sent need not have been answered yet.
	 */
	@Override
	public void onFocusChanged(boolean flag) {
		super.onFocusChanged(flag);
		requestData(flag);
		onSelect(0);
	}

	/**
	 * Steps run in this order: tiles first, then groups is rebuilt, because onDataLoaded swaps
	 * list references and the old array would still point at the previous lists; the adapter is
	 * then notified and refresh2 runs.
	 */
	@Override
	public void onSelect(int index) {
		onRefreshNewest();
		groups = new List[] { industryList, risingList, fallingList,
				turnoverList, moneyFlowList, indexList };
		((BaseExpandableListAdapter) listAdapter).notifyDataSetChanged();
		refresh2();
	}
	
	/**
	 * Copies rows 0 to 5 of hotBoardList into the six header tiles, so it needs panelView inflated
	 * and at least six rows. Each tile is one third of the content width (1080 px of content gives
	 * 360 px per tile), so three tiles fit across. The text shown is name, market, change, price
	 * and upPrice.
	 */
	public void onRefreshNewest() {
		if (hotBoardList != null) {
			if (panelView != null) {
				getChangeColor(((StockRow)hotBoardList.get(0)).getUpPrice());
				// View ids are resolved by name at run time through QuoteUtils.getViewId, so the
				// layout must define ids with exactly these names.
				LinearLayout tempLinearLayout = (LinearLayout)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye0"));
				tempLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth()/3,
								LinearLayout.LayoutParams.MATCH_PARENT));
				TextView name0 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye0_name"));
				TextView chengjiao0 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye0_chengjiao"));
				TextView zhangdie0 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye0_zhangdie"));
				TextView newprice0 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye0_newprice"));
				TextView upranger0 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye0_upranger"));
				
				name0.setText(((StockRow)hotBoardList.get(0)).getName());
				chengjiao0.setText(((StockRow)hotBoardList.get(0)).getMarket());
				zhangdie0.setText(((StockRow)hotBoardList.get(0)).getChange());
				newprice0.setText(((StockRow)hotBoardList.get(0)).getPrice());
				upranger0.setText(((StockRow)hotBoardList.get(0)).getUpPrice());
				
				name0.setTextColor(((StockRow)hotBoardList.get(0)).getNameColor());
				chengjiao0.setTextColor(((StockRow)hotBoardList.get(0)).getCodeColor());
				zhangdie0.setTextColor(((StockRow)hotBoardList.get(0)).getPriceColor());
				newprice0.setTextColor(((StockRow)hotBoardList.get(0)).getUpPriceColor());
				upranger0.setTextColor(((StockRow)hotBoardList.get(0)).getChangeColor());
				// The first tile gets StockClickListener; tiles 1 to 5 each get their own listener
				// class.
				tempLinearLayout.setOnClickListener(new StockClickListener(this));
				
				// Tiles 1 to 5 repeat the same steps, using index n both for the view-id suffix
				// and for the row read from hotBoardList; only the click listener changes.
				tempLinearLayout = (LinearLayout)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye1"));
				tempLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth()/3,
								LinearLayout.LayoutParams.MATCH_PARENT));
				TextView name1 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye1_name"));
				TextView chengjiao1 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye1_chengjiao"));
				TextView zhangdie1 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye1_zhangdie"));
				TextView newprice1 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye1_newprice"));
				TextView upranger1 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye1_upranger"));
				
				getChangeColor(((StockRow)hotBoardList.get(1)).getUpPrice());
				name1.setText(((StockRow)hotBoardList.get(1)).getName());
				chengjiao1.setText(((StockRow)hotBoardList.get(1)).getMarket());
				zhangdie1.setText(((StockRow)hotBoardList.get(1)).getChange());
				newprice1.setText(((StockRow)hotBoardList.get(1)).getPrice());
				upranger1.setText(((StockRow)hotBoardList.get(1)).getUpPrice());
				
				name1.setTextColor(((StockRow)hotBoardList.get(1)).getNameColor());
				chengjiao1.setTextColor(((StockRow)hotBoardList.get(1)).getCodeColor());
				zhangdie1.setTextColor(((StockRow)hotBoardList.get(1)).getPriceColor());
				newprice1.setTextColor(((StockRow)hotBoardList.get(1)).getUpPriceColor());
				upranger1.setTextColor(((StockRow)hotBoardList.get(1)).getChangeColor());
				tempLinearLayout.setOnClickListener(new TabOneClickListener(this));
				
				
				tempLinearLayout = (LinearLayout)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye2"));
				tempLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth()/3,
								LinearLayout.LayoutParams.MATCH_PARENT));
				TextView name2 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye2_name"));
				TextView chengjiao2 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye2_chengjiao"));
				TextView zhangdie2 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye2_zhangdie"));
				TextView newprice2 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye2_newprice"));
				TextView upranger2 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye2_upranger"));
				
				getChangeColor(((StockRow)hotBoardList.get(2)).getUpPrice());
				name2.setText(((StockRow)hotBoardList.get(2)).getName());
				chengjiao2.setText(((StockRow)hotBoardList.get(2)).getMarket());
				zhangdie2.setText(((StockRow)hotBoardList.get(2)).getChange());
				newprice2.setText(((StockRow)hotBoardList.get(2)).getPrice());
				upranger2.setText(((StockRow)hotBoardList.get(2)).getUpPrice());
				
				name2.setTextColor(((StockRow)hotBoardList.get(2)).getNameColor());
				chengjiao2.setTextColor(((StockRow)hotBoardList.get(2)).getCodeColor());
				zhangdie2.setTextColor(((StockRow)hotBoardList.get(2)).getPriceColor());
				newprice2.setTextColor(((StockRow)hotBoardList.get(2)).getUpPriceColor());
				upranger2.setTextColor(((StockRow)hotBoardList.get(2)).getChangeColor());
				tempLinearLayout.setOnClickListener(new TabTwoClickListener(this));
				
				
				tempLinearLayout = (LinearLayout)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye3"));
				tempLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth()/3,
								LinearLayout.LayoutParams.MATCH_PARENT));
				TextView name3 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye3_name"));
				TextView chengjiao3 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye3_chengjiao"));
				TextView zhangdie3 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye3_zhangdie"));
				TextView newprice3 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye3_newprice"));
				TextView upranger3 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye3_upranger"));
				
				getChangeColor(((StockRow)hotBoardList.get(3)).getUpPrice());
				name3.setText(((StockRow)hotBoardList.get(3)).getName());
				chengjiao3.setText(((StockRow)hotBoardList.get(3)).getMarket());
				zhangdie3.setText(((StockRow)hotBoardList.get(3)).getChange());
				newprice3.setText(((StockRow)hotBoardList.get(3)).getPrice());
				upranger3.setText(((StockRow)hotBoardList.get(3)).getUpPrice());
				
				name3.setTextColor(((StockRow)hotBoardList.get(3)).getNameColor());
				chengjiao3.setTextColor(((StockRow)hotBoardList.get(3)).getCodeColor());
				zhangdie3.setTextColor(((StockRow)hotBoardList.get(3)).getPriceColor());
				newprice3.setTextColor(((StockRow)hotBoardList.get(3)).getUpPriceColor());
				upranger3.setTextColor(((StockRow)hotBoardList.get(3)).getChangeColor());
				tempLinearLayout.setOnClickListener(new TabThreeClickListener(this));
				
				
				tempLinearLayout = (LinearLayout)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye4"));
				tempLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth()/3,
								LinearLayout.LayoutParams.MATCH_PARENT));
				TextView name4 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye4_name"));
				TextView chengjiao4 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye4_chengjiao"));
				TextView zhangdie4 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye4_zhangdie"));
				TextView newprice4 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye4_newprice"));
				TextView upranger4 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye4_upranger"));
				
				getChangeColor(((StockRow)hotBoardList.get(4)).getUpPrice());
				name4.setText(((StockRow)hotBoardList.get(4)).getName());
				chengjiao4.setText(((StockRow)hotBoardList.get(4)).getMarket());
				zhangdie4.setText(((StockRow)hotBoardList.get(4)).getChange());
				newprice4.setText(((StockRow)hotBoardList.get(4)).getPrice());
				upranger4.setText(((StockRow)hotBoardList.get(4)).getUpPrice());
				
				name4.setTextColor(((StockRow)hotBoardList.get(4)).getNameColor());
				chengjiao4.setTextColor(((StockRow)hotBoardList.get(4)).getCodeColor());
				zhangdie4.setTextColor(((StockRow)hotBoardList.get(4)).getPriceColor());
				newprice4.setTextColor(((StockRow)hotBoardList.get(4)).getUpPriceColor());
				upranger4.setTextColor(((StockRow)hotBoardList.get(4)).getChangeColor());
				tempLinearLayout.setOnClickListener(new TabFourClickListener(this));
				
				
				tempLinearLayout = (LinearLayout)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye5"));
				tempLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth()/3,
								LinearLayout.LayoutParams.MATCH_PARENT));
				TextView name5 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye5_name"));
				TextView chengjiao5 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye5_chengjiao"));
				TextView zhangdie5 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye5_zhangdie"));
				TextView newprice5 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye5_newprice"));
				TextView upranger5 = (TextView)panelView.findViewById(
						QuoteUtils.getViewId(getContext(), "tzt_htscstyle_remenhangye5_upranger"));
				
				getChangeColor(((StockRow)hotBoardList.get(5)).getUpPrice());
				name5.setText(((StockRow)hotBoardList.get(5)).getName());
				chengjiao5.setText(((StockRow)hotBoardList.get(5)).getMarket());
				zhangdie5.setText(((StockRow)hotBoardList.get(5)).getChange());
				newprice5.setText(((StockRow)hotBoardList.get(5)).getPrice());
				upranger5.setText(((StockRow)hotBoardList.get(5)).getUpPrice());
				
				name5.setTextColor(((StockRow)hotBoardList.get(5)).getNameColor());
				chengjiao5.setTextColor(((StockRow)hotBoardList.get(5)).getCodeColor());
				zhangdie5.setTextColor(((StockRow)hotBoardList.get(5)).getPriceColor());
				newprice5.setTextColor(((StockRow)hotBoardList.get(5)).getUpPriceColor());
				upranger5.setTextColor(((StockRow)hotBoardList.get(5)).getChangeColor());
				tempLinearLayout.setOnClickListener(new TabFiveClickListener(this));
							
			}
		}
	}

	/**
	 * Prepares the detail page for a section by writing its parameters with
	 * QuoteUtils.writeSetting, then calls setItemChecked with a page id. A view with no tag, an
	 * empty text or a text matching none of the six codes does nothing.
	 */
	@Override
	public void onItemSelected(View view, String text) {
		if (view.getTag() == null || QuoteUtils.isEmptyString(text)) {
			return;
		}
		// Hot sectors: action 20196 over industryStockCode. Buttons come from loadRowsFor("4"),
		// and the selected button is the index indexOfRow finds for the title/code pair, stored as
		// a decimal string.
		if (text.equals(hotBoardCode)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20196");
			QuoteUtils.writeSetting("PARAM_INFOSTRING",
					industryStockCode);
			QuoteUtils.writeSetting("PARAM_SORT", "1");
			QuoteUtils.writeSetting("PARAM_TITLE", "行业");
			String buttons = loadRowsFor("4");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED",
					(new StringBuilder(String.valueOf(indexOfRow(buttons,
							"行业", "413"))))
							.toString());
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", buttons);
			setItemChecked(1208, true);
		} else if (text.equals(risingCode)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20191");
			QuoteUtils.writeSetting("PARAM_SORT", "1");
			QuoteUtils.writeSetting("PARAM_INFOSTRING",
					rankStockCodes);
			QuoteUtils.writeSetting("PARAM_TITLE", "沪深A股");
			String buttons2 = loadRowsFor("3");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED",
					(new StringBuilder(String.valueOf(indexOfRow(buttons2,
							"沪深A股", "302"))))
							.toString());
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", buttons2);
			setItemChecked(1505, true);
		} else if (text.equals(fallingCode)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20191");
			QuoteUtils.writeSetting("PARAM_SORT", "0");
			QuoteUtils.writeSetting("PARAM_INFOSTRING",
					rankStockCodes);
			QuoteUtils.writeSetting("PARAM_TITLE", "沪深A股");
			String buttons3 = loadRowsFor("3");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED",
					(new StringBuilder(String.valueOf(indexOfRow(buttons3,
							"沪深A股", "302"))))
							.toString());
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", buttons3);
			setItemChecked(1505, true);
		} else if (text.equals(turnoverCode)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20191");
			QuoteUtils.writeSetting("PARAM_SORT", "130000");
			QuoteUtils.writeSetting("PARAM_INFOSTRING",
					rankStockCodes);
			QuoteUtils.writeSetting("PARAM_TITLE", "沪深A股");
			String buttons4 = loadRowsFor("3");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED",
					(new StringBuilder(String.valueOf(indexOfRow(buttons4,
							"沪深A股", "302"))))
							.toString());
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", buttons4);
			setItemChecked(1505, true);
		} else if (text.equals(moneyFlowCode)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20620");
			QuoteUtils.writeSetting("PARAM_SORT", "83");
			QuoteUtils.writeSetting("PARAM_INFOSTRING",
					moneyFlowStockCodes);
			QuoteUtils.writeSetting("PARAM_TITLE", "资金流向");
			String buttons5 = loadRowsFor("13");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED",
					(new StringBuilder(String.valueOf(indexOfRow(buttons5,
							"沪深A股", "1352")))).toString());
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", buttons5);
			setItemChecked(1189, true);
		} else if (text.equals(indexCode)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20198");
			QuoteUtils.writeSetting("PARAM_SORT", "15");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", "");
			QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", "");
			QuoteUtils.writeSetting("PARAM_TITLE", "大盘指数");
			QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "0");
			setItemChecked(1505, true);
		}
	}

	/**
	 * Builds the view tree: it inflates the header, fills its tiles (placeholders on the first
	 * call), then creates the list view, attaches the adapter and listeners, and adds it to the
	 * panel. Each call inflates a fresh panelView and adds a new list view.
	 */
	@Override
	public void onShow() {
		inflateHeader();
		onRefreshNewest();
		// The list height is the content height minus headerHeight; for example, 1600 px of
		// content with a 300 px header leaves 1300 px.
		refreshIndicator = createRefreshIndicator(getContext());
		refreshIndicator.setLayoutParams(new LinearLayout.LayoutParams(
				getContentWidth(), getContentHeight() - headerHeight));
		refreshIndicator.setAdapter(listAdapter);
		// A null group indicator hides the expand arrow on each group header.
		refreshIndicator.setGroupIndicator(null);
		refreshIndicator.setVerticalFadingEdgeEnabled(false);
		refreshIndicator.setHorizontalFadingEdgeEnabled(false);
		refreshIndicator.setVerticalScrollBarEnabled(true);
		refreshIndicator.setHorizontalScrollBarEnabled(true);
		refreshIndicator.setOnChildClickListener(new ChildClickListener4(this));
		refreshIndicator.setOnGroupClickListener(new GroupClickListener4(this));
		refreshIndicator.setOnTouchListener(new StockTouchListener(this));
		// Runs after setAdapter and opens every group, so each section's rows show without a tap
		// on its header.
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			refreshIndicator.expandGroup(i);
		}
		addView(refreshIndicator);
	}

	/**
	 * Hands the whole list to the stock page as a name/code table and opens row i. The table has
	 * one more row than the list: row 0 stays as two nulls, and list row j goes to table row j+1,
	 * with the name in column 0 and the code in column 1. Sort indexes go into a parallel array
	 * with no offset; a three-row list gives a 4x2 table and a 3-element index array.
	 */
	public void openStockPage(List list, int i) {
		int aint[] = { list.size() + 1, 2 };
		// Array.newInstance with dimensions {n+1, 2} allocates the outer array and every inner
		// two-element array.
		String as[][] = (String[][]) Array.newInstance(java.lang.String.class,
				aint);
		String as1[] = new String[list.size()];
		for (int j = 0; j < list.size(); j++) {
			as[j + 1][1] = ((StockRow) list.get(j)).getCode();
			as[j + 1][0] = ((StockRow) list.get(j)).getName();
			as1[j] = (new StringBuilder(String.valueOf(
					((StockRow) list.get(j)).getSortIndex())).toString());
		}

		// A row whose code is empty or contains a dash opens nothing; placeholder rows carry "--"
		// as their code, so tapping them before data arrives is ignored. i must be a valid index
		// into list.
		if (!QuoteUtils.isEmptyString(((StockRow) list.get(i)).getCode())
				&& ((StockRow) list.get(i)).getCode().indexOf("-") < 0) {
			globals.setTableDataWithValues(as, as1);
			// pageHistory records the chosen row's name, code and sort index before page 1600 is
			// opened.
			AppController.pageHistory = new StockItem(
					((StockRow) list.get(i)).getName(),
					((StockRow) list.get(i)).getCode(),
					((StockRow) list.get(i)).getSortIndex());
			setItemChecked(1600, true);
		}
	}

	/**
	 * Opens a sector's member list with the row's name as title and its code as PARAM_INFOSTRING,
	 * then page 1505. Unlike onItemSelected, it leaves PARAM_SORT and the button settings
	 * untouched.
	 */
	public void openIndustryPage(List list, int i) {
		QuoteUtils.writeSetting("PARAM_TITLE",
				((StockRow) list.get(i)).getName());
		// Inside the range that isRequestRange20640 accepts, the action written is selectedRow
		// plus 10; any other action falls back to 20199.
		if (AppController.isRequestRange20640(selectedRow)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", (new StringBuilder(
							String.valueOf(selectedRow + 10)))
							.toString());
		} else {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20199");
		}
		QuoteUtils.writeSetting("PARAM_INFOSTRING",
				((StockRow) list.get(i)).getCode());
		setItemChecked(1505, true);
	}

	/**
	 * Inflates the header layout found by name, with no parent, so the result is not attached to
	 * any view here; it replaces panelView, and later lookups in onRefreshNewest read from it.
	 */
	public void inflateHeader() {
		panelView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				QuoteUtils.getLayoutId(getContext(),"tzt_htscstyle_remenhangye"),null); 
	}

	/**
	 * Fills a request's parameters from its section code. state is shared by all requests, so the
	 * method is synchronized and resets paging to the first row each time; a code matching no
	 * branch keeps stockCode, upDown and sortType from the previous request. MaxCount is 10, or 6
	 * for hot sectors to match the six tiles. Example: the losers request sends StartPos 0,
	 * MaxCount 10, AccountIndex 0, Direction 0 and StockCode rankStockCodes.
	 */
	@Override
	public synchronized byte[] serialize(LinkRequest linkrequest) {
		int i = 10;
		state.pageIndex = 0;
		state.sortStartPos = 0;
		if (linkrequest.extra.equals(moneyFlowCode)) { // money flow
			state.stockCode = moneyFlowStockCodes;
			state.upDown = 1;
			state.sortType = 0x29;
		} else if (linkrequest.extra.equals(indexCode)) { // market indexes
			state.stockCode = "";
			state.upDown = 1;
			state.sortType = 7;
		} else if (linkrequest.extra.equals(hotBoardCode)) { // hot sectors
			state.stockCode = industryStockCode;
			state.upDown = 1;
			state.sortType = 0;
			i = 6;
		} else if (linkrequest.extra.equals(risingCode)) { // top gainers
			state.stockCode = rankStockCodes;
			state.upDown = 1;
			state.sortType = 0;
		} else if (linkrequest.extra.equals(fallingCode)) { // top losers
			state.stockCode = rankStockCodes;
			state.upDown = 0;
			state.sortType = 0;
		} else if (linkrequest.extra.equals(turnoverCode)) { // turnover ranking
			state.stockCode = rankStockCodes;
			state.upDown = 1;
			state.sortType = 6;
		}
		linkrequest.onIdle();
		linkrequest.addParam("StartPos",
				(new StringBuilder(String.valueOf(state.sortStartPos))).toString());
		linkrequest.addParam("MaxCount", (new StringBuilder(String.valueOf(i)))
				.toString());
		linkrequest.addParam("AccountIndex",
				(new StringBuilder(String.valueOf(state.sortType))).toString());
		linkrequest.addParam("Direction",
				(new StringBuilder(String.valueOf(state.upDown))).toString());
		linkrequest.addParam("StockCode", state.stockCode);
		linkrequest.addParam("DeviceType", "0");
		// Lead=1 is added for every action except 20197; no request built in requestData uses
		// 20197, so all of them send it.
		if (linkrequest.action != 20197) {
			linkrequest.addParam("Lead", "1");
		}
		linkrequest.addParam("NewMarketNo", "1");
		Logger.log("m_nSortStartPos", (new StringBuilder(String.valueOf(state.sortStartPos))).toString());
		Logger.log("TableSort", "d.m_nSortType=" + (int) state.sortType);
		Logger.log("TableSort", "d.m_nUpDown=" + state.upDown);
		return null;
	}

	/**
	 * Routes a reply by action: 60 goes to applyGridData, 20191 to 20199 and 20600 to 20699 go to
	 * handleDirection, and anything else goes to applyGridData. All four actions sent by
	 * requestData (20191, 20196, 20198 and 20620) take the handleDirection path.
	 */
	@Override
	public synchronized void parse(LinkRequest linkrequest) {
		switch (linkrequest.action) {
		case 60:
			applyGridData(linkrequest);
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
			handleDirection(linkrequest);
			break;

		default:
			if (linkrequest.action >= 20600 && linkrequest.action <= 20699) {
				handleDirection(linkrequest);
			} else {
				applyGridData(linkrequest);
			}
			break;
		}
		// Runs after either branch, whatever the action.
		applyRequest(linkrequest);
	}

	@Override
	public void onLayoutReady() {
	}

	/**
	 * Stores a reply's rows by replacing the field that matches its code; groups keeps the old
	 * lists until onSelect rebuilds it, and the tiles change only on the next onRefreshNewest.
	 * onRefreshNewest reads six rows from hotBoardList, so a hot-sector reply must bring at least
	 * six. A code matching none of the six leaves every list unchanged.
	 */
	@Override
	public void onDataLoaded(LinkRequest request, List rows) {
		if (request.extra.equals(moneyFlowCode)) 
			this.moneyFlowList = rows;
		else if (request.extra.equals(indexCode)) 
			this.indexList = rows;
		else if (request.extra.equals(hotBoardCode))
			this.hotBoardList = rows;
		else if (request.extra.equals(risingCode)) 
			this.risingList = rows;
		else if (request.extra.equals(fallingCode)) 
			this.fallingList = rows;
		else if (request.extra.equals(turnoverCode))
			this.turnoverList = rows;
	}

	@Override
	public void onDataChanged() {
	}

	// Builds placeholder rows filled with "--"
	public List isKeyAllowed(int count) {
		// Each row is a new StockRow, so no two lists share row objects; a count of 0 gives an
		// empty list. The "--" code contains a dash, which makes openStockPage ignore these rows.
		List rows = new ArrayList(); 
		for (int j = 0; j < count; j++) {
			StockRow row = new StockRow(this);
			row.setMarket("--");
			row.setVolume("--");
			row.setTurnover("--");
			row.setRatio("--");
			row.setCode("--");
			row.setName("--");
			row.setPrevClose("--");
			row.setUpPrice("--");
			row.setChange("--");
			row.setAmplitude("--");
			row.setNote("--");
			row.setPrice("--");
			rows.add(row);
		}
		return rows;
	}
}
