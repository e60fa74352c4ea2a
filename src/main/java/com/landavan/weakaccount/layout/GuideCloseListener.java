/*
 * Click handler for the guide's close control. It just sends the owning guide view back.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {
	final WeakAccountGuideView owner;

	GuideCloseListener(WeakAccountGuideView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.onBack();
	}
}
