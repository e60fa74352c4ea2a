/*
 * Shows a full-width progress bar overlay at the bottom of the screen through the WindowManager.
 * show inflates and adds the view, close removes it, and setProgress posts a ProgressUpdater to
 * the view so the bar changes on the UI thread. The showing flag makes repeated show or close
 * calls do nothing.
 */
package com.landavan.android.simple.app;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class FloatingProgressBar {
	
	private boolean showing = false;

	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	View progressView;
	private Context context;
	
	public FloatingProgressBar(Context context) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = 1;
		// The overlay neither takes focus nor receives touches, so input keeps going to the
		// windows below it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
	}

	public void show() {
		if (!showing) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			progressView = inflater.inflate(com.landavan.R.layout.floating_progressbar, null, false);
			windowManager.addView(progressView, layoutParams);
			showing = true;
		}
	}
	
	public void close() {
		if (showing) {
			windowManager.removeView(progressView);
			progressView = null;
			showing = false;
		}
	}
	
	public void setProgress(long progress) {
		if (showing) {
			// Progress sent while the overlay is closed is dropped.
			progressView.post(new ProgressUpdater(this,progress));
		}
	}

}
