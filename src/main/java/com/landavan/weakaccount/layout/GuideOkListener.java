/*
 * Click handler for the guide's confirm button. It calls setItemChecked on the owner with a fixed
 * id and false.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

class GuideOkListener implements View.OnClickListener {
	final WeakAccountGuideView owner;

	GuideOkListener(WeakAccountGuideView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.setItemChecked(10092, false);
	}
}
