/*
 * Handles the header's full-screen icon by clearing the menu's expanded flag, storing
 * PARAM_NEEDFULLSCREEN_PARAM as "1", and then checking item 50523 through setItemChecked.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class FullScreenClickListener implements View.OnClickListener{
    final private TabMenuView menu;

    FullScreenClickListener(TabMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            menu.expanded = false;
            QuoteUtils.writeSetting("PARAM_NEEDFULLSCREEN_PARAM", "1");
            menu.setItemChecked(50523, true);
        }
    }
}
