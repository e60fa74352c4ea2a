package com.landavan.android.simple.app;

import com.baidu.location.a_2;
import com.baidu.location.c_2;

/**
 * Caches each update's b() and a() as strings in AppController.
 */
public class LocationUpdateListener implements c_2 {
	final MainApplication app;

	public LocationUpdateListener(MainApplication mainApplication) {
		this.app = mainApplication;
	}

	@Override
	public void b(a_2 location) {
		
	}

	@Override
	public void a(a_2 location) {
		// Null locations leave the cached strings unchanged.
		if (location != null) {
			StringBuilder latitude = new StringBuilder();
			latitude.append(location.b());
			StringBuilder longitude = new StringBuilder();
			longitude.append(location.a());
			AppController.gpsX = latitude.toString();
			AppController.gpsY = longitude.toString();
		}
	}

}
