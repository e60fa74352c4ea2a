/*
 * Soft reference to a cached bitmap that keeps its table key, so BitmapCache.cleanCache can remove
 * the entry once the queue reports the bitmap cleared.
 */
package com.landavan.rtdl.palmhall.util;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class MySoftRef extends SoftReference{
	  String _key = "0";
	  final BitmapCache owner;
	  
	  public MySoftRef(BitmapCache owner, Bitmap bmp
			  , ReferenceQueue q, String key){
	      super(bmp, q);
	      this.owner = owner;
	      this._key = key;
	    }
	}
