/*
 * Shutter callback that beeps on each picture, creating the preview's ToneGenerator on the first
 * shutter and reusing it afterwards.
 */
package com.landavan.android.simple.config.tabs;

import android.hardware.Camera;
import android.media.ToneGenerator;

class ShutterSoundListener implements Camera.ShutterCallback {
    final CameraPreview preview;

    ShutterSoundListener(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onShutter() {
        if (this.preview.toneGenerator == null) {
            this.preview.toneGenerator = new ToneGenerator(3, 100);
        }

        this.preview.toneGenerator.startTone(24);
    }
}
