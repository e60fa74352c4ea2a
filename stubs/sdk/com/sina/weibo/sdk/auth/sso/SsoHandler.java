// Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso). Weibo can't be had here: an
// authorization reports to its listener that Weibo is not available.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.c_2;
import com.sina.weibo.sdk.auth.AuthInfo;

public class SsoHandler {
    protected final Activity activity;
    protected final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.a(new com.sina.weibo.sdk.c.c_2("Weibo is not available"));
            }
        });
    }

    /** Nothing of Weibo comes back through activity results here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
