/*
 * Records on each title touch whether it lands on the title's right half, which the click listener
 * uses as the step direction.
 */
package com.landavan.android.simple.hq;

import android.view.MotionEvent;
import android.view.View;

class TitleTouchListener implements View.OnTouchListener{
	final TitleFlowForm owner;

	TitleTouchListener(TitleFlowForm owner) {
		super();
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent e) {
        int x;
        if (owner.leftButton2!=null && owner.leftButton2.getVisibility()==View.VISIBLE   ){
        	x = (int)e.getX();
        	// With a title 400 wide, any x of 200 or more counts as the right half.
        	owner.touchOnRight=x>=owner.titleText.getWidth()/2;
        }
		// Returning false lets the event continue, so the title's click listener still fires after
		// touchOnRight is set.
		return false;
	}

}
