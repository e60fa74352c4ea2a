package com.landavan.android.simple.app;

import com.baidu.location.a_2;
import com.baidu.location.d_2;

/**
 * Vibrates for one second on every callback. app must be assigned first.
 */
public class VibrateOnLocation extends d_2 {
	MainApplication app;

	@Override
	public void a(a_2 location, float speed) {
		this.app.vibrator.vibrate(1000L);
	}

}
