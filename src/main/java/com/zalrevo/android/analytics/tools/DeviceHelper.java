/*
 * Collects device, network, telephony, storage and process facts through static methods that keep
 * no state between calls and need no call order. Each method reads one Android system service, a
 * Build, Locale or TimeZone value, or a /proc file, and turns it into a string, number, array or
 * JSON object. Most log through HTSCLog and return null, an empty string, -1 or zeros instead of
 * throwing when a service, permission or file is missing. Some build on others: checkPermissions
 * gates the telephony, WiFi and location readers, isSimulator feeds isGravityAvailable,
 * getPhoneType feeds getPhoneTypeAsString, isDozing feeds getNetworkStatus, and generateDeviceUUID
 * falls back to getDeviceId, getWifiMac and getDeviceSerial.
 */
package com.zalrevo.android.analytics.tools;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Device properties getter methods.
 */
public class DeviceHelper {
    /**
     * TAG for logging
     */
    public final static String TAG = "DeviceHelper";

    /**
     * Network type is none and disconnected
     */
    public static final int NETWORK_DISCONNECTED = 1;
    /**
     * Network type is gsm or cdma link(与 EDGE/GPRS/LTE 业务有关)
     */
    public static final int NETWORK_METERED = 2;
    /**
     * Network type is wlan link(用于区分不是 EDGE/GPRS/LTE 业务)
     */
    public static final int NETWORK_UNMETERED = 3;

    /**
     * Reads the JVM default locale at call time, so a locale change made while the app runs shows
     * up on the next call; the result is a language code such as "en", or "" when the locale has
     * none.
     */
    public static String getLanguage() {

        return Locale.getDefault().getLanguage();

    }

    /**
     * Country code of the default locale at call time, such as "US", or "" when the locale carries
     * no country.
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Returns the VM's http.agent system property unchanged, which is null when the property is
     * not set.
     */
    public static String getHttpAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * Returns the display resolution of the device
     *
     * @param context in which the device information is being collected
     * @return an integer array of length 2 { width, height } in pixels, or null if the window service is unavailable
     */

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int[] getResolution(Context context) {
        WindowManager w;
        Display d;
        // A null WindowManager makes getDefaultDisplay throw, and the catch turns that into a null
        // result instead of a crash.
        try {
            w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            d = w.getDefaultDisplay();
        } catch (NullPointerException e) {
            HTSCLog.w(TAG, "Window service was not available from this context");
            return null;
        }

        // -1 means "not measured yet"; any branch that leaves either value at -1 sends control to
        // the getMetrics fallback below.
        int width = -1;
        int height = -1;

        // From API 17, getRealMetrics reports the full physical panel, including the area taken by
        // system bars.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            d.getRealMetrics(metrics);

            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= 14) {
            // API 14 to 16 lack getRealMetrics, so the raw-size getters are looked up by
            // reflection; any failure leaves both values at -1.
            try {
                Method widthGetter = Display.class.getMethod("getRawWidth");
                Method heightGetter = Display.class.getMethod("getRawHeight");

                width = (Integer) widthGetter.invoke(d);
                height = (Integer) heightGetter.invoke(d);

            } catch (Exception ex) {
                HTSCLog.w(TAG, "Reflection of getRawWidth/getRawHeight failed on API14-16 unexpectedly.");
            }
        }

        // Reached below API 14 or after failed reflection; getMetrics describes the app's usable
        // area, which can be smaller than the real panel.
        if (width == -1 || height == -1) {
            // Fall back to the display metrics
            DisplayMetrics metrics = new DisplayMetrics();
            d.getMetrics(metrics);

            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }

