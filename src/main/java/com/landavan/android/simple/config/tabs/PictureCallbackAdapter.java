/*
 * Handles a captured picture by stopping the camera preview first, then passing the raw picture
 * bytes to the preview's listener if one is set.
 */
package com.landavan.android.simple.config.tabs;

import android.hardware.Camera;

class PictureCallbackAdapter implements Camera.PictureCallback {
	final CameraPreview preview;

	PictureCallbackAdapter(CameraPreview cameraPreview) {
		preview = cameraPreview;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		camera.stopPreview();
		if(preview.listener!=null){
			preview.listener.onDataReceived(data);
		}
	}
}
