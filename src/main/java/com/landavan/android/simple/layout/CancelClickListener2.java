/*
 * Dialog button listener that keeps its WebPageView owner but does nothing when clicked.
 */
package com.landavan.android.simple.layout;

import android.content.DialogInterface;

/**
 * 对话框按钮点击监听类（不做任何处理）
 * 
 */
class CancelClickListener2 implements DialogInterface.OnClickListener {
	final WebPageView owner;

	CancelClickListener2(WebPageView owner_) {
		this.owner = owner_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
