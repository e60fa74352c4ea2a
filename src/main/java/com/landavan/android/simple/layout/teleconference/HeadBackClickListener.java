/*
 * Passes a tap on the picker's back icon straight to the owning layout's onBack.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;

class HeadBackClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		owner.onBack();
	}

	HeadBackClickListener(HeadPickerLayout layout) {
        owner = layout;
    }

	final HeadPickerLayout owner;
}
