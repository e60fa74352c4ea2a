/*
 * Runs trade pages whose fields come from a form layout and are found by their tags. onShow builds
 * the form and the "commonyes" toolbar and, while accounts is null, sends a quiet 151 account
 * query. Tapping a read-only field, or calling setFieldValue in mode 1, records its tag in
 * queryTag and sends a 117 query, and handleQueryResponse writes the answer back to that field.
 * Any other action is handled as an order, built by buildCancelRequest and reported by
 * handleTradeResponse. accounts, accountIndex and fundCode are shared between building the queries
 * and building the orders.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

/**
 * 表单式交易页面：字段来自页面的表单（FormUtil），按 tag 查找。
 * setFieldValue 的 mode：1 为该字段发起查询（queryTag），2 为显示值，-1 为设置初值（只读字段点击后查询）。
 * 股东账号（151）在页面显示时查询一次；基金的可用数量由 117 查询，按基金代码取 KYIndex 列。
 */
public class BaseTradeView extends LayoutBase implements View.OnClickListener {

	/** 请求已发出，应答到达后清除 */
	protected boolean requestPending;
	/** 子页面自己处理的查询字段 tag */
	public String pendingTag = "";
	/** 当前查询的字段 tag，应答写回此字段 */
	public String queryTag = "";
	/** 股东账号：每行 [账号, 账号类型] */
	public String[][] accounts;
	/**
	 * parseAccounts sets it back to 0 whenever a new list arrives.
	 */
	public int accountIndex = 0;
	/**
	 * Set by setFieldValue from a field whose tag ends in jjcode. It is sent as StockCode in 117
	 * queries and as FundCode in orders.
	 */
	public String fundCode = "";
	/**
	 * Sent as the Volume parameter of an order.
	 */
	public String volume = "";
	/** 只读字段点击后发起该字段的查询 */
	protected View.OnClickListener fieldClickListener = this;

	/**
	 * Last button passed to onCommand; onOperation compares against it.
	 */
	private KeyButton currentButton;

	public BaseTradeView(Activity activity, View parent, int pageId, PageConfig config) {
		super(activity, parent, config, pageId, false);
		state.pageId = pageId;
		// The title is read before onShow builds the title view from it.
		onDataChanged();
		onShow();
	}

	@Override
	public void onDataChanged() {
		state.title = QuoteUtils.readSetting("PARAM_TITLE", true);
		openDialog(state.title, "", "");
	}

	@Override
	public void onShow() {
		removeAllViews();
		titleView = createTitleView(state.title);
		FormUtil.buildForm(this, "", state.pageId, globals);
		FormUtil.loadToolbar(this, "commonyes", 3);
		// After an answer with at least one account row the query is not repeated. An answer with
		// fewer rows leaves accounts null, so the next onShow asks again.
		if (accounts == null) {
			LinkRequest request = new LinkRequest(151, 1, this);
			request.quiet = true;
			request.start();
		}
		// Runs last so that field defaults are set on the form that was just built.
		initData();
	}

	/**
	 * 页面字段的初值，由子页面按页面代码覆盖
	 */
	public void initData() {
		requestPending = false;
	}

	/**
	 * 查询当前字段（queryTag）的可用数量
	 */
	public void sendRequest(boolean quiet) {
		// There is no guard here, so each tap sends another query.
		requestPending = true;
		LinkRequest request = new LinkRequest(117, 1, this);
		request.quiet = quiet;
		request.start();
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		// 151 carries no parameters, 117 is a quantity query, and every other action is serialized
		// as an order.
		switch (request.action) {
		case 151:
			return null;
		case 117:
			return buildQueryRequest(request);
		default:
			return buildCancelRequest(request);
		}
	}

