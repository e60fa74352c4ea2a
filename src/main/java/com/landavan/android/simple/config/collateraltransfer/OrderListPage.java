/*
 * Runs the fund plan pages: the open page (4672) sends a new plan, while the modify, cancel and
 * query pages first load existing plans under action 4676 and offer them in a spinner. initData
 * sets the end date to today and, except on the open page, starts the plan query; parse fills
 * fundList, onSelect lists the plan names, onOperation validates and asks for confirmation, and
 * onScrolled sends the order whose action is the page id. After an order answer on a non-open page
 * the plans are queried again. fundList, the date fields and the inherited fundCode and volume are
 * shared across these steps.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.layout.BaseTradeView;
import com.landavan.android.simple.layout.FormUtil;
import com.landavan.android.simple.tool.Logger;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * 基金定投：开通 (4672)、修改 (4673)、撤销 (4675) 和定投查询 (4676)。
 * 修改与撤销先查询已有的定投计划（fundList：[基金代码, 基金名称, 投资金额, 计划编号]），选中后带出各字段；
 * 截止日期用日期框选择。字段以 funddtkh_ / funddtmodify_ / funddtcancel_ 为标签前缀。
 */
public class OrderListPage extends BaseTradeView {

	/** 定投计划查询与开通、修改、撤销的委托功能号 */
	static final int ACTION_QUERY = 4676;
	static final int ACTION_OPEN = 4672;
	static final int ACTION_MODIFY = 4673;
	static final int ACTION_CANCEL = 4675;

	/** 已有的定投计划 */
	LinkedList fundList;
	/** 截止日期 */
	int year, month, day;
	/** 截止日期 yyyyMMdd */
	int dateKey;

	public OrderListPage(Activity activity, View parent, int pageId, PageConfig config) {
		super(activity, parent, pageId, config);
	}

	/** 表单字段的标签前缀 */
	String prefix() {
		// 4672 and 4673 have their own prefixes; every other id, including the cancel page 4675
		// and the query page 4676, uses funddtcancel_.
		switch (state.pageId) {
		case 4672:
			return "funddtkh_";
		case 4673:
			return "funddtmodify_";
		default:
			return "funddtcancel_";
		}
	}

	@Override
	public void initData() {
		// Created here: initData runs from the base constructor, before this class's
		// initializers.
		fundList = new LinkedList();
		// The picker starts at today; year, month and day keep Calendar's zero-based month, which
		// DatePickerDialog also expects.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// One is added to the zero-based month before packing: month index 0 and day 7 of year Y
		// give Y*10000 + 100 + 7, a yyyyMMdd number.
		dateKey = year * 10000 + (month + 1) * 100 + day;

		View codeView = findViewWithTag(prefix() + "fundcode_edit");
		if (codeView instanceof tztEditText)
			((tztEditText) codeView).addTextChangedListener(new FundCodeWatcher(this, (tztEditText) codeView));
		View dateView = findViewWithTag(prefix() + "jiezhidate");
		// Clicks on the date field come to this page's onClick, which opens the picker.
		if (dateView != null)
			dateView.setOnClickListener(this);
		// The open page has no existing plans to pick from, so only the other pages load them now.
		if (state.pageId != 4672)
			queryPlans();
	}

	private void queryPlans() {
		// requestPending is raised before the query starts; quiet is true for this background
		// load, unlike the orders sent from onScrolled.
		requestPending = true;
		LinkRequest request = new LinkRequest(ACTION_QUERY, 1, this);
		request.quiet = true;
		request.start();
	}

	@Override
	public void setFieldValue(View view, int mode, String value) {
		// Mode 1 on the code field only takes the typed code; the plan is sent with it.
		if (view instanceof TextView && mode == 1 && (prefix() + "fundcode_edit").equals(view.getTag())) {
			fundCode = ((TextView) view).getText().toString();
			return;
		}
		super.setFieldValue(view, mode, value);
	}

	/** 截止日期写入日期字段 */
	void setDateField(View view, int y, int m, int d) {
		// y, m and d arrive as the picker gives them, with m zero-based, and are written as one
		// yyyyMMdd number, the same packing initData uses for dateKey.
		if (view instanceof TextView)
			((TextView) view).setText(String.valueOf(y * 10000 + (m + 1) * 100 + d));
	}

