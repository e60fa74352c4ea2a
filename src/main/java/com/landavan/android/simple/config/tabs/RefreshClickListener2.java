package com.landavan.android.simple.config.tabs;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final HomeSettingsView panel;

    RefreshClickListener2(HomeSettingsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // The back icon: every click leaves the panel, and the clicked view is not checked.
        this.panel.onBack();
    }
}
