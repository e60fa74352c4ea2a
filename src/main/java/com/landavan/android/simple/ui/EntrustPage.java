/*
 * A trading table page that maps the function code held in pageInfo.columnCount to a server
 * request, fills that request's parameters, parses the reply into pageInfo.cellData and a set of
 * column indexes, and acts on the selected row. onStatusText, onFocusChanged, onCommand and the
 * dialog handler onScrolled all call requestData, which picks a LinkRequest action for the code
 * and starts it. serialize then adds parameters for the same code, and parse routes the reply by
 * action to a loader before onParsed shows it. isHorizontalLocked switches requestData and
 * serialize from the list query to a request built from the selected row. Row 0 of cellData is the
 * header, so the selected data row is read at currentRow + 1, and results pass to other pages
 * through QuoteUtils settings keys.
 */
package com.landavan.android.simple.ui;

import android.app.Activity;
import android.view.View;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.PadViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;
import java.lang.reflect.Array;


/**
 * Fields used but not declared in this class, such as pageInfo, busy, refreshRequested,
 * primaryColIndex, secondaryColIndex, fixedColumnIndex, cancelColumnIndex, pageSize, appContext
 * and suppressClicks, are inherited from ScrollableTableView. Every column index field below uses
 * -1 for a column the reply did not name, and most readers test for a non-negative value before
 * they index a row.
 */
public class EntrustPage extends ScrollableTableView {

	boolean tableLoaded;

	/**
	 * Set while a row of the table is locked for the follow-up request; the next request builder
	 * that sees it clears it and builds the row's request.
	 */
	public boolean isHorizontalLocked = false;

	/** Set while a request of this page is outstanding. */
	public boolean isRequesting = false;

	/** Set once the cancel-order confirmation has been accepted. */
	public boolean cancelOrderFlag = false;

	/** Column of the profit-and-loss value; -1 while absent. */
	public int ykIndex = -1;

	/**
	 * The code of the selected row. loadFundRow fills it from the row, the constructor reads it
	 * from PARAM_STOCKCODE for page 3004, and many row actions write it back to PARAM_STOCKCODE
	 * before they open another page.
	 */
	public String stockCode = "";

	/**
	 * The name from the selected row. loadFundRow clears it when the row has a code but no name.
	 * readSelectedStock copies it into stockName for the dialog data.
	 */
	public String fundName = "";

	public int stockNameIndex = -1;

	/**
	 * Column of the account. Loaders set it from the reply. cancelEntrust and cancelOrder fall
	 * back to the "accountindex" key of pageInfo.unit when it is still negative.
	 */
	public int accountIndex = -1;

	/**
	 * Column of the contact or serial number that identifies one entrust. The row-specific
	 * builders send it as ContactID. parseCompanyInfo maps SerialNoIndex here.
	 */
	public int contactIndex = -1;

	public int directionIndex = -1;

	public int entrustPriceIndex = -1;

	public int entrustAmountIndex = -1;

	public int dealPriceIndex = -1;

	/**
	 * Column of the current setting of a fund row. setFund reads it as the company name.
	 * parseFundCodeSet and parseTradeDrawParams fill it.
	 */
	public int currentSetIndex = -1;

	public int dealAmountIndex = -1;

	public int statusIndex = -1;

	/**
	 * Column of a date. Depending on the reply it is the entrust date, the init date or the order
	 * date, and row builders send it as ENTRUSTDATE, BEGINDATE or INITDATE.
	 */
	public int dateIndex = -1;

	/**
	 * Column of the amount or quantity. Loaders fill it from keys such as amountindex,
	 * proamountindex, stocknumindex, kyindex or AmountIndex, depending on the action.
	 */
	public int amountIndex2 = -1;

	/**
	 * A filter value sent with some queries. For page 3004 it comes from PARAM_SANBAN_TYPE, and
	 * for pages 2525, 2526, 2530 and 4161 requestData reloads it from PARAM_JIJIN_CHAXUNDAIMA.
	 * buildYxmmRequest and fillFundCodeParams send it.
	 */
	public String fundCode = "";

	/**
	 * Column of the account type. buildContactQuery, buildSellRequest and buyStockBuild send it as
	 * WTAccountType, and cancelOrder refuses to go on while it is negative.
	 */
	public int marketIndex = -1;

	/**
	 * Column of the fund code. prepareNextRow uses it instead of primaryColIndex for the fund
	 * codes it lists, and it is filled from JJDMIndex, FundCodeIndex, jjdmindex or stockcodeindex
	 * depending on the reply.
	 */
	public int fundCodeIndex2 = -1;

	/**
	 * Column of the fund name. prepareNextRow pairs it with fundCodeIndex2 for the same listed
	 * codes.
	 */
	public int fundNameIndex = -1;

	public int fundCodeIndex = -1;

	public int timeIndex = -1;

	public int companyNameIndex = -1;

	public int companyCodeIndex = -1;

	public int priceIndex = -1;

	public int interPriceIndex = -1;

	public int balanceIndex = -1;

	public int feeIndex = -1;

	public int currencyIndex = -1;

	public int holderIndex = -1;

	public int branchIndex = -1;

	public int serialIndex = -1;

	public int endDateIndex = -1;

	public int cycleIndex = -1;

	public int rateIndex = -1;

	public int periodIndex = -1;

	public int remarkIndex = -1;

	public int primaryColIndex2 = -1;

	public int typeIndex = -1;

	public int seatIndex = -1;

	public int contractIndex = -1;

	public int orderTimeIndex = -1;

	public int cancelAmountIndex = -1;


	/**
	 * True unless PARAM_TRADETABLETWICECLICK holds a non-empty value other than "0". canRefresh
	 * consults it only for pages 2107 and 4009.
	 */
	private boolean refreshAllowed = true;

    /**
     * Column of the bank name on the fund collection pages. confirmFundCollection requires it
     * unless tabCount is 1900.
     */
    public int bankNameIndex = -1;

    /**
     * Column sent as SENDSN by buildEntrustQuery. confirmAccountClose also shows it.
     */
    public int costIndex = -1;

    /**
     * Column of the serial number. buildDateContactRequest sends it as ContactID, and
     * buildEntrustQuery sends it as SNO when fundQueryMode is not 0.
     */
    public int serialNoIndex = -1;

    public int bankIndex = -1;

    public int channelIndex = -1;

    public int beginDateIndex = -1;

    public int extraIndexC = -1;

    public int extraIndexD = -1;

    public String stockName = "";

    public int fundCompanyIndex = -1;

    public int fundCountIndex = -1;


	/**
	 * Set when page 2603 is requested.
	 */
	boolean confirmRequired;
 // 银行名称
	/** 币种代码索引 */
	public int currencyCodeIndex = -1;

    public int currentSetIndex2 = -1;

    public int accountColumn = -1;

    public int daysIndex = -1;

		/**
		 * Column of the market code. parseTradeDrawParams fills it from MarketCodeIndex, and
		 * buildPagedWtTypeQuery sends an empty WTAccountType while it is negative.
		 */
		public int marketCodeIndex = -1;

	
		public int amountIndex = -1;

		public int entrustNoIndex = -1;

	
		/**
		 * Column of the fund company code in loadFundCompanyGrid. It falls back to 0 when the
		 * reply has no JJGSDM key.
		 */
		public int batchColumn = -1;

	/**
	 * Column sent as ProductType by buildEntrustQuery when fundQueryMode is 0. parseShuoyingParams
	 * fills it.
	 */
	public int productTypeColumn = -1;

	/**
	 * Column of the fund code in the combination replies handled by applyYijianWeights,
	 * applyWeightAmounts and saveComboData.
	 */
	public int fundCodeIndexAlt = -1;
 // 基金名称索引;
	public int stateIndex = -1;


	public int sendSnIndex = -1;


	/**
	 * Filled from the reply's marketindex key by loadAccountGrid.
	 */
	public int marketTypeIndex = -1;

	public int kgzqIndex = -1;

	public int kgrqIndex = -1;

	public int tzytIndex = -1;

	public int tzjeIndex = -1;

	/**
	 * Filled from JJKYIndex or jjkyindex by the fund loaders.
	 */
	public int availableIndex = -1;

	/**
	 * The index_* columns of the action 5218 reply. loadIndexPageIndexes maps index_p1 to
	 * branchIndex, not to a field of its own.
	 */
	public int indexIdColumn = -1;

	public int indexP6Column = -1;

	public int indexP2Column = -1;

	public int indexP3Column = -1;


	public EntrustPage(Activity activity, View contentView, int theID,
			PageConfig pageConfig) {
		// The superclass builds pageInfo before anything here touches it, so the setup below can
		// assume pageInfo exists.
		super(activity, contentView, theID, pageConfig);
		pageInfo.currentRow = -1;
		// An empty setting keeps refreshAllowed true. "0" sets it true, and any other text such as
		// "1" sets it false.
		String param = QuoteUtils.readSetting("PARAM_TRADETABLETWICECLICK",
				true);
		if (!QuoteUtils.isEmptyString(param)) {
			if (param.equals("0")) {
				refreshAllowed = true;
			} else {
				refreshAllowed = false;
			}
		}

		// initFields sets the paging start to 1, clears the selection and clears the row lock
		// before the page-specific settings are read.
		initFields();

		switch (theID) {
		case 3004:
			stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
			fundCode = QuoteUtils.readSetting("PARAM_SANBAN_TYPE", true);
			// "all" stands for no type filter and becomes the empty string, so buildYxmmRequest
			// sends an empty YXMMLB value.
			if (fundCode.equals("all")) {
				fundCode = "";
			}
			break;
		}
	}


	/**
	 * Shows the message text of a reply. While a request is pending it first makes the same
	 * setStyle call that onParsed makes. A negative errorNo shows dialog 941 with style 3, any
	 * other value goes to showMessage, and an empty value shows nothing.
	 */
	@Override
	public void addEntry(String value, int selectedPos, LinkRequest request) {
		if (busy) {
			setStyle(false, true, 100);
		}

		if (!QuoteUtils.isEmptyString(value)) {
			if (request.errorNo < 0) {
				showDialog2(941, "", value, 3);
			} else {
				showMessage(value, selectedPos);
			}
		}
	}


	/** 确认是否有记录 */
	public boolean hasRecords() {
		// Needs more than one row, plus either a header of two or more columns or more than two
		// rows. For example, {{"msg"},{"x"}} gives false, because a one-column header with one row
		// is treated as a message and not as records, while {{"a","b"},{"1","2"}} gives true.
		return pageInfo.cellData != null
				&& (pageInfo.cellData.length > 2 || pageInfo.cellData[0].length > 1)
				&& pageInfo.cellData.length > 1;
	}


	// 处理对话框返回
	@Override
	public void onScrolled(int actionID, int want) {
		// Only replies with want 23 from a dialog other than the information dialog 941 act. The
		// dialog id chooses the follow-up. Most ids lock the selected row and send the row
		// request, so the confirmed action reaches the server.
		if (actionID != 941 && want == 23) {
			switch (actionID) {
			// Dialog 937 shows reply errors. After it, every page except the combination pages
			// 622, 623, 2613 and 2614 runs markCancelFlag.
			case 937:
				switch (pageInfo.columnCount) {
				case 622:
				case 623:
				case 2613:
				case 2614:
					break;
				default:
					markCancelFlag();
					break;
				}
				break;
			case 3001:
			case 3002:
			case 2105:
			case 2108:
			case 2624:
			case 2625:
			case 4254:
			case 4007:
			case 4010:
			case 4028:
			case 4375:
			case 3502:
			case 3503:
			case 3510:
			case 3511:
			case 3512:
			case 20051:
			case 20052:
			case 4655:
			case 4654:
			case 2654:
			case 2656:
			case 4085:
			case 3509:
			case 3521:
			case 3522:
			case 3523:
				// Example: on page 2105, confirming dialog 2105 sets the lock, requestData chooses
				// action 120, and serialize builds the row's cancel with buyStockBuild.
				discardAndRefresh();
				break;
			case 2606:
				// Dialog 2606 is the account-close confirmation. On page 2607 the lock makes
				// requestData choose action 552, and serialize builds it with buildEntrustQuery.
				resetAndRefresh();
				break;
			case 2139:
			case 2519:
			case 4156:
			case 4358:
			case 4616:
			case 4694:
				// Example: dialog 2139 from confirmFundCollection leads to action 343, which
				// serialize builds with buildMoneyTransferRequest from the first data row.
				refreshAfterCancel();
				break;
			default:
				break;
			}
		}
	}


	// 标记已撤单
	private void markCancelFlag() {
		// refreshRequested is cleared for every function id. Only the listed ids set it again
		// and query the page again, so the new list replaces the old one at once.
		refreshRequested = false;
		switch (pageInfo.columnCount) {
		case 2624:
		case 2625:
		case 2105:
		case 2108:
		case 3001:
		case 3002:
		case 4254:
		case 2654:
		case 2656:
		case 4655:
		case 4654:
		case 4007:
		case 4375:
		case 2519:
		case 3502:
		case 3503:
		case 3510:
		case 3511:
		case 3512:
		case 20051:
		case 20052:
		case 3509:
		case 4156:
		case 4358:
		case 4616:
		case 4694:
		case 4124:
			refreshRequested = true;
			// If a request is still pending, busy makes requestData return without sending.
			requestData(false);
			break;
		default:
			break;
		}
	}


	/** 选中行后执行对应操作 **/
	@Override
	public void onRowFocus(int mouseRow) {
		// the table marks the tapped row in startIndex
		pageInfo.currentRow = pageInfo.startIndex;
		// Page 10422 never runs a row action. A tap also needs loaded data and a row index inside
		// the table.
		if (pageInfo.cellData != null && pageInfo.currentRow >= 0
				&& pageInfo.currentRow < pageInfo.cellData.length
				&& pageInfo.columnCount != 10422) {
			dispatchAction();
		}
	}


	// 返回键
	@Override
	public void onKeyBack(int theID) {
		// The back key and the back action share one path.
		onBack();
	}


	// 返回键
	@Override
	public void onBack() {
		// Special pages clear the saved date range. prepareRequest keeps the previous dates when
		// these keys are empty.
		if (AppController.isSpecialFlag(pageInfo.columnCount)) {
			QuoteUtils.writeSetting("PARAM_DATE_BEGIN", "");
			QuoteUtils.writeSetting("PARAM_DATE_END", "");
		}
		super.onBack();
	}


	/**
	 * Copies the code and name of the selected row into stockCode and fundName. A column must be
	 * non-negative and below the header width minus one to be read. Example: row code " 600000 "
	 * with an empty name gives stockCode "600000" and fundName "". A row with a name but no code
	 * changes only fundName.
	 */
	private void loadFundRow(int fundCodeIndex, int fundNameIndex) {
		if (fundCodeIndex < pageInfo.cellData[0].length - 1 && fundCodeIndex >= 0) {
			String fundCode = pageInfo.cellData[pageInfo.currentRow + 1][fundCodeIndex];
			String fundName = "";
			if (fundNameIndex >= 0
					&& fundNameIndex < pageInfo.cellData[0].length - 1) {
				fundName = pageInfo.cellData[pageInfo.currentRow + 1][fundNameIndex];
			}
			if (!QuoteUtils.isEmptyString(fundCode)) {
				QuoteUtils.isEmptyString(fundName);
			}
			if (!QuoteUtils.isEmptyString(fundCode)) {
				this.stockCode = fundCode.trim();
				if (QuoteUtils.isEmptyString(fundName)) {
					this.fundName = "";
				}
			}
			if (!QuoteUtils.isEmptyString(fundName)) {
				this.fundName = fundName.trim();
			}
		}
	}


	/** 加载当前行必要的信息 **/
	@Override
	public boolean prepareNextRow() {
		// Needs at least one data row, and currentRow must stay below cellData.length - 1 so that
		// currentRow + 1 is a valid row. It always returns true, so callers go on even when
		// nothing was loaded.
		if (pageInfo.cellData != null && pageInfo.cellData.length > 1
				&& pageInfo.currentRow < pageInfo.cellData.length - 1) {
			// These fund codes keep the code and name in fundCodeIndex2 and fundNameIndex. All
			// other pages use primaryColIndex and fixedColumnIndex.
			if (pageInfo.columnCount == 4127 || pageInfo.columnCount == 2534
					|| pageInfo.columnCount == 2535
					|| pageInfo.columnCount == 4125 || pageInfo.columnCount == 4267
					|| pageInfo.columnCount == 4268 || pageInfo.columnCount == 4269
					|| pageInfo.columnCount == 4113 || pageInfo.columnCount == 2670
					|| pageInfo.columnCount == 4131 || pageInfo.columnCount == 4132
					|| pageInfo.columnCount == 4383 || pageInfo.columnCount == 4384
					|| pageInfo.columnCount == 20050
					|| pageInfo.columnCount == 20053)
			{
				loadFundRow(fundCodeIndex2, fundNameIndex);
			} else {
				loadFundRow(primaryColIndex, fixedColumnIndex);
			}
		}
		return true;
	}


	/** 显示某条委托的详细信息 */
	public void showDetail() {
		// With no records, the information dialog is shown and no detail page opens.
		if (!hasRecords()) {
			showDialog2(941, "", "无可显示的记录!", 3);
			return;
		}
		// The table is shown when the header has several columns, or when a one-cell header holds
		// at least 6 characters.
		if (pageInfo.cellData[0].length > 1 || pageInfo.cellData[0][0].length() >= 6) {
			String data = "";
			// Every cell of every row, header included, ends with "|", and every row ends with
			// CRLF. Example: {{"Code","Name"},{"600000","abc"}} gives
			// "Code|Name|\r\n600000|abc|\r\n".
			for (int i = 0; i < pageInfo.cellData.length; i++) {
				for (int j = 0; j < pageInfo.cellData[i].length; j++) {
					data += pageInfo.cellData[i][j] + "|";
				}
				data += "\r\n";
			}
			// With no row chosen yet, the detail page gets row 0.
			if (pageInfo.currentRow < 0) {
				pageInfo.currentRow = 0;
			}
			// The action string is pageId|code|row|pageIndex|stock column|contact column|| .
			// Example: page 7, code 2108, row 2, page index 0, columns 1 and 4 give
			// "7|2108|2|0|1|4||".
			QuoteUtils.writeSetting("PARAM_STOCKDETAIL_ACTION", pageInfo.pageId
					+ "|" + pageInfo.columnCount + "|" + pageInfo.currentRow + "|"
					+ pageInfo.pageIndex + "|" + primaryColIndex + "|"
					+ contactIndex + "||");
			QuoteUtils.writeSetting("PARAM_STOCKDETAIL_CONTENT", data);
			int id = 2115;
			// Codes of the 4000 series open detail page 4042. Others open 2115.
			if (AppController.isSeries4000(pageInfo.columnCount)) {
				id = 4042;
			}
			setItemChecked(id, true);
		} else {
			showDialog2(941, "", "无可显示的记录!", 3);
		}
	}


	// 查询所选的股票
	public void queryStock(int id) {
		// Example: a four-character code such as "1234" unchecks item 16011. An empty code, or one
		// of 6 or more characters, checks the given id.
		prepareNextRow();
		QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
		if (QuoteUtils.isEmptyString(stockCode) || stockCode.length() >= 6) {
			setItemChecked(id, true);
		} else {
			setItemChecked(16011, false);
		}
	}


	// 设置当前操作基金
	public void setFund() {
		// account comes from fixedColumnIndex and companyName from currentSetIndex. A column
		// outside the header width leaves its value empty.
		prepareNextRow();
		String account = "";
		String companyName = "";
		if (pageInfo.cellData != null && pageInfo.cellData.length > 1
				&& pageInfo.cellData[0].length > 1) {
			if (fixedColumnIndex <= pageInfo.cellData[0].length - 1
					&& fixedColumnIndex >= 0) {
				account = pageInfo.cellData[pageInfo.currentRow + 1][fixedColumnIndex];
			}
			if (currentSetIndex <= pageInfo.cellData[0].length - 1
					&& currentSetIndex >= 0) {
				companyName = pageInfo.cellData[pageInfo.currentRow + 1][currentSetIndex];
			}
			// The fund settings are written only when the row has an account. Otherwise the "no
			// fund to set" dialog is shown.
			if (!QuoteUtils.isEmptyString(account)) {
				QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
				QuoteUtils.writeSetting("PARAM_ACCOUNT_COMPANY", account);
				QuoteUtils.writeSetting("PARAM_INFOSTRING", companyName);
				// This stores the department cell of the row, or "" when that column is absent.
				QuoteUtils.writeSetting("PARAM_ACCOUNT_DEPART",
						secondaryColIndex >= 0 && secondaryColIndex < pageInfo.cellData[0].length
								? pageInfo.cellData[pageInfo.currentRow + 1][secondaryColIndex] : "");
				// Item 2516 is the fund-setting page, and it reads the keys written above.
				setItemChecked(2516, true);
			} else {
				showDialog2(941, "", "无可设置的基金!", 3);
			}
		} else {
			showDialog2(941, "", "无可设置的基金!", 3);
		}
	}


