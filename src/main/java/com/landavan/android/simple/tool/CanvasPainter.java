/*
 * Wraps an Android Canvas and one shared CanvasPaint so drawing code can fill and stroke rects,
 * draw text, labels, bitmaps, lines, arcs and circles, and measure text. The constructor sets up
 * the paint once, and each call then mutates it. Some helpers save a style, width or alpha, draw,
 * and put the old value back, while others leave their change in place for later calls. Most draw
 * calls use the canvas given to setCanvas. The static measuring methods build a fresh paint with
 * the same settings.
 */
package com.landavan.android.simple.tool;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.landavan.android.simple.base.PageConfig;

public class CanvasPainter {
  public CanvasPaint paint ;
  Canvas canvas ;
  FontHelper typefaces = new FontHelper(); 
  public CanvasPainter() {
	paint = new CanvasPaint();
	
	paint.setAntiAlias(true);
	paint.setTypeface(typefaces.typeface);
	paint.setStrokeCap(Cap.ROUND);
	paint.setStrokeJoin(Join.ROUND);
	paint.setTextAlign(Align.LEFT);
	paint.setStrokeWidth(1);
  }

  public void setCanvas(Canvas g){
    // A null canvas is ignored, so the last one stays in use.
    if (g==null || g==canvas) return ;
    canvas = g ;
  }

public void setAlpha(int i) {
	paint.setAlpha(i);
}

public void setColor(int bg) {
	paint.setColor(bg);
}
public Canvas getCanvas(){
	return canvas ; 
}

public void setAntiAlias(boolean flag){
  paint.setAntiAlias(flag) ;
}
/**
 * Returns the previous width so callers can put it back after drawing, as strokeRectColor and
 * drawThickRect do.
 */
public float replaceStrokeWidth(float width) {
  float old = paint.getStrokeWidth() ;
  paint.setStrokeWidth(width);
  return old ;
}
public int replaceTextSize(int size) {
    // The old size is truncated to int before it is returned, so 14.6 comes back as 14.
    int old = (int) paint.getTextSize();
    paint.setSizeValue(size);
    return old ; 
}
public float getAscent() {
	// Font metrics give ascent as a negative offset above the baseline; abs turns it into a
	// positive height that is used to move text down.
	float h = Math.abs(paint.getFontMetrics().ascent) ; 
	return h ;
}

public void clipRect(int x, int y, int w, int h) {
	if (canvas==null) return ; 
	canvas.save();
	canvas.clipRect(x, y, x + w, y + h);
	canvas.restore();
}

public void strokeRect(int x, int y, int w, int h) {
	fillRectColor(x, y, (x + w), (y + h), -1);
}
public void fillRect(int x, int y, int x2, int y2) {
	paint.setStyle(Style.FILL);
	canvas.drawRect(x, y, x2, y2, paint);
}
public void fillRectColor(int x, int y, int x2, int y2, int color) {
	// -1 means keep the paint's current color; because -1 is also the int value of opaque white
	// (0xFFFFFFFF), passing white keeps the current color as well.
	if (color != -1) {
		paint.setColor(color);
	}
	paint.setStyle(Style.FILL);
	// Each edge is pulled in by half a pixel, so a rect from 0,0 to 10,10 is drawn from 0.5 to
	// 9.5.
	canvas.drawRect(x + 0.5f, y + 0.5f, x2 - 0.5f, y2 - 0.5f, paint);
}

public void drawText(String text, int x, int y, Align align) {
	try {
	    // Returns quietly on null text, and any exception thrown while drawing is logged instead
	    // of rethrown.
	    if (text == null || paint == null) return ;
	    paint.setTextAlign(align);
	    canvas.drawText(text, x, y, paint);
	} catch (Exception e) {
		Logger.log("error", Logger.getStackTrace(e));
	}
}
public void drawText(String text, int x, int y) {
	// Keeps the paint's current alignment.
	drawText(text, x, y, paint.getTextAlign());
}
public void drawTextAlpha(String text, int x, int y, Align align, int a) {
  // The alpha is saved so that the temporary value a applies only to this text.
  int alpha = paint.getAlpha() ;
  paint.setAlpha(a);
  drawText(text, x, y, align);
  paint.setAlpha(alpha);
}
public PageConfig drawLabel(String label, int x, int y) {
	return drawLabelAt(label, x, y, 0, 0, 0);
}
public PageConfig drawLabel(String label, float x, float y) {
	return drawLabelAt(label, x, y, 0, 0, 0);
}

public PageConfig drawLabelAt(String label, int x, int y, int x_e, int y_e, int align) {
	return drawLabelAt(label, (float) x, (float)y, x_e, y_e, align);
}
/**
 * Places the baseline ascent pixels below y, so y marks the top of the text. The returned
 * PageConfig is built from the bounds that getTextBounds measures around the baseline origin.
 */
public PageConfig drawLabelAt(String label, float x, float y, int x_e, int y_e, int align) {
	Rect rc = new Rect(); 
	float th = getAscent();

	    paint.getTextBounds(label, 0, label.length(), rc) ;

		// Left alignment stays on the paint after this call.
		paint.setTextAlign(Align.LEFT);
		canvas.drawText(label, 0 + x, th + y, paint);
		PageConfig size =new PageConfig(rc);
		return size;
	 
}
/**
 * The paint is set to alpha_old afterward, and that value is not read from the paint, so the
 * caller supplies what to restore.
 */
public void drawBitmapAlpha(BitmapHolder bmp, int x, int y, int alpha, int alpha_old) {
	try {
	    if (bmp == null || bmp.bitmap == null) {
	    	return; 
	    }
	    paint.setAlpha(alpha);
	    canvas.drawBitmap(bmp.bitmap, x, y, paint);
	    paint.setAlpha(alpha_old);
	} catch (Exception e) {
		Logger.log("error", Logger.getStackTrace(e));
	}
}

public void drawBitmap(BitmapHolder bmp, int x, int y, int align) {
	try {
	    if (bmp == null || bmp.bitmap == null) {
	    	return; 
	    }
	    canvas.drawBitmap(bmp.bitmap, x, y, paint);
	  
	} catch (Exception e) {
		Logger.log("error", Logger.getStackTrace(e));
	}
}
public void drawBitmapAligned(BitmapHolder bmp, int x, int y, Align align) {
	try {
	    if (bmp == null || bmp.bitmap == null) {
	    	return; 
	    }
	    // CENTER shifts x left by half the width (using integer division) and RIGHT by the full
	    // width, so x names the center or right edge; for example, a 41-pixel bitmap centered at
	    // x=100 starts at 80.
	    if (align == Align.CENTER) {
	    	x -= bmp.bitmap.getWidth() / 2;
	    } else if (align == Align.RIGHT) {
	    	x -= bmp.bitmap.getWidth();
	    }
	    canvas.drawBitmap(bmp.bitmap, x, y, paint);
	  
	} catch (Exception e) {
		Logger.log("error", Logger.getStackTrace(e));
	}
}

public void drawLine(float x_o, int y_o, float x2, int y2) {
	// Zero-length lines, where both ends are the same point, are skipped.
	if (x_o != x2 || y_o != y2) {
		canvas.drawLine(x_o, y_o, x2, y2, paint);
 
	}
}
public void drawDashedRect(int x, int y, int x2, int y2) {
  // Dashes of 5 on and 5 off, with the pattern shifted by a phase of 1.
  DashPathEffect dashEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
  strokeDashedRect(x, y, x2, y2, dashEffect);
}
public void strokeDashedRect(int x, int y, int x2, int y2, DashPathEffect dashEffect) {
	  // A separate paint keeps the dash effect and stroke style off the shared paint; only the
	  // shared paint's color is copied over.
	  Paint mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	  mDashPaint.setStyle(Paint.Style.STROKE);
      mDashPaint.setStrokeWidth(mDashPaint.getStrokeWidth());
      mDashPaint.setColor(paint.getColor());
	  Path path = makeLinePath(x, y, x2, y2);
      mDashPaint.setPathEffect(dashEffect);
      canvas.drawPath(path, mDashPaint);
}

/**
 * A single straight segment from (x, y) to (x2, y2), which strokeDashedRect draws with the dash
 * effect.
 */
private Path makeLinePath(int x, int y, int x2, int y2) {
	 Path p = new Path();
     p.moveTo(x, y);
	 p.lineTo(x2, y2);
	return p ; 
}
public static int getCharHeight() {
	// Measures one CJK glyph at the default size, which becomes the controller's sub-text size
	// once init runs with a positive value.
	return measureHeight("国",(int) CanvasPaint.defaultTextSize) ;
}
public static int  measureWidth(String text, int sizeValue) {
	Rect rc = measureBounds(text, sizeValue);
	return rc.width() ;
}
public static int getCharHeightSized(int size) {
	return measureHeight("国", size ) ; 
}

public static int measureHeight(String text, int sizeValue) {
	Rect rc = measureBounds(text, sizeValue);
	return rc.height() ;
}

/**
 * A new paint per call keeps the measurements independent of any painter's state; its setup
 * matches the constructor plus the requested size.
 */
public static Rect measureBounds(String text, int sizeValue) {
  CanvasPaint paint = new CanvasPaint();
	
	paint.setAntiAlias(true);
	paint.setTypeface(new FontHelper().typeface);
	paint.setStrokeCap(Cap.ROUND);
	paint.setStrokeJoin(Join.ROUND);
	paint.setTextAlign(Align.LEFT);
	paint.setStrokeWidth(1);
	paint.setSizeValue(sizeValue);
	Rect rc = new Rect() ;
	paint.getTextBounds(text, 0, text.length(), rc) ; 
	return rc;
}

/**
 * Uses this painter's own paint, so the result follows its current text size and typeface.
 */
public int  textWidth(String text){
	Rect rc = new Rect() ; 
    paint.getTextBounds(text, 0, text.length(), rc) ; 
    return rc.width();
}
/**
 * The measureText width includes advance spacing, unlike the tight bounds used by textWidth; the
 * old size is restored with setTextSize.
 */
public float measureTextWidth(String text, int font_size) {
	float old = paint.getTextSize() ; 
	paint.setSizeValue(font_size);
	float w = paint.measureText(text) ; 
	paint.setTextSize(old);
	return w ;
}
public void strokeRectColor(int x, int y, int x2, int y2, int color) {
	if (color != -1) {
		paint.setColor(color);
	}
	// Style and stroke width are saved and restored, but a color passed in stays on the paint.
	Style savedStyle = paint.getStyle();
	
	paint.setStyle(Style.STROKE);
	// A 2-pixel stroke, centered on the half-pixel-inset edges.
	float old = replaceStrokeWidth(2);

	canvas.drawRect(x + 0.5f, y + 0.5f, x2 - 0.5f, y2 - 0.5f, paint);
	
	replaceStrokeWidth(old);
	paint.setStyle(savedStyle);
}
public void strokeRectInset(int x, int y, int w, int h) {
	// The far edges are x+w-1 and y+h-1, so a 10-wide box at x=0 has edges at 0 and 9 before the
	// half-pixel inset.
	strokeRectColor(x, y, x + w - 1, y + h - 1, -1);
}

public void drawBoldRect(PageConfig pos, int alpha) {
	drawThickRect(pos.left, pos.top, pos.right, pos.bottom, alpha);
}
public void drawThickRect(int x, int y, int x_e, int y_e, int alpha) {
	paint.setAlpha(alpha);
	paint.setStyle(Style.FILL_AND_STROKE);
	int bw=6;
	float old = replaceStrokeWidth(bw);
	// Insets by half the 6-pixel stroke, capped by the rect size: a 4-pixel-tall rect gets hy = 2,
	// and any rect at least 6 tall gets hy = 3.
	int hy = Math.min(y_e-y, bw)/2;
	int hx = Math.min(x_e-x, bw)/2;
	canvas.drawRect(x +hx, y + hy, x_e -hx, y_e- hy, paint);
	
	replaceStrokeWidth(old);
	// Style and alpha are set to FILL and 255 rather than to their earlier values.
	paint.setStyle(Style.FILL);
	paint.setAlpha(255);
}

public void strokeRoundRect(PageConfig pos) {
	Style savedStyle = paint.getStyle();
	
	paint.setStyle(Style.STROKE);
	// Width 0 draws a hairline stroke, and this width stays on the paint afterward.
	replaceStrokeWidth(0f);
    RectF rf = new RectF(pos.left, pos.top, pos.right, pos.bottom);
	canvas.drawRoundRect(rf, 3.0f, 3.0f, paint) ;
	
	paint.setStyle(savedStyle);
}
public void drawArc(PageConfig pos, int startAngle, int sweepAngle, boolean useCenter) {
	// Angles are in degrees; with useCenter, the arc is closed through the center as a wedge.
	RectF rf = new RectF(pos.left, pos.top, pos.right, pos.bottom);	
    canvas.drawArc(rf, startAngle, sweepAngle, useCenter, paint);
}


public void drawCircle(int cx, int cy, int radius, int alpha) {
    // Alpha is set back to fully opaque afterward, whatever it was before.
    paint.setAlpha(alpha);
    canvas.drawCircle(cx, cy, radius, paint);
    paint.setAlpha(255);
}

/**
 * Called once the screen metrics are known: new paints, and getCharHeight, then use the
 * controller's text size in pixels for this screen instead of the fixed default.
 */
public static void init() {
  int size = com.landavan.android.simple.app.AppController.getInstance().getSubTextSize();
  // Only a positive size replaces the default; zero or less keeps the current default.
  if (size > 0) {
    CanvasPaint.defaultTextSize = size;
  }
}

}
