/*
 * Runs the collateral transfer form for page 4026. The user picks a direction, types a
 * six-character code, chooses accounts and a quantity, then confirms to send action 430. Lookups
 * chain through server round trips: the code query (428 or 429) fills the credit accounts and
 * leads to the ordinary-account query (151), whose result leads to the available-amount query (117
 * or 403). requestData picks the action from pendingTag and direction, serialize routes it to a
 * builder that sets request parameters, parse stores the answer, and onSelect copies results into
 * the form and starts the next step.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.MessageDialog;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.layout.TradeFundBase;
import com.landavan.android.simple.layout.FormUtil;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.LinkedList;

// 担保品划转页面
public class CollateralTransferPage extends TradeFundBase {
	/**
	 * Tag of the field whose query requestData should send; it is read only while the request
	 * is being built.
	 */
	private String pendingTag = ""; // 待完成任务的tag  
	
	/**
	 * Copied from the code field by applyFieldAction, sent as StockCode in the 428/429 and 430
	 * requests, matched against rows of the 117 answer, and compared by CodeTextWatcher2 to skip
	 * repeat lookups.
	 */
	String stockCode2 = "";
	
	private int selectMode = 1; // 0:信用账号；1：普通账号;
	private TextView titleView5;
	
	
	/**
	 * Set by SpinnerSelectListener to position plus one, so -1 means nothing chosen yet;
	 * requestData starts the code or amount query only for 1 or 2.
	 */
	public int direction = -1; // 划转方向，下拉列表位置加1
	
	// 对应api返回
	private String availableFunds = "";
	/**
	 * availableFunds and costPrice are reset to "0" and refilled by parseHoldingGrid from the row
	 * matching stockCode2; costPrice goes out with the transfer order.
	 */
	private String costPrice = "";
	
	/**
	 * Entries are String[] rows. shareholderAccounts rows have columns 0 and 1 swapped by
	 * onSelect(151), and column 1 is shown and sent as PWTACCOUNT; creditAccounts rows come
	 * unchanged from the 428/429 answer, with column 0 sent as WTAccount and column 1 as
	 * WTAccountType.
	 */
	private LinkedList shareholderAccounts = new LinkedList(); // 普通账户列表
	private LinkedList creditAccounts = new LinkedList();      // 信用账户列表
	
	// 选中的普通账户、信用账户和划转方向在列表中的位置
	int normalAccountIndex = 0;
	/**
	 * Set from the picker choice in isKeyAllowed and reset to 0 whenever the matching list is
	 * refilled.
	 */
	int creditAccountIndex = 0;
	int directionIndex = 0;
	
	// 下拉列表监听器
	public AdapterView.OnItemSelectedListener itemSelectedListener = new SpinnerSelectListener(this);
	
	// 事件监听器
	private View.OnClickListener clickListener = new ViewClickListener(this);
	
	/**
	 * onDataChanged runs first so state.title is set before onShow builds the title view and wires
	 * the form fields.
	 */
	public CollateralTransferPage(Activity activity, View view, int nPageID, PageConfig config) {
		super(activity, view, nPageID, config);
		this.state.pageId = nPageID;
		onDataChanged();
		onShow();
	}

	@Override
	public void loadCommonButtons() {
		String buttonBar = "";
		
		switch(this.state.pageId){
		case 4026:
			buttonBar = "traderzrqzhijietomoneybar";
			break;
		default:
			break;
		}
		
		FormUtil.loadToolbar(this, buttonBar, 6);
	}
	
	//  送出委托请求，通用
	private void sendSubmitRequest(){
		// Reached from onScrolled once the page 4026 confirmation reports flag 23;
		// buildCreditOrderParams fills the 430 request and onOrderSuccess handles the answer.
		requestPending = true; 
		LinkRequest linkRequest = new LinkRequest(430, 1, this, 1);
		linkRequest.quiet = true;
		linkRequest.start();
	}
	
	// 根据待完成任务的tag发送查询请求
	@Override
	public void requestData(boolean showBusy) {
		// Mapping: the ordinary-account tag sends 151; the code tag sends 429 for direction 1 or
		// 428 for direction 2; the available-amount tag sends 117 for direction 1 or 403 for
		// direction 2. Any other tag or direction leaves linkRequest null, so nothing starts
		// although requestPending is set.
		LinkRequest linkRequest = null;
		this.requestPending = true;
		if (pendingTag.equals("tzttraderzrq_danbaohuazhuan_putongzhanghu")) {
			linkRequest = new  LinkRequest(151, 1, this);
		} else if (pendingTag.equals("tzttraderzrq_danbaohuazhuan_code")) {
			if(direction == 1){
				linkRequest = new  LinkRequest(429, 1, this, 1);
		
			}else if(direction == 2){
				linkRequest = new  LinkRequest(428, 1, this, 1);
			}
		} else if (pendingTag.equals("tzttraderzrq_danbaohuazhuan_keyongjine")) {
			if(direction == 1){
				linkRequest = new LinkRequest(117, 1, this);
			}else if(direction == 2){
				linkRequest = new LinkRequest(403, 1, this, 1);
			}
		}
		
		if (linkRequest != null) {
			linkRequest.quiet = !showBusy;
			linkRequest.start();
		}
	}

	@Override
	public byte[] serialize(LinkRequest req) {
		// 117 and 122 share the fund-query parameters, and 428/429 share buildOrderParams, which
		// tells buy from sell by req.action.
		byte[] data;
		switch (req.action){ 
		case 117:
		case 122: data = buildFundQuery(req);break; // 资金查询
		case 151: data = parseAccountGrid(req);break;   //股东账户查询(全量)
		case 403: data = buildHoldingQuery(req);break; // 持仓查询
		case 428:
		case 429:
			data = buildOrderParams(req);
			break;
		case 430: data = buildCreditOrderParams(req);break;		// 担保品划转
		default:
			data = null;
			break;
		}

		return data;
	}
	
	// 担保品划转下单
	@Override
	public byte[] buildCreditOrderParams(LinkRequest req)
	{
		// Uses state gathered earlier: stockCode2, the chosen credit row, volumeText from
		// onRefreshNewest and costPrice from the last 117 answer.
		String Direction = "";
		
		try {
			req.onIdle();
			
			req.setParam("Account", AppController.pendingRequest.fundAccount); 
			req.setParam("StockCode",  stockCode2); // 证券代码
			req.setParam("WTAccount", ((String[])creditAccounts.get(creditAccountIndex))[0]); // 股东账号
			req.setParam("WTAccountType", ((String[])creditAccounts.get(creditAccountIndex))[1]); // 股东账号类型
			// direction 1 gives "1"; 2 and any other value, including -1, give "2".
			Direction = direction == 1? "1" : "2";
			req.setParam("Direction",  Direction); // 委托方向
			req.setParam("Volume", volumeText); // 委托数量
			req.setParam("costprice",  costPrice); //成本价
					
			// In accountMode 0 the order also carries column 1 of the chosen ordinary row, which
			// after the swap in onSelect(151) is that row's original column 0.
			if(AppController.appState.accountMode == 0){
				req.setParam("PFUNDACCOUNT", AppController.pendingRequest.fundAccount);// 资金账号
				req.setParam("PWTACCOUNT",((String[]) shareholderAccounts.get(normalAccountIndex))[1]);
				
				if (AppController.tradeAccount != null) {
					req.setParam("Lead", AppController.tradeAccount.leadId);
				}
			}
			
		}catch(Exception ex) {
			// An empty account list makes LinkedList.get throw IndexOutOfBoundsException; it is
			// logged here and parameters set before it stay on req.
			Logger.error("error", Logger.getStackTrace(ex));
		}
			
		return null;
	}
	
	// 资金查询
	public byte[] buildFundQuery(LinkRequest req) {
		try {
			req.onIdle();

			req.setParam("StartPos", "0");
			req.setParam("MaxCount", "100");
		}catch(Exception ex) {
			Logger.error("error", Logger.getStackTrace(ex));
		}
			
		return null;		
	}
	

	
	// 判断是否可下单
	@Override
	protected byte[] buildOrderParams(LinkRequest req)
	{
		// This local shadows the field and holds the trade side: 428 gives "B" plus creditfund
		// "1", 429 gives "S". Because requestData maps direction 1 to 429, spinner position 0
		// queries as "S" and position 1 as "B".
		String direction = "S";
		try {
			req.onIdle();
			
			req.setParam("StartPos", "0");
			req.setParam("MaxCount", "10");
			
			req.setParam("StockCode", stockCode2); // 证券代码
			
			req.setParam("WTACCOUNT", "");  //股东账号
			req.setParam("WTACCOUNTTYPE", "");  //股东账号类型
			
			switch(req.action){
			case 428: // 买
				direction = "B";
				req.setParam("creditfund", "1");
				break;
			case 429: // 卖
				direction = "S";
				break;
			default:
				break;
			}
			
			req.setParam("CREDITTYPE",  "0"); 
			req.setParam("Price", "");
			
			req.setParam("Direction", direction); 
			
			req.setParam("NeedCheck", "0");
			
			req.setParam("pricetype", "0");
		}catch(Exception ex) {
			Logger.error("error", Logger.getStackTrace(ex));
		}
			
		return null;		
	}
	
	// 查询普通股东账号(全量)及名称
	private byte[] parseAccountGrid(LinkRequest req) {
		// StockCode here comes from the inherited stockCode field, not stockCode2.
		try {
			req.onIdle();
			req.setParam("StartPos", "0"); 
			req.setParam("MaxCount", "100");
			req.setParam("StockCode", stockCode);  // 证券代码
			req.setParam("NeedCheck", "0");		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}
	
	// 处理服务器传回的数据	
	@Override
	public synchronized void parse(LinkRequest linkRequest) {
		// 117 goes to parseHoldingGrid, 151 to parseLatestPrice and 122 to buildCreditQuery, each
		// ending in the inherited parseAccountRows. applyRequest and reset run for every action,
		// and an exception from reset is only logged.
		switch (linkRequest.action) {
		case 117: // 资金查询
			parseHoldingGrid(linkRequest);
			break;
		case 122:
			buildCreditQuery(linkRequest);
			break;
		case 151: // 股东账号
			parseLatestPrice(linkRequest); 
			break;
		case 403: // 持仓查询
			parseStockGrid(linkRequest);
			break;
		case 428:
		case 429: // 股票信息
			parseStockInfo(linkRequest);
			break;
		case 430: // 担保品划转提交
			onOrderSuccess(linkRequest);
			break;
		default:
			break;
		}
		
		applyRequest(linkRequest); // 如果有错误信息，显示错误信息
		
		try {
			reset();
		} catch (Exception ex) {
			Logger.info("system", "initData Error");
			ex.printStackTrace();
		}
	}
		
	// 查询普通股东账号
	private boolean parseLatestPrice(LinkRequest linkRequest) {
		
		return parseAccountRows(linkRequest); // 调用父类方法处理服务器返回数据
	}
	
	// 查询资金列表，取当前代码对应的可用值和成本价
	private boolean parseHoldingGrid(LinkRequest linkRequest) {
		
		// 获得返回列的位置
		int nStockIdx = linkRequest.answer.getInt("StockIndex", -1); // 证券代码
		// Column positions come from the answer; a negative kyindex or KeepPriceIndex is skipped
		// by the checks below, leaving that value "0".
		int nAvlQtyIdx = linkRequest.answer.getInt("kyindex"); // 可用
		int nKProfitIdx = linkRequest.answer.getInt("KeepPriceIndex"); // 保本价,成本价
		
		// 初始化资金,对应api返回
		availableFunds = "0";
		costPrice = "0";
		
		boolean b = parseAccountRows(linkRequest); 		// 调用父类方法解析数据
		
		if (accountRows != null && accountRows.length > 0) {
			for(int i=0;i<accountRows.length;i++){
				// Only the first matching row counts; with stockCode2 "123456" and rows for
				// "111111" then "123456", the second row supplies both values.
				if(accountRows[i][nStockIdx].equals(stockCode2)){ // 查询代码一致
					if (nAvlQtyIdx >= 0) availableFunds = accountRows[i][nAvlQtyIdx];
					if (nKProfitIdx >= 0) costPrice = accountRows[i][nKProfitIdx];
					return b;
				}
			}
		} else {
			availableFunds = "0";
			costPrice = "0";
		}
		
		return b;
	}
	
	// 清空普通账号列表后解析数据
	protected boolean buildCreditQuery(LinkRequest linkRequest) {
		
		if(shareholderAccounts != null)
		{
			shareholderAccounts.clear();
		}
		return parseAccountRows(linkRequest); 		// 调用父类方法解析数据
	}
	
	@Override
	public void onSelect(int action) {
		// Each case copies stored results into the form and then starts the next lookup, so a
		// 428/429 answer leads to 151 and a 151 answer to 117 or 403.
		switch (action) {
		case 117: // 资金查询
		case 403: // 持仓查询
			String value = "";
			switch(this.state.pageId) {
			case 4026:
				switch(action) {
				case 117:
					value = availableFunds;
					break;
				case 403:
					// 403 shows the inherited matchedQuantity instead of availableFunds;
					// applyFieldAction formats either one with two decimals.
					value = matchedQuantity;
					break;
				default:
					break;
				}
				applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_keyongjine"), 2, value);
				break;
			default:
				break;
			}
			break;
		case 428: // 查询信息(买)
		case 429: // 查询信息(卖)
			switch(this.state.pageId) {
			case 4026:
				// creditAccounts is replaced only when the answer has rows; an empty answer keeps
				// the previous list and index.
				if (accountRows != null && accountRows.length > 0) {
					creditAccounts.clear();
					creditAccountIndex = 0;
					for(int i=0; i<accountRows.length; i++) {
						creditAccounts.add(accountRows[i]);
					}
				}
				if (creditAccounts != null && creditAccounts.size() > 0)
				{
					applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_xingyongzhanghu"), 2, ((String[])creditAccounts.getFirst())[0]);
				}
				applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_name"), 2, this.stockName);
				// Emptying this list makes the following call query 151, since applyFieldAction
				// queries only when the list is empty and stockCode2 is set.
				shareholderAccounts.clear();
				applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_putongzhanghu"), 1, ""); // 查询股东账号
				break;
			default:
				break;
			}
			
			break;
		case 151: // 查询普通股东账号 
			switch(this.state.pageId) {
			case 4026:
				if (this.shareholderAccounts != null) {
					shareholderAccounts.clear();
				}
				normalAccountIndex = 0;
				
				if (accountRows != null && accountRows.length > 0) {
					for(int i=0; i<accountRows.length; i++) {
						// The swap is done in place, so a row [a, b] is stored as [b, a] and
						// column 1 then holds a.
						String sTemp = accountRows[i][0];
						accountRows[i][0] = accountRows[i][1];
						accountRows[i][1] = sTemp;
						
						shareholderAccounts.add(accountRows[i]);
					}
				}
				
				if (shareholderAccounts != null && shareholderAccounts.size() > 0)
				{
					applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_putongzhanghu"), 2, ((String[])shareholderAccounts.getFirst())[1]);
				}
				applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_keyongjine"), 1, ""); // 查询可用
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCommand(KeyButton button) {
		 
		switch(button.value) {
		case 1104:
			onRefreshNewest();
			break;
		
		default:
			super.onCommand(button);
			break;
		}
	}
	
	// 校验输入并弹出委托确认框
	public void onRefreshNewest() {
		// Checks stop at the first failure with a dialog: numeric quantity, a code of at least six
		// characters, a non-empty name, and creditAccountIndex inside creditAccounts. On success
		// volumeText keeps the quantity and a confirmation dialog with id pageId opens; the order
		// goes out only from onScrolled.
		String stock = "";
		String msg = "";
		String nMaxValue = "";
		String name = "";
		
		switch(this.state.pageId) {
		case 4026:
			name = "过户数量";
			stock = FormUtil.getFieldValue(this, "tzttraderzrq_danbaohuazhuan_code");
			msg = FormUtil.getFieldValue(this, "tzttraderzrq_danbaohuazhuan_name");
			nMaxValue = FormUtil.getFieldValue(this, "tzttraderzrq_danbaohuazhuan_count");
			
			
			// 数量为数字
			if (!com.landavan.android.simple.app.QuoteUtils.isNumeric(nMaxValue)) {
				showDialog2(941, "提示信息", "请输入" + name, 3);
				return;
			}
			
			// 代码为6位
			if (com.landavan.android.simple.app.QuoteUtils.isEmptyString(stock) || stock.length() < 6) {
				showDialog2(941, "提示信息", "输入证券代码有误", 3);
				return;
			} else if (com.landavan.android.simple.app.QuoteUtils.isEmptyString(msg)) {
				showDialog2(941, "提示信息", "证券名称有误", 3);
				return;
			}
			if (creditAccounts == null || creditAccountIndex >= creditAccounts.size()) {
				showDialog2(941, "提示信息", "信用账号有误", 3);
				return;
			}
			this.volumeText = nMaxValue;
			break;
		default:
			break;
		}
		
		msg = "证券代码:"+stock+ "\r\n"
			+ "证券名称:"+msg+ "\r\n"
			+ name + ":"+nMaxValue + "\r\n" +
			"是否同意发出该笔委托?";
					
		if (!com.landavan.android.simple.app.QuoteUtils.isEmptyString(msg)) {
			showDialog2(state.pageId, "提示信息", msg,0);
		}

	}

		
	@Override
	public void onScrolled(int type, int flag) {
		// 936 is the account picker, whose flag is used as the row index; for the page 4026
		// confirmation, flag 23 sends the order.
		if (type == 936) {
			isKeyAllowed(flag); // 选择账户
			
		} else if(flag == 23){			
			switch(type) {
			case 4026:				
				sendSubmitRequest(); // 发送委托请求
				break;
			default:
				break;
			}
			
		}
	}

	
	// 选择账户
	public void isKeyAllowed(int type) {
		// selectMode, set by showAccountPicker, says which list the index belongs to; the field
		// shows the same column the picker listed (1 ordinary, 0 credit).
		if (this.selectMode == 1) { // 普通账户
			this.normalAccountIndex = type;
			applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_putongzhanghu"), 2, ((String[])shareholderAccounts.get(this.normalAccountIndex))[1]);
		} else if (this.selectMode == 0) { // 信用账号
			this.creditAccountIndex = type;
			applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_xingyongzhanghu"), 2, ((String[])creditAccounts.get(this.creditAccountIndex))[0]);
		}
	}
	
	@Override
	public void onShow() {
		// setupFieldModes must run after buildForm, because it finds the fields by tag.
		removeAllViews();
		
		// 标题页面
		titleView5 = createTitleView(state.title);		
		
		// 每页的面板
		FormUtil.buildForm(this, "",this.state.pageId, globals);
		
		 //按钮
		loadCommonButtons();
		
		// 根据页面不同设置显示形式
		setupFieldModes();
	}

	// 设置字段状态
	public void setupFieldModes()
	{
		// Action 1 fills the direction spinner; action 3 puts the click listener on both account
		// fields and the length filter and text watcher on the code field.
		switch(this.state.pageId) {
		case 4026: 
			applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_fangxiang"), 1, "");
			applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_putongzhanghu"), 3, "");
			applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_xingyongzhanghu"), 3, "");
			applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_code"), 3, "");
			break;
		default:
			break;
		}
	}
	
	// 输入框改变
	@Override
	public void addTextWatcher(final tztEditText wView) {
		wView.addTextChangedListener(new CodeTextWatcher2(this, wView));
	}

	
	@Override
	public void onEnd() {
		// Emptying both lists and stockCode2 makes the next full code query from scratch; until
		// then the ordinary-account picker has nothing to list.
		shareholderAccounts.clear();
		creditAccounts.clear();
		stockCode2 = "";
		clearAccountFields(false);
	}
	
	// 清空账户信息
	private void clearAccountFields(boolean isOK)
	{
		applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_putongzhanghu"), 2, "");
		applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_xingyongzhanghu"), 2, "");
		applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_name"), 2, "");
		applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_keyongjine"), 2, "");
		applyFieldAction(findViewWithTag("tzttraderzrq_danbaohuazhuan_count"), 2, "");		
	}
	
	@Override
	public void onDataChanged() {
		switch(this.state.pageId)
		{
		case 4026:
			this.state.title = "担保品划转";
			break;
		default:
			break;
		}
		refreshTitle();
	}

	@Override
	public void refreshTitle(){
		openDialog(state.title, "", "");
	}
	
	// 弹出账户选择窗
	private void showAccountPicker(String title, LinkedList accounts, int index) { // 账号标题(普通，信用)
		
		// Lists column index of every row, stores index in selectMode for isKeyAllowed, and passes
		// 936, the value onScrolled checks for the choice. A null or empty list opens nothing and
		// leaves selectMode unchanged.
		if (title == null) {
			title = "";
		}
		
		if (accounts != null && accounts.size() > 0) {
			this.selectMode = index; // 0.信用账号；1，普通账号
			
			String[] items = new String[accounts.size()];
			for(int i=0; i<accounts.size(); i++) {
				String str[] = (String[])accounts.get(i);
				items[i] = str[index];
			}
			new MessageDialog(AppController.currentActivity, this, 936, "选择" + title, items);
			AppController.clearPendingResult();
			return;
		}
	}
	
	//为控件设置参数
	public void applyFieldAction(View view, int action, String value) {
		// Action 1 populates or queries, 2 writes value into the field, 3 attaches listeners or
		// filters; a null view, empty or unknown tag, or unhandled action does nothing.
		if (null != view) {
			String strTag = (String) view.getTag();
			if (com.landavan.android.simple.app.QuoteUtils.isEmptyString(strTag)) return;
			
			if (strTag.equals("tzttraderzrq_danbaohuazhuan_fangxiang")) { // 方向
				if (action == 1) {
					ArrayList list = new ArrayList();
					// Entries split on "|", and only the part before the first "," of each becomes
					// a label; position p later becomes direction p+1.
					String[] items = QuoteUtils.split2(FormUtil.getConfigString("tzttraderzrq_danbaohuazhuan_value"),"|");
					if (items != null && items.length > 0) {
						for (int i = 0; i < items.length; i++) {
							list.add(QuoteUtils.split2(items[i], ",")[0]);
						}
					}
					
					if (view instanceof Spinner) {
						ArrayAdapter adapter = new ArrayAdapter(AppController.currentActivity,android.R.layout.simple_spinner_item, list);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						this.directionIndex = 0; // 默认第一项
						((Spinner)view).setSelection(this.directionIndex);
						((Spinner)view).setOnItemSelectedListener(itemSelectedListener);
						((Spinner)view).setAdapter(adapter);
					}
				
				} else if (action == 2) {
					FormUtil.setFieldValue(this, strTag, value);
				}
			} else if (strTag.equals("tzttraderzrq_danbaohuazhuan_putongzhanghu")) { // 普通账户代码
				if (action == 1) { // 查询普通账户			
					// With no code set the empty list makes showAccountPicker do nothing; with a
					// code and no accounts the 151 query runs first.
					if ((shareholderAccounts != null && shareholderAccounts.size() >= 1) || QuoteUtils.isEmptyString(stockCode2))
					{
						showAccountPicker("普通账号", shareholderAccounts, 1);
					} else
					{
						this.pendingTag = strTag;
						requestData(false); // 查询普通账号
						// Safe to clear right away, because requestData reads the tag
						// synchronously.
						this.pendingTag = "";
					}
				} else if (action == 2) { 
						FormUtil.setFieldValue(this, strTag, value);
				} else if (action == 3){
					view.setOnClickListener(clickListener);
				}
			} else if (strTag.equals("tzttraderzrq_danbaohuazhuan_xingyongzhanghu")) { // 信用账户
				
				if (action == 1) {
					if (creditAccounts == null || creditAccounts.size() < 1) {
						this.pendingTag = strTag;
						requestData(false); //查询信用账号
					} else {
						showAccountPicker("信用账号", creditAccounts, 0);	
					}
				} else if (action == 2) {	// 赋值				
					FormUtil.setFieldValue(this, strTag, value);
						
				} else if (action == 3){
					view.setOnClickListener(clickListener);
				}
			} else if (strTag.equals("tzttraderzrq_danbaohuazhuan_code")) { //证券代码
				if (action == 1) { // 输入代码时调用					
					// Copied even when shorter than six characters, but only a six-character code
					// starts the 428/429 query.
					stockCode2 = FormUtil.getFieldValue(this, strTag);
					this.pendingTag = strTag;
					if (stockCode2.length() == 6)
					{
						requestData(false); // 查询信息
					} 
				} else if (action == 2) { 
						FormUtil.setFieldValue(this, strTag, value);
				} else if (action == 3) {
					InputFilter[] filters = { new InputFilter.LengthFilter(6) }; 
					((EditText)view).setFilters(filters);
					// 输入事件监听
					addTextWatcher((tztEditText)view);
					
				}		
			} else if (strTag.equals("tzttraderzrq_danbaohuazhuan_name")) { // 证券名称
				if (action == 2) { 
					FormUtil.setFieldValue(this, strTag, value);
				}
			} else if (strTag.equals("tzttraderzrq_danbaohuazhuan_keyongjine")) { // 可用
				if (action == 1) { // 查询可用			
					this.pendingTag = strTag;
					requestData(false); // 查询
				} else if (action == 2) { // 赋值
					FormUtil.setFieldValue(this, strTag, formatAmount(value, 2)); // 处理为金额,2位小数
				}
			} else if (strTag.equals("tzttraderzrq_danbaohuazhuan_count")) { // 过户数量
				if (action == 2) { 
					FormUtil.setFieldValue(this, strTag, value);
				}
			} 
		}
	}
}
