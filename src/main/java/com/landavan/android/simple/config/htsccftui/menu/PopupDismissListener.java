/*
 * Click listener that ButtonPopupBar puts on its own background. A click dismisses the bar's popup
 * window if one has been set.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

    final ButtonPopupBar buttonBar;

    PopupDismissListener(ButtonPopupBar buttonBar) {
        this.buttonBar = buttonBar;
    }

    @Override
    public void onClick(View arg0) {
        if (buttonBar.popupWindow != null) {
            buttonBar.popupWindow.dismiss();
        }
    }
}
