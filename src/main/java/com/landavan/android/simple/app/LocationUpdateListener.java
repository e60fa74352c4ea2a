/*
 * Receives location fixes from the location client and publishes them through static AppController
 * fields that other code reads.
 */
package com.landavan.android.simple.app;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Caches each update's getLatitude() and getLongitude() as strings in AppController.
 */
public class LocationUpdateListener implements BDLocationListener {
	final MainApplication app;

	public LocationUpdateListener(MainApplication mainApplication) {
		this.app = mainApplication;
	}

	/**
	 * Point-of-interest results are ignored.
	 */
	@Override
	public void onReceivePoi(BDLocation location) {
		
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix leaves the previously stored coordinates in place. gpsX receives the latitude
		// and gpsY the longitude, each in the double's default decimal text form.
		if (location != null) {
			StringBuilder latitude = new StringBuilder();
			latitude.append(location.getLatitude());
			StringBuilder longitude = new StringBuilder();
			longitude.append(location.getLongitude());
			AppController.gpsX = latitude.toString();
			AppController.gpsY = longitude.toString();
		}
	}

}
