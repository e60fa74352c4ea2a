/*
 * Draws a row of outlined dots plus one filled dot whose position follows a horizontal scroll
 * offset, and measures itself to fit them. The dot count comes from an attached ViewFlow, or is
 * two when none is attached. The scroll callbacks and setScrollOffset store the offset, refresh
 * totalWidth from the flow when there is one, and invalidate so that onDraw moves the filled dot.
 */
package com.landavan.android.simple.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.landavan.android.simple.app.AppController;

public class CircleFlowIndicator extends View implements ViewFlowCallback {

	private ViewFlow viewFlow;

	/**
	 * The default radius is 3 dp on screens of density 1 or less and 4 dp otherwise. The XML
	 * constructor replaces it with the raw integer at attribute index 4 (default 4), with no dp
	 * conversion.
	 */
	private int radius = AppController.getInstance().dpToPixels(
			AppController.getInstance().density <= 1 ? 3 : 4);

	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float scrollOffset = 0;

	private int totalWidth = 0;

	private int colors[] = null;
	private int selectedIndex = -1;

	public CircleFlowIndicator(Context context) {
		super(context);
		applyColors(0xFFFFFFFF, 0xFFFFFFFF);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				com.landavan.StyleableIds.attrs3fTo45);
		int fillColor = typedArray.getColor(0, 0xFFFFFFFF);
		int strokeColor = typedArray.getColor(1, 0xFFFFFFFF);
		radius = typedArray.getInt(4, 4);
		typedArray.recycle();
		applyColors(fillColor, strokeColor);
	}

	private void applyColors(int fillColor, int strokeColor) {

		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(strokeColor);

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Two dots are drawn when no flow is attached, which matches the count used by
		// measureWidth.
		int count = 2;
		if (viewFlow != null) {
			count = viewFlow.getCount();
		}

		// 垂直居中：上边距+View高度的一半
		int y = getPaddingTop() + getHeight() / 2;
		// Centering offset counts 2*radius per dot plus radius per gap. For example, radius 4,
		// 3 dots and width 100 give (100-24-8)/2 = 34.
		int left = (getWidth() - radius * 2 * count - radius * (count - 1)) / 2;

		for (int i = 0; i < count; i++) {
			// Dot i is centred at paddingLeft + left + radius + 3*radius*i. With radius 4, left 34
			// and no padding, the centres are 38, 50 and 62.
			canvas.drawCircle(getPaddingLeft() + left + radius
					+ (radius * 2 + radius) * i, y, radius, strokePaint);
		}
		// The fill color is set here on every draw, so the filled dot always uses this value. Its
		// x offset is scrollOffset*3*radius/totalWidth when a flow is attached. For example,
		// offset 640, width 320 and radius 4 give 24, which is two dot pitches. Without a flow the
		// offset is multiplied by the pitch directly. When totalWidth is 0, the dot sits on the
		// first circle.
		fillPaint.setColor(0xFFF0F0F0);
		// 绘制圆
		canvas.drawCircle((totalWidth != 0 ? viewFlow != null ? (int) (scrollOffset
				* (radius * 2 + radius) / totalWidth)
				: (int) (scrollOffset * (radius * 2 + radius)) : 0)
				+ (getPaddingLeft() + left + radius), y, radius, fillPaint);
	}

	@Override
	public void onItemClick(View view, int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public void onFlowAttached(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		if (this.viewFlow != null) {
			// The flow's width is the offset that moves the filled dot by one pitch.
			totalWidth = this.viewFlow.getWidth();
		}
		invalidate();
	}

	/**
	 * Lets the filled dot move without an attached flow. In that case scrollOffset is read in dot
	 * units rather than pixels.
	 */
	public void setTotalWidth(int width) {
		totalWidth = width;
		invalidate();
	}

	@Override
	public void onFlowScrolled(int h, int v, int oldh, int oldv) {
		scrollOffset = h;
		if (viewFlow != null) {
			totalWidth = viewFlow.getWidth();
		}
		invalidate();
	}

	@Override
	public void onFlowIndexesChanged(int[] indexes) {
		this.colors = indexes;
	}

	public void setScrollOffset(float translation, int scrollOffset,
			int alphaOffset, int itemSpace) {
		// Only translation is stored, and it is the offset the filled dot follows.
		this.scrollOffset = translation;
		if (viewFlow != null) {
			totalWidth = viewFlow.getWidth();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {

		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Without an exact size, the width fits every dot plus one pixel. For example, radius
			// 4, 3 dots and no padding give 24+8+1 = 33, and AT_MOST caps that value.
			int count = 2;
			if (viewFlow != null) {
				count = viewFlow.getCount();
			}
			// 左边距+圆点宽度+间距+右边距
			result = getPaddingLeft() + getPaddingRight() + (count * 2)
					* radius + (count - 1) * radius + 1;
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// For example, radius 4 with 2 px top and bottom padding gives 8+4+1 = 13.
			result = radius * 2 + getPaddingTop() + getPaddingBottom() + 1;
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
}
