/*
 * Builds a keyboard model from an XML layout resource. Rows and keys are parsed in document order,
 * given pixel positions and sizes, and collected into the key list, with the overall width and
 * height recorded. Fractional sizes are resolved against the screen's short side for widths and
 * its long side for heights. A lazily built 10 by 5 grid maps touch cells to nearby key indexes,
 * and shift state is mirrored onto up to two keys whose first code is -1.
 */
package com.landavan.android.simple.tool.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;

import com.landavan.Styleable;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 键盘的布局抽象成一个布局
 */
public class KeyboardLayout {

    private int maxRowWidth;
    private int cellWidth;
    private int cellHeight;
    private List keys;
    private int keyboardHeight;
    /**
     * Scale applied to the horizontal gap to get the touch radius before squaring.
     */
    private static float SCALE = 1.8f;
    private int touchRadiusSquared;

    /**
     * Up to two keys with first code -1 are stored here, with their indexes in keys; any further
     * such keys are only added to specialKeys.
     */
    private Key modifierKeys[] = new Key[2];
    private int modifierKeyIndexes[] = { -1, -1 };

    private int keyGrid[][] = null;
    private boolean shifted;
    private int mode;
    private ArrayList rows = new ArrayList();
    private List specialKeys;
    /**
     * shortSide and longSide are the display's smaller and larger pixel dimensions; the gap and
     * padding fields below serve as row defaults.
     */
    int shortSide;
    int longSide;
    int paddingLeft;
    int horizontalGap;
    int paddingTop;
    int verticalGap;

    public KeyboardLayout(Context context, int xmlLayoutResId) {
        this(context, xmlLayoutResId, 0);
    }

