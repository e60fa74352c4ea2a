/*
 * Stock search page: typed text becomes the query, which is matched locally and then, after a
 * delay, sent to the server. On each text change onSearchTextChanged sets query and calls
 * requestData. requestData shows local matches at once and schedules DelayedQueryTask, which sends
 * action 32; parse then hands the reply to parseReply, which rebuilds results. onSelect turns
 * results into list rows, or falls back to the saved history from data file 43 when the query is
 * empty. A picked row's code, name and type go into stockCode3, stockName2 and stockType2, which
 * openStockDetail and the action-55 favorite request read.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.tool.DragListView;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.QuoteListAdapter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Timer;
import java.util.Vector;

public class StockSearchView extends com.landavan.android.simple.layout.StockSearchView {
	private TextView promoText;
	LinearLayout promoLayout;
	/**
	 * stockCode3, stockName2 and stockType2 form the current selection; onItemClick,
	 * onFavoriteClick and onSelectItem write them, and openStockDetail and serialize read them.
	 */
	String stockCode3;
	String stockName2;
	tztEditText searchInput;
	/**
	 * Rows for the list, as ListItem objects; when it is null or empty, onSelect builds a
	 * not-found row or the history rows in its place.
	 */
	LinkedList results;
	DragListView listView2 = null;
	private String stockType2;
	/**
	 * StockItem objects from the saved history file or from an action-20191 reply, newest first
	 * when loaded from the file.
	 */
	LinkedList history = new LinkedList();
	private int favoriteFlag;
	/**
	 * Daemon timer shared by every instance; DelayedQueryTask runs on its thread rather than the
	 * UI thread.
	 */
	private static final Timer timer2 = new Timer(true);
	String query;
	/**
	 * 1 when onShow found saved history; requestData only loads history into the field when this
	 * is 1.
	 */
	private int hasHistory = 0;
	private final String clearHistoryLabel = "清除搜索记录";
	private View.OnClickListener promoClickListener;

	/**
	 * Order matters: onShow creates searchInput and listView2, which later calls use, and
	 * onDataChanged then sets the title and opens the page dialog.
	 */
	public StockSearchView(Activity activity, View hostView, int pageType, PageConfig pageConfig) {
		super(activity, hostView, pageType, pageConfig);
		promoClickListener = new PromoClickListener(this);
		state.pageId = pageType;
		baseBounds = adjustForToolbar(true, baseBounds);
		baseBounds = addTopSplit(baseBounds);
		onShow();
		onDataChanged();
	}

	@Override
	public void addEntry(String tag, int index, LinkRequest value) {
		// Called when a request is applied to the page; results are dropped before applyRequest so
		// the list is rebuilt.
		if (busy)
			setStyle(false, true, 100);

		// Null results makes onSelect rebuild the list from the query or the history.
		results = null;

		try {
			applyRequest(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public int getFavoriteIcon(StockItem stockItem) {
		// Returns 0, meaning no icon, for a null item or a code of two characters or fewer;
		// otherwise the delete icon when globals already holds the stock, else the add icon.
		int result2 = 0;
		if (stockItem != null) {
			boolean result = globals.containsPage(stockItem);
			if (stockItem.getCode().length() > 2) {
				result2 = result ? QuoteUtils.getDrawableId(this.getContext(),
						"amt_query_delstock") : QuoteUtils.getDrawableId(
						this.getContext(), "amt_query_addstock");
			}
		}
		return result2;
	}

	@Override
	public void requestData(boolean enabled) {//请求
		busy = true;
		// Empty query: history is read from file only when onShow found some and the field list is
		// still empty, then a blank request redraws the list.
		if (QuoteUtils.isEmptyString(query)) {
			if (!(history != null && history.size() > 0)
					&& hasHistory == 1) {
				history = this.loadHistory();
				try {
					applyRequest(new LinkRequest(0, 0, this));
				} catch (Exception ex) {
				}
			}
		} else {
			// Local lookup first, capped at 100 matches, so the list fills before any server
			// reply.
			if (!QuoteUtils.isEmptyString(query) && globals.dateHelper != null) {
				results = globals.dateHelper.queryStocks(
						query, 100);
			} else if (results != null) {
				results.clear();
			}

			if (results != null && results.size() > 0) {
				try {
					applyRequest(new LinkRequest(0, 0, null));
				} catch (Exception ex) {
				}
				// With local matches, a query under 6 characters sends nothing to the server; e.g.
				// "60" with local hits stops here, while "600000" is still sent.
				if (query.length() < 6)
					return;
			}

			// The server query goes out 500 ms later through DelayedQueryTask, with enabled passed
			// on as its quiet flag.
			timer2.schedule(new DelayedQueryTask(this, enabled),
					500);
		}
	}

	@Override
	public void onFocusChanged(boolean gainFocus) {
		super.onFocusChanged(gainFocus);
		// Each focus change starts a search, quiet when focus is gained.
		requestData(gainFocus);
	}

	@Override
	public void onScrolled(int viewId, int buttonId) {
		// 1526 is the id of the clear-history dialog opened in onItemClick; button 0x17 of that
		// dialog wipes history through onRefreshNewest.
		if (viewId == 1526) {
			if (buttonId == 0x17) {
				this.onRefreshNewest();
			}
			return;
		}

		if (AppController.hasAccount) {
			globals.closePopupWindow();
		}
	}

	@Override
	public byte[] serialize(LinkRequest sender) {
		byte[] result = null;
		// Actions 32 and 20191 only set parameters on the request and return null; action 55
		// builds its payload through globals; any other action returns null.
		switch (sender.action) {
		case 32: {
			result = buildSelfStockRequest(sender);
			break;
		}
		case 55: {
			// The favorite payload is the trimmed code, a bar, then the type; e.g. code " 600000 "
			// and type "17" give "600000|17".
			String s = this.stockCode3.trim();
			s += "|";
			s += this.stockType2;
			result = globals.buildQuery(sender, s,
					this.favoriteFlag, 0);
			break;
		}
		case 20191: {
			result = buildAccountParams(sender);
			break;
		}
		default:
			break;
		}

		return result;
	}

	/**
	 * Sets the current query as StockCode on the request; errors are only logged, and the result
	 * is always null.
	 */
	private byte[] buildSelfStockRequest(LinkRequest sender) {
		try {
			sender.onIdle();
			sender.setParam("StockCode", this.query);
			sender.setParam("Account", "1");
			sender.setParam("NewMarketNo", "0");
		} catch (Exception e) {
			Logger.error("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Fixed parameters for the action-20191 list request; errors are logged and null is returned.
	 */
	private byte[] buildAccountParams(LinkRequest sender) {
		try {
			sender.setParam("AccountIndex", "0");
			sender.setParam("Directioin", "1");
			sender.setParam("Lead", "1");
			sender.setParam("MaxCount", "10");
			sender.setParam("StartPos", "1");
			sender.setParam("StockCode", "1101,1201,1206,120B");
			sender.setParam("DeviceType", "0");
		} catch (Exception e) {
			Logger.error("error", Logger.getStackTrace(e));
		}

		return null;
	}

	/**
	 * Replaces history with the rows of the Grid answer, using ErrorNo as the count given to
	 * splitRows. Nothing changes when ErrorNo is 0 or less, or when Grid is empty.
	 */
	private void parseHistoryGrid(LinkRequest sender) {
		String grid = null;
		String deviceType = null;
		String marketNoText = null;

		int errorNo = sender.answer.getInt("ErrorNo");
		if (errorNo > 0) {
			while (true) {

				grid = sender.answer.getString("Grid");
				if (grid == null || grid.equals("")) {
					break;
				}

				String rows[][] = LinkRequest.splitRows(grid, errorNo);

				String[] deviceTypes;
				deviceType = sender.answer.getString("DeviceType");
				// No DeviceType: every entry defaults to type "0".
				if (deviceType == null || deviceType.equals("")) {
					deviceTypes = new String[errorNo];
					Arrays.fill(deviceTypes, "0");
				} else {
					deviceTypes = QuoteUtils.splitByChar(deviceType,
							'|');

				}

				// A non-empty NewMarketNo replaces the DeviceType list.
				marketNoText = sender.answer.getString("NewMarketNo");
				if ((marketNoText != null) && (!marketNoText.equals(""))) {
					deviceTypes = QuoteUtils
							.splitByChar(marketNoText, '|');
				}

				// Row 0 is skipped, so the type count must equal the row count minus one; e.g. 3
				// rows need 2 types, or history is left as it was.
				if (rows != null && rows.length > 0
						&& deviceTypes.length == rows.length - 1) {
					history.clear();
					for (int m = 1; m < rows.length; m++) {
						String[] row = rows[m];
						// Name comes from the first column and code from the last; the type for
						// row m is entry m - 1.
						String stockCode = row[row.length - 1];
						String stockName = row[0];

						int stockType = QuoteUtils.parseIntOrDefault(
								deviceTypes[m - 1]);
						StockItem stockItem = new StockItem(stockName,
								stockCode, stockType);
						history.add(stockItem);
					}
				}

				return;
			}
		}

	}

	@Override
	public synchronized void parse(LinkRequest sender) {
		switch (sender.action) {
		case 32: {
			this.parseReply(sender);
			// globals gets a reference to the same list object, not a copy.
			globals.pendingList = results;
			break;
		}
		case 55: {
			busy = false;
			globals.onResponse(sender, this);
			return;
		}
		case 20191: {
			this.parseHistoryGrid(sender);
			break;
		}
		default:
			break;
		}

		this.applyRequest(sender);
		try {
			this.reset();
		} catch (Exception e) {
			Logger.debug("", "initData Error");
			Logger.error("error", Logger.getStackTrace(e));
		}
		this.refresh2();
	}

	@Override
	public void onSelect(int index) {
		if (results == null) {
			results = new LinkedList();
			results.clear();
		}

		if (results.size() <= 0) {
			if (query != null && query.length() > 0) {
				results = new LinkedList();
				results.clear();
				ListItem listItem = new ListItem();
				listItem.code = "";
				listItem.name = "股票代码不存在";
				listItem.type = "";
				listItem.iconRes = 0;
				results.add(listItem);
			} else if ((query == null || query.length() <= 0)
					&& history != null && history.size() > 0) {
				results = new LinkedList();
				results.clear();
				for (int i = 0; i < history.size(); i++) {
					StockItem stockItem = (StockItem) history.get(i);
					if (stockItem != null) {
						ListItem listItem = new ListItem();
						listItem.code = QuoteUtils.isEmptyString(stockItem.getCode()) ? ""
								: stockItem.getCode();
						listItem.name = QuoteUtils.isEmptyString(stockItem.getName()) ? ""
								: stockItem.getName();
						// The row type is the market number written as text.
						listItem.type = new StringBuilder(String.valueOf(stockItem.getMarket())).toString();
						listItem.iconRes = this.getFavoriteIcon(stockItem);
						results.add(listItem);
					}
				}

				// last row of the history list clears it
				if (history.size() > 0) {
					ListItem listItem = new ListItem();
					listItem.code = "";
					listItem.name = clearHistoryLabel;
					listItem.type = "";
					listItem.iconRes = 0;
					// The clear row uses a font two steps larger than the main font.
					listItem.fontSize = globals.mainFontSize + 2;
					results.add(listItem);
				}
			}
		}

		if (results != null) {
			// An existing QuoteListAdapter is reused and given the new rows; otherwise a new one
			// is bound to results.
			ListAdapter adapter = listView2.getAdapter();
			QuoteListAdapter listAdapter;
			if (adapter != null && adapter instanceof QuoteListAdapter) {
				listAdapter = (QuoteListAdapter) adapter;
			} else {
				listAdapter = null;
			}

			if (listAdapter == null) {
				QuoteListAdapter newAdapter = new QuoteListAdapter(getContext(), listView2,
						results, state.pageId);
				listView2.setAdapter(newAdapter);
			} else {
				listAdapter.setItems(results);
				listAdapter.notifyDataSetChanged();
				if (MainActivity.activePageType == 1636) {
					listView2.forceLayout();
				}
			}
		}
	}

	@Override
	protected String parseReply(LinkRequest sender) {
		String stockType3 = null;
		String[] stockTypeList4 = null;
		byte[] binDatas = null;
		int offset = 0;
		int end = 0;
		int index = -1;
		String nullableString = "";

		stockType3 = sender.answer.getString("DeviceType");
		if (QuoteUtils.isEmptyString(stockType3)) {
			stockType3 = sender.answer.getString("NewMarketNo");
		}

		if (!QuoteUtils.isEmptyString(stockType3)) {
			stockTypeList4 = QuoteUtils.split2(stockType3, "|");
		}

		binDatas = sender.answer.getBytes("BinData");
		index = binDatas == null ? -1 : binDatas.length;
		if (index >= 0) {
			offset = 0;

			if (stockTypeList4 != null)
				index = stockTypeList4.length;
			else
				index = 1;

			results = new LinkedList();
			results.clear();
			for (int i = 0; i < index; i++) {
				ListItem listItem = new ListItem();
				// each entry holds the code and then the name, each followed by a separator
				end = LinkRequest.indexOfSeparator(binDatas, offset);
				String s = new String(binDatas, offset, end - offset);

				String[] fields = new String[3];
				fields[0] = s;
				listItem.code = s;

				// offset moves past each separator, so entry i + 1 starts right after the name of
				// entry i.
				offset = end + 1;
				end = LinkRequest.indexOfSeparator(binDatas, offset);
				nullableString = new String(binDatas, offset, end - offset);
				nullableString = nullableString.trim();

				offset = end + 1;
				fields[1] = nullableString;
				listItem.name = nullableString;
				if (stockTypeList4 == null) {
					fields[2] = new StringBuilder(String.valueOf(sender.answer
							.getInt("stocktype"))).toString();
					listItem.type = fields[2];
				} else {
					fields[2] = stockTypeList4[i];
					listItem.type = stockTypeList4[i];

				}
				// A favorite icon is looked up only when the type is non-empty; otherwise iconRes
				// keeps its default.
				if (!QuoteUtils.isEmptyString(fields[2])) {
					StockItem temp = null;
					temp = new StockItem(fields[1], fields[0], fields[2]);
					listItem.iconRes = this.getFavoriteIcon(temp);
				}
				results.add(listItem);
			}

			return nullableString;
		}

		return "";
	}

	@Override
	public void onItemClick(View view, ListItem listItem, int position) {
		if (view != null) {
			stockCode3 = "";
			if (listItem == null) {
				if (results != null && position >= 0 && position < results.size()) {
						stockCode3 = ((ListItem) results.get(position)).code;

				}
				this.onSelectItem(position);

			} else {
				stockCode3 = listItem.code;
				stockName2 = listItem.name;
				stockType2 = listItem.type;
			}

			// The clear row asks for confirmation with dialog 1526, which onScrolled handles.
			if (!stockName2.equals(clearHistoryLabel)) {
				// Page type 10063 stores the choice as a setting, e.g.
				// "stockname=N&stockcode=600000", and goes back instead of opening the detail
				// page.
				if (state.pageId == 10063) {
					QuoteUtils
							.writeSetting(
									"PARAM_ACTIONPAGETYPE_PARAM",
									"stockname=" + stockName2
											+ "&stockcode=" + stockCode3);
					this.onBack();
					return;
				}

				globals.hideKeyboard();
				// The not-found row and codes of two characters or fewer never open the detail
				// page.
				if ((listItem != null || position != -1) && stockCode3.length() > 2 && !stockCode3.equals("股票代码不存在")) {

					this.openStockDetail();
				}
			} else {
				showDialog2(1526, "", "清除搜索历史记录？", 0);

			}
		}
	}

	/**
	 * Empties the history file and both lists, then applies a blank request so the list is redrawn
	 * empty.
	 */
	public void onRefreshNewest() {
		this.clearHistoryStore();
		if (results != null) {
			results.clear();
		}

		if (history != null) {
			history.clear();
		}

		try {
			this.applyRequest(new LinkRequest(0, 0, this));
		} catch (Exception ex) {
		}
	}

	@Override
	public void onFavoriteClick(View view, ListItem listItem, int position) {
		int resId = 0;
		if (view == null || view.getTag() == null) {
			return;
		}

		if (listItem != null) {
			stockCode3 = listItem.code;
			stockName2 = listItem.name;
			stockType2 = listItem.type;
		} else
			this.onSelectItem(position);

		// With no entries in groupTwo, the popup window is closed.
		if (QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
			globals.closePopupWindow();
		}

		resId = view.getId();

		if (!(resId == QuoteUtils.getViewId(AppController.currentActivity,
				"amt_querystock_col3"))) {

			return;
		}

		StockItem item = new StockItem(stockName2, stockCode3, stockType2);
		boolean result = globals.containsPage(item);
		globals.addPage(result, item);
		((ImageView) view).setImageResource(this.getFavoriteIcon(item));

		if (AppController.accountReady) {
			this.favoriteFlag = result ? 1 : 0;
			LinkRequest sender = new LinkRequest(55, 0,
					this.selfRef);
			if (sender != null) {
				sender.quiet = true;
				sender.start();
			}
		}
	}

	@Override
	public void onSelectItem(int position) {
		if (position == -1) {
			if (results != null && results.size() > 0
					&& searchInput.getText().toString().length() > 2) {
				if (results != null && 0 < results.size()) {
						stockCode3 = ((ListItem) results.get(0)).code;
						stockName2 = ((ListItem) results.get(0)).name;
						stockType2 = ((ListItem) results.get(0)).type;

						if (stockCode3.length() > 2 && !stockCode3.equals("股票代码不存在")) {

							this.openStockDetail();
						}
				}
			} else {
				this.onSearchTextChanged(searchInput, true);
			}
		} else {
			if (results != null && position >= 0 && position < results.size()) {
					stockCode3 = ((ListItem) results.get(position)).code;
					stockName2 = ((ListItem) results.get(position)).name;
					stockType2 = ((ListItem) results.get(position)).type;

			}

		}
	}

	@Override
	public void onShow() {
		removeAllViews();
		this.setBackgroundColor(Color.rgb(208, 208, 208));

		LinearLayout linearLayout = new LinearLayout(this.getContext());
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				getContentWidth(),
				globals.toViewGroup(hostView).footerView
						.getHeight());
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(17);
		linearLayout.setBackgroundColor(Color.rgb(189, 42, 42));

		ImageView backView = new ImageView(this.getContext());
		params = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		backView.setLayoutParams(params);
		backView.setImageResource(QuoteUtils.getDrawableId(this.getContext(),
				"tzt_navbarbackbg"));
		backView.setOnClickListener(new BackClickListener3(this));
		linearLayout.addView(backView);

		searchInput = this.createEditText("股票代码或拼音简称", -2, -2);
		// The input accepts at most 8 characters.
		searchInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				8) });
		params = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.gravity = 17;
		params.setMargins(globals.dpToPixels(6), globals.dpToPixels(4), globals.dpToPixels(3), globals.dpToPixels(3));
		searchInput.setLayoutParams(params);

		linearLayout.addView(searchInput);

		TextView searchView = this.createSizedView("搜索", 0,
				globals.mainFontSize, globals.dpToPixels(60), 0);
		searchView.setTextColor(Color.WHITE);
		searchView.setGravity(17);
		searchView.setOnClickListener(new AccountInputClickListener(this));
		linearLayout.addView(searchView);

		addView(linearLayout);

		boolean hasHistory = false;
		// This local list shadows the field. Only whether it is non-empty is kept, through
		// hasHistory; requestData loads the field later.
		LinkedList history = this.loadHistory();
		// Only this boolean survives; it sets the hasHistory field further down.
		hasHistory = history != null && history.size() > 0;

		searchInput.bind(this, searchInput);

		// The input is tied to the host's keyboard view, the text watcher and the shared
		// cachedVector, which is created on first use.
		globals.toViewGroup(hostView).keyBoardView.register(searchInput, this);

		this.addTextWatcher(searchInput);

		if (AppController.cachedVector == null) {
			AppController.cachedVector = new Vector();
		}

		AppController.cachedVector.add(searchInput);

		int promoHeight = globals.dpToPixels(45);

		promoLayout = new LinearLayout(this.getContext());
		params = new android.widget.LinearLayout.LayoutParams(
				getContentWidth(), promoHeight);
		promoLayout.setLayoutParams(params);
		promoLayout.setOrientation(LinearLayout.HORIZONTAL);
		promoLayout.setGravity(Gravity.CENTER_VERTICAL);
		promoLayout.setBackgroundColor(0xFFF0F0F0);

		promoText = new TextView(this.getContext());
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				getContentWidth()
						- AppController.getScreenLeft() * 2,
				promoHeight);
		params1.weight = 1;
		params1.leftMargin = this.pixelPadding * 3;
		promoText.setLayoutParams(params1);
		promoText.setText("基金、股票、理财产品，大家都在买啥？");
		promoText.setTextColor(0xFFE9760B);
		promoText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		final ImageView rightView = new ImageView(this.getContext());
		rightView.setImageResource(QuoteUtils.getDrawableId(this.getContext(),
				"tzt_yellow_rightarrow"));
		rightView.setPadding(0, 0, this.pixelPadding * 6, 0);
		promoLayout.setOnClickListener(promoClickListener);
		promoLayout.addView(promoText);
		promoLayout.addView(rightView);

		if (hasHistory) {
			this.hasHistory = 1;

		} else {
			this.hasHistory = 0;
		}

		this.addView(promoLayout);

		Drawable drawable = this.getResources().getDrawable(
				QuoteUtils.getDrawableId(AppController.currentActivity,
						"tzt_tablegroupcelloneline"));
		// disWidth is the intrinsic height of the one-line cell drawable.
		int disWidth = drawable.getIntrinsicHeight();

		int h = 0;
		// List height is the content height minus the title height and that drawable height, plus
		// three paddings; e.g. 800 - 60 - 2 + 3 * 5 gives 753.
		h = getContentHeight() - globals.titleHeight;
		h -= disWidth;
		h += pixelPadding * 3;
		listView2 = new DragListView(this.getContext(), this, true);
		params1 = new android.widget.LinearLayout.LayoutParams(getContentWidth(),
				h);
		params1.weight = 1;
		listView2.setDivider(this.getContext().getResources()
				.getDrawable(QuoteUtils.getDrawableId(this.getContext(), "tzt_blank")));
		listView2.setDividerHeight(0);
		listView2.setCacheColorHint(0);
		listView2.setLayoutParams(params1);
		listView2.setScrollHandler(this.handler);
		listView2.setVerticalFadingEdgeEnabled(false);
		this.addView(listView2);

	}

	@Override
	public void addTextWatcher(tztEditText search) {
		search.addTextChangedListener(new AccountTextWatcher(this));
	}

	/**
	 * One or two characters always search. Three or more search only when the text differs from
	 * query. Empty text leaves query empty and sends nothing.
	 */
	void onSearchTextChanged(tztEditText sender, boolean quiet) {
		String s = sender.getText().toString();
		query = "";
		if (s.length() > 0 && s.length() < 3) {

			query = s;
			if (s.length() >= 6) {
				globals.hideKeyboard();
			}

			requestData(false);
			return;
		}

		if (!(s.length() >= 3 && !s.equals(query))) {
			return;
		}

		query = s;
		// At six or more characters the keyboard is hidden; e.g. typing "600000" searches and
		// hides the keyboard.
		if (s.length() >= 6) {
			globals.hideKeyboard();
		}

		this.requestData(false);
	}

	@Override
	public void openStockDetail() {
		if (stockCode3.length() >= 3) {

			AppController.pageHistory = new StockItem(stockName2,
					stockCode3, stockType2);
			StockItem stockItem = AppController.pageHistory;
			globals.pushPage(stockItem);
			// the detail page shows the found stock alone, not the swipe list a list page left
			globals.tableData = null;
			this.saveHistoryItem(stockItem);
			String keepfavor = QuoteUtils.readSetting(
					"PARAM_PAGETYPE_WST", true);
			if (keepfavor.equals("1946")) {
				setItemChecked(1946, true);
			} else {
				boolean showButton = globals.isBindCode(AppController.pageHistory
						.getMarket());
				if (showButton) {
					setItemChecked(1601, false);
				} else {
					setItemChecked(1600, false);
				}
			}
		}
	}

	@Override
	public void onDataChanged() {
		state.title = "个股查询";
		this.sendPageRequest();
	}

	@Override
	public void sendPageRequest() {
		this.openDialog(state.title, "", "");

	}

	/**
	 * Overwrites history file 43 with empty text; errors are ignored.
	 */
	private void clearHistoryStore() {
		try {
			DataFile dataFile = new DataFile(43, true);
			dataFile.write("");
			dataFile.close();
		} catch (Exception ex) {
		}

	}

	/**
	 * Moves the stock to the front of the saved list, removing any copy that indexIn finds, then
	 * rewrites the whole file. Each line is name|code|market| ending in CRLF; e.g. name N, code
	 * 600000 and market 17 give "N|600000|17|\r\n". Errors are ignored.
	 */
	private void saveHistoryItem(StockItem stockName) {
		LinkedList list = this.loadHistory();
		if (list == null) {
			list = new LinkedList();
			list.clear();
		}

		int pos = stockName.indexIn(list);
		if (pos >= 0) {
			list.remove(pos);
		}

		list.addFirst(stockName);
		try {
			DataFile dataFile = new DataFile(43, true);

			String strHistory = "";
			for (int i = 0; i < list.size(); i++) {
				StockItem item = ((StockItem) (list.get(i)));
				if (item == null) {
					continue;
				}
				strHistory += item.getName() + "|" + item.getCode()
						+ "|" + item.getMarket() + "|\r\n";
			}

			dataFile.write(strHistory);
			dataFile.close();
		} catch (Exception ex) {
		}

	}

	/**
	 * Reads file 43 and splits it into rows. Rows with at least three fields become items of name,
	 * code and market. Never returns null: on error it returns the items read so far, possibly
	 * none.
	 */
	private LinkedList loadHistory() {//查询历史记录
		LinkedList list = new LinkedList();
		list.clear();
		try {
			DataFile dataFile = new DataFile(43, false);
			byte[] buf = dataFile.readAll();
			dataFile.close();

			if ((buf != null) && (buf.length > 0)) {
				String s = new String(buf);

				if ((s != null) && (s.length() > 0)) {
					String[][] historyList = LinkRequest.splitRows(s, 0);
					if ((historyList != null) && (historyList.length > 0)) {
						for (int i = 0; i < historyList.length; i++) {
							String[] info = historyList[i];
							if ((info != null) && (info.length >= 3)) {
								StockItem date = new StockItem(info[0],
										info[1], QuoteUtils
												.parseIntOrDefault(info[2]));
								list.add(date);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return list;
	}
}
