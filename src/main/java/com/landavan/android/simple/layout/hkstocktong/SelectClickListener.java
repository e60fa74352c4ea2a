/*
 * On a click it enters pankou mode and calls onSelect(0) once; clicks while already in pankou do
 * nothing.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
	final TrendPkSdLayout owner;
	
	SelectClickListener(TrendPkSdLayout o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		if (!owner.isPankou) {
			owner.isPankou = true;
			owner.onSelect(0);
		}
	}
}
