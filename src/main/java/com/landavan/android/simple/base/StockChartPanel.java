/*
 * Draws a stock quote chart panel: it splits the panel into a main price area, a volume area and
 * an indicator area according to the page id, then paints grids, axis and price labels, legends,
 * time-axis segment labels and a cursor crosshair with a price and time readout. The three grid
 * methods call layoutRects themselves when their rect is null, but the legend and cursor methods
 * read mainRect, volumeRect and indicatorRect directly, so layoutRects must have run before them.
 * Callers fill priceLabels, legend arrays, segment arrays and the pointer position, and every
 * drawing call adds offsetX and offsetY to its coordinates. Server replies go through onResponse,
 * which calls onDataChanged and then updateIndicators; that forwards trade text through
 * showDialog3, and addEntry reports errors or messages.
 */
package com.landavan.android.simple.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;

public class StockChartPanel extends FormBase {
	public PageConfig subRects[]; // [1] 为指标切换按钮的区域
	/**
	 * Area above which indicator-row legends are drawn; layoutRects points it at volumeRect in the
	 * kline layout and at the single chart rect on page 1255.
	 */
	public PageConfig indicatorRect;
	public PageConfig mainRect;
	public PageConfig volumeRect;
	
	/**
	 * Added to every x coordinate the draw methods pass to the canvas, and offsetY to every y, so
	 * the chart can be shifted as a whole.
	 */
	public int offsetX;
	public int offsetY;

	/**
	 * Eleven slots set by resetDefaults: 0 and 4 are the left top and bottom labels, 0 and 2 are
	 * also parsed as numbers for the percent labels, 5 to 7 are drawn by drawPriceLabels and 8 to
	 * 10 by drawSignedLabels.
	 */
	public String priceLabels[];
	public boolean showGrid = true;
	public boolean showTitle = false;
	
	public boolean showVolume = true; // 显示成交量
	public boolean showPointer = false;
	public boolean showIndicatorName = false;
	private final int gridLabelColor = Color.rgb(132, 132, 132);

	public int scrollOffset = 0;
	/**
	 * Each slot of priceLabels is read by a fixed index, so the array must keep at least eleven
	 * entries.
	 */
	public int itemCount;
	public int itemOffset;
	public int indicatorIndex; // 当前指标的索引
	public int lastIndex = 0;
	/**
	 * Passed with decimalPlaces to QuoteUtils.formatValue when the price under the cursor is
	 * formatted.
	 */
	public int decimalDigits; // 表示小数位数
	public int decimalPlaces = 2;
	/**
	 * Only the values 10000 and 100000000 change the output of convertUnit; any other value leaves
	 * the text as it is.
	 */
	public int unitScale;
	public int marketType; // 市场类型

	public long maxVolume;
	public long minVolume;

	public long maxValue = 0L;
	public long minValue = 0L;
	public long startValue = 0L;

	/**
	 * Price range of mainRect: maxPrice maps to its top edge and minPrice to its bottom when
	 * drawQuoteInfo converts pointerY into a price.
	 */
	public long maxPrice = 0L;
	public long minPrice = 0L;

	public String indicatorCode;
	public String indicatorName;

	// 分段显示的权重
	public int segmentWeights[];
	// 分段显示的内容，每段左右各一个
	public String segmentLabels[];
	/**
	 * Row 0 holds names and row 1 holds values; drawQuoteInfo and the legend methods read them
	 * column by column, using legendColors at the same index.
	 */
	public String legendValues[][];
	public int legendColors[];
	/**
	 * Row counts of consecutive column ranges of the legend arrays: the first legendSections[0]
	 * columns go in the cursor summary box, the next [1] on the main chart title line, the next
	 * [2] beside the volume area, and the rest above indicatorRect.
	 */
	public int legendSections[];

	public int pointerState; // 光标状态
	public int pointerIndex; // 光标的索引
	/**
	 * Screen coordinates of the crosshair before offsets are applied; a negative pointerY
	 * suppresses the horizontal line and price tag.
	 */
	public int pointerX, pointerY; // 光标的位置
	public int visibleCount;
	public LayoutBase listener;

	public final int labelPadding = 8;
	
	public int selectedIndex = -1;
	
	public int textColor = -4473925;
	public int axisColor = QuoteUtils.colorRise;
	public int color1 = 65535;
	public int color2 = 16776960;
	public int color3 = 16711935;
	public int upColor = 32768;
	public int downColor = 32768;
	public int backgroundColor = 0xFFFFFF;

	public long startTime = 0L;
	public long endTime = 0L;
	public int timeSpan = 0;

	// 图像
	public BitmapHolder indicatorButton; // 指标'切换'按钮
	/**
	 * When true, no button is drawn, subRects[1] is not replaced, and the first volume legend
	 * entry starts at mainRect.left plus a font height instead of after the button.
	 */
	public boolean hideIndicatorButton = false; // 不显示指标'切换'按钮
	/**
	 * Default sizes, replaced by the scaled bitmap size the first time drawIndicatorName loads the
	 * button.
	 */
	int buttonHeight = appContext.dpToPixels(13);
	int buttonWidth = appContext.dpToPixels(42);
	
	public StockChartPanel(Activity activity, View view, int code,
						   PageConfig rect) {
		super(activity, view, rect, code, false);
		// Fills priceLabels so the label methods have all eleven slots before any data arrives.
		resetDefaults();
	}

	public void resetDefaults() {
		priceLabels = new String[]{"0.00", "0.00", "0.00", "0.00",
				"0.00", "0.00", "0.00", "0.00", "0.00",
				"0.00", "0.00"};
	}

	@Override
	public void onResponse(LinkRequest parser) {
		super.onResponse(parser);
		// Refreshes the indicator text first, so the repaint below and the listener both see the
		// updated data.
		onDataChanged();
		// Top quote repaint is skipped when hqRefresh is off or on pages 1606 and 1627; pages 1003
		// and 1605 repaint with 1600, every other page with 1601.
		if (appContext.hqRefresh
				&& pageInfo.pageId != 1606
				&& pageInfo.pageId != 1627) {
			if (pageInfo.pageId != 1003 && pageInfo.pageId != 1605) {
				appContext.repaintTopQuote(1601);
			} else {
				appContext.repaintTopQuote(1600);
			}
		}
		// Any exception the listener throws is swallowed, so a failing listener never stops this
		// response from being handled.
		try {
			if (this.listener != null)
				this.listener.applyRequest(parser);
		} catch (Exception e) {
		}
	}

