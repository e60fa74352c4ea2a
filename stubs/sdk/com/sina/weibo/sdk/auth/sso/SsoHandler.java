// Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso). Weibo can't be had here: an
// authorization reports to its listener that Weibo is not available.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    protected final Activity activity;
    protected final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo is not available"));
            }
        });
    }

    /** Nothing of Weibo comes back through activity results here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
