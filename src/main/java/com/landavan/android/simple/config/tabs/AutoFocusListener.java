/*
 * Finishes each autofocus pass for a CameraPreview: reports success to its CaptureCallback if one
 * is set, then switches the preview's shared parameters to continuous-picture focus when the
 * camera supports it, or to auto focus otherwise, and applies them.
 */
package com.landavan.android.simple.config.tabs;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final CameraPreview preview;

    AutoFocusListener(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (this.preview.listener != null) {
            this.preview.listener.onFocusResult(success);
        }
        if (camera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            this.preview.parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            this.preview.parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(this.preview.parameters);
        camera.cancelAutoFocus();

    }
}
