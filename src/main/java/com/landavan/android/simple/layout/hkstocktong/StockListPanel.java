package com.landavan.android.simple.layout.hkstocktong;

import android.content.Context;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Panel that turns grid replies into StockRow lists with per-cell colors, and searches a stored
 * grid read from globals.
 */
public class StockListPanel extends LayoutBase {

    public String[][] titleRows;

    public String[][] storedRows;

    public List[] groups;
    public boolean pendingRefresh = false;
    View clickedView = null;
    public int headerHeight = 0;
    public int selectedRow = -1;

    public int displayMode = 1;
    public int titleColumns = 4;
    public int dataColumns = 3;

    public int dividerWidth = 1;
    public int riseColor = -13882324;
    public int fallColor = -13619152;

    public PullToRefreshListView refreshIndicator = null;
    public boolean hasPopup = false;
    View.OnClickListener itemClickListener = new ItemClickListener(this);

    public StockListPanel(Context context) {
        super(context);
    }

    public StockListPanel(Context context, View parent,
                          PageConfig paramLayoutItem, int paramInt) {
        super(context, parent, paramLayoutItem, paramInt, false);
        // E.g. getCharHeight() of 10 gives (10 + 5) * 10 = 150 dp, converted to pixels.
        headerHeight = globals.dpToPixels((globals.getCharHeight() + 1 + 4) * 10);
    }

    /**
     * Direction 1 maps to 1, 2 maps to 3, anything else to 2. Only state 3 parses the grid.
     */
    public boolean handleDirection(LinkRequest paramLinkRequest) {
        int k = paramLinkRequest.answer.getInt("Direction");
        if (k == 1) {
            state.upDown = 1;
        } else if (k == 2) {
            state.upDown = 3;
        } else {
            state.upDown = 2;
        }
        if (state.upDown == 3) {
            applyGridData(paramLinkRequest);
        }
        return true;
    }

