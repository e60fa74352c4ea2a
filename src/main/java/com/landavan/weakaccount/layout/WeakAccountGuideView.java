/*
 * Weak-account guide screen. It inflates its layout sized to the toolbar-adjusted bounds and
 * attaches three click handlers: close goes back, confirm calls setItemChecked, and the alternate
 * option logs out first.
 */
package com.landavan.weakaccount.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

public class WeakAccountGuideView extends LayoutBase {
	
	public WeakAccountGuideView(Context context, View host, PageConfig v, int id, boolean active) {
		super(context, host, v, id, active);
		
		initViews(context);
	}

	private void initViews(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.weak_account_guide, null);
		// The bounds must be adjusted before the layout params are built, because the inflated
		// view takes its width and height from them.
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		v.setLayoutParams(new LinearLayout.LayoutParams(baseBounds.getWidth(),  baseBounds.getHeight()));
		v.findViewById(R.id.weak_guide_close).setOnClickListener(new GuideCloseListener(this));
		v.findViewById(R.id.weak_guide_ok).setOnClickListener(new GuideOkListener(this));
		v.findViewById(R.id.loading_other).setOnClickListener(new GuideOtherListener(this));
		addView(v);
	}
}
