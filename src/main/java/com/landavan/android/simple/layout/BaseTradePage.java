/*
 * Builds a buy or sell order page for one stock and looks up the stock as its code is typed. Each
 * code change in codeEdit reaches onCodeChanged through EntrustCodeWatcher, and from six
 * characters on it sends a 150 (buy) or 151 (sell) lookup. serialize adds the code, parse fills
 * stockName, price and accounts, and onSelect copies them into the views. The shared busy flag
 * lets only one lookup run at a time and parse clears it. The buy and sell buttons set direction
 * before validateInput, and confirming dialog 2103 or 2104 sets forceRetry and sends again.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.tool.Logger;

/**
 * 股票委托页：证券代码、股东账号、价格、数量（约定成交页另有约定序号和对手席位）。
 * 输入满 6 位代码后查询证券信息（买 150 / 卖 151：名称 Title、价格 Price、股东账号 Grid），
 * 确定后由 validateInput 弹出确认框（买 2103 / 卖 2104），同意后置 forceRetry 由子页面发出委托。
 */
public class BaseTradePage extends LayoutBase {

	/** 报价方式，由子页面按页面代码设置 */
	public String priceType = "";
	/** 0 买入，1 卖出 */
	public int direction = 0;
	/** 股东账号：每行 [账号, 账号类型] */
	public String[][] accounts;
	/**
	 * Row of accounts shown in accountView; parseStockInfo sets it back to 0 when a new account
	 * list is shorter than this index.
	 */
	public int accountIndex = 0;
	public String stockCode = "";
	public String stockName = "";
	/**
	 * Code of the last answered lookup, which parseStockInfo compares to stockCode to decide
	 * whether a typed price is kept.
	 */
	public String lastStockCode = "";
	public String price = "";
	public String volume = "";
	public String seatNo = "";
	public String contractNo = "";
	/** 置位时 sendRequest 发出委托而不是查询 */
	public boolean forceRetry = false;

	public tztEditText codeEdit, priceEdit, volumeEdit, seatEdit, contractNoEdit;
	protected TextView nameView, accountView;

	public BaseTradePage(Activity activity, View parent, int pageId, PageConfig config) {
		super(activity, parent, config, pageId, false);
		state.pageId = pageId;
		// switchBuySell writes this setting, so the code typed on the buy page opens the sell page
		// and the other way round; null becomes "" so the later isEmptyString and equals calls
		// work.
		stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
		if (stockCode == null)
			stockCode = "";
		setTitleByType();
		onShow();
	}

	/** 是否为约定成交页（带约定序号和对手席位） */
	protected boolean isConfirmPage() {
		return state.pageId == 4636 || state.pageId == 4637;
	}

	@Override
	public void onShow() {
		// Clearing first keeps repeated onShow calls from stacking rows; the editors are created
		// anew each time, so text typed before is dropped unless restoreSavedInput puts the code
		// back.
		removeAllViews();
		createInputViews();
		addRow("证券代码", codeEdit, nameView);
		addRow("股东账号", accountView, null);
		addRow("委托价格", priceEdit, null);
		addRow("委托数量", volumeEdit, null);
		if (isConfirmPage()) {
			addRow("约定序号", contractNoEdit, null);
			addRow("对手席位", seatEdit, null);
		}
		layoutViews();
		loadToolBar();
	}

	/** 各输入框，子页面可追加自己的输入行 */
	public void createInputViews() {
		// One third of the width leaves room on the same row for nameView; -2 is WRAP_CONTENT
		// height.
		codeEdit = createEditText("请输入证券代码", getContentWidth() / 3, -2);
		codeEdit.addTextChangedListener(new EntrustCodeWatcher(this));
		nameView = createLabel("");
		accountView = createLabel("");
		priceEdit = createEditText("请输入价格", getContentWidth() / 2, -2);
		volumeEdit = createEditText("请输入数量", getContentWidth() / 2, -2);
		contractNoEdit = createEditText("请输入约定序号", getContentWidth() / 2, -2);
		seatEdit = createEditText("请输入对手席位", getContentWidth() / 2, -2);
	}

	/**
	 * Each row is an 80 dp label, the field, an optional extra view, and then a 1 px dark divider
	 * below the row.
	 */
	private void addRow(String title, View field, View extra) {
		LinearLayout row = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
		TextView label = createLabel(title);
		label.setLayoutParams(new LinearLayout.LayoutParams(globals.dpToPixels(80), -2));
		row.addView(label);
		row.addView(field);
		if (extra != null)
			row.addView(extra);
		addView(row);
		addView(createDivider(Color.rgb(62, 62, 62)));
	}

	/** 子页面追加的行 */
	public void layoutViews() {
	}

	/** 恢复上次输入的代码 */
	public void restoreSavedInput() {
		if (codeEdit != null && !QuoteUtils.isEmptyString(stockCode))
			codeEdit.setText(stockCode);
	}

