package com.landavan.android.simple.ui;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.PadViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ScrollableTableView;

/**
 * Trade and fund list page. Every column index field starts at -1, meaning the column is absent,
 * and callers test it for >= 0 before reading. Row 0 of AppState.table holds the column titles and
 * data rows start at 1, so the selected record is always read from selectedRow + 1.
 */
public class EntrustPage extends ScrollableTableView {
    public String stockCode = "";
    public int accountIndex = -1;
    public int contactIndex = -1;
    public int bankNameIndex = -1;
    public int dateIndex = -1;
    public int amountIndex2 = -1;
    public int fundCodeIndex2 = -1;
    public int fundNameIndex = -1;
    public int priceIndex = -1;
    public int costIndex = -1;
    public int serialNoIndex = -1;
    public int bankIndex = -1;
    public int channelIndex = -1;
    public int beginDateIndex = -1;
    public int endDateIndex = -1;
    public int extraIndexC = -1;
    public int extraIndexD = -1;

    public void confirmRevokeEntrust() {
        if (!hasRecords()) {
            showDialog2(941, "",
                    "没有可撤委托!", 3);
            return;
        }
        StringBuilder temp = new StringBuilder();
        if ( cancelColumnIndex >= 0) {
        	// These values in the cancel column mark a record that cannot be revoked: "不可撤", "否"
        	// or "0". A null cell counts as revocable.
        	if ( (AppState.table[AppState.selectedRow + 1][cancelColumnIndex] != null && AppState.table[AppState.selectedRow + 1][cancelColumnIndex]
                .equals("不可撤")) 
                || (AppState.table[AppState.selectedRow + 1][cancelColumnIndex] != null && AppState.table[AppState.selectedRow + 1][cancelColumnIndex]
                .equals("否")) 
                || (AppState.table[AppState.selectedRow + 1][cancelColumnIndex] != null && AppState.table[AppState.selectedRow + 1][cancelColumnIndex]
                .equals("0"))) {
        		showDialog2(941, "", "该委托不可撤!", 1);
		        return;
        	}
        }
        
        // accountIndex is read without a >= 0 check. A -1 index throws here and is reported as a
        // parameter error instead of opening the confirmation.
        try {
            temp.append("撤单确认信息\r\n");
            temp.append("账号:").append(AppState.table[AppState.selectedRow + 1][accountIndex]).append("\r\n");
            if (fundCodeIndex2 >= 0) {
                temp.append("基金代码:").append(AppState.table[AppState.selectedRow + 1][fundCodeIndex2]).append("\r\n");
            }
            if (fundNameIndex >= 0) {
                temp.append("基金名称:").append(AppState.table[AppState.selectedRow + 1][fundNameIndex]).append("\r\n");
            }
            if (priceIndex >= 0) {
                temp.append("价格:").append(AppState.table[AppState.selectedRow + 1][priceIndex]).append("\r\n");
            }
            if (amountIndex2 >= 0) {
                temp.append("数量:").append(AppState.table[AppState.selectedRow + 1][amountIndex2]).append("\r\n");
            }
            temp.append("是否同意发出该笔委托?\r\n");
        } catch (Exception e) {
        	showDialog2(941, "", "撤单参数错误!", 1);
            return;
        }
        showDialog2(2105, "撤单确认信息",
                temp.toString(), 0);
    }
    public void confirmTerminate() {
        // The page must have both the contact and date columns. Otherwise this does nothing and
        // shows no message.
        if (contactIndex >= 0 && dateIndex >= 0) {
            // 终止处理
            if (!hasRecords()) {
                showDialog2(941, "", "没有可撤委托!", 1);
                return;
            }
            showDialog2(AppState.pageId, "终止确认信息", "您确定对所选证券进行终止处理吗？", 0);
        }
    }
    public void confirmEarlyRepurchase() {
        // Same column requirement as confirmTerminate, but there is no empty-table check before
        // asking.
        if (contactIndex >= 0 && dateIndex >= 0) {
            // 回购处理
            showDialog2(AppState.pageId, "购回确认信息", "您确定对所选证券进行提前回购处理吗？", 0);
        }
    }
    public void confirmRevokeOrder() {
        if (!hasRecords()) {
            showDialog2(941, "", "没有可撤委托!", 3);
            return;
        }
        // Here the cancel cell is compared without a null test, unlike confirmRevokeEntrust.
        if ( cancelColumnIndex >= 0
                && (AppState.table[AppState.selectedRow + 1][cancelColumnIndex]
                        .equals("不可撤") || AppState.table[AppState.selectedRow + 1][cancelColumnIndex]
                        .equals("否") || AppState.table[AppState.selectedRow + 1][cancelColumnIndex].equals("0"))) {
        	showDialog2(941, "", "该委托不可撤!", 1);
        	return;
        }
        showDialog2(AppState.pageId, "撤单确认信息", "您确定对所选证券进行撤单处理吗？", 0);
    }
    /**
     * Raises the refresh flag and disables the view until the refresh runs.
     */
    public void discardAndRefresh() {
        RefreshingThread = true;
        setEnabled(false);
    }
    public void resetAndRefresh() {
        RefreshingThread = true;
        setEnabled(false);
    }    
    public void confirmRevokeWithItems() {
        StringBuilder temp = new StringBuilder();
        if (!hasRecords()) {
            showDialog2(941, "", "没有可撤委托!", 1);
            return;
        }
        if (cancelColumnIndex >= 0
                && (AppState.table[AppState.selectedRow + 1][cancelColumnIndex]
                        .equals("不可撤") || AppState.table[AppState.selectedRow + 1][cancelColumnIndex]
                        .equals("否") || AppState.table[AppState.selectedRow + 1][cancelColumnIndex].equals("0"))) {
        	showDialog2(941, "", "该委托不可撤!", 1);
        	return;
        }
        // A bad index while the summary is built is caught and shown as a parameter error, so no
        // half-built confirmation is shown.
        try {
            temp.append("撤单确认信息\r\n");
            if (fixedColumnIndex >= 0) {
                temp.append(AppState.table[0][fixedColumnIndex]).append(":").append(
                        AppState.table[AppState.selectedRow + 1][fixedColumnIndex]).append(
                        "\r\n");
            }
            if (primaryColIndex >= 0) {
                temp.append(AppState.table[0][primaryColIndex]).append(":").append(
                        AppState.table[AppState.selectedRow + 1][primaryColIndex]).append(
                        "\r\n");
            }
            if (amountIndex2 >= 0) {
                temp.append(AppState.table[0][amountIndex2]).append(":").append(
                        AppState.table[AppState.selectedRow + 1][amountIndex2]).append(
                        "\r\n");
            }
            temp.append("是否同意发出该笔委托?\r\n");
        } catch (Exception e) {
        	showDialog2(941, "", "撤单参数错误!", 1);
            return;
        }
        // The dialog id depends on the page group. The branch test comes before the 20051/20052
        // test, so on branch 1600 or 1602 only page 3509 gets a dialog. Pages 20051 and 20052 show
        // nothing there, and neither does any page not listed.
        if (AppState.pageId == 2519
                || AppState.pageId == 2522
                || AppState.pageId == 4126
                || AppState.pageId == 4124
                || AppState.pageId == 4619
                || AppState.pageId == 4616 || AppState.pageId == 13452) {
        	showDialog2(2519, "撤单确认信息", temp.toString(),	0);
        }else if (AppState.pageId == 4156
                || AppState.pageId == 4155) {
        	showDialog2(4156, "撤单确认信息", temp.toString(),	0);
        }else if (AppState.pageId == 4358
                || AppState.pageId == 4362) {
        	showDialog2(4358, "撤单确认信息", temp.toString(),	0);
        }else if (AppController.config.branchId == 1600
                || AppController.config.branchId == 1602) {
        	if (AppState.pageId == 3509) {
        		showDialog2(AppState.pageId, "撤单确认信息", temp.toString(), 0);
        	}
        }else if (AppState.pageId == 20051 || AppState.pageId == 20052) 
        {
        	showDialog2(AppState.pageId, "撤单确认信息", temp.toString(), 0);
        }		
    }
    public void confirmFundCollection() {
    	// This uses the first data row (row 1), not the selected row, so the table needs at least
    	// a header plus one row. Branch 1900 may go without a bank name column.
    	if (AppState.table == null || AppState.table.length < 2
    			|| accountIndex < 0
    			|| (bankNameIndex < 0
    			&& AppController.config.branchId != 1900)) {
    		showDialog2(941, "", "资金归集参数错误!", 1);
    	} else {
    		StringBuilder temp = new StringBuilder();
    		temp.append("资金归集确认信息\r\n");
    		// Always true here, since the guard above rejects accountIndex < 0.
    		if (accountIndex >= 0) {
    			temp.append(AppState.table[0][accountIndex]).append(":").
    			append(AppState.table[1][accountIndex]).append("\r\n");
    		}
    		if (bankNameIndex >= 0) {
    			temp.append(AppState.table[0][bankNameIndex]).append(":").
    			append(AppState.table[1][bankNameIndex]).append("\r\n");
    		}
    		temp.append("是否同意发出该笔资金归集委托?");
    		showDialog2(2139, "确认信息", temp.toString(), 0);
    	}
    }
    public void refreshAfterCancel() {
        RefreshingThread = true;
        setEnabled(false);
    }
    public void checkStockAndSubmit() {
    	// The parameters are stored before the item is checked, so the target page can read them
    	// when it opens.
    	prepareNextRow();
    	QuoteUtils.putParam("PARAM_STOCKCODE", stockCode);
        // The target item depends on whether the current page uses the alternate page set.
        if (QuoteUtils.usesAltPage(AppState.pageId)) {
            setItemChecked(4153, true);
        } else {
            setItemChecked(2502, true);
        }
    }
    public void checkStockAndSubmitAlt() {
    	prepareNextRow();
    	QuoteUtils.putParam("PARAM_STOCKCODE", stockCode);
        if (QuoteUtils.usesAltPage(AppState.pageId)) {
            setItemChecked(4152, true);
        } else {
            setItemChecked(2501, true);
        }
    }
    public void openStockPad() {
        // Each value is stored only when its column index lies within the header width, so a
        // missing column leaves the parameter as it was.
        if(secondaryColIndex >=0 && secondaryColIndex < AppState.table[0].length){
        	if( AppState.selectedRow < AppState.table.length){
                QuoteUtils.putParam("PARAM_ACCOUNT_DEPART",
                        AppState.table[AppState.selectedRow + 1][secondaryColIndex]);
        	}
        }
        if ( selectedColumn>=0 &&selectedColumn < AppState.table[0].length ) {
        	if( AppState.selectedRow < AppState.table.length){
        		QuoteUtils.putParam("PARAM_ACCOUNT_COMPANY", AppState.table[AppState.selectedRow + 1][selectedColumn]);
        	}
        }
        // Phone mode navigates through the menu item. On a pad the stock panel opens in the parent
        // group instead.
        if (AppController.config.phoneMode) {
        	setItemChecked(2527, true);
        } else {
        	((PadViewGroup) AppManager.getParentGroup(contentView)).showStockPad(stockCode, AppState.pageId);
        }
    }
    public void submitStockDetail() {
        if (primaryColIndex >= 0 && AppState.selectedRow >=0 && AppState.selectedRow < AppState.table.length
        		&& primaryColIndex < AppState.table[AppState.selectedRow].length) {
            QuoteUtils.putParam(
                    "PARAM_JIJIN_CHAXUNDAIMA",
                    AppState.table[AppState.selectedRow + 1][primaryColIndex]);
        }
        if (secondaryColIndex >= 0 && AppState.selectedRow >=0 && AppState.selectedRow < AppState.table.length
        		&& secondaryColIndex < AppState.table[AppState.selectedRow].length) {
            QuoteUtils.putParam("PARAM_JIJIN_GONGSIDAIMA",
                    AppState.table[AppState.selectedRow + 1][secondaryColIndex]);
        }
        // The clamp runs after the two parameter puts above, so those puts see the unclamped row.
        if (AppState.selectedRow < 0) {
            AppState.selectedRow = 0;
        }
        // With only the header row there is no record to describe, so nothing is sent.
        if (AppState.table.length < 2) {
            return;
        }
        // Joins every cell of the selected row with a trailing "|" and ends with CRLF. For
        // example, cells "600000" and "10.5" give "600000|10.5|\r\n".
        String result = "";
        for (int i = 0; i < AppState.table[0].length; i++) {
            result = result + AppState.table[AppState.selectedRow + 1][i] + "|";
        }
        result += "\r\n";
        // Fields in order: actionTag|pageId|selectedRow|pageIndex|primaryColIndex|contactIndex,
        // followed by "||". An unset column index is sent as -1.
        QuoteUtils.putParam("PARAM_STOCKDETAIL_ACTION", String.valueOf(AppState.actionTag) + "|"
                + AppState.pageId + "|" + AppState.selectedRow + "|" + AppState.pageIndex + "|"
                + primaryColIndex + "|" + contactIndex + "||");
        QuoteUtils.putParam("PARAM_STOCKDETAIL_CONTENT", result);
        // Same phone/pad split as openStockPad.
        if (AppController.config.phoneMode) {
        	setItemChecked(2604, true);
        } else {
        	((PadViewGroup) AppManager.getParentGroup(contentView)).showDetail();
        }
    }
    /**
     * The summary lists each present column as "title:value", with titles taken from the header
     * row.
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
                temp.append(AppState.table[0][fixedColumnIndex]).append(":")
                        .append(AppState.table[AppState.selectedRow + 1][fixedColumnIndex])
                        .append("\r\n");
            }
            if (primaryColIndex >= 0) {
                temp.append(AppState.table[0][primaryColIndex]).append(":")
                        .append(AppState.table[AppState.selectedRow + 1][primaryColIndex])
                        .append("\r\n");
            }
            if (costIndex >= 0) {
                temp.append(AppState.table[0][costIndex]).append(":")
                        .append(AppState.table[AppState.selectedRow + 1][costIndex]).append(
                                "\r\n");
            }
            if (serialNoIndex >= 0) {
                temp.append(AppState.table[0][serialNoIndex]).append(":").append(
                        AppState.table[AppState.selectedRow + 1][serialNoIndex]).append(
                        "\r\n");
            }
            if (dateIndex >= 0) {
                temp.append(AppState.table[0][dateIndex]).append(":").append(
                        AppState.table[AppState.selectedRow + 1][dateIndex]).append("\r\n");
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
    	QuoteUtils.putParam("PARAM_STOCKCODE", stockCode);
        // Each index falls back to 0, the first column, when the page config lacks the key.
        kkzqIndex = AppManager.getIntParam(AppState.pageConfig,
                "jjkyindex", 0);
        JJGSDMIndex = AppManager.getIntParam(AppState.pageConfig,
                "jjgsdm", 0);
        JJMCIndex = AppManager.getIntParam(AppState.pageConfig,
                "jjmcindex", 0);
        dataIndex = AppManager.getIntParam(AppState.pageConfig,
                "priceindex", 0);
        if (kkzqIndex >= 0 && kkzqIndex < AppState.table[0].length
                && AppState.selectedRow < AppState.table.length) {
            QuoteUtils.putParam("PARAM_JIJIN_COUNT", AppState.table[AppState.selectedRow + 1][kkzqIndex]);
        }
        if (JJGSDMIndex >= 0 && JJGSDMIndex < AppState.table[0].length
                && AppState.selectedRow < AppState.table.length) {
            result = "jjgsdmindex=" + AppState.table[AppState.selectedRow + 1][JJGSDMIndex] + "\r\n";
            QuoteUtils.putParam("PARAM_JIJIN_GONGSIDAIMA", AppState.table[AppState.selectedRow + 1][JJGSDMIndex]);
        }
        if (JJMCIndex >= 0 && JJMCIndex < AppState.table[0].length
                && AppState.selectedRow < AppState.table.length) {
            QuoteUtils.putParam("PARAM_JIJIN_GONGSIMINGCHEN", AppState.table[AppState.selectedRow + 1][JJMCIndex]);
            result += "jjmcindex=" + AppState.table[AppState.selectedRow + 1][JJMCIndex] + "\r\n";
        }
        if (dataIndex >= 0 && dataIndex < AppState.table[0].length
                && AppState.selectedRow < AppState.table.length) {
            result += "priceindex=" + AppState.table[AppState.selectedRow + 1][dataIndex] + "\r\n";
        }
        // This second put on PARAM_JIJIN_GONGSIDAIMA replaces the raw company code stored above
        // with the key=value text in result.
        QuoteUtils.putParam("PARAM_JIJIN_GONGSIDAIMA", result);
       	setItemChecked(2517,true);
    }
    
    public void sendFundQuery() {
        LinkRequest FundQueryRequest;
        // The flag is set before the request starts.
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
        // Page 2614 sends request 623. Every other page sends 622.
        switch (AppState.pageId) {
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
        if (AppState.table == null || AppState.table.length <= 0) {
            return;
        }
        if (AppState.table[0].length == 1) {
            // A header row with a single column is treated as having no fund to modify.
            showDialog2(941, "", "没有可修改基金!",
                    1);
        } else {
        	if (AppController.config.fundInfoFormat == 0) {
        		for (int i = 0; i < AppState.table[AppState.selectedRow + 1].length; i++) {
        			result += AppState.table[AppState.selectedRow + 1][i] + "|";
        		}
        	} else {
        		// All eleven indices must be valid here. If any is -1 or out of range, the
        		// exception drops into the fallback below, which appends key=value lines to the
        		// "|" fields already joined before the failing index.
        		try {
        			result = "" + AppState.table[AppState.selectedRow + 1][secondaryColIndex] + "|";
        			result += AppState.table[AppState.selectedRow + 1][primaryColIndex] + "|";
        			result += AppState.table[AppState.selectedRow + 1][bankIndex] + "|";
        			result += AppState.table[AppState.selectedRow + 1][channelIndex] + "|";
        			result += AppState.table[AppState.selectedRow + 1][beginDateIndex] + "|";
        			result += AppState.table[AppState.selectedRow + 1][endDateIndex] + "|";
        			result += AppState.table[AppState.selectedRow + 1][extraIndexC] + "|";
        			result += AppState.table[AppState.selectedRow + 1][extraIndexD] + "|";
        			result += AppState.table[AppState.selectedRow + 1][costIndex] + "|";
        			result += AppState.table[AppState.selectedRow + 1][serialNoIndex] + "|";
        			result += AppState.table[AppState.selectedRow + 1][dateIndex] + "|\r\n";
        		} catch (Exception e) {
        			if (primaryColIndex > -1 && primaryColIndex < AppState.table[0].length) {
        				result += "stockIndex=" + AppState.table[AppState.selectedRow + 1][primaryColIndex] + "\r\n";
        			}
        			if (secondaryColIndex > -1 && secondaryColIndex < AppState.table[0].length) {
        				result += "JJGSDMIndex=" + AppState.table[AppState.selectedRow + 1][secondaryColIndex] + "\r\n";
        			}
        			if (beginDateIndex > -1 && beginDateIndex < AppState.table[0].length) {
        				result += "StartDateIndex=" + AppState.table[AppState.selectedRow + 1][beginDateIndex] + "\r\n";
        			}
        			if (endDateIndex > -1 && endDateIndex < AppState.table[0].length) {
        				result += "EndDateIndex=" + AppState.table[AppState.selectedRow + 1][endDateIndex] + "\r\n";
        			}
        			if (bankIndex > -1 && bankIndex < AppState.table[0].length) {
        				result += "KkzqIndex=" + AppState.table[AppState.selectedRow + 1][bankIndex] + "\r\n";
        			}
        			if (channelIndex > -1 && channelIndex < AppState.table[0].length) {
        				result += "KkDateIndex=" + AppState.table[AppState.selectedRow + 1][channelIndex] + "\r\n";
        			}
        		}
        	}
        	QuoteUtils.putParam("PARAM_INFOSTRING", result);
        	setItemChecked(2605, true);
        }
    }
    public void submitFundQuery() {
    	prepareNextRow();
    	QuoteUtils.putParam("PARAM_STOCKCODE", stockCode);
        int index = AppManager.getIntParam(
                AppState.pageConfig, "jjkyindex", 0);
        if (AppState.table != null) {
            // Only the first row's width is checked, and the table is assumed to have a header row
            // whenever it is non-null.
            if (index >= 0 && index < AppState.table[0].length
                    && AppState.selectedRow < AppState.table.length) {
                QuoteUtils.putParam("PARAM_STOCKDETAIL_CONTENT",
                        AppState.table[AppState.selectedRow + 1][index]);
            }
        }
        if (QuoteUtils.usesAltPage(AppState.pageId)) {
            setItemChecked(4154, true);
        } else {
            setItemChecked(2503, true);
        }
 
    }
}
