package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;

/**
 * Click on one of the bar's buttons: closes the popup and hands the button to the bar's callback.
 */
class ButtonItemClickListener implements View.OnClickListener {

    final ButtonPopupBar buttonBar;

    ButtonItemClickListener(ButtonPopupBar buttonBar) {
        this.buttonBar = buttonBar;
    }

    @Override
    public void onClick(View view) {
        if (buttonBar.popupWindow != null) {
            buttonBar.popupWindow.dismiss();
        }
        if (buttonBar.callback != null) {
            buttonBar.callback.onClicked(view);
        }
    }
}
