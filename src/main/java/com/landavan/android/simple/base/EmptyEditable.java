/*
 * Starts as an empty builder and keeps the field that created it.
 */
package com.landavan.android.simple.base;

import android.text.SpannableStringBuilder;

/**
 * 输入框还没有内容时 getText 返回的空文本。
 */
class EmptyEditable extends SpannableStringBuilder {

	final tztEditText edit;

	EmptyEditable(tztEditText edit) {
		super("");
		this.edit = edit;
	}
}
