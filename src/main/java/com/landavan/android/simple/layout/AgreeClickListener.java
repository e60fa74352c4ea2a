/*
 * Rejects the agree click when no account is selected. It unchecks the box, which also disables
 * both buttons through the checked listener, and shows a prompt.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class AgreeClickListener implements View.OnClickListener {

	final RightsAgreementPanel owner;

	AgreeClickListener(RightsAgreementPanel i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.selectedIndex < 0) { // 未选择股东账户
			owner.agreeCheckBox.setChecked(false);
			owner.showDialog2(941, "", "请先选择股东代码", 3);
		}
	}
}
