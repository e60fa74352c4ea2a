/*
 * Builds a small stock table from a server answer. requestData prepares the outgoing request with
 * paging parameters. parseGrid reads which columns hold the stock, stock-ye, keep price and price
 * values, then copies those four cells from each row of the returned Grid text into grid. hasCode
 * then searches that table by code, so it finds nothing until parseGrid has built a table.
 */
package com.landavan.android.simple.tool.stockgrid;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.tool.Logger;

public class StockGridParser
{
    /**
     * Rows of four cells in the order stock, stock-ye, keep price, price; null until a grid is
     * parsed, or after an answer with no records.
     */
    String[][] grid;
    /**
     * Counts parseGrid calls, including calls whose answer carries no grid.
     */
    int updateCount;

    public byte[] requestData(LinkRequest request)
    {
        try
        {
            request.onIdle();

            // Asks for records starting at position 1, at most 100 of them.
            request.addParam("StartPos", "1");
            request.addParam("MaxCount", "100");
        }
        catch (Exception ex)
        {
            Logger.log("error", Logger.getStackTrace(ex));
        }
        // The request is only prepared here; no bytes are ever returned.
        return null;
    }

    public boolean parseGrid(LinkRequest request)
    {
        updateCount++;
        int stockIndex=request.answer.getInt("StockIndex",-1);
        // Falls back to MarketValueIndex when StockYeIndex is absent, and to -1 when both are
        // missing.
        int stockYeIndex=request.answer.getInt("StockYeIndex",request.answer.getInt("MarketValueIndex",-1));
        int keepPriceIndex=request.answer.getInt("KeepPriceIndex",-1);
        int priceIndex=request.answer.getInt("priceval",-1);

        String gridText = request.answer.getString("Grid");

        // A missing Grid leaves the previous table unchanged.
        if (gridText != null)
        {
            int rowCount = 0;
            if (request.answer.getInt("MaxCount") > 0 || LinkRequest.splitRows(gridText, rowCount).length > 0)//总记录数(MaxCount)大于0或者实际返回了记录才进行处理
            {
                // The number of newline characters sizes the split, and rowCount is then reset to
                // the number of rows actually produced.
                rowCount = LinkRequest.countChar(gridText, (char) 10);
                String[][] newGridData = LinkRequest.splitRows(gridText, rowCount);
                rowCount = newGridData.length;

                grid = new String[rowCount][4];
                for(int i=0;i<newGridData.length;i++){
                    grid[i][0]=newGridData[i][stockIndex];
                    grid[i][1]=newGridData[i][stockYeIndex];
                    grid[i][2]=newGridData[i][keepPriceIndex];
                    grid[i][3]=newGridData[i][priceIndex];
                }
            }
            else
            {
                // Clears the table so that hasCode reports false for every code.
                grid = null;
            }
        }
        // Returns true whether or not a table was built.
        return true;
    }

    public boolean hasCode(String code)
    {
        boolean has = false;
        if (grid != null && code != null)
        {
            // Linear scan that matches column 0 only and stops at the first match.
            for (String[] row : this.grid)
            {
                if (code.equals(row[0]))
                {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }
}
