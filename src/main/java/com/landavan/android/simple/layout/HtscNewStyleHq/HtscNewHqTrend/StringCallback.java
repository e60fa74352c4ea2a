/*
 * Callback interface whose single method receives one string result.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

public abstract interface StringCallback {
    public abstract void onResult(String value);
}
