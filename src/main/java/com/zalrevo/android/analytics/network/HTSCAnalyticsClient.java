/*
 * Singleton client that sends requests to the A/B test service through an OkHttpHelper. Each
 * request method first calls init(), which reads the base URL and, for an https URL, a certificate
 * stream from SDKConfig, then builds the helper once and sets isInited so later calls return at
 * once. formatUrl joins relative paths such as URL_TRACK onto the base URL. getGrayStrategic posts
 * a JSON query uncompressed, parses the reply with Gson and stores a local timestamp with the
 * server's time in SDKConfig. postTrackData posts event JSON deflated and reports the request's
 * outcome as a code/msg JsonObject.
 */
package com.zalrevo.android.analytics.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.zalrevo.android.analytics.configs.SDKConfig;
import com.zalrevo.android.analytics.network.entities.GrayEntity;
import com.zalrevo.android.analytics.network.entities.GrayQueryEntity;
import com.zalrevo.android.analytics.tools.GsonHelper;
import com.zalrevo.android.analytics.tools.HTSCLog;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

/**
 * Client to the api of HTSCAnalytics
 */
public class HTSCAnalyticsClient {

    /**
     * Relative paths, so formatUrl prefixes them with mApiBaseUrl.
     */
    public static final String URL_GRAY_STRATEGIC = "/abtest/config";
    public static final String URL_TRACK = "/abtest/etrack";
    public static final String TAG = "HTSCAnalyticsClient";

    /**
     * Created on first use inside the synchronized getInstance, so concurrent callers share one
     * instance.
     */
    private static HTSCAnalyticsClient sInstance;
    private OkHttpHelper mOkHttpHelper;
    /**
     * Replaced by init(String, InputStream...) before any helper exists; formatUrl reads it on
     * every request.
     */
    private String mApiBaseUrl = "https://service.example";
    private String mUserId;
    private String mDeviceId;
    private String mClientId;

    /**
     * Set true only at the end of init(String, InputStream...). Both init methods test it under
     * the instance lock, so the helper is built once and a failed certificate open leaves it false
     * for a retry.
     */
    private volatile boolean isInited = false;
    private SDKConfig mSDKConfig;

    SimpleDateFormat mGrayServerDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // Private Constructor
    private HTSCAnalyticsClient() {
        mSDKConfig = SDKConfig.getInstance();
    }

    public synchronized static HTSCAnalyticsClient getInstance() {
        if (sInstance == null) {
            sInstance = new HTSCAnalyticsClient();
        }
        return sInstance;
    }

    /**
     * Reads the URL and, for an https URL, the certificate from SDKConfig. If the certificate
     * cannot be opened it logs and returns with isInited still false, so the next call tries again.
     */
    public synchronized void init() {
        if (isInited) {
            return;
        }
        String apiUrl = SDKConfig.getInstance().getApiUrl();
        InputStream cert = null;
        try {
            // 证书只用于 https 地址
            cert = apiUrl.startsWith("https") ? SDKConfig.getInstance().openCertificate() : null;
        } catch (Exception e) {
            HTSCLog.e(TAG, "Failed to open certificate, path"
                    + SDKConfig.getInstance().getApiCertificatePath() + ", Exception" + e);
            isInited = false;
            return;
        }
        // Delegates to the two-argument init. For a non-https URL cert is null, and that method
        // then never passes it to the helper.
        init(apiUrl, cert);
    }

    public synchronized void init(String apiBaseUrl, InputStream... cert) {
        if (isInited) {
            return;
        }
        mApiBaseUrl = apiBaseUrl;
        mOkHttpHelper = new OkHttpHelper();
        // Only https gets the pinned certificate setup; for http the default client built by
        // OkHttpHelper() is used unchanged.
        if (apiBaseUrl.startsWith("https")) {
            mOkHttpHelper.setCertificates(cert);
        }
        isInited = true;
    }

    private String formatUrl(String url) {
        // 相对路径拼接到基础地址上，并合并多余的斜线
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else
            return (mApiBaseUrl + "/" + url).replaceAll("(?<!(http:|https:))[//]+", "/");
    }

