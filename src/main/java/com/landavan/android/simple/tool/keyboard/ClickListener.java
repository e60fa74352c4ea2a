/*
 * On each click, asks the controller to show the custom keyboard for the clicked view, which also
 * hides the system input method.
 */
package com.landavan.android.simple.tool.keyboard;

import android.view.View;

class ClickListener implements View.OnClickListener {
    final KeyboardController helper;

    ClickListener(KeyboardController keyboardhelper) {
        this.helper = keyboardhelper;
    }

    public void onClick(View view) {
        helper.show(view);
    }
}