	public void setTitleByType() {
		openDialog(state.title, "", "");
	}

	public void loadToolBar() {
	}

	protected View createDivider(int color) {
		LinearLayout divider = new LinearLayout(getContext());
		divider.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), 1));
		divider.setBackgroundColor(color);
		return divider;
	}

	/** 查询证券信息（买 150 / 卖 151） */
	public void sendRequest(boolean quiet) {
		// A lookup already in flight or an empty code sends nothing; parse clears busy again when
		// the answer arrives.
		if (busy || QuoteUtils.isEmptyString(stockCode))
			return;
		busy = true;
		LinkRequest request = new LinkRequest(direction == 1 ? 151 : 150, 1, this);
		request.quiet = quiet;
		request.start();
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		switch (request.action) {
		case 150:
		case 151:
			try {
				// A failure in onIdle or addParam is only logged and is not passed on to the
				// caller.
				request.onIdle();
				request.addParam("StockCode", stockCode);
			} catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
			return null;
		default:
			return super.serialize(request);
		}
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		switch (request.action) {
		case 150:
		case 151:
			parseStockInfo(request);
			break;
		default:
			break;
		}
		// busy is cleared before reset, so an exception from reset, which is only logged, cannot
		// block later lookups.
		busy = false;
		applyRequest(request);
		try {
			reset();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		refresh2();
	}

	/** 证券名称、价格和股东账号 */
	protected void parseStockInfo(LinkRequest request) {
		String value = request.answer.getString("Title");
		stockName = value == null ? "" : value;
		value = request.answer.getString("Price");
		// A price typed for the same stock is kept; a new stock takes the server price.
		if (!QuoteUtils.isEmptyString(value) && (QuoteUtils.isEmptyString(price) || !stockCode.equals(lastStockCode)))
			price = value;
		// Updated only after the price check, so that check compares with the previous lookup: a
		// second lookup of 600000 keeps a typed 10.5, while switching to 000001 takes the server
		// price.
		lastStockCode = stockCode;
		int maxCount = request.answer.getInt("MaxCount");
		String grid = request.answer.getString("Grid");
		// Without a positive MaxCount and a Grid the previous account list stays; for example
		// index 2 with a new two-row list falls back to row 0.
		if (maxCount > 0 && grid != null) {
			accounts = LinkRequest.splitRows(grid, maxCount);
			if (accounts != null && accountIndex >= accounts.length)
				accountIndex = 0;
		}
	}

	@Override
	public void onSelect(int action) {
		// Shows the looked-up stock on the UI thread.
		if (action == 150 || action == 151) {
			nameView.setText(stockName);
			priceEdit.setText(price);
			// Column 0 of the chosen row is the account number; an empty list or a null row leaves
			// the old text in place.
			if (accounts != null && accounts.length > 0 && accounts[accountIndex] != null)
				accountView.setText(accounts[accountIndex][0]);
		}
		super.onSelect(action);
	}

	/** 委托应答之后：成功时清空数量，并重新查询证券信息 */
	protected void onBack2(LinkRequest request) {
		// A non-negative errorNo counts as success: the quantity is cleared and a quiet lookup
		// refreshes the name, price and accounts.
		if (request.errorNo >= 0) {
			volume = "";
			volumeEdit.setText("");
			sendRequest(true);
		}
	}

	/** 检查输入并弹出确认框，由子页面实现 */
	public void validateInput() {
	}

	/** 切换到对应的买/卖页面 */
	public void switchBuySell() {
		QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
	}

	protected void onRefreshNewest() {
		sendRequest(true);
	}

	@Override
	public void onCommand(KeyButton button) {
		// 1104 validates with whatever direction is already set.
		switch (button.value) {
		case 1104:
			validateInput();
			break;
		// The buy (2103) and sell (2104) buttons of the trade bars set the direction first.
		case 2103:
			direction = 0;
			validateInput();
			break;
		case 2104:
			direction = 1;
			validateInput();
			break;
		default:
			super.onCommand(button);
			break;
		}
	}

	@Override
	public void onScrolled(int dialogId, int button) {
		// Button 23 confirms the buy (2103) or sell (2104) dialog and sends the order.
		if ((dialogId == 2103 || dialogId == 2104) && button == 23) {
			// busy is cleared so that an outstanding lookup does not block the order; unlike
			// lookups, this request is sent with quiet set to false.
			forceRetry = true;
			busy = false;
			sendRequest(false);
			return;
		}
		super.onScrolled(dialogId, button);
	}

	/** 代码满 6 位时查询证券信息 */
	void onCodeChanged(String code) {
		// Under six characters stockCode is left unchanged and only onEnd runs; "600000" is stored
		// and looked up, and every further character sends a new lookup.
		if (code.length() >= 6) {
			stockCode = code;
			sendRequest(true);
			globals.hideKeyboard();
		} else {
			onEnd();
		}
	}
}
