package com.landavan.android.simple.ui;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ScrollableTableView;

import java.lang.reflect.Array;

/**
 * This page loads trade answers into pageInfo.cellData and records the column of each named field.
 * Every index stays -1 when the answer lacks its key. Each loader overwrites only the indexes it
 * reads, and the rest keep earlier values.
 */
public class EntrustPage extends ScrollableTableView {
	public String stockCode = "";
	public String fundName = "";
	public int fundCodeIndexAlt = -1;
	public int accountIndex = -1;
	public int contactIndex = -1;
	public int marketCodeIndex = -1;
	public int bankNameIndex = -1;
	public int currencyCodeIndex = -1;
	public int currentSetIndex = -1;
	public int dateIndex = -1;
	public int amountIndex2 = -1;
	public int marketIndex = -1;
	public int fundCodeIndex2 = -1;
	public int fundNameIndex = -1; // 基金名称索引;
	public int stateIndex = -1;
	public int companyNameIndex = -1;
	public int companyCodeIndex = -1;
	public int priceIndex = -1;

	public int interPriceIndex = -1;

	public int sendSnIndex = -1;

	public int serialNoIndex = -1;

	public int productTypeColumn = -1;

	public int marketTypeIndex = -1;
	public int kgzqIndex = -1;
	public int kgrqIndex = -1;

	public int beginDateIndex = -1;
	public int endDateIndex = -1;
	public int tzytIndex = -1;
	public int tzjeIndex = -1;
	public int availableIndex = -1;

