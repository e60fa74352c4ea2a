package com.landavan.android.simple.ui;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.ScrollableTableView;

// Command dispatch and confirmation dialogs for entrust tables.
public class EntrustPage extends ScrollableTableView {
    public String stockCode = "";
    public String stockName = "";
    /**
     * An index of -1 marks a column that is absent. The confirmation builders leave out the line
     * for any index below 0.
     */
    public int accountIndex = -1;
    public int contactIndex = -1;
    public int dateIndex = -1;
    public int fundCodeIndex = -1;
    public int fundCompanyIndex = -1;
    public int serialNoIndex = -1;
    public int fundCountIndex = -1;

    @Override
    public void onCommand(KeyButton button) {
        // A negative selection is clamped to 0, so reads below use the first data row,
        // gridData[1].
        if(AppState.selectedRow < 0){
            AppState.selectedRow = 0;
        }
        switch (button.value){
            case 1021:
                readSelectedStock();
                if(!QuoteUtils.isEmptyString(stockCode)){
                    setStock(stockCode, stockName, 0);
                    QuoteUtils.writeSetting("PARAM_INFO_SELEETED", String.valueOf(getSelectedIndex()));
                    executeFunction(button.value, true);
                }
                break;
            case 1070:
                openStockInfoUrl();
                break;
            case 1108:
                // Horizontal locking is cleared and the refresh flag is set before refresh(false)
                // runs.
                isHorizontalLocked = false;
                refreshRequested = true;
                refresh(false);
                break;
            case 1121:
                // Row 0 of gridData is not a data row, so a length above 1 means at least one row
                // follows it.
                if(AppState.gridData != null && AppState.gridData.length > 1){

                	if ((AppState.serviceId == 2614) && QuoteUtils.isEmptyString(QuoteUtils.readSetting("PARAM_YIJIAN_ZHUHESHUJU", false)))
					{
						showDialog(941, "", "该组合持有份额为零不能赎回", 1);
						// This break leaves the outer switch, so redeemPortfolio is skipped and
						// only the notice shows.
						break;
					}
                	// Row 0 needs at least two entries before a portfolio can be redeemed.
                	if(AppState.gridData[0].length < 2){
                		
                			showDialog(941, "", "无可赎回组合基金！", 1);
                			break;
                	}
                	redeemPortfolio();
                }else{
                    showDialog(941, "", "该组合策略的股票代码为空", 1);
                }
                break;
            case 1122:
                onKey1122();
                break;
            case 1600:
                readSelectedStock();
                if(!QuoteUtils.isEmptyString(stockCode)){
                    // Codes shorter than six characters get an "H" prefix, for example "700"
                    // becomes "H700". Longer codes pass through unchanged.
                    if(!QuoteUtils.isEmptyString(stockCode) && stockCode.length() < 6){
                        stockCode = "H" + stockCode;
                    }
                    AppManager.tableData = null;
                    setStock(stockCode, stockName, 0);
                    // Unlike key 1021, which stores the selected index, this key always stores
                    // "1".
                    QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "1");
                    executeFunction(button.value, true);
                }
                break;
            case 2104:
            case 2152:
            case 12319:
                submitByKey(button.value);
                break;
            case 2105:
                switch (AppState.serviceId) {
                    case 2654:
                    case 2656:
                        // Services 2654 and 2656 take the menu-1600 cancel path only while
                        // function 1600 or 1602 is active. The inner breaks end only the service
                        // switch; the outer switch ends at the break after it.
                        if (AppController.appState.functionId != 1600 &&
                                AppController.appState.functionId != 1602) {
                            cancelSelectedEntrust();
                            break;
                        }
                        cancelForMenu1600();
                        break;
                    case 3524:
                        confirmProxyCancel();
                        break;
                    case 4254:
                        cancelForService4254();
                        break;
                    case 4375:
                        cancelForService4375();
                        break;
                    default:
                        cancelSelectedEntrust();
                        break;
                }
                break;
            case 2106:
            case 2107:
                executeFunction(button.value, false);
                break;
            case 2115:
            case 4042:
                onKey2115();
                break;
            case 2139:
                onKey2139();
                break;
            case 2142:
                onKey2142();
                break;
            case 2501:
                onKey2501();
                break;
            case 2502:
                onKey2502();
                break;
            case 2503:
                onKey2503();
                break;
            case 2516:
                onKey2516();
                break;
            case 2517:
                onKey2517();
                break;
            case 2519:
            case 4156:
            case 4358:
            case 4616:
            case 4694:
            case 13452:
            case 20051:
            case 20052:
                onKey2519();
                break;
            case 2527:
            case 4161:
                onKey2527();
                break;
            case 2604:
                onKey2604();
                break;
            case 2605:
                onKey2605();
                break;
            case 2606:
            	onKey2606();
                break;
            case 3501:
                saveRepoCode(button);
                break;
            case 3502:
            // Key 3512 goes to onKey3502 here, not to confirmEntrustAction.
            case 3512:
                onKey3502();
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
                cancelSelectedEntrust();
                break;
            case 4008:
            case 4009:
                executeFunction(button.value, false);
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
        if (AppState.gridData != null
                && AppState.gridData.length > 0
                && AppState.gridData[0] != null
                && AppState.gridData[0].length >= 2
                && AppState.selectedRow >= 0
                && AppState.selectedRow < AppState.gridData[0].length
                && primaryColIndex >= 0
                && primaryColIndex < AppState.gridData[0].length) {

            // The data row is offset by one from selectedRow, because row 0 of gridData is
            // skipped.
            QuoteUtils.writeSetting("PARAM_ZRT_STOCKCODESETTING", AppState.gridData[1 + AppState.selectedRow][primaryColIndex]);
            executeFunction(keyButton.value, true);
        }
    }

