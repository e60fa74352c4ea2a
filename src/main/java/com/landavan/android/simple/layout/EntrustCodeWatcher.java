/*
 * Forwards every change of the order page's code text, deletions included, to
 * BaseTradePage.onCodeChanged, which acts only from six characters on.
 */
package com.landavan.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 委托页代码输入框：输入变化交给页面，满 6 位时查询证券信息。
 */
class EntrustCodeWatcher implements TextWatcher {
	final BaseTradePage owner;

	EntrustCodeWatcher(BaseTradePage owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.onCodeChanged(s.toString());
	}
}
