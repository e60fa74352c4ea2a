/*
 * Text view that reports itself focused at all times, so behaviour TextView reserves for focused
 * views, such as the marquee scroll of single-line ellipsized text, keeps running while another
 * view actually holds focus.
 */
package com.landavan.android.simple.layout.teleconference.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueTextView extends TextView {
    public MarqueTextView(Context context) {
        super(context);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged( boolean focused, int direction, Rect previouslyFocusedRect ) {
        // Focus changes are ignored; the view always reports itself as focused.
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
