/*
 * Holds one text item with its position, colour, size and an optional rounded background box, and
 * draws it with the owner's paint. When bounds are set, draw picks left, right or centre alignment
 * so the text and box stay between minX and maxX.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.RectF;

import com.landavan.android.simple.app.AppController;

/**
 * Text drawn with the owner's shared Paint. draw saves that Paint's colour, alignment and text size
 * first and restores them at the end.
 */
public class KLineLabel {

	final KLineCrosshairView owner;
	/**
	 * Baseline as {x, y}; KLineCrosshairView writes these entries directly.
	 */
	int[] position;
	int color;
	private Align align;
	private RectF boxRect = null;
	/**
	 * Four insets that draw reads as left, top, right, bottom; null means no background box.
	 */
	int[] padding = null;
	private int backgroundColor;
	private int cornerRadius = 0;
	private boolean hasBounds = false;
	private int minX = 0;
	private int maxX = 0;
	private int textSize;

	public String text;

	private Align savedAlign;
	private int savedColor;
	private float savedTextSize;

	public KLineLabel(KLineCrosshairView owner, String text, int x, int y, int color) {
		this.owner = owner;
		position = new int[2];
		// A null align leaves the owner's current paint alignment in force when drawing.
		this.align = null;
		boxRect = null;
		padding = null;
		cornerRadius = 0;
		hasBounds = false;
		minX = 0;
		maxX = 0;
		// Starts at the app's sub text size; setTextSize, for example from layoutLabels, can
		// replace it.
		textSize = AppController.getInstance().getSubTextSize();

		this.text = text;
		position[0] = x;
		position[1] = y;
		this.color = color;

	}

	public KLineLabel(KLineCrosshairView owner, String text, int x, int y, int color, Align align) {
		this(owner, text, x, y, color);
		this.align = align;
	}

	public void setBoxStyle(int[] padding, int color, int radius) {

		this.padding = padding;
		backgroundColor = color;
		cornerRadius = radius;
	}

	public void setBounds(int minX, int maxX) {
		this.minX = minX;
		this.maxX = maxX;
		hasBounds = true;
	}

	private void saveState() {
		savedColor = owner.paint.getColor();
		savedAlign = owner.paint.getTextAlign();
		savedTextSize = owner.paint.getTextSize();

	}

	private void restoreState() {
		owner.paint.setColor(savedColor);
		owner.paint.setTextAlign(savedAlign);
		owner.paint.setTextSize(savedTextSize);
	}

	public void draw(Canvas canvas) {
		saveState();

		int posX = position[0];
		int posY = position[1];
		int paddingX;
		int paddingH;
		float startX;
		float endX;
		// Half the text width, measured at this label's text size.
		owner.paint.setTextSize(textSize);
		float length = owner.measureText(text) / 2.0f;

		if (padding != null) {
			paddingX = padding[0];
			paddingH = padding[2];
		} else {
			paddingX = paddingH = 0;
		}
		if (hasBounds) { // bounds used for positioning the label to prevent
							// overflow

			if (posX < minX + length + paddingX) {
				// Too near minX, so the label is left-aligned at minX plus the left padding. Take
				// minX=0, maxX=300, text 60px wide (length 30) and no padding: x=20 becomes LEFT
				// at 0, x=290 is over 270 and becomes RIGHT at 300, and x=150 stays centred. The
				// chosen align is kept in the field for later draws.
				align = Align.LEFT;
				posX = minX + paddingX;
				startX = minX;
				endX = posX + length * 2 + paddingH;
			} else if (posX > maxX - length - paddingH) {
				align = Align.RIGHT;
				posX = maxX - paddingH;
				endX = maxX;
				startX = posX - length * 2 - paddingX;
			} else {
				align = Align.CENTER;

				startX = posX - length - paddingX;
				endX = posX + length + paddingH;
			}
		} else {
			startX = posX - length - paddingX;
			endX = posX + length + paddingH;
		}
		if (padding != null) {
			// The box runs from one text height plus top padding above the baseline to bottom
			// padding below it. getTextHeight measures at this label's size, which was set a few
			// lines up.
			boxRect = new RectF(startX, posY - owner.getTextHeight() - padding[1], endX, posY + padding[3]);
			owner.paint.setColor(backgroundColor);
			canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, owner.paint);
		}
		owner.paint.setColor(color);
		if (align != null)
			owner.paint.setTextAlign(align);
		owner.paint.setTextSize(textSize);
		canvas.drawText(text, posX, posY, owner.paint);

		// Puts back the owner's colour, alignment and size, so the owner's later drawing is
		// unaffected.
		restoreState();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setX(int x) {
		position[0] = x;

	}

	public int getX() {
		return position[0];
	}

}