	@Override
	public void resetState() {
		// Start and end bounds both collapse onto the current layout before onStart runs.
		startBounds = layoutInfo;
		endBounds = layoutInfo;
		onStart();
	}

	/**
	 * Builds the chart rects as (left, top, right, bottom), using the value from getContentWidth
	 * as the height budget to split; if no branch matches, the rects keep their previous values.
	 */
	public void layoutRects() {
		int rectX = leftOffset();
		int rectY = 3;

		// Page 1255 has a single chart: one rect from a ruler of two font heights down to the
		// budget, shared by all three rect fields.
		if (pageInfo.pageId == 1255) {
			setupTextPaint();
			// 标尺高度
			int rulerHeight = computeFontHeight() * 2;
			int rectRealHeight = getContentWidth() - rulerHeight;
			int rectRight = getAvailableWidth() - 1;
			this.indicatorRect = null;
			this.indicatorRect = new PageConfig(rectX, rulerHeight, rectRight,
					rectRealHeight + rulerHeight - rulerHeight);
			this.mainRect = indicatorRect;
			this.volumeRect = indicatorRect;
		} else if (pageInfo.pageId == 1606) {
			setupTextPaint();
			int rulerHeight = computeFontHeight() * 2;
			// Dividing by 3 and multiplying back rounds the height down to a multiple of 3; with a
			// budget of 600 and a ruler of 40 this gives 557 / 3 * 3 = 555.
			int rectRealHeight = (getContentWidth() - rulerHeight - 3) / 3 * 3;
			this.mainRect = null;
			this.mainRect = new PageConfig(rectX, 3, getAvailableWidth() - 1,
					rectRealHeight + 3);
			this.volumeRect = mainRect;
		} else if (pageInfo.pageId == 1604 || pageInfo.pageId == 1605) {
			setupTextPaint();
			int rulerHeight = computeFontHeight() * 2;
			// One third of what is left after two rulers and a 3-pixel margin; mainRect gets all
			// three thirds below a top ruler, and volume shares the same rect.
			int rectRealHeight = (getContentWidth() - rulerHeight * 2 - 3) / 3;
			int top = rulerHeight + 3;
			this.mainRect = null;
			this.mainRect = new PageConfig(rectX, top, getAvailableWidth() - 1,
					rectRealHeight * 3 + top);
			this.volumeRect = mainRect;
		} else if (pageInfo.pageId == 1627) {
			setupTextPaint();
			int fontHeight = computeFontHeight();
			// Starts at y 0 and adds two font heights minus 6 back to the rounded height, so this
			// layout uses the space a ruler would take elsewhere.
			int rectRealHeight = fontHeight * 2 - 6
					+ (getContentWidth() - fontHeight * 2 - 3) / 3 * 3;
			this.mainRect = null;
			this.mainRect = new PageConfig(rectX, 0, getAvailableWidth() - 1,
					rectRealHeight + 0);
			this.volumeRect = mainRect;
		} else if (AppController.appState.klineEnabled) {
			setupTextPaint();
			// 标尺高度
			int rulerHeight = computeFontHeight() * 2;

			// These pages keep the main rect at y 3 and shrink the volume rect by a font height;
			// the others start the main rect one ruler down.
			boolean sf1 = pageInfo.pageId == 1003
					|| pageInfo.pageId == 1605
					|| pageInfo.pageId == 1627
					|| pageInfo.pageId == 1587
					|| pageInfo.pageId == 1603;
			int rectRealHeight;
			if (sf1) {
				// Example with a budget of 600 and a font height of 20 (ruler 40): (600 - 80 - 3)
				// / 3 = 172, so main spans y 3 to 347, and volume starts at 3 + 40 + 344 = 387 and
				// ends at 387 + 172 - 20 = 539.
				rectRealHeight = (getContentWidth() - rulerHeight * 2 - 3) / 3;
			} else {
				rectRealHeight = (getContentWidth() - rulerHeight * 3) / 3;
				rectY = rulerHeight;
			}
			// PageConfig takes a right edge here, so this is the right coordinate rather than a
			// width.
			int uRectWidth = getAvailableWidth() - 1;
			int uRectHeight = rectRealHeight * 2;

			this.mainRect = null;
			this.mainRect = new PageConfig(rectX, rectY, uRectWidth, rectY
					+ uRectHeight);

			// Advances past the main rect plus one ruler gap, which leaves room for the labels
			// drawn between the two areas.
			rectY += rulerHeight + uRectHeight;
			if (sf1) {
				this.volumeRect = null;
				this.volumeRect = new PageConfig(rectX, rectY, uRectWidth, rectRealHeight
						+ rectY - computeFontHeight());
			} else {
				this.volumeRect = null;
				this.volumeRect = new PageConfig(rectX, rectY, uRectWidth, rectRealHeight
						+ rectY);
			}

			// In this layout the indicator legends and the indicator grid reuse the volume area.
			this.indicatorRect = volumeRect;
		}
	}

	/**
	 * Picks a display unit from the volume divided by splitValue: above 100000 gives 6, above
	 * 10000 gives 5, above 1000 gives 4, above 100 gives 3, otherwise 2. For example 5000000 / 100
	 * = 50000, which gives 5; splitValue must be non-zero or the division throws
	 * ArithmeticException.
	 */
	public int volumeUnit(int splitValue, long vol) {
		int unit = 0;
		int volUnit = (int) (vol / splitValue);
		unit = (volUnit > 100000) ? 6
				: (volUnit > 10000) ? 5 : (volUnit > 1000) ? 4
				: (volUnit > 100) ? 3 : 2;
		return unit;
	}

