/*
 * Static device checks: an SDK level below Jelly Bean, and a fixed manufacturer name compared
 * without regard to case.
 */
package com.landavan.android.simple.util;

import android.os.Build;

public class DeviceCompat {
	public static boolean isLegacyAndroid() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isHuawei() {
		return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
