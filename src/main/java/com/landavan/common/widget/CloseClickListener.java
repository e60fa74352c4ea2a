/*
 * Closes the quick-login panel on tap; hideQuickLogin also wipes any digits typed so far.
 */
package com.landavan.common.widget;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final QuickLoginManager manager;

    CloseClickListener(QuickLoginManager quickLoginManager) {
        this.manager = quickLoginManager;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.manager.hideQuickLogin();
    }
}
