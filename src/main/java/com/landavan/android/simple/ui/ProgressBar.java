/*
 * Draws a thin horizontal bar: a white rounded rectangle spanning the view width, with a blue
 * rounded rectangle over it whose right edge is the progress value. progress is a pixel width from
 * the left edge, not a fraction, and height is fixed at 5 unless the public field is changed. getX
 * and getY return the public x and y fields instead of the view's own position.
 */
package com.landavan.android.simple.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * 
 * <pre>
 * 进度栏控件
 * </pre>
 * 
 */
public class ProgressBar extends View {

    private static boolean debugFlag = false;

    public int x;
    public int y;
    public int width;
    public int height = 5;

    /**
     * Corner radius of 3 is used in onDraw, not this field.
     */
    private final int radius = 5;

    /**
     * 进度
     */
    private float progress;

    private RectF backgroundRect;

    private RectF progressRect;

    private Paint backgroundPaint = null;

    private Paint progressPaint = null;

    private final int backgroundColor = Color.WHITE;

    private final int progressColor = 0xFF1E1EFF;

    private Thread animThread = null;

    private Handler handler = new ProgressHandler(this);

    public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    private void initPaints() {

        // RectF(float left, float top, float right, float bottom)
        backgroundRect = new RectF(0, 0, width, height);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {

            // The width is taken from the laid-out view only once, on the first draw while it is
            // not positive, so later size changes do not stretch the background.
            if (width <= 0) {
                width = getWidth();
                backgroundRect.right = width;
            }
            canvas.drawRoundRect(backgroundRect, 3, 3, backgroundPaint);

            // Rebuilt on each draw, so a new progress value takes effect on the next invalidate. A
            // value larger than width draws past the background.
            progressRect = new RectF(0, 0, progress, height);
            canvas.drawRoundRect(progressRect, 3, 3, progressPaint);
            // Any exception while drawing is swallowed, so a failed frame simply leaves the bar
            // undrawn.
            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }

}
