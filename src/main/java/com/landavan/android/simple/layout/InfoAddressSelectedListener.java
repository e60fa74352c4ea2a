package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner listener of a ServerSettingsView: keeps the selected info address index in leftInset, which
 * onRefreshNewest reads when the settings are applied.
 */
class InfoAddressSelectedListener implements AdapterView.OnItemSelectedListener {
    final ServerSettingsView owner;

    InfoAddressSelectedListener(ServerSettingsView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        owner.leftInset = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
