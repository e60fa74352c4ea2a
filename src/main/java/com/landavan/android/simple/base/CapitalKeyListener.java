/*
 * A TextKeyListener with the given capitalization and auto-text settings that reports the number
 * input class, while text key handling is inherited.
 */
package com.landavan.android.simple.base;

import android.text.InputType;
import android.text.method.TextKeyListener;

class CapitalKeyListener extends TextKeyListener {
	final LayoutBase owner;
		CapitalKeyListener(LayoutBase o,Capitalize a, boolean e){super(a,e);owner=o;}
	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}

}
