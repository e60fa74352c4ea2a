package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;
import android.widget.AdapterView;

/** Listener for account spinner selection changes — triggers available quantity query. */
class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FundSplitMerge owner;

    AccountSpinnerListener(FundSplitMerge owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View v, int pos, long id) {
        if (adapterView == null) return;
        // Trigger available quantity query when account selection changes
        owner.updateField(owner.findViewWithTag("fundpanhou_fenchai_cancount"), 1, "");
        owner.updateField(owner.findViewWithTag("fundpanhou_hebing_cancount"), 1, "");
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
}
