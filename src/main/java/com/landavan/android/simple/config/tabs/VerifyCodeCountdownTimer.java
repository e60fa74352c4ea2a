/*
 * Drives the verification-code button. While counting down, it disables the TextView and shows the
 * seconds left; when done, it re-enables the view with the fetch prompt and normal styling.
 */
package com.landavan.android.simple.config.tabs;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.landavan.R;

class VerifyCodeCountdownTimer extends CountDownTimer {

	private TextView view;
	private long tickInterval;

	public VerifyCodeCountdownTimer(long l, long l1) {
		super(l, l1);
		tickInterval = l1;
	}

	/**
	 * Must be called before start(), because onTick and onFinish use view directly.
	 */
	public void setTextView(TextView v, long l) {
		view = v;
	}

	@Override
	public void onFinish() {
		view.setEnabled(true);
		view.setText("获取验证码");
		view.setBackgroundResource(R.drawable.weak_ft_vertification_border);
		view.setTextColor(0xffef7f1a);
		view.setTextSize(13);
	}

	@Override
	public void onTick(long l) {
		view.setEnabled(false);
		// The remaining time is divided by the tick interval, e.g. 59000 ms with a 1000 ms
		// interval shows "59秒重新发送".
		StringBuilder sb = new StringBuilder(String.valueOf(l / tickInterval));
		sb.append("秒重新发送");
		view.setText(sb.toString());
		view.setBackgroundResource(R.drawable.weak_ft_vertification_border_timekeeping);
		view.setTextColor(0xffcccccc);
		view.setTextSize(12);
	}

}
