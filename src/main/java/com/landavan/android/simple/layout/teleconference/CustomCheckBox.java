/*
 * A CheckBox whose onTouchEvent always returns false, so touches neither toggle it nor get
 * consumed; its state changes only through code or a parent that handles the touch.
 */
package com.landavan.android.simple.layout.teleconference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

public class CustomCheckBox extends CheckBox { 

	public CustomCheckBox(Context context) {
		super(context);
	}

	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
