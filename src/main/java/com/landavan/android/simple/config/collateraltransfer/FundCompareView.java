/*
 * Runs a two-step order page: a typed code queries products under action 117, the parsed rows fill
 * a spinner, and confirming sends an order whose action is the page id. setFieldValue starts the
 * query, parse stores the rows and clears selectedIndex, onSelect rebuilds the spinner,
 * onOperation validates and shows the confirm dialog, and onScrolled sends the order once
 * confirmed. items and selectedIndex are shared by these steps, and parse runs synchronized.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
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

import java.util.LinkedList;

/**
 * 质押回购：融资回购 (2604, 标签前缀 fundzyhg_rzhg_) 与融券回购 (2605/2606, fundzyhg_rqhg_)。
 * 输入满 6 位代码后查询可融的品种（items：[品种代码, 可融金额, 可融数量]），选中品种带出可融金额与数量，
 * 确认后发出回购委托（功能号为页面代码）。
 */
public class FundCompareView extends BaseTradeView {

	/** 可融品种 */
	LinkedList items;
	int selectedIndex;

	public FundCompareView(Activity activity, View parent, int pageId, PageConfig config) {
		super(activity, parent, pageId, config);
	}

	/**
	 * Page 2604 uses the fundzyhg_rzhg_ tags; every other page id, 2605 and 2606 included, uses
	 * fundzyhg_rqhg_.
	 */
	String prefix() {
		return state.pageId == 2604 ? "fundzyhg_rzhg_" : "fundzyhg_rqhg_";
	}

	@Override
	public void initData() {
		// Created here: initData runs from the base constructor, before this class's
		// initializers.
		items = new LinkedList();
		// -1 marks that no product is chosen; onOperation refuses to confirm until it indexes an
		// entry of items.
		selectedIndex = -1;
		View codeView = findViewWithTag(prefix() + "code");
		if (codeView instanceof tztEditText)
			((tztEditText) codeView).addTextChangedListener(new AmountTextWatcher(this, (tztEditText) codeView));
	}

	@Override
	public void setFieldValue(View view, int mode, String value) {
		// Mode 1 on the code field queries the products for the typed code.
		if (view instanceof TextView && mode == 1 && (prefix() + "code").equals(view.getTag())) {
			// The typed code is stored and the query tagged with the code field's tag before
			// sendRequest(false) issues it; returning skips the base handling for this field.
			fundCode = ((TextView) view).getText().toString();
			queryTag = prefix() + "code";
			sendRequest(false);
			return;
		}
		super.setFieldValue(view, mode, value);
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		// Only the order is built here; the action-117 query and all other requests go to the base
		// serializer.
		if (request.action == state.pageId) {
			try {
				request.onIdle();
				// Account columns are added only when an account list exists and accountIndex lies
				// within it; column 0 is the account, column 1 its type.
				if (accounts != null && accountIndex < accounts.length) {
					request.addParam("WTAccountType", accounts[accountIndex][1]);
					request.addParam("WTAccount", accounts[accountIndex][0]);
				}
				// Column 0 of the chosen row is the product code; an index outside items throws
				// here, and the catch below logs it.
				request.addParam("StockCode", ((String[]) items.get(selectedIndex))[0]);
				request.addParam("Volume", volume);
			} catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
			// Parameters are added to the request object itself, and null is returned instead of a
			// byte body.
			return null;
		}
		return super.serialize(request);
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		if (request.action == 117) {
			// Each query answer replaces the product list and clears the selection, so an old
			// index cannot point into rows from an earlier code.
			items.clear();
			selectedIndex = -1;
			String grid = request.answer.getString("Grid");
			if (!QuoteUtils.isEmptyString(grid)) {
				// The number of carriage returns in the grid is passed to splitRows as the row
				// count.
				String[][] table = LinkRequest.splitRows(grid, LinkRequest.countChar(grid, '\r'));
				// Row 0 is the header; a product needs code, amount and count.
				for (int i = 1; table != null && i < table.length; i++) {
					if (table[i] != null && table[i].length >= 3)
						items.add(table[i]);
				}
			}
		} else if (request.action == state.pageId) {
			handleTradeResponse(request);
		} else {
			super.parse(request);
			return;
		}
		// Both handled actions end the same way: the pending flag is cleared, applyRequest passes
		// the answer on, then the form is reset and redrawn; a reset failure is only logged so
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
		// After each product query the spinner is rebuilt with each row's column 0 code in items
		// order, so spinner position i matches items entry i.
		if (action == 117) {
			View view = findViewWithTag(prefix() + "list");
			if (view instanceof Spinner) {
				ArrayAdapter adapter = new ArrayAdapter(AppController.currentActivity, android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (int i = 0; i < items.size(); i++)
					adapter.add(((String[]) items.get(i))[0]);
				((Spinner) view).setAdapter(adapter);
				((Spinner) view).setOnItemSelectedListener(new FundSelectListener2(this));
			}
		}
		// The base onSelect still runs for every action, 117 included.
		super.onSelect(action);
	}

	@Override
	public void onOperation(int operation) {
		// 1104 is the confirm button of the common toolbar.
		if (operation == 1104) {
			volume = FormUtil.getFieldValue(this, prefix() + "amount");
			// A product must be chosen before the amount is checked, and only when both pass is
			// the confirm dialog shown, with the page id as its dialog id.
			if (selectedIndex < 0 || selectedIndex >= items.size()) {
				showDialog2(941, "提示信息", "请先输入代码并选择品种", 3);
			} else if (!QuoteUtils.isPositiveDecimal(volume, true)) {
				showDialog2(941, "提示信息", "请输入委托数量", 3);
			} else {
				showDialog2(state.pageId, "", "品种代码:" + ((String[]) items.get(selectedIndex))[0] + "\r\n委托数量:" + volume
						+ "\r\n是否同意发出该笔委托?", 0);
			}
			return;
		}
		super.onOperation(operation);
	}

	@Override
	public void onScrolled(int dialogId, int button) {
		// Button 23 confirms the order dialog.
		if (dialogId == state.pageId && button == 23) {
			// requestPending is raised before the order starts and cleared in parse when the
			// answer for the page id arrives.
			requestPending = true;
			LinkRequest request = new LinkRequest(state.pageId, 1, this);
			request.quiet = false;
			request.start();
			return;
		}
		super.onScrolled(dialogId, button);
	}
}
