/*
 * Runnable that sets one embedded web view to the width of its bounds view, then asks the owner to
 * recompute its preview size. The show flag picks which view: true for the F10 view, false for the
 * bottom view.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.widget.LinearLayout;

class LayoutParamsTask implements Runnable {
    final HqTrendLayout owner;
    private final boolean bShow;

    LayoutParamsTask(HqTrendLayout layout, boolean show) {
        owner = layout;
        bShow = show;
    }

    @Override
    public void run() {
        if (bShow) {
            if (owner.f10WebView != null) {
                // -2 is WRAP_CONTENT, so only the width is pinned to the bounds view and the
                // height follows the content.
                owner.f10WebView.setLayoutParams(new LinearLayout.LayoutParams(owner.f10Bounds.getWidth(), -2));
            }
        } else if (owner.bottomPankouView != null) {
            owner.bottomPankouView.setLayoutParams(new LinearLayout.LayoutParams(owner.bellowBounds.getWidth(), -2));
        }
        // This runs in both branches, even when the chosen view is null.
        owner.updatePreviewSize();
    }
}
