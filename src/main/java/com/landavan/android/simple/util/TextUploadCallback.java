package com.landavan.android.simple.util;

import com.d.a.aq;
import com.d.a.aw;
import com.d.a.q;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;

class TextUploadCallback implements q {

	@Override
	public void onFailure(aq request, IOException e) {
		Logger.error("ExampleInfoReport", "SERVER_UPLOAD_TEXT onFailure" + Logger.getStackTrace(e));
	}

	@Override
	public void onResponse(aw response) {
		String responseInfo = response.h().f();
		Logger.debug("ExampleInfoReport", "SERVER_UPLOAD_TEXT onResponse" + responseInfo);
	}
}
