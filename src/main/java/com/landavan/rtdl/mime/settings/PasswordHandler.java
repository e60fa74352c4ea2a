/*
 * Runs on the looper it was created on and turns message 1 from parse into onRefreshNewest; other
 * codes are ignored.
 */
package com.landavan.rtdl.mime.settings;

import android.os.Handler;
import android.os.Message;

class PasswordHandler extends Handler {
	final ChangePasswordView owner;

	PasswordHandler(ChangePasswordView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.onRefreshNewest();
			break;
		}
	}
}
