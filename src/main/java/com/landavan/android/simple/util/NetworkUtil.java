/*
 * Queries ConnectivityManager to tell whether wifi is connected, whether any network is available,
 * and a coarse label for the active network type.
 */
package com.landavan.android.simple.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.landavan.android.simple.tool.Logger;

public class NetworkUtil {

	public static boolean isWifiConnected(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated as no wifi.
		NetworkInfo networkInfo = connectivityManager != null ? connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;

		boolean ret = networkInfo != null
				&& networkInfo.getState() == NetworkInfo.State.CONNECTED;
		Logger.debug("NetWorkUtil", "Network of wifi connect states:" + ret);

		return ret;
	}

	public static boolean isNetworkAvailable(Context context) {

		// No active network yields false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null) ? info.isAvailable() : false;
	}

	public static String getNetworkType(Context context) {
		String strNetworkType = "";

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network leaves the label empty.
		if (info == null) {

		} else if ("mobile".equalsIgnoreCase(info.getTypeName())) {
			Logger.info("NetWorkUtil", "mobile network type:" + info.getSubtypeName());

			switch (info.getSubtype()) {
			// GPRS, CDMA, EDGE, iDEN and 1xRTT are labelled 2G.
			case TelephonyManager.NETWORK_TYPE_GPRS:
				strNetworkType = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				strNetworkType = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				strNetworkType = "2G";
				break;
			// The EVDO, HSPA-family, UMTS and eHRPD subtypes are labelled 3G.
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				strNetworkType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				strNetworkType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				strNetworkType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				strNetworkType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				strNetworkType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				strNetworkType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				strNetworkType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				strNetworkType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				strNetworkType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				strNetworkType = "2G";
				break;
			// Only LTE is labelled 4G.
			case TelephonyManager.NETWORK_TYPE_LTE:
				strNetworkType = "4G";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				strNetworkType = "2G";
				break;
			// Unknown and unlisted subtypes both give "unknow", spelled as written.
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				strNetworkType = "unknow";
				break;
			default:
				strNetworkType = "unknow";
				break;
			}
		} else {
			// Every non-mobile active network, wifi or not, is labelled "wifi".
			strNetworkType = "wifi";
		}

		return strNetworkType;
	}

}
