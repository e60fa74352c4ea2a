/*
 * Callback contract for reporting an action's on/off state and for asking whether the receiver is
 * enabled.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

public interface StateListener {
    boolean isEnabled();

    void onStateChanged(int action, boolean state);
}