	/**
	 * Draws the cursor: vertical lines through the given rects, a price tag at pointerY on the
	 * left axis, a time tag under volumeRect, and a box listing the first legendSections[0] name
	 * and value pairs from values.
	 */
	public void drawQuoteInfo(CanvasPainter canvas, PageConfig macdRect,
							  PageConfig volumeRect, String values[][], boolean background) {
		if (values == null)
			return;
		if (values.length <= 0)
			return;

		float fkw = 0;
		float fvw = 0;
		// 每行高度为文字高度的1.5倍
		int lineHeight = computeFontHeight() * 3 / 2;
		// Finds the widest name and the widest value so every row fits; values must have two rows
		// with at least legendSections[0] columns.
		for (int index = 0; index < legendSections[0]; index++) {
			float w = measureText(values[0][index]);
			if (fkw < w)
				fkw = w;

			w = measureText(values[1][index]);
			if (fvw < w)
				fvw = w;

		}

		// The box is the two widest texts plus 15 pixels wide, and one row of 1.5 font heights per
		// entry plus 4 pixels high.
		int valueRectWidth = (int) (fkw + fvw + 15);
		int valueRectHeight = legendSections[0] * lineHeight + 2 + 2;
		// 汇总框放在左侧或右侧
		int valueRectX;
		// Without background the box sits at x 0; with it, the box is right-aligned one pixel
		// inside macdRect.
		if (!background)
			valueRectX = 0;
		else
			valueRectX = macdRect.right - valueRectWidth - 1;

		// 竖线
		resetPaint();
		canvas.setColor(-986896);
		// The crosshair and both axis tags are drawn only when the pointer is at or right of the
		// left edge of macdRect.
		if ((this.pointerX + offsetX) >= macdRect.left) {
			int tempHeight = computeFontHeight();
			canvas.drawLine((float) (this.pointerX + offsetX), macdRect.top + offsetY,
					(float) (this.pointerX + offsetX), macdRect.bottom + offsetY);
			// For create-code markets only the vertical line and the time tag are drawn; the price
			// tag, the extra vertical lines and the summary box are skipped.
			if (!appContext.isCreateCode(marketType)) {
				if (volumeRect != null)
					canvas.drawLine((float) (this.pointerX + offsetX), volumeRect.top
							+ offsetY, (float) (this.pointerX + offsetX),
							volumeRect.bottom + offsetY);
				if (this.indicatorRect != null)
					canvas.drawLine((float) (this.pointerX + offsetX),
							this.indicatorRect.top + offsetY,
							(float) (this.pointerX + offsetX), this.indicatorRect.bottom
									+ offsetY);
				// 光标的坐标
				if (pointerY >= 0) {
					int y = this.pointerY - tempHeight / 2 + 3;
					// Clamps the tag so it stays inside mainRect near the top and bottom edges
					// instead of following the pointer outside the chart.
					if (pointerY < this.mainRect.top + tempHeight / 2)
						y = this.mainRect.top + 3;
					else if (pointerY > this.mainRect.bottom
							- tempHeight / 2 - 3)
						y = this.mainRect.bottom - tempHeight;

					// Linear interpolation from top to bottom: with maxPrice 1200, minPrice 1000,
					// top 10, height 200 and pointerY 60, the fraction is 0.25 and the price is
					// 1200 - 200 * 0.25 = 1150.
					String priceText = QuoteUtils
							.formatValue((long) (this.maxPrice - (this.maxPrice - this.minPrice)
									* ((float) (this.pointerY - this.mainRect.top) / this.mainRect
									.height())), this.decimalDigits,
									this.decimalPlaces);
					// The tag fills the strip from x 0 to mainRect.left, the margin where the
					// price axis labels sit.
					canvas.fillRectColor(0, y - 3, mainRect.left,
							y + tempHeight, QuoteUtils.colorLabel);
					canvas.setColor(-986896);
					canvas.strokeRectInset(0, y - 3, mainRect.left,
							tempHeight + 3);
					canvas.drawLine((float) mainRect.left, this.pointerY,
							(float) mainRect.right, this.pointerY);
					setupTextPaint();
					canvas.drawText(priceText, this.mainRect.left - 1, tempHeight * 3 / 4 + y, Paint.Align.RIGHT);
				}
			}

			// x轴的坐标
			String timeText = values[1][0];
			if (!QuoteUtils.isEmptyString(timeText)) {
				int w = (int) measureText(timeText) + 6;
				int x = this.pointerX + offsetX - w / 2;
				// Keeps the time tag inside mainRect horizontally, in the same way the price tag
				// is clamped vertically.
				if (this.pointerX < this.mainRect.left + w / 2)
					x = this.mainRect.left + 3;
				else if (this.pointerX > this.mainRect.right - w / 2 - 3)
					x = this.mainRect.right - w;
				canvas.fillRectColor(x, volumeRect.bottom + 3, x + w,
						volumeRect.bottom + 3 + 3 + tempHeight, QuoteUtils.colorLabel);
				canvas.setColor(-986896);
				canvas.strokeRectInset(x, volumeRect.bottom + 3, w, tempHeight + 3);

				setupTextPaint();
				canvas.drawText(timeText, x + 3, volumeRect.bottom + 3 + 3
						+ tempHeight * 3 / 4, Paint.Align.LEFT);
			}
		}

		// 汇总信息
		if (!appContext.isCreateCode(marketType)) {
			// 边框
			int valueOffsetY = macdRect.top;
	
			// Box frame at the top of macdRect; the text baselines start 3/4 of a row minus 2
			// pixels below its top.
			drawLayout(canvas, new PageConfig(valueRectX + 1 + offsetX, offsetY
					+ valueOffsetY, offsetX + valueRectX + valueRectWidth,
					offsetY + valueOffsetY + valueRectHeight),
					-14474709, QuoteUtils.colorRise);

			setupTextPaint();
			valueOffsetY += lineHeight * 3 / 4 - 2;
			for (int index = 0; index < legendSections[0]; index++) {
				// Names are left-aligned in a fixed color, and values are right-aligned to the box
				// edge in their legend color.
				canvas.setColor(13027014);
				if (values[0][index] != null)
					canvas.drawText(values[0][index], offsetX + valueRectX + 1,
							offsetY + valueOffsetY, Paint.Align.LEFT);
				canvas.setColor(legendColors[index]);
				if (values[1][index] != null)
					canvas.drawText(values[1][index], offsetX + valueRectX + valueRectWidth,
							offsetY + valueOffsetY, Paint.Align.RIGHT);
				valueOffsetY += lineHeight;
			}

		}
	}