	// 分发不同的点击操作
	public void dispatchAction() {
		// The selected row has already been validated by onRowFocus, or another caller has set
		// pageInfo.currentRow. Pages not listed show the detail view.
		switch (pageInfo.columnCount) {
		case 541:
		case 4113:
			// Fund trading in pad mode. In detail mode nothing happens. Otherwise code, name and
			// related columns go to settings before the fund trade view opens.
			if (!AppController.appState.detailMode) {
				prepareNextRow();
				QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
				QuoteUtils.writeSetting("PARAM_TRADE_FUND_NAME", fundName);
				if (pageInfo.columnCount == 541) {
					if (pageInfo.cellData != null
							&& pageInfo.cellData[0].length > fundCodeIndex
							&& fundCodeIndex >= 0) {
						QuoteUtils.writeSetting("PARAM_TRADE_FUND_TYPE",
								pageInfo.cellData[pageInfo.currentRow + 1][fundCodeIndex]);
					}

					// For page 541 the fundCodeIndex2 column replaces the code that prepareNextRow
					// took from primaryColIndex, and PARAM_STOCKCODE is rewritten with it.
					if (pageInfo.cellData != null && pageInfo.cellData.length > 1
							&& pageInfo.cellData[0].length > fundCodeIndex2 && fundCodeIndex2 >= 0) {
						stockCode = pageInfo.cellData[pageInfo.currentRow + 1][fundCodeIndex2];
						QuoteUtils.writeSetting("PARAM_STOCKCODE",
								pageInfo.cellData[pageInfo.currentRow + 1][fundCodeIndex2]);
					}
					if (pageInfo.cellData != null && pageInfo.cellData.length > 1
							&& pageInfo.cellData[0].length > fundNameIndex && fundNameIndex >= 0) {
						fundName = pageInfo.cellData[pageInfo.currentRow + 1][fundNameIndex];
						QuoteUtils.writeSetting("PARAM_TRADE_FUND_NAME",
								fundName);
					}
				}

				if (pageInfo.cellData != null
						&& pageInfo.cellData[0].length > companyNameIndex
						&& companyNameIndex >= 0) {
					QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIMINGCHEN",
							pageInfo.cellData[pageInfo.currentRow + 1][companyNameIndex]);
				}

				if (pageInfo.cellData != null && pageInfo.cellData[0].length > amountIndex2
						&& amountIndex2 >= 0) {
					QuoteUtils.writeSetting("PARAM_JIJIN_COUNT",
							pageInfo.cellData[pageInfo.currentRow + 1][amountIndex2]);
				}

				if (pageInfo.cellData != null && pageInfo.cellData[0].length > priceIndex
						&& priceIndex >= 0) {
					QuoteUtils.writeSetting("PARAM_TRADE_FUND_CFJE",
							pageInfo.cellData[pageInfo.currentRow + 1][priceIndex]);
				}

				// On a phone layout findPadGroup returns null and no fund view opens, although the
				// settings are already written.
				PadViewGroup padView = findPadGroup();
				if (padView != null)
					padView.showFundTrade(stockCode, pageInfo.columnCount);
			}
			break;
		case 2107:
		case 4159:
			// In detail mode the row detail is shown. Otherwise the stock opens in the page that
			// holds page 4026 when the pad group has one, or in the plain stock view when it does
			// not.
			if (AppController.appState.detailMode) {
				showDetail();
			} else {
				prepareNextRow();
				QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
				PadViewGroup padView = findPadGroup();

				if (padView != null) {
					boolean right = (padView.findPage(4026) != null);
					if (right) {
						padView.showStockInPage(stockCode, pageInfo.columnCount);
					} else {
						padView.showStock(stockCode);
					}
				}
			}
			break;
		case 2105:
		case 2108:
		case 3001:
		case 3002:
		case 2139:
		case 2142:
		case 2146:
		case 2515:
		case 2519:
		case 2522:
		case 4124:
		case 4126:
		case 4358:
		case 4362:
		case 4616:
		case 4619:
		case 4694:
		case 13452:
		case 2524:
		case 2526:
		case 4161:
		case 2533:
		case 2534:
		case 2535:
		case 2670:
		case 4617:
		case 2602:
		case 2603:
		case 2607:
		case 4007:
		case 4010:
		case 4028:
		case 4050:
		case 4009:
		case 4014:
		case 4051:
		case 4052:
		case 4125:
		case 4127:
		case 4131:
		case 4132:
		case 4383:
		case 4384:
		case 4155:
		case 4156:
		case 4160:
		case 4361:
			// 查询详情
			showDetail();
			break;
		// Combination pages 2613 and 2614 take no row action.
		case 2613:
		case 2614:
			break;
		case 2624:
		case 2625:
		case 4654:
		case 4655:
		case 20051:
		case 20052:
		{
			// Cancel pages show details in detail mode and start the cancel confirmation
			// otherwise.
			if (AppController.appState.detailMode) {
				showDetail();
			} else {
				cancelEntrust();
			}
		}
			break;
		case 2654:
		case 2656:
			if (AppController.appState.detailMode) {
				showDetail();
			} else {
				// Under tabCount 2502 a tap on these pages does nothing outside detail mode.
				if (AppController.appState.tabCount != 2502) {
					cancelEntrust();
				}
			}
			break;
		case 3502:
			confirmEarlyRepurchase();
			break;
		case 3503:
		case 3509:
			confirmRevokeOrder();
			break;
		// Page 3508 only stores the selected code for the repo page.
		case 3508:
			QuoteUtils.writeSetting("PARAM_BJHGSTOCKCODE", stockCode);
			break;
		case 3510:
		case 3511:
		case 3512:
			// Under tabCount 2200 these pages only show the detail view.
			if (AppController.appState.tabCount == 2200) {
				showDetail();
			} else {
				confirmTerminate();
			}
			break;
		case 4267:
		case 4268:
		case 4269:
			// Fund detail in pad mode. Each column is written only when it lies inside the header
			// width and is above -1.
			if (!AppController.appState.detailMode)
			{
				if (pageInfo.cellData != null && pageInfo.cellData.length > 1) {
					prepareNextRow();
					if (pageInfo.cellData[0].length > fundNameIndex
							&& fundNameIndex > -1) {
						QuoteUtils.writeSetting("PARAM_TRADE_FUND_NAME",
								pageInfo.cellData[pageInfo.currentRow + 1][fundNameIndex]);
					}
					if (pageInfo.cellData[0].length > accountIndex
							&& accountIndex > -1) {
						QuoteUtils.writeSetting("PARAM_JIJIN_GUDONDAIMA",
								pageInfo.cellData[pageInfo.currentRow + 1][accountIndex]);
					}
					if (pageInfo.cellData[0].length > amountIndex2
							&& amountIndex2 > -1) {
						QuoteUtils.writeSetting("PARAM_JIJIN_COUNT",
								pageInfo.cellData[pageInfo.currentRow + 1][amountIndex2]);
					}
					if (pageInfo.cellData[0].length > companyCodeIndex
							&& companyCodeIndex > -1) {
						QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIDAIMA",
								pageInfo.cellData[pageInfo.currentRow + 1][companyCodeIndex]);
					}
					if (pageInfo.cellData[0].length > companyNameIndex
							&& companyNameIndex > -1) {
						QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIMINGCHEN",
								pageInfo.cellData[pageInfo.currentRow + 1][companyNameIndex]);
					}
					if (pageInfo.cellData[0].length > branchIndex
							&& branchIndex > -1) {
						QuoteUtils.writeSetting("PARAM_JIJIN_JIAOYILEBEI",
								pageInfo.cellData[pageInfo.currentRow + 1][branchIndex]);
					}

					PadViewGroup padView = findPadGroup();
					if (padView != null)
						padView.showFundDetail(stockCode, pageInfo.columnCount);
				}
			}
			break;
		case 4375:
			if (AppController.appState.detailMode) {
				showDetail();
			} else {
				confirmCancelReservation();
			}
			break;
		case 20050:
			// Columns come from loadYieldGrid, which handles action 5216, the request sent for
			// page 20050.
			if (!AppController.appState.detailMode)
			{
				prepareNextRow();
				QuoteUtils.writeSetting("PARAM_JIJIN_CHAXUNDAIMA",
						pageInfo.cellData[pageInfo.currentRow + 1][fundCodeIndex2]);
				QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIMINGCHEN",
						pageInfo.cellData[pageInfo.currentRow + 1][fundNameIndex]);
				QuoteUtils.writeSetting("PARAM_DATE",
						pageInfo.cellData[pageInfo.currentRow + 1][dateIndex]);
				QuoteUtils.writeSetting("PARAM_JIJIN_SOUYILU",
						pageInfo.cellData[pageInfo.currentRow + 1][interPriceIndex]);
				QuoteUtils.writeSetting("PARAM_JIJIN_JINZHI",
						pageInfo.cellData[pageInfo.currentRow + 1][priceIndex]);

				PadViewGroup padView = findPadGroup();
				if (padView != null)
					padView
							.showFundPlan(stockCode, pageInfo.columnCount);
			}
			break;
		case 20053:
			// Row values are written for the fund plan view. primaryColIndex2 holds the count
			// column.
			if (!AppController.appState.detailMode) {
				prepareNextRow();
				QuoteUtils.writeSetting("PARAM_JIJIN_CHAXUNDAIMA",
						pageInfo.cellData[pageInfo.currentRow + 1][fundCodeIndex2]);
				QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIMINGCHEN",
						pageInfo.cellData[pageInfo.currentRow + 1][fundNameIndex]);
				QuoteUtils.writeSetting("PARAM_JIJIN_COUNT",
						pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex2]);
				PadViewGroup padView = findPadGroup();
				if (padView != null)
					padView
							.showFundPlan(stockCode, pageInfo.columnCount);
			}
			break;
		default:
			showDetail();
			break;
		}
	}


	/** 确认取消预约取款 */
	public void confirmCancelReservation() {
		// The row must exist, and both the date and serial columns must lie inside that row.
		// Otherwise no dialog appears.
		if (pageInfo.cellData != null && pageInfo.cellData.length > pageInfo.currentRow + 1 && dateIndex >= 0
				&& dateIndex < pageInfo.cellData[pageInfo.currentRow + 1].length
				&& contactIndex >= 0
				&& contactIndex < pageInfo.cellData[pageInfo.currentRow + 1].length) {
			String msg = String.format(
					"流水号:%s\r\n发生日期:%s\r\n\r\n确认取消预约取款?",
					pageInfo.cellData[pageInfo.currentRow + 1][contactIndex],
					pageInfo.cellData[pageInfo.currentRow + 1][dateIndex]);
			// Dialog id 4375 comes back to onScrolled, which sends the row request when
			// want is 23.
			showDialog2(4375, "确认信息", msg, 0);
		}
	}


	// 检查是否可以撤单
	public void cancelEntrust() {
		// Client types 2700 and 2702 skip the record and cancellable checks and go straight to the
		// confirmation.
		if (AppController.appState.tabCount != 2700
				&& AppController.appState.tabCount != 2702) {
			// A missing cancel column falls back to the drawindex entry of pageInfo.unit.
			// parseTradeDrawParams and loadIndexesAndDescription write that entry as
			// "\r\ndrawindex=N\r\n".
			if (cancelColumnIndex < 0) {
				cancelColumnIndex = appContext.extractIntValue(pageInfo.unit,
						"drawindex", cancelColumnIndex);
			}

			if (!hasRecords() || pageInfo.currentRow == -1) {
				showDialog2(941, "", "没有可撤委托!", 3);
				return;
			}
			// A row marked "不可撤", "否" or "0" in the cancel column cannot be cancelled. Loaders
			// replace "0" and "1" with display text, so both forms are checked.
			if (cancelColumnIndex >= 0
					&& ((pageInfo.cellData != null && pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
							.equals("不可撤"))
							|| pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
									.equals("否") || pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
							.equals("0"))) {
				showDialog2(941, "", "该委托不可撤!", 1);
				return;
			}
		}

		// Account and contact columns missing from the reply are taken from pageInfo.unit, passing
		// the current value as the fallback.
		if (accountIndex < 0) {
			accountIndex = appContext.extractIntValue(pageInfo.unit, "accountindex",
					accountIndex);
		}
		if (contactIndex < 0) {
			contactIndex = appContext.extractIntValue(pageInfo.unit, "contactindex",
					contactIndex);
		}

		String message = "";
		// A bad column index throws inside this block and shows the parameter-error dialog instead
		// of the confirmation.
		try {
			if (accountIndex >= 0) {
				message += "撤单确认信息" + "\r\n" + "账号:"
						+ pageInfo.cellData[pageInfo.currentRow + 1][accountIndex] + "\r\n";
			}
			if (primaryColIndex >= 0) {
				message += "股票代码:"
						+ pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex] + "\r\n";
			}
			message += "是否同意发出该笔委托?" + "\r\n";
		} catch (Exception ex) {
			showDialog2(941, "", "撤单参数错误!", 1);
			return;
		}

		// The reply to dialog 2105 is handled in onScrolled, which sends the cancel of the row.
		showDialog2(2105, "撤单确认信息", message, 0);
	}


	// 撤单确认
	private void cancelOrder() {
		// Runs the same checks as cancelEntrust, without the tabCount bypass, and also requires
		// the account, stock, market and contact columns before confirming.
		if (cancelColumnIndex < 0) {
			cancelColumnIndex = appContext.extractIntValue(pageInfo.unit, "drawindex",
					cancelColumnIndex);
		}

		if (!hasRecords() || pageInfo.currentRow == -1) {
			showDialog2(941, "", "没有可撤委托!", 3);
			return;
		}
		if (cancelColumnIndex >= 0
				&& ((pageInfo.cellData != null && pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
						.equals("不可撤"))
						|| pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
								.equals("否") || pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
						.equals("0"))) {
			showDialog2(941, "", "该委托不可撤!", 1);
			return;
		}

		if (accountIndex < 0) {
			accountIndex = appContext.extractIntValue(pageInfo.unit, "accountindex",
					accountIndex);
		}
		if (contactIndex < 0) {
			contactIndex = appContext.extractIntValue(pageInfo.unit, "contactindex",
					contactIndex);
		}

		if (accountIndex < 0 || primaryColIndex < 0 || marketIndex < 0
				|| contactIndex < 0) {
			showDialog2(941, "", "撤单参数错误!", 1);
			return;
		}
		// All four columns must fit in the selected row. Example: indexes 0, 2, 5 and 7 in a row
		// of 7 cells give a maximum of 7, which is not below 7, so the error dialog is shown.
		if (Math.max(accountIndex, Math.max(primaryColIndex, Math.max(
				marketIndex, contactIndex))) >= pageInfo.cellData[pageInfo.currentRow + 1].length) {
			showDialog2(941, "", "撤单参数错误!", 1);
			return;
		}

		String message = "";
		try {
			message += "是否同意发出该笔撤单?" + "\r\n";
		} catch (Exception ex) {
			showDialog2(941, "", "撤单参数错误!", 1);
			return;
		}

		showDialog2(2105, "撤单确认信息", message, 0);
	}


    /**
     * Confirms a fund cancel. The cancel column is checked only when it is set, and null cells are
     * skipped. The message lists the account, then the code, name, price and amount when their
     * columns are set.
     */
    public void confirmRevokeEntrust() {
        if (!hasRecords()) {
            showDialog2(941, "",
                    "没有可撤委托!", 3);
            return;
        }
        StringBuilder temp = new StringBuilder();
        if ( cancelColumnIndex >= 0) {
        	if ( (pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex] != null && pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
                .equals("不可撤")) 
                || (pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex] != null && pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
                .equals("否")) 
                || (pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex] != null && pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
                .equals("0"))) {
        		showDialog2(941, "", "该委托不可撤!", 1);
		        return;
        	}
        }
        
        try {
            temp.append("撤单确认信息\r\n");
            // accountIndex is not checked first. A negative value throws and shows the
            // parameter-error dialog.
            temp.append("账号:").append(pageInfo.cellData[pageInfo.currentRow + 1][accountIndex]).append("\r\n");
            if (fundCodeIndex2 >= 0) {
                temp.append("基金代码:").append(pageInfo.cellData[pageInfo.currentRow + 1][fundCodeIndex2]).append("\r\n");
            }
            if (fundNameIndex >= 0) {
                temp.append("基金名称:").append(pageInfo.cellData[pageInfo.currentRow + 1][fundNameIndex]).append("\r\n");
            }
            if (priceIndex >= 0) {
                temp.append("价格:").append(pageInfo.cellData[pageInfo.currentRow + 1][priceIndex]).append("\r\n");
            }
            if (amountIndex2 >= 0) {
                temp.append("数量:").append(pageInfo.cellData[pageInfo.currentRow + 1][amountIndex2]).append("\r\n");
            }
            temp.append("是否同意发出该笔委托?\r\n");
        } catch (Exception e) {
        	showDialog2(941, "", "撤单参数错误!", 1);
            return;
        }
        showDialog2(2105, "撤单确认信息",
                temp.toString(), 0);
    }

    /**
     * Both the contact and date columns must be known, or nothing is shown. The dialog id is the
     * page code, so onScrolled routes the answer by page. For 3510, 3511 and 3512 that path leads
     * to discardAndRefresh.
     */
    public void confirmTerminate() {
        if (contactIndex >= 0 && dateIndex >= 0) {
            // 终止处理
            if (!hasRecords()) {
                showDialog2(941, "", "没有可撤委托!", 1);
                return;
            }
            showDialog2(pageInfo.columnCount, "终止确认信息", "您确定对所选证券进行终止处理吗？", 0);
        }
    }

    /**
     * Unlike confirmTerminate, this does not check for records. It needs only the contact and date
     * columns.
     */
    public void confirmEarlyRepurchase() {
        if (contactIndex >= 0 && dateIndex >= 0) {
            // 回购处理
            showDialog2(pageInfo.columnCount, "购回确认信息", "您确定对所选证券进行提前回购处理吗？", 0);
        }
    }

    /**
     * Same record and cancellable checks as the other cancel paths, but with a fixed message. The
     * dialog id is the page code.
     */
    public void confirmRevokeOrder() {
        if (!hasRecords()) {
            showDialog2(941, "", "没有可撤委托!", 3);
            return;
        }
        if ( cancelColumnIndex >= 0
                && (pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
                        .equals("不可撤") || pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
                        .equals("否") || pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex].equals("0"))) {
        	showDialog2(941, "", "该委托不可撤!", 1);
        	return;
        }
        showDialog2(pageInfo.columnCount, "撤单确认信息", "您确定对所选证券进行撤单处理吗？", 0);
    }

    /**
     * Locks the selected row and sends the page's row request (the cancel of the confirmed entrust).
     */
    public void discardAndRefresh() {
        isHorizontalLocked = true;
        requestData(false);
    }

    /**
     * Does the same as discardAndRefresh. onScrolled uses it for dialog 2606.
     */
    public void resetAndRefresh() {
        isHorizontalLocked = true;
        requestData(false);
    }
    
    /**
     * Each line of the message pairs a header cell with the selected row's cell in the same
     * column. Example: header "Code" and cell "600000" give "Code:600000".
     */
    public void confirmRevokeWithItems() {
        StringBuilder temp = new StringBuilder();
        if (!hasRecords()) {
            showDialog2(941, "", "没有可撤委托!", 1);
            return;
        }
        if (cancelColumnIndex >= 0
                && (pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
                        .equals("不可撤") || pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex]
                        .equals("否") || pageInfo.cellData[pageInfo.currentRow + 1][cancelColumnIndex].equals("0"))) {
        	showDialog2(941, "", "该委托不可撤!", 1);
        	return;
        }
        try {
            temp.append("撤单确认信息\r\n");
            if (fixedColumnIndex >= 0) {
                temp.append(pageInfo.cellData[0][fixedColumnIndex]).append(":").append(
                        pageInfo.cellData[pageInfo.currentRow + 1][fixedColumnIndex]).append(
                        "\r\n");
            }
            if (primaryColIndex >= 0) {
                temp.append(pageInfo.cellData[0][primaryColIndex]).append(":").append(
                        pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex]).append(
                        "\r\n");
            }
            if (amountIndex2 >= 0) {
                temp.append(pageInfo.cellData[0][amountIndex2]).append(":").append(
                        pageInfo.cellData[pageInfo.currentRow + 1][amountIndex2]).append(
                        "\r\n");
            }
            temp.append("是否同意发出该笔委托?\r\n");
        } catch (Exception e) {
        	showDialog2(941, "", "撤单参数错误!", 1);
            return;
        }
        // The dialog id depends on the page group. The branch test comes before the last test, so
        // on branch 1600 or 1602 pages 3509, 4694, 20051 and 20052 get their dialog there. A page
        // not listed shows nothing.
        if (pageInfo.columnCount == 2519
                || pageInfo.columnCount == 2522
                || pageInfo.columnCount == 4126
                || pageInfo.columnCount == 4124
                || pageInfo.columnCount == 4619
                || pageInfo.columnCount == 4616 || pageInfo.columnCount == 13452) {
        	showDialog2(2519, "撤单确认信息", temp.toString(),	0);
        }else if (pageInfo.columnCount == 4156
                || pageInfo.columnCount == 4155) {
        	showDialog2(4156, "撤单确认信息", temp.toString(),	0);
        }else if (pageInfo.columnCount == 4358
                || pageInfo.columnCount == 4362) {
        	showDialog2(4358, "撤单确认信息", temp.toString(),	0);
        }else if (AppController.appState.tabCount == 1600
                || AppController.appState.tabCount == 1602) {
        	if (pageInfo.columnCount == 3509 || pageInfo.columnCount == 4694
        			|| pageInfo.columnCount == 20051 || pageInfo.columnCount == 20052) {
        		showDialog2(pageInfo.columnCount, "撤单确认信息", temp.toString(), 0);
        	}
        }else if (pageInfo.columnCount == 4694 || pageInfo.columnCount == 20051 || pageInfo.columnCount == 20052) 
        {
        	showDialog2(pageInfo.columnCount, "撤单确认信息", temp.toString(), 0);
        }		
    }

    public void confirmFundCollection() {
    	// The fund account column is always required. The bank name column may be missing only
    	// under tabCount 1900.
    	if (pageInfo.cellData == null || pageInfo.cellData.length < 2
    			|| accountIndex < 0
    			|| (bankNameIndex < 0
    			&& AppController.appState.tabCount != 1900)) {
    		showDialog2(941, "", "资金归集参数错误!", 1);
    	} else {
    		StringBuilder temp = new StringBuilder();
    		temp.append("资金归集确认信息\r\n");
    		if (accountIndex >= 0) {
    			// Reads row 1, the first data row, not the selected row. buildMoneyTransferRequest
    			// reads the same row.
    			temp.append(pageInfo.cellData[0][accountIndex]).append(":").
    			append(pageInfo.cellData[1][accountIndex]).append("\r\n");
    		}
    		if (bankNameIndex >= 0) {
    			temp.append(pageInfo.cellData[0][bankNameIndex]).append(":").
    			append(pageInfo.cellData[1][bankNameIndex]).append("\r\n");
    		}
    		temp.append("是否同意发出该笔资金归集委托?");
    		// Dialog id 2139 leads onScrolled to refreshAfterCancel.
    		showDialog2(2139, "确认信息", temp.toString(), 0);
    	}
    }

    /**
     * Locks the row and sends the page's row request, as discardAndRefresh does. onScrolled uses
     * it for the dialog ids 2139, 2519, 4156, 4358, 4616 and 4694.
     */
    public void refreshAfterCancel() {
        isHorizontalLocked = true;
        requestData(false);
    }

    /**
     * Loads the selected code, then opens item 4153 for option codes or 2502 for the others.
     */
    public void checkStockAndSubmit() {
    	prepareNextRow();
    	QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
        if (QuoteUtils.isOptionCode(pageInfo.columnCount)) {
            setItemChecked(4153, true);
        } else {
            setItemChecked(2502, true);
        }
    }

    /**
     * Same as checkStockAndSubmit, but opens item 4152 for option codes and 2501 otherwise.
     */
    public void checkStockAndSubmitAlt() {
    	prepareNextRow();
    	QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
        if (QuoteUtils.isOptionCode(pageInfo.columnCount)) {
            setItemChecked(4152, true);
        } else {
            setItemChecked(2501, true);
        }
    }

    public void openStockPad() {
        // The department and company cells go to settings only when their columns fit the header.
        if(secondaryColIndex >=0 && secondaryColIndex < pageInfo.cellData[0].length){
        	if( pageInfo.currentRow < pageInfo.cellData.length){
                QuoteUtils.writeSetting("PARAM_ACCOUNT_DEPART",
                        pageInfo.cellData[pageInfo.currentRow + 1][secondaryColIndex]);
        	}
        }
        if ( companyNameIndex>=0 &&companyNameIndex < pageInfo.cellData[0].length ) {
        	if( pageInfo.currentRow < pageInfo.cellData.length){
        		QuoteUtils.writeSetting("PARAM_ACCOUNT_COMPANY", pageInfo.cellData[pageInfo.currentRow + 1][companyNameIndex]);
        	}
        }
        // Portrait mode opens item 2527. Otherwise the pad group shows the stock pad for
        // stockCode.
        if (AppController.appState.supportsPortrait) {
        	setItemChecked(2527, true);
        } else {
        	findPadGroup().showStockPad(stockCode, pageInfo.columnCount);
        }
    }

    public void submitStockDetail() {
        // Writes the query code and company code, checking the column bounds against the width of
        // row currentRow.
        if (primaryColIndex >= 0 && pageInfo.currentRow >=0 && pageInfo.currentRow < pageInfo.cellData.length
        		&& primaryColIndex < pageInfo.cellData[pageInfo.currentRow].length) {
            QuoteUtils.writeSetting(
                    "PARAM_JIJIN_CHAXUNDAIMA",
                    pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex]);
        }
        if (secondaryColIndex >= 0 && pageInfo.currentRow >=0 && pageInfo.currentRow < pageInfo.cellData.length
        		&& secondaryColIndex < pageInfo.cellData[pageInfo.currentRow].length) {
            QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIDAIMA",
                    pageInfo.cellData[pageInfo.currentRow + 1][secondaryColIndex]);
        }
        if (pageInfo.currentRow < 0) {
            pageInfo.currentRow = 0;
        }
        if (pageInfo.cellData.length < 2) {
            return;
        }
        // Only the selected row is serialized, each cell followed by "|" and the row by CRLF.
        // Example: cells "600000" and "abc" give "600000|abc|\r\n".
        String result = "";
        for (int i = 0; i < pageInfo.cellData[0].length; i++) {
            result = result + pageInfo.cellData[pageInfo.currentRow + 1][i] + "|";
        }
        result += "\r\n";
        // Same action string format as showDetail: pageId|code|row|pageIndex|stock column|contact
        // column|| .
        QuoteUtils.writeSetting("PARAM_STOCKDETAIL_ACTION", String.valueOf(pageInfo.pageId) + "|"
                + pageInfo.columnCount + "|" + pageInfo.currentRow + "|" + pageInfo.pageIndex + "|"
                + primaryColIndex + "|" + contactIndex + "||");
        QuoteUtils.writeSetting("PARAM_STOCKDETAIL_CONTENT", result);
        if (AppController.appState.supportsPortrait) {
        	setItemChecked(2604, true);
        } else {
        	findPadGroup().showDetail();
        }
    }

    /**
     * Confirms an account close. Each line pairs a header cell with the selected row's value for
     * the columns that are set. Dialog id 2606 leads onScrolled to resetAndRefresh.
     */
    private void confirmAccountClose() {
        if (!hasRecords()) {
            showDialog2(941, "", "没有可销户委托!", 1);
            return;
        }
        StringBuilder temp = new StringBuilder();
        try {
            temp.append("销户确认信息\r\n");
            if (fixedColumnIndex >= 0) {
                temp.append(pageInfo.cellData[0][fixedColumnIndex]).append(":")
                        .append(pageInfo.cellData[pageInfo.currentRow + 1][fixedColumnIndex])
                        .append("\r\n");
            }
            if (primaryColIndex >= 0) {
                temp.append(pageInfo.cellData[0][primaryColIndex]).append(":")
                        .append(pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex])
                        .append("\r\n");
            }
            if (costIndex >= 0) {
                temp.append(pageInfo.cellData[0][costIndex]).append(":")
                        .append(pageInfo.cellData[pageInfo.currentRow + 1][costIndex]).append(
                                "\r\n");
            }
            if (serialNoIndex >= 0) {
                temp.append(pageInfo.cellData[0][serialNoIndex]).append(":").append(
                        pageInfo.cellData[pageInfo.currentRow + 1][serialNoIndex]).append(
                        "\r\n");
            }
            if (dateIndex >= 0) {
                temp.append(pageInfo.cellData[0][dateIndex]).append(":").append(
                        pageInfo.cellData[pageInfo.currentRow + 1][dateIndex]).append("\r\n");
            }
            temp.append("是否同意发出请求?\r\n");
        } catch (Exception e) {
            showDialog2(941, "", "销户参数错误!", 1);
            return;
        }
        showDialog2(2606, "销户确认信息", temp.toString(),
                0);
    }

    public void submitFundParams() {
    	prepareNextRow();
    	int kkzqIndex;
        int JJGSDMIndex; // 基金公司代码
        int JJMCIndex; // 基金名称
        int dataIndex;
    	String result;
        result = "";
    	QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
        // These indexes come from pageInfo.unit with 0 as the fallback, so a missing key reads
        // column 0 rather than skipping the value.
        kkzqIndex = appContext.extractIntValue(pageInfo.unit,
                "jjkyindex", 0);
        JJGSDMIndex = appContext.extractIntValue(pageInfo.unit,
                "jjgsdm", 0);
        JJMCIndex = appContext.extractIntValue(pageInfo.unit,
                "jjmcindex", 0);
        dataIndex = appContext.extractIntValue(pageInfo.unit,
                "priceindex", 0);
        if (kkzqIndex >= 0 && kkzqIndex < pageInfo.cellData[0].length
                && pageInfo.currentRow < pageInfo.cellData.length) {
            QuoteUtils.writeSetting("PARAM_JIJIN_COUNT", pageInfo.cellData[pageInfo.currentRow + 1][kkzqIndex]);
        }
        if (JJGSDMIndex >= 0 && JJGSDMIndex < pageInfo.cellData[0].length
                && pageInfo.currentRow < pageInfo.cellData.length) {
            // The company code line starts result anew, and the name and price lines are appended.
            // Example: "001", "abc" and "1.2" give
            // "jjgsdmindex=001\r\njjmcindex=abc\r\npriceindex=1.2\r\n".
            result = "jjgsdmindex=" + pageInfo.cellData[pageInfo.currentRow + 1][JJGSDMIndex] + "\r\n";
            QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIDAIMA", pageInfo.cellData[pageInfo.currentRow + 1][JJGSDMIndex]);
        }
        if (JJMCIndex >= 0 && JJMCIndex < pageInfo.cellData[0].length
                && pageInfo.currentRow < pageInfo.cellData.length) {
            QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIMINGCHEN", pageInfo.cellData[pageInfo.currentRow + 1][JJMCIndex]);
            result += "jjmcindex=" + pageInfo.cellData[pageInfo.currentRow + 1][JJMCIndex] + "\r\n";
        }
        if (dataIndex >= 0 && dataIndex < pageInfo.cellData[0].length
                && pageInfo.currentRow < pageInfo.cellData.length) {
            result += "priceindex=" + pageInfo.cellData[pageInfo.currentRow + 1][dataIndex] + "\r\n";
        }
        // This second write replaces the bare company code stored above with the key=value text.
        QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIDAIMA", result);
       	setItemChecked(2517,true);
    }

    
    /**
     * Sends action 611 with messages shown. serialize checks the action before the page code, so
     * buildPfCodeRequest fills it on any page, and parse hands the reply to loadFundStateGrid.
     */
    public void sendFundQuery() {
        LinkRequest FundQueryRequest;
        isRequesting = true;
        FundQueryRequest = new LinkRequest(
        		611, 1,
                this);
        if (FundQueryRequest != null) {
        	FundQueryRequest.quiet = false;
        	FundQueryRequest.start();
        }
    }

    public void sendFundSwitch() {
        LinkRequest FundQueryRequest;
        isRequesting = true;
        // Page 2614 sends action 623 and every other page 622. The reply goes to saveComboData,
        // which then calls sendFundQuery.
        switch (pageInfo.columnCount) {
        case 2614:
        	FundQueryRequest = new LinkRequest(
        			623, 1,
                    this);
            break;
        default:
        	FundQueryRequest = new LinkRequest(
        			622, 1,
                    this);
            break;
        }
        if (FundQueryRequest != null) {
        	FundQueryRequest.quiet = false;
        	FundQueryRequest.start();
        }
    }

    /**
     * Sends action 621 with messages shown. Its reply is handled by loadFundCompanyGrid.
     */
    public void sendFundInfo() {
        LinkRequest FundQueryRequest;
        isRequesting = true;
        FundQueryRequest = new LinkRequest(
        		621, 1,
                this);
        if (FundQueryRequest != null) {
        	FundQueryRequest.quiet = false;
        	FundQueryRequest.start();
        }
    }

    public void submitFundInfo() {
    	String result = "";
        // Without data nothing happens. A one-column header is treated as a message, and the "no
        // fund to modify" dialog is shown.
        if (pageInfo.cellData == null || pageInfo.cellData.length <= 0) {
            return;
        }
        if (pageInfo.cellData[0].length == 1) {
            showDialog2(941, "", "没有可修改基金!",
                    1);
        } else {
        	// Format 0 stores every cell of the selected row joined by "|". Any other format
        	// stores a fixed column order.
        	if (AppController.appState.fundInfoFormat == 0) {
        		for (int i = 0; i < pageInfo.cellData[pageInfo.currentRow + 1].length; i++) {
        			result += pageInfo.cellData[pageInfo.currentRow + 1][i] + "|";
        		}
        	} else {
        		try {
        			result = "" + pageInfo.cellData[pageInfo.currentRow + 1][secondaryColIndex] + "|";
        			result += pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex] + "|";
        			result += pageInfo.cellData[pageInfo.currentRow + 1][bankIndex] + "|";
        			result += pageInfo.cellData[pageInfo.currentRow + 1][channelIndex] + "|";
        			result += pageInfo.cellData[pageInfo.currentRow + 1][beginDateIndex] + "|";
        			result += pageInfo.cellData[pageInfo.currentRow + 1][endDateIndex] + "|";
        			result += pageInfo.cellData[pageInfo.currentRow + 1][extraIndexC] + "|";
        			result += pageInfo.cellData[pageInfo.currentRow + 1][extraIndexD] + "|";
        			result += pageInfo.cellData[pageInfo.currentRow + 1][costIndex] + "|";
        			result += pageInfo.cellData[pageInfo.currentRow + 1][serialNoIndex] + "|";
        			result += pageInfo.cellData[pageInfo.currentRow + 1][dateIndex] + "|\r\n";
        		} catch (Exception e) {
        			if (primaryColIndex > -1 && primaryColIndex < pageInfo.cellData[0].length) {
        				result += "stockIndex=" + pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex] + "\r\n";
        			}
        			if (secondaryColIndex > -1 && secondaryColIndex < pageInfo.cellData[0].length) {
        				result += "JJGSDMIndex=" + pageInfo.cellData[pageInfo.currentRow + 1][secondaryColIndex] + "\r\n";
        			}
        			if (beginDateIndex > -1 && beginDateIndex < pageInfo.cellData[0].length) {
        				result += "StartDateIndex=" + pageInfo.cellData[pageInfo.currentRow + 1][beginDateIndex] + "\r\n";
        			}
        			if (endDateIndex > -1 && endDateIndex < pageInfo.cellData[0].length) {
        				result += "EndDateIndex=" + pageInfo.cellData[pageInfo.currentRow + 1][endDateIndex] + "\r\n";
        			}
        			if (bankIndex > -1 && bankIndex < pageInfo.cellData[0].length) {
        				result += "KkzqIndex=" + pageInfo.cellData[pageInfo.currentRow + 1][bankIndex] + "\r\n";
        			}
        			if (channelIndex > -1 && channelIndex < pageInfo.cellData[0].length) {
        				result += "KkDateIndex=" + pageInfo.cellData[pageInfo.currentRow + 1][channelIndex] + "\r\n";
        			}
        		}
        	}
        	QuoteUtils.writeSetting("PARAM_INFOSTRING", result);
        	setItemChecked(2605, true);
        }
    }

    public void submitFundQuery() {
    	prepareNextRow();
    	QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
        // The available-amount column comes from pageInfo.unit, with 0 as the fallback.
        int index = appContext.extractIntValue(
                pageInfo.unit, "jjkyindex", 0);
        if (pageInfo.cellData != null) {
            if (index >= 0 && index < pageInfo.cellData[0].length
                    && pageInfo.currentRow < pageInfo.cellData.length) {
                QuoteUtils.writeSetting("PARAM_STOCKDETAIL_CONTENT",
                        pageInfo.cellData[pageInfo.currentRow + 1][index]);
            }
        }
        // Option codes open item 4154, the others 2503.
        if (QuoteUtils.isOptionCode(pageInfo.columnCount)) {
            setItemChecked(4154, true);
        } else {
            setItemChecked(2503, true);
        }
 
    }


    @Override
    public void onCommand(KeyButton button) {
        // Button actions treat "no selection" as the first data row.
        if(pageInfo.currentRow < 0){
            pageInfo.currentRow = 0;
        }
        switch (button.value){
            case 1021:
                // Loads the row's code and name. The item opens only when a code was found, and
                // the selection index goes to PARAM_INFO_SELEETED.
                readSelectedStock();
                if(!QuoteUtils.isEmptyString(stockCode)){
                    setDialogData(stockCode, stockName, 0);
                    QuoteUtils.writeSetting("PARAM_INFO_SELEETED", String.valueOf(getSelectedRow()));
                    setItemChecked(button.value, true);
                }
                break;
            case 1070:
                openStockInfoUrl();
                break;
            case 1108:
                // Horizontal locking is cleared and the refresh flag is set before requestData(false)
                // runs.
                isHorizontalLocked = false;
                refreshRequested = true;
                requestData(false);
                break;
            case 1121:
                if(pageInfo.cellData != null && pageInfo.cellData.length > 1){

                	// Page 2614 refuses the redemption when no combination data has been stored. A
                	// one-column header also stops it.
                	if ((pageInfo.columnCount == 2614) && QuoteUtils.isEmptyString(QuoteUtils.readSetting("PARAM_YIJIAN_ZHUHESHUJU", false)))
					{
						showDialog2(941, "", "该组合持有份额为零不能赎回", 1);
						break;
					}
                	if(pageInfo.cellData[0].length < 2){
                		
                			showDialog2(941, "", "无可赎回组合基金！", 1);
                			break;
                	}
                	sendFundSwitch();
                }else{
                    showDialog2(941, "", "该组合策略的股票代码为空", 1);
                }
                break;
            case 1122:
                sendFundInfo();
                break;
            case 1600:
                readSelectedStock();
                if(!QuoteUtils.isEmptyString(stockCode)){
                    // Codes shorter than 6 characters get an "H" prefix. Example: "700" becomes
                    // "H700".
                    if(!QuoteUtils.isEmptyString(stockCode) && stockCode.length() < 6){
                        stockCode = "H" + stockCode;
                    }
                    appContext.tableData = null;
                    setDialogData(stockCode, stockName, 0);
                    QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "1");
                    setItemChecked(button.value, true);
                }
                break;
            case 2104:
            case 2152:
            case 12319:
                submitByKey(button.value);
                break;
            case 2105:
                // The cancel button picks its confirmation by page. 2654 and 2656 use cancelOrder
                // only under tabCount 1600 or 1602.
                switch (pageInfo.columnCount) {
                    case 2654:
                    case 2656:
                        if (AppController.appState.tabCount != 1600 &&
                                AppController.appState.tabCount != 1602) {
                            confirmRevokeEntrust();
                            break;
                        }
                        cancelOrder();
                        break;
                    case 3524:
                        confirmProxyCancel();
                        break;
                    case 4254:
                        cancelEntrust();
                        break;
                    case 4375:
                        confirmCancelReservation();
                        break;
                    default:
                        confirmRevokeEntrust();
                        break;
                }
                break;
            case 2106:
            case 2107:
                setItemChecked(button.value, false);
                break;
            case 2115:
            case 4042:
                showDetail();
                break;
            case 2139:
                confirmFundCollection();
                break;
            case 2142:
                confirmFundCollection();
                break;
            case 2501:
                checkStockAndSubmitAlt();
                break;
            case 2502:
                checkStockAndSubmit();
                break;
            case 2503:
                submitFundQuery();
                break;
            case 2516:
                setFund();
                break;
            case 2517:
                submitFundParams();
                break;
            case 2519:
            case 4156:
            case 4358:
            case 4616:
            case 4694:
            case 13452:
            case 20051:
            case 20052:
                confirmRevokeWithItems();
                break;
            case 2527:
            case 4161:
                openStockPad();
                break;
            case 2604:
                submitStockDetail();
                break;
            case 2605:
                submitFundInfo();
                break;
            case 2606:
            	confirmAccountClose();
                break;
            case 3501:
                saveRepoCode(button);
                break;
            case 3502:
            case 3512:
                confirmEarlyRepurchase();
                break;
            case 3503:
            case 3510:
            case 3511:
            case 3521:
            case 3522:
            case 3523:
                confirmEntrustAction(button.value);
                break;
            case 4007:
            case 4010:
                confirmRevokeEntrust();
                break;
            case 4008:
            case 4009:
                setItemChecked(button.value, false);
                break;
            case 4082:
            	saveStockCode(button);
            	break;
            case 4085:
            	requestExtension(button);
            	break;
            case 20012:
                saveFundQuerySettings(button);
                break;
            default:
                super.onCommand(button);
                break;
        }
    }


    public void saveStockCode(KeyButton keyButton) {
        // Checks every dimension before reading: data present, a header of two or more columns, a
        // selected data row, and a stock column inside the header.
        if (pageInfo.cellData != null
                && pageInfo.cellData.length > 0
                && pageInfo.cellData[0] != null
                && pageInfo.cellData[0].length >= 2
                && pageInfo.currentRow >= 0
                && pageInfo.currentRow < pageInfo.cellData.length - 1
                && primaryColIndex >= 0
                && primaryColIndex < pageInfo.cellData[0].length) {

            QuoteUtils.writeSetting("PARAM_ZRT_STOCKCODESETTING", pageInfo.cellData[1 + pageInfo.currentRow][primaryColIndex]);
            setItemChecked(keyButton.value, true);
        }
    }


    public void requestExtension(KeyButton keyButton) {
        // Dialog id is the page code. On page 4085, onScrolled turns the answer into action 7017,
        // which serialize fills with fillAccountContactParams.
        if (contactIndex >= 0 && pageInfo.cellData != null && pageInfo.cellData.length >= 2) {
            showDialog2(pageInfo.columnCount, "申请展期确认信息", "您确定对所选定项进行申请展期？", 0);
        }
    }


    public void saveFundQuerySettings(KeyButton keyButton) {
        // An empty table shows the cancel-style "no entrust" dialog. The three values are written
        // only when the code and company columns fit the header.
        if (pageInfo.cellData != null
                && pageInfo.cellData.length > 0
                && pageInfo.cellData[0] != null
                && pageInfo.cellData[0].length >= 2) {
            if (pageInfo.currentRow >= 0
                    && pageInfo.currentRow < pageInfo.cellData[0].length
                    && fundCodeIndex >= 0
                    && fundCodeIndex < pageInfo.cellData[0].length
                    && fundCompanyIndex >= 0
                    && fundCompanyIndex < pageInfo.cellData[0].length) {
                QuoteUtils.writeSetting("PARAM_JIJIN_CHAXUNDAIMA", pageInfo.cellData[1 + pageInfo.currentRow][fundCodeIndex]);
                QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIMINGCHEN", pageInfo.cellData[1 + pageInfo.currentRow][fundCompanyIndex]);
                QuoteUtils.writeSetting("PARAM_JIJIN_COUNT", pageInfo.cellData[1 + pageInfo.currentRow][fundCountIndex]);
                setItemChecked(keyButton.value, true);
            }
        } else {
            showDialog2(941, "", "没有可撤委托!", 3);
        }
    }


    public void saveRepoCode(KeyButton keyButton) {
        // Stores the selected code for the repo page when the stock column is valid.
        if (pageInfo.cellData != null
                && pageInfo.cellData.length > 0
                && pageInfo.currentRow >= 0
                && pageInfo.currentRow < pageInfo.cellData[0].length
                && primaryColIndex >= 0
                && primaryColIndex < pageInfo.cellData[0].length) {
            QuoteUtils.writeSetting("PARAM_BJHGSTOCKCODE", pageInfo.cellData[1 + pageInfo.currentRow][primaryColIndex]);
            setItemChecked(keyButton.value, true);
        }
    }



    /**
     * The message lists the entrust number and date when their columns are set. The confirmation
     * uses dialog id 2105.
     */
    public void confirmProxyCancel() {
        if (!hasRecords()) {
            showDialog2(941, "", "请选择代理委托!", 3);
        } else {
            String msgAfter = "";
            try {
                if (contactIndex >= 0) {
                    msgAfter = "代理委托确认信息\r\n委托号:" + pageInfo.cellData[1 + pageInfo.currentRow][contactIndex] + "\r\n";
                }
                if (dateIndex >= 0) {
                    msgAfter += "委托日期:" + pageInfo.cellData[1 + pageInfo.currentRow][dateIndex] + "\r\n";
                }
                msgAfter += "是否同意发出该笔委托?\r\n";
            } catch (Exception ex) {
                showDialog2(941, "", "代理委托参数错误!", 1);
                return;
            }
            showDialog2(2105, "代理委托撤单确认信息", msgAfter, 0);
        }
    }


    public void openStockInfoUrl() {
        // The settings value is used as a String.format pattern whose %s receives the selected
        // stock code. The result goes to PARAM_HTTPServer.
        if (pageInfo.cellData != null
                && pageInfo.cellData.length > 0
                && pageInfo.currentRow >= 0
                && pageInfo.currentRow < pageInfo.cellData.length - 1
                && primaryColIndex >= 0
                && primaryColIndex < pageInfo.cellData[0].length) {
            String urlPattern = AppController.getSystemSettings().getString("tztdgzqcftccinfourl", 1);
            String stockInfoUrl = String.format(urlPattern, pageInfo.cellData[1 + pageInfo.currentRow][primaryColIndex]);
            QuoteUtils.writeSetting("PARAM_HTTPServer", stockInfoUrl);
            setItemChecked(1070, true);
        }
    }


    /**
     * Shows the confirmation dialog for the selected entrust of the given action.
     *
     * @param subOption key id of the action
     */
    public void confirmEntrustAction(int subOption) {

        // Unknown ids leave the label empty, so the messages read as generic text.
        String tipHint = "";
        switch (subOption) {
            case 3502:
                tipHint = "提前终止";
                break;
            case 3503:
                tipHint = "委托查询";
                break;
            case 3510:
                tipHint = "续作终止";
                break;
            case 3511:
                tipHint = "大额预约终止";
                break;
            case 3512:
                tipHint = "预约终止撤单";
                break;
            case 3521:
                tipHint = "不在续做";
                break;
            case 3522:
                tipHint = "提前回购";
                break;
            case 3523:
                tipHint = "提前回购预约";
                break;
            default:
                break;
        }

        if (!hasRecords()) {
            showDialog2(941, "", "请选择" + tipHint + "的委托!", 3);
        } else {
            String amount_text = "";
            String msgAfter;
            try {
                // Each line is added only when its column is set. A bad index throws and shows the
                // labelled parameter-error dialog.
                if (accountIndex >= 0) {
                    amount_text = tipHint + "确认信息\r\n账号:" + pageInfo.cellData[1 + pageInfo.currentRow][accountIndex] + "\r\n";
                }
                if (primaryColIndex >= 0){

                    amount_text += "股票代码:"+pageInfo.cellData[1+pageInfo.currentRow][primaryColIndex]+"\r\n";
                }
                if(serialNoIndex >=0){
                    amount_text += "流水号:"+pageInfo.cellData[1+pageInfo.currentRow][serialNoIndex]+"\r\n";
                }

                if (dateIndex >= 0) {
                    amount_text += "委托日期:"+pageInfo.cellData[1+pageInfo.currentRow][dateIndex]+"\r\n";
                }
                msgAfter = amount_text + "是否同意发出该笔委托?\r\n";

            } catch (Exception ex) {

                showDialog2(941, "", tipHint + "参数错误!", 1);
                return;
            }
            showDialog2(subOption, tipHint + "确认信息", msgAfter, 0);
        }


    }


	/**
	 * Picks the request for the
	 * current pageInfo.columnCount and starts it, passing b through as the request's quiet flag.
	 */
	@Override
	public void requestData(boolean b) {
		// Every request resets lastIndex, which parseTradeDrawParams later sets from the reply.
		// busy keeps a second request from starting while one is pending, and page 2100 never
		// sends.
		AppController.lastIndex = -1;
		if (busy || pageInfo.columnCount == 2100) {
			return;
		}
		// busy stays set until onRefreshData clears it.
		busy = true;

		LinkRequest request = null;
		if (pageInfo.flags == 1) {
			pageInfo.flags = 0;
		}

		switch (pageInfo.columnCount) {
		case 541:
			request = new LinkRequest(541, 1, this);
			break;
		case 1071:
		case 2107:
			request = new LinkRequest(117, 1, this);
			break;
		case 2105:
			// Unlocked, the page lists entrusts with action 152. Locked, it sends action 120,
			// built by buyStockBuild from the selected row.
			if (isHorizontalLocked == false) {
				request = new LinkRequest(152, 1, this);
			} else {
				request = new LinkRequest(120, 1, this);
			}
			break;
		case 2106:
			request = new LinkRequest(116, 1, this);
			break;
		case 2108:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(113, 1, this);
			} else {
				request = new LinkRequest(120, 1, this);
			}
			break;
		case 2109:
			request = new LinkRequest(114, 1, this);
			break;
		case 2120:
			request = new LinkRequest(631, 1, this);
			break;
		case 2121:
			// prepareRequest loads the saved date range into subtitle and footnote before the
			// date-range builder reads them.
			prepareRequest();
			request = new LinkRequest(115, 1, this);
			break;
		case 2123:
			prepareRequest();
			request = new LinkRequest(125, 1, this);
			break;
		case 2124:
			prepareRequest();
			request = new LinkRequest(121, 1, this);
			break;
		case 2125:
			prepareRequest();
			request = new LinkRequest(123, 1, this);
			break;
		case 2126:
			request = new LinkRequest(122, 1, this);
			break;
		case 2132:
			request = new LinkRequest(127, 1, this);
			break;
		case 2137:
			request = new LinkRequest(341, 1, this);
			break;
		case 2139:
			// Here the lock picks the transfer action 343, and the unlocked list uses 194.
			if (isHorizontalLocked == true) {
				request = new LinkRequest(343, 1, this);
			} else {
				request = new LinkRequest(194, 1, this);
			}
			break;
		case 2141:
			request = new LinkRequest(197, 1, this);
			break;
		case 2142:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(195, 1, this);
			} else {
				request = new LinkRequest(194, 1, this);
			}
			break;
		case 2146:
			request = new LinkRequest(117, 1, this);
			break;
		case 2153:
			prepareRequest();
			request = new LinkRequest(630, 1, this);
			break;
		case 2154:
			prepareRequest();
			request = new LinkRequest(511, 1, this);
			break;
		case 2155:
			prepareRequest();
			request = new LinkRequest(651, 1, this);
			break;
		case 2515:
		case 2524:
		case 4160:
			request = new LinkRequest(137, 1, this);
			break;
		case 2519:
		case 4156:
		case 4358:
		case 4616:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(157, 1, this);
			} else {
				request = new LinkRequest(141, 1, this);
			}
			break;
		case 2520:
		case 4158:
		case 4620:
			prepareRequest();
			request = new LinkRequest(135, 1, this);
			break;
		case 2521:
		case 4157:
		case 4621:
			prepareRequest();
			request = new LinkRequest(136, 1, this);
			break;
		case 2522:
		case 4155:
		case 4362:
		case 4619:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(134, 1, this);
			} else {
				request = new LinkRequest(141, 1, this);
			}
			break;
		case 2523:
			request = new LinkRequest(639, 1, this);
			break;
		case 2525:
			// 初始化基金代码
			this.fundCode = QuoteUtils.readSetting("PARAM_JIJIN_CHAXUNDAIMA", false);
			request = new LinkRequest(145, 1, this);
			break;
		case 2526:
		case 2530:
		case 4161:
			this.fundCode = QuoteUtils.readSetting("PARAM_JIJIN_CHAXUNDAIMA", false);
			request = new LinkRequest(154, 1, this);
			break;
		case 2528:
			request = new LinkRequest(149, 1, this);
			break;
		case 2529:
			request = new LinkRequest(189, 1, this);
			break;
		case 2533:
		case 4159:
		case 4361:
		case 4617:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(137, 1, this);
			} else {
				request = new LinkRequest(141, 1, this);
			}
			break;
		case 2534:
			request = new LinkRequest(664, 1, this);
			break;
		case 2535:
			request = new LinkRequest(665, 1, this);
			break;
		case 2602:
			request = new LinkRequest(145, 1, this);
			break;
		case 2603:
			confirmRequired = true;
			request = new LinkRequest(616, 1, this);
			break;
		case 2607:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(552, 1, this);
			} else {
				request = new LinkRequest(553, 1, this);
			}
			break;
		case 2612:
			request = new LinkRequest(620, 1, this);
			break;
		case 2613:
			request = new LinkRequest(624, 1, this);
			break;
		case 2614:
			request = new LinkRequest(625, 1, this);
			break;
		case 2622:
		case 4656:
			request = new LinkRequest(635, 1, this);
			break;
		case 2623:
			prepareRequest();
			request = new LinkRequest(636, 1, this);
			break;
		case 2624:
		case 2625:
		case 4654:
		case 4655:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(637, 1, this);
			} else {
				request = new LinkRequest(638, 1, this);
			}
			break;
		case 2626:
			request = new LinkRequest(634, 1, this);
			break;
		case 2654:
		case 2656:
			// Client types 1600 and 1602 use a different pair of list and row actions.
			if (AppController.appState.tabCount != 1600 && AppController.appState.tabCount != 1602) {
				if (isHorizontalLocked == false) {
					request = new LinkRequest(643, 1, this);
				} else {
					request = new LinkRequest(640, 1, this);
				}
			} else {
				if (isHorizontalLocked == false) {
					request = new LinkRequest(593, 1, this);
				} else {
					request = new LinkRequest(592, 1, this);
				}
			}
			break;
		case 2655:
			prepareRequest();
			request = new LinkRequest(652, 1, this);
			break;
		case 2670:
			request = new LinkRequest(191, 1, this);
			break;
		case 3001:
		case 3002:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(179, 1, this);
			} else {
				request = new LinkRequest(198, 1, this);
			}
			break;
		case 3004:
			request = new LinkRequest(199, 1, this);
			break;
		case 3013:
			request = new LinkRequest(347, 1, this);
			break;
		case 3502:
		case 3507:
			// Only page 3502 has a row action. Page 3507 always lists.
			if (pageInfo.columnCount == 3502 && isHorizontalLocked == true) {
				request = new LinkRequest(384, 1, this);
			} else {
				request = new LinkRequest(388, 1, this);
			}
			break;
		case 3503:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(387, 1, this);
			} else if (AppController.appState.tabCount != 1600 && AppController.appState.tabCount != 1602) {
				request = new LinkRequest(383, 1, this);
			} else {
				request = new LinkRequest(385, 1, this);
			}
			break;
		case 3504:
			request = new LinkRequest(650, 1, this);
			break;
		case 3505:
			prepareRequest();
			request = new LinkRequest(389, 1, this);
			break;
		case 3508:
			request = new LinkRequest(380, 1, this);
			break;
		case 3509:
			if (isHorizontalLocked == false) {
				if (AppController.appState.tabCount != 1600 && AppController.appState.tabCount != 1602) {
					request = new LinkRequest(393, 1, this);
				} else {
					request = new LinkRequest(387, 1, this);
				}
			} else {
				request = new LinkRequest(383, 1, this);
			}
			break;
		case 3510:
			if (isHorizontalLocked == true) {
				// Client types 2200 and 2201 send action 386, which serialize fills with dates
				// through fillDirectionDateParams.
				if (AppController.appState.tabCount != 2200 && AppController.appState.tabCount != 2201) {
					request = new LinkRequest(383, 1, this);
				} else {
					request = new LinkRequest(386, 1, this);
				}
			} else {
				request = new LinkRequest(390, 1, this);
			}
			break;
		case 3511:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(385, 1, this);
			} else {
				request = new LinkRequest(391, 1, this);
			}
			break;
		case 3512:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(385, 1, this);
			} else if (AppController.appState.tabCount != 1600 && AppController.appState.tabCount != 1602) {
				request = new LinkRequest(392, 1, this);
			} else {
				request = new LinkRequest(388, 1, this);
			}
			break;
		case 3516:
			request = new LinkRequest(394, 1, this);
			break;
		case 3517:
			request = new LinkRequest(372, 1, this);
			break;
		case 3518:
			request = new LinkRequest(373, 1, this);
			break;
		case 3519:
			request = new LinkRequest(374, 1, this);
			break;
		case 3521:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(390, 1, this);
			} else {
				request = new LinkRequest(375, 1, this);
			}
			break;
		case 3522:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(370, 1, this);
			} else {
				request = new LinkRequest(384, 1, this);
			}
			break;
		case 3523:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(371, 1, this);
			} else {
				request = new LinkRequest(385, 1, this);
			}
			break;
		case 4007:
		case 4010:
			if (isHorizontalLocked == false) {
				// The 4000-series requests pass a fourth constructor argument, and the 4694 group
				// below passes 2.
				request = new LinkRequest(404, 1, this, 1);
			} else {
				request = new LinkRequest(401, 1, this, 1);
			}
			break;
		case 4008:
			request = new LinkRequest(402, 1, this, 1);
			break;
		case 4009:
			request = new LinkRequest(403, 1, this, 1);
			break;
		case 4011:
			request = new LinkRequest(405, 1, this, 1);
			break;
		case 4012:
		case 4059:
			request = new LinkRequest(406, 1, this, 1);
			break;
		case 4013:
			request = new LinkRequest(407, 1, this, 1);
			break;
		case 4014:
			request = new LinkRequest(408, 1, this, 1);
			break;
		case 4018:
			request = new LinkRequest(426, 1, this, 1);
			break;
		case 4028:
			// The locked request is 431. Unlocked, tabCount 2101 lists with 413, and the others
			// read the date range and send 420.
			if (isHorizontalLocked == true) {
				request = new LinkRequest(431, 1, this, 1);
			} else if (AppController.appState.tabCount == 2101) {
				request = new LinkRequest(413, 1, this, 1);
			} else {
				prepareRequest();
				request = new LinkRequest(420, 1, this, 1);
			}
			break;
		case 4029:
			prepareRequest();
			request = new LinkRequest(433, 1, this, 1);
			break;
		case 4030:
			prepareRequest();
			request = new LinkRequest(446, 1, this, 1);
			break;
		case 4031:
			prepareRequest();
			request = new LinkRequest(411, 1, this, 1);
			break;
		case 4032:
			request = new LinkRequest(437, 1, this, 1);
			break;
		case 4033:
			request = new LinkRequest(407, 1, this, 1);
			break;
		case 4034:
			prepareRequest();
			request = new LinkRequest(445, 1, this, 1);
			break;
		case 4035:
			request = new LinkRequest(442, 1, this, 1);
			break;
		case 4036:
			request = new LinkRequest(462, 1, this, 1);
			break;
		case 4037:
			request = new LinkRequest(448, 1, this, 1);
			break;
		case 4038:
			request = new LinkRequest(414, 1, this, 1);
			break;
		case 4039:
			prepareRequest();
			request = new LinkRequest(412, 1, this, 1);
			break;
		case 4040:
			prepareRequest();
			request = new LinkRequest(463, 1, this, 1);
			break;
		case 4050:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(431, 1, this, 1);
			} else {
				request = new LinkRequest(413, 1, this, 1);
			}
			break;
		case 4051:
			request = new LinkRequest(415, 1, this, 1);
			break;
		case 4052:
			request = new LinkRequest(416, 1, this, 1);
			break;
		case 4053:
			request = new LinkRequest(417, 1, this, 1);
			break;
		case 4054:
			request = new LinkRequest(418, 1, this, 1);
			break;
		case 4055:
			prepareRequest();
			request = new LinkRequest(419, 1, this, 1);
			break;
		case 4056:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(431, 1, this, 1);
			} else {
				prepareRequest();
				request = new LinkRequest(420, 1, this, 1);
			}
			break;
		case 4057:
			prepareRequest();
			request = new LinkRequest(434, 1, this, 1);
			break;
		case 4061:
			request = new LinkRequest(454, 1, this, 1);
			break;
		case 4062:
			request = new LinkRequest(455, 1, this, 1);
			break;
		case 4063:
			request = new LinkRequest(456, 1, this, 1);
			break;
		case 4070:
			request = new LinkRequest(469, 1, this);
			break;
		case 4071:
			request = new LinkRequest(470, 1, this);
			break;
		case 4078:
			request = new LinkRequest(441, 1, this, 1);
			break;
		case 4079:
			prepareRequest();
			request = new LinkRequest(474, 1, this, 1);
			break;
		case 4080:
			prepareRequest();
			request = new LinkRequest(475, 1, this, 1);
			break;
		case 4081:
			prepareRequest();
			request = new LinkRequest(465, 1, this, 1);
			break;
		case 4084:
			request = new LinkRequest(7000, 1, this, 1);
			break;
		case 4085:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(7004, 1, this, 1);
			} else {
				request = new LinkRequest(7017, 1, this, 1);
			}
			break;
		case 4087:
			request = new LinkRequest(7008, 1, this, 1);
			break;
		case 4088:
			request = new LinkRequest(7009, 1, this, 1);
			break;
		case 4090:
			request = new LinkRequest(7001, 1, this, 1);
			break;
		case 4092:
			request = new LinkRequest(7101, 1, this, 1);
			break;
		case 4093:
			prepareRequest();
			request = new LinkRequest(7102, 1, this, 1);
			break;
		case 4094:
			prepareRequest();
			request = new LinkRequest(7103, 1, this, 1);
			break;
		case 4102:
			request = new LinkRequest(571, 1, this);
			break;
		case 4106:
			request = new LinkRequest(134, 1, this);
			break;
		case 4113:
			request = new LinkRequest(530, 1, this);
			break;
		case 4117:
			prepareRequest();
			request = new LinkRequest(536, 1, this);
			break;
		case 4124:
		case 4126:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(356, 1, this);
			} else {
				request = new LinkRequest(141, 1, this);
			}
			break;
		case 4125:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(355, 1, this);
			} else {
				request = new LinkRequest(141, 1, this);
			}
			break;
		case 4127:
			request = new LinkRequest(352, 1, this);
			break;
		case 4131:
			request = new LinkRequest(353, 1, this);
			break;
		case 4132:
			request = new LinkRequest(354, 1, this);
			break;
		case 4162:
			request = new LinkRequest(10, 1, this);
			break;
		case 4254:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(522, 1, this);
			} else {
				request = new LinkRequest(521, 1, this);
			}
			break;
		case 4255:
			request = new LinkRequest(668, 1, this);
			break;
		case 4260:
		case 4264:
			request = new LinkRequest(670, 1, this);
			break;
		case 4262:
			request = new LinkRequest(661, 1, this);
			break;
		case 20013:
			// Page 20013 goes on into the 4267 case, so the request sent is action 671.
			new LinkRequest(5218, 1, this);
			// 继续执行下一分支
		case 4267:
			request = new LinkRequest(671, 1, this);
			break;
		case 4268:
			request = new LinkRequest(672, 1, this);
			break;
		case 4269:
			request = new LinkRequest(673, 1, this);
			break;
		case 4352:
			request = new LinkRequest(647, 1, this);
			break;
		case 4353:
			request = new LinkRequest(648, 1, this);
			break;
		case 4363:
			request = new LinkRequest(357, 1, this);
			break;
		case 4375:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(537, 1, this);
			} else {
				request = new LinkRequest(536, 1, this);
			}
			break;
		case 4383:
			if (AppController.appState.tabCount != 2200 && AppController.appState.tabCount != 2201) {
				request = new LinkRequest(539, 1, this);
			} else {
				request = new LinkRequest(530, 1, this);
			}
			break;
		case 4384:
			request = new LinkRequest(530, 1, this);
			break;
		case 4618:
			request = new LinkRequest(674, 1, this);
			break;
		case 4622:
			request = new LinkRequest(6016, 1, this);
			break;
		case 4623:
		case 4624:
			request = new LinkRequest(6015, 1, this);
			break;
		case 4625:
			request = new LinkRequest(6017, 1, this);
			break;
		case 4638:
			request = new LinkRequest(5001, 1, this);
			break;
		case 4674:
			request = new LinkRequest(604, 1, this);
			break;
		case 4677:
			request = new LinkRequest(605, 1, this);
			break;
		case 4678:
			request = new LinkRequest(606, 1, this);
			break;
		case 4679:
			request = new LinkRequest(608, 1, this);
			break;
		case 4694:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(166, 1, this, 2);
			} else {
				request = new LinkRequest(366, 1, this, 2);
			}
			break;
		case 4695:
			request = new LinkRequest(165, 1, this, 2);
			break;
		case 4696:
			request = new LinkRequest(166, 1, this, 2);
			break;
		case 4697:
			request = new LinkRequest(164, 1, this, 2);
			break;
		case 4698:
			request = new LinkRequest(170, 1, this, 2);
			break;
		case 4699:
			prepareRequest();
			request = new LinkRequest(368, 1, this, 2);
			break;
		case 4704:
			request = new LinkRequest(163, 1, this, 2);
			break;
		case 10422:
			request = new LinkRequest(20271, 0, this);
			break;
		case 12365:
			request = new LinkRequest(7006, 1, this);
			break;
		case 12366:
			request = new LinkRequest(5013, 1, this, 0);
			break;
		case 12384:
			prepareRequest();
			request = new LinkRequest(349, 1, this);
			break;
		case 13450:
		case 13451:
			request = new LinkRequest(677, 1, this);
			break;
		case 13452:
		case 13453:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(678, 1, this);
			} else {
				request = new LinkRequest(141, 1, this);
			}
			break;
		case 20050:
			request = new LinkRequest(5216, 1, this);
			break;
		case 20051:
		case 20052:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(5215, 1, this);
			} else {
				request = new LinkRequest(5213, 1, this);
			}
			break;
		case 20053:
			request = new LinkRequest(5214, 1, this);
			break;

		default:
			break;
		}
		// Unlisted codes build no request. b becomes the request's quiet flag.
		if (request != null) {
			request.quiet = b;
			request.start();
		}
	}


	@Override
	public void onFocusChanged(boolean hasFocus) {
		// Only these four pages reload their data when focus changes.
		super.onFocusChanged(hasFocus);
		this.resetState();
		switch (pageInfo.columnCount) {
		case 1071:
		case 2515:
		case 2607:
		case 4160:
			// busy must be cleared here, or the guard in requestData would return without sending.
			// hasFocus becomes the quiet flag.
			this.busy = false;
			this.refreshRequested = true;
			this.requestData(hasFocus);
			break;
		default:
			break;
		}
	}


	@Override
	public void onStatusText(String data) {
		// The parsed value replaces the page code before anything reads it; requestData below
		// switches on it.
		pageInfo.columnCount = QuoteUtils.parseIntOrDefault(data);
		pageInfo.flags = 0;
		lastPageBack = false;
		// Special codes open the date page 2116 and send no request.
		if (AppController.isSpecialFlag(pageInfo.columnCount)) {
			setItemChecked(2116, true);
		} else {
			refreshRequested = true;
			this.resetScrollPending = true;
			requestData(false);
		}
	}
 // 金额

	@Override
	public void onDataChanged() {
		// The title is taken from PARAM_TITLE first. Only when that is empty does the page code
		// choose a built-in title.
		if (pageInfo.title == null || pageInfo.title.equals("")) {
			pageInfo.title = QuoteUtils.readSetting("PARAM_TITLE", true);
			if (pageInfo.title == null || pageInfo.title.equals("")) {
				switch (pageInfo.columnCount) {
				case 2105:
					pageInfo.title = "查撤委托";
					break;
				case 2106:
					pageInfo.title = "查询资金";
					break;
				case 2107:
					// Client type 1602 shows a different title for page 2107.
					if (AppController.appState.tabCount == 1602) {
						pageInfo.title = "我的持仓";
						break;
					}
					pageInfo.title = "查询股票";
					break;
				case 2108:
					pageInfo.title = "当日委托";
					break;
				case 2109:
					pageInfo.title = "当日成交";
					break;
				case 2120:
					pageInfo.title = "资产总值";
					break;
				case 2121:
					pageInfo.title = "历史成交";
					break;
				case 2123:
					pageInfo.title = "资金流水";
					break;
				case 2124:
					pageInfo.title = "查询交割";
					break;
				case 2125:
					pageInfo.title = "查询配号";
					break;
				case 2126:
					pageInfo.title = "股东资料";
					break;
				case 2132:
					pageInfo.title = "转账流水";
					break;
				case 2137:
					pageInfo.title = "转账流水";
					break;
				case 2139:
					pageInfo.title = "资金归集";
					break;
				case 2141:
					pageInfo.title = "调拨流水";
					break;
				case 2146:
					pageInfo.title = "持仓产品";
					break;
				case 2153:
					pageInfo.title = "对账单查询";
					break;
				case 2154:
					pageInfo.title = "计划转账查询";
					break;
				case 2155:
					pageInfo.title = "历史内转查询";
					break;
				case 2515:
				case 4160:
					pageInfo.title = "分红设置";
					break;
				case 2519:
					pageInfo.title = "撤销委托";
					break;
				case 2520:
				case 2655:
				case 4158:
				case 4620:
					pageInfo.title = "历史委托";
					break;
				case 2521:
				case 4157:
				case 4621:
				case 4699:
					pageInfo.title = "历史成交";
					break;
				case 2522:
					pageInfo.title = "当日委托";
					break;
				case 2524:
					pageInfo.title = "基金转换";
					break;
				case 2525:
					pageInfo.title = "基金净值";
					break;
				case 2526:
				case 4161:
					pageInfo.title = "基金开户";
					break;
				case 2528:
					pageInfo.title = "基金账户";
					break;
				case 2530:
					pageInfo.title = "基金公司";
					break;
				case 2533:
				case 4125:
				case 4361:
				case 4617:
					pageInfo.title = "持仓基金";
					break;
				case 2534:
					pageInfo.title = "可认购基金";
					break;
				case 2535:
					pageInfo.title = "可申购基金";
					break;
				case 2603:
					pageInfo.title = "可定投基金";
					break;
				case 2607:
					pageInfo.title = "已定投基金";
					break;
				case 2612:
					pageInfo.title = "一键式开户";
					break;
				case 2613:
					// PARAM_YIJIAN_XIANSHI "1120" marks the combination fund view. It is also the
					// value that keeps applyWeightAmounts from setting suppressClicks.
					if (QuoteUtils.readSetting("PARAM_YIJIAN_XIANSHI", false).equals("1120")) {
						pageInfo.title = "组合基金";
						break;
					}
					pageInfo.title = "组合申购";
					break;
				case 2614:
					pageInfo.title = "组合赎回";
					break;
				case 2623:
					pageInfo.title = "LOF历史委托";
					break;
				case 2626:
					pageInfo.title = "LOF历史成交";
					break;
				case 2654:
					pageInfo.title = "查撤委托";
					break;
				case 2656:
					pageInfo.title = "查撤委托";
					break;
				case 3001:
					pageInfo.title = "委托查询";
					break;
				case 3002:
					// Client types from 1600 up to 1699 get the other market name on pages 3002
					// and 3004.
					if (AppController.appState.tabCount >= 1600
							&& AppController.appState.tabCount < 1700) {
						pageInfo.title = "股转撤单";
						break;
					}
					pageInfo.title = "三板撤单";
					break;
				case 3004:
					if (AppController.appState.tabCount >= 1600
							&& AppController.appState.tabCount < 1700) {
						pageInfo.title = "股转行情";
						break;
					}
					pageInfo.title = "三板行情";
					break;
				case 3502:
					pageInfo.title = "提前购回";
					break;
				case 3503:
					pageInfo.title = "委托查询";
					break;
				case 3505:
					pageInfo.title = "历史委托查询";
					break;
				case 3507:
					pageInfo.title = "未到期查询";
					break;
				case 3509:
					pageInfo.title = "续作终止";
					break;
				case 3510:
					pageInfo.title = "续作终止";
					break;
				case 3512:
					pageInfo.title = "预约提前购回";
					break;
				case 3516:
					pageInfo.title = "质押明细查询";
					break;
				case 4007:
					pageInfo.title = "委托撤单";
					break;
				case 4008:
					pageInfo.title = "资金查询";
					break;
				case 4009:
					pageInfo.title = "股票查询";
					break;
				case 4010:
					pageInfo.title = "查询委托";
					break;
				case 4011:
					pageInfo.title = "当日成交";
					break;
				case 4012:
					pageInfo.title = "查询资产";
					break;
				case 4013:
					pageInfo.title = "融资合约";
					break;
				case 4014:
					pageInfo.title = "融券合约";
					break;
				case 4018:
					pageInfo.title = "转账流水";
					break;
				case 4028:
					pageInfo.title = "划转撤单";
					break;
				case 4029:
					if (AppController.appState.tabCount != 1600
							&& AppController.appState.tabCount != 1602) {
						pageInfo.title = "融资融券历史成交查询";
						break;
					}
					pageInfo.title = "历史成交";
					break;
				case 4030:
					if (AppController.appState.tabCount != 1600
							&& AppController.appState.tabCount != 1602) {
						pageInfo.title = "融资融券历史委托查询";
						break;
					}
					pageInfo.title = "历史委托";
					break;
				case 4031:
					if (AppController.appState.tabCount != 1600
							&& AppController.appState.tabCount != 1602) {
						pageInfo.title = "融资融券资金流水";
						break;
					}
					pageInfo.title = "资金流水";
					break;
				case 4033:
					if (AppController.appState.tabCount != 1600
							&& AppController.appState.tabCount != 1602) {
						pageInfo.title = "融资融券信用合约未平仓查询";
						break;
					}
					pageInfo.title = "信用合约未平仓查询";
					break;
				case 4034:
					if (AppController.appState.tabCount != 1600
							&& AppController.appState.tabCount != 1602) {
						pageInfo.title = "融资融券信用合约已平仓查询";
						break;
					}
					pageInfo.title = "信用合约已平仓查询";
					break;
				case 4038:
					pageInfo.title = "查询担保品";
					break;
				case 4039:
					if (AppController.appState.tabCount != 1600
							&& AppController.appState.tabCount != 1602) {
						pageInfo.title = "融资融券交割单查询";
						break;
					}
					pageInfo.title = "交割单查询";
					break;
				case 4040:
					if (AppController.appState.tabCount != 1600
							&& AppController.appState.tabCount != 1602) {
						pageInfo.title = "融资融券对账单查询";
						break;
					}
					pageInfo.title = "对账单查询";
					break;
				case 4050:
					pageInfo.title = "划转流水";
					break;
				case 4051:
					pageInfo.title = "标的券查询";
					break;
				case 4052:
					pageInfo.title = "可融证券";
					break;
				case 4053:
					pageInfo.title = "融资合约明细";
					break;
				case 4054:
					pageInfo.title = "融券合约明细";
					break;
				case 4055:
					pageInfo.title = "合约变动流水";
					break;
				case 4056:
					pageInfo.title = "非交易委托过户";
					break;
				case 4057:
					pageInfo.title = "资金历史";
					break;
				case 4070:
					pageInfo.title = "专项股票头寸";
					break;
				case 4071:
					pageInfo.title = "专项资金头寸";
					break;
				case 4079:
					pageInfo.title = "已偿还融资负债";
					break;
				case 4080:
					pageInfo.title = "已偿还融券负债";
					break;
				case 4081:
					pageInfo.title = "历史非交易划转查询";
					break;
				case 4084:
					pageInfo.title = "转融通预约标的信息查询";
					break;
				case 4085:
					pageInfo.title = "预约合约查询";
					break;
				case 4087:
					pageInfo.title = "查询专项头寸标的券";
					break;
				case 4088:
					pageInfo.title = "查询专项证券申报委托";
					break;
				case 4090:
					pageInfo.title = "转融券预约期限费率查询";
					break;
				case 4092:
				case 12366:
					pageInfo.title = "新股申购额度查询";
					break;
				case 4093:
					pageInfo.title = "新股配号查询";
					break;
				case 4094:
				case 12384:
					pageInfo.title = "新股中签查询";
					break;
				case 4111:
					pageInfo.title = "服务策略";
					break;
				case 4117:
					pageInfo.title = "预约取款";
					break;
				case 4131:
					pageInfo.title = "可认购产品";
					break;
				case 4132:
					pageInfo.title = "可申购产品";
					break;
				case 4155:
					pageInfo.title = "当日委托";
					break;
				case 4156:
					pageInfo.title = "撤销委托";
					break;
				case 4159:
					pageInfo.title = "持仓产品";
					break;
				case 4162:
					pageInfo.title = "紫金账户查询";
					break;
				case 4254:
					pageInfo.title = "ETF委托撤单";
					break;
				case 4255:
					pageInfo.title = "现金认购查询";
					break;
				case 4260:
				case 4264:
					pageInfo.title = "股票认购查询";
					break;
				case 4262:
					pageInfo.title = "深市认购查询";
					break;
				case 4616:
					pageInfo.title = "委托撤单";
					break;
				case 4622:
					pageInfo.title = "本期多空比";
					break;
				case 4623:
					pageInfo.title = "本期委托查询";
					break;
				case 4624:
					pageInfo.title = "下期委托查询";
					break;
				case 4625:
					pageInfo.title = "本期委托盈亏预估";
					break;
				case 4638:
					pageInfo.title = "行情查询";
					break;
				case 4654:
					pageInfo.title = "基金撤单";
					break;
				case 4655:
					pageInfo.title = "查询委托";
					break;
				case 4656:
					pageInfo.title = "查询成交";
					break;
				case 4674:
					pageInfo.title = "质押明细查询";
					break;
				case 4677:
					pageInfo.title = "未到期回购查询";
					break;
				case 4678:
					pageInfo.title = "标准券明细查询";
					break;
				case 12365:
					pageInfo.title = "证券出借合约查询";
					break;
				case 13450:
					pageInfo.title = "日版综合查询";
					break;
				case 13451:
					pageInfo.title = "周版综合查询";
					break;
				case 13452:
					pageInfo.title = "周版撤单";
					break;
				case 13453:
					pageInfo.title = "日版委托查询";
					break;
				case 20013:
					pageInfo.title = "OTC电子合同查询";
					break;
				case 20050:
					pageInfo.title = "OTC产品查询";
					break;
				case 20051:
					pageInfo.title = "OTC当日委托";
					break;
				case 20052:
					pageInfo.title = "OTC委托撤单";
					break;
				case 20053:
					pageInfo.title = "OTC份额查询";
					break;
				default:
					// Unlisted codes fall back to PARAM_TITLE again, which is still empty at this
					// point.
					pageInfo.title = QuoteUtils.readSetting("PARAM_TITLE", true);
					break;
				}
			}

		}

		// In single-row mode the title bar is left alone.
		if (!singleRowMode)
			showTitle();
	}


	public void showTitle() {
		showDialog3(pageInfo.title, "", "");
	}


	@Override
	public void onRefreshData() {
		// 重新读取索引
		busy = false;
		// Codes 2000 to 2499 and 3000 to 3499 read stock-style indexes, and 2500 to 2999 read
		// fund-style indexes. Each read passes the current value as the fallback, so keys missing
		// from pageInfo.unit leave the field unchanged.
		if (pageInfo.columnCount >= 2000 && pageInfo.columnCount < 2500
				|| pageInfo.columnCount >= 3000 && pageInfo.columnCount < 3500) {
			// The fund collection pages read their own three columns instead.
			if (pageInfo.columnCount == 2139
					|| pageInfo.columnCount == 2142) {
				accountIndex = appContext.extractIntValue(pageInfo.unit,
						"fundaccountindex", accountIndex); // 资金账户索引
				bankNameIndex = appContext.extractIntValue(pageInfo.unit,
						"banknameindex", bankNameIndex); // 银行名称
				currencyCodeIndex = appContext.extractIntValue(pageInfo.unit,
						"currencycodeindex", currencyCodeIndex); // 币种代码

			} else {
				primaryColIndex = appContext.extractIntValue(pageInfo.unit,
						"stockindex", primaryColIndex); // 股票代码索引
				accountIndex = appContext.extractIntValue(pageInfo.unit,
						"accountindex", accountIndex); // 账户索引
				contactIndex = appContext.extractIntValue(pageInfo.unit,
						"contactindex", contactIndex); // 联系方式
				cancelColumnIndex = appContext.extractIntValue(pageInfo.unit,
						"drawindex", cancelColumnIndex);
				ykIndex = appContext.extractIntValue(pageInfo.unit,
						"ykindex", ykIndex); // 盈亏索引
			}
		} else if (pageInfo.columnCount >= 2500 && pageInfo.columnCount < 3000) {
			// 基金
			primaryColIndex = appContext.extractIntValue(pageInfo.unit,
					"jjdmindex", primaryColIndex);
			fixedColumnIndex = appContext.extractIntValue(pageInfo.unit,
					"jjmcindex", fixedColumnIndex);
			accountIndex = appContext.extractIntValue(pageInfo.unit,
					"jjaccountindex", accountIndex);
			contactIndex = appContext.extractIntValue(pageInfo.unit,
					"contactindex", contactIndex); // 联系方式
			cancelColumnIndex = appContext.extractIntValue(pageInfo.unit,
					"drawindex", cancelColumnIndex);
			secondaryColIndex = appContext.extractIntValue(pageInfo.unit,
					"jjgsdm", secondaryColIndex);
			dateIndex = appContext.extractIntValue(pageInfo.unit,
					"dateindex", dateIndex); // 日期
			amountIndex2 = appContext.extractIntValue(pageInfo.unit,
					"amountindex", amountIndex2); // 金额
			currentSetIndex = appContext.extractIntValue(pageInfo.unit,
					"currentset", currentSetIndex); // 当前设置索引

		}
		// 右键功能

		String rightFunction = QuoteUtils
				.readSetting("PARAM_ORDERCANCLE_SELECT", true);

		if (rightFunction.length() > 0) {
			// The selected row comes from PARAM_ORDERCANCLE_SELECT, before the variable is
			// reused.
			pageInfo.currentRow = QuoteUtils.parseIntOrDefault(rightFunction);

			// From here on, rightFunction holds the menu page type that chooses the action.
			rightFunction = QuoteUtils
					.readSetting("PARAM_MENU_PAGETYPE", true);

			switch (pageInfo.columnCount) {
			case 2105:
			case 2108:
				cancelEntrust();
				break;
			case 2139:
				confirmFundCollection();
				break;
			case 2146:
				break;
			case 2502:
				checkStockAndSubmit();
				break;
			case 2503:
				submitFundQuery();
				break;
			case 2515:
			case 4160:
				setFund();
				break;
			case 2519:
			case 2522:
			case 2533:
			case 3503:
			case 3509:
			case 4124:
			case 4125:
			case 4126:
			case 4131:
			case 4132:
			case 4155:
			case 4156:
			case 4159:
			case 4358:
			case 4361:
			case 4362:
			case 4383:
			case 4384:
			case 4616:
			case 4617:
			case 4619:
			case 4694:
			case 13452:
			case 20051:
			case 20052:
				// On these pages the menu type picks the action: a cancel confirmation for the
				// listed cancel codes, or the buy or fund-query pages for 2502 and 2503.
				if ("2522".equals(rightFunction)
						|| "2519".equals(rightFunction)
						|| "4156".equals(rightFunction)
						|| "4358".equals(rightFunction)
						|| "4362".equals(rightFunction)
						|| "4124".equals(rightFunction)
						|| "4126".equals(rightFunction)
						|| "4619".equals(rightFunction)
						|| "4616".equals(rightFunction)
						|| "4617".equals(rightFunction)
						|| "3509".equals(rightFunction)
						|| "3503".equals(rightFunction)
						|| "4155".equals(rightFunction)
						|| "4694".equals(rightFunction)
						|| "20051".equals(rightFunction)
						|| "13452".equals(rightFunction)
						|| "13453".equals(rightFunction)
						|| "20052".equals(rightFunction)) {
					this.confirmRevokeWithItems();
				} else if ("2502".equals(rightFunction)) {
					this.checkStockAndSubmit();
				} else if ("2503".equals(rightFunction)) {
					this.submitFundQuery();
				}
				break;
			case 2524:
				sendFundSwitch();
				break;
			case 2526:
			case 4161:
				openStockPad();// 基金开户
				break;
			case 2603:
			case 2604:
				submitStockDetail();
				break;
			case 2607:
				// 2605 submits fund info and 2606 confirms an account close.
				if ("2605".equals(rightFunction))
					this.submitFundInfo();
				else if ("2606".equals(rightFunction))
					confirmAccountClose();
				break;
			case 2624:
			case 2625:
			case 2654:
			case 2656:
			case 3001:
			case 3002:
			case 4007:
			case 4010:
			case 4028:
			case 4254:
			case 4654:
			case 4655:
				cancelEntrust();
				break;
			case 4375:
				confirmCancelReservation();
				break;
			default:
				// Other pages pass the menu type to onCommand as a KeyButton.
				if (!QuoteUtils.isEmptyString(rightFunction)) {
					onCommand(new KeyButton("", rightFunction, null, 0));
				}
				break;
			}
		}
	}


    // Fills the request parameters for the current function code.
    @Override
    public byte[] serialize(LinkRequest request) {
        // Option codes page 1000 rows at a time.
        if (QuoteUtils.isOptionCode(pageInfo.columnCount)) {
            pageSize = 1000;
        }
        int queryType = 1;
        // Actions 20271 and 611 are matched before the page code, because sendFundQuery sends 611
        // from pages whose code is different. Every builder adds its parameters to the request and
        // returns null.
        switch (request.action) {
            case 20271:
                return fillMobileParams(request);
            case 611:
                return buildPfCodeRequest(request);
        }
        switch (pageInfo.columnCount) {
            case 541:
                return buildFundCodeRequest(request);
            case 1071:
            case 2105:
            case 2107:
            case 2108:
            case 2109:
            case 2126:
            case 2146:
            case 2515:
            case 2524:
            case 2533:
            case 4078:
            case 4125:
            case 4131:
            case 4132:
            case 4159:
            case 4160:
            case 4361:
            case 4363:
            case 4383:
            case 4384:
            case 4617:
                // Each locked branch clears the lock before it builds the row request, so the next
                // refresh builds the list query again. Example: after confirming on page 2105,
                // action 120 gets the row's StockCode, ContactID and WTACCOUNTTYPE, and the
                // following refresh sends the plain list.
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buyStockBuild(request);
                }
                return buildBasicRequest(request);
            case 2106:
                return buildPagedQuery(request);
            case 2120:
                return buildBasicRequest(request);
            case 2121:
            case 2123:
            case 2124:
            case 2125:
            case 2154:
            case 2155:
            case 2520:
            case 2521:
            case 2655:
            case 4034:
            case 4079:
            case 4080:
            case 4081:
            case 4094:
            case 4157:
            case 4158:
            case 4620:
            case 4621:
            case 12384:
                return buildDateRangeQuery(request);
            case 2132:
                return buildBankLoginRequest(request);
            case 2137:
                return buildFundAccountRequest(request);
            case 2139:
            case 2142:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildMoneyTransferRequest(request);
                }
                // Unlocked, 2139 and 2142 send the cash query, while 2141 uses the account
                // builder.
                return buildCashQuery(request);
            case 2141:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildMoneyTransferRequest(request);
                }
                return buildFundAccountRequest(request);
            case 2153:
                return buildDateRangeQuery(request);
            case 2519:
            case 2522:
            case 4124:
            case 4126:
            case 4155:
            case 4156:
            case 4358:
            case 4362:
            case 4616:
            case 4619:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildContactQuery(request);
                }
                return buildBasicRequest(request);
            case 2523:
            case 4255:
            case 4260:
            case 4262:
            case 4264:
                return buildBasicRequest(request);
            case 2525:
            case 2526:
            case 2530:
            case 2602:
            case 4161:
                return fillFundCodeParams(request);
            case 2528:
                return buildBasicRequest(request);
            case 2529:
                return fillEmptyParams(request);
            case 2534:
            case 2535:
            case 4352:
            case 4353:
                return buildFundIdentityRequest(request);
            case 2603:
                return buildFundListRequest(request);
            case 2607:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildEntrustQuery(request);
                }
                return buildFundArchiveQuery(request);
            case 2612:
            case 2613:
            case 2614:
                return buildYijianQuery(request);
            case 2622:
            case 2624:
            case 2625:
            case 3504:
            case 4654:
            case 4655:
            case 4656:
                // As in the other locked branches, the flag is cleared so the paged query is built
                // once.
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildPagedWtTypeQuery(request);
                }
                return buildQueryKindAccount(request);
            case 2623:
                return buildDateRangeQuery(request);
            case 2626:
                return buildDateRangeQuery(request);
            case 2654:
                // Outside client types 1600 and 1602, a locked 2654 builds the entrust detail.
                // Those two types build the contact query.
                if (AppController.appState.tabCount != 1600 && AppController.appState.tabCount != 1602) {
                    if (isHorizontalLocked) {
                        isHorizontalLocked = false;
                        return buildEntrustDetailRequest(request);
                    }
                    return buildPagedAccountQueryCopy(request);
                }
                // For client types 1600 and 1602 the locked branch also clears the flag, so the
                // contact query is built once.
                if (!isHorizontalLocked) {
                    return buildPagedAccountQueryCopy(request);
                }
                isHorizontalLocked = false;
                return buildContactQuery(request);
            case 2656:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildEntrustDetailRequest(request);
                }
                return buildPagedAccountQuery(request);
            case 2670:
                return buildBasicRequest(request);
            case 3001:
                // 3001 queries with type 0, 3002 with type 1
                queryType = 0;
            // Page 3002 queries with type 1 unless it arrived from case 3001.
            case 3002:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildSbStockQuery(request);
                }
                return buildActionQuery(request, queryType);
            case 3004:
                return buildYxmmRequest(request);
            case 3013:
                return buildSbAccountRequest(request);
            case 3502:
                if (pageInfo.columnCount == 3502 && isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return fillContactParams(request);
                } else {
                    // Both branches clear the lock, so page 3507 cannot keep a stale lock.
                    isHorizontalLocked = false;
                    return fillDirectionParams(request, pageInfo.columnCount);
                }
            case 3503:
            case 3509:
            case 3516:
                if (!isHorizontalLocked) {
                    return fillDirectionParams(request, pageInfo.columnCount);
                } else {
                    isHorizontalLocked = false;
                    return fillContactParams(request);
                }
            case 3505:
                return fillDateRangeParams(request);
            case 3507:
                return fillDirectionParams(request, pageInfo.columnCount);
            case 3508:
                return fillQueryParams(request, pageInfo.columnCount);
            case 3510:
                if (!isHorizontalLocked) {
                    return fillQueryParams(request, pageInfo.columnCount);
                }
                isHorizontalLocked = false;
                // requestData picked 383 or 386 from the client type. 383 takes the contact
                // parameters and 386 the date range.
                switch (request.action) {
                    case 383:
                        return fillContactParams(request);
                    case 386:
                        return fillDirectionDateParams(request);
                    default:
                        return fillQueryParams(request, pageInfo.columnCount);
                }
            case 3511:
            case 3512:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return fillContactParams(request);
                }
                return fillQueryParams(request, pageInfo.columnCount);
            case 3517:
            case 3518:
            case 3519:
            case 3522:
            case 3523:
                return buildPagedQuery(request);
            case 3521:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildDateContactRequest(request);
                }
                return buildIdentityRequest(request);
            case 4007:
            case 4010:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return fillPasswordParams(request);
                }
                // Page 4007 and page 4010 each have a builder, and both send account and paging
                // parameters.
                return pageInfo.columnCount == 4007 ? fillAccountPagingParams(request) : fillAccountPageParams(request);
            case 4008:
            case 4009:
            case 4011:
            case 4013:
            case 4014:
            case 4033:
            case 4035:
            case 4036:
            case 4037:
            case 4038:
            case 4051:
            case 4052:
            case 4053:
            case 4054:
            case 4087:
            case 4088:
            case 12365:
                // These pages never use a row request and clear the lock unconditionally.
                isHorizontalLocked = false;
                return fillAccountPageParams(request);
            case 4012:
            case 4059:
                return fillAccountPagingOnly(request);
            case 4018:
                isHorizontalLocked = false;
                // transferMode 0 sends the short bank query. Other modes send the full login
                // parameters.
                if (AppController.appState.transferMode == 0) {
                    return buildBankRequest(request);
                }
                return buildBankLoginRequest(request);
            case 4028:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    // Action 431 takes the batch entrust parameters. Any other action takes the
                    // password parameters.
                    return request.action == 431 ? fillBatchEntrustParams(request) : fillPasswordParams(request);
                }
                return fillAccountDirectionOneParams(request);
            case 4029:
            case 4030:
            case 4031:
            case 4032:
            case 4039:
            case 4040:
            case 4055:
            case 4057:
            case 4093:
                return buildDateRangeAccountQuery(request);
            case 4050:
            case 4056:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return fillBatchEntrustParams(request);
                }
                return fillAccountPageParams(request);
            case 4061:
            case 4062:
            case 4063:
                return fillAccountQueryParams(request);
            case 4070:
            case 4071:
                return buildBasicRequest(request);
            case 4084:
                return fillAccountStockParams(request);
            case 4085:
                if (!isHorizontalLocked) {
                    return fillAccountDirectionParams(request);
                }
                isHorizontalLocked = false;
                return fillAccountContactParams(request);
            case 4090:
                return buildZrtRequest(request);
            case 4092:
                return fillAccountPageParams(request);
            case 4102:
                return buildFundCodeQuery(request);
            case 4106:
                return buildBasicRequest(request);
            case 4113:
                return buildBasicRequest(request);
            case 4117:
                return buildDateRangeRequest(request);
            case 4127:
                return buildPagingRequest(request);
            case 4162:
                return buildBasicRequest(request);
            case 4254:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildSellRequest(request);
                }
                return buildBasicRequest(request);
            case 4267:
            case 4268:
            case 4269:
                return buildWtAccountRequest(request);
            case 4375:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildInitRequest(request);
                }
                return buildDateRangeRequest(request);
            case 4618:
            case 4638:
            case 4674:
            case 4677:
            case 4678:
            case 4679:
                return buildAccountRequest(request);
            case 4622:
            case 4623:
            case 4624:
            case 4625:
                return buildOperationRequest(request);
            case 4694:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildContactIdQuery(request);
                } else {
                    return buildPagingRequest(request);
                }
            case 4695:
            case 4697:
            case 4698:
                return buildPagingRequest(request);
            case 4696:
                return buildPagingRequest(request);
            case 4699:
                return buildPagingRequest(request);
            case 4704:
                return buildPagingRequest(request);
            case 12366:
                return buildBasicRequest(request);
            case 13450:
            case 13451:
            case 13453:
                return buildCycleRequest(request);
            case 13452:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildContactQuery(request);
                }
                return buildCycleRequest(request);
            case 20013:
                return buildDefaultPagedRequest(request);
            case 20050:
                return buildStockPageRequest(request);
            case 20051:
            case 20052:
                if (isHorizontalLocked) {
                    isHorizontalLocked = false;
                    return buildContactRequest(request);
                }
                return buildBasePageRequest(request);
            case 20053:
                return buildLimitedPageRequest(request);
            default:
                return null;
        }
    }


    /**
     * Pages from pageInfo.minValue with pageSize rows and adds a cycle type chosen by funcId.
     */
    private byte[] buildCycleRequest(LinkRequest request) {
        // Paging comes from pageInfo.minValue and pageSize.
        try {
            request.onIdle();
            request.addParam("StartPos", "" + pageInfo.minValue);
            request.addParam("MaxCount", "" + pageSize);
            // Pages 13450 and 13453 send cycle type 1. Pages 13451 and 13452 send 2.
            if (pageInfo.columnCount == 13450 || pageInfo.columnCount == 13453) {
                request.addParam("CycleType", "1");
                return null;
            }
            request.addParam("CycleType", "2");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Pages from pageInfo.minValue and adds an OPERATION flag for two of the four codes that reach
     * it.
     */
    private byte[] buildOperationRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "" + pageInfo.minValue);
            request.addParam("MaxCount", "" + pageSize);
            // Page 4623 sends 0 and 4624 sends 1. Pages 4622 and 4625 send paging only.
            if (pageInfo.columnCount == 4623) {
                request.addParam("OPERATION", "0");
                return null;
            }
            if (pageInfo.columnCount != 4624) {
                return null;
            }
            request.addParam("OPERATION", "1");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Reads the stock, direction and term saved by other pages. saveStockCode writes
     * PARAM_ZRT_STOCKCODESETTING.
     */
    private byte[] buildZrtRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StockCode", QuoteUtils.readSetting("PARAM_ZRT_STOCKCODESETTING", false));
            request.addParam("direction", QuoteUtils.readSetting("PARAM_ZRT_YEWUSETTING", false));
            request.addParam("TermCode", QuoteUtils.readSetting("PARAM_ZRT_QIXIANSETTING", false));
            request.addParam("StartPos", "" + pageInfo.minValue);
            request.addParam("MaxCount", "" + pageSize);
            request.addParam("RefMode", "1");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Always asks for the first 1000 rows. Only action 671 adds the empty account, code and
     * company filters.
     */
    private byte[] buildWtAccountRequest(LinkRequest request) {
        try {
            request.onIdle();
            if (request.action == 671) {
                request.addParam("WTAccount", "");
                request.addParam("StockCode", "");
                request.addParam("CompCode", "");
            }
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "1000");
            request.addParam("STOCKCODE", "");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    /**
     * Sends stockCode, the selected code, as FUNDCODE.
     */
    protected byte[] buildFundCodeRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("FUNDCODE", this.stockCode);
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    protected byte[] buildDefaultPagedRequest(LinkRequest request) {
        try {
            request.onIdle();
            // A fixed pair is added first and then a pair built from pageInfo.minValue and
            // pageSize, in that order.
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            request.addParam("StartPos", "" + pageInfo.minValue);
            request.addParam("MaxCount", "" + pageSize);
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * The page start and size are sent as text.
     */
    public byte[] buildPagingRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", pageInfo.minValue + "");
            request.addParam("MaxCount", pageSize + "");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    /**
     * Builds the row request of pages 20051 and 20052 from the contact and date columns that
     * loadContactGrid sets. A bad index ends the build silently, and any parameters added before
     * it stay in place.
     */
    protected byte[] buildContactRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("ContactID", pageInfo.cellData[pageInfo.currentRow + 1][this.contactIndex]);
            request.addParam("ENTRUSTDATE", pageInfo.cellData[pageInfo.currentRow + 1][this.dateIndex]);
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Always asks for the first 100 rows, whatever pageInfo.minValue holds.
     */
    protected byte[] buildBasePageRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Same fixed 100-row window, with an empty stock filter, for page 20050.
     */
    protected byte[] buildStockPageRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            request.addParam("StockCode", "");
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Fixed 100-row window for page 20053.
     */
    private byte[] buildLimitedPageRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    private byte[] buildAccountRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "" + pageInfo.minValue);
            request.addParam("MaxCount", "" + pageSize);
            // Account details are added only when the action is 606 and tabCount is neither 2200
            // nor 2201. Example: action 606 under type 1600 adds them, while action 605 never
            // does, because its action != 606 test is true.
            if (!(request.action != 605 && request.action != 606 || AppController.appState.tabCount == 2200 || AppController.appState.tabCount == 2201 || request.action != 606)) {
                request.addParam("fundaccount", AppController.currentPage.fundAccount);
                request.addParam("WTACCOUNT", AppController.currentPage.title);
                request.addParam("WTACCOUNTTYPE", AppController.currentPage.accountType);
            }
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    /**
     * The row request of page 3521. The date and serial columns are each sent only when set.
     */
    private byte[] buildDateContactRequest(LinkRequest request) {
        try {
            request.onIdle();
            if (this.dateIndex >= 0) {
                request.addParam("BEGINDATE", pageInfo.cellData[pageInfo.currentRow + 1][this.dateIndex]);
            }
            if (this.serialNoIndex >= 0) {
                request.addParam("ContactID", pageInfo.cellData[pageInfo.currentRow + 1][this.serialNoIndex]);
            }
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    /**
     * MaxCount is fixed at 100 here while StartPos follows pageInfo.minValue.
     */
    private byte[] buildIdentityRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StockCode", "");
            request.addParam("identity_type", "");
            request.addParam("WTAccount", "");
            request.addParam("StartPos", "" + pageInfo.minValue);
            request.addParam("MaxCount", "100");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    /**
     * Sends empty company and fund filters with the current paging.
     */
    private byte[] buildFundIdentityRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("JJDJGSDM", "");
            request.addParam("FUNDCODE", "");
            request.addParam("StartPos", "" + pageInfo.minValue);
            request.addParam("MaxCount", "" + pageSize);
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    /**
     * The row request of page 4375, using the InitDateIndex and SerialNoIndex columns that
     * parseCompanyInfo loaded.
     */
    private byte[] buildInitRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("INITDATE", pageInfo.cellData[pageInfo.currentRow + 1][this.dateIndex]);
            request.addParam("SERIALNO", pageInfo.cellData[pageInfo.currentRow + 1][this.contactIndex]);
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    private byte[] buildDateRangeRequest(LinkRequest request) {
        try {
            request.onIdle();
            // Page 4117 sends the saved date range. Page 4375 sends empty dates.
            request.addParam("BeginDate", pageInfo.columnCount == 4117 ? pageInfo.subtitle : "");
            request.addParam("EndDate", pageInfo.columnCount == 4117 ? pageInfo.footnote : "");
            request.addParam("StartPos", "" + pageInfo.minValue);
            request.addParam("MaxCount", "" + pageSize);
            request.addParam("Volume", "");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    private byte[] buildBankRequest(LinkRequest request) {
        try {
            // Only page 4018 reaches this builder. It sends the first entry of altBankIndents, or
            // "0" when that array is null or empty.
            request.onIdle();
            request.addParam("account", AppController.pendingRequest.title);
            request.addParam("StartPos", pageInfo.minValue + "");
            request.addParam("MaxCount", pageSize + "");
            request.addParam("BankPassword", "");
            String bankIndent = (AppController.bankIndents == null || AppController.bankIndents.length <= 0) ? "0" : AppController.bankIndents[0];
            request.addParam("BankIndent", pageInfo.columnCount == 4018 ? (AppController.altBankIndents == null || AppController.altBankIndents.length <= 0) ? "0" : AppController.altBankIndents[0] : bankIndent);
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    /**
     * Lists the accounts of type sbaccount with the current paging.
     */
    public byte[] buildSbAccountRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "" + pageInfo.minValue);
            request.addParam("MaxCount", "" + pageSize);
            request.addParam("WTACCOUNTTYPE", "sbaccount");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    public byte[] buildYxmmRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("StartPos", "" + pageInfo.minValue);
            request.addParam("MaxCount", "" + pageSize);
            request.addParam("WTACCOUNTTYPE", "sbaccount");
            request.addParam("StockCode", this.stockCode);
            // With the 2013 protocol, YXMMLB is sent as its own parameter. Without it, it goes
            // inside HsString between CRLF pairs, e.g. fundCode "1" gives "\r\nYXMMLB=1\r\n".
            if (AppController.protocol2013) {
                request.addParam("YXMMLB", this.fundCode);
                return null;
            }
            request.addParam("HsString", "\r\nYXMMLB=" + this.fundCode + "\r\n");
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    /**
     * Sends empty company and fund filters with the current paging for page 2603.
     */
    public byte[] buildFundListRequest(LinkRequest request) {
        try {
            request.onIdle();
            request.addParam("JJDJGSDM", "");
            request.addParam("FUNDCODE", "");
            request.addParam("StartPos", "" + pageInfo.minValue);
            request.addParam("MaxCount", "" + pageSize);
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }


    private byte[] buildPfCodeRequest(LinkRequest request) {
        // Sends the combination code saved in PARAM_YIJIAN_ZHUHEDAIMA with a fixed 100-row window.
        String fundPfCode = QuoteUtils.readSetting("PARAM_YIJIAN_ZHUHEDAIMA", false);
        try {
            request.onIdle();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            request.addParam("fundpfcode", fundPfCode);
            return null;
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
            return null;
        }
    }

	
	private byte[] buildYijianQuery(LinkRequest req) {
		String codeNames = QuoteUtils.readSetting("PARAM_YIJIAN_FUNDCODE", false);// 基金代码
		// The CommBatchEntrustInfo value depends on the action: fund codes for 624 and 625, fund
		// companies for 621, and the stored combination data for 622 and 623.
		switch (req.action) {
		case 624:
		case 625:
			codeNames = QuoteUtils.readSetting("PARAM_YIJIAN_FUNDCODE", false);// 基金代码
			break;
		case 621:
			codeNames = QuoteUtils.readSetting("PARAM_YIJIAN_FUNDGS", true);// 基金公司
			break;
		case 622:
		case 623:
			codeNames = QuoteUtils.readSetting("PARAM_YIJIAN_ZHUHESHUJU", false); // 基金信息
			// The combination replies 622 and 623 clear suppressClicks first, and saveComboData
			// sets it again when data arrives.
			suppressClicks = false;
			break;
		default:
		}
		try {
			req.clearParams();
			req.addParam("FUNDACCOUNT", AppController.currentPage.title);
			req.addParam("CommBatchEntrustInfo", codeNames);
			req.addParam("StartPos", "0");
			req.addParam("MaxCount", "100");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Row 0 of pageInfo.cellData is the header, so the selected data row is selectedRow + 1. The header
	 * width rows[0].length bounds every column index checked here. A column that is missing or out
	 * of range is skipped rather than sent empty.
	 */
	public byte[] buyStockBuild(LinkRequest req) {
		try {
			req.clearParams();
			if (pageInfo.cellData != null && pageInfo.cellData.length > 0) {
				if (pageInfo.cellData[0].length > primaryColIndex && primaryColIndex > -1) {// 股票代码
					req.addParam("StockCode", pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex]);
				}
				if (pageInfo.cellData[0].length > contactIndex && contactIndex > -1) {// 合同序号
					req.addParam("ContactID", pageInfo.cellData[pageInfo.currentRow + 1][contactIndex]);
				}
				if (pageInfo.cellData[0].length > marketIndex && marketIndex > -1) {// 交易账号类别
					req.addParam("WTACCOUNTTYPE", pageInfo.cellData[pageInfo.currentRow + 1][marketIndex]);
				}
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	
	/**
	 * List query of page 2656 with empty filters and direction 0.
	 */
	public byte[] buildPagedAccountQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("WTAccountType", "");
			req.addParam("WTAccount", "");
			req.addParam("StockCode", "");
			req.addParam("Direction", "0");
			req.addParam("StartPos", pageInfo.minValue + "");
			req.addParam("MaxCount", pageSize + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	
	/**
	 * Builds the same parameters as buildPagedAccountQuery. Page 2654 uses it for its list query.
	 */
	public byte[] buildPagedAccountQueryCopy(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("WTAccountType", "");
			req.addParam("WTAccount", "");
			req.addParam("StockCode", "");
			req.addParam("Direction", "0");
			req.addParam("StartPos", pageInfo.minValue + "");
			req.addParam("MaxCount", pageSize + "");

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	/**
	 * The row request sends contact, account, stock and account-type cells. A negative index stops
	 * it at that parameter, and only the error is logged.
	 */
	public byte[] buildContactQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("ContactID", pageInfo.cellData[pageInfo.currentRow + 1][contactIndex]);
			req.addParam("FundAccount", pageInfo.cellData[pageInfo.currentRow + 1][accountIndex]);
			req.addParam("FundCode", pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex]);
			req.addParam("WTAccountType", pageInfo.cellData[pageInfo.currentRow + 1][marketIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	/**
	 * The list query of the 2622 group. Only page 4654 adds QueryKind 1.
	 */
	public byte[] buildQueryKindAccount(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", pageInfo.minValue + "");
			req.addParam("MaxCount", pageSize + "");

			req.addParam("Account", AppController.currentPage.title);
			req.addParam("WTAccountType", "");
			req.addParam("WTAccount", "");
			req.addParam("StockCode", "");
			if (pageInfo.columnCount == 4654) {
				req.addParam("QueryKind", "1");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	public byte[] buildPagedWtTypeQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", pageInfo.minValue + "");
			req.addParam("MaxCount", pageSize + "");

			req.addParam("Account", AppController.currentPage.title);
			// The account type is sent empty when the market code column is unknown.
			req.addParam("WTAccountType", marketCodeIndex < 0 ? "" : pageInfo.cellData[pageInfo.currentRow + 1][marketCodeIndex] + "");
			req.addParam("StockCode", "");
			req.addParam("ContactID", pageInfo.cellData[pageInfo.currentRow + 1][contactIndex] + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	public byte[] buildDateRangeQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", pageInfo.minValue + "");
			req.addParam("MaxCount", pageSize + "");
			// Account is left out only when the action is 2626. The saved date range fills
			// BeginDate and EndDate.
			if (req.action != 2626) {
				req.addParam("Account", AppController.currentPage.title);
			}
			req.addParam("WTAccountType", "");
			req.addParam("WTAccount", "");
			req.addParam("StockCode", "");
			req.addParam("BeginDate", pageInfo.subtitle);
			req.addParam("EndDate", pageInfo.footnote);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	public byte[] buildActionQuery(LinkRequest req, int action) {
		try {
			req.clearParams();
			req.addParam("StartPos", pageInfo.minValue + "");
			req.addParam("MaxCount", pageSize + "");
			req.addParam("WTAccountType", "sbaccount");
			req.addParam("StockCode", "");
			// With the 2013 protocol the action is a named parameter. Without it, the same value is
			// packed into one HsString of CRLF-separated key=value lines.
			if (AppController.protocol2013) {
				req.addParam("action_in", action + "");
			} else {
				req.addParam("HsString", "\r\naction_in=" + action + "\r\n");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	public byte[] buildDateRangeAccountQuery(LinkRequest req) {
		try {
			req.clearParams();
			// Every action except 445 sends the pending account. Dates come from subtitle and
			// footnote.
			if (req.action != 445) {
				req.addParam("account", AppController.pendingRequest.title);
			}
			req.addParam("StartPos", pageInfo.minValue + "");
			req.addParam("MaxCount", pageSize + "");
			req.addParam("BeginDate", pageInfo.subtitle);
			req.addParam("EndDate", pageInfo.footnote);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	public byte[] buildFundArchiveQuery(LinkRequest req) {
		try {
			req.clearParams();
			// Only actions 570 and 571 send paging. Page 2607 unlocked sends 553, so only the two
			// empty filters go out.
			switch (req.action) {
			case 570:
			case 571:
				req.addParam("StartPos", pageInfo.minValue + "");
				req.addParam("MaxCount", pageSize + "");
				break;
			default:
			}
			req.addParam("FUNDCODE", "");
			req.addParam("JJDJGSDM", "");

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	/**
	 * Sends empty account, fund, company and TA filters with the current paging for page 4102.
	 */
	public byte[] buildFundCodeQuery(LinkRequest req) {
		try {
			req.clearParams();

			req.addParam("FUNDACCOUNT", "");
			req.addParam("FUNDCODE", "");
			req.addParam("JJDJGSDM", "");
			req.addParam("JJTADM", "");
			req.addParam("StartPos", pageInfo.minValue + "");
			req.addParam("MaxCount", pageSize + "");

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	public byte[] buildEntrustQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("FUNDACCOUNT", AppController.currentPage.title);
			// fundQueryMode 0 sends the product type with empty date and serial. Other modes send
			// the row's date and serial instead.
			if (AppController.appState.fundQueryMode == 0) {
				req.addParam("JJDJGSDM", pageInfo.cellData[pageInfo.currentRow + 1][secondaryColIndex]);
				req.addParam("SENDSN", pageInfo.cellData[pageInfo.currentRow + 1][costIndex]);
				req.addParam("FUNDCODE", pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex]);
				req.addParam("ENTRUSTDATE", "");
				req.addParam("SNO", "");
				req.addParam("ProductType", pageInfo.cellData[pageInfo.currentRow + 1][productTypeColumn]);
			} else {
				req.addParam("JJDJGSDM", pageInfo.cellData[pageInfo.currentRow + 1][secondaryColIndex]);
				req.addParam("SENDSN", pageInfo.cellData[pageInfo.currentRow + 1][costIndex]);
				req.addParam("FUNDCODE", pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex]);
				req.addParam("ENTRUSTDATE", pageInfo.cellData[pageInfo.currentRow + 1][dateIndex]);
				req.addParam("SNO", pageInfo.cellData[pageInfo.currentRow + 1][serialNoIndex]);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	private byte[] buildSbStockQuery(LinkRequest req) {
		// prepareNextRow runs first so that stockCode holds the selected row's code.
		prepareNextRow();
		try {
			req.clearParams();
			req.addParam("WTACCOUNTTYPE", "sbaccount");
			req.addParam("stockcode", stockCode);
			req.addParam("ContactID", pageInfo.cellData[pageInfo.currentRow + 1][contactIndex]);// 合同序号
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	private byte[] buildSellRequest(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("WTAccount", pageInfo.cellData[pageInfo.currentRow + 1][accountIndex]);// 客户帐号
			req.addParam("WTAccountType", pageInfo.cellData[pageInfo.currentRow + 1][marketIndex]);// 交易帐号类别
			req.addParam("FundCode", pageInfo.cellData[pageInfo.currentRow + 1][fundCodeIndex2]);// 基金代码
			// StockCode is sent only when the cell has 6 or more characters. The direction is
			// always "S".
			if (!QuoteUtils.isEmptyString(pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex])
					&& pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex].length() >= 6)
				req.addParam("StockCode", pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex]);// 股票代码
			req.addParam("Price", pageInfo.cellData[pageInfo.currentRow + 1][priceIndex]);// 委卖价格
			req.addParam("Volume", pageInfo.cellData[pageInfo.currentRow + 1][amountIndex2]);// 委卖数量
			req.addParam("Direction", "S");// 卖方向
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildMoneyTransferRequest(LinkRequest req) {
		try {
			req.clearParams();
			// Reads row 1, the same row that confirmFundCollection showed.
			String account = pageInfo.cellData[1][accountIndex];// 资金帐号
			String moneyType = pageInfo.cellData[1][currencyCodeIndex];// 货币类型
			if (AppController.protocol2013) {
				req.addParam("OUTFUNDACCOUNT", account);// 客户资金帐号
				req.addParam("MONEYTYPE", moneyType);
				req.addParam("CASHCHECK", "");
			} else {
				// Without the 2013 protocol, the three values go into one CRLF-separated HsString.
				// Example: account "123" and type "0" give
				// "\r\nOUTFUNDACCOUNT=123\r\nMONEYTYPE=0\r\nCASHCHECK=\r\n".
				req.addParam("HsString", "\r\nOUTFUNDACCOUNT=" + account + "\r\nMONEYTYPE=" + moneyType + "\r\nCASHCHECK=\r\n");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	
	/**
	 * Fixed 100-row window, with empty money-type and direction filters in either protocol form.
	 */
	private byte[] buildCashQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", "0");
			req.addParam("MaxCount", "100");
			if (AppController.protocol2013) {
				req.addParam("MONEYTYPE", "");
				req.addParam("Direction", "");
			} else {
				req.addParam("HsString", "\r\nFUNDACCOUNT=\r\nMONEYTYPE=\r\nDirection=\r\n");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	/**
	 * StartPos follows the page, while MaxCount stays at 100.
	 */
	private byte[] buildPagedQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", pageInfo.minValue + "");
			req.addParam("MaxCount", "100");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	
	private byte[] buildBatchInfoRequest(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", pageInfo.minValue + "");
			req.addParam("MaxCount", pageSize + "");
			// Example: account "123" and contact "45" give ",123,45;".
			String condition = ",";
			condition += (pageInfo.cellData[pageInfo.currentRow + 1][accountIndex] + ",");// 资金帐号
			condition += pageInfo.cellData[pageInfo.currentRow + 1][contactIndex];// 合同序号
			condition += ";";
			if (AppController.protocol2013)
				req.addParam("CommBatchEntrustInfo", condition);
			else
				req.addParam("Hsstring", condition);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	/**
	 * Sends only the selected row's contact id.
	 */
	private byte[] buildContactIdQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("ContactID", pageInfo.cellData[pageInfo.currentRow + 1][contactIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	private byte[] buildEntrustDetailRequest(LinkRequest req) {
		try {
			req.clearParams();
			if (AppController.protocol2013) {
				req.addParam("ContactID", pageInfo.cellData[pageInfo.currentRow + 1][contactIndex]);// 合同序号
				req.addParam("FundAccount", AppController.currentPage.title);
				req.addParam("ENTRUSTDATE", pageInfo.cellData[pageInfo.currentRow + 1][dateIndex]);
				req.addParam("FUNDCODE", pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex]);
			} else {
				// The HsString form also carries JJDJGSDM from the secondary column. The named
				// form does not.
				req.addParam("Hsstring", "\r\n" + "ContactID=" + pageInfo.cellData[pageInfo.currentRow + 1][contactIndex] + "\r\n"// 合同序号
						+ "FundAccount=" + AppController.currentPage.title + "\r\n" + "ENTRUSTDATE=" + pageInfo.cellData[pageInfo.currentRow + 1][dateIndex] + "\r\n" + "FUNDCODE="
						+ pageInfo.cellData[pageInfo.currentRow + 1][primaryColIndex] + "\r\n" + "JJDJGSDM=" + pageInfo.cellData[pageInfo.currentRow + 1][secondaryColIndex] + "\r\n");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	public byte[] buildFundAccountRequest(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", pageInfo.minValue + "");
			req.addParam("MaxCount", pageSize + "");
			// Client types 2000 and 2001 send a blank fund account, and 2800 also sends 0 dates.
			switch (AppController.appState.tabCount) {
			case 2000:
			case 2001:
				req.addParam("fundaccount", " ");
				break;
			case 2800:
				req.addParam("fundaccount", " ");
				req.addParam("BeginDate", "0");
				req.addParam("EndDate", "0");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	private byte[] buildBankLoginRequest(LinkRequest req) {
		try {
			req.clearParams();
			// Page 4018 takes the login values from pendingRequest. Other pages take them from
			// currentPage.
			req.addParam("YybCode", pageInfo.columnCount == 4018 ? AppController.pendingRequest.branchCode : AppController.currentPage.branchCode);
			req.addParam("account", pageInfo.columnCount == 4018 ? AppController.pendingRequest.title : AppController.currentPage.title);// 客户号
			req.addParam("accounttype", pageInfo.columnCount == 4018 ? AppController.pendingRequest.accountType : AppController.currentPage.accountType);// 客户号类型
			req.addParam("password", pageInfo.columnCount == 4018 ? AppController.pendingRequest.password : AppController.currentPage.password);// 交易密码
			req.addParam("StartPos", pageInfo.minValue + "");
			req.addParam("MaxCount", pageSize + "");
			String bankNumber = AppController.bankIndents == null || AppController.bankIndents.length <= 0 ? "0" : AppController.bankIndents[0];// 银行代码
			req.addParam("BankIndent", pageInfo.columnCount == 4018 ? AppController.altBankIndents == null || AppController.altBankIndents.length <= 0 ? "0" : AppController.altBankIndents[0] : bankNumber);
			req.addParam("BankPassword", "");
			req.addParam("FetchPassword", "");

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}


	/**
	 * 对网络层解析来的数据进行处理.
	 * 
	 * @param request 网络层返回的请求
	 */
	@Override
	public synchronized void parse(LinkRequest request) {
		// An action 128 reply with an error only shows the message, and onParsed is skipped. All
		// other replies go to the loader for their action and then to onParsed.
		if (request.action == 128 && request.errorMessage != null && !request.errorMessage.equals("")) {
			addEntry(request.errorMessage, 3, request);
		} else {
			switch (request.action) {

			case 10:
			case 347:
			case 639:
				parseGridResponse(request);
				break;
			case 111:
			case 120:
			case 141:
			case 195:
			case 198:
			case 343:
			case 383:
			case 384:
			case 385:
			case 386:
			case 401:
			case 431:
			case 521:
			case 537:
			case 552:
			case 638:
				handleResultText(request);
				break;
			case 113:
			case 134:
			case 137:
			case 145:
			case 157:
			case 179:
			case 357:
			case 593:
			case 637:
			case 643:
			case 677:
			case 678:
			case 4695:
			case 4696:
			case 4697:
			case 4698:
			case 7000:
			case 7001:
			case 7004:
			case 7005:
			case 7006:
			case 7008:
			case 7009:
				parseTradeDrawParams(request);
				break;
			case 114:
				parseContact(request);
				break;
			case 115:
			case 116:
			case 121:
			case 122:
			case 123:
			case 125:
			case 127:
			case 149:
			case 197:
			case 341:
			case 387:
			case 388:
			case 390:
			case 391:
			case 392:
			case 393:
			case 394:
			case 426:
			case 441:
			case 465:
			case 474:
			case 475:
			case 511:
			case 630:
			case 634:
			case 636:
			case 651:
				loadDateIndexes(request);
				break;
			case 117:
				parseStockYk(request);
				break;
			case 135:
			case 136:
			case 652:
				parseJjdm(request);
				break;
			case 152:
				parseTradeDrawParams(request);
				break;
			case 154:
				parseCompanyCodeName(request);
				break;
			case 189:
				parseGridResponse(request);
				break;
			case 191:
			case 352:
			case 635:
			case 650:
			case 661:
			case 668:
			case 670:
				loadStockIndexes(request);
				break;
			case 194:
				parseFundAccount(request);
				break;
			case 199:
			case 389:
			case 411:
			case 433:
			case 437:
			case 445:
			case 446:
			case 647:
			case 648:
				parseGridResponse(request);
				break;
			case 349:
			case 5013:
			case 6015:
			case 6016:
			case 6017:
			case 7101:
			case 7103:
				parseGridResponse(request);
				break;
			case 353:
			case 354:
				loadFundCodeGrid(request);
				break;
			case 355:
			case 530:
			case 539:
				parseFundCodeSet(request);
				break;
			case 356:
				parseTradeDrawParams(request);
				break;
			case 370:
			case 371:
				loadDateGrid(request);
				break;
			case 372:
			case 373:
			case 374:
				parseGridResponse(request);
				break;
			case 380:
				loadPriceIndexes(request);
				break;
			case 402:
			case 403:
			case 405:
			case 407:
			case 408:
			case 412:
			case 414:
			case 415:
			case 416:
			case 417:
			case 418:
			case 419:
			case 434:
			case 448:
			case 454:
			case 455:
			case 456:
			case 463:
				loadKyIndexes(request);
				break;
			case 404:
				loadDrawIndexes(request);
				break;
			case 406:
			case 442:
			case 462:
				loadFinanceIndexes(request);
				break;
			case 413:
			case 420:
				loadIndexesAndDescription(request);
				break;
			case 469:
			case 470:
			case 20011:
			case 20014:
				parseGridResponse(request);
				break;
			case 522:
				loadStockIndexes(request);
				break;
			case 536:
				parseCompanyInfo(request);
				break;
			case 541:
				loadAccountGrid(request);
				break;
			case 553:
				parseShuoyingParams(request);
				break;
			case 571:
				parseGridResponse(request);
				break;
			case 604:
			case 605:
			case 606:
			case 608:
			case 674:
			case 5001:
				parseGridResponse(request);
				break;
			case 611:
				loadFundStateGrid(request);
				break;
			case 616:
				loadGridIfCounted(request);
				break;
			case 620:
			case 621:
				loadFundCompanyGrid(request);
				break;
			case 622:
			case 623:
				saveComboData(request);
				break;
			case 624:
				applyYijianWeights(request);
				break;
			case 625:
				applyWeightAmounts(request);
				break;
			case 631:
				parseGridResponse(request);
				break;
			case 664:
			case 665:
				parseFundCode(request);
				break;
			case 671:
			case 672:
			case 673:
				loadAccountGrid(request);
				break;
			case 5213:
				handleResultText(request);
				break;
			case 5214:
				reportMissingFields(request);
				break;
			case 5215:
				loadContactGrid(request);
				break;
			case 5216:
				loadYieldGrid(request);
				break;
			case 5218:
				loadIndexPageIndexes(request);
				break;
			case 7102:
				parseGridResponse(request);
				break;
			case 20271:
				parseGridResponse(request);
				break;
			case 44332:
				loadStockCodeGrid(request);
				break;
			default:
				break;
			}
			onParsed(request);
		}
	}


	public boolean loadAccountGrid(LinkRequest request) {
		// Rows are split using MaxCount as the row count. A count of 0 or an empty grid leaves the
		// table unchanged and returns false.
		int maxCount = request.answer.getInt("MaxCount");
		if (maxCount > 0) {
			String text = request.answer.getString("Grid");
			if (!QuoteUtils.isEmptyString(text)) {
				pageInfo.cellData = LinkRequest.splitRows(text, maxCount);
				if (pageInfo.cellData == null || pageInfo.cellData.length <= 0) {
					return false;
				}
				// Indexes are read only after a table was built.
				this.accountIndex = request.answer.getInt("AccountIndex", -1);
				this.marketTypeIndex = request.answer.getInt("marketindex", -1);
				this.fundCodeIndex2 = request.answer.getInt("stockcodeindex", -1);
				this.fundNameIndex = request.answer.getInt("stocknameindex", -1);
				this.companyCodeIndex = request.answer.getInt("compcodeindex", -1);
				this.companyNameIndex = request.answer.getInt("compnameindex", -1);
				this.amountIndex2 = request.answer.getInt("proamountindex", -1);

				return true;
			}
		}
		return false;
	}


	private boolean loadFundCodeGrid(LinkRequest request) {
		// The fund code column falls back from JJDMIndex to FundCodeIndex. The table is replaced
		// only when the grid is not empty.
		this.fundCodeIndex2 = request.answer.getInt("JJDMIndex", -1);
		if (this.fundCodeIndex2 == -1) {
			this.fundCodeIndex2 = request.answer.getInt("FundCodeIndex", -1);
		}
		int maxCount = request.answer.getInt("MaxCount");
		String grid = request.answer.getString("Grid");
		if (!QuoteUtils.isEmptyString(grid)) {
			pageInfo.cellData = LinkRequest.splitRows(grid, maxCount);
		}
		return true;
	}


	public boolean loadFundStateGrid(LinkRequest request) {
		this.fundCodeIndex2 = request.answer.getInt("JJDMIndex", -1);
		if (this.fundCodeIndex2 == -1) {
			this.fundCodeIndex2 = request.answer.getInt("FundCodeIndex", -1);
		}
		this.fundNameIndex = request.answer.getInt("JJMCIndex", -1);
		this.stateIndex = request.answer.getInt("StateIndex", -1);
		request.answer.getInt("MaxCount");
		final String grid = request.answer.getString("Grid");
		if (grid != null) {
			// The row count is the number of '\r' characters, so "a|b|\r\nc|d|\r\n" splits into 2
			// rows.
			int n2 = LinkRequest.countChar(grid, '\r');
			pageInfo.cellData = LinkRequest.splitRows(grid, n2);
		}
		return true;
	}


	public boolean loadGridIfCounted(LinkRequest request) {
		// Replaces the table only when MaxCount is positive and a grid is present.
		if (request.answer.getInt("MaxCount") > 0) {
			String grid = request.answer.getString("Grid");
			if (grid != null) {
				int n2 = LinkRequest.countChar(grid, '\r');
				pageInfo.cellData = LinkRequest.splitRows(grid, n2);
			}
		}
		return true;
	}


	/**
	 * Sets the fund, name, contact and date columns used by the row request of pages 20051 and
	 * 20052, then loads rows counted by '\r'.
	 */
	public boolean loadContactGrid(LinkRequest request) {
		this.primaryColIndex = request.answer.getInt("JJDMIndex", -1);
		this.fixedColumnIndex = request.answer.getInt("JJMCIndex", -1);
		this.contactIndex = request.answer.getInt("ContactIndex", -1);
		this.dateIndex = request.answer.getInt("DateIndex", -1);
		if (request.answer.getInt("MaxCount") > 0) {
			String grid = request.answer.getString("Grid");
			if (grid != null) {
				int n2 = LinkRequest.countChar(grid, '\r');
				pageInfo.cellData = LinkRequest.splitRows(grid, n2);
			}
		}
		return true;
	}


	/**
	 * Sets the fund, name, count and available columns, then loads rows counted by '\r' when the
	 * grid is not empty.
	 */
	public boolean loadStockNumGrid(LinkRequest request) {
		this.fundCodeIndex2 = request.answer.getInt("JJDMIndex", -1);
		this.fundNameIndex = request.answer.getInt("JJMCIndex", -1);
		this.amountIndex2 = request.answer.getInt("StockNumIndex", -1);
		this.availableIndex = request.answer.getInt("JJKYIndex", -1);
		if (request.answer.getInt("MaxCount") > 0) {
			String grid = request.answer.getString("Grid");
			if (grid != null && grid.length() > 0) {
				int n2 = LinkRequest.countChar(grid, '\r');
				pageInfo.cellData = LinkRequest.splitRows(grid, n2);
			}
		}
		return true;
	}


	/**
	 * The end date goes to dateIndex and the yield to interPriceIndex. dispatchAction reads both
	 * for page 20050.
	 */
	private boolean loadYieldGrid(LinkRequest request) {
		this.fundCodeIndex2 = request.answer.getInt("JJDMIndex", -1);
		this.fundNameIndex = request.answer.getInt("JJMCIndex", -1);
		this.dateIndex = request.answer.getInt("EndDateIndex", -1);
		this.interPriceIndex = request.answer.getInt("YieldIndex", -1);
		this.priceIndex = request.answer.getInt("PriceIndex", -1);
		if (request.answer.getInt("MaxCount") > 0) {
			String grid = request.answer.getString("Grid");
			if (grid != null) {
				int n2 = LinkRequest.countChar(grid, '\r');
				pageInfo.cellData = LinkRequest.splitRows(grid, n2);
			}
		}
		return true;
	}


	private boolean loadDateGrid(LinkRequest request) {
		// This loader counts rows by '\n' rather than MaxCount. An empty grid returns false and
		// keeps the old table.
		request.answer.getInt("MaxCount");
		String text = request.answer.getString("Grid");
		if (QuoteUtils.isEmptyString(text)) {
			return false;
		}
		int n2 = LinkRequest.countChar(text, '\n');
		pageInfo.cellData = LinkRequest.splitRows(text, n2);
		this.dateIndex = request.answer.getInt("DateIndex", -1);
		this.serialNoIndex = request.answer.getInt("SerialNoIndex", -1);
		this.accountIndex = request.answer.getInt("ZJAccountIndex", -1);

		return true;
	}


	/**
	 * Loads rows counted by '\n'. The three index values are read but not stored.
	 */
	private boolean loadStockCodeGrid(LinkRequest request) {
		String text = request.answer.getString("Grid");
		if (QuoteUtils.isEmptyString(text)) {
			return false;
		}
		int n2 = LinkRequest.countChar(text, '\n');
		pageInfo.cellData = LinkRequest.splitRows(text, n2);
		request.answer.getInt("StockCodeIndex", -1);
		request.answer.getInt("DateIndex", -1);
		request.answer.getInt("PriceIndex", -1);

		return true;
	}


	/**
	 * Sets the fund code column, then parses the grid.
	 */
	private boolean parseFundCode(LinkRequest request) {
		this.fundCodeIndex2 = request.answer.getInt("jjdmindex", -1);
		return parseGridPage(request);
	}


	private boolean parseFundCodeSet(LinkRequest request) {
		// The fund code column falls back from fundcodeindex to jjdmindex.
		this.fundCodeIndex2 = request.answer.getInt("fundcodeindex", -1);
		if (this.fundCodeIndex2 <= -1) {
			this.fundCodeIndex2 = request.answer.getInt("jjdmindex", -1);
		}
		this.currentSetIndex = request.answer.getInt("CurrentSet", -1);
		this.availableIndex = request.answer.getInt("JJKYIndex", -1);
		return parseGridPage(request);
	}


	/**
	 * The company code column falls back from JJGSDM to JJGSDMINDEX. InitDateIndex and
	 * SerialNoIndex become the date and contact columns that buildInitRequest sends.
	 */
	private boolean parseCompanyInfo(LinkRequest request) {
		this.companyNameIndex = request.answer.getInt("JJGSMC", -1);
		this.secondaryColIndex = request.answer.getInt("JJGSDM", -1);
		if (this.secondaryColIndex == -1) {
			this.secondaryColIndex = request.answer.getInt("JJGSDMINDEX", -1);
		}
		this.primaryColIndex = request.answer.getInt("JJDMIndex", -1);
		this.fixedColumnIndex = request.answer.getInt("JJMCIndex", -1);

		this.dateIndex = request.answer.getInt("InitDateIndex", -1);
		this.contactIndex = request.answer.getInt("SerialNoIndex", -1);
		return parseGridPage(request);
	}


	private boolean parseStockYk(LinkRequest request) {
		this.primaryColIndex = request.answer.getInt("StockIndex", -1);
		this.accountIndex = request.answer.getInt("AccountIndex", -1);
		this.ykIndex = request.answer.getInt("ykindex", -1);
		// The unit text keeps these indexes for onRefreshData and cancelEntrust. Example: columns
		// 1, 0 and 5 give "\r\nstockindex=1\r\naccountindex=0\r\nykindex=5\r\n".
		pageInfo.unit = "\r\nstockindex=" + this.primaryColIndex + "\r\n"
				+ "accountindex=" + this.accountIndex + "\r\n" + "ykindex="
				+ this.ykIndex + "\r\n";

		return parseGridPage(request);
	}


	/**
	 * Keeps the fund code column in unit as "\r\njjdmindex=N\r\n".
	 */
	private boolean parseJjdm(LinkRequest request) {
		this.primaryColIndex = request.answer.getInt("jjdmindex", -1);
		pageInfo.unit = "\r\njjdmindex=" + this.primaryColIndex + "\r\n";
		return parseGridPage(request);
	}


	/**
	 * Keeps the fund account, bank name and currency columns, which onRefreshData reads for pages
	 * 2139 and 2142.
	 */
	private boolean parseFundAccount(LinkRequest request) {
		this.accountIndex = request.answer.getInt("fundaccountindex", -1);
		this.bankNameIndex = request.answer.getInt("banknameindex", -1);
		this.currencyCodeIndex = request.answer
				.getInt("currencycodeindex", -1);
		pageInfo.unit = "\r\nfundaccountindex=" + this.accountIndex
				+ "\r\nbanknameindex=" + this.bankNameIndex
				+ "\r\ncurrencycodeindex=" + this.currencyCodeIndex + "\r\n";

		return parseGridPage(request);
	}


	/**
	 * Keeps the company code and name columns in unit.
	 */
	private boolean parseCompanyCodeName(LinkRequest request) {
		this.secondaryColIndex = request.answer.getInt("jjgsdm", -1);
		this.companyNameIndex = request.answer.getInt("jjgsmc", -1);

		pageInfo.unit = "\r\njjgsdm=" + this.secondaryColIndex + "\r\njjgsmc="
				+ this.companyNameIndex + "\r\n";

		return parseGridPage(request);
	}


	/**
	 * Keeps the company code and fund code columns in unit.
	 */
	private boolean parseCompanyJjdm(LinkRequest request) {
		this.secondaryColIndex = request.answer.getInt("jjgsdm", -1);
		this.primaryColIndex = request.answer.getInt("jjdmindex", -1);

		pageInfo.unit = "\r\njjgsdm=" + this.secondaryColIndex + "\r\njjdmindex="
				+ this.primaryColIndex + "\r\n";

		return parseGridPage(request);
	}


	private boolean parseShuoyingParams(LinkRequest request) {
		// The grid is parsed before the indexes are read. The indexes go both to unit and to
		// PARAM_TRADE_FUND_SHUOYING for other pages.
		boolean resultFlag = parseGridPage(request);
		this.sendSnIndex = request.answer.getInt("SendSnIndex", -1);
		this.serialNoIndex = request.answer.getInt("SnoIndex", -1);
		this.primaryColIndex = request.answer.getInt("FundCodeIndex", -1);
		this.dateIndex = request.answer.getInt("OrderDateIndex", -1);
		this.secondaryColIndex = request.answer.getInt("jjgsdm", -1);
		this.kgzqIndex = request.answer.getInt("kgzqindex", -1);
		this.kgrqIndex = request.answer.getInt("kgrqindex", -1);
		this.beginDateIndex = request.answer.getInt("begindateindex", -1);
		this.endDateIndex = request.answer.getInt("enddateindex", -1);
		this.tzytIndex = request.answer.getInt("tzytindex", -1);
		this.tzjeIndex = request.answer.getInt("tzjeindex", -1);
		this.productTypeColumn = request.answer.getInt("producttypeindex", -1);
		// The fund code column falls back from FundCodeIndex to jjdmindex.
		if (this.primaryColIndex < 0) {
			this.primaryColIndex = request.answer.getInt("jjdmindex", -1);
		}

		pageInfo.unit = "\r\njjgsdm=" + this.secondaryColIndex + "\r\nkgzqindex="
				+ this.kgzqIndex + "\r\nkgrqindex=" + this.kgrqIndex
				+ "\r\nbegindateindex=" + this.beginDateIndex + "\r\nenddateindex="
				+ this.endDateIndex + "\r\ntzytindex=" + this.tzytIndex + "\r\ntzjeindex="
				+ this.tzjeIndex + "\r\n";

		QuoteUtils.writeSetting("PARAM_TRADE_FUND_SHUOYING",
				"\r\nsendsnindex=" + this.sendSnIndex + "\r\nsnoindex="
						+ this.serialNoIndex + "\r\nstockindex="
						+ this.primaryColIndex + "\r\ndateindex=" + this.dateIndex
						+ "\r\njjgsdm=" + this.secondaryColIndex + "\r\n" + "kgzqindex="
						+ this.kgzqIndex + "\r\nkgrqindex=" + this.kgrqIndex
						+ "\r\nbegindateindex=" + this.beginDateIndex
						+ "\r\nenddateindex=" + this.endDateIndex
						+ "\r\ntzytindex=" + this.tzytIndex + "\r\ntzjeindex="
						+ this.tzjeIndex + "\r\nproducttypeindex="
						+ this.productTypeColumn + "\r\n");
		return resultFlag;
	}


	/**
	 * Keeps the contact column in unit as "\r\ncontactindex=N\r\n".
	 */
	private boolean parseContact(LinkRequest request) {
		this.contactIndex = request.answer.getInt("ContactIndex", -1);
		pageInfo.unit = "\r\ncontactindex=" + this.contactIndex + "\r\n";
		return parseGridPage(request);
	}


	private boolean parseTradeDrawParams(LinkRequest request) {
		// The stock column falls back from StockIndex to stockcodeindex and then to JJDMIndex.
		// Action 356 keeps the earlier account column.
		AppController.lastIndex = request.answer.getInt("HideSegemntIndex", -1);
		this.primaryColIndex = request.answer.getInt("StockIndex", -1);
		if (this.primaryColIndex == -1) { 
			this.primaryColIndex = request.answer.getInt("stockcodeindex", -1);
		}
		if (this.primaryColIndex == -1) {
			this.primaryColIndex = request.answer.getInt("JJDMIndex", -1);
		}
		if (request.action != 356) {
			this.accountIndex = request.answer.getInt("AccountIndex", -1);
		}
		this.contactIndex = request.answer.getInt("ContactIndex", -1);
		this.marketCodeIndex = request.answer.getInt("MarketCodeIndex", -1);
		this.cancelColumnIndex = request.answer.getInt("DrawIndex", -1);
		this.dateIndex = request.answer.getInt("DateIndex", -1);

		// Codes 2000 to 2499 store the stock indexes in unit and the order fields in source.
		if (pageInfo.columnCount >= 2000 && pageInfo.columnCount < 2500) {
			pageInfo.unit = "\r\nstockindex=" + this.primaryColIndex + "\r\n"
					+ "accountindex=" + this.accountIndex + "\r\n"
					+ "contactindex=" + this.contactIndex + "\r\n"
					+ "drawindex=" + this.cancelColumnIndex + "\r\n";

			pageInfo.source = "\r\nstocknameindex="
					+ request.answer.getInt("stocknameindex", -1) + "\r\n"
					+ "priceindex=" + request.answer.getInt("priceindex", -1)
					+ "\r\n" + "buydirectionindex="
					+ request.answer.getInt("buydirectionindex", -1) + "\r\n"
					+ "amountindex=" + request.answer.getInt("amountindex", -1);
		} else if (pageInfo.columnCount >= 2500 && pageInfo.columnCount < 3000
				|| QuoteUtils.isOptionCode(pageInfo.columnCount)
				|| pageInfo.columnCount >= 4354
				&& pageInfo.columnCount < 4371
				|| pageInfo.columnCount >= 4611
				&& pageInfo.columnCount < 4630) {
			// The fund and option range rebuilds unit, but fills each index only while it is still
			// -1, so values already known are kept and written out again.
			pageInfo.unit = "";
			if (this.primaryColIndex == -1) {
				this.primaryColIndex = request.answer.getInt("jjdmindex", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\njjdmindex=" + this.primaryColIndex
					+ "\r\n";
			if (this.fixedColumnIndex == -1) {
				this.fixedColumnIndex = request.answer.getInt("jjmcindex", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\njjmcindex=" + this.fixedColumnIndex
					+ "\r\n";
			if (this.secondaryColIndex == -1) {
				this.secondaryColIndex = request.answer.getInt("jjgsdm", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\njjgsdm=" + this.secondaryColIndex
					+ "\r\n";
			if (this.accountIndex == -1) {
				this.accountIndex = request.answer.getInt("jjaccountindex", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\njjaccountindex="
					+ this.accountIndex + "\r\n";
			if (this.contactIndex == -1) {
				this.contactIndex = request.answer.getInt("contactindex", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\ncontactindex="
					+ this.contactIndex + "\r\n";
			if (this.cancelColumnIndex == -1) {
				this.cancelColumnIndex = request.answer.getInt("drawindex", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\ndrawindex=" + this.cancelColumnIndex
					+ "\r\n";
			if (this.dateIndex == -1) {
				this.dateIndex = request.answer.getInt("dateindex", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\ndateindex=" + this.dateIndex
					+ "\r\n";
			if (this.amountIndex2 == -1) {
				this.amountIndex2 = request.answer.getInt("amountindex", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\namountindex="
					+ this.amountIndex2 + "\r\n";
			if (this.currentSetIndex == -1) {
				this.currentSetIndex = request.answer.getInt("currentset", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\ncurrentset="
					+ this.currentSetIndex + "\r\n";
			if (this.availableIndex == -1) {
				this.availableIndex = request.answer.getInt("jjkyindex", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\njjkyindex="
					+ this.availableIndex + "\r\n";
			if (this.priceIndex == -1) {
				this.priceIndex = request.answer.getInt("PriceIndex", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\npriceindex="
					+ this.priceIndex + "\r\n";
			// Page 2654 always reloads the market column and records it as accountTypeIndex.
			if (this.pageInfo.columnCount == 2654) {
				this.marketIndex = request.answer.getInt("MarketIndex", -1);
				pageInfo.unit = pageInfo.unit + "\r\naccountTypeIndex="
						+ this.marketIndex + "\r\n";
			}
			if (this.marketIndex == -1) {
				this.marketIndex = request.answer.getInt("MarketIndex", -1);
			}
		}
		return parseGridPage(request);
	}


	private boolean applyYijianWeights(LinkRequest request) {
		// Reuses scrollRowOffset as the available-amount column and leftFrozenCount for
		// ExKeyIndex.
		this.fundCodeIndexAlt = request.answer.getInt("JJDMIndex", -1);
		this.scrollRowOffset = request.answer.getInt("KYIndex", -1);
		this.leftFrozenCount = request.answer.getInt("ExKeyIndex", -1);
		
		request.answer.getInt("MaxCount");
		String grid = request.answer.getString("Grid");
		if (grid != null) {
			int n3 = LinkRequest.countChar(grid, '\n');
			// A grid with fewer than two '\n' lines is ignored, and so is a case with no stored
			// combination data.
			if (n3 >= 2) {
				this.pageInfo.cellData = LinkRequest.splitRows(grid, n3);
				String string = QuoteUtils.readSetting("PARAM_YIJIAN_ZHUHESHUJU", false);
				String string2 = "";
				if (this.pageInfo.cellData == null || this.pageInfo.cellData.length <= 1
						|| QuoteUtils.isEmptyString(string)) {
					return true;
				}
				int n4 = 1;
				while (n4 < this.pageInfo.cellData.length) {
					// The stored value after the row's code is parsed. Example:
					// "000001,500;000002,300;" with code "000001" gives n3 = 6 and n5 = 10, so
					// substring(7, 10) is "500".
					n3 = string.indexOf(this.pageInfo.cellData[n4][this.fundCodeIndexAlt])
							+ this.pageInfo.cellData[n4][this.fundCodeIndexAlt].length();
					int n5 = string.indexOf(";", n3);
					try {
						if (n3 >= 0) {
							float f2 = Float.valueOf(string.substring(n3 + 1, n5)).floatValue();
							float f3 = Float.valueOf(this.pageInfo.cellData[n4][this.scrollRowOffset]).floatValue();
							// Example: a stored 500 and a returned 800 set the cell to "500.0",
							// and "000001,500.0;" is saved. Rows where either value is zero are
							// left out of the rewritten setting.
							if (f2 != 0.0f && f3 != 0.0f) {
								// keep the smaller of the stored and the returned value
								this.pageInfo.cellData[n4][this.scrollRowOffset] = new StringBuilder().append(f2 > f3 ? f3 : f2).toString();
								string2 = new StringBuilder(String.valueOf(string2)).append(this.pageInfo.cellData[n4][this.fundCodeIndexAlt]).append(",").append(this.pageInfo.cellData[n4][this.scrollRowOffset]).append(";").toString();
							}
						}
					}
					catch (Exception e) {
					}
					++n4;
				}
				QuoteUtils.writeSetting("PARAM_YIJIAN_ZHUHESHUJU", string2);
			}
		}
		return true;
	}


	private boolean applyWeightAmounts(LinkRequest request) {
		this.fundCodeIndexAlt = request.answer.getInt("JJDMIndex", -1);
		request.answer.getInt("MaxCount");
		String grid = request.answer.getString("Grid");
		if (grid != null) {
			int n3 = LinkRequest.countChar(grid, '\n');
			// A one-column grid is treated as a message and leaves no table.
			String[][] recordWitheld = LinkRequest.splitRows(grid, n3);
			if (recordWitheld != null && recordWitheld.length > 0 && recordWitheld[0].length < 2) {
				recordWitheld = null;
			}
			String string = QuoteUtils.readSetting("PARAM_YIJIAN_QUANZHONGJINE", false);
			String[] stringArray = QuoteUtils.splitByChar(string, ';');
			if (recordWitheld != null && recordWitheld.length > 1) {
				// The table gets two more columns, weight and amount, with fixed header labels.
				int[] nArray = new int[2];
				nArray[0] = recordWitheld.length;
				nArray[1] = recordWitheld[0].length + 2;
				String[][] stringArray2 = (String[][])Array.newInstance(String.class, nArray);
				stringArray2[0][stringArray2[0].length - 2] = "\u57fa\u91d1\u6743\u91cd";
				stringArray2[0][stringArray2[0].length - 1] = "\u57fa\u91d1\u91d1\u989d";
				int n4 = 0;
				while (n4 < recordWitheld.length) {
					for (n3 = 0; n3 < recordWitheld[0].length; ++n3) {
						stringArray2[n4][n3] = recordWitheld[n4][n3];
					}
					if (n4 != 0) {
						// Data row n takes entry n - 1 of PARAM_YIJIAN_QUANZHONGJINE. Example:
						// "0.5,1000;0.5,2000" gives row 1 "0.5" and "1000".
						String[] stringArray3 = QuoteUtils.splitByChar(stringArray[n4 - 1], ',');
						stringArray2[n4][stringArray2[0].length - 2] = stringArray3[0];
						stringArray2[n4][stringArray2[0].length - 1] = stringArray3[1];
					}
					++n4;
				}
				this.pageInfo.cellData = stringArray2;
			}
			else {
				this.pageInfo.cellData = recordWitheld;
			}
			string = QuoteUtils.readSetting("PARAM_YIJIAN_XIANSHI", true);
			// Clicks are suppressed unless the display type is "1120".
			if (!string.equals("1120")) {
				this.suppressClicks = true;
			}
		}
		return true;
	}


	private boolean reportMissingFields(LinkRequest request) {
		request.answer.getInt("JJDMIndex", -1);
		// Rows whose contact column holds "-1" are listed one cell per line as "header:value".
		// Example: header "Code" and cell "600000" give "Code:600000\r\n".
		int contactColumn = request.answer.getInt("ContactIndex", -1);
		request.answer.getInt("MaxCount");
		String grid = request.answer.getString("Grid");
		if (grid == null) {
			// A missing grid or a one-column grid shows the reply error, when there is one, in
			// dialog 937.
			if (!QuoteUtils.isEmptyString(request.errorMessage)) {
				this.showDialog2(937, "", request.errorMessage, 1);
			}
		} else {
			int n3 = LinkRequest.countChar(grid, '\n');
			String[][] recordWitheld = LinkRequest.splitRows(grid, n3);
			if (recordWitheld != null && recordWitheld.length > 0
					&& recordWitheld[0].length < 2) {
				if (!QuoteUtils.isEmptyString(request.errorMessage)) {
					this.showDialog2(937, "", request.errorMessage, 1);
				}
			} else if (recordWitheld.length > 1) {
				String string = "";
				int n4 = 1;
				while (n4 < recordWitheld.length) {
					n3 = 0;
					while (n3 < recordWitheld[0].length) {
						if (recordWitheld[n4][contactColumn].equals("-1")) {
							string = String.valueOf(String.valueOf(new StringBuilder(String.valueOf(string)).append(recordWitheld[0][n3]).append(":").toString())) + recordWitheld[n4][n3]
									+ "\r\n";
						}
						++n3;
					}
					++n4;
				}
				if (!QuoteUtils.isEmptyString(string)) {
					this.showDialog2(941, "", string, 1);
				}
				return true;
			}
		}
		return true;
	}


	private boolean saveComboData(LinkRequest request) {
		// A reply error is shown in dialog 937 and the table is kept.
		if (!QuoteUtils.isEmptyString(request.errorMessage)) {
			this.showDialog2(937, "", request.errorMessage, 1);
		} else {
			this.fundCodeIndexAlt = request.answer.getInt("JJDMIndex", -1);
			this.frozenColumnCount = request.answer.getInt("KYIndex", -1);
			request.answer.getInt("MaxCount");
			String grid = request.answer.getString("Grid");
			// The stored combination data is one "code,value;" pair for each row, with the value
			// taken from the KYIndex column.
			String[][] recordWitheld = LinkRequest.splitRows(grid, LinkRequest.countChar(grid, '\n'));
			if (recordWitheld.length < 2) {
				this.pageInfo.cellData = null;
			} else {
				int n3;
				if (recordWitheld != null && recordWitheld.length > 1) {
					grid = "";
					n3 = 1;
					while (n3 < recordWitheld.length) {
						grid = new StringBuilder(String.valueOf(grid)).append(recordWitheld[n3][this.fundCodeIndexAlt]).append(",")
								.append(recordWitheld[n3][this.frozenColumnCount]).append(";").toString();
						++n3;
					}
					QuoteUtils.writeSetting("PARAM_YIJIAN_ZHUHESHUJU", grid);
				}
				this.suppressClicks = true;
				// After storing the data, the fund query 611 is sent to load the combination
				// funds.
				this.sendFundQuery();
			}
		}
		return true;
	}


	
	private boolean loadFundCompanyGrid(LinkRequest request)
	{
	    int k = 0;
	    int i = -1;
	    int j = 0;
		// The company column falls back to 0 when the reply has no JJGSMC key.
		QuoteUtils.readSetting("PARAM_YIJIAN_FUNDGS",true);
		String jjgs1 = "";
	    this.batchColumn = request.answer.getInt("JJGSDM", -1);
	    if (this.batchColumn <= -1) {
	      this.batchColumn = 0;
	    }
	    i = request.answer.getInt("JJGSMC", -1);
	    if (i <= -1) {
	      i = 0;
	    }
	   
	    if (request.action == 621)
	    {
	      // Action 621 also reads a contact column, which defaults to 0.
	      k = request.answer.getInt("ContactIndex", -1);
	      if (k <= -1) {
	        k = 0;
	      }
	    }
	    request.answer.getInt("MaxCount");
	 
	    String jjgs2 = request.answer.getString("Grid");
	    
		if (jjgs2 == null)
		{
			try
			{
				j = Integer.valueOf(QuoteUtils.readSetting("PARAM_YIJIAN_PAGETYPE",true));
				
			} catch (Exception e){}

		    // With no grid, PARAM_YIJIAN_PAGETYPE 2608 unchecks item 2610 and 2609 unchecks 2611.
		    // A non-numeric value leaves j at 0 and does nothing.
		    switch (j)
		    {
			case 2608:
				setItemChecked(2610, false);
				break;
			case 2609:
		      setItemChecked(2611, false);
		      break;
		    }
		    
		    return true;
		}

	    // Fewer than two '\n' lines means no rows, and is handled like a missing grid.
	    int i2 = LinkRequest.countChar(jjgs2, 10);
	    if (i2 < 2) {
			try
			{
				j = Integer.valueOf(QuoteUtils.readSetting("PARAM_YIJIAN_PAGETYPE",true));
				
			} catch (Exception e){}
	      switch (j)
	      {
	      case 2608:
	          setItemChecked(2610, false);
	          break;
	        case 2609:
	          setItemChecked(2611, false);
	          break;
	      }
	      return true;
	    }

	    this.pageInfo.cellData = LinkRequest.splitRows(jjgs2, i2);
	    if (!hasRecords()) {
	      this.pageInfo.cellData = null;
			try
			{
				j = Integer.valueOf(QuoteUtils.readSetting("PARAM_YIJIAN_PAGETYPE",true));
			
			} catch (Exception e){}
	      switch (j)
	      {
			case 2608:
				setItemChecked(2610, false);
				break;
	        case 2609:
	          setItemChecked(2611, false);
	      }
	      return true;
	    }
		String newJjgs = "";

	    // Collect the distinct fund company "code,name;" pairs
	    switch (request.action)
	    {
	    case 620:
	      if ((this.pageInfo.cellData == null) || (this.pageInfo.cellData.length <= 1)) {
	        break;
	      }
	      // Only repeats that follow each other are skipped. Example: company codes A, A, B, A
	      // give "A,name;B,name;A,name;".
	      for (int i1 = 1; i1 < this.pageInfo.cellData.length; i1++) {
	        if (jjgs1.equals(this.pageInfo.cellData[i1][this.batchColumn])) {
	          continue;
	        }
	        jjgs1 = this.pageInfo.cellData[i1][this.batchColumn];
	        newJjgs = newJjgs + this.pageInfo.cellData[i1][this.batchColumn] + "," + this.pageInfo.cellData[i1][i] + ";";
	       
	      }
	      break;
	    case 621:
	      if ((this.pageInfo.cellData == null) || (this.pageInfo.cellData.length <= 1)) {
	        break;
	      }
	      for (int i1 = 1; i1 < this.pageInfo.cellData.length; i1++) {
	        // Action 621 keeps only rows whose contact cell is "-1".
	        if (!this.pageInfo.cellData[i1][k].equals("-1")) {
	          continue;
	        }
	        if (jjgs1.equals(this.pageInfo.cellData[i1][this.batchColumn])) {
	          continue;
	        }
	        jjgs1 = this.pageInfo.cellData[i1][this.batchColumn];
	        newJjgs = newJjgs + this.pageInfo.cellData[i1][this.batchColumn] + "," + this.pageInfo.cellData[i1][i] + ";";
	      }
	      break;
	    }
	    QuoteUtils.writeSetting("PARAM_YIJIAN_FUNDGS", newJjgs);
	    
	    return true;
	}

	
  	private boolean loadStockIndexes(LinkRequest request)
  	{
  	    // Sets the stock-page columns, then parses the grid with parseGridResponse.
  	    this.primaryColIndex = request.answer.getInt("stockindex", -1);
  	    this.accountIndex = request.answer.getInt("accountindex", -1);
  	    this.marketIndex = request.answer.getInt("marketindex", -1);
  	    this.cancelColumnIndex = request.answer.getInt("drawindex", -1);
  	    this.fundCodeIndex2 = request.answer.getInt("jjdmindex", -1);
  	    this.fundNameIndex = request.answer.getInt("jjmcindex", -1);
  	    this.priceIndex = request.answer.getInt("priceindex", -1);
  	    this.amountIndex2 = request.answer.getInt("stocknumindex", -1);
  	    parseGridResponse(request);
  	    // Replace the cancel flag with its display text
  	    if ((this.pageInfo.cellData != null) && (this.pageInfo.cellData[0] != null) && (this.cancelColumnIndex > 0) && (this.cancelColumnIndex < this.pageInfo.cellData[0].length))
  	    {
  	      for (int m = 0; m < this.pageInfo.cellData.length; m++) {
  	        if (this.pageInfo.cellData[m][this.cancelColumnIndex].equals("0"))
  	        {
  	          this.pageInfo.cellData[m][this.cancelColumnIndex] = "不可撤";
  	        }
  	        else if (this.pageInfo.cellData[m][this.cancelColumnIndex].equals("1"))
  	        {
  	          this.pageInfo.cellData[m][this.cancelColumnIndex] = "可撤";
  	        }
  	      }
  	    }
  	    return true;
  	}



	
	private boolean handleResultText(LinkRequest request)
	{
	    // An error message goes to dialog 937. Otherwise the grid is parsed and any exception is
	    // ignored.
	    if ((request.errorMessage != null) && (request.errorMessage.length() > 0)) {
	      showDialog2(937, "", request.errorMessage, 1);
	    } else {
	      try {
	        parseGridResponse(request);
	      }catch (Exception e) {
	      }
	    }
	    return true;
	}


	
	/**
	 * Page 3508 leaves out the identity type and account filters.
	 */
	private byte[] fillQueryParams(LinkRequest request, int pageCode)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("StockCode", "");
	      if (pageCode != 3508)
	      {
	        request.addParam("identity_type", "");
	        request.addParam("WTAccount", "");
	      }
	      request.addParam("StartPos", String.valueOf(this.pageInfo.minValue));
	      request.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * pageInfo.currentRow counts data rows, and row 0 of pageInfo.cellData is the header, hence the
	 * +1.
	 */
	private byte[] fillContactParams(LinkRequest request)
	{
	    // Every page sends the contact id. 3502 adds the begin date, 3510 adds account details and
	    // the entrust date, 3511 and 3512 add direction and date, and 3503 adds direction 1 under
	    // client types 1600 and 1602.
	    try
	    {
	      request.clearParams();
	      request.addParam("ContactID", String.valueOf(this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.contactIndex]));
	      if (this.pageInfo.columnCount == 3502) {
	        request.addParam("BEGINDATE", String.valueOf(this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.dateIndex]));
	      } else if (this.pageInfo.columnCount == 3510) {
	        request.addParam("WTACCOUNT", AppController.currentPage.title);
	        request.addParam("WTACCOUNTTYPE", AppController.currentPage.accountType);
	        // Without the 2013 protocol, the date goes inside the HsString parameter between
	        // CRLF pairs. With it, it is sent as its own ENTRUSTDATE parameter.
	        if (!AppController.protocol2013) {
	          request.addParam("HsString", "\r\nENTRUSTDATE=" + this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.dateIndex] + "\r\n");
	        } else {
	          request.addParam("ENTRUSTDATE", this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.dateIndex]);
	        }
	      } else if ((this.pageInfo.columnCount == 3511) || (this.pageInfo.columnCount == 3512)) {
	        if ((AppController.appState.tabCount == 1602) || (AppController.appState.tabCount == 1600)) {
	          request.addParam("Direction", "0");
	        } else {
	          // Outside client types 1600 and 1602, page 3511 sends direction 0 and 3512 sends 1.
	          request.addParam("Direction", this.pageInfo.columnCount == 3511 ? "0" : this.pageInfo.columnCount == 3512 ? "1" : "0");
	        }
	        request.addParam("BEGINDATE", String.valueOf(this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.dateIndex]));
	      } else if ((this.pageInfo.columnCount == 3503) && 
	        ((AppController.appState.tabCount == 1602) || (AppController.appState.tabCount == 1600))) {
	        request.addParam("Direction", "1");
	      }
	    } catch (Exception e) {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * Sends the selected row's contact id, direction 1, and the begin and end dates, using
	 * ENDNDATE as the end date key.
	 */
	private byte[] fillDateRangeParams(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("ContactID", String.valueOf(this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.contactIndex]));
	      request.addParam("Direction", "1");
	      request.addParam("BEGINDATE", this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.dateIndex]);
	      request.addParam("ENDNDATE", this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.endDateIndex]);
	    } catch (Exception e) {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	private byte[] fillDirectionParams(LinkRequest request, int pageCode)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("StartPos", String.valueOf(this.pageInfo.minValue));
	      request.addParam("MaxCount", String.valueOf(this.pageSize));
	      // Page 3503 adds direction 0 under client types 1600 and 1602, page 3509 adds direction
	      // 1 only under 1600, and page 3516 adds empty account filters.
	      switch (pageCode)
	      {
	      case 3503:
	        if ((AppController.appState.tabCount == 1602) || (AppController.appState.tabCount == 1600)) {
	          request.addParam("Direction", "0");
	        }
	        break;
	      case 3509:
	        if (AppController.appState.tabCount == 1600) {
	          request.addParam("Direction", "1");
	        }
	        break;
	      case 3516:
	        request.addParam("WTACCOUNT", "");
	        request.addParam("WTACCOUNTTYPE", "");
	      }
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * The request of page 3510 under client types 2200 and 2201 sends the saved date range with
	 * the current paging.
	 */
	private byte[] fillDirectionDateParams(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("BEGINDATE", this.pageInfo.subtitle);
	      request.addParam("ENDDATE", this.pageInfo.footnote);
	      request.addParam("StartPos", String.valueOf(this.pageInfo.minValue));
	      request.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * The row request of page 4085 sends the pending account and the selected contact id.
	 */
	private byte[] fillAccountContactParams(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("account", AppController.pendingRequest.title);
	      request.addParam("ContactID", String.valueOf(this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.contactIndex]));
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * The list of page 4085 sends the direction saved in PARAM_ZRT_ZANQIHEYUESETTING.
	 */
	private byte[] fillAccountDirectionParams(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("account", AppController.pendingRequest.title);
	      request.addParam("Direction", QuoteUtils.readSetting("PARAM_ZRT_ZANQIHEYUESETTING", false));
	      request.addParam("StartPos", String.valueOf(this.pageInfo.minValue));
	      request.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * Sends the stock code saved in PARAM_ZRT_STOCKCODESETTING, with the pending account and the
	 * current paging.
	 */
	private byte[] fillAccountStockParams(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("account", AppController.pendingRequest.title);
	      request.addParam("StockCode", QuoteUtils.readSetting("PARAM_ZRT_STOCKCODESETTING", false));
	      request.addParam("StartPos", String.valueOf(this.pageInfo.minValue));
	      request.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * The account-plus-paging query used by most of the 4000-series lists.
	 */
	private byte[] fillAccountPageParams(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("account", AppController.pendingRequest.title);
	      request.addParam("StartPos", String.valueOf(this.pageInfo.minValue));
	      request.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * Unlocked page 4028 always sends direction 1.
	 */
	private byte[] fillAccountDirectionOneParams(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("account", AppController.pendingRequest.title);
	      request.addParam("StartPos", String.valueOf(this.pageInfo.minValue));
	      request.addParam("MaxCount", String.valueOf(this.pageSize));
	      request.addParam("direction", "1");
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * Sends the same parameters as fillAccountPageParams, for page 4007.
	 */
	private byte[] fillAccountPagingParams(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("account", AppController.pendingRequest.title);
	      request.addParam("StartPos", String.valueOf(this.pageInfo.minValue));
	      request.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * The unit text reuses primaryColIndex as it was before this reply and lists contactindex
	 * twice. The order fields go to source.
	 */
	private boolean loadIndexesAndDescription(LinkRequest request)
	{
	    this.accountIndex = request.answer.getInt("AccountIndex", -1);
	    this.contactIndex = request.answer.getInt("ContactIndex", -1);
	    this.cancelColumnIndex = request.answer.getInt("DrawIndex", -1);

	    this.pageInfo.unit = ("\r\nstockindex=" + this.primaryColIndex + "\r\naccountindex=" + this.accountIndex + "\r\ncontactindex=" + this.contactIndex + "\r\ndrawindex=" + this.cancelColumnIndex + "\r\ncontactindex=" + this.contactIndex + "\r\n");

	    this.pageInfo.source = ("\r\nstocknameindex=" + request.answer.getInt("stocknameindex", -1) + "\r\npriceindex=" + request.answer.getInt("priceindex", -1) + "\r\nbuydirectionindex=" + request.answer.getInt("buydirectionindex", -1) + "\r\namountindex=" + request.answer.getInt("amountindex", -1));

	    boolean bool = parseGridResponse(request);
	    // Translates cancel flags to display text, as loadStockIndexes does.
	    if ((this.pageInfo.cellData != null) && (this.pageInfo.cellData[0] != null) && (this.cancelColumnIndex > 0) && (this.cancelColumnIndex < this.pageInfo.cellData[0].length))
	    {
	      for (int j = 0; j < this.pageInfo.cellData.length; j++) {
	        if (this.pageInfo.cellData[j][this.cancelColumnIndex].equals("0"))
	        {
	          this.pageInfo.cellData[j][this.cancelColumnIndex] = "不可撤";
	        }
	        else if (this.pageInfo.cellData[j][this.cancelColumnIndex].equals("1"))
	        {
	          this.pageInfo.cellData[j][this.cancelColumnIndex] = "可撤";
	        }
	      }

	    }

	    return bool;
	}


	/**
	 * Reads the cancel, contact, account and amount columns. The price and market values are read
	 * but not stored.
	 */
	private boolean loadDrawIndexes(LinkRequest request)
	{
	    this.cancelColumnIndex = request.answer.getInt("DrawIndex", -1);
	    this.contactIndex = request.answer.getInt("ContactIndex", -1);
	    this.accountIndex = request.answer.getInt("AccountIndex", -1);
	    request.answer.getInt("PriceIndex", -1);
	    this.amountIndex2 = request.answer.getInt("AmountIndex", -1);
	    request.answer.getInt("MarketIndex", -1);
	    return parseGridResponse(request);
	}


	protected boolean loadPriceIndexes(LinkRequest request)
	{
	    // The grid is parsed before the columns are read, and AmonutIndex is the key as the reply
	    // spells it.
	    boolean bool = parseGridResponse(request);
	    this.primaryColIndex = request.answer.getInt("stockcodeindex", -1);
	    this.fixedColumnIndex = request.answer.getInt("stocknameindex", -1);
	    this.priceIndex = request.answer.getInt("PriceIndex", -1);
	    this.interPriceIndex = request.answer.getInt("InterPriceIndex", -1);
	    this.amountIndex2 = request.answer.getInt("AmonutIndex", -1);
	    this.daysIndex = request.answer.getInt("DaysIndex", -1);
	    return bool;
	}


	//	这些接口是查询类的服务器接口
	protected boolean loadDateIndexes(LinkRequest request)
	{
	    // contactIndex is read without a fallback argument.
	    boolean bool = parseGridResponse(request);
	    this.contactIndex = request.answer.getInt("contactIndex");

	    // Action 388 reads only the date. Action 390 also reads the cancel flag, end date, serial
	    // and account, with the serial falling back to CONTACTINDEX. Actions 391 and 392 read only
	    // the date, and every other action reads cancel flag and date.
	    if (request.action == 388)
	    {
	      this.dateIndex = request.answer.getInt("dateindex", -1);
	    }
	    else if (request.action == 390)
	    {
	      this.cancelColumnIndex = request.answer.getInt("drawindex");
	      this.dateIndex = request.answer.getInt("dateindex", -1);
	      this.endDateIndex = request.answer.getInt("enddateindex", -1);
	      this.serialNoIndex = request.answer.getInt("SerialNoIndex", -1);
	      if (this.serialNoIndex < 0) {
	        this.serialNoIndex = request.answer.getInt("CONTACTINDEX", -1);
	      }
	      this.accountIndex = request.answer.getInt("ZJAccountIndex", -1);
	    } else {
	      if ((request.action == 391) || (request.action == 392))
	      {
	        this.dateIndex = request.answer.getInt("dateindex", -1);
	      }
	      else
	      {
	        this.cancelColumnIndex = request.answer.getInt("drawindex");
	        this.dateIndex = request.answer.getInt("dateindex", -1);
	      }
	    }
	    // Cancel flags become display text only on pages 3503, 3509 and 3510.
	    if ((this.pageInfo.cellData != null) && (this.pageInfo.cellData[0] != null) && ((this.pageInfo.columnCount == 3509) || (this.pageInfo.columnCount == 3503) || (this.pageInfo.columnCount == 3510)) && (this.cancelColumnIndex > 0) && (this.cancelColumnIndex < this.pageInfo.cellData[0].length))
	    {
	      for (int j = 0; j < this.pageInfo.cellData.length; j++) {
	        if (this.pageInfo.cellData[j][this.cancelColumnIndex].equals("0"))
	        {
	          this.pageInfo.cellData[j][this.cancelColumnIndex] = "不可撤";
	        }
	        else if (this.pageInfo.cellData[j][this.cancelColumnIndex].equals("1"))
	        {
	          this.pageInfo.cellData[j][this.cancelColumnIndex] = "可撤";
	        }
	      }

	    }

	    return bool;
	}


	private boolean loadKyIndexes(LinkRequest request)
	{
	    try {
	      // The stock column falls back from stockcodeindex to stockindex, and the amount from
	      // kyindex to debitamountindex.
	      this.primaryColIndex = request.answer.getInt("stockcodeindex", -1);
	      if (this.primaryColIndex < 0) {
	        this.primaryColIndex = request.answer.getInt("stockindex", -1);
	      }
	      this.amountIndex2 = request.answer.getInt("kyindex", -1);
	      if (this.amountIndex2 < 0) {
	        this.amountIndex2 = request.answer.getInt("debitamountindex", -1);
	      }
	      this.ykIndex = request.answer.getInt("ykindex", -1);
	    }
	    catch (Exception e)
	    {
	    }
	    return parseGridResponse(request);
	}


	/**
	 * The same account-plus-paging parameters, for pages 4012 and 4059.
	 */
	private byte[] fillAccountPagingOnly(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("account", AppController.pendingRequest.title);
	      request.addParam("StartPos", String.valueOf(this.pageInfo.minValue));
	      request.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	private boolean loadFinanceIndexes(LinkRequest request)
	{
	    // Each column is read only while it is still -1, so the first reply that names it decides
	    // it.
	    if (this.guaranteeRatioIndex == -1)
	      this.guaranteeRatioIndex = request.answer.getInt("dbblindex", -1);
	    if (this.guaranteeAssetIndex == -1)
	      this.guaranteeAssetIndex = request.answer.getInt("dbzcindex", -1);
	    if (this.gsIndex == -1)
	      this.gsIndex = request.answer.getInt("gsindex", -1);
	    if (this.totalDebtIndex == -1)
	      this.totalDebtIndex = request.answer.getInt("fzzjeindex", -1);
	    if (this.debtAmountIndex == -1)
	      this.debtAmountIndex = request.answer.getInt("fzjeindex", -1);
	    if (this.debtInterestIndex == -1)
	      this.debtInterestIndex = request.answer.getInt("fzlxindex", -1);
	    if (this.directRepayIndex == -1)
	      this.directRepayIndex = request.answer.getInt("zjhkindex", -1);
	    if (this.marginTradeIndex == -1) {
	      this.marginTradeIndex = request.answer.getInt("rzrqindex", -1);
	    }
	    return parseGridResponse(request);
	}


	private byte[] fillBatchEntrustParams(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("account", AppController.pendingRequest.title);
	      request.addParam("contactid", this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.contactIndex]);
	      // Client types 1600 and 1602 also send the batch entry ",account,contact;\r\n". Example:
	      // "123" and "45" give ",123,45;\r\n".
	      if ((AppController.appState.tabCount == 1600) || (AppController.appState.tabCount == 1602)) {
	        request.addParam("CommBatchEntrustInfo", "," + this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.accountIndex] + "," + this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.contactIndex] + ";\r\n");
	      }
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	private byte[] fillAccountQueryParams(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("StartPos", "0");
	      request.addParam("MaxCount", "100");

	      request.addParam("Account", AppController.currentPage.title);
	      // Fixed 100-row window. Action 456 adds empty stock and account filters.
	      if (request.action == 456) {
	        request.addParam("StockCode", "");
	        request.addParam("WTACCOUNT", "");
	        request.addParam("WTACCOUNTTYPE", "");
	      }
	    } catch (Exception e) {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * Sends the pending login, the password and the selected contact id for a locked 4007, 4010 or
	 * 4028.
	 */
	public byte[] fillPasswordParams(LinkRequest request)
	{
	    try {
	      request.clearParams();
	      request.addParam("account", AppController.pendingRequest.title);
	      request.addParam("password", AppController.pendingRequest.password);
	      request.addParam("ContactID", this.pageInfo.cellData[(this.pageInfo.currentRow + 1)][this.contactIndex]);
	      request.addParam("WTACCOUNTTYPE", AppController.pendingRequest.accountType);
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * Page 2529 sends no parameters.
	 */
	public byte[] fillEmptyParams(LinkRequest request)
	{
	    try {
	      request.clearParams();
	    } catch (Exception e) {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	
	public byte[] fillFundCodeParams(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("StartPos", String.valueOf(this.pageInfo.minValue));
	      request.addParam("MaxCount", String.valueOf(this.pageSize));
	      // Without the 2013 protocol, the fund code goes inside HsString between CRLF pairs.
	      // With it, it is sent as its own FUNDCODE parameter.
	      if (!AppController.protocol2013)
	        request.addParam("HsString", "\r\nFUNDCODE=" + this.fundCode + "\r\n");
	      else
	        request.addParam("FUNDCODE", this.fundCode);
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	/**
	 * Sends only the current page start and size.
	 */
	public byte[] fillPagingParams(LinkRequest request)
	{
	    try
	    {
	      request.clearParams();
	      request.addParam("StartPos", String.valueOf(this.pageInfo.minValue));
	      request.addParam("MaxCount", String.valueOf(this.pageSize));
	    }
	    catch (Exception e)
	    {
	      Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
	}


	public int findF10TabIndex()
	{
	    try
	    {
	      // Returns the row of the settings table whose first cell is "1021". If no row matches,
	      // or the table cannot be read, it returns 0.
	      String[][] arrayOfString = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue("tzthqtopbarbtn_f10_all", 8));
	      for (int i = 0; i < arrayOfString.length; i++)
	        if (arrayOfString[i][0].equals("1021"))
	          return i;
	    }
	    catch (Exception e)
	    {
	    }
	    return 0;
	}


	public void drawBackground(CanvasPainter painter, int x, int y, int x2, int y2)
	{
	    // The fill starts one pixel above y.
	    resetPaint();

	    painter.setColor(this.defaultColor);

	    painter.fillRect(x, y - 1, x2, y2);

	    setupPaint();
	}


	public byte[] fillMobileParams(LinkRequest request)
	{
	    request.clearParams();
	    // The same uniqueId fills all three identity parameters.
	    request.addParam("Mobile_tel", AppController.uniqueId);
	    request.addParam("Uniqueid", AppController.uniqueId);
	    request.addParam("MobileCode", AppController.uniqueId);
	    request.addParam("StartPos", String.valueOf(this.pageInfo.minValue));
	    request.addParam("MaxCount", String.valueOf(this.pageSize));
	    return null;
	}


	/**
	 * index_p1 is stored in branchIndex before the grid is parsed.
	 */
	private void loadIndexPageIndexes(LinkRequest request)
	{
	    this.indexIdColumn = request.answer.getInt("index_id", -1);
	    this.indexP6Column = request.answer.getInt("index_p6", -1);
	    this.branchIndex = request.answer.getInt("index_p1", -1);
	    this.indexP2Column = request.answer.getInt("index_p2", -1);
	    this.indexP3Column = request.answer.getInt("index_p3", -1);
	    parseGridResponse(request);
	}


	public boolean canRefresh()
	{
	    // Only pages 2107 and 4009 depend on refreshAllowed. Example: page 2107 with the setting
	    // "1" cannot refresh, and page 2108 always can.
	    if (((this.pageInfo.columnCount != 2107) && (this.pageInfo.columnCount != 4009)) || (this.refreshAllowed))
	      return true;
	    return false;
	}


	/** 融资融券负债查询的列索引 (loadFinanceIndexes) */
	public int guaranteeRatioIndex = -1;

	/**
	 * Like guaranteeRatioIndex, these are filled once each by loadFinanceIndexes while they still
	 * hold -1.
	 */
	public int guaranteeAssetIndex = -1;

	public int gsIndex = -1;

	public int totalDebtIndex = -1;

	public int debtAmountIndex = -1;

	public int debtInterestIndex = -1;

	public int directRepayIndex = -1;

	public int marginTradeIndex = -1;


	/** 页面初始状态: 从第一条记录开始, 无选中行, 无待发的行请求 */
	private void initFields() {
		pageInfo.minValue = 1;
		pageInfo.currentRow = -1;
		isHorizontalLocked = false;
		cancelOrderFlag = false;
	}


	/** 读取查询日期 (页面 2116 保存的起止日期) */
	private void prepareRequest() {
		// An empty saved date keeps the earlier subtitle or footnote, so clearing these keys in
		// onBack does not erase dates that are already loaded.
		String begin = QuoteUtils.readSetting("PARAM_DATE_BEGIN", false);
		String end = QuoteUtils.readSetting("PARAM_DATE_END", false);
		if (!QuoteUtils.isEmptyString(begin)) {
			pageInfo.subtitle = begin;
		}
		if (!QuoteUtils.isEmptyString(end)) {
			pageInfo.footnote = end;
		}
	}


	/** 读取选中行的股票代码与名称 */
	private void readSelectedStock() {
		// stockName takes the row's name from fundName.
		prepareNextRow();
		stockName = fundName;
	}


	/** 选中行的股票转到买卖页面 */
	private void submitByKey(int key) {
		// Stores the selected code, then opens the trade page for the key.
		readSelectedStock();
		QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
		setItemChecked(key, true);
	}


	/** 选中的数据行 (不含表头) */
	public int getSelectedRow() {
		// -1 means no row is selected.
		return pageInfo.currentRow;
	}


	/** 应答处理完毕: 结束等待并刷新表格 */
	private void onParsed(LinkRequest request) {
		// setStyle comes before setResponse for each reply that parse handles.
		setStyle(false, true, 100);
		setResponse(request);
	}
	/** 平板版的页面组; null on a phone layout */
	private PadViewGroup findPadGroup() {
		// A non-pad content view gives null, so callers check for null before using it.
		View group = appContext.toViewGroup(contentView);
		return group instanceof PadViewGroup ? (PadViewGroup) group : null;
	}
}
