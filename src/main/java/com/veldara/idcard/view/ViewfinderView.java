/*
 * Draws the ID-card scanning overlay over a camera preview in two layouts, chosen by the scanning
 * flag. Until startScanning is called it shows the front-side guide: mask, border, three corner
 * brackets and the front head bitmap on the right. After that it shows the back-side guide, with
 * two inner bottom corners and the back head bitmap at the upper left. Both layouts scale a
 * 593-by-384 template by the frame-to-template width ratio, sweep a light bitmap across the frame
 * and schedule a frame-area redraw every 50 ms. setRecognized(true) turns the lines white, stops
 * the light and removes the hint.
 */
package com.veldara.idcard.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.veldara.idcard.camera.CameraController;
import com.landavan.R;

/** 该类实现扫描界面的动画效果 */
public final class ViewfinderView extends View {

  private final Paint paint;
  private Bitmap frontBitmap;
  private Bitmap backBitmap;
  /**
   * Set through setRecognized; when true, lines are drawn white and the scan light is skipped.
   */
  private boolean recognized = false;
  /**
   * Set by startScanning; selects the back-side layout in onDraw.
   */
  private boolean scanning = false;
  private Bitmap logo;

  private static final int[] alphas;

  private final int maskColor;
  private final int frameColor;
  private final int laserColor;
  private final int yellowColor;
  /**
   * Light position kept between frames; each unrecognized frame advances it by 30.
   */
  private int scanOffset;
  private int offset = 0;
  private int cornerLength = 48;
  static {
    // 透明度
    alphas = new int[8];
    alphas[0] = 0;
    alphas[1] = 64;
    alphas[2] = 128;
    alphas[3] = 192;
    alphas[4] = 255;
    alphas[5] = 192;
    alphas[6] = 128;
    alphas[7] = 64;
  }
  private final int textColor;
  private final float textSize;
  /**
   * Not final: setRecognized(true) sets it to null, which skips the hint text in both layouts.
   */
  private String hint;

  /** 实现扫描界面的动画效果的构造函数 */
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint = new Paint();

    Resources resources = getResources();

    maskColor = resources.getColor(R.color.viewfinder_mask);
    frameColor = resources.getColor(R.color.viewfinder_frame);
    laserColor = resources.getColor(R.color.viewfinder_laser);
    yellowColor = resources.getColor(R.color.yellow);
    offset = 0;
    cornerLength = 48;
    textColor = getResources().getColor(R.color.yellow);
    hint = new String("自动识别中.....");
    textSize = dpToPx(context, 14);

