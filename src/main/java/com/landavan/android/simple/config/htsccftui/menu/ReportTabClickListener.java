/*
 * Handles a click on a second-level tab in the menu's horizontal strip. It restyles every tab in
 * reportLayout so only the clicked one shows the selected colour, underline and background, then
 * opens the clicked entry inside the bounds captured when the listener was made.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;

class ReportTabClickListener implements View.OnClickListener{
    final private TabMenuView menu;
    /**
     * The content-area size that showSubTabs computed below the strip, kept so every tab in the
     * strip opens at the same bounds.
     */
    private final PageConfig bounds;

    ReportTabClickListener(TabMenuView menu, PageConfig pageConfig) {
        this.menu = menu;
        bounds = pageConfig;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // 为选中的TAB的字体加下划线
            for (int j = 0; j < menu.reportLayout
                    .getChildCount(); j++) {
                if (menu.reportLayout.getChildAt(j) instanceof TextView) {
                    TextView childTab = (TextView) menu.reportLayout
                            .getChildAt(j);
                    // Children are compared with the clicked view by reference. showSubTabs adds
                    // only TextViews to the strip, so every child falls into one of the two
                    // branches.
                    if (childTab != null
                            && childTab != (TextView) view) {
                        childTab.setTextColor(menu.textColorNormal);
                        childTab.getPaint().setFlags(
                                Paint.DEV_KERN_TEXT_FLAG
                                        | Paint.ANTI_ALIAS_FLAG);
                        childTab.setBackgroundResource(
                                QuoteUtils.getDrawableId(
                                        menu.getContext(),
                                        "tztreporttablechildbg"));
                    } else if (childTab != null
                            && childTab == (TextView) view) {
                        // Setting expanded before openMenuItem makes it keep the current content
                        // page and only pass it the new action. The exception is an entry with
                        // children of its own, for which a list panel is built instead.
                        childTab.setTextColor(menu.textColorSelected);
                        childTab.getPaint().setFlags(
                                Paint.UNDERLINE_TEXT_FLAG);
                        childTab.setBackgroundResource(
                                QuoteUtils.getDrawableId(
                                        menu.getContext(),
                                        "tztreporttablechildbgsel"));

                        // 设置展开状态
                        menu.expanded = true;
                        // 显示条目
                        menu.openMenuItem(
                                childTab.getTag().toString(), bounds);
                    }
                }

            }

        }
    }
}
