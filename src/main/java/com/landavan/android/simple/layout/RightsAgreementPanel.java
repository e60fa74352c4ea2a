/*
 * Screen for opening or cancelling a trading-rights agreement on one shareholder account. The page
 * id drives everything: onDataChanged picks the title and shenzhenMode, onShow picks marketCode
 * and the agreement web page, and fillAccountParams picks the kind code. requestData fetches
 * accounts (122, or 441 in shenzhenMode), parse fills accountRows with rows of the matching
 * market, and onSelect rebuilds one checkbox per row. The helper listeners share selectedIndex and
 * agreed with the panel. onScrolled status 23 then sends 564 or 565, and the accounts are fetched
 * again afterwards.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;

public class RightsAgreementPanel extends LayoutBase {

	private LinearLayout webContainer; // 网页层容器
	private WebView webView; // 显示网页视图

	/**
	 * Each entry is a String[4] of market name, market code, account and rights string, in that
	 * order, as built by parseAccountGrid.
	 */
	private ArrayList accountRows; // （字符串）列表
	LinearLayout accountListLayout; // 股东账户选择列表

	/**
	 * -1 means nothing is selected. Otherwise it indexes both accountRows and the children of
	 * accountListLayout, which refreshAccountList adds in the same order.
	 */
	int selectedIndex; // 选择项

	/**
	 * True only for pages 4075 to 4077. It switches account queries to 441 and adds the trailing 1
	 * argument to every request.
	 */
	private boolean shenzhenMode;

	/**
	 * Only its first two letters are used, as a case-insensitive prefix filter on each row's
	 * market column.
	 */
	private String marketCode; // 市场代码

	Button openButton; // 开通按钮
	Button cancelButton; // 取消按钮
	CheckBox agreeCheckBox; // 我已经阅读和同意选项
	/**
	 * Set by the click listener. It selects open (564) or cancel (565) when the agreement is
	 * submitted.
	 */
	boolean agreed; // 执行开通或取消协议操作

	private OnClickListener clickListener; // 按钮点击监听

	/**
	 * 基本构造方法
	 * */
	public RightsAgreementPanel(Activity i_activity, View i_view, int i_funcId, PageConfig i_config) {
		// The fields below must be set before onDataChanged and onShow run, because those use the
		// page id, accountRows and clickListener.
		super(i_activity, i_view, i_config, i_funcId, false);

		accountRows = new ArrayList(); // （字符串）列表
		selectedIndex = -1; // 选择项

		shenzhenMode = false;

		marketCode = "";

		agreed = false; // 执行开通或取消协议操作

		clickListener = new AgreementClickListener(this); // 按钮点击监听

		state.pageId = i_funcId;

		onDataChanged();

		onShow();
	}

	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * 发送账户查询请求
	 * */
	@Override
	public void requestData(boolean i_quiet) {
		// busy is raised before the request starts.
		busy = true;

		LinkRequest v_request = null;

		if (shenzhenMode) {
			v_request = new LinkRequest(441, 1, this, 1);
		} else {
			v_request = new LinkRequest(122, 1, this);
		}

		if (v_request != null) {
			v_request.quiet = i_quiet;
			v_request.start();
		}
	}

	/**
	 * 参数序列化（根据请求号，填充不同的参数）
	 * */
	@Override
	public byte[] serialize(LinkRequest i_request) {
		// Open and cancel requests carry account parameters, and account queries carry paging
		// parameters. Both helpers add to the request and return null, and any other action also
		// yields null.
		switch (i_request.action) {
		case 564: // 开通权限签署
		case 565: // 取消权限签署
			return this.fillAccountParams(i_request);
		case 122:
		case 441:
			return this.fillPagingParams(i_request);
		default:
			return null;
		}
	}

	/**
	 * 填充开通/取消请求的参数
	 */
	private byte[] fillAccountParams(LinkRequest i_request) {
		// Pages come in pairs (2157/4075, 2158/4076, 2159/4077) that share a kind code. Other ids
		// send an empty kind.
		String v_stockIndex = "";
		switch (state.pageId) { // 功能号
		case 2157:
			v_stockIndex = "SHR";
			break;
		case 2158:
			v_stockIndex = "SHD";
			break;
		case 2159:
			v_stockIndex = "SZD";
			break;
		case 4075:
			v_stockIndex = "SHR";
			break;
		case 4076:
			v_stockIndex = "SHD";
			break;
		case 4077:
			v_stockIndex = "SZD";
			break;
		}

		try {
			i_request.onIdle();

			// Uses the market code (column 1) and account (column 2) of the selected row. With
			// selectedIndex -1 the get throws, the exception is logged, and the request keeps only
			// what was added before.
			i_request.addParam("WTACCOUNTTYPE", ((String[]) this.accountRows.get(this.selectedIndex))[1]);
			i_request.addParam("WTACCOUNT", ((String[]) this.accountRows.get(this.selectedIndex))[2]);
			i_request.addParam("STOCKKIND", v_stockIndex);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}

		return null;
	}

	/**
	 * 填充分页查询参数
	 */
	private byte[] fillPagingParams(LinkRequest i_request) {
		try {
			i_request.onIdle();

			// Asks for up to 1000 rows starting at position 0 in a single page.
			i_request.addParam("StartPos", "0");
			i_request.addParam("MaxCount", "1000");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}

		return null;
	}

	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * 解析数据
	 * */
	@Override
	public synchronized void parse(LinkRequest i_request) {
		switch (i_request.action) {
		case 122:
		case 441:
			this.parseAccountGrid(i_request);
			break;
		case 564: // 开通权限签署
		case 565: // 取消权限签署
			// Only a non-empty server error message is shown, with dialog code 938.
			if (!QuoteUtils.isEmptyString(i_request.errorMessage)) {
				this.showDialog2(938, "", i_request.errorMessage, 3);
			}
			break;
		}

		// applyRequest and reset run after every action, including unlisted ones. A failing reset
		// is logged rather than passed on.
		this.applyRequest(i_request);
		try {
			this.reset();
		} catch (Exception e) {
			Logger.warn("", "initData Error");
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	/**
	 * 解析股东账户列表
	 */
	public void parseAccountGrid(LinkRequest i_request) {
		// A missing or zero count, an empty grid or no split rows returns before the clear below,
		// so accountRows keeps its previous content.
		int v_rowCount = i_request.answer.getInt("MaxCount", 0);
		if (v_rowCount <= 0) {
			return;
		}

		String v_string = i_request.answer.getString("grid");
		if ((v_string == null) || (v_string.length() <= 0)) {
			return;
		}

		// 行集（二维）
		String[][] v_rows = LinkRequest.splitRows(v_string, v_rowCount);
		if (v_rows == null || v_rows.length <= 0) {
			return;
		}

		String[] v_row = null;

		// 各字段所在列索引
		int v_marketNameIndex = i_request.answer.getInt("MarketNameIndex", -1);
		int v_accountIndex = i_request.answer.getInt("AccountIndex", -1);
		int v_marketIndex = i_request.answer.getInt("MarketIndex", -1);
		int v_rightsIndex = i_request.answer.getInt("RightsIndex", -1);

		this.accountRows.clear();

		// 遍历行数据集
		for (int i = 1; i < v_rows.length; i++) {
			v_row = v_rows[i];
			if (v_row == null || v_row.length <= 0) {
				continue;
			}

			// All four column indexes must be known (the -1 default fails) and lie inside the row.
			// For example, a 4-column row with an index of 4 is skipped.
			if (Math.min(v_marketIndex, Math.min(v_marketNameIndex, Math.min(v_rightsIndex, v_accountIndex))) < 0
					|| Math.max(v_marketIndex, Math.max(v_marketNameIndex, Math.max(v_rightsIndex, v_accountIndex))) >= v_row.length) {
				continue;
			}

			// 市场代码: sh*（上海市场）和 sz*（深圳市场）
			if (this.marketCode == null || this.marketCode.length() <= 0 || !v_row[v_marketIndex].toUpperCase().startsWith(this.marketCode.substring(0, 2).toUpperCase())) {
				continue;
			}

			String v_item[] = new String[4];

			v_item[0] = v_row[v_marketNameIndex];
			v_item[1] = v_row[v_marketIndex];
			v_item[2] = v_row[v_accountIndex];
			v_item[3] = v_row[v_rightsIndex];

			this.accountRows.add(v_item);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * 显示数据
	 * */
	@Override
	public void onSelect(int action) {
		// After an open or cancel, the accounts are fetched again so the rights strings are
		// current. After an account query, the checkbox list is rebuilt.
		switch (action) {
		case 564: // 开通权限签署
		case 565: // 取消权限签署
			this.requestData(false);
			break;
		case 122:
		case 441:
			this.refreshAccountList();
			break;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * 显示页面
	 * */
	@Override
	public void onShow() {
		// The view is rebuilt from scratch each time. accountRows is cleared below, so earlier
		// accounts are gone until the next query returns.
		this.removeAllViews();

		this.setGravity(Gravity.LEFT);
		this.setOrientation(1);

		LayoutInflater v_li = LayoutInflater.from(this.getContext());

		View v_container = v_li.inflate(QuoteUtils.getLayoutId(this.getContext(), "tzt_quanxianqianshu"), null);
		v_container.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), this.getContentHeight()));

		this.addView(v_container);

		// 清空结果集容器
		this.accountRows.clear();

		// 查找指定的ID视图元素
		accountListLayout = ((LinearLayout) v_container.findViewById(QuoteUtils.getViewId(this.getContext(), "tztquanxianqianshugdaccountlayout")));
		webContainer = ((LinearLayout) v_container.findViewById(QuoteUtils.getViewId(this.getContext(), "tztquanxianqianshuweb")));
		agreeCheckBox = ((CheckBox) v_container.findViewById(QuoteUtils.getViewId(this.getContext(), "tztquanxianqianshuisagree")));
		openButton = ((Button) v_container.findViewById(QuoteUtils.getViewId(this.getContext(), "tztquanxianqianshukaitongbtn")));
		cancelButton = ((Button) v_container.findViewById(QuoteUtils.getViewId(this.getContext(), "tztquanxianqianshuquxiaobtn")));

		// 实例化WebView视图
		webView = new WebView(webContainer.getContext());
		webView.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		));
		webContainer.addView(this.webView);

		String v_url = "";

		// Unlisted page ids leave the URL empty and marketCode unchanged. Its initial value is
		// empty, which filters out every account.
		switch (state.pageId) { // 功能号
		case 2157:
		case 4075:
			marketCode = "shw";
			v_url = AppController.getSystemSettings().getString("tztquanxianqianshuurlshfx", 1);
			break;
		case 2158:
		case 4076:
			marketCode = "shd";
			v_url = AppController.getSystemSettings().getString("tztquanxianqianshuurlshts", 1);
			break;
		case 2159:
		case 4077:
			marketCode = "szd";
			v_url = AppController.getSystemSettings().getString("tztquanxianqianshuurlszts", 1);
			break;
		}

		// With an empty URL, nothing is loaded.
		if (v_url.length() > 0) {
			webView.loadUrl(v_url);
		}

		// 权限签署
		this.refreshAccountList();

		this.openButton.setOnClickListener(clickListener);
		this.cancelButton.setOnClickListener(clickListener);
	}

	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * 状态为23时提交开通或取消协议
	 * */
	@Override
	public void onScrolled(int action, int status) {
		// Only status 23 on the six agreement pages submits. Everything else is ignored.
		switch (status) {
		case 23: // （直接命令：开通、取消）
			switch (state.pageId) { // 功能号
			case 2157:
			case 2158:
			case 2159:
			case 4075:
			case 4076:
			case 4077:
				this.submitAgreement(agreed);
				break;
			}
			break;
		}
	}

	/**
	 * 提交协议
	 */
	private void submitAgreement(boolean i_agreed) {
		LinkRequest v_request = null;

		// agreed picks the action (564 or 565), and shenzhenMode picks the constructor with the
		// trailing 1.
		if (i_agreed) {
			if (shenzhenMode) {
				v_request = new LinkRequest(564, 1, this, 1); // 开通权限签署
			} else {
				v_request = new LinkRequest(564, 1, this); // 开通权限签署
			}
		} else {
			if (shenzhenMode) {
				v_request = new LinkRequest(565, 1, this, 1); // 取消权限签署
			} else {
				v_request = new LinkRequest(565, 1, this); // 取消权限签署
			}
		}

		if (v_request != null) {
			// busy is raised only when a request is actually started, and the request is never
			// quiet.
			busy = true;
			v_request.quiet = false;
			v_request.start();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * 刷新账户列表
	 */
	private void refreshAccountList() {
		// Checkboxes are replaced only when there are rows. With no rows, the layout's current
		// children stay as they are.
		if (this.accountRows != null && this.accountRows.size() > 0) {
			// 清空列表所有子视图
			this.accountListLayout.removeAllViews();

			CheckBox v_checkBox = null;

			for (int i = 0; i < this.accountRows.size(); i++) {
				v_checkBox = new CheckBox(this.getContext());
				v_checkBox.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
				));
				v_checkBox.setText(((String[]) this.accountRows.get(i))[0] + "(" + ((String[]) this.accountRows.get(i))[2] + ")");
				v_checkBox.setTextColor(Color.BLACK);
				// AccountCheckedListener reads this Integer tag as the row index, so it must equal
				// i in both accountRows and the layout.
				v_checkBox.setTag(Integer.valueOf(i));

				// 设置选中状态监听器
				v_checkBox.setOnCheckedChangeListener(new AccountCheckedListener(this));

				this.accountListLayout.addView(v_checkBox); // 添加到容器
			}

			// 刷新界面
			this.refresh2();
		}

		// Runs whether or not rows exist, so the agree checkbox listeners are set on every
		// refresh.
		this.bindAgreementControls();
	}

	/**
	 * 绑定协议控件
	 */
	private void bindAgreementControls() {
		// Each call replaces the previous click and checked listeners on the box.
		this.agreeCheckBox.setOnClickListener(new AgreeClickListener(this));
		this.agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckedListener(this));

		// A checked box enables both buttons here without looking at rights. Only
		// updateButtonStates narrows them by the account.
		if (!this.agreeCheckBox.isChecked()) {
			this.openButton.setEnabled(false);
			this.cancelButton.setEnabled(false);
		} else {
			this.openButton.setEnabled(true);
			this.cancelButton.setEnabled(true);
		}
	}

	/**
	 * 更新协议按钮状态
	 */
	final void updateButtonStates() {
		// Reads the rights string of the selected row. No valid selection or an empty string
		// disables both buttons.
		String v_rightsStr = "";

		if (this.selectedIndex >= 0 && this.accountRows != null && this.accountRows.size() > 0 && this.selectedIndex < this.accountRows.size()) {
			v_rightsStr = ((String[]) this.accountRows.get(this.selectedIndex))[3];
		}

		if (v_rightsStr == null || v_rightsStr.length() <= 0) {
			this.openButton.setEnabled(false);
			this.cancelButton.setEnabled(false);
		} else {
			boolean v_isOpened = false; // 是否已经开通过权限

			switch (this.state.pageId) {
			case 2157:
			case 4075:
				// 权限串中含“w”表示已经开通
				if (v_rightsStr.indexOf("w") >= 0) {
					v_isOpened = true;
				} else {
					v_isOpened = false;
				}
				break;
			case 2158:
			case 4076:
				// 权限串中含“d”表示已经开通
				if (v_rightsStr.indexOf("d") >= 0) {
					v_isOpened = true;
				} else {
					v_isOpened = false;
				}
				break;
			case 2159:
			case 4077:
				// 权限串中含“d”表示已经开通
				if (v_rightsStr.indexOf("d") >= 0) {
					v_isOpened = true;
				} else {
					v_isOpened = false;
				}
				break;
			}

			// For example, page 2158 with rights "ad" contains "d", so open is disabled and cancel
			// is enabled. The letter search is case-sensitive.
			if (v_isOpened) {
				// 已经开通，则允许取消，禁用开通
				this.openButton.setEnabled(false);
				this.cancelButton.setEnabled(true);
			} else {
				// 未开通，允许开通，禁用取消
				this.openButton.setEnabled(true);
				this.cancelButton.setEnabled(false);
			}
		}
	}

	@Override
	public void onDataChanged() {
		// shenzhenMode is reset first, so any page id not listed ends with false and keeps its
		// current title.
		this.shenzhenMode = false;

		switch (this.state.pageId) { // 功能号
		case 2157:
			this.shenzhenMode = false;
			this.state.title = "上海风险警示板块权限设置";
			break;
		case 2158:
			this.shenzhenMode = false;
			this.state.title = "上海退市整理板块权限设置";
			break;
		case 2159:
			this.shenzhenMode = false;
			this.state.title = "深证退市整理板块权限设置";
			break;
		case 4075:
			this.shenzhenMode = true;
			this.state.title = "上海风险警示板块权限设置";
			break;
		case 4076:
			this.shenzhenMode = true;
			this.state.title = "上海退市整理板块权限设置";
			break;
		case 4077:
			this.shenzhenMode = true;
			this.state.title = "深证退市整理板块权限设置";
			break;
		}

		// The title just chosen is passed to openDialog through onRefreshNewest.
		this.onRefreshNewest();
	}

	public void onRefreshNewest() {
		this.openDialog(this.state.title, "", "");
	}
}
