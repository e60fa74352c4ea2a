package com.landavan.android.simple.tool.softupdatetip;

/**
 * 小提示显示前的通知, 由 AppController.getTipListener() 提供, 没有时为 null。
 */
public interface TipShownListener {
	/**
	 * @param view 将要显示的提示
	 * @param code 提示的编号
	 */
	void onTipShown(TztSoftUpdateTipView view, int code);
}
