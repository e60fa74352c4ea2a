/*
 * A TextView that paints one quote row of the grid: name and price on the first line, then code,
 * change percentage and turnover on the second. StockGridView creates each cell, stores values in
 * it through bind, then calls setWidth so the cell is at least as wide as its text needs. onDraw
 * paints the stored strings through the cell's CanvasPainter, and a click goes to
 * CellClickListener.
 */
package com.landavan.android.simple.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

class GridCell extends TextView {
	public GridCell(final StockGridView stockGridView, final Context context) {
		super(context);
		owner = stockGridView;
		// The rise and fall colours come from QuoteUtils only when tabCount is 1501; otherwise
		// fixed literal values are used.
		if (1501 == AppController.appState.tabCount) {
			upColor = QuoteUtils.colorRise;
			downColor = QuoteUtils.colorFall;
		} else {
			upColor = 0xCD0D0D;
			downColor = 0x009933;
		}
		name = "";
		code = "";
		type = "";
		price = "";
		changePct = "";
		turnover = "";
		textColor = defaultColor;
		padding = stockGridView.pixelPadding;
		// Every cell constructor rewrites the owner's rowHeight as one title line plus one
		// subtitle line plus three paddings, and the owner later uses that value for its own
		// layout height.
		stockGridView.rowHeight = CanvasPainter.getCharHeightSized(stockGridView
				.globals.getTitleTextSize())
				+ CanvasPainter.getCharHeightSized(stockGridView
						.globals.getSubTextSize()) + (3 * padding);
		setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				stockGridView.rowHeight));
		setMinimumWidth(stockGridView.getContentWidth() / 2);
		setOnClickListener(new CellClickListener(this));
	}

	final StockGridView owner;

	public CanvasPainter painter = new CanvasPainter();

	int padding;

	int defaultColor = 0xFFFFFF;
	int upColor;
	int textColor;
	int downColor;

	String name;
	String code;
	String type;
	String price;
	String changePct;
	String turnover;

	public void bind(final String name, final String price, final String code,
			final String type, final String changePct, final String turnover) {

		Logger.debug("StockType", "Stockname=" + name + "Stockcode=" + code
				+ "StockType=" + type);

		this.name = name.trim();
		// 名称中带市场前缀时去掉“.”之前的部分
		if (this.name.indexOf('.') > 0) {
			// Only a dot after the first character counts, so "A.B" becomes "B" while ".B" is kept
			// as it is.
			this.name = this.name.substring(this.name.indexOf('.') + 1);
		}
		this.code = code;
		// Type changes only when QuoteUtils.parseIntOrDefault gives a positive value; otherwise the previous
		// type stays.
		if (QuoteUtils.parseIntOrDefault(type) > 0) {
			this.type = type;
		}
		this.price = price;
		this.changePct = changePct;
		this.turnover = turnover;
		// The colour follows the sign of changePct: "1.5" gives upColor, "-0.2" gives downColor,
		// and "0" or unparsable text gives defaultColor. A null or empty value keeps the previous
		// textColor.
		if ((this.changePct != null) && (this.changePct.length() > 0)) {
			try {
				final double d = Double.parseDouble(changePct);
				textColor = (d > 0 ? upColor : (d < 0 ? downColor : defaultColor));
			} catch (final Exception ex) {
				textColor = defaultColor;
			}
		}
		setGravity(Gravity.CENTER);
		// postInvalidate schedules a redraw so that onDraw paints the newly stored strings.
		postInvalidate();
	}

	@Override
	public void setWidth(final int width) {
		// The final width is the largest of the requested width, the bold title width col1, twice
		// col2 and twice col3, plus three paddings. For example, with width 1, col1 120, col2 70
		// and col3 50: max(1, 120) gives 120, 2*70 raises it to 140, and 2*50 leaves it at 140.
		// That is why callers pass 1.
		int col1;
		int col2;
		int col3;
		painter.paint.setFakeBoldText(true);
		col1 = (CanvasPainter.measureWidth(name + code + "   ", owner
				.globals.getTitleTextSize()) + (2 * padding));
		painter.paint.setFakeBoldText(false);
		int offset = CanvasPainter.measureWidth(changePct, owner.globals.getSubTextSize());
		col2 = (offset / 2 + CanvasPainter.measureWidth(price + "    ",
				owner.globals.getSubTextSize()) + padding);
		col3 = (offset / 2 + CanvasPainter.measureWidth(turnover + "    ",
				owner.globals.getSubTextSize()) + padding);
		int wt = (width >= col1 ? width : col1);

		if (wt < (2 * col2)) {
			wt = (2 * col2);
		}

		if (wt < (2 * col3))
			wt = 2 * col3;
		wt += 3 * padding;
		super.setWidth(wt);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		int y = padding, x = padding;
		// defaultColor is chosen again on every draw from tabCount, so the name and code colours
		// follow the current tab setting.
		if (AppController.appState.tabCount == 1005) {
			defaultColor = 0xFFFFFF;
		} else {
			defaultColor = 0x333333;
		}
		painter.setCanvas(canvas);
		painter.replaceTextSize(owner.globals.getTitleTextSize());
		painter.paint.setFakeBoldText(true);
		painter.setColor(defaultColor);
		// The first baseline sits one character height plus padding below the top. The second line
		// adds another character height plus padding.
		y = CanvasPainter.getCharHeight() + padding;
		painter.drawText(name, x, y, Paint.Align.LEFT);
		x = getWidth() - (2 * padding);
		painter.setColor(textColor);
		painter.drawText(price, x, y, Paint.Align.RIGHT);
		painter.paint.setFakeBoldText(false);

		x = owner.pixelPadding;
		y += CanvasPainter.getCharHeight() + padding;
		painter.replaceTextSize(owner.globals.getSubTextSize());
		painter.setColor(defaultColor);
		painter.drawText(code, x, y, Paint.Align.LEFT);

		x = getWidth() / 2;
		painter.setColor(textColor);
		painter.drawText(changePct, x, y, Paint.Align.CENTER);

		x = getWidth() - (owner.pixelPadding * 2);
		painter.setColor(textColor);
		painter.drawText(turnover, x, y, Paint.Align.RIGHT);

	}
}
