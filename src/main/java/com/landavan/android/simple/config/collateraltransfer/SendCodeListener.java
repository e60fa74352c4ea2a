/*
 * Send-code button of PhoneVerifyView. When the phone field is non-empty and canSendCode is set,
 * it greys the button and sends request 526. It also schedules a new CountdownTask on a daemon
 * Timer, running at once and then every 1000 ms.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.graphics.Color;
import android.view.View;

import java.util.Timer;

class SendCodeListener implements android.view.View.OnClickListener {
	final PhoneVerifyView owner;

	SendCodeListener(PhoneVerifyView p) {
		owner = p;
	}

	public void onClick(View v) {
		if (owner.phoneInput.getText().toString().length() != 0) {
			// canSendCode turns false at the first CountdownHandler tick and becomes true again
			// when the count ends.
			if (owner.canSendCode) {
				owner.sendCodeButton.setBackgroundColor(Color.rgb(201, 201, 201));
				owner.sendCodeButton.setTextColor(Color.rgb(255, 255, 255));
				owner.requestData(false);
				owner.countdownTask = null;
				owner.countdownTimer = null;
				owner.countdownTimer = new Timer(true);
				owner.countdownTask = new CountdownTask(this);
				owner.countdownTimer.schedule(owner.countdownTask, 0, 1000);
			}
		} else {
			owner.showDialog2(941, "提示信息", "请输入手机号", 3);
		}
	}
}