	protected byte[] buildQueryRequest(LinkRequest request) {
		try {
			request.onIdle();
			// Account parameters are added only when the list is loaded and the index lies in
			// range; otherwise only StockCode is sent.
			if (accounts != null && accountIndex < accounts.length) {
				request.addParam("WTAccountType", accounts[accountIndex][1]);
				request.addParam("WTAccount", accounts[accountIndex][0]);
			}
			request.addParam("StockCode", fundCode);
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}

	/**
	 * 委托参数：账号、基金代码和份额
	 */
	protected byte[] buildCancelRequest(LinkRequest request) {
		// Any exception is logged and the parameters after it are not added.
		try {
			request.onIdle();
			request.addParam("WTAccountType", accounts[accountIndex][1]);
			request.addParam("WTAccount", accounts[accountIndex][0]);
			request.addParam("FundCode", fundCode);
			request.addParam("Volume", volume);
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		// Cleared for every action before the answer is dispatched.
		requestPending = false;
		switch (request.action) {
		case 151:
			parseAccounts(request);
			break;
		case 117:
			handleQueryResponse(request);
			break;
		default:
			handleTradeResponse(request);
			break;
		}
		applyRequest(request);
		try {
			reset();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		refresh2();
	}

	/** 股东账号列表，去掉表头行 */
	protected void parseAccounts(LinkRequest request) {
		String grid = request.answer.getString("Grid");
		if (QuoteUtils.isEmptyString(grid))
			return;
		// Row count is the number of '\r' in the grid; for example three give three rows, of which
		// row 0 is a header, leaving two accounts.
		String[][] rows = LinkRequest.splitRows(grid, LinkRequest.countChar(grid, '\r'));
		if (rows == null || rows.length < 2)
			return;
		accounts = new String[rows.length - 1][];
		System.arraycopy(rows, 1, accounts, 0, rows.length - 1);
		accountIndex = 0;
	}

	/**
	 * 查询应答：按基金代码（StockIndex 列）找到的行的 KYIndex 列写入 queryTag 字段
	 */
	public void handleQueryResponse(LinkRequest request) {
		// A failed query reports its error message the same way an order does.
		if (request.errorNo < 0) {
			handleTradeResponse(request);
			return;
		}
		// Without StockIndex (-1) the first data row that is long enough is taken; without KYIndex
		// nothing is written.
		int codeIndex = request.answer.getInt("StockIndex", -1);
		int valueIndex = request.answer.getInt("KYIndex", -1);
		String grid = request.answer.getString("Grid");
		if (QuoteUtils.isEmptyString(grid) || valueIndex < 0)
			return;
		String[][] rows = LinkRequest.splitRows(grid, LinkRequest.countChar(grid, '\r'));
		if (rows == null)
			return;
		// Starts at 1 to skip the header; the first matching row wins, and a row whose code column
		// is out of range also matches.
		for (int i = 1; i < rows.length; i++) {
			String[] row = rows[i];
			if (row == null || valueIndex >= row.length)
				continue;
			if (codeIndex < 0 || codeIndex >= row.length || row[codeIndex].equals(fundCode)) {
				FormUtil.setFieldValue(this, queryTag, row[valueIndex]);
				break;
			}
		}
	}

	/**
	 * 委托应答：成功显示合同编号，失败显示错误信息
	 */
	public void handleTradeResponse(LinkRequest request) {
		String no = request.answer.getString("answerno");
		if (QuoteUtils.isEmptyString(no))
			no = "";
		// Success shows the contract number, or nothing after the colon if answerno is empty; a
		// failure with an empty message shows no dialog.
		if (request.errorNo >= 0) {
			showDialog2(941, "提示信息", "请求已提交,合同编号:" + no, 1);
		} else if (!QuoteUtils.isEmptyString(request.errorMessage)) {
			showDialog2(941, "提示信息", request.errorMessage, 1);
		}
	}

	@Override
	public void onCommand(KeyButton button) {
		currentButton = button;
		onOperation(button.value);
	}

	/**
	 * 按钮命令，页面不处理的交给基类
	 */
	public void onOperation(int operation) {
		// Only a command that equals the remembered button's value goes to the base class.
		if (currentButton != null && currentButton.value == operation) {
			super.onCommand(currentButton);
		}
	}

	/**
	 * 按 tag 处理字段：mode 1 查询，2 显示值，-1 设置初值
	 */
	public void setFieldValue(View view, int mode, String value) {
		if (view == null)
			return;
		Object tagObject = view.getTag();
		if (!(tagObject instanceof String) || QuoteUtils.isEmptyString((String) tagObject))
			return;
		String tag = (String) tagObject;
		// In mode 1 no value is written; the tag is recorded first so the 117 answer is written
		// back to this field.
		if (mode == 1) {
			queryTag = tag;
			sendRequest(false);
			return;
		}
		FormUtil.setFieldValue(this, tag, value);
		// Only a plain TextView, not an EditText, becomes clickable, and a tap then calls onClick,
		// which queries the field.
		if (mode == -1 && view instanceof TextView && !(view instanceof EditText)) {
			view.setOnClickListener(fieldClickListener);
		}
		// 代码字段的值即当前基金代码
		if (tag.endsWith("jjcode") && !QuoteUtils.isEmptyString(value)) {
			fundCode = value;
		}
	}

	@Override
	public void onClick(View view) {
		setFieldValue(view, 1, "");
	}
}
