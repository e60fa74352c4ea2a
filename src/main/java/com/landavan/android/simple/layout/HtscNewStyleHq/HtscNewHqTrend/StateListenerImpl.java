/*
 * Adapter that forwards state changes to the owner. Each change checks the given item with
 * setItemChecked and then runs onAfterInit. isEnabled simply reports the owner's isActive2.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

class StateListenerImpl implements StateListener {
    final HqTrendLayout owner;

    StateListenerImpl(HqTrendLayout layout) {
        owner = layout;
    }

    @Override
    public void onStateChanged(int action, boolean state) {
        owner.setItemChecked(action, state);
        owner.onAfterInit();
    }

    @Override
    public boolean isEnabled() {
        return owner.isActive2();
    }
}
