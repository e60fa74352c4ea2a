package com.landavan.android.simple.base;

import android.graphics.Rect;

/**
 * The bounds of a page or of a part of it: left, top, right and bottom edges in pixels, plus a
 * width and height. Pages change the edges in place (bottom += toolbar height ...); popup
 * configs start at (0, 0, 0, 0) and set width, height, left and top directly.
 * A width or height set directly wins; otherwise the size follows the edges.
 */
public class PageConfig {

	public int left;
	public int top;
	public int right;
	public int bottom;
	public int width;
	public int height;
	/** Offsets of the popup from its anchor view. */
	public int anchorX;
	public int anchorY;

	/** The size the constructor gave, to tell a directly set width/height from it. */
	private int givenWidth;
	private int givenHeight;

	/** Empty bounds, for a page that lays nothing out. */
	public PageConfig() {
		this(0, 0, 0, 0);
	}

	public PageConfig(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.width = right - left;
		this.height = bottom - top;
		this.givenWidth = this.width;
		this.givenHeight = this.height;
	}

	/** A copy of other; a page that lays nothing out (AttachmentHandler) passes none and gets empty bounds. */
	public PageConfig(PageConfig other) {
		this(other == null ? new Rect() : new Rect(other.left, other.top, other.right, other.bottom));
		if (other == null)
			return;
		if (other.width != other.givenWidth)
			this.width = other.width;
		if (other.height != other.givenHeight)
			this.height = other.height;
		this.anchorX = other.anchorX;
		this.anchorY = other.anchorY;
	}

	public PageConfig(Rect rect) {
		this(rect.left, rect.top, rect.right, rect.bottom);
	}

	public int getWidth() {
		return width != givenWidth ? width : right - left;
	}

	public int getHeight() {
		return height != givenHeight ? height : bottom - top;
	}

	public int width() {
		return getWidth();
	}

	public int height() {
		return getHeight();
	}

	public boolean contains(int x, int y) {
		return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
	}

	/** True for no config or one without size. */
	public static boolean isEmpty(PageConfig config) {
		return config == null || config.getWidth() <= 0 || config.getHeight() <= 0;
	}

	public String toString() {
		return "PageConfig(" + left + ", " + top + ", " + right + ", " + bottom + ")";
	}
}