	@Override
	public void onClick(View view) {
		// Only the date field is handled here; the picker opens at the stored year, month and day
		// and reports through DateSetListener.
		if (view != null && (prefix() + "jiezhidate").equals(view.getTag())) {
			new DatePickerDialog(AppController.currentActivity, new DateSetListener(this), year, month, day).show();
			return;
		}
		super.onClick(view);
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		switch (request.action) {
		case ACTION_QUERY:
			try {
				request.onIdle();
				// The plan query asks for rows from position 0, at most 50 of them.
				request.addParam("StartPos", "0");
				request.addParam("MaxCount", "50");
			} catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
			return null;
		case ACTION_OPEN:
		case ACTION_MODIFY:
		case ACTION_CANCEL:
			try {
				request.onIdle();
				if (accounts != null && accountIndex < accounts.length) {
					request.addParam("WTAccountType", accounts[accountIndex][1]);
					request.addParam("WTAccount", accounts[accountIndex][0]);
				}
				// All three orders carry the same fields: fundCode and volume as last read by
				// onOperation, and the end date as dateKey.
				request.addParam("FundCode", fundCode);
				request.addParam("Volume", volume);
				request.addParam("EndDate", String.valueOf(dateKey));
				// The plan id is column 3 of the spinner's chosen row; parse accepts rows with
				// only three columns, so the length check leaves ContactID out for those.
				String[] plan = selectedPlan();
				if (plan != null && plan.length > 3)
					request.addParam("ContactID", plan[3]);
			} catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
			// Parameters go onto the request object, and null is returned instead of a byte body.
			return null;
		default:
			return super.serialize(request);
		}
	}

	private String[] selectedPlan() {
		// The selection is read from the spinner when the order is sent; its position indexes
		// fundList directly because onSelect adds one spinner item per fundList entry in order.
		View view = findViewWithTag(prefix() + "fundcode");
		if (view instanceof Spinner) {
			int index = ((Spinner) view).getSelectedItemPosition();
			// A negative position or one past the list, as when nothing is selected, yields null.
			if (index >= 0 && index < fundList.size())
				return (String[]) fundList.get(index);
		}
		return null;
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		switch (request.action) {
		case ACTION_QUERY:
			// Each query answer replaces the whole plan list.
			fundList.clear();
			String grid = request.answer.getString("Grid");
			if (!QuoteUtils.isEmptyString(grid)) {
				// The number of carriage returns in the grid is passed to splitRows as the row
				// count.
				String[][] table = LinkRequest.splitRows(grid, LinkRequest.countChar(grid, '\r'));
				// Row 0 is the header; a plan needs code, name and amount.
				for (int i = 1; table != null && i < table.length; i++) {
					if (table[i] != null && table[i].length >= 3)
						fundList.add(table[i]);
				}
			}
			break;
		case ACTION_OPEN:
		case ACTION_MODIFY:
		case ACTION_CANCEL:
			handleTradeResponse(request);
			// Modify and cancel pages query the plans again after each order answer, so the
			// spinner is rebuilt from a fresh list.
			if (state.pageId != 4672)
				queryPlans();
			break;
		default:
			super.parse(request);
			return;
		}
		// Query and order answers both end here: the pending flag is cleared, applyRequest passes
		// the answer on, and the form is reset and redrawn; a reset failure is only logged so
		// refresh2 still runs.
		requestPending = false;
		applyRequest(request);
		try {
			reset();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		refresh2();
	}

	@Override
	public void onSelect(int action) {
		if (action == ACTION_QUERY) {
			View view = findViewWithTag(prefix() + "fundcode");
			if (view instanceof Spinner) {
				ArrayAdapter adapter = new ArrayAdapter(AppController.currentActivity, android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Column 1 of each plan fills the spinner, one item per fundList entry in list
				// order, which selectedPlan relies on.
				for (int i = 0; i < fundList.size(); i++)
					adapter.add(((String[]) fundList.get(i))[1]);
				((Spinner) view).setAdapter(adapter);
				((Spinner) view).setOnItemSelectedListener(new FundSelectListener(this));
			}
		}
		// The base onSelect still runs for every action.
		super.onSelect(action);
	}

	@Override
	public void onOperation(int operation) {
		// 1104 is the confirm button of the common toolbar.
		if (operation == 1104) {
			// Both values are read from the form on each confirm press, and serialize sends what
			// was read here.
			fundCode = FormUtil.getFieldValue(this, prefix() + "fundcode_edit");
			volume = FormUtil.getFieldValue(this, prefix() + "touzijine");
			if (QuoteUtils.isEmptyString(fundCode)) {
				showDialog2(941, "提示信息", "请输入基金代码", 3);
			} else if (state.pageId != 4675 && !QuoteUtils.isPositiveDecimal(volume, true)) {
				showDialog2(941, "提示信息", "请输入投资金额", 3);
			} else {
				// The dialog id is the page id, which onScrolled matches when the confirm button
				// is pressed.
				showDialog2(state.pageId, "", "基金代码:" + fundCode + "\r\n投资金额:" + volume + "\r\n截止日期:" + dateKey
						+ "\r\n是否同意发出该笔委托?", 0);
			}
			return;
		}
		super.onOperation(operation);
	}

	@Override
	public void onScrolled(int dialogId, int button) {
		// Button 23 confirms; the page id is also the order's action.
		if (dialogId == state.pageId && button == 23 && state.pageId != ACTION_QUERY) {
			requestPending = true;
			LinkRequest request = new LinkRequest(state.pageId, 1, this);
			request.quiet = false;
			request.start();
			return;
		}
		super.onScrolled(dialogId, button);
	}
}
