// Stand-in for the Weibo SDK's SsoHandler under its obfuscated name (com.sina.weibo.sdk.a.a.a_2):
// a(listener) is authorize.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;

import com.sina.weibo.sdk.a.c_2;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class a_2 extends SsoHandler {

    public a_2(Activity activity, AuthInfo authInfo) {
        super(activity, authInfo);
    }

    public void a(c_2 listener) {
        authorize(listener);
    }
}