    public boolean applyGridData(LinkRequest paramLinkRequest) {
        boolean bool = true;
        paramLinkRequest.answer.getInt("MaxCount");
        // ErrorNo is used as the column count for splitRows. Zero or negative means no grid, so
        // the method returns true and builds nothing.
        int i = paramLinkRequest.answer.getInt("ErrorNo");
        if (i <= 0) {
            return bool;
        }
        String str1 = paramLinkRequest.answer.getString("Grid");
        if ((str1 == null) || (str1.equals(""))) {
            return bool;
        }
        // Strips a numeric prefix up to the first '.', e.g. "1.600000" becomes "600000", when
        // parseIntOrDefault gives a non-negative value for the part before the dot.
        String[][] rows = LinkRequest.splitRows(str1, i);
        for (int k = 0; k < rows.length; k++) {
            if ((rows[k][0].indexOf(".") >= 0)
                    && (QuoteUtils.parseIntOrDefault(rows[k][0].subSequence(0, rows[k][0].indexOf(".")).toString()) >= 0)){
                rows[k][0] = rows[k][0].substring(rows[k][0].indexOf(".") + 1,rows[k][0].length());
            }
        }
        // Both lists are '|'-separated with one entry per data row, and stay null when the reply
        // leaves them empty.
        String str2 = paramLinkRequest.answer.getString("NewMarketNo");
        String[] arrayOfString2 = null;
        if ((str2 != null) && (!str2.equals(""))) {
            arrayOfString2 = QuoteUtils.splitByChar(str2, '|');
        }
        String str3 = paramLinkRequest.answer.getString("StockProp");
        String[] arrayOfString3 = null;
        if ((str3 != null) && (!str3.equals(""))) {
            arrayOfString3 = QuoteUtils.splitByChar(str3, '|');
        }
        byte[] arrayOfByte = paramLinkRequest.answer.getBytes("BinData");
        if (arrayOfByte != null) {
            arrayOfByte = Base64.decode(arrayOfByte, 0, arrayOfByte.length, 0);
        }
        // Missing BinData gives -1, so it goes through the same path as oversized data.
        int j = arrayOfByte == null ? -1 : arrayOfByte.length;
        int[] arrayOfInt;
        // With no color data, or more than 20000 bytes, a refresh is requested and no items are
        // built or delivered.
        if ((j < 0) || (j > 20000)) {
            arrayOfInt = new int[rows.length * rows[0].length];
            Arrays.fill(arrayOfInt, 0);
            requestData(true);
            return bool;
        }
        try {
            // One color per byte after the two-byte header, e.g. 302 bytes give 300 colors.
            arrayOfInt = new int[j - 2];
        } catch (Exception localException) {
            arrayOfInt = new int[rows.length * rows[0].length];
        }
        // Color bytes follow a two-byte header.
        int m = 2;
        try {
            for (int i1 = 0; i1 < arrayOfInt.length; i1++){
                arrayOfInt[i1] = paramLinkRequest.decodeBcdSum(arrayOfByte, m, 1);
                m += 1;
            }
        } catch (Exception localException1) {
            Arrays.fill(arrayOfInt, 16777215);
            requestData(true);
            return false;
        }
        // Must run before buildItems, which reads state.cellColors.
        applyColors(arrayOfInt);
        List arrayList = null;
        if ((rows != null) && (rows.length > 0)) {
            ColumnIndexes localColumnIndexes = new ColumnIndexes(this, rows,
                    paramLinkRequest);
            arrayList = buildItems(rows, arrayOfString2, arrayOfString3,
                    localColumnIndexes, state.cellColors);
        }
        // pendingRefresh applies to one reply only. The first and last fields of each data row
        // (row 0 skipped) go into AppController.groupTwo unless already present.
        if (pendingRefresh) {
            pendingRefresh = false;
            if (rows != null) {
                for (int i2 = 1; i2 < rows.length; i2++) {
                    StockItem localStockItem = new StockItem(rows[i2][0],
                            rows[i2][(rows[i2].length - 1)], 0);
                    if (!localStockItem
                            .containsIn(AppController.groupTwo)) {
                        AppController.groupTwo.addElement(localStockItem);
                    }
                }
            }
        }
        // Receives null when there were no rows. Subclasses override this hook.
        onDataLoaded(paramLinkRequest, arrayList);
        return bool;
    }

    public void onDataLoaded(LinkRequest paramLinkRequest, List paramList) {
    }

    // Hook for subclasses once the page layout is built; nothing to do here.
    public void onLayoutReady() {
    }

    @Override
    public void addEntry(String paramString, int paramInt,
                         LinkRequest paramLinkRequest) {
        // The arguments are ignored; only an open popup triggers restyling.
        if (hasPopup) {
            setStyle(false, true, 100);
        }
    }

    /**
     * A trailing '%' is ignored. Empty input and "--" or "-.-" placeholders stay grey. A leading
     * '-' gives the fall color, anything else the rise color.
     */
    public int getChangeColor(String paramString) {
        int k = 0xFFBBBBBB;
        if (!QuoteUtils.isEmptyString(paramString)) {
            if (paramString.endsWith("%")) {
                paramString = paramString.substring(0,
                        paramString.length() - 1);
            }
            if (((paramString.startsWith("--"))
                    || paramString.startsWith("-.-"))) {
                k = 0xFFBBBBBB;
            } else if (paramString.startsWith("-")) {
                k = QuoteUtils.colorFall;
            } else {
                k = QuoteUtils.colorRise;
            }
        }
        return k;
    }

    public void applyColors(int[] paramArrayOfInt) {
        int i = 0;
        if (paramArrayOfInt == null) {
            return;
        }
        // Replaces cellColors with one entry per input value; null input keeps the previous
        // colors.
        state.cellColors = new int[paramArrayOfInt.length];
        // Each value packs a 3-3-2 bit RGB color.
        while (i < paramArrayOfInt.length) {
            // Each channel is scaled to 0..252, e.g. 255 gives j=7, k=7, m=3 and RGB (252, 252,
            // 252); red steps by 36, blue by 84.
            int j = (paramArrayOfInt[i] >> 5) % 8;
            int k = (paramArrayOfInt[i] >> 2) % 8;
            int m = paramArrayOfInt[i] % 4;
            state.cellColors[i] = toRgb(((j << 3) + j) * 4, ((k << 3) + k) * 4,
                    (m + ((m << 4) + (m << 2))) * 4);
            i++;
        }
    }

