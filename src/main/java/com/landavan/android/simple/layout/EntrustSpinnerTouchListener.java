/*
 * On touch, rebuilds the entrust mode list for panel.marketCode and, when a list results, opens it
 * in a dropdown placed one row below the tab group and bound to the entrust icon.
 * entrustPickPending is set on every touch, before the rebuild, whether or not the dropdown opens.
 * The touch is never consumed.
 */
package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.SpinnerDropdown;

class EntrustSpinnerTouchListener implements View.OnTouchListener {
    final TradeOrderView panel;

    EntrustSpinnerTouchListener(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        panel.entrustPickPending = true;
        // This can leave entrustModes null, in which case no dropdown is built.
        panel.updateEntrustModes(panel.marketCode);
        if (panel.entrustModes != null) {
            PageConfig config = new PageConfig(0, 0, 0, 0);
            config.left = panel.panelWidth - panel.pixelPadding;
            config.anchorX = panel.pixelPadding;
            config.anchorY = panel.pixelPadding;
            int[] codeLocation = new int[2];
            panel.stockCodeRow.getLocationInWindow(codeLocation);
            int[] rowLocation = new int[2];
            panel.tabGroup
                    .getLocationInWindow(rowLocation);

            // The popup starts one row below the tab group's top, in window coordinates.
            config.top = rowLocation[1] + panel.rowSize;
            // The smaller of the room left below the code row and one row plus dpToPixels(1) per
            // mode, for up to five modes; with rowSize 40, dpToPixels(1) of 2, three modes,
            // content height 800, top 300 and code row at 100, min(800 - 200, 42 * 3) gives 126.
            config.width = Math
                    .min(
                            panel.getContentHeight()
                                    - (config.top - codeLocation[1]),
                            (panel.rowSize + panel.globals
                                    .dpToPixels(1))
                                    * Math.min(
                                    panel.entrustModes.length, 5));

            SpinnerDropdown spinnerdropdown = new SpinnerDropdown(
                    panel,
                    config,
                    936,
                    panel.rowSize,
                    panel.entrustModes,
                    panel.entrustModeIndex,
                    new int[1], 2, 0);
            spinnerdropdown
                    .setListLayoutName("tzt_widgetspinner_listviewlayout_selsjwt");
            spinnerdropdown
                    .setItemLayoutName("tzt_widgetspinner_listitem");
            spinnerdropdown.show();
            spinnerdropdown.bindAnchor(panel.entrustIcon,
                    "tzt_jyaccount_sjwtsel");
            panel.setEntrustIcon(
                    panel.entrustIcon, true);
        }
        // Returning false leaves the touch to the view's normal handling.
        return false;
    }
}
