package com.landavan.android.simple.layout;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Selects a tab of WebPageView2's tab bar: the tab index is in the view tag, the chosen tab gets
 * the selected look and its URL (field 2 of the tab entry) is loaded.
 */
class TabClickListener4 implements View.OnClickListener {
    final WebPageView2 owner;
    private final BitmapDrawable normalDrawable;
    private final BitmapDrawable selectedDrawable;

    TabClickListener4(WebPageView2 owner, BitmapDrawable normalDrawable, BitmapDrawable selectedDrawable) {
        this.owner = owner;
        this.normalDrawable = normalDrawable;
        this.selectedDrawable = selectedDrawable;
    }

    @Override
    public void onClick(View view) {
        int index = ((Integer) view.getTag()).intValue();
        ViewGroup bar = (ViewGroup) view.getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView tab = (TextView) bar.getChildAt(i);
            boolean selected = tab == view;
            // Same colours as buildTabBar: 0xFF00316B for the selected tab, white otherwise.
            tab.setTextColor(selected ? -16764565 : -1);
            tab.setBackgroundDrawable(selected ? selectedDrawable : normalDrawable);
        }
        if (index == owner.tabIndex) {
            return;
        }
        owner.tabIndex = index;
        owner.loadPage(owner.state.tabItems[index][2]);
    }
}
