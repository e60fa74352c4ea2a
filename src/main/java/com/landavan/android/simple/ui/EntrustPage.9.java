package com.landavan.android.simple.ui;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

/**
 * Grid page for query and entrust results. Column positions come from the server answer, and the
 * fill methods copy values from the selected row into the next request.
 */
public class EntrustPage extends ScrollableTableView {
	/**
	 * Each column index stays -1 until an answer reports it. A fill method that uses a -1 index
	 * throws, and the exception is logged.
	 */
	public int accountIndex = -1;
	public int contactIndex = -1;
	public int statusIndex = -1;
	public int bankNameIndex = -1;
	public int amountIndex = -1;
	public int currencyCodeIndex = -1;
	public int currentSetIndex = -1;
	public int feeIndex = -1;
	public int dateIndex = -1;
	public int amountIndex2 = -1;
	public String fundCode = "";
	public int marketIndex = -1;
	public int fundCodeIndex2 = -1;
	public int fundNameIndex = -1;
	public int entrustNoIndex = -1;
	public int batchColumn = -1;
	public int companyNameIndex = -1;
	public int companyCodeIndex = -1;
	public int priceIndex = -1;
	public int interPriceIndex = -1;
	public int daysIndex = -1;
	public int costIndex = -1;
	public int serialNoIndex = -1;
	public int endDateIndex = -1;
	public int indexIdColumn = -1;
	public int branchIndex = -1;
	public int indexP6Column = -1;
	public int indexP2Column = -1;
	public int indexP3Column = -1;

	private boolean refreshAllowed = true;

	
	/**
	 * Saves the distinct fund company "code,name;" pairs from the answer grid under
	 * PARAM_YIJIAN_FUNDGS. It always returns true, even when it only switches page.
	 */
	private boolean loadFundCompanyGrid(LinkRequest paramLinkRequest)
	{
	    int k = 0;
	    int i = -1;
	    int j = 0;
		QuoteUtils.readSetting("PARAM_YIJIAN_FUNDGS",true);
		String jjgs1 = "";
	    // A missing code or name column falls back to column 0.
	    this.batchColumn = paramLinkRequest.answer.getInt("JJGSDM", -1);
	    if (this.batchColumn <= -1) {
	      this.batchColumn = 0;
	    }
	    i = paramLinkRequest.answer.getInt("JJGSMC", -1);
	    if (i <= -1) {
	      i = 0;
	    }
	   
	    // Only action 621 filters rows by the ContactIndex column. For other actions, k stays 0
	    // and is never read.
	    if (paramLinkRequest.action == 621)
	    {
	      k = paramLinkRequest.answer.getInt("ContactIndex", -1);
	      if (k <= -1) {
	        k = 0;
	      }
	    }
	    paramLinkRequest.answer.getInt("MaxCount");
	 
	    String jjgs2 = paramLinkRequest.answer.getString("Grid");
	    
		// With no grid, the page type saved in PARAM_YIJIAN_PAGETYPE picks the page to switch to.
		// If that setting is not an integer, j stays 0, no case matches, and the page stays put.
		if (jjgs2 == null)
		{
			try
			{
				j = Integer.valueOf(QuoteUtils.readSetting("PARAM_YIJIAN_PAGETYPE",true));
				
			} catch (Exception e){}

		    switch (j)
		    {
			case 2608:
				switchPage(2610, false);
				break;
			case 2609:
		      switchPage(2611, false);
		      break;
		    }
		    
		    return true;
		}

	    // Line feeds (character 10) in the grid text decide whether any data follows the header.
	    // Fewer than 2 takes the same fallback as an absent grid.
	    int i2 = LinkRequest.countChar(jjgs2, 10);
	    if (i2 < 2) {
			try
			{
				j = Integer.valueOf(QuoteUtils.readSetting("PARAM_YIJIAN_PAGETYPE",true));
				
			} catch (Exception e){}
	      switch (j)
	      {
	      case 2608:
	          switchPage(2610, false);
	          break;
	        case 2609:
	          switchPage(2611, false);
	          break;
	      }
	      return true;
	    }

	    this.pageInfo.rows = LinkRequest.splitRows(jjgs2, i2);
	    // A grid that fails validation is dropped before the fallback, so no partial rows are left
	    // in pageInfo.
	    if (!isGridValid()) {
	      this.pageInfo.rows = null;
			try
			{
				j = Integer.valueOf(QuoteUtils.readSetting("PARAM_YIJIAN_PAGETYPE",true));
			
			} catch (Exception e){}
	      switch (j)
	      {
			case 2608:
				switchPage(2610, false);
				break;
	        case 2609:
	          switchPage(2611, false);
	      }
	      return true;
	    }
		String newJjgs = "";

	    // Collect the distinct fund company "code,name;" pairs
	    switch (paramLinkRequest.action)
	    {
	    case 620:
	      if ((this.pageInfo.rows == null) || (this.pageInfo.rows.length <= 1)) {
	        break;
	      }
	      // Row 0 is the header, so collection starts at row 1. Only consecutive repeats are
	      // skipped. Codes A, A, B, A give "A,nA;B,nB;A,nA;".
	      for (int i1 = 1; i1 < this.pageInfo.rows.length; i1++) {
	        if (jjgs1.equals(this.pageInfo.rows[i1][this.batchColumn])) {
	          continue;
	        }
	        jjgs1 = this.pageInfo.rows[i1][this.batchColumn];
	        newJjgs = newJjgs + this.pageInfo.rows[i1][this.batchColumn] + "," + this.pageInfo.rows[i1][i] + ";";
	       
	      }
	      break;
	    case 621:
	      if ((this.pageInfo.rows == null) || (this.pageInfo.rows.length <= 1)) {
	        break;
	      }
	      for (int i1 = 1; i1 < this.pageInfo.rows.length; i1++) {
	        // Action 621 keeps only rows whose contact cell is exactly "-1".
	        if (!this.pageInfo.rows[i1][k].equals("-1")) {
	          continue;
	        }
	        if (jjgs1.equals(this.pageInfo.rows[i1][this.batchColumn])) {
	          continue;
	        }
	        jjgs1 = this.pageInfo.rows[i1][this.batchColumn];
	        newJjgs = newJjgs + this.pageInfo.rows[i1][this.batchColumn] + "," + this.pageInfo.rows[i1][i] + ";";
	      }
	      break;
	    }
	    // Any other action writes an empty string, which replaces any previously saved list.
	    QuoteUtils.writeSetting("PARAM_YIJIAN_FUNDGS", newJjgs);
	    
	    return true;
	}
	
