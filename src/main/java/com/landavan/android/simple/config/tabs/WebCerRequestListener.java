/*
 * Handles two certificate requests from the web page, each parsing strError into parameters split
 * on "&&" through fetchMapValue. onRequestCER stores the url and the URL-decoded success and error
 * callbacks on the activity before requesting a certificate for the given phone, name and id.
 * onCreateP10 saves the password and loads the decoded callback only when CSR generation succeeds.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.tool.web.TztWebViewCERRequestListener;

import java.net.URLDecoder;
import java.util.Map;

/**
 * 网页证书请求处理
 */
class WebCerRequestListener implements TztWebViewCERRequestListener {

	final HtWebKaiHuActivity	activity;

	WebCerRequestListener(HtWebKaiHuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestCER(int nErrorCode, String strError,
			Map map) {
		Map<String, String> loParams = activity.fetchMapValue(strError, "&&");
		activity.roomPath = null;
		activity.roomPath = loParams.get("url");
		String phone = loParams.get("mobileno");
		String idNum = loParams.get("id");
		String name = loParams.get("name");
		activity.callbackUrl = null;
		// errorfunc goes into callbackUrl and successfunc into tempKey, each decoded only when
		// present and null otherwise.
		activity.callbackUrl = loParams.get("errorfunc") != null ? URLDecoder
				.decode(loParams.get("errorfunc")) : null;
		activity.tempKey = null;
		activity.tempKey = loParams.get("successfunc") != null ? URLDecoder
				.decode(loParams.get("successfunc")) : null;

		activity.requestCertificate(phone, name, idNum);
	}

	@Override
	public void onCreateP10(int nErrorCode, String strError,
			Map map) {
		Map<String, String> loParams = activity.fetchMapValue(strError, "&&");
		activity.roomPath = null;
		activity.csr = null;
		String password = loParams.get("password");
		String callback = loParams.get("funcID");
		// The password is saved under KeyStorePwd before generation, whether or not generation
		// succeeds.
		activity.putPreference("KeyStorePwd", password);
		if (activity.generateCsr(password) && callback != null) {
			activity.webView.loadUrl(URLDecoder.decode(callback));
		}
	}
}
