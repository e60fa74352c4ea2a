/*
 * Vertical linear layout that, on each computeScroll pass, compares its scroll view's vertical
 * offset with the top of contentView and fires the listener's onShow or onHide once per crossing.
 */
package com.landavan.android.simple.tool.viewallshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class TztViewAllShowLinearLayout extends LinearLayout{

	//引用内容
	private ScrollView scrollView;
	private View contentView;
	
	private ScrollVisibilityListener listener;
	/**
	 * True while onShow is still pending; it flips on each crossing so each callback fires once
	 * per change, not on every scroll frame.
	 */
	private boolean visible=true;
	
	public TztViewAllShowLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOrientation();
	}
	public TztViewAllShowLinearLayout(Context context) {
		super(context);
		initOrientation();
	}
	private void initOrientation(){
		setOrientation(VERTICAL);
	}
	
	//getset
	public View getContentView() {
		return contentView;
	}
	public ScrollView getScrollView() {
		return scrollView;
	}
	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}
	public ScrollVisibilityListener getListener() {
		return listener;
	}
	public void setListener(ScrollVisibilityListener listener) {
		this.listener = listener;
	}

	//子视图移动回调处理
	@Override
	public void computeScroll() {
		//其中之一为空，就不处理了
		if(getContentView()==null||getScrollView()==null||getListener()==null)
			return;
		//当前滚动的距离
		int nScrollTop=getScrollView().getScrollY();
		if(visible&&nScrollTop>=getContentView().getTop()){
			getListener().onShow();
			visible=false;
		}
		// Bottom minus height equals contentView's top, so this fires onHide once the offset drops
		// back below the point where onShow fired.
		if(!visible&&nScrollTop<(getContentView().getBottom()-getContentView().getHeight())){
			getListener().onHide();
			visible=true;
		}
	}
	
	
}
