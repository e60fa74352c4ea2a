/*
 * Full-size, centered linear layout whose only content is a background drawable chosen by a
 * numeric tip code.
 */
package com.landavan.android.simple.tool.softupdatetip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.landavan.R;

public class TztSoftUpdateDefaultView extends LinearLayout{
	/**
	 * Inflation constructor; it sets no size, gravity or background, so only the code constructor
	 * yields a styled tip.
	 */
	public TztSoftUpdateDefaultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TztSoftUpdateDefaultView(Context context, int nTip){
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		
		initByType(nTip);
	}
	
	/**
	 * Codes 100 through 106 each select one drawable, e.g. 103 picks zll_update_tip_shichang; any
	 * other code leaves the view with no background set.
	 */
	private void initByType(int nTip){
		switch (nTip) {
		case 100:
			setBackgroundResource(R.drawable.zll_update_tip_hangqing);
			break;
		case 101:
			setBackgroundResource(R.drawable.zll_update_tip_zixuan);
			break;
		case 102:
			setBackgroundResource(R.drawable.zll_update_tip_maimai);
			break;
		case 103:
			setBackgroundResource(R.drawable.zll_update_tip_shichang);
			break;
		case 104:
			setBackgroundResource(R.drawable.zll_update_tip_land_tech);
			break;
		case 105:
			setBackgroundResource(R.drawable.zll_update_tip_junxian);
			break;
		case 106:
			setBackgroundResource(R.drawable.zll_update_tip_login);
			break;
		default:
			break;
		}
	}
}
