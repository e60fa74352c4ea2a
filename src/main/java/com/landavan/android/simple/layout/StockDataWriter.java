/*
 * Fills the local stock database from a full download on a background thread. It replaces the date
 * row in stockupdata, then inserts each usable stock row into userstocklocal and each usable
 * market row into marketlist. Ids are numbered from each row's position in its source array. Any
 * exception stops the remaining inserts and is only printed; no explicit transaction is opened, so
 * rows already inserted stay in SQLite's autocommit mode.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.tool.Logger;

class StockDataWriter
    implements Runnable
{
    final StockDatabase owner;
    private final String updateDate;
    private final String[][] stockRows;
    private final String[][] marketRows;
    
    StockDataWriter( StockDatabase stockdatabase1, String s, String[][] as, String[][] as1 )
    {
        owner = stockdatabase1;
        updateDate = s;
        stockRows = as;
        marketRows = as1;
    }

    @Override
    public void run()
    {
        int j = 0;
        long l = System.currentTimeMillis();
        try
        {
            String deleteUserStockSql = String.format("delete from %s", new Object[] {
                "stockupdata"
            });
            Object aobj[] = new Object[0];
            owner.dbHelper.getDatabase().execSQL(deleteUserStockSql, aobj);
            String insertDateSql = String.format("insert into %s(%s) values(?)", new Object[] {
                "stockupdata", "updatedate"
            });
            Object aobj1[] = new Object[1];
            aobj1[0] = updateDate;
            owner.dbHelper.getDatabase().execSQL(insertDateSql, aobj1);
            int i = 0;
            while (i < stockRows.length) 
            {
                String as[] = stockRows[i];
                // Stock rows need at least four fields, mapped as [0] stocktype, [1] stockcode,
                // [2] stockname and [3] stockpyjc. Null or shorter rows are skipped but still use
                // up an id number.
                if (as != null && as.length >= 4)
                {
                    String sql = String.format("insert into %s(%s, %s, %s, %s, %s, %s) values(?, ?, ?, ?, ?, ?)", new Object[] {
                        "userstocklocal", "id", "stockcode", "stockname", "stocktype", "stockpyjc", "updatedate"
                    });
                    Object aobj2[] = {
                        new StringBuilder(String.valueOf(i + 1)).toString(), as[1], as[2], as[0], as[3], updateDate
                    };
                    owner.dbHelper.getDatabase().execSQL(sql, aobj2);
                    Logger.log("Toum", (new StringBuilder("DownloadStock--InsertStock:")).append(i + 1).append(":").append(as[1]).append(";").append(as[2]).append(";").append(as[0]).append(";").append(as[3]).toString());
                }
                i++;
            }

            if(marketRows != null)
            {
                if(marketRows.length > 0)
                {
                    String as3[] = null;
                    for(; j < marketRows.length; j++)
                    {
                        as3 = marketRows[j];
                        // Market rows need two fields, [0] markettype and [1] marketid;
                        // marketstatus is always written as "0".
                        if(as3 != null && as3.length >= 2)
                        {
                            String sql1 = String.format("insert into %s(%s, %s, %s, %s) values(?, ?, ?, ?)", new Object[] {
                                "marketlist", "id", "markettype", "marketid", "marketstatus"
                            });
                            Object aobj3[] = {
                                new StringBuilder(String.valueOf(j + 1)).toString(), as3[0], as3[1], "0"
                            };
                            owner.dbHelper.getDatabase().execSQL(sql1, aobj3);
                            Logger.log("Toum", (new StringBuilder("DownloadStock--InsertMarket:")).append(j + 1).toString());
                        }
                    }

                    // The elapsed-time log runs only when market rows were present, and integer
                    // division reports whole seconds, e.g. 2500 ms logs 2.
                    long l3 = System.currentTimeMillis();
                    Logger.log("Toum", (new StringBuilder("DownloadStock--NeedTime:")).append((l3 - l) / 1000L).toString());
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
