/*
 * Delayed runnable posted by TouchGestureDetector; if the finger is still down when it runs, it
 * marks the long press as fired and reports the original down point.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.gesture;

class LongPressTask implements Runnable {
    final TouchGestureDetector owner;

    LongPressTask(TouchGestureDetector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pressed) {
            owner.longPressTriggered = true;
            owner.listener.onLongPress((int) owner.downX, (int) owner.downY);
        }
    }

}