        return new int[]{width, height};
    }

    /**
     * Returns the name of the density bucket of the given context.
     * For example, HDPI, MDPI, or LDPI.
     *
     * @param context The context whose device info is begin queried.
     * @return A capitalized String of the name of the density bucket.
     */
    public static String getDensityAsString(Context context) {
        String densityName;

        // Maps the exact densityDpi value to a bucket name; a density between buckets, e.g. 420,
        // matches no case and is returned as the text "420".
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityName = "LDPI";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityName = "MDPI";
                break;
            case DisplayMetrics.DENSITY_TV:
                densityName = "TVDPI";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityName = "HDPI";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityName = "XHDPI";
                break;
            // DENSITY_400 gets its own label here, "XMHDPI", rather than falling into the numeric
            // default.
            case DisplayMetrics.DENSITY_400:
                densityName = "XMHDPI";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityName = "XXHDPI";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityName = "XXXHDPI";
                break;
            default:
                densityName = String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
        }

        return densityName;
    }

    /**
     * Returns the numeric density measurement of display density for a given context.
     *
     * @param context
     * @return density information
     */
    public static int getDensity(Context context) {
        // Raw dots-per-inch from the current resources, e.g. 480, with no bucket naming.
        int density = context.getResources().getDisplayMetrics().densityDpi;

        return density;
    }

    /**
     * <b>Returns:</b><br/>
     * The platform used on the device, for e.g. Android.<br/>
     *
     * @return returns the platform used on the device
     */
    public static String getOS() {
        return "Android";
    }

    /**
     * <b>Returns:</b><br/>
     * The version of the platform used on the device (for e.g. Android 1.6 would return "1.6").<br/>
     *
     * @return returns the platform version used on the device
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * <b>Returns:</b><br/>
     * The SDK version of the platform used on device<br/>
     *
     * @return returns the sdk version used on device
     */
    public static int getOSSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * <b>Returns:</b><br/>
     * The model of the device (for e.g. SGH-S300).<br/>
     *
     * @return returns the device Model
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns nice devicename.
     *
     * @return the device name
     */
    public static String getDeviceName() {
        // When the model already begins with the manufacturer only the model is used: manufacturer
        // "maker" with model "maker Z1" gives "Maker Z1", and with model "Z1" also "Maker Z1".
        // Null fields become "", and an empty manufacturer matches any model through
        // startsWith("").
        try {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer == null) {
                manufacturer = "";
            }
            String model = Build.MODEL;
            if (model == null) {
                model = "";
            }

            if (model.startsWith(manufacturer)) {
                return capitalize(model).trim();
            } else {
                return (capitalize(manufacturer) + " " + model).trim();
            }
        } catch (Exception e) {
            HTSCLog.w(TAG, "getDeviceName()" + e);
        }

        // Reached only when an unexpected exception occurred above; the caller gets null rather
        // than a partial name.
        return null;
    }

    public static String getDeviceProduct() {
        String prd = Build.PRODUCT;
        HTSCLog.d(TAG,"getDeviceProduct()=" +prd);
        // A null product is normalized to "" so callers can concatenate or store it without null
        // checks.
        if (prd == null) {
            prd = "";
        }
        return prd;
    }

    public static boolean getBluetoothAvailable() {
        // Only tests whether the device has a Bluetooth adapter; an adapter that exists but is
        // switched off still counts as available.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return (mBluetoothAdapter != null);
    }

    public static boolean isSimulator(Context context) {
        // getIMEI reads the SIM serial number, and this is true only when that value equals the
        // constant below; a null result, from a missing permission or SIM, gives false.
        String imei = getIMEI(context);
        return "000000000000000".equals(imei);
    }

    public static boolean isGravityAvailable(Context context) {
        boolean isGravityAvailable = false;
        try {
            // When isSimulator is true the sensor service is never queried; otherwise the result
            // is true whenever SENSOR_SERVICE yields a manager, without checking for any
            // particular sensor type. Exceptions are swallowed and leave false.
            SensorManager manager = isSimulator(context) ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            HTSCLog.d(TAG,"getGravityAvailable()");
            if (manager != null) {
                isGravityAvailable = true;
            }


        } catch (Exception e) {
        }
        return isGravityAvailable;
    }

    /**
     * <b>Returns:</b><br/>
     * Type of the phone, for e.g. PhoneConstants.PHONE_TYPE_CDMA (2) for CDMA phone type<br/>
     *
     * @param context the context we are running in
     * @return returns the type of the phone, or -1 if the telephony service is unavailable
     */
    public static int getPhoneType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // -1 signals a missing telephony service; getPhoneTypeAsString then returns it as "-1"
        // through its default branch.
        if (manager == null) {
            return -1;
        }
        int phoneType = manager.getPhoneType();
        HTSCLog.d(TAG,"getPhoneType()=" +phoneType);

        return phoneType;
    }

    /**
     * 返回手机制式
     * <p>
     * PHONE_TYPE_CDMA (2) for CDMA phone<br/>
     * PHONE_TYPE_GSM (1) for GSM phone<br/>
     * PHONE_TYPE_NONE (0) for no radio<br/>
     * PHONE_TYPE_SIP (3) for a SIP phone
     *
     * @param context
     * @return 手机制式
     */
    public static String getPhoneTypeAsString(Context context) {
        String phoneTypeStr = "";
        int phoneType = getPhoneType(context);
        // Unknown codes, including the -1 from a missing telephony service, are returned as their
        // decimal text.
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                phoneTypeStr = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                phoneTypeStr = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
                phoneTypeStr = "NONE";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                phoneTypeStr = "SIP";
                break;
            default:
                phoneTypeStr = String.valueOf(phoneType);
        }
        return phoneTypeStr;
    }


    /**
     * Check whether the app has permission to access specific feature.
     *
     * @param context    the context we are running in
     * @param permission to be checked
     * @return true if the permission has been granted, false otherwise.
     */
    public static boolean checkPermissions(Context context, String permission) {
        // Checks the permission for this app's own package name; the READ_PHONE_STATE,
        // ACCESS_WIFI_STATE and location readers call this before touching their services.
        PackageManager pm = context.getPackageManager();
        return (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 获取格式化的时间
     *
     * @param des 日期，为 null 时使用当前时间
     * @return 格式化后的时间
     */
    public static String getDeviceFormatedTime(Date des) {
        // A null argument means "now", so callers can pass null to stamp the current time.
        if (des == null) {
            des = new Date();
        }
        String deviceTime = null;
        try {
            // A new formatter per call avoids sharing a SimpleDateFormat, which is not
            // thread-safe; Locale.US keeps the digits ASCII, while the time zone stays the device
            // default.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // 手机的系统时区
            deviceTime = formatter.format(des);
        } catch (Exception e) {
            HTSCLog.w(TAG, "getDeviceFormatedTime(), " + e);
        }
        return deviceTime;
    }

    /**
     * 获得当前网路状况
     *
     * @param context
     * @return 当前网络连接类型 连接不可用时Type为null
     */
    public static String[] getActiveNetworkType(Context context) {
        // Stays null when there is no active network or the service call throws; otherwise it
        // becomes a two-element array of type and subtype name, e.g. {"MOBILE", "LTE"}.
        String[] networkInfo = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null) { // connected to the internet
                networkInfo = new String[]{activeNetwork.getTypeName(), activeNetwork.getSubtypeName()};
            }
        } catch (Exception e) {
            HTSCLog.w(TAG, "getActiveNetworkType()" + e);
        }
        return networkInfo;
    }

    /**
     * 返回网络信息
     * 使用WIFI时，返回 WIFI
     * 否则返回网络子类型名称
     *
     * @param context
     * @return 网络信息; 如果出错或没有网络链接时，返回 null
     */
    public static String getNetworkTypeWIFI2G3G4G(Context context) {
        String networkInfo = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            // A null active network makes getTypeName throw, which the catch turns into a null
            // result; a WiFi link returns its type name, any other link its subtype name such as
            // "LTE".
            networkInfo = activeNetwork.getTypeName();
            if (!networkInfo.equalsIgnoreCase("wifi")) {
                networkInfo = activeNetwork.getSubtypeName();
            }
        } catch (Exception e) {
            HTSCLog.w(TAG, "getNetworkTypeWIFI2G3G()" + e);
        }
        return networkInfo;
    }

    /**
     * Return network status.
     *
     * @param context
     * @return the current network status which can be NETWORK_DISCONNECTED,
     * METERED and UNMETERED
     */
    public static int getNetworkStatus(Context context) {
        // if Doze mode was activated, we should return DISCONNECTED.
        if (isDozing(context)) {
            return NETWORK_DISCONNECTED;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return NETWORK_DISCONNECTED;
        } else {
            // Only WiFi and Ethernet count as unmetered; every other active type, such as mobile,
            // Bluetooth or VPN, is reported as NETWORK_METERED.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NETWORK_UNMETERED;
            } else {
                return NETWORK_METERED;
            }
        }
    }

    /**
     * Checks whether the active network is WiFi. Returns false without the ACCESS_WIFI_STATE permission.
     *
     * @param context This app's context.
     * @return True if the device has a wireless connection via WiFi.
     */
    public static boolean getWiFiAvailable(Context context) {
        boolean isConnected = false;
        try {
            // Without ACCESS_WIFI_STATE this returns false before querying connectivity, even when
            // WiFi is actually up.
            boolean hasPermission = checkPermissions(context, "android.permission.ACCESS_WIFI_STATE");
            if (!hasPermission) {
                HTSCLog.w(TAG, "ACCESS_WIFI_STATE permission should be provided.");
                return false;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (manager != null) {
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

                if (activeNetwork == null) { // not connected to the internet
                    return false;
                }

                // True only for a WiFi active network; Ethernet or mobile links give false.
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    isConnected = true;
                } else {
                    isConnected = false;
                }
            }
        } catch (Exception e) {
            HTSCLog.w(TAG, "getWiFiAvailable(), " + e);
        }
        return isConnected;
    }

    /**
     * Get whether the device is working on Doze mode
     *
     * @param context
     * @return whether device is in Doze mode and the app is not ignoring battery optimizations
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isDozing(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Both conditions must hold: an app exempted from battery optimizations is treated as
            // not dozing even while the device is idle, so getNetworkStatus still sees its
            // network.
            return powerManager.isDeviceIdleMode() && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        // previous to M, doze mode does not exist
        return false;
    }

    public static String getDeviceSerial() {
        // Build.SERIAL is read directly with no permission check; generateDeviceUUID uses it as
        // one part of its fallback identifier.
        return Build.SERIAL;
    }

    /**
     * 获取设备标识（TelephonyManager.getDeviceId）
     *
     * @param context 当前应用程序上下文
     * @return 设备标识
     */
    public static String getDeviceId(Context context) {
        // Returns null when READ_PHONE_STATE is missing, when the service call throws, or when the
        // platform has no identifier to give.
        String imeiMaybe = null;
        try {
            boolean hasPermission = checkPermissions(context, "android.permission.READ_PHONE_STATE");
            if (!hasPermission) {
                HTSCLog.w(TAG, "READ_PHONE_STATE permission should be provided.");
                return imeiMaybe;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imeiMaybe = tm.getDeviceId();
            HTSCLog.v(TAG, "getTelephonyDeviceId()="+imeiMaybe);
        } catch (Exception e) {
            HTSCLog.w(TAG, "getTelephonyDeviceId()" + e);
        }
        return imeiMaybe;
    }

    /**
     * Get the SIM serial number
     *
     * @param context
     * @return SIM serial number
     */
    public static String getIMEI(Context context) {
        // Reads TelephonyManager.getSimSerialNumber, the SIM serial; null without READ_PHONE_STATE
        // or on any exception, and isSimulator compares this value.
        String imei = null;
        try {
            boolean hasPermission = checkPermissions(context, "android.permission.READ_PHONE_STATE");
            if (!hasPermission) {
                HTSCLog.w(TAG, "READ_PHONE_STATE permission should be provided.");
                return imei;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getSimSerialNumber();
            HTSCLog.v(TAG, "getIMEI()="+imei);
        } catch (Exception e) {
            HTSCLog.w(TAG, "getIMEI()" + e);
        }
        return imei;
    }

    /**
     * Get the IMSI
     *
     * @param context
     * @return IMSI
     */
    public static String getIMSI(Context context) {
        // Subscriber ID from TelephonyManager, behind the same READ_PHONE_STATE gate; null on
        // missing permission or exception.
        String imsi = null;
        try {
            boolean hasPermission = checkPermissions(context, "android.permission.READ_PHONE_STATE");
            if (!hasPermission) {
                HTSCLog.w(TAG, "READ_PHONE_STATE permission should be provided.");
                return imsi;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
            HTSCLog.v(TAG, "getIMSI()="+imsi);
        } catch (Exception e) {
            HTSCLog.w(TAG, "getIMSI(), " + e);
        }
        return imsi;
    }


    /**
     * Get the PhoneNumber
     *
     * @param context
     * @return PhoneNumber
     */
    public static String getPhoneNumber(Context context) {

        String phoneNumber = null;
        try {
            boolean hasPermission = checkPermissions(context, "android.permission.READ_PHONE_STATE");
            if (!hasPermission) {
                HTSCLog.w(TAG, "READ_PHONE_STATE permission should be provided.");
                return phoneNumber;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = tm.getLine1Number();
            HTSCLog.v(TAG, "getPhoneNumber()="+phoneNumber);
        } catch (Exception e) {
            HTSCLog.w(TAG, "getPhoneNumber()" + e);
        }
        return phoneNumber;
    }

    /**
     * Get the local WIFI MAC
     *
     * @param context
     * @return WIFI MAC
     */
    public static String getWifiMac(Context context) {
        String mac = null;
        try {
            // Unlike the telephony readers, no permission is checked here; any exception,
            // including a null WifiManager or WifiInfo, is logged and yields null.
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
            HTSCLog.d(TAG, "getWifiMac()="+mac);
        } catch (Exception e) {
            HTSCLog.w(TAG, "getWifiMac()" + e);
        }
        return mac;
    }

    /**
     * Get phone info
     *
     * @param context
     * @return 手机信息
     */
    public static JSONObject getTelephonyInfo(Context context) {
        JSONObject j = null;
        // Returns null without READ_PHONE_STATE or when any put fails; otherwise a JSON object of
        // telephony fields stamped with the current time.
        boolean hasPermission = checkPermissions(context, "android.permission.READ_PHONE_STATE");
        if (!hasPermission) {
            HTSCLog.w(TAG, "READ_PHONE_STATE permission should be provided.");
            return j;
        }
        Date now = new Date(System.currentTimeMillis());
        // Unlike getDeviceFormatedTime, this formatter uses the default locale, so the digits can
        // follow that locale's numbering.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = formatter.format(now);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = tm.getSubscriberId();

        String providersName = null;
        // The provider label is chosen by the first matching five-digit IMSI prefix among four
        // fixed ones; any other prefix or a null IMSI leaves it null.
        if (IMSI != null) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                providersName = "中国移动";
            } else if (IMSI.startsWith("46001")) {
                providersName = "中国联通";
            } else if (IMSI.startsWith("46003")) {
                providersName = "中国电信";
            }
        }
        // org.json removes a key when put is given null, so fields the service cannot supply, such
        // as a missing IMSI or unknown provider, are absent rather than null; consumers must treat
        // absent keys as unknown.
        j = new JSONObject();
        try {
            j.put("time", currentTime);
            j.put("PhoneNumber(getLine1Number)", tm.getLine1Number());
            j.put("DeviceID(IMEI)", tm.getDeviceId());
            j.put("SubscriberId(IMSI)", IMSI);
            j.put("NetworkProviderName", providersName);

            // 以下内容不一定有
            j.put("DeviceSoftwareVersion", tm.getDeviceSoftwareVersion());
            j.put("NetworkCountryIso", tm.getNetworkCountryIso());
            j.put("NetworkOperator", tm.getNetworkOperator());
            j.put("NetworkOperatorName", tm.getNetworkOperatorName());
            // NetworkType, PhoneType and SimState are stored as raw integer codes, not names.
            j.put("NetworkType", tm.getNetworkType());
            j.put("PhoneType", tm.getPhoneType());
            j.put("SimCountryIso", tm.getSimCountryIso());
            j.put("SimOperator", tm.getSimOperator());
            j.put("SimOperatorName", tm.getSimOperatorName());
            j.put("SimSerialNumber", tm.getSimSerialNumber());
            j.put("SimState", tm.getSimState());
            j.put("VoiceMailNumber", tm.getVoiceMailNumber());
            HTSCLog.v(TAG, j.toString());
        } catch (Exception e) {
            HTSCLog.w(TAG, "getTelephonyInfo()" + e);
            j = null;
        }
        return j;
    }

    public static String getLatitude(Location loc) {

        String la = "";
        // A null location gives "" rather than null; otherwise the Double text, e.g. 31.2 becomes
        // "31.2".
        if (loc == null) {
            return la;
        }
        double d = loc.getLatitude();
        la = String.valueOf(d);
        return la;
    }

    public static String getLongitude(Location loc) {
        String lo = "";
        // Same null-to-"" rule as getLatitude, applied to longitude.
        if (loc == null) {
            return lo;
        }
        double d = loc.getLongitude();
        lo = String.valueOf(d);
        return lo;
    }

    public static boolean isLocationAvailable(Location loc) {
        return loc != null;
    }

    /**
     * Get the user location
     * Note: 需要在Manifest中加入 android.permission.ACCESS_COARSE_LOCATION 或
     * android.permission.ACCESS_FINE_LOCATION
     *
     * @param context
     * @return location
     */
    public static Location getLocation(Context context) {
        HTSCLog.d(TAG, "getLocation");
        // 检查定位权限
        boolean hasPermission = checkPermissions(context, "android.permission.ACCESS_COARSE_LOCATION")
                || checkPermissions(context, "android.permission.ACCESS_FINE_LOCATION");
        // Either coarse or fine location permission is enough to proceed; with neither the method
        // returns null.
        if (!hasPermission) {
            return null;
        }
        try {
            Location location = null;
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Providers are tried in the order getAllProviders returns them and the first cached
            // fix wins, so the result can be stale or coarse while another provider holds a newer
            // one; no fresh fix is requested.
            List<String> providers = locationManager.getAllProviders();
            for (String provider : providers) {
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    break;
                }
            }
            return location;
        } catch (SecurityException e) {
            HTSCLog.w(TAG, "getLocation() SecurityException, " + e);
            return null;
        } catch (Exception e) {
            HTSCLog.w(TAG, "getLocation() Exception, " + e);
            return null;
        }
    }

    /**
     * Returns the name of the carrier the user is connected to
     * Example: AT&T, Verizon, etc... This field may be empty if the user is not connected to any carrier
     *
     * @param context - context from the activity
     * @return the String name of the carrier connected to
     */
    public static String getNetworkOperatorName(Context context) {
        String carrier = "";
        TelephonyManager carrierName = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (carrierName != null) {
            carrier = carrierName.getNetworkOperatorName();
        }

        // A missing TelephonyManager, a null name or an empty name all end as "".
        if (carrier == null || carrier.length() == 0) {
            HTSCLog.w(TAG, "getNetworkOperatorName(), No carrier found");
            carrier = "";
        }
        return carrier;
    }

    /**
     * Get network identification
     * MCC 运营商所在国家代号
     * MNC 电信运营商网号
     *
     * @param context
     * @return MCC和MNC（号码是由 MCC+MNC 组成）
     */
    public static String getMCCMNC(Context context) {
        String MCC_MNC;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 获取运营商的MCC+MNC
            String operator = manager.getNetworkOperator();
            // getNetworkOperator gives the MCC digits followed by the MNC digits as one string; a
            // null value or any exception gives null.
            if (operator != null) {
                MCC_MNC = operator;
            } else {
                MCC_MNC = null;
            }
        } catch (Exception e) {
            HTSCLog.w(TAG, "getMCCMNC(), " + e);
            MCC_MNC = null;
        }
        return MCC_MNC;
    }


    private static String capitalize(String s) {
        // Uppercases only the first character and leaves the rest, so "maker z1" becomes "Maker
        // z1"; null or empty input gives "".
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getAppVersion(Context context) {
        // "-1" is returned only when the package is not found; otherwise versionName is returned
        // as is, which may itself be null.
        String result = "-1";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            HTSCLog.w(TAG, "No app version found");
        }
        return result;
    }

    public static long getAppFirstInstallTime(Context context) {
        // Install time in epoch milliseconds from PackageInfo; -1 only when the package is not
        // found.
        long result = -1;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            HTSCLog.w(TAG, "No app firstInstallTime found");
        }
        return result;
    }

    /**
     * 以程序包名获取Installer程序包名
     *
     * @param context
     * @return Installer程序包名
     */
    public static String getInstallerPackageName(Context context) {
        String result = "";
        // Below that API level the result stays ""; a null or empty installer name, e.g. when no
        // installer was recorded, is also normalized to "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            try {
                result = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            } catch (Exception e) {
                HTSCLog.w(TAG, "Can't get Installer package");
            }
            if (result == null || result.length() == 0) {
                result = "";
                HTSCLog.w(TAG, "No installer package name found");
            }
        }
        return result;
    }

    public static String getPackageName(Context context) {

        return context.getPackageName();

    }

    /**
     * 设备唯一标识
     *
     * @param context 上下文
     * @return 设备 UUID
     */
    public static String generateDeviceUUID(Context context) {
        // The Android ID is preferred; otherwise the UUID is derived from other device identifiers.
        UUID uuid;
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // A non-null, non-empty Android ID other than the excluded constant is hashed into a
            // name-based UUID, so the same ID gives the same UUID string on every call.
            if (androidID != null && !"".equals(androidID) && !"9774d56d682e549c".equals(androidID)) {
                HTSCLog.d(TAG, "generateDeviceUUID(), find valid androidi for uuid");
                uuid = UUID.nameUUIDFromBytes(androidID.getBytes("utf8"));
            } else {
                HTSCLog.d(TAG, "generateDeviceUUID(), combine data for uuid");
                // Appending "" turns a null into the text "null", so a device lacking all three
                // values still hashes "nullnullnull" to a fixed UUID; the random branch runs only
                // when all three return empty strings, and then each call gives a different UUID.
                String deviceId = getDeviceId(context) + "";
                String wifiMac = getWifiMac(context) + "";
                String serialNumber = getDeviceSerial() + "";
                String id = deviceId + wifiMac + serialNumber;
                if (!"".equals(id)) {
                    uuid = UUID.nameUUIDFromBytes(id.getBytes("utf8"));
                } else {
                    uuid = UUID.randomUUID();
                }
            }
        } catch (UnsupportedEncodingException e) {
            // "utf8" is a charset Java must support, so this only converts the checked exception
            // into an unchecked one.
            throw new RuntimeException(e);
        }
        String deviceUUID = uuid.toString();
        HTSCLog.d(TAG, "generateDeviceUUID()="+deviceUUID);
        return deviceUUID;
    }

    /**
     * 应用安装ID
     * <p>
     * Return app installation id
     *
     * @return app安装ID
     */
    public static String generateInstallationId() {
        // A new random UUID on each call; the caller must store it to keep one ID per
        // installation.
        return UUID.randomUUID().toString();
    }

    /**
     * 获取默认时区的简短显示名称（不含夏令时）
     *
     * @return 时区信息
     */
    public static String getTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        // false asks for the standard-time name even while daylight saving is in effect, and SHORT
        // gives the abbreviated form.
        return timeZone.getDisplayName(false, TimeZone.SHORT);

    }

    /**
     * 获取应用占用内存信息
     *
     * @return long[]{totalMemory,freeMemory}
     */
    public static long[] getAppUsedMemorySize() {
        // Describes this app's Java heap: index 0 is Runtime.totalMemory, the heap currently
        // reserved rather than its maximum, and index 1 the free part of it, so used memory is
        // size[0] - size[1].
        long maxMemory = 0;
        long freeMemory = 0;
        try {
            Runtime runtime = Runtime.getRuntime();
            freeMemory = runtime.freeMemory();
            maxMemory = runtime.totalMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long[] size = new long[]{maxMemory, freeMemory};
        return size;
    }

    /**
     * 获取内部存储器（RAM）总容量大小、可用容量大小
     *
     * @param context 当前应用程序上下文
     * @return long[]{totalMemory,availMemory}
     */
    @TargetApi(16)
    public static long[] getMemorySize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // System-wide RAM from ActivityManager; totalMem needs API 16, hence the TargetApi
        // annotation.
        am.getMemoryInfo(info);
        long[] size = new long[]{info.totalMem, info.availMem};
        return size;
    }

    /**
     * 以proc方法获取内部存储器总容量大小
     *
     * @return 内部存储器（RAM）容量大小
     */
    public static String getMemorySizeWithProc() {
        DecimalFormat format = new DecimalFormat("#.##");
        String size = "";
        try {
            RandomAccessFile rr = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line is read, and the loop keeps the last run of digits in it, e.g.
            // "MemTotal: 3906500 kB" gives 3906500.
            String firstLine = rr.readLine();
            Matcher m = Pattern.compile("(\\d+)").matcher(firstLine);

            String value = "";
            while (m.find()) {
                value = m.group(1);
            }
            rr.close();
            // the first line of /proc/meminfo is given in kB
            double kb = Double.parseDouble(value);
            double mb = kb / (double) 1024;
            double gb = kb / (double) (1024 * 1024);
            double tb = kb / (double) (1024 * 1024 * 1024);
            // The largest unit whose value exceeds 1 wins: 3906500 kB is about 3814.9 MB and 3.73
            // GB but under 1 TB, so the result is "3.73 GB".
            if (tb > 1) {
                size = format.format(tb).concat(" TB");
            } else if (gb > 1) {
                size = format.format(gb).concat(" GB");
            } else if (mb > 1) {
                size = format.format(mb).concat(" MB");
            } else {
                size = format.format(kb).concat(" KB");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取内部存储器(ROM)容量
     *
     * @return long[]{totalSize, availableSize};
     */
    public static long[] getDataDirectorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        // blockSize is widened to long, so the product is computed in long and does not overflow
        // int; e.g. 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes.
        long totalSize = blockSize * totalBlocks;
        long availableSize = availableBlocks * blockSize;
        long[] size = new long[]{totalSize, availableSize};
        return size;
    }

    /**
     * 获取外部存储器容量
     *
     * @return long[]{totalSize, availableSize};
     */
    public static long[] getExternalStorageSize() {
        // 判断外部存储设备是否可用
        long totalSize = 0;
        long availableSize = 0;
        long[] size = new long[2];
        // Both sizes stay 0 unless storage is fully mounted; MEDIA_MOUNTED_READ_ONLY also reports
        // zeros.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path;
            path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            totalSize = blockSize * totalBlocks;
            availableSize = availableBlocks * blockSize;
        }
        size[0] = totalSize;
        size[1] = availableSize;
        return size;
    }

    /**
     * 获取CPU核数、CPU频率
     *
     * @return String[]{cpuCore， cpuFrequency};
     */
    public static String[] getCpuInfo() {
        String path = "/proc/cpuinfo";
        String line = "";
        String[] cpuInfo = {"", ""};
        String[] arrayOfString;
        try {
            FileReader fr = new FileReader(path);
            BufferedReader reader = new BufferedReader(fr, 8192);
            line = reader.readLine();
            // Tokens from the third onward of the first line are joined with a trailing space,
            // e.g. "Processor : ARMv7 rev 4" gives "ARMv7 rev 4 ".
            arrayOfString = line.split("\\s+");
            for (int i = 2; i < arrayOfString.length; i++) {
                cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
            }
            line = reader.readLine();
            // Only the third whitespace-separated token of the second line is kept, whatever field
            // that line holds.
            arrayOfString = line.split("\\s+");
            cpuInfo[1] += arrayOfString[2];
            reader.close();
        } catch (IOException e) {
        }
        return cpuInfo;
    }

    /**
     * 获取设备像素格式
     *
     * @param context The context we are running in
     * @return pixelFormat
     */
    public static int getPixelFormat(Context context) {
        WindowManager windowManager;
        Display display;
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        } catch (NullPointerException e) {
            HTSCLog.w(TAG, "Window service was not available from this context");
            return 0;
        }

        // Returns the display's PixelFormat constant; 0 is returned when the window service was
        // missing.
        return display.getPixelFormat();
    }

    /**
     * 根据pid获取processName
     *
     * @param context The context we are running in
     * @param pid     to be get processName
     * @return processName
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            // Linear search over the running processes visible to this app; null when the list is
            // null or no entry has that pid.
            for (ActivityManager.RunningAppProcessInfo procInfo : list) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * 获取进程名
     *
     * @return process name
     */
    public static String getProcessName() {
        String processName = null;
        int pid = android.os.Process.myPid();
        try {
            File file = new File("/proc/" + pid + "/cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // /proc/<pid>/cmdline separates arguments with NUL characters, and trim removes every
            // leading or trailing character at or below U+0020, which strips the trailing NULs.
            processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }
}
