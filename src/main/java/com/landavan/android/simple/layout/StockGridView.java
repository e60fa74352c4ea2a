/*
 * Shows a horizontal strip of GridCells built from the shared globals.indexTable, one cell for
 * each table row after row 0. requestData starts a LinkRequest with action 20401, serialize adds
 * its parameters, and parse stores the answer through parseResponse into indexTable and state
 * before calling applyRequest. reset then rebinds the cells to the current table. The column
 * positions for name, price, code and the other values are kept in fields that the server's answer
 * can override. A refresh timer is started whenever none is running and the page id is a refresh
 * id.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

/**
 * 概览
 * 
 */
public class StockGridView extends LayoutBase {

	/**
	 * cells[k] shows grid row k+1; grid row 0 is never displayed.
	 */
	private GridCell[] cells;

	public boolean firstLoad = true;// 标识是否第一次加载首页数据

	public StockGridView(final Activity activity, final View hostView, final PageConfig pageInfo,
			final boolean enabled) {

		super(activity, hostView, pageInfo, QuoteUtils.defaultCode, enabled);
		setGravity(Gravity.CENTER);

		state.pageId = QuoteUtils.defaultCode;
		// When tabCount is 2700, no refresh timer is started here.
		if (AppController.appState.tabCount != 2700) {
			if (timerTask == null) // 设置延时刷新
			{
				if (AppController.isRefreshId(state.pageId)) {
					startTimer(this, globals.refreshInterval);
				}
			}

		}

		// onShow runs inside the constructor, so globals.indexTable.table must already be non-null
		// or building the cells fails.
		onShow();
	}

