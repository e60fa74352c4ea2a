/*
 * Looks up stocks by code and shows the candidates as a table the user picks from. requestData
 * sends action 32 with stockCode, and parse fills stockRows from the reply and redraws. onSelect
 * then either opens a lone matching stock through onRefreshNewest or rebuilds queryTable with one
 * row per candidate. onRowSelected copies a tapped row into stockCode, stockName, stockType and
 * AppController.pageHistory. queryTable comes from parentView in onShow, so the constructor sets
 * parentView first.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.PadViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

public class StockQueryListView extends LayoutBase {

    public String stockCode;
    public String stockName;

    /**
     * Type of the chosen row, sent with the code in action 55 as code|type.
     */
    String       stockType;
    int stockMarket;

    TableLayout  queryTable = null;
    /**
     * Four cells per candidate (code, name and two icons), so row i owns indices i*4 to i*4+3; row
     * 2 uses 8 to 11.
     */
    View[]       cellViews  = null;
    /**
     * One {code, name, type} entry per candidate, filled by parseResponse; null before the first
     * reply.
     */
    String[][]   stockRows;

    private android.view.View.OnClickListener cellClickListener = new ColumnClickListener(
            this);

    private View.OnClickListener              rowClickListener  = new RowHighlightListener(
            this);

    View                        parentView;
    /**
     * May be null; onRefreshNewest passes it an empty string before it switches pages.
     */
    com.landavan.android.simple.tool.DataCallback listener;

    public StockQueryListView(Activity parent, View child, View parentV,
            com.landavan.android.simple.tool.DataCallback callback, int type, PageConfig factory) {
        super(parent, child, factory, type, false);
        state.type = type;
        parentView = parentV;
        listener = callback;
        // onShow searches parentView, so parentView must be assigned before this call.
        onShow();
    }

    @Override
    public void requestData(boolean quiet) {
        busy = true;
        if (!QuoteUtils.isEmptyString(stockCode)) {
            // Action 32 is the code lookup; nothing is sent while stockCode is empty, though busy
            // is still set.
            LinkRequest linkRequest = new LinkRequest(
                    32, 0, this);
            if (linkRequest != null) {
                linkRequest.quiet = quiet;
                linkRequest.start();
            }
        }
    }

    @Override
    public byte[] serialize(LinkRequest linkRequest) {
        // Action 32 adds its parameters to the request and returns null; action 55 joins the
        // trimmed code and stockType with "|"; other actions return null.
        switch (linkRequest.action) {
        case 32:
            return putRequestParams(linkRequest);
        case 55: {
            return globals.buildQuery(linkRequest, stockCode.trim() + "|"
                    + stockType, stockMarket, 0);
        }
        }
        return null;
    }

    @Override
    public synchronized void parse(LinkRequest linkRequest) {
        // Action 32 falls through into default after parseResponse, so the new rows are applied,
        // the view is reset (failures are only logged) and redrawn; action 55 just clears busy and
        // hands the reply to globals.
        switch (linkRequest.action) {
        case 32:
            parseResponse(linkRequest);

        default:
            applyRequest(linkRequest);
            try {
                reset();
            } catch (Exception e) {
                Logger.error("initData Error", Logger
                        .getStackTrace(e));
            }
            refresh2();
            break;
        case 55:
            busy = false;
            globals.handleResponse(this, linkRequest);
            break;
        }
    }

    @Override
    public void onSelect(int keyCode) {
        if (stockRows == null) {
            return;
        }
        // A single candidate whose trimmed code has six or more characters, such as one row with
        // code "600000", is opened directly instead of listed.
        if (stockRows.length == 1 && stockRows[0][0].trim().length() >= 6) {
            // 执行股票快捷操作
            AppController.pageHistory = new StockItem(stockRows[0][1],
                    stockRows[0][0], stockRows[0][2]);
            onRefreshNewest();
        } else {
            queryTable.removeAllViews();
            cellViews = new View[stockRows.length * 4];
            for (int i = 0; i < stockRows.length; i++) {

                TableRow row = (TableRow) globals
                        .inflateLayoutByName("tzt_pad_querystock_list_items");
                // Cells 0 and 1 are text views and cells 2 and 3 are image views; the later casts
                // rely on that layout order.
                cellViews[i * 4] = (TextView) row
                        .findViewById(QuoteUtils
                                .getViewId(AppController.currentActivity,
                                        "tzt_querystock_list_col1"));
                cellViews[i * 4 + 1] = (TextView) row
                        .findViewById(QuoteUtils
                                .getViewId(AppController.currentActivity,
                                        "tzt_querystock_list_col2"));
                cellViews[i * 4 + 2] = (ImageView) row
                        .findViewById(QuoteUtils
                                .getViewId(AppController.currentActivity,
                                        "tzt_querystock_list_col3"));
                cellViews[i * 4 + 3] = (ImageView) row
                        .findViewById(QuoteUtils
                                .getViewId(AppController.currentActivity,
                                        "tzt_querystock_list_col4"));

                ((TextView) cellViews[i * 4]).setText("");
                ((TextView) cellViews[i * 4 + 1]).setText("");

                // Icons start hidden and are tagged with the row index for cellClickListener;
                // setIconPair then shows one of them.
                cellViews[i * 4 + 2].setVisibility(View.INVISIBLE);
                cellViews[i * 4 + 2].setTag(i);
                cellViews[i * 4 + 2].setOnClickListener(cellClickListener);
                cellViews[i * 4 + 3].setVisibility(View.INVISIBLE);
                cellViews[i * 4 + 3].setTag(i);
                cellViews[i * 4 + 3].setOnClickListener(cellClickListener);

                queryTable.addView(row);

                // The row tag is the stockRows index that onRowSelected reads back.
                row.setTag(i);
                row.setOnClickListener(rowClickListener);

                // The code is shown in brackets, e.g. "(600000)", next to the name.
                if (stockRows != null && stockRows.length > i
                        && stockRows[i] != null) {

                    ((TextView) cellViews[i * 4]).setText("("
                            + stockRows[i][0] + ")");
                    cellViews[i * 4].setTag(i);
                    ((TextView) cellViews[i * 4 + 1]).setText(stockRows[i][1]);
                    setIconPair(((ImageView) cellViews[i * 4 + 2]),
                            ((ImageView) cellViews[i * 4 + 3]), new StockItem(
                                    stockRows[i][1], stockRows[i][0], stockRows[i][2]));
                } else {
                    ((TextView) cellViews[i * 4]).setText("");
                    cellViews[i * 4].setTag(i);
                    ((TextView) cellViews[i * 4 + 1]).setText("");

                    cellViews[i * 4 + 2].setVisibility(View.VISIBLE);
                    cellViews[i * 4 + 3].setVisibility(View.GONE);
                }
            }
            queryTable.setStretchAllColumns(true);
            refresh2();
        }
    }

    /**
     * onSelect calls this after storing the lone candidate in AppController.pageHistory. After
     * telling listener, and only in a PadViewGroup host, it closes the popup and, when viewType is
     * 4, takes a numeric id from the focused view's tag. 1021 opens F10info, 1510 opens F9info and
     * 1544 makes the focused view reload. Any other id, including 0 for other view types or an
     * empty tag, switches to page 1512.
     */
    public void onRefreshNewest() {

        if (listener != null) {
            listener.onResult("");
        }

        if (hostView instanceof PadViewGroup) {

            globals.closePopupWindow();

            PadViewGroup padView = (PadViewGroup) hostView;
            int id = 0;

            if (padView.viewType == 4) {

                String s = "";
                if (padView.focusedView != null
                        && padView.focusedView.getTag() != null) {
                    s = padView.focusedView.getTag().toString();
                }

                if (!QuoteUtils.isEmptyString(s)) {
                    id = QuoteUtils.parseIntOrDefault(s);
                }
            }

            switch (id) {
            case 1021:
                padView.openPage("F10info", id);
                break;
            case 1510:
                padView.openPage("F9info", id);
                break;
            case 1544:
                padView.focusedView.requestData(false);
                break;
            default:
                padView.switchTo(1512);
                break;
            }

        }
    }
    
    public void onRowSelected(View view) {

        // The tag is the row index set in onSelect; an out-of-range index changes nothing.
        int pos = QuoteUtils.parseIntOrDefault(view.getTag().toString());

        if (pos >= 0 && pos < stockRows.length) {
            stockCode = stockRows[pos][0];
            stockName = stockRows[pos][1];
            stockType = stockRows[pos][2];
            AppController.pageHistory = new StockItem(stockRows[pos][1],
                    stockCode, stockRows[pos][2]);
        }
    }

    /**
     * Shows icon2 when globals already holds a page for the stock and icon1 otherwise, hiding the
     * other one; a null view leaves both as they are.
     */
    void setIconPair(ImageView icon1, ImageView icon2, StockItem stockItem) {
        if (icon1 == null || icon2 == null) {
            return;
        }

        boolean found = globals.containsPage(stockItem);
        
        if(found) {
            icon2.setVisibility(View.VISIBLE);
            icon1.setVisibility(View.GONE);
        } else { 
            icon2.setVisibility(View.GONE);
            icon1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always returns null because the parameters travel on the request itself; an exception is
     * logged and skips the remaining parameters.
     */
    private byte[] putRequestParams(LinkRequest linkRequest) {
        try {
            linkRequest.onIdle();
            linkRequest.addParam("StockCode", stockCode);
            linkRequest.addParam("Account", "1");
            linkRequest.addParam("NewMarketNo", "0");
        } catch (Exception e) {
            Logger.error("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Builds stockRows from the reply. The market list is "DeviceType", or "NewMarketNo" when that
     * is empty, split on "|". Its length is the row count; without it one row is read, whose type
     * is the integer "stocktype". BinData holds code and name fields, each ending at a separator
     * byte. For example, markets "1|2" with fields A, B, C, D give rows {A, B, 1} and {C, D, 2}.
     * Returns the last name; a null BinData returns "" and leaves stockRows as it was.
     */
    protected String parseResponse(LinkRequest linkRequest) {

        String newMarketNo = linkRequest.answer
                .getString("DeviceType");
        
        if(QuoteUtils.isEmptyString(newMarketNo)){
        	newMarketNo = linkRequest.answer.getString("NewMarketNo");
        }

        String[] marketNos = null;

        if (!QuoteUtils.isEmptyString(newMarketNo)) {
            marketNos = QuoteUtils.split2(newMarketNo, "|");
        }

        byte[] result1 = linkRequest.answer.getBytes("BinData");
        String message = "";

        int offset = 0, count = (result1 == null ? -1 : result1.length);
        if (count < 0) {
            return "";
        }

        int tupleCount = marketNos == null ? 1 : marketNos.length;
        stockRows = new String[tupleCount][3];

        int position = 0;
        for (int i = 0; i < tupleCount; i++) {

            position = LinkRequest.indexOfSeparator(result1, offset);
            String leftNo = new String(result1, offset, position - offset);

            offset = position + 1;
            stockRows[i][0] = leftNo;

            position = LinkRequest.indexOfSeparator(result1, offset);
            // Only the name is trimmed; onSelect trims the code itself before its length check.
            message = new String(result1, offset, position - offset).trim();

            offset = position + 1;
            stockRows[i][1] = message;

            stockRows[i][2] = marketNos == null ? linkRequest.answer
                    .getInt("stocktype")
                    + "" : marketNos[i];
        }
        return message;
    }

    /**
     * Upper-cases the code. A code of three or more characters also posts a DelayedRefreshTask
     * after 500 ms, one per call, and every call redraws.
     */
    public void setStockCode(String stockcode) {
        
        stockCode = stockcode;
        stockCode = stockCode.toUpperCase();
        if ((stockCode != null && stockCode.length() >= 3) || stockCode.trim().equals("2A01") ||
                stockCode.equals("1A0001")) {
            
            handler.postDelayed(new DelayedRefreshTask(this), 500);
            
        }
        refresh2();
    }

    @Override
    public void onShow() {
        if (parentView != null) {
            queryTable = (TableLayout) parentView.findViewById(QuoteUtils
                    .getViewId(AppController.currentActivity, "tzt_padqueryvklist"));
        }

    }

}
