/*
 * Moves the pager to the fixed page index this tab was created with, so tab order must match page
 * order.
 */
package com.landavan.hqlevel2.widget.depth;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final LevelTwoPager pager;
    private final int index;

    TabClickListener(LevelTwoPager levelTwoPager, int i) {
        this.pager = levelTwoPager;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        pager.pager.setCurrentItem(this.index);
    }
}
