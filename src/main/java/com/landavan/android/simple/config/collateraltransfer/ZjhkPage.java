/*
 * Runs a repayment form for open contracts. On start it asks the server (action 406) for the
 * contracts that match the code field, keeps the usable rows, and rebuilds the contract spinner
 * from them when onSelect(406) arrives. ZjhkTextWatcher and ZjhkSelectListener are each built with
 * this page; selectedIndex and the inherited volume field are the state they share with it. The
 * toolbar confirm checks the selection and the amount, then shows a dialog. Confirming that dialog
 * in onScrolled sends action 421, and its answer triggers a fresh 406 query, which rebuilds rows
 * and clears the selection.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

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
 * 转融通资金还款 (4064-4069)：查询未了结合约（406），选中合约后显示合约金额与利息，
 * 输入还款金额确认后发出还款委托（421）。
 */
public class ZjhkPage extends BaseTradeView {

	/** 合约行：[合约编号, 证券代码, 合约金额, 合约利息] */
	LinkedList rows;
	/** 选中的合约，-1 为未选 */
	int selectedIndex;

	public ZjhkPage(Activity activity, View parent, int pageId, PageConfig config) {
		super(activity, parent, pageId, config);
	}

	@Override
	public void initData() {
		// rows is created here because initData runs from the base constructor, before field
		// initializers of this class.
		rows = new LinkedList();
		// -1 means nothing is selected, and onOperation refuses to confirm until an index within
		// rows is set.
		selectedIndex = -1;
		View codeView = findViewWithTag("zrtzxrzrq_zjhk_code");
		// The watcher is attached only when the tagged view really is a tztEditText; otherwise
		// typing never triggers a new query.
		if (codeView instanceof tztEditText)
			((tztEditText) codeView).addTextChangedListener(new ZjhkTextWatcher(this, (tztEditText) codeView));
		// The first query goes out at once with whatever the code field holds.
		queryContracts();
	}

	private void queryContracts() {
		// requestPending stays true until parse handles the 406 or 421 answer.
		requestPending = true;
		LinkRequest request = new LinkRequest(406, 1, this, 1);
		request.quiet = true;
		request.start();
	}

	@Override
	public void setFieldValue(View view, int mode, String value) {
		if (view == null)
			return;
		// Mode 1 on the code field looks the contracts up again for the typed code.
		if (mode == 1 && "zrtzxrzrq_zjhk_code".equals(view.getTag())) {
			queryContracts();
			return;
		}
		super.setFieldValue(view, mode, value);
	}

	/** 清空合约相关的显示 */
	void refreshFields() {
		// Neither tag is the code field, so both calls fall through to super.setFieldValue.
		setFieldValue(findViewWithTag("zrtzxrzrq_zjhk_heyuemoney"), 2, "");
		setFieldValue(findViewWithTag("zrtzxrzrq_zjhk_heyuelixi"), 2, "");
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		switch (request.action) {
		case 406:
			try {
				request.onIdle();
				request.addParam("account", AppController.pendingRequest.title);
				request.addParam("StockCode", FormUtil.getFieldValue(this, "zrtzxrzrq_zjhk_code"));
				request.addParam("StartPos", "0");
				// Only the first 50 contracts from position 0 are requested.
				request.addParam("MaxCount", "50");
			} catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
			return null;
		case 421:
			try {
				request.onIdle();
				request.addParam("account", AppController.pendingRequest.title);
				// ContactID is column 0 of the chosen row; onOperation has already checked that
				// selectedIndex lies within rows before showing the dialog that leads here.
				request.addParam("ContactID", ((String[]) rows.get(selectedIndex))[0]);
				// volume was captured from the amount field when confirm was pressed and is not
				// read again here.
				request.addParam("Volume", volume);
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
		case 406:
			parseContracts(request);
			break;
		case 421:
			handleTradeResponse(request);
			// After a repayment the list is queried again, and parseContracts will reset
			// selectedIndex to -1.
			queryContracts();
			break;
		default:
			super.parse(request);
			// Other actions return before the steps below, so they leave requestPending,
			// applyRequest and the redraw to the base class.
			return;
		}
		requestPending = false;
		applyRequest(request);
		// A failing reset is only logged, so refresh2 still runs.
		try {
			reset();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		refresh2();
	}

	private void parseContracts(LinkRequest request) {
		// Each answer replaces the list and clears the selection, so an index into an older list
		// never points into the new one.
		rows.clear();
		selectedIndex = -1;
		String grid = request.answer.getString("Grid");
		if (!QuoteUtils.isEmptyString(grid)) {
			// countChar returns the number of '\r' characters in the grid, and that count is
			// passed to splitRows as its row count.
			String[][] table = LinkRequest.splitRows(grid, LinkRequest.countChar(grid, '\r'));
			// Row 0 is the header; rows with fewer than four columns are skipped.
			for (int i = 1; table != null && i < table.length; i++) {
				// A row [id, code, amount, interest] is kept and a three-column row is dropped, so
				// index 0 (used for ContactID and the spinner) and the amount and interest columns
				// are always present.
				if (table[i] != null && table[i].length >= 4)
					rows.add(table[i]);
			}
		}
		// The amount and interest displays stay blank until a new selection fills them.
		refreshFields();
	}

	@Override
	public void onSelect(int action) {
		if (action == 406) {
			View view = findViewWithTag("zrtzxrzrq_zjhk_heyue");
			if (view instanceof Spinner) {
				ArrayAdapter adapter = new ArrayAdapter(AppController.currentActivity, android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Items are the contract numbers in rows order, so a spinner position can be used
				// directly as an index into rows.
				for (int i = 0; i < rows.size(); i++)
					adapter.add(((String[]) rows.get(i))[0]);
				((Spinner) view).setAdapter(adapter);
				((Spinner) view).setOnItemSelectedListener(new ZjhkSelectListener(this));
			}
		}
		super.onSelect(action);
	}

	@Override
	public void onOperation(int operation) {
		// 1104 is the confirm button of the common toolbar.
		if (operation == 1104) {
			volume = FormUtil.getFieldValue(this, "zrtzxrzrq_zjhk_money");
			// Selection is checked before amount; for example, no contract selected with amount
			// 100 shows the contract prompt.
			if (selectedIndex < 0 || selectedIndex >= rows.size()) {
				showDialog2(941, "提示信息", "请选择要还款的合约", 3);
			} else if (!QuoteUtils.isPositiveDecimal(volume, true)) {
				showDialog2(941, "提示信息", "请输入还款金额", 3);
			} else {
				// The dialog id is the page id, which is how onScrolled recognises this
				// confirmation.
				showDialog2(state.pageId, "", "合约编号:" + ((String[]) rows.get(selectedIndex))[0] + "\r\n还款金额:" + volume
						+ "\r\n是否同意发出该笔委托?", 0);
			}
			// Confirm never reaches super, whatever the validation result.
			return;
		}
		super.onOperation(operation);
	}

	@Override
	public void onScrolled(int dialogId, int button) {
		// Button 23 confirms the repayment dialog.
		if (dialogId == state.pageId && button == 23) {
			requestPending = true;
			LinkRequest request = new LinkRequest(421, 1, this, 1);
			// Unlike the 406 query, the repayment request is not quiet.
			request.quiet = false;
			request.start();
			return;
		}
		super.onScrolled(dialogId, button);
	}
}