    public int toRgb(int paramInt1, int paramInt2, int paramInt3) {
        return Color.rgb(paramInt1, paramInt2, paramInt3);
    }

    /**
     * Row 0 is a header and is skipped. Colors are row-major with the header's width, so row 2,
     * column 1 of a 5-column grid uses color 11. Fields with a negative column index stay unset.
     */
    public List buildItems(String[][] paramArrayOfString1,
                           String[] paramArrayOfString2, String[] paramArrayOfString3,
                           ColumnIndexes paramColumnIndexes, int[] paramArrayOfInt) {
        ArrayList localArrayList = new ArrayList();
        for (int i = 1; i < paramArrayOfString1.length; i++) {
            StockRow localStockItem = new StockRow(this);
            int j = i * paramArrayOfString1[0].length;
            if (paramColumnIndexes.nameIndex >= 0) {
                localStockItem.name = QuoteUtils.dashIfEmpty(paramArrayOfString1[i][paramColumnIndexes.nameIndex]);
                localStockItem.setNameColor(paramArrayOfInt[(j + paramColumnIndexes.nameIndex)]);
            }
            if (paramColumnIndexes.codeIndex >= 0) {
                localStockItem.code = QuoteUtils.dashIfEmpty(paramArrayOfString1[i][paramColumnIndexes.codeIndex]);
                localStockItem.setCodeColor(paramArrayOfInt[(j + paramColumnIndexes.codeIndex)]);
            }
            if (paramColumnIndexes.priceIndex >= 0) {
                localStockItem.price = QuoteUtils.dashIfEmpty(paramArrayOfString1[i][paramColumnIndexes.priceIndex]);
                localStockItem.setPriceColor(paramArrayOfInt[(j + paramColumnIndexes.priceIndex)]);
            }
            if (paramColumnIndexes.upDownPIndex >= 0) {
                localStockItem.upPrice = QuoteUtils.dashIfEmpty(paramArrayOfString1[i][paramColumnIndexes.upDownPIndex]);
                localStockItem.setUpPriceColor(paramArrayOfInt[(j + paramColumnIndexes.upDownPIndex)]);
            }
            if (paramColumnIndexes.upDownIndex >= 0) {
                localStockItem.change = QuoteUtils.dashIfEmpty(paramArrayOfString1[i][paramColumnIndexes.upDownIndex]);
                localStockItem.setChangeColor(paramArrayOfInt[(j + paramColumnIndexes.upDownIndex)]);
            }
            if (paramColumnIndexes.changeIndex >= 0) {
                localStockItem.ratio = QuoteUtils.dashIfEmpty(paramArrayOfString1[i][paramColumnIndexes.changeIndex]);
                localStockItem.setNeutralColor(paramArrayOfInt[(j + paramColumnIndexes.changeIndex)]);
            }
            if (paramColumnIndexes.totalMinIndex >= 0) {
                localStockItem.volume = QuoteUtils.dashIfEmpty(paramArrayOfString1[i][paramColumnIndexes.totalMinIndex]);
                localStockItem.setFlatColor(paramArrayOfInt[(j + paramColumnIndexes.totalMinIndex)]);
            }
            if (paramColumnIndexes.totalMinIndex >= 0) {
                localStockItem.volume = QuoteUtils.dashIfEmpty(paramArrayOfString1[i][paramColumnIndexes.totalMinIndex]);
                localStockItem.setFlatColor(paramArrayOfInt[(j + paramColumnIndexes.totalMinIndex)]);
            }
            if (paramColumnIndexes.zijinIndex >= 0) {
                localStockItem.note = QuoteUtils.dashIfEmpty(paramArrayOfString1[i][paramColumnIndexes.zijinIndex]);
                localStockItem.setWarningColor(paramArrayOfInt[(j + paramColumnIndexes.zijinIndex)]);
            }
            if (paramColumnIndexes.volumeScaleIndex >= 0) {
                localStockItem.remark = QuoteUtils.dashIfEmpty(paramArrayOfString1[i][paramColumnIndexes.volumeScaleIndex]);
                localStockItem.setLowColor(paramArrayOfInt[(j + paramColumnIndexes.volumeScaleIndex)]);
            }
            // These lists have no header entry, hence i - 1. A parse failure leaves sortIndex
            // unchanged.
            if (paramArrayOfString2 != null) {
                try {
                    localStockItem.sortIndex = QuoteUtils.parseIntOrDefault(paramArrayOfString2[(i - 1)]);
                } catch (Exception localException) {
                }
            }
            if (paramArrayOfString3 != null) {
                localStockItem.subtitle = paramArrayOfString3[(i - 1)];
            }
            localArrayList.add(localStockItem);
        }
        return localArrayList;
    }

