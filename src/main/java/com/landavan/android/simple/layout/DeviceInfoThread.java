/*
 * Gathers device and app details on a background thread and sends them in one server request, with
 * DeviceInfoCallback receiving the reply.
 */
package com.landavan.android.simple.layout;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.landavan.android.simple.app.AppController;
import com.landavan.common.request.ProgressRequest;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoThread extends Thread{
	@Override
	public void run()
	{
		// Both system services come from AppController.currentActivity, so an activity must be
		// current when the thread runs.
		WifiManager wifiManager = (WifiManager) AppController.currentActivity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		TelephonyManager telephonyManager = (TelephonyManager) AppController.currentActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String uniqueId = AppController.uniqueId;
		String version = AppController.getInstance().versionName;
		// Reading the device id through TelephonyManager needs the phone-state permission.
		String imei = telephonyManager.getDeviceId();
		// Width and height are joined by a comma; for example, 1080 and 1920 give "1080,1920".
		String resolution = AppController.getScreenWidth() + ","
				+ AppController.getScreenHeight();
		String mobileVersion = Build.VERSION.RELEASE;
		String model = Build.MODEL;
		String carrierName = telephonyManager.getSimOperatorName();
		String mac = wifiInfo.getMacAddress();
		Map params = new HashMap();
		params.put("uniqueid", uniqueId);
		params.put("version", version);
		params.put("imei", imei);
		params.put("resolution", resolution);
		params.put("platform", "Android");
		params.put("mobileversion", mobileVersion);
		params.put("model", model);
		// The network type is always sent as an empty string.
		params.put("nettype", "");
		params.put("carriername", carrierName);
		params.put("mac", mac);
		ProgressRequest.sendRequest(44804, params, true, new DeviceInfoCallback(this));
	}

}
