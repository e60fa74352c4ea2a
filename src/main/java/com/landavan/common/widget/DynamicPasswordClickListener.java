/*
 * Hides the quick-login panel, which clears typed digits, then opens page 10090 on the home
 * layout. Unlike AccountSelectCallback.onConfirm, it writes no GoToLoginClientNo setting before
 * opening the page.
 */
package com.landavan.common.widget;

import android.view.View;

import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;

class DynamicPasswordClickListener implements View.OnClickListener {
    private final HomePageLayout homePageLayout;
    final QuickLoginManager manager;

    DynamicPasswordClickListener(QuickLoginManager quickLoginManager, HomePageLayout homePageLayout) {
        this.manager = quickLoginManager;
        this.homePageLayout = homePageLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.manager.hideQuickLogin();
        this.homePageLayout.openPage(10090, true);
    }
}
