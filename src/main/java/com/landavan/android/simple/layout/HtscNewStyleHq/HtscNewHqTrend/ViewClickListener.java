/*
 * Click handler that ignores which view was clicked and always checks item 10090 on the owner.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final HqTrendLayout owner;

    ViewClickListener(HqTrendLayout layout) {
        owner = layout;
    }

    @Override
    public void onClick(View view) {
        owner.setItemChecked(10090, true);
    }
}
