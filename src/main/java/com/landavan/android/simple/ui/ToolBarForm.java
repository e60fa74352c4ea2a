/*
 * A toolbar form that lays a row of equal-width buttons across its layout area, draws an optional
 * background bitmap and the buttons, and runs a button's command when a touch that pressed it is
 * released. pushPageData is the entry point: it clears the old buttons, marks the bar visible,
 * rebuilds the buttons and repaints. Drawing and touch handling share the items vector, and
 * pressedIndex carries the hit from the down event to the up event.
 */
package com.landavan.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;

import java.util.Vector;

/**
 * 工具条窗体
 */
public class ToolBarForm extends FormBase {
	private Vector items = new Vector();
	/**
	 * Index of the button hit by the last down event, or -1 when none was hit.
	 */
	private int pressedIndex;

	private boolean showing;
	/** 工具条背景 */
	private BitmapHolder toolbarBackground;

	public ToolBarForm(Activity parent, View view, int type,
			PageConfig layoutPara) {
		super(parent, view, layoutPara, false);
		pageInfo.pageId = type;
		toolbarBackground = new BitmapHolder(AppController.currentActivity, "tzt_toolbarbg");
		toolbarBackground.scaleTo(getAvailableWidth(), getContentWidth());
	}

	/**
	 * No request is made; the refresh is reported finished at once.
	 */
	@Override
	public void requestData(boolean flag) {
		onRefreshFinished();
	}

	public void buildItems(String[][] data) {
		if (data == null || data.length <= 0)
			return;

		KeyButton[] cis = new KeyButton[data.length];
		// Integer division: a width of 481 with 4 rows gives cells of 120 starting at x 0, 120,
		// 240 and 360, so the last pixel is not covered. Each data row supplies the button's first
		// two strings.
		int cellWidth = layoutInfo.getWidth() / data.length;
		// Centres the text baseline vertically: a height of 60 and a font height of 20 give y 40.
		int textY = (layoutInfo.getHeight() + FormBase.getFontHeight()) / 2;

		for (int i = 0; i < data.length; i++) {
			PageConfig cell = new PageConfig(i * cellWidth, layoutInfo.top,
					(i + 1) * cellWidth, layoutInfo.bottom);
			cis[i] = new KeyButton(data[i][0], data[i][1], cell, textY);
		}

		addItems(cis);
	}

	/**
	 * 刷新界面
	 */
	@Override
	public void pushPageData(String[][] data) {
		if (data == null)
			return;

		// clearItems also hides the bar, so show() must follow it or the background is not drawn.
		clearItems();
		pageData = data;
		show();
		buildItems(pageData);
		refresh2();
	}

	/**
	 * 重写的onDraw 完成对画布的刷新
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null) {
			return;
		}

		CanvasPainter painter = this.painter;
		painter.setCanvas(canvas);

		// 绘制背景
		if (showing) {
			if (null == toolbarBackground) {
				painter.setColor(QuoteUtils.colorNone);
				painter.strokeRect(layoutInfo.left + 0, 0,
						layoutInfo.getWidth(), layoutInfo.getHeight());
			} else {
				painter.drawBitmap(toolbarBackground, layoutInfo.left + 0,
						0, 0);
			}
		}

		// 绘制按钮
		if (!QuoteUtils.isVectorEmpty(items)) {
			painter.setColor(0xfff0f0f0);

			for (int i = 0; i < items.size(); i++) {
				KeyButton cell = (KeyButton) items.elementAt(i);
				cell.draw(painter, null);
			}
		}
	}

	public void hide() {
		showing = false;
	}

	public void show() {
		showing = true;
	}

	public void addItem(KeyButton cell) {
		items.addElement(cell);
	}

	public void addItems(KeyButton[] cells) {
		for (int i = 0; i < cells.length; i++) {
			addItem(cells[i]);
		}
	}

	/**
	 * 清除所有按钮
	 */
	public void clearItems() {
		items.removeAllElements();
		hide();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Returns true for every action so the view keeps getting the event stream through
		// ACTION_UP.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			onPress(event, x, y);
			break;
		case MotionEvent.ACTION_UP:
			onRelease(event, x, y);
			break;
		default:
			break;

		}
		return true;
	}

	public void onPress(MotionEvent e, int x, int y) {
		pressedIndex = -1;
		for (int i = 0; i < items.size(); i++) {
			KeyButton cell = (KeyButton) items.elementAt(i);

			if (cell.contains(x, y)) {
				pressedIndex = i;
				break;
			}
		}
	}

	public void onRelease(MotionEvent e, int x, int y) {
		// The bound check covers the items being cleared between down and up. The release position
		// is not checked again, so lifting outside the pressed button still runs it.
		if (pressedIndex != -1 && pressedIndex < items.size()) {
			KeyButton cell = (KeyButton) items.elementAt(pressedIndex);
			pressedIndex = -1;
			onCommand(cell);
		}
	}
}
