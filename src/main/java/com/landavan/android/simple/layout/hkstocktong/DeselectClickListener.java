/*
 * On a click it leaves pankou mode and calls onSelect(0) once; clicks while already out of pankou
 * do nothing.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class DeselectClickListener implements View.OnClickListener {
	final TrendPkSdLayout owner;
	
	DeselectClickListener(TrendPkSdLayout o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		if (owner.isPankou) {
			owner.isPankou = false;
			owner.onSelect(0);
		}
	}
}
