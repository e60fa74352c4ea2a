/*
 * Builds a white-text button sized from its normal background bitmap, then shrinks the font until
 * the label fits in four fifths of the width. The two background setters switch between the normal
 * and pressed resources, and each acts only when its id is positive. Clicks go to a
 * ButtonClickListener that holds this button.
 */
package com.landavan.android.simple.tool;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.landavan.android.simple.app.AppController;

public class MyButton extends Button {

	/**
	 * Also used as the fixed width when topOffset is positive.
	 */
	public static int defaultHeight = AppController.getInstance().dpToPixels(40);
	public String label;
	public int fontSize;
	public int innerPadding = 0;
	public int topPadding = 0;
	public int buttonHeight;
	public int buttonWidth;
	public String tag;
	View anchorView;
	int pressedBackground;
	int normalBackground;
	OnClickListener clickListener = new ButtonClickListener(this);

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 * @param context
	 * @param anchorView
	 * @param label
	 * @param tag
	 * @param normalBackground
	 * @param pressedBackground
	 * @param defaultSize
	 *            0时使用默认字号
	 * @param topOffset
	 * @param preWidth 预知宽度
	 * @param bheight 预设高度
	 */
	public MyButton(Context context, View anchorView, String label, String tag,
			int normalBackground, int pressedBackground, int defaultSize,
			int topOffset, int preWidth,int bheight) {
		super(context);

		this.anchorView = anchorView;

		this.pressedBackground = pressedBackground;
		this.normalBackground = normalBackground;
		this.tag = tag;
		BitmapHolder bmp = new BitmapHolder(AppController.currentActivity, normalBackground);
		if (!bmp.isEmpty()) {
			// When topOffset is positive, the width is fixed and topPadding centres the bitmap
			// height within topOffset. For example, offset 60 and height 40 give 10.
			if (topOffset > 0) {
				buttonHeight = bmp.getHeight();
				buttonWidth = defaultHeight;
				innerPadding = 15;
				topPadding = (topOffset - buttonHeight) / 2;
			} else {
				buttonHeight = bmp.getHeight();
				buttonWidth = bmp.getWidth();
			}
			// A positive bheight or preWidth overrides the size from either branch.
			if(bheight>0)
				buttonHeight=bheight;
			if (preWidth > 0)
				buttonWidth = preWidth;
			setHeight(buttonHeight);
			setWidth(buttonWidth);
		}
		applyNormalBackground();
		setTag(this.tag);
		this.label = label;
		setText(label);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);

		// If the bitmap is empty, buttonWidth stays 0 and the loop below drops fontSize to 1.
		// Otherwise, a width of 100 allows a label up to 80 px wide.
		fontSize = defaultSize > 0 ? defaultSize : AppController.getInstance().mainFontSize;
		CanvasPainter paint = new CanvasPainter();
		int width = (int) paint
				.measureTextWidth(label, fontSize);
		// 缩小字号直到文字宽度不超过按钮宽度的4/5
		while (width > (buttonWidth * 4) / 5 && fontSize > 1) {
			fontSize--;
			width = (int) paint.measureTextWidth(label, fontSize);
		}
		// The top padding after this uses the bitmap's own height, not buttonHeight. For example,
		// height 40 and a character height of 16 give (40-16)/4 = 6.
		setTextSize(fontSize);
		/*
		 * 上1/4留白
		 */
		setPadding(0, (bmp.getHeight() - CanvasPainter
				.getCharHeightSized(14)) / 4, 0, 0);

		setOnClickListener(clickListener);
	}

	public void applyPressedBackground() {
		if (pressedBackground > 0)
			setBackgroundResource(pressedBackground);
	}

	public void applyNormalBackground() {
		if (normalBackground > 0)
			setBackgroundResource(normalBackground);
	}
}
