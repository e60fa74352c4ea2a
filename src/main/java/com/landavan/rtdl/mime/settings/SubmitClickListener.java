/*
 * Checks the form before anything is sent: a mismatch or an empty field shows error dialog 947,
 * and otherwise confirmation dialog 97 opens, whose reply reaches onScrolled.
 */
package com.landavan.rtdl.mime.settings;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

	final ChangePasswordView owner;

	SubmitClickListener(ChangePasswordView aView) {
		owner = aView;
	}

	@Override
	public void onClick(View v) {
		// Mismatch is tested first, so an empty new password with a non-empty confirmation reports
		// a mismatch rather than a missing password.
		if (!owner.newPassword.getText().toString().equals(owner.confirmPassword.getText().toString())) {
			owner.showDialog2(947, "", "两次输入密码不一致", 2);
		} else if (owner.newPassword.getText().toString().isEmpty() || owner.oldPassword.getText().toString().isEmpty()
				|| owner.confirmPassword.getText().toString().isEmpty()) {
			owner.showDialog2(947, "", "请输入密码", 2);
		} else {
			owner.showDialog2(97, "系统提示", "确定要修改密码吗？", 0);
		}
	}
}
