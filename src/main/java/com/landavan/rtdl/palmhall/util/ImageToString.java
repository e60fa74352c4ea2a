/*
 * Wraps images in SpannableStrings whose placeholder text shows as an ImageSpan, and looks up the
 * current client number. The first two methods cover the whole placeholder "rt_chat"; the third
 * places the image over a single space between two texts given by the caller.
 */
package com.landavan.rtdl.palmhall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.landavan.android.simple.app.AppController;

public class ImageToString {
	public static SpannableString imageToSpannableString(Context context,
			int id) {
		Bitmap bp = BitmapFactory.decodeResource(context.getResources(), id);
		ImageSpan imgSpan = new ImageSpan(context, bp);
		SpannableString spanStr = new SpannableString("rt_chat");
		spanStr.setSpan(imgSpan, 0, "rt_chat".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;	
	}

	public static SpannableString bitmapToSpannableString(Context context,
			Bitmap bitmap) {
		ImageSpan imgSpan = new ImageSpan(context, bitmap);
		SpannableString spanStr = new SpannableString("rt_chat");
		spanStr.setSpan(imgSpan, 0, "rt_chat".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanStr;
	}

	public static SpannableString bitmapToSpannableString2(Context context,
			Bitmap bitmap, String textBefore,String textAfter) {
		ImageSpan imgSpan = new ImageSpan(context, bitmap);
		SpannableString spanStr = new SpannableString(textBefore+" "+textAfter);
		// With textBefore "ab" and textAfter "c" the text is "ab c", and the span covers index 2
		// to 3, which is the space.
		spanStr.setSpan(imgSpan,textBefore.length(), textBefore.length()+1,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
	
	public static String getClientNo(){
		String work_no = "";
		// Returns "" when no login is required or when neither currentPage nor mineDialog is set;
		// if both are set, currentPage's clientNo is used.
		if(!AppController.getInstance().isLoginNotRequired()){
			if(AppController.currentPage!= null){
				work_no = AppController.currentPage.clientNo;
			}else if(AppController.mineDialog!= null){
				work_no = AppController.mineDialog.clientNo;
			}		
		}
		return work_no;
    }
}
