/*
 * Shows or hides TradePasswordView's dynamic-password input as its checkbox toggles. It uses
 * visibility 0 (VISIBLE) and 8 (GONE), and switches the row's background between white and light
 * grey.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.graphics.Color;
import android.widget.CompoundButton;

class DynamicPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final TradePasswordView	owner;

	DynamicPasswordToggleListener(TradePasswordView p) {
		owner = p;
	}

	public void onCheckedChanged(CompoundButton button, boolean check) {
		if (check) {
			owner.dynamicPasswordInput.setVisibility(0);
			owner.dynamicContainer.setBackgroundColor(Color.rgb(255, 255, 255));
		} else {
			// Hiding does not clear the field; TradePasswordSubmitListener still stores its text.
			owner.dynamicPasswordInput.setVisibility(8);
			owner.dynamicContainer.setBackgroundColor(Color.rgb(247, 247, 247));
		}
	}
}
