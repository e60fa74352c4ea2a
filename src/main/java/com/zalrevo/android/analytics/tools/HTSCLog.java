/*
 * Static wrapper over android.util.Log that adds a settable prefix to every tag and filters output
 * against a global threshold, using Android's priority numbers. A message is printed when
 * sLoglevel is at most the method's level, so lowering sLoglevel lets more through.
 */
package com.zalrevo.android.analytics.tools;

import android.util.Log;

public class HTSCLog {
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

    public static final int NONE = -1;

    public static final int VERBOSE = 2;

    public static final String LOG_PREFIX = "HTA.";

    /**
     * Starts at WARN, so v, d and i print nothing until setDebug(true) lowers the threshold to
     * VERBOSE.
     */
    public static int sLoglevel = WARN;

    public static String sLogPrefix = LOG_PREFIX;

    public static void setDebug(boolean isDebug) {
        sLoglevel = isDebug ? VERBOSE : WARN;
    }

    public static void setLogPrefix(String prefix) {
        if (prefix != null) {
            sLogPrefix = prefix;
        }
    }

    public static void v(String tag, String msg) {
        if (sLoglevel <= VERBOSE) {
            Log.v(sLogPrefix + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLoglevel <= DEBUG) {
            Log.d(sLogPrefix + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLoglevel <= INFO) {
            Log.i(sLogPrefix + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sLoglevel <= WARN) {
            Log.w(sLogPrefix + tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (sLoglevel <= WARN) {
            Log.w(sLogPrefix + tag, msg, e);
        }
    }

    public static void e(String tag, String msg) {
        // Both e() variants compare against ASSERT (7) rather than ERROR, so errors print at every
        // threshold from -1 through 7.
        if (sLoglevel <= ASSERT) {
            Log.e(sLogPrefix + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (sLoglevel <= ASSERT) {
            Log.e(sLogPrefix + tag, msg, e);
        }
    }

}
