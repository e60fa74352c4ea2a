/*
 * Turns a quote response into list rows and colors, and answers lookups against the cached menu
 * configuration. applyGridData is the main path. It reads the grid text and the Base64 color bytes
 * from request.answer, decodes the colors into state.cellColors through applyColors, maps columns
 * with ColumnIndexes, builds one StockRow per data row in buildItems, and passes the list to the
 * onDataLoaded hook. handleDirection decides whether a response reaches applyGridData. The lookups
 * share storedRows: loadCache fills it, indexOfAuxRow loads it on first use, and hasDuplicateCode
 * reads it without loading. Pull-to-refresh goes through RefreshCallback, which calls requestData
 * and drives refreshIndicator.
 */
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

public class StockListPanel extends LayoutBase {

    public String[][] titleRows;

    /**
     * Rows of the cached menu configuration, filled by loadCache. The lookups compare column 0
     * with a key, column 1 with a code and column 2 with a title.
     */
    public String[][] storedRows;

    public List[] groups;
    /**
     * When set, the next applyGridData adds the grid's stocks to AppController.groupTwo and clears
     * this flag.
     */
    public boolean pendingRefresh = false;
    /**
     * Last row view clicked, stored by ItemClickListener before it calls onItemSelected.
     */
    View clickedView = null;
    public int headerHeight = 0;
    public int selectedRow = -1;

    public int displayMode = 1;
    public int titleColumns = 4;
    public int dataColumns = 3;

    public int dividerWidth = 1;
    public int riseColor = -13882324;
    public int fallColor = -13619152;

    /**
     * ShowProgressRunnable and HideProgressRunnable call this during pull-to-refresh, so it must
     * be set before a refresh timer runs out.
     */
    public PullToRefreshListView refreshIndicator = null;
    /**
     * Controls whether addEntry calls setStyle.
     */
    public boolean hasPopup = false;
    View.OnClickListener itemClickListener = new ItemClickListener(this);

    public StockListPanel(Context context) {
        super(context);
    }

    public StockListPanel(Context context, View parent,
                          PageConfig pageConfig, int pageId) {
        super(context, parent, pageConfig, pageId, false);
        // E.g. getCharHeight() of 10 gives (10 + 5) * 10 = 150 dp, converted to pixels.
        headerHeight = globals.dpToPixels((globals.getCharHeight() + 1 + 4) * 10);
    }

    /**
     * Maps the Direction value onto state.upDown. A value of 1 stays 1, 2 becomes 3, and any other
     * value becomes 2. Only the 2 → 3 case goes on to applyGridData; that call's result is
     * ignored, and true is always returned.
     */
    public boolean handleDirection(LinkRequest request) {
        int k = request.answer.getInt("Direction");
        if (k == 1) {
            state.upDown = 1;
        } else if (k == 2) {
            state.upDown = 3;
        } else {
            state.upDown = 2;
        }
        if (state.upDown == 3) {
            applyGridData(request);
        }
        return true;
    }