    // Decoded once here; onDraw draws them at their own pixel size from a scaled top-left point.
    frontBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ocr_id_front_head);
    backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ocr_id_back_head);
  }

  /**
   * Converts dp to whole pixels by rounding to nearest: at density 1.5, 14 dp gives 21 + 0.5 =
   * 21.5, truncated to 21.
   */
  public static int dpToPx(Context context, float dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  @Override
  public void onDraw(Canvas canvas) {
    Rect templateRect = new Rect(130, 48, 723, 432);
    float templateW = templateRect.width();
    float templateH = templateRect.height();//384
    Rect frame = CameraController.getInstance().getFrameRect();
    // With no frame rectangle nothing is drawn and no further redraw is scheduled, so the
    // animation stops until something else invalidates the view.
    if (frame == null) {
      return;
    }
    float frameW = frame.width();

    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // Example: a 1186-pixel-wide frame gives ratio 2.0, so offset1 is 120, bars are 4 thick and
    // arms 96 long.
    float ratio = frameW/templateW;

    float offset1 = 60*ratio;
    float offset2 = 62*ratio;
    float length = cornerLength*ratio;
    float lineW = 2*ratio;

    if(scanning){
      // 绘制灰色的扫描框之外的外观
      canvas.save();
      paint.setColor(maskColor);
      // The side strips end at frame.bottom + 1, where the bottom band begins, so the four mask
      // bands cover the area outside the frame without overlapping.
      canvas.drawRect(0, 0, width, frame.top, paint);
      canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
      canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
      canvas.drawRect(0, frame.bottom + 1, width, height, paint);

      if (recognized) {
        paint.setColor(getResources().getColor(R.color.white));
      } else {
        paint.setColor(yellowColor);
      }
      /*
       * 四角线
       */
      // top line
      canvas.drawRect(frame.left, frame.top, frame.right, frame.top + lineW, paint);
      // right line
      canvas.drawRect(frame.right - lineW, frame.top, frame.right, frame.bottom, paint);
      // left line
      canvas.drawRect(frame.left, frame.top, frame.left + lineW, frame.bottom, paint);
      // bottom line
      canvas.drawRect(frame.left, frame.bottom - lineW, frame.right, frame.bottom, paint);

      if (!recognized) {
        // Repaints the left and right edges in the frame colour over the yellow ones, leaving only
        // the top and bottom edges yellow.
        paint.setColor(frameColor);
        // right line
        canvas.drawRect(frame.right - lineW, frame.top, frame.right, frame.bottom, paint);
        // left line
        canvas.drawRect(frame.left, frame.top, frame.left + lineW, frame.bottom, paint);
      }

      // 绘制摄像头扫描中的角的效果
      if (recognized) {
        paint.setColor(getResources().getColor(R.color.white));
      } else {
        paint.setColor(yellowColor);
      }

      //绘制内框下方的两个角
      float innerOffset1 = 150*ratio;
      // These two bottom corners sit 150 × ratio in from the left and right edges and offset1 up
      // from the bottom, marking a smaller area inside the frame; with ratio 2.0 that is 300
      // pixels in and 120 up.
      float innerOffset2 = 152*ratio;
      canvas.drawRect(frame.left+innerOffset1, frame.bottom-offset2, frame.left+length+innerOffset1, frame.bottom-offset1, paint);
      canvas.drawRect(frame.left+innerOffset1, frame.bottom-length-offset1, frame.left+innerOffset2, frame.bottom-offset1, paint);
      canvas.drawRect(frame.right-length-innerOffset1, frame.bottom-offset2, frame.right-innerOffset1, frame.bottom-offset1, paint);
      canvas.drawRect(frame.right-innerOffset2, frame.bottom-length-offset1, frame.right-innerOffset1, frame.bottom-offset1, paint);

      Paint p = new Paint();
      p.setStyle(Paint.Style.STROKE);
      p.setStrokeWidth(2 * ratio);
      if (recognized) {
        p.setColor(getResources().getColor(R.color.white));
      } else {
        p.setColor(yellowColor);
      }

      RectF rectF = new RectF();
      // Mixes template numbers with the already scaled offset1, then scales the result: with ratio
      // 2.0, offset1 is 120, so left = 130 + 30 = 160 and top = 68, which become 320 and 136. The
      // point is in view coordinates, not relative to the frame.
      rectF.left = (templateRect.left+ offset1/4);
      rectF.top = (templateRect.top+20);
      rectF.right = rectF.left + 150;
      rectF.bottom = rectF.top + 150;

      RectF scaleRect = new RectF();
      scaleRect.left = rectF.left * ratio;
      scaleRect.top = rectF.top * ratio;
      scaleRect.right = rectF.right * ratio;
      scaleRect.bottom = rectF.bottom * ratio;
      Log.i("RectF", scaleRect.toString());
      //绘制背面示意图
     canvas.drawBitmap(backBitmap, scaleRect.left, scaleRect.top, p);

      // 绘制扫描线
      if (!recognized) {
        // The light advances 30 pixels per 50 ms frame and wraps to frame.left when its right edge
        // would reach frame.right.
        scanOffset = scanOffset + 30;
        Bitmap scanLight = ((BitmapDrawable) getResources().getDrawable(R.drawable.ocr_scan_translate)).getBitmap();
        if ((scanOffset + scanLight.getWidth()) >= frame.right) {
          scanOffset = frame.left;
        }
        RectF lightRect = new RectF();
        lightRect.left = scanOffset;
        lightRect.right = scanOffset + scanLight.getWidth();
        lightRect.top = frame.top;
        lightRect.bottom = frame.bottom;
        canvas.drawBitmap(scanLight, null, lightRect, paint);
      }
      
      if (this.logo != null ) {
        // Full alpha so the logo is drawn opaque, 8 pixels in from the frame's top-right corner.
        paint.setAlpha(0xff);
        canvas.drawBitmap(logo, frame.right - logo.getWidth() - 8, frame.top + 8, paint);
      }
      // 绘制提示信息
      if (hint != null) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Puts the centred text's baseline at the frame's horizontal middle, seven eighths of the
        // way down; restore undoes the translation.
        canvas.translate(frame.left + frame.width() / 2, frame.top + frame.height() * 7 / 8);
        canvas.drawText(hint, 0, 0, paint);
      }
      canvas.restore();
      // Redraws only the frame area after 50 ms; scheduling this from every draw is what keeps the
      // animation running.
      postInvalidateDelayed(50L, frame.left, frame.top, frame.right, frame.bottom);

    } else {

      // 绘制灰色的扫描框之外的外观
      canvas.save();
      paint.setColor(maskColor);
      canvas.drawRect(0, 0, width, frame.top, paint);
      canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
      canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
      canvas.drawRect(0, frame.bottom + 1, width, height, paint);

      if (recognized) {
        paint.setColor(getResources().getColor(R.color.white));
      } else {
        paint.setColor(yellowColor);
      }
      /*
       * 四角线
       */
      // top line
      canvas.drawRect(frame.left, frame.top, frame.right, frame.top + lineW, paint);
      // right line
      canvas.drawRect(frame.right - lineW, frame.top, frame.right, frame.bottom, paint);
      // left line
      canvas.drawRect(frame.left, frame.top, frame.left + lineW, frame.bottom, paint);
      // bottom line
      canvas.drawRect(frame.left, frame.bottom - lineW, frame.right, frame.bottom, paint);

      if (!recognized) {
        paint.setColor(frameColor);
        // right line
        canvas.drawRect(frame.right - lineW, frame.top, frame.right, frame.bottom, paint);
        // left line
        canvas.drawRect(frame.left, frame.top, frame.left + lineW, frame.bottom, paint);
      }

      // 绘制摄像头扫描中的角的效果
      if (recognized) {
        paint.setColor(getResources().getColor(R.color.white));
      } else {
        paint.setColor(yellowColor);
      }

      // Front-side brackets, each a horizontal then a vertical bar: top-left, bottom-left, then
      // bottom-right; the top-right corner gets none.
      canvas.drawRect(frame.left + offset1, frame.top + offset1, frame.left + length + offset1, frame.top
          + offset2, paint);
      canvas.drawRect(frame.left + offset1, frame.top + offset1, frame.left + offset2, frame.top + length
          + offset1, paint);
      canvas.drawRect(frame.left + offset1, frame.bottom - offset2, frame.left + length + offset1,
          frame.bottom - offset1, paint);
      canvas.drawRect(frame.left + offset1, frame.bottom - length - offset1, frame.left + offset2,
          frame.bottom - offset1, paint);
      canvas.drawRect(frame.right - length - offset1, frame.bottom - offset2, frame.right - offset1,
          frame.bottom - offset1, paint);
      canvas.drawRect(frame.right - offset2, frame.bottom - length - offset1, frame.right
          - offset1, frame.bottom - offset1, paint);

      Paint p = new Paint();
      p.setStyle(Paint.Style.STROKE);
      p.setStrokeWidth(2 * ratio);
      if (recognized) {
        p.setColor(getResources().getColor(R.color.white));
      } else {
        p.setColor(yellowColor);
      }

      RectF rectF = new RectF();
      // Front guide position in template numbers: left = 723 - 230 = 493, top = 88; with ratio 2.0
      // the bitmap's top-left lands at (986, 176) in view coordinates.
      rectF.left = templateRect.right-230;
      rectF.top = (templateRect.top + 40);
      rectF.right = rectF.left + 190;
      rectF.bottom = rectF.top + 230;

      RectF scaleRect = new RectF();
      scaleRect.left = rectF.left * ratio;
      scaleRect.top = rectF.top * ratio;
      scaleRect.right = rectF.right * ratio;
      scaleRect.bottom = rectF.bottom * ratio;
      Log.i("RectF", scaleRect.toString());
      //绘制正面示意图
     canvas.drawBitmap(frontBitmap, scaleRect.left, scaleRect.top, p);

      // 绘制扫描线
      if (!recognized) {
        scanOffset = scanOffset + 30;
        Bitmap scanLight = ((BitmapDrawable) getResources().getDrawable(R.drawable.ocr_scan_translate)).getBitmap();
        if ((scanOffset + scanLight.getWidth()) >= frame.right) {
          scanOffset = frame.left;
        }
        RectF lightRect = new RectF();
        lightRect.left = scanOffset;
        lightRect.right = scanOffset + scanLight.getWidth();
        lightRect.top = frame.top;
        lightRect.bottom = frame.bottom;
        canvas.drawBitmap(scanLight, null, lightRect, paint);
      }
      //绘制logo信息
      if (this.logo != null) {
        paint.setAlpha(0xff);
        canvas.drawBitmap(logo, frame.right - logo.getWidth() - 8, frame.top + 8, paint);
      }
      // 绘制提示信息
      if (hint != null) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        canvas.translate(frame.left + frame.width() / 2, frame.top + frame.height() * 7 / 8);
        canvas.drawText(hint, 0, 0, paint);
      }
      canvas.restore();
      // 只刷新扫描框的内容，其他地方不刷新
      postInvalidateDelayed(50L, frame.left, frame.top, frame.right, frame.bottom);
    }
  }

  /**
   * 动画的更新
   */
  public void refresh() {
    // Requests an immediate redraw of the whole view, in addition to the timed frame-area redraws.
    invalidate();
  }

  /**
   * hint is assigned only in the constructor and here, so once true clears it, the text stays
   * hidden even after a later false; false brings back only the yellow lines and the light.
   */
  public void setRecognized(boolean recognizedStatus) {
    this.recognized = recognizedStatus;
    if(recognizedStatus == true){
      hint = null;
    }
    invalidate();
  }

  /**
   * Switches later draws to the back-side layout; invalidate draws it now instead of waiting for
   * the pending 50 ms redraw.
   */
  public void startScanning() {
    this.scanning = true;
    invalidate();
  }
}
