/*
 * Routes clicks from the four buttons of the camera screen; all state it reads and changes lives
 * on the owning activity.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 拍照界面按钮的点击处理
 */
class CameraClickListener implements View.OnClickListener {

	final MyCameraActivity	activity;

	CameraClickListener(MyCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Confirm releases the bitmap and returns the activity's own launch intent with RESULT_OK,
		// so the caller gets back the extras it sent in.
		if (v == activity.sureButton) {
			if (activity.photoBitmap != null) {
				activity.photoBitmap.recycle();
				activity.photoBitmap = null;
			}
			Intent it = activity.getIntent();
			activity.setResult(Activity.RESULT_OK, it);
			activity.finish();
		} else if (v == activity.againButton) {
			// Retake hides the captured image, resets and restarts the preview, and clears paused
			// so the shutter button works again.
			activity.imageView.setVisibility(View.GONE);
			activity.resetPreview();
			activity.paused = false;
			activity.cameraPreview.startPreview();
		} else if (v == activity.cancelButton) {
			if (activity.photoBitmap != null) {
				activity.photoBitmap.recycle();
				activity.photoBitmap = null;
			}
			activity.finish();
		} else if (v == activity.photoButton) {
			// paused blocks a double capture: a second shutter press before a retake returns
			// without calling takePicture again.
			if (activity.paused == false) {
				activity.paused = true;
				if (activity.photoBitmap != null) {
					activity.photoBitmap.recycle();
					activity.photoBitmap = null;
				}
				activity.cameraPreview.takePicture();
			} else {
				return;
			}
		}
	}
}
