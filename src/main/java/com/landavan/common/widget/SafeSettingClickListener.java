/*
 * Handles a tap on the account-safety setting link of the quick-login panel. It hides the panel,
 * copies two stored preferences aside, then opens a TimeChoiceDialog whose every outcome reopens
 * the panel through SafeSettingCallback.
 */
package com.landavan.common.widget;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import com.landavan.rtdl.mime.util.TimeChoiceDialog;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

class SafeSettingClickListener implements View.OnClickListener {
    private final HomePageLayout homePageLayout;
    final QuickLoginManager manager;

    SafeSettingClickListener(QuickLoginManager quickLoginManager, HomePageLayout homePageLayout) {
        this.manager = quickLoginManager;
        this.homePageLayout = homePageLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.manager.hideQuickLogin();
        // The preferences helper is created on first use and kept on the manager for later taps.
        if (this.manager.prefUtil == null) {
            this.manager.prefUtil = new SharedPrenfenceUtil(AppController.currentActivity);
        }
        // The current inTime and accountstate values are copied to the *_temporary keys before the
        // dialog opens, so those keys hold the values from before any change made in the dialog.
        this.manager.prefUtil.putStringValue("inTime_temporary", this.manager.prefUtil.getStringValues("inTime"));
        this.manager.prefUtil.putStringValue("accountstate_temporary", this.manager.prefUtil.getStringValues("accountstate"));
        new TimeChoiceDialog(this.homePageLayout.getContext(), new SafeSettingCallback(this, this.homePageLayout)).buildDialog().show();
    }
}
