/*
 * Loads the widget's quote data with two quiet LinkRequests that both use this loader as handler.
 * onRefreshNewest starts an index request, but only when at least three index codes are
 * configured, and then always starts a user-stock request. serialize fills in each request's
 * parameters by the tag in request.extra. parse reads the answer: index rows become IndexQuote
 * items in the provider's static indexQuotes, and user-stock rows fill state.cellData and
 * state.columnTitles before applyGridData is called. onDataLoaded converts StockRow rows into
 * ListItems in the provider's static userStocks, and parse reports progress to the provider's
 * handler with message codes 1, 2 and 3.
 */
package com.landavan.android.simple.widget;

import android.content.Context;
import android.util.Base64;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.layout.hkstocktong.StockListPanel;
import com.landavan.android.simple.layout.hkstocktong.StockRow;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股从服务器获取数据的逻辑
 */
class UserStockDataLoader extends StockListPanel {
    /**
     * Holds the three codes copied in onRefreshNewest, which serialize later joins into the index
     * Grid parameter.
     */
    private ArrayList indexCodes;
    /**
     * Scratch list of IndexQuote items, cleared on each index parse and then copied into
     * indexQuotes.
     */
    private ArrayList stockItems;
    /**
     * Stays null until the first user-stock onDataLoaded, which replaces it with a new list every
     * time.
     */
    List stockList;

    /**
     * These tags are stored in request.extra, and serialize, parse and onDataLoaded branch on them
     * with equals.
     */
    private final String threeIndexRequestType = "THREEINDEX";
    private final String userStockRequestType = "USERSTOCK";

    final UserStockAppWidgetProvider provider;

    public UserStockDataLoader(UserStockAppWidgetProvider p,Context ctx) {
        super(ctx);

        provider = p;
        stockList = null;

        indexCodes = new ArrayList();
        stockItems = new ArrayList();
    }

    public void onRefreshNewest() {
        LinkRequest request1 = new LinkRequest(60, 0, this);
        // split takes a regex, so the bar is escaped. For example, "A|B|C|D" gives four entries,
        // of which only A, B and C are used.
        String[] serverArray = AppController.getInstance().indexCodes.split("\\|");

        // The index codes are the first three "|"-separated entries of indexCodes. With fewer than
        // three, the index request is not started, which keeps get(0..2) in serialize in range.
        // The user stock request below is always started.
        if (serverArray.length > 2) {
            // Clearing first keeps exactly three codes across repeated refreshes instead of
            // appending more.
            indexCodes.clear();
            indexCodes.add(serverArray[0]);
            indexCodes.add(serverArray[1]);
            indexCodes.add(serverArray[2]);

            request1.extra = threeIndexRequestType;
            request1.quiet = true;
            request1.start();
        }

        LinkRequest request3 = new LinkRequest(60, 0, this);
        request3.extra = userStockRequestType;
        request3.quiet = true;
        request3.start();
    }

