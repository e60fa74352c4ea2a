/*
 * Applies the refresh-token reply. The user element's tokens replace those in UserSession and its
 * profile attributes update it, while any parser error clears the session.
 */
package com.landavan.android.simple.config.htsccftui.home;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.tool.Logger;
import com.landavan.weakaccount.data.UserSession;

import org.xmlpull.v1.XmlPullParser;

/**
 * HomePageLayout 的 ResponseCallback 子类。
 * 解析刷新后的 wtoken、rtoken、nickname、pic、picUrl 等。
 */
class RefreshXmlParser implements ResponseCallback {
    final RefreshResponseCallback cb;

    RefreshXmlParser(RefreshResponseCallback c) {
        cb = c;
    }

    @Override
    public void onStartTag(String localName, XmlPullParser parser) {
        if ("user".equals(localName)) {
            Logger.log("WBDDD","refreshtoken***************");
            // 获取token
            String token = parser.getAttributeValue(null, "wtoken");
            String rtoken = parser.getAttributeValue(null, "rtoken");
            // Both tokens are stored exactly as read, even when an attribute is missing. The
            // profile fields below are different: they keep their old value when the attribute is
            // empty.
            UserSession.setToken(token);
            UserSession.setRToken(rtoken);
            // 获取用户名
            String userName = null;
            userName = parser.getAttributeValue(null, "nickname");
            if (!QuoteUtils.isEmptyString(userName))
                UserSession.setUserName(userName);
            // 用户头像
            userName = parser.getAttributeValue(null, "pic");
            if (!QuoteUtils.isEmptyString(userName))
                UserSession.setIconId(userName);
            // 用户头像url地址
            userName = parser.getAttributeValue(null, "picUrl");
            if (!QuoteUtils.isEmptyString(userName))
                UserSession.setIconUrl(userName);
            userName = parser.getAttributeValue(null, "nicknameChanged");
            if (!QuoteUtils.isEmptyString(userName))
                UserSession.setNameSet(userName);
            // hasOptionFlag is set whenever a user element is seen, as the flag element does in
            // AuthXmlParser.
            AppController.hasOptionFlag = true;
        }
    }

    @Override
    public void onEndTag(String localName) {
    }

    @Override
    public void onError(String errCode, String errMsg) {
        // Every error code clears the session, whereas AuthXmlParser clears it only for -201.
        UserSession.clearSession();
    }
}
