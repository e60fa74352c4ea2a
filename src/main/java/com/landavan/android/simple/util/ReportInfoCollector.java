/*
 * Gathers device and app details for feedback reports, and caches the channel string used as the
 * report signature.
 */
package com.landavan.android.simple.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.config.tabs.ConfigUtil;
import com.landavan.common.share.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class ReportInfoCollector {
	private static String isp = "";
	private static String channel = "";

	public static Map collectCommonInfo(Context context) {
		Map data = new HashMap();

		String pkMname = null;
		try {
			pkMname = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS).versionName;
			// app_version is absent when the package lookup fails.
			data.put("app_version", pkMname);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		data.put("os_version", Build.VERSION.RELEASE);
		data.put("dev_model", Build.MANUFACTURER + " " + Build.MODEL);
		// The static isp field starts empty and is sent as it stands.
		data.put("isp", isp);
		data.put("network_type", NetworkUtil.getNetworkType(context));
		data.put("unique_id", AppController.uniqueId);

		// With no current page, account_id is the empty string.
		if (AppController.currentPage != null) {
			data.put("account_id", AppController.currentPage.accountId);
		} else {
			data.put("account_id", "");
		}

		data.put("dev_sd_unused", DeviceInfo.getAvailableStorage());

		return data;
	}

	public static String getChannel() {
		// The result is cached once non-empty; an empty result is looked up again on the next
		// call.
		if (TextUtils.isEmpty(channel)) {
			channel = ConfigUtil.getChannelByPackage(AppController.currentActivity, "com.landavan");
		}
		return channel;
	}
}
