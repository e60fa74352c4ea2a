/*
 * Stores the adapter position of each new selection in the owner's selectedIndex, but only when
 * the adapter view is non-null. Clearing the selection changes nothing.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class SelectionChangeListener implements AdapterView.OnItemSelectedListener {

	final TradeFundPanel owner;

	SelectionChangeListener(TradeFundPanel i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void onItemSelected(AdapterView p1, View p2, int p3, long p4) {
		if (p1 != null) {
			owner.selectedIndex = p3;

			int v_funcId = owner.state.pageId;
		}
	}

	@Override
	public void onNothingSelected(AdapterView p1) {

	}
}