	/**
	 * This returns true only when MaxCount is positive, Grid is non-empty and at least one row was
	 * split. The index fields are updated only on success, but a failed split still overwrites
	 * cellData.
	 */
	public boolean loadAccountGrid(LinkRequest request) {
		int maxCount = request.answer.getInt("MaxCount");
		if (maxCount > 0) {
			String text = request.answer.getString("Grid");
			if (!QuoteUtils.isEmptyString(text)) {
				pageInfo.cellData = LinkRequest.splitRows(text, maxCount);
				if (pageInfo.cellData == null || pageInfo.cellData.length <= 0) {
					return false;
				}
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

	/**
	 * JJDMIndex takes precedence, and FundCodeIndex is consulted only when it is absent. An empty
	 * Grid leaves cellData as it was, yet the method still returns true.
	 */
	private boolean loadFundCodeGrid(LinkRequest request) {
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
			// The row count here is the number of '\r' in the grid, not MaxCount. For example,
			// "a\r\nb\r\n" gives 2 rows.
			int n2 = LinkRequest.countChar(grid, '\r');
			pageInfo.cellData = LinkRequest.splitRows(grid, n2);
		}
		return true;
	}

	/**
	 * MaxCount only gates the parse. The row count still comes from counting '\r'.
	 */
	public boolean loadGridIfCounted(LinkRequest request) {
		if (request.answer.getInt("MaxCount") > 0) {
			String grid = request.answer.getString("Grid");
			if (grid != null) {
				int n2 = LinkRequest.countChar(grid, '\r');
				pageInfo.cellData = LinkRequest.splitRows(grid, n2);
			}
		}
		return true;
	}

	public boolean loadContactGrid(LinkRequest request) {
		this.jjmcIndex = request.answer.getInt("JJDMIndex", -1);
		this.stockIndex = request.answer.getInt("JJMCIndex", -1);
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

	public boolean loadStockNumGrid(LinkRequest request) {
		this.fundCodeIndex2 = request.answer.getInt("JJDMIndex", -1);
		this.fundNameIndex = request.answer.getInt("JJMCIndex", -1);
		this.amountIndex2 = request.answer.getInt("StockNumIndex", -1);
		this.availableIndex = request.answer.getInt("JJKYIndex", -1);
		if (request.answer.getInt("MaxCount") > 0) {
			String grid = request.answer.getString("Grid");
			// Unlike the sibling loaders, an empty grid is skipped here as well as a null one.
			if (grid != null && grid.length() > 0) {
				int n2 = LinkRequest.countChar(grid, '\r');
				pageInfo.cellData = LinkRequest.splitRows(grid, n2);
			}
		}
		return true;
	}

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

	/**
	 * The rows here are counted by '\n'. An empty grid returns false before any index is read.
	 */
	private boolean loadDateGrid(LinkRequest request) {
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

	private boolean parseFundCode(LinkRequest request) {
		this.fundCodeIndex2 = request.answer.getInt("jjdmindex", -1);
		return parseGridPage(request);
	}

	private boolean parseFundCodeSet(LinkRequest request) {
		this.fundCodeIndex2 = request.answer.getInt("fundcodeindex", -1);
		// Any negative value, not just -1, falls back to jjdmindex.
		if (this.fundCodeIndex2 <= -1) {
			this.fundCodeIndex2 = request.answer.getInt("jjdmindex", -1);
		}
		// The CurrentSet and JJKYIndex values go into currentSetIndex and availableIndex, which
		// the trade parse later keeps in preference to its lowercase keys.
		this.currentSetIndex = request.answer.getInt("CurrentSet", -1);
		this.availableIndex = request.answer.getInt("JJKYIndex", -1);
		return parseGridPage(request);
	}

	private boolean parseCompanyInfo(LinkRequest request) {
		this.companyNameIndex2 = request.answer.getInt("JJGSMC", -1);
		this.companyIndex = request.answer.getInt("JJGSDM", -1);
		if (this.companyIndex == -1) {
			this.companyIndex = request.answer.getInt("JJGSDMINDEX", -1);
		}
		this.stockIndex = request.answer.getInt("JJDMIndex", -1);
		this.jjmcIndex = request.answer.getInt("JJMCIndex", -1);

		this.dateIndex = request.answer.getInt("InitDateIndex", -1);
		this.contactIndex = request.answer.getInt("SerialNoIndex", -1);
		return parseGridPage(request);
	}

	private boolean parseStockYk(LinkRequest request) {
		this.stockIndex = request.answer.getInt("StockIndex", -1);
		this.accountIndex = request.answer.getInt("AccountIndex", -1);
		this.ykIndex = request.answer.getInt("ykindex", -1);
		// unit holds CRLF-separated "key=value" lines. For example, indexes 2, 0 and 5 give
		// "\r\nstockindex=2\r\naccountindex=0\r\nykindex=5\r\n".
		pageInfo.unit = "\r\nstockindex=" + this.stockIndex + "\r\n"
				+ "accountindex=" + this.accountIndex + "\r\n" + "ykindex="
				+ this.ykIndex + "\r\n";

		return parseGridPage(request);
	}

	private boolean parseJjdm(LinkRequest request) {
		this.stockIndex = request.answer.getInt("jjdmindex", -1);
		pageInfo.unit = "\r\njjdmindex=" + this.stockIndex + "\r\n";
		return parseGridPage(request);
	}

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

	private boolean parseCompanyCodeName(LinkRequest request) {
		this.companyIndex = request.answer.getInt("jjgsdm", -1);
		this.companyNameIndex2 = request.answer.getInt("jjgsmc", -1);

		pageInfo.unit = "\r\njjgsdm=" + this.companyIndex + "\r\njjgsmc="
				+ this.companyNameIndex2 + "\r\n";

		return parseGridPage(request);
	}

	private boolean parseCompanyJjdm(LinkRequest request) {
		this.companyIndex = request.answer.getInt("jjgsdm", -1);
		this.stockIndex = request.answer.getInt("jjdmindex", -1);

		pageInfo.unit = "\r\njjgsdm=" + this.companyIndex + "\r\njjdmindex="
				+ this.stockIndex + "\r\n";

		return parseGridPage(request);
	}

	/**
	 * The grid is parsed first and its result is returned after the index fields and setting are
	 * written. The setting stores more keys than unit does: sendsnindex, snoindex, stockindex,
	 * dateindex and producttypeindex.
	 */
	private boolean parseShuoyingParams(LinkRequest request) {
		boolean resultFlag = parseGridPage(request);
		this.sendSnIndex = request.answer.getInt("SendSnIndex", -1);
		this.serialNoIndex = request.answer.getInt("SnoIndex", -1);
		this.stockIndex = request.answer.getInt("FundCodeIndex", -1);
		this.dateIndex = request.answer.getInt("OrderDateIndex", -1);
		this.companyIndex = request.answer.getInt("jjgsdm", -1);
		this.kgzqIndex = request.answer.getInt("kgzqindex", -1);
		this.kgrqIndex = request.answer.getInt("kgrqindex", -1);
		this.beginDateIndex = request.answer.getInt("begindateindex", -1);
		this.endDateIndex = request.answer.getInt("enddateindex", -1);
		this.tzytIndex = request.answer.getInt("tzytindex", -1);
		this.tzjeIndex = request.answer.getInt("tzjeindex", -1);
		this.productTypeColumn = request.answer.getInt("producttypeindex", -1);
		// The jjdmindex fallback is used only when FundCodeIndex gave a negative value.
		if (this.stockIndex < 0) {
			this.stockIndex = request.answer.getInt("jjdmindex", -1);
		}

		pageInfo.unit = "\r\njjgsdm=" + this.companyIndex + "\r\nkgzqindex="
				+ this.kgzqIndex + "\r\nkgrqindex=" + this.kgrqIndex
				+ "\r\nbegindateindex=" + this.beginDateIndex + "\r\nenddateindex="
				+ this.endDateIndex + "\r\ntzytindex=" + this.tzytIndex + "\r\ntzjeindex="
				+ this.tzjeIndex + "\r\n";

		QuoteUtils.writeSetting("PARAM_TRADE_FUND_SHUOYING",
				"\r\nsendsnindex=" + this.sendSnIndex + "\r\nsnoindex="
						+ this.serialNoIndex + "\r\nstockindex="
						+ this.stockIndex + "\r\ndateindex=" + this.dateIndex
						+ "\r\njjgsdm=" + this.companyIndex + "\r\n" + "kgzqindex="
						+ this.kgzqIndex + "\r\nkgrqindex=" + this.kgrqIndex
						+ "\r\nbegindateindex=" + this.beginDateIndex
						+ "\r\nenddateindex=" + this.endDateIndex
						+ "\r\ntzytindex=" + this.tzytIndex + "\r\ntzjeindex="
						+ this.tzjeIndex + "\r\nproducttypeindex="
						+ this.productTypeColumn + "\r\n");
		return resultFlag;
	}

	private boolean parseContact(LinkRequest request) {
		this.contactIndex = request.answer.getInt("ContactIndex", -1);
		pageInfo.unit = "\r\ncontactindex=" + this.contactIndex + "\r\n";
		return parseGridPage(request);
	}

	/**
	 * stockIndex is taken from the first of StockIndex, stockcodeindex and JJDMIndex that is not
	 * -1.
	 */
	private boolean parseTradeDrawParams(LinkRequest request) {
		AppController.lastIndex = request.answer.getInt("HideSegemntIndex", -1);
		this.stockIndex = request.answer.getInt("StockIndex", -1);
		if (this.stockIndex == -1) { 
			this.stockIndex = request.answer.getInt("stockcodeindex", -1);
		}
		if (this.stockIndex == -1) {
			this.stockIndex = request.answer.getInt("JJDMIndex", -1);
		}
		// For action 356, accountIndex is not read and keeps whatever value it had before.
		if (request.action != 356) {
			this.accountIndex = request.answer.getInt("AccountIndex", -1);
		}
		this.contactIndex = request.answer.getInt("ContactIndex", -1);
		this.marketCodeIndex = request.answer.getInt("MarketCodeIndex", -1);
		this.drawIndex = request.answer.getInt("DrawIndex", -1);
		this.dateIndex = request.answer.getInt("DateIndex", -1);

		// The columnCount range decides which keys are written into pageInfo.unit and
		// pageInfo.source. Codes outside every range leave both unchanged.
		if (pageInfo.columnCount >= 2000 && pageInfo.columnCount < 2500) {
			pageInfo.unit = "\r\nstockindex=" + this.stockIndex + "\r\n"
					+ "accountindex=" + this.accountIndex + "\r\n"
					+ "contactindex=" + this.contactIndex + "\r\n"
					+ "drawindex=" + this.drawIndex + "\r\n";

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
			// unit is rebuilt from empty here. Each lowercase key is read only while its field is
			// still -1, so values set by an earlier parse in this page take precedence.
			pageInfo.unit = "";
			if (this.stockIndex == -1) {
				this.stockIndex = request.answer.getInt("jjdmindex", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\njjdmindex=" + this.stockIndex
					+ "\r\n";
			if (this.jjmcIndex == -1) {
				this.jjmcIndex = request.answer.getInt("jjmcindex", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\njjmcindex=" + this.jjmcIndex
					+ "\r\n";
			if (this.companyIndex == -1) {
				this.companyIndex = request.answer.getInt("jjgsdm", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\njjgsdm=" + this.companyIndex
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
			if (this.drawIndex == -1) {
				this.drawIndex = request.answer.getInt("drawindex", -1);
			}
			pageInfo.unit = pageInfo.unit + "\r\ndrawindex=" + this.drawIndex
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
			// For 2654, MarketIndex is always re-read and added to unit. Other codes in this range
			// read it only when unset, and do not add it to unit.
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

	/**
	 * Each data row's fund code is looked up in PARAM_YIJIAN_ZHUHESHUJU, whose entries read
	 * "code,value;". The text after the code and its comma, up to the next ';', is parsed. Row 0
	 * is the header, so the loop starts at 1. The grid needs at least two '\n' to hold a header
	 * and one row.
	 */
	private boolean applyYijianWeights(LinkRequest request) {
		this.fundCodeIndexAlt = request.answer.getInt("JJDMIndex", -1);
		this.scrollRowOffset = request.answer.getInt("KYIndex", -1);
		this.leftFrozenCount = request.answer.getInt("ExKeyIndex", -1);
		
		request.answer.getInt("MaxCount");
		String grid = request.answer.getString("Grid");
		if (grid != null) {
			int n3 = LinkRequest.countChar(grid, '\n');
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
					n3 = string.indexOf(this.pageInfo.cellData[n4][this.fundCodeIndexAlt])
							+ this.pageInfo.cellData[n4][this.fundCodeIndexAlt].length();
					int n5 = string.indexOf(";", n3);
					try {
						if (n3 >= 0) {
							float f2 = Float.valueOf(string.substring(n3 + 1, n5)).floatValue();
							float f3 = Float.valueOf(this.pageInfo.cellData[n4][this.scrollRowOffset]).floatValue();
							// Only rows where both the stored and the returned value are nonzero
							// are rewritten and kept. For example, stored "000001,500;" with a
							// returned 300 makes the cell "300.0" and appends "000001,300.0;". The
							// setting is then replaced by just those rows, or by "" if none
							// qualify.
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

	/**
	 * The output grid has two extra trailing columns, filled from PARAM_YIJIAN_QUANZHONGJINE. Data
	 * row n takes entry n-1 of that ';' list, split on ','. The stored entries must therefore be
	 * in the same order as the grid rows.
	 */
	private boolean applyWeightAmounts(LinkRequest request) {
		this.fundCodeIndexAlt = request.answer.getInt("JJDMIndex", -1);
		request.answer.getInt("MaxCount");
		String grid = request.answer.getString("Grid");
		if (grid != null) {
			int n3 = LinkRequest.countChar(grid, '\n');
			String[][] recordWitheld = LinkRequest.splitRows(grid, n3);
			// If the first row has fewer than two columns, the grid counts as no data, and
			// cellData becomes null.
			if (recordWitheld != null && recordWitheld.length > 0 && recordWitheld[0].length < 2) {
				recordWitheld = null;
			}
			String string = QuoteUtils.readSetting("PARAM_YIJIAN_QUANZHONGJINE", false);
			String[] stringArray = QuoteUtils.splitByChar(string, ';');
			if (recordWitheld != null && recordWitheld.length > 1) {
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
			// Any stored value other than "1120" turns on suppressClicks.
			if (!string.equals("1120")) {
				this.suppressClicks = true;
			}
		}
		return true;
	}

	/**
	 * For every data row whose ContactIndex cell is "-1", each column of that row is added as a
	 * "header:value" line. Dialog 941 appears only if at least one row matched.
	 */
	private boolean reportMissingFields(LinkRequest request) {
		request.answer.getInt("JJDMIndex", -1);
		int contactColumn = request.answer.getInt("ContactIndex", -1);
		request.answer.getInt("MaxCount");
		String grid = request.answer.getString("Grid");
		// If there is no grid, or the first row has fewer than two columns, the request's error
		// message is shown instead, but only when it is non-empty.
		if (grid == null) {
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

	/**
	 * When the request carries an error message, only the dialog is shown, and the grid and
	 * settings are left alone.
	 */
	private boolean saveComboData(LinkRequest request) {
		if (!QuoteUtils.isEmptyString(request.errorMessage)) {
			this.showDialog2(937, "", request.errorMessage, 1);
		} else {
			this.fundCodeIndexAlt = request.answer.getInt("JJDMIndex", -1);
			this.frozenColumnCount = request.answer.getInt("KYIndex", -1);
			request.answer.getInt("MaxCount");
			String grid = request.answer.getString("Grid");
			String[][] recordWitheld = LinkRequest.splitRows(grid, LinkRequest.countChar(grid, '\n'));
			// A grid with only a header row or nothing clears cellData. No query is sent in that
			// case.
			if (recordWitheld.length < 2) {
				this.pageInfo.cellData = null;
			} else {
				int n3;
				if (recordWitheld != null && recordWitheld.length > 1) {
					grid = "";
					n3 = 1;
					// This writes PARAM_YIJIAN_ZHUHESHUJU in the "code,value;" form that
					// applyYijianWeights reads, taking one entry per data row from the KYIndex
					// column. The setting is written before sendFundQuery is called.
					while (n3 < recordWitheld.length) {
						grid = new StringBuilder(String.valueOf(grid)).append(recordWitheld[n3][this.fundCodeIndexAlt]).append(",")
								.append(recordWitheld[n3][this.frozenColumnCount]).append(";").toString();
						++n3;
					}
					QuoteUtils.writeSetting("PARAM_YIJIAN_ZHUHESHUJU", grid);
				}
				this.suppressClicks = true;
				this.sendFundQuery();
			}
		}
		return true;
	}
}
