/*
 * Restricts typing to digits and a dot through NumberKeyListener's accepted characters, while
 * reporting whatever input type the wrapped tztEditText keeps in its inputType field.
 */
package com.landavan.android.simple.base;

import android.text.method.NumberKeyListener;

/**
 * 系统键盘被禁用后数字输入框用的按键监听: 接受数字和小数点, 输入类型取输入框记下的类型。
 */
class SoftKeyListener extends NumberKeyListener {

	private static final char[] ACCEPTED = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.' };

	final tztEditText edit;

	SoftKeyListener(tztEditText edit) {
		this.edit = edit;
	}

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return edit.inputType;
	}
}
