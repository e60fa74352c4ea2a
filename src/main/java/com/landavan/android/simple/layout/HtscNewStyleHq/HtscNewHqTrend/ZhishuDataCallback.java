/*
 * Single-method callback signalling that the index item data is ready to use.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

public interface ZhishuDataCallback {
    void onDataReady();
}
