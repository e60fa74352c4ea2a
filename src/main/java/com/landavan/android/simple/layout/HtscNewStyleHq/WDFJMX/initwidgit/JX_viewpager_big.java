package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height pager of the order book panel. It runs JX_viewpager in edge mode: a drag past
 * the first or the last page is handed to the parent.
 */
public class JX_viewpager_big extends JX_viewpager {

	public JX_viewpager_big(Context context, AttributeSet attrs) {
		super(context, attrs);
		edgeSwipeMode = true;
	}

	public JX_viewpager_big(Context context) {
		super(context);
		edgeSwipeMode = true;
	}
}
