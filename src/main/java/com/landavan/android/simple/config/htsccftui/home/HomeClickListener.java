/*
 * Forwards a click on any view to the layout by checking item 65012, whatever view was clicked.
 */
package com.landavan.android.simple.config.htsccftui.home;

import android.view.View;

/**
 * HomePageLayout 的 View.OnClickListener 子类。
 */
class HomeClickListener implements View.OnClickListener {
    final HomePageLayout activity;

    HomeClickListener(HomePageLayout layout) {
        activity = layout;
    }

    @Override
    public void onClick(View v) {
        activity.setItemChecked(65012, true);
    }
}
