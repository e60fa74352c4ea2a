/*
 * Sends each tab click to the owning bar's onTabClicked, which reads the tab's code from its tag.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class TabClickListener2 implements View.OnClickListener {
    private final HqTopTabBar owner;

    TabClickListener2(HqTopTabBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onTabClicked(v);
    }
}