    /**
     * Returns true in every path except a failure while decoding the color bytes, which returns
     * false. The early exits for a non-positive ErrorNo or an empty Grid change nothing.
     */
    public boolean applyGridData(LinkRequest request) {
        boolean bool = true;
        request.answer.getInt("MaxCount");
        // A value of zero or below ends the call here. A positive value is handed to splitRows
        // together with the grid.
        int i = request.answer.getInt("ErrorNo");
        if (i <= 0) {
            return bool;
        }
        String grid = request.answer.getString("Grid");
        if ((grid == null) || (grid.equals(""))) {
            return bool;
        }
        String[][] rows = LinkRequest.splitRows(grid, i);
        // This loop includes header row 0. When a first cell holds a dot and the text before it
        // parses as a non-negative number, only the text after the first dot is kept, so "1.ABC"
        // becomes "ABC".
        for (int k = 0; k < rows.length; k++) {
            if ((rows[k][0].indexOf(".") >= 0)
                    && (QuoteUtils.parseIntOrDefault(rows[k][0].subSequence(0, rows[k][0].indexOf(".")).toString()) >= 0)){
                rows[k][0] = rows[k][0].substring(rows[k][0].indexOf(".") + 1,rows[k][0].length());
            }
        }
        // NewMarketNo and StockProp are optional '|'-separated lists. They stay null when absent
        // or empty, and buildItems then skips them.
        String marketNos = request.answer.getString("NewMarketNo");
        String[] arrayOfString2 = null;
        if ((marketNos != null) && (!marketNos.equals(""))) {
            arrayOfString2 = QuoteUtils.splitByChar(marketNos, '|');
        }
        String stockProps = request.answer.getString("StockProp");
        String[] arrayOfString3 = null;
        if ((stockProps != null) && (!stockProps.equals(""))) {
            arrayOfString3 = QuoteUtils.splitByChar(stockProps, '|');
        }
        // BinData is Base64 text, and flags of 0 select Base64.DEFAULT.
        byte[] arrayOfByte = request.answer.getBytes("BinData");
        if (arrayOfByte != null) {
            arrayOfByte = Base64.decode(arrayOfByte, 0, arrayOfByte.length, 0);
        }
        int j = arrayOfByte == null ? -1 : arrayOfByte.length;
        int[] arrayOfInt;
        // When there is no color data, or more than 20000 decoded bytes, a new request is sent and
        // true is returned before any rows are built. onDataLoaded is not called on this path.
        if ((j < 0) || (j > 20000)) {
            arrayOfInt = new int[rows.length * rows[0].length];
            Arrays.fill(arrayOfInt, 0);
            requestData(true);
            return bool;
        }
        // One color byte per cell follows the two-byte header, so there are j - 2 entries. When j
        // is 0 or 1 the size is negative and the allocation throws, so the size falls back to the
        // grid's rows × columns.
        try {
            arrayOfInt = new int[j - 2];
        } catch (Exception e) {
            arrayOfInt = new int[rows.length * rows[0].length];
        }
        // Color bytes follow a two-byte header.
        int m = 2;
        try {
            // For example, 10 decoded bytes give 8 entries, read from offsets 2 through 9.
            for (int i1 = 0; i1 < arrayOfInt.length; i1++){
                arrayOfInt[i1] = request.decodeBcdSum(arrayOfByte, m, 1);
                m += 1;
            }
        } catch (Exception e) {
            Arrays.fill(arrayOfInt, 16777215);
            requestData(true);
            return false;
        }
        // Colors must be in state.cellColors before buildItems runs, because buildItems receives
        // that array.
        applyColors(arrayOfInt);
        List arrayList = null;
        // ColumnIndexes reads rows[0], so it is built only for a non-empty grid.
        if ((rows != null) && (rows.length > 0)) {
            ColumnIndexes columnIndexes = new ColumnIndexes(this, rows,
                    request);
            arrayList = buildItems(rows, arrayOfString2, arrayOfString3,
                    columnIndexes, state.cellColors);
        }
        // Runs once per set flag, because the flag is cleared first. Each data row, skipping row
        // 0, becomes a StockItem of its first and last cells. It is added to
        // AppController.groupTwo unless containsIn finds it there already.
        if (pendingRefresh) {
            pendingRefresh = false;
            if (rows != null) {
                for (int i2 = 1; i2 < rows.length; i2++) {
                    StockItem stockItem = new StockItem(rows[i2][0],
                            rows[i2][(rows[i2].length - 1)], 0);
                    if (!stockItem
                            .containsIn(AppController.groupTwo)) {
                        AppController.groupTwo.addElement(stockItem);
                    }
                }
            }
        }
        // Receives null when the grid had no rows.
        onDataLoaded(request, arrayList);
        return bool;
    }

    /**
     * Hook called at the end of applyGridData with the built StockRow list. It is empty in this
     * class.
     */
    public void onDataLoaded(LinkRequest request, List items) {
    }

    // Hook for subclasses once the page layout is built; nothing to do here.
    public void onLayoutReady() {
    }

    /**
     * Acts only when hasPopup is set, passing fixed arguments to setStyle. message, code and
     * request are not read here.
     */
    @Override
    public void addEntry(String message, int code,
                         LinkRequest request) {
        if (hasPopup) {
            setStyle(false, true, 100);
        }
    }

