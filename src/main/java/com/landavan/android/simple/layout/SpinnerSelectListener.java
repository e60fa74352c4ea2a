/*
 * Spinner listener that stores the picked position in the owner's selectedPosition. When a spinner
 * exists and that position differs from lastPosition, it also sets the spinner to that position.
 * An empty selection changes nothing.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final ListSettingView owner;
	SpinnerSelectListener(ListSettingView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		owner.selectedPosition = arg2;
		if (owner.spinner != null) {
			if (owner.selectedPosition != owner.lastPosition) {
				owner.spinner.setSelection(owner.selectedPosition);
			}
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView arg0) {
	}
}
