package com.landavan.android.simple.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * 输入框自己的 touch 监听: 记下 touch 的时间, 再交给外部用 setOnTouchListener 设置的监听。
 */
class EditTouchListener implements View.OnTouchListener {

	final tztEditText edit;

	EditTouchListener(tztEditText edit) {
		this.edit = edit;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		edit.lastTouchTime = System.currentTimeMillis();
		// Returning false lets the field handle the touch itself (cursor, focus).
		return edit.touchListener != null && edit.touchListener.onTouch(v, event);
	}
}
