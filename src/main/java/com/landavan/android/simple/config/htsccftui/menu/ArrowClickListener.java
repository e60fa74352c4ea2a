/*
 * Toggles the index bar above a menu page's content and rebuilds the content page at the height
 * left over. The handler reads and changes the shared fields of the TabMenuView it was built with.
 * It writes the selected entry's settings, flips the arrow glyph and the bar's visibility, then
 * swaps the page in contentContainer for a new one created at the resized bounds.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;

class ArrowClickListener implements View.OnClickListener{
    final private TabMenuView menu;

    ArrowClickListener(TabMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // Acts only when the content is a form page rather than the list panel that buildItemPanel
        // puts there, and an entry has been opened; otherwise the click does nothing.
        if (menu.contentView instanceof FormBase && menu.selectedItem != null) {
            menu.cancelTimer();// 关闭刷新Timer。

            // 设置SORT INFO
            QuoteUtils.writeSetting("PARAM_SORT", menu.selectedItem.sort);
            QuoteUtils.writeSetting("PARAM_TITLE", menu.selectedItem.title);
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", menu.selectedItem.action);

            // These are the same setting writes openMenuItem makes, done again so the page created
            // below is built after they hold the selected entry's values.
            menu.applyInfoParam(menu.selectedItem.action, menu.selectedItem.info);

            // 获得打开条目所在的界面格式
            int pageCode = QuoteUtils.parseIntOrDefault(menu.selectedItem.action);
            // 20196及已知类型使用1208界面，其余使用1505界面
            if (!(pageCode == 20196 || AppController.isRequestRange20640(pageCode))) {
                pageCode = 1505;
            } else {
                pageCode = 1208;
            }
            PageConfig pageConfig = ((FormBase) menu.contentView).layoutInfo;
            PageConfig pageConfig2 = null;
            // ▲ means the bar is showing, which is how createContentContainer starts the arrow.
            // Hiding the bar gives its height to the content, so a page of height h becomes h +
            // subMenuHeight; showing it takes that height back.
            if (menu.arrowButton.getText().equals("\u25B2")) { // 隐藏指数栏，内容区变高
                menu.arrowButton.setText("\u25BC");
                menu.subMenuView.setVisibility(View.GONE);
                // The hidden bar's timer is stopped; showing it again below calls onRefreshNewest
                // to reload it.
                menu.subMenuView.cancelTimer();

                pageConfig2 = new PageConfig(pageConfig.left,
                        pageConfig.top,
                        pageConfig.width,
                        pageConfig.height + menu.subMenuHeight);

            } else {

                menu.arrowButton.setText("\u25B2");
                menu.subMenuView.setVisibility(View.VISIBLE);
                menu.subMenuView.onRefreshNewest();

                pageConfig2 = new PageConfig(pageConfig.left,
                        pageConfig.top,
                        pageConfig.width,
                        pageConfig.height - menu.subMenuHeight);
            }

            // The old page and the arrow are removed and added back in that order, so the arrow
            // draws on top of the new page in the RelativeLayout.
            menu.contentContainer.removeView(menu.contentView);
            menu.contentContainer.removeView(menu.arrowButton);

            menu.contentView = AppController.appState.createView(AppController.currentActivity,
                    AppController.getInstance().toViewGroup(menu.hostView), pageCode, pageConfig2, false, false);
            // When appState creates no page, the host's actionHelper builds it; only a page from
            // appState is asked for data here.
            if (menu.contentView == null) {
                menu.contentView = AppController.getInstance().toViewGroup(menu.hostView).actionHelper.createPageView(AppController.currentActivity,
                        AppController.getInstance().toViewGroup(menu.hostView), pageCode, pageConfig2, false, false);
            } else {
                ((FormEvents) menu.contentView).requestData(false);
            }

            menu.contentContainer.setLayoutParams(new LinearLayout.LayoutParams(pageConfig2.getWidth(), pageConfig2.getHeight()));
            menu.contentContainer.addView(menu.contentView);
            menu.contentContainer.addView(menu.arrowButton);
        }
    }
}
