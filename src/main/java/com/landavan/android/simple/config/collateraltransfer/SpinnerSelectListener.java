package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reacts to a direction choice by storing position plus one on the page and rerunning the code
 * lookup, which sends 429 for direction 1 and 428 for direction 2.
 */
class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final CollateralTransferPage owner;
	
	SpinnerSelectListener(CollateralTransferPage page) {
		this.owner = page;
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		if (adapterView != null) {
		    this.owner.direction = position + 1;

		    this.owner.applyFieldAction(this.owner.findViewWithTag("tzttraderzrq_danbaohuazhuan_code"), 1, "");
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
