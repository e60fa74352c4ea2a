/*
 * Wraps one Bitmap, either passed in or loaded from a drawable resource, and can rescale it right
 * after loading. The resource constructors all chain into the two-argument one, which leaves the
 * field null for a non-positive id. scaleTo then replaces the field with a new scaled copy.
 * getWidth, getHeight and isEmpty treat a null bitmap as zero-sized and empty.
 */
package com.landavan.android.simple.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.landavan.android.simple.app.QuoteUtils;

public final class BitmapHolder {
	public Bitmap bitmap;

	public BitmapHolder(Bitmap bitmap) {
		this.bitmap = bitmap;
	} 
	public BitmapHolder(Context context, int resourceId) {
	  try {
		  if (resourceId > 0){
		    loadDrawable((BitmapDrawable) context.getResources().getDrawable(resourceId));
		  }else {
			bitmap = null ; 
		  }
	  }catch (Exception e) {
	}
	}
	public BitmapHolder(Context context, int resourceId, int w, int h){
	  this(context, resourceId);
	  // A non-positive w or h keeps that side at its loaded size: for example, w=0 and h=50 on a
	  // 200x100 image gives 200x50.
	  scaleTo(w>0?w:bitmap.getWidth(),h>0?h:bitmap.getHeight());
	  
	}
	public BitmapHolder(Context context, int res_id, int height){
	  this(context, res_id);
	  // Width keeps the aspect ratio using integer math, multiplying before dividing: a 300x200
	  // image with height 100 gives 300*100/200 = 150.
	  scaleTo(bitmap.getWidth() * height/bitmap.getHeight(), height);
	  
	}
	public int getWidth(){
		if (bitmap == null) {
			return 0;
		}
		return bitmap.getWidth() ; 
	}
	public int getHeight() {
		if (bitmap == null) {
			return 0;
		}
		return bitmap.getHeight();
	}
	public BitmapHolder(Context c, String name){
	   this(c, QuoteUtils.getDrawableId(c, name));
	}
	
	public boolean isEmpty(){
	  return bitmap == null ; 
	}
	
	public Bitmap loadDrawable(BitmapDrawable drawable){
	  this.bitmap = drawable.getBitmap();
	  return bitmap;
	}
	public Bitmap scaleTo(int w, int h){
	  int width = bitmap.getWidth();
	  int height = bitmap.getHeight();
	  Matrix matrix = new Matrix();
	  float scaleWidth = ((float) w / width);
	  float scaleHeight = ((float) h / height);
	  matrix.postScale(scaleWidth, scaleHeight);
	  
	  this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,height, matrix, true);
	  
	  return this.bitmap;
	}
}
