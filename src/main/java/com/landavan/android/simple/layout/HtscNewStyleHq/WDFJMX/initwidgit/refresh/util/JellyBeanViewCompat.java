package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.util;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * The Jelly Bean calls of View, kept apart so that older releases never load them.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class JellyBeanViewCompat {

	static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}

	static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
