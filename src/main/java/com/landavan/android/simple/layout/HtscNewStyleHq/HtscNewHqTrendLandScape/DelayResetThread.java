/*
 * Background thread that waits two seconds and then sets the shared AppController dismissOnTouch
 * flag to false; an interrupt only cuts the wait short, and the flag is still cleared.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import com.landavan.android.simple.app.AppController;

class DelayResetThread extends Thread {
	DelayResetThread(HtscNewHqTrendLandScapeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			sleep(2000L);
		} catch (InterruptedException e) {
		}

		AppController.getInstance().dismissOnTouch = false;
	}

	final HtscNewHqTrendLandScapeActivity activity;
}
