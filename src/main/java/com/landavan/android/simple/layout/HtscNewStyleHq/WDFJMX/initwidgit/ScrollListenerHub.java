/*
 * Fans out one scroll change from a MyHScrollView to each non-null ScrollChangeListener in
 * listeners, then sets a fixed background color on each non-null MyHScrollView in views.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ScrollListenerHub {
	/**
	 * Raw lists: entries must be ScrollChangeListener and MyHScrollView respectively, or the casts
	 * below throw ClassCastException.
	 */
	List listeners = new ArrayList();
	List views = new ArrayList();

	public void dispatchScroll(int l, int t, int oldl, int oldt) {
		if (listeners == null || listeners.size() == 0) {
			return;
		}

		for (int i = 0; i < listeners.size(); i++) {
			if (listeners.get(i) != null) {
				((ScrollChangeListener) listeners.get(i)).onScrollChanged(l, t,
						oldl, oldt);
			}
		}
		// Reached only when at least one listener exists, because the empty-listener check above
		// returns first.
		if (views == null || views.size() == 0) {
			return;
		}
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) != null) {
				((MyHScrollView) views.get(i)).setBackgroundColor(Color
						.parseColor("#FF3333"));
			}
		}
	}

}
