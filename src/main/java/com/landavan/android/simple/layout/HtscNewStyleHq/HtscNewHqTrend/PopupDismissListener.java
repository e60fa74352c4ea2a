/*
 * Clears the owner's techCyclePopup reference once the popup is dismissed, so the layout no longer
 * holds the closed window.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final HqTrendLayout owner;
    PopupDismissListener(HqTrendLayout owner) { this.owner = owner; }
    @Override
    public void onDismiss() {
        owner.techCyclePopup = null;
    }
}
