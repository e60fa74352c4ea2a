/*
 * Manages the watch list held in AppController.groupTwo: shows it as a list, removes entries in
 * setListener, and syncs it with the server by upload, download or merge. A confirmation method
 * shows dialog 1, 2 or 3, and onScrolled turns a confirmed dialog into pendingAction and mergeMode
 * before calling requestData. requestData picks the LinkRequest action and sets requestType and
 * syncType, serialize builds the request body from those fields, and parse reads the answer into
 * state.cellData and state.columnTitles before refreshing. onSelect turns those rows into list
 * items and, for key 56 or in merge mode, rewrites and saves groupTwo.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.UserStockAdapter;
import com.landavan.android.simple.tool.DragListView;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.QuoteListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class UserStockView extends LayoutBase {
	RelativeLayout frameAllLayout;

	/**
	 * Toggled by MaskToggleClickListener and hidden after an option-list tap; onShow sets its
	 * background alpha to 50 of 255.
	 */
	FrameLayout maskFrame;
	/**
	 * Both popup fields are recreated on every tap of the sync icon by MenuClickListener.
	 */
	ButtonPopupBar popupMenu;
	PopupWindow popupWindow;
	/**
	 * Stays 0 until the constructor derives it from the page height, before its first onShow call.
	 */
	int listHeight = 0;
	/**
	 * Computed at field initialisation, after the base constructor has run; for example a
	 * screen-left value of 96 and pixelPadding 8 give 112.
	 */
	int buttonBarHeight = AppController.getScreenLeft() + pixelPadding * 2;
	// 0 refresh, 1 download, 2 upload, 3 merge, 4 sync a removed stock
	public int pendingAction = 0;
	/**
	 * Passed as the type argument of globals.buildQuery by buildGridRequest: 2 for upload, 3 for
	 * merge, 0 otherwise.
	 */
	public int requestType = 0;
	Handler handler2 = new UserStockHandler(this);
	/**
	 * Chooses what serialize and parse do for action 55: 1 after an upload confirm, 2 after a
	 * merge confirm, 3 for removal of selectedCode.
	 */
	public int syncType;
	/**
	 * Set by setListener from the removed item and sent by serialize as code|market when syncType
	 * is 3.
	 */
	public String selectedCode;
	public String selectedMarket;
	ItemClickCallback popupItemCallback = new PopupItemClickListener(this);
	/**
	 * True only after a confirmed merge; it selects parseAndSaveGrid in parse, the 1000 argument
	 * in buildGridRequest and column 1 as the code in onSelect. Other confirmations and removals
	 * reset it.
	 */
	public boolean mergeMode;

	/**
	 * Rebuilds state.cellData and state.columnTitles from groupTwo (name, code, market per row),
	 * then starts the request chosen by the window id and pendingAction, with quiet copied onto
	 * it.
	 */
	@Override
	public void requestData(boolean quiet) {

		// groupTwo may still be empty after loading, so it is tested again below and an empty list
		// gives zero-length arrays.
		if (QuoteUtils.isVectorEmpty(AppController.groupTwo))
			globals.loadGroupTwo();

		if (!QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
			int size = AppController.groupTwo.size();
			state.cellData = new String[size][2];
			state.columnTitles = new String[size];
			for (int i = 0; i < size; i++) {
				StockItem stockItem = (StockItem) AppController.groupTwo.elementAt(i);
				state.cellData[i][0] = stockItem.getName();
				state.cellData[i][1] = stockItem.getCode();
				state.columnTitles[i] = "" + stockItem.getMarket();
			}
		} else {
			state.cellData = new String[0][2];
			state.columnTitles = new String[0];

		}

		busy = true;
		LinkRequest link = null;
		// columnCount holds the window id set in the constructor; ids other than 1518 and 1001
		// start no request.
		switch (state.columnCount) {
		case 1518:
			if (pendingAction == 0)
			{
				requestType = 0;
				link = new LinkRequest(60, 0,
						this);
				// Alongside the action-60 request an action-0 request is applied directly; any
				// exception from it is ignored so the refresh still starts.
				try {
					applyRequest(new LinkRequest(0, 0, this));
				} catch (Exception ee) {

				}

			} else if (pendingAction == 1)
			{
				requestType = 0;
				link = new LinkRequest(56, 0,
						this);

			} else if (pendingAction == 2)
			{
				requestType = 2;
				syncType = 1;
				link = new LinkRequest(55, 0, this);
			} else if (pendingAction == 3)
			{
				requestType = 3;
				syncType = 2;
				link = new LinkRequest(55, 0, this);
			} else if (pendingAction == 4) {
				requestType = 0;
				syncType = 3;
				link = new LinkRequest(55, 0, this);
			}
			// Reset so the next call, for instance on a focus change, is a plain refresh.
			pendingAction = 0;
			break;
		case 1001:
			link = new LinkRequest(89, 0, this);
			break;
		default:
			break;
		}
		if (link != null) {
			link.quiet = quiet;
			link.start();
		}
	}

	/**
	 * Returns the body for a request built in requestData, chosen by action and, for 55, by
	 * syncType; unhandled cases yield null.
	 */
	@Override
	public byte[] serialize(LinkRequest link) {
		switch (link.action) {
		case 56:
			// buildAccountRequest only fills parameters on link and returns null.
			return buildAccountRequest(link);
		case 55:
			if (syncType == 1) {
				return buildGridRequest(link);
			}

			// Removal sync: for example selectedCode "000001 " and market "2" send "000001|2,"
			// with sync type 1 and restore type 0.
			if (syncType == 3) {
				int synType = 1;
				int restoreType = 0;
				return globals.buildQuery(link, selectedCode.trim() + "|"
						+ selectedMarket + ",", synType, restoreType);
			} else if (syncType == 2) {
				return buildGridRequest(link);
			}
			return null;
		case 60:
			return buildRecentStockRequest(link);
		default:
			return null;
		}
	}

	/**
	 * Synchronized on the view so responses can't interleave their writes to state; busy is
	 * cleared first, then the answer is read by action before applyRequest and the refresh calls.
	 */
	@Override
	public synchronized void parse(LinkRequest link) {
		busy = false;
		switch (link.action) {
		case 55:
			// Outside merge mode, an upload (syncType 1) or a removal (syncType 3) returns early
			// and skips applyRequest and the refresh; syncType 2 without merge mode falls through
			// to them.
			if (mergeMode) {
				this.parseAndSaveGrid(link);
				busy = false;
				showDialog2(941, "", link.errorMessage, 1);
			} else {
				if (syncType == 3) {
					busy = false;
					globals.onResponse(link, this);
					return;
				}

				if (syncType == 1) {
					busy = false;
					showDialog2(941, "", link.errorMessage, 1);
					return;
				}
			}
			break;

		case 56:
			this.parseFilteredGrid(link);
			// groupTwo is emptied after the rows are parsed; onSelect with key 56 refills it from
			// state.cellData and saves it.
			AppController.groupTwo = new Vector<StockItem>();
			if (!mergeMode) {
				if (link.action == 89 || link.action == 56) {
					showDialog2(link.action, "", "\u81ea\u9009\u80a1\u4e0b\u8f7d\u6210\u529f.", 3);
				}
			}
			break;
		case 60:
			parseGridResponse(link);
			break;
		default:
			break;
		}

		applyRequest(link);
		// onDataChanged runs only when globals permits it for this window and link; refresh2 runs
		// on every path that reaches here.
		if (globals.isRequestAllowed(state.columnCount, link)) {
			onDataChanged();
		}
		refresh2();
	}

	/**
	 * Reads an action-60 answer: MaxCount goes to headerRows, ErrorNo to rowCount, and Grid is
	 * split into rowCount rows; a non-positive count or missing Grid leaves the old rows in place.
	 * Always returns true.
	 */
	protected boolean parseGridResponse(LinkRequest link) {
		state.headerRows = link.answer.getInt("MaxCount");
		state.rowCount = link.answer.getInt("ErrorNo");
		if (state.rowCount <= 0) {
			return true;
		}
		String svrData = link.answer.getString("Grid");

		if (svrData == null)
			return true;
		if (svrData.equals(""))
			return true;
		String dRows[][] = LinkRequest.splitRows(svrData, state.rowCount);
		String df = link.answer.getString("DeviceType");
		// Market titles come from DeviceType split on '|', or default to "0" per row; a non-empty
		// NewMarketNo replaces them either way.
		if (df == null || df.equals("")) {
			state.columnTitles = new String[state.rowCount];
			Arrays.fill(state.columnTitles, "0");
		} else {
			state.columnTitles = QuoteUtils.splitByChar(df, '|');

		}
		df = link.answer.getString("NewMarketNo");
		if (df != null && !df.equals("")) {
			state.columnTitles = QuoteUtils.splitByChar(df, '|');
		}
		// cellData is sized by the number of titles; each grid row from index 1 gives its first
		// field as the name and its last field as the code, so dRows[1] fills cellData[0].
		state.cellData = new String[state.columnTitles.length][2];
		// the first row of the grid is the header
		for (int i = 1; i < dRows.length; i++) {
			state.cellData[i - 1][0] = dRows[i][0];
			state.cellData[i - 1][1] = dRows[i][dRows[i].length - 1];
		}

		return true;
	}

	/**
	 * Fills the action-56 parameters on link: start position from state.minValue, a count of 1000,
	 * account type 10 and the account number; exceptions are logged. Returns null.
	 */
	private byte[] buildAccountRequest(LinkRequest link) {
		try {
			link.onIdle();
			link.addParam("StartPos", state.minValue + "");
			link.addParam("MaxCount", "1000");
			link.addParam("ErrorNo", "0");
			link.addParam("AccountType", "10");
			link.addParam("Account", globals.accountNo);
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}

		return null;
	}

	/**
	 * Sends the whole local list for action 60: the serialized groupTwo as Grid, starting at 0
	 * with the list size as MaxCount; state.minValue is reset to 0 as a side effect. Returns null.
	 */
	private byte[] buildRecentStockRequest(LinkRequest link) {
		if (QuoteUtils.isVectorEmpty(AppController.groupTwo))
			globals.loadGroupTwo();
		Vector<StockItem> stockList = AppController.groupTwo;
		String grid = globals.serializeEntries(stockList);
		try {
			link.onIdle();
			state.minValue = 0;
			link.addParam("StartPos", state.minValue + "");
			link.addParam("MaxCount", AppController.groupTwo.size() + "");

			link.addParam("Grid", grid);
			link.addParam("StockIndex", "1");
			link.addParam("DeviceType", "1");
			link.addParam("AccountIndex", "9");
			link.addParam("Direction", "0");
			link.addParam("NewMarketNo", "1");
			Logger.log("stockList", grid + "====setRecentStock()");
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}

		return null;
	}

	/**
	 * Serializes all of groupTwo and builds the query with requestType; merge mode passes 1000 as
	 * the last argument, otherwise 0.
	 */
	public byte[] buildGridRequest(LinkRequest link) {
		String grid = globals.serializeEntries(AppController.groupTwo);
		return globals.buildQuery(link, grid, requestType, mergeMode ? 1000 : 0);
	}

	/**
	 * Reads an action-56 answer into name, code and market columns, keeping only rows with more
	 * than two fields whose first field contains neither marker string. Always returns true.
	 */
	protected boolean parseFilteredGrid(LinkRequest link) {
		state.headerRows = link.answer.getInt("MaxCount");
		state.rowCount = link.answer.getInt("ErrorNo");
		if (state.rowCount <= 0) {
			return true;
		}
		String svrData = link.answer.getString("Grid");
		if (svrData == null)
			return true;
		if (svrData.equals(""))
			return true;
		String dRows[][] = LinkRequest.splitRows(svrData, state.rowCount);
		// A first pass counts kept rows so the arrays are sized exactly; for example five rows,
		// one with two fields and one marker row, give arrays of three.
		int rowCount = 0;
		if (dRows != null) {
			for (int i = 0; i < dRows.length; i++) {
				if (dRows[i] != null && dRows[i].length > 2
						&& !dRows[i][0].contains("H0xinE")
						&& !dRows[i][0].contains("HexinEx"))
					rowCount++;
			}
		}

		// With nothing kept, cellData and columnTitles keep their previous contents; only
		// headerRows and rowCount have changed.
		if (dRows == null || rowCount == 0)
			return true;

		state.cellData = new String[rowCount][2];
		state.columnTitles = new String[rowCount];

		int j = 0;
		for (int i = 0; i < dRows.length; i++) {
			if (dRows[i] != null && dRows[i].length > 2
					&& !dRows[i][0].contains("H0xinE")
					&& !dRows[i][0].contains("HexinEx")) {
				state.cellData[j][0] = dRows[i][0];
				state.cellData[j][1] = dRows[i][1];
				state.columnTitles[j] = dRows[i][2];
				j++;
			}
		}

		return true;
	}

	/**
	 * Reads a merge answer and, when any row passes the same filter as parseFilteredGrid, replaces
	 * groupTwo with those rows and calls globals.requestGroupTwo. Kept rows are stored whole, not
	 * cut to two columns.
	 */
	protected boolean parseAndSaveGrid(LinkRequest link) {

		state.headerRows = link.answer.getInt("MaxCount");
		state.rowCount = link.answer.getInt("ErrorNo");
		String svrData = link.answer.getString("Grid");
		if (svrData == null)
			return true;
		if (svrData.equals(""))
			return true;
		// one row per carriage return
		state.rowCount = LinkRequest.countChar(svrData, 13);

		// Cleared first so that, with no kept row, cellData stays null and groupTwo is left
		// untouched.
		state.cellData = null;
		String dRows[][] = LinkRequest.splitRows(svrData, state.rowCount);

		if (dRows != null && dRows.length > 0) {
			int rowCount = 0;
			for (int i = 0; i < dRows.length; i++) {
				if (dRows[i].length > 2 && !dRows[i][0].contains("H0xinE")
						&& !dRows[i][0].contains("HexinEx")) {
					rowCount++;
				}
			}

			if (rowCount > 0) {
				state.cellData = new String[rowCount][];
				int j = 0;
				for (int i = 0; i < dRows.length; i++) {
					if (dRows[i].length > 2
							&& !dRows[i][0].contains("H0xinE")
							&& !dRows[i][0].contains("HexinEx")) {
						state.cellData[j] = dRows[i];
						j++;
					}
				}
			}
			if (state.cellData != null && state.cellData.length > 0) {
				// Every default "0" is then overwritten by field 2, since each kept row has at
				// least three fields.
				state.columnTitles = new String[state.cellData.length];
				Arrays.fill(state.columnTitles, "0");
				AppController.groupTwo.clear();
				for (int i = 0; i < state.cellData.length; i++) {
					StockItem stockItem = new StockItem(state.cellData[i][0],
							state.cellData[i][1], state.cellData[i][2]);
					state.columnTitles[i] = state.cellData[i][2];
					AppController.groupTwo.add(stockItem);
				}

				globals.requestGroupTwo();
			}
		}

		return true;
	}

	/**
	 * Turns state.cellData into list items for the adapter; for key 56 or merge mode it also
	 * rebuilds groupTwo from those items and saves it once after the loop.
	 */
	@Override
	public void onSelect(int key) {
		// In merge mode groupTwo is emptied here, so the loop below refills it from scratch.
		if (key == 89 || mergeMode) {
			AppController.groupTwo = new Vector<StockItem>();
		}
		if (state.cellData != null) {
			itemList = new ArrayList<ListItem>();
			// Widths are fractions of the content width: 1000 px gives a 200 px first column and
			// 300 px for width3.
			int p1 = this.getContentWidth() * 2 / 10;
			int c2Width = (this.getContentWidth() * 3 / 10);
			for (int i = 0; i < state.cellData.length; i++) {
				ListItem toolItem = new ListItem();
				String itemName = state.cellData[i][0].replace("\u3000", "");
				// For key 60 everything up to and including the first '.' is dropped, so "X.ABC"
				// shows as "ABC"; a name without '.' is kept whole because indexOf returns -1.
				if (key == 60) {
					itemName = itemName.substring(
							itemName.indexOf(".") + 1, itemName.length());
				}
				toolItem.text1 = itemName;
				toolItem.width3 = c2Width;
				// The code is the last column, using row 0's width for every row; merge rows keep
				// all server fields, so they take column 1 instead.
				String itemCode = state.cellData[i][state.cellData[0].length - 1];
				if (mergeMode)
				{
					itemCode = state.cellData[i][1];
				}
				toolItem.text2 = itemCode;
				toolItem.width3 = c2Width;
				toolItem.textSize = globals.mainFontSize;

				toolItem.firstColumnWidth = p1;
				toolItem.textColor = QuoteUtils.colorGrid;
				if (mergeMode) {
					toolItem.stockType = state.columnTitles[i];
				} else {
					toolItem.stockType = state.columnTitles[i - 0];
				}
				if (key == 56 || mergeMode) {
					StockItem itm = new StockItem(toolItem.text1, toolItem.text2,
							toolItem.stockType);
					itm.removeFrom(AppController.groupTwo);
					AppController.groupTwo.add(itm);
				}
				itemList.add(toolItem);
			}
			if (key == 56 || mergeMode) {
				globals.saveStockList(AppController.groupTwo, 25, false);
			}
			refreshLists();
			refresh2();
		}
	}

	/**
	 * Removes the item locally from groupTwo, the saved list and the adapter, then, when it has a
	 * code, starts a quiet removal sync: pendingAction 4 leads requestData to action 55 with
	 * syncType 3, which sends code|market.
	 */
	@Override
	public void setListener(ListItem toolItem) {
		if (itemList != null) {
			selectedCode = toolItem.text2;
			selectedMarket = toolItem.stockType;
			StockItem stockItem = new StockItem(toolItem.text1, selectedCode,
					selectedMarket);
			stockItem.removeFrom(AppController.groupTwo);

			globals.saveStockList(AppController.groupTwo, 25, false);
			itemList.remove(toolItem);
			toolList.notifyDataSetChanged();
			if (!QuoteUtils.isEmptyString(selectedCode)) {
				pendingAction = 4;
				mergeMode = false;
				this.requestData(true);
			}

		}
	}

	/**
	 * Requests data on every focus change; gaining focus makes it a quiet request, losing focus a
	 * non-quiet one.
	 */
	@Override
	public void onFocusChanged(boolean gainFocus) {
		super.onFocusChanged(gainFocus);
		this.requestData(gainFocus);
	}

	/**
	 * Builds the whole page from scratch (toolbar, option list and mask, stock list, home-page
	 * toggle bar) and then starts a non-quiet request, so it can be called again, as resetStocks
	 * does.
	 */
	@Override
	public void onShow() {
		// Removing old children first keeps repeated calls from stacking the page twice.
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout layoutOper = (LinearLayout) LayoutInflater.from(
				this.getContext()).inflate(
				QuoteUtils.getLayoutId(getContext(),
						"tzt_tomanageuserstock_htsccft"), null);
		layoutOper.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, globals.dpToPixels(80)));

		layoutOper.findViewById(
				QuoteUtils.getViewId(getContext(), "tzt_add_userstock_icon"))
				.setOnClickListener(new AddStockClickListener(this));

		layoutOper.findViewById(
				QuoteUtils.getViewId(getContext(), "tzt_sync_userstock_icon"))
				.setOnClickListener(new MenuClickListener(this));

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.jx_userstock_stylebar, null);
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		// baseBounds takes listHeight as its height, so listHeight must be set before this runs,
		// as the constructor does.
		baseBounds = new PageConfig(0, 0, baseBounds.getWidth(), listHeight);
		RelativeLayout listViewLayout = (RelativeLayout) view
				.findViewById(R.id.editoruserstockListviewlayout);
		RelativeLayout bottomLayout = (RelativeLayout) view
				.findViewById(R.id.editorUserStockBottomLayout);
		maskFrame = (FrameLayout) view
				.findViewById(R.id.userstockFramelayout);
		// The inflated layout must give this frame a background, or this call fails.
		maskFrame.getBackground().setAlpha(50);
		ListView optionListView = (ListView) view
				.findViewById(R.id.opterationuserStockListView);
		RelativeLayout framelayoutRelativelayout = (RelativeLayout) view
				.findViewById(R.id.framelayoutrelativelayout);
		frameAllLayout = (RelativeLayout) view
				.findViewById(R.id.framealllayout);
		// Positions 0, 1 and 2 of this list are upload, download and merge in
		// MenuItemClickListener.
		ArrayList<String> options = new ArrayList<String>();
		options.add("\u4e0a\u4f20\u5230\u4e91\u7aef");
		options.add("\u4ece\u4e91\u7aef\u4e0b\u8f7d");
		options.add("\u5408\u5e76\u624b\u673a\u548c\u4e91\u7aef\u7684\u81ea\u9009\u80a1");
		UserStockAdapter adapter = new UserStockAdapter(
				getContext(), options);
		optionListView.setAdapter(adapter);
		optionListView.setOnItemClickListener(new MenuItemClickListener(this));

		dragList = new DragListView(this.getContext(), this);
		dragList.setCacheColorHint(0);
		dragList.setDivider(getResources().getDrawable(
				R.color.hq_bianji_divder));
		dragList.setDividerHeight(2);
		dragList.setFastScrollEnabled(false);
		dragList.setLayoutParams(new LinearLayout.LayoutParams(this
				.getContentWidth(), listHeight));
		dragList.setScrollHandler(handler);
		// An existing itemList is kept, so re-showing keeps its items; resetStocks replaces it
		// first.
		if (itemList == null)
			itemList = new ArrayList<ListItem>();
		toolList = new QuoteListAdapter(AppController.currentActivity,
				dragList, itemList, state.columnCount);
		dragList.setAdapter(toolList);
		dragList.setVerticalFadingEdgeEnabled(false);
		listViewLayout.addView(dragList);

		bottomLayout.setOnClickListener(new MaskToggleClickListener(this));
		addView(view);
		LinearLayout layout2 = new LinearLayout(this.getContext());
		layout2.setBackgroundColor(0xFF383838);
		layout2.setLayoutParams(new LinearLayout.LayoutParams(
				this.getContentWidth(), buttonBarHeight));
		// The 1dp top padding lets the outer 0xFF383838 background show as a line above the inner
		// bar.
		layout2.setPadding(0, globals.dpToPixels(1), 0, 0);
		LinearLayout innerLayout = new LinearLayout(this.getContext());
		innerLayout.setBackgroundColor(0xFF303030);
		innerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				this.getContentWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
		innerLayout
				.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		innerLayout.setPadding(pixelPadding * 3, 0, 0, 0);
		TextView tv = new TextView(this.getContext());
		tv.setText(" \u5c06\u81ea\u9009\u80a1\u8bbe\u4e3a\u9996\u9875");
		// A stored home index of 2 gives the grey text and the selected icon; any other value the
		// other color and the default icon.
		tv.setTextColor(loadHomeIndex() == 2 ? 0xFF888888
				: 0xFFDA2B29);
		tv.setTextSize(globals.mainFontSize + 2);
		Button indexBtn = new Button(this.getContext());
		indexBtn.setLayoutParams(new LinearLayout.LayoutParams(
				globals.dpToPixels(30), globals.dpToPixels(30)));
		indexBtn
				.setBackgroundResource(QuoteUtils
						.getDrawableId(
								getContext(),
								loadHomeIndex() == 2 ? "tzt_htsc_setuserstockindex_selected"
										: "tzt_htsc_setuserstockindex_default"));
		innerLayout.setOnClickListener(new IndexToggleListener(this, indexBtn,
				tv));

		innerLayout.addView(indexBtn);
		innerLayout.addView(tv);
		layout2.addView(innerLayout);
		framelayoutRelativelayout.addView(layout2);
		requestData(false);
	}

	/**
	 * Resets groupTwo through globals and empties itemList so onShow starts with no items, then
	 * rebuilds the page, which also requests data.
	 */
	private void resetStocks() {
		globals.resetGroupTwo();
		itemList = new ArrayList<ListItem>();
		onShow();
	}

	/**
	 * Returns true only when checkFeatureAccess fails for keyCode and globals reports input
	 * blocked; a failed check with input not blocked calls setItemChecked(10090, true) and returns
	 * false, and a passed check returns false.
	 */
	public boolean isKeyAllowed(int keyCode) {
		if (!AppController.checkFeatureAccess(keyCode, this)) {
			if (!globals.isInputBlocked()) {
				setItemChecked(10090, true);
				return false;
			}
			return true;

		}
		return false;
	}

	/**
	 * Dialog ids 1, 2 and 3 are the ones shown by confirmDownload, confirmUpload and confirmMerge;
	 * confirming sets pendingAction 1, 2 or 3, sets mergeMode only for 3, and requests data
	 * non-quietly.
	 */
	@Override
	public void onScrolled(int dialogId, int button) {
		// 23 is the confirming button
		if (button == 23) {
			switch (dialogId) {
			case 1:
				pendingAction = 1;
				mergeMode = false;
				requestData(false);
				break;
			case 2:
				pendingAction = 2;
				mergeMode = false;
				requestData(false);
				break;
			case 3:
				pendingAction = 3;
				mergeMode = true;
				requestData(false);
				break;
			default:
				break;
			}
		} else {
			// Any other button clears pendingAction so the next request is a plain refresh.
			pendingAction = 0;
		}
	}

	/**
	 * Shows dialog 1 only when isKeyAllowed returns true and globals.tryOpenPage returns false for
	 * this window.
	 */
	final void confirmDownload(int actionCode) {
		if (!isKeyAllowed(actionCode))
			return;
		if (!globals.tryOpenPage(state.columnCount, false,
				globals.toViewGroup(hostView))) {
			this.showDialog2(1, "",
					"\u786e\u5b9a\u8981\u5c06\u670d\u52a1\u5668\u81ea\u9009\u80a1\u5217\u8868\u4e0b\u8f7d\u81f3\u672c\u5730\u4e14\u8986\u76d6\u672c\u5730\u81ea\u9009\u80a1?",
					0);
		}
	}

	/**
	 * Same checks as confirmDownload, leading to dialog 2.
	 */
	final void confirmUpload(int actionCode) {
		if (!isKeyAllowed(actionCode))
			return;

		if (!globals.tryOpenPage(state.columnCount, false,
				globals.toViewGroup(hostView))) {
			this.showDialog2(2, "",
					"\u786e\u5b9a\u8981\u5c06\u672c\u5730\u81ea\u9009\u80a1\u5217\u8868\u4e0a\u4f20\u81f3\u670d\u52a1\u5668\u4e14\u8986\u76d6\u670d\u52a1\u5668\u539f\u6709\u5217\u8868?",
					0);
		}
	}

	/**
	 * Same checks again, leading to dialog 3, whose confirmation is the only one that turns on
	 * mergeMode.
	 */
	final void confirmMerge(int actionCode) {
		if (!isKeyAllowed(actionCode))
			return;

		if (!globals.tryOpenPage(state.columnCount, false,
				globals.toViewGroup(hostView))) {
			this.showDialog2(3, "",
					"\u786e\u5b9a\u8981\u5c06\u6b64\u8d26\u6237\u5728\u5176\u4ed6\u5ba2\u6237\u7aef\u4e0a\u7684\u81ea\u9009\u80a1\u8fdb\u884c\u540c\u6b65?",
					0);
		}
	}

	/**
	 * setStyle runs whenever busy, before any early return; a key of -1 or empty text then stops,
	 * a negative errorNo shows the text in a dialog keyed by the window id, and otherwise the text
	 * is sent as a message with key.
	 */
	@Override
	public void addEntry(String entryText, int key, LinkRequest link) {
		if (busy) {
			this.setStyle(false, true, 100);
		}
		if (key == -1) {
			return;
		}
		if (QuoteUtils.isEmptyString(entryText))
			return;
		if (link.errorNo < 0) {
			showDialog2(state.columnCount, "", entryText, 3);
		} else {
			sendTextMessage(entryText, key);
		}
	}

	/**
	 * Sets the page name and passes it to openDialog through onRefreshNewest; parse calls this
	 * when globals permits, and the constructor once after onShow.
	 */
	@Override
	public void onDataChanged() {
		state.name = "\u81ea\u9009\u80a1";
		onRefreshNewest();
	}

	public void onRefreshNewest() {
		openDialog(state.name, "", "");
	}

	/**
	 * Writes the value as decimal text to data file 44, the file loadHomeIndex reads; failures are
	 * ignored.
	 */
	final void saveHomeIndex(int value) {
		try {
			DataFile file = new DataFile(44, true);
			file.write("" + value);
			file.close();
		} catch (Exception ex) {

		}
	}

	/**
	 * Reads data file 44 as text and parses it; a negative result or any exception gives 0, and an
	 * opened file is closed in the finally block.
	 */
	final int loadHomeIndex() {
		DataFile file = null;
		try {
			file = new DataFile(44, false);
			byte[] buf = file.readAll();
			if (buf != null && buf.length <= 0) {
			}
			String valStr = new String(buf);
			if (valStr != null && valStr.length() <= 0) {
			}
			int value = QuoteUtils.parseIntOrDefault(valStr);
			return value >= 0 ? value : 0;
		} catch (Exception ex) {

		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (Exception ex) {
				}
			}
		}
		return 0;
	}

	/**
	 * 1517 resets the list; 1519, 1520 and 1521 run the same confirmations as the popup and option
	 * list; other values go to the base class.
	 */
	@Override
	public void onCommand(KeyButton view) {
		int val = view.value;
		switch (val) {
		case 1517:
			resetStocks();
			break;
		case 1519:
			confirmUpload(val);
			break;
		case 1520:
			confirmDownload(val);
			break;
		case 1521:
			confirmMerge(val);
			break;
		default:
			super.onCommand(view);
		}

	}


	/**
	 * Stores winId in state.columnCount, which requestData switches on; listHeight is computed
	 * before onShow, which needs it.
	 */
	public UserStockView(Activity context_, View superView, int winId,
			PageConfig bounds) {
		super(context_, superView, bounds, winId, true);

		state.columnCount = winId;
		// For example a page height of 1200 px, 50dp as 150 px and a screen-left value of 100 give
		// a 950 px list.
		this.listHeight = this.baseBounds.getHeight() - globals.dpToPixels(50)
				- AppController.getScreenLeft();
		this.setPadding(0, globals.dpToPixels(1), 0, 0);
		this.setBackgroundResource(R.color.bg_color);

		onShow();
		onDataChanged();
	}

}
