/*
 * Draws a quote trend chart made of an upper, a middle and a lower area, together with the grid,
 * separators, price and axis labels, table text and horizontal-axis labels. layoutRects computes
 * the three PageConfig areas from the view size. Each drawTopPanel, drawMiddlePanel and
 * drawBottomPanel call runs layoutRects first if its own area is still null, then draws that
 * area's frame, grid and separators. The draw methods read shared arrays (priceLabels, ratios with
 * m_Expain, timeLabels, groupSizes with columnColors) and add lastValue and scrollPos to their x
 * and y positions. Many branches depend on AppController.getInstance().code, and each finished
 * packet triggers a redraw.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import app.ajax.AjaxServer;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormBase2;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

public class TrendChart extends FormBase2
{
	public int displayMode;
	public int columnOffset;
	/**
	 * 各组标签的起始位置与个数
	 */
	public int[] groupSizes;
	public int startPos;
	public int countPerPage;
	public int dataOffset;
	public int dataSize;
	public boolean hasData;
	public BitmapHolder textMeasurer;
	public PageConfig[] sectionRects;
	/**
	 * 上部走势区域
	 */
	public PageConfig topRect;
	/**
	 * 中部区域
	 */
	public PageConfig middleRect;
	/**
	 * 下部区域
	 */
	public PageConfig bottomRect;
	public int firstIndex;
	public int lastIndex;
	public int cursorIndex;
	/**
	 * 单位换算比例（10000 或 100000000）
	 */
	public int unitScale;
	public long volumeTotal;
	public long amountTotal;
	/**
	 * 横坐标分段比例
	 */
	public int[] ratios;
	/**
	 * 横坐标分段的起止标签
	 */
	public String[] m_Expain;
	/**
	 * 横坐标日期
	 */
	public String[] timeLabels;
	/**
	 * 价格标签
	 */
	public String[] priceLabels;
	public String[][] tableData;
	/**
	 * Colour for each label column; it is indexed by the same column number as the two rows of
	 * newData in drawTableText.
	 */
	public int[] columnColors;
	protected boolean compact = false;
	protected KLineEventListener styleConfig = null;
	public int dataCount = 0;
	/**
	 * 当前股票代码
	 */
	public String currentStockCode = "";
	/**
	 * 当前股票名称
	 */
	public String currentStockName = "";
	public boolean isRefreshing = false;
	public boolean isDragging = false;
	public boolean isCrossVisible = false;
	public boolean showGrid = true;
	public int offsetX = 0;
	public int offsetY = 0;
	public int decimalDigits = 2;
	public long startTime = 0L;
	public long endTime = 0L;
	public long cursorTime = 0L;
	public long previousValue = 0L;
	public long previousAmount = 0L;
	public final int padding = 8;
	public int selectedColor = Color.WHITE;
	public int avgLineColor1 = Color.rgb(255, 180, 21);
	public int avgLineColor2 = Color.rgb(219, 190, 56);
	public int lightGrayColor = Color.rgb(219, 219, 219);
	public int riseColor = Color.rgb(255, 54, 49);
	public int fallColor = Color.rgb(75, 179, 40);
	public int yellowColor = 16776960;
	public int magentaColor = 16711935;
	public int greenColor = 32768;
	public int volumeColor = 32768;
	public int whiteColor = 16777215;
	public int blueColor = -13988125;
	public int textColor = -7192169;
	public long maxValue = 0L;
	public long minValue = 0L;
	public long baseValue = 0L;
	public int selectedIndex = 0;
	public int backgroundColor = -986896;
	/**
	 * Separator x positions, read only by drawSeparators when timeLabels is set and the code is
	 * 1023; index 0 is skipped there.
	 */
	protected float[] gridXs = new float[] {0.0F, 0.0F, 0.0F, 0.0F};
	/**
	 * Created only in the constructor when the code is 1627; otherwise it stays null.
	 */
	QuoteData chartRenderer;

	public TrendChart(Activity activity, View parent, int view_Position, PageConfig pageConfig, KLineEventListener config)
	{
		super(activity, parent, pageConfig, view_Position, false);
		this.styleConfig = config;
		// Runs before any drawing so that drawPriceLabels and drawAxisLabels, which read indices 0
		// to 7, never find priceLabels null.
		initPriceLabels();
		if (AppController.getInstance().code == 1627)
		{
			chartRenderer = new QuoteData();
		}
	}

	public void initPriceLabels()
	{
		// Eleven placeholders: drawPriceLabels uses indices 0, 2 and 4, and drawAxisLabels uses 5
		// to 7, comparing their widths against index 0.
		priceLabels = new String[] {"0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00"};
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPacketDone(LinkRequest packet)
	{
		// The base class handles the packet first, so the redraw that follows paints the updated
		// data.
		super.onPacketDone(packet);
		Logger.log("TradeTrend", "doDealAfterGetData,m_CurrStockCode = " + currentStockCode);
		this.bitmapView.redraw();
	}

	@Override
	public void initPages()
	{
		// Sets the visible page range to just the current page before scrolling to it.
		startPage = page;
		endPage = page;
		scrollToCurrent();
	}

	/**
	 * 计算上、中、下三个区域
	 */
	public void layoutRects()
	{
		int mMaiWidth = getLeftMargin();
		int mMaiGroupGap = appContext.dpToPixels(6);
		showPreviousBar();
		int headerHeight = appContext.getScreenLeft();
		int gapHeight = headerHeight + mMaiGroupGap;
		int unitHeight;
		int width;
		if (AppController.getInstance().code == 1627)
		{
			// Splits the height left after the header and the gap into five units; for example 600
			// - (40 + 12) = 548 gives a unit of 109.
			unitHeight = (getWidth() - gapHeight) / 5;
			width = getAvailableHeight();
		}
		else if (AppController.getInstance().code == 1023)
		{
			unitHeight = (getWidth() - gapHeight) / 5;
			width = getAvailableHeight() - mMaiWidth;
		}
		else
		{
			// An unfinished compact chart uses six units, which makes every area smaller.
			if (!finished && compact)
			{
				unitHeight = (getWidth() - gapHeight) / 6;
			}
			else
			{
				unitHeight = (getWidth() - gapHeight) / 5;
			}
			width = getAvailableHeight() - mMaiWidth;
		}
		int mid = unitHeight * 4;
		topRect = null;
		// The upper area is four units tall, starting at y 0 and offset from the left by the
		// margin.
		topRect = new PageConfig(mMaiWidth, 0, width, unitHeight * 4 + 0);
		owner = appContext.getScreenLeft() + 0;
		int top = mid + 0;
		if (AppController.getInstance().code == 1023)
		{
			// Only for code 1023 is the middle area pushed down by one header plus gap.
			top += gapHeight;
		}
		middleRect = null;
		// The fourth argument is the bottom edge, so the middle area is exactly one unit tall.
		middleRect = new PageConfig(mMaiWidth, top, width, top + unitHeight);
		if (finished)
		{
			// A finished chart has no separate lower area: bottomRect and middleRect are the same
			// object, so both lower draws paint the same rectangle.
			bottomRect = middleRect;
		}
		else
		{
			// The lower area starts one gap plus one pixel below the middle area and ends at top +
			// gapHeight + 2 * unitHeight, so it is one pixel short of a unit.
			bottomRect = new PageConfig(mMaiWidth, top + unitHeight + gapHeight + 1, width, unitHeight * 2 + (top + gapHeight));
		}
		if (hqStyle != null)
		{
			hqStyle.reset();
			hqStyle.clearLines();
			hqStyle.addVerticalLine(0, middleRect.bottom);
			hqStyle.addHorizontalLine(topRect.left, topRect.right);
			hqStyle.setLabelAlign(topRect.left, Paint.Align.LEFT);
			if (AppController.getInstance().code == 1023)
			{
				// The main label baseline goes below whichever area is followed by the label row:
				// the upper area for code 1023, the middle top when compact, otherwise the middle
				// bottom.
				hqStyle.setMainLabel("", 0, topRect.bottom + headerHeight + appContext.dpToPixels(5), -1, topRect.left, topRect.right);
			}
			else if (compact)
			{
				hqStyle.setMainLabel("", 0, middleRect.top + headerHeight + appContext.dpToPixels(5), -1, topRect.left, topRect.right);
			}
			else
			{
				hqStyle.setMainLabel("", 0, middleRect.bottom + headerHeight + appContext.dpToPixels(5), -1, topRect.left, topRect.right);
			}
		}
	}

	public int pickDigitLevel(int mMaiWidth, long mTriWidth)
	{
		int digit = 2;
		// Picks 2 to 6 digits from the quotient of the two arguments, using integer division; for
		// example 50000 / 10 = 5000 is above 1000 but not above 10000, so the result is 4.
		if ((int) (mTriWidth / mMaiWidth) > 100000)
		{
			digit = 6;
		}
		else if ((int) (mTriWidth / mMaiWidth) > 10000)
		{
			digit = 5;
		}
		else if ((int) (mTriWidth / mMaiWidth) > 1000)
		{
			digit = 4;
		}
		else if ((int) (mTriWidth / mMaiWidth) > 100)
		{
			digit = 3;
		}
		else
		{
			digit = 2;
		}
		return digit;
	}

	/**
	 * 描绘当前数据
	 * @param canvas
	 * @param bounds
	 * @param newData 新数据
	 * @param stockCode
	 */
	public void drawTableText(CanvasPainter canvas, PageConfig bounds, String[][] newData, String stockCode)
	{
		if (newData != null && newData.length > 0)
		{
			// The page size serves as the text height here; the baseline is placed midway through
			// the band above the upper area, for example (40 - 20) / 2 = 10 above a top of 40,
			// giving 30.
			int height = getPageSize();
			int top = topRect.top - (topRect.top - height) / 2;
			int left;
			try
			{
				if (!AppController.appState.leftAxisMode)
				{
					// Leaves room for the icon held by textMeasurer, plus 3 pixels on each side.
					left = 3 + (textMeasurer.getWidth() + 3);
				}
				else
				{
					left = topRect.left + getPageSize();
				}
			}
			catch (Exception ex)
			{
				// 无法取得图标宽度时直接画出代码
				canvas.setColor(QuoteUtils.colorSecondary);
				// If the icon width cannot be read, the stock code is drawn as text in its place,
				// and the following labels start after it.
				canvas.drawText(stockCode, lastValue + 3, this.scrollPos + top, Paint.Align.LEFT);
				left = (int) (3 + (measureText(stockCode) + 3.0F));
			}
			// groupSizes[0] is the first upper-area column and groupSizes[1] is how many there
			// are; row 0 holds the names and row 1 the values, which are joined as "name:value".
			for (int i = groupSizes[0]; i < groupSizes[0] + groupSizes[1]; i++)
			{
				// Empty names are still drawn when isCreateCode is true for displayMode; null
				// names are always skipped.
				if (newData[0][i] != null && (appContext.isCreateCode(displayMode) || !newData[0][i].equals("")))
				{
					String str = newData[0][i];
					if (newData[1][i] != null && !newData[1][i].equals(""))
					{
						str += ":" + newData[1][i];
					}
					canvas.setColor(columnColors[i]);
					canvas.drawText(str, lastValue + left, this.scrollPos + top, Paint.Align.LEFT);
					// Advances x by the label width plus a 3-pixel gap, so that labels are laid
					// out one after another.
					left = (int) (measureText(str) + 3.0F + left);
				}
			}
			if (!appContext.isCreateCode(displayMode) && AppController.getInstance().code != 1604 && AppController.getInstance().code != 1605 && AppController.getInstance().code != 1606)
			{
				// For these codes, labels go either in the lower area (after which the method
				// returns) or in the middle area; which one depends on the code, with columnOffset
				// != 0 always sending them to the lower area.
				if (((AppController.getInstance().code != 1003 && AppController.getInstance().code != 1023 && AppController.getInstance().code != 1603 && AppController.getInstance().code != 1587) || columnOffset != 0)
						&& AppController.getInstance().code != 1607 && AppController.getInstance().code != 1004 && AppController.getInstance().code != 1588)
				{
					// 下部区域的标签
					left = 3;
					// Centres the baseline in the band between the upper area's bottom and the
					// lower area's top; code 1255 measures from y 0 instead.
					top = bottomRect.top - (bottomRect.top - topRect.bottom - height) / 2;
					if (AppController.getInstance().code == 1255)
					{
						top = bottomRect.top - (bottomRect.top - height) / 2;
					}
					// Lower-area columns are everything after the upper and middle groups, up to
					// the end of row 0.
					for (int j = groupSizes[0] + groupSizes[1] + groupSizes[2]; j < newData[0].length; j++)
					{
						if (!newData[0][j].equals(""))
						{
							String chunk = newData[0][j];
							if (newData[1][j] != null && !newData[1][j].equals(""))
							{
								chunk += ":" + newData[1][j];
							}
							canvas.setColor(columnColors[j]);
							canvas.drawText(chunk, lastValue + left, this.scrollPos + top, Paint.Align.LEFT);
							left = (int) (left + (measureText(chunk) + 3.0F));
						}
					}
					return;
				}
				// 中部区域的标签
				left = 3;
				top = middleRect.top - (middleRect.top - topRect.bottom - height) / 2;
				// Middle-area columns follow the upper group and number groupSizes[2].
				for (int j = groupSizes[0] + groupSizes[1]; j < groupSizes[0] + groupSizes[1] + groupSizes[2]; j++)
				{
					if (!newData[0][j].equals(""))
					{
						String chunk = newData[0][j];
						// Only the first middle label is shifted past the icon, and only when a
						// stock code is given; if the icon width cannot be read, the shift is
						// quietly skipped.
						if (stockCode.length() > 0 && j == groupSizes[0] + groupSizes[1])
						{
							try
							{
								if (!AppController.appState.leftAxisMode)
								{
									left += textMeasurer.getWidth() + 3;
								}
								else
								{
									left = topRect.left + getPageSize();
								}
							}
							catch (Exception e)
							{
							}
						}
						if (newData[1][j] != null && !newData[1][j].equals(""))
						{
							chunk += ":" + newData[1][j];
						}
						canvas.setColor(columnColors[j]);
						canvas.drawText(chunk, lastValue + left, this.scrollPos + top, Paint.Align.LEFT);
						left = (int) (left + (measureText(chunk) + 3.0F));
					}
				}
			}
		}
	}

	/**
	 * 描绘竖向分割线
	 * @param canvas
	 * @param left
	 * @param top
	 * @param width
	 * @param bounds
	 */
	public void drawSeparators(CanvasPainter canvas, int left, int top, int width, PageConfig bounds)
	{
		// For code 1023 with time labels, lines are drawn at the precomputed gridXs positions
		// instead of the ratio-based ones.
		if (timeLabels != null && AppController.getInstance().code == 1023)
		{
			for (int i = 1; i < gridXs.length; i++)
			{
				canvas.drawLine(gridXs[i], top, gridXs[i], bounds.bottom);
			}
			return;
		}
		if (this.ratios != null)
		{
			if (this.ratios.length > 2)
			{
				int sum = 0;
				for (int value : this.ratios)
				{
					sum += value;
				}
				// With three or more ratios, each segment is width * ratio / sum wide, and a line
				// is drawn at the end of each segment, including the right edge.
				for (int i = 0; i < this.ratios.length; i++)
				{
					left += this.ratios[i] * width / sum;
					canvas.drawLine((float) left, top, (float) left, bounds.bottom + this.scrollPos + 1);
				}
				return;
			}
			int[] xs;
			if (this.ratios.length == 2)
			{
				// With two ratios, each segment is split into two halves; for example ratios {1,1}
				// and width 400 give 100, 200, 300 and 400, and only the first three are drawn.
				int xpos1 = this.ratios[0] * width * 2 / (this.ratios[0] + this.ratios[1]) / 4;
				int xpos2 = this.ratios[1] * width * 2 / (this.ratios[0] + this.ratios[1]) / 4;
				xs = new int[] {xpos1, xpos1 * 2, xpos1 * 2 + xpos2, xpos1 * 2 + xpos2 * 2};
			}
			else
			{
				// With no ratio or one ratio, lines are drawn at quarter positions.
				xs = new int[] {width / 4, width * 2 / 4, width * 3 / 4, width};
			}
			canvas.drawLine((float) (xs[0] + left), top, (float) (xs[0] + left), bounds.bottom + this.scrollPos + 1);
			canvas.drawLine((float) (xs[1] + left), top, (float) (xs[1] + left), bounds.bottom + this.scrollPos + 1);
			canvas.drawLine((float) (xs[2] + left), top, (float) (xs[2] + left), bounds.bottom + this.scrollPos + 1);
		}
	}

	/**
	 * 描绘走势线上部分的背景
	 * @param canvas
	 * @param enabled
	 */
	public void drawTopPanel(CanvasPainter canvas, boolean enabled)
	{
		if (topRect == null)
		{
			layoutRects();
		}
		// Keeps a 10-pixel top margin inside the area plus 10 spare pixels, then divides the rest
		// into four rows; for example a height of 220 gives deltaY 50, with lines at top + 11, 61,
		// 111 (dashed), 161 and 211.
		int deltaY = (topRect.height() - 20) / 4;
		int width = this.topRect.width();
		int top = this.topRect.top + this.scrollPos;
		int left = lastValue + this.topRect.left;
		canvas.setColor(AjaxServer.getSkinIndex() == 0 ? -12894398 : -3355444);
		canvas.strokeRectInset(left, top, width + 1, this.topRect.height() + 2);
		DashPathEffect dashEffect = new DashPathEffect(new float[] {20.0F, 5.0F}, 1.0F);
		canvas.setColor(-10066837);
		// The middle row line is drawn dashed, 20 pixels on and 5 off, as a zero-height rectangle.
		canvas.strokeDashedRect(left, deltaY * 2 + top + 1 + 10, left + width, deltaY * 2 + top + 1 + 10, dashEffect);
		canvas.setColor(-12369847);
		this.hideHighlight();
		canvas.drawLine((float) left, top + 10 + 1, (float) (left + width), top + 10 + 1);
		canvas.drawLine((float) left, top + deltaY + 10 + 1, (float) (left + width), top + deltaY + 10 + 1);
		canvas.drawLine((float) left, deltaY * 3 + top + 10 + 1, (float) (left + width), deltaY * 3 + top + 10 + 1);
		canvas.drawLine((float) left, deltaY * 4 + top + 10 + 1, (float) (left + width), deltaY * 4 + top + 10 + 1);
		if (enabled)
		{
			drawSeparators(canvas, left, top, width, this.topRect);
		}
	}

	/**
	 * 描绘中部区域的背景
	 * @param canvas
	 * @param enabled
	 */
	public void drawMiddlePanel(CanvasPainter canvas, boolean enabled)
	{
		if (middleRect == null)
		{
			layoutRects();
		}
		int width = this.middleRect.width();
		int top = this.middleRect.top + this.scrollPos;
		int left = this.middleRect.left + lastValue;
		canvas.setColor(AjaxServer.getSkinIndex() == 0 ? -12894398 : -3355444);
		canvas.strokeRectInset(left, top, width + 1, this.middleRect.height() + 1);
		this.hideHighlight();
		if (enabled)
		{
			drawSeparators(canvas, left, top, width, this.middleRect);
		}
	}

	/**
	 * 描绘下部区域的背景
	 * @param canvas
	 * @param enabled
	 */
	public void drawBottomPanel(CanvasPainter canvas, boolean enabled)
	{
		if (bottomRect == null)
		{
			layoutRects();
		}
		// The lower area gets a single horizontal line across its middle.
		int deltaY = bottomRect.height() / 2;
		int width = this.bottomRect.width();
		int top = this.bottomRect.top + this.scrollPos;
		int left = lastValue + this.bottomRect.left;
		canvas.setColor(AjaxServer.getSkinIndex() == 0 ? -12894398 : -3355444);
		canvas.strokeRectInset(left, top, width + 1, this.bottomRect.height() + 2);
		this.hideHighlight();
		canvas.setColor(-10066837);
		canvas.drawLine((float) left, top + deltaY + 1, (float) (left + width), deltaY + top + 1);
		if (enabled)
		{
			drawSeparators(canvas, left, top, width, this.bottomRect);
		}
	}

	/**
	 * 描绘价格标签
	 * @param canvas
	 * @param rect
	 * @param anchor
	 */
	public void drawPriceLabels(CanvasPainter canvas, PageConfig rect, Paint.Align anchor)
	{
		int headerHeight = appContext.getScreenLeft();
		int ypos = 0;
		// Only rows 0, 2 and 4 (top, middle and bottom) are drawn; 1 and 3 are skipped.
		for (int i = 0; i < 5; i++)
		{
			if (i == 0)
			{
				ypos = rect.top + headerHeight + appContext.dpToPixels(1) + 10 + 1;
			}
			else if (i == 1)
			{
				continue;
			}
			else if (i == 2)
			{
				ypos = rect.top + rect.height() / 2 + headerHeight / 2 + appContext.dpToPixels(1);
			}
			else if (i == 3)
			{
				continue;
			}
			else if (i == 4)
			{
				ypos = rect.bottom - appContext.dpToPixels(1) - 10 + 1;
			}
			if (priceLabels[i] != null)
			{
				canvas.setColor(this.darkColor);
				canvas.drawText(priceLabels[i], rect.left + lastValue, this.scrollPos + ypos, anchor);
			}
		}
		if (AppController.getInstance().code == 1003 || AppController.getInstance().code == 1627 || AppController.getInstance().code == 1603 || AppController.getInstance().code == 1587)
		{
			showPreviousBar();
			String priceText = "--";
			String priceText1 = "--";
			double priceValue = 0.0;
			try
			{
				// If label 0 does not parse, priceValue stays 0, which yields a -100 percent
				// result when the middle price is positive.
				priceValue = Double.parseDouble(priceLabels[0]);
			}
			catch (Exception e)
			{
			}
			try
			{
				double priceValue2 = Double.parseDouble(priceLabels[2]);
				if (priceValue2 > 0.0)
				{
					// 相对于中间价的涨跌幅
					priceText = QuoteUtils.formatDecimal((long) ((priceValue - priceValue2) * 100000.0 / priceValue2), 3, 2) + "%";
					// The bottom label is just the top one negated, so a chart symmetric around
					// the middle price is assumed; both show "--" if the middle price does not
					// parse or is not positive.
					priceText1 = "-" + priceText;
				}
			}
			catch (Exception ex)
			{
			}
			int right = topRect.right;
			int ypos2 = rect.top + headerHeight + appContext.dpToPixels(1);
			canvas.setColor(this.darkColor);
			canvas.drawText(priceText, right, ypos2 + 10 + 1, Paint.Align.RIGHT);
			canvas.drawText(priceText1, topRect.right, rect.bottom - appContext.dpToPixels(1) - 10 + 1, Paint.Align.RIGHT);
		}
	}

	/**
	 * 描绘Y轴坐标
	 * @param canvas
	 * @param rect
	 * @param swP
	 */
	public void drawAxisLabels(CanvasPainter canvas, PageConfig rect, Paint.Align swP)
	{
		int pageSize = getPageSize();
		int pos = rect.height() / 2;
		// 区域足够高时才显示中间的标签
		boolean isShow = pageSize * 2 * 2 < rect.height();
		for (int i = 5; i < 8; i++)
		{
			int ypos;
			if (i == 5)
			{
				ypos = rect.top + pageSize;
				canvas.setColor(QuoteUtils.colorSecondary);
			}
			else if (i == 6)
			{
				ypos = rect.top + pos - pageSize / 2 + pageSize;
				canvas.setColor(QuoteUtils.colorSecondary);
				if (!isShow)
				{
					continue;
				}
			}
			else
			{
				// Label 7 sits at the area's bottom edge, since the two pageSize terms cancel.
				ypos = rect.top + rect.height() - pageSize + pageSize;
				canvas.setColor(QuoteUtils.colorSecondary);
			}
			if (this.priceLabels[i] != null)
			{
				// A label wider than label 0 does not fit left of the area, so it is drawn at x 1
				// with the given alignment; otherwise it is right-aligned against the area's left
				// edge.
				if (measureText(this.priceLabels[i]) > measureText(this.priceLabels[0]))
				{
					canvas.drawText(this.priceLabels[i] + (AppController.appState.tabCount == 2900 ? " " : ""), 1, ypos + this.scrollPos, swP);
				}
				else
				{
					canvas.drawText(this.priceLabels[i] + (AppController.appState.tabCount == 2900 ? " " : ""), rect.left + lastValue, ypos + this.scrollPos, Paint.Align.RIGHT);
				}
			}
		}
	}

	/**
	 * 描绘资金流向数据
	 * @param canvas
	 * @param rect
	 * @param statTop
	 * @param swP
	 */
	public void drawCapitalFlow(CanvasPainter canvas, PageConfig rect, int statTop, float[] swP)
	{
		int ypos = appContext.getScreenLeft() + rect.bottom + appContext.dpToPixels(5);
		// Legend step is a quarter plus a thirtieth of the width; for example a width of 600 gives
		// 150 + 20 = 170 between the three entries.
		int xpos = rect.width() / 4 + rect.width() / 30;
		String value0 = "超大户 " + swP[0];
		canvas.setColor(AppController.currentActivity.getResources().getColor(R.color.zijin_line_1));
		canvas.drawTextAlpha(value0, statTop, ypos, Paint.Align.LEFT, 0x99);
		String value1 = "大户 " + swP[1];
		canvas.setColor(AppController.currentActivity.getResources().getColor(R.color.zijin_line_2));
		canvas.drawTextAlpha(value1, statTop + xpos, ypos, Paint.Align.LEFT, 0x99);
		String value2 = "散户 " + swP[2];
		canvas.setColor(AppController.currentActivity.getResources().getColor(R.color.zijin_line_3));
		canvas.drawTextAlpha(value2, statTop + xpos * 2, ypos, Paint.Align.LEFT, 0x99);
		canvas.setColor(this.textColor);
		canvas.drawTextAlpha("单位: 万元", rect.right, ypos, Paint.Align.RIGHT, 0x99);
	}

	/**
	 * 描绘横坐标的日期
	 * @param canvas
	 * @param rect
	 * @param statLeft
	 */
	public void drawRatioLabels(CanvasPainter canvas, PageConfig rect, int statLeft)
	{
		// The labels are skipped only for a finished chart when the code is 1003.
		if (AppController.getInstance().code != 1003 || !this.finished)
		{
			int ypos = appContext.getScreenLeft() + rect.bottom + appContext.dpToPixels(5);
			if (AppController.getInstance().code == 1023)
			{
				canvas.setColor(this.textColor);
				// Centres each date in one of N equal cells; for example a width of 400 with four
				// labels puts them at 50, 150, 250 and 350 from the left edge.
				int xpos = rect.width() / (timeLabels.length * 2);
				int spos = rect.left + xpos;
				for (int i = 0; i < timeLabels.length; i++)
				{
					canvas.drawText(formatDate(timeLabels[i]), spos - 1 + lastValue, this.scrollPos + ypos, Paint.Align.CENTER);
					spos += xpos * 2;
				}
			}
			else if (this.ratios != null)
			{
				canvas.setColor(this.textColor);
				int mwi = 0;
				for (int v : this.ratios)
				{
					mwi += v;
				}
				// m_Expain holds a start label and an end label per segment, at indices 2i and 2i
				// + 1; segments are sized as in drawSeparators.
				for (int i = 0; i < this.ratios.length; i++)
				{
					if (m_Expain[i * 2] != null)
					{
						if (i == 0)
						{
							canvas.drawText(m_Expain[0], statLeft + 1 + lastValue, this.scrollPos + ypos, Paint.Align.LEFT);
						}
						else if (this.measureText(m_Expain[i * 2] + m_Expain[i * 2 + 1]) < rect.width() * this.ratios[i] / mwi)
						{
							canvas.drawText("/" + m_Expain[i * 2], statLeft + 1 + lastValue, this.scrollPos + ypos, Paint.Align.LEFT);
						}
					}
					statLeft += rect.width() * this.ratios[i] / mwi;
					// An end label is right-aligned at its segment's end; the last one is always
					// drawn, the others only when the pair fits.
					if (m_Expain[i * 2 + 1] != null && (i == this.ratios.length - 1
							|| this.measureText(m_Expain[i * 2] + m_Expain[i * 2 + 1]) < rect.width() * this.ratios[i] / mwi))
					{
						canvas.drawText(m_Expain[i * 2 + 1], statLeft - 1 + lastValue, this.scrollPos + ypos, Paint.Align.RIGHT);
					}
				}
			}
		}
	}

	/**
	 * 按单位比例把“万”“亿”换算成对应的单位
	 */
	public String formatUnit(String value)
	{
		StringBuffer colName = new StringBuffer();
		// 19975 = '万'
		int index = value.indexOf(19975);
		colName.append(value);
		if (index > -1)
		{
			if (this.unitScale == 10000)
			{
				colName.setCharAt(index, '\u4ebf');
			}
			else if (this.unitScale == 100000000)
			{
				index++;
				colName.insert(index, '\u4ebf');
			}
		}
		else
		{
			// 20159 = '亿'
			int index1 = value.indexOf(20159);
			if (index1 > -1)
			{
				// Without 19975 but with 20159, the scale picks which character is inserted in
				// front of the 20159 one; a text with neither is returned unchanged.
				if (this.unitScale == 10000)
				{
					colName.insert(index1, '\u4e07');
				}
				else if (this.unitScale == 100000000)
				{
					colName.insert(index1, '\u4ebf');
				}
			}
		}
		return colName.toString();
	}

	public int getLeftMargin()
	{
		return appContext.dpToPixels(5);
	}

	@Override
	public void onDataChanged()
	{
		refreshHeader();
	}

	public void refreshHeader()
	{
		// Only for codes that AppController.isCancelCode accepts is the change passed on to the
		// current child view; a failed cast or call is ignored.
		if (AppController.isCancelCode(AppController.getInstance().code))
		{
			ViewGroupBase base = appContext.toViewGroup(this.view);
			try
			{
				((FormEvents) base.currentView).onDataChanged();
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	public void addEntry(String desc, int lowHead, LinkRequest pInfo)
	{
		if (loading)
		{
			// Clears the loading state before any error is shown.
			setStyle(false, true, 100);
		}
		// A dialog is shown only for a non-empty description, a lowHead other than -1, and a
		// request that is not quiet and has a non-negative error number.
		if (lowHead != -1 && !QuoteUtils.isEmptyString(desc) && !pInfo.quiet && pInfo.errorNo >= 0)
		{
			showDialog2(AppController.getInstance().code, "", desc, 3);
		}
	}

	// 日期格式转换，yyyyMMdd 转成 MM-dd
	private String formatDate(String date)
	{
		try
		{
			String tempYear = "-";
			// Takes characters 4 and 5 and characters 6 and 7, joined by "-"; input shorter than 8
			// characters, or null, makes substring throw, and it is returned unchanged.
			String tempMonthDay = date.substring(4, 6);
			String secTempMonthDay = date.substring(6, 8);
			date = tempMonthDay + tempYear + secTempMonthDay;
		}
		catch (Exception ex)
		{
		}
		return date;
	}
}