    public void requestExtension(KeyButton keyButton) {
        // A length of at least 2 means row 0 plus one more row. The dialog is tagged with the
        // current service id, not the key value.
        if (contactIndex >= 0 && AppState.gridData != null && AppState.gridData.length >= 2) {
            showDialog(AppState.serviceId, "申请展期确认信息", "您确定对所选定项进行申请展期？", 0);
        }
    }

    public void saveFundQuerySettings(KeyButton keyButton) {
        if (AppState.gridData != null
                && AppState.gridData.length > 0
                && AppState.gridData[0] != null
                && AppState.gridData[0].length >= 2) {
            if (AppState.selectedRow >= 0
                    && AppState.selectedRow < AppState.gridData[0].length
                    && fundCodeIndex >= 0
                    && fundCodeIndex < AppState.gridData[0].length
                    && fundCompanyIndex >= 0
                    && fundCompanyIndex < AppState.gridData[0].length) {
                QuoteUtils.writeSetting("PARAM_JIJIN_CHAXUNDAIMA", AppState.gridData[1 + AppState.selectedRow][fundCodeIndex]);
                QuoteUtils.writeSetting("PARAM_JIJIN_GONGSIMINGCHEN", AppState.gridData[1 + AppState.selectedRow][fundCompanyIndex]);
                QuoteUtils.writeSetting("PARAM_JIJIN_COUNT", AppState.gridData[1 + AppState.selectedRow][fundCountIndex]);
                executeFunction(keyButton.value, true);
            }
        } else {
            showDialog(941, "", "没有可撤委托!", 3);
        }
    }

    public void saveRepoCode(KeyButton keyButton) {
        if (AppState.gridData != null
                && AppState.gridData.length > 0
                && AppState.selectedRow >= 0
                && AppState.selectedRow < AppState.gridData[0].length
                && primaryColIndex >= 0
                && primaryColIndex < AppState.gridData[0].length) {
            QuoteUtils.writeSetting("PARAM_BJHGSTOCKCODE", AppState.gridData[1 + AppState.selectedRow][primaryColIndex]);
            executeFunction(keyButton.value, true);
        }
    }


    public void confirmProxyCancel() {
        if (!hasRecords()) {
            showDialog(941, "", "请选择代理委托!", 3);
        } else {
            String msgAfter = "";
            // Any exception while reading the selected row, such as a stale index, shows an error
            // and returns, so no confirmation appears.
            try {
                // Without a contact column, the message starts at the date line and has no
                // heading.
                if (contactIndex >= 0) {
                    msgAfter = "代理委托确认信息\r\n委托号:" + AppState.gridData[1 + AppState.selectedRow][contactIndex] + "\r\n";
                }
                if (dateIndex >= 0) {
                    msgAfter += "委托日期:" + AppState.gridData[1 + AppState.selectedRow][dateIndex] + "\r\n";
                }
                msgAfter += "是否同意发出该笔委托?\r\n";
            } catch (Exception ex) {
                showDialog(941, "", "代理委托参数错误!", 1);
                return;
            }
            showDialog(2105, "代理委托撤单确认信息", msgAfter, 0);
        }
    }

    public void openStockInfoUrl() {
        if (AppState.gridData != null
                && AppState.gridData.length > 0
                && AppState.selectedRow >= 0
                && AppState.selectedRow < AppState.gridData[0].length
                && primaryColIndex >= 0
                && primaryColIndex < AppState.gridData[0].length) {
            // The selected code fills the pattern's format specifier. String.format ignores an
            // argument the pattern does not use.
            String urlPattern = AppController.getSystemSettings().getString("tztdgzqcftccinfourl", 1);
            String stockInfoUrl = String.format(urlPattern, AppState.gridData[1 + AppState.selectedRow][primaryColIndex]);
            QuoteUtils.writeSetting("PARAM_HTTPServer", stockInfoUrl);
            executeFunction(1070, true);
        }
    }

    /**
     * Shows the confirmation dialog for the selected entrust of the given action.
     *
     * @param subOption key id of the action
     */
    public void confirmEntrustAction(int subOption) {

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
            // An unlisted action leaves the hint empty, so the prompts below still display, just
            // without an action name.
            default:
                break;
        }

        if (!hasRecords()) {
            showDialog(941, "", "请选择" + tipHint + "的委托!", 3);
        } else {
            String amount_text = "";
            // This is assigned only inside the try. The catch returns, so it is always set before
            // the dialog below uses it.
            String msgAfter;
            try {
                if (accountIndex >= 0) {
                    amount_text = tipHint + "确认信息\r\n账号:" + AppState.gridData[1 + AppState.selectedRow][accountIndex] + "\r\n";
                }
                if (primaryColIndex >= 0){

                    amount_text += "股票代码:"+AppState.gridData[1+AppState.selectedRow][primaryColIndex]+"\r\n";
                }
                if(serialNoIndex >=0){
                    amount_text += "流水号:"+AppState.gridData[1+AppState.selectedRow][serialNoIndex]+"\r\n";
                }

                if (dateIndex >= 0) {
                    amount_text += "委托日期:"+AppState.gridData[1+AppState.selectedRow][dateIndex]+"\r\n";
                }
                msgAfter = amount_text + "是否同意发出该笔委托?\r\n";

            } catch (Exception ex) {

                showDialog(941, "", tipHint + "参数错误!", 1);
                return;
            }
            // The dialog is tagged with the action key, not the notice id 941 used for errors.
            showDialog(subOption, tipHint + "确认信息", msgAfter, 0);
        }


    }
}
