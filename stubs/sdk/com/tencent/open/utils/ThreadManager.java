// Stand-in for the QQ SDK's ThreadManager (com.tencent.open.utils): getMainHandler() gives the handler
// QQ work is posted to, the main thread's.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {
    private static Handler handler;

    public static synchronized Handler getMainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
