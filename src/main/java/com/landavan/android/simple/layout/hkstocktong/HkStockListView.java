/*
 * Shows a button bar above an expandable list of three stock ranking groups that are filled by
 * network requests. The constructor reads menu settings and builds ten placeholder rows and one
 * header view per group. It then calls onShow, which builds the bar, turns the first button's key
 * into up to three tabs and sends one request per tab. Each request is tagged with its tab's key
 * in extra; serialize uses that tag to pick the tab's parameters, and onDataLoaded uses it to
 * replace the matching list. The adapter and click listeners read groups, titleRows and the header
 * views from this object, so groups, tabs and titleRows share index order 0 to 2.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 港股通资金流动排行
 */
@SuppressLint("NewApi")
public class HkStockListView extends StockListPanel {
	/**
	 * These keys tag requests in LinkRequest.extra and fill the second column of titleRows. They
	 * are matched in serialize, onItemSelected and onDataLoaded, and each is tied to index 0, 1 or
	 * 2 of tabs and groups.
	 */
	private final String detailKey = "TODAY_DETAIL";
	private final String zcKey = "TODAY_ZC"; // 今日增仓
	private final String zc3Key = "3TODAY_ZC"; // 3日增仓
	/**
	 * Filled by isKeyAllowed in match order. Slots stay null when fewer than three menu rows
	 * match, and requestData skips null slots.
	 */
	private StockEntry[] tabs = new StockEntry[3];

	// 分组显示的数据
	public List detailItems = null;
	public List zcItems = null;
	public List zc3Items = null;
	/**
	 * onFocusChanged refocuses this button once, then clears it.
	 */
	Button tempButton;
	Button defaultButton;
	/**
	 * Buttons are kept in creation order, so index j matches the integer tag set on each button;
	 * focusButton relies on this.
	 */
	Vector buttons = new Vector();
	private LinearLayout leftLayout = null;
	private LinearLayout rightLayout = null;
	// 按钮栏高度
	int rowHeight = globals.getRowHeight() * 4 / 5;
	// 标题
	public String title = null;
	// 菜单的按钮行（打开页面时取出，按钮切换时再用）
	String menuRows;
	// 是否为资金净流入排行
	public boolean isFundFlowRanking = true;
	// 选中的索引
	int selectedIndex = 0;
	// 分组列表适配器
	public ExpandableListAdapter adapter;
	
	/**
	 * Three separate header views are built because an Android view can have only one parent; the
	 * adapter hands each out as child 0 of its group.
	 */
	public View detailHeaderView;
	public View zcHeaderView;
	public View zc3HeaderView;

	/**
	 * Order matters here: adapter, menuRows, titleRows and groups must be set before the final
	 * onShow. onShow reads menuRows through isKeyAllowed and attaches the adapter, which reads
	 * groups and titleRows. Field initializers such as rowHeight run after the superclass
	 * constructor returns and before this body.
	 */
	public HkStockListView(Context context, View screen, int action, PageConfig config) {
		super(context, screen, config,action);
		adapter = new HkStockListAdapter(this);
		baseBounds = adjustForToolbar(true, baseBounds);
		menuRows = QuoteUtils.readSetting("PARAM_HQMENUBUTTONS", true);
		title = QuoteUtils.readSetting("PARAM_TITLE", true);
		// True only when the stored title equals this exact string; it decides the page number
		// written in onItemSelected.
		isFundFlowRanking = "资金净流入排行".equals(title);
		titleRows = new String[][] { { "今日明细", detailKey }, { "今日增仓", zcKey },{"3日增仓",zc3Key} };
		// Ten placeholder rows per group give the list content before any reply; serialize also
		// asks for ten rows.
		detailItems = createEmptyList(10);
		zcItems = createEmptyList(10);
		zc3Items = createEmptyList(10);
		groups = new List[] { detailItems, zcItems, zc3Items };
		detailHeaderView = LayoutInflater.from(getContext()).inflate(
				QuoteUtils.getLayoutId(getContext(),
						"tzt_htscstyle_listitem_top"), null);
		zcHeaderView = LayoutInflater.from(getContext()).inflate(
				QuoteUtils.getLayoutId(getContext(),
						"tzt_htscstyle_listitem_top"), null);
		((TextView)zcHeaderView.findViewById(R.id.titleChange)).setText("增长占比");
		zc3HeaderView = LayoutInflater.from(getContext()).inflate(
				QuoteUtils.getLayoutId(getContext(),
						"tzt_htscstyle_listitem_top"), null);
		((TextView)zc3HeaderView.findViewById(R.id.titleChange)).setText("增长占比");
		onShow();
	}

