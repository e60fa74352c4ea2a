/*
 * TextView that shows a clock starting at 00:00:00 and ticks once a second. startTimer cancels any
 * running timer, resets elapsed and schedules a TimerTickTask on a daemon Timer at zero delay;
 * stopTimer cancels it.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;

public class TimerTextView extends TextView {
	long elapsed = 0;
	private Timer timer = null;
	Handler handler = null;

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
	}

	public void initHandler() {
		handler = new TimerHandler(this);
	}

	public void startTimer() {
		stopTimer();
		elapsed = 0;
		this.setText("00:00:00");

		TimerTickTask task = new TimerTickTask(this);
		timer = new Timer(true);
		timer.schedule(task, 0, 1000);
	}

	public void stopTimer() {
		if (timer != null)
			timer.cancel();
	}
}
