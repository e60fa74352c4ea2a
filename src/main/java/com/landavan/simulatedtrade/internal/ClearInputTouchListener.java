/*
 * On touch, clears the stock code field and all dependent inputs, unless the field is unfocused
 * and holds more than six characters.
 */
package com.landavan.simulatedtrade.internal;

import android.view.MotionEvent;
import android.view.View;

class ClearInputTouchListener implements View.OnTouchListener {
    final JyBuyOrSellView outer;

    ClearInputTouchListener(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 未获焦且代码超过6位时保持原样
        if (outer.codeEdit.hasFocus() || outer.codeEdit.getText().toString().length() <= 6) {
            outer.setEditText(outer.codeEdit, "");
            outer.clearAll();
        }
        // The touch is always consumed.
        return true;
    }
}
