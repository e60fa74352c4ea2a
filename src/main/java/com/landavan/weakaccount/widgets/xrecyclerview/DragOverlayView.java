/*
 * Draws the drag effect for a DragPointView badge on a separate overlay view. startDrag records
 * the anchor centre and radius, and updateTouch moves the finger point and tracks whether the drag
 * has left the range of eight radii. onDraw paints the shrinking anchor, the curved neck and the
 * snapshot, or only the snapshot once the range has been left. The drag ends with restore or
 * disappear. Both detach the overlay and turn off the badge's drawing cache, and only restore
 * makes the badge visible again.
 */
package com.landavan.weakaccount.widgets.xrecyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

/**
 * 拖拽角标时覆盖在根视图上的一层：原位置留一个随距离缩小的圆，用贝塞尔曲线连到手指处的角标快照。
 * 拖出范围后连线断开；松手时在范围内则复原，在范围外则角标消失并通知 DragListener。
 */
class DragOverlayView extends View {

    /** 拖出范围：角标半径的倍数 */
    private static final int RANGE_FACTOR = 8;

    /**
     * The badge being dragged. It supplies the paint colour, the delete listener and the
     * visibility that restore turns back on.
     */
    final DragPointView point;
    /** 角标的快照，画在手指处 */
    Bitmap bitmap;
    /** 曾经拖出过范围 */
    boolean exceededRange;
    /** 拖出范围后又回到了范围内 */
    boolean backInRange;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float centerX, centerY, touchX, touchY;
    private int radius;

    DragOverlayView(DragPointView point, Context context) {
        super(context);
        this.point = point;
        paint.setColor(point.backgroundColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Clears both range flags so every new drag starts connected, then routes through updateTouch
     * so the first finger position is checked and drawn the same way as later moves.
     */
    void startDrag(float centerX, float centerY, int radius, float touchX, float touchY) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        exceededRange = false;
        backInRange = false;
        updateTouch(touchX, touchY);
    }

    void updateTouch(float x, float y) {
        touchX = x;
        touchY = y;
        // The range is radius times RANGE_FACTOR. With radius 10 the connection breaks once the
        // finger is more than 80 px from the anchor centre.
        boolean inRange = distance() <= radius * RANGE_FACTOR;
        // exceededRange stays true for the rest of the drag, so the neck is never redrawn after
        // one exit. backInRange is true only while the finger is inside the range again after
        // having left it.
        if (!inRange)
            exceededRange = true;
        backInRange = exceededRange && inRange;
        invalidate();
    }

    private float distance() {
        float dx = touchX - centerX;
        float dy = touchY - centerY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** 复原：去掉覆盖层，角标重新显示 */
    void restore() {
        removeSelf();
        point.setVisibility(View.VISIBLE);
    }

    /** 消失：去掉覆盖层，角标保持隐藏并通知删除 */
    void disappear() {
        removeSelf();
        if (point.dragListener != null)
            point.dragListener.onSwipeDelete();
    }

    private void removeSelf() {
        point.setDrawingCacheEnabled(false);
        // Removal happens only while the parent is a ViewGroup. A second call finds no parent and
        // just disables the cache again.
        if (getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = distance();
        // Connected while never dragged out: the anchored circle shrinks as the point moves away.
        if (!exceededRange && radius > 0) {
            // The anchor shrinks linearly with distance and is clamped at a quarter of the radius.
            // With radius 10, d 40 gives 10 * (1 - 40/80) = 5. From d 60 onward it stays at 2.5.
            float anchorRadius = radius * Math.max(0.25f, 1f - d / (radius * RANGE_FACTOR));
            canvas.drawCircle(centerX, centerY, anchorRadius, paint);
            // At zero distance sin and cos would be undefined, so only the anchor circle is drawn.
            if (d > 0) {
                // Tangent points on both circles, perpendicular to the line between them.
                float sin = (touchY - centerY) / d;
                float cos = (touchX - centerX) / d;
                float midX = (centerX + touchX) / 2;
                float midY = (centerY + touchY) / 2;
                // The outline runs from one side of the anchor to the same side of the finger
                // circle, crosses to the other side, and comes back. Both curves bend through the
                // midpoint, so the neck narrows between the two circles.
                path.reset();
                path.moveTo(centerX - anchorRadius * sin, centerY + anchorRadius * cos);
                path.quadTo(midX, midY, touchX - radius * sin, touchY + radius * cos);
                path.lineTo(touchX + radius * sin, touchY - radius * cos);
                path.quadTo(midX, midY, centerX + anchorRadius * sin, centerY - anchorRadius * cos);
                path.close();
                canvas.drawPath(path, paint);
            }
        }
        // The snapshot is centred on the finger. Without a usable bitmap, a plain circle of the
        // badge radius is drawn there instead.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, touchX - bitmap.getWidth() / 2f, touchY - bitmap.getHeight() / 2f, null);
        } else {
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
    }
}
