/*
 * Holds the SDK's process-wide settings in one lazily created instance, backed by a private
 * SharedPreferences file. init must run first: it sets the shared date format to UTC, opens the
 * preferences and the single editor that every getter and setter uses, and stores the app key and
 * device id. Most values are cached in fields, loaded from preferences on first read and written
 * through with apply() by their setters. Gray settings arrive as JSON or as a GrayEntity, are
 * merged into the stored map and saved as JSON; isCollectionEnabled and getGrayAsBool read them.
 * The class also builds device, basic and network entities from DeviceHelper data plus these
 * stored values.
 */
package com.zalrevo.android.analytics.configs;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrevo.android.analytics.network.entities.BasicEntity;
import com.zalrevo.android.analytics.network.entities.DeviceProfileEntity;
import com.zalrevo.android.analytics.network.entities.GrayEntity;
import com.zalrevo.android.analytics.network.entities.NetworkEntity;
import com.zalrevo.android.analytics.tools.DeviceHelper;
import com.zalrevo.android.analytics.tools.HTSCLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class SDKConfig {

    public static final String TAG = "SDKConfig";

    public static final String DEFAULT_API_BASE_URL = "https://abtest.example";
    public static final String DEFAULT_CERTIFICATE_PATH = "cacert.pem";
    public static final String DEFAULT_APP_VERSION = "-1";
    /**
     * Static and shared by every caller; init sets its zone to UTC, so every formatted time is a
     * UTC wall-clock string, e.g. epoch 0 formats as "1970-01-01 00:00:00".
     */
    public static SimpleDateFormat DEFAULT_SYSTEM_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Minimum value isNetworkReady needs from DeviceHelper.getNetworkStatus; the meaning of each
     * status level is set by DeviceHelper.
     */
    public static final int DEFAULT_NETWORK_REQUIREMENT = 2;
    /**
     * Fallback for isCollectionEnabled when the gray key is missing or empty, so collection stays
     * off unless forced or switched on by gray data.
     */
    public static final boolean DEFAULT_ANALYSTICS_ENABLED = false;

    /**
     * Every KEY_ constant below is stored in this one file.
     */
    private static final String SHARED_PREFERENCES_NAME = "hstc_analytics.cfg";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_INSTALLATION_ID = "installation_id";
    private static final String KEY_UNIQUE_ID = "unique_id";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_API_URL = "api_url";
    private static final String KEY_API_CERTIFICATE_PATH = "api_certificate_path";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_IDS = "user_ids";
    private static final String KEY_JOB_RETRY_COUNT = "job_retry_count";
    private static final String KEY_GRAYSTRATEGIC = "gray_strategic";
    private static final String KEY_LAST_CFG_CLIENT_TIME_LONG = "lst_cfg_client_tm_l";
    private static final String KEY_LAST_CFG_SERVER_TIME = "lst_cfg_server_tm";
    private static final String KEY_LAST_REPORT_TIME = "last_report_time";
    private static final String KEY_LAST_BASIC_REPORT_TIME_LONG = "lst_basic_report_tm";

    /**
     * Set by init and used for asset access and every DeviceHelper call; null until init runs.
     */
    private Context mAppContext;

    private SharedPreferences mSharedPreferences;
    /**
     * One editor is reused for all writes; each setter calls apply() right after its put, so each
     * change is committed on its own, asynchronously.
     */
    private SharedPreferences.Editor mSPEditor;
    //=========================Basic key configs===================================
    private boolean mDebug = false;
    private boolean mForceCollectionEnabled = false;
    private boolean mDryRun = true;
    private String mDeviceId;
    private String mInstallationId;
    private String mUniqueId;
    private String mChannelId;
    private String mUserId;
    private String mAppKey;
    //=========================Basic key configs===================================


    private GrayEntity mGray = null;

    /**
     * -1 marks a time field as not loaded yet; its getter replaces it with the stored value on
     * first read.
     */
    private long mLastCfgLocalTimeLong = -1;
    private String mLastCfgServerTime = null;
    private long mLastBasicReportTimeLong = -1;
    private long mLastCollectionReportTime = -1;

    static class ConfigHolder {
        /**
         * Created when ConfigHolder is first touched, which is the first getInstance call, so JVM
         * class initialization makes creation happen once.
         */
        static SDKConfig sInstance = new SDKConfig();

        private ConfigHolder() {
        }
    }

    /**
     * Returns the single instance; preference-backed methods need init to have run on it, since
     * the preferences and editor are null before that.
     */
    public static synchronized SDKConfig getInstance() {
        return ConfigHolder.sInstance;
    }

    SDKConfig() {
    }

    /**
     * The app key and device id are set only after the editor exists because both setters write
     * through it; a null deviceId makes setDeviceId reuse the stored id or generate one.
     */
    public void init(Context context, String appKey, String deviceId) {
        DEFAULT_SYSTEM_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        mAppContext = context;
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mSPEditor = mSharedPreferences.edit();

        setAppKey(appKey);
        setDeviceId(deviceId);
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public boolean isCollectionEnabled() {
        // The force flag wins; otherwise the gray value "dynamic_collection" decides, falling back
        // to false when it is missing or empty.
        return mForceCollectionEnabled || getGrayAsBool("dynamic_collection", SDKConfig.DEFAULT_ANALYSTICS_ENABLED);
    }

    public synchronized void forceCollectionEnabled(boolean enabled) {
        this.mForceCollectionEnabled = enabled;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public synchronized void setDebug(boolean debug) {
        this.mDebug = debug;
        // Also switches HTSCLog's debug output, so logging follows this flag.
        HTSCLog.setDebug(debug);
    }

    public boolean isDryRun() {
        return mDryRun;
    }

    public synchronized void setDryRun(boolean dryRun) {
        this.mDryRun = dryRun;
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public String getApiUrl() {
        return mSharedPreferences.getString(KEY_API_URL, DEFAULT_API_BASE_URL);
    }

    public void setApiUrl(String url) {
        // A null or empty url is ignored, leaving the stored url or DEFAULT_API_BASE_URL in place.
        if (!TextUtils.isEmpty(url)) {
            mSPEditor.putString(KEY_API_URL, url).apply();
        }
    }

    public String getApiCertificatePath() {
        return mSharedPreferences.getString(KEY_API_CERTIFICATE_PATH, DEFAULT_CERTIFICATE_PATH);
    }

    public void setApiCertificatePath(String path) {
        // Unlike setApiUrl, writes whatever path it is given without checking it.
        mSPEditor.putString(KEY_API_CERTIFICATE_PATH, path).apply();
    }

    public InputStream openCertificate() throws IOException {
        // The path is resolved inside the app's assets, not the file system; the caller must close
        // the returned stream.
        return mAppContext.getAssets().open(getApiCertificatePath());
    }

    public String loadCertificate(String certificatePath) throws IOException {
        // A null argument falls back to the configured path; the finally block closes the stream
        // even when reading throws.
        String caPath = certificatePath == null ? getApiCertificatePath() : certificatePath;
        InputStream inFile = mAppContext.getAssets().open(caPath);
        try {
            return iStreamToString(inFile);
        } finally {
            inFile.close();
        }
    }

    public static String iStreamToString(InputStream is) throws IOException {
        String line = "";
        StringBuilder total = new StringBuilder();
        // InputStreamReader is built without a charset, so bytes are decoded with the platform
        // default; lines "A", "B", "C" come back as "ABC".
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        // Read until the end, line breaks are dropped
        while ((line = in.readLine()) != null) {
            total.append(line);
        }
        return total.toString();
    }

    public String getAppKey() {
        // Loaded lazily; stays null when no key was ever stored.
        if (mAppKey == null) {
            mAppKey = mSharedPreferences.getString(KEY_APP_KEY, null);
        }
        return mAppKey;
    }

    public synchronized void setAppKey(String appKey) {
        // Compares by reference: the same string object is skipped, an equal but distinct string
        // is written again; null is ignored, so the stored key cannot be cleared here.
        if (appKey != null && this.mAppKey != appKey) {
            this.mAppKey = appKey;
            mSPEditor.putString(KEY_APP_KEY, this.mAppKey).apply();
        }
    }

    public String getDeviceId() {
        // Tries the field, then preferences; if both are empty, setDeviceId(null) generates and
        // stores an id, so a device id is created on first use.
        if (mDeviceId == null) {
            mDeviceId = mSharedPreferences.getString(KEY_DEVICE_ID, null);
        }
        if (mDeviceId == null) {
            setDeviceId(null);
        }
        return mDeviceId;
    }

    /**
     * A null argument generates an id only when none is held in memory or stored. A non-null argument is
     * stored unless it is the same reference already held.
     */
    public synchronized void setDeviceId(String deviceId) {
        if (deviceId == null) {
            if (mDeviceId == null) {
                mDeviceId = mSharedPreferences.getString(KEY_DEVICE_ID, null);
            }
            if (mDeviceId != null) {
                return;
            }
            // Reached only when neither the field nor preferences held an id.
            mDeviceId = DeviceHelper.generateDeviceUUID(mAppContext);
        } else {
            if (deviceId == mDeviceId) {
                return;
            }
            mDeviceId = deviceId;
        }

        // Reached only after the field took a new value, so every change is persisted and logged.
        mSPEditor.putString(KEY_DEVICE_ID, mDeviceId).apply();
        HTSCLog.d(TAG, "setDeviceId()=" + mDeviceId);
    }

    public String getInstallationId() {
        if (mInstallationId == null) {
            mInstallationId = mSharedPreferences.getString(KEY_INSTALLATION_ID, null);
        }
        if (mInstallationId == null) {
            setInstallationId(null);
        }
        return mInstallationId;
    }

    public synchronized void setInstallationId(String installationId) {
        // Checks only the field, so a stored id survives only when getInstallationId has already
        // loaded it; called first with null, a new id is generated and replaces the stored one.
        if (installationId == null) {
            if (mInstallationId != null) {
                return;
            }
            mInstallationId = DeviceHelper.generateInstallationId();
        } else {
            if (installationId == mInstallationId) {
                return;
            }
            mInstallationId = installationId;
        }
        mSPEditor.putString(KEY_INSTALLATION_ID, mInstallationId).apply();
    }

    public String getChannelId() {
        if (mChannelId == null) {
            mChannelId = mSharedPreferences.getString(KEY_CHANNEL_ID, null);
        }
        return mChannelId;
    }

    public synchronized void setChannelId(String channelId) {
        HTSCLog.d(TAG, "setChannelId, " + channelId);
        // Same rules as setAppKey: null is ignored and only a different reference is written.
        if (channelId != null && this.mChannelId != channelId) {
            this.mChannelId = channelId;
            mSPEditor.putString(KEY_CHANNEL_ID, this.mChannelId).apply();
        }
    }

    /**
     * Lazy load like getChannelId; null until setUniqueId stores a value.
     */
    public String getUniquelId() {
        if (mUniqueId == null) {
            mUniqueId = mSharedPreferences.getString(KEY_UNIQUE_ID, null);
        }
        return mUniqueId;
    }

    public synchronized void setUniqueId(String uniqueId) {
        HTSCLog.d(TAG, "setUniqueId, " + uniqueId);
        if (uniqueId != null && this.mUniqueId != uniqueId) {
            this.mUniqueId = uniqueId;
            mSPEditor.putString(KEY_UNIQUE_ID, this.mUniqueId).apply();
        }
    }

    public String getUserId() {
        if (mUserId == null) {
            mUserId = mSharedPreferences.getString(KEY_USER_ID, null);
        }
        return mUserId;
    }

    public synchronized void setUserId(String userId) {
        HTSCLog.d(TAG, "setUserId, " + userId);
        // Besides the current id, the id is added to the KEY_USER_IDS history set.
        if (userId != null && this.mUserId != userId) {
            this.mUserId = userId;
            mSPEditor.putString(KEY_USER_ID, this.mUserId).apply();
            Set<String> users = getUsersSet();
            if (users == null) {
                users = new LinkedHashSet<>();
            } else {
                // the set returned by SharedPreferences must not be modified in place
                users = new LinkedHashSet<>(users);
            }
            // A set keeps each id once, so switching back to an earlier user adds no second entry.
            users.add(mUserId);
            mSPEditor.putStringSet(KEY_USER_IDS, users).apply();
        }
    }

    public Set<String> getUsersSet() {
        // The empty default means callers never get null for a missing key; the returned set
        // belongs to SharedPreferences and must not be changed in place.
        return mSharedPreferences.getStringSet(KEY_USER_IDS, new LinkedHashSet<String>());
    }

    /**
     * Copies the set into an array sized to it, e.g. {"a","b"} gives a two-element array.
     */
    public String[] getUsersList() {
        Set<String> users = getUsersSet();
        String[] list = new String[users.size()];
        users.toArray(list);
        return list;
    }

    public int getNewPostRetryCount() {
        // 20 is returned when no count was ever stored.
        return mSharedPreferences.getInt(KEY_JOB_RETRY_COUNT, 20);
    }

    public synchronized void setNewPostRetryCount(int retryCount) {
        mSPEditor.putInt(KEY_JOB_RETRY_COUNT, retryCount).apply();

    }

    public synchronized void updateGrayStrategic(String strategic) {
        // Null throws at once; Gson returns null for an empty string, which the entity overload
        // then rejects by throwing.
        if (strategic == null) {
            throw new RuntimeException("updateGrayStrategic() invalid GrayStrategic, " + strategic);
        }

        Gson gson = new Gson();
        GrayEntity gray = gson.fromJson(strategic, GrayEntity.class);
        updateGrayStrategic(gray);
    }

    public synchronized void updateGrayStrategic(GrayEntity gray) {
        if (gray == null) {
            throw new RuntimeException("updateGrayStrategic() invalid GrayStrategic, " + gray);
        }
        boolean dirty = false;
        // Loads any persisted entity first, so the merge works on the stored map rather than
        // replacing it.
        if (mGray == null) { //get from pref
            getGrayRAW();
        }
        // With nothing stored, the incoming entity is adopted whole and marked for saving.
        if (mGray == null) {
            mGray = gray;
            dirty = true;
        } else {
            String oldMd5 = mGray.getAbtestMd5();
            String newMd5 = gray.getAbtestMd5();
            //validate
            if (newMd5 == null) {
                HTSCLog.w(TAG, "invalid gray string, " + gray.toString());
                return;
            }
            // An equal Md5 means the same content, so the merge and the write are skipped.
            if (!newMd5.equals(oldMd5)) {
                Map<String, String> mapOld = mGray.getAbtest();
                Map<String, String> mapNew = gray.getAbtest();
                // merge new or changed values into the stored map
                for (String key : mapNew.keySet()) {
                    String v1 = mapNew.get(key);
                    String v2 = mapOld.get(key);
                    // Puts when the key is missing, when the new value is null but the old one
                    // isn't, or when a non-null new value differs; null on both sides counts as
                    // unchanged.
                    if (!mapOld.containsKey(key) || ((v1 == null && v2 != null) || (v1 != null && !v1.equals(v2)))) {
                        mapOld.put(key, v1);
                    }
                }
                // Storing the new Md5 makes the same update a no-op next time.
                mGray.setAbtestMd5(newMd5);
                dirty = true;
            }
        }

        if (dirty) {
            HTSCLog.d(TAG, "updateGrayStrategic(), updated, " + mGray.toString());
            //updates shared pref
            Gson gson = new Gson();
            // The whole merged entity is serialized and replaces the stored JSON.
            mSPEditor.putString(KEY_GRAYSTRATEGIC, gson.toJson(mGray)).apply();
        } else {
            HTSCLog.d(TAG, "updateGrayStrategic(), no update, " + mGray.toString());
        }
    }

    /**
     * Returns the cached entity's own map, so changes by the caller reach the cached entity; null
     * when no gray data exists.
     */
    public Map getGrayData() {
        if (mGray == null) { //get from pref
            getGrayRAW();
        }
        return mGray != null ? mGray.getAbtest() : null;
    }

    public GrayEntity getGrayRAW() {
        if (mGray == null) { //get from pref
            String dataString = mSharedPreferences.getString(KEY_GRAYSTRATEGIC, null);
            if (dataString != null) {
                Gson gson = new Gson();
                mGray = gson.fromJson(dataString, GrayEntity.class);
            }
        }
        return mGray;
    }

    /**
     * A null key or missing gray data yields null, not defValue; a present key yields its stored
     * value, even null; an absent key yields defValue.
     */
    public String getGray(String key, String defValue) {
        String value = null;
        if (key != null) {
            Map data = getGrayData();
            if (data == null) {
                HTSCLog.d(TAG, "Failed, gray data not ready!");
            } else {
                value = data.containsKey(key) ? (String) data.get(key) : defValue;
            }
        }
        return value;
    }

    public String getGray(String key) {
        return getGray(key, null);
    }

    /**
     * "true" in any case (via Boolean.valueOf) or "on" in any case gives true; null or empty gives
     * defValue; other text gives false, e.g. "ON" is true, "1" false, "" defValue.
     */
    public boolean getGrayAsBool(String key, boolean defValue) {
        String strValue = getGray(key, null);
        boolean retValue = false;
        if (TextUtils.isEmpty(strValue)) {
            retValue = defValue;
        } else if ((Boolean.valueOf(strValue) || strValue.equalsIgnoreCase("on"))) {
            retValue = true;
        }

        return retValue;
    }

    public boolean getGrayAsBool(String key) {
        return getGrayAsBool(key, false);
    }

    public boolean isNetworkReady() {
        // Ready when DeviceHelper's status is at least DEFAULT_NETWORK_REQUIREMENT (2).
        return DeviceHelper.getNetworkStatus(getAppContext()) >= getNetworkRequirement();
    }

    public int getNetworkRequirement() {
        return DEFAULT_NETWORK_REQUIREMENT;
    }

    public DeviceProfileEntity generateDeviceProfile() {
        DeviceProfileEntity deviceProfile = new DeviceProfileEntity();
        deviceProfile.setOs(DeviceHelper.getOS());
        deviceProfile.setModel(DeviceHelper.getDeviceModel());

        int[] xy = DeviceHelper.getResolution(getAppContext());
        // Screen is set only when two values come back, and written second value first:
        // {1080,1920} becomes "1920*1080".
        if (xy.length == 2) {
            deviceProfile.setScreen(xy[1] + "*" + xy[0]);
        }
        // Color depth is a fixed 32, not read from the device.
        deviceProfile.setColorDepth(32);
        deviceProfile.setCountry(DeviceHelper.getCountry());
        deviceProfile.setLanguage(DeviceHelper.getLanguage());
        String tz = DeviceHelper.getTimeZone();
        if (!TextUtils.isEmpty(tz)) {
            // Both prefixes are removed so only the offset remains, e.g. a value like "GMT+08:00"
            // becomes "+08:00".
            tz = tz.replace("UTC", "");
            tz = tz.replace("GMT", "");
            deviceProfile.setTimezone(tz);
        }

        long[] memoryId = DeviceHelper.getMemorySize(getAppContext());
        // Only the first element of each returned array is reported.
        deviceProfile.setMemory(memoryId[0]);
        long[] diskSize = DeviceHelper.getDataDirectorySize();
        deviceProfile.setStorage(diskSize[0]);
        return deviceProfile;
    }

    public BasicEntity generateBasicEntity(JsonObject param) {
        BasicEntity entity = new BasicEntity();
        entity.setOs(DeviceHelper.getOS());
        entity.setOsVer(DeviceHelper.getOSVersion());
        entity.setOsSdk(String.valueOf(DeviceHelper.getOSSdkVersion()));
        // Install time is formatted with the shared UTC format.
        entity.setAppInstallTime(SDKConfig.DEFAULT_SYSTEM_DATE_FORMAT.format(DeviceHelper.getAppFirstInstallTime(getAppContext())));
        entity.setAppVer(DeviceHelper.getAppVersion(getAppContext()));
        entity.setAppPartner(getChannelId());
        entity.setUnique(getUniquelId());
        entity.setLastCfgServerTime(getLastCfgServerTime());
        // With no stored time the getter returns 0, which formats as "1970-01-01 00:00:00".
        entity.setLastCfgLocalTime(SDKConfig.DEFAULT_SYSTEM_DATE_FORMAT.format(getLastCfgLocalTimeLong()));                //UTC
        entity.setKhh(getUserId());
        entity.setParam(param);

        return entity;
    }

    public NetworkEntity generateNetworkEntity() {
        NetworkEntity network = new NetworkEntity();
        Location location = DeviceHelper.getLocation(getAppContext());
        // Without a location the latitude and longitude are left unset.
        if (location != null) {
            network.setGisLat(location.getLatitude());
            network.setGisLng(location.getLongitude());
        }
        String networkType = DeviceHelper.getNetworkTypeWIFI2G3G4G(getAppContext());
        // conn starts as "cellular", but setConn runs only for a non-empty type, so an unknown
        // type leaves conn unset yet still sets cellular to that empty value.
        String conn = "cellular";

        if (!TextUtils.isEmpty(networkType)) {
            conn = networkType.equalsIgnoreCase("wifi") ? "wifi" : "cellular";
            network.setConn(conn);
        }

        // conn is never empty here, so this reduces to "not wifi": "4G" sets cellular to "4G",
        // "wifi" sets nothing.
        if (!TextUtils.isEmpty(conn) && conn.equalsIgnoreCase("cellular")) {
            network.setCellular(networkType);
        }

        String isp = DeviceHelper.getMCCMNC(getAppContext());
        network.setIsp(isp);

        return network;
    }

    public long getLastCfgLocalTimeLong() {
        if (mLastCfgLocalTimeLong == -1) {
            // 0 is the stored default, so the -1 sentinel is never returned.
            mLastCfgLocalTimeLong = mSharedPreferences.getLong(KEY_LAST_CFG_CLIENT_TIME_LONG, 0);
        }
        return mLastCfgLocalTimeLong;
    }

    public synchronized void setLastCfgLocalTimeLong(long timeLong) {
        // Skips the write when the value is unchanged.
        if (mLastCfgLocalTimeLong != timeLong) {
            mLastCfgLocalTimeLong = timeLong;
            mSPEditor.putLong(KEY_LAST_CFG_CLIENT_TIME_LONG, mLastCfgLocalTimeLong).apply();
        }
    }

    public String getLastCfgServerTime() {
        if (mLastCfgServerTime == null) {
            mLastCfgServerTime = mSharedPreferences.getString(KEY_LAST_CFG_SERVER_TIME, null);
        }
        return mLastCfgServerTime;
    }

    public synchronized void setLastCfgServerTime(String lastCfgServerTime) {
        // Reference comparison, as in setAppKey; a null argument is also written.
        if (mLastCfgServerTime != lastCfgServerTime) {
            mLastCfgServerTime = lastCfgServerTime;
            mSPEditor.putString(KEY_LAST_CFG_SERVER_TIME, mLastCfgServerTime).apply();
        }
    }

    public long getLastBasicReportTimeLong() {
        if (mLastBasicReportTimeLong == -1) {
            // Defaults to the app's first install time, so before any report the interval is
            // counted from install.
            mLastBasicReportTimeLong = mSharedPreferences.getLong(KEY_LAST_BASIC_REPORT_TIME_LONG, DeviceHelper.getAppFirstInstallTime(mAppContext));
        }
        return mLastBasicReportTimeLong;
    }

    public synchronized void setLastBasicReportTimeLong(long timeLong) {
        if (mLastBasicReportTimeLong != timeLong) {
            mLastBasicReportTimeLong = timeLong;
            mSPEditor.putLong(KEY_LAST_BASIC_REPORT_TIME_LONG, mLastBasicReportTimeLong).apply();
        }
    }

    public long getLastCollectionReportTime() {
        if (mLastCollectionReportTime == -1) {
            // Same install-time default as getLastBasicReportTimeLong, but under
            // KEY_LAST_REPORT_TIME.
            mLastCollectionReportTime = mSharedPreferences.getLong(KEY_LAST_REPORT_TIME, DeviceHelper.getAppFirstInstallTime(mAppContext));
        }
        return mLastCollectionReportTime;
    }

    /**
     * Despite the parameter name, this sets the collection report time, not the basic one.
     */
    public synchronized void setLastCollectionReportTime(long lastBasicReportTimeLong) {
        if (mLastCollectionReportTime != lastBasicReportTimeLong) {
            mLastCollectionReportTime = lastBasicReportTimeLong;
            mSPEditor.putLong(KEY_LAST_REPORT_TIME, mLastCollectionReportTime).apply();
        }
    }


}