    /**
     * Returns the body text whatever the status code, since getString does not check isSuccessful.
     */
    public String get(String url) throws IOException {
        init();
        return mOkHttpHelper.getString(formatUrl(url));
    }

    public String post(String url, String json) throws IOException {
        init();
        return mOkHttpHelper.postJson(formatUrl(url), json);
    }

    /**
     * Returns null when response.isSuccessful() is false or the reply parses to null; exceptions are logged
     * and rethrown.
     */
    public GrayEntity getGrayStrategic(GrayQueryEntity grayEntity) throws IOException {
        init();
        GrayEntity grayReturnEntity = null;
        String szResponse = "";
        // A Gson is built on each call from GsonHelper's settings.
        Gson gson = GsonHelper.initGson(new GsonBuilder()).create();
        try {
            String reqjson = gson.toJson(grayEntity);
            // ts1 and ts2 bracket the blocking network call so their midpoint approximates when
            // the server produced its reply.
            long ts1 = System.currentTimeMillis();
            // "plain" sends the JSON uncompressed; post2 may hand back a response whose body is
            // wrapped to decompress a gzip or deflate reply.
            Response response = mOkHttpHelper.post2(
                    formatUrl(URL_GRAY_STRATEGIC),
                    OkHttpHelper.JSONMediaType,
                    reqjson,
                    "plain");
            long ts2 = System.currentTimeMillis();
            if (response.isSuccessful()) {
                szResponse = response.body().string();
                response.body().close();
                grayReturnEntity = gson.fromJson(szResponse, GrayEntity.class);
                // 记录服务器此次下发的配置时间，与发起请求，再获得回应时各大约在什么时间段
                HTSCLog.d(TAG, "getGrayStrategic()=" + szResponse);
                if (grayReturnEntity != null) {
                    // 更新server时间
                    long localTime = (ts1 + ts2) / 2;
                    SDKConfig.getInstance().setLastCfgLocalTimeLong(localTime);
                    SDKConfig.getInstance().setLastCfgServerTime(grayReturnEntity.getServerTime());
                }
            } else {
                // For a non-2xx reply the response is closed and the method returns null.
                HTSCLog.w(TAG, "failed to get Gray, " + response.code());
                response.close();
            }
        } catch (Exception ex) {
            HTSCLog.e(TAG, "getGrayStrategic()" + ex);
            // Rethrowing a caught Exception compiles under the IOException clause because the try
            // body throws only IOException and unchecked exceptions.
            throw ex;
        }
        return grayReturnEntity;
    }

    /**
     * Result is code 0 with an empty msg for a 2xx reply, and code -1 with a descriptive msg for a
     * non-2xx reply or any exception. "NOT_START" remains only if post2 returns null.
     */
    public JsonObject postTrackData(String szEvent) {
        init();
        JsonObject root = new JsonObject();
        root.addProperty("code", -1);
        root.addProperty("msg", "NOT_START");
        Response response = null;
        try {
            response = mOkHttpHelper.post2(
                    formatUrl(URL_TRACK),
                    OkHttpHelper.JSONMediaType,
                    szEvent,
                    "deflate");
            if (response != null) {
                HTSCLog.d(TAG, "postTrackData() headers=" + response.headers());
                if (response.isSuccessful()) {
                    root.addProperty("code", 0);
                    root.addProperty("msg", "");
                } else {
                    String szMsg = TAG + ": postTrackData() error response code=" + response.code() + ", msg=" + response.message();
                    HTSCLog.w(TAG, szMsg);
                    root.addProperty("code", -1);
                    root.addProperty("msg", szMsg);
                }
            }

        } catch (Exception e) {
            String szError = TAG + ": postTrackData() error e message=" + e.getMessage();
            HTSCLog.w(TAG, szError);
            root.addProperty("code", -1);
            root.addProperty("msg", szError);
        } finally {
            // The body is closed on every path so the connection is released; errors while closing
            // are ignored.
            try {
                if (response != null) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        responseBody.close();
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return root;
    }


}
