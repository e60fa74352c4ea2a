/*
 * Holds one labelled on-screen key: its text, a number parsed from a string, horizontal bounds and
 * a text baseline y. draw paints it on a CanvasPainter, plain or highlighted, where a highlight is
 * a mask bitmap centred in the bounds or, without a mask, a stroked outline.
 */
package com.landavan.android.simple.base;

import android.graphics.Paint;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;

public class KeyButton {
    public String label;
    public int value;
    public PageConfig bounds;
    public int y;
    public boolean highlighted;

    public KeyButton(final String label, final String s, final PageConfig bounds, final int i) {
        this.label = label;
        // A parse failure is swallowed, leaving value at its default 0.
        try {
            this.value = QuoteUtils.parseIntOrDefault(s);
        } catch (Exception ex) {
        }
        this.bounds = bounds;
        this.y = i;
    }

    public void draw(final CanvasPainter canvasPainter, final BitmapHolder mask) {
        // Nothing is drawn without bounds or with an empty label.
        if (this.bounds != null && !QuoteUtils.isEmptyString(this.label)) {
            final int y = this.y;
            canvasPainter.replaceTextSize(AppController.getInstance().dpToPixels(AppController.getInstance().mainFontSize));
            if (this.highlighted) {
                if (mask == null) {
                    canvasPainter.replaceStrokeWidth(0.0f);
                    canvasPainter.setAntiAlias(false);
                    canvasPainter.setColor(3368703);
                    // The outline starts at y 0 and spans the full bounds height, drawn with
                    // stroke width 0 and no anti-aliasing; both settings are restored right after.
                    canvasPainter.strokeRect(this.bounds.left, 0, this.bounds.getWidth(), this.bounds.getHeight());
                    canvasPainter.replaceStrokeWidth(1.0f);
                    canvasPainter.setAntiAlias(true);
                    int color;
                    // Text colour depends on tabCount: from 1500 through 1599 it is -1, otherwise
                    // -986896; the unhighlighted branch repeats this rule.
                    if (AppController.appState.tabCount < 1500 || AppController.appState.tabCount >= 1600) {
                        color = -986896;
                    } else {
                        color = -1;
                    }
                    canvasPainter.setColor(color);
                } else {
                    // Centring example: bounds left 100, width 80 and mask width 40 give x = 100 +
                    // (80 - 40) / 2 = 120.
                    canvasPainter.drawBitmap(mask, this.bounds.left + (this.bounds.getWidth() - mask.getWidth()) / 2, (this.bounds.getHeight() - mask.getHeight()) / 2, 0);
                }
            } else {
                int color2;
                if (AppController.appState.tabCount < 1500 || AppController.appState.tabCount >= 1600) {
                    color2 = -986896;
                } else {
                    color2 = -1;
                }
                canvasPainter.setColor(color2);
            }
            // The label is centred horizontally and drawn on baseline y, the value given to the
            // constructor.
            canvasPainter.drawText(this.label, this.bounds.left + this.bounds.getWidth() / 2, y, Paint.Align.CENTER);
        }
    }

    /**
     * Only x is tested, inclusive at both edges, so any n2 passes; bounds must be non-null or this
     * throws.
     */
    public boolean contains(final int n, final int n2) {
        return n >= this.bounds.left && n <= this.bounds.left + this.bounds.getWidth();
    }
}