    /**
     * Unlike buildItems, every row is used, with columns 0, 1 and 2 as name, code and sort index.
     */
    public List buildItemsSimple(String[][] paramArrayOfString) {
        ArrayList localArrayList = new ArrayList();
        for (int i = 0; i < paramArrayOfString.length; i++) {
            StockRow localStockItem = new StockRow(this);
            localStockItem.name = paramArrayOfString[i][0];
            localStockItem.code = paramArrayOfString[i][1];
            try {
                localStockItem.sortIndex = QuoteUtils
                        .parseIntOrDefault(paramArrayOfString[i][2]);
            } catch (Exception localException) {
            }
            localArrayList.add(localStockItem);
        }
        return localArrayList;
    }

    /**
     * Returns the stored rows whose column 1 equals the code and whose column 8 is not "F", fields
     * joined with '|' and rows ended by "\r\n". An empty string means no match.
     */
    public String loadRowsFor(String paramString) {
        String str1 = this.globals.loadHqMenuConfig();
        int i = LinkRequest.countChar(str1, '\r');
        String str2 = "";
        if (i > 0) {
            String[][] arrayOfString;
            try {
                // The row count is the number of '\r'; if splitting fails with it, one more row is
                // tried.
                arrayOfString = LinkRequest.splitRows(str1, i);
            } catch (Exception localException) {
                arrayOfString = LinkRequest.splitRows(str1, i + 1);
            }
            try {
                for (int k = 0; k < arrayOfString.length; k++) {
                    if ((arrayOfString[k][1].equals(paramString))
                            && (!arrayOfString[k][8].equals("F"))) {
                        for (int m = 0; m < arrayOfString[k].length; m++) {
                            str2 = str2 + arrayOfString[k][m] + "|";
                        }
                        str2 = str2 + "\r\n";
                    }
                }
            } catch (Exception localException1) {
            }
        }
        return str2;
    }

    /**
     * A match on column 2 wins over a match on column 0. Returns 0 when nothing matches, the same
     * as a match on the first row.
     */
    public int indexOfRow(String paramString1, String paramString2,
                          String paramString3) {
        int j = LinkRequest.countChar(paramString1, '\r');
        int k = 0;
        if (j > 0) {
            String[][] arrayOfString;
            try {
                arrayOfString = LinkRequest.splitRows(paramString1, j);
            } catch (Exception localException) {
                arrayOfString = LinkRequest.splitRows(paramString1, j + 1);
            }
            try {
                for (int i1 = 0; i1 < arrayOfString.length; i1++) {
                    if (arrayOfString[i1][2].equals(paramString2)) {
                        return i1;
                    }
                }
                for (int i2 = 0; i2 < arrayOfString.length; i2++) {
                    if (arrayOfString[i2][0].equals(paramString3)) {
                        return i2;
                    }
                }
            } catch (Exception localException1) {
            }
        }
        return k;
    }

