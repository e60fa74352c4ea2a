/*
 * SurfaceView that draws a grid and three trend lines, with optional axis labels and a legend,
 * from buffers supplied by FundTrendView. Surface callbacks set surfaceReady and start a
 * DrawThread, and setData raises dataChanged. The thread polls those two flags and calls
 * drawFrame, so drawing happens off the UI thread. Both flags are plain fields shared between the
 * UI thread and the draw thread.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.text.GridParser;

import java.util.GregorianCalendar;

class TrendCanvasView extends SurfaceView implements
SurfaceHolder.Callback {

	/**
	 * This is set by surfaceCreated and cleared by surfaceDestroyed. Clearing it ends the
	 * DrawThread loop.
	 */
	public boolean surfaceReady = false;
	boolean dataChanged = false;

	/**
	 * horizontalLines is the count of vertical grid lines and verticalLines is the count of
	 * horizontal ones. Each count must be at least 2, or the spacing divides by zero.
	 */
	private int horizontalLines = 5;
	private int verticalLines = 5;
	public int[] lineColors;
	private int backgroundColor;
	private int[] textColors;
	private static String[] labels = { "超大户", "大户", "散户" };
	private Paint paint = new Paint();
	private SurfaceHolder holder = getHolder();

	private DrawThread drawThread;

	private int canvasWidth;
	private int canvasHeight;
	private IntBuffers data;
	private GridParser fundData;
	
	private static int axisTextSize = 10;//坐标的字体大小

	private static int legendTextSize = 16;//图例的字体大小

	private boolean showValues;//是否显示坐标轴的具体值
	private boolean showLegend;//是否显示图例

	/**
	 * The draw thread is only created here; it starts in surfaceCreated. Transparent line colors
	 * are reused for the axis text, with index 0 for the upper labels and index 1 for the lower
	 * ones.
	 */
	private TrendCanvasView(Context context) {
		super(context);
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		
		lineColors = new int[3];
		lineColors[0] = getResources().getColor(R.color.zijin_line_1_transparent);
		lineColors[1] = getResources().getColor(R.color.zijin_line_2_transparent);
		lineColors[2] = getResources().getColor(R.color.zijin_line_3_transparent);
		
		backgroundColor = getResources().getColor(R.color.zijin_canvas_background);
		
		textColors = new int[2];
		textColors[0] = getResources().getColor(R.color.zijin_line_1_transparent);
		textColors[1] = getResources().getColor(R.color.zijin_line_3_transparent);

		drawThread = new DrawThread(this);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param width
	 *            绘图的宽度
	 * @param height
	 *            绘图的高度
	 * @param showValues
	 *            是否显示坐标轴
	 * @param showLegend
	 *            是否显示图例
	 */
	public TrendCanvasView(Context context, int width, int height,
			boolean showValues, boolean showLegend) {
		this(context);
		this.canvasWidth = width;
		this.canvasHeight = height;
		// Fixing the buffer size keeps the drawing coordinates in canvasWidth and canvasHeight
		// pixels whatever size the view is laid out at.
		resizeHolder(width, height);
		this.showValues = showValues;
		this.showLegend = showLegend;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.log("wn", "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// dataChanged is forced on so that a recreated surface is repainted at once, even without
		// new data.
		surfaceReady = true;
		dataChanged = true;
		// A Thread cannot be started twice, so a finished one is replaced. A thread still in the
		// NEW state is started, and one still alive from earlier is left running.
		if (drawThread.getState() == Thread.State.TERMINATED) {
			drawThread = new DrawThread(this);
			drawThread.start();
		} else if (!drawThread.isAlive()) {
			drawThread.start();
		}
		Logger.log("wn", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		Logger.log("wn", "surfaceDestroyed");
	}

	public void resizeHolder(int width, int height) {
		holder.setFixedSize(width, height);
	}

	public void drawFrame() {
		// lockCanvas can return null while the surface is not available; in that case nothing is
		// drawn and the method only logs.
		Canvas c = holder.lockCanvas();
		if (c != null) {
			c.drawColor(backgroundColor);
			try {
				drawGrid(c);
				drawLines(c);
				if (showValues)
					drawValues(c);
				if (showLegend)
					drawLegend(c);
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Unlocking in finally posts the frame and releases the surface even when a draw
				// step throws.
				holder.unlockCanvasAndPost(c);
			}
		}
		Logger.log("wn", "surface draw");
	}

	private void drawGrid(Canvas c) {
		// 横着连线
		paint.setColor(Color.parseColor("#2a2a30"));
		paint.setStrokeWidth(2);
		float[] startLineX = new float[verticalLines];
		float[] endLineX = new float[verticalLines];
		float[] startLineY = new float[verticalLines];
		float[] endLineY = new float[verticalLines];
		// For example, a height of 200 gives lines at y = 0, 50, 100 and 150. The last line sits
		// at 199 instead of 200 so that it stays inside the surface.
		float dy = (float) canvasHeight / (verticalLines - 1);
		for (int i = 0; i < verticalLines; i++) {
			startLineX[i] = 0;
			endLineX[i] = canvasWidth;
			if (i != verticalLines - 1) {
				startLineY[i] = dy * i;
			} else {
				startLineY[i] = canvasHeight - 1;
			}
			endLineY[i] = startLineY[i];
			c.drawLine(startLineX[i], startLineY[i], endLineX[i], endLineY[i],
					paint);
		}

		// 竖着的连线
		float[] startLineX2 = new float[horizontalLines];
		float[] endLineX2 = new float[horizontalLines];
		float[] startLineY2 = new float[horizontalLines];
		float[] endLineY2 = new float[horizontalLines];
		// The rightmost vertical line is drawn at canvasWidth - 1 so that it remains visible.
		float dx = (float) canvasWidth / (horizontalLines - 1);
		for (int i = 0; i < horizontalLines; i++) {
			startLineY2[i] = 0;
			endLineY2[i] = canvasHeight;
			if (i != horizontalLines - 1) {
				startLineX2[i] = dx * i;
			} else {
				startLineX2[i] = canvasWidth - 1;
			}
			endLineX2[i] = startLineX2[i];
			c.drawLine(startLineX2[i], startLineY2[i], endLineX2[i],
					endLineY2[i], paint);
		}
	}

	/**
	 * 绘制线
	 * 
	 * @param c
	 */
	private void drawLines(Canvas c) {
		// At least two points are needed for any segment. Each segment joins point i to point i+1
		// for all three series, using the shared x values.
		if (data == null || data.size <= 0)
			return;
		for (int i = 0; i < (data.size - 1); i++) {
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			paint.setColor(lineColors[0]);
			c.drawLine(data.values1[i], data.values2[i], data.values1[i + 1],
					data.values2[i + 1], paint);

			paint.setColor(lineColors[1]);
			c.drawLine(data.values1[i], data.values3[i], data.values1[i + 1],
					data.values3[i + 1], paint);

			paint.setColor(lineColors[2]);
			c.drawLine(data.values1[i], data.values4[i], data.values1[i + 1],
					data.values4[i + 1], paint);
		}
	}

	/**
	 * 绘制坐标轴的值
	 * 
	 * @param c
	 */
	private void drawValues(Canvas c) {
	
		int padding = AppController.getInstance().dpToPixels(5);
		float[] values = fundData.getAxisLabels();
		// Exactly five labels are required, one per horizontal grid line.
		if(values == null || values.length != 5){
			return;
		}
		
		int cellHeight = measureTextHeight("M", axisTextSize);
		float textX = padding;
		float textY;
		for (int i = 0; i < values.length; i++) {
			// The labels are spread over four equal steps from cellHeight+padding down to
			// height-padding. For example, with a height of 200, cellHeight 10 and padding 10, the
			// step is (200-10-20)/4 = 42.5, giving baselines at 20, 62.5, 105, 147.5 and 190.
			textY = ((float)canvasHeight - cellHeight - padding*2)/4*i + cellHeight + padding;
			if (textY < 0){
				textY = 0;
			}
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			paint.setTextSize(AppController.getInstance().dpToPixels(axisTextSize));
			// The first three labels use the first text color and the last two use the second.
			if (i < 3) {
				paint.setColor(textColors[0]);
			} else {
				paint.setColor(textColors[1]);
			}
			c.drawText(new StringBuilder(String.valueOf(values[i])).toString(), textX, textY, paint);
		}
	}

	/**
	 * 绘制图例
	 * 
	 * 
	 * @param c
	 */
	private void drawLegend(Canvas c) {

		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setTextSize(AppController.getInstance().dpToPixels(legendTextSize));

		// The combined width of the three labels is used to right-align the legend.
		int textWidthTotal = measureTextWidth(labels[0] + labels[1] + labels[2], legendTextSize);
		int textHeight = measureTextHeight(labels[0], legendTextSize);
		// For example, a width of 480 gives a gap of 24 px between labels.
		int padding = this.canvasWidth / 20;

		// 像素写死
		int x = 10;
		int y = textHeight + 10;
		// The legend sits at the left before noon and moves to the right afterwards. There, x =
		// width - total - 10 - 2*padding, which accounts for the two gaps between the three
		// labels.
		if (getAmPm() != GregorianCalendar.AM) {
			x = canvasWidth - textWidthTotal - 10 - padding * 2;
		}

		for (int i = 0; i < 3; i++) {
			paint.setColor(lineColors[i]);
			c.drawText(labels[i], x, y, paint);
			x = x + measureTextWidth(labels[i], legendTextSize) + padding;
		}
	}

	public void setData(IntBuffers data) {
		this.data = data;
		// This only raises the flag; the draw thread picks it up on its next poll, within about
		// 200 ms.
		dataChanged = true;
	}

	public void setFundData(GridParser fundData){
		this.fundData = fundData;
	}
	
	public static int measureTextHeight(String mText, int size) {
		Paint mPaint = new Paint();
		mPaint.setTextSize(AppController.getInstance().dpToPixels(size));
		Rect bounds = new Rect();
		// Only the first character is measured, so the height reflects that single glyph.
		mPaint.getTextBounds(mText, 0, 1, bounds);
		return bounds.height();
	}
	
	public static int measureTextWidth(String mText, int size) {
		Paint mPaint = new Paint();
		mPaint.setTextSize(AppController.getInstance().dpToPixels(size));
		Rect bounds = new Rect();
		mPaint.getTextBounds(mText, 0, mText.length(), bounds);
		return bounds.width();
	}

	public static int getAmPm(){
		return new GregorianCalendar().get(GregorianCalendar.AM_PM); 
	}
}