	/**
	 * Draws only the crosshair's vertical line through one rect, with the same color and offsets
	 * that drawQuoteInfo uses.
	 */
	public void drawVerticalLine(CanvasPainter canvas, PageConfig rect) {
		// 竖线
		resetPaint();
		canvas.setColor(-986896);

		canvas.drawLine((float) (this.pointerX + offsetX), rect.top + offsetY,
				(float) (this.pointerX + offsetX), rect.bottom + offsetY);
	}

	/**
	 * Draws the indicator switch button and the indicator title in the gap between mainRect and
	 * volumeRect; for create-code markets nothing is drawn.
	 */
	public void drawIndicatorName(CanvasPainter canvas, PageConfig rect,
								  String title) {
		if (this.mainRect == null)
			return;
		setupTextPaint();
		int fontHeight = computeFontHeight();
		int r = mainRect.top - (mainRect.top - fontHeight) / 2;

		if (!appContext.isCreateCode(marketType)) {
			// The passed title is replaced by the name for the current indicatorIndex, and the
			// baseline moves into the gap between mainRect and volumeRect.
			title = appContext.indicatorTexts[indicatorIndex][1];
			r = volumeRect.top - (volumeRect.top - mainRect.bottom - fontHeight / 2) / 2;
			try {
				if (!hideIndicatorButton) {
					if (indicatorButton == null) {
						// The bitmap is loaded and scaled only once; later calls reuse it and the
						// sizes stored here.
						indicatorButton = new BitmapHolder(
								AppController.currentActivity, QuoteUtils.getDrawableId(
										getContext(), "tzt_indicatebtn"));
						int iHeight = indicatorButton.getHeight();
						int iWidth = indicatorButton.getWidth();
						// 按钮按文字高度等比缩放
						buttonHeight = fontHeight * 3 / 2;
						// Keeps the aspect ratio: a 84 x 26 image with a font height of 20 becomes
						// 30 high and 84 * 30 / 26 = 96 wide.
						buttonWidth = iWidth * buttonHeight / iHeight;
						indicatorButton
								.scaleTo(buttonWidth, buttonHeight);
					}
					// Refreshes the button's hit area each draw so it follows the current layout;
					// subRects must already hold at least two slots.
					subRects[1] = new PageConfig(3, mainRect.bottom,
							indicatorButton.getWidth() + 3, volumeRect.top);
					canvas.drawBitmap(indicatorButton, 0, (fontHeight * 2 - buttonHeight) / 2
							+ mainRect.bottom, 0);
				}

				canvas.setColor(-986896);
				// With both flags set the fixed title shown here replaces the indicator name.
				if (showIndicatorName && this.showPointer)
					title = "指标";
				// Any exception in this block, such as a missing drawable, silently ends drawing
				// for this call.
				int tw = (int) measureText(title);
				// 根据按钮宽度选择位置
				if (tw >= buttonWidth) {
					// A title at least as wide as the button is positioned from two thirds of the
					// hit area width; a narrower one is centered on the button.
					int left = 3 + offsetX;
					canvas.drawText(title, (subRects[1].width() * 2 / 3 - tw) / 2
									+ left,
							offsetY + r + 3 - 2, Paint.Align.LEFT);
				} else
					canvas.drawText(title, offsetX + 3 + buttonWidth / 2, offsetY
							+ r + 3 - 2, Paint.Align.CENTER);
			} catch (Exception e) {
			}

		}
	}

