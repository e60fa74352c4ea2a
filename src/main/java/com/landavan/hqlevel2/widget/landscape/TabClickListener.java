/*
 * Switches the pager to the page whose index this listener was created with.
 * LandscapePager.onPagerReady attaches one per tab child, passing the child's position.
 */
package com.landavan.hqlevel2.widget.landscape;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    private final int index;
    final LandscapePager pager;

    TabClickListener(LandscapePager pager, int tabIndex) {
        this.pager = pager;
        index = tabIndex;
    }

    @Override
    public void onClick(View v) {
        pager.pager.setCurrentItem(index);
    }
}
