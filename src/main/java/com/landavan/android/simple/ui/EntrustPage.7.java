package com.landavan.android.simple.ui;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.tool.Logger;

/**
 * EntrustPage: 委托信息页.
 * 
 */
public class EntrustPage extends ScrollableTableView {

	/** 股票代码 */
	public String stockCode = "";

	public String fundName = "";

	/**
	 * Column positions in table.rows are -1 when the column is absent. Builders that index a row
	 * without checking for -1 fail inside their try block. The error is logged, and req keeps
	 * whatever parameters were added before the failure.
	 */
	public int fundCodeIndex = -1;
		public int accountIndex = -1;
		public int contactIndex = -1;
		public int marketCodeIndex = -1;
	
		public int amountIndex = -1;
		public int bankNameIndex = -1;
		public int currencyCodeIndex = -1;
		public int dateIndex = -1;
		public int amountIndex2 = -1;
	public int marketIndex = -1;
	
		public int fundCodeIndex2 = -1;
		public int entrustNoIndex = -1;
	
		public int batchColumn = -1;
		public int companyNameIndex = -1;
	
	public int priceIndex = -1;
	public int costIndex = -1;
	public int serialNoIndex = -1;
	public int productTypeColumn = -1;
	
	/**
	 * Builds a fixed first page of up to 100 rows rather than paging. The setting read depends on
	 * the function ID, and unlisted IDs keep the fund-code setting read above. Parameters are
	 * filled into req in place, and null is always returned.
	 */
	private byte[] buildYijianQuery(LinkRequest req) {
		String codeNames = QuoteUtils.readSetting("PARAM_YIJIAN_FUNDCODE", false);// 基金代码
		switch (req.functionId) {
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
			// Only the composite-info queries turn click suppression off here. No other builder in
			// this class changes it.
			suppressClicks = false;
			break;
		default:
		}
		try {
			// Parameters are cleared first so that values from the previous request on the same
			// req are not sent again.
			req.clearParams();
			req.addParam("FUNDACCOUNT", AppController.currentPage.account);
			req.addParam("CommBatchEntrustInfo", codeNames);
			req.addParam("StartPos", "0");
			req.addParam("MaxCount", "100");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Row 0 of table.rows is the header, so the selected data row is selectedRow + 1. The header
	 * width rows[0].length bounds every column index checked here. A column that is missing or out
	 * of range is skipped rather than sent empty.
	 */
	public byte[] buyStockBuild(LinkRequest req) {
		try {
			req.clearParams();
			if (table.rows != null && table.rows.length > 0) {
				if (table.rows[0].length > primaryColIndex && primaryColIndex > -1) {// 股票代码
					req.addParam("StockCode", table.rows[table.selectedRow + 1][primaryColIndex]);
				}
				if (table.rows[0].length > contactIndex && contactIndex > -1) {// 合同序号
					req.addParam("ContactID", table.rows[table.selectedRow + 1][contactIndex]);
				}
				if (table.rows[0].length > marketIndex && marketIndex > -1) {// 交易账号类别
					req.addParam("WTACCOUNTTYPE", table.rows[table.selectedRow + 1][marketIndex]);
				}
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}
	
	public byte[] buildPagedAccountQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("WTAccountType", "");
			req.addParam("WTAccount", "");
			req.addParam("StockCode", "");
			req.addParam("Direction", "0");
			req.addParam("StartPos", table.startPos + "");
			req.addParam("MaxCount", pageSize + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}
	
	public byte[] buildPagedAccountQueryCopy(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("WTAccountType", "");
			req.addParam("WTAccount", "");
			req.addParam("StockCode", "");
			req.addParam("Direction", "0");
			req.addParam("StartPos", table.startPos + "");
			req.addParam("MaxCount", pageSize + "");

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public byte[] buildContactQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("ContactID", table.rows[table.selectedRow + 1][contactIndex]);
			req.addParam("FundAccount", table.rows[table.selectedRow + 1][accountIndex]);
			req.addParam("FundCode", table.rows[table.selectedRow + 1][primaryColIndex]);
			req.addParam("WTAccountType", table.rows[table.selectedRow + 1][marketIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public byte[] buildQueryKindAccount(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", table.startPos + "");
			req.addParam("MaxCount", pageSize + "");

			req.addParam("Account", AppController.currentPage.account);
			req.addParam("WTAccountType", "");
			req.addParam("WTAccount", "");
			req.addParam("StockCode", "");
			// Only page 4654 adds QueryKind=1.
			if (table.pageId == 4654) {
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
			req.addParam("StartPos", table.startPos + "");
			req.addParam("MaxCount", pageSize + "");

			req.addParam("Account", AppController.currentPage.account);
			// An absent market column sends an empty account type. The contact column has no such
			// guard.
			req.addParam("WTAccountType", marketCodeIndex < 0 ? "" : table.rows[table.selectedRow + 1][marketCodeIndex] + "");
			req.addParam("StockCode", "");
			req.addParam("ContactID", table.rows[table.selectedRow + 1][contactIndex] + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public byte[] buildDateRangeQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", table.startPos + "");
			req.addParam("MaxCount", pageSize + "");
			// Function 2626 is sent without the Account parameter.
			if (req.functionId != 2626) {
				req.addParam("Account", AppController.currentPage.account);
			}
			req.addParam("WTAccountType", "");
			req.addParam("WTAccount", "");
			req.addParam("StockCode", "");
			req.addParam("BeginDate", table.beginDate);
			req.addParam("EndDate", table.endDate);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public byte[] buildActionQuery(LinkRequest req, int action) {
		try {
			req.clearParams();
			req.addParam("StartPos", table.startPos + "");
			req.addParam("MaxCount", pageSize + "");
			req.addParam("WTAccountType", "sbaccount");
			req.addParam("StockCode", "");
			// After auto login the action is a named parameter. Before it, the same value is
			// packed into one HsString of CRLF-separated key=value lines.
			if (AppController.autoLoginDone) {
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
			// Function 445 is sent without account. Other functions take the account from the
			// pending request, not the current page.
			if (req.functionId != 445) {
				req.addParam("account", AppController.pendingRequest.account);
			}
			req.addParam("StartPos", table.startPos + "");
			req.addParam("MaxCount", pageSize + "");
			req.addParam("BeginDate", table.beginDate);
			req.addParam("EndDate", table.endDate);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public byte[] buildFundArchiveQuery(LinkRequest req) {
		try {
			req.clearParams();
			// Only 570 and 571 are paged. Other functions send just the two empty filters.
			switch (req.functionId) {
			case 570:
			case 571:
				req.addParam("StartPos", table.startPos + "");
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

	public byte[] buildFundCodeQuery(LinkRequest req) {
		try {
			req.clearParams();

			req.addParam("FUNDACCOUNT", "");
			req.addParam("FUNDCODE", "");
			req.addParam("JJDJGSDM", "");
			req.addParam("JJTADM", "");
			req.addParam("StartPos", table.startPos + "");
			req.addParam("MaxCount", pageSize + "");

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public byte[] buildEntrustQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("FUNDACCOUNT", AppController.currentPage.account);
			// Mode 0 sends an empty date and serial number plus the product type. Any other mode
			// takes the date and serial from the selected row and sends no product type.
			if (AppController.appState.fundQueryMode == 0) {
				req.addParam("JJDJGSDM", table.rows[table.selectedRow + 1][secondaryColIndex]);
				req.addParam("SENDSN", table.rows[table.selectedRow + 1][costIndex]);
				req.addParam("FUNDCODE", table.rows[table.selectedRow + 1][primaryColIndex]);
				req.addParam("ENTRUSTDATE", "");
				req.addParam("SNO", "");
				req.addParam("ProductType", table.rows[table.selectedRow + 1][productTypeColumn]);
			} else {
				req.addParam("JJDJGSDM", table.rows[table.selectedRow + 1][secondaryColIndex]);
				req.addParam("SENDSN", table.rows[table.selectedRow + 1][costIndex]);
				req.addParam("FUNDCODE", table.rows[table.selectedRow + 1][primaryColIndex]);
				req.addParam("ENTRUSTDATE", table.rows[table.selectedRow + 1][dateIndex]);
				req.addParam("SNO", table.rows[table.selectedRow + 1][serialNoIndex]);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildSbStockQuery(LinkRequest req) {
		// Runs before the parameters are cleared.
		validateSelection();
		try {
			req.clearParams();
			req.addParam("WTACCOUNTTYPE", "sbaccount");
			req.addParam("stockcode", stockCode);
			req.addParam("ContactID", table.rows[table.selectedRow + 1][contactIndex]);// 合同序号
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildSellRequest(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("WTAccount", table.rows[table.selectedRow + 1][accountIndex]);// 客户帐号
			req.addParam("WTAccountType", table.rows[table.selectedRow + 1][marketIndex]);// 交易帐号类别
			req.addParam("FundCode", table.rows[table.selectedRow + 1][fundCodeIndex2]);// 基金代码
			// StockCode is sent only when the cell is non-empty and at least 6 characters long.
			// Otherwise the sale goes by fund code alone.
			if (!QuoteUtils.isEmptyString(table.rows[table.selectedRow + 1][primaryColIndex])
					&& table.rows[table.selectedRow + 1][primaryColIndex].length() >= 6)
				req.addParam("StockCode", table.rows[table.selectedRow + 1][primaryColIndex]);// 股票代码
			req.addParam("Price", table.rows[table.selectedRow + 1][priceIndex]);// 委卖价格
			req.addParam("Volume", table.rows[table.selectedRow + 1][amountIndex2]);// 委卖数量
			req.addParam("Direction", "S");// 卖方向
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}
	private byte[] buildMoneyTransferRequest(LinkRequest req) {
		try {
			req.clearParams();
			// Always reads the first data row (row 1), whatever row is selected.
			String account = table.rows[1][accountIndex];// 资金帐号
			String moneyType = table.rows[1][currencyCodeIndex];// 货币类型
			if (AppController.autoLoginDone) {
				req.addParam("OUTFUNDACCOUNT", account);// 客户资金帐号
				req.addParam("MONEYTYPE", moneyType);
				req.addParam("CASHCHECK", "");
			} else {
				// Gives the same three fields as the branch above, in one CRLF-separated string.
				// For example, account 1001 and money type 0 give
				// "\r\nOUTFUNDACCOUNT=1001\r\nMONEYTYPE=0\r\nCASHCHECK=\r\n".
				req.addParam("HsString", "\r\nOUTFUNDACCOUNT=" + account + "\r\nMONEYTYPE=" + moneyType + "\r\nCASHCHECK=\r\n");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}
	
	private byte[] buildCashQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", "0");
			req.addParam("MaxCount", "100");
			if (AppController.autoLoginDone) {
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

	private byte[] buildPagedQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", table.startPos + "");
			// StartPos follows the table, but MaxCount is fixed at 100 instead of pageSize.
			req.addParam("MaxCount", "100");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}
	
	private byte[] buildBatchInfoRequest(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", table.startPos + "");
			req.addParam("MaxCount", pageSize + "");
			// The condition is ",account,contact;". For example, account 1001 and contact 55 give
			// ",1001,55;".
			String condition = ",";
			condition += (table.rows[table.selectedRow + 1][accountIndex] + ",");// 资金帐号
			condition += table.rows[table.selectedRow + 1][contactIndex];// 合同序号
			condition += ";";
			if (AppController.autoLoginDone)
				req.addParam("CommBatchEntrustInfo", condition);
			else
				req.addParam("Hsstring", condition);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildContactIdQuery(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("ContactID", table.rows[table.selectedRow + 1][contactIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildEntrustDetailRequest(LinkRequest req) {
		try {
			req.clearParams();
			if (AppController.autoLoginDone) {
				req.addParam("ContactID", table.rows[table.selectedRow + 1][contactIndex]);// 合同序号
				req.addParam("FundAccount", AppController.currentPage.account);
				req.addParam("ENTRUSTDATE", table.rows[table.selectedRow + 1][dateIndex]);
				req.addParam("FUNDCODE", table.rows[table.selectedRow + 1][primaryColIndex]);
			} else {
				// Unlike the branch above, this form also carries JJDJGSDM from the secondary
				// column.
				req.addParam("Hsstring", "\r\n" + "ContactID=" + table.rows[table.selectedRow + 1][contactIndex] + "\r\n"// 合同序号
						+ "FundAccount=" + AppController.currentPage.account + "\r\n" + "ENTRUSTDATE=" + table.rows[table.selectedRow + 1][dateIndex] + "\r\n" + "FUNDCODE="
						+ table.rows[table.selectedRow + 1][primaryColIndex] + "\r\n" + "JJDJGSDM=" + table.rows[table.selectedRow + 1][secondaryColIndex] + "\r\n");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public byte[] buildFundAccountRequest(LinkRequest req) {
		try {
			req.clearParams();
			req.addParam("StartPos", table.startPos + "");
			req.addParam("MaxCount", pageSize + "");
			// Interface types 2000 and 2001 send fundaccount as a single space. Type 2800 adds
			// begin and end dates of "0". Other types send only paging.
			switch (AppController.appState.interfaceType) {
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
			// Page 4018 takes every credential from the pending request and the bank code from
			// altBankIndents. Other pages use the current page and bankIndents.
			req.addParam("YybCode", table.pageId == 4018 ? AppController.pendingRequest.branchCode : AppController.currentPage.branchCode);
			req.addParam("account", table.pageId == 4018 ? AppController.pendingRequest.account : AppController.currentPage.account);// 客户号
			req.addParam("accounttype", table.pageId == 4018 ? AppController.pendingRequest.accountType : AppController.currentPage.accountType);// 客户号类型
			req.addParam("password", table.pageId == 4018 ? AppController.pendingRequest.password : AppController.currentPage.password);// 交易密码
			req.addParam("StartPos", table.startPos + "");
			req.addParam("MaxCount", pageSize + "");
			// Falls back to bank code "0" when the list is null or empty. Only the first entry is
			// ever used.
			String bankNumber = AppManager.bankIndents == null || AppManager.bankIndents.length <= 0 ? "0" : AppManager.bankIndents[0];// 银行代码
			req.addParam("BankIndent", table.pageId == 4018 ? AppManager.altBankIndents == null || AppManager.altBankIndents.length <= 0 ? "0" : AppManager.altBankIndents[0] : bankNumber);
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
		// Function 128 with a non-empty message only shows that message and skips onParsed. Every
		// other response is dispatched by function ID, and onParsed then runs, even for IDs with
		// no case.
		if (request.functionId == 128 && request.message != null && !request.message.equals("")) {
			showMessage(request.message, 3, request);
		} else {
			switch (request.functionId) {

			case 10:
			case 347:
			case 639:
				parseDefault(request);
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
			// Function IDs 152 and 356 below also go to parseEntrustResult through their own
			// cases.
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
				parseEntrustResult(request);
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
				parseQueryResult(request);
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
				parseEntrustResult(request);
				break;
			case 154:
				parseCompanyCodeName(request);
				break;
			case 189:
				parseDefault(request);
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
				parseDefault(request);
				break;
			case 349:
			case 5013:
			case 6015:
			case 6016:
			case 6017:
			case 7101:
			case 7103:
				parseDefault(request);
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
				parseEntrustResult(request);
				break;
			case 370:
			case 371:
				loadDateGrid(request);
				break;
			case 372:
			case 373:
			case 374:
				parseDefault(request);
				break;
			case 380:
				parseListResult(request);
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
				parseDetailResult(request);
				break;
			case 406:
			case 442:
			case 462:
				loadFinanceIndexes(request);
				break;
			case 413:
			case 420:
				parseTradeResult(request);
				break;
			case 469:
			case 470:
			case 20011:
			case 20014:
				parseDefault(request);
				break;
			case 522:
				loadStockIndexes(request);
				break;
			case 536:
				parseCompanyInfo(request);
				break;
			case 541:
				parseServiceResult(request);
				break;
			case 553:
				parseShuoyingParams(request);
				break;
			case 571:
				parseDefault(request);
				break;
			case 604:
			case 605:
			case 606:
			case 608:
			case 674:
			case 5001:
				parseDefault(request);
				break;
			case 611:
				parseFundNames(request);
				break;
			case 616:
				parseHolderCodes(request);
				break;
			// Function 621 is also the company-list query built by buildYijianQuery. 622 and 623
			// pair with its composite-info query.
			case 620:
			case 621:
				parseFundCompanies(request);
				break;
			case 622:
			case 623:
				parseCompositeInfo(request);
				break;
			// Batch purchase (624) and redeem (625) share one request builder but are parsed
			// separately.
			case 624:
				parseBatchPurchase(request);
				break;
			case 625:
				parseBatchRedeem(request);
				break;
			case 631:
				parseDefault(request);
				break;
			case 664:
			case 665:
				parseFundCode(request);
				break;
			case 671:
			case 672:
			case 673:
				parseMultiQuery(request);
				break;
			case 5213:
				handleResultText(request);
				break;
			case 5214:
				parseConfirmResult(request);
				break;
			case 5215:
				parseAccountResult(request);
				break;
			case 5216:
				loadYieldGrid(request);
				break;
			case 5218:
				parseSummaryResult(request);
				break;
			case 7102:
				parseDefault(request);
				break;
			case 20271:
				handlePush(request);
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

}
