package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final ListSettingView outer;

    SpinnerSelectionListener(ListSettingView outer) {
        this.outer = outer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        outer.selectedIndex = position;
        if (outer.spinner != null
                && outer.lastIndex != outer.selectedIndex) {
            outer.spinner.setSelection(outer.selectedIndex);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
