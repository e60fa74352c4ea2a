/*
 * On click, clears the panel's viewPager so the next updateStock rebuilds the layout, then calls
 * setItemChecked(10090, true).
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final SmallHqView panel;

    ReloadClickListener(SmallHqView pnaelSwitch) {
        this.panel = pnaelSwitch;
    }

    @Override
    public void onClick(View view) {
        panel.viewPager = null;
        panel.setItemChecked(10090, true);
    }
}
