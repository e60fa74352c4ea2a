/*
 * On confirm, calls onSelect(117) when panel.state.selectedItems is set, otherwise starts a
 * non-quiet LinkRequest(117, 1) for panel.selfRef; cancel does nothing.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.tool.ActionCallback;

class ReloginCallback implements ActionCallback {
    final TradeOrderPanel panel;

    ReloginCallback(TradeOrderPanel tradeOrderPanel) {
        panel = tradeOrderPanel;
    }

    @Override
    public void onConfirm() {
        if (panel.state.selectedItems != null) {
            panel.onSelect(117);
        } else {
            LinkRequest linkrequest = new LinkRequest(117, 1, panel.selfRef);
            linkrequest.quiet = false;
            linkrequest.start();
        }
    }

    @Override
    public void onCancel() {
    }
}
