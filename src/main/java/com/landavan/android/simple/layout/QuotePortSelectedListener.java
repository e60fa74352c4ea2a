package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner listener of a ServerSettingsView: keeps the selected quote port index in pageHeight, which
 * onRefreshNewest reads when the settings are applied.
 */
class QuotePortSelectedListener implements AdapterView.OnItemSelectedListener {
    final ServerSettingsView owner;

    QuotePortSelectedListener(ServerSettingsView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        owner.pageHeight = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