  	/**
  	 * Reads the column indexes in lowercase key form, then loads the grid and turns the cancel
  	 * flag into text.
  	 */
  	private boolean loadStockIndexes(LinkRequest paramLinkRequest)
  	{
  	    this.primaryColIndex = paramLinkRequest.answer.getInt("stockindex", -1);
  	    this.accountIndex = paramLinkRequest.answer.getInt("accountindex", -1);
  	    this.marketIndex = paramLinkRequest.answer.getInt("marketindex", -1);
  	    this.cancelColumnIndex = paramLinkRequest.answer.getInt("drawindex", -1);
  	    this.fundCodeIndex2 = paramLinkRequest.answer.getInt("jjdmindex", -1);
  	    this.fundNameIndex = paramLinkRequest.answer.getInt("jjmcindex", -1);
  	    this.priceIndex = paramLinkRequest.answer.getInt("priceindex", -1);
  	    this.amountIndex2 = paramLinkRequest.answer.getInt("stocknumindex", -1);
  	    handleGridAnswer(paramLinkRequest);
  	    // Replace the cancel flag with its display text
  	    if ((this.pageInfo.rows != null) && (this.pageInfo.rows[0] != null) && (this.cancelColumnIndex > 0) && (this.cancelColumnIndex < this.pageInfo.rows[0].length))
  	    {
  	      for (int m = 0; m < this.pageInfo.rows.length; m++) {
  	        if (this.pageInfo.rows[m][this.cancelColumnIndex].equals("0"))
  	        {
  	          this.pageInfo.rows[m][this.cancelColumnIndex] = "不可撤";
  	        }
  	        else if (this.pageInfo.rows[m][this.cancelColumnIndex].equals("1"))
  	        {
  	          this.pageInfo.rows[m][this.cancelColumnIndex] = "可撤";
  	        }
  	      }
  	    }
  	    return true;
  	}


	
	/**
	 * An error message from the server is shown instead of loading the grid. Any failure while
	 * loading the grid is ignored, and the method still returns true.
	 */
	private boolean handleResultText(LinkRequest paramLinkRequest)
	{
	    if ((paramLinkRequest.errorMessage != null) && (paramLinkRequest.errorMessage.length() > 0)) {
	      showMessageDialog(937, "", paramLinkRequest.errorMessage, 1);
	    } else {
	      try {
	        handleGridAnswer(paramLinkRequest);
	      }catch (Exception localException) {
	      }
	    }
	    return true;
	}

	
	/**
	 * Every fill method below clears the parameters first. If a later step throws, the request
	 * keeps only the parameters added before the failure. All of them return null, and the result
	 * lives on the request.
	 */
	private byte[] fillQueryParams(LinkRequest paramLinkRequest, int paramInt)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("StockCode", "");
	      // Page 3508 leaves out the identity and entrust account filters.
	      if (paramInt != 3508)
	      {
	        paramLinkRequest.addParam("identity_type", "");
	        paramLinkRequest.addParam("WTAccount", "");
	      }
	      paramLinkRequest.addParam("StartPos", String.valueOf(this.pageInfo.offset));
	      paramLinkRequest.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	/**
	 * pageInfo.currentRow counts data rows, and row 0 of pageInfo.rows is the header, hence the
	 * +1.
	 */
	private byte[] fillContactParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("ContactID", String.valueOf(this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.contactIndex]));
	      if (this.pageInfo.code == 3502) {
	        paramLinkRequest.addParam("BEGINDATE", String.valueOf(this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.dateIndex]));
	      } else if (this.pageInfo.code == 3510) {
	        paramLinkRequest.addParam("WTACCOUNT", AppController.currentPage.account);
	        paramLinkRequest.addParam("WTACCOUNTTYPE", AppController.currentPage.accountType);
	        // Before auto login completes, the date goes inside the HsString parameter between
	        // CRLF pairs. Afterwards it is sent as its own ENTRUSTDATE parameter.
	        if (!AppController.autoLoginDone) {
	          paramLinkRequest.addParam("HsString", "\r\nENTRUSTDATE=" + this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.dateIndex] + "\r\n");
	        } else {
	          paramLinkRequest.addParam("ENTRUSTDATE", this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.dateIndex]);
	        }
	      } else if ((this.pageInfo.code == 3511) || (this.pageInfo.code == 3512)) {
	        // Server types 1600 and 1602 always get Direction "0". Other servers get "0" for 3511
	        // and "1" for 3512.
	        if ((AppController.appState.serverType == 1602) || (AppController.appState.serverType == 1600)) {
	          paramLinkRequest.addParam("Direction", "0");
	        } else {
	          paramLinkRequest.addParam("Direction", this.pageInfo.code == 3511 ? "0" : this.pageInfo.code == 3512 ? "1" : "0");
	        }
	        paramLinkRequest.addParam("BEGINDATE", String.valueOf(this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.dateIndex]));
	      } else if ((this.pageInfo.code == 3503) && 
	        ((AppController.appState.serverType == 1602) || (AppController.appState.serverType == 1600))) {
	        paramLinkRequest.addParam("Direction", "1");
	      }
	    } catch (Exception localException) {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	/**
	 * Sends the selected row's contact plus its begin and end dates, with Direction fixed at "1".
	 */
	private byte[] fillDateRangeParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("ContactID", String.valueOf(this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.contactIndex]));
	      paramLinkRequest.addParam("Direction", "1");
	      paramLinkRequest.addParam("BEGINDATE", this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.dateIndex]);
	      paramLinkRequest.addParam("ENDNDATE", this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.endDateIndex]);
	    } catch (Exception localException) {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	/**
	 * Paged query with a Direction parameter that depends on both the page code and the server
	 * type. For 3516, it also sends empty entrust account filters.
	 */
	private byte[] fillDirectionParams(LinkRequest paramLinkRequest, int paramInt)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("StartPos", String.valueOf(this.pageInfo.offset));
	      paramLinkRequest.addParam("MaxCount", String.valueOf(this.pageSize));
	      switch (paramInt)
	      {
	      case 3503:
	        if ((AppController.appState.serverType == 1602) || (AppController.appState.serverType == 1600)) {
	          paramLinkRequest.addParam("Direction", "0");
	        }
	        break;
	      case 3509:
	        if (AppController.appState.serverType == 1600) {
	          paramLinkRequest.addParam("Direction", "1");
	        }
	        break;
	      case 3516:
	        paramLinkRequest.addParam("WTACCOUNT", "");
	        paramLinkRequest.addParam("WTACCOUNTTYPE", "");
	      }
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	private byte[] fillDirectionDateParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("BEGINDATE", this.pageInfo.beginDate);
	      paramLinkRequest.addParam("ENDDATE", this.pageInfo.endDate);
	      paramLinkRequest.addParam("StartPos", String.valueOf(this.pageInfo.offset));
	      paramLinkRequest.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	private byte[] fillAccountContactParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("account", AppController.pendingRequest.account);
	      paramLinkRequest.addParam("ContactID", String.valueOf(this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.contactIndex]));
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	private byte[] fillAccountDirectionParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("account", AppController.pendingRequest.account);
	      paramLinkRequest.addParam("Direction", QuoteUtils.readSetting("PARAM_ZRT_ZANQIHEYUESETTING", false));
	      paramLinkRequest.addParam("StartPos", String.valueOf(this.pageInfo.offset));
	      paramLinkRequest.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	private byte[] fillAccountStockParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("account", AppController.pendingRequest.account);
	      paramLinkRequest.addParam("StockCode", QuoteUtils.readSetting("PARAM_ZRT_STOCKCODESETTING", false));
	      paramLinkRequest.addParam("StartPos", String.valueOf(this.pageInfo.offset));
	      paramLinkRequest.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	private byte[] fillAccountPageParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("account", AppController.pendingRequest.account);
	      paramLinkRequest.addParam("StartPos", String.valueOf(this.pageInfo.offset));
	      paramLinkRequest.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	private byte[] fillAccountDirectionOneParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("account", AppController.pendingRequest.account);
	      paramLinkRequest.addParam("StartPos", String.valueOf(this.pageInfo.offset));
	      paramLinkRequest.addParam("MaxCount", String.valueOf(this.pageSize));
	      paramLinkRequest.addParam("direction", "1");
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	private byte[] fillAccountPagingParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("account", AppController.pendingRequest.account);
	      paramLinkRequest.addParam("StartPos", String.valueOf(this.pageInfo.offset));
	      paramLinkRequest.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	/**
	 * Reads the index keys in capitalised form, records them in debug text, then loads the grid.
	 * The cancel text mapping follows the same rules as in loadStockIndexes.
	 */
	private boolean loadIndexesAndDescription(LinkRequest paramLinkRequest)
	{
	    this.accountIndex = paramLinkRequest.answer.getInt("AccountIndex", -1);
	    this.contactIndex = paramLinkRequest.answer.getInt("ContactIndex", -1);
	    this.cancelColumnIndex = paramLinkRequest.answer.getInt("DrawIndex", -1);

	    this.pageInfo.debugInfo = ("\r\nstockindex=" + this.primaryColIndex + "\r\naccountindex=" + this.accountIndex + "\r\ncontactindex=" + this.contactIndex + "\r\ndrawindex=" + this.cancelColumnIndex + "\r\ncontactindex=" + this.contactIndex + "\r\n");

	    this.pageInfo.debugInfo2 = ("\r\nstocknameindex=" + paramLinkRequest.answer.getInt("stocknameindex", -1) + "\r\npriceindex=" + paramLinkRequest.answer.getInt("priceindex", -1) + "\r\nbuydirectionindex=" + paramLinkRequest.answer.getInt("buydirectionindex", -1) + "\r\namountindex=" + paramLinkRequest.answer.getInt("amountindex", -1));

	    boolean bool = handleGridAnswer(paramLinkRequest);
	    if ((this.pageInfo.rows != null) && (this.pageInfo.rows[0] != null) && (this.cancelColumnIndex > 0) && (this.cancelColumnIndex < this.pageInfo.rows[0].length))
	    {
	      for (int j = 0; j < this.pageInfo.rows.length; j++) {
	        if (this.pageInfo.rows[j][this.cancelColumnIndex].equals("0"))
	        {
	          this.pageInfo.rows[j][this.cancelColumnIndex] = "不可撤";
	        }
	        else if (this.pageInfo.rows[j][this.cancelColumnIndex].equals("1"))
	        {
	          this.pageInfo.rows[j][this.cancelColumnIndex] = "可撤";
	        }
	      }

	    }

	    return bool;
	}

	/**
	 * PriceIndex and MarketIndex are read but not stored.
	 */
	private boolean loadDrawIndexes(LinkRequest paramLinkRequest)
	{
	    this.cancelColumnIndex = paramLinkRequest.answer.getInt("DrawIndex", -1);
	    this.contactIndex = paramLinkRequest.answer.getInt("ContactIndex", -1);
	    this.accountIndex = paramLinkRequest.answer.getInt("AccountIndex", -1);
	    paramLinkRequest.answer.getInt("PriceIndex", -1);
	    this.amountIndex2 = paramLinkRequest.answer.getInt("AmountIndex", -1);
	    paramLinkRequest.answer.getInt("MarketIndex", -1);
	    return handleGridAnswer(paramLinkRequest);
	}

	/**
	 * The grid is loaded before the indexes are read, so anything handleGridAnswer does cannot see
	 * the new values.
	 */
	protected boolean loadPriceIndexes(LinkRequest paramLinkRequest)
	{
	    boolean bool = handleGridAnswer(paramLinkRequest);
	    this.primaryColIndex = paramLinkRequest.answer.getInt("stockcodeindex", -1);
	    this.fixedColumnIndex = paramLinkRequest.answer.getInt("stocknameindex", -1);
	    this.priceIndex = paramLinkRequest.answer.getInt("PriceIndex", -1);
	    this.interPriceIndex = paramLinkRequest.answer.getInt("InterPriceIndex", -1);
	    this.amountIndex2 = paramLinkRequest.answer.getInt("AmonutIndex", -1);
	    this.daysIndex = paramLinkRequest.answer.getInt("DaysIndex", -1);
	    return bool;
	}

	//	这些接口是查询类的服务器接口
	protected boolean loadDateIndexes(LinkRequest paramLinkRequest)
	{
	    boolean bool = handleGridAnswer(paramLinkRequest);
	    this.contactIndex = paramLinkRequest.answer.getInt("contactIndex");

	    // Actions 388, 391 and 392 only update the date column. Action 390 also reads the end
	    // date, serial number and fund account columns. Every other action reads the cancel column
	    // and the date.
	    if (paramLinkRequest.action == 388)
	    {
	      this.dateIndex = paramLinkRequest.answer.getInt("dateindex", -1);
	    }
	    else if (paramLinkRequest.action == 390)
	    {
	      this.cancelColumnIndex = paramLinkRequest.answer.getInt("drawindex");
	      this.dateIndex = paramLinkRequest.answer.getInt("dateindex", -1);
	      this.endDateIndex = paramLinkRequest.answer.getInt("enddateindex", -1);
	      this.serialNoIndex = paramLinkRequest.answer.getInt("SerialNoIndex", -1);
	      // If the answer has no SerialNoIndex, the contact column is used as the serial number
	      // column.
	      if (this.serialNoIndex < 0) {
	        this.serialNoIndex = paramLinkRequest.answer.getInt("CONTACTINDEX", -1);
	      }
	      this.accountIndex = paramLinkRequest.answer.getInt("ZJAccountIndex", -1);
	    } else {
	      if ((paramLinkRequest.action == 391) || (paramLinkRequest.action == 392))
	      {
	        this.dateIndex = paramLinkRequest.answer.getInt("dateindex", -1);
	      }
	      else
	      {
	        this.cancelColumnIndex = paramLinkRequest.answer.getInt("drawindex");
	        this.dateIndex = paramLinkRequest.answer.getInt("dateindex", -1);
	      }
	    }
	    // Cancel text is applied only on pages 3509, 3503 and 3510.
	    if ((this.pageInfo.rows != null) && (this.pageInfo.rows[0] != null) && ((this.pageInfo.code == 3509) || (this.pageInfo.code == 3503) || (this.pageInfo.code == 3510)) && (this.cancelColumnIndex > 0) && (this.cancelColumnIndex < this.pageInfo.rows[0].length))
	    {
	      for (int j = 0; j < this.pageInfo.rows.length; j++) {
	        if (this.pageInfo.rows[j][this.cancelColumnIndex].equals("0"))
	        {
	          this.pageInfo.rows[j][this.cancelColumnIndex] = "不可撤";
	        }
	        else if (this.pageInfo.rows[j][this.cancelColumnIndex].equals("1"))
	        {
	          this.pageInfo.rows[j][this.cancelColumnIndex] = "可撤";
	        }
	      }

	    }

	    return bool;
	}

	/**
	 * Each index falls back to a second key when the first key is missing. A failure while reading
	 * leaves the earlier assignments in place, and the grid is still loaded.
	 */
	private boolean loadKyIndexes(LinkRequest paramLinkRequest)
	{
	    try {
	      this.primaryColIndex = paramLinkRequest.answer.getInt("stockcodeindex", -1);
	      if (this.primaryColIndex < 0) {
	        this.primaryColIndex = paramLinkRequest.answer.getInt("stockindex", -1);
	      }
	      this.amountIndex2 = paramLinkRequest.answer.getInt("kyindex", -1);
	      if (this.amountIndex2 < 0) {
	        this.amountIndex2 = paramLinkRequest.answer.getInt("debitamountindex", -1);
	      }
	      this.profitIndex = paramLinkRequest.answer.getInt("ykindex", -1);
	    }
	    catch (Exception localException)
	    {
	    }
	    return handleGridAnswer(paramLinkRequest);
	}

	private byte[] fillAccountPagingOnly(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("account", AppController.pendingRequest.account);
	      paramLinkRequest.addParam("StartPos", String.valueOf(this.pageInfo.offset));
	      paramLinkRequest.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	private boolean loadFinanceIndexes(LinkRequest paramLinkRequest)
	{
	    // Each index is read only while it is still -1. The first answer that reports a column
	    // fixes it for the life of the page.
	    if (this.guaranteeRatioIndex == -1)
	      this.guaranteeRatioIndex = paramLinkRequest.answer.getInt("dbblindex", -1);
	    if (this.guaranteeAssetIndex == -1)
	      this.guaranteeAssetIndex = paramLinkRequest.answer.getInt("dbzcindex", -1);
	    if (this.gsIndex == -1)
	      this.gsIndex = paramLinkRequest.answer.getInt("gsindex", -1);
	    if (this.totalDebtIndex == -1)
	      this.totalDebtIndex = paramLinkRequest.answer.getInt("fzzjeindex", -1);
	    if (this.debtAmountIndex == -1)
	      this.debtAmountIndex = paramLinkRequest.answer.getInt("fzjeindex", -1);
	    if (this.debtInterestIndex == -1)
	      this.debtInterestIndex = paramLinkRequest.answer.getInt("fzlxindex", -1);
	    if (this.directRepayIndex == -1)
	      this.directRepayIndex = paramLinkRequest.answer.getInt("zjhkindex", -1);
	    if (this.marginTradeIndex == -1) {
	      this.marginTradeIndex = paramLinkRequest.answer.getInt("rzrqindex", -1);
	    }
	    return handleGridAnswer(paramLinkRequest);
	}

	private byte[] fillBatchEntrustParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("account", AppController.pendingRequest.account);
	      paramLinkRequest.addParam("contactid", this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.contactIndex]);
	      // For server types 1600 and 1602, the batch entry is ",account,contact;" followed by
	      // CRLF. With account 123 and contact 45, it is ",123,45;\r\n".
	      if ((AppController.appState.serverType == 1600) || (AppController.appState.serverType == 1602)) {
	        paramLinkRequest.addParam("CommBatchEntrustInfo", "," + this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.accountIndex] + "," + this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.contactIndex] + ";\r\n");
	      }
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	/**
	 * Always asks for the first 100 rows, whatever the current page offset.
	 */
	private byte[] fillAccountQueryParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("StartPos", "0");
	      paramLinkRequest.addParam("MaxCount", "100");

	      paramLinkRequest.addParam("Account", AppController.currentPage.account);
	      // Action 456 adds empty stock and entrust account filters.
	      if (paramLinkRequest.action == 456) {
	        paramLinkRequest.addParam("StockCode", "");
	        paramLinkRequest.addParam("WTACCOUNT", "");
	        paramLinkRequest.addParam("WTACCOUNTTYPE", "");
	      }
	    } catch (Exception localException) {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	/**
	 * Unlike the other fill methods, this one also sends the pending password and account type.
	 */
	public byte[] buildPagingRequest(LinkRequest paramLinkRequest)
	{
	    try {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("account", AppController.pendingRequest.account);
	      paramLinkRequest.addParam("password", AppController.pendingRequest.password);
	      paramLinkRequest.addParam("ContactID", this.pageInfo.rows[(this.pageInfo.currentRow + 1)][this.contactIndex]);
	      paramLinkRequest.addParam("WTACCOUNTTYPE", AppController.pendingRequest.accountType);
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	public byte[] fillEmptyParams(LinkRequest paramLinkRequest)
	{
	    try {
	      paramLinkRequest.clearParams();
	    } catch (Exception localException) {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	
	public byte[] fillFundCodeParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("StartPos", String.valueOf(this.pageInfo.offset));
	      paramLinkRequest.addParam("MaxCount", String.valueOf(this.pageSize));
	      // Before auto login completes, the fund code goes inside HsString between CRLF pairs.
	      // Afterwards it is sent as its own FUNDCODE parameter.
	      if (!AppController.autoLoginDone)
	        paramLinkRequest.addParam("HsString", "\r\nFUNDCODE=" + this.fundCode + "\r\n");
	      else
	        paramLinkRequest.addParam("FUNDCODE", this.fundCode);
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	public byte[] fillPagingParams(LinkRequest paramLinkRequest)
	{
	    try
	    {
	      paramLinkRequest.clearParams();
	      paramLinkRequest.addParam("StartPos", String.valueOf(this.pageInfo.offset));
	      paramLinkRequest.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception localException)
	    {
	      Logger.log("error", Logger.getStackTrace(localException));
	    }
	    return null;
	}

	/**
	 * Returns the position of the first F10 tab whose first field is "1021". Returns 0 if there is
	 * no such tab or the setting cannot be parsed.
	 */
	public int findF10TabIndex()
	{
	    try
	    {
	      String[][] arrayOfString = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue("tzthqtopbarbtn_f10_all", 8));
	      for (int i = 0; i < arrayOfString.length; i++)
	        if (arrayOfString[i][0].equals("1021"))
	          return i;
	    }
	    catch (Exception localException)
	    {
	    }
	    return 0;
	}

	/**
	 * The paint is reset before the fill and set up again afterwards, so the background colour
	 * does not leak into later drawing.
	 */
	@Override
	public void drawBackground(CanvasPainter paramCanvasPainter, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
	    resetPaint();

	    paramCanvasPainter.setColor(this.defaultColor);

	    // The fill starts one pixel above y, so the row's top edge is covered too.
	    paramCanvasPainter.fillRect(paramInt1, paramInt2 - 1, paramInt3, paramInt4);

	    setupPaint();
	}

	/**
	 * There is no try block here, so exceptions reach the caller. The same cached value is sent
	 * for all three identity keys.
	 */
	public byte[] fillMobileParams(LinkRequest paramLinkRequest)
	{
	    paramLinkRequest.clearParams();
	    paramLinkRequest.addParam("Mobile_tel", AppController.cachedStringC);
	    paramLinkRequest.addParam("Uniqueid", AppController.cachedStringC);
	    paramLinkRequest.addParam("MobileCode", AppController.cachedStringC);
	    paramLinkRequest.addParam("StartPos", String.valueOf(this.pageInfo.offset));
	    paramLinkRequest.addParam("MaxCount", String.valueOf(this.pageSize));
	    return null;
	}

	/**
	 * Reads the index_* column keys, then loads the grid.
	 */
	private void loadIndexPageIndexes(LinkRequest paramLinkRequest)
	{
	    this.indexIdColumn = paramLinkRequest.answer.getInt("index_id", -1);
	    this.indexP6Column = paramLinkRequest.answer.getInt("index_p6", -1);
	    this.branchIndex = paramLinkRequest.answer.getInt("index_p1", -1);
	    this.indexP2Column = paramLinkRequest.answer.getInt("index_p2", -1);
	    this.indexP3Column = paramLinkRequest.answer.getInt("index_p3", -1);
	    handleGridAnswer(paramLinkRequest);
	}

	/**
	 * Only pages 2107 and 4009 check refreshAllowed. Every other page can always refresh.
	 */
	@Override
	public boolean canRefresh()
	{
	    if (((this.pageInfo.code != 2107) && (this.pageInfo.code != 4009)) || (this.refreshAllowed))
	      return true;
	    return false;
	}
	
}
