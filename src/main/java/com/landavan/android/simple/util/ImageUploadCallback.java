package com.landavan.android.simple.util;

import com.d.a.aq;
import com.d.a.aw;
import com.d.a.q;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadCallback implements q {
	private final Map data;
	private final String reportType;
	private final q httpCallback;

	ImageUploadCallback(Map data, String reportType, q callback) {
		this.data = data;
		this.reportType = reportType;
		httpCallback = callback;
	}

	@Override
	public void onFailure(aq request, IOException e) {
		Logger.error("ExampleInfoReport", "SERVER_UPLOAD_IMG onFailure" + Logger.getStackTrace(e));
	}

	@Override
	public void onResponse(aw response) {
		if (!response.d()) {
			String responseInfo = response.h().f();
			Logger.error("ExampleInfoReport", "SERVER_UPLOAD_IMG onFailure" + responseInfo);
			return;
		}
		String responseInfo = response.h().f();
		Logger.debug("ExampleInfoReport", "SERVER_UPLOAD_IMG onResponse" + responseInfo);
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			JSONArray ids = jsonObject.getJSONArray("ids");
			this.data.put("picture", ids);
			FeedbackReporter.reportTextWithCallback(reportType, this.data, httpCallback);
		} catch (JSONException e) {
			Logger.error("ExampleInfoReport", "SERVER_UPLOAD_IMG onSuccess JSONException = " + Logger.getStackTrace(e));
		}
	}
}