	@Override
	public void onShow() {
		// The default column positions are restored on every onShow, which discards any positions
		// that parseResponse took from the server.
		priceIndex = 2;
		nameIndex = 0;
		codeIndex = 5;
		upDownIndex = 3;
		upDownPercentIndex = 1;
		totalMinIndex = 4;
		setPadding(0, 0, 0, 0);
		setOrientation(LinearLayout.HORIZONTAL);
		state.grid = globals.indexTable.table;
		state.marketNos = globals.indexTable.deviceTypes;

		// 代码列超出数据列数时取最后一列
		if ((state.grid != null) && (state.grid.length > 0)
				&& (codeIndex >= state.grid[0].length)) {
			codeIndex = state.grid[0].length - 1;
		}
		// A grid with only one row produces zero cells.
		cells = new GridCell[state.grid.length - 1];

		for (int i = 1; i < state.grid.length; i++) {
			cells[i - 1] = new GridCell(this, getContext());

			// Row i uses marketNos[i - 1], or "0" when i > marketNos.length; with 4 market
			// numbers, rows 5 and up get "0".
			cells[i - 1].bind(state.grid[i][nameIndex], state.grid[i][priceIndex],
					state.grid[i][codeIndex], i > state.marketNos.length ? "0"
							: state.marketNos[i - 1], state.grid[i][upDownIndex],
					state.grid[i][upDownPercentIndex]);

			// Passing 1 makes each cell's width exactly the minimum its text requires.
			cells[i - 1].setWidth(1);
			addView(cells[i - 1]);
		}
		setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
				"tzt_zhishubg"));
		// rowHeight was set by the last GridCell constructor. With no cells it keeps its previous
		// value, which is 0 at first.
		setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight));
	}

	@Override
	public void reset() {
		state.grid = globals.indexTable.table;
		state.marketNos = globals.indexTable.deviceTypes.clone();
		GridCell[] newCells;
		// When the row count changes, arraycopy keeps old cells up to the smaller count. Empty
		// slots get new cells in the loop, and surplus old cells are removed after it. For
		// example, 3 cells and a 6-row grid give 5 slots, so slots 3 and 4 are created; a 3-row
		// grid gives 2 slots, so cells[2] is removed.
		if ((state.grid != null)
				&& (cells.length != (state.grid.length - 1))) {
			newCells = new GridCell[state.grid.length - 1];
			System.arraycopy(cells, 0, newCells, 0, Math.min(cells.length, newCells.length));
		} else {
			newCells = cells.clone();
		}
		for (int i = 0; i < newCells.length; i++) {
			if (i >= cells.length) {
				newCells[i] = new GridCell(this, getContext());
				addView(newCells[i]);
			}
			newCells[i].bind(state.grid[i + 1][nameIndex], state.grid[i + 1][priceIndex],
					state.grid[i + 1][codeIndex], i >= state.marketNos.length ? "0" : state.marketNos[i],
					state.grid[i + 1][upDownIndex], state.grid[i + 1][upDownPercentIndex]);
			newCells[i].setWidth(1);
		}
		if (newCells.length < cells.length) {
			for (int i = cells.length - 1; i > (newCells.length - 1); i--) {
				removeView(cells[i]);
			}
		}
		cells = newCells;
		refresh2();
	}

	@Override
	public void requestData(final boolean quiet) {
		// Only on the first call, an already loaded index table is redrawn without a network
		// request. Later calls always go through the request checks below.
		if (firstLoad) {// 第一次加载首页数据
			firstLoad = false;
			if (globals.indexTable.isLoaded()) {
				refresh2();
				return;
			}
		}
		// A request is sent when the host's active holder reports type 1000 or 2004. Without such
		// a host, one is sent only when defaultCode is 1000 and refresh is enabled.
		if ((hostView != null) && (globals.toViewGroup(hostView) != null)
				&& (globals.toViewGroup(hostView).getActiveHolder(null) != null)) {
			int curPageNo = globals.toViewGroup(hostView).getActiveHolder(null)
					.getCurrentType();
			if ((curPageNo == 1000) || (curPageNo == 2004)) {
				LinkRequest request = new LinkRequest(20401, 0, this);
				request.quiet = quiet;
				request.start();
			}
		} else if ((QuoteUtils.defaultCode == 1000)
				&& (AppController.appState.refreshEnabled)) {
			LinkRequest request = new LinkRequest(20401, 0, this);
			request.quiet = quiet;
			request.start();
		}
	}

	@Override
	public void onFocusChanged(final boolean hasFocus) {
		if (timerTask == null) {
			if (AppController.isRefreshId(state.pageId)) {
				startTimer(this, globals.refreshInterval);
			}
		}
		// hasFocus is passed as the quiet flag of the request.
		requestData(hasFocus);
	}

	@Override
	public byte[] serialize(final LinkRequest request) {
		// Parameters are added to the request and null is always returned. An exception stops the
		// remaining parameters silently. Grid is added only for action 20401 when tabCount is 1000
		// or 1001, and LogVolume is added additionally only once accountReady is set.
		try {
			request.onIdle();
			request.addParam("StartPos", "0");
			request.addParam("MaxCount", "100");
			request.addParam("DeviceType", "0");
			if ((request.action == 20401)
					&& ((AppController.appState.tabCount == 1000) || (AppController.appState.tabCount == 1001))) {
				request.addParam("Grid", "");
				if (AppController.accountReady) {
					request.addParam("LogVolume", globals.lastCode);
				}
			}
			request.addParam("NewMarketNo", "1");
		} catch (final Exception e) {
		}
		return null;
	}

	@Override
	public synchronized void parse(final LinkRequest request) {// 解析成功回调此方法
		// The string from parseResponse is saved as the session token: the grid text with an
		// optional DeviceType suffix, or an empty string.
		globals.saveSessionToken(parseResponse(request));
		applyRequest(request);
		// Error -202008 closes the page and, when the answer carries a message, shows it in dialog
		// 941.
		if (request.errorNo == -202008) {
			closePage();
			if (!QuoteUtils.isEmptyString(request.errorMessage)) {
				showDialog2(941, "提示", request.errorMessage, 2);

			}
		}

		if (timerTask == null) {
			if (AppController.isRefreshId(state.pageId)) {
				startTimer(this, globals.refreshInterval);
			}
		}
	}

	public String parseResponse(final LinkRequest request) {
		state.maxCount = request.answer.getInt("MaxCount");
		state.errorNo = request.answer.getInt("ErrorNo");
		String tmp = "";
		// A non-positive ErrorNo returns empty and leaves the table untouched; a positive one is
		// also passed to splitRows with the grid text.
		if (state.errorNo <= 0) {
			return tmp;
		}
		tmp = request.answer.getString("Grid");
		if ((tmp == null) || tmp.equals("")) {
			return "";
		}
		String[][] gridData = LinkRequest.splitRows(tmp, state.errorNo);
		// A grid with no rows, or with fewer than five columns in its first row, is rejected and
		// indexTable stays unchanged.
		if ((gridData.length < 1) || (gridData[0].length < 5)) {
			return "";
		}
		globals.indexTable.markLoaded();
		globals.indexTable.table = gridData;

		String tmpDeviceRequest = request.answer.getString("DeviceType");
		String newMarketNo = request.answer.getString("NewMarketNo");

		// NewMarketNo takes precedence over DeviceType. The chosen value is split by splitByChar
		// on '|' into state, copied into indexTable.deviceTypes, and appended to the returned
		// string.
		if ((newMarketNo != null) && !newMarketNo.equals("")) {
			state.marketNos = QuoteUtils.splitByChar(newMarketNo, '|');
			globals.indexTable.deviceTypes = state.marketNos.clone();
			tmp += "DeviceType=" + newMarketNo;
		} else if ((tmpDeviceRequest != null) && !tmpDeviceRequest.equals("")) {
			state.marketNos = QuoteUtils.splitByChar(tmpDeviceRequest, '|');
			globals.indexTable.deviceTypes = state.marketNos.clone();
			tmp += "DeviceType=" + tmpDeviceRequest;
		}
		// Each column index is read from the answer with the current value as the default, and is
		// mirrored into indexTable.
		globals.indexTable.latestColumn = (priceIndex = request.answer.getInt(
				"newpriceindex", priceIndex));
		globals.indexTable.nameColumn = (nameIndex = request.answer.getInt(
				"stocknameindex", nameIndex));
		globals.indexTable.codeColumn = (codeIndex = request.answer.getInt(
				"stockcodeindex", codeIndex));
		globals.indexTable.changeColumn = (upDownIndex = request.answer.getInt(
				"updownindex", upDownIndex));
		globals.indexTable.rangeColumn = (upDownPercentIndex = request.answer.getInt(
				"updownpindex", upDownPercentIndex));
		globals.indexTable.amountColumn = (totalMinIndex = request.answer.getInt(
				"totalmindex", totalMinIndex));
		return tmp;
	}

	/**
	 * Written by each GridCell constructor and used as this view's layout height.
	 */
	public int rowHeight;

	private int priceIndex;

	private int nameIndex;

	private int codeIndex;

	private int upDownIndex;

	private int totalMinIndex;

	private int upDownPercentIndex;

	@Override
	public void onSelect(final int area) {
		refresh2();
	}
}