	// 绘制图表区域的指标文字
	public void drawBottomLegend(CanvasPainter canvas, PageConfig rect,
								 String indicatorSimpleName[][], String subLabel) {
		// Draws the main chart legend above mainRect and then either the indicator legend above
		// indicatorRect or the volume legend beside the volume area, depending on page and
		// indicatorIndex.
		if (indicatorSimpleName == null)
			return;
		if (indicatorSimpleName.length <= 0)
			return;
		int fontHeight = computeFontHeight();
		int rtop = this.mainRect.top;
		int gap = rtop - fontHeight;
		int r = rtop - gap / 2;
		// Main legend entries start after subLabel plus a 3-pixel gap on each side of it.
		int x = (int) (3 + (measureText(subLabel) + 3));
		int[] sectionRows = legendSections;

		// The trailing condition binds only to page 1003, so the main legend is drawn on the
		// listed pages, and on 1003 only when kline is disabled.
		if (pageInfo.pageId == 1004
				|| pageInfo.pageId == 1607
				|| pageInfo.pageId == 1588
				|| pageInfo.pageId == 1604
				|| pageInfo.pageId == 1606
				|| pageInfo.pageId == 1605
				|| pageInfo.pageId == 1627
				|| pageInfo.pageId == 1603
				|| pageInfo.pageId == 1587
				|| pageInfo.pageId == 1003
				&& (!AppController.appState.klineEnabled)) {
			for (int index = sectionRows[0]; index < sectionRows[0]
					+ sectionRows[1]; index++) {
				if (indicatorSimpleName[0][index] == null)
					continue;
				// Empty names are skipped unless the market is create-code; null names are always
				// skipped.
				if (!appContext.isCreateCode(marketType)
						&& indicatorSimpleName[0][index].equals(""))
					continue;
				String valueText = indicatorSimpleName[0][index];
				if ((indicatorSimpleName[1][index] != null) && (!indicatorSimpleName[1][index].equals(""))) {
					valueText += ":" + indicatorSimpleName[1][index];
				}
				canvas.setColor(legendColors[index]);
				canvas.drawText(valueText, offsetX + x, offsetY + r, Paint.Align.LEFT);
				// Each entry moves x by its own width plus 5 dp, so entries sit side by side with
				// equal gaps.
				x = (int) (measureText(valueText) + appContext.dpToPixels(5) + x);
			}
		}
		// Pages 1604, 1605, 1606 and create-code markets get no second legend line.
		if (!appContext.isCreateCode(marketType)
				&& pageInfo.pageId != 1604
				&& pageInfo.pageId != 1605
				&& pageInfo.pageId != 1606) {
			// The indicator legend is used unless the page is 1607, 1004 or 1588, or unless the
			// page is 1003, 1603 or 1587 with indicatorIndex 0; in those cases the volume columns
			// are drawn instead.
			if ((pageInfo.pageId != 1003 && pageInfo.pageId != 1603
					&& pageInfo.pageId != 1587 || this.indicatorIndex != 0)
					&& pageInfo.pageId != 1607
					&& pageInfo.pageId != 1004
					&& pageInfo.pageId != 1588) {
				x = 3;
				// Baseline is centered in the gap between mainRect's bottom and indicatorRect's
				// top; page 1255 has no main area above, so it centers in the space above
				// indicatorRect.
				r = indicatorRect.top
						- (indicatorRect.top - mainRect.bottom - fontHeight) / 2;

				if (pageInfo.pageId == 1255) {
					r = indicatorRect.top
							- (indicatorRect.top - fontHeight) / 2;
				}

				// Indicator entries are all columns after the first three legend sections, up to
				// the end of the name row.
				for (int index = sectionRows[0] + sectionRows[1]
						+ sectionRows[2]; index < indicatorSimpleName[0].length; index++) {
					if (indicatorSimpleName[0][index].equals(""))
						continue;
					String valueText = indicatorSimpleName[0][index];
					if ((indicatorSimpleName[1][index] != null)
							&& (!indicatorSimpleName[1][index].equals(""))) {
						valueText += ":" + indicatorSimpleName[1][index];
					}
					canvas.setColor(legendColors[index]);
					canvas.drawText(valueText, offsetX + x, offsetY + r, Paint.Align.LEFT);
					x = (int) (x + (measureText(valueText) + appContext.dpToPixels(5)));
				}
			} else {
				x = 3;
				// Baseline is centered in the gap between mainRect and volumeRect, the same strip
				// that holds the indicator button.
				r = volumeRect.top
						- (volumeRect.top - mainRect.bottom - fontHeight) / 2;

				for (int index = sectionRows[0] + sectionRows[1]; index < sectionRows[0]
						+ sectionRows[1] + sectionRows[2]; index++) {
					if (indicatorSimpleName[0][index].equals(""))
						continue;
					String valueText = indicatorSimpleName[0][index];

					// 第一项让出指标切换按钮的位置
					if (((subLabel.length() > 0) && (index == (sectionRows[0] + sectionRows[1])))) {
						try {
							if (!hideIndicatorButton) {
								x += indicatorButton.getWidth() + 3;
							} else {
								x = mainRect.left + computeFontHeight();
							}
						} catch (Exception e) {
						}
					}

					if ((indicatorSimpleName[1][index] != null)
							&& (!indicatorSimpleName[1][index].equals(""))) {
						valueText += ":" + indicatorSimpleName[1][index];
					}
					canvas.setColor(legendColors[index]);
					canvas.drawText(valueText, offsetX + x, offsetY + r, Paint.Align.LEFT);
					x = (int) (x + (measureText(valueText) + appContext.dpToPixels(5)));
				}
			}
		}
	}

	/**
	 * Draws the indicator-section legend entries in one line above indicatorRect, starting at its
	 * left edge and spaced 3 pixels apart.
	 */
	public void drawTopLegend(CanvasPainter canvas, PageConfig rect,
							  String values[][]) {
		if (values == null)
			return;
		if (values.length <= 0)
			return;
		int sectionHeights[] = this.legendSections;
		int fontHeight = computeFontHeight();
		int x = indicatorRect.left;
		// Centers the baseline between volumeRect's bottom and indicatorRect's top; page 1255 has
		// a single rect, so it centers above indicatorRect instead.
		int r = indicatorRect.top - (indicatorRect.top - volumeRect.bottom - fontHeight) / 2;

		if (pageInfo.pageId == 1255) {
			r = indicatorRect.top - (indicatorRect.top - fontHeight) / 2;
		}
		int sum = sectionHeights[0] + sectionHeights[1];
		for (int index = sectionHeights[2] + sum; index < values[0].length; index++) {
			if (values[0][index].equals(""))
				continue;
			String valueText = values[0][index];
			if ((values[1][index] != null) && (!values[1][index].equals(""))) {
				valueText += ":" + values[1][index];
			}
			canvas.setColor(legendColors[index]);
			canvas.drawText(valueText, offsetX + x, offsetY + r, Paint.Align.LEFT);
			x = (int) (measureText(valueText) + 3.0F + x);
		}
	}

	/**
	 * Draws vertical time dividers across a grid starting at x with the given width, from top down
	 * to one pixel below rect's bottom.
	 */
	public void drawTickMarks(CanvasPainter canvas, int x, int top, int width,
							  PageConfig rect) {
		int index = 0;
		if (segmentWeights == null)
			return;
		// With three or more segments a line is drawn at the end of each segment: weights {1, 1,
		// 2} and width 400 give lines at x + 100, x + 200 and x + 400. The weights must not sum to
		// zero.
		if (segmentWeights.length > 2) {
			int totalWeight = 0;
			for (int weight : segmentWeights) {
				totalWeight += weight;
			}
			for (; index < segmentWeights.length; index++) {
				x += segmentWeights[index] * width / totalWeight;
				canvas.drawLine((float) x, top, (float) x, rect.bottom + offsetY + 1);
			}
			return;
		}
		int ticks[];
		if (segmentWeights.length == 2) {
			int totalWeight = segmentWeights[0] + segmentWeights[1];
			// For short two-part sessions there is a line every 60 weight units inside each part
			// plus one at the boundary: weights {120, 120} and width 480 give lines at 120, 240
			// and 360.
			if (totalWeight <= 360) {
				// 每60个单位一条竖线，两段之间再加一条
				int weights[] = segmentWeights.clone();
				for (int i = 0; i < weights.length; i++) {
					// The condition is strict, so a line at a part's own end is not drawn here;
					// the boundary line drawn below covers that point.
					for (int step = 0; (step + 1) * 60 < weights[i]; step++) {
						canvas.drawLine((float) (width * 60 * (step + 1) / totalWeight + x), top,
								(float) (width * 60 * (step + 1) / totalWeight + x),
								rect.bottom + offsetY + 1);
					}
					if (i == 0) {
						// After the first part, x moves to the boundary so the second part's lines
						// are measured from it.
						x += segmentWeights[0] * width / totalWeight;
						canvas.drawLine((float) x, top, (float) x, rect.bottom + offsetY + 1);
					}
				}
				return;
			}
			// For longer sessions each part is halved: weights {240, 240} and width 480 give steps
			// of 120, so ticks fall at 120, 240, 360 and 480.
			int firstStep = segmentWeights[0] * width * 2 / (segmentWeights[0] + segmentWeights[1]) / 4;
			int secondStep = segmentWeights[1] * width * 2 / (segmentWeights[0] + segmentWeights[1]) / 4;
			ticks = new int[]{firstStep, firstStep * 2, firstStep * 2 + secondStep,
					firstStep * 2 + secondStep * 2};
		} else {
			// With one weight, or none, the grid is split into quarters.
			ticks = new int[]{width / 4, width * 2 / 4, width * 3 / 4, width};
		}
		// Only the first three ticks are drawn; the fourth one lies on the right border that the
		// frame already draws.
		canvas.drawLine((float) (ticks[0] + x), top, (float) (ticks[0] + x), rect.bottom + offsetY + 1);
		canvas.drawLine((float) (ticks[1] + x), top, (float) (ticks[1] + x), rect.bottom + offsetY + 1);
		canvas.drawLine((float) (ticks[2] + x), top, (float) (ticks[2] + x), rect.bottom + offsetY + 1);
	}

