/*
 * Lets the login page's user pick an account: a click lists the saved account names in a dialog,
 * or reports that none exist.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;

class AccountPickerClickListener implements View.OnClickListener {

	final LoginPage owner;

	AccountPickerClickListener(LoginPage loginpage) {
		owner = loginpage;
	}

	public void onClick(View view) {
		// A null list and an empty list both take the no-records branch.
		if (owner.accountList != null && owner.accountList.size() > 0) {
			// 构造要传递的数据
			String sarrMessage[] = new String[owner.accountList.size()];
			for (int i = 0; i < sarrMessage.length; i++) {
				// Each list entry is a String array whose first element is the label shown for
				// that account.
				sarrMessage[i] = ((String[]) owner.accountList.get(i))[0];
			}
			// The dialog uses id 936 with selfRef as its target, and the pending result is cleared
			// right after it opens.
			new MessageDialog(
					AppController.currentActivity, owner.selfRef,
					936, "选择账号", sarrMessage);
			AppController.clearPendingResult();
			return;
		} else {
			owner.showDialog2(941, "", "无账户记录", 3);
			return;
		}
	}
}
