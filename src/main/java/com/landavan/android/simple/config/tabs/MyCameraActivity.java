/*
 * Full-screen, landscape camera screen that captures one photo, saves it under a directory and
 * file name passed in the launch extras, and shows the result. CameraPreview reports back through
 * the CaptureCallback methods: a successful focus reveals the shutter group, and captured bytes
 * are decoded, written to disk and displayed. Two view states alternate: resetPreview shows the
 * live preview and shutter, and showPhotoResult hides them and shows the confirm, retake and
 * cancel buttons. onStart always returns to the preview state, so reopening the activity discards
 * a shown photo.
 */
package com.landavan.android.simple.config.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@SuppressLint("WrongCall")
public class MyCameraActivity extends Activity implements CaptureCallback {
	CameraPreview cameraPreview;

	Button cancelButton;
	Button photoButton;
	Button againButton;
	Button sureButton;

	/**
	 * Set true when focus succeeds and the shutter group becomes visible; cleared by resetPreview.
	 */
	public boolean photoVisible = false;
	public String path = null;
	public String filename = null;
	private String showMessage = null;
	/**
	 * Blocks tap-to-focus in onTouchEvent while true; onStart clears it.
	 */
	boolean paused = false;

	private LinearLayout btnGroup;
	private RelativeLayout photoGroup;
	private RelativeLayout viewFrame = null;
	ImageView imageView;
	Bitmap photoBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 关闭窗体自动锁屏功能
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must run before setContentView, since window features such as the missing title bar have
		// to be requested before content is added.
		setupWindow();
		setContentView(R.layout.rb_camera);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Intent intent = getIntent();
		Bundle bd = intent.getExtras();
		// Extras: path is the target directory, filename the file inside it, and showmsg an
		// optional hint shown over the preview.
		if (intent != null && bd != null) {
			path = bd.getString("path");
			filename = bd.getString("filename");
			showMessage = bd.getString("showmsg");
		}
		Logger.debug("WBDDD", path);
		initViews();
	}

	private void initViews() {
		viewFrame = (RelativeLayout) findViewById(R.id.ViewFrame);
		btnGroup = (LinearLayout) findViewById(R.id.btnGroup);
		sureButton = (Button) findViewById(R.id.sureBtn);
		againButton = (Button) findViewById(R.id.againBtn);
		cancelButton = (Button) findViewById(R.id.cancelBtn);
		sureButton.setOnClickListener(new CameraClickListener(this));
		againButton.setOnClickListener(new CameraClickListener(this));
		cancelButton.setOnClickListener(new CameraClickListener(this));

		photoGroup = (RelativeLayout) findViewById(R.id.photoGroup);
		photoButton = (Button) findViewById(R.id.photoBtn);
		photoButton.setOnClickListener(new CameraClickListener(this));

		cameraPreview = (CameraPreview) findViewById(R.id.CameraMainView);
		// Registers this activity so the preview delivers focus results and captured bytes to
		// onFocusResult and onDataReceived.
		cameraPreview.setListener(this);

		imageView = (ImageView) findViewById(R.id.ViewImage);

		TextView showMessageView = (TextView) findViewById(R.id.rb_showmsg);
		if (showMessage != null) {
			showMessageView.setText(showMessage);
			showMessageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		paused = false;
		resetPreview();
		imageView.setVisibility(View.GONE);
	}

	public void setupWindow() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press, not a move or release, starts focusing; a RuntimeException from the
		// camera closes the screen.
		if (event.getAction() == MotionEvent.ACTION_DOWN && !paused) {
			try {
				cameraPreview.startAutoFocus();
			} catch (RuntimeException e) {
				finish();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Creates dest and any missing parents, then writes fileName inside it, replacing an existing
	 * file: a decoded bitmap is re-encoded as JPEG at quality 100, otherwise the raw bytes are
	 * written as received. Returns true only when the write finishes; I/O errors are printed and
	 * give false, and a failing close is ignored.
	 */
	public boolean savePhoto(String fileName, String dest, Bitmap bitmap,
			byte[] data) {
		boolean result = false;
		OutputStream out = null;
		String file = dest + fileName;
		File jifile = null;
		try {
			jifile = new File(dest);
			if (!jifile.exists()) {
				jifile.mkdirs();
			}
			jifile = new File(dest, fileName);
			if (jifile.exists() || jifile.createNewFile()) {
				if (null != jifile) {
					out = new FileOutputStream(jifile);
				}
				if (bitmap != null) {
					bitmap.compress(CompressFormat.JPEG, 100, out);
				} else {
					out.write(data);
				}
				result = true;
			} else {
				result = false;
			}

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (Throwable e1) {

				}

		}

		return result;
	}

	@Override
	public void onDataReceived(byte[] data) {
		Logger.debug("onCameraStopped", "==onCameraStopped==");
		// decodeByteArray yields null for bytes it cannot decode, in which case savePhoto falls
		// back to writing the raw data.
		photoBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		// A save failure only shows a toast; the photo is still displayed and the result buttons
		// shown.
		if (!savePhoto(filename, path, photoBitmap, data))
			Toast.makeText(getApplicationContext(), "保存图片失败",
					Toast.LENGTH_SHORT).show();
		imageView.setImageBitmap(photoBitmap);
		imageView.setVisibility(View.VISIBLE);
		showPhotoResult();
	}

	@Override
	public void onFocusResult(boolean result) {
		if (result) {
			photoGroup.setVisibility(View.VISIBLE);
			photoVisible = true;
		}
	}

	public void showPhotoResult() {
		cameraPreview.setVisibility(View.GONE);
		viewFrame.setVisibility(View.GONE);
		btnGroup.setVisibility(View.VISIBLE);
		photoGroup.setVisibility(View.GONE);
	}

	public void resetPreview() {
		cameraPreview.setVisibility(View.VISIBLE);
		viewFrame.setVisibility(View.VISIBLE);
		btnGroup.setVisibility(View.GONE);
		photoGroup.setVisibility(View.VISIBLE);
		photoVisible = false;
	}
}