    @Override
    public byte[] serialize(LinkRequest request) {
        // Any exception while building parameters is logged and swallowed, and the method still
        // returns null.
        try {
            if (request.extra.equals(threeIndexRequestType)) {
                request.onIdle();
                request.setParam("StartPos", "0");
                request.setParam("MaxCount", "3");
                // The three codes are joined with commas, for example "A,B,C", to match MaxCount
                // 3.
                request.setParam("Grid", indexCodes.get(0) + "," + indexCodes.get(1) + "," + indexCodes.get(2));
                request.setParam("StockIndex", "1");
                request.setParam("DeviceType", "0");
                request.setParam("AccountIndex", "9");
                request.setParam("Direction", "0");
                request.setParam("NewMarketNo", "1");
            }

            if (request.extra.equals(userStockRequestType)) {
                // An empty group is reloaded from the saved list before the query
                // string is built from it.
                if (QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
                    AppController.getInstance().loadGroupTwo();
                }

                String grid = AppController.getInstance().serializeEntries(AppController.groupTwo);

                request.onIdle();
                // Paging follows the panel's state.sortStartPos, and MaxCount asks for at most 300
                // rows.
                request.setParam("StartPos", this.state.sortStartPos + "");
                request.setParam("MaxCount", "300");
                request.setParam("Grid", grid);
                request.setParam("StockIndex", "1");
                request.setParam("DeviceType", "0");
                request.setParam("Lead", "1");
                request.setParam("NewMarketNo", "1");

                Logger.log("stockList", grid + "UserStockCanvas");
                Logger.log("m_nSortStartPos", this.state.sortStartPos + "");
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    @Override
    public synchronized void parse(final LinkRequest request) {
        if (request.extra.equals(threeIndexRequestType)) // 后台指数查询
        {
            // ErrorNo is taken as the row count. Zero or less returns at once, so message 1 at the
            // end is not sent either.
            int row_count = request.answer.getInt("ErrorNo");

            if (row_count <= 0) {
                return;
            }

            String grid = request.answer.getString("Grid");

            if (grid == null || grid.equals("")) {
                return;
            }

            String[][] rows = LinkRequest.splitRows(grid, row_count);

            if (rows == null || rows.length <= 0) {
                return;
            }

            // BinData comes as Base64 and is decoded before use. When it is absent, the length
            // stays -1 and the check below ends parsing.
            byte[] barr_binData = request.answer.getBytes("BinData");

            if (barr_binData != null) {
                barr_binData = Base64.decode(barr_binData, 0, barr_binData.length, Base64.DEFAULT);
            }

            int BinDataLen = -1;

            if (barr_binData == null) {
                BinDataLen = -1;
            } else {
                BinDataLen = barr_binData.length;
            }

            // Absent data, or more than 20000 decoded bytes, stops parsing without any handler
            // message.
            if (BinDataLen < 0 || BinDataLen > 20000) {
                return;
            }

            // Bytes 0 and 1 are read, but their results are not kept, and the loop below starts at
            // offset 2.
            request.decodeBcdSum(barr_binData, 0, 1);
            request.decodeBcdSum(barr_binData, 1, 1);

            BinDataLen = BinDataLen - 1 - 1; // 跳过前两个字节
            // One value is kept per remaining byte. For example, 12 bytes give 10 values, read
            // from offsets 2 to 11.
            int[] a_warningNumber = new int[BinDataLen];
            int nPosOut = 2;

            for (int i = 0; i < a_warningNumber.length; i++) {
                a_warningNumber[i] = request.decodeBcdSum(barr_binData, nPosOut, 1);
                nPosOut++;
            }

            // Called before the row loop, which reads state.cellColors.
            this.applyColors(a_warningNumber);
            String newMarketNo = request.answer.getString("NewMarketNo");
            stockItems.clear();

            // Starts at 1, so row 0 never becomes a quote.
            for (int i = 1; i < rows.length; ++i) {
                String[] cols = rows[i];
                IndexQuote item = new IndexQuote(provider);

                // Columns as the colours below and the index bar read them: name, price, change,
                // change percent, and the code last.
                item.code = cols[cols.length - 1];
                item.name = cols[0];
                item.price = cols[1];
                item.change = cols[2];
                item.changePercent = cols[3];

                // Colors are read from state.cellColors at offset i * cols.length. With 4
                // columns, row 1 reads indexes 5 and 6, and row 2 reads 9 and 10.
                item.priceColor = this.state.cellColors[1 + i * cols.length];
                item.changeColor = this.state.cellColors[2 + i * cols.length];

                // Only a dot after the first character strips the prefix. For example, "X.123"
                // becomes "123", while ".123" stays as it is.
                if (item.code.indexOf(".") > 0) {
                    item.code = item.code.substring(item.code.indexOf(".") + 1);
                }

                stockItems.add(item);
            }

            // indexQuotes is replaced in place with this parse's items, and message 2 tells the
            // provider that index data changed.
            UserStockAppWidgetProvider.indexQuotes.clear();
            UserStockAppWidgetProvider.indexQuotes.addAll(stockItems);
            provider.handler.sendEmptyMessage(2);
        }

        if (request.extra.equals(userStockRequestType)) {
            String grid = request.answer.getString("Grid");

            if (grid == null || grid.equals("")) {
                //清空自选
                UserStockAppWidgetProvider.userStocks.clear();
                // Message 3 signals the emptied list. The return skips the row handling and
                // message 1.
                provider.handler.sendEmptyMessage(3);

                return;
            }

            // Asks splitRows for one row more than state.rowCount.
            String[][] rows = LinkRequest.splitRows(grid, this.state.rowCount + 1);

            if (rows != null) {
                // Both arrays are sized to the rows returned, and a null row leaves its slots
                // null.
                this.state.cellData = new String[rows.length][2];
                this.state.columnTitles = new String[rows.length];

                for (int i = 0; i < rows.length; i++) {
                    if (rows[i] == null) {
                        continue;
                    }

                    // Rows after row 0 get a number prefix. For example, row 3 with name "ABC"
                    // becomes "3.ABC", while row 0 is left unchanged.
                    this.state.cellData[i][0] = (i > 0 ? (i + ".") : "") + rows[i][0];
                    this.state.cellData[i][1] = rows[i][1];
                    this.state.columnTitles[i] = rows[i][2];
                }

                applyGridData(request);
            }
        }

        // Sent after either branch finishes, unless one of the early returns above was taken.
        provider.handler.sendEmptyMessage(1);
    }

    @Override
    public void onDataLoaded(final LinkRequest request, List rows1) {
        // Only user-stock answers are converted here, and other tags are ignored.
        if (request.extra.equals(userStockRequestType)) {
            stockList = new ArrayList();

            for (int i = 0; i < rows1.size(); i++) {
                ListItem li = new ListItem();
                li.name = ((StockRow) rows1.get(i)).getName();
                li.code = ((StockRow) rows1.get(i)).getCode();
                li.price = ((StockRow) rows1.get(i)).getPrice();
                li.upPrice = ((StockRow) rows1.get(i)).getUpPrice();
                li.change = ((StockRow) rows1.get(i)).getChange();
                li.ratio = ((StockRow) rows1.get(i)).getRatio();

                li.badgeFlag = 0;

                // A status code in the sort index gives the "hk" badge. Otherwise a subtitle that
                // passes isValidCode gives "融", and anything else gets no badge.
                if (AppController.getInstance().isStatusCode(((StockRow) rows1.get(i)).getSortIndex())) {
                    li.badgeFlag=1;
                    li.badgeText = "hk";
                } else {
                    String
                            sub_title =
                            ((StockRow) rows1.get(i)).getSubtitle();

                    if (AppController.getInstance().isValidCode(sub_title)) {
                        li.badgeFlag=1;
                        li.badgeText ="融";
                    } else {
                        li.badgeFlag = 0;
                        li.badgeText = "";
                    }
                }

                // Every item gets the same tag, "100".
                li.tag = 100 + "";

                li.nameColor = ((StockRow) rows1.get(i)).getNameColor();
                li.codeColor = ((StockRow) rows1.get(i)).getCodeColor();
                li.priceColor = ((StockRow) rows1.get(i)).getNameColor();
                li.upPriceColor = ((StockRow) rows1.get(i)).getUpPriceColor();
                li.changeColor = ((StockRow) rows1.get(i)).getChangeColor();
                li.warningColor = ((StockRow) rows1.get(i)).getWarningColor();
                li.sortIndex = ((StockRow) rows1.get(i)).getSortIndex() + "";

                stockList.add(li);
            }

            // The static list is cleared and refilled rather than reassigned, so
            // UserStockRemoteViewsFactory, which holds this same object, sees the new rows.
            UserStockAppWidgetProvider.userStocks.clear();
            UserStockAppWidgetProvider.userStocks.addAll(stockList);
        }
    }
}
