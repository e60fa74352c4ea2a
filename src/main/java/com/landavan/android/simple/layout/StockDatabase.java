/*
 * Keeps a local SQLite copy of the stock and market lists used for code search. The constructor
 * copies a bundled database from raw resources when none exists, then builds a SqliteHelper from
 * table, view and index definitions. Whether a download date is stored decides the write path:
 * downloadStock fills an empty database on a worker thread through StockDataWriter, while
 * updateStock applies change rows through StockUpdateTask. Both then save the new date to a
 * DataFile. queryStocks searches queryview, which joins stocks to markets, and turns the matches
 * into list items with an add or delete icon.
 */
package com.landavan.android.simple.layout;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainApplication;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.database.SqliteHelper;
import com.landavan.android.simple.tool.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StockDatabase {
    /**
     * Directory of reqdata_v2.db with a trailing slash, so a file name can be appended directly.
     * It is computed once when the class loads.
     */
    public static final String databaseDir = (new StringBuilder(MainApplication.getInstance().getDatabasePath("reqdata_v2.db").getParent())).append("/").toString();
    SqliteHelper dbHelper;
    private String curDate;
    private final String stockTypeCol = "stocktype";
    private final String stockCodeCol = "stockcode";
    private final String stockNameCol = "stockname";
    private final String stockPyjcCol = "stockpyjc";
    private final String updateDateCol = "updatedate";
    private final String marketTypeCol = "markettype";
    private final String marketIdCol = "marketid";
    private final String marketStatusCol = "marketstatus";
    private final String marketStockCodeCol = "stockcode";
    private final String marketStockNameCol = "stockname";
    private final String marketStockPyjcCol = "stockpyjc";
    private final String marketListTypeCol = "markettype";
    private final String marketListIdCol = "marketid";
    private final String userStockTable = "userstocklocal";
    private final String marketListTable = "marketlist";
    private final String stockUpdateTable = "stockupdata";
    private final String queryViewName = "queryview";
    /**
     * Consulted by queryStocks to choose each result's icon.
     */
    protected AppController stockManager;

    /**
     * Copying before initDatabase means the helper is built over the bundled file whenever a raw
     * resource for it exists.
     */
    public StockDatabase(AppController appcontroller) {
        curDate = "";
        stockManager = appcontroller;
        if (!databaseExists("reqdata_v2.db")) {
            copyAssetDb("reqdata_v2.db");
        }
        initDatabase();
    }

    /**
     * Builds a map of definitions keyed by object name, plus the key list handed to SqliteHelper
     * at schema version 4. Keys ending in (createview) or (createindex) hold one complete SQL
     * statement instead of column definitions. The list puts the tables ahead of the view and
     * indexes that refer to them.
     */
    public void initDatabase() {
        String stockUpdateColumns[] = {
            (new StringBuilder("updatedate")).append(" varchar").toString()
        };
        Map createTableSql = new HashMap();
        createTableSql.put("stockupdata", stockUpdateColumns);
        createTableSql.put("userstocklocal", new String[]{(new StringBuilder("stocktype")).append(" varchar").toString(), (new StringBuilder("stockcode")).append(" varchar").toString(), (new StringBuilder("stockname")).append(" varchar").toString(), (new StringBuilder("stockpyjc")).append(" varchar").toString(), (new StringBuilder("updatedate")).append(" varchar").toString()
        });
        createTableSql.put("marketlist", new String[]{(new StringBuilder("markettype")).append(" integer").toString(), (new StringBuilder("marketid")).append(" integer").toString(), (new StringBuilder("marketstatus")).append(" integer").toString()
        });
        // The view keeps only stocks whose stocktype matches a marketlist markettype with marketid
        // above 0. Because the WHERE clause tests the right-hand table, the left outer join
        // behaves as an inner join.
        String createviewsql = String.format("create view if not exists %s as select b.%s, a.%s ,a.%s, a.%s, b.%s FROM %s as a left outer join %s as b on a.%s = b.%s WHERE b.%s > 0", new Object[]{
            "queryview", "markettype", "stockcode", "stockname", "stockpyjc", "marketid", "userstocklocal", "marketlist", "stocktype", "markettype",
            "markettype"
        });
        String createview[] = {
            createviewsql
        };
        createTableSql.put((new StringBuilder("queryview")).append("(createview)").toString(), createview);
        String createuserstockindexsql = String.format("create index if not exists %s on %s(%s)", new Object[]{
            "userstocklocalindex", "userstocklocal", "stockcode,stockname,stockpyjc"
        });
        String createuserstockindex[] = {
            createuserstockindexsql
        };
        createTableSql.put((new StringBuilder("userstocklocalindex")).append("(createindex)").toString(), createuserstockindex);
        String createmarketindexsql = String.format("create index if not exists %s on %s(%s)", new Object[]{
            "marketlistindex", "marketlist", "markettype"
        });
        String createmarketindex[] = {
            createmarketindexsql
        };
        createTableSql.put((new StringBuilder("marketlistindex")).append("(createindex)").toString(), createmarketindex);
        LinkedList sqlFileList = new LinkedList();
        sqlFileList.add("stockupdata");
        sqlFileList.add("userstocklocal");
        sqlFileList.add("marketlist");
        sqlFileList.add((new StringBuilder("queryview")).append("(createview)").toString());
        sqlFileList.add((new StringBuilder("userstocklocalindex")).append("(createindex)").toString());
        sqlFileList.add((new StringBuilder("marketlistindex")).append("(createindex)").toString());
        dbHelper = new SqliteHelper(MainApplication.getInstance(), "reqdata_v2.db", 4, sqlFileList, createTableSql);
    }

    /**
     * Loads the stored download date into curDate, falling back to userstocklocal when stockupdata
     * fails or is empty. Returns false when neither table yields a non-empty date, which
     * downloadStock treats as never downloaded.
     */
    public boolean loadCurDate() {
        boolean flag = true;
        Vector vector = null;
        try {
            // Exceptions from this query are swallowed so that a failing read falls through to the
            // fallback.
            vector = dbHelper.query("stockupdata", new String[] {
                "updatedate"
            }, null, null, null, null);
        } catch (Exception exception) { }
        if (vector == null || vector.size() <= 0) {
            // The fallback only considers userstocklocal rows with id greater than 1.
            vector = dbHelper.query("userstocklocal", new String[] {
                "updatedate"
            }, "id>?", new String[] {
                "1"
            }, null, null);
            if (vector == null || vector.size() <= 0) {
                return false;
            }
        }
        if (vector.size() > 0) {
            // When several rows come back, the updatedate of the last one is used.
            Map map = (Map)vector.get(-1 + vector.size());
            if (map != null && map.get("updatedate") != null) {
                curDate = (String)map.get("updatedate");
            }
        }
        if (QuoteUtils.isEmptyString(curDate)) {
            curDate = "";
            return false;
        }
        Logger.log("Toum", (new StringBuilder("m_sCurDate=")).append(curDate).toString());
        return flag;
    }

    public String getCurDate() {
        // Clearing first means a failed load returns "" rather than a date left over from an
        // earlier call.
        curDate = "";
        if (!loadCurDate()) {
            return "";
        }
        String s;
        if (curDate == null) {
            curDate = "";
        }
        s = curDate;
        return s;
    }

    public void downloadStock(String[][] strings, String[][] strings2, String s) {

        // Runs only when no date is stored. An existing date, or a null or empty stock array,
        // makes this call do nothing.
        if (!loadCurDate()) {
            if (strings != null && strings.length > 0) {
                // The single-thread executor runs one StockDataWriter; shutdown stops new
                // submissions but lets the queued writer finish.
                ExecutorService executorservice = Executors.newSingleThreadExecutor();
                executorservice.execute(new StockDataWriter(this, s, strings, strings2));
                executorservice.shutdown();
                // The date is saved as soon as the writer is queued, without waiting for its
                // inserts to finish.
                saveCurDate(s);
            }
        }
    }

    public void updateStock(String[][] strings, String[][] strings2, String s) {
        // First re-stamps every userstocklocal row carrying the stored date with the new date s.
        // It then hands the change arrays to a StockUpdateTask and saves s.
        if (strings != null && strings.length > 0)
        {
            String s2 = String.format("update %s set %s=? where %s=?", new Object[]{
                "userstocklocal", "updatedate", "updatedate"
            });
            // getCurDate reloads the stored date; when none is found it gives "", and the update
            // then matches only rows whose updatedate is "".
            Object aobj[] = {
                s, getCurDate()
            };
            dbHelper.getDatabase().execSQL(s2, aobj);
            StockUpdateTask stockupdatetask = null;
            try {
                // If construction throws ExceptionInInitializerError, no task runs, but the date
                // is still saved below.
                stockupdatetask = new StockUpdateTask(this, strings, strings2, s);
            }
            catch (ExceptionInInitializerError exceptionininitializererror) {
                exceptionininitializererror.printStackTrace();
            }

            if (stockupdatetask != null) {
                // execute runs updateStockTables on an AsyncTask background thread, and
                // saveCurDate below does not wait for it.
                stockupdatetask.execute(new Void[0]);
            }

            saveCurDate(s);
        }
    }

    public void saveCurDate(String s)
    {
        // Writes only a non-empty date; failures from write or close are ignored.
        if (!QuoteUtils.isEmptyString(s)) {
            DataFile datafile = new DataFile(40, true);
            try
            {
                if (datafile != null && !QuoteUtils.isEmptyString(s)) {
                    datafile.write(s);
                }
                datafile.close();
            }
            catch (Exception exception) { }
        }
    }

    public int getStockCodeIndex(Cursor cursor)
    {
        int stockCodeIndex;
        // Returns -1 for a null cursor; otherwise getColumnIndex also gives -1 when the column is
        // absent. The two methods below follow the same rule.
        if(cursor == null)
        {
            stockCodeIndex =  -1;
        }
        else
        {
            stockCodeIndex = cursor.getColumnIndex("stockcode");
        }

        return stockCodeIndex;
    }

    public int getStockNameIndex(Cursor cursor)
    {
        int stockNameIndex;
        if(cursor == null)
        {
            stockNameIndex = -1;
        }
        else
        {
            stockNameIndex = cursor.getColumnIndex("stockname");
        }

        return stockNameIndex;
    }

    public int getMarketTypeIndex(Cursor cursor)
    {
        int marketTypeIndex;
        if(cursor == null)
        {
            marketTypeIndex = -1;
        }
        else
        {
            marketTypeIndex = cursor.getColumnIndex("markettype");
        }

        return marketTypeIndex;
    }

    public LinkedList queryStocks(String s, int i)
    {
        // Each result item carries the code, the name, and the market type, which is copied into
        // both market and type. Items with the same code, name and market as an earlier one are
        // dropped.
        LinkedList linkedlist = new LinkedList();
        linkedlist.clear();
        // Empty search text returns an empty list without touching the database.
        if(QuoteUtils.isEmptyString(s))
        {
            return linkedlist;
        } else
        {

            if(dbHelper == null)
            {
                initDatabase();
            }

            Cursor cursor = searchCursor(s, i);
            if(cursor == null)
            {
                return linkedlist;
            }

            int j = getStockCodeIndex(cursor);
            int k = getStockNameIndex(cursor);
            int l = getMarketTypeIndex(cursor);
            // Rows are read by explicit moveToPosition(j1), so neither this moveToFirst nor the
            // moveToNext below changes which row is read next.
            cursor.moveToFirst();
            int i1 = cursor.getCount();
            int j1 = 0;
            while(j1 < i1) 
            {
                cursor.moveToPosition(j1);
                ListItem listitem = new ListItem();
                String s1 = cursor.getString(j);
                // Null columns become "" for code and name and "0" for the market type, which
                // keeps the equals checks in containsStock free of nulls.
                if(s1 == null)
                {
                    s1 = "";
                }
                listitem.code = s1;
                String s2 = cursor.getString(k);
                if(s2 == null)
                {
                    s2 = "";
                }
                listitem.name = s2;
                String s3 = cursor.getString(l);
                if(s3 == null)
                {
                    s3 = "0";
                }
                listitem.market = s3;
                listitem.type = s3;
                // Rows whose market type is empty are left out of the result.
                if(QuoteUtils.isEmptyString(s3))
                {
                    cursor.moveToNext();
                } else
                {
                    StockItem stockitem = new StockItem(listitem.name, listitem.code, s3);
                    if(!containsStock(listitem, linkedlist))
                    {
                        boolean flag = stockManager.containsPage(stockitem);
                        // Codes of two characters or fewer get no icon; longer ones get the delete
                        // icon when stockManager already holds the stock, and the add icon
                        // otherwise.
                        if(stockitem.getCode().length() <= 2)
                        {
                            listitem.iconRes = 0;
                        } else
                        if(flag)
                        {
                            listitem.iconRes = QuoteUtils.getDrawableId(MainApplication.getInstance(), "amt_query_delstock");
                        } else
                        {
                            listitem.iconRes = QuoteUtils.getDrawableId(MainApplication.getInstance(), "amt_query_addstock");
                        }
                        linkedlist.add(listitem);
                    }
                }
                j1++;
            }
            // The cursor comes from searchCursor and is closed here once every row has been read.
            if(cursor != null)
            {
                cursor.close();
            }
        }
        return linkedlist;
    }

    public Cursor searchCursor(String s, int i)
    {
        Cursor cursor;
        // Empty text returns null, and the helper is rebuilt on demand when it was never set up.
        if(QuoteUtils.isEmptyString(s))
        {
            cursor = null;
        }
        else
        {
            if(dbHelper == null)
            {
                initDatabase();
            }

            // Matches the text anywhere in stockcode, stockname or stockpyjc, ordered by marketid
            // ascending and capped at i rows, with marketid also returned as _id. For s = "600"
            // and i = 50, the first three arguments are "%600%" and the limit binds as "50".
            String s1 = String.format("select %s, %s, %s, %s as %s from %s where %s like ? or %s like ? or %s like ? order by %s ASC limit ?", new Object[] {
                "stockcode", "stockname", "markettype", "marketid", "_id", "queryview", "stockcode", "stockname", "stockpyjc", "marketid"
            });
            Logger.log("Toum", s1);
            String as[] = new String[4];
            StringBuilder stringbuilder = new StringBuilder("%").append(s).append("%");
            as[0] = stringbuilder.toString();
            StringBuilder stringbuilder1 = new StringBuilder("%").append(s).append("%");
            as[1] = stringbuilder1.toString();
            StringBuilder stringbuilder2 = new StringBuilder("%").append(s).append("%");
            as[2] = stringbuilder2.toString();
            as[3] = (new StringBuilder(String.valueOf(i))).toString();
            cursor = dbHelper.getDatabase().rawQuery(s1, as);
        }
        return cursor;
    }

    public static boolean databaseExists(String s)
    {
        boolean flag;
        // Empty names return false.
        if(QuoteUtils.isEmptyString(s))
        {
            flag = false;
        }
        else
        {
            String s1 = (new StringBuilder(String.valueOf(databaseDir))).append(s).toString();
            boolean flag1;
            SQLiteDatabase sqlitedatabase;
            try
            {
                // Flag 1 is SQLiteDatabase.OPEN_READONLY; the database is only opened to test it
                // and is closed again right away.
                sqlitedatabase = SQLiteDatabase.openDatabase(s1, null, 1);
            }
            catch(SQLException sqlexception)
            {
                // When opening throws, the result falls back to whether the file exists, so a file
                // that cannot be opened still counts as present.
                flag1 = false;
                if((new File(s1)).exists())
                {
                    flag1 = true;
                }
                return flag1;
            }
            if(sqlitedatabase != null)
            {
                sqlitedatabase.close();
            }
            if(sqlitedatabase != null)
            {
                flag1 = true;
            }
            else
            {
                flag1 = false;
            }
            flag = flag1;
        }
        return flag;
    }

    // Copies the bundled raw resource of the same base name into the databases folder.
    public static boolean copyAssetDb(String s)
    {
        // For "reqdata_v2.db" the raw resource named "reqdata_v2" is looked up. The result is true
        // only after the whole resource is written and both streams close.
        boolean flag = false;
        if (!QuoteUtils.isEmptyString(s))
        {
            int i = QuoteUtils.getRawId(AppController.currentActivity, s.substring(0, s.indexOf(".")));
            // A raw id of 0 returns false without touching the disk.
            if (i != 0)
            {
                String s1 = (new StringBuilder(String.valueOf(databaseDir))).append(s).toString();
                File file = new File(databaseDir);
                if (!file.exists())
                {
                    // mkdir creates only the last directory level.
                    file.mkdir();
                }

                FileOutputStream fileoutputstream;
                try
                {
                    fileoutputstream = new FileOutputStream(s1);
                }
                catch (FileNotFoundException filenotfoundexception)
                {
                    filenotfoundexception.printStackTrace();
                    return flag;
                }

                InputStream inputstream = MainApplication.getInstance().getResources().openRawResource(i);
                byte abyte0[] = new byte[8192];
                try
                {
                    int j;
                    while ((j = inputstream.read(abyte0)) > 0)
                    {
                        fileoutputstream.write(abyte0, 0, j);
                        fileoutputstream.flush();
                    }
                }
                catch (IOException ioexception)
                {
                    // A read or write failure returns false and removes any partly written file.
                    try
                    {
                        inputstream.close();
                    }
                    catch (IOException ioexception2) { }
                    try
                    {
                        fileoutputstream.close();
                    }
                    catch (IOException ioexception3) { }
                    (new File(s1)).delete();
                    return flag;
                }
                // A close failure after a full copy leaves the result false but keeps the written
                // file.
                try
                {
                    inputstream.close();
                    fileoutputstream.close();
                    flag = true;
                }
                catch (IOException ioexception1)
                {
                    ioexception1.printStackTrace();
                }
            }
        }
        return flag;
    }

    private boolean containsStock(ListItem listitem1, LinkedList linkedlist1) {
        // Linear scan comparing code, name and market with equals, so the cost grows with the
        // square of the result size. Null or empty inputs give false.
        boolean containsstock = false;
        if (linkedlist1 == null || linkedlist1.size() <= 0 || listitem1 == null) {
            return containsstock;
        }
        for (int i1 = 0; i1 < linkedlist1.size(); i1++) {
            ListItem listItem = (ListItem)linkedlist1.get(i1);
            String s3 = listItem.code;
            String s5 = listItem.name;
            String s6 = listItem.market;
            String s2 = listitem1.code;
            String s4 = listitem1.name;
            String s7 = listitem1.market;

            if (s3.equals(s2) && s5.equals(s4) && s6.equals(s7)) {
                return true;
            }
        }
        return containsstock;
    }

}
