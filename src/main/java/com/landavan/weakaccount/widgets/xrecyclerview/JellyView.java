/*
 * Draws a filled shape hanging from the top edge. It runs down the left side to minHeight, curves
 * across with a quadratic whose control point sits controlOffset below the midpoint, then goes
 * back up the right side. With controlOffset 0, the bottom edge is a straight line at minHeight.
 */
package com.landavan.weakaccount.widgets.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class JellyView extends View {

    private int minHeight = 0;
    private int controlOffset = 0;
    Path path;
    Paint paint;

    public JellyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public JellyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {

        // In the layout editor, path and paint stay null, which is why onDraw returns early there.
        if (!isInEditMode()) {
            path = new Path();

            paint = new Paint();
            paint.setColor(getContext().getResources().getColor(android.R.color.holo_blue_bright));
            paint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        path.reset();
        path.lineTo(0, minHeight);
        path.quadTo(getMeasuredWidth() / 2, minHeight + controlOffset, getMeasuredWidth(), minHeight);
        path.lineTo(getMeasuredWidth(), 0);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // Only the local field is set; the View's own minimum height is left unchanged because
        // super is not called.
        this.minHeight = minHeight;
    }

    @Override
    public int getMinimumHeight() {
        return minHeight;
    }
}
