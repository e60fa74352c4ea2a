// Stand-in for the Weibo SDK's Oauth2AccessToken (com.sina.weibo.sdk.auth): the token an authorization
// hands back. parseAccessToken(Bundle) parses one, isSessionValid() tells whether it is still valid.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    String uid = "";
    String token = "";
    long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        // A null Bundle gives an empty token that is never valid in this stub, unlike the Weibo
        // SDK, which returns null.
        if (values != null) {
            t.uid = values.getString("uid", "");
            t.token = values.getString("access_token", "");
            String expiresIn = values.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                try {
                    t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
                } catch (NumberFormatException e) {
                    t.expiresTime = 0;
                }
            }
        }
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
    public long getExpiresTime() {
        return expiresTime;
    }
}
