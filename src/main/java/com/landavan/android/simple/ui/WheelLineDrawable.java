package com.landavan.android.simple.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * WheelView's background: the two lines above and below the selected row, drawn with the wheel's
 * line paint across its width at the heights getRange gives.
 */
class WheelLineDrawable extends Drawable {
	final WheelView wheel;

	WheelLineDrawable(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void draw(Canvas canvas) {
		int[] range = wheel.getRange();
		int width = wheel.screenWidth;
		canvas.drawLine(width / 6, range[0], width * 5 / 6, range[0], wheel.linePaint);
		canvas.drawLine(width / 6, range[1], width * 5 / 6, range[1], wheel.linePaint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
