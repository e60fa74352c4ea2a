// Stand-in for the Huawei ID SDK's OpenHwID (com.huawei.hwid.openapi).
// Huawei ID can't be had here: setLoginProxy(Activity, appId, callback, bundle) sets up, and a login
// hands the callback a map without an access token, i.e. no one signed in.
package com.huawei.hwid.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hwid.openapi.out.IHwIDCallBack;

import java.util.HashMap;

public class OpenHwID {
    private static IHwIDCallBack callback;

    /** Remembers the callback a login reports to. */
    public static void setLoginProxy(Activity activity, String appId, IHwIDCallBack hwIdCallback, Bundle options) {
        callback = hwIdCallback;
    }

    public static void login(Bundle options) {
        final IHwIDCallBack target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                target.onUserInfo(new HashMap());
            }
        });
    }
}
