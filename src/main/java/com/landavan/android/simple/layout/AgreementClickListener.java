/*
 * Handles clicks on the open and cancel buttons. It records the chosen action in owner.agreed,
 * which submitAgreement later reads to pick action 564 or 565. It then shows a confirmation
 * question that depends on the page id, using the page id as the dialog code.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class AgreementClickListener implements View.OnClickListener {

	final RightsAgreementPanel owner;

	AgreementClickListener(RightsAgreementPanel i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void onClick(View param) {
		if (param != null) {
			String v_dialogMessage = "";

			// A click only counts when it comes from the matching button while that button is
			// enabled.
			if (param == owner.openButton && owner.openButton.isEnabled()) { // 开通
				owner.agreed = true;

				switch (owner.state.pageId) { // 功能号
				case 2157:
				case 4075:
					v_dialogMessage = "您确认要开通风险警示协议吗?";
					break;
				case 2158:
				case 4076:
					v_dialogMessage = "您确认要开通退市交易协议吗?";
					break;
				case 2159:
				case 4077:
					v_dialogMessage = "您确认要开通退市交易协议吗?";
					break;
				}
			} else if (param == owner.cancelButton && owner.cancelButton.isEnabled()) { // 取消
				owner.agreed = false;

				switch (owner.state.pageId) { // 功能号
				case 2157:
				case 4075:
					v_dialogMessage = "您确认要取消风险警示协议吗?";
					break;
				case 2158:
				case 4076:
					v_dialogMessage = "您确认要取消退市交易协议吗?";
					break;
				case 2159:
				case 4077:
					v_dialogMessage = "您确认要取消退市交易协议吗?";
					break;
				}
			}

			// Page ids other than the six listed leave the message empty, so no dialog is shown
			// and only agreed has changed.
			if (v_dialogMessage != null && v_dialogMessage.length() > 0) {
				owner.showDialog2(owner.state.pageId, "", v_dialogMessage, 0);
			}
		}
	}
}
