/*
 * Records each item the user picks into the owning settings view's selectedPosition. When that
 * differs from lastPosition, it also sets the spinner to it. Nothing changes when no item is
 * selected.
 */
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
        outer.selectedPosition = position;
        if (outer.spinner != null
                && outer.lastPosition != outer.selectedPosition) {
            outer.spinner.setSelection(outer.selectedPosition);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
