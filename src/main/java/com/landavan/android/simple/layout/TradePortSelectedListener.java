package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner listener of a ServerSettingsView: keeps the selected trade port index in minHeight, which
 * onRefreshNewest reads when the settings are applied.
 */
class TradePortSelectedListener implements AdapterView.OnItemSelectedListener {
    final ServerSettingsView owner;

    TradePortSelectedListener(ServerSettingsView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        owner.minHeight = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
