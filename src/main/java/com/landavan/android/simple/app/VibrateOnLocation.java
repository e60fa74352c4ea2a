/*
 * Vibrates for one second through the application's vibrator on each location notification; app
 * must be set before any notification arrives.
 */
package com.landavan.android.simple.app;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public class VibrateOnLocation extends BDNotifyListener {
	MainApplication app;

	@Override
	public void onNotify(BDLocation location, float speed) {
		this.app.vibrator.vibrate(1000L);
	}

}
