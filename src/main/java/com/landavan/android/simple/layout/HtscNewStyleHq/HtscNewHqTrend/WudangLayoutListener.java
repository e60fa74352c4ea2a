/*
 * Callback contract for a panel to dispatch an event, report a change of its big layout together
 * with its height, and report its visibility.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

public interface WudangLayoutListener {
    void dispatchEvent(int type, String content);

    void setShowBigWudangLayout(boolean visible, int viewHeight);

    void setWudangVisible(boolean visible);
}
