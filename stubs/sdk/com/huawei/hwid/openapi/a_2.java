// Stand-in for the Huawei ID SDK's OpenHwID under its obfuscated name (com.huawei.hwid.openapi.a_2).
// Huawei ID can't be had here: a(Activity, appId, callback, bundle) sets up, and a login (a(Bundle))
// hands the callback a map without an access token, i.e. no one signed in.
package com.huawei.hwid.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class a_2 {
    private static com.huawei.hwid.openapi.g.a_2 callback;

    /** setup: remembers the callback a login reports to */
    public static void a(Activity activity, String appId, com.huawei.hwid.openapi.g.a_2 hwIdCallback, Bundle options) {
        callback = hwIdCallback;
    }

    /** login */
    public static void a(Bundle options) {
        final com.huawei.hwid.openapi.g.a_2 target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                target.a(new HashMap());
            }
        });
    }
}
