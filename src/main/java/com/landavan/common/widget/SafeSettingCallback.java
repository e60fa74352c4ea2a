/*
 * Receives the outcome of the time-choice dialog that SafeSettingClickListener opens. Confirm,
 * dismiss and cancel all do the same thing: reopen the quick-login panel through the shared
 * manager with its stored selectedIndex. That index is applied to the freshly reloaded account
 * list, and -1 falls back to the current bound account.
 */
package com.landavan.common.widget;

import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;

class SafeSettingCallback implements CommonDialogCallback {
    final SafeSettingClickListener parent;
    private final HomePageLayout homePageLayout;

    SafeSettingCallback(SafeSettingClickListener safeSettingClickListener, HomePageLayout homePageLayout) {
        this.parent = safeSettingClickListener;
        this.homePageLayout = homePageLayout;
    }

    @Override // com.landavan.common.widget.CommonDialogCallback
    public void onConfirm() {
        this.parent.manager.showQuickLogin(this.homePageLayout, this.parent.manager.selectedIndex);
    }

    @Override // com.landavan.common.widget.CommonDialogCallback
    public void onDismiss() {
        this.parent.manager.showQuickLogin(this.homePageLayout, this.parent.manager.selectedIndex);
    }

    @Override // com.landavan.common.widget.CommonDialogCallback
    public void onCancel() {
        this.parent.manager.showQuickLogin(this.homePageLayout, this.parent.manager.selectedIndex);
    }
}
