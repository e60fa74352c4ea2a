/*
 * On each click it flips the owner between expanded and collapsed by passing the opposite of its
 * current expanded flag.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final KeyIndexTrendView owner;
	
	ToggleClickListener(KeyIndexTrendView o) {
		owner = o;
	}

	@Override
	public void onClick(View v) {
		owner.setExpanded(!owner.expanded);
	}
}
