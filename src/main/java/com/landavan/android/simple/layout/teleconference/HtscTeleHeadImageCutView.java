/*
 * Draws a head-image crop preview: the full bitmap stretched to a screen-wide rectangle, a
 * circular scaled copy centred horizontally, and a dark mask with a white outline outside the crop
 * circle. Nothing is drawn until setBitmap has stored a bitmap and derived the circle's x centre,
 * its radius (half the screen width less dpToPixels(105)) and cropRect. The y centre is fixed when
 * the field is initialised. onDraw ends with invalidate, so it keeps scheduling redraws while the
 * view is shown.
 */
package com.landavan.android.simple.layout.teleconference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.landavan.android.simple.tool.Logger;

/**
 * 头像裁剪预览视图
 */
public class HtscTeleHeadImageCutView extends View
{
    private float offsetX = 0; //图片x坐标
    private float circleCenterX; //裁剪框中心点的x坐标
    /**
     * Computed once at construction as a quarter of the screen height less two 50 dp bars. For
     * example, with height 1920 and dpToPixels(50) returning 150, this is (1920 - 300) / 4 = 405.
     */
    private float circleCenterY = (getScreenHeight(getContext()) - com.landavan.android.simple.app.AppController.getInstance().dpToPixels(50) * 2) / 4; //裁剪框中心点的y坐标
    private float circleRadius; //裁剪框的半径
    private Rect cropRect = new Rect();
    private Path clipPath = new Path();
    private Paint paint = new Paint();
    private RectF drawRect;
    private Bitmap bitmap;
    private Bitmap cutBitmap;

    final int[] location = new int[2];

    public HtscTeleHeadImageCutView(Context context)
    {
        super(context);


    }

    public HtscTeleHeadImageCutView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        // Narrower bitmap: centre it with offsetX. For example, screen 1080 and bitmap 720 give
        // offsetX 180 and circleCenterX 360 + 180 = 540. With radius 225, cropRect runs from 315
        // to 765.
        if (bitmap.getWidth() < getScreenWidth(getContext()))
        {
            // Integer division happens before the float assignment, so an odd width difference
            // loses half a pixel.
            this.offsetX = (getScreenWidth(getContext()) - bitmap.getWidth()) / 2;
            this.circleCenterX = bitmap.getWidth() / 2 + offsetX;
            this.circleRadius = getScreenWidth(getContext()) / 2 - com.landavan.android.simple.app.AppController.getInstance().dpToPixels(105);
            this.cropRect.left = (int) Math.floor((offsetX + (bitmap.getWidth() / 2 - circleRadius)));
            this.cropRect.top = (int) Math.floor((bitmap.getHeight() / 2 - circleRadius));
            this.cropRect.right = (int) Math.floor(cropRect.left + circleRadius * 2);
            this.cropRect.bottom = (int) Math.floor(cropRect.top + circleRadius * 2);
        }
        else
        {
            // offsetX is not reset here, so it keeps the value from any earlier call, which is 0
            // initially.
            this.circleCenterX = getScreenWidth(getContext()) / 2 + offsetX;
            this.circleRadius = getScreenWidth(getContext()) / 2 - com.landavan.android.simple.app.AppController.getInstance().dpToPixels(105);
            this.cropRect.left = (int) Math.floor((offsetX + (getScreenWidth(getContext()) / 2 - circleRadius)));
            this.cropRect.top = (int) Math.floor((getScreenHeight(getContext()) / 2 - circleRadius));
            this.cropRect.right = (int) Math.floor(cropRect.left + circleRadius * 2);
            this.cropRect.bottom = (int) Math.floor(cropRect.top + circleRadius * 2);
        }

    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        super.onDraw(canvas);
        Logger.log("cutview", "ondraw");
        if (this.bitmap != null)
        {
            // Clearing the path stops circles from piling up across frames. Resetting the paint
            // drops the stroke style from the last frame, which would otherwise apply to the
            // circular bitmap drawn below.
            resetDrawing();
            canvas.save();
            try
            {

                if (cutBitmap == null)
                {
                    cutBitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
                }

                if (drawRect == null)
                {
                    // Created once; the height is the screen height less two thirds of the screen
                    // width, so a 1080x1920 screen gives 1920 - 720 = 1200.
                    drawRect = new RectF(0, 0, getScreenWidth(getContext()), getScreenHeight(getContext()) - getScreenWidth(getContext()) / 3 * 2);
                }

                canvas.drawBitmap(bitmap, null, drawRect, null);
                // The circle image is placed with its left edge at (screenWidth - 2r) / 2 and its
                // top at circleCenterY - r.
                canvas.drawBitmap(createCircularBitmap(bitmap), (getScreenWidth(getContext()) - (circleRadius * 2)) / 2, circleCenterY - circleRadius, paint);
                clipPath.addCircle(circleCenterX, circleCenterY, circleRadius, Path.Direction.CCW);
                // DIFFERENCE removes the circle from the clip, so the following fill darkens only
                // the area outside the circle; an alpha of 0xDF is 223 of 255.
                canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
                canvas.drawColor(0xDF222222);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(10);
                // The stroke is centred on the path, and the clip still excludes the inside, so
                // only the outer 5 pixels of the 10-pixel outline appear.
                canvas.drawPath(clipPath, paint);
                canvas.restore();
                // Asking for another draw from inside onDraw keeps the view redrawing every frame.
                invalidate();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    private void resetDrawing()
    {
        this.clipPath.reset();
        this.paint.reset();

    }


    /**
     * Scales the bitmap to a 2r square, draws a circle of radius r in its centre, then draws the
     * bitmap with SRC_IN so only pixels inside the circle remain.
     */
    private Bitmap createCircularBitmap(Bitmap bitmap)
    {
        // 设置抗锯齿
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 创建一个矩形
        Bitmap d_bitmap = scaleBitmap(bitmap);
        Bitmap output = Bitmap.createBitmap(d_bitmap.getWidth(), d_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // 通过画圆在矩形中开个圆,其他地方去掉
        canvas.drawCircle(d_bitmap.getWidth() / 2, d_bitmap.getHeight() / 2, circleRadius, paint);
        // 设置只显示交集部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(d_bitmap, 0, 0, paint);
        return output;
    }


    private int getScreenWidth(Context mContext)
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getScreenHeight(Context mContext)
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    public Bitmap scaleBitmap(Bitmap origin)
    {
        // The cast happens before doubling, so a radius of 225.7 gives 450. Width and height scale
        // separately; a 720x1280 source gives factors 0.625 and about 0.352, which does not keep
        // the aspect ratio.
        int newWidth = (int) circleRadius * 2;
        int newHeight = (int) circleRadius * 2;
        int width = origin.getWidth();
        int height = origin.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        // Passing true enables bilinear filtering while scaling.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height,
                matrix, true);
        return newBM;
    }

}
