package com.landavan.android.simple.ui;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.ScrollableTableView;

/**
 * Table page whose title, column indexes and selection action are all chosen by
 * DataTable.pageCode.
 */
public class EntrustPage extends ScrollableTableView {
	/** 账户索引 */
	public int accountIndex = -1;
	/** 联系方式索引 */
	public int contactIndex = -1; // 联系方式
	/** 银行名称索引 */
	public int bankNameIndex = -1; // 银行名称
	/** 币种代码索引 */
	public int currencyCodeIndex = -1; // 币种代码
	/** 当前设置索引 */
	public int currentSetIndex = -1;
	/** 日期索引 */
	public int dateIndex = -1; // 日期
	/** 金额索引 */
	public int amountIndex2 = -1; // 金额

	@Override
	public void onDataChanged() {
		// A title that is already set is kept. Lookup order: the PARAM_TITLE setting first, then
		// the built-in title for the page code.
		if (DataTable.title == null || DataTable.title.equals("")) {
			DataTable.title = QuoteUtils.readSetting("PARAM_TITLE", true);
			if (DataTable.title == null || DataTable.title.equals("")) {
				// Several page codes share one title. A few titles also depend on
				// AppController.appState.type or on a setting.
				switch (DataTable.pageCode) {
				case 2105:
					DataTable.title = "查撤委托";
					break;
				case 2106:
					DataTable.title = "查询资金";
					break;
				case 2107:
					// Only type 1602 gets the holdings wording; every other type gets the stock
					// query title.
					if (AppController.appState.type == 1602) {
						DataTable.title = "我的持仓";
						break;
					}
					DataTable.title = "查询股票";
					break;
				case 2108:
					DataTable.title = "当日委托";
					break;
				case 2109:
					DataTable.title = "当日成交";
					break;
				case 2120:
					DataTable.title = "资产总值";
					break;
				case 2121:
					DataTable.title = "历史成交";
					break;
				case 2123:
					DataTable.title = "资金流水";
					break;
				case 2124:
					DataTable.title = "查询交割";
					break;
				case 2125:
					DataTable.title = "查询配号";
					break;
				case 2126:
					DataTable.title = "股东资料";
					break;
				case 2132:
					DataTable.title = "转账流水";
					break;
				case 2137:
					DataTable.title = "转账流水";
					break;
				case 2139:
					DataTable.title = "资金归集";
					break;
				case 2141:
					DataTable.title = "调拨流水";
					break;
				case 2146:
					DataTable.title = "持仓产品";
					break;
				case 2153:
					DataTable.title = "对账单查询";
					break;
				case 2154:
					DataTable.title = "计划转账查询";
					break;
				case 2155:
					DataTable.title = "历史内转查询";
					break;
				case 2515:
				case 4160:
					DataTable.title = "分红设置";
					break;
				case 2519:
					DataTable.title = "撤销委托";
					break;
				case 2520:
				case 2655:
				case 4158:
				case 4620:
					DataTable.title = "历史委托";
					break;
				case 2521:
				case 4157:
				case 4621:
				case 4699:
					DataTable.title = "历史成交";
					break;
				case 2522:
					DataTable.title = "当日委托";
					break;
				case 2524:
					DataTable.title = "基金转换";
					break;
				case 2525:
					DataTable.title = "基金净值";
					break;
				case 2526:
				case 4161:
					DataTable.title = "基金开户";
					break;
				case 2528:
					DataTable.title = "基金账户";
					break;
				case 2530:
					DataTable.title = "基金公司";
					break;
				case 2533:
				case 4125:
				case 4361:
				case 4617:
					DataTable.title = "持仓基金";
					break;
				case 2534:
					DataTable.title = "可认购基金";
					break;
				case 2535:
					DataTable.title = "可申购基金";
					break;
				case 2603:
					DataTable.title = "可定投基金";
					break;
				case 2607:
					DataTable.title = "已定投基金";
					break;
				case 2612:
					DataTable.title = "一键式开户";
					break;
				case 2613:
					// The combined-fund title is used only when PARAM_YIJIAN_XIANSHI reads exactly
					// "1120"; any other value gives the subscription title.
					if (QuoteUtils.readSetting("PARAM_YIJIAN_XIANSHI", false).equals("1120")) {
						DataTable.title = "组合基金";
						break;
					}
					DataTable.title = "组合申购";
					break;
				case 2614:
					DataTable.title = "组合赎回";
					break;
				case 2623:
					DataTable.title = "LOF历史委托";
					break;
				case 2626:
					DataTable.title = "LOF历史成交";
					break;
				case 2654:
					DataTable.title = "查撤委托";
					break;
				case 2656:
					DataTable.title = "查撤委托";
					break;
				case 3001:
					DataTable.title = "委托查询";
					break;
				case 3002:
					// Types 1600 to 1699 inclusive get the 股转 wording; all other types get the 三板
					// wording.
					if (AppController.appState.type >= 1600
							&& AppController.appState.type < 1700) {
						DataTable.title = "股转撤单";
						break;
					}
					DataTable.title = "三板撤单";
					break;
				case 3004:
					if (AppController.appState.type >= 1600
							&& AppController.appState.type < 1700) {
						DataTable.title = "股转行情";
						break;
					}
					DataTable.title = "三板行情";
					break;
				case 3502:
					DataTable.title = "提前购回";
					break;
				case 3503:
					DataTable.title = "委托查询";
					break;
				case 3505:
					DataTable.title = "历史委托查询";
					break;
				case 3507:
					DataTable.title = "未到期查询";
					break;
				case 3509:
					DataTable.title = "续作终止";
					break;
				case 3510:
					DataTable.title = "续作终止";
					break;
				case 3512:
					DataTable.title = "预约提前购回";
					break;
				case 3516:
					DataTable.title = "质押明细查询";
					break;
				case 4007:
					DataTable.title = "委托撤单";
					break;
				case 4008:
					DataTable.title = "资金查询";
					break;
				case 4009:
					DataTable.title = "股票查询";
					break;
				case 4010:
					DataTable.title = "查询委托";
					break;
				case 4011:
					DataTable.title = "当日成交";
					break;
				case 4012:
					DataTable.title = "查询资产";
					break;
				case 4013:
					DataTable.title = "融资合约";
					break;
				case 4014:
					DataTable.title = "融券合约";
					break;
				case 4018:
					DataTable.title = "转账流水";
					break;
				case 4028:
					DataTable.title = "划转撤单";
					break;
				case 4029:
					// Types 1600 and 1602 get the short title; every other type gets the longer
					// margin-trading title. Cases 4029 to 4040 below follow the same rule.
					if (AppController.appState.type != 1600
							&& AppController.appState.type != 1602) {
						DataTable.title = "融资融券历史成交查询";
						break;
					}
					DataTable.title = "历史成交";
					break;
				case 4030:
					if (AppController.appState.type != 1600
							&& AppController.appState.type != 1602) {
						DataTable.title = "融资融券历史委托查询";
						break;
					}
					DataTable.title = "历史委托";
					break;
				case 4031:
					if (AppController.appState.type != 1600
							&& AppController.appState.type != 1602) {
						DataTable.title = "融资融券资金流水";
						break;
					}
					DataTable.title = "资金流水";
					break;
				case 4033:
					if (AppController.appState.type != 1600
							&& AppController.appState.type != 1602) {
						DataTable.title = "融资融券信用合约未平仓查询";
						break;
					}
					DataTable.title = "信用合约未平仓查询";
					break;
				case 4034:
					if (AppController.appState.type != 1600
							&& AppController.appState.type != 1602) {
						DataTable.title = "融资融券信用合约已平仓查询";
						break;
					}
					DataTable.title = "信用合约已平仓查询";
					break;
				case 4038:
					DataTable.title = "查询担保品";
					break;
				case 4039:
					if (AppController.appState.type != 1600
							&& AppController.appState.type != 1602) {
						DataTable.title = "融资融券交割单查询";
						break;
					}
					DataTable.title = "交割单查询";
					break;
				case 4040:
					if (AppController.appState.type != 1600
							&& AppController.appState.type != 1602) {
						DataTable.title = "融资融券对账单查询";
						break;
					}
					DataTable.title = "对账单查询";
					break;
				case 4050:
					DataTable.title = "划转流水";
					break;
				case 4051:
					DataTable.title = "标的券查询";
					break;
				case 4052:
					DataTable.title = "可融证券";
					break;
				case 4053:
					DataTable.title = "融资合约明细";
					break;
				case 4054:
					DataTable.title = "融券合约明细";
					break;
				case 4055:
					DataTable.title = "合约变动流水";
					break;
				case 4056:
					DataTable.title = "非交易委托过户";
					break;
				case 4057:
					DataTable.title = "资金历史";
					break;
				case 4070:
					DataTable.title = "专项股票头寸";
					break;
				case 4071:
					DataTable.title = "专项资金头寸";
					break;
				case 4079:
					DataTable.title = "已偿还融资负债";
					break;
				case 4080:
					DataTable.title = "已偿还融券负债";
					break;
				case 4081:
					DataTable.title = "历史非交易划转查询";
					break;
				case 4084:
					DataTable.title = "转融通预约标的信息查询";
					break;
				case 4085:
					DataTable.title = "预约合约查询";
					break;
				case 4087:
					DataTable.title = "查询专项头寸标的券";
					break;
				case 4088:
					DataTable.title = "查询专项证券申报委托";
					break;
				case 4090:
					DataTable.title = "转融券预约期限费率查询";
					break;
				case 4092:
				case 12366:
					DataTable.title = "新股申购额度查询";
					break;
				case 4093:
					DataTable.title = "新股配号查询";
					break;
				case 4094:
				case 12384:
					DataTable.title = "新股中签查询";
					break;
				case 4111:
					DataTable.title = "服务策略";
					break;
				case 4117:
					DataTable.title = "预约取款";
					break;
				case 4131:
					DataTable.title = "可认购产品";
					break;
				case 4132:
					DataTable.title = "可申购产品";
					break;
				case 4155:
					DataTable.title = "当日委托";
					break;
				case 4156:
					DataTable.title = "撤销委托";
					break;
				case 4159:
					DataTable.title = "持仓产品";
					break;
				case 4162:
					DataTable.title = "紫金账户查询";
					break;
				case 4254:
					DataTable.title = "ETF委托撤单";
					break;
				case 4255:
					DataTable.title = "现金认购查询";
					break;
				case 4260:
				case 4264:
					DataTable.title = "股票认购查询";
					break;
				case 4262:
					DataTable.title = "深市认购查询";
					break;
				case 4616:
					DataTable.title = "委托撤单";
					break;
				case 4622:
					DataTable.title = "本期多空比";
					break;
				case 4623:
					DataTable.title = "本期委托查询";
					break;
				case 4624:
					DataTable.title = "下期委托查询";
					break;
				case 4625:
					DataTable.title = "本期委托盈亏预估";
					break;
				case 4638:
					DataTable.title = "行情查询";
					break;
				case 4654:
					DataTable.title = "基金撤单";
					break;
				case 4655:
					DataTable.title = "查询委托";
					break;
				case 4656:
					DataTable.title = "查询成交";
					break;
				case 4674:
					DataTable.title = "质押明细查询";
					break;
				case 4677:
					DataTable.title = "未到期回购查询";
					break;
				case 4678:
					DataTable.title = "标准券明细查询";
					break;
				case 12365:
					DataTable.title = "证券出借合约查询";
					break;
				case 13450:
					DataTable.title = "日版综合查询";
					break;
				case 13451:
					DataTable.title = "周版综合查询";
					break;
				case 13452:
					DataTable.title = "周版撤单";
					break;
				case 13453:
					DataTable.title = "日版委托查询";
					break;
				case 20013:
					DataTable.title = "OTC电子合同查询";
					break;
				case 20050:
					DataTable.title = "OTC产品查询";
					break;
				case 20051:
					DataTable.title = "OTC当日委托";
					break;
				case 20052:
					DataTable.title = "OTC委托撤单";
					break;
				case 20053:
					DataTable.title = "OTC份额查询";
					break;
				default:
					// Page codes not listed fall back to the PARAM_TITLE setting again.
					DataTable.title = QuoteUtils.readSetting("PARAM_TITLE", true);
					break;
				}
			}

		}

		// In single-row mode the title is stored but not shown.
		if (!singleRowMode)
			showTitle();
	}

