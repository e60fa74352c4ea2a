/*
 * Draws the card-scanning overlay over a camera preview: a mask outside the frame rectangle
 * supplied by CameraController, a border, four corner brackets, a sweeping light bitmap, an
 * optional logo and a hint line. All sizes come from a 593-by-384 template, scaled by the ratio of
 * the frame's width to the template's width. Each onDraw schedules a redraw of just the frame area
 * 100 ms later, so the animation keeps itself going, and scanOffset carries the light's position
 * between frames. When highlighted is true, lines and corners turn white and the light is not
 * drawn.
 */
package com.veldara.idcard.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.veldara.idcard.camera.CameraController;
import com.landavan.R;

/**
 * 该类实现扫描界面的动画效果
 */
public final class BankViewfinderView extends View {
  
  private final Paint paint;
  private Bitmap logo;
  
  private boolean highlighted = false;
  
  private static final int[] alphas;

  private final int maskColor;
  private final int resultColor;
  private final int frameColor;
  private final int laserColor;
  private final int yellowColor;
  private int scanOffset;
  private int offset = 0;
  private int cornerLength = 48;//四角线的长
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
  private final String hint;
  /**
   * 实现扫描界面的动画效果的构造函数
   */
  public BankViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint = new Paint();

    Resources resources = getResources();

    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    frameColor = resources.getColor(R.color.viewfinder_frame);
    laserColor = resources.getColor(R.color.viewfinder_laser);
    yellowColor = resources.getColor(R.color.yellow);
    offset = 0;
    cornerLength = 48;
    textColor = getResources().getColor(R.color.yellow);
    hint = new String("自动识别中....");
    textSize = dpToPx(context, 14);

  }
  
  /**
   * Converts dp to whole pixels by rounding to nearest: at density 2.625, 14 dp gives 36.75 + 0.5
   * = 37.25, truncated to 37.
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
    
    float ratio = frameW/templateW;
    
    float offset1 = 55*ratio;
    float offset2 = 57*ratio;
    float length = cornerLength*ratio;
    float lineW = 2*ratio;

    // 绘制灰色的扫描框之外的外观
    canvas.save();
    paint.setColor(maskColor);
    // The side strips end at frame.bottom + 1, where the bottom band begins, so the four mask
    // bands cover the area outside the frame without overlapping.
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
    canvas.drawRect(0, frame.bottom + 1, width, height, paint);

    if(highlighted){
      paint.setColor(getResources().getColor(R.color.white));
    } else{
      paint.setColor(yellowColor);
    }
    /*
     * 四角线
     */
    //top line
    canvas.drawRect(frame.left, frame.top, frame.right, frame.top+lineW, paint);
    //right line
    canvas.drawRect(frame.right-lineW, frame.top, frame.right, frame.bottom, paint);
    //left line
    canvas.drawRect(frame.left, frame.top, frame.left+lineW, frame.bottom, paint);
    //bottom line
    canvas.drawRect(frame.left, frame.bottom-lineW, frame.right, frame.bottom, paint);
    
    
    if(!highlighted){
      // Repaints the left and right edges in the frame colour over the yellow ones, so in the
      // normal state only the top and bottom edges stay yellow.
      paint.setColor(frameColor);
      //right line
      canvas.drawRect(frame.right-lineW, frame.top, frame.right, frame.bottom, paint);
      //left line
      canvas.drawRect(frame.left, frame.top, frame.left+lineW, frame.bottom, paint);
    }
    
    // 绘制摄像头扫描中的四个角的效果
    if(highlighted){
      paint.setColor(getResources().getColor(R.color.white));
    } else {
      paint.setColor(yellowColor);
    }

    // Each corner is two bars, horizontal then vertical, offset2 - offset1 = 2 × ratio thick and
    // inset offset1 from both frame edges; the pairs run top-right, top-left, bottom-left,
    // bottom-right.
    canvas.drawRect(frame.right-length-offset1, frame.top+offset1, frame.right-offset1, frame.top+offset2, paint);
    canvas.drawRect(frame.right-offset2, frame.top+offset1, frame.right-offset1, frame.top+length+offset1, paint);
    canvas.drawRect(frame.left+offset1, frame.top+offset1, frame.left+length+offset1, frame.top+offset2, paint);
    canvas.drawRect(frame.left+offset1, frame.top+offset1, frame.left+offset2, frame.top+length+offset1, paint);
    canvas.drawRect(frame.left+offset1, frame.bottom-offset2, frame.left+length+offset1, frame.bottom-offset1, paint);
    canvas.drawRect(frame.left+offset1, frame.bottom-length-offset1, frame.left+offset2, frame.bottom-offset1, paint);
    canvas.drawRect(frame.right-length-offset1, frame.bottom-offset2, frame.right-offset1, frame.bottom-offset1, paint);
    canvas.drawRect(frame.right-offset2, frame.bottom-length-offset1, frame.right-offset1, frame.bottom-offset1, paint);

    Paint p = new Paint();
    p.setStyle(Paint.Style.STROKE);
    p.setStrokeWidth(2 * ratio);
    if (highlighted) {
      p.setColor(getResources().getColor(R.color.white));
    } else {
      p.setColor(yellowColor);
    }

    // 绘制扫描线
    if (!highlighted) {
      // Moves the light 15 pixels per frame; once its right edge would reach the frame's right
      // side, it jumps back to the frame's left edge.
      scanOffset = scanOffset + 15;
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
      // Full alpha so the logo is drawn opaque, 8 pixels in from the frame's top-right corner.
      paint.setAlpha(0xff);
      canvas.drawBitmap(logo, frame.right - logo.getWidth() - 8, frame.top + 8,
          paint);
    }
    // 绘制提示信息
    if (hint != null) {
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setColor(textColor);
      paint.setTextSize(textSize);
      // Puts the centred text's baseline at the frame's horizontal middle, seven eighths of the
      // way down; the restore below undoes this translation.
      canvas.translate(frame.left + frame.width() / 2, frame.top + frame.height() * 7/8);
      canvas.drawText(hint, 0, 0, paint);
    }
    canvas.restore();
    // 只刷新扫描框的内容，其他地方不刷新
    postInvalidateDelayed(100L, frame.left, frame.top, frame.right,
        frame.bottom);
  }
  
  /**
   * 动画的更新
   */
  public void refresh() {
    // Requests an immediate redraw of the whole view, in addition to the timed frame-area redraws
    // from onDraw.
    invalidate();
  }
}
