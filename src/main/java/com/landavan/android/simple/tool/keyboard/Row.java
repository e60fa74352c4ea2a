/*
 * Holds one row's default key width, height and gaps, its edge flags and its mode, read from the
 * Row element's attributes. Missing defaults fall back to the layout's horizontalGap, verticalGap,
 * paddingLeft and paddingTop, in that order. Fractions are taken of the short side for horizontal
 * values and of the long side for vertical ones. keys is filled by KeyboardLayout while parsing.
 */
package com.landavan.android.simple.tool.keyboard;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.landavan.Styleable;

import java.util.ArrayList;

public class Row {
	
	public int defaultWidth;
	
	public int defaultHeight;
	
	public int defaultHorizontalGap;
	
	public int defaultVerticalGap;
	
	public int rowEdgeFlags;
	
	public int rowMode;
	
	KeyboardLayout keyboard;
	
	ArrayList keys=new ArrayList();
	
	public Row(Resources res, KeyboardLayout parent, XmlResourceParser parser) {
		this.keyboard=parent;
		TypedArray a=res.obtainAttributes(Xml.asAttributeSet(parser), Styleable.keyDimensions);
		defaultWidth = KeyboardLayout.getDimensionValue(a, 0, parent.shortSide, parent.horizontalGap);
		defaultHeight = KeyboardLayout.getDimensionValue(a, 1, parent.longSide, parent.verticalGap);
		defaultHorizontalGap = KeyboardLayout.getDimensionValue(a, 2, parent.shortSide, parent.paddingLeft);
		defaultVerticalGap = KeyboardLayout.getDimensionValue(a, 3, parent.longSide, parent.paddingTop);
		a.recycle();
		a=res.obtainAttributes(Xml.asAttributeSet(parser), Styleable.rowAttributes);
		rowEdgeFlags=a.getInt(0, 0);
		rowMode = a.getResourceId(1, 0);
		a.recycle();
		
	}

}
