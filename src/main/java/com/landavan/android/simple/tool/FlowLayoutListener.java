/*
 * On a global layout of the ViewFlow, removes the flow's globalLayoutListener from the tree
 * observer, then selects currentAdapterIndex now that the flow has been laid out.
 */
package com.landavan.android.simple.tool;

import android.view.ViewTreeObserver;

/**
 * layout完成后移除监听并设置当前选中项
 *
 */
class FlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final ViewFlow flow;
	FlowLayoutListener(ViewFlow flow){
		this.flow = flow;
	}
	public void onGlobalLayout() {
		flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.globalLayoutListener);
		flow.setSelection(flow.currentAdapterIndex);
	}
}
