/*
 * Plain holder for an arrow image and time, price and volume texts.
 */
package com.landavan.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder2{
	ImageView arrowImage;
	TextView timeText;
	TextView priceText;
	TextView volumeText;
}
