/*
 * Shows a rise ranking and a fall ranking as two groups of an expandable list under a row of
 * market tab buttons. Tab rows come from loadCommonButtons, and choosing a tab runs isKeyAllowed,
 * which builds one StockField per ranking and sends one LinkRequest each. serialize fills each
 * request from the field matching its extra code, and onDataLoaded stores the reply list in
 * riseList or fallList. onSelect then rebuilds groups and refreshes the adapter. Both lists start
 * as ten placeholder rows.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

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

@SuppressLint("NewApi")
public class RiseFallRankView extends StockListPanel {
	/**
	 * These codes tie a request, a title row and a StockField to the rise or fall ranking;
	 * request.extra is compared against them.
	 */
	private final String riseCode = "ZF";//涨
	private final String fallCode = "DF";//跌
	/**
	 * Index 0 is the rise field and index 1 the fall field. A null slot sends no request and is
	 * skipped by serialize.
	 */
	private StockField[] stockPanels = new StockField[2];
	public List riseList = null;
	public List fallList = null;
	Vector buttons = new Vector();
	Button currentButton;
	Button defaultButton;//默认选中
	/**
	 * Height of the tab bar and of group headers. Field initializers run after the superclass
	 * constructor, so globals is already set here.
	 */
	int reservedHeight = (this.globals.getRowHeight() * 4) / 5;
	int currentTab = 0;
	int touchX = 0;//滑动的位置X坐标
	public ExpandableListAdapter listAdapter;

	@SuppressLint("NewApi")
	public RiseFallRankView(Context context, View view, int type, PageConfig config) {
		super(context, view, config, type);
		// The adapter reads titleRows and groups lazily, so it can be built before they are set.
		// They must be set before onShow, whose expand loop calls getGroupCount.
		this.listAdapter = new RankListAdapter(this);
		titleRows = new String[][] { new String[] { "涨幅榜", riseCode }, new String[] { "跌幅榜", fallCode } };
		riseList = createEmptyList(10);
		fallList = createEmptyList(10);
		groups = new List[] { riseList, fallList };
		this.onShow();
	}

	/**
	 * Sends one request per non-null field, tagged with the field's title as extra. serialize and
	 * onDataLoaded route only the tags ZF and DF to a ranking.
	 */
	@Override
	public void requestData(boolean force) {
		busy= true;
		for(int i = 0; i < this.stockPanels.length; ++i) {
			if(this.stockPanels[i] != null) {
				LinkRequest request = new LinkRequest(this.stockPanels[i].getKind(),
						0, this);
				request.extra = this.stockPanels[i].getTitle();
				if(request != null) {
					request.quiet = false;
					request.start();
				}
			}
		}

	}

	/**
	 * Outside sync pages, restores focus to the tab last clicked and clears it so this happens
	 * once per click. Then requests data and redraws through onSelect.
	 */
	@Override
	public void onFocusChanged(boolean gained) {
		super.onFocusChanged(gained);
		if(this.currentButton != null && !this.globals.isSyncId(this.state.pageId)) {
			this.selectButton(this.currentButton);
			this.currentButton = null;
		}
		this.requestData(gained);
		this.onSelect(0);
	}

	@Override
	public void onSelect(int index) {
		this.setBackgroundColor(-13619152);
		// onDataLoaded replaces riseList and fallList with new objects, so the groups array must be
		// rebuilt here or the adapter keeps showing the old lists.
		this.groups = new List[] { riseList, fallList };
		((BaseExpandableListAdapter) this.listAdapter).notifyDataSetChanged();
		this.refresh2();
	}

	/**
	 * Opens the full ranking page for a group header. The group's code picks field 0 or 1, whose
	 * kind, label and value are written as settings together with the current tab's title. A view
	 * without a tag or an empty code does nothing.
	 */
	@Override
	public void onItemSelected(View clicked, String code) {
		if (clicked.getTag() == null
				|| QuoteUtils.isEmptyString(code)) {
			return;
		}
		if (code.equals(riseCode)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", stockPanels[0].getKind()+"");
			QuoteUtils.writeSetting("PARAM_SORT", stockPanels[0].getLabel()+"");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", stockPanels[0].getValue());
			QuoteUtils.writeSetting("PARAM_TITLE", buttonData[currentTab][0]);
			this.setItemChecked(1505, true);
		} else if (code.equals(fallCode)) {
			QuoteUtils.writeSetting("PARAM_HQMENUACTION", stockPanels[1].getKind()+"");
			QuoteUtils.writeSetting("PARAM_SORT", stockPanels[1].getLabel()+"");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", stockPanels[1].getValue());
			QuoteUtils.writeSetting("PARAM_TITLE", buttonData[currentTab][0]);
			this.setItemChecked(1505, true);
		}
	}

	/**
	 * Builds the tab bar first so it sits above the list. Sizes the list to the content height
	 * minus the toolbar and the tab bar, wires the listeners and expands every group.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onShow() {
		this.onRefreshNewest();
		this.refreshIndicator = this
				.createRefreshIndicator(this.getContext());
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(this.getContentWidth(),
				this.getContentHeight() - globals.toolbarHeight
						- this.reservedHeight);
		this.refreshIndicator.setLayoutParams(listParams);
		this.refreshIndicator.setAdapter(this.listAdapter);
		this.refreshIndicator.setGroupIndicator(null);
		this.refreshIndicator.setVerticalFadingEdgeEnabled(false);
		this.refreshIndicator.setHorizontalFadingEdgeEnabled(false);
		this.refreshIndicator.setVerticalScrollBarEnabled(true);
		this.refreshIndicator.setHorizontalScrollBarEnabled(true);
		this.refreshIndicator
				.setOnChildClickListener(new StockChildClickListener(this));
		this.refreshIndicator
				.setOnGroupClickListener(new StockGroupClickListener(this));
		this.refreshIndicator
				.setOnTouchListener(new StockTouchListener2(this));

		for (int group = 0; group < this.listAdapter.getGroupCount(); ++group) {
			this.refreshIndicator.expandGroup(group);
		}

		this.addView(this.refreshIndicator);
	}

	/**
	 * Rebuilds the tab bar from buttonData. With no rows, barHeight stays 0 and no bar is added.
	 */
	public void onRefreshNewest() {
		loadCommonButtons();
		int barHeight = 0;
		if(buttonData != null && buttonData.length > 0) {
			barHeight = this.reservedHeight;
		}

		if(buttonData != null && buttonData.length > 0) {
			int buttonWidth = 0;
			// Width is the widest label. If all labels fit, they share the content width instead:
			// three labels of 100 px at 720 px become 240 px minus pixelPadding each.
			for(int i = 0; i < buttonData.length; ++i) {
				buttonWidth = Math.max(buttonWidth, CanvasPainter
						.measureWidth(this.buttonData[i][0], this.globals.dpToPixels(this.globals.mainFontSize) + 4));
			}

			if(buttonData.length * buttonWidth < this.getContentWidth()) {
				buttonWidth = this.getContentWidth() / buttonData.length - pixelPadding;
			}

			HorizontalScrollView scrollView = null;
			if(buttonData.length > 3) {
				scrollView = new HorizontalScrollView(this.getContext());
				scrollView.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), barHeight));
			}

			LinearLayout panel = new LinearLayout(this.getContext());
			panel.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), barHeight));
			panel.setMinimumWidth(this.getContentWidth());
			panel.setBackgroundColor(-13619152);
			panel.setOrientation(0);
			panel.setGravity(17);

			for(int i = 0; i < buttonData.length; ++i) {
				Button button = new Button(this.getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, barHeight - pixelPadding * 2);
				params.gravity = 17;
				params.weight = 1.0F;
				if (AppController.appState.tabCount == 1602) {
					if (globals.isSyncId(state.pageId)) {
						button.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
								"tzt_hkstockbottombtnbg"));
					} else {
						panel.setPadding(pixelPadding, 0, pixelPadding, 0);
						params.setMargins(i == 0 ? 0 : pixelPadding, 0, 0, 0);
						button.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
								"tzt_hkstockbottombtnbg"));
					}
				}

				button.setLayoutParams(params);
				button.setFocusable(true);
				button.setTextColor(-8355712);
				button.setTag(i);
				button.setText(buttonData[i][0]);
				// On non-sync pages the second tab (index 1) starts selected and highlighted;
				// isKeyAllowed(1) below loads its data to match.
				if (!globals.isSyncId(state.pageId) && i == 1) {
					defaultButton = button;
					button.setFocusable(true);
					button.setFocusableInTouchMode(true);
					button.requestFocus();
					button.requestFocusFromTouch();
					button.setSelected(true);
					button.setTextColor(-1);
					button.getPaint().setFlags(257);
				}

				button.setOnClickListener(new TabButtonClickListener(this, button));
				panel.addView(button);
				buttons.addElement(button);
			}

			if(buttonData.length > 3 && scrollView != null) {
				scrollView.setHorizontalScrollBarEnabled(false);
				scrollView.addView(panel);
				this.addView(scrollView);
			} else {
				this.addView(panel);
			}
		}
		// Loads the default tab only when a second tab exists, since index 1 would not exist
		// otherwise.
		if(buttonData != null && buttonData.length > 1) {
			isKeyAllowed(1);
		}
	}

	/**
	 * Rebuilds both StockFields for the given tab from the quote menu rows under its key, then
	 * requests data. An empty market key or a menu with no rows leaves the current fields
	 * untouched.
	 */
	public void isKeyAllowed(int tab) {
		// Column 4 holds the key matched against column 1 of each quote menu row.
		String marketKey = this.buttonData[tab][4];
		if(marketKey.length() <= 0) {
			return;
		}
		String config = globals.loadHqMenuConfig();
		int rowCount = LinkRequest.countChar(config, 13);
		if(rowCount <= 0) {
			return;
		}

		String[][] rows;
		try {
			rows = LinkRequest.splitRows(config, rowCount);
		} catch (Exception e) {
			// 行数统计可能少一行，多取一行重试
			rows = LinkRequest.splitRows(config, rowCount+1);
		}

		// Fields are reset first, so a tab with no matching rows leaves both slots null and no
		// request goes out.
		stockPanels = new StockField[2];
		int found = 0;
		try {
			// The first matching row becomes the rise field and the second the fall field; later
			// matches are ignored. An exception ends the scan and keeps the fields already built.
			for(int i = 0; i < rows.length; ++i) {
				if(rows[i][1].equals(marketKey)) {
					if(found == 0) {
						stockPanels[found++] = new StockField(this, rows[i],riseCode);
					} else if(found == 1) {
						stockPanels[found++] = new StockField(this, rows[i], fallCode);
					}
				}
			}
		} catch (Exception e) {
		}
		requestData(false);
	}

	/**
	 * Returns the index equal to the button's tag, or 0 if none matches. The other buttons lose
	 * touch-mode focusability, and on non-sync pages the matching button takes focus.
	 */
	public int selectButton(Button btn) {
		int selected = 0;

		for(int i = 0; i < this.buttons.size(); ++i) {
			if(btn.getTag().toString().equals(i + "")) {
				if(!this.globals.isSyncId(this.state.pageId)) {
					((Button)this.buttons.elementAt(i)).setFocusableInTouchMode(true);
					((Button)this.buttons.elementAt(i)).requestFocus();
					selected = i;
				} else {
					selected = i;
				}
			} else {
				((Button)this.buttons.elementAt(i)).setFocusableInTouchMode(false);
			}
		}

		return selected;
	}

	/**
	 * Codes and names fill a table starting at row 1, leaving row 0 empty, with markets in a
	 * parallel array. For example, 10 rows give 11 table rows and 10 markets.
	 */
	public void openStockDetail(List stocks, int index) {
		String[][] sample1 = new String[stocks.size() + 1][2];
		String[] sample2 = new String[stocks.size()];

		for (int i = 0; i < stocks.size(); i++) {
			sample1[i + 1][1] = ((StockRow) stocks.get(i)).getCode();
			sample1[i + 1][0] = ((StockRow) stocks.get(i)).getName();
			sample2[i] = ((StockRow) stocks.get(i)).getMarket() + "";
		}
		// Placeholder rows carry the code "--", so this check stops them and empty codes from
		// opening a page.
		if (QuoteUtils.isEmptyString(((StockRow) stocks.get(index))
				.getCode())
				|| ((StockRow) stocks.get(index)).getCode()
						.indexOf("-") >= 0) {
			return;
		}
		this.globals.setTableDataWithValues(sample1, sample2);
		AppController.pageHistory = new StockItem(
				((StockRow) stocks.get(index)).getName(),
				((StockRow) stocks.get(index)).getCode(),
				((StockRow) stocks.get(index)).getMarket());
		this.setItemChecked(1600, true);
	}

	/**
	 * Fills parameters from the field whose code matches request.extra, always starting at
	 * position 0 and asking for 10 rows, matching the ten placeholder rows. Parameters go onto the
	 * request, and null is returned.
	 */
	@Override
	public synchronized byte[] serialize(LinkRequest request) {
		state.pageIndex = 0;
		state.sortStartPos = 0;
		// 设置对应参数
		if (request.extra.equals(riseCode) && stockPanels[0] != null) {
			state.stockCode = stockPanels[0].getValue();
			state.upDown = stockPanels[0].getRemainder();
			state.sortType = stockPanels[0].getQuotient();
		} else if (request.extra.equals(fallCode) && stockPanels[1] != null) {
			state.stockCode = stockPanels[1].getValue();
			state.upDown = stockPanels[1].getRemainder();
			state.sortType = stockPanels[1].getQuotient();
		}
		request.onIdle();
		request.addParam("StartPos", state.sortStartPos + "");
		request.addParam("MaxCount", 10 + "");
		request.addParam("AccountIndex", state.sortType + "");
		request.addParam("Direction", state.upDown + "");
		request.addParam("StockCode", state.stockCode);
		request.addParam("DeviceType", "0");
		if(request.action != 20197) {
			request.addParam("Lead", "1");
		}

		request.addParam("NewMarketNo", "1");
		Logger.log("m_nSortStartPos", state.sortStartPos + "");
		Logger.log("TableSort", "d.m_nSortType=" + (int) state.sortType);
		Logger.log("TableSort", "d.m_nUpDown=" + state.upDown);
		return null;
	}

	/**
	 * Routes replies by action: 60 and any action outside 20191–20199 and 20600–20699 go to
	 * applyGridData, those ranges to handleDirection. applyRequest runs after either.
	 */
	@Override
	public synchronized void parse(LinkRequest request) {

		switch (request.action) {
		case 60:
			this.applyGridData(request);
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
			handleDirection(request);
			break;
		default:

			if (request.action >= 20600 && request.action <= 20699) {
				handleDirection(request);
			} else {
				this.applyGridData(request);
			}
		}

		this.applyRequest(request);
	}

	// 按请求标识保存涨幅或跌幅榜数据
	@Override
	public void onDataLoaded(LinkRequest request, List list) {
		// A reply whose extra is neither code is dropped. The new list reaches the adapter only
		// after onSelect rebuilds groups.
		if (request.extra.equals(riseCode)) {
			this.riseList = list;
		} else if (request.extra.equals(fallCode)) {
			this.fallList = list;
		}
	}

	/**
	 * Builds count rows with every text set to "--", shown until a ranking reply replaces the
	 * list.
	 */
	public List createEmptyList(int count) {
		List list = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			StockRow row = new StockRow(this);
			row.setOpenPrice("--");
			row.setHighPrice("--");
			row.setLowPrice("--");
			row.setMarket("--");
			row.setCode("--");
			row.setName("--");
			row.setVolume("--");
			row.setUpPrice("--");
			row.setChange("--");
			row.setRemark("--");
			row.setTurnover("--");
			row.setPrice("--");
			list.add(row);
		}
		return list;
	}

	@Override
	public void onLayoutReady() {
	}

	@Override
	public void onDataChanged() {
	}

	/**
	 * Reads tab rows for key "4". Row 0 is skipped, so n rows give n-1 tabs, each with its label
	 * in column 0 and its market key in column 4.
	 */
	@Override
	public void loadCommonButtons() {
		String config = loadRowsFor("4");
		if(QuoteUtils.isEmptyString(config)) {
			return;
		}

		String[][] rows = LinkRequest.splitRows(config, LinkRequest.countChar(config, 13));
		this.buttonData = new String[rows.length - 1][5];

		for(int i = 1; i < rows.length; ++i) {
			this.buttonData[i - 1][0] = rows[i][2];
			this.buttonData[i - 1][1] = rows[i][3];
			this.buttonData[i - 1][2] = rows[i][4];
			this.buttonData[i - 1][3] = rows[i][5];
			this.buttonData[i - 1][4] = rows[i][0];
		}
	}
}
