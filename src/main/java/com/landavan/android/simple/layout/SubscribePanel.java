/*
 * Drives a fund subscription form of one of two kinds, kept in state.columnCount: 4252 (cash) or
 * 4253 (stock). requestData picks a LinkRequest action: 521 places the order, 523 loads fund
 * details and 524 loads the stock list. serialize fills the request's parameters, and parse writes
 * the answer back into the form and refreshes it. Submitting opens a confirmation dialog whose
 * result reaches onScrolled, which sends the order.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

public class SubscribePanel extends LayoutBase {
	/**
	 * Last typed or server-returned fund code; while it is empty, requestData and submitOrder send
	 * nothing.
	 */
	protected String fundCode = "";
	protected String fundName = "";
	protected String price = "";
	protected String minVolume = "";
	protected String maxVolume = "";
	protected String count = "";
	/**
	 * Column positions in each stock row, read from the 524 answer; -1 when the answer lacks the
	 * key.
	 */
	protected int stockIndex = 0, stockNameIndex = 0, accountIndex = 0;
	protected int marketIndex = 0, stockNumIndex = 0;
	
	/**
	 * One chooser label per stock row; null means the list must be fetched again.
	 */
	public String [] stockItems;
	/**
	 * Account rows from the 523 answer with the header dropped; column 0 is the account and column
	 * 1 its type.
	 */
	public String [][] gridRows;
	/**
	 * Set by a stock code click when no list is loaded; requestData clears it after asking for
	 * 524.
	 */
	public boolean stockListRequested = false;
	View.OnClickListener stockCodeClickListener = new StockCodeClickListener(this) ;

	DialogInterface.OnClickListener stockSelectListener = new StockSelectListener(this);

	/**
	 * While false, requestData sends the order (521) instead of a query; onScrolled clears it only
	 * around that call.
	 */
	private boolean initialized3 = false;
	private TextView titleView11;


	public SubscribePanel(Activity activity, View view, int type, PageConfig pageInfo) {
		super(activity, view, pageInfo, type, false);
		baseBounds = adjustForToolbar(true, baseBounds);
		setGravity(Gravity.LEFT);//设置对齐方式  左对齐
	
		this.state.columnCount = type;

		
		onDataChanged();
		this.initialized3=true;
	}
	
	/**
	 * Marks the panel busy, hides the keyboard and chooses one request. Before setup it sends 521.
	 * For the stock kind it sends 524 when no list is loaded, a code is set and a click asked for
	 * it. Otherwise it sends 523 when a code is set, else it calls finishRequest. Example: stock
	 * kind, code "123456", stockItems null and the flag set gives 524.
	 */
	public void requestData(boolean force) {
		busy = true;
		LinkRequest req= null;
		globals.hideKeyboard();
		switch (state.columnCount) {

		case 4252:
		
			if(!initialized3 ){
				req = new LinkRequest(521, 1, this);
			}else{
				if(titleView11 == null) onShow();
				if(!QuoteUtils.isEmptyString(this.fundCode))
				{
					req = new LinkRequest(523, 1, this);
				}
				else
				finishRequest();
			}
			break;
			 		
		case 4253:
			if(!initialized3 ){
				req = new LinkRequest(521, 1, this);
			}else{
				if(titleView11 == null) onShow();
				if(this.stockItems == null && !QuoteUtils.isEmptyString(this.fundCode) && stockListRequested)//“证券代码”下拉框中没数据时，先获取基金对应证券
				{
					req = new LinkRequest(524, 1, this);
					stockListRequested = false;
				}
				else if(!QuoteUtils.isEmptyString(this.fundCode))
				{
					req = new LinkRequest(523, 1, this);
				}
				else
				finishRequest();
			}
			break;
			 			
		}
		if (req != null) {
			req.quiet = force;
			req.start();
		}
	}

	@Override
	public void onShow() {
		removeAllViews();
		final String tmp= state.name;
		titleView11 = createTitleView(tmp);
		FormUtil.buildForm(this, "", state.columnCount, globals);
		FormUtil.loadToolbar(this, "commonyes", 3);
		View view;
		switch(state.columnCount)
		{
		case 4252:

			view = this.findViewWithTag("moneryrg_jjcode");
			if(view instanceof EditText)
			{
				EditText cashCtrl = (EditText)view;
				cashCtrl.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				watchInput(cashCtrl);
			}
			// Writing the stored code fires FundCodeWatcher, but because the text is equal it only
			// refreshes and sends no request.
			setFieldText("moneryrg_jjcode", fundCode);
			
			break;
			 			 		
		case 4253:
			view = this.findViewWithTag("stockrg_jjcode");
			if(view instanceof EditText)
			{
				EditText cashCtrl = (EditText)view;
				cashCtrl.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				 watchInput(cashCtrl);
			}
			setFieldText("stockrg_jjcode", fundCode);
			TextView sCode = (TextView)findFieldView("stockrg_stockcode");
			sCode.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_querystock_srk"));
			sCode.setOnClickListener(stockCodeClickListener);
			break;
			 			
		}


	}
	public void onRefreshNewest() {

	}

	public void onDataChanged() { 
		if(state.columnCount == 4253)//股票认购
		{
			 state.name="股票认购";
		}
		else if(state.columnCount == 4252)//现金认购
		{
			 state.name="现金认购";
		}
		showHeader();
	}

	public void showHeader() { 
		openDialog(state.name,"","");
	}

	private String getFieldText(String fieldtag)
	{
		String text = "";
		TextView view;
		view = (TextView) findViewWithTag(fieldtag);
		if (view != null)
			text = view.getText().toString();
		return text;
	}
	
	private void setFieldText(String fieldtag, String text) {
		TextView view;
		view = (TextView) findViewWithTag(fieldtag);
		if (view instanceof TextView) {
			view.setText(text);
		}
	}
	
	protected void setEditText(String fieldtag, String text) {
		EditText view;
		view = (EditText) findViewWithTag(fieldtag);
		if (view instanceof EditText) {
			view.setText(text);
		}
	}
	public View findFieldView(String fieldtag) {
		return findViewWithTag(fieldtag);
	}
	
	public void watchInput(EditText input) {
		if (input != null) {
			input.addTextChangedListener(    
				new FundCodeWatcher(this, input));
		}
	}
	
	/**
	 * For 521, 523 and 524 the builders put their values on the request as parameters and return
	 * null, which serialize then returns. Other actions go to the base class.
	 */
	public byte[] serialize(LinkRequest linkRequest) {
		byte[] content = null;

		switch (linkRequest.action) {

		case 521:	
			content = buildOrderRequest(linkRequest);
			break;

		case 523:
			content = buildAccountRequest(linkRequest);
			break;

		case 524:
			content = buildHoldingRequest(linkRequest);
			break;


		default:
			return super.serialize(linkRequest);

		}
		return content;
	}
	
	/**
	 * After the per-action handling, the request is applied and the view reset. A failing reset is
	 * logged, and refresh2 still runs.
	 */
	public synchronized void parse(LinkRequest request) {
		switch(request.action) {
		case 521:
			showError(request);
			break;
					 		
			
		case 523:
			parseFundInfo(request);
			break;
		case 524:
			parseStockList(request);
			
			break;
					 		
		}
		applyRequest(request);
		try {
			reset();
		} catch (Exception e) {
			Logger.warn("", "initData Error");
			Logger.error("error", Logger.getStackTrace(e));
		}
		refresh2();
		
	}

	//认购请求，拼参数
	private byte[] buildOrderRequest(LinkRequest request) {
		// Cash takes the account and its type from gridRows row topMargin. Stock takes the account
		// from the selected stock row and its type from the matching gridRows row. Price, the
		// count saved by submitOrder and direction B follow. An exception is logged and leaves the
		// earlier parameters set.
		try {
			request.onIdle();
			switch(state.columnCount)
			{
			case 4252:	
			
				request.putParam( "WTAccount",  gridRows[topMargin][0]);
				request.putParam( "WTAccountType", gridRows[topMargin][1]);
				request.putParam( "FundCode", fundCode);
				request.putParam( "StockCode", "");
			 			
				break;
				
			case 4253:
				request.putParam( "WTAccount", state.cellData[topMargin][accountIndex]);
				request.putParam( "WTAccountType", gridRows[findAccountRow(state.cellData[topMargin][accountIndex])][1]);
				request.putParam( "FundCode", fundCode);
				request.putParam( "StockCode",state.cellData[topMargin][stockIndex]);
			 							
				break;
			}

			request.putParam( "Price",  price);
			request.putParam( "Volume",  count);
			request.putParam( "Direction", "B");
		} catch (Exception e) {
			Logger.error("error", Logger.getStackTrace(e));
		}
		return null;
	}
	
	/**
	 * Linear search on column 0; with no match it returns 0, the first account row.
	 */
	private int findAccountRow(String account) {
		for (int i = 0; i < gridRows.length; i++) {
			if (account.equals(gridRows[i][0])) return i;
		}
		return 0;
	}

	//通过基金代码获取基金详细信息，拼参数
	private byte[] buildAccountRequest(LinkRequest request) {
		try {
			request.onIdle();
			request.putParam( "FundCode",  fundCode);
			request.putParam( "Account",  AppController.currentPage.title);
		} catch (Exception e) {
			Logger.error("error", Logger.getStackTrace(e));
		}
		return null;
	}

	//获取基金对应的证券列表，拼参数
	private byte[] buildHoldingRequest(LinkRequest request) {
		try {
			request.onIdle();
			request.putParam( "FundCode",  fundCode);
			request.putParam( "StartPos",  "0");
			request.putParam( "MaxCount", "1000");
		} catch (Exception e) {
			Logger.error("error", Logger.getStackTrace(e));
		}
		return null;
	}

	
	//认购请求结果
	public void showError(LinkRequest request) {
		// Handles the order answer. A non-negative errorNo clears the form through
		// shouldHandleKey, then the message shows in dialog 941, whose result onScrolled ignores.
		// A negative errorNo shows nothing.
		if (request.errorNo >= 0) { 
			this.shouldHandleKey(2, request.errorNo, request.action);
			this.showDialog2(941, "提示信息", request.errorMessage, 1);
		}
	}
	
	//解析证券列表，存到数组里
	public boolean parseStockList(LinkRequest request) {
		
		request.answer.remove("MaxCount");
		String grid = request.answer.getString("Grid");
		if(grid != null)
		{		
			String[][] tempCell = null;
			// The count of character code 13 in the grid goes to splitRows. It also sizes the copy
			// that drops the first row when two or more rows come back.
			final int col = LinkRequest.countChar(grid, 13);
			state.cellData = LinkRequest.splitRows(grid, col);
			//行数大于一行时去掉第一行
			if(state.cellData.length >= 2)
			{
				tempCell= state.cellData;
				state.cellData = new String[col -1] [tempCell[0].length];
				System.arraycopy(tempCell, 1, state.cellData, 0, col -1);
			}
			
			stockItems = new String [state.cellData.length];
			stockIndex = request.answer.getInt("stockindex",-1);
			stockNameIndex = request.answer.getInt("stocknameindex",-1);
			accountIndex = request.answer.getInt("accountindex",-1);
			marketIndex = request.answer.getInt("marketindex",-1);
			stockNumIndex = request.answer.getInt("stocknumindex",-1);
			for(int i = 0; i< state.cellData.length; i++)
			{
				// Labels join the stockIndex, stockNameIndex and marketIndex cells with spaces,
				// e.g. "A", "B", "C" give "A B C".
				stockItems[i] = state.cellData[i][stockIndex] + " " + state.cellData[i][stockNameIndex] + " " + state.cellData[i][marketIndex];
			}		
		}
		return true;
	}
	
	//查询基金详细信息后，返回数据存到数组里
	public boolean parseFundInfo(LinkRequest request) {


		// fundCode is replaced by the server's value, which FundCodeWatcher then compares new text
		// against.
		fundCode = request.answer.getString("FundCode");
		fundName = request.answer.getString("FundName");
		price = request.answer.getString("Price");
		minVolume = request.answer.getString("MinVolumn");
		maxVolume = request.answer.getString("MaxVolumn");
		
		request.answer.remove("MaxCount");
		String grid = request.answer.getString("Grid");
		if(grid != null)
		{		
			String[][] tempCell = null;
			final int col = LinkRequest.countChar(grid, 13);
			gridRows = LinkRequest.splitRows(grid, col);
			if(state.columnCount == 4252) topMargin = 0;
			//行数大于一行时去掉第一行
			if(gridRows.length >= 2)
			{
				tempCell= gridRows;
				gridRows = new String[col -1] [tempCell[0].length];
				System.arraycopy(tempCell, 1, gridRows, 0, col -1);
			}		
		}
		return true;
		
	}
	
	public void onCommand(KeyButton keyBtn) {
		switch (keyBtn.value) {
			//交易
		case 1104:
			submitOrder();
			break;
		case 1105:
			onBack();
			break;
		default:
			super.onCommand(keyBtn);
			break;
		}
	}
	
	//认购
	public void submitOrder() {
		 
		// Checks the fund code, then the count for the current kind, and for stock also a selected
		// row in range; each gap shows dialog 941. Otherwise the confirmation's id is the kind,
		// 4252 or 4253, which onScrolled uses to send the order.
		if(QuoteUtils.isEmptyString(fundCode))
		{
			showDialog2(941,"提示信息","请输入基金代码!",3);
		}
		else
		{
			switch(state.columnCount)
			{
			case 4252:
				// The cash confirmation shows an empty account when gridRows is missing or
				// topMargin is out of range.
				count = getFieldText("moneyrg_rgcount");
				if(QuoteUtils.isEmptyString(count))
				{
					showDialog2(941,"提示信息","请输入认购数量!",3);
					break;
				}
				else
				showDialog2(4252, "","账号:" + (gridRows==null || topMargin<0||gridRows.length<=topMargin?"":gridRows[topMargin][0]) + 
						"\r\n" + "基金代码:" + fundCode + 
						"\r\n" + "基金名称:" + fundName + 
						"\r\n" + "数量:" + count + 
						"\r\n" + "是否同意发出该笔委托?", 0);
				break;
			case 4253:
				count = getFieldText("stockrg_rgcount");
				if(QuoteUtils.isEmptyString(count))
				{
					showDialog2(941,"提示信息","请输入认购数量!",3);
					break;
				}
				if(state.cellData != null && state.cellData.length > 0
						&& topMargin >= 0 && topMargin < state.cellData.length)
				{
					showDialog2(4253, "","账号:" + state.cellData[topMargin][accountIndex] + 
							"\r\n" + "基金代码:" + fundCode + 
							"\r\n" + "基金名称:" + fundName + 
							"\r\n" + "数量:" + count + 
							"\r\n" + "是否同意发出该笔委托?", 0);
				}
				else
				{
					showDialog2(941,"提示信息","请选择证券代码!",3);
				}
				break;
			}
			
		}
	}
	
	/**
	 * Dialog 941 results are ignored. Result 23 on a 4252 or 4253 confirmation clears initialized3
	 * just for requestData, so it sends 521, then sets it back. The other paths at most call
	 * onRefreshNewest, which is empty here, besides clearing initialized3 in their default cases.
	 */
	public void onScrolled(int index, int result) {
		if(index == 941)
		{
			return;
		}
		if (result == 23) {
			switch(index)
			{ 
				case 4252:
				case 4253:
					initialized3 = false;
				this.requestData(false);
					initialized3 = true;
					break;
				default:
					initialized3 = false;
					if (index > 0) this.onRefreshNewest();
					break;
			}
		}
		else if (result == 4) {
			switch (index) {
				case 4252:
				case 4253: 
					this.onRefreshNewest();
					 
					break;
				default:
					initialized3=false;
					if(index>0)this.onRefreshNewest();
					break;
			}
		}

	}
	
	/**
	 * When the base class handles the key, the fund fields and stock list are emptied and
	 * topMargin becomes -1, so no row is selected. An empty request for callerId is then applied;
	 * a failure there is printed and ignored.
	 */
	public boolean shouldHandleKey(int key, int modifiers, int callerId) {
		boolean handled = super.shouldHandleKey(key, modifiers, callerId);
		if(handled){
			fundCode = "";
			price = "";
			count ="";
			fundName = "";
			maxVolume = "";
			minVolume = "";
			stockItems = null;
			topMargin = -1;
			try {
				applyRequest(new LinkRequest(callerId,0,null));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return handled;
	}
	
	/**
	 * Index 524 opens the stock chooser. Any other index copies the stored fund values into the
	 * current kind's form, and the stock kind also empties its stock code, name and count fields.
	 */
	public void onSelect(int index) {

		if(index == 524)
		{
			showStockDialog();
		}
		else
		{
			switch (state.columnCount) {
			case 4252:
				//设置基金代码，基金简称
				setFieldText("moneryrg_jjcode", fundCode);
				setFieldText("moneyrg_jjname", fundName);
				
				//设置基金价格
				setFieldText("moneyrg_rgprice", price);
				//设置基金最小申购数量
				setFieldText("moneyrg_rgmin", minVolume);
				//设置基金最大申购数量
				setFieldText("moneyrg_rgmax", maxVolume);
				//设置认购数量
				setFieldText("moneyrg_rgcount", count);
				//设置基金可认购的最小单位
				setFieldText("moneyrg_rgdecimal", "股");
				
				break;
				
			case 4253:
				
				//设置基金代码，基金简称
				setEditText("stockrg_jjcode", fundCode);
				setFieldText("stockrg_jjname", fundName);
				setFieldText("stockrg_stockcode", "");
				setFieldText("stockrg_stockname", "");
				setFieldText("stockrg_cancount", "");
				
				//设置基金价格
				setFieldText("stockrg_rgprice", price);
				//设置基金最小申购数量
				setFieldText("stockrg_rgmin", minVolume);
				//设置基金最大申购数量
				setFieldText("stockrg_rgmax", maxVolume);
				//设置认购数量
				setFieldText("stockrg_rgcount", count);
				//设置基金可认购的最小单位
				setFieldText("stockrg_rgdecimal", "股");
				break;
			}
		}
		this.refresh2();

	}
	
	//显示证券代码下拉框选择框
	 public void showStockDialog()
	 {
		 // Does nothing while stockItems is null; picks go to stockSelectListener.
		 if(stockItems != null)
		 {
				 AlertDialog.Builder builder2 = new AlertDialog.Builder(this.getContext());
			     builder2.setTitle("点击选择证券代码");
			     builder2.setItems(stockItems, stockSelectListener);
			     builder2.create(); 
			     builder2.show();
		 }
	 }
	 
	 //当选中“证券代码”下拉框某一项时，将对应证券代码、证券简称、可认购数量显示出来
	 void isKeyAllowed(int key) {
		 // Ignores indexes outside stockItems, then makes the pick row topMargin, which the order
		 // and confirmation use. It fills the stock fields from state.cellData when that row
		 // exists.
		 if(stockItems == null || stockItems.length <=0 || key < 0 || key >= stockItems.length)
		 {
			 return;
		 } 
		 topMargin = key;
		 if(state.cellData !=null && topMargin< state.cellData.length){
			 this.setFieldText("stockrg_stockcode", state.cellData[topMargin][stockIndex]);
			 this.setFieldText("stockrg_stockname",state.cellData[topMargin][stockNameIndex]);
			 this.setFieldText("stockrg_cancount", state.cellData[topMargin][stockNumIndex]);
		 }
	 }

}
