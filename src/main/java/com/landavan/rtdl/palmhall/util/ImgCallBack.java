/*
 * Callback that hands over a loaded bitmap together with the ImageView it is meant for.
 */
package com.landavan.rtdl.palmhall.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void resultImgCall(ImageView iv,Bitmap bitmap);
}