	/**
	 * Draws the main chart frame in four bands: solid lines at one and three quarters, a dashed
	 * line at the half; for a height of 200 they sit at top + 51, top + 101 and top + 151.
	 */
	public void drawMainGrid(CanvasPainter canvas, boolean units) {
		if (mainRect == null)
			this.layoutRects();
		// 四份
		int wh = mainRect.height() / 4;
		int w = mainRect.width();

		int top = mainRect.top + offsetY;
		int left = offsetX + mainRect.left;
		canvas.setColor(4407627);
		canvas.replaceStrokeWidth(1.0F);
		
		// 边框
		canvas.strokeRectInset(left, top, w + 1, mainRect.height() + 2);
		// 中间虚线
		canvas.strokeDashedRect(left, wh * 2 + top + 1, left + w,
				wh * 2 + top + 1, new DashPathEffect(new float[] { 10, 10 }, 1));

		// 水平线
		canvas.drawLine((float) left, top + wh + 1, (float) (left + w), top + wh + 1);
		canvas.drawLine((float) left, wh * 3 + top + 1, (float) (left + w), wh * 3 + top + 1);

		if (units)
			drawTickMarks(canvas, left, top, w, mainRect);

		// On these pages the grid also gets the percent change of priceLabels[0] from
		// priceLabels[2], drawn right-aligned at the top in the rise color and its negation at the
		// bottom in the fall color.
		if (pageInfo.pageId == 1003 || pageInfo.pageId == 1603
				|| pageInfo.pageId == 1587) {
			setupTextPaint();
			String maxPcent = "-.-%", minPcent = "-.-%";
			double high = 0, preClose = 0;
			try {
				// Unparsable labels keep the defaults: high stays 0 and the text stays "-.-%", so
				// the labels still draw.
				high = Double.parseDouble(priceLabels[0]);
			} catch (Exception e) {
			}
			try {
				preClose = Double.parseDouble(priceLabels[2]);
				if (preClose > 0) {
					// The change is scaled by 100000 before formatting; for 11.00 against 10.00
					// that is 1 * 100000 / 10 = 10000, passed with 3 and 2 to formatValue.
					maxPcent = QuoteUtils.formatValue(
							(long) ((high - preClose) * 100000.0 / preClose), 3,
							2)
							+ "%";
					minPcent = "-" + maxPcent;
				}
			} catch (Exception e) {
			}
			// 顶部文字
			int textWidth = mainRect.right - canvas.textWidth(maxPcent);
			canvas.setColor(QuoteUtils.colorRise);
			canvas.drawText(maxPcent, textWidth,
					mainRect.top);
			// 底部文字
			textWidth = mainRect.right - canvas.textWidth(minPcent);
			canvas.setColor(QuoteUtils.colorFall);
			canvas.drawText(minPcent, textWidth,
					mainRect.bottom - appContext.getCharHeight());
		}

	}

	/**
	 * Frames the volume area in two bands with one middle line and optional time ticks.
	 */
	public void drawVolumeGrid(CanvasPainter canvas, boolean showLine) {
		if (this.volumeRect == null)
			this.layoutRects();
		// 两份
		int wh = volumeRect.height() / 2;
		int w = volumeRect.width();
		int top = volumeRect.top + offsetY;
		int left = offsetX + volumeRect.left;

		canvas.setColor(Color.DKGRAY);
	
		canvas.strokeRectInset(left, top, w + 1, volumeRect.height() + 2);

		resetPaint();
		// 一条水平线
		canvas.drawLine((float) left, wh + top + 1, (float) (left + w), wh + top + 1);

		if (showLine)
			drawTickMarks(canvas, left, top, w, volumeRect);
		// With kline disabled a second frame runs from volumeRect's bottom to the bottom of the
		// layout, enclosing the time label strip.
		if (!AppController.appState.klineEnabled)
			canvas.strokeRectInset(volumeRect.left + offsetX, volumeRect.bottom + offsetY, w + 1, layoutInfo.bottom - volumeRect.bottom);
	}

	/**
	 * Frames the indicator area like the volume grid, with a rise-colored middle line and an extra
	 * frame always drawn below it down to the layout bottom.
	 */
	public void drawThirdGrid(CanvasPainter canvas, boolean showLine) {
		if (indicatorRect == null)
			this.layoutRects();
		// 两份
		int wh = indicatorRect.height() / 2;
		int w = indicatorRect.width();
		int top = indicatorRect.top + offsetY;
		int left = offsetX + indicatorRect.left;
		canvas.setColor(Color.DKGRAY);

		canvas.strokeRectInset(left, top, w + 1, indicatorRect.height() + 2);
		
		resetPaint();
		canvas.setColor(QuoteUtils.colorRise);
		canvas.drawLine((float) left, wh + top + 1, (float) (left + w), wh + top + 1);

		if (showLine)
			drawTickMarks(canvas, left, top, w, indicatorRect);

		//底线
		canvas.strokeRectInset(indicatorRect.left + offsetX, indicatorRect.bottom + offsetY, w + 1, layoutInfo.bottom - indicatorRect.bottom);
	}

