// Stand-in for the Getui push SDK's PushManager under its obfuscated name (com.igexin.sdk.c_2).
// The push service can't be had here: a() gives the one manager, and initialising it starts nothing.
package com.igexin.sdk;

import android.content.Context;

public class c_2 {
    private static final c_2 instance = new c_2();

    public static c_2 a() {
        return instance;
    }

    /** initialize(context, appId, appKey, appSecret) */
    public void a(Context context, String appId, String appKey, String appSecret) {
    }
}
