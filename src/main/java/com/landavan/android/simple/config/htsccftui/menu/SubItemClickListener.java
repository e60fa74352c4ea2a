/*
 * Handles a tap on a list-panel row: clears expanded and opens the row's entry with no bounds,
 * which openMenuItem takes as a request to open the page directly.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;

class SubItemClickListener implements View.OnClickListener{
    final private TabMenuView menu;

    SubItemClickListener(TabMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // 点击条目打开详细界面
            menu.expanded = false;
            // 显示条目
            menu.openMenuItem(view.getTag().toString(), null);
        }
    }
}
