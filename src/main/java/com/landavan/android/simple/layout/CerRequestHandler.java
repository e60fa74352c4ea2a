/*
 * Handles certificate requests from the page's web content, parsing "&&"-separated URL parameters
 * and driving WebPageView's certificate methods. onRequestCER records the success URL and the
 * JavaScript callbacks, then applies for a certificate either for account opening or with a branch
 * code. onCreateP10 saves the given password, builds a certificate request and, on success, loads
 * the decoded funcID in the centre web view.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.web.TztWebViewCERRequestListener;

import java.net.URLDecoder;
import java.util.Map;

class CerRequestHandler implements TztWebViewCERRequestListener {
    final WebPageView page;

    CerRequestHandler(WebPageView webPageView) {
        page = webPageView;
    }

    public void onRequestCER(int iWindowID, String strURL, Map obj) {
        Map param = page.getUrlParams(strURL, "&&");
        page.successUrlPrefix = null;
        page.successUrlPrefix = (String) param.get("url");

        String mobileno = (String) param.get("mobileno");
        String name = (String) param.get("name");
        // The name arrives URL-encoded and is decoded with the platform default charset.
        name = URLDecoder.decode(name);
        String id = (String) param.get("id");
        String isfromkh = (String) param.get("isfromkh");
        String certop = (String) param.get("certop");
        String idtype = (String) param.get("idtype");

        // Branch code "00000000" is used when login is not required, or when neither a current
        // page nor the mine dialog is present to supply a code.
        String brancode = "00000000";
        if (!AppController.getInstance().isLoginNotRequired()) {
            if (AppController.currentPage != null) {
                brancode = AppController.currentPage.code;
            } else if (AppController.mineDialog != null) {
                brancode = AppController.mineDialog.code;
            }
        }

        // errorfunc and successfunc are decoded into the page's failure and success JavaScript
        // callbacks; a missing one leaves its field null.
        page.resultJsFunction = null;
        page.resultJsFunction = (null != param.get("errorfunc")) ? URLDecoder.decode((String) param.get("errorfunc")) : null;
        page.bankCallback = null;
        page.bankCallback = (null != param.get("successfunc")) ? URLDecoder.decode((String) param.get("successfunc")) : null;

        // Only isfromkh equal to "1" takes the account-opening path, which passes null certop,
        // idtype and branch code.
        if (null != isfromkh && "1".equals(isfromkh))
            page.requestCertificate(mobileno, name, id, null, null, null, true); // 开户证书申请
        else
            page.requestCertificate(mobileno, name, id, certop, idtype, brancode, false);
    }

    /**
     * Clears any earlier p10Request before building a new one.
     */
    public void onCreateP10(int iWindowID, String strURL, Map obj) {
        Map param = page.getUrlParams(strURL, "&&");
        page.successUrlPrefix = null;
        page.successUrlPrefix = (String) param.get("url");
        page.p10Request = null;
        String pwd = (String) param.get("password");
        String funcid = (String) param.get("funcID");
        // The password is written to the "KeyStorePwd" preference before the request is created,
        // so it is stored even if creation fails.
        page.savePref("KeyStorePwd", pwd);
        // funcID is loaded only when creation succeeds and the parameter is present.
        if (page.createCertRequest(pwd)) {
            if (null != funcid)
                page.m_vCenterWebView.loadUrl(URLDecoder.decode(funcid));
        }
    }
}
