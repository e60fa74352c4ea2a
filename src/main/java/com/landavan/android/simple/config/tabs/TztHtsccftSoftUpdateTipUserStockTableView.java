/*
 * Plain LinearLayout with only the XML inflation constructor, so it can be declared in layouts.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TztHtsccftSoftUpdateTipUserStockTableView extends LinearLayout
{

	public TztHtsccftSoftUpdateTipUserStockTableView(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);

	}
}
