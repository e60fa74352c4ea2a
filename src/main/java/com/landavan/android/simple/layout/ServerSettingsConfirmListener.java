package com.landavan.android.simple.layout;

import android.view.View;

/**
 * Confirm button of a ServerSettingsView: applies the chosen addresses and ports.
 */
class ServerSettingsConfirmListener implements View.OnClickListener {
    final ServerSettingsView owner;

    ServerSettingsConfirmListener(ServerSettingsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onRefreshNewest();
    }
}