	/**
	 * Draws priceLabels[0] at the top and priceLabels[4] at the bottom of rect; slots 1 to 3 are
	 * skipped by the loop.
	 */
	public void drawLeftLabels(CanvasPainter canvas, PageConfig rect,
							   Paint.Align align) {
		int fontHeight = appContext.getCharHeight();

		int h = 0;
		int l = rect.left + offsetX;
		for (int index = 0; index < 5; index++) {
			if (index == 0) // 顶部
				h = rect.top + fontHeight + appContext.dpToPixels(1);
			else if (index == 1 || index == 2 || index == 3)
				continue;
			else if (index == 4)
				h = rect.bottom - appContext.dpToPixels(1);

			if (priceLabels[index] != null) {
				canvas.setColor(gridLabelColor);
				canvas.drawText(priceLabels[index], l, offsetY + h, align);
			}
		}
		// Same percent calculation as drawMainGrid, drawn right-aligned to mainRect.right in the
		// label color, without offsets.
		if (pageInfo.pageId == 1003 || pageInfo.pageId == 1603
				|| pageInfo.pageId == 1587) {
			setupTextPaint();
			String maxPcent = "-.-%", minPcent = "-.-%";
			double high = 0, preClose = 0;
			try {
				high = Double.parseDouble(priceLabels[0]);
			} catch (Exception e) {
			}
			try {
				preClose = Double.parseDouble(priceLabels[2]);
				if (preClose > 0){
					maxPcent = QuoteUtils.formatValue(
							(long) ((high - preClose) * 100000.0 / preClose), 3,
							2)
							+ "%";
					minPcent = "-" + maxPcent;
				}
			} catch (Exception e) {
			}

			// 顶部文字
			l = mainRect.right;
			h = rect.top + fontHeight + appContext.dpToPixels(1);
			canvas.setColor(gridLabelColor);
			canvas.drawText(maxPcent, l, h, Paint.Align.RIGHT);
			canvas.drawText(minPcent,
					mainRect.right,
					rect.bottom
							- appContext.dpToPixels(1),
					Paint.Align.RIGHT);

		}

	}

	/**
	 * Draws priceLabels 5 to 7 at the top, middle and bottom of rect, with the middle one only
	 * when rect is more than four font heights tall (over 80 for a font height of 20).
	 */
	public void drawPriceLabels(CanvasPainter canvas, PageConfig rect,
								Paint.Align align) {
		int fontHeight = computeFontHeight();
		int hw = rect.height() / 2;

		// 高度不足时不绘制中间的文字
		boolean isOk = fontHeight * 2 * 2 < rect.height();

		int h;
		for (int index = 5; index < 8; index++) {
			if (index == 5) // 顶部
			{
				h = rect.top + fontHeight;
				canvas.setColor(QuoteUtils.colorRise);
			} else if (index == 6) // 中间
			{
				h = rect.top + hw - fontHeight / 2 + fontHeight;
				canvas.setColor(QuoteUtils.colorRise);
				if (!isOk)
					continue;
			}
			// 底部
			else {
				// The fontHeight terms cancel, so the bottom baseline is rect's bottom edge.
				h = rect.top + rect.height() - fontHeight + fontHeight;
				canvas.setColor(QuoteUtils.colorRise);
				
			}
			if (priceLabels[index] != null )
				if (measureText(priceLabels[index]) > measureText(priceLabels[0])) {
					// A label wider than priceLabels[0] is drawn from x 1 with the caller's
					// alignment; otherwise it is right-aligned against rect's left edge. A space
					// is appended when tabCount equals 2900.
					canvas.drawText(priceLabels[index] + (AppController.appState.tabCount == 2900 ? " " : ""), 1,
							h + offsetY, align);

				}
				else
					canvas.drawText(priceLabels[index] + (AppController.appState.tabCount == 2900 ? " " : ""), rect.left + offsetX, h + offsetY,
							Paint.Align.RIGHT);
		}
	}

	/**
	 * Draws priceLabels 8 to 10 at the same three positions as drawPriceLabels, coloring each by
	 * whether it starts with a minus sign.
	 */
	public void drawSignedLabels(CanvasPainter canvas, PageConfig rect,
								 Paint.Align align) {
		int fontHeight = computeFontHeight();
		int hw = rect.height() / 2;

		boolean isOk = fontHeight * 2 * 2 < rect.height();
		int h;
		for (int index = 8; index < 11; index++) {
			if (priceLabels[index] == null)
				continue;
			if (index == 8) // 顶部
			{
				h = rect.top + fontHeight;
			} else if (index == 9) // 中间
			{
				h = rect.top + hw - fontHeight / 2 + fontHeight;
				if (!isOk)
					continue;
			} else // 底部
				h = rect.top + rect.height() - fontHeight + fontHeight;

			canvas
					.setColor(priceLabels[index].startsWith("-") ? QuoteUtils.colorFall
							: QuoteUtils.colorRise);
			if (priceLabels[index] != null ){
				if (measureText(priceLabels[index]) > measureText(priceLabels[0])) {
					canvas.drawText(priceLabels[index], 1, h + offsetY, align);
				}
				else 
					canvas.drawText(priceLabels[index] , rect.left + offsetX, h + offsetY,
							Paint.Align.RIGHT);
			}
		}

	}

