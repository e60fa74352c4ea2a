package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner listener of a ServerSettingsView: keeps the selected info port index in rightInset, which
 * onRefreshNewest reads when the settings are applied.
 */
class InfoPortSelectedListener implements AdapterView.OnItemSelectedListener {
    final ServerSettingsView owner;

    InfoPortSelectedListener(ServerSettingsView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        owner.rightInset = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
