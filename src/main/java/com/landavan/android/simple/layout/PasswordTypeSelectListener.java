/*
 * Applies a new password-type choice to ChangePasswordView. It records the position in topMargin,
 * takes the row's label and hides the old-password row when the row's code is 3. It then removes a
 * fixed word from the label, sets each existing field's hint from the label and empties the field.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class PasswordTypeSelectListener implements
		android.widget.AdapterView.OnItemSelectedListener {

	final ChangePasswordView outer;

	PasswordTypeSelectListener(ChangePasswordView changePasswordView) {
		super();
		this.outer = changePasswordView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		this.outer.topMargin = position;
		this.outer.passwordLabel = this.outer.categories[this.outer.topMargin][0];
		if (this.outer.categories[this.outer.topMargin][1].equals("3")) {// 无需输入原密码
			this.outer.oldRow.setVisibility(View.GONE);
		} else {
			this.outer.oldRow.setVisibility(View.VISIBLE);
		}

		if (this.outer.passwordLabel.indexOf("重置") >= 0) { // 重置密码
			this.outer.passwordLabel = this.outer.passwordLabel.replace("重置",
					"");
		}
		if (this.outer.oldInput != null) {
			this.outer.oldInput.setHint("原" + this.outer.passwordLabel);
			// Emptying the fields discards text typed under the previous type.
			this.outer.oldInput.setText("");
		}
		if (this.outer.newInput != null) {
			this.outer.newInput.setHint("新" + this.outer.passwordLabel);
			this.outer.newInput.setText("");
		}
		if (this.outer.confirmInput != null) {
			this.outer.confirmInput.setHint("确认" + this.outer.passwordLabel);
			this.outer.confirmInput.setText("");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
