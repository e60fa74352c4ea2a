/*
 * Handles a tap on the change-account control of the quick-login panel. The panel is hidden first,
 * which also clears typed digits. Then the account dialog opens over the manager's accountList,
 * which showQuickLogin has already loaded, with an AccountSelectCallback that decides whether the
 * panel comes back.
 */
package com.landavan.common.widget;

import android.view.View;

import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;

class ChangeAccountClickListener implements View.OnClickListener {
    private final HomePageLayout homePageLayout;
    final QuickLoginManager manager;

    ChangeAccountClickListener(QuickLoginManager quickLoginManager, HomePageLayout homePageLayout) {
        this.manager = quickLoginManager;
        this.homePageLayout = homePageLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.manager.hideQuickLogin();
        ChangeAccountDialog.showAccountDialog(this.homePageLayout.getContext(), this.manager.accountList, new AccountSelectCallback(this, this.homePageLayout));
    }
}
