/*
 * Keeps decoded bitmaps keyed by file path behind soft references: the garbage collector may
 * reclaim them under memory pressure, while repeated lookups of a path reuse the decoded image.
 * getBitmap checks the table first; otherwise it decodes the file scaled to the screen and stores
 * the result. Each MySoftRef carries its key and is registered with referenceQueue, so cleanCache
 * can drop table entries whose bitmaps were reclaimed. One instance is shared through getInstance.
 */
package com.landavan.rtdl.palmhall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

public class BitmapCache {
	private static BitmapCache cache;
	/**
	 * Maps a file path to the MySoftRef that holds its bitmap.
	 */
	private Hashtable hashRefs;
	private ReferenceQueue referenceQueue; //引用队列
	private BitmapCache(){
		hashRefs = new Hashtable();
		referenceQueue = new ReferenceQueue();
	}
	public static BitmapCache getInstance(){
		// Creates the instance lazily without locking.
		if(cache == null){
			cache = new BitmapCache();
		}
		return cache;
	}
	
	public void addCacheBitmap(Bitmap bitmap,String filename){
		// Purging reclaimed entries before each insert keeps stale keys from piling up in the
		// table.
		cleanCache();//清除垃圾引用
		MySoftRef ref = new MySoftRef(this,bitmap,referenceQueue,filename);
		hashRefs.put(filename, ref);
	}
	
	//依据所指定的path获取图片
	public Bitmap getBitmap(String filename,Context context,int Id){
		  Bitmap bitmap = null;
		  if(hashRefs.containsKey(filename)){
			  MySoftRef ref = (MySoftRef) hashRefs.get(filename);
			  bitmap = (Bitmap) ref.get();
		  }
		  // The bitmap is null here either when the path was never cached or when its bitmap was
		  // reclaimed.
		  if(bitmap == null){
		    	BitmapFactory.Options options=new BitmapFactory.Options();
		    	WindowManager wm = (WindowManager) context
	                    .getSystemService(Context.WINDOW_SERVICE);
	            DisplayMetrics dm = new DisplayMetrics();
	            wm.getDefaultDisplay().getMetrics(dm);
	            float realWidth;
	            float realHeight;
		        // A bounds-only pass fills outWidth and outHeight without allocating pixels.
		        options.inJustDecodeBounds = true;
		        if(filename != null && filename.length() > 0){
		        	BitmapFactory.decodeFile(filename, options);
		        }		        
		        // A size of -1 marks a failed decode, and null is returned before anything is
		        // cached.
		        if(options.mCancel || options.outWidth == -1
				 || options.outHeight == -1) {
		            return null;
		        }
		        realWidth = options.outWidth;
		        realHeight = options.outHeight; 
		        // A 2160x3840 image on a 1080x1920 screen gives scales 2 and 2, so inSampleSize is
		        // 2. A 3000x1000 image gives 3 and round(0.52) = 1, so it is decoded at full size,
		        // because both scales must exceed 1.
		        int widthScale = Math.round(realWidth/(float)dm.widthPixels);
		        int heightScale = Math.round(realHeight/(float)dm.heightPixels);
		        try {
		        	if(widthScale > 1 && heightScale > 1){
		        		options.inSampleSize = widthScale > heightScale ? widthScale : heightScale;
		        	}
		            options.inJustDecodeBounds = false;
		            options.inDither = false;
		            options.inPreferredConfig  = Bitmap.Config.ARGB_8888;  
		            bitmap = BitmapFactory.decodeFile(filename, options);
		          } catch (OutOfMemoryError e1) {
		            e1.printStackTrace();
		            try {
		            	options.inSampleSize = 6;
		                options.inJustDecodeBounds = false;
		                options.inDither = false;
		                options.inPreferredConfig  = Bitmap.Config.ARGB_8888;  
		                bitmap = BitmapFactory.decodeFile(filename, options);
		            } catch (OutOfMemoryError e2) {
		              e2.printStackTrace();
		              try {
		            	options.inSampleSize = 8;
		                options.inJustDecodeBounds = false;
		                options.inDither = false;
		                options.inPreferredConfig  = Bitmap.Config.ARGB_8888;  
		                bitmap = BitmapFactory.decodeFile(filename, options);
		              } catch (Exception e3) {
		            	e3.printStackTrace();
		              }
		            }
		          } finally {
		        	  // Runs on every path through the decode, so the result is stored under
		        	  // filename.
		        	  addCacheBitmap(bitmap,filename);
		          }
		  }
		  return bitmap;
	}
	
	private  void cleanCache(){
		   MySoftRef ref = null;
		   // poll does not block; each reference the collector has cleared gives its _key for
		   // removal.
		   while( ( ref = (MySoftRef)referenceQueue.poll() ) != null ){
			   hashRefs.remove(ref._key);
		   }
		}
	 public void clearCache(){
		   cleanCache();
		   hashRefs.clear();
		   // Empties the whole table and then asks the VM to collect and finalize.
		   System.gc();
		   System.runFinalization();
		}
}
