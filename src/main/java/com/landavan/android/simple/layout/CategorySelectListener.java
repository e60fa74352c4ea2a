/*
 * Copies column 1 of the chosen SanbanQueryView.categories row into sanbanType, and a position
 * outside the array leaves the previous type. Example: position 2 sets OS.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class CategorySelectListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final SanbanQueryView outer;

	CategorySelectListener(SanbanQueryView sanbanQueryView) {
		super();
		this.outer = sanbanQueryView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < this.outer.categories.length && position >= 0) {
			this.outer.sanbanType = this.outer.categories[position][1];
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
