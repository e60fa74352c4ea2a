/*
 * Signing callbacks for the web view in which only getSignature does work, logging the sign method
 * and returning the activity's signData result; every other callback returns null.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebViewRequestListener;

import java.util.Map;

/**
 * 请求签名相关的处理
 */
class WebRequestListener implements TztWebViewRequestListener {

    final HtWebKaiHuActivity activity;

    WebRequestListener(HtWebKaiHuActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getSignature(String strSignMethod, String strDigestValue) {
        Logger.debug("WBDDD", strSignMethod);
        return activity.signData(strSignMethod);
    }

    @Override
    public String getCertSN(String strSignMethod) {
        return null;
    }

    @Override
    public String getCertDN(String strSignMethod) {
        return null;
    }

    @Override
    public Map getSignatureAddParam() {
        return null;
    }

    @Override
    public String getLocalData(String strType) {
        return null;
    }
}
