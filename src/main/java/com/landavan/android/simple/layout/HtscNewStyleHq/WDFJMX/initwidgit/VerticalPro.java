/*
 * ProgressBar drawn vertically. Width and height are swapped before the base class sees them, and
 * the canvas is rotated so that horizontal progress fills along the view's height.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 竖直方向的进度条
 */
public class VerticalPro extends ProgressBar {
	public VerticalPro(Context context) {
		super(context);
	}

	public VerticalPro(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalPro(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	// 宽高互换后交给父类
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldw, oldh);
	}

	// 旋转画布，使进度竖直绘制
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// With height h, a point at x on the rotated canvas ends up h - x from the top after the
		// translate. So x = 0 sits at the bottom edge and progress grows upward.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

}
