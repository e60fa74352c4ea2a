/*
 * Draws a quote page model into an off-screen bitmap and copies that bitmap to the screen on each
 * onDraw. redraw can run on any thread: it rebuilds the cache through refreshBitmapCache and
 * model.setBuffer, then schedules onDraw with postInvalidate. onDraw fills the background, clears
 * the model's input lock with a fresh redraw, and then blits the cache. Both methods are
 * synchronized because they share and replace the canvas field.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.base.FormBase2;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

public class HtscNewHqBitmap extends View {

	public Bitmap bitmap;
	public Canvas canvas = null;
	public CanvasPainter painter = new CanvasPainter();
	public FormBase2 model;

	public HtscNewHqBitmap(Context context) {
		super(context);
	}

	public HtscNewHqBitmap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HtscNewHqBitmap(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 刷新图片缓存 */
	public void refreshBitmapCache() {
		if (model != null) {
			// Reallocates only when there is no usable bitmap, or when it is narrower than
			// model.getAvailableHeight() or shorter than model.getWidth(). A larger bitmap is kept
			// and reused.
			if ((bitmap == null)
					|| (bitmap.isRecycled())
					|| ((bitmap != null) && ((bitmap.getWidth() < model
							.getAvailableHeight()) || (bitmap.getHeight() < model
							.getWidth())))) {
				try {
					bitmap = Bitmap.createBitmap(model.getAvailableHeight(),
							model.getWidth(), Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError oomE) {
					Logger.log("hqdev","HtscNewHqBitmap RefreshBitmapCache OOM");
					// After one out-of-memory failure it retries at ARGB_4444, half the bytes per
					// pixel. If that also fails, bitmap stays null and the new canvas has no
					// backing bitmap.
					System.gc();
					try {
						bitmap = Bitmap.createBitmap(model.getAvailableHeight(),
								model.getWidth(), Bitmap.Config.ARGB_4444);
					} catch (OutOfMemoryError oomE2) {
						Logger.log("hqdev","HtscNewHqBitmap RefreshBitmapCache OOM again");
						bitmap = null;
					}
				}
			}
			canvas = new Canvas();
			if (bitmap != null) {
				canvas.setBitmap(bitmap);
			}
		}
	}

	/** 设置区域 */
	public void setModel(FormBase2 m) {
		// Setting the same model again does nothing, while a different one triggers a full redraw.
		if (model != m) {
			model = m;
			redraw();
		}
	}

	@Override
	public synchronized void onDraw(Canvas g) {
		if (g != null) {
			// The canvas field points at the screen canvas until a redraw replaces it, which can
			// happen a few lines below when the input lock is cleared.
			canvas = g;
			painter.setCanvas(canvas);
			drawBackground(true);
			// 解锁点选锁
			if (model != null && model.inputLocked) {
				model.inputLocked = false;
				model.reset();
				redraw();
			}
			// 如果位图还存在，绘制位图
			if (bitmap != null && !bitmap.isRecycled()) {
				g.drawBitmap(bitmap, 0, 0, painter.paint);
			}
		}
	}

	/** 重绘缓存位图（数据线程与界面线程都会调用，canvas 不能被交错替换） */
	public synchronized void redraw() {
		refreshBitmapCache();
		painter.setCanvas(canvas);
		drawBackground(true);
		if (model != null) {
			model.lastValue = 0;
			model.scrollPos = 0;
			// 重设裁减区域
			canvas.save();
			// Clipping keeps setBuffer's drawing inside the bitmap area. Exceptions from setBuffer
			// are printed and swallowed so restore still balances save.
			canvas.clipRect(0, 0, model.getAvailableHeight(), model.getWidth());
			try {
				model.setBuffer(painter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			canvas.restore();
			postInvalidate();
		}
	}

	public CanvasPainter getPainter() {
		return painter;
	}

	public void drawBackground(boolean showTrans) {
		// 窗口空间为空时返回
		if (model == null)
			return;
		//绘制背景色
		painter.setColor(Color.rgb(35, 34, 43));
		painter.fillRect(model.page.left, model.page.top, model.page.right, model.page.bottom);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return model != null ? model.onTouchEvent(event) : super
				.onTouchEvent(event);
	}

	/** 回收Bitmap */
	public void recycleBitmap() {

		if (bitmap != null && !bitmap.isRecycled()) {

			bitmap.recycle();

			// Clearing the reference makes the next refreshBitmapCache take the null branch and
			// allocate a new bitmap.
			bitmap = null;

		}

	}
}