	@Override
	public void requestData(boolean enable) {
		// Sends one request per filled tab, each tagged with its tab's extra so the reply can be
		// routed back to its group; with enable true the requests are marked quiet.
		busy = true;
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] != null) {
				LinkRequest reqs = new LinkRequest(tabs[i].getMarketId(), 0,
						this);
				reqs.extra = tabs[i].getExtra();
				if (reqs != null) {
					reqs.quiet = enable;
					reqs.start();
				}
			}
		}
	}

	@Override
	public void onFocusChanged(boolean prompt) {
		super.onFocusChanged(prompt);
		// A pending button regains focus only when the page id is not a sync id.
		if (tempButton != null && !globals.isSyncId(state.pageId)) {
			focusButton(tempButton);
			tempButton = null;
		}
		// Each focus change reloads all tabs, then rebuilds the groups array from the current
		// lists.
		requestData(prompt);
		onSelect(0);
	}

	@Override
	public void onSelect(int pos) {
		setBackgroundColor(0xFF303030);
		// Rebuilding the array is what shows new data: onDataLoaded only swaps the list fields,
		// while the adapter reads this array. pos is not used.
		groups = new List[] { detailItems, zcItems,zc3Items };
		((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
		refresh2();
	}

	@Override
	public void onItemSelected(View w, String sort) {
		if (w.getTag() != null) { // 确保目标项目的确被选择
			// An empty sort ends here. Otherwise the key picks which tab's market id, raw value
			// and name are saved, so the matching tabs slot is expected to be filled. The page
			// number is 1 for the fund flow ranking title and 0 otherwise.
			if (QuoteUtils.isEmptyString(sort)) {
				return;
			}
			if (sort.equals(detailKey)) {
				QuoteUtils.writeSetting("PARAM_HQMENUACTION",
						new StringBuilder(String.valueOf(tabs[0].getMarketId()))
								.toString());
				QuoteUtils.writeSetting(
						"PARAM_SORT",
						new StringBuilder(String.valueOf(tabs[0].getRawValue()))
								.toString());
				QuoteUtils.writeSetting("PARAM_INFOSTRING", tabs[0].getName());
				QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", "");
				QuoteUtils.writeSetting("PARAM_TITLE", "今日明细");
				AppController.currentPage2 = isFundFlowRanking ? 1 : 0;
				setItemChecked(1505, true);
			} else if (sort.equals(zcKey)) {
				QuoteUtils.writeSetting("PARAM_HQMENUACTION",
						new StringBuilder(String.valueOf(tabs[1].getMarketId()))
								.toString());
				QuoteUtils.writeSetting(
						"PARAM_SORT",
						new StringBuilder(String.valueOf(tabs[1].getRawValue()))
								.toString());
				QuoteUtils.writeSetting("PARAM_INFOSTRING", tabs[1].getName());
				QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", "");
				QuoteUtils.writeSetting("PARAM_TITLE", "今日增仓");
				AppController.currentPage2 = isFundFlowRanking ? 1 : 0;
				setItemChecked(1505, true);
			}else if (sort.equals(zc3Key)) {
				QuoteUtils.writeSetting("PARAM_HQMENUACTION",
						new StringBuilder(String.valueOf(tabs[2].getMarketId()))
								.toString());
				QuoteUtils.writeSetting(
						"PARAM_SORT",
						new StringBuilder(String.valueOf(tabs[2].getRawValue()))
								.toString());
				QuoteUtils.writeSetting("PARAM_INFOSTRING", tabs[2].getName());
				QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", "");
				QuoteUtils.writeSetting("PARAM_TITLE", "3日增仓");
				AppController.currentPage2 = isFundFlowRanking ? 1 : 0;
				setItemChecked(1505, true);
			}
		}

	}

	@Override
	public void onShow() {
		// The button bar is added first, so it comes before the list among this view's children.
		// This call also sends the first requests before the list exists.
		onRefreshNewest();
		refreshIndicator = createRefreshIndicator(getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getContentWidth(),
				getContentHeight() - globals.getScreenLeft() + pixelPadding);
		refreshIndicator.setLayoutParams(param);
		refreshIndicator.setAdapter(adapter);
		refreshIndicator.setGroupIndicator(null);
		refreshIndicator.setVerticalFadingEdgeEnabled(false);
		refreshIndicator.setHorizontalFadingEdgeEnabled(false);
		refreshIndicator.setVerticalScrollBarEnabled(true);
		refreshIndicator.setHorizontalScrollBarEnabled(true);
		refreshIndicator.setChildDivider(getResources().getDrawable(
				R.color.tzt_rb2c));
		refreshIndicator.setDividerHeight(2);
		refreshIndicator
				.setOnChildClickListener(new HkStockChildClickListener(this));
		refreshIndicator.setOnGroupClickListener(new GroupClickListener5(this));
		refreshIndicator.setOnTouchListener(new TouchXListener(this));

		// Every group starts expanded, so all three headers and their rows are visible at once.
		for (int groupPos = 0; groupPos < adapter.getGroupCount(); groupPos++) {
			refreshIndicator.expandGroup(groupPos);
		}
		addView(refreshIndicator);
	}

	public void onRefreshNewest() {
		loadCommonButtons();
		// The bar takes no height when there are no buttons.
		int buttonHeight = buttonData != null && buttonData.length > 0 ? rowHeight
				: 0;
		if (buttonData != null && buttonData.length > 0) {
			int width = 0;
			// width ends up as the widest label, measured at the main font size plus 4.
			for (int i = 0; i < buttonData.length; i++) {
				width = Math.max(
						width,
						CanvasPainter.measureWidth(buttonData[i][0],
								globals.dpToPixels(globals.mainFontSize) + 4));
			}
			// If all buttons fit at that width, they share the content width evenly. For example,
			// content width 720 with 6 buttons of at most 80 gives 480 < 720, so width becomes 120
			// minus pixelPadding.
			if (buttonData.length * width < getContentWidth())
				width = getContentWidth() / buttonData.length - pixelPadding;
			HorizontalScrollView hsv = null;
			// More than three buttons go into a horizontal scroll view; the six hard-coded rows
			// from loadCommonButtons take this path.
			if (buttonData.length > 3) {
				hsv = new HorizontalScrollView(getContext());
				hsv.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
						buttonHeight));
			}
			LinearLayout l = new LinearLayout(getContext());
			l.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), buttonHeight));
			l.setMinimumWidth(getContentWidth());
			l.setBackgroundColor(0xFF303030);
			l.setOrientation(LinearLayout.HORIZONTAL);
			l.setGravity(Gravity.CENTER);
			for (int i = 0; i < buttonData.length; i++) {
				Button b = new Button(getContext());
				// Each button gets its width plus four paddings and weight 1.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width + pixelPadding * 4,
						LinearLayout.LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.CENTER;
				if (globals.isSyncId(state.pageId)) {
					b.setBackgroundResource(QuoteUtils.getDrawableId(
							getContext(), "tzt_hkstockbottombtnbg"));
				}else{
					b.setBackgroundResource(QuoteUtils.getDrawableId(
							getContext(), "tzt_hkstockbottombtnbg"));
				}
				lp.weight = 1;
				b.setLayoutParams(lp);
				b.setFocusable(true);
				b.setTextColor(0xff7b7b7b);

				// The tag is the button index, which focusButton compares as a string.
				b.setTag(i);
				b.setText(buttonData[i][0]);
				b.setTextSize(15);

				// On a non-sync page the first button starts focused and selected with brighter,
				// larger text, and its label becomes the page state title.
				if (!globals.isSyncId(state.pageId) && i == 0) {
					b.setFocusable(true);
					b.setFocusableInTouchMode(true);
					b.requestFocus();
					b.requestFocusFromTouch();
					b.setSelected(true);
					defaultButton = b;

					b.setTextColor(0xffE8E8E8);
					b.setTextSize(globals.mainFontSize);
					b.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
					state.title = buttonData[i][0];
				}
				b.setOnClickListener(new ButtonClickListener(this, b));
				l.addView(b);
				buttons.addElement(b);
			}
			// Both branches add the bar and then a 3-pixel line below it; only the container
			// differs.
			if (buttonData.length > 3 && hsv != null) {
				hsv.setHorizontalScrollBarEnabled(false);
				hsv.addView(l);
				addView(hsv);
				View lineView = new View(getContext());
				lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						3));
				lineView.setBackgroundResource(R.color.title_focus);
				addView(lineView);
			} else {
				addView(l);
				View lineView = new View(getContext());
				lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						3));
				lineView.setBackgroundResource(R.color.title_focus);
				addView(lineView);
			}
		}
		// 默认选中了第一项
		isKeyAllowed(0);
		// onDataChanged ends in refreshTitle, which passes the stored title to openDialog.
		onDataChanged();
	}

	/**
	 * Column 4 of buttonData holds the button's key. Menu rows whose column 1 equals that key
	 * become tabs in order: first match the detail tab, second the one-day tab, third the
	 * three-day tab; later matches are dropped. An empty key, or a row count of zero, leaves tabs
	 * unchanged and sends nothing.
	 */
	public void isKeyAllowed(int index) {
		String key = buttonData[index][4];
		if (key.length() > 0) {
			String data = menuRows;
			int size = LinkRequest.countChar(data, 13);
			if (size > 0) {
				String[][] rows;
				try {
					rows = LinkRequest.splitRows(data, size);
				} catch (Exception e) {
					// If splitting with the counted size throws, it is retried once with one more
					// row; a second failure propagates.
					size++;
					rows = LinkRequest.splitRows(data, size);
				}
				// A fresh array on each call, so no tab from a previous key remains.
				tabs = new StockEntry[3];
				int j = 0;
				// A failing row stops the scan but keeps the tabs filled so far, and requests are
				// still sent for them.
				try {
					for (int i = 0; i < rows.length; i++) {
						if (rows[i][1].equals(key)) {
							if (j == 0) {
								tabs[j++] = new StockEntry(this, rows[i], detailKey);
							} else if (j == 1) {
								tabs[j++] = new StockEntry(this, rows[i], zcKey);
							} else if (j == 2) {
								tabs[j++] = new StockEntry(this, rows[i], zc3Key);
							}
						}
					}
				} catch (Exception e) {
				}

				requestData(false);
			}
		}
	}

	public int focusButton(Button b) {
		// This local shadows the field of the same name, so the field is not updated; 0 is
		// returned both for the first button and when no tag matches.
		int selectedIndex = 0;
		for (int j = 0; j < buttons.size(); j++) {
			if (b.getTag().toString().equals(new StringBuilder(String.valueOf(j)).toString())) {
				// Focus moves only on non-sync pages, while every non-matching button loses
				// touch-mode focusability.
				if (!globals.isSyncId(state.pageId)) {
					((Button) buttons.elementAt(j))
							.setFocusableInTouchMode(true);
					((Button) buttons.elementAt(j)).requestFocus();
					selectedIndex = j;
				} else {
					selectedIndex = j;
				}
			} else {
				((Button) buttons.elementAt(j)).setFocusableInTouchMode(false);
			}
		}
		return selectedIndex;
	}
	/**
	 * position indexes items directly, because the click listener has already removed the header
	 * offset. codeTable row 0 keeps null entries, rows 1 to n hold name and code, and nos holds
	 * each row's sort index at 0 to n - 1.
	 */
	public void openItemDetail(List items,int position) {
		String[][] codeTable = new String[items.size() + 1][2];
		String[] nos = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			codeTable[i + 1][1] = ((StockRow) items.get(i)).getCode();
			codeTable[i + 1][0] = ((StockRow) items.get(i)).getName();
			nos[i] = new StringBuilder(String.valueOf(((StockRow) items.get(i))
					.getSortIndex())).toString();
		}
		// Rows with an empty code, or with a code containing '-', do not open; this covers the
		// '--' placeholder rows.
		if (!QuoteUtils.isEmptyString(((StockRow) items.get(position)).getCode())) {
			if (((StockRow) items.get(position)).getCode().indexOf("-") < 0) {
				globals.setTableDataWithValues(codeTable, nos);
				AppController.pageHistory = new StockItem(((StockRow) items
						.get(position)).getName(), ((StockRow) items.get(position))
						.getCode(), ((StockRow) items.get(position))
						.getSortIndex());
				setItemChecked(1600, true);
			}
		}
	}
	// 服务请求设定
	@Override
	public synchronized byte[] serialize(LinkRequest req) {
		// Request parameters pass through the page state fields; if no filled tab matches
		// req.extra, the previous stockCode, upDown and sortType are sent again.
		state.pageIndex = 0;
		state.sortStartPos = 0;
		if (req.extra.equals(detailKey) && tabs[0] != null) {
			state.stockCode = tabs[0].getName();
			state.upDown = tabs[0].getDirection();
			state.sortType = tabs[0].getLevel();
		} else if (req.extra.equals(zcKey) && tabs[1] != null) {
			state.stockCode = tabs[1].getName();
			state.upDown = tabs[1].getDirection();
			state.sortType = tabs[1].getLevel();
		}else if (req.extra.equals(zc3Key) && tabs[2] != null) {
			state.stockCode = tabs[2].getName();
			state.upDown = tabs[2].getDirection();
			state.sortType = tabs[2].getLevel();
		}
		req.onIdle();
		req.addParam("StartPos", new StringBuilder(String.valueOf(state.sortStartPos)).toString());
		// StartPos is 0 because sortStartPos was just reset, and MaxCount 10 matches the ten
		// placeholder rows per group.
		req.addParam("MaxCount", new StringBuilder(String.valueOf(10)).toString());
		req.addParam("AccountIndex", new StringBuilder(String.valueOf(state.sortType)).toString());
		req.addParam("Direction", new StringBuilder(String.valueOf(state.upDown)).toString());
		req.addParam("StockCode", state.stockCode);
		req.addParam("DeviceType", "0");
		if(req.action != 20197){	
			req.addParam("Lead", "1");
		}
		req.addParam("NewMarketNo", "1");
		Logger.log("m_nSortStartPos", new StringBuilder(String.valueOf(state.sortStartPos)).toString());
		Logger.log("TableSort", "d.m_nSortType=" + (int) state.sortType);
		Logger.log("TableSort", "d.m_nUpDown=" + state.upDown);

		return null;
	}

	@Override
	public synchronized void parse(LinkRequest req) {
		// serialize and parse are both synchronized on this view, so building a request, which
		// writes the shared state fields, cannot interleave with parsing. Actions 20191 to 20199
		// and 20600 to 20699 go to handleDirection; 60 and all other actions go to applyGridData.
		// For example, 20650 is treated as direction data and 20500 as grid data. applyRequest
		// runs after either.
		switch (req.action) {
		case 60:
			applyGridData(req);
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
			handleDirection(req);
			break;
		default:
			if (req.action >= 20600
					&& req.action <= 20699) {
				handleDirection(req);
			} else {
				applyGridData(req);
			}
			break;
		}
		applyRequest(req);
	}

	// UI数据变更回调
	@Override
	public void onDataLoaded(LinkRequest extra, List models) {
		// Only the field is replaced; the adapter keeps showing the old lists until onSelect
		// rebuilds groups. A reply whose extra matches no key is ignored.
		if (extra.extra.equals(detailKey)) {
			detailItems = models;
		}else if(extra.extra.equals(zcKey)){
			zcItems = models;
		}else if(extra.extra.equals(zc3Key)){
			zc3Items = models;
		}
	}

	/**
	 * Every field is '--', which openItemDetail refuses to open; the constructor asks for 10 rows
	 * per group.
	 */
	public List createEmptyList(int count) {
		List result = new ArrayList();
		StockRow row;
		for (int i = 0; i < count; i++) {
			row = new StockRow(this);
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
			result.add(row);
		}
		return result;
	}

	@Override
	public void onLayoutReady() {

	}

	@Override
	public void onDataChanged() {
		refreshTitle();
	}

	public void refreshTitle() {
		openDialog(title, "", "");
	}

	@Override
	public void loadCommonButtons() {
		// A fixed list of '|'-separated rows; the row count passed to splitRows comes from
		// counting character 13.
		String commonButtons = "1352|13|沪深A股|0|0||135201|1352||\r\n1351|13|自选股|0|0||135101|1351||\r\n1354|13|上证A股|0|0||135401|1354||\r\n1355|13|深证A股|0|0||135501|1355||\r\n1360|13|中小板|0|0||136001|1360||\r\n1361|13|创业板|0|0||136101|1361||";

		if (QuoteUtils.isEmptyString(commonButtons))
			return;
		int size = LinkRequest.countChar(commonButtons, 13);
		String[][] datas = LinkRequest.splitRows(commonButtons, size);
		// Column 0 keeps the label from field 2, and columns 1 to 3 keep fields 3 to 5. Column 4
		// keeps the row's first field, the key that isKeyAllowed matches against menu rows.
		buttonData = new String[datas.length][5];
		for (int i = 0; i < datas.length; i++) {
			buttonData[i][0] = datas[i][2];
			buttonData[i][1] = datas[i][3];
			buttonData[i][2] = datas[i][4];
			buttonData[i][3] = datas[i][5];
			buttonData[i][4] = datas[i][0]; //这里是数字引索记录在第0位中了
		}
	}
}
