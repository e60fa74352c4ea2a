/*
 * Plain holder for a row's layout, icon, name text and arrow image.
 */
package com.landavan.android.simple.tool;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ImageTextHolder{
	LinearLayout childLayout;
	ImageView image;
	TextView nameText;
	ImageView arrowImage;
}
