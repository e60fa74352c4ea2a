// Stand-in for the QQ SDK's QQToken: the app id and session a Tencent instance holds. No caller names
// the type; Tencent.getQQToken() hands it to UserInfo.
package com.tencent.connect;

public class QQToken {
    public final String appId;
    public String accessToken;
    public String openId;
    public long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
