/*
 * Opens a dropdown of the panel's account grid when the account row is touched, but only when the
 * grid holds more than one entry. The popup takes the panel's content width and the account row's
 * vertical position in the window, gets its list and item layout names, is shown and bound to the
 * account select icon, and then the panel updates that icon. The touch is never consumed.
 */
package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.SpinnerDropdown;

class AccountSpinnerTouchListener implements View.OnTouchListener {
    final TradeOrderView panel;

    AccountSpinnerTouchListener(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A single account leaves nothing to pick, so no popup opens for a grid of length 0 or 1.
        if (panel.accountGrid != null && panel.accountGrid.length > 1
                && panel.accountGrid != null) {
            PageConfig config = new PageConfig(0, 0, 0, 0);
            config.width = panel.getContentWidth();
            // Height is one row plus scaleSize(1) per account, capped at five rows. With rowHeight
            // 40 and scaleSize(1) of 2, eight accounts give 42 * 5 = 210.
            config.height = (panel.rowSize + panel.globals
                    .dpToPixels(1))
                    * Math.min(panel.accountGrid.length, 5);
            config.anchorX = 0;
            config.anchorY = 0;
            int[] location = new int[2];
            // Window coordinates put the popup's top level with the account row; only the y value
            // is used.
            panel.accountRow
                    .getLocationInWindow(location);
            config.top = location[1];
            SpinnerDropdown spinnerdropdown = new SpinnerDropdown(
                    panel,
                    config,
                    936,
                    panel.rowSize,
                    panel.accountGrid,
                    panel.accountIndex,
                    new int[1], 2, 0);
            spinnerdropdown
                    .setListLayoutName("tzt_widgetspinner_listviewlayout_selsjwt");
            spinnerdropdown
                    .setItemLayoutName("tzt_widgetspinner_listitem_selaccount");
            spinnerdropdown.show();
            spinnerdropdown.bindAnchor(panel.accountSelectIcon,
                    "tzt_tradeaccount_sel");
            panel.setAccountIcon(
                    panel.accountSelectIcon, true);
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
