/*
 * Creates a typeface for a named family in normal style and falls back to Typeface.DEFAULT if
 * creation returns null.
 */
package com.landavan.android.simple.tool;

import android.graphics.Typeface;

public class FontHelper {
    Typeface typeface = null;
    static int fontStyle = Typeface.BOLD;

    public FontHelper() {
        typeface = Typeface.create("宋体", Typeface.NORMAL);
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
    }
}