    /**
     * Loads the cache on demand. Column 2 is searched before column 0, and an empty key skips its
     * search. Returns -1 when nothing matches.
     */
    public int indexOfAuxRow(String paramString1, String paramString2,
                             String paramString3) {
        int i = -1;
        if (this.storedRows == null) {
            loadCache();
        }
        if (this.storedRows != null && this.storedRows.length > 0) {
            try {
                if (!QuoteUtils.isEmptyString(paramString2)) {
                    for (int k = 0; k < this.storedRows.length; k++) {
                        if (this.storedRows[k][2].equals(paramString2)) {
                            return k;
                        }
                    }
                }
                if (!QuoteUtils.isEmptyString(paramString3)) {
                    for (int m = 0; m < this.storedRows.length; m++) {
                        if (this.storedRows[m][0].equals(paramString3)) {
                            return m;
                        }
                    }
                    return i;
                }
            } catch (Exception localException) {
            }
        }
        return i;
    }

    /**
     * If the stored grid fails trimInvalidPrefix, it is reset to empty and read again. storedRows
     * is kept when the text has no '\r'.
     */
    public void loadCache() {
        String str1 = this.globals.loadHqMenuConfig();
        String str2 = new LinkRequest().trimInvalidPrefix(str1);
        if (str2 == null) {
            this.globals.saveStoredUser("");
            str2 = this.globals.loadHqMenuConfig();
        }
        int i = LinkRequest.countChar(str2, '\r');
        if (i > 0) {
            try {
                this.storedRows = LinkRequest.splitRows(str2, i);
            } catch (Exception localException) {
                this.storedRows = LinkRequest.splitRows(str2, i + 1);
            }
        }
    }

    /**
     * Row paramInt is skipped so a row never matches itself. A null storedRows gives false.
     */
    public boolean hasDuplicateCode(String paramString, int paramInt) {
        boolean bool = false;
        if (this.storedRows != null) {
            for (int i = 0; i < this.storedRows.length; i++) {
                if ((i != paramInt)
                        && (this.storedRows[i][1] != null)
                        && (this.storedRows[i][1].equals(paramString + ""))) {
                    return true;
                }
            }
        }
        return bool;
    }

    public void onItemSelected(View paramView, String paramString) {
    }

    protected PullToRefreshListView createRefreshIndicator(Context paramContext) {
        PullToRefreshListView localPullToRefreshListView = new PullToRefreshListView(
                getContext());
        // Pull-to-refresh on this list calls back into refreshData through RefreshCallback.
        localPullToRefreshListView.setListener(new RefreshCallback(this));
        return localPullToRefreshListView;
    }

    /**
     * Height is wrap_content (-2). Horizontal padding is added only with a background; vertical
     * padding is in dp. Text size changes only when positive.
     */
    public TextView createTextView(String paramString, int paramInt1,
                                   int paramInt2, int width, int paramInt4, int paramInt5) {
        TextView localTextView = new TextView(getContext());
        localTextView.setLayoutParams(new LinearLayout.LayoutParams(width,
                -2));
        if (paramInt1 > 0) {
            localTextView.setBackgroundResource(paramInt1);
            localTextView.setPadding(this.pixelPadding,
                    this.globals.dpToPixels(paramInt4), this.pixelPadding,
                    this.globals.dpToPixels(paramInt4));
        } else {
            localTextView.setPadding(0, this.globals.dpToPixels(paramInt4), 0,
                    this.globals.dpToPixels(paramInt4));
        }
        localTextView.setSingleLine();
        if (paramInt2 > 0) {
            localTextView.setTextSize(paramInt2);
        }
        localTextView.setGravity(Gravity.CENTER_VERTICAL);
        localTextView.setText(paramString);
        localTextView.setTextColor(paramInt5);
        return localTextView;
    }
}
