/*
 * Applies the start-auth reply. Each start tag copies attributes into UserSession, AppController
 * or AppConstants static fields, and the closing level2 tag may overwrite the level2 notice texts.
 * A parser error with code -202 starts a token refresh for the same layout, and -201 clears the
 * session. All results are kept in shared statics, so a value from an earlier reply stays until a
 * later one overwrites it.
 */
package com.landavan.android.simple.config.htsccftui.home;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.common.AppConstants;
import com.landavan.weakaccount.data.UserSession;

import org.xmlpull.v1.XmlPullParser;

/**
 * HomePageLayout 的 ResponseCallback 子类。
 * 解析 flag、user、me、level2 节点并保存用户信息和提示信息。
 */
class AuthXmlParser implements ResponseCallback {

    final AuthResponseCallback cb;

    AuthXmlParser(AuthResponseCallback c) {
        cb = c;
    }

    @Override
    public void onStartTag(String localName, XmlPullParser parser) {
        // A flag element only needs to be present; its attributes are not read.
        if ("flag".equals(localName)) {
            AppController.hasOptionFlag = true;
        }
        if ("user".equals(localName)) {
            // 获取用户名
            String userName = null;
            userName = parser.getAttributeValue(null, "nickname");
            // Each user attribute is stored only when it is non-empty, so a missing attribute
            // keeps the previous session value.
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

            userName = parser.getAttributeValue(null, "userRole");
            if (!QuoteUtils.isEmptyString(userName))
                UserSession.setStatusFlag(userName);

        } else if ("me".equals(localName)) {
            // The level2 attribute of me is passed on as read, even when it is absent.
            // leftDaysText is kept in extraText for the swap done when level2 closes.
            String meFlag = parser.getAttributeValue(null, "level2");
            UserSession.setAuthorized(meFlag);
            AppConstants.extraText = parser.getAttributeValue(null,
                    "leftDaysText");
        } else if ("level2".equals(localName)) {
            // These eight attributes are copied without checks, so an absent attribute sets its
            // field to null.
            AppConstants.upgradeTitle = parser.getAttributeValue(null,
                    "logoutNotice");
            AppConstants.upgradeSubtitle = parser.getAttributeValue(null,
                    "logoutLinkUrl");

            AppConstants.upgradeTitleAlt = parser.getAttributeValue(null,
                    "loginUnauthNotice");
            AppConstants.upgradeSubtitleAlt = parser.getAttributeValue(
                    null, "loginUnauthLinkUrl");

            AppConstants.level2Title = parser.getAttributeValue(null,
                    "loginAuthNotice");
            AppConstants.level2Subtitle = parser.getAttributeValue(null,
                    "loginAuthLinkUrl");

            AppConstants.extraTextAlt = parser.getAttributeValue(null,
                    "loginAuthBuyLinkUrl");
            AppConstants.productVersion = parser.getAttributeValue(null, "loginAuthShowFlag");
        }
    }

    @Override
    public void onEndTag(String localName) {
        if ("level2".equals(localName)) {
            // When loginAuthShowFlag was "2", the login notice text and link are replaced by
            // leftDaysText from me and by loginAuthBuyLinkUrl. For extraText to come from this
            // reply, me must appear before level2 closes.
            if ("2".equals(AppConstants.productVersion)) {
                AppConstants.level2Title = AppConstants.extraText;
                AppConstants.level2Subtitle = AppConstants.extraTextAlt;
            }
        }
    }

    @Override
    public void onError(String errCode, String errMsg) {
        if ("-202".equals(errCode)) {
            // The two error checks are independent. The layout is reached back through the
            // callback chain to AuthStartThread.
            new RefreshTokenThread(cb.authThread.activity).start();
        }
        if ("-201".equals(errCode))
        {
            UserSession.clearSession();
        }
    }
}
