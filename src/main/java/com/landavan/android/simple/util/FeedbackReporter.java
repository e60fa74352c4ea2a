/*
 * Sends feedback reports over OkHttp. The reports are JSON bodies carrying a format version and a
 * channel signature. Text reports add device info from ReportInfoCollector and server hosts.
 * uploadImages posts image references first, and ImageUploadCallback then sends the text report
 * with the returned ids. Every call goes through one lazily built client whose trust is limited to
 * a certificate loaded from app assets, and whose hostname check is CertHostnameVerifier. A
 * configured feedback base URL can replace the host part of each endpoint.
 */
package com.landavan.android.simple.util;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackReporter {

	public static boolean enabled = false;

	private static final String DEFAULT_REPORT_SERVER_URL = "https://feedback-forward.example/zl-feedback/v1/content/upload-text";
	private static final String DEFAULT_REPORT_IMG_SERVER_URL_V2 = "https://feedback-forward.example/zl-feedback/v1/storage/upload-multiple-images";
	private static OkHttpClient client = null;

	/**
	 * Built on first use and reused afterwards; it needs a current activity to open the
	 * certificate asset.
	 */
	private static OkHttpClient getClient() {
		if (client == null) {
			OkHttpClient client2 = new OkHttpClient();
			HostnameVerifier hostnameVerifier = new CertHostnameVerifier();
			SSLSocketFactory sslSocketFactory = getSslSocketFactory();
			client = client2.setSslSocketFactory(sslSocketFactory).setHostnameVerifier(hostnameVerifier);
		}
		return client;
	}

	/**
	 * 设置 tztFeedbackUrl（如 http://127.0.0.1:7780/zl-feedback/v1/）给出反馈服务时，接口路径接在它后面
	 */
	private static String serverUrl(String defUrl) {
		String base = QuoteUtils.readServerUrl("tztFeedbackUrl", "");
		// With no configured base, the built-in endpoint is used unchanged.
		if (QuoteUtils.isEmptyString(base))
			return defUrl;
		// Everything after "/v1/" in the default is appended as is; for example, a base ending in
		// "/v1/" gets "content/upload-text", so the base must carry its trailing slash.
		return base + defUrl.substring(defUrl.indexOf("/v1/") + 4);
	}

	public static void uploadImages(final String type, final Map data, JSONArray paths, final Callback httpCallback) {
		Logger.debug("ExampleInfoReport", "reportData bitmap");
		JSONObject images = new JSONObject();
		try {
			images.put("format_version", "v1");

			String signature = ReportInfoCollector.getChannel();
			images.put("signature", signature);
			images.put("images", paths);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = RequestBody.create(
				MediaType.parse("image/jpeg; charset=utf-8"), images.toString());
		Request request = new Request.Builder().url(serverUrl(DEFAULT_REPORT_IMG_SERVER_URL_V2)).post(body).build();

		// On success the callback posts a text report with the returned ids; on failure it goes
		// straight to httpCallback.
		getClient().newCall(request).enqueue(new ImageUploadCallback(data, type, httpCallback));
	}

	public static void reportText(String reportType, Map data) {
		// An empty type sends nothing; responses are only logged by TextUploadCallback.
		if (QuoteUtils.isEmptyString(reportType)){
			return;
		}
		Logger.debug("ExampleInfoReport", "reportData reportType = " + reportType);
		RequestBody body = RequestBody.create(
				MediaType.parse("application/json; charset=utf-8"),
				buildFeedbackJson(reportType, data).toString());
		Request request = new Request.Builder().url(serverUrl(DEFAULT_REPORT_SERVER_URL)).post(body).build();
		getClient().newCall(request).enqueue(new TextUploadCallback());
	}

	static void reportTextWithCallback(final String reportType, final Map data, final Callback httpCallback) {
		// An empty type returns without ever calling httpCallback, so the caller gets no answer.
		if (QuoteUtils.isEmptyString(reportType)){
			return;
		}
		Logger.debug("ExampleInfoReport", "reportData reportType = " + reportType);
		RequestBody body = RequestBody.create(
				MediaType.parse("application/json; charset=utf-8"),
				buildFeedbackJson(reportType, data).toString());
		Request request = new Request.Builder().url(serverUrl(DEFAULT_REPORT_SERVER_URL)).post(body).build();
		getClient().newCall(request).enqueue(httpCallback);
	}

	/**
	 * data must be non-null, because buildCommonJson iterates it without a check.
	 */
	public static void viewText(Map data, Callback httpCallback) {
		RequestBody body = RequestBody.create(
				MediaType.parse("application/json; charset=utf-8"),
				buildCommonJson(data).toString());
		Request request = new Request.Builder()
				.url(serverUrl("https://feedback-forward.example/zl-feedback/v1/content/view-text"))
				.post(body).build();
		getClient().newCall(request).enqueue(httpCallback);
	}

	/**
	 * Produces format_version, signature and a common object copied straight from data.
	 */
	private static JSONObject buildCommonJson(Map data) {
		JSONObject report = new JSONObject();
		try {
			report.put("format_version", "v1");
			String signature = ReportInfoCollector.getChannel();
			report.put("signature", signature);

			JSONObject common = new JSONObject();
			for (Iterator it2 = data.entrySet().iterator(); it2.hasNext();) {
				Entry entry = (Entry) it2.next();
				Logger.debug("ExampleInfoReport", "key= " + (String) entry.getKey() + " and value= " + entry.getValue());
				common.put((String) entry.getKey(), entry.getValue());
			}
			report.put("common", common);
		} catch (JSONException e) {
			Logger.debug("jdoe", "JSONException = " + Logger.getStackTrace(e));
		}
		Logger.debug("jdoe", "reportJson = " + report);
		return report;
	}

	private static JSONObject buildFeedbackJson(String type, Map data) {
		JSONObject report = new JSONObject();
		try {
			report.put("format_version", "v1");
			String signature = ReportInfoCollector.getChannel();
			report.put("signature", signature);

			JSONObject common = new JSONObject();
			// Set before the collected info, so a collected key of the same name would replace it.
			common.put("os_platform", "android");
			Map allCommonParams = ReportInfoCollector.collectCommonInfo(AppController.currentActivity);
			for (Iterator it2 = allCommonParams.entrySet().iterator(); it2.hasNext();) {
				Entry entry = (Entry) it2.next();
				Logger.debug("ExampleInfoReport", "key= " + (String) entry.getKey() + " and value= " + (String) entry.getValue());
				common.put((String) entry.getKey(), entry.getValue());
			}

			JSONObject ips = new JSONObject();
			// The hosts of both quote caches are nested under common.server_ip as hq and jy.
			ips.put("hq", QuoteUtils.priceCache.getHost());
			ips.put("jy", QuoteUtils.indexCache.getHost());
			common.put("server_ip", ips);

			report.put("common", common);

			JSONObject feedback = new JSONObject();
			feedback.put("type", type);
			JSONObject param = new JSONObject();
			// A null data map still yields an empty param object.
			if (data != null) {
				for (Iterator it2 = data.entrySet().iterator(); it2.hasNext();) {
					Entry entry = (Entry) it2.next();
					Logger.debug("ExampleInfoReport", "key= " + (String) entry.getKey() + " and value= " + entry.getValue());
					param.put((String) entry.getKey(), entry.getValue());
				}
			}

			feedback.put("param", param);
			report.put("feedback", feedback);

		} catch (JSONException e) {
			Logger.debug("ExampleInfoReport", "JSONException = " + Logger.getStackTrace(e));
		}
		Logger.debug("ExampleInfoReport", "reportJson = " + report);
		return report;
	}


	public static SSLSocketFactory getSslSocketFactory() {
		SSLSocketFactory sf = null;
		InputStream inputStream = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// An empty in-memory store, so the one asset certificate becomes the only trusted
			// root.
			keyStore.load(null);

			inputStream = AppController.currentActivity.getAssets().open("zllreport.ht");
			if (inputStream != null) {
				Certificate ca = cf.generateCertificate(inputStream);
				// Stored under a single fixed alias.
				keyStore.setCertificateEntry("0", ca);
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}

			SSLContext context = SSLContext.getInstance("TLS");
			String algorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(algorithm);
			tmFactory.init(keyStore);
			context.init(null, tmFactory.getTrustManagers(), new SecureRandom());
			sf = context.getSocketFactory();

		} catch (Exception e) {
			Logger.error("ExampleInfoReport", "getCertificate e = " + Logger.getStackTrace(e));
		}

		return sf;
	}
}
