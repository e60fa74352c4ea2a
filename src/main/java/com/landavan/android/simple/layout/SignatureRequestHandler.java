/*
 * Answers signature queries from the page's web content; only getSignature does work, the other
 * queries return null.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebViewRequestListener;

import java.util.Map;

class SignatureRequestHandler implements TztWebViewRequestListener {
    final WebPageView page;

    SignatureRequestHandler(WebPageView webPageView) {
        page = webPageView;
    }

    /**
     * No local data, serial number, extra parameters or DN is supplied.
     */
    public String getLocalData(String username) {
        return null;
    }

    public String getCertSN(String username) {
        return null;
    }

    public Map getSignatureAddParam() {
        return null;
    }

    /**
     * The password argument is not used; the signature comes from signing the username through the
     * page.
     */
    public String getSignature(String username, String pwd) {
        Logger.log("WBDDD", username);
        return page.signData(username);
    }

    public String getCertDN(String username) {
        return null;
    }
}
