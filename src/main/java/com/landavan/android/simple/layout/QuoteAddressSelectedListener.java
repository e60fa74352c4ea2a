package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner listener of a ServerSettingsView: keeps the selected quote address index in topMargin, which
 * onRefreshNewest reads when the settings are applied.
 */
class QuoteAddressSelectedListener implements AdapterView.OnItemSelectedListener {
    final ServerSettingsView owner;

    QuoteAddressSelectedListener(ServerSettingsView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        owner.topMargin = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