    /**
     * Picks a text color from a signed value. Input that QuoteUtils.isEmptyString treats as empty,
     * and values starting with "--" or "-.-", get 0xFFBBBBBB. Other values starting with "-" get
     * QuoteUtils.colorFall, and the rest get QuoteUtils.colorRise. For example, "-1.25%" loses its
     * "%" and gets colorFall, "0.00" gets colorRise, and "--%" keeps 0xFFBBBBBB.
     */
    public int getChangeColor(String change) {
        int k = 0xFFBBBBBB;
        if (!QuoteUtils.isEmptyString(change)) {
            if (change.endsWith("%")) {
                change = change.substring(0,
                        change.length() - 1);
            }
            // The placeholder checks must come before the plain "-" test, because both
            // placeholders also start with "-".
            if (((change.startsWith("--"))
                    || change.startsWith("-.-"))) {
                k = 0xFFBBBBBB;
            } else if (change.startsWith("-")) {
                k = QuoteUtils.colorFall;
            } else {
                k = QuoteUtils.colorRise;
            }
        }
        return k;
    }

    /**
     * Replaces state.cellColors with one decoded color per input code. A null input leaves the old
     * colors in place.
     */
    public void applyColors(int[] colorCodes) {
        int i = 0;
        if (colorCodes == null) {
            return;
        }
        state.cellColors = new int[colorCodes.length];
        // Each value packs a 3-3-2 bit RGB color.
        while (i < colorCodes.length) {
            // A 0–7 channel value c scales to 9c × 4 = 36c, and the 0–3 blue value m scales to 21m
            // × 4 = 84m, so every channel tops out at 252. For example, 255 gives j = 7, k = 7, m
            // = 3 and the color rgb(252, 252, 252).
            int j = (colorCodes[i] >> 5) % 8;
            int k = (colorCodes[i] >> 2) % 8;
            int m = colorCodes[i] % 4;
            state.cellColors[i] = toRgb(((j << 3) + j) * 4, ((k << 3) + k) * 4,
                    (m + ((m << 4) + (m << 2))) * 4);
            i++;
        }
    }

    public int toRgb(int red, int green, int blue) {
        return Color.rgb(red, green, blue);
    }