    public KeyboardLayout(Context context, int xmlLayoutResId, int modeId) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        shortSide = (dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels);
        longSide = dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
        this.paddingLeft = 0;
        // Default gaps until an AmtKeyboard element overrides them: a tenth of the short side, for
        // example 48 pixels on a 480 pixel wide screen.
        this.horizontalGap = shortSide / 10;
        this.paddingTop = 0;
        this.verticalGap = horizontalGap;
        keys = new ArrayList();
        specialKeys = new ArrayList();
        mode = modeId;
        Resources res = context.getResources();
        XmlResourceParser parser = res.getXml(xmlLayoutResId);
        try {
            parseKeyboard(context, parser);
        } finally {
            parser.close();
        }
    }

    /**
     * keyboard所有的key
     */
    public List getKeys() {
        return keys;
    }

    /**
     * 获得键盘的像素高度
     */
    public int getHeight() {
        return keyboardHeight;
    }

    /**
     * 获得键盘的像素宽度
     */
    public int getWidth() {
        return maxRowWidth;
    }

    /**
     * 设置大小写的转换
     */
    public boolean setShifted(boolean shiftState) {
        // Sets on for each stored modifier key on every call, but returns true only when the shift
        // state actually changes.
        for (Key shiftKey : modifierKeys) {
            if (shiftKey != null)
                shiftKey.on = shiftState;
        }
        if (shifted != shiftState) {
            shifted = shiftState;
            return true;
        }
        return false;
    }

    public boolean isShifted() {
        return shifted;
    }

    /**
     * Sets up a touch point map.
     */
    private void buildGrid() {
        // Cells are the rounded-up tenth of the width and fifth of the height; a 480 by 250
        // keyboard gives 48 by 50 pixel cells.
        cellWidth = (getWidth() + 10 - 1) / 10;
        cellHeight = (getHeight() + 5 - 1) / 5;
        keyGrid = new int[50][];
        int[] indices = new int[keys.size()];
        final int gridWidth = 10 * cellWidth;
        final int gridHeight = 5 * cellHeight;
        for (int x = 0; x < gridWidth; x += cellWidth) {
            for (int y = 0; y < gridHeight; y += cellHeight) {
                int count = 0;
                for (int i = 0; i < keys.size(); i++) {
                    final Key key = (Key) keys.get(i);
                    // A key is listed in a cell when its centre lies within the touch radius of
                    // any of the cell's four corners. touchRadiusSquared is set only by
                    // parseDimensions, so without an AmtKeyboard element it stays 0 and every cell
                    // is empty.
                    if (key.squaredDistance(x, y) < touchRadiusSquared
                            || key.squaredDistance(x + cellWidth - 1, y) < touchRadiusSquared
                            || key.squaredDistance(x + cellWidth - 1, y + cellHeight - 1) < touchRadiusSquared
                            || key.squaredDistance(x, y + cellHeight - 1) < touchRadiusSquared) {
                        indices[count++] = i;
                    }
                }
                int[] cell = new int[count];
                System.arraycopy(indices, 0, cell, 0, count);
                keyGrid[((y / cellHeight) * 10) + (x / cellWidth)] = cell;
            }
        }
    }

    /**
     * Builds the grid on first use, then returns the indexes in keys of the keys near the point,
     * or an empty array for points outside the keyboard.
     */
    public int[] getNearbyKeys(int x, int y) {
        if (keyGrid == null)
            buildGrid();
        if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
            int index = (y / cellHeight) * 10 + (x / cellWidth);
            if (index < 50) {
                return keyGrid[index];
            }
        }
        return new int[0];
    }

    protected Row createRow(Resources res, XmlResourceParser parser) {
        return new Row(res, this, parser);

    }

    protected Key createKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        return new Key(res, parent, x, y, parser);
    }

    private void parseKeyboard(Context context, XmlResourceParser parser) {
        Key key = null;
        Row currentRow = null;
        Resources res = context.getResources();
        boolean skipRow = false;
        int y = 0;

        try {
            int event;
            int x = 0;
            int row = 0;
            boolean inKey = false;
            boolean inRow = false;
            while ((event = parser.next()) != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG) {
                    String tag = parser.getName();
                    if ("Row".equals(tag)) {
                        inRow = true;
                        x = 0;
                        currentRow = createRow(res, parser);
                        rows.add(currentRow);
                        // A row whose mode is 0 is always kept. A row with another mode is skipped
                        // up to its closing tag unless that mode matches this layout's mode,
                        // though the row is still added to rows.
                        skipRow = currentRow.rowMode != 0 && currentRow.rowMode != mode;
                        if (skipRow) {
                            skipRow(parser);
                            inRow = false;
                        }
                    } else if ("Key".equals(tag)) {
                        inKey = true;
                        key = createKey(res, currentRow, x, y, parser);
                        keys.add(key);
                        // Keys are registered by their first code: -1 fills a modifier slot and is
                        // added to specialKeys, while -6 is only added to specialKeys.
                        if (key.codes[0] == -1) {
                            // Find available shift key slot and put this shift key in it
                            for (int i = 0; i < modifierKeys.length; i++) {
                                if (modifierKeys[i] == null) {
                                    modifierKeys[i] = key;
                                    modifierKeyIndexes[i] = keys.size() - 1;
                                    break;
                                }
                            }
                            specialKeys.add(key);
                        } else if (key.codes[0] == -6) {
                            specialKeys.add(key);
                        }
                        currentRow.keys.add(key);
                    } else if ("AmtKeyboard".equals(tag)) {
                        parseDimensions(res, parser);
                    }
                } else if (event == XmlResourceParser.END_TAG) {
                    if (inKey) {
                        inKey = false;
                        // Every end tag after a key advances x by gap plus width. With width 40
                        // and gap 5, the first key sits at 5, the second at 50, and x ends the row
                        // at 90.
                        x += key.gap + key.width;
                        if (x > maxRowWidth) {
                            maxRowWidth = x;
                        }
                    } else if (inRow) {
                        inRow = false;
                        // A row's end moves y down by its vertical gap and height, so the next row
                        // starts below it.
                        y += currentRow.defaultVerticalGap;
                        y += currentRow.defaultHeight;
                        row++;
                    }
                }
            }
        } catch (Exception e) {
            // A parse error is logged, and the layout keeps the rows and keys read so far.
            Logger.log("Keyboard", "Parse error:" + e);
            e.printStackTrace();
        }
        // Height is the accumulated row extent minus the top padding.
        keyboardHeight = y - paddingTop;
    }

    /**
     * Consumes events up to the next Row end tag, so the skipped row's keys never reach keys.
     */
    private void skipRow(XmlResourceParser parser) throws IOException, XmlPullParserException {
        int event;
        while ((event = parser.next()) != XmlResourceParser.END_DOCUMENT) {
            if (event == XmlResourceParser.END_TAG) {
                String tag = parser.getName();
                if (tag.equals("Row")) {
                    break;
                }
            }
        }

    }

    private void parseDimensions(Resources res, XmlResourceParser parser) {
        TypedArray dimensionArray = res.obtainAttributes(Xml.asAttributeSet(parser), Styleable.keyDimensions);
        this.horizontalGap = getDimensionValue(dimensionArray, 0, shortSide, shortSide / 10);
        this.verticalGap = getDimensionValue(dimensionArray, 1, longSide, 50);
        this.paddingLeft = getDimensionValue(dimensionArray, 2, shortSide, 0);
        this.paddingTop = getDimensionValue(dimensionArray, 3, longSide, 0);
        // For example, a horizontal gap of 48 gives (int)(1.8 * 48) = 86, and a squared radius of
        // 7396.
        touchRadiusSquared = (int) (SCALE * horizontalGap);
        touchRadiusSquared *= touchRadiusSquared;
        dimensionArray.recycle();
    }

    /**
     * A dimension becomes a pixel offset, and a fraction is taken of size and rounded, so 10%p of
     * 480 gives 48; an absent value or any other type yields defaultValue.
     */
    static int getDimensionValue(TypedArray a, int index, int size, int defaultValue) {
        TypedValue v = a.peekValue(index);
        int value = defaultValue;
        if (v != null) {
            if (v.type == TypedValue.TYPE_DIMENSION) {
                value = a.getDimensionPixelOffset(index, defaultValue);
            } else if (v.type == TypedValue.TYPE_FRACTION) {
                value = Math.round(a.getFraction(index, size, size, defaultValue));
            }
        }
        return value;
    }
}
