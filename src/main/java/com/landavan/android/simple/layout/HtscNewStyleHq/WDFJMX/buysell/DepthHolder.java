/*
 * Caches the views of one DepthAdapter row and is stored as that row's tag. It covers each half's
 * time, count, price and trend icon, plus the separator markers and the row layouts.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DepthHolder
{
	final DepthAdapter owner;	
	TextView time1;
	TextView count1;
	TextView price1;
	TextView time2;
	TextView count2;
	TextView price2;
	ImageView upDown1;
	ImageView upDown2;
	View centerLine;
	View centerEnd;
	RelativeLayout layout1;
	RelativeLayout layout2;
	DepthHolder(DepthAdapter depthAdapter) {
		owner = depthAdapter;
	}
}
