/*
 * Handles a click on a top-level tab. It clears expanded and restyles the tabs in tabLayout so
 * only the clicked one is highlighted. It then scrolls the second-level strip back to its start
 * and rebuilds that strip for the clicked tab's id.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

class TabClickListener implements View.OnClickListener{
    final private TabMenuView menu;

    TabClickListener(TabMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            menu.expanded = false;

            // 为选中的TAB的字体加下划线
            for (int i = 0; i < menu.tabLayout.getChildCount(); i++) {
                if (menu.tabLayout.getChildAt(i) instanceof TextView) {
                    TextView tab = (TextView) menu.tabLayout.getChildAt(i);

                    // The separator ImageViews that loadTabs places after each tab fail the
                    // TextView check above, so only tabs are restyled.
                    if (tab != null && tab != (TextView) view) {
                        tab.setTextColor(menu.textColorNormal);
                        tab.getPaint().setFlags(
                                Paint.DEV_KERN_TEXT_FLAG
                                        | Paint.ANTI_ALIAS_FLAG);
                        tab.setBackgroundColor(menu.bgNormal);
                    } else if (tab != null && tab == (TextView) view) {
                        tab.setTextColor(menu.textColorSelected);
                        tab.getPaint().setFlags(
                                Paint.UNDERLINE_TEXT_FLAG);
                        tab.setBackgroundColor(menu.bgSelected);
                    }
                }
            }

            // 显示具体的内层
            // 滚动到原点
            menu.reportScroll.scrollTo(0, 0);
            // Index 0 makes showSubTabs select and open the first second-level tab, or the tab's
            // own entry when it has none.
            menu.showSubTabs(0, view.getTag().toString());

        }
    }
}
