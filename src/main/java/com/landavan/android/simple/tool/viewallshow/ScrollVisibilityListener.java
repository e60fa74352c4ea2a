package com.landavan.android.simple.tool.viewallshow;

//显示或隐藏回调
public interface ScrollVisibilityListener {
	//显示视图
	void onShow();
	//隐藏视图
	void onHide();
}
