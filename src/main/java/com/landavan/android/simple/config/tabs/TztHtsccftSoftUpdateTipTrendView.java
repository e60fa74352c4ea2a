/*
 * LinearLayout used as a tip panel. Inflated from XML it keeps its layout attributes only; built
 * in code it takes a background drawable looked up by name through QuoteUtils, fills its parent
 * both ways and centres its children.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.QuoteUtils;

public class TztHtsccftSoftUpdateTipTrendView extends LinearLayout
{

	public TztHtsccftSoftUpdateTipTrendView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TztHtsccftSoftUpdateTipTrendView(Context context)
	{
		super(context);
		setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
				"tztsoftupdatetiptrendlayoutbg3"));
		setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setGravity(Gravity.CENTER);
	}
}
