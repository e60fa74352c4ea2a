/*
 * Second stage of an image upload: it turns the server's ids into a "picture" entry and sends the
 * text report through the same caller callback.
 */
package com.landavan.android.simple.util;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadCallback implements Callback {
	private final Map data;
	private final String reportType;
	private final Callback httpCallback;

	ImageUploadCallback(Map data, String reportType, Callback callback) {
		this.data = data;
		this.reportType = reportType;
		// httpCallback must be non-null, since both failure paths call it directly.
		httpCallback = callback;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		Logger.error("ExampleInfoReport", "SERVER_UPLOAD_IMG onFailure" + Logger.getStackTrace(e));
		httpCallback.onFailure(request, e);
	}

	@Override
	public void onResponse(Response response) throws IOException {
		// A non-2xx status is handed to the caller as an IOException carrying the status code.
		if (!response.isSuccessful()) {
			String responseInfo = response.body().string();
			Logger.error("ExampleInfoReport", "SERVER_UPLOAD_IMG onFailure" + responseInfo);
			httpCallback.onFailure(response.request(), new IOException("Unexpected code " + response.code()));
			return;
		}
		String responseInfo = response.body().string();
		Logger.debug("ExampleInfoReport", "SERVER_UPLOAD_IMG onResponse" + responseInfo);
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			// The response must be a JSON object with an "ids" array, or the caller gets a
			// failure.
			JSONArray ids = jsonObject.getJSONArray("ids");
			// This changes the caller's own map before it is reused as the report parameters.
			this.data.put("picture", ids);
			FeedbackReporter.reportTextWithCallback(reportType, this.data, httpCallback);
		} catch (JSONException e) {
			Logger.error("ExampleInfoReport", "SERVER_UPLOAD_IMG onSuccess JSONException = " + Logger.getStackTrace(e));
			httpCallback.onFailure(response.request(), new IOException(e));
		}
	}
}
