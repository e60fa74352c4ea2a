/*
 * Logs a warning under the PullToRefresh tag that names the deprecated attribute in use and the
 * attribute to switch to.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.util;

import com.landavan.android.simple.tool.Logger;

/**
 * 不推荐警告。
 */
public class DeprecationWarner {

    public DeprecationWarner() {
    }

    public static void warnDeprecated(String oldAttr, String newAttr) {
        Logger.warn("PullToRefresh", "You're using the deprecated " + oldAttr
                + " attr, please switch over to " + newAttr);
    }
}
