/*
 * Reads the clicked view's tag as a String code, wraps it in a KeyButton with an empty first
 * argument and a default PageConfig, passes it to onCommand and hides the keyboard.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;

class TagClickListener implements View.OnClickListener {
    final TradeOrderView panel;

    TagClickListener(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // The tag must be a String or null; any other type makes this cast throw.
            String sTagCode = (String) v.getTag();
            KeyButton keyButton = new KeyButton("", sTagCode,
                    new PageConfig(), 0);
            panel.onCommand(keyButton);
            panel.globals.hideKeyboard();
        }
    }
}
