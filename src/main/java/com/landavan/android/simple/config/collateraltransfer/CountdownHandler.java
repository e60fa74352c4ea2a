/*
 * Runs the send-code button's countdown on PhoneVerifyView. Each message 1 posted by CountdownTask
 * shows the remaining seconds, decrements countdownSeconds and keeps canSendCode false. The tick
 * that finds zero cancels and drops the timer, restores 60, restores the button colours and allows
 * sending again.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final PhoneVerifyView owner;

	CountdownHandler(PhoneVerifyView p) {
		owner = p;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			if (owner.countdownSeconds > 0) {
				// Post-decrement: starting at 60, the ticks show 60 down to 1, so the reset tick
				// arrives about 60 seconds after scheduling.
				owner.sendCodeButton.setText("获取验证码（"
						+ String.valueOf(owner.countdownSeconds--) + "）");
				owner.canSendCode = false;
			} else {
				owner.sendCodeButton.setText("获取验证码");
				owner.countdownTask.cancel();
				owner.countdownTimer.cancel();
				owner.countdownTask = null;
				owner.countdownTimer = null;
				owner.countdownSeconds = 60;
				owner.sendCodeButton.setBackgroundColor(Color.rgb(251, 224,
						140));
				owner.sendCodeButton.setTextColor(Color.rgb(138, 128, 32));
				owner.canSendCode = true;
			}
			break;
		default:
			break;
		}
	}
}
