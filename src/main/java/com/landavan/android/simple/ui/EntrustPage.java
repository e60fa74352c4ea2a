package com.landavan.android.simple.ui;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.PadViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ScrollableTableView;

public class EntrustPage extends ScrollableTableView {
	boolean tableLoaded;
	public String stockCode = "";
	public String fundName = "";
	/**
	 * Column indexes into tableData rows. -1 means the column has not been located.
	 */
	public int stockNameIndex = -1;
	public int accountIndex = -1;
	public int contactIndex = -1;
	public int directionIndex = -1;
	public int entrustPriceIndex = -1;
	public int entrustAmountIndex = -1;
	public int dealPriceIndex = -1;
	public int currentSetIndex = -1;
	public int dealAmountIndex = -1;
	public int statusIndex = -1;
	public int dateIndex = -1;
	public int amountIndex2 = -1;
	public String fundCode = "";
	public int marketIndex = -1;
	public int fundCodeIndex2 = -1;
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
	 * Set in the constructor from PARAM_TRADETABLETWICECLICK.
	 */
	private boolean refreshAllowed = true;

	public EntrustPage(Activity activity, View contentView, int theID,
			PageConfig pageConfig) {
		super(activity, contentView, theID, pageConfig);
		// No row is selected when the page opens.
		pageInfo.selectedRow = -1;
		// "0" keeps refreshes allowed and any other non-empty value turns them off. An empty
		// setting leaves the default of true.
		String param = QuoteUtils.readSetting("PARAM_TRADETABLETWICECLICK",
				true);
		if (!QuoteUtils.isEmptyString(param)) {
			if (param.equals("0")) {
				refreshAllowed = true;
			} else {
				refreshAllowed = false;
			}
		}

		initFields();

		switch (theID) {
		case 3004:
			stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
			fundCode = QuoteUtils.readSetting("PARAM_SANBAN_TYPE", true);
			// "all" means no type filter and is stored as an empty code.
			if (fundCode.equals("all")) {
				fundCode = "";
			}
			break;
		}
	}

	@Override
	public void onSubmit(String value, int selectedPos, LinkRequest request) {
		// While a request is still pending, a refresh is triggered before the reply is handled.
		if (busy) {
			refreshPage(false, true, 100);
		}

		// Empty replies are ignored. A negative result code shows the reply text in a message
		// dialog instead of submitting it.
		if (!QuoteUtils.isEmptyString(value)) {
			if (request.errorNo < 0) {
				showDialog2(941, "", value, 3);
			} else {
				submitQuery(value, selectedPos);
			}
		}
	}

	/** 确认是否有记录 */
	public boolean hasRecords() {
		// Row 0 of tableData is the header. This needs at least one data row, and with exactly one
		// data row the header must also have more than one column.
		return pageInfo.tableData != null
				&& (pageInfo.tableData.length > 2 || pageInfo.tableData[0].length > 1)
				&& pageInfo.tableData.length > 1;
	}

