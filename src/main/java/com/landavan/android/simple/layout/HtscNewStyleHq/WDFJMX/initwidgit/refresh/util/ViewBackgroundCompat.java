/*
 * Static helpers that choose, by the running SDK level, between the Jelly Bean calls in
 * JellyBeanViewCompat and older View calls. One sets a view's background; the other posts work to
 * run on the next frame.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.util;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * View作用，兼容使用。
 */
public class ViewBackgroundCompat {

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setBackgroundCompat(View view, Drawable background) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			JellyBeanViewCompat.setBackground(view, background);
		} else {
			// This is the pre-Jelly Bean call, which is why the method suppresses deprecation
			// warnings.
			view.setBackgroundDrawable(background);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void postOnNextFrame(View view, Runnable runnable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			JellyBeanViewCompat.postOnAnimation(view, runnable);
		} else {
			view.postDelayed(runnable, 16);
		}
	}

}
