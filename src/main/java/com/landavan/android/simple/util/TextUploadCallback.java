/*
 * Fire-and-forget callback for plain text reports: it logs failures and the response body, with no
 * retry.
 */
package com.landavan.android.simple.util;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;

class TextUploadCallback implements Callback {

	@Override
	public void onFailure(Request request, IOException e) {
		Logger.error("ExampleInfoReport", "SERVER_UPLOAD_TEXT onFailure" + Logger.getStackTrace(e));
	}

	@Override
	public void onResponse(Response response) throws IOException {
		// The body is read and logged whatever the status code.
		String responseInfo = response.body().string();
		Logger.debug("ExampleInfoReport", "SERVER_UPLOAD_TEXT onResponse" + responseInfo);
	}
}
