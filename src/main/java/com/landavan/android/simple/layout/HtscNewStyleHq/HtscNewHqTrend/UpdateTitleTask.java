/*
 * Runnable that copies a fixed set of title values onto the owner's title views: the center text,
 * an optional right badge with a background, and the bottom text with its color.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.QuoteUtils;

class UpdateTitleTask implements Runnable {
    final HqTrendLayout owner;
    private final String title1;
    private final String title2;
    private final int t2Bg;
    private final int t3color;
    private final String title3;

    UpdateTitleTask(HqTrendLayout layout, String title1, String title2, int title2Bg, int title3Color, String title3) {
        owner = layout;
        this.title1 = title1;
        this.title2 = title2;
        t2Bg = title2Bg;
        t3color = title3Color;
        this.title3 = title3;
    }

    @Override
    public void run() {
        // Only centerTitle and rightTitle are null-checked; bottomTitle is updated inside the same
        // guard.
        if (owner.centerTitle != null && owner.rightTitle != null) {
            owner.centerTitle.setText(title1);
            // An empty title2 hides the right view (8 is GONE). Otherwise the view is shown (0 is
            // VISIBLE) with the given text and background resource.
            if (QuoteUtils.isEmptyString(title2)) {
                owner.rightTitle.setVisibility(8);
            } else {
                owner.rightTitle.setText(title2);
                owner.rightTitle.setVisibility(0);
                owner.rightTitle.setBackgroundResource(t2Bg);
            }
            owner.bottomTitle.setTextColor(t3color);
            owner.bottomTitle.setText(title3);
        }
    }
}
