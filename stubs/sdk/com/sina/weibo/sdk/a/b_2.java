// Stand-in for the Weibo SDK's Oauth2AccessToken under its obfuscated name (com.sina.weibo.sdk.a.b_2):
// the token an authorization hands back. a(Bundle) parses one, a() tells whether it is still valid,
// b() is the user id and c() the token.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b_2 {
    String uid = "";
    String token = "";
    long expiresTime;

    public static b_2 a(Bundle values) {
        b_2 t = new b_2();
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

    /** isSessionValid */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    /** getUid */
    public String b() {
        return uid;
    }

    /** getToken */
    public String c() {
        return token;
    }
    /** getExpiresTime */
    public long d() {
        return expiresTime;
    }
}
