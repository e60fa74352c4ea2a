// Stand-in for the QQ SDK's Tencent under its obfuscated name (com.tencent.tauth.c_2), as the QQ share
// uses it. QQ can't be had here: a share reports to its listener that QQ is not available.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class c_2 extends Tencent {

    c_2(String appId) {
        super(appId);
    }

    /** createInstance */
    public static c_2 a(String appId, Context context) {
        return new c_2(appId);
    }

    /** The last share handed over (title, summary, targetUrl, imageUrl); nothing is sent anywhere. */
    public Bundle shared;

    /** shareToQzone */
    public void a(Activity activity, Bundle params, final b_2 listener) {
        shared = params;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.a(new d_2(-1, NOT_AVAILABLE, null));
            }
        });
    }
}
