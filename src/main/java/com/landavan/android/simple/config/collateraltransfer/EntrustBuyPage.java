/*
 * Builds and drives a single order-entry form. It lays out rows for a code, a volume, read-only
 * product details and an optional end date. It queries a grid of products, fills the form from the
 * row whose code matches the entered code, and submits an order after a confirmation dialog. Each
 * exchange runs in three steps: requestData creates a LinkRequest with action 380, 381 or 382,
 * serialize puts that action's parameters on it, and parse reads the answer back. The orderSent
 * flag decides whether the next request is a query or the order itself, and onClosed clears it; a
 * tab count of 1600 or 1602 switches on a mode (bHGTZH) that skips several columns, sends empty
 * account fields and formats amounts with formatAmount.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ToggleListener;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.layout.FormUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class EntrustBuyPage extends LayoutBase implements ToggleListener
{

    
    /**
     * stockCode is read before onShow builds the form, and onShow creates every text view that
     * onSelect, onEnd and shouldHandleKey write to, so those methods depend on the constructor
     * having finished.
     */
    public EntrustBuyPage(Activity activity, View content, int pageCode, PageConfig pageConfig)
    {
        super(activity, content, pageConfig, pageCode, true);
        setGravity(Gravity.LEFT);
        baseBounds = adjustForToolbar(true, baseBounds);
        state.pageId = pageCode;
        // The stored code decides in requestData whether the first request is a grid query (380)
        // or action 381.
        stockCode = QuoteUtils.readSetting("PARAM_BJHGSTOCKCODE", true);
        
        onDataChanged();
        onShow();
    }


    @Override
    public void onDataChanged()
    {
    	state.title = QuoteUtils.readSetting("PARAM_TITLE", true);
        // An empty or missing setting falls back to the fixed title.
        if (QuoteUtils.isEmptyString(state.title))
        	state.title = "委托买入";
        onRefreshNewest();
    }


	/**
	 * Reopens the page dialog with the current title and empty other texts; onDataChanged calls it
	 * after setting the title.
	 */
	public void onRefreshNewest()
    {
		openDialog(state.title, "", "");
    }

	/**
	 * busy is set before any request is built, even for a page id other than 3501 that starts
	 * none; addEntry checks it, and onCommand refuses to submit while it is set.
	 */
	@Override
	public void requestData(boolean visible)
	{
		busy = true;
		
		LinkRequest request = null;		
		switch(state.pageId)
		{
		case 3501:
		{
			// Before an order is sent there are two cases: with a known code the product grid is
			// queried (380); with none, the page is reset and action 381 is sent, whose answer
			// only supplies answerno.
			if (!orderSent)
			{
				if (!QuoteUtils.isEmptyString(stockCode))
				{
					request = new LinkRequest(380, 1, this);
				}
				else
				{
					reset();
					request = new LinkRequest(381, 1, this);
				}
			}
			else
			{
				// After confirmation the order itself is sent (382), and autoRetry is switched off
				// for this action only.
				request = new LinkRequest(382, 1, this);
				request.autoRetry = false;
			}
			break;
		}
		default:
		break;
		}
		
		if (request != null)
		{
			// quiet follows the visible flag passed in; onScrolled and onClosed both pass false.
			request.quiet = visible;
			request.start();
		}
		
	}


    @Override
    public void onFocusChanged(boolean visible)
    {
        super.onFocusChanged(visible);
        // Without this check, a focus change after confirmation would call requestData with
        // orderSent set and send the order (382) again.
        if (!orderSent)
            requestData(visible);
    }


    /**
     * Dispatches on the action, then always calls reset, applyRequest and refresh2 in that order,
     * whatever the action was; the method is synchronized on the page.
     */
    @Override
    public synchronized void parse(LinkRequest request)
    {
        switch(request.action)
        {
        case 380:
            parseStockGrid(request);
            break;
            
        case 381:
        	readAnswerNo(request);
        	break;
            
        case 382:
            showResultMessage(request);
            break;
        default :
            break;
        }             
        reset();
        applyRequest(request);
        refresh2();
    }

	private void showResultMessage(LinkRequest request) {
		// The server's message is shown through dialog 941, the same id used for the input prompts
		// in submitOrder.
		showDialog2(941, "", request.errorMessage, 1);	
    }

    private void readAnswerNo(LinkRequest request)
    {
        String answerno = request.answer.getString("answerno");
        // An empty answerno leaves the previous value in place; onEnd is what clears it.
        if(!QuoteUtils.isEmptyString(answerno))
        {
            this.answerNo = answerno;
        }
    }


	/**
	 * Fills the read-only fields from selectedRowData, which parseStockGrid fills only from the
	 * row whose code equals stockCode. The guard needs that row to exist, and also needs either a
	 * code to be set or no other rows to be listed. Columns are looked up by their index as an
	 * Integer key; a missing key gives null, which is shown as empty text.
	 */
	@Override
	public void onSelect(int selectedIndex)
	{
		if ((!QuoteUtils.isEmptyString(this.stockCode) || rows.size() <= 0)
				&& selectedRowData.size() > 0) {
			// Tab counts 1600 and 1602 select bHGTZH mode, the same test used in parseStockGrid
			// and buildOrderParams.
			int Assetstype = AppController.appState.tabCount;
			boolean bHGTZH = false;
			if (Assetstype == 1600 || Assetstype == 1602) {
				bHGTZH = true;
			}

			String StockCode = (String) selectedRowData.get(stockCodeIndex);
			if (StockCode == null)
				StockCode = "";

			String StockName = (String) selectedRowData.get(stockNameIndex);
			if (StockName == null)
				StockName = "";
			stockNameText.setText(StockName);

			String Kyed = (String) selectedRowData.get(availableIndex);
			if (Kyed == null)
				Kyed = "";

			// In bHGTZH mode the available column goes to the unused-quota field and answerno,
			// when known, becomes the available amount, both passed through formatAmount with two
			// decimals; otherwise the raw column text is shown as the available amount.
			if (Assetstype == 1600 || Assetstype == 1602) {
				unusedQuotaText.setText(formatAmount(Kyed, 2));
				if (!QuoteUtils.isEmptyString(answerNo)) {
					availableAmountText.setText(formatAmount(answerNo + "", 2));
				}
			}

			else
				availableAmountText.setText(Kyed);

			String minbuyje = (String) selectedRowData.get(minAmountIndex);
			if (minbuyje == null)
				minbuyje = "";
			minBuyAmountText.setText(minbuyje);

			String hgqx = (String) selectedRowData.get(deadlineIndex);
			if (hgqx == null)
				hgqx = "";
			deadlineText.setText(hgqx);

			String dqnsyl = (String) selectedRowData.get(yieldIndex);
			if (dqnsyl == null)
				dqnsyl = "";
			yieldText.setText(dqnsyl);

			String tqzznsyl = (String) selectedRowData.get(earlyYieldIndex);
			if (tqzznsyl == null)
				tqzznsyl = "";
			earlyYieldText.setText(tqzznsyl);

			// The rollover controls follow the noDrawFirstColIndex column only outside bHGTZH
			// mode, because copyRowToMap stores that column only then. A value of exactly "1"
			// enables and checks the box and makes the end date clickable; any other value
			// disables and unchecks them.
			if (!bHGTZH) {
				String onsaleDay = (String) selectedRowData.get(unitIndex);
				if (onsaleDay == null)
					onsaleDay = "";

				String ischanged = (String) selectedRowData
						.get(noDrawFirstColIndex);
				if (ischanged == null)
					ischanged = "";
				if (ischanged.equals("1")) {
					checkBoxExpand.setClickable(true);
					checkBoxExpand.setChecked(true);
					endDateText.setClickable(true);
				} else {
					checkBoxExpand.setClickable(false);
					checkBoxExpand.setChecked(false);
					endDateText.setClickable(false);
				}
			}
		}
		// Selecting with index 382 goes through shouldHandleKey with request id 2 and key 0, which
		// clears the form when the base class handles it.
		if (selectedIndex == 382)
		{
			shouldHandleKey(2, 0, selectedIndex);
		}
	}

	

	/**
	 * Column positions arrive as separate answer fields and are stored in the index fields. Each
	 * data row is then either copied into selectedRowData, when its code equals stockCode, or
	 * appended to rows. A MaxCount of zero or less reports a no-data message through addEntry and
	 * returns before anything is cleared.
	 */
	private void parseStockGrid(LinkRequest request)
	{		
		int totalRecords = request.answer.getInt("MaxCount");
		
		if (totalRecords <= 0)
		{
			addEntry("查无数据", 3, request);
			
			return;
		}
		
		String gridData = request.answer.getString("Grid");
		if (gridData == null)
			return;
		
		// Any column the answer does not name stays -1, which makes isRowValid reject every row
		// unless bHGTZH mode has set that index to 0.
		stockCodeIndex = request.answer.getInt("stockcodeindex", -1);
		stockNameIndex = request.answer.getInt("stocknameindex", -1);
		deadlineIndex = request.answer.getInt("hgqxindex", -1);
		yieldIndex = request.answer.getInt("dqnsylindex", -1);
		earlyYieldIndex = request.answer.getInt("proghnsylindex", -1);
		minAmountIndex = request.answer.getInt("zxmrjeindex", -1);
		maxBuyAmountIndex = request.answer.getInt("jyzgjeindex", -1);
		unitIndex = request.answer.getInt("jydwindex", -1);
		availableIndex = request.answer.getInt("kyedindex", -1);
		statusIndex = request.answer.getInt("statusindex", -1);
		noDrawFirstColIndex = request.answer.getInt("nodrawfirstcolindex", -1);
		accountTypeIndex = request.answer.getInt("accounttypeindex", -1);
		
		// One more row than MaxCount is asked for because row 0 is the header; a MaxCount of 5
		// asks for 6 rows.
		String[][] rows = LinkRequest.splitRows(gridData, totalRecords + 1);
		
		// invalid data
		if (rows == null || rows.length <= 1)
			return;
		
		// State is cleared only here, after the answer has proved usable, so an empty or broken
		// answer keeps the previous rows and selection.
		rowCursor = -1;
		this.rows.clear();
		mapRowCursor = -1;
		selectedRowData.clear(); 


		// row 0 is the header
		for(int index = 1; index < rows.length; index++)
		{
	           String[] aRow = rows[index];
	           
	           if (aRow != null && isRowValid(aRow, AppController.appState.tabCount == 1600
						|| AppController.appState.tabCount == 1602))
	           {
	        	   // isRowValid has already checked that stockCodeIndex lies inside this row.
	        	   String stockcode = aRow[stockCodeIndex];
	        	    if(stockcode == null)
	        	    	continue;
	        	    else
	        	    {
	            	    	// the row of the requested code is kept as the selected row
	 	                    if(stockcode.equals(this.stockCode) && !QuoteUtils.isEmptyString(this.stockCode))
	 	                    {
	                            // When several rows carry the code, each later one writes over the
	                            // same keys, so the last such row is the one kept.
	                            copyRowToMap(selectedRowData,
										aRow,
										AppController.appState.tabCount == 1600
												|| AppController.appState.tabCount == 1602);
	 	                    }
	 	                    else
	 	                    	addRow(this.rows, aRow);
	            	}
	        	    
	            }
		   
		 }


	}

	  /**
	   * Stores each needed column under its column index as an Integer key and turns null cells
	   * into empty strings, so onSelect can show them directly. Two equal indices read the same
	   * cell, so their shared key gets the same value. In bHGTZH mode the four columns that
	   * isRowValid set to 0 are not stored.
	   */
	  private void copyRowToMap(Map map, String[] rowData, boolean bHGTZH)
	{
        // key: column index, value: column data of the row

        String stockCode = rowData[stockCodeIndex];
        if(stockCode == null)
        {
            stockCode = "";
        }
        map.put(stockCodeIndex, stockCode);

        String stockName = rowData[stockNameIndex];
        if(stockName == null)
        {
            stockName = "";	
        }
        map.put(stockNameIndex, stockName);
		

        String deadLine = rowData[deadlineIndex];
        if(deadLine == null)
        {
        	deadLine = "";	
        }
        map.put(deadlineIndex, deadLine);
        
        
        String yield = rowData[yieldIndex];
        if(yield == null)
        {
        	yield = "";		
        }
        map.put(yieldIndex, yield);

        
        String yield1 = rowData[earlyYieldIndex];
        if(yield1 == null)
        {
        	yield1 = "";	
        }
        map.put(earlyYieldIndex, yield1);
        

        String minBuy = rowData[minAmountIndex];
        if(minBuy == null)
        {
        	minBuy = "";	
        }
        map.put(minAmountIndex, minBuy);
        
        String maxhgje = rowData[availableIndex];
        if(maxhgje == null)
        {
        	maxhgje = "";	
        }
        map.put(availableIndex, maxhgje);
        
        String  status = rowData[statusIndex];
        if(status == null)
        {
        	status = "";	
        }
        map.put(statusIndex, status);
        
        
        if(!bHGTZH)
		{

            String maxBuy = rowData[maxBuyAmountIndex];
            if(maxBuy == null)
            {
            	maxBuy = "";	
            }
            map.put(maxBuyAmountIndex, maxBuy);
            
            String saleDay = rowData[unitIndex];
            if(saleDay == null)
            {
            	saleDay = "";	
            }
            map.put(unitIndex, saleDay);
            

            String ischanged = rowData[noDrawFirstColIndex];
            if(ischanged == null)
            {
            	ischanged = "";	
            }
            map.put(noDrawFirstColIndex, ischanged);

            String AccountType = rowData[accountTypeIndex];
            if(AccountType == null)
            {
            	AccountType = "";		
            }
            map.put(accountTypeIndex, AccountType);
            
		}
        
	}

	  private void addRow(LinkedList linkedList, String[] rowData)
	{
	    	// rowCursor becomes 0 once any row is listed; parseStockGrid and onEnd set it back to
	    	// -1.
	    	rowCursor = 0;
	    	linkedList.add(rowData);
	}


	/**
	 * A row passes only when every column index is known (zero or more) and the largest index fits
	 * inside the row. For example, with a largest index of 11, a 12-field row passes and an
	 * 11-field row fails; a null row gives a size of -1 and fails.
	 */
	private boolean isRowValid(String[] rowData, boolean bHGTZH)
	{
		boolean result = false;
		
    	// the row must have enough fields for every required column index
		if (bHGTZH)
		{
		   // In bHGTZH mode these four indices are forced to 0, so the check passes even when the
		   // answer omits those columns. This changes the fields themselves until parseStockGrid
		   // reads them again from the next answer.
		   accountTypeIndex = 0;
		   noDrawFirstColIndex = 0;
		   unitIndex = 0;		   
		   maxBuyAmountIndex = 0;
		}
		if (stockCodeIndex >= 0
    			&& stockNameIndex >= 0
    			&& deadlineIndex >= 0
    			&& yieldIndex >= 0
    			&& earlyYieldIndex >= 0
    			&& minAmountIndex >= 0
    			&& maxBuyAmountIndex >= 0
    			&& unitIndex >= 0
    			&& availableIndex >= 0
    			&& statusIndex >= 0
    			&& noDrawFirstColIndex >= 0
    			&& accountTypeIndex >= 0
          )
		{
			// 取得取值的最大值.
			int maxRowIndex = stockCodeIndex;
			
			maxRowIndex = Math.max(maxRowIndex, stockNameIndex);
			maxRowIndex = Math.max(maxRowIndex, deadlineIndex);
			maxRowIndex = Math.max(maxRowIndex, yieldIndex);
			maxRowIndex = Math.max(maxRowIndex, earlyYieldIndex);
			maxRowIndex = Math.max(maxRowIndex, minAmountIndex);
			maxRowIndex = Math.max(maxRowIndex, maxBuyAmountIndex);
			maxRowIndex = Math.max(maxRowIndex, unitIndex);
			maxRowIndex = Math.max(maxRowIndex, availableIndex);
			maxRowIndex = Math.max(maxRowIndex, statusIndex);
			maxRowIndex = Math.max(maxRowIndex, noDrawFirstColIndex);
			maxRowIndex = Math.max(maxRowIndex, accountTypeIndex);

			int rowSize = rowData != null ? rowData.length : -1;
			
			result = maxRowIndex < rowSize;	
		}
		return result;
	}
	 
    
    /**
     * Each builder puts its parameters on the request and returns null, so this method returns
     * null for every action; an unknown action gets no parameters at all.
     */
    @Override
    public byte[] serialize(LinkRequest request)
    {
        byte[] sendData = null;
        
        switch(request.action)
        {
        case 380:
            sendData = buildQueryParams(request);
            break;
            
        case 381:
            sendData = resetRequest(request);
            break;
            
        case 382:
            sendData = buildOrderParams(request);
            break;
                        
        default:
            break;
        }
                
        return sendData;
    }
    
    private byte[] buildQueryParams(LinkRequest request)
    {
    	// Exceptions while filling parameters are swallowed, which leaves the request with
    	// whatever was put before the failure.
    	try
    	{
	 	    request.onIdle();
	 	    request.putParam("StockCode", stockCode);
	 	    request.putParam("StartPos", "0");
	 	    request.putParam("MaxCount", (stockCode != null && stockCode.length() > 0) ? "1" : "");
    	}
    	catch(Exception ex) {}
    	
    	return null;
    }
    
    /**
     * The account type is resolved first. A value kept from an earlier order wins; otherwise,
     * outside bHGTZH mode, the selected row's account-type column is used; otherwise the current
     * page's default is used. onEnd clears the kept value so the next order resolves it again.
     */
    private byte[] buildOrderParams(LinkRequest request)
    {
    	try
    	{
	        if (QuoteUtils.isEmptyString(accountType) && (AppController.appState.tabCount != 1600 && AppController.appState.tabCount != 1602))
	        {
		    	if (selectedRowData != null && selectedRowData.size() > 0 && accountTypeIndex >= 0 && selectedRowData.containsKey(accountTypeIndex))
		    	{
			    
					accountType = (String) selectedRowData.get(accountTypeIndex);
		    	}
	        }	    	
	        
	    	if (QuoteUtils.isEmptyString(accountType))
	    		accountType = AppController.currentPage.defaultAccountType;

    		request.onIdle();
    		request.putParam("StockCode", stockCode);
    		// bHGTZH mode sends the account and account type as empty strings instead of the
    		// page's account values.
    		if(AppController.appState.tabCount != 1600 && AppController.appState.tabCount != 1602)
    		{
	    		request.putParam("WTACCOUNT", AppController.currentPage.accountValue);
	    		request.putParam("WTACCOUNTTYPE",accountType);
    		}
    		else
    		{
    			request.putParam("WTACCOUNT","");
	    		request.putParam("WTACCOUNTTYPE","");
    		}
	    	request.putParam("Volume", entrustVolume);
	    			
	    	// With rollover checked, the end date goes as the yyyymmdd number in endDateValue with
	    	// Direction 1; unchecked, EndDate is empty and Direction is 0.
	    	if (checkBoxExpand.isChecked())
	    	{
	    		request.putParam("EndDate",endDateValue + "");
	    		request.putParam("Direction","1");	
	    	}
	    	else
	    	{
	    		request.putParam("EndDate","");
	    		request.putParam("Direction","0");
	    	}
    	}
    	catch (Exception ex)
    	{
    		
    	}
		
    	return null;
    }
    
    /**
     * Action 381 carries no parameters of its own.
     */
    public byte[] resetRequest(LinkRequest request)
    {
    	try {
    		request.onIdle();
    	}
    	catch(Exception e) {
    		
    	}
    	return null;
    }

    
    /**
     * Rebuilds the whole form from scratch, so any typed text is lost; the rows appear on screen
     * in the order they are built below. It also resets the end date to one year from today.
     */
    @Override
    public void onShow()
    {
        this.removeAllViews();
        // -1 and -2 are match-parent width and wrap-content height, and the shared weight of 1
        // splits a row's width among the views that use these params.
        LinearLayout.LayoutParams Params1 = new LinearLayout.LayoutParams(-1,-2);
    	Params1.weight = 1;
    	
    	buildCodeRow(this,Params1);
    	
    	buildCountRow(this,Params1);
    	
		buildAmountRow(this,Params1);		
    	
		buildDeadlineRow(this,Params1);
		
		buildYieldRow(this,Params1);
		
		buildEarlyYieldRow(this,Params1);
		
		buildExtendRow(this,Params1);
		
    	
        FormUtil.loadToolbar(this, "commonyes", 3);     
        
        //初始化日期信息
    	Calendar c = Calendar.getInstance();
    	c.add(Calendar.YEAR, 1);
    	calYear = c.get(Calendar.YEAR);
    	calMonth = c.get(Calendar.MONTH);
    	calDay = c.get(Calendar.DAY_OF_MONTH);
    	// Calendar months are zero-based, so one is added when packing the date as yyyymmdd: month
    	// index 2 and day 5 add 300 + 5, which gives year*10000 + 305.
    	endDateValue = calYear * 10000 + (calMonth + 1) * 100 + calDay;
    	
    	// The picker opens at these sel values, which EndDateClickListener2 reads when the end
    	// date is tapped.
    	selYear = calYear;
    	selMonth = calMonth;
    	selDay = calDay;
    	
    	setDateText(endDateText);
    }
    
 
    @Override
	public void addTextWatcher(tztEditText editText)
	{
	     // PasswordWatcher is attached before the base class's own watcher handling runs.
	     editText.addTextChangedListener(new PasswordWatcher(this,editText));	 
	     super.addTextWatcher(editText);
	}
    
    /**
     * Shows the picked date as year-MM-DD, adding one to the zero-based month; month index 0 and
     * day 7 give -01-07 after the year.
     */
    void setDateText(TextView edit) 
    {
    	
    	edit.setText(selYear + "-" + this.isKeyAllowed(selMonth+1) + "-"+ this.isKeyAllowed(selDay));
    }

    // pads the number to two digits
    private String isKeyAllowed(int day)
    {
    	// Values 0 to 9 get one leading zero; 10 and above are returned unchanged.
    	if (day < 10)
    		return "0" + day;
    	else
    		return day + "";
    }
    
        

	/**
	 * Copies the typed code and volume into the fields that buildOrderParams later sends, so
	 * stockCode changes here even when validation fails. Empty input shows a prompt and stops.
	 * Otherwise a confirmation dialog with id 3501 is shown, and onScrolled acts on that id.
	 */
	private void submitOrder()
	{		
		stockCode = stockCodeEdit.getText().toString();		
		entrustVolume = entrustCountEdit.getText().toString();

		if(QuoteUtils.isEmptyString(stockCode))
		{
			showDialog2(941,  "提示信息",  "请输入股票代码",  3);
		    return;
		}
		if(QuoteUtils.isEmptyString(entrustVolume))
		{
			showDialog2(941,  "提示信息",  "请输入委托数量",  3);
			return;
		}
		globals.hideKeyboard();
		showDialog2(3501,  "",  "证券代码:" + stockCode + "\r\n"
			    		  + "股票名称:" + stockNameText.getText().toString() + "\r\n"
			    		  + "委托数量:" + entrustVolume + "\r\n"
			    		  + "是否同意发出该笔委托?",  0);
		    
	} 
	
	/**
	 * An empty message only restyles the page when busy. For a request whose errorNo is negative,
	 * the message goes to a dialog; otherwise the message and the given number go to
	 * sendTextMessage, as happens with parseStockGrid's no-data message and number 3.
	 */
	@Override
	public void addEntry(String errorMessage, int errorNo, LinkRequest linkRequest)
	{
		if (busy)
		{
			setStyle(false, true, 100);
		}
		if (!QuoteUtils.isEmptyString(errorMessage))
		{			
			if (linkRequest.errorNo < 0)
			{
				showDialog2(941,  "",  errorMessage,  3);
			}
			else
				sendTextMessage(errorMessage, errorNo);
		}
		
	}

    @Override
    public void onScrolled(int requestId, int keyCode)
    {
    	// Key code 23 on id 3501 marks the order as confirmed and calls requestData, which then
    	// sends action 382; other ids or key codes do nothing.
    	if (keyCode == 23)
    	{
    		if (requestId == 3501)
        	{
	    		orderSent = true;
	    		requestData(false);
        	}
    	}
    }
    
    /**
     * When the base class handles the key, the form's input and detail fields are cleared. The
     * stockCode and entrustVolume fields and the rollover controls keep their values.
     */
    @Override
    public boolean shouldHandleKey(int requestId, int keyCode, int selectedIndex)
    {
    	boolean handled = super.shouldHandleKey(requestId, keyCode, selectedIndex);
    	
    	if (handled)
    	{
    		stockCodeEdit.setText("");
    		entrustCountEdit.setText("");
    		stockNameText.setText("");
    		availableAmountText.setText("");
    		minBuyAmountText.setText("");
    		deadlineText.setText("");
    		yieldText.setText("");
    		earlyYieldText.setText("");
    		if(unusedQuotaText != null)
    			unusedQuotaText.setText("");
    	}
    	
    	return handled;
    }
    
    /**
     * Drops the loaded rows, the selection, and the cached account type and answerno, and empties
     * the text fields; the code input is left as typed.
     */
    @Override
    public void onEnd()
    {
    	super.onEnd();
    	 this.selectedRowData.clear();
         this.rows.clear();
         mapRowCursor = -1;
         rowCursor = -1;

    	 entrustVolume = "";
    	 accountType = "";
    	 answerNo = "";
    	 entrustCountEdit.setText("");
    	 stockNameText.setText("");
    	 availableAmountText.setText("");
    	 minBuyAmountText.setText("");
    	 deadlineText.setText("");
    	 yieldText.setText("");
    	 earlyYieldText.setText("");
    	 
    }
	
	@Override
	public void onClosed()
	{
		// Clearing orderSent before requestData makes the next request a fresh query (380 or 381)
		// rather than another order, using the stored code re-read from settings.
		stockCode = QuoteUtils.readSetting("PARAM_BJHGSTOCKCODE", false);
		orderSent = false;
		requestData(false);
	}
	
	@Override
	public void onCommand(KeyButton buttonView)
	{        
		// Button 1104 submits unless a request is busy, 1105 goes back, and any other button goes
		// to the base class.
		switch(buttonView.value)
		{
		case 1104:
		{
			if (!busy)
				submitOrder();
		}
		break;
            
		case 1105:
		{
			onBack();
		}
		break;
		default:
			super.onCommand(buttonView);
		}
	}


	@Override
	public void onToggle(boolean isOn)
	{
		
	}
	
	
	 /**
	  * Only this row uses the header background drawable, and the watchers for the code input are
	  * added here through addTextWatcher.
	  */
	 private void buildCodeRow(LinearLayout content, LinearLayout.LayoutParams Params1)
	    {
	    	LinearLayout stockLayout = createRowLayout(QuoteUtils.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1);
	    	TextView stockCodeLabel = createSizedView("证券代码", -1,globals.mainFontSize,globals.dpToPixels(80), 0);
	    	stockCodeLabel.setLayoutParams(Params1);
	    	stockCodeEdit = createEditText("证券代码", globals.dpToPixels(80), -2);
	    	stockCodeEdit.setSingleLine();
	    	stockCodeEdit.setLayoutParams(Params1);
	    	stockNameText = createSizedView("",-1,globals.mainFontSize, -2, -2);
	    	stockNameText.setGravity(Gravity.CENTER);
	    	stockNameText.setLayoutParams(Params1);
	    	
	    	stockLayout.addView(stockCodeLabel); 
	    	stockLayout.addView(stockCodeEdit);
	    	stockLayout.addView(stockNameText); 
	    	
	    	this.addTextWatcher(stockCodeEdit);
	    	
	    	content.addView(stockLayout);            
	        // Set after the row is added; View.setBackgroundColor swaps any non-color background
	        // for this dark gray.
	        stockLayout.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
	    }
	
	private void buildCountRow(LinearLayout content, LinearLayout.LayoutParams Params1)
	{
		LinearLayout stockCountLayout = createRowLayout(QuoteUtils.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		TextView stockCountLabel = createSizedView("委托数量", -1,globals.mainFontSize,globals.dpToPixels(80), -2);
		stockCountLabel.setLayoutParams(Params1);
		entrustCountEdit = createEditText("委托数量", globals.dpToPixels(80), -2);
		entrustCountEdit.setSingleLine();
		entrustCountEdit.setLayoutParams(Params1);
		
		availableAmountText = createSizedView("",-1,globals.mainFontSize, -2, -2);
		availableAmountText.setLayoutParams(Params1);
    	availableAmountText.setGravity(Gravity.CENTER);

		
		stockCountLayout.addView(stockCountLabel); 
		stockCountLayout.addView(entrustCountEdit);
		stockCountLayout.addView(availableAmountText); 
		
		// Removes the vertical padding and keeps the side padding.
		stockCountLayout.setPadding(stockCountLayout.getPaddingLeft(), 0, stockCountLayout.getPaddingRight(), 0);
    	
    	content.addView(stockCountLayout);            
    	stockCountLayout.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
		
	}
	
	private void buildAmountRow(LinearLayout content, LinearLayout.LayoutParams Params1)
	{
		LinearLayout minAmountLayout = createRowLayout(QuoteUtils.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		TextView minAmountLabel = createSizedView("最小买入金额", -1,globals.mainFontSize,globals.dpToPixels(120), -2);
		minAmountLabel.setLayoutParams(Params1);
		minBuyAmountText = createSizedView("",-1,globals.mainFontSize, -2, -2);
    	minBuyAmountText.setGravity(Gravity.LEFT);	
    	minBuyAmountText.setLayoutParams(Params1);

		minAmountLayout.addView(minAmountLabel); 
		minAmountLayout.addView(minBuyAmountText);
    	
    	content.addView(minAmountLayout);            
    	minAmountLayout.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
	}
	
	private void buildDeadlineRow(LinearLayout content, LinearLayout.LayoutParams Params1)
	{
		LinearLayout deadlineLayout = createRowLayout(QuoteUtils.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		TextView deadlineLabel = createSizedView("期限", -1,globals.mainFontSize,globals.dpToPixels(40), -2);
		
		deadlineText = createSizedView("",-1,globals.mainFontSize,globals.dpToPixels(40), -2);
		deadlineText.setGravity(Gravity.CENTER);
		deadlineText.setLayoutParams(Params1);
		
		TextView unusedQuotaLabel = createSizedView("未用额度", -1,globals.mainFontSize,globals.dpToPixels(80), -2);
		unusedQuotaLabel.setLayoutParams(Params1);
		// Only onSelect in bHGTZH mode writes this field; outside that mode it stays empty.
		unusedQuotaText = createSizedView("",-1,globals.mainFontSize, -2, -2);
		unusedQuotaText.setGravity(Gravity.CENTER);
		unusedQuotaText.setLayoutParams(Params1);	
		
		deadlineLayout.addView(deadlineLabel); 
		deadlineLayout.addView(deadlineText);
		deadlineLayout.addView(unusedQuotaLabel);
		deadlineLayout.addView(unusedQuotaText);
		
    	content.addView(deadlineLayout);            
        deadlineLayout.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
		
	}
	
	private void buildYieldRow(LinearLayout content, LinearLayout.LayoutParams Params1)
	{
		LinearLayout yieldLayout = createRowLayout(QuoteUtils.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		TextView yieldLabel = createSizedView("到期年收益率", -1,globals.mainFontSize,globals.dpToPixels(140), -2);
		yieldLabel.setLayoutParams(Params1);
		yieldText = createSizedView("",-1,globals.mainFontSize, -2, -2);
    	yieldText.setGravity(Gravity.LEFT);	
    	yieldText.setLayoutParams(Params1);

		yieldLayout.addView(yieldLabel); 
		yieldLayout.addView(yieldText);
    	
    	content.addView(yieldLayout);            
    	yieldLayout.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
		
	}
	
	private void buildEarlyYieldRow(LinearLayout content, LinearLayout.LayoutParams Params1)
	{
		LinearLayout earlyYieldLayout = createRowLayout(QuoteUtils.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		TextView earlyYieldLabel = createSizedView("提前终止年收益率", -1,globals.mainFontSize,globals.dpToPixels(140), -2);
		earlyYieldLabel.setLayoutParams(Params1);
		earlyYieldText = createSizedView("",-1,globals.mainFontSize, -2, -2);
    	earlyYieldText.setGravity(Gravity.LEFT);	
    	earlyYieldText.setLayoutParams(Params1);

		earlyYieldLayout.addView(earlyYieldLabel); 
		earlyYieldLayout.addView(earlyYieldText);
    	
    	content.addView(earlyYieldLayout);            
    	earlyYieldLayout.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
		
	}
	
	/**
	 * The end-date view starts hidden and not clickable. onSelect makes it clickable for rows
	 * whose noDrawFirstColIndex column is "1", and ShowHideCheckListener is attached to the
	 * checkbox.
	 */
	private void buildExtendRow(LinearLayout content,LinearLayout.LayoutParams Params1)
	{
        LinearLayout extendLayout = createRowLayout(QuoteUtils.getDrawableId(this.getContext(),"tzt_tablegroupcellcenter"), 0);
        checkBoxExpand = new CheckBox(extendLayout.getContext());
        checkBoxExpand.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		checkBoxExpand.setText("展期");
		checkBoxExpand.setChecked(false);
		checkBoxExpand.setOnCheckedChangeListener(new ShowHideCheckListener(this));
        
        
		endDateText = createSizedView("终止日期", QuoteUtils.getDrawableId(this.getContext(), "tzt_querystock_srk"),globals.mainFontSize, -1, 8);        
        // The cast assumes createSizedView gave the view LinearLayout params; the left margin of
        // three pixelPadding units separates the view from the checkbox.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) endDateText.getLayoutParams();
        params2.setMargins(pixelPadding*3, 0, 0, 0);        
        endDateText.setLayoutParams(params2);
        endDateText.setOnClickListener(dateClickListener);
        endDateText.setGravity(Gravity.CENTER);
        endDateText.setClickable(false);
        endDateText.setVisibility(View.INVISIBLE);
        
        extendLayout.addView(checkBoxExpand);
        extendLayout.addView(endDateText);       
        
    	content.addView(extendLayout);            
        extendLayout.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
	}

	/**
	 * Both listeners are built in field initializers with this page as owner;
	 * EndDateClickListener2 only opens the picker when the clicked view is endDateText.
	 */
	View.OnClickListener dateClickListener = new EndDateClickListener2(this);
	
	DatePickerDialog.OnDateSetListener dateSetListener = new EntrustDateListener(this);
	
	/**
	 * The cal fields keep the default date set in onShow; the sel fields hold the date the picker
	 * opens with and the one setDateText shows.
	 */
	int calYear;
    int calMonth;
	int calDay;
	int selYear;
    int selMonth;
	int selDay;

	/**
	 * True from confirmation until onClosed; while it is true, requestData sends the order (382)
	 * and onFocusChanged sends nothing.
	 */
	boolean orderSent = false;
	
	tztEditText stockCodeEdit;
	private TextView stockNameText;
	private TextView availableAmountText;
	private tztEditText entrustCountEdit;
	private TextView minBuyAmountText;
	private TextView deadlineText;
	private TextView yieldText;
	private TextView earlyYieldText;
    private TextView unusedQuotaText;
	TextView endDateText;
    /**
     * The code whose row becomes selectedRowData; it is set from settings and from the code input
     * in submitOrder.
     */
    String stockCode = "";
	// 委托数量
	private String entrustVolume = "";
	// 股票代码
	private int stockCodeIndex = -1;
	// 股票名称
	private int stockNameIndex = -1;
	// 期限
	private int deadlineIndex = -1;
	// 到期年收益率
	private int yieldIndex = -1;
	// 提前终止年收益率
	private int earlyYieldIndex = -1;
	// 最小买入金额
	private int minAmountIndex = -1;
	/**
	 * Column positions read from each grid answer, -1 when absent; isRowValid can set some of them
	 * to 0.
	 */
	private int maxBuyAmountIndex = -1;
	private int unitIndex = -1;
	private int availableIndex = -1;
	// 状态
	private int statusIndex = -1;
	
	private int noDrawFirstColIndex = -1;
	
	// 账户类型
	private int accountTypeIndex = -1;	

	/**
	 * -1 while rows is empty, and 0 after addRow appends a row.
	 */
	protected int rowCursor = -1;
	
	/**
	 * Rows for codes other than stockCode, kept as String arrays in answer order.
	 */
	private LinkedList rows = new LinkedList(); 
	
	protected int mapRowCursor = -1;
	/**
	 * Keyed by Integer column index rather than a sparse array, so the lookups in onSelect and
	 * buildOrderParams box the index.
	 */
	@SuppressLint("UseSparseArrays")
	private Map selectedRowData = new HashMap();
	private CheckBox checkBoxExpand;
	private String accountType = "";
	private String answerNo = "";
    /**
     * A yyyymmdd date packed into a number, sent as EndDate only when rollover is checked.
     */
    long endDateValue = 0;
	
    
    /**
     * Drops any fraction first. A positive whole number above 10000 or above 100000000 has its
     * decimal point moved 4 or 8 digits left, is cut to precision decimals and gets the unit
     * character; amounts up to 10000 are shown with no decimals. Example: "123456789.5" becomes
     * "123456789", then "1.23456789", is cut to "1.23" and is returned as "1.23亿". Zero and
     * negatives are returned whole, without a unit.
     */
    public String formatAmount(String amount,int precision)
	{
		if (QuoteUtils.isEmptyString(amount))
			return "";
		int index = amount.indexOf(".");
		if (0 < index)
			amount = amount.substring(0, index);
		
		// A string that is not a plain integer after the cut makes parseLong throw
		// NumberFormatException.
		long amount2 = Long.parseLong(amount);
		String strwan = "";
		if (0 < amount2)
		{
			float fAmount = amount2;
			// The bounds are strict: exactly 100000000 takes the 万 branch and becomes "10000.00万"
			// at precision 2, and exactly 10000 gets no unit.
			if (100000000 < Math.abs(fAmount))
			{
				strwan = "亿";
				amount = amount.substring(0, amount.length() - 8) + "." + amount.substring(amount.length() - 8, amount.length());
			}
			else if (10000 < Math.abs(fAmount))
			{
				strwan = "万";
				amount = amount.substring(0, amount.length() - 4) + "." + amount.substring(amount.length() - 4, amount.length());
			}
			else
				strwan = "";
			
			// Cutting the string first truncates the digits rather than rounding them, so "5.6789"
			// becomes "5.67", not "5.68".
			if ((0 < amount.indexOf(".")) && (precision < amount.substring(amount.indexOf(".") + 1).length()))
				amount = amount.substring(0, amount.indexOf(".") + 1 + precision);
		
			float famountd = QuoteUtils.parseFloatOrDefault(amount);
			DecimalFormat df = null; 
			
			String pattern = "0";
			// With no unit the precision argument is ignored, and the whole number is formatted
			// with pattern "0".
			if (strwan.length() == 0)
				precision = 0;
			if (0 < precision)
				pattern = "0.";
			for (int i = 0; i < precision; i++)
			{
				pattern += "0";
			}
			df = new DecimalFormat(pattern);
			amount = df.format(famountd);
			
			if (amount.startsWith("."))
				amount = "0" + amount;
		}
		return amount + strwan;
		 
		
	}
}
