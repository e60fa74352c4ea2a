/*
 * Applies an incremental stock-list update on an AsyncTask background thread, inside one database
 * transaction. It replaces the stored date and then walks the market change rows: status "2"
 * deletes a market and every stock of that type, and status "1" inserts a market. It then walks
 * the stock change rows: actions "1" and "2" delete and re-insert a stock, and action "3" deletes
 * it. StockDatabase.updateStock creates the task and starts it; the fields hold the arrays and
 * date passed in.
 */
package com.landavan.android.simple.layout;

import android.os.AsyncTask;

import com.landavan.android.simple.tool.Logger;

class StockUpdateTask extends AsyncTask
{
    final StockDatabase owner;
    String stockRows[][];
    String marketRows[][];
    String updateDate;

    @Override
    protected Object doInBackground(Object... aobj)
    {
        // updateStock passes an empty Void[], and updateStockTables does not read the argument.
        return updateStockTables((Void[]) aobj);
    }
    
    StockUpdateTask( StockDatabase stockdatabase1, String as[][], String as1[][], String s )
    {
        owner = stockdatabase1;
        stockRows = as;
        marketRows = as1;
        updateDate = s;
    }

    /**
     * Market changes run before stock changes, so a stock re-inserted in this batch survives an
     * earlier deletion of its market type. The method returns null once the transaction has ended.
     */
    protected Void updateStockTables(Void avoid[])
    {
        Logger.log("system", "------------------");
        String s = String.format("delete from %s", new Object[] {
            "stockupdata"
        });
        Object aobj[] = new Object[0];
        // The new date is stored before any change is applied. All statements run in one
        // transaction, so a later failure rolls back the new date together with the changes.
        owner.dbHelper.getDatabase().beginTransaction();
        try {
        owner.dbHelper.getDatabase().execSQL(s, aobj);
        s = String.format("insert into %s(%s) values(?)", new Object[] {
            "stockupdata", "updatedate"
        });
        aobj = (new Object[] {
            updateDate
        });
        owner.dbHelper.getDatabase().execSQL(s, aobj);
        // Timing starts after the date rows are written, so the logged duration covers only the
        // market and stock changes.
        long l = System.currentTimeMillis();
        String row[];
        if(marketRows != null)
        {
            if(marketRows.length > 0)
            {
                int i = 0;
                while(i < marketRows.length)
                {
                    row = marketRows[i];
                    // Market rows need three fields: [0] markettype, [1] marketid and [2] status.
                    // Other status values are ignored.
                    if(row != null && row.length >= 3)
                    {
                        String s1 = row[2];
                        // Status "2" removes the type from marketlist and deletes every
                        // userstocklocal row with that stocktype, so those stocks also leave
                        // queryview.
                        if(s1.equals("2"))
                        {
                            String s2 = String.format("delete from %s where %s=?", new Object[] {
                                "marketlist", "markettype"
                            });
                            Object aobj1[] = (new Object[] {
                                marketRows[i][0]
                            });
                            owner.dbHelper.getDatabase().execSQL(s2, aobj1);
                            Logger.log("Toum", (new StringBuilder("UpdateStock--DeleteMarket:")).append(i + 1).append(";").append(marketRows[i][0]).append(";").append(marketRows[i][1]).append(";").append(marketRows[i][2]).toString());
                            s2 = String.format("delete from %s where %s=?", new Object[] {
                                "userstocklocal", "stocktype"
                            });
                            Object aobj3[] = (new Object[] {
                                marketRows[i][0]
                            });
                            owner.dbHelper.getDatabase().execSQL(s2, aobj3);
                            Logger.log("Toum", (new StringBuilder("UpdateStock--DeleteMarketWithStockTable:")).append(i + 1).append(";").append(marketRows[i][0]).append(";").append(marketRows[i][1]).append(";").append(marketRows[i][2]).toString());
                        }
                        // Status "1" inserts all three values, so marketstatus is stored as "1".
                        if(s1.equals("1"))
                        {
                            String s3 = String.format("insert into %s(%s, %s, %s) values(?, ?, ?)", new Object[] {
                                "marketlist", "markettype", "marketid", "marketstatus"
                            });
                            Object aobj4[] = (new Object[] {
                                marketRows[i][0], marketRows[i][1], marketRows[i][2]
                            });
                            owner.dbHelper.getDatabase().execSQL(s3, aobj4);
                            Logger.log("Toum", (new StringBuilder("UpdateStock--InsertMarket:")).append(i + 1).append(";").append(marketRows[i][0]).append(";").append(marketRows[i][1]).append(";").append(marketRows[i][2]).toString());
                        }
                    }
                    i++;
                }
            }
        }
        int j = 0;
        while(j < stockRows.length)
        {
            row = stockRows[j];
            // Stock rows need five fields: [0] stocktype, [1] stockcode, [2] stockname, [3]
            // stockpyjc and [4] action.
            if(row != null && row.length >= 5)
            {
                String s4 = row[4];
                // Actions "1" and "2" run the same delete and insert keyed on code and type, so an
                // existing stock is replaced and a new one is added; only the log text differs.
                // This insert names no id column, unlike StockDataWriter.
                if(s4.equals("1"))
                {
                    String s5 = String.format("delete from %s where %s=? and %s=?", new Object[] {
                        "userstocklocal", "stockcode", "stocktype"
                    });
                    Object aobj5[] = (new Object[] {
                        stockRows[j][1], stockRows[j][0]
                    });
                    owner.dbHelper.getDatabase().execSQL(s5, aobj5);
                    s5 = String.format("insert into %s(%s, %s, %s, %s, %s) values(?, ?, ?, ?, ?)", new Object[] {
                        "userstocklocal", "stockcode", "stockname", "stockpyjc", "stocktype", "updatedate"
                    });
                    Object aobj6[] = (new Object[] {
                        stockRows[j][1], stockRows[j][2], stockRows[j][3], stockRows[j][0], updateDate
                    });
                    owner.dbHelper.getDatabase().execSQL(s5, aobj6);
                    Logger.log("Toum", (new StringBuilder("UpdateStock--InsertStock:")).append(j + 1).append(";").append(stockRows[j][0]).append(";").append(stockRows[j][1]).append(";").append(stockRows[j][2]).append(";").append(stockRows[j][3]).toString());
                } else
                if(s4.equals("2"))
                {
                    String s6 = String.format("delete from %s where %s=? and %s=?", new Object[] {
                        "userstocklocal", "stockcode", "stocktype"
                    });
                    Object aobj7[] = (new Object[] {
                        stockRows[j][1], stockRows[j][0]
                    });
                    owner.dbHelper.getDatabase().execSQL(s6, aobj7);
                    s6 = String.format("insert into %s(%s, %s, %s, %s, %s) values(?, ?, ?, ?, ?)", new Object[] {
                        "userstocklocal", "stockcode", "stockname", "stockpyjc", "stocktype", "updatedate"
                    });
                    Object aobj8[] = (new Object[] {
                        stockRows[j][1], stockRows[j][2], stockRows[j][3], stockRows[j][0], updateDate
                    });
                    owner.dbHelper.getDatabase().execSQL(s6, aobj8);
                    Logger.log("Toum", (new StringBuilder("UpdateStock--UpdateStock:")).append(j + 1).append(";").append(stockRows[j][0]).append(";").append(stockRows[j][1]).append(";").append(stockRows[j][2]).append(";").append(stockRows[j][3]).toString());
                } else
                if(s4.equals("3"))
                {
                    // Action "3" deletes by code and type only; rows with any other action are
                    // skipped.
                    String s7 = String.format("delete from %s where %s=? and %s=?", new Object[] {
                        "userstocklocal", "stockcode", "stocktype"
                    });
                    Object aobj9[] = (new Object[] {
                        stockRows[j][1], stockRows[j][0]
                    });
                    owner.dbHelper.getDatabase().execSQL(s7, aobj9);
                    Logger.log("Toum", (new StringBuilder("UpdateStock--DeleteStock:")).append(j + 1).append(";").append(stockRows[j][0]).append(";").append(stockRows[j][1]).append(";").append(stockRows[j][2]).append(";").append(stockRows[j][3]).toString());
                }
            }
            j++;
        }

        Logger.log("system", "+++++++++++++++++++++++");
        long l1 = System.currentTimeMillis();
        Logger.log("Toum", (new StringBuilder("UpdateStock---NeedTime:")).append((l1 - l) / 1000L).toString());
        // This is the last step of the try, and the finally block ends the transaction whether or
        // not it was reached.
        owner.dbHelper.getDatabase().setTransactionSuccessful();
        } finally {
            owner.dbHelper.getDatabase().endTransaction();
        }
        return null;
    }
}
