/*
 * Foreground colour span that also carries a tag string, which TextLinkParser builds as the
 * dollar-delimited link markup; the tag is logged on construction.
 */
package com.landavan.android.simple.layout.teleconference.util;

import android.text.style.ForegroundColorSpan;

import com.landavan.android.simple.tool.Logger;

public class StockSpan extends ForegroundColorSpan {

	public StockSpan(int color,String constructedText) {
		super(color);
		tag = constructedText;
		Logger.log("xp",tag);
	}

	public String getTag(){
		return tag;
	}
	private String tag;

}
