/*
 * On click, passes maxCountText to setMaxCount with a fixed source tag and calls refresh2();
 * nothing happens while countEdit is null.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class VolumeClickListener implements View.OnClickListener {
    final TradeOrderView panel;

    VolumeClickListener(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }

    @Override
    public void onClick(View v) {
        if (panel.countEdit != null) {
            panel.setMaxCount(panel.maxCountText,
                    "SetVolumeByTextViewClick");
            panel.refresh2();
        }
    }
}
