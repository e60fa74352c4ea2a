/*
 * Watches for SMS changes and passes the latest verification code to the page's web view by
 * calling its getSMS JavaScript function.
 */
package com.landavan.android.simple.layout;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.landavan.android.simple.tool.Logger;

/**
 * 短信变化时把验证码传给网页
 */
class SmsContentObserver extends ContentObserver {
    final WebPageView page;

    public SmsContentObserver(WebPageView webPageView, Context context,
                              Handler handler) {
        super(handler);
        page = webPageView;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The call is made only when the page reports a non-empty code.
        String ret = page.readRecentSms();
        if (ret.length() > 0) {
            page.m_vCenterWebView.loadUrl("javascript:getSMS('" + escapeJsString(ret) + "')");
            Logger.log("wn", "收到验证码短信");
        }
    }

    static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }
}
