/*
 * Ties the custom keyboard to focus: gaining focus shows it for the view, and losing focus hides
 * it.
 */
package com.landavan.android.simple.tool.keyboard;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final KeyboardController helper;

    FocusChangeListener(KeyboardController keyboardhelper) {
        helper = keyboardhelper;
    }

    public void onFocusChange(View view, boolean flag) {
        if (flag)
            helper.show(view);
        else
            helper.hide();
    }
}
