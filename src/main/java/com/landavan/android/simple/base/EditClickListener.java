/*
 * Each listener is built for one field and writes only into that field's own state.
 */
package com.landavan.android.simple.base;

import android.view.View;

/**
 * 输入框被点击时记下时间; 设置了选择动作的输入框执行它的确定动作。
 */
class EditClickListener implements View.OnClickListener {

	final tztEditText edit;

	EditClickListener(tztEditText edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		edit.lastClickTime = System.currentTimeMillis();
		// Without a selector, a click only updates lastClickTime.
		if (edit.selector != null) {
			edit.selector.onConfirm();
		}
	}
}
