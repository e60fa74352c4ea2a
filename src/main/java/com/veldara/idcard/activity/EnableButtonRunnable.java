/*
 * Re-enables the shutter button; ShutterClickListener posts it 1000 ms after a capture to block
 * repeated taps.
 */
package com.veldara.idcard.activity;

class EnableButtonRunnable implements Runnable {
    final ShutterClickListener owner;

    EnableButtonRunnable(ShutterClickListener shutterClickListener) {
        this.owner = shutterClickListener;
    }

    @Override
    public void run() {
        owner.activity.takePictureButton.setEnabled(true);
    }
}
