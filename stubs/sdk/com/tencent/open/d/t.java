// Stand-in for the QQ SDK's ThreadManager under its obfuscated name (com.tencent.open.d.t): a() gives
// the handler QQ work is posted to, here the main thread's.
package com.tencent.open.d;

import android.os.Handler;
import android.os.Looper;

public class t {
    private static Handler handler;

    public static synchronized Handler a() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
