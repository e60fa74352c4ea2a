package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner listener of a ServerSettingsView: keeps the selected trade address index in bottomMargin, which
 * onRefreshNewest reads when the settings are applied.
 */
class TradeAddressSelectedListener implements AdapterView.OnItemSelectedListener {
    final ServerSettingsView owner;

    TradeAddressSelectedListener(ServerSettingsView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        owner.bottomMargin = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
