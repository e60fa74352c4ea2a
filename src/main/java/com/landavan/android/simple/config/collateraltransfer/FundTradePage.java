/*
 * Runs one form page for four fund operations, chosen by page id: purchase (0x1204), redemption
 * (0x1205), parent-to-up conversion (0x1206) and parent-to-down conversion (0x1207). Fund code
 * spinners are filled from a fund list query (action 0x2a4), which parseConvertList splits into
 * outgoing funds of type m and incoming funds of type 0 or 1 depending on the page. Conversion
 * pages also run a holdings query (0x89), from which parseFundList picks the available share count
 * for the chosen outgoing code. bindField is the hub: mode 1 starts a download when the fund list
 * is empty, and mode 2 writes lists, names, counts or blanks into the control with a given tag.
 * Submitting goes through confirmSubmit, which validates the form and builds a summary, and then
 * onScrolled with operation 23, which sends the trade request. serialize and parse route every
 * request by its action code, and the busy flag makes requestData drop new queries while one is
 * outstanding.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.FormUtil;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.tztSpinner;

import java.util.LinkedList;

/*
 * 基金交易通用功能
 * 包括：申购页面、赎回页面、母转看涨页面、母转看跌页面
 */
public class FundTradePage extends LayoutBase {
	/**
	 * Title control rebuilt on every onShow from state.title; nothing else in this class reads it.
	 */
	private TextView titleView;
	// 要请求数据的控件 tag
	private String pendingFieldTag = "";
	// 基金代码内容
	private LinkedList fundRows = new LinkedList();
	/**
	 * Position of the selected outgoing fund in fundRows; -1 means no rows. parseConvertList sets
	 * it to 0 once any type m row is kept, and the name fields read element 1 of the row at this
	 * index only when it is in range.
	 */
	int fundIndex = -1;
	// 基金转换代码内容
	private LinkedList convertRows = new LinkedList();
	/**
	 * Position of the selected incoming fund in convertRows, handled like fundIndex; only the
	 * conversion pages reset or fill it.
	 */
	int convertIndex = -1;
	/**
	 * Outgoing fund code captured when the available-count query is sent; parseFundList keeps the
	 * count of the holdings row whose code equals it.
	 */
	private String lastFundCode = "";
	// 可用的份额
	private String canUseCount = "";
	/**
	 * Both listeners get this page so a spinner choice can reach back into it; the fund listener
	 * goes on the outgoing or only code spinner, the convert listener on the incoming code
	 * spinner.
	 */
	private AdapterView.OnItemSelectedListener fundSelectListener = new FundNameSpinnerListener(
			this);
	private AdapterView.OnItemSelectedListener convertSelectListener = new FundIntSpinnerListener(
			this);

	/**
	 * Sets up the page and builds it straight away, so the first fund list query can start from
	 * within the constructor.
	 */
	public FundTradePage(Activity activity, View parent, int page_code,
			PageConfig config) {
		// The last argument is passed as false; this class does not show what it controls.
		super(activity, parent, config, page_code, false);
		// 保存页面代码
		state.pageId = page_code;
		// pageId must be stored before these calls, because the title fallback in onDataChanged
		// and the field choice in focusFirstField both switch on it.
		onDataChanged();
		onShow();
	}

	/* (non-Javadoc)
	 * @see com.landavan.android.simple.base.LayoutBase#onShow()
	 */
	@Override
	public void onShow() {
		// Clears every child first, so calling onShow again rebuilds the form rather than stacking
		// a second copy.
		this.removeAllViews();
		titleView = createTitleView(state.title);
		// 将配置的页面输出
		FormUtil.buildForm(this, "", state.pageId, globals);
		// 输出公用按钮
		FormUtil.loadToolbar(this, "commonyes", 3);

		// 加载首个基金代码控件的数据
		focusFirstField();
	}

	/**
	 * Starts the query that the control named by pendingFieldTag needs. The four fund code tags
	 * ask for the general fund list (676, which is 0x2a4), and the two available-count tags ask
	 * for the holdings list (137, which is 0x89). Any other tag sends nothing.
	 */
	@Override
	public void requestData(boolean select_action) {
		// While an earlier request is in flight the call is dropped, and parse clears busy when
		// the answer arrives. pendingFieldTag may already have been overwritten by then, so the
		// next call uses the newer tag.
		if (busy)
			return;

		LinkRequest request = null;
		if (pendingFieldTag.equals("funddkry_shengou_fundcode"))// 申购基金名称列表
		{
			request = new LinkRequest(676, 1, this);// 基金通用列表查询
		} else if (pendingFieldTag.equals("funddkry_shuhui_fundcode"))// 赎回基金名称列表
		{
			request = new LinkRequest(676, 1, this);// 基金通用列表查询
		} else if (pendingFieldTag.equals("funddkry_muzhuandown_fundcodeout"))// (母转看跌)转出基金名称列表
		{
			request = new LinkRequest(676, 1, this);// 基金通用列表查询
		} else if (pendingFieldTag.equals("funddkry_muzhuanup_fundcodeout"))// (母转看涨)转出基金名称列表
		{
			request = new LinkRequest(676, 1, this);// 基金通用列表查询
		} else if (pendingFieldTag.equals("funddkry_muzhuanup_canusecount"))// (母转看涨)可用份额
		{
			request = new LinkRequest(137, 1, this);// 基金持仓列表查询
		} else if (pendingFieldTag.equals("funddkry_muzhuandown_canusecount"))// (母转看跌)可用份额
		{
			request = new LinkRequest(137, 1, this);// 基金持仓列表查询
		}

		// busy is set before start so that a second call, for example a second bindField during
		// the same refresh, cannot send a duplicate query.
		if (request != null) {
			busy = true;
			// The caller's flag becomes the request's quiet setting; bindField always passes
			// false, and the submit methods also set quiet to false.
			request.quiet = select_action;
			request.start();
		}
	}