	// 处理对话框返回
	@Override
	public void onEvent(int actionID, int want) {
		// Only want 23 is acted on, and replies to message dialog 941 are ignored. Several ids
		// below are dialog ids this page opens, such as 2105 and 4375.
		if (actionID != 941 && want == 23) {
			switch (actionID) {
			case 937:
				// These four function ids never set the cancel flag.
				switch (pageInfo.functionId) {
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
				discardAndRefresh();
				break;
			case 2606:
				resetAndRefresh();
				break;
			case 2139:
			case 2519:
			case 4156:
			case 4358:
			case 4616:
			case 4694:
				refreshAfterCancel();
				break;
			default:
				break;
			}
		}
	}

	// 标记已撤单
	private void markCancelFlag() {
		// refreshRequested is cleared for every function id. Only the listed ids also set
		// cancelOrderFlag and disable the page.
		refreshRequested = false;
		switch (pageInfo.functionId) {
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
			cancelOrderFlag = true;
			setEnabled(false);
			break;
		default:
			break;
		}
	}

	/** 选中行后执行对应操作 **/
	@Override
	public void onRowFocus(int mouseRow) {
		// Function 10422 does nothing on row focus, and nothing happens without a selection.
		if (pageInfo.tableData != null && pageInfo.selectedRow >= 0
				&& pageInfo.selectedRow < pageInfo.tableData.length
				&& pageInfo.functionId != 10422) {
			dispatchAction();
		}
	}

	// 返回键
	@Override
	public void onKeyBack(int theID) {
		onBack();
	}

	// 返回键
	@Override
	public void onBack() {
		// For these function ids the saved date range is cleared before the page is left.
		if (AppController.isSpecialFlag(pageInfo.functionId)) {
			QuoteUtils.writeSetting("PARAM_DATE_BEGIN", "");
			QuoteUtils.writeSetting("PARAM_DATE_END", "");
		}
		super.onBack();
	}

	private void loadFundRow(int fundCodeIndex, int fundNameIndex) {
		// The code and name columns must lie below the header length minus one, so the last header
		// column is never read here.
		if (fundCodeIndex < pageInfo.tableData[0].length - 1 && fundCodeIndex >= 0) {
			// Data rows sit one below the header, so the selected row r is read from tableData[r +
			// 1].
			String fundCode = pageInfo.tableData[pageInfo.selectedRow + 1][fundCodeIndex];
			String fundName = "";
			if (fundNameIndex >= 0
					&& fundNameIndex < pageInfo.tableData[0].length - 1) {
				fundName = pageInfo.tableData[pageInfo.selectedRow + 1][fundNameIndex];
			}
			if (!QuoteUtils.isEmptyString(fundCode)) {
				QuoteUtils.isEmptyString(fundName);
			}
			// stockCode changes only when the row has a code. A code with no name clears fundName,
			// and an empty code leaves both fields as they were.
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
		// Needs at least one data row and a selection no further than the last data row. The
		// result is always true, so callers cannot tell whether a row was loaded.
		if (pageInfo.tableData != null && pageInfo.tableData.length > 1
				&& pageInfo.selectedRow < pageInfo.tableData.length - 1) {
			if (pageInfo.functionId == 4127 || pageInfo.functionId == 2534
					|| pageInfo.functionId == 2535
					|| pageInfo.functionId == 4125 || pageInfo.functionId == 4267
					|| pageInfo.functionId == 4268 || pageInfo.functionId == 4269
					|| pageInfo.functionId == 4113 || pageInfo.functionId == 2670
					|| pageInfo.functionId == 4131 || pageInfo.functionId == 4132
					|| pageInfo.functionId == 4383 || pageInfo.functionId == 4384
					|| pageInfo.functionId == 20050
					|| pageInfo.functionId == 20053)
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
		if (!hasRecords()) {
			showDialog2(941, "", "无可显示的记录!", 3);
			return;
		}
		// A table with a single header column counts only when that header text has at least six
		// characters.
		if (pageInfo.tableData[0].length > 1 || pageInfo.tableData[0][0].length() >= 6) {
			String data = "";
			// Flattens the whole table, header included, ending each cell with "|" and each row
			// with CRLF. A header A,B and a row 1,2 give "A|B|\r\n1|2|\r\n".
			for (int i = 0; i < pageInfo.tableData.length; i++) {
				for (int j = 0; j < pageInfo.tableData[i].length; j++) {
					data += pageInfo.tableData[i][j] + "|";
				}
				data += "\r\n";
			}
			// With no selection the detail view is pointed at the first data row.
			if (pageInfo.selectedRow < 0) {
				pageInfo.selectedRow = 0;
			}
			// The format is
			// sourceId|functionId|selectedRow|pageMode|primaryColIndex|contactIndex||. The last
			// two values are column indexes, not cell values.
			QuoteUtils.writeSetting("PARAM_STOCKDETAIL_ACTION", pageInfo.sourceId
					+ "|" + pageInfo.functionId + "|" + pageInfo.selectedRow + "|"
					+ pageInfo.pageMode + "|" + primaryColIndex + "|"
					+ contactIndex + "||");
			QuoteUtils.writeSetting("PARAM_STOCKDETAIL_CONTENT", data);
			int id = 2115;
			if (AppController.isSeries4000(pageInfo.functionId)) {
				id = 4042;
			}
			setItemChecked(id, true);
		} else {
			showDialog2(941, "", "无可显示的记录!", 3);
		}
	}

	// 查询所选的股票
	public void queryStock(int id) {
		prepareNextRow();
		QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
		// PARAM_STOCKCODE is written even when empty. An empty code, or one of six or more
		// characters, opens the target. Shorter codes uncheck item 16011 instead.
		if (QuoteUtils.isEmptyString(stockCode) || stockCode.length() >= 6) {
			setItemChecked(id, true);
		} else {
			setItemChecked(16011, false);
		}
	}

	// 设置当前操作基金
	public void setFund() {
		prepareNextRow();
		String account = "";
		String companyName = "";
		if (pageInfo.tableData != null && pageInfo.tableData.length > 1
				&& pageInfo.tableData[0].length > 1) {
			if (fixedColumnIndex <= pageInfo.tableData[0].length - 1
					&& fixedColumnIndex >= 0) {
				account = pageInfo.tableData[pageInfo.selectedRow + 1][fixedColumnIndex];
			}
			if (currentSetIndex <= pageInfo.tableData[0].length - 1
					&& currentSetIndex >= 0) {
				companyName = pageInfo.tableData[pageInfo.selectedRow + 1][currentSetIndex];
			}
			// Nothing is stored unless the account cell is non-empty.
			if (!QuoteUtils.isEmptyString(account)) {
				QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
				QuoteUtils.writeSetting("PARAM_ACCOUNT_COMPANY", account);
				QuoteUtils.writeSetting("PARAM_INFOSTRING", companyName);
				// This stores the column index secondaryColIndex as text, so 3 becomes "3", not
				// the contents of a cell.
				QuoteUtils.writeSetting("PARAM_ACCOUNT_DEPART", ""
						+ secondaryColIndex);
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
		switch (pageInfo.functionId) {
		case 541:
		case 4113:
			if (!AppController.appState.detailMode) {
				prepareNextRow();
				QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
				QuoteUtils.writeSetting("PARAM_TRADE_FUND_NAME", fundName);
				if (pageInfo.functionId == 541) {
					if (pageInfo.tableData != null
							&& pageInfo.tableData[0].length > fundCodeIndex
							&& fundCodeIndex >= 0) {
						QuoteUtils.writeSetting("PARAM_TRADE_FUND_TYPE",
								pageInfo.tableData[pageInfo.selectedRow + 1][fundCodeIndex]);
					}

					// For 541 the code and name are read again from fundCodeIndex2 and
					// fundNameIndex. This overwrites the values written just above from
					// loadFundRow.
					if (pageInfo.tableData != null && pageInfo.tableData.length > 1
							&& pageInfo.tableData[0].length > fundCodeIndex2) {
						stockCode = pageInfo.tableData[pageInfo.selectedRow + 1][fundCodeIndex2];
						QuoteUtils.writeSetting("PARAM_STOCKCODE",
								pageInfo.tableData[pageInfo.selectedRow + 1][fundCodeIndex2]);
					}
					if (pageInfo.tableData != null && pageInfo.tableData.length > 1
							&& pageInfo.tableData[0].length > fundNameIndex) {
						fundName = pageInfo.tableData[pageInfo.selectedRow + 1][fundNameIndex];
						QuoteUtils.writeSetting("PARAM_TRADE_FUND_NAME",
								fundName);
					}
				}

				if (pageInfo.tableData != null
						&& pageInfo.tableData[0].length > companyNameIndex
						&& companyNameIndex >= 0) {
					QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIMINGCHEN",
							pageInfo.tableData[pageInfo.selectedRow + 1][companyNameIndex]);
				}

				if (pageInfo.tableData != null && pageInfo.tableData[0].length > amountIndex2
						&& amountIndex2 >= 0) {
					QuoteUtils.writeSetting("PARAM_JIJIN_COUNT",
							pageInfo.tableData[pageInfo.selectedRow + 1][amountIndex2]);
				}

				if (pageInfo.tableData != null && pageInfo.tableData[0].length > priceIndex
						&& priceIndex >= 0) {
					QuoteUtils.writeSetting("PARAM_TRADE_FUND_CFJE",
							pageInfo.tableData[pageInfo.selectedRow + 1][priceIndex]);
				}

				PadViewGroup padView = ((PadViewGroup) AppManager
						.findView(contentView));
				padView.showFundTrade(stockCode, pageInfo.functionId);
			}
			break;
		case 2107:
		case 4159:
			if (AppController.appState.detailMode) {
				showDetail();
			} else {
				prepareNextRow();
				QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
				PadViewGroup padView = ((PadViewGroup) AppManager
						.findView(contentView));

				if (padView != null) {
					// A pad holding page 4026 shows the stock inside that page. Otherwise a
					// standalone stock view is opened.
					boolean right = (padView.findPage(4026) != null);
					if (right) {
						padView.showStockInPage(stockCode, pageInfo.functionId);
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
		// Row focus has no effect for these ids.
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
				// Broker type 2502 never starts a cancel from a row click here.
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
		case 3508:
			QuoteUtils.writeSetting("PARAM_BJHGSTOCKCODE", stockCode);
			break;
		case 3510:
		case 3511:
		case 3512:
			// Broker type 2200 only shows details and never asks to terminate.
			if (AppController.appState.tabCount == 2200) {
				showDetail();
			} else {
				confirmTerminate();
			}
			break;
		case 4267:
		case 4268:
		case 4269:
			if (!AppController.appState.detailMode)
			{
				if (pageInfo.tableData != null && pageInfo.tableData.length > 1) {
					prepareNextRow();
					if (pageInfo.tableData[0].length > fundNameIndex
							&& fundNameIndex > -1) {
						QuoteUtils.writeSetting("PARAM_TRADE_FUND_NAME",
								pageInfo.tableData[pageInfo.selectedRow + 1][fundNameIndex]);
					}
					if (pageInfo.tableData[0].length > accountIndex
							&& accountIndex > -1) {
						QuoteUtils.writeSetting("PARAM_JIJIN_GUDONDAIMA",
								pageInfo.tableData[pageInfo.selectedRow + 1][accountIndex]);
					}
					if (pageInfo.tableData[0].length > amountIndex2
							&& amountIndex2 > -1) {
						QuoteUtils.writeSetting("PARAM_JIJIN_COUNT",
								pageInfo.tableData[pageInfo.selectedRow + 1][amountIndex2]);
					}
					if (pageInfo.tableData[0].length > companyCodeIndex
							&& companyCodeIndex > -1) {
						QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIDAIMA",
								pageInfo.tableData[pageInfo.selectedRow + 1][companyCodeIndex]);
					}
					if (pageInfo.tableData[0].length > companyNameIndex
							&& companyNameIndex > -1) {
						QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIMINGCHEN",
								pageInfo.tableData[pageInfo.selectedRow + 1][companyNameIndex]);
					}
					if (pageInfo.tableData[0].length > branchIndex
							&& branchIndex > -1) {
						QuoteUtils.writeSetting("PARAM_JIJIN_JIAOYILEBEI",
								pageInfo.tableData[pageInfo.selectedRow + 1][branchIndex]);
					}

					PadViewGroup padView = ((PadViewGroup) AppManager
							.findView(contentView));
					padView.showFundDetail(stockCode, pageInfo.functionId);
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
			if (!AppController.appState.detailMode)
			{
				prepareNextRow();
				QuoteUtils.writeSetting("PARAM_JIJIN_CHAXUNDAIMA",
						pageInfo.tableData[pageInfo.selectedRow + 1][fundCodeIndex2]);
				QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIMINGCHEN",
						pageInfo.tableData[pageInfo.selectedRow + 1][fundNameIndex]);
				QuoteUtils.writeSetting("PARAM_DATE",
						pageInfo.tableData[pageInfo.selectedRow + 1][dateIndex]);
				QuoteUtils.writeSetting("PARAM_JIJIN_SOUYILU",
						pageInfo.tableData[pageInfo.selectedRow + 1][interPriceIndex]);
				QuoteUtils.writeSetting("PARAM_JIJIN_JINZHI",
						pageInfo.tableData[pageInfo.selectedRow + 1][priceIndex]);

				PadViewGroup padView = ((PadViewGroup) AppManager
						.findView(contentView));
				padView
						.showFundPlan(stockCode, pageInfo.functionId);
			}
			break;
		case 20053:
			if (!AppController.appState.detailMode) {
				prepareNextRow();
				QuoteUtils.writeSetting("PARAM_JIJIN_CHAXUNDAIMA",
						pageInfo.tableData[pageInfo.selectedRow + 1][fundCodeIndex2]);
				QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIMINGCHEN",
						pageInfo.tableData[pageInfo.selectedRow + 1][fundNameIndex]);
				QuoteUtils.writeSetting("PARAM_JIJIN_COUNT",
						pageInfo.tableData[pageInfo.selectedRow + 1][primaryColIndex2]);
				PadViewGroup padView = ((PadViewGroup) AppManager
						.findView(contentView));
				padView
						.showFundPlan(stockCode, pageInfo.functionId);
			}
			break;
		default:
			showDetail();
			break;
		}
	}

	/** 确认取消预约取款 */
	public void confirmCancelReservation() {
		// The serial and date columns must exist in the selected row, or no dialog is shown.
		if (pageInfo.tableData != null && pageInfo.tableData.length >= 1 && dateIndex >= 0
				&& dateIndex < pageInfo.tableData[pageInfo.selectedRow + 1].length
				&& contactIndex >= 0
				&& contactIndex < pageInfo.tableData[pageInfo.selectedRow + 1].length) {
			String msg = String.format(
					"流水号:%s\r\n发生日期:%s\r\n\r\n确认取消预约取款?",
					pageInfo.tableData[pageInfo.selectedRow + 1][contactIndex],
					pageInfo.tableData[pageInfo.selectedRow + 1][dateIndex]);
			// Dialog id 4375 comes back to onEvent, which discards the table and refreshes when
			// want is 23.
			showDialog2(4375, "确认信息", msg, 0);
		}
	}

	// 检查是否可以撤单
	public void cancelEntrust() {
		// Broker types 2700 and 2702 skip the record and cancellable checks and go straight to the
		// confirmation.
		if (AppController.appState.tabCount != 2700
				&& AppController.appState.tabCount != 2702) {
			// Column indexes are looked up from columnConfig only while negative. The first value
			// found is kept in the field for the page's lifetime.
			if (cancelColumnIndex < 0) {
				cancelColumnIndex = AppManager.findIndex(pageInfo.columnConfig,
						"drawindex", cancelColumnIndex);
			}

			if (!hasRecords() || pageInfo.selectedRow == -1) {
				showDialog2(941, "", "没有可撤委托!", 3);
				return;
			}
			// A row whose cancel column reads "不可撤", "否" or "0" cannot be cancelled.
			if (cancelColumnIndex >= 0
					&& ((pageInfo.tableData != null && pageInfo.tableData[pageInfo.selectedRow + 1][cancelColumnIndex]
							.equals("不可撤"))
							|| pageInfo.tableData[pageInfo.selectedRow + 1][cancelColumnIndex]
									.equals("否") || pageInfo.tableData[pageInfo.selectedRow + 1][cancelColumnIndex]
							.equals("0"))) {
				showDialog2(941, "", "该委托不可撤!", 1);
				return;
			}
		}

		if (accountIndex < 0) {
			accountIndex = AppManager.findIndex(pageInfo.columnConfig, "accountindex",
					accountIndex);
		}
		if (contactIndex < 0) {
			contactIndex = AppManager.findIndex(pageInfo.columnConfig, "contactindex",
					contactIndex);
		}

		String message = "";
		// An out-of-range index throws here and is reported as a parameter error instead of
		// opening the confirmation.
		try {
			if (accountIndex >= 0) {
				message += "撤单确认信息" + "\r\n" + "账号:"
						+ pageInfo.tableData[pageInfo.selectedRow + 1][accountIndex] + "\r\n";
			}
			if (primaryColIndex >= 0) {
				message += "股票代码:"
						+ pageInfo.tableData[pageInfo.selectedRow + 1][primaryColIndex] + "\r\n";
			}
			message += "是否同意发出该笔委托?" + "\r\n";
		} catch (Exception ex) {
			showDialog2(941, "", "撤单参数错误!", 1);
			return;
		}

		// The reply to dialog 2105 is handled in onEvent, which discards the table and refreshes.
		showDialog2(2105, "撤单确认信息", message, 0);
	}

	// 撤单确认
	private void cancelOrder() {
		if (cancelColumnIndex < 0) {
			cancelColumnIndex = AppManager.findIndex(pageInfo.columnConfig, "drawindex",
					cancelColumnIndex);
		}

		if (!hasRecords() || pageInfo.selectedRow == -1) {
			showDialog2(941, "", "没有可撤委托!", 3);
			return;
		}
		if (cancelColumnIndex >= 0
				&& ((pageInfo.tableData != null && pageInfo.tableData[pageInfo.selectedRow + 1][cancelColumnIndex]
						.equals("不可撤"))
						|| pageInfo.tableData[pageInfo.selectedRow + 1][cancelColumnIndex]
								.equals("否") || pageInfo.tableData[pageInfo.selectedRow + 1][cancelColumnIndex]
						.equals("0"))) {
			showDialog2(941, "", "该委托不可撤!", 1);
			return;
		}

		if (accountIndex < 0) {
			accountIndex = AppManager.findIndex(pageInfo.columnConfig, "accountindex",
					accountIndex);
		}
		if (contactIndex < 0) {
			contactIndex = AppManager.findIndex(pageInfo.columnConfig, "contactindex",
					contactIndex);
		}

		// All four columns must be located and lie inside the selected row before the confirmation
		// is shown.
		if (accountIndex < 0 || primaryColIndex < 0 || marketIndex < 0
				|| contactIndex < 0) {
			showDialog2(941, "", "撤单参数错误!", 1);
			return;
		}
		if (Math.max(accountIndex, Math.max(primaryColIndex, Math.max(
				marketIndex, contactIndex))) >= pageInfo.tableData[pageInfo.selectedRow + 1].length) {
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

}
