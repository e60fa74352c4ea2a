// Stand-in for the Getui push SDK's PushManager. The push service can't be had here: getInstance()
// gives the one manager, and initialising it starts nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, String appId, String appKey, String appSecret) {
    }
}