    /**
     * Builds one StockRow per data row, skipping header row 0. A field is filled only when its
     * ColumnIndexes entry is 0 or more, using QuoteUtils.dashIfEmpty for the text and the matching
     * cell color. sortIndexes and subtitles are read at i - 1, so their first entry belongs to the
     * first data row.
     */
    public List buildItems(String[][] rows,
                           String[] sortIndexes, String[] subtitles,
                           ColumnIndexes columnIndexes, int[] colors) {
        ArrayList items = new ArrayList();
        for (int i = 1; i < rows.length; i++) {
            StockRow item = new StockRow(this);
            // colors is laid out row by row with the header's width, so cell (i, c) sits at i ×
            // rows[0].length + c. For example, with 5 columns, row 2 column 3 is colors[13].
            int j = i * rows[0].length;
            if (columnIndexes.nameIndex >= 0) {
                item.name = QuoteUtils.dashIfEmpty(rows[i][columnIndexes.nameIndex]);
                item.setNameColor(colors[(j + columnIndexes.nameIndex)]);
            }
            if (columnIndexes.codeIndex >= 0) {
                item.code = QuoteUtils.dashIfEmpty(rows[i][columnIndexes.codeIndex]);
                item.setCodeColor(colors[(j + columnIndexes.codeIndex)]);
            }
            if (columnIndexes.priceIndex >= 0) {
                item.price = QuoteUtils.dashIfEmpty(rows[i][columnIndexes.priceIndex]);
                item.setPriceColor(colors[(j + columnIndexes.priceIndex)]);
            }
            if (columnIndexes.upDownPIndex >= 0) {
                item.upPrice = QuoteUtils.dashIfEmpty(rows[i][columnIndexes.upDownPIndex]);
                item.setUpPriceColor(colors[(j + columnIndexes.upDownPIndex)]);
            }
            if (columnIndexes.upDownIndex >= 0) {
                item.change = QuoteUtils.dashIfEmpty(rows[i][columnIndexes.upDownIndex]);
                item.setChangeColor(colors[(j + columnIndexes.upDownIndex)]);
            }
            if (columnIndexes.changeIndex >= 0) {
                item.ratio = QuoteUtils.dashIfEmpty(rows[i][columnIndexes.changeIndex]);
                item.setNeutralColor(colors[(j + columnIndexes.changeIndex)]);
            }
            if (columnIndexes.totalMinIndex >= 0) {
                item.volume = QuoteUtils.dashIfEmpty(rows[i][columnIndexes.totalMinIndex]);
                item.setFlatColor(colors[(j + columnIndexes.totalMinIndex)]);
            }
            if (columnIndexes.totalMinIndex >= 0) {
                item.volume = QuoteUtils.dashIfEmpty(rows[i][columnIndexes.totalMinIndex]);
                item.setFlatColor(colors[(j + columnIndexes.totalMinIndex)]);
            }
            if (columnIndexes.zijinIndex >= 0) {
                item.note = QuoteUtils.dashIfEmpty(rows[i][columnIndexes.zijinIndex]);
                item.setWarningColor(colors[(j + columnIndexes.zijinIndex)]);
            }
            if (columnIndexes.volumeScaleIndex >= 0) {
                item.remark = QuoteUtils.dashIfEmpty(rows[i][columnIndexes.volumeScaleIndex]);
                item.setLowColor(colors[(j + columnIndexes.volumeScaleIndex)]);
            }
            // A parse failure is swallowed, and sortIndex keeps whatever value StockRow gave it.
            if (sortIndexes != null) {
                try {
                    item.sortIndex = QuoteUtils.parseIntOrDefault(sortIndexes[(i - 1)]);
                } catch (Exception e) {
                }
            }
            if (subtitles != null) {
                item.subtitle = subtitles[(i - 1)];
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Unlike buildItems, row 0 counts as data. Only columns 0, 1 and 2 are read, as name, code and
     * sort index, and no colors are set.
     */
    public List buildItemsSimple(String[][] rows) {
        ArrayList items = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            StockRow item = new StockRow(this);
            item.name = rows[i][0];
            item.code = rows[i][1];
            try {
                item.sortIndex = QuoteUtils
                        .parseIntOrDefault(rows[i][2]);
            } catch (Exception e) {
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Collects every menu-config row whose column 1 equals code and whose column 8 is not "F".
     * Each cell is written followed by "|", and each row ends with "\r\n", so a matching row a, b,
     * … gives "a|b|…|\r\n". Returns "" when the configuration holds no '\r'.
     */
    public String loadRowsFor(String code) {
        String menuConfig = this.globals.loadHqMenuConfig();
        int i = LinkRequest.countChar(menuConfig, '\r');
        String result = "";
        if (i > 0) {
            String[][] arrayOfString;
            // The '\r' count is tried as the row count first. If splitRows throws, it is retried
            // with one more row.
            try {
                arrayOfString = LinkRequest.splitRows(menuConfig, i);
            } catch (Exception e) {
                arrayOfString = LinkRequest.splitRows(menuConfig, i + 1);
            }
            // A row too short for column 8 throws and stops the scan, but rows already collected
            // are still returned.
            try {
                for (int k = 0; k < arrayOfString.length; k++) {
                    if ((arrayOfString[k][1].equals(code))
                            && (!arrayOfString[k][8].equals("F"))) {
                        for (int m = 0; m < arrayOfString[k].length; m++) {
                            result = result + arrayOfString[k][m] + "|";
                        }
                        result = result + "\r\n";
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Parses rowsText the same way as loadRowsFor. Returns the first row whose column 2 equals
     * title, or else the first whose column 0 equals key. Returns 0 when nothing matches, when the
     * text has no '\r', or when a short row throws; this is the same value as a match on the first
     * row.
     */
    public int indexOfRow(String rowsText, String title,
                          String key) {
        int j = LinkRequest.countChar(rowsText, '\r');
        int k = 0;
        if (j > 0) {
            String[][] arrayOfString;
            try {
                arrayOfString = LinkRequest.splitRows(rowsText, j);
            } catch (Exception e) {
                arrayOfString = LinkRequest.splitRows(rowsText, j + 1);
            }
            try {
                for (int i1 = 0; i1 < arrayOfString.length; i1++) {
                    if (arrayOfString[i1][2].equals(title)) {
                        return i1;
                    }
                }
                for (int i2 = 0; i2 < arrayOfString.length; i2++) {
                    if (arrayOfString[i2][0].equals(key)) {
                        return i2;
                    }
                }
            } catch (Exception e) {
            }
        }
        return k;
    }

    /**
     * Same search as indexOfRow, but over the cached storedRows, loaded on first use; rowsText is
     * not read. Returns -1 when nothing matches, when the cache is empty, or when a short row
     * throws.
     */
    public int indexOfAuxRow(String rowsText, String title,
                             String key) {
        int i = -1;
        if (this.storedRows == null) {
            loadCache();
        }
        if (this.storedRows != null && this.storedRows.length > 0) {
            try {
                // An empty title skips the title search, and an empty key skips the key search.
                if (!QuoteUtils.isEmptyString(title)) {
                    for (int k = 0; k < this.storedRows.length; k++) {
                        if (this.storedRows[k][2].equals(title)) {
                            return k;
                        }
                    }
                }
                if (!QuoteUtils.isEmptyString(key)) {
                    for (int m = 0; m < this.storedRows.length; m++) {
                        if (this.storedRows[m][0].equals(key)) {
                            return m;
                        }
                    }
                    return i;
                }
            } catch (Exception e) {
            }
        }
        return i;
    }

    /**
     * Fills storedRows from the menu configuration, splitting on '\r' like loadRowsFor. storedRows
     * stays unchanged when the text has no '\r'.
     */
    public void loadCache() {
        String menuConfig = this.globals.loadHqMenuConfig();
        String grid = new LinkRequest().trimInvalidPrefix(menuConfig);
        // When trimInvalidPrefix gives null, saveStoredUser("") is called and the configuration is
        // read again before splitting.
        if (grid == null) {
            this.globals.saveStoredUser("");
            grid = this.globals.loadHqMenuConfig();
        }
        int i = LinkRequest.countChar(grid, '\r');
        if (i > 0) {
            try {
                this.storedRows = LinkRequest.splitRows(grid, i);
            } catch (Exception e) {
                this.storedRows = LinkRequest.splitRows(grid, i + 1);
            }
        }
    }

    /**
     * Row skipRow is skipped so a row never matches itself. A null storedRows gives false.
     */
    public boolean hasDuplicateCode(String code, int skipRow) {
        boolean bool = false;
        if (this.storedRows != null) {
            for (int i = 0; i < this.storedRows.length; i++) {
                // code + "" turns a null code into the text "null" instead of throwing.
                if ((i != skipRow)
                        && (this.storedRows[i][1] != null)
                        && (this.storedRows[i][1].equals(code + ""))) {
                    return true;
                }
            }
        }
        return bool;
    }

    /**
     * Empty in this class. ItemClickListener calls it with the clicked view's tag text as the
     * code.
     */
    public void onItemSelected(View view, String code) {
    }

    /**
     * The RefreshCallback listener links a pull on this list to requestData and the timed
     * indicator updates.
     */
    protected PullToRefreshListView createRefreshIndicator(Context context) {
        PullToRefreshListView listView = new PullToRefreshListView(
                getContext());
        listView.setListener(new RefreshCallback(this));
        return listView;
    }

    /**
     * Builds a single-line, vertically centered label of the given width with wrap-content height
     * (-2). verticalPadding is in dp. Horizontal padding of pixelPadding is added only when
     * backgroundId is positive, and textSize is applied only when positive; otherwise the TextView
     * default size stays.
     */
    public TextView createTextView(String text, int backgroundId,
                                   int textSize, int width, int verticalPadding, int textColor) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(width,
                -2));
        if (backgroundId > 0) {
            textView.setBackgroundResource(backgroundId);
            textView.setPadding(this.pixelPadding,
                    this.globals.dpToPixels(verticalPadding), this.pixelPadding,
                    this.globals.dpToPixels(verticalPadding));
        } else {
            textView.setPadding(0, this.globals.dpToPixels(verticalPadding), 0,
                    this.globals.dpToPixels(verticalPadding));
        }
        textView.setSingleLine();
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(text);
        textView.setTextColor(textColor);
        return textView;
    }
}
