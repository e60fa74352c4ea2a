/*
 * Describes one key: its position and size, the codes it sends, its label, text, icons and toggle
 * state. All of these are read from a layout XML element through attribute indexes in
 * Styleable.keyDimensions and Styleable.keyAttributes. KeyboardLayout creates keys row by row, and
 * the row supplies the default size, gap and edge flags. At touch time the layout uses
 * squaredDistance to build its proximity grid, isInside tests a hit, and toggle, release and
 * getCurrentState drive the drawable state.
 */
package com.landavan.android.simple.tool.keyboard;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.Xml;

import com.landavan.Styleable;
import com.landavan.android.simple.tool.Logger;

import java.util.StringTokenizer;

/**
 * 键
 */
public class Key {
    private KeyboardLayout keyboard;

    public int[] codes;

    public CharSequence label;

    public CharSequence hint;

    public int x;
    public int y;
    public int textSize;
    public int textColor;
    public int width;
    public int height;
    public int gap;
    public int edgeFlags;

    public boolean pressed;

    public boolean on;

    public CharSequence text;

    public boolean sticky;

    public int popupResId;

    public boolean repeatable;

    private static final int[] CHECKED_STATES = { android.R.attr.state_checkable, android.R.attr.state_checked };

    private static final int[] PRESSED_CHECKED_STATES = { android.R.attr.state_pressed, android.R.attr.state_checkable,
            android.R.attr.state_checked };

    private static final int[] CHECKABLE_STATES = { android.R.attr.state_checkable };

    private static final int[] PRESSED_CHECKABLE_STATES = { android.R.attr.state_pressed, android.R.attr.state_checkable };

    private static final int[] EMPTY_STATE = new int[] {};

    private static final int[] PRESSED_STATE = new int[] { android.R.attr.state_pressed };

    /**
     * The on flag outranks sticky, which outranks plain pressed, so a pressed key that is on
     * reports pressed, checkable and checked.
     */
    public int[] getCurrentState() {
        int[] states = EMPTY_STATE;
        if (on) {
            states = pressed ? PRESSED_CHECKED_STATES : CHECKED_STATES;
        } else if (sticky) {
            states = pressed ? PRESSED_CHECKABLE_STATES : CHECKABLE_STATES;
        } else if (pressed) {
            states = PRESSED_STATE;
        }
        return states;
    }

    public boolean checkable;

    public Drawable icon;

    public Drawable iconPreview;

    public Drawable popupIcon;

    public Key(Row parent) {
        this.keyboard = parent.keyboard;
        this.height = parent.defaultHeight;
        this.width = parent.defaultWidth;
        this.gap = parent.defaultHorizontalGap;
        this.edgeFlags = parent.rowEdgeFlags;
    }

    /**
     * A fractional width or gap is taken of the screen's short side, and a fractional height of
     * the long side; missing values keep the row defaults.
     */
    public Key(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        this(parent);
        this.x = x;
        this.y = y;

        TypedArray dimensionArray = res.obtainAttributes(Xml.asAttributeSet(parser), Styleable.keyDimensions);
        this.width = KeyboardLayout.getDimensionValue(dimensionArray, 0, keyboard.shortSide, parent.defaultWidth);
        this.height = KeyboardLayout.getDimensionValue(dimensionArray, 1, keyboard.longSide, parent.defaultHeight);
        this.gap = KeyboardLayout.getDimensionValue(dimensionArray, 2, keyboard.shortSide, parent.defaultHorizontalGap);
        dimensionArray.recycle();

        TypedArray keySettingArray = res.obtainAttributes(Xml.asAttributeSet(parser), Styleable.keyAttributes);

        // The stored x is the key's left edge after its own leading gap, while KeyboardLayout
        // advances its running x by gap plus width.
        this.x += gap;

        TypedValue codesTpyedValue = new TypedValue();
        keySettingArray.getValue(1, codesTpyedValue);
        // Codes may be a single integer or a comma separated string; if neither is given, the
        // first character of the key's text is used further down.
        if (codesTpyedValue.type == TypedValue.TYPE_INT_DEC || codesTpyedValue.type == TypedValue.TYPE_INT_HEX) {
            codes = new int[] { codesTpyedValue.data };
        } else if (codesTpyedValue.type == TypedValue.TYPE_STRING) {
            codes = parseCodes(codesTpyedValue.string.toString());
        }

        icon = keySettingArray.getDrawable(8);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }

        label = keySettingArray.getText(3);

        popupResId = keySettingArray.getResourceId(2, 0);

        this.checkable = keySettingArray.getBoolean(7, false);

        this.repeatable = keySettingArray.getBoolean(5, false);

        this.sticky = keySettingArray.getBoolean(6, false);

        this.edgeFlags = keySettingArray.getInt(4, 0);
        // Row edge flags are merged in, so a key on a row marked as an edge also counts as an edge
        // key.
        this.edgeFlags |= parent.rowEdgeFlags;

        iconPreview = keySettingArray.getDrawable(11);
        if (iconPreview != null) {
            iconPreview.setBounds(0, 0, iconPreview.getIntrinsicWidth(), iconPreview.getIntrinsicHeight());
        }

        popupIcon = keySettingArray.getDrawable(12);

        text = keySettingArray.getText(10);
        textSize = keySettingArray.getDimensionPixelSize(13, 0);
        textColor = keySettingArray.getColor(14, 0);
        hint = keySettingArray.getText(9);

        if (codes == null && !TextUtils.isEmpty(text)) {
            codes = new int[] { text.charAt(0) };
        }

        keySettingArray.recycle();
    }

    public void toggle() {
        pressed = !pressed;
    }

    /**
     * Flips pressed back and, for sticky keys released over the key, also flips the on state.
     */
    public void release(boolean inside) {
        pressed = !pressed;
        if (sticky && inside)
            on = on ? false : true;
    }

    /**
     * The array is sized by counting commas after the first character. A token that fails to parse
     * is logged and leaves 0 in its slot, because index has already advanced; "97,x,99" gives {97,
     * 0, 99}.
     */
    int[] parseCodes(String codesStr) {
        int length = 0;
        if (codesStr.length() > 0) {
            length = 1;
            int pos = 0;
            int lastPos = 0;
            while ((pos = codesStr.indexOf(",", lastPos + 1)) > 0) {
                length++;
                lastPos = pos;
            }
        }
        int[] codes = new int[length];
        StringTokenizer st = new StringTokenizer(codesStr, ",");
        int index = 0;
        while (st.hasMoreTokens()) {
            String keyCodeString = st.nextToken();
            try {
                codes[index++] = Integer.parseInt(keyCodeString);
            } catch (NumberFormatException e) {
                Logger.log("Keyboard", "Error parsing keycodes " + codesStr);
            }
        }
        return codes;
    }

    /**
     * Bits 1, 2, 4 and 8 mark left, right, top and bottom edges, and an edge key also accepts
     * touches beyond that edge; a left-edge key at x 0 with width 50 accepts x -5.
     */
    public boolean isInside(int x, int y) {
        boolean leftEdge = (edgeFlags & 1) > 0;
        boolean rightEdge = (edgeFlags & 2) > 0;
        boolean topEdge = (edgeFlags & 4) > 0;
        boolean bottomEdge = (edgeFlags & 8) > 0;
        if ((x >= this.x || (leftEdge && x <= this.x + this.width))
                && (x < this.x + this.width || (rightEdge && x >= this.x))
                && (y >= this.y || (topEdge && y <= this.y + this.height))
                && (y < this.y + this.height || (bottomEdge && y >= this.y))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Squared distance from the key's centre, which avoids a square root; a key at x 10 with width
     * 40 has its centre at 30.
     */
    public int squaredDistance(int x, int y) {
        int xDist = this.x + width / 2 - x;
        int yDist = this.y + height / 2 - y;
        return xDist * xDist + yDist * yDist;
    }
}
