/*
 * Only ACTION_DOWN calls hideKeyboard; moves and ups pass through untouched.
 */
package com.landavan.android.simple.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * 设在输入框所在的页面上: 点到输入框以外的地方时收起自绘键盘。
 */
class EditLongTouchListener implements View.OnTouchListener {

	final tztEditText edit;

	EditLongTouchListener(tztEditText edit) {
		this.edit = edit;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A field with no owner page yet does nothing here.
		if (event.getAction() == MotionEvent.ACTION_DOWN && edit.owner != null) {
			edit.owner.globals.hideKeyboard();
		}
		// Returning false leaves the touch unconsumed, so the page's own views still receive it.
		return false;
	}
}
