/*
 * Base clickable span that draws in the paint's link colour without an underline and does nothing
 * on click, leaving onClick to subclasses.
 */
package com.landavan.android.simple.layout.teleconference.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class BaseLinkSpan extends ClickableSpan {
	public BaseLinkSpan() {
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false); // override to remove underline
	}

	@Override
	public void onClick(View widget) {
	}
}
