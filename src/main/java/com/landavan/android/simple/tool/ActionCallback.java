package com.landavan.android.simple.tool;

/**
 * 选择动作: the action an input field (tztEditText.setSelector) runs when its choice is
 * confirmed, and the one it runs when the choice is cancelled.
 */
public interface ActionCallback {

	/**
	 * 确定
	 */
	void onConfirm();

	/**
	 * 取消
	 */
	void onCancel();
}
