/*
 * Keeps at most one shareholder-account checkbox checked and mirrors the checked row's tag index
 * into the owner's selectedIndex, with -1 meaning no selection.
 */
package com.landavan.android.simple.layout;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class AccountCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final RightsAgreementPanel owner;

	AccountCheckedListener(RightsAgreementPanel i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// 项编号
		int v_index = (Integer) button.getTag();
		if (v_index < 0) { // 无效索引
			owner.selectedIndex = -1; // 初始化为“没有选择”状态
			return;
		}

		// 选中
		if (checked) {
			if (owner.selectedIndex >= 0 && owner.selectedIndex != v_index) { // 取消之前选中的项
				((CheckBox) owner.accountListLayout.getChildAt(owner.selectedIndex)).setChecked(false);
			}

			// This must come after the uncheck above, because unchecking the old box runs this
			// listener with checked false and sets selectedIndex to -1 first.
			owner.selectedIndex = v_index; // 选项索引（从0开始）
		} else {
			owner.selectedIndex = -1; // 初始化为“没有选择”状态
		}
	}
}