	/**
	 * Writes each time segment's start and end labels under rect; segmentLabels holds two entries
	 * per weight (left, right) and must have at least twice as many slots as segmentWeights.
	 */
	public void drawSegmentLabels(CanvasPainter canvas, PageConfig rect,
			int x) {
		if (segmentWeights == null)
			return;
		canvas.setColor(Color.DKGRAY);

		int fontHeight = computeFontHeight();
		int textTop;
		// Page 1627 draws the labels inside the chart just above its bottom and blanks labels 0
		// and 3; this changes the shared segmentLabels array.
		if (pageInfo.pageId != 1627)
			textTop = fontHeight + rect.bottom + 2;
		else {
			textTop = rect.bottom - 3;
			segmentLabels[0] = "";
			segmentLabels[3] = "";
			canvas.setColor(gridLabelColor);
		}

		// 字体太宽，分隔后遮盖文字
		int totalWidth = 0;
		boolean first = true;
		boolean last = true;
		for (int w : segmentWeights) {
			totalWidth = w + totalWidth;
		}

		int xp = x;
		for (int i = 0; i < segmentWeights.length; i++) {
			// A left label of a later segment wider than its segment, or a last segment whose two
			// labels together are too wide, turns off all left labels except the first.
			if ((segmentLabels[i * 2] != null)
					&& (i > 0 && measureText(segmentLabels[i * 2]) > (rect
					.width()
					* segmentWeights[i] / totalWidth)
					|| i == segmentWeights.length - 1
					&& measureText(segmentLabels[i * 2]
							+ segmentLabels[i * 2 + 1]) > (rect.width()
							* segmentWeights[i] / totalWidth))) {
				first = false;
			}
			xp += (rect.width() * segmentWeights[i] / totalWidth);

			// Any non-last segment whose two labels together exceed its width turns off the inner
			// right labels.
			if ((segmentLabels[i * 2 + 1] != null) && (i < segmentWeights.length - 1)
					&& (measureText(segmentLabels[i * 2]
							+ segmentLabels[i * 2 + 1]) > (rect.width()
							* segmentWeights[i] / totalWidth)))
				last = false;
		}

		// A crowded left side also hides the inner right labels, so in the crowded case only the
		// outermost two labels remain.
		if (first == false)
			last = false;

		for (int i = 0; i < segmentWeights.length; i++) {
			// Left labels are inset 10 pixels right of their segment start and right labels 10
			// pixels left of its end.
			if ((segmentLabels[i * 2] != null) && (first || i == 0))
				canvas.drawText(segmentLabels[i * 2], x + 1 + offsetX + 10,
						offsetY + textTop, Paint.Align.LEFT);

			x += (rect.width() * segmentWeights[i] / totalWidth);
			if ((segmentLabels[i * 2 + 1] != null)
					&& (last || i == (segmentWeights.length - 1)))
				canvas.drawText(segmentLabels[i * 2 + 1], x - 1 + offsetX - 10,
						offsetY + textTop, Paint.Align.RIGHT);
		}

	}

	/**
	 * Adjusts a Chinese unit suffix by unitScale: with 10000, "12.3万" becomes "12.3亿"; with
	 * 100000000, it becomes "12.3万亿". Text holding only 亿 gets 万 or 亿 inserted before it. A null
	 * value throws from indexOf.
	 */
	public String convertUnit(String value) {
		StringBuffer buffer = new StringBuffer();
		// 单位转换
		int unitIndex = value.indexOf('万');
		buffer.append(value);
		if (unitIndex > -1) {
			if (unitScale == 10000)
				buffer.setCharAt(unitIndex, '亿');
			else if (unitScale == 100000000)
				buffer.insert(unitIndex + 1, '亿');
		} else {
			int i = value.indexOf('亿');
			if (i > -1) {
				if (unitScale == 10000)
					buffer.insert(i, '万');
				else if (unitScale == 100000000)
					buffer.insert(i, '亿');
			}
		}
		return buffer.toString();
	}

	/**
	 * Left edge of all chart rects; returning a different value shifts every layout.
	 */
	public int leftOffset() {
		return 0;
	}

	@Override
	public void onDataChanged() {
		updateIndicators();
	}

	/**
	 * Except on pages 1603 and 1627, sends the trade text built by the content view's view group;
	 * on cancel-code pages it also tells the current view that data changed.
	 */
	public void updateIndicators() {
		if (pageInfo.pageId != 1603
				&& pageInfo.pageId != 1627)
			showDialog3(
					appContext.toViewGroup(contentView)
							.buildTradeText(1), "", "");
		if (AppController.isCancelCode(pageInfo.pageId)) {
			ViewGroupBase vg = appContext.toViewGroup(contentView);
			// A current view that is not a FormEvents causes a ClassCastException here, which is
			// swallowed.
			try {
				FormEvents view = (FormEvents) vg.currentView;
				view.onDataChanged();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void showDialog3(String s, String s1, String s2) {
		if (contentView != null) {
			// Sends the values only while the page of the content view's current view is visible.
			if (AppController.appState.isPageVisible(appContext.toViewGroup(contentView)
					.getViewModel(appContext.toViewGroup(contentView).currentView).pageId))
				appContext.sendFormValue(contentView, s, s1, s2, this);
		}
	}

	@Override
	public void addEntry(String method, int handler, LinkRequest result) {
		// A busy form has its style reset before the result is examined.
		if (busy)
			setStyle(false, true, 100);
		// A handler of -1, an empty method or a quiet result shows nothing; otherwise a negative
		// errorNo opens a dialog and any other result shows a message.
		if (handler == -1)
			;
		else if (QuoteUtils.isEmptyString(method))
			;
		else if (!result.quiet) {
			if (result.errorNo < 0) {
				showDialog2(pageInfo.pageId, "", method, 3);
			} else {
				showMessage(method, handler);
			}
		}
	}

	@Override
	public void drawBackground(boolean flag) {
		// Page 1627 keeps the inherited background; the others stroke a large rectangle that
		// starts at the current scroll offset and extends far past the layout on every side.
		if (pageInfo.pageId == 1627) {
			super.drawBackground(flag);
		} else {
			int yOffset = 0;
			if (contentView instanceof MyScrollView) {
				yOffset = ((MyScrollView) contentView).getScrollY();
			}
			painter.setColor(0x242424);
			painter.strokeRect(layoutInfo.left - layoutInfo.width(), yOffset, startBounds.right + layoutInfo.width() * 5, layoutInfo.height() * 5 + yOffset);
		}
	}
}