	public void showTitle() {
		showDialog3(DataTable.title, "", "");
	}

	/**
	 * Rereads the column indexes for the current page code, then runs the selection action for
	 * that page when PARAM_ORDERCANCLE_SELECT is set.
	 */
	@Override
	public void onRefreshData() {
		// 重新读取索引
		busy = false;
		// Codes 2000 to 2499 and 3000 to 3499 use the stock column keys. Codes 2500 to 2999 use
		// the fund keys. Any other code leaves every index as it was. Each index is passed its
		// current value.
		if (DataTable.pageCode >= 2000 && DataTable.pageCode < 2500
				|| DataTable.pageCode >= 3000 && DataTable.pageCode < 3500) {
			// Pages 2139 and 2142 list fund accounts, so they read the account, bank name and
			// currency columns instead of the stock columns.
			if (DataTable.pageCode == 2139
					|| DataTable.pageCode == 2142) {
				accountIndex = AppManager.readIndex(DataTable.params,
						"fundaccountindex", accountIndex); // 资金账户索引
				bankNameIndex = AppManager.readIndex(DataTable.params,
						"banknameindex", bankNameIndex); // 银行名称
				currencyCodeIndex = AppManager.readIndex(DataTable.params,
						"currencycodeindex", currencyCodeIndex); // 币种代码

			} else {
				primaryColIndex = AppManager.readIndex(DataTable.params,
						"stockindex", primaryColIndex); // 股票代码索引
				accountIndex = AppManager.readIndex(DataTable.params,
						"accountindex", accountIndex); // 账户索引
				contactIndex = AppManager.readIndex(DataTable.params,
						"contactindex", contactIndex); // 联系方式
				cancelColumnIndex = AppManager.readIndex(DataTable.params,
						"drawindex", cancelColumnIndex);
				ykIndex = AppManager.readIndex(DataTable.params,
						"ykindex", ykIndex); // 盈亏索引
			}
		} else if (DataTable.pageCode >= 2500 && DataTable.pageCode < 3000) {
			// 基金
			primaryColIndex = AppManager.readIndex(DataTable.params,
					"jjdmindex", primaryColIndex);
			fixedColumnIndex = AppManager.readIndex(DataTable.params,
					"jjmcindex", fixedColumnIndex);
			accountIndex = AppManager.readIndex(DataTable.params,
					"jjaccountindex", accountIndex);
			contactIndex = AppManager.readIndex(DataTable.params,
					"contactindex", contactIndex); // 联系方式
			cancelColumnIndex = AppManager.readIndex(DataTable.params,
					"drawindex", cancelColumnIndex);
			secondaryColIndex = AppManager.readIndex(DataTable.params,
					"jjgsdm", secondaryColIndex);
			dateIndex = AppManager.readIndex(DataTable.params,
					"dateindex", dateIndex); // 日期
			amountIndex2 = AppManager.readIndex(DataTable.params,
					"amountindex", amountIndex2); // 金额
			currentSetIndex = AppManager.readIndex(DataTable.params,
					"currentset", currentSetIndex); // 当前设置索引

		}
		// 右键功能

		String rightFunction = QuoteUtils
				.readSetting("PARAM_ORDERCANCLE_SELECT", true);

		// Nothing below runs unless PARAM_ORDERCANCLE_SELECT holds a non-empty value.
		if (rightFunction.length() > 0) {
			// The selected codes come from PARAM_ORDERCANCLE_SELECT, before the variable is
			// reused.
			DataTable.selectCodes = QuoteUtils.parseIntOrDefault(rightFunction);

			// From here on, rightFunction holds PARAM_MENU_PAGETYPE, not the cancel-select value.
			rightFunction = QuoteUtils
					.readSetting("PARAM_MENU_PAGETYPE", true);

			// The page code picks the action. For some pages the menu page type in rightFunction
			// refines it.
			switch (DataTable.pageCode) {
			case 2105:
			case 2108:
				cancelEntrust();
				break;
			case 2139:
				collectFunds();
				break;
			// Page 2146 deliberately does nothing here.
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
				// For this group of pages the menu page type decides the action. The listed codes
				// lead to the revoke confirmation, 2502 and 2503 lead to their submit actions, and
				// any other value does nothing.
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
				switchFund();
				break;
			case 2526:
			case 4161:
				openStockPad();// 基金开户
				break;
			case 2603:
			case 2604:
				openFixedInvestment();
				break;
			case 2607:
				// 2605 submits the fund info and 2606 asks to close the account. Any other value
				// does nothing.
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
				// Unlisted pages run the menu page type as a command, but only when it is
				// non-empty.
				if (!QuoteUtils.isEmptyString(rightFunction)) {
					onCommand(new KeyButton("", rightFunction, null, 0));
				}
				break;
			}
		}
	}
}
