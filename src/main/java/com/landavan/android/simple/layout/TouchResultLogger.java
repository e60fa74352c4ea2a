/*
 * Receives the script value requested by PageTouchListener and writes it as a debug log line.
 * Joining it with "" turns a null value into the text null.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebViewJavaScriptCallBack;

class TouchResultLogger implements TztWebViewJavaScriptCallBack {
    final PageTouchListener outer;

    TouchResultLogger(PageTouchListener outer2) {
        outer = outer2;
    }

    @Override
    public void OnCallBack(Object obj) {
        Logger.debug("system", obj + "");

    }
}
