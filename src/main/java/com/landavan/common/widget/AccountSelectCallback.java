/*
 * Receives the outcome of the account-choice dialog that ChangeAccountClickListener opens, and
 * sends each outcome back to the shared QuickLoginManager or to the home page. Picking an item
 * stores its index on the manager and reopens the keypad panel for that account. Cancelling
 * reopens the panel with the index already stored. Confirming leaves the panel hidden and opens
 * page 10090.
 */
package com.landavan.common.widget;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;

class AccountSelectCallback implements AccountDialogCallback {
    final ChangeAccountClickListener parent;
    private final HomePageLayout homePageLayout;

    AccountSelectCallback(ChangeAccountClickListener changeAccountClickListener, HomePageLayout homePageLayout) {
        this.parent = changeAccountClickListener;
        this.homePageLayout = homePageLayout;
    }

    @Override // com.landavan.common.widget.AccountDialogCallback
    public void onItemSelected(int selectedIndex) {
        // The panel already on the home page shows the chosen account.
        this.parent.manager.selectedIndex = selectedIndex;
        this.parent.manager.showQuickLogin(this.homePageLayout, this.parent.manager.selectedIndex);
    }

    @Override // com.landavan.common.widget.AccountDialogCallback
    public void onConfirm() {
        // GoToLoginClientNo is overwritten with the literal "Blank" before the page opens,
        // replacing any account number that showQuickLogin may have stored there.
        QuoteUtils.writeSetting("GoToLoginClientNo", "Blank");
        this.homePageLayout.openPage(10090, true);
    }

    @Override // com.landavan.common.widget.AccountDialogCallback
    public void onCancel() {
        this.parent.manager.showQuickLogin(this.homePageLayout, this.parent.manager.selectedIndex);
    }
}