	/**
	 * Fills in the parameters for an outgoing request according to its action. Both list queries,
	 * 0x89 and 0x2a4, share buildQueryRequest. Both conversion pages share action 0x8f, and
	 * buildConvertRequest tells them apart by page id.
	 */
	@Override
	public byte[] serialize(LinkRequest request) {
		byte[] buffer = null;
		switch (request.action) {
		case 0x89:// 基金持仓列表查询
			buffer = buildQueryRequest(request);
			break;
		case 0x8b:// 申购
			buffer = buildPurchaseRequest(request);
			break;
		case 0x8c:// 赎回
			buffer = buildRedeemRequest(request);
			break;
		case 0x8f:// 母转看涨、母转看跌
			buffer = buildConvertRequest(request);
			break;
		case 0x2a4:// 基金通用列表查询
			buffer = buildQueryRequest(request);
			break;
		}
		return buffer;
	}

	/*
	 * (非 Javadoc) <p>Title: buildPurchaseRequest</p> <p>Description: 申购</p>
	 * 
	 * @param request
	 * 
	 * @return
	 */
	private byte[] buildPurchaseRequest(LinkRequest request) {
		// Sends the code from the purchase code field and the amount field as FUNDCODE and MONEY,
		// with an empty registrar code. An exception while reading the form is printed and not
		// rethrown.
		byte[] buffer = null;

		try {
			request.onIdle();
			// 基金代码
			String fundCode = FormUtil.getFieldValue(this,
					"funddkry_shengou_fundcode");
			request.putParam("FUNDCODE", fundCode);
			// 基金登记公司代码
			request.putParam("JJDJGSDM", "");
			// 申购金额
			String fundMoney = FormUtil.getFieldValue(this,
					"funddkry_shengou_amount");
			request.putParam("MONEY", fundMoney);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return buffer;
	}

	/*
	 * (非 Javadoc) <p>Title: buildRedeemRequest</p> <p>Description: 赎回</p>
	 * 
	 * @param request
	 * 
	 * @return
	 */
	private byte[] buildRedeemRequest(LinkRequest request) {
		// Same layout as the purchase request, except that the redemption amount field is sent
		// under the key PRICE.
		byte[] buffer = null;

		try {
			request.onIdle();
			// 基金代码
			String fundCode = FormUtil.getFieldValue(this, "funddkry_shuhui_fundcode");
			request.putParam("FUNDCODE", fundCode);
			// 基金登记公司代码
			request.putParam("JJDJGSDM", "");
			// 赎回份额
			String fundthenum = FormUtil.getFieldValue(this, "funddkry_shuhui_amount");
			request.putParam("PRICE", fundthenum);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return buffer;
	}

	/*
	 * (非 Javadoc) <p>Title: buildConvertRequest</p> <p>Description: 母转看涨、母转看跌</p>
	 * 
	 * @param request
	 * 
	 * @return
	 */
	private byte[] buildConvertRequest(LinkRequest request) {
		// Reads the outgoing code, incoming code and amount from the field set of the current
		// conversion page. On any other page id all three stay empty strings and are still sent.
		byte[] buffer = null;

		String fundOut = "";
		String fundIn = "";
		String money = "";

		switch (state.pageId) {
		case 0x1206:// 母转看涨
			fundOut = FormUtil.getFieldValue(this, "funddkry_muzhuanup_fundcodeout");
			fundIn = FormUtil.getFieldValue(this, "funddkry_muzhuanup_fundcodein");
			money = FormUtil.getFieldValue(this, "funddkry_muzhuanup_amount");
			break;
		case 0x1207:// 母转看跌
			fundOut = FormUtil.getFieldValue(this, "funddkry_muzhuandown_fundcodeout");
			fundIn = FormUtil.getFieldValue(this, "funddkry_muzhuandown_fundcodein");
			money = FormUtil.getFieldValue(this, "funddkry_muzhuandown_amount");
			break;
		}

		try {
			request.onIdle();
			// 资金账号
			request.putParam("ACCOUNTS", AppController.currentPage.accounts);
			// 转出基金代码
			request.putParam("OFUNDCODE", fundOut);
			// 转入基金代码
			request.putParam("IFUNDCODE", fundIn);
			// 转换数量
			request.putParam("Volume", money);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return buffer;
	}

	/*
	 * (非 Javadoc) <p>Title: buildQueryRequest</p> <p>Description: 支持基金列表查询</p>
	 * 
	 * @param request
	 * 
	 * @return
	 */
	public byte[] buildQueryRequest(LinkRequest request) {
		// Asks for a single page starting at row 0 with up to 1000 rows. Both the holdings query
		// and the fund list query use it, so rows past the first 1000 are not fetched.
		byte[] buffer = null;

		try {
			request.onIdle();
			// 起始页
			request.putParam("StartPos", "0");
			// 每页个数
			request.putParam("MaxCount", "1000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * Handles every answer in one fixed order: parse the data for its action, clear busy, hand the
	 * request to applyRequest, rebind through reset, then refresh2. A failure in reset is only
	 * logged, so refresh2 still runs.
	 */
	@Override
	public synchronized void parse(LinkRequest request) {
		switch (request.action) {
		case 0x89:// 基金持仓列表查询
			parseFundList(request);
			break;
		case 0x8b:// 申购
			showResultMessage(request);
			break;
		case 0x8c:// 赎回
			showResultMessage(request);
			break;
		case 0x8f:// 基金转换
			showResultMessage(request);
			break;
		case 0x2a4:// 基金通用列表查询
			parseConvertList(request);
			break;
		}
		// Cleared for every action, including submissions, so requestData accepts a new query
		// after any answer.
		busy = false;
		applyRequest(request);
		try {
			reset();// 重新绑定数据
		} catch (Exception e) {
			Logger.error("system", "initData Error");
			e.printStackTrace();
		}
		refresh2();
	}

	/**
	 * On success (errorNo zero or above) the dialog shows the contract number from answerno, or
	 * nothing after the colon if that is empty. On failure it shows errorMessage. If errorNo is
	 * negative and the message is empty, no dialog appears. The return value is always true.
	 */
	public boolean showResultMessage(LinkRequest request) {
		String result = "";
		String s = request.answer.getString("answerno");
		if (QuoteUtils.isEmptyString(s))
			s = "";

		if (request.errorNo >= 0)// 提交成功
		{
			result = "请求已提交,合同编号:" + s;
			showDialog2(941, "提示信息", result, 1);
		} else if (!QuoteUtils.isEmptyString(request.errorMessage))// 提交失败
		{
			result = request.errorMessage;
			showDialog2(941, "提示信息", result, 1);
		}
		return true;
	}

	/*
	 * (非 Javadoc) <p>Title: parseFundList</p> <p>Description: 基金持仓可用份额</p>
	 * 
	 * @param request
	 * 
	 * @return
	 */
	public boolean parseFundList(LinkRequest request) {
		// 基金代码列，基金名称列，基金可用列
		int fundCodeIndex = request.answer.getInt("JJDMIndex", -1);
		// Looks up the available count for lastFundCode. The column positions come from the answer
		// and default to -1. Rows are split on carriage return (character 13), and row 0 is the
		// header.
		int fundNameIndex = request.answer.getInt("JJMCIndex", -1);
		int fundUseIndex = request.answer.getInt("JJKYIndex", -1);
		// 记录总数
		int maxCount = request.answer.getInt("MaxCount");
		// A zero or missing record count, an empty grid or no rows returns false before
		// canUseCount is touched, so whatever value it had stays.
		if (maxCount <= 0)
			return false;

		// 表格
		String grid = request.answer.getString("Grid");
		if (QuoteUtils.isEmptyString(grid))
			return false;

		// 行结束符
		char rowStop = 13;

		// 将表格变成二维数组
		int rowCount = LinkRequest.countChar(grid, rowStop);
		String[][] rowData = LinkRequest.splitRows(grid, rowCount);

		if (rowData == null || rowData.length <= 0)
			return false;

		// Cleared before the scan, so if no row matches, onSelect for 0x89 turns the empty value
		// into 0.000.
		canUseCount = "";
		// 第一行是标题
		for (int i = 1; i < rowData.length; i++) {
			String[] row = rowData[i];
			if (row == null)
				continue;

			// If any of the three columns is missing from the answer, every row is skipped, and
			// the count stays empty.
			if (fundUseIndex < 0 || fundCodeIndex < 0 || fundNameIndex < 0)
				continue;

			if (fundCodeIndex >= row.length || fundNameIndex >= row.length
					|| fundUseIndex >= row.length)
				continue;

			// 保留的字段：基金代码，基金名称，基金可用
			String[] itemText = new String[3];

			// 保留基金代码信息
			String fundCode = row[fundCodeIndex];
			if (fundCode == null)
				fundCode = "";
			itemText[0] = fundCode;
			// ----------------------------------------------------------
			// 保留基金名称信息
			String fundName = row[fundNameIndex];
			if (fundName == null)
				fundName = "";
			itemText[1] = fundName;
			// ----------------------------------------------------------
			// 保留基金可用
			String fundCanUse = row[fundUseIndex];
			if (fundCanUse == null)
				fundCanUse = "";
			itemText[2] = fundCanUse;

			// The first matching row wins and ends the scan. For example, with code, name and
			// count in columns 0, 1 and 2, and lastFundCode A1, a data row A1|FundX|300 sets
			// canUseCount to 300.
			if (lastFundCode != null && fundCode.equals(lastFundCode)) {
				canUseCount = fundCanUse;
				break;
			}
		}
		return true;
	}

	/*
	 * (非 Javadoc) <p>Title: parseConvertList</p> <p>Description: 基金通用列表</p>
	 * 
	 * @param request
	 * 
	 * @return
	 */
	public boolean parseConvertList(LinkRequest request) {
		// 基金代码列，基金名称列，基金类型列
		int fundCodeIndex = request.answer.getInt("JJDMIndex", -1);
		// Rebuilds the outgoing list (fundRows) and, on conversion pages, the incoming list
		// (convertRows) from the general fund list. Each kept row is stored as a two-element array
		// of code and name.
		int fundNameIndex = request.answer.getInt("JJMCIndex", -1);
		int fundTypeIndex = request.answer.getInt("FundTypeIndex", -1);

		LinkedList fundCodes = new LinkedList();
		LinkedList convertCodes = new LinkedList();
		// The lists are cleared before the answer is checked, so an empty or bad answer leaves
		// them empty. The next mode 1 bindField call then asks for the list again.
		fundRows.clear();
		fundIndex = -1;

		// Only the conversion pages use incoming funds, so on the purchase and redemption pages
		// convertRows and convertIndex are left as they were.
		if (state.pageId == 0x1207 || state.pageId == 0x1206) {
			convertRows.clear();
			convertIndex = -1;
		}

		// 记录总数
		int maxCount = request.answer.getInt("MaxCount");
		// A zero or missing count, an empty grid or no rows ends the parse here with the lists
		// already empty.
		if (maxCount <= 0)
			return false;

		// 表格
		String grid = request.answer.getString("Grid");
		if (QuoteUtils.isEmptyString(grid))
			return false;

		// 行结束符
		char rowStop = 13;

		// 将表格变成二维数组
		int rowCount = LinkRequest.countChar(grid, rowStop);
		String[][] rowData = LinkRequest.splitRows(grid, rowCount);

		if (rowData == null || rowData.length <= 0)
			return false;

		// 第一行是标题
		for (int i = 1; i < rowData.length; i++) {
			String[] row = rowData[i];
			if (row == null)
				continue;

			// Unlike parseFundList, this needs the type column as well; if any of the three is
			// missing, no row is kept.
			if (fundCodeIndex < 0 || fundNameIndex < 0 || fundTypeIndex < 0)
				continue;

			if (fundCodeIndex >= row.length || fundNameIndex >= row.length
					|| fundTypeIndex >= row.length)
				continue;

			// 保留的字段：基金代码，基金名称
			String[] itemText = new String[2];

			// 保留基金代码信息
			String fundCode = row[fundCodeIndex];
			if (fundCode == null)
				fundCode = "";
			itemText[0] = fundCode;
			// 保留基金名称信息
			String fundName = row[fundNameIndex];
			if (fundName == null)
				fundName = "";
			itemText[1] = fundName;
			// 基金类型
			String fundType = row[fundTypeIndex];
			// A row with no type value is treated as type m, so it goes into the outgoing list.
			if (fundType == null)
				fundType = "m";
			// 类型为 m 的基金可作为转出基金
			if (fundType.equals("m")) {
				// Any type m row is kept as outgoing on every page. The first kept row becomes the
				// default selection.
				fundIndex = 0;
				fundCodes.add(fundCode);
				fundRows.add(itemText);
			}
			// 允许转入的基金
			if (state.pageId == 0x1207 && fundType.equals("1")) {
				convertCodes.add(fundCode);
				convertIndex = 0;
				convertRows.add(itemText);
			}
			if (state.pageId == 0x1206 && fundType.equals("0")) {
				convertCodes.add(fundCode);
				convertIndex = 0;
				convertRows.add(itemText);
			}
		}
		return true;
	}

	/**
	 * Pushes freshly parsed data into the controls through bindField in mode 2, keyed by the
	 * action just answered.
	 */
	@Override
	public void onSelect(int action) {
		// 查询完后赋值
		if (action == 0x2a4) {

			// 基金通用列表查询
			switch (state.pageId) {
			// The code spinner is bound before the name field, for each of the four pages.
			case 0x1204:// 申购
				bindField(findViewWithTag("funddkry_shengou_fundcode"), 2,
						"");
				bindField(findViewWithTag("funddkry_shengou_fundname"), 2,
						"");
				break;
			case 0x1205:// 赎回
				bindField(findViewWithTag("funddkry_shuhui_fundcode"), 2, "");
				bindField(findViewWithTag("funddkry_shuhui_fundname"), 2, "");
				break;
			case 0x1206:// 母转看涨
				bindField(
						findViewWithTag("funddkry_muzhuanup_fundcodeout"),
						2, "");
				bindField(
						findViewWithTag("funddkry_muzhuanup_fundnameout"),
						2, "");
				bindField(
						findViewWithTag("funddkry_muzhuanup_fundcodein"), 2,
						"");
				bindField(
						findViewWithTag("funddkry_muzhuanup_fundnameint"),
						2, "");
				break;
			case 0x1207:// 母转看跌
				bindField(
						findViewWithTag("funddkry_muzhuandown_fundcodeout"),
						2, "");
				bindField(
						findViewWithTag("funddkry_muzhuandown_fundnameout"),
						2, "");
				bindField(
						findViewWithTag("funddkry_muzhuandown_fundcodein"),
						2, "");
				bindField(
						findViewWithTag("funddkry_muzhuandown_fundnameint"),
						2, "");
				break;
			}
		}// 基金持仓列表查询
		else if (action == 0x89) {
			// An empty count is replaced with 0.000. bindField then writes that value instead of
			// sending yet another holdings query, which would otherwise repeat for a fund with no
			// matching holdings row.
			if (QuoteUtils.isEmptyString(canUseCount))
				canUseCount = "0.000";
			// Both count tags are tried. findViewWithTag finds nothing for the tag of the other
			// page, and bindField returns at once on a null view.
			bindField(findViewWithTag("funddkry_muzhuandown_canusecount"),
					2, "");
			bindField(findViewWithTag("funddkry_muzhuanup_canusecount"),
					2, "");
		}// 提交后清空数量
		else if (action == 0x8b || action == 0x8c || action == 0x8f) {
			// After any submission all four amount fields are cleared; tags that are not on this
			// page are ignored because their views are null.
			bindField(findViewWithTag("funddkry_shengou_amount"), 2, "");
			bindField(findViewWithTag("funddkry_shuhui_amount"), 2, "");
			bindField(findViewWithTag("funddkry_muzhuanup_amount"), 2, "");
			bindField(findViewWithTag("funddkry_muzhuandown_amount"), 2,
					"");
		}
	}

	/**
	 * Button 0x450 goes to confirmSubmit; every other button is left to the base class.
	 */
	@Override
	public void onCommand(KeyButton button) {
		// 确定申请的保存
		switch (button.value) {
		case 0x450:
			confirmSubmit();
			break;
		default:
			super.onCommand(button);
			break;
		}
	}

	/**
	 * Builds the confirmation text for the current page. An empty result means a validation prompt
	 * has already been shown, so no confirmation appears.
	 */
	private void confirmSubmit() {
		// 生成确认提示内容
		String returnString = "";
		switch (state.pageId) {
		case 0x1204:// 申购
			returnString = onRefreshNewest();
			break;
		case 0x1205:// 赎回
			returnString = buildRedeemSummary();
			break;
		case 0x1206:// 母转看涨
			returnString = buildConvertOutSummary();
			break;
		case 0x1207:
			// This case has no break, but it is the last one, so the switch ends here anyway.
			returnString = buildConvertDownSummary();
		}

		if (!QuoteUtils.isEmptyString(returnString))
			showDialog2(state.pageId, "提示信息", returnString, 0);
	}

	/*
	 * (非 Javadoc) <p>Title: onRefreshNewest</p> <p>Description: 申购 </p>
	 */
	public String onRefreshNewest() {
		// The summary continues only when the code field has a value; otherwise it prompts for a
		// fund and returns an empty string, which stops confirmSubmit.
		String result = "";
		// 基金代码
		String fundCode = FormUtil.getFieldValue(this,
				"funddkry_shengou_fundcode");
		if (!QuoteUtils.isEmptyString(fundCode) || fundCode.length() == 6) {
			result += "申购:\r\n基金代码:" + fundCode + "\r\n";
		} else {
			showDialog2(941, "提示信息", "请选择基金代码", 3);
			return "";
		}

		// 基金名称
		String fundname = FormUtil.getFieldValue(this, "funddkry_shengou_fundname");
		if (QuoteUtils.isEmptyString(fundname))
			fundname = "";
		result += "基金名称:" + fundname + "\r\n";

		// 申购数量
		String fundthenum = FormUtil.getFieldValue(this, "funddkry_shengou_amount");
		// The amount is parsed before the empty check, but the empty check is tested first. An
		// empty field gives the prompt to enter an amount. Text that parses to zero or less, such
		// as 0, gives the invalid amount prompt. For 100 the summary ends with 申购数量:100 followed
		// by \r\n.
		int buyCount = QuoteUtils.parseIntOrDefault(fundthenum);
		if(QuoteUtils.isEmptyString(fundthenum))
		{
			showDialog2(941, "提示信息", "请输入申购数量", 3);
			return "";			
		}
		else if(buyCount <= 0)
		{
			showDialog2(941, "提示信息", "您输入的申购数量有误", 3);
			return "";			
		}
		result += "申购数量:" + fundthenum + "\r\n";

		return result;
	}

	/*
	 * (非 Javadoc) <p>Title: buildRedeemSummary</p> <p>Description: 赎回</p>
	 */
	public String buildRedeemSummary() {
		// Same steps as the purchase summary, using the redemption field tags and labels.
		String result = "";
		// 基金代码
		String fundCode = FormUtil.getFieldValue(this, "funddkry_shuhui_fundcode");
		if (!QuoteUtils.isEmptyString(fundCode) || fundCode.length() == 6) {
			result += "赎回:\r\n基金代码:" + fundCode + "\r\n";
		} else {
			showDialog2(941, "提示信息", "请选择基金代码", 3);
			return "";
		}

		// 基金名称
		String fundname = FormUtil.getFieldValue(this, "funddkry_shuhui_fundname");
		if (QuoteUtils.isEmptyString(fundname))
			fundname = "";
		result += "基金名称:" + fundname + "\r\n";

		// 赎回数量
		String fundthenum = FormUtil.getFieldValue(this, "funddkry_shuhui_amount");
		int buyCount = QuoteUtils.parseIntOrDefault(fundthenum);
		if(QuoteUtils.isEmptyString(fundthenum))
		{
			showDialog2(941, "提示信息", "请输入赎回数量", 3);
			return "";			
		}
		else if(buyCount <= 0)
		{
			showDialog2(941, "提示信息", "您输入的赎回数量有误", 3);
			return "";			
		}
		result += "赎回数量:" + fundthenum + "\r\n";

		return result;
	}

	/*
	 * (非 Javadoc) <p>Title: buildConvertOutSummary</p> <p>Description: 母转看涨</p>
	 */
	public String buildConvertOutSummary() {
		// Checks the outgoing code, then the incoming code, then the amount, stopping at the first
		// failure with its prompt. Missing names are shown as empty text, not rejected.
		String result = "";
		// 转出基金代码
		String fundCodeOut = FormUtil.getFieldValue(this,
				"funddkry_muzhuanup_fundcodeout");
		if (QuoteUtils.isEmptyString(fundCodeOut)) {
			showDialog2(941, "提示信息", "请选择转出代码", 3);
			return "";
		} else
			result += "母转看涨:\r\n转出代码:" + fundCodeOut + "\r\n";

		// 转出基金名称
		String fundnameOut = FormUtil.getFieldValue(this,
				"funddkry_muzhuanup_fundnameout");
		if (QuoteUtils.isEmptyString(fundnameOut))
			fundnameOut = "";
		result += "转出名称:" + fundnameOut + "\r\n";

		// 转入基金代码
		String fundCodeIn = FormUtil.getFieldValue(this,
				"funddkry_muzhuanup_fundcodein");
		if (QuoteUtils.isEmptyString(fundCodeIn)) {
			showDialog2(941, "提示信息", "请选择转入代码", 3);
			return "";
		} else
			result += "转入代码:" + fundCodeIn + "\r\n";

		// 转入基金名称
		String fundNameIn = FormUtil.getFieldValue(this,
				"funddkry_muzhuanup_fundnameint");
		if (QuoteUtils.isEmptyString(fundNameIn))
			fundNameIn = "";
		result += "转入名称:" + fundNameIn + "\r\n";

		// 转换数量
		String money = FormUtil.getFieldValue(this, "funddkry_muzhuanup_amount");
		int buyCount = QuoteUtils.parseIntOrDefault(money);
		if(QuoteUtils.isEmptyString(money))
		{
			showDialog2(941, "提示信息", "请输入转换数量", 3);
			return "";			
		}
		else if(buyCount <= 0)
		{
			showDialog2(941, "提示信息", "您输入的转换数量有误", 3);
			return "";			
		}
		result += "转换数量:" + money + "\r\n";

		return result;
	}

	/*
	 * (非 Javadoc) <p>Title: buildConvertDownSummary</p> <p>Description: 母转看跌</p>
	 */
	public String buildConvertDownSummary() {
		// Same steps as the up-conversion summary, using the down-conversion field tags and
		// labels.
		String result = "";
		// 转出基金代码
		String fundCodeOut = FormUtil.getFieldValue(this,
				"funddkry_muzhuandown_fundcodeout");
		if (QuoteUtils.isEmptyString(fundCodeOut)) {
			showDialog2(941, "提示信息", "请选择转出代码", 3);
			return "";
		} else
			result += "母转看跌:\r\n转出代码:" + fundCodeOut + "\r\n";

		// 转出基金名称
		String fundnameOut = FormUtil.getFieldValue(this,
				"funddkry_muzhuandown_fundnameout");
		if (QuoteUtils.isEmptyString(fundnameOut))
			fundnameOut = "";
		result += "转出名称:" + fundnameOut + "\r\n";

		// 转入基金代码
		String fundCodeIn = FormUtil.getFieldValue(this,
				"funddkry_muzhuandown_fundcodein");
		if (QuoteUtils.isEmptyString(fundCodeIn)) {
			showDialog2(941, "提示信息", "请选择转入代码", 3);
			return "";
		} else
			result += "转入代码:" + fundCodeIn + "\r\n";

		// 转入基金名称
		String fundNameIn = FormUtil.getFieldValue(this,
				"funddkry_muzhuandown_fundnameint");
		if (QuoteUtils.isEmptyString(fundNameIn))
			fundNameIn = "";
		result += "转入名称:" + fundNameIn + "\r\n";

		// 转换数量
		String money = FormUtil.getFieldValue(this, "funddkry_muzhuandown_amount");
		int buyCount = QuoteUtils.parseIntOrDefault(money);
		if(QuoteUtils.isEmptyString(money))
		{
			showDialog2(941, "提示信息", "请输入转换数量", 3);
			return "";			
		}
		else if(buyCount <= 0)
		{
			showDialog2(941, "提示信息", "您输入的转换数量有误", 3);
			return "";			
		}
		result += "转换数量:" + money + "\r\n";

		return result;
	}

	/**
	 * oper 为 23 时按页面代码发送对应的请求
	 */
	@Override
	public void onScrolled(int code, int oper) {
		// Only operation 23 sends anything. The code values are the same page ids that
		// confirmSubmit passes as the dialog id, so each page sends its own trade action.
		if (oper == 23) {
			switch (code) {
			case 0x1204:// 申购
				startPurchase();
				break;
			case 0x1205:// 赎回
				startRedeem();
				break;
			case 0x1206:// 母转看涨
				startConvertUp();
				break;
			case 0x1207:// 母转看跌
				startConvertDown();
				break;
			}
		}
	}

	/**
	 * Unlike requestData, none of the four senders checks busy before setting it. The flag is
	 * cleared in parse when the answer arrives.
	 */
	private void startPurchase() {
		busy = true;
		LinkRequest request = new LinkRequest(0x8b, 1, this);// 申购
		request.quiet = false;
		request.start();
	}

	private void startRedeem() {
		busy = true;
		LinkRequest request = new LinkRequest(0x8c, 1, this);// 赎回
		request.quiet = false;
		request.start();
	}

	private void startConvertUp() {
		busy = true;
		LinkRequest request = new LinkRequest(0x8f, 1, this);// 母转看涨
		request.quiet = false;
		request.start();
	}

	/**
	 * Uses the same action as startConvertUp; buildConvertRequest reads the down fields because
	 * the page id is 0x1207.
	 */
	private void startConvertDown() {
		busy = true;
		LinkRequest request = new LinkRequest(0x8f, 1, this);// 母转看跌
		request.quiet = false;
		request.start();
	}

	/**
	 * 数据改变时刷新当前页面
	 */
	@Override
	public void onDataChanged() {
		// 得到页面的导航数据
		state.title = QuoteUtils.readSetting("PARAM_TITLE", true);
		// A non-empty PARAM_TITLE setting takes priority. Otherwise the title falls back to the
		// operation name for the page id, and an unknown id keeps the empty setting value.
		if (QuoteUtils.isEmptyString(state.title))
			switch (state.pageId) {
			case 0x1204:// 申购
				state.title = "申购";
				break;
			case 0x1205:// 赎回
				state.title = "赎回";
				break;
			case 0x1206:// 母转看涨
				state.title = "母转看涨";
				break;
			case 0x1207:// 母转看跌
				state.title = "母转看跌";
				break;
			}
		// 设置标题栏
		setTitle();
	}

	/**
	 * 设置页面标题
	 */
	public void setTitle() {
		// Passes only the title, with both other arguments empty.
		openDialog(state.title, "", "");
	}

	/**
	 * 创建时加载首个基金代码控件的数据
	 */
	public void focusFirstField() {
		// Binds the first code field in mode 1, which sends the fund list query when fundRows is
		// empty. It must run after buildForm, because findViewWithTag finds nothing before the
		// form exists.
		switch (state.pageId) {
		case 0x1204:// 申购
			bindField(findViewWithTag("funddkry_shengou_fundcode"), 1, "");
			break;
		case 0x1205:// 赎回
			bindField(findViewWithTag("funddkry_shuhui_fundcode"), 1, "");
			break;
		case 0x1206:// 母转看涨
			bindField(
					findViewWithTag("funddkry_muzhuanup_fundcodeout"),
					1, "");
			break;
		case 0x1207:// 母转看跌
			bindField(
					findViewWithTag("funddkry_muzhuandown_fundcodeout"),
					1, "");
			break;
		}
	}

	/**
	 * 按控件 tag 处理字段。mode 1: 列表为空时请求数据；mode 2: 回写控件内容。
	 * 
	 * @param view
	 * @param mode
	 * @param text
	 */
	public void bindField(View view, int mode, String text) {
		// Missing views and views without a string tag are ignored, so callers can pass tags that
		// the current page does not contain.
		if (view == null)
			return;

		String tag_name = (String) view.getTag();

		if (QuoteUtils.isEmptyString(tag_name))
			return;

		// 查询基金代码
		if (tag_name.equals("funddkry_shengou_fundcode")) {
			// 写入
			if (mode == 1) {
				// 如果要下载
				if (fundRows == null || fundRows.size() <= 0) {
					// The tag is recorded so requestData knows which query to send; if fundRows
					// already has rows, mode 1 does nothing.
					pendingFieldTag = tag_name;

					requestData(false);
				}
			} else if (mode == 2) {
				// The spinner is filled only when there are rows, so an empty list leaves the old
				// adapter in place.
				if (view instanceof tztSpinner && fundRows != null
						&& fundRows.size() > 0) {
					ArrayAdapter adapter = new ArrayAdapter(
							AppController.currentActivity,
							android.R.layout.simple_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					for (int index = 0; index < fundRows.size(); index++) {
						// Only the code (element 0) is shown in the spinner; the matching name
						// field reads element 1 at the same index.
						adapter.add(((String[]) fundRows.get(index))[0]);
					}

					((tztSpinner) view).setAdapter(adapter);

					((tztSpinner) view).setSelection(fundIndex);

					((tztSpinner) view)
							.setOnItemSelectedListener(fundSelectListener);

					return;
				}
			}
		} else if (tag_name.equals("funddkry_shuhui_fundcode")) {
			// 写入
			if (mode == 1) {
				// 如果要下载
				if (fundRows == null || fundRows.size() <= 0) {
					pendingFieldTag = tag_name;

					requestData(false);
				}
			} else if (mode == 2) {
				if (view instanceof tztSpinner && fundRows != null
						&& fundRows.size() > 0) {
					ArrayAdapter adapter = new ArrayAdapter(
							AppController.currentActivity,
							android.R.layout.simple_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					for (int index = 0; index < fundRows.size(); index++) {
						adapter.add(((String[]) fundRows.get(index))[0]);
					}

					((tztSpinner) view).setAdapter(adapter);

					((tztSpinner) view).setSelection(fundIndex);

					((tztSpinner) view)
							.setOnItemSelectedListener(fundSelectListener);

					return;
				}
			}
		} else if (tag_name.equals("funddkry_muzhuanup_fundcodeout")) {
			// 写入
			if (mode == 1) {
				// 如果要下载
				if (fundRows == null || fundRows.size() <= 0) {
					pendingFieldTag = tag_name;

					requestData(false);
				}
			} else if (mode == 2) {
				if (view instanceof tztSpinner && fundRows != null
						&& fundRows.size() > 0) {
					ArrayAdapter adapter = new ArrayAdapter(
							AppController.currentActivity,
							android.R.layout.simple_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					for (int index = 0; index < fundRows.size(); index++) {
						adapter.add(((String[]) fundRows.get(index))[0]);
					}

					((tztSpinner) view).setAdapter(adapter);

					((tztSpinner) view).setSelection(fundIndex);

					((tztSpinner) view)
							.setOnItemSelectedListener(fundSelectListener);

					return;
				}
			}
		} else if (tag_name.equals("funddkry_muzhuandown_fundcodeout")) {
			// 写入
			if (mode == 1) {
				// 如果要下载
				if (fundRows == null || fundRows.size() <= 0) {
					pendingFieldTag = tag_name;

					requestData(false);
				}
			} else if (mode == 2) {
				if (view instanceof tztSpinner && fundRows != null
						&& fundRows.size() > 0) {
					ArrayAdapter adapter = new ArrayAdapter(
							AppController.currentActivity,
							android.R.layout.simple_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					for (int index = 0; index < fundRows.size(); index++) {
						adapter.add(((String[]) fundRows.get(index))[0]);
					}

					((tztSpinner) view).setAdapter(adapter);

					((tztSpinner) view).setSelection(fundIndex);

					((tztSpinner) view)
							.setOnItemSelectedListener(fundSelectListener);

					return;
				}
			}
		}
		// 只读
		else if (tag_name.equals("funddkry_shengou_fundname")) {
			// 写入
			if (mode == 2) {
				// 基金名称
				if (fundRows != null && fundRows.size() > 0) {
					// The range check matters because fundIndex is -1 whenever the last list parse
					// kept no rows.
					if (fundIndex >= 0 && fundIndex < fundRows.size())
						FormUtil.setFieldValue(this, tag_name,
								((String[]) fundRows.get(fundIndex))[1]);
				}
			}
		} else if (tag_name.equals("funddkry_shuhui_fundname")) {
			// 写入
			if (mode == 2) {
				// 基金名称
				if (fundRows != null && fundRows.size() > 0) {
					if (fundIndex >= 0 && fundIndex < fundRows.size())
						FormUtil.setFieldValue(this, tag_name,
								((String[]) fundRows.get(fundIndex))[1]);
				}
			}
		} else if (tag_name.equals("funddkry_muzhuandown_fundnameout")) {
			// 写入
			if (mode == 2) {
				// 清空以前可用数量
				canUseCount = "";
				// The stored count is cleared first, so the nested call on the count field finds
				// it empty and sends a holdings query for the outgoing code currently shown. If
				// the order were reversed, the count of the previous fund would be written
				// instead.
				bindField(
						findViewWithTag("funddkry_muzhuandown_canusecount"),
						2, "");
				// 基金名称
				if (fundRows != null && fundRows.size() > 0) {
					if (fundIndex >= 0 && fundIndex < fundRows.size())
						FormUtil.setFieldValue(this, tag_name,
								((String[]) fundRows.get(fundIndex))[1]);
				}
			}
		} else if (tag_name.equals("funddkry_muzhuanup_fundnameout")) {
			// 写入
			if (mode == 2) {
				// 清空以前可用数量
				canUseCount = "";
				bindField(
						findViewWithTag("funddkry_muzhuanup_canusecount"),
						2, "");
				// 基金名称
				if (fundRows != null && fundRows.size() > 0) {
					if (fundIndex >= 0 && fundIndex < fundRows.size())
						FormUtil.setFieldValue(this, tag_name,
								((String[]) fundRows.get(fundIndex))[1]);
				}
			}
		} else if (tag_name.equals("funddkry_muzhuanup_canusecount")) {
			// A stored count is written into the field. An empty one starts a holdings query
			// instead, and the answer comes back through parse and onSelect.
			if (mode == 2) {
				// 可用份额，为空时重新查询
				if (!QuoteUtils.isEmptyString(canUseCount))
					FormUtil.setFieldValue(this, tag_name, canUseCount);
				else {
					// The code is read at request time, so parseFundList matches against the fund
					// selected when the query was sent.
					lastFundCode = FormUtil
							.getFieldValue(this, "funddkry_muzhuanup_fundcodeout");
					canUseCount = "";
					pendingFieldTag = tag_name;
					requestData(false);
				}
			}
		} else if (tag_name.equals("funddkry_muzhuandown_canusecount")) {
			if (mode == 2) {
				// 可用份额，为空时重新查询
				if (!QuoteUtils.isEmptyString(canUseCount))
					FormUtil.setFieldValue(this, tag_name, canUseCount);
				else {
					lastFundCode = FormUtil
							.getFieldValue(this, "funddkry_muzhuandown_fundcodeout");
					canUseCount = "";
					pendingFieldTag = tag_name;
					requestData(false);
				}
			}
		} else if (tag_name.equals("funddkry_muzhuanup_fundcodein")) {
			// 写入
			if (mode == 2) {
				// Same as the outgoing spinner, but filled from convertRows and positioned at
				// convertIndex.
				if (view instanceof tztSpinner && convertRows != null
						&& convertRows.size() > 0) {
					ArrayAdapter adapter = new ArrayAdapter(
							AppController.currentActivity,
							android.R.layout.simple_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					for (int index = 0; index < convertRows.size(); index++) {
						adapter.add(((String[]) convertRows.get(index))[0]);
					}

					((tztSpinner) view).setAdapter(adapter);

					((tztSpinner) view).setSelection(convertIndex);

					((tztSpinner) view)
							.setOnItemSelectedListener(convertSelectListener);

					return;
				}
			}
		} else if (tag_name.equals("funddkry_muzhuandown_fundcodein")) {
			// 写入
			if (mode == 2) {
				if (view instanceof tztSpinner && convertRows != null
						&& convertRows.size() > 0) {
					ArrayAdapter adapter = new ArrayAdapter(
							AppController.currentActivity,
							android.R.layout.simple_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					for (int index = 0; index < convertRows.size(); index++) {
						adapter.add(((String[]) convertRows.get(index))[0]);
					}

					((tztSpinner) view).setAdapter(adapter);

					((tztSpinner) view).setSelection(convertIndex);

					((tztSpinner) view)
							.setOnItemSelectedListener(convertSelectListener);

					return;
				}
			}
		} else if (tag_name.equals("funddkry_muzhuanup_fundnameint")) {
			// 写入
			if (mode == 2) {
				// 基金名称
				if (convertRows != null && convertRows.size() > 0) {
					// Writes the incoming fund name only when convertIndex points at an existing
					// row.
					if (convertIndex >= 0 && convertIndex < convertRows.size())
						FormUtil.setFieldValue(this, tag_name,
								((String[]) convertRows.get(convertIndex))[1]);
				}
			}
		} else if (tag_name.equals("funddkry_muzhuandown_fundnameint")) {
			// 写入
			if (mode == 2) {
				// 基金名称
				if (convertRows != null && convertRows.size() > 0) {
					if (convertIndex >= 0 && convertIndex < convertRows.size())
						FormUtil.setFieldValue(this, tag_name,
								((String[]) convertRows.get(convertIndex))[1]);
				}
			}
		}
		// 编辑框
		else if (tag_name.equals("funddkry_shengou_amount")) {
			// 写入
			if (mode == 2) {
				// 清空
				FormUtil.setFieldValue(this, tag_name, "");
			}
		} else if (tag_name.equals("funddkry_shuhui_amount")) {
			// 写入
			if (mode == 2) {
				// 清空
				FormUtil.setFieldValue(this, tag_name, "");
			}
		} else if (tag_name.equals("funddkry_muzhuanup_amount")) {
			// 写入
			if (mode == 2) {
				// 清空
				FormUtil.setFieldValue(this, tag_name, "");
			}
		} else if (tag_name.equals("funddkry_muzhuandown_amount")) {
			// 写入
			if (mode == 2) {
				// 清空
				FormUtil.setFieldValue(this, tag_name, "");
			}
		}
	}

}
