package com.landavan.android.simple.tool;

import android.graphics.Paint;

/**
 * The Paint that CanvasPainter draws and measures with. Sizes are given in whole pixels.
 */
public class CanvasPaint extends Paint {
	/** Text size of a new paint, also the size CanvasPainter.getCharHeight measures at. */
	public static float defaultTextSize = 12f;

	public CanvasPaint() {
		super();
		setTextSize(defaultTextSize);
	}

	public void setSizeValue(int size) {
		setTextSize(size);
	}
}
