/*
 * Ties the camera's lifetime to the preview surface. surfaceCreated opens the camera, attaches it
 * to the holder and prefers continuous-picture focus over auto. surfaceChanged starts the preview,
 * and surfaceDestroyed releases the camera. Focus and capture use helper callbacks built with this
 * view; every public action does nothing while camera is null.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Context;
import android.hardware.Camera;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.landavan.android.simple.tool.Logger;

import java.util.List;

/**
 * 拍照界面（rb_camera 的 CameraMainView）的相机预览。
 * 预览面建好时打开相机，销毁时释放；拍照和对焦的结果交给 listener。
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	CaptureCallback listener;
	ToneGenerator toneGenerator;
	Camera.Parameters parameters;
	Camera camera;

	public CameraPreview(Context context) {
		super(context);
		// Both constructors register the callback, so a view inflated from XML behaves the same as
		// one built in code.
		getHolder().addCallback(this);
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setListener(CaptureCallback listener) {
		this.listener = listener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() returns the first back-facing camera, or null when there is none.
			camera = Camera.open();
			if (camera == null)
				return;
			camera.setPreviewDisplay(holder);
			parameters = camera.getParameters();
			List modes = parameters.getSupportedFocusModes();
			// If neither focus mode is supported, the camera's existing focus mode is kept.
			if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			camera.setParameters(parameters);
		} catch (Exception e) {
			Logger.debug("CameraPreview", "open camera failed");
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Runs on every size change, once the surface has dimensions.
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	public void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	public void startAutoFocus() {
		if (camera != null) {
			camera.autoFocus(new AutoFocusListener(this));
		}
	}

	public void takePicture() {
		if (camera != null) {
			camera.takePicture(new ShutterSoundListener(this), null, new PictureCallbackAdapter(this));
		}
	}

	void releaseCamera() {
		if (camera != null) {
			// The preview is stopped before release, and camera is nulled so later calls do
			// nothing; a tone generator, if one was set, is released on the same path.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
	}
}
