/*
 * Ties the agree checkbox to the action buttons. Checking it lets updateButtonStates choose by the
 * selected account's rights, and unchecking it disables both buttons.
 */
package com.landavan.android.simple.layout;

import android.widget.CompoundButton;

class AgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final RightsAgreementPanel owner;

	AgreeCheckedListener(RightsAgreementPanel i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// 选中
		if (checked) {
			owner.updateButtonStates();
		} else {
			owner.openButton.setEnabled(false);
			owner.cancelButton.setEnabled(false);
		}
	}
}
